/*
 * Shows the signed-in user's order history in a list, optionally filtered by a start and end date
 * chosen in date dialogs. onCreate wires up the date fields and buttons, then runs a first fetch.
 * getOrderList builds the request URL from stored credentials, the device id and the two date
 * texts, posts it on a worker thread, and passes the reply back through a Handler. The handler
 * parses the JSON array into the shared orderList and binds it through TansAdapter, which draws
 * one row per order. The date listeners and the pickers share the start and end year, month and
 * day fields, so a reopened picker starts at the last chosen date.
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
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.mobile.punjabpay.R;
import com.mobile.punjabpay.api.CustomHttpClient;
import com.mobile.punjabpay.model.OrderHistory;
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

public class MyOrderListActivity extends Activity {

    private Button btnClear,btnSubmit;
    private ImageView backarrow;

    private EditText edtStartDT, edtEndDT;
    private Dialog progressDialog = null;
    /**
     * Zero-padded day strings indexed by day minus one, so day 7 maps to arrDay[6], which is "07".
     */
    private String[] arrDay = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12",
            "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31"};
    /**
     * Indexed directly by the zero-based month that DatePicker reports, so month 0 gives "01" and
     * month 11 gives "12".
     */
    private String[] arrMonth = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
    /**
     * Starting position for the start-date picker; startDateListener updates these so the dialog
     * reopens at the last pick.
     */
    private int mStartYear, mStartMonth, mStartDay;
    private int mEndYear, mEndMonth, mEndDay;
    private ListView ListViewlast;

    /**
     * Shared by the response handler and every TansAdapter built from it; it is cleared and
     * refilled on each reply rather than replaced.
     */
    private List<OrderHistory> orderList = new ArrayList<OrderHistory>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);

        backarrow = (ImageView) findViewById(R.id.backarrow);

        btnClear = (Button) findViewById(R.id.btnClear);
        edtStartDT = (EditText) findViewById(R.id.edtStartDT);
        edtEndDT = (EditText) findViewById(R.id.edtEndDT);
        btnSubmit=(Button)findViewById(R.id.btnSubmit);
        ListViewlast = (ListView) findViewById(R.id.ListViewlast);


        if (Build.VERSION.SDK_INT > 9) {

            // Turns off every StrictMode thread-policy check for the main thread; it is applied
            // before the first fetch is started.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

            StrictMode.setThreadPolicy(policy);
        }

        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Only shows a dialog; execution carries on, and the first fetch below still runs without
        // a network.
        if (netInfo == null || !netInfo.isConnectedOrConnecting()) {
            NetworkCheck.onCreateDialog(MyOrderListActivity.this);
        }

        // Both filters start empty, so the first request sends empty start and end values.
        edtStartDT.setText("");
        edtEndDT.setText("");


        // Today's date seeds both pickers' starting positions only; the field texts stay empty
        // until a date is picked.
        final Calendar c = Calendar.getInstance();
        mStartYear = c.get(Calendar.YEAR);
        mStartMonth = c.get(Calendar.MONTH);
        mStartDay = c.get(Calendar.DAY_OF_MONTH);

        mEndYear = c.get(Calendar.YEAR);
        mEndMonth = c.get(Calendar.MONTH);
        mEndDay = c.get(Calendar.DAY_OF_MONTH);

        edtStartDT.setOnClickListener(new View.OnClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                new DatePickerDialog(MyOrderListActivity.this, startDateListener, mStartYear, mStartMonth,
                        mStartDay).show();

            }
        });
        edtEndDT.setOnClickListener(new View.OnClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                new DatePickerDialog(MyOrderListActivity.this, endDateListener, mEndYear, mEndMonth,
                        mEndDay).show();

            }
        });

        // Clearing empties both filters and refetches, which sends the same request as the first
        // load.
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtStartDT.setText("");
                edtEndDT.setText("");
                getOrderList();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOrderList();
            }
        });

        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getOrderList();
    }

    /**
     * Replaces each angle-bracket placeholder in Apputils.Order_List_Url with a URL-encoded value,
     * then posts the finished URL off the UI thread. Each call shows a progress dialog and starts
     * a new thread, and the reply dismisses the dialog held in progressDialog.
     */
    private void getOrderList() {
        String parameters = Apputils.Order_List_Url;
        parameters = parameters.replaceAll("<mob>",
                URLEncoder.encode(PrefManager.getPref(this, PrefManager.PREF_USERNAME)));

        // Read now on the UI thread, before the worker starts, so edits made while the request
        // runs do not change it.
        String stdt = edtStartDT.getText().toString().trim();
        String eddt = edtEndDT.getText().toString().trim();
        parameters = parameters.replaceAll("<pass>",
                URLEncoder.encode(PrefManager.getPref(this,PrefManager.PREF_PASSWORD)));
        parameters = parameters.replaceAll("<imei>",
                URLEncoder.encode(AppUtilsCommon.getDeviceId(this)));


        // The dates arrive in the year-month-day form the listeners write, or as empty strings
        // when no date is set.
        parameters = parameters.replaceAll("<stdt>", URLEncoder.encode(stdt));
        parameters = parameters.replaceAll("<eddt>", URLEncoder.encode(eddt));


        String orderListUrl = parameters;
        progressDialog = AppUtilsCommon.showDialogProgressBarNew(MyOrderListActivity.this);
        new Thread() {
            // This Handler is a field of the anonymous Thread, and that Thread is constructed on
            // the UI thread. The no-argument Handler therefore binds to the main looper, so
            // handleMessage runs where views may be touched.
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message grpmsg2) {
                    super.handleMessage(grpmsg2);
                    // run() always sends code 2, so this branch handles every reply.
                    if (grpmsg2.what == 2) {
                        // Cleared before parsing, so each reply replaces the previous orders
                        // instead of adding to them.
                        orderList.clear();
                        progressDialog.dismiss();
                        String res = grpmsg2.getData().getString("text")
                                .trim();
                        System.out.println("Response = " + res);

                        // An empty text means the post failed, because run() keeps the text empty
                        // when it catches an exception.
                        if (res != null && !res.equals("")) {
                            try {
                                JSONArray ja = new JSONArray(res);
                                for (int i = 0; i < ja.length(); i++) {
                                    // getString throws when a key is missing, which jumps to the
                                    // catch. Orders parsed before the failure stay in the list and
                                    // are still shown.
                                    JSONObject jo = ja.getJSONObject(i);

                                    OrderHistory order = new OrderHistory();
                                    order.setAutono(jo.getString("autono"));
                                    order.setUsername(jo.getString("username"));
                                    order.setMobile_no(jo.getString("mobile_no"));
                                    order.setItem_id(jo.getString("item_id"));
                                    order.setImage_path(jo.getString("image_path"));
                                    order.setItem_name(jo.getString("item_name"));
                                    order.setStatus(jo.getString("status"));
                                    order.setPrice(jo.getString("price"));
                                    order.setQty(jo.getString("qty"));
                                    order.setTotal_price(jo.getString("total_price"));
                                    order.setRecharge_id(jo.getString("recharge_id"));
                                    order.setRemark(jo.getString("remark"));
                                    order.setCreated_date(jo.getString("created_date"));

                                    orderList.add(order);
                                }

                            } catch (Exception e) {
                                Log.e("Exception", "Exception   " + e);
                                Toast.makeText(MyOrderListActivity.this, "Unable to fetch data from server", Toast.LENGTH_SHORT).show();

                            }

                        } else {
                            Toast.makeText(MyOrderListActivity.this,
                                    "Sorry!! Error to connect.", Toast.LENGTH_SHORT)
                                    .show();
                        }
                        // This runs after both success and failure, so a failed reply shows an
                        // empty list or a partly filled one.
                        TansAdapter adapter = new TansAdapter(
                                MyOrderListActivity.this, orderList);
                        ListViewlast.setAdapter(adapter);

                        adapter.notifyDataSetChanged();

                    }
                }
            };

            @Override
            public void run() {
                String grptext = "";

                // The message is prepared before the call, so success and both exception paths
                // send the same code with a "text" entry.
                Message grpresp = Message.obtain();
                grpresp.what = 2;
                try {

                    // A blocking network call, made here because this is the worker thread.
                    grptext = CustomHttpClient.executeHttpPost(orderListUrl);
                    Bundle b = new Bundle();
                    b.putString("text", grptext);
                    grpresp.setData(b);
                } catch (IOException e) {
                    // grptext is still empty at this point, so the handler shows the
                    // connection-error toast.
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

                // Passes the result to the UI-thread handler; the worker thread ends after this.
                grpmessageHandler2.sendMessage(grpresp);
            }
        }.start();

    }

    private DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {

        // when dialog box is closed, below method will be called.
        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            // Stored so the start picker reopens on this date.
            mStartYear = selectedYear;
            mStartMonth = selectedMonth;
            mStartDay = selectedDay;
            // For example, year Y with month index 2 and day 5 gives "Y-03-05". getOrderList sends
            // this text as the start date.
            if (edtStartDT != null) {
                // set selected date into text view
                edtStartDT.setText(new StringBuilder().append(mStartYear)
                        .append("-").append(arrMonth[mStartMonth]).append("-")
                        .append(arrDay[mStartDay - 1]));
            }
        }
    };

    private DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {

        // when dialog box is closed, below method will be called.
        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            // Stored so the end picker reopens on this date.
            mEndYear = selectedYear;
            mEndMonth = selectedMonth;
            mEndDay = selectedDay;
            // Uses the same format as the start date. For example, month index 11 and day 31 give
            // "Y-12-31", which getOrderList sends as the end date.
            if (edtEndDT != null) {
                // set selected date into text view
                edtEndDT.setText(new StringBuilder().append(mEndYear)
                        .append("-").append(arrMonth[mEndMonth]).append("-")
                        .append(arrDay[mEndDay - 1]));
            }
        }
    };

    /**
     * Holds the exact list it is given, so it shows whatever orderList contains. Rows are recycled
     * through ViewHolder so that views are looked up only once per inflated row.
     */
    public class TansAdapter extends BaseAdapter {
        private Context context;
        private List<OrderHistory> orders;
        private LayoutInflater inflater = null;

        public TansAdapter(Context context, List<OrderHistory> orders) {

            this.context = context;
            this.orders = orders;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return orders.size();
        }

        /**
         * Returns the position itself, not the OrderHistory; code that needs the order must use
         * orders.get(position).
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            ViewHolder holder;
            // A new row is inflated and its child views are looked up only when there is no
            // recycled view. Recycled rows reuse the holder stored in their tag.
            if (convertView == null) {
                vi = inflater.inflate(R.layout.order_new1, parent, false);
                holder = new ViewHolder();
                holder.textdatetime = (TextView) vi
                        .findViewById(R.id.textdatetime);
                holder.textStatus = (TextView) vi
                        .findViewById(R.id.textStatus);
                holder.tv_mobilenum = (TextView) vi
                        .findViewById(R.id.tv_mobilenum);
                holder.tv_description = (TextView) vi
                        .findViewById(R.id.tv_description);
                holder.tv_amt = (TextView) vi
                        .findViewById(R.id.tv_amt);
                holder.tv_itemname = (TextView) vi
                        .findViewById(R.id.tv_itemname);
                holder.productImage = (ImageView) vi
                        .findViewById(R.id.productImage);

                vi.setTag(holder);
            } else
                holder = (ViewHolder) vi.getTag();

            final OrderHistory order = orders.get(position);
            // The "" prefix turns a null value into the text "null" instead of throwing.
            holder.textdatetime.setText("" + order.getCreated_date());
            holder.textStatus.setText("" + order.getStatus());
            String status=order.getStatus();
            // FAILED is checked first, so a status that contains both words shows in red. A status
            // with neither word shows in grey.
            if(status.contains("FAILED")){
                holder.textStatus.setTextColor(Color.parseColor("#ff0000"));
            }else if(status.contains("SUCCESS")){
                holder.textStatus.setTextColor(Color.parseColor("#00e500"));
            }else{
                holder.textStatus.setTextColor(Color.parseColor("#d1d1d1"));
            }
            holder.tv_itemname.setText("" + order.getItem_name());
            holder.tv_mobilenum.setText("Mobile :" + order.getMobile_no());
            holder.tv_description.setText("Order Id :" + order.getRecharge_id());
            // Shows the unit price field, not total_price.
            holder.tv_amt.setText("Rs. " + order.getPrice());


            // The server's image path is added to a fixed base address, and the placeholder
            // drawable is shown while the image loads.
            Glide.with(context).load("https://shop.example/Admin"+order.getImage_path())
                    .placeholder(R.drawable.edtphoto).into(holder.productImage);

            return vi;

        }

        public class ViewHolder {
            public TextView textdatetime, textStatus, tv_mobilenum, tv_description, tv_amt, tv_itemname;
            public ImageView productImage;
        }

    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
