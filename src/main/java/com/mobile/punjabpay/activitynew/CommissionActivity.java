/*
 * Shows per-service commission and surcharge rates, fetched from the server, in a list. At
 * creation and on Clear it requests the rates with blank start and end dates; Submit sends the
 * dates picked in the two date fields instead. Each request fills a URL template with saved
 * credentials, runs the POST on a worker thread, and passes the body to a main-thread Handler.
 * That handler parses a JSON array into ModelSerComm rows in the shared lastlist and binds them
 * through a new TansAdapter. The two OnDateSetListener fields store each chosen date, so each
 * picker reopens at its last choice.
 */
package com.mobile.punjabpay.activitynew;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.punjabpay.R;
import com.mobile.punjabpay.api.CustomHttpClient;
import com.mobile.punjabpay.model.ModelSerComm;
import com.mobile.punjabpay.prefrence.PrefManager;
import com.mobile.punjabpay.util.AppUtilsCommon;
import com.mobile.punjabpay.util.Apputils;
import com.mobile.punjabpay.util.NetworkCheck;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommissionActivity extends Activity {

    private EditText edtStartDT, edtEndDT;
    private Button btnClear, btnSubmit;
    private ImageView backarrow;

    /**
     * Shared backing list for the list view. Every response handler clears and refills it, and
     * each TansAdapter keeps this same object as its rows.
     */
    private List<ModelSerComm> lastlist = new ArrayList<>();

    /**
     * Refers to the most recently shown progress dialog. Each response handler dismisses whatever
     * this field points to when its response arrives.
     */
    private Dialog progressDialog;
    private ListView ListViewlast;

    /**
     * The first set backs the start-date picker and the second set backs the end-date picker.
     * Months are zero-based, as Calendar and DatePicker report them.
     */
    private int mYear1, mMonth1, mDay1;
    private int mYear2, mMonth2, mDay2;


    /**
     * Lookup tables that zero-pad day and month numbers. Day d maps to arrDay[d-1] and zero-based
     * month m maps to arrMonth[m], so day 5 of month index 2 gives "05" and "03".
     */
    private String[] arrDay= {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21","22","23","24","25","26","27","28","29","30","31"};
    private String[] arrMonth={"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11","12"};

    private final String allProviderArray[] =
            { "Vodafone",
                    "Idea",
                    "Airtel",
                    "Reliance",
                    "Aircel",
                    "Docomo",
                    "BSNL",
                    "MTS",
                    "Telenor",
                    "TataIndicom",
                    "RelianceJio",
                    "MTNL" ,
                    "AirtelDTH",
                    "DishTV",
                    "RelianceBigTv" ,
                    "SunTV",
                    "TataSky",
                    "VideoconD2H",
                    "All"
            };


    private final Integer allProviderArrayImages[] =
            { R.drawable.vodafon_rgh,
                    R.drawable.idea_logo,
                    R.drawable.airtel_rgh,
                    R.drawable.reliancegsm_rgh,
                    R.drawable.aircel_rgh,
                    R.drawable.tatadocomo_rgh,
                    R.drawable.bsnl_rgh,
                    R.drawable.mts_india,
                    R.drawable.telenor,
                    R.drawable.tataindicom_logo,
                    R.drawable.rel_jio,
                    R.drawable.mtnl_logo ,
                    R.drawable.airtel_dth,
                    R.drawable.dishtv_dth,
                    R.drawable.bigtv_dth ,
                    R.drawable.sun_dth,
                    R.drawable.tatasky_dth,
                    R.drawable.videocon_dth,
                    R.drawable.vodafon_rgh
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commission);

        backarrow = (ImageView) findViewById(R.id.backarrow);
        btnClear = (Button) findViewById(R.id.btnClear);

        edtStartDT = (EditText) findViewById(R.id.edtStartDT);
        edtEndDT = (EditText) findViewById(R.id.edtEndDT);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);

        ListViewlast = (ListView) findViewById(R.id.ListViewlast);

        // Relaxes the main thread's StrictMode policy so every operation is permitted. This is
        // applied only on API levels above 9.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // With no active or connecting network, NetworkCheck.onCreateDialog is called. onCreate
        // still carries on and makes the initial request at its end.
        ConnectivityManager cm =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo == null || !netInfo.isConnectedOrConnecting()) {
            NetworkCheck.onCreateDialog(CommissionActivity.this);
        }

        // Both fields start empty, so Submit's length check rejects them until dates are picked.
        edtStartDT.setText("");
        edtEndDT.setText("");

        // Both pickers open at today's date until the user chooses one.
        final Calendar c =Calendar.getInstance();
        mYear1 = c.get(Calendar.YEAR);
        mMonth1 = c.get(Calendar.MONTH);
        mDay1 = c.get(Calendar.DAY_OF_MONTH);

        mYear2 = c.get(Calendar.YEAR);
        mMonth2 = c.get(Calendar.MONTH);
        mDay2 = c.get(Calendar.DAY_OF_MONTH);

        edtStartDT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is seeded with the start date last chosen. datePickerListener1 stores
                // the new choice and writes it into edtStartDT.
                new DatePickerDialog(CommissionActivity.this, datePickerListener1,mYear1,mMonth1,mDay1).show();

            }
        });

        edtEndDT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the start field, but through datePickerListener2 and the second set of
                // date fields.
                new DatePickerDialog(CommissionActivity.this, datePickerListener2,mYear2,mMonth2,mDay2).show();
            }
        });

        // Clear empties both fields and reloads the rates with no date range, which is the same
        // request made at startup. The stored picker dates are kept.
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                edtStartDT.setText("");
                edtEndDT.setText("");

                loadOperatorCommission();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String stdt = edtStartDT.getText().toString().trim();
                final String eddt = edtEndDT.getText().toString().trim();

                // The listeners write dates as year-MM-dd, which is ten characters for a
                // four-digit year. A length above 9 therefore accepts picked dates and rejects
                // empty or shorter text.
                if ((stdt.length() > 9) && (eddt.length() > 9))
                {

                    // The placeholders are filled as in loadOperatorCommission, except that <stdt>
                    // and <eddt> get the encoded chosen dates instead of empty strings.
                    String parameters = Apputils.OPERATORCOMMISSION_Url;

                    parameters = parameters.replaceAll("<mob>", URLEncoder.encode(PrefManager.getPref(CommissionActivity.this, PrefManager.PREF_USERNAME)));
                    parameters = parameters.replaceAll("<pass>", URLEncoder.encode(PrefManager.getPref(CommissionActivity.this, PrefManager.PREF_PASSWORD)));
                    parameters = parameters.replaceAll("<imei>", URLEncoder.encode(AppUtilsCommon.getDeviceId(CommissionActivity.this)));
                    parameters = parameters.replaceAll("<stdt>", URLEncoder.encode(stdt));
                    parameters = parameters.replaceAll("<eddt>", URLEncoder.encode(eddt));

                    final String url = parameters;

                    progressDialog = AppUtilsCommon.showDialogProgressBarNew(CommissionActivity.this);

                    // The POST runs on this worker thread. The Handler field below is created when
                    // the thread object is built in onClick on the main thread, so its
                    // handleMessage runs on the main looper.
                    new Thread() {

                        @Override
                        public void run() {
                            String grptext = "";
                            Message grpresp = Message.obtain();
                            grpresp.what = 2;
                            // If the POST throws, grptext stays empty, and the handler reports
                            // that as a connection error.
                            try {
                                grptext = CustomHttpClient.executeHttpPost(url);
                                Bundle b = new Bundle();
                                b.putString("text", grptext);
                                grpresp.setData(b);
                            } catch (IOException e) {
                                Bundle b = new Bundle();
                                b.putString("text", grptext);
                                grpresp.setData(b);
                                e.printStackTrace();
                            } catch (Exception e) {
                                Bundle b = new Bundle();
                                b.putString("text", grptext);
                                grpresp.setData(b);
                                e.printStackTrace();
                                e.printStackTrace();
                            }
                            grpmessageHandler2.sendMessage(grpresp);
                        }

                        private Handler grpmessageHandler2 = new Handler() {
                            @Override
                            public void handleMessage(Message grpmsg2) {
                                super.handleMessage(grpmsg2);

                                if (grpmsg2.what == 2) {
                                    // Rows from the previous response are dropped first, so an
                                    // empty or failed response leaves the list empty.
                                    lastlist.clear();
                                    String res = "";
                                    progressDialog.dismiss();
                                    res = grpmsg2.getData().getString("text").trim();
                                    System.out.println("Response = " + res);
                                    if (res == null || res.equals("")) {
                                        Toast.makeText(CommissionActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                    } else {
                                        try {

                                            // Expects a JSON array of objects, each with
                                            // ServiceName, Commission and Surcharge. A parse error
                                            // stops the loop and shows a toast, but rows added
                                            // before the error are kept.
                                            JSONArray ja = new JSONArray(res);
                                            for (int i = 0; i < ja.length(); i++)
                                            {

                                                JSONObject jo = ja.getJSONObject(i);

                                                String ServiceName = jo.getString("ServiceName").trim();
                                                String Commission = jo.getString("Commission").trim();
                                                String Surcharge = jo.getString("Surcharge").trim();

                                                ModelSerComm mlt = new ModelSerComm();

                                                mlt.setServiceName(ServiceName);
                                                mlt.setCommission(Commission);
                                                mlt.setSurcharge(Surcharge);

                                                lastlist.add(mlt);
                                            }
                                        }
                                        catch (Exception e)
                                        {
                                            Toast.makeText(CommissionActivity.this, "Unable to fetch data from server", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    // The adapter is rebuilt and set even after an error, so the
                                    // list shows lastlist as it now stands, including when it is
                                    // empty.
                                    TansAdapter adapter = new TansAdapter(CommissionActivity.this, lastlist);
                                    ListViewlast.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        };
                    }.start();
                }
                else
                {
                    Toast.makeText(CommissionActivity.this, "Select Proper Date.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loadOperatorCommission();
    }

    /**
     * Requests the rates with the <stdt> and <eddt> placeholders replaced by empty strings, so no
     * date range is sent. It is called from onCreate and from Clear, and its response path matches
     * Submit's: a worker-thread POST, a main-thread Handler, then a rebuild of lastlist and the
     * adapter.
     */
    private void loadOperatorCommission()
    {
        String parameters = Apputils.OPERATORCOMMISSION_Url;

        parameters = parameters.replaceAll("<mob>", URLEncoder.encode(PrefManager.getPref(CommissionActivity.this, PrefManager.PREF_USERNAME)));
        parameters = parameters.replaceAll("<stdt>", "");
        parameters = parameters.replaceAll("<eddt>", "");
        parameters = parameters.replaceAll("<pass>", URLEncoder.encode(PrefManager.getPref(CommissionActivity.this, PrefManager.PREF_PASSWORD)));
        parameters = parameters.replaceAll("<imei>", URLEncoder.encode(AppUtilsCommon.getDeviceId(CommissionActivity.this)));

        final String url = parameters;

        // The dialog is stored in the shared field, which this request's handler dismisses when
        // the response arrives.
        progressDialog = AppUtilsCommon.showDialogProgressBarNew(CommissionActivity.this);
        new Thread() {
            public void run() {

                String grptext = "";
                Message grpresp = Message.obtain();
                grpresp.what = 2;


                try {

                    grptext = CustomHttpClient.executeHttpPost(url);
                    Bundle b = new Bundle();
                    b.putString("text", grptext);
                    grpresp.setData(b);
                } catch (IOException e) {

                    Bundle b = new Bundle();
                    b.putString("text", grptext);
                    grpresp.setData(b);

                    e.printStackTrace();
                } catch (Exception e) {

                    Bundle b = new Bundle();
                    b.putString("text", grptext);
                    grpresp.setData(b);

                    e.printStackTrace();
                    e.printStackTrace();
                }

                grpmessageHandler2.sendMessage(grpresp);
            }

            // Created with the anonymous Thread on the calling main thread, so this Handler
            // delivers to the main looper.
            private Handler grpmessageHandler2 = new Handler() {

                @Override
                public void handleMessage(Message grpmsg2) {
                    super.handleMessage(grpmsg2);

                    if (grpmsg2.what == 2) {

                        // Clears the rows of any earlier request before this response is parsed.
                        lastlist.clear();
                        String res = "";
                        progressDialog.dismiss();
                        res = grpmsg2.getData().getString("text").trim();
                        System.out.println("Response = "+res);
                        if (res == null || res.equals("")) {
                            Toast.makeText(CommissionActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                        } else
                        {
                            try {

                                // Same parsing as the Submit path: one ModelSerComm per array
                                // element, with each field trimmed.
                                JSONArray ja = new JSONArray(res);
                                for (int i = 0; i < ja.length(); i++)
                                {

                                    JSONObject jo = ja.getJSONObject(i);

                                    String ServiceName = jo.getString("ServiceName").trim();
                                    String Commission = jo.getString("Commission").trim();
                                    String Surcharge = jo.getString("Surcharge").trim();

                                    ModelSerComm mlt = new ModelSerComm();

                                    mlt.setServiceName(ServiceName);
                                    mlt.setCommission(Commission);
                                    mlt.setSurcharge(Surcharge);

                                    lastlist.add(mlt);
                                }
                            } catch (Exception e) {
                                Toast.makeText(CommissionActivity.this, "Unable to fetch data from server", Toast.LENGTH_SHORT).show();

                            }
                        }

                        TansAdapter adapter = new TansAdapter(CommissionActivity.this, lastlist);
                        ListViewlast.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }
            };
        }.start();

    }

    /**
     * Maps each ModelSerComm in rows to one commrownew row, showing the service name, and the
     * commission and surcharge each prefixed with "Rs ".
     */
    public class TansAdapter extends BaseAdapter
    {

        private List<ModelSerComm> rows;

        public TansAdapter(Context context, List<ModelSerComm> lastlist)
        {
            this.context = context;
            // Keeps the list it is given rather than a copy, so clearing or refilling lastlist
            // changes what this adapter reports.
            rows = lastlist;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        /**
         * Returns the index itself, not the row; getView reads rows directly.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View vi = convertView;

            ViewHolder holder;

            // A recycled convertView already carries its ViewHolder as a tag. Only new rows are
            // inflated and looked up with findViewById.
            if (convertView == null)
            {
                vi = inflater.inflate(R.layout.commrownew, parent, false);
                holder = new ViewHolder();

                holder.serviceText = (TextView) vi.findViewById(R.id.textsrnm);
                holder.commissionText = (TextView) vi.findViewById(R.id.textcomm);
                holder.surchargeText = (TextView) vi.findViewById(R.id.textsurchg);

                vi.setTag(holder);
            } else
                holder = (ViewHolder) vi.getTag();

            // Every call rebinds all three text views, so a recycled row never shows the values of
            // the row it last held.
            ModelSerComm mlt = rows.get(position);

            holder.serviceText.setText("" + mlt.getServiceName());
            holder.commissionText.setText("Rs " + mlt.getCommission());
            holder.surchargeText.setText("Rs " + mlt.getSurcharge());

            return vi;
        }

        public class ViewHolder {
            public TextView serviceText, commissionText, surchargeText;
        }

        private Context context;
        private LayoutInflater inflater;

    }

    /**
     * Stores the chosen start date, then writes it to edtStartDT as year-MM-dd through the padding
     * tables.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener1 = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int selectedYear,int selectedMonth, int selectedDay)
        {
            mYear1 = selectedYear;
            mMonth1 = selectedMonth;
            mDay1 = selectedDay;

            if (edtStartDT != null)
            {
                // For example, month index 0 and day 9 append "-01-09" after the year.
                edtStartDT.setText(new StringBuilder()
                        .append(mYear1).append("-")
                        .append(arrMonth[mMonth1]).append("-")
                        .append(arrDay[mDay1-1]));
            }
        }
    };

    /**
     * Same as datePickerListener1, but for the end date, edtEndDT and the second set of date
     * fields.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener2 = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int selectedYear,int selectedMonth, int selectedDay)
        {
            mYear2 = selectedYear;
            mMonth2 = selectedMonth;
            mDay2 = selectedDay;

            if (edtEndDT != null)
            {
                edtEndDT.setText(new StringBuilder()
                        .append(mYear2).append("-")
                        .append(arrMonth[mMonth2]).append("-")
                        .append(arrDay[mDay2-1]));
            }
        }
    };

    /**
     * Back simply closes this screen, the same as the back arrow.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
