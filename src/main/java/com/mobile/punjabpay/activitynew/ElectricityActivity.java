/*
 * Runs a bill-payment screen: it shows the operator passed in by the launching screen, lists
 * recent transactions, looks up customer details and plan prices, and submits a payment request.
 * Every server call follows the same pattern: build a URL by filling placeholders in a template
 * from Apputils, run CustomHttpClient.executeHttpPost on a new Thread, and hand the result to a
 * Handler that parses JSON and updates views on the main thread. getDTHinfo writes the shared
 * field nextRechargeDate, and the recharge branch of onClick later reads it into the payment
 * message. A lookup made before paying therefore changes the submitted text. The plan dialog's
 * adapter writes a chosen price back into the amount field.
 */
package com.mobile.punjabpay.activitynew;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kinda.alert.KAlertDialog;
import com.mobile.punjabpay.R;
import com.mobile.punjabpay.adapter.LastTxnAdapter;
import com.mobile.punjabpay.api.CustomHttpClient;
import com.mobile.punjabpay.model.ModelLastTxn;
import com.mobile.punjabpay.model.ModelPlanMainDTH;
import com.mobile.punjabpay.model.ModelPlanSubDTH;
import com.mobile.punjabpay.prefrence.PrefManager;
import com.mobile.punjabpay.util.AppUtilsCommon;
import com.mobile.punjabpay.util.Apputils;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One onClick method handles every clickable view by comparing the view reference against each
 * field. The checks are separate ifs rather than else-ifs, but each view matches at most one
 * branch.
 */
