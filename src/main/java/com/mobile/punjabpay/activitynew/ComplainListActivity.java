/*
 * Shows the signed-in user's complaints in a list, optionally filtered by a start and end date
 * picked from date dialogs. loadComplaints fills a URL template with the stored credentials, the
 * device id and the two date fields, then posts it on a background thread. The response text comes
 * back to the UI thread through a Handler message with what == 2. The handler parses a JSON array
 * into ComplainModel entries in the shared lastlist and binds a new TansAdapter to the ListView.
 * The list loads once in onCreate and again on Submit or Clear, and Clear blanks both dates before
 * reloading.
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

import com.mobile.punjabpay.R;
import com.mobile.punjabpay.api.CustomHttpClient;
import com.mobile.punjabpay.model.ComplainModel;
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

public class ComplainListActivity extends Activity {

    private ImageView backarrow;
    private ListView ListViewlast;
    private EditText edtStartDT, edtEndDT;
    private Button btnSubmit;
    private Button btnClear;
    /**
     * Zero-padded day strings indexed by day minus one, so day 7 reads arrDay[6] = "07"; the 31
     * entries cover every day a DatePicker can report.
     */
    private String[] arrDay =
            {
                    "01", "02", "03", "04", "05", "06", "07",
                    "08", "09", "10", "11", "12", "13", "14",
                    "15", "16", "17", "18", "19", "20", "21",
                    "22", "23", "24", "25", "26", "27", "28",
                    "29", "30", "31"
            };
    /**
     * Indexed directly by the zero-based month that Calendar and DatePicker use, so month 0 gives
     * "01" and month 11 gives "12".
     */
    private String[] arrMonth =
            {
                    "01", "02", "03", "04", "05", "06", "07",
                    "08", "09", "10", "11", "12"
            };
    /**
     * Last chosen start date (month zero-based); it seeds the start picker, so reopening it shows
     * the previous choice.
     */
    private int mYear1, mMonth1, mDay1;
    /**
     * Same for the end date and its picker.
     */
    private int mYear2, mMonth2, mDay2;
    /**
     * Shared by the response handler and every adapter built from it; it is cleared and refilled
     * on each response, so the list shows only the latest result.
     */
    private List<ComplainModel> lastlist = new ArrayList<>();
    /**
     * Reassigned on every loadComplaints call; the handler dismisses whichever dialog the field
     * holds when a response arrives.
     */
    private Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complainlist);

        backarrow = (ImageView) findViewById(R.id.backarrow);
        btnClear = (Button) findViewById(R.id.btnClear);
        edtStartDT = (EditText) findViewById(R.id.edtStartDT);
        edtEndDT = (EditText) findViewById(R.id.edtEndDT);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);

        ListViewlast = (ListView) findViewById(R.id.ListViewlast);

        // Lifts the StrictMode thread checks on the calling thread for API levels above 9.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // With no active network connected or connecting, shows the NetworkCheck dialog, but
        // onCreate carries on and still calls loadComplaints below.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo == null || !netInfo.isConnectedOrConnecting()) {
            NetworkCheck.onCreateDialog(ComplainListActivity.this);
        }


        // Blank fields make the first load send empty stdt and eddt values.
        edtStartDT.setText("");
        edtEndDT.setText("");

        // Both date pairs start at today, so either picker opens on the current date until the
        // user picks one.
        Calendar c = Calendar.getInstance();
        mYear1 = c.get(Calendar.YEAR);
        mMonth1 = c.get(Calendar.MONTH);
        mDay1 = c.get(Calendar.DAY_OF_MONTH);

        mYear2 = c.get(Calendar.YEAR);
        mMonth2 = c.get(Calendar.MONTH);
        mDay2 = c.get(Calendar.DAY_OF_MONTH);

        edtStartDT.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new DatePickerDialog(ComplainListActivity.this, datePickerListener1, mYear1, mMonth1, mDay1).show();
            }
        });


        edtEndDT.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new DatePickerDialog(ComplainListActivity.this, datePickerListener2, mYear2, mMonth2, mDay2).show();
            }
        });

        // Clearing both fields before reloading sends the request with blank dates.
        btnClear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                edtStartDT.setText("");
                edtEndDT.setText("");

                loadComplaints();
            }
        });


        btnSubmit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                loadComplaints();

            }
        });

        backarrow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        loadComplaints();
    }

    /**
     * Stores the picked start date and writes it as year-MM-dd through the lookup arrays, so month
     * index 2 becomes "03" and day 5 becomes arrDay[4] = "05".
     */
    private DatePickerDialog.OnDateSetListener datePickerListener1
            = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            mYear1 = selectedYear;
            mMonth1 = selectedMonth;
            mDay1 = selectedDay;

            if (edtStartDT != null)
                edtStartDT.setText(new StringBuilder().append(mYear1)
                        .append("-").append(arrMonth[mMonth1])
                        .append("-").append(arrDay[mDay1 - 1]));


        }
    };


    /**
     * Mirrors the start listener for the end date field and the mYear2/mMonth2/mDay2 fields.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener2
            = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            mYear2 = selectedYear;
            mMonth2 = selectedMonth;
            mDay2 = selectedDay;


            if (edtEndDT != null)
                edtEndDT.setText(new StringBuilder().append(mYear2)
                        .append("-").append(arrMonth[mMonth2])
                        .append("-").append(arrDay[mDay2 - 1]));


        }
    };

    /**
     * Builds the request, shows a progress dialog, and posts on a new thread whose Handler
     * rebuilds the list on the UI thread; it is called from click listeners and onCreate.
     */
    private void loadComplaints() {

        // replaceAll treats each placeholder as a regex, and none of these contains special
        // characters. URL-encoding turns any $ or \ into %24 or %5C, so the replacement text never
        // holds group references.
        String parameters = Apputils.MyComplainList_Url;

        parameters = parameters.replaceAll("<mob>", URLEncoder.encode(PrefManager.getPref(this, PrefManager.PREF_USERNAME)));

        // Dates are sent exactly as the fields show them, year-MM-dd after a pick or empty after
        // Clear.
        String stdt = edtStartDT.getText().toString().trim();
        String eddt = edtEndDT.getText().toString().trim();

        parameters = parameters.replaceAll("<pass>", URLEncoder.encode(PrefManager.getPref(this, PrefManager.PREF_PASSWORD)));
        parameters = parameters.replaceAll("<imei>", URLEncoder.encode(AppUtilsCommon.getDeviceId(this)));
        parameters = parameters.replaceAll("<stdt>", URLEncoder.encode(stdt));
        parameters = parameters.replaceAll("<eddt>", URLEncoder.encode(eddt));



        // A final copy is needed because the anonymous Thread below reads it.
        final String url = parameters;
        progressDialog = AppUtilsCommon.showDialogProgressBarNew(this);
        new Thread() {
            // The Handler is created in the Thread's field initializer, which runs during new
            // Thread() on the UI thread, so it binds to the UI thread's Looper and handleMessage
            // runs there.
            private Handler grpmessageHandler2 = new Handler() {
                public void handleMessage(Message grpmsg2) {
                    super.handleMessage(grpmsg2);
                    // run() sends only what == 2, so this branch handles every response.
                    if (grpmsg2.what == 2) {
                        // Clearing first stops rows from earlier loads from piling up.
                        lastlist.clear();
                        progressDialog.dismiss();

                        // "text" holds the raw response body, or "" if the request threw before
                        // returning; an empty value takes the error-toast branch.
                        String res = grpmsg2.getData().getString("text").trim();
                        System.out.println("Response = " + res);

                        if (res != null && !res.equals("")) {

                            try {
                                // Expects an array of objects, and getString throws on any missing
                                // key. One bad record stops parsing there, but the entries already
                                // added stay in lastlist and are still shown.
                                JSONArray ja = new JSONArray(res);
                                for (int i = 0; i < ja.length(); i++) {
                                    JSONObject jo = ja.getJSONObject(i);


                                    ComplainModel mlt = new ComplainModel();
                                    mlt.setAutono( jo.getString("autono"));
                                    mlt.setRechargeid( jo.getString("rechargeid"));
                                    mlt.setUsername( jo.getString("username"));
                                    mlt.setMobileno( jo.getString("mobileno"));
                                    mlt.setStatus( jo.getString("status"));
                                    mlt.setRemark( jo.getString("remark"));
                                    mlt.setResolved_remark( jo.getString("resolved_remark"));
                                    mlt.setComplain_date( jo.getString("complain_date"));
                                    mlt.setResolved_date( jo.getString("resolved_date"));
                                    mlt.setResolved_time( jo.getString("resolved_time"));

                                    lastlist.add(mlt);

                                }


                            } catch (Exception e) {
                                // After this toast, control still falls through to rebind the
                                // adapter.
                                android.widget.Toast.makeText(ComplainListActivity.this, "Unable to fetch data from server", android.widget.Toast.LENGTH_SHORT).show();

                            }


                        } else {
                            android.widget.Toast.makeText(ComplainListActivity.this, "Sorry!! Error to connect.", android.widget.Toast.LENGTH_SHORT).show();

                        }

                        // A fresh adapter is bound on every response, including errors, so after a
                        // failed connection the list shows the just-cleared, empty lastlist.
                        TansAdapter adapter = new TansAdapter(ComplainListActivity.this, lastlist);
                        ListViewlast.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                    }
                }
            };

            // Runs off the UI thread. grptext starts as "", so if executeHttpPost throws, the
            // bundle carries an empty string and the handler reports a connection error.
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

                // Delivers the result to the UI-thread handler, which dismisses the progress
                // dialog.
                grpmessageHandler2.sendMessage(grpresp);
            }
        }.start();


    }




    /**
     * Holds the list reference it is given, which is lastlist itself, so later clears and adds
     * change what getCount reports. getItem and getItemId both return the position, and getView
     * reads the model straight from rows.
     */
    public class TansAdapter extends BaseAdapter {

        private Context context;
        private List<ComplainModel> rows;
        private LayoutInflater inflater;

        public TansAdapter(Context context, List<ComplainModel> lastlist) {
            this.context = context;
            this.rows = lastlist;

            inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        }


        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        /**
         * Caches the row's child views once per inflated row, so a recycled row skips the
         * findViewById lookups.
         */
        public class ViewHolder {
            public TextView textprint, dateText, statusText, textinfo;
            public TableRow tableRowsucfail;
            public ImageView ivcheck;

        }




        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View vi = convertView;

            ViewHolder holder;
            // Inflates only when the ListView offers no recycled row; otherwise the holder comes
            // from the view's tag set at inflation.
            if (convertView == null) {
                vi = inflater.inflate(R.layout.complain_row, parent, false);

                holder = new ViewHolder();

                holder.tableRowsucfail = (TableRow) vi.findViewById(R.id.tableRowsucfail);
                holder.dateText = (TextView) vi.findViewById(R.id.textdatetime);
                holder.statusText = (TextView) vi.findViewById(R.id.textinsentive);
                holder.textinfo = (TextView) vi.findViewById(R.id.textinfo);
                holder.ivcheck = (ImageView) vi.findViewById(R.id.ivcheck);


                vi.setTag(holder);
            } else {
                holder = (ViewHolder) vi.getTag();
            }

            final ComplainModel mlt = rows.get(position);


            // The "" + concatenation renders a null field as the text "null" instead of throwing.
            holder.dateText.setText("" + mlt.getComplain_date());

            holder.statusText.setText("" + mlt.getStatus());

            // Builds the detail block as HTML with coloured labels, joining the field values into
            // the markup as they are.
            holder.textinfo.setText(Html.fromHtml("<font color=#0277BD>AutoNo: </font>" + mlt.getAutono() + "</font><br><font color=#0277BD>Username: </font><font color=#ffdd4b39>" + mlt.getUsername()+ "</font><br><font color=#0277BD>Mobile NO: </font>" + mlt.getMobileno() + "<br><font color=#0277BD>Remark : </font>" + mlt.getRemark()+ "<br><font color=#0277BD>Resolved Remark : </font>" + mlt.getResolved_remark() + "<br><font color=#0277BD>Resolved Date : </font>" + mlt.getResolved_date()));

            String st = mlt.getStatus();

            // Checked in this order, so a status containing both words shows red. Every branch
            // sets a colour, so a recycled row never keeps the previous row's colour.
            if (st.contains("FAILED")) {
                holder.statusText.setTextColor(Color.parseColor("#ff0000"));
            } else if (st.contains("SUCCESS")) {
                holder.statusText.setTextColor(Color.parseColor("#00e500"));
            } else {
                holder.statusText.setTextColor(Color.parseColor("#d1d1d1"));
            }

            return vi;
        }


    }


    @Override
    public void onBackPressed() {
        finish();
    }
}
