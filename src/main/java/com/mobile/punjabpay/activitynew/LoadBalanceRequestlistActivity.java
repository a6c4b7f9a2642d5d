/*
 * Shows the user's balance-load requests, optionally filtered by a start and end date picked in
 * two date dialogs. getLoadRequest fills a URL template with stored credentials, the device id,
 * the user type and the two date texts, then posts it on a background thread. A Handler on the UI
 * thread parses the JSON array reply into ModelLoadRequest objects in loadRequests and builds a
 * new TansAdapter over that list. Each row's check icon posts a separate status request for that
 * row's transaction id and shows the reply message in a toast. Both kinds of request share the
 * progressDialog field: it is set before each thread starts and dismissed in that request's
 * handler.
 */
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

    /**
     * Zero-padded day texts, read as arrDay[day - 1], so day 5 gives "05" and day 31 gives "31".
     */
    private String[] arrDay = {"01", "02", "03", "04", "05", "06", "07",
            "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18",
            "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29",
            "30", "31"};
    /**
     * Zero-padded month texts, read directly with Calendar's month index, so index 0 gives "01"
     * and index 11 gives "12".
     */
    private String[] arrMonth = {"01", "02", "03", "04", "05", "06", "07",
            "08", "09", "10", "11", "12"};
    /**
     * The last picked start and end dates, kept so that each picker reopens on the previous
     * choice. onCreate sets all of them to today.
     */
    private int mStartMonth, mEndMonth;
    private int mStartYear, mEndYear;
    private int mStartDay, mEndDay;

    /**
     * Emptied and refilled by each list response. Every TansAdapter is built over this same list
     * object.
     */
    private List<ModelLoadRequest> loadRequests = new ArrayList<>();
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

        // Replaces this thread's StrictMode policy with one that permits all operations.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // When there is no active network, NetworkCheck's dialog is shown. onCreate still goes on
        // and makes the first request at the end.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo == null || !netInfo.isConnectedOrConnecting()) {
            NetworkCheck.onCreateDialog(this);
        }

        // The date fields start empty, so the first request sends empty start and end dates.
        edtStartDT.setText("");
        edtEndDT.setText("");

        // Both pickers first open on the current date.
        final Calendar c = Calendar.getInstance();
        mStartYear = c.get(Calendar.YEAR);
        mStartMonth = c.get(Calendar.MONTH);
        mStartDay = c.get(Calendar.DAY_OF_MONTH);

        mEndYear = c.get(Calendar.YEAR);
        mEndMonth = c.get(Calendar.MONTH);
        mEndDay = c.get(Calendar.DAY_OF_MONTH);


        edtStartDT.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(LoadBalanceRequestlistActivity.this,
                        startDateListener, mStartYear, mStartMonth, mStartDay).show();
            }

        });
        edtEndDT.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(LoadBalanceRequestlistActivity.this,
                        endDateListener, mEndYear, mEndMonth, mEndDay).show();

            }
        });

        // Clear empties both date fields and reloads at once, so the list is fetched with empty
        // date parameters.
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

        // First load, made with the empty date texts set above.
        getLoadRequest();

    }

    /**
     * Builds the list URL by replacing each <...> placeholder in Apputils.LOADBALANCELIST_Url.
     * Every value is URL-encoded first, which turns '$' and '\' into %24 and %5C, so they can't
     * act as group references or escapes in replaceAll's replacement text.
     */
    private void getLoadRequest() {
        String parameters = Apputils.LOADBALANCELIST_Url;
        parameters = parameters.replaceAll("<mob>", URLEncoder.encode(PrefManager.getPref(LoadBalanceRequestlistActivity.this, PrefManager.PREF_USERNAME)));

        // The date texts are sent exactly as the date listeners wrote them, as zero-padded
        // year-month-day, or empty if no date was picked or Clear was pressed.
        String stdt = edtStartDT.getText().toString().trim();
        String eddt = edtEndDT.getText().toString().trim();

        parameters = parameters.replaceAll("<pass>", URLEncoder.encode(PrefManager.getPref(LoadBalanceRequestlistActivity.this, PrefManager.PREF_PASSWORD)));
        parameters = parameters.replaceAll("<imei>", URLEncoder.encode(AppUtilsCommon.getDeviceId(LoadBalanceRequestlistActivity.this)));
        parameters = parameters.replaceAll("<usrtyp>", URLEncoder.encode(PrefManager.getPref(LoadBalanceRequestlistActivity.this, PrefManager.PREF_USERTYPE)));
        parameters = parameters.replaceAll("<stdt>", URLEncoder.encode(stdt));
        parameters = parameters.replaceAll("<eddt>", URLEncoder.encode(eddt));
        // Copied into a final local so that the anonymous Thread can capture it.
        final String loadRequestListUrl = parameters;

        Log.e(TAG, "LOADBALANCELIST_Url requested");
        // Set before the thread starts. The handler below dismisses it when the reply arrives.
        progressDialog = AppUtilsCommon.showDialogProgressBarNew(LoadBalanceRequestlistActivity.this);
        Thread thread = new Thread() {
            public void run() {
                // what = 2 is the only value the handler acts on.
                Message grpresp = Message.obtain();
                grpresp.what = 2;
                String grptext = "";
                // On any exception the bundle still carries grptext, which stays "" if the post
                // threw. The handler then takes the empty-text branch and shows the connection
                // error toast.
                try {
                    grptext = CustomHttpClient.executeHttpPost(loadRequestListUrl);
                    Bundle bundle = new Bundle();
                    bundle.putString("text", grptext);
                    grpresp.setData(bundle);

                } catch (IOException e) {
                    Bundle bundle = new Bundle();
                    bundle.putString("text", grptext);
                    grpresp.setData(bundle);
                    e.printStackTrace();
                } catch (Exception e) {
                    Bundle bundle = new Bundle();
                    bundle.putString("text", grptext);
                    grpresp.setData(bundle);
                    e.printStackTrace();
                    e.printStackTrace();
                }
                // Sent on every path, so the progress dialog is always dismissed and the list is
                // always rebuilt.
                grpmessageHandler2.sendMessage(grpresp);
            }

            // This Handler is a field of the anonymous Thread. It is constructed when that Thread
            // object is built on the calling UI thread, so it binds to the UI Looper and
            // handleMessage may touch views.
            private Handler grpmessageHandler2 = new Handler() {

                @Override
                public void handleMessage(Message grpmsg2) {
                    super.handleMessage(grpmsg2);
                    switch (grpmsg2.what) {
                        case 2:
                            // Cleared before parsing, so an empty or unparseable reply leaves no
                            // old rows on screen.
                            loadRequests.clear();
                            progressDialog.dismiss();
                            String res = grpmsg2.getData().getString("text").trim();

                            System.out.println("Response = " + res);

                            if (res != null && !res.equals("")) {

                                try {

                                    // The reply must be a JSON array of objects with all eight
                                    // keys read below. A missing key makes getString throw, which
                                    // stops the loop and shows the toast. Rows already added
                                    // before the failure stay in the list.
                                    JSONArray ja = new JSONArray(res);
                                    for (int i = 0; i < ja.length(); i++) {
                                        JSONObject jo = ja.getJSONObject(i);
                                        ModelLoadRequest request = new ModelLoadRequest();
                                        request.setAutoNo(jo.getString("AutoNo"));
                                        request.setPaymentMode(jo.getString("PaymentMode"));
                                        request.setCreditType(jo.getString("CreditType"));
                                        request.setPaymentType(jo.getString("PaymentType"));
                                        request.setAmount(jo.getString("Amount"));
                                        request.setStatus(jo.getString("Status"));
                                        request.setTransId(jo.getString("TransId"));
                                        request.setCreatedDate(jo.getString("CreatedDate"));
                                        loadRequests.add(request);
                                    }

                                } catch (Exception e) {
                                    Toast.makeText(LoadBalanceRequestlistActivity.this, "Unable to fetch data from server", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toast.makeText(LoadBalanceRequestlistActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                            }

                            // A new adapter is built on every reply, even after an error, so the
                            // list always shows the latest result.
                            TansAdapter adapter = new TansAdapter(LoadBalanceRequestlistActivity.this, loadRequests);
                            ListViewlast.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            break;
                    }
                }
            };
        };
        thread.start();
    }


    @Override
    public void onBackPressed() {

        finish();

    }

    /**
     * Binds ModelLoadRequest items to loadrequestrow views. It reads the list it was given
     * directly, so its row count follows that list's current size.
     */
    public class TansAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private List<ModelLoadRequest> requests;

        public TansAdapter(Context context, List<ModelLoadRequest> requests) {
            this.context = context;
            this.requests = requests;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return requests.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position as the item, not the ModelLoadRequest itself.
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
            // Each newly inflated row looks up its child views once and stores them in a
            // ViewHolder tag. Recycled rows reuse that holder.
            if (convertView == null) {
                vi = inflater.inflate(R.layout.loadrequestrow, parent, false);
                holder = new ViewHolder();
                holder.tableRowsucfail = vi.findViewById(R.id.tableRowsucfail);
                holder.textDateTime =  vi.findViewById(R.id.textdatetime);
                holder.textStatus =  vi.findViewById(R.id.textinsentive);
                holder.textinfo =  vi.findViewById(R.id.textinfo);
                holder.ivcheck =  vi.findViewById(R.id.ivcheck);
                vi.setTag(holder);
            } else
                holder = (ViewHolder) vi.getTag();

            final ModelLoadRequest request = requests.get(position);

            // The timestamp is taken as the text between the last '(' and the last ')' and parsed
            // as epoch milliseconds. For example, "x(1234)" yields "1234". The created date must
            // contain both brackets in that order around digits only.
            String createdDate = request.getCreatedDate();
            String datetime = createdDate.substring(createdDate.lastIndexOf("(") + 1, createdDate.lastIndexOf(")"));

            long millisecond = Long.parseLong(datetime);
            // hh gives a 12-hour clock and 'a' adds the AM/PM marker. The time is shown in the
            // device's default time zone.
            SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss a");
            String finaldt = df.format(new Date(millisecond));
            holder.textDateTime.setText("" + finaldt);
            holder.textStatus.setText("" + request.getStatus());

            // Html.fromHtml colours each label and puts each field on its own line with <br>. The
            // payment mode value gets its own font colour.
            holder.textinfo.setText(Html.fromHtml("<font color=#0277BD>AutoNo: </font>" + request.getAutoNo() + "</font><br>"
                    + "<font color=#0277BD>PaymentMode: </font>" +
                    "<font color=#ffdd4b39>" + request.getPaymentMode() + "</font>" + "<br>"
                    + "<font color=#0277BD>CreditType: </font>" + request.getCreditType() + "<br>"
                    + "<font color=#0277BD>PaymentType: </font>" + request.getPaymentType() + "<br>"
                    + "<font color=#0277BD>Amount: </font>Rs. " + request.getAmount() + "<br>"
                    + "<font color=#0277BD>TransId: </font>" + request.getTransId()
            ));


            String status = request.getStatus();

            // Case-sensitive substring checks, with FAIL tested first. A status containing both
            // words shows red, and any status with neither shows grey.
            if (status.contains("FAIL")) {
                holder.textStatus.setTextColor(Color.parseColor("#ff0000"));
            } else if (status.contains("SUCCESS")) {
                holder.textStatus.setTextColor(Color.parseColor("#00e500"));
            } else {
                holder.textStatus.setTextColor(Color.parseColor("#d1d1d1"));
            }


            // A listener is set on every bind, replacing the one left on a recycled row, so a
            // click always uses this row's request.
            holder.ivcheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Builds the status URL the same way as the list URL, keyed by this row's
                    // TransId.
                    String parameters = Apputils.Check_Status_Url;
                    parameters = parameters.replaceAll("<mob>", URLEncoder.encode(PrefManager.getPref(context, PrefManager.PREF_USERNAME)));
                    parameters = parameters.replaceAll("<pass>", URLEncoder.encode(PrefManager.getPref(context, PrefManager.PREF_PASSWORD)));
                    parameters = parameters.replaceAll("<imei>", URLEncoder.encode(AppUtilsCommon.getDeviceId(context)));
                    parameters = parameters.replaceAll("<Transaction_Id>", URLEncoder.encode(request.getTransId()));
                    final String checkStatusUrl = parameters;
                    // Stores the dialog in the activity's progressDialog field, replacing any
                    // reference already held there.
                    progressDialog = AppUtilsCommon.showDialogProgressBarNew(context);
                    Thread thread = new Thread() {
                        public void run() {
                            Message grpresp = Message.obtain();
                            grpresp.what = 2;
                            String grptext = "";
                            try {
                                grptext = CustomHttpClient.executeHttpPost(checkStatusUrl);
                                Bundle bundle = new Bundle();
                                bundle.putString("text", grptext);
                                grpresp.setData(bundle);
                            } catch (IOException e) {
                                Bundle bundle = new Bundle();
                                bundle.putString("text", grptext);
                                grpresp.setData(bundle);
                                e.printStackTrace();
                            } catch (Exception e) {
                                Bundle bundle = new Bundle();
                                bundle.putString("text", grptext);
                                grpresp.setData(bundle);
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
                                            String message = "";
                                            // Wraps the reply in brackets so that a single JSON
                                            // object parses as a one-element array. message ends
                                            // up holding the last element's Message.
                                            res = "[" + res + "]";
                                            try {

                                                JSONArray ja = new JSONArray(res);
                                                for (int i = 0; i < ja.length(); i++) {
                                                    JSONObject jo = ja.getJSONObject(i);
                                                    // A missing Status or Message key throws, and the
                                                    // exception's own text then becomes the toast
                                                    // message.
                                                    String STATUS = jo.getString("Status").trim();
                                                    message = jo.getString("Message").trim();
                                                }
                                            } catch (Exception e) {
                                                message = e.getMessage();
                                            }

                                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(context, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                        }
                                        break;
                                }
                            }
                        };
                    };
                    thread.start();
                }
            });


            return vi;
        }

        public class ViewHolder {
            public TextView textDateTime;
            public TextView textStatus;
            public TableRow tableRowsucfail;
            public TextView textinfo;
            public ImageView ivcheck;
        }
    }


    /**
     * Saves the picked start date so the picker reopens on it, then writes it as zero-padded
     * year-month-day. For example, month index 2 and day 5 give "...-03-05".
     */
    private DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {

            mStartYear = selectedYear;
            mStartMonth = selectedMonth;
            mStartDay = selectedDay;

            if (edtStartDT != null) {
                edtStartDT.setText(new StringBuilder()
                        // Month is 0 based so add 1
                        .append(mStartYear).append("-").append(arrMonth[mStartMonth]).append("-")
                        .append(arrDay[mStartDay - 1]));
            }
        }
    };

    /**
     * Same as startDateListener, but for the end date field and the mEnd* fields.
     */
    private DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {

            mEndYear = selectedYear;
            mEndMonth = selectedMonth;
            mEndDay = selectedDay;

            if (edtEndDT != null) {
                edtEndDT.setText(new StringBuilder()
                        // Month is 0 based so add 1
                        .append(mEndYear).append("-").append(arrMonth[mEndMonth]).append("-")
                        .append(arrDay[mEndDay - 1]));
            }
        }

    };

}