public class ElectricityActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_oprator, backarrow;
    private EditText et_number, et_amount, et_customername, et_customernumber;
    private TextView tv_operator, MobileNoCount, MobileNoError, OperatorError, Amounterror;
    private RecyclerView recyclerView;
    private Button bt_recharge;
    private RelativeLayout historyView;
    private LinearLayout rechargeView,ll_coming_soon;
    /**
     * rechargeViewTab and historyViewTab act as a two-tab switch. onClick swaps the visibility of
     * rechargeView and historyView and swaps these tabs' background colours to show which one is
     * selected.
     */
    private TextView rechargeViewTab, historyViewTab,tv_browse_plan,tv_roffer_plan;
    String TAG = "PrepaidActivity";
    /**
     * Filled from the "flag" intent extra in onCreate; nothing else in this class reads it.
     */
    String flag="";
    String operatorname="";
    /**
     * The image URL from the "operatorimage" extra, loaded into iv_oprator with Picasso.
     */
    String operatorimage;
    /**
     * Backs the history RecyclerView. It is cleared and refilled each time the transaction-history
     * response arrives, and a new LastTxnAdapter is built over it.
     */
    private List<ModelLastTxn> lastlist=new ArrayList<>();
    /**
     * One progress dialog per request type: progressDialog for bill payment, progressDialog2 for
     * the customer-info lookup and progressDialog3 for the plan list. Each response handler
     * dismisses only its own dialog.
     */
    Dialog progressDialog,progressDialog2,progressDialog3;
    /**
     * Stays empty until a successful getDTHinfo response assigns it. The recharge branch of
     * onClick embeds it, with '-' changed to '/', into the payment message, so a payment sent
     * without a prior lookup carries an empty date segment.
     */
    String nextRechargeDate="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initComponent, because initComponent resolves every view
        // with findViewById.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electricity);
        // getStringExtra returns null for an absent extra, so a missing "operator" replaces the
        // empty-string default of operatorname with null. The try only guards against a missing
        // intent or extras.
        try {
            flag=getIntent().getStringExtra("flag");
            operatorname=getIntent().getStringExtra("operator");
            operatorimage=getIntent().getStringExtra("operatorimage");
        }catch (Exception e){}
        initComponent();
    }

    /**
     * Binds the views, shows the operator, wires the listeners and, when a network is available,
     * starts the history request. It must run after setContentView and after the intent extras are
     * read, because it displays operatorname and operatorimage.
     */
    private void initComponent() {
        recyclerView = findViewById(R.id.recyclerView);
        iv_oprator = findViewById(R.id.opImage);
        backarrow = findViewById(R.id.backarrow);
        et_number = findViewById(R.id.et_number);
        // The layout ids do not follow the field names: et_number1 holds the customer name and
        // et_number11 holds the customer mobile number.
        et_customername = findViewById(R.id.et_number1);
        et_customernumber = findViewById(R.id.et_number11);
        et_amount = findViewById(R.id.et_amount);
        tv_operator = findViewById(R.id.title);
        MobileNoCount = findViewById(R.id.MobileNoCount);
        MobileNoError = findViewById(R.id.MobileNoError);
        OperatorError = findViewById(R.id.OperatorError);
        Amounterror = findViewById(R.id.Amounterror);
        bt_recharge = findViewById(R.id.bt_recharge);
        historyView = findViewById(R.id.historyView);
        rechargeView = findViewById(R.id.rechargeView);
        ll_coming_soon=findViewById(R.id.ll_coming_soon);
        rechargeViewTab = findViewById(R.id.rechargeViewTab);
        historyViewTab = findViewById(R.id.historyViewTab);
        tv_browse_plan=findViewById(R.id.tv_browse_plan);
        tv_roffer_plan=findViewById(R.id.tv_roffer_plan);

        // Picasso loads the image asynchronously, so the operator image can appear after the rest
        // of the screen.
        Picasso.with(this).load(operatorimage).into(iv_oprator);
        tv_operator.setText(operatorname);

        // Only afterTextChanged does any work. It hides the amount error as soon as the field
        // becomes non-empty, including when a plan price is written in by the plan dialog.
        et_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Emptying the field does not show the error again; nothing in this class makes
                // Amounterror visible.
                if (editable.length() > 0)
                    Amounterror.setVisibility(View.GONE);
            }
        });



        // this handles every click; see onClick for the branch chosen for each view.
        bt_recharge.setOnClickListener(this);
        backarrow.setOnClickListener(this);
        rechargeViewTab.setOnClickListener(this);
        historyViewTab.setOnClickListener(this);
        tv_browse_plan.setOnClickListener(this);
        tv_roffer_plan.setOnClickListener(this);



        // The history request is attempted only once, at creation. If the device is offline it is
        // skipped and only a toast is shown, with no retry later.
        if (!Apputils.isNetworkAvailable(this)) {
            Toast.makeText(this, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
        } else {
            getLast5Trans();
        }
    }


    /**
     * Fetches the recent-transaction list and fills lastlist and the history RecyclerView. The
     * network call runs on a worker thread, and the parsing and view updates run in a Handler on
     * the main thread.
     */
    private void getLast5Trans() {
        String url = Apputils.LastTrans_Url;
        // replaceAll treats "<mob>" as a regex, but angle brackets have no special meaning there,
        // so the placeholder is matched literally. Each value is URL-encoded first so characters
        // such as '&' or spaces cannot break the query string.
        url = (url.replaceAll("<mob>", URLEncoder.encode(PrefManager.getPref(this, PrefManager.PREF_USERNAME))));
        url = (url.replaceAll("<pass>", URLEncoder.encode(PrefManager.getPref(this, PrefManager.PREF_PASSWORD))));
        url = (url.replaceAll("<imei>", URLEncoder.encode(AppUtilsCommon.getDeviceId(this))));
        // Copied into a final local so the anonymous Thread subclass below can capture it.
        final String historyUrl = url;

        // An anonymous Thread subclass holds both the blocking HTTP call in run() and the Handler
        // field that receives its result.
        Thread t = new Thread() {
            public void run() {

                String grptext = "";
                // what = 2 is the only code the Handler below acts on; any other value would be
                // ignored by its switch.
                Message grpresp = Message.obtain();
                grpresp.what = 2;

                try {
                    // If executeHttpPost throws, grptext keeps its initial "". The catch blocks
                    // still attach it, so the Handler always finds a "text" entry.
                    grptext = CustomHttpClient.executeHttpPost(historyUrl);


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
                // The message is sent on every path, success or failure, so the Handler always
                // runs once per request.
                grpmessageHandler2.sendMessage(grpresp);
            }

            // Field initializers run when the Thread object is constructed. That happens on the
            // thread calling getLast5Trans, the main thread here, so the no-argument Handler binds
            // to the main Looper and handleMessage can safely touch views.
            private Handler grpmessageHandler2 = new Handler() {

                @Override
                public void handleMessage(Message grpmsg2) {
                    super.handleMessage(grpmsg2);

                    switch (grpmsg2.what) {
                        case 2:
                        {
                            // Clearing first means a failed or empty response leaves the history
                            // list empty instead of showing stale rows.
                            lastlist.clear();

                            String res = grpmsg2.getData().getString("text").trim();


                            System.out.println("Response = " + res);

                            // An empty body is the failure signal, since the worker thread sends
                            // "" when the request throws.
                            if (res == null || res.equals("")) {
                                Toast.makeText(ElectricityActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                            } else {
                                try {
                                    // The response is expected to be a top-level JSON array, one
                                    // object per transaction. getString throws if any listed key
                                    // is missing.
                                    JSONArray ja = new JSONArray(res);
                                    for (int i = 0; i < ja.length(); i++) {
                                        JSONObject jo = ja.getJSONObject(i);
                                        String Id = jo.getString("Id").trim();
                                        String ServiceName = jo.getString("ServiceName").trim();

                                        String ServiceType = jo.getString("ServiceType").trim();
                                        String MobileNo = jo.getString("MobileNo").trim();
                                        String Status = jo.getString("Status").trim();
                                        String Amount = jo.getString("Amount").trim();
                                        String TransactionId = jo.getString("TransactionId").trim();
                                        String OpeningBal = jo.getString("OpeningBal").trim();
                                        String ClosingBal = jo.getString("ClosingBal").trim();
                                        String Commission = jo.getString("Commission").trim();
                                        String Surcharge = jo.getString("Surcharge").trim();
                                        String Commission_Value = jo.getString("Commission_Value").trim();
                                        String Surcharge_Value = jo.getString("Surcharge_Value").trim();
                                        String ClientTxId = jo.getString("ClientTxId").trim();
                                        String RechargeDate = jo.getString("RechargeDate").trim();
                                        String Comm_Sur_Type = jo.getString("Comm_Sur_Type").trim();
                                        String Effective_Amount = jo.getString("Effective_Amount").trim();


                                        ModelLastTxn mlt = new ModelLastTxn();
                                        mlt.setId(Id);
                                        mlt.setServiceName(ServiceName);
                                        mlt.setServiceType(ServiceType);
                                        mlt.setMobileNo(MobileNo);
                                        mlt.setStatus(Status);
                                        mlt.setAmount(Amount);
                                        mlt.setTransactionId(TransactionId);
                                        mlt.setOpeningBal(OpeningBal);
                                        mlt.setClosingBal(ClosingBal);
                                        mlt.setCommission(Commission);
                                        mlt.setSurcharge(Surcharge);
                                        mlt.setClientTxId(ClientTxId);
                                        mlt.setCommission_Value(Commission_Value);
                                        mlt.setSurcharge_Value(Surcharge_Value);
                                        mlt.setRechargeDate(RechargeDate);
                                        mlt.setComm_Sur_Type(Comm_Sur_Type);
                                        mlt.setEffective_Amount(Effective_Amount);
                                        // A parse error partway through stops the loop but keeps
                                        // the rows already added. For example, if the third object
                                        // lacks "Status", two rows remain and the error toast is
                                        // shown.
                                        lastlist.add(mlt);


                                    }

                                } catch (Exception e) {
                                    // This toast and the row count are independent, so a partial
                                    // list can be displayed together with the error message.
                                    Toast.makeText(ElectricityActivity.this, "Unable to fetch data from server", Toast.LENGTH_SHORT).show();
                                }

                            }
                            // The placeholder view is hidden only when at least one row was
                            // parsed. It is never shown again from here, so a later empty response
                            // leaves it hidden.
                            if (lastlist.size() > 0) {
                                ll_coming_soon.setVisibility(View.GONE);
                            }
                            // The layout manager and adapter are replaced on every response rather
                            // than notifying an existing adapter.
                            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                            recyclerView.setAdapter(new LastTxnAdapter(lastlist));

                        }

                    }
                }
            };

        };
        t.start();

    }



    /**
     * Dispatches clicks for the tabs, back arrow, customer-info link, plan-browse link and pay
     * button. Only the pay branch validates input; the two lookups use whatever is in the number
     * field and operatorname.
     */
    @Override
    public void onClick(View view) {

        if (view == rechargeViewTab) {
            historyView.setVisibility(View.GONE);
            rechargeView.setVisibility(View.VISIBLE);
            rechargeViewTab.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            historyViewTab.setBackgroundColor(getResources().getColor(R.color.light_grey));
        }

        if (view == historyViewTab) {
            historyView.setVisibility(View.VISIBLE);
            rechargeView.setVisibility(View.GONE);
            rechargeViewTab.setBackgroundColor(getResources().getColor(R.color.light_grey));
            historyViewTab.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        }

        // finish() closes the screen; background threads already started are not stopped by it.
        if (view == backarrow) {
            finish();
        }

        // Fills both the <mobile> and <operator> placeholders of the info template. The result
        // arrives asynchronously in getDTHinfo and may set nextRechargeDate for a later payment.
        if (view == tv_roffer_plan) {
            String urloperator = Apputils.GETDTHINFO.replaceAll("<mobile>", URLEncoder.encode(et_number.getText().toString().trim()));
            getDTHinfo(urloperator.replaceAll("<operator>", URLEncoder.encode(operatorname)), operatorname);
        }
        // Passes et_amount so that tapping a price in the plan dialog writes that price straight
        // into the amount field.
        if (view == tv_browse_plan) {
            getDTHplan(Apputils.GETDTHPLANS.replaceAll("<operator>", URLEncoder.encode(operatorname)), et_amount);
        }

        // Validation runs in a fixed order and reports only the first failure. The service number
        // needs at least 4 characters (not trimmed), the name at least 4 after spaces become '_',
        // the mobile number exactly 10 characters of any kind, and the amount any non-empty
        // trimmed text.
        if (view == bt_recharge) {
            String sernumber = et_number.getText().toString();
            String amt = et_amount.getText().toString().trim();
            String mobilenumber = et_customernumber.getText().toString().trim();
            // Spaces are turned into underscores because the name becomes one segment of the
            // hyphen-separated payment message. A name containing '-' still adds extra segments.
            String cusname = et_customername.getText().toString().replace(" ", "_");
            if (sernumber.length() <= 3) {
                Toast.makeText(this, "Enter Valid Service Number", Toast.LENGTH_SHORT).show();
            } else if (cusname.length() <= 3) {
                Toast.makeText(this, "Enter Valid Customer Name", Toast.LENGTH_SHORT).show();
            } else if (mobilenumber.length() != 10) {
                Toast.makeText(this, "Enter Valid Mobile Number", Toast.LENGTH_SHORT).show();
            } else if (amt.length()<=0) {
                Toast.makeText(this, "Enter Valid Amount", Toast.LENGTH_SHORT).show();
            } else {
                // Builds the value sent as <rmob>. Example: name "Test User", service number
                // "4567", no prior lookup and mobile "1234567890" give
                // "Test_User-4567-_BillPay-NA-1234567890". A looked-up date "x-y" would become
                // "x/y" in the third segment.
                String message=cusname+"-"+sernumber+"-"+nextRechargeDate.replace("-","/")+"_BillPay-NA-"+mobilenumber;
                // The recharge template is filled with the fixed type "BP" and circle "All", plus
                // the credentials from PrefManager, the operator, the amount, the composed message
                // and the device id. Each value is URL-encoded before it is substituted.
                String url = Apputils.RECHARGE_Url;
                url = (url.replaceAll("<mob>", URLEncoder.encode(PrefManager.getPref(this, PrefManager.PREF_USERNAME))));
                url = (url.replaceAll("<pass>", URLEncoder.encode(PrefManager.getPref(this, PrefManager.PREF_PASSWORD))));
                url = (url.replaceAll("<rtyp>", URLEncoder.encode("BP")));
                url = (url.replaceAll("<opt>", URLEncoder.encode(operatorname)));
                url = (url.replaceAll("<amt>", URLEncoder.encode(amt)));
                url = (url.replaceAll("<rmob>", URLEncoder.encode(message)));
                url = (url.replaceAll("<cir>", URLEncoder.encode("All")));
                url = (url.replaceAll("<imei>", URLEncoder.encode(AppUtilsCommon.getDeviceId(this))));

                final String billPayUrl = url;


                // Shown on the main thread before the request starts and dismissed first thing in
                // the Handler, so it covers the whole round trip.
                progressDialog = AppUtilsCommon.showDialogProgressBarNew(this);
                Thread t = new Thread() {
                    public void run() {

                        String grptext = "";
                        Message grpresp = Message.obtain();
                        grpresp.what = 2;

                        try {
                            // Same worker pattern as getLast5Trans: the body, or "" on an
                            // exception, goes into the "text" entry of a what = 2 message.
                            grptext = CustomHttpClient.executeHttpPost(billPayUrl);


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

                    // Created while the Thread object is constructed inside onClick, so it is
                    // bound to the main Looper and may show dialogs.
                    private Handler grpmessageHandler2 = new Handler() {

                        @Override
                        public void handleMessage(Message grpmsg2) {
                            super.handleMessage(grpmsg2);

                            switch (grpmsg2.what) {
                                case 2:
                                {
                                    // The dialog is dismissed before the body is checked, so it
                                    // closes on both success and failure.
                                    progressDialog.dismiss();
                                    String res = grpmsg2.getData().getString("text").trim();
                                    System.out.println("Response = " + res);
                                    String replyMessage = "";
                                    if (res == null || res.equals("")) {
                                        Toast.makeText(ElectricityActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                    } else {
                                        // Wrapping the body in brackets lets a single JSON object
                                        // be parsed as a one-element array by the same loop style
                                        // used elsewhere.
                                        res="["+res+"]";
                                        try {
                                            JSONArray ja = new JSONArray(res);
                                            // If the array has several elements, replyMessage ends
                                            // up holding the "Message" of the last one.
                                            for (int i = 0; i < ja.length(); i++) {
                                                JSONObject jo = ja.getJSONObject(i);
                                                String status = jo.getString("Status").trim();
                                                replyMessage = jo.getString("Message").trim();
                                            }
                                        } catch (Exception e) {
                                            // On a parse failure the exception text becomes the
                                            // user-visible reply, so the user still gets a dialog
                                            // instead of silence.
                                            replyMessage = e.getMessage();
                                        }
                                        Log.e(TAG, "Message  " + replyMessage);
                                        // The result dialog is opened only for a non-empty
                                        // response; an empty one gets just the toast above.
                                        openResponseDialog(replyMessage);
                                    }
                                }
                            }
                        }
                    };

                };
                t.start();

                // The inputs are cleared right after the request starts, without waiting for the
                // result; their values are already baked into billPayUrl. The customer name and
                // mobile fields are cleared only here.
                et_number.setText("");
                et_customername.setText("");
                et_customernumber.setText("");
                et_amount.setText("");

            }


        }


    }




    /**
     * Fetches plan prices for the operator and, if any category was parsed, opens a full-screen
     * dialog listing them. A tapped price is written into amountField by TansAdapterPlanDTH.
     */
    protected  void getDTHplan(final String url,final EditText amountField) {
        progressDialog3 = AppUtilsCommon.showDialogProgressBarNew(this);
        Thread t = new Thread() {
            // The worker thread stores the raw body in this field, and the Handler reads it from
            // here; the Bundle's "text" entry is always "" in this method.
            String resp = "";
            Message grpresp = Message.obtain();

            public void run() {
                try {
                    grpresp.what = 2;

                    resp = CustomHttpClient.executeHttpPost(url);

                    Bundle b = new Bundle();
                    // The Bundle here carries nothing the Handler uses; only what = 2 and the resp
                    // field matter.
                    b.putString("text", "");
                    grpresp.setData(b);
                } catch (Exception e) {
                    Bundle b = new Bundle();
                    b.putString("text", "");
                    grpresp.setData(b);
                    e.printStackTrace();
                    resp = "";
                }
                grpmessageHandler2.sendMessage(grpresp);
            }

            // Bound to the main Looper for the same reason as in getLast5Trans, because it is
            // created during construction on the calling thread.
            private Handler grpmessageHandler2 = new Handler() {

                @Override
                public void handleMessage(Message grpmsg2) {
                    super.handleMessage(grpmsg2);

                    switch (grpmsg2.what) {
                        case 2:
                        {
                            // Each record can add up to two entries, a "Plan" category and an
                            // "Add-On Pack" category, each holding its list of ModelPlanSubDTH
                            // rows.
                            List<ModelPlanMainDTH> mainplanlist=new ArrayList<>();
                            if (!resp.equalsIgnoreCase("")) {
                                try {
                                    JSONObject jo1 = new JSONObject(resp);
                                    // getString returns the JSON text of "records". Wrapping it in
                                    // brackets turns a single records object into a one-element
                                    // array for the loop below.
                                    String plansDetails = "[" + jo1.getString("records") + "]";
                                    System.out.println("plansDetails==" + plansDetails);
                                    JSONArray japp = new JSONArray(plansDetails);
                                    for (int ii = 0; ii < japp.length(); ii++) {
                                        JSONObject jo = japp.getJSONObject(ii);

                                        // Each category has its own try, so a record missing
                                        // "Plan" can still contribute its "Add-On Pack", and the
                                        // other way round.
                                        try {
                                            List<ModelPlanSubDTH> subplanlist=new ArrayList<>();
                                            String categoryJson = jo.getString("Plan");
                                            System.out.println(""+ii+"==Plan==" + categoryJson);
                                            ModelPlanMainDTH mpm=new ModelPlanMainDTH();
                                            mpm.setCategory("Plan");
                                            JSONArray ja2 = new JSONArray(categoryJson);
                                            for (int i = 0; i < ja2.length(); i++) {
                                                ModelPlanSubDTH mps=new ModelPlanSubDTH();
                                                JSONObject jo2 = ja2.getJSONObject(i);
                                                String rs = jo2.getString("rs").trim();
                                                // "rs" holds a nested JSON object keyed by duration.
                                                // getString returns its text, which is parsed again
                                                // into prices.
                                                JSONObject prices=new JSONObject(rs);

                                                // Each duration is read in its own try, and a
                                                // missing key stores an empty label and price. For
                                                // example, prices {"1 MONTHS":"200","1 YEAR":"2000"}
                                                // fill the 1-month and 1-year slots and leave the 3-
                                                // and 6-month slots empty.
                                                try {
                                                    String mnt1rs = prices.getString("1 MONTHS").trim();
                                                    mps.setMonth1("1 MONTHS");
                                                    mps.setMnt1rs(mnt1rs);
                                                }catch (Exception e){
                                                    // An empty label is the signal that getView uses to
                                                    // hide that duration's cell.
                                                    mps.setMonth1("");
                                                    mps.setMnt1rs("");
                                                }

                                                try {
                                                    String mnt3rs = prices.getString("3 MONTHS").trim();
                                                    mps.setMonth3("3 MONTHS");
                                                    mps.setMnt3rs(mnt3rs);
                                                }catch (Exception e){
                                                    mps.setMonth3("");
                                                    mps.setMnt3rs("");
                                                }

                                                try {
                                                    String mnt6rs = prices.getString("6 MONTHS").trim();
                                                    mps.setMonth6("6 MONTHS");
                                                    mps.setMnt6rs(mnt6rs);
                                                }catch (Exception e){
                                                    mps.setMonth6("");
                                                    mps.setMnt6rs("");
                                                }

                                                try {
                                                    String mnt12rs = prices.getString("1 YEAR").trim();
                                                    mps.setMonth12("1 YEAR");
                                                    mps.setMnt12rs(mnt12rs);
                                                }catch (Exception e){
                                                    mps.setMonth12("");
                                                    mps.setMnt12rs("");
                                                }

                                                // These three keys are required. If one is missing,
                                                // the whole category is dropped for this record,
                                                // including rows already parsed, because the throw
                                                // skips adding mpm.
                                                String desc = jo2.getString("desc").trim();
                                                String plan_name = jo2.getString("plan_name").trim();
                                                String last_update = jo2.getString("last_update").trim();
                                                mps.setDesc(desc);
                                                mps.setPlanname(plan_name);
                                                mps.setLast_update(last_update);
                                                subplanlist.add(mps);
                                            }

                                            // The category is added only after all its rows are
                                            // parsed, so mainplanlist never holds a half-built
                                            // category.
                                            mpm.setPlandetails(subplanlist);
                                            mainplanlist.add(mpm);

                                        } catch (Exception e) {
                                            e.printStackTrace();

                                        }


                                        // Same parsing as the "Plan" block above, for the "Add-On
                                        // Pack" key.
                                        try {
                                            List<ModelPlanSubDTH> subplanlist=new ArrayList<>();
                                            String categoryJson = jo.getString("Add-On Pack");
                                            System.out.println(""+ii+"==Add-On Pack==" + categoryJson);
                                            ModelPlanMainDTH mpm=new ModelPlanMainDTH();
                                            mpm.setCategory("Add-On Pack");
                                            JSONArray ja2 = new JSONArray(categoryJson);
                                            for (int i = 0; i < ja2.length(); i++) {
                                                ModelPlanSubDTH mps=new ModelPlanSubDTH();
                                                JSONObject jo2 = ja2.getJSONObject(i);
                                                String rs = jo2.getString("rs").trim();
                                                JSONObject prices=new JSONObject(rs);

                                                try {
                                                    String mnt1rs = prices.getString("1 MONTHS").trim();
                                                    mps.setMonth1("1 MONTHS");
                                                    mps.setMnt1rs(mnt1rs);
                                                }catch (Exception e){
                                                    mps.setMonth1("");
                                                    mps.setMnt1rs("");
                                                }

                                                try {
                                                    String mnt3rs = prices.getString("3 MONTHS").trim();
                                                    mps.setMonth3("3 MONTHS");
                                                    mps.setMnt3rs(mnt3rs);
                                                }catch (Exception e){
                                                    mps.setMonth3("");
                                                    mps.setMnt3rs("");
                                                }

                                                try {
                                                    String mnt6rs = prices.getString("6 MONTHS").trim();
                                                    mps.setMonth6("6 MONTHS");
                                                    mps.setMnt6rs(mnt6rs);
                                                }catch (Exception e){
                                                    mps.setMonth6("");
                                                    mps.setMnt6rs("");
                                                }

                                                try {
                                                    String mnt12rs = prices.getString("1 YEAR").trim();
                                                    mps.setMonth12("1 YEAR");
                                                    mps.setMnt12rs(mnt12rs);
                                                }catch (Exception e){
                                                    mps.setMonth12("");
                                                    mps.setMnt12rs("");
                                                }

                                                String desc = jo2.getString("desc").trim();
                                                String plan_name = jo2.getString("plan_name").trim();
                                                String last_update = jo2.getString("last_update").trim();
                                                mps.setDesc(desc);
                                                mps.setPlanname(plan_name);
                                                mps.setLast_update(last_update);
                                                subplanlist.add(mps);
                                            }

                                            mpm.setPlandetails(subplanlist);
                                            mainplanlist.add(mpm);

                                        } catch (Exception e) {
                                            e.printStackTrace();

                                        }

                                    }

                                } catch (Exception e) {
                                    // An error outside the per-category blocks, such as an invalid
                                    // body or missing "records", discards everything parsed so far
                                    // and no dialog is opened.
                                    mainplanlist.clear();
                                    e.printStackTrace();
                                    Toast.makeText(ElectricityActivity.this, "Plan Not Available", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                mainplanlist.clear();
                                Toast.makeText(ElectricityActivity.this, "Plan Not Available", Toast.LENGTH_LONG).show();
                            }

                            // Dismissed on every path before deciding whether to show the plan
                            // dialog.
                            progressDialog3.dismiss();
                            // The dialog opens only when at least one category was parsed;
                            // otherwise just a log line is printed, besides any toast above.
                            if (mainplanlist.size()>0) {
                                System.out.println("dialog open=========");
                                final Dialog dialog = new Dialog(ElectricityActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.planlist_maindth);
                                // The layout is set to MATCH_PARENT after setContentView so the
                                // dialog fills the screen.
                                dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                dialog.setCancelable(true);

                                final TextView textViewcategory = dialog.findViewById(R.id.textViewcategory);
                                TextView textViewplan = dialog.findViewById(R.id.textViewplan);
                                TextView textViewaddon = dialog.findViewById(R.id.textViewaddon);
                                final ListView lazyList1 = dialog.findViewById(R.id.lazyList1);

                                // Initially shows the first "Plan" category found. If there is
                                // only an "Add-On Pack", the list starts empty until the add-on
                                // tab is tapped.
                                try {
                                    for (int pi = 0; pi < mainplanlist.size(); pi++) {
                                        // Several records can each add a "Plan" entry; break keeps
                                        // only the first match.
                                        if (mainplanlist.get(pi).getCategory().equalsIgnoreCase("Plan")) {
                                            List<ModelPlanSubDTH> plansub=mainplanlist.get(pi).getPlandetails();
                                            textViewcategory.setText("Plan");
                                            TansAdapterPlanDTH adapter = new TansAdapterPlanDTH(ElectricityActivity.this, plansub,dialog,amountField);
                                            lazyList1.setAdapter(adapter);
                                            adapter.notifyDataSetChanged();
                                            break;
                                        }
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }


                                // Re-selects the first "Plan" category and replaces the list
                                // adapter, so switching tabs rebuilds the rows rather than
                                // filtering them.
                                textViewplan.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        try {
                                            for (int pi = 0; pi < mainplanlist.size(); pi++) {
                                                if (mainplanlist.get(pi).getCategory().equalsIgnoreCase("Plan")) {
                                                    List<ModelPlanSubDTH> plansub=mainplanlist.get(pi).getPlandetails();
                                                    textViewcategory.setText("Plan");
                                                    TansAdapterPlanDTH adapter = new TansAdapterPlanDTH(ElectricityActivity.this, plansub,dialog,amountField);
                                                    lazyList1.setAdapter(adapter);
                                                    adapter.notifyDataSetChanged();
                                                   break;
                                                }
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                });


                                // Shows the first "Add-On Pack" category. If none exists the list
                                // keeps its previous adapter and only the header stays unchanged.
                                textViewaddon.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        try {
                                            for (int pi = 0; pi < mainplanlist.size(); pi++) {
                                                if (mainplanlist.get(pi).getCategory().equalsIgnoreCase("Add-On Pack")) {
                                                    List<ModelPlanSubDTH> plansub=mainplanlist.get(pi).getPlandetails();
                                                    textViewcategory.setText("Add-On Pack");
                                                    TansAdapterPlanDTH adapter = new TansAdapterPlanDTH(ElectricityActivity.this, plansub,dialog,amountField);
                                                    lazyList1.setAdapter(adapter);
                                                    adapter.notifyDataSetChanged();
                                                    break;
                                                }
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                });

                                // Cancelable, so back or an outside tap closes it without changing
                                // the amount.
                                dialog.show();
                            }else {
                                System.out.println("list empty=======");
                            }
                        }
                    }
                }
            };

        };
        t.start();
    }




    /**
     * ListView adapter for one plan category. Each row shows up to four duration and price cells,
     * and tapping one closes the owning dialog and copies that price into amountField.
     */
    public class TansAdapterPlanDTH extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        /**
         * Kept by reference, not copied; it is the list stored in the ModelPlanMainDTH for the
         * chosen category.
         */
        private List<ModelPlanSubDTH> plans;
        private Dialog dialog;
        private EditText amountField;

        public TansAdapterPlanDTH(Context context, List<ModelPlanSubDTH> detaillist, Dialog dialog,EditText amountField) {
            this.context = context;
            this.dialog = dialog;
            this.amountField=amountField;
            plans = detaillist;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        public int getCount() {
            return plans.size();
        }


        /**
         * Returns the position rather than the plan object; getView reads from plans directly.
         */
        public Object getItem(int position) {
            return position;
        }


        public long getItemId(int position) {
            return position;
        }


        /**
         * Reuses convertView when the ListView supplies one, and keeps the looked-up child views
         * in a ViewHolder tag so findViewById runs only when a row is first inflated.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            ViewHolder holder;
            // The duration cells must have their visibility set both ways below. A recycled row
            // may have had a cell hidden for a previous plan.
            if (convertView == null) {
                vi = inflater.inflate(R.layout.dthplanrow, parent, false);
                holder = new ViewHolder();
                holder.text1month = vi.findViewById(R.id.text1month);
                holder.text3month = vi.findViewById(R.id.text3month);
                holder.text6month = vi.findViewById(R.id.text6month);
                holder.text12month = vi.findViewById(R.id.text12month);
                holder.textplanname = vi.findViewById(R.id.textplanname);
                holder.textdesc = vi.findViewById(R.id.textdesc);
                holder.textlastupdate = vi.findViewById(R.id.textlastupdate);


                vi.setTag(holder);
            } else
                holder = (ViewHolder) vi.getTag();


            final ModelPlanSubDTH plan = plans.get(position);
            String mnt1=plan.getMonth1();
            // An empty label means the duration was missing from "rs" and the cell is hidden.
            // Otherwise it shows the label and price on two lines, for example "1 MONTHS\nRs.
            // 200".
            if (mnt1.equalsIgnoreCase("")){
                holder.text1month.setVisibility(View.GONE);
            }else {
                holder.text1month.setVisibility(View.VISIBLE);
                holder.text1month.setText(mnt1+"\nRs. "+plan.getMnt1rs());
            }


            String mnt3=plan.getMonth3();
            if (mnt3.equalsIgnoreCase("")){
                holder.text3month.setVisibility(View.GONE);
            }else {
                holder.text3month.setVisibility(View.VISIBLE);
                holder.text3month.setText(mnt3+"\nRs. "+plan.getMnt3rs());
            }

            String mnt6=plan.getMonth6();
            if (mnt6.equalsIgnoreCase("")){
                holder.text6month.setVisibility(View.GONE);
            }else {
                holder.text6month.setVisibility(View.VISIBLE);
                holder.text6month.setText(mnt6+"\nRs. "+plan.getMnt6rs());
            }


            String mnt12=plan.getMonth12();
            if (mnt12.equalsIgnoreCase("")){
                holder.text12month.setVisibility(View.GONE);
            }else {
                holder.text12month.setVisibility(View.VISIBLE);
                holder.text12month.setText(mnt12+"\nRs. "+plan.getMnt12rs());
            }

            // Concatenating with "" prints "null" instead of throwing if a value is null.
            holder.textplanname.setText(""+plan.getPlanname());
            holder.textdesc.setText(""+plan.getDesc());
            holder.textlastupdate.setText("Updated On : "+plan.getLast_update());

            // Listeners are replaced on every getView call so a recycled cell always refers to the
            // plan at its current position.
            holder.text1month.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                    }catch (Exception e){}

                    // The dialog is closed before the field is set. Setting the field fires
                    // et_amount's TextWatcher, which hides the amount error.
                    amountField.setText(""+plan.getMnt1rs().trim());
                }
            });


            holder.text3month.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                    }catch (Exception e){}

                    amountField.setText(""+plan.getMnt3rs().trim());
                }
            });


            holder.text6month.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                    }catch (Exception e){}

                    amountField.setText(""+plan.getMnt6rs().trim());
                }
            });
            holder.text12month.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                    }catch (Exception e){}

                    amountField.setText(""+plan.getMnt12rs().trim());
                }
            });
            return vi;
        }

        /**
         * Caches the seven TextViews of one dthplanrow layout, stored as the row view's tag.
         */
        public class ViewHolder {
            public TextView text1month;
            public TextView text3month;
            public TextView text6month;
            public TextView text12month;
            public TextView textplanname;
            public TextView textdesc;
            public TextView textlastupdate;
        }
    }



    /**
     * Looks up customer details for the number in et_number and shows them in a full-screen
     * dialog. As a side effect it stores the next recharge date in nextRechargeDate for the
     * payment message.
     */
    protected  void getDTHinfo(final String url,final String op) {
        progressDialog2 = AppUtilsCommon.showDialogProgressBarNew(this);
        Thread t = new Thread() {
            // As in getDTHplan, the body is kept in this field and the Bundle's "text" entry is
            // always "".
            String resp = "";
            Message grpresp = Message.obtain();

            public void run() {
                try {
                    grpresp.what = 2;

                    resp = CustomHttpClient.executeHttpPost(url);

                    System.out.println("oper=="+resp);
                    Bundle b = new Bundle();
                    b.putString("text", "");
                    grpresp.setData(b);
                } catch (Exception e) {
                    Bundle b = new Bundle();
                    b.putString("text", "");
                    grpresp.setData(b);
                    e.printStackTrace();
                    resp = "";
                }
                grpmessageHandler2.sendMessage(grpresp);
            }

            private Handler grpmessageHandler2 = new Handler() {

                @Override
                public void handleMessage(Message grpmsg2) {
                    super.handleMessage(grpmsg2);

                    switch (grpmsg2.what) {
                        case 2:
                        {
                            // Dismissed before parsing, so the spinner closes whether or not the
                            // lookup succeeded.
                            progressDialog2.dismiss();
                            if (!resp.equalsIgnoreCase("")) {
                                try {
                                    JSONObject jo1 = new JSONObject(resp);
                                    // All values come from the "DATA" object. A missing key throws
                                    // and leads to the "Customer Info Not Available" toast.
                                    JSONObject jo = jo1.getJSONObject("DATA");
                                    String tel = jo.getString("VC").trim();
                                    String monthlyRecharge = jo.getString("Monthly").trim();
                                    String balance = jo.getString("Balance").trim();
                                    String customerName = jo.getString("Name").trim();
                                    // Assigned before "Plan" is read, so if "Plan" is missing the
                                    // date is already stored even though the dialog is not shown.
                                    nextRechargeDate = jo.getString("Next Recharge Date").trim();
                                    String planName = jo.getString("Plan").trim();

                                    final Dialog dialog = new Dialog(ElectricityActivity.this);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.dthcustinfodialog);
                                    dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                    dialog.setCancelable(true);

                                    TextView textdthoperator = (TextView) dialog.findViewById(R.id.textdthoperator);
                                    TextView textdthcustname = (TextView) dialog.findViewById(R.id.textdthcustname);
                                    TextView textdthstatus = (TextView) dialog.findViewById(R.id.textdthstatus);
                                    TextView textdthmonthrech = (TextView) dialog.findViewById(R.id.textdthmonthrech);
                                    TextView textdthbalance = (TextView) dialog.findViewById(R.id.textdthbalance);
                                    TextView textdthplan = (TextView) dialog.findViewById(R.id.textdthplan);
                                    TextView textdthnextrech = (TextView) dialog.findViewById(R.id.textdthnextrech);
                                    Button textdthcustclose = (Button) dialog.findViewById(R.id.textdthcustclose);

                                    // The first line combines the "VC" value with the operator
                                    // name passed in, separated by " - ".
                                    textdthoperator.setText(tel + " - " + op);
                                    textdthcustname.setText("Name : " + customerName);
                                    textdthmonthrech.setText("MonthlyRecharge : " + monthlyRecharge);
                                    // Every '-' is removed from the balance, so a value such as
                                    // "-150" is shown as "150".
                                    textdthbalance.setText("Balance : " + balance.replace("-",""));
                                    textdthplan.setText("Plan Name : " + planName);
                                    // The date is shown as received; the '-' to '/' change happens
                                    // only when it goes into the payment message.
                                    textdthnextrech.setText("NextRecharge Date : " + nextRechargeDate);

                                    textdthcustclose.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });

                                    // Shown only if every field parsed, because any earlier throw
                                    // jumps to the catch.
                                    dialog.show();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // The same toast is used for a parse failure and for an empty
                                    // body, so the user cannot tell the two apart.
                                    Toast.makeText(ElectricityActivity.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(ElectricityActivity.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
            };

        };
        t.start();
    }




    /**
     * Shows the server's reply, or the parse error text, in a KAlertDialog whose confirm button
     * closes it with an animation.
     */
    private void openResponseDialog(String res) {

        KAlertDialog pDialog = new KAlertDialog(this)
                .setTitleText("")
                .setContentText(res)
                .setConfirmClickListener(new KAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(KAlertDialog kAlertDialog) {
                        kAlertDialog.dismissWithAnimation();
                    }
                });
        pDialog.show();

        // Clears the amount and number fields again. onClick already cleared them, but the user
        // may have typed into them while the request was running.
        et_amount.setText("");
        et_number.setText("");
    }

    /**
     * super.onBackPressed() already finishes an activity with no fragments on its back stack; the
     * extra finish() also closes it when the super call only pops a fragment.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
