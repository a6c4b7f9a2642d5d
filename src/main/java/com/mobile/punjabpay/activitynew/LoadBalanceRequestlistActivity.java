package com.mobile.punjabpay.activitynew;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.punjabpay.R;
import com.mobile.punjabpay.api.CustomHttpClient;
import com.mobile.punjabpay.model.ModelLoadRequest;
import com.mobile.punjabpay.prefrence.PrefManager;
import com.mobile.punjabpay.util.AppUtilsCommon;
import com.mobile.punjabpay.util.Apputils;
import com.mobile.punjabpay.util.NetworkCheck;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadBalanceRequestlistActivity extends Activity {

    private EditText edtStartDT;
    private EditText edtEndDT;
    private ImageView backarrow;
    private Button btnClear;
    private Button btnSubmit;
    private Dialog progressDialog;
    private ListView ListViewlast;

    private String[] arrDay = {"01", "02", "03", "04", "05", "06", "07",
            "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18",
            "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29",
            "30", "31"};
    private String[] arrMonth = {"01", "02", "03", "04", "05", "06", "07",
            "08", "09", "10", "11", "12"};
    private int mMonth1, mMonth2;
    private int mYear1, mYear2;
    private int mDay1, mDay2;

    private List<ModelLoadRequest> lastlist = new ArrayList<>();
    String TAG = LoadBalanceRequestlistActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loadbalrequest);

        backarrow =  findViewById(R.id.backarrow);
        btnClear =  findViewById(R.id.btnClear);
        edtStartDT =  findViewById(R.id.edtStartDT);
        edtEndDT =  findViewById(R.id.edtEndDT);
        btnSubmit =  findViewById(R.id.btnSubmit);
        ListViewlast =  findViewById(R.id.ListViewlast);

        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo == null || !netInfo.isConnectedOrConnecting()) {
            NetworkCheck.onCreateDialog(this);
        }

        edtStartDT.setText("");
        edtEndDT.setText("");

        final Calendar c = Calendar.getInstance();
        mYear1 = c.get(Calendar.YEAR);
        mMonth1 = c.get(Calendar.MONTH);
        mDay1 = c.get(Calendar.DAY_OF_MONTH);

        mYear2 = c.get(Calendar.YEAR);
        mMonth2 = c.get(Calendar.MONTH);
        mDay2 = c.get(Calendar.DAY_OF_MONTH);


        edtStartDT.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(LoadBalanceRequestlistActivity.this,
                        datePickerListener1, mYear1, mMonth1, mDay1).show();
            }

        });
        edtEndDT.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(LoadBalanceRequestlistActivity.this,
                        datePickerListener2, mYear2, mMonth2, mDay2).show();

            }
        });

        btnClear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                edtStartDT.setText("");
                edtEndDT.setText("");
                getLoadRequest();

            }
        });


        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                getLoadRequest();

            }
        });

        backarrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();

            }
        });

        getLoadRequest();

    }

    private void getLoadRequest() {
        String parameters = new String(Apputils.LOADBALANCELIST_Url);
        parameters = parameters.replaceAll("<mob>", URLEncoder.encode(PrefManager.getPref(LoadBalanceRequestlistActivity.this, PrefManager.PREF_USERNAME)));

        String stdt = edtStartDT.getText().toString().trim();
        String eddt = edtEndDT.getText().toString().trim();

        parameters = parameters.replaceAll("<pass>", URLEncoder.encode(PrefManager.getPref(LoadBalanceRequestlistActivity.this, PrefManager.PREF_PASSWORD)));
        parameters = parameters.replaceAll("<imei>", URLEncoder.encode(AppUtilsCommon.getDeviceId(LoadBalanceRequestlistActivity.this)));
        parameters = parameters.replaceAll("<usrtyp>", URLEncoder.encode(PrefManager.getPref(LoadBalanceRequestlistActivity.this, PrefManager.PREF_USERTYPE)));
        parameters = parameters.replaceAll("<stdt>", URLEncoder.encode(stdt));
        parameters = parameters.replaceAll("<eddt>", URLEncoder.encode(eddt));
        final String urllogin = parameters;

        Log.e(TAG, "LOADBALANCELIST_Url requested");
        progressDialog = AppUtilsCommon.showDialogProgressBarNew(LoadBalanceRequestlistActivity.this);
        Thread t2 = new Thread() {
            public void run() {
                Message grpresp = Message.obtain();
                grpresp.what = 2;
                String grptext = "";
                try {
                    grptext = CustomHttpClient.executeHttpPost(urllogin);
                    Bundle b2 = new Bundle();
                    b2.putString("text", grptext);
                    grpresp.setData(b2);

                } catch (IOException e) {
                    Bundle b2 = new Bundle();
                    b2.putString("text", grptext);
                    grpresp.setData(b2);
                    e.printStackTrace();
                } catch (Exception e) {
                    Bundle b2 = new Bundle();
                    b2.putString("text", grptext);
                    grpresp.setData(b2);
                    e.printStackTrace();
                    e.printStackTrace();
                }
                grpmessageHandler2.sendMessage(grpresp);
            }

            private Handler grpmessageHandler2 = new Handler() {

                @Override
                public void handleMessage(Message grpmsg2) {
                    super.handleMessage(grpmsg2);
                    switch (grpmsg2.what) {
                        case 2:
                            lastlist.clear();
                            progressDialog.dismiss();
                            String res = grpmsg2.getData().getString("text").trim();

                            System.out.println("Response = " + res);

                            if (res != null && !res.equals("")) {

                                try {

                                    JSONArray ja = new JSONArray(res);
                                    for (int i = 0; i < ja.length(); i++) {
                                        JSONObject jo = ja.getJSONObject(i);
                                        ModelLoadRequest mlt = new ModelLoadRequest();
                                        mlt.setAutoNo(jo.getString("AutoNo"));
                                        mlt.setPaymentMode(jo.getString("PaymentMode"));
                                        mlt.setCreditType(jo.getString("CreditType"));
                                        mlt.setPaymentType(jo.getString("PaymentType"));
                                        mlt.setAmount(jo.getString("Amount"));
                                        mlt.setStatus(jo.getString("Status"));
                                        mlt.setTransId(jo.getString("TransId"));
                                        mlt.setCreatedDate(jo.getString("CreatedDate"));
                                        lastlist.add(mlt);
                                    }

                                } catch (Exception e) {
                                    Toast.makeText(LoadBalanceRequestlistActivity.this, "Unable to fetch data from server", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toast.makeText(LoadBalanceRequestlistActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                            }

                            TansAdapter adapter = new TansAdapter(LoadBalanceRequestlistActivity.this, lastlist);
                            ListViewlast.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            break;
                    }
                }
            };
        };
        t2.start();
    }


    @Override
    public void onBackPressed() {

        finish();

    }

    public class TansAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private List<ModelLoadRequest> lastlist2;

        public TansAdapter(Context homeScreenActivity, List<ModelLoadRequest> lastlist) {
            context = homeScreenActivity;
            lastlist2 = lastlist;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return lastlist2.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            ViewHolder holder;
            if (convertView == null) {
                vi = inflater.inflate(R.layout.loadrequestrow, parent, false);
                holder = new ViewHolder();
                holder.tableRowsucfail = vi.findViewById(R.id.tableRowsucfail);
                holder.row00 =  vi.findViewById(R.id.textdatetime);
                holder.row11 =  vi.findViewById(R.id.textinsentive);
                holder.textinfo =  vi.findViewById(R.id.textinfo);
                holder.ivcheck =  vi.findViewById(R.id.ivcheck);
                vi.setTag(holder);
            } else
                holder = (ViewHolder) vi.getTag();

            final ModelLoadRequest mlt = lastlist2.get(position);

            String str = mlt.getCreatedDate();
            String datetime = str.substring(str.lastIndexOf("(") + 1, str.lastIndexOf(")"));

            long millisecond = Long.parseLong(datetime);
            SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss a");
            String finaldt = df.format(new Date(millisecond)).toString();
            holder.row00.setText("" + finaldt);
            holder.row11.setText("" + mlt.getStatus());

            holder.textinfo.setText(Html.fromHtml("<font color=#0277BD>AutoNo: </font>" + mlt.getAutoNo() + "</font><br>"
                    + "<font color=#0277BD>PaymentMode: </font>" +
                    "<font color=#ffdd4b39>" + mlt.getPaymentMode() + "</font>" + "<br>"
                    + "<font color=#0277BD>CreditType: </font>" + mlt.getCreditType() + "<br>"
                    + "<font color=#0277BD>PaymentType: </font>" + mlt.getPaymentType() + "<br>"
                    + "<font color=#0277BD>Amount: </font>Rs. " + mlt.getAmount() + "<br>"
                    + "<font color=#0277BD>TransId: </font>" + mlt.getTransId()
            ));


            String st = mlt.getStatus();

            if (st.contains("FAIL")) {
                holder.row11.setTextColor(Color.parseColor("#ff0000"));
            } else if (st.contains("SUCCESS")) {
                holder.row11.setTextColor(Color.parseColor("#00e500"));
            } else {
                holder.row11.setTextColor(Color.parseColor("#d1d1d1"));
            }


            holder.ivcheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String parameters = new String(Apputils.Check_Status_Url);
                    parameters = parameters.replaceAll("<mob>", URLEncoder.encode(PrefManager.getPref(context, PrefManager.PREF_USERNAME)));
                    parameters = parameters.replaceAll("<pass>", URLEncoder.encode(PrefManager.getPref(context, PrefManager.PREF_PASSWORD)));
                    parameters = parameters.replaceAll("<imei>", URLEncoder.encode(AppUtilsCommon.getDeviceId(context)));
                    parameters = parameters.replaceAll("<Transaction_Id>", URLEncoder.encode(mlt.getTransId()));
                    final String urllogin = parameters;
                    progressDialog = AppUtilsCommon.showDialogProgressBarNew(context);
                    Thread t2 = new Thread() {
                        public void run() {
                            Message grpresp = Message.obtain();
                            grpresp.what = 2;
                            String grptext = "";
                            try {
                                grptext = CustomHttpClient.executeHttpPost(urllogin);
                                Bundle b2 = new Bundle();
                                b2.putString("text", grptext);
                                grpresp.setData(b2);
                            } catch (IOException e) {
                                Bundle b2 = new Bundle();
                                b2.putString("text", grptext);
                                grpresp.setData(b2);
                                e.printStackTrace();
                            } catch (Exception e) {
                                Bundle b2 = new Bundle();
                                b2.putString("text", grptext);
                                grpresp.setData(b2);
                                e.printStackTrace();
                                e.printStackTrace();
                            }
                            grpmessageHandler2.sendMessage(grpresp);
                        }

                        private Handler grpmessageHandler2 = new Handler() {

                            @Override
                            public void handleMessage(Message grpmsg2) {
                                super.handleMessage(grpmsg2);
                                switch (grpmsg2.what) {
                                    case 2:
                                        progressDialog.dismiss();
                                        String res = grpmsg2.getData().getString("text").trim();
                                        System.out.println("Response = " + res);
                                        if (res != null && !res.equals("")) {
                                            String Message1 = "";
                                            res = "[" + res + "]";
                                            try {

                                                JSONArray ja = new JSONArray(res);
                                                for (int i = 0; i < ja.length(); i++) {
                                                    JSONObject jo = ja.getJSONObject(i);
                                                    String STATUS = jo.getString("Status").trim();
                                                    Message1 = jo.getString("Message").trim();
                                                }
                                            } catch (Exception e) {
                                                Message1 = e.getMessage();
                                            }

                                            Toast.makeText(context, Message1, Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(context, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                        }
                                        break;
                                }
                            }
                        };
                    };
                    t2.start();
                }
            });


            return vi;
        }

        public class ViewHolder {
            public TextView row00;
            public TextView row11;
            public TableRow tableRowsucfail;
            public TextView textinfo;
            public ImageView ivcheck;
        }
    }


    private DatePickerDialog.OnDateSetListener datePickerListener1 = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {

            mYear1 = selectedYear;
            mMonth1 = selectedMonth;
            mDay1 = selectedDay;

            if (edtStartDT != null) {
                edtStartDT.setText(new StringBuilder()
                        // Month is 0 based so add 1
                        .append(mYear1).append("-").append(arrMonth[mMonth1]).append("-")
                        .append(arrDay[mDay1 - 1]));
            }
        }
    };

    private DatePickerDialog.OnDateSetListener datePickerListener2 = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {

            mYear2 = selectedYear;
            mMonth2 = selectedMonth;
            mDay2 = selectedDay;

            if (edtEndDT != null) {
                edtEndDT.setText(new StringBuilder()
                        // Month is 0 based so add 1
                        .append(mYear2).append("-").append(arrMonth[mMonth2]).append("-")
                        .append(arrDay[mDay2 - 1]));
            }
        }

    };

}
