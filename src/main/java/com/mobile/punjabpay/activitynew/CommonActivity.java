/*
 * Runs the bill-payment and recharge screen for one operator chosen before launch, fetches its
 * plans and customer details, posts the recharge and lists today's transactions. onCreate copies
 * the launching Intent's extras into the operator fields, then initComponent binds the views, sets
 * the title and ID hint, routes every tappable view to onClick and starts one of two AsyncTasks
 * that fill the history list. onClick tells views apart by reference and hands off to getDTHplan,
 * getDTHinfo or, after a confirmation dialog, doRequest, whose reply is shown by getInfoDialog.
 * Each of those three starts a worker Thread whose Handler is built while the Thread object is
 * constructed on the main thread, so results are handled on the UI thread. The operator fields,
 * the two input boxes and the progress-dialog fields are shared by all of these paths.
 */
package com.mobile.punjabpay.activitynew;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.mobile.punjabpay.adapter.TransactionAdapter;
import com.mobile.punjabpay.api.CustomHttpClient;
import com.mobile.punjabpay.model.ModelLastTxn;
import com.mobile.punjabpay.model.ModelPlanMainDTH;
import com.mobile.punjabpay.model.ModelPlanSubDTH;
import com.mobile.punjabpay.model.RechargeReportModel;
import com.mobile.punjabpay.prefrence.PrefManager;
import com.mobile.punjabpay.util.AppUtilsCommon;
import com.mobile.punjabpay.util.Apputils;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonActivity extends AppCompatActivity implements OnClickListener {
    /**
     * Log tag for every Log.e call in this class, including those inside the nested tasks and
     * handlers.
     */
    String TAG = "DTHActivity";
    /**
     * Service code from the "flag" extra; initComponent maps "3", "5", "6", "7" and "8" to a
     * screen title and leaves the layout's title for any other value.
     */
    String flag = "";
    /**
     * Operator display name, shown in the header and dialogs and compared case-insensitively
     * against fixed names to pick the customer-ID hint and the length rules in onClick.
     */
    String operatorname = "";
    String operator_roffer = "";
    /**
     * Operator code put in place of <operatorecode> in the recharge URL built by doRequest.
     */
    String operator_plan = "";
    /**
     * Operator key put in place of <operator> in the customer-info URL built in onClick.
     */
    String operator_mplan = "";
    /**
     * Operator key for the plan URL; when it is empty, browsing plans is refused with a toast and
     * no request is made.
     */
    String dthProviderssimpleplan = "";
    /**
     * Image file name appended to Apputils.OPERTOR_PATH for the header, confirmation and result
     * logos.
     */
    String operatorimage;
    private ImageView backarrow, iv_oprator;
    private Button bt_recharge;
    private EditText et_number, et_amount;
    /**
     * MobileNoError reports customer-ID validation failures, MobileNoError1 holds the per-operator
     * ID hint, MobileNoCount shows the typed length, and Amounterror reports an empty amount.
     */
    private TextView MobileNoError, MobileNoError1, MobileNoCount, Amounterror, OperatorError, tv_operator, menutitle;
    /**
     * History panel and recharge form are shown one at a time; the two tab labels switch between
     * them in onClick.
     */
    private RelativeLayout historyView;
    private LinearLayout rechargeView, ll_coming_soon;
    private TextView rechargeViewTab, historyViewTab;
    /**
     * progressDialog belongs to doRequest and progressDialog2 to getDTHinfo; each handler
     * dismisses the one its own request opened, while getDTHplan keeps its progress dialog in a
     * local.
     */
    Dialog progressDialog, progressDialog2, progressDialog3;
    private TextView tv_browse_plan, tv_roffer_plan;
    private RecyclerView recyclerView;
    /**
     * Rebuilt from scratch by whichever history task finishes, then handed to TransactionAdapter.
     */
    private ArrayList<RechargeReportModel> rechargereportlist;
    private List<ModelLastTxn> lastlist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);

        // getStringExtra gives null for an absent key, and that null replaces the field's
        // empty-string default; the catch only swallows exceptions thrown while reading.
        try {
            flag = getIntent().getStringExtra("flag");
            operatorname = getIntent().getStringExtra("operator");
            operatorimage = getIntent().getStringExtra("operatorimage");
            operator_roffer = getIntent().getStringExtra("operator_roffer");
            operator_plan = getIntent().getStringExtra("operator_plan");
            operator_mplan = getIntent().getStringExtra("operator_mplan");
            dthProviderssimpleplan = getIntent().getStringExtra("dthProviderssimpleplan");
            Log.e(TAG, "operatorname  " + operatorname);
            Log.e(TAG, "operator_mplan  " + operator_mplan);
        } catch (Exception e) {
        }
        // Runs after the extras are read because it uses flag, operatorname and operatorimage
        // right away.
        initComponent();
    }

    /**
     * Must run after setContentView, since every findViewById here looks in that layout. It sets
     * up the static parts of the screen, attaches the text watchers and click routing, and finally
     * starts the history download.
     */
    private void initComponent() {

        menutitle = (TextView) findViewById(R.id.menutitle);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        iv_oprator = (ImageView) findViewById(R.id.opImage);
        backarrow = (ImageView) findViewById(R.id.backarrow);
        et_number = (EditText) findViewById(R.id.et_number);
        et_amount = (EditText) findViewById(R.id.et_amount);
        tv_operator = (TextView) findViewById(R.id.title);

        MobileNoError1 = (TextView) findViewById(R.id.MobileNoError1);
        MobileNoCount = (TextView) findViewById(R.id.MobileNoCount);
        MobileNoError = (TextView) findViewById(R.id.MobileNoError);
        OperatorError = (TextView) findViewById(R.id.OperatorError);
        Amounterror = (TextView) findViewById(R.id.Amounterror);
        bt_recharge = (Button) findViewById(R.id.bt_recharge);


        historyView = (RelativeLayout) findViewById(R.id.historyView);
        rechargeView = (LinearLayout) findViewById(R.id.rechargeView);
        ll_coming_soon = (LinearLayout) findViewById(R.id.ll_coming_soon);
        rechargeViewTab = (TextView) findViewById(R.id.rechargeViewTab);
        historyViewTab = (TextView) findViewById(R.id.historyViewTab);

        tv_browse_plan = (TextView) findViewById(R.id.tv_browse_plan);
        tv_roffer_plan = (TextView) findViewById(R.id.tv_roffer_plan);


        // Picasso fetches the logo in the background and puts it into the header image once it
        // loads.
        Picasso.with(CommonActivity.this)
                .load(Apputils.OPERTOR_PATH + operatorimage)
                .into(iv_oprator);
        tv_operator.setText(operatorname);


        // Each recognised flag value maps to one fixed title; the checks are exclusive, so only
        // the first match applies.
        if (flag.equalsIgnoreCase("3")) {
            menutitle.setText("Brodband");
        } else if (flag.equalsIgnoreCase("5")) {
            menutitle.setText("LANDLINE");
        } else if (flag.equalsIgnoreCase("6")) {
            menutitle.setText("ELECTRICITY");
        } else if (flag.equalsIgnoreCase("7")) {
            menutitle.setText("GAS");
        } else if (flag.equalsIgnoreCase("8")) {
            menutitle.setText("INSURANCE");
        }

        // Three recognised operator names get a hint that describes the expected ID format; for
        // any other operator the hint row is removed from the layout.
        if (operatorname.equalsIgnoreCase("Airtel Digital TV")) {
            MobileNoError1.setText("Customer ID starts with 3 and 10 digits long");
        } else if (operatorname.equalsIgnoreCase("Dish TV")) {
            MobileNoError1.setText("Customer ID starts with 0  and 11 digits long");
        } else if (operatorname.equalsIgnoreCase("Tata Sky")) {
            MobileNoError1.setText("Customer ID starts with 1  and 10 digits long");
        } else {
            MobileNoError1.setVisibility(View.GONE);
        }

        //Digit
        et_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Example: after typing "12345" the counter reads "Number Digit- 5". Once the text
                // is longer than 3 characters, any earlier ID error is hidden. Clearing the box
                // hides the counter but leaves the error as it was.
                if (editable.length() > 0) {
                    MobileNoCount.setVisibility(View.VISIBLE);
                    MobileNoCount.setText("Number Digit- " + editable.length());

                    if (editable.length() > 3) {
                        MobileNoError.setVisibility(View.GONE);
                    }

                } else {
                    MobileNoCount.setVisibility(View.GONE);
                }
            }
        });
        et_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The amount error clears as soon as any character is entered; the value itself is
                // not checked here.
                if (editable.length() > 0) {
                    Amounterror.setVisibility(View.GONE);
                }
            }
        });


        // All six views share this activity's onClick, which compares the clicked view against
        // each field to decide what to do.
        bt_recharge.setOnClickListener(this);
        backarrow.setOnClickListener(this);
        rechargeViewTab.setOnClickListener(this);
        historyViewTab.setOnClickListener(this);
        tv_browse_plan.setOnClickListener(this);
        tv_roffer_plan.setOnClickListener(this);

        // A stored user type of "5" selects GetTransactionList5 and any other value selects
        // GetTransactionList. Both build the same report URL and differ only in which keys they
        // read from each entry. Offline, only a toast is shown and no task starts.
        if (PrefManager.getPref(CommonActivity.this, PrefManager.PREF_UN_TYPE).trim().equalsIgnoreCase("5")) {

            if (!Apputils.isNetworkAvailable(CommonActivity.this)) {
                Toast.makeText(CommonActivity.this, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
            } else {
                new GetTransactionList5().execute();
            }
        } else {
            if (!Apputils.isNetworkAvailable(CommonActivity.this)) {
                Toast.makeText(CommonActivity.this, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
            } else {
                new GetTransactionList().execute();
            }
        }

    }

    /**
     * The checks are separate if-blocks, not else-if, so each is tested in turn; because a view
     * matches only its own field, a click triggers exactly one action.
     */
    @Override
    public void onClick(View view) {
        // Customer-info lookup. The ID length is checked against the operator name. For example,
        // the rule that accepts 6 to 9 characters rejects 5 and 10 and lets 6 through 9 pass.
        // Operators with no rule skip the length check and go straight to the request.
        if (view == tv_roffer_plan) {
            String mob = et_number.getText().toString().trim();
            // An empty operator name stops the lookup before any request and shows the message
            // under the ID field.
            if (operatorname.equalsIgnoreCase("")) {
                MobileNoError.setVisibility(View.VISIBLE);
                MobileNoError.setText("Customer Info Not Available");
                return;
            } else {
                if (operatorname.equalsIgnoreCase("Airtel Digital TV")) {
                    if (mob.length() != 10) {
                        MobileNoError.setVisibility(View.VISIBLE);
                        MobileNoError.setText("Please enter 10 digit Number.");
                        return;
                    }
                } else if (operatorname.equalsIgnoreCase("Dish TV")) {
                    if (mob.length() != 11) {
                        MobileNoError.setVisibility(View.VISIBLE);
                        MobileNoError.setText("Please enter 11 digit Number.");
                        return;
                    }
                } else if (operatorname.equalsIgnoreCase("Tata Sky")) {
                    if (mob.length() != 10) {
                        MobileNoError.setVisibility(View.VISIBLE);
                        MobileNoError.setText("Please enter 10 digit Number.");
                        return;
                    }
                } else if (operatorname.equalsIgnoreCase("Videocon D2H")) {
                    if (mob.length() <= 5 || mob.length() >= 10) {
                        MobileNoError.setVisibility(View.VISIBLE);
                        MobileNoError.setText("Please enter 6 to 9 digit Number.");
                        return;
                    }
                } else if (operatorname.equalsIgnoreCase("Sun Direct")) {
                    if (mob.length() != 11) {
                        MobileNoError.setVisibility(View.VISIBLE);
                        MobileNoError.setText("Please enter 11 digit Number.");
                        return;
                    }
                }
                // replaceAll treats the placeholder as a regex and the encoded value as a
                // replacement string; URLEncoder output holds no $ or \, so the value is inserted
                // literally.
                String urloperator = Apputils.GETDTHINFO.replaceAll("<mobile>", URLEncoder.encode(mob));
                urloperator = urloperator.replaceAll("<operator>", URLEncoder.encode(operator_mplan));
                getDTHinfo(urloperator, operatorname);
            }
        }
        // Plan browsing passes et_amount along so that a price tapped in the plan list is written
        // straight into the amount field.
        if (view == tv_browse_plan) {
            if (dthProviderssimpleplan.equalsIgnoreCase("")) {
                Toast.makeText(CommonActivity.this, "DTH Plans Not Available For " + operatorname, Toast.LENGTH_LONG).show();
                return;
            } else {
                String urloperator = Apputils.GETDTHPLANS.replaceAll("<operator>", URLEncoder.encode(dthProviderssimpleplan));
                getDTHplan(urloperator, et_amount);
            }
        }


        // Switching tabs swaps the visibility of the two panels and the accent and grey
        // backgrounds of the two labels.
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

        if (view == backarrow) {
            finish();
        }

        // The recharge button checks only that the ID has at least 5 characters and the amount is
        // non-empty; the per-operator length rules apply only to the customer-info lookup. Both
        // checks must pass before the confirmation dialog opens.
        if (view == bt_recharge) {

            if (et_number.getText().length() < 5) {
                MobileNoError.setVisibility(View.VISIBLE);
                MobileNoError.setText("Enter Valid CustomerID");
            } else if (et_amount.getText().length() <= 0) {
                Amounterror.setVisibility(View.VISIBLE);
                Amounterror.setText("Enter Valid Amount");
            } else {
                // The confirmation dialog shows the logo, amount, operator and number exactly as
                // entered; cancel only closes it, and the request starts only from ok.
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_recharge_confiorm);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog.setCancelable(true);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                dialog.show();

                ImageView logo = dialog.findViewById(R.id.logo);
                TextView amount = dialog.findViewById(R.id.amount);
                TextView operator = dialog.findViewById(R.id.operator);
                TextView number = dialog.findViewById(R.id.number);
                TextView ok = dialog.findViewById(R.id.ok);
                TextView cancel = dialog.findViewById(R.id.cancel);

                Picasso.with(CommonActivity.this)
                        .load(Apputils.OPERTOR_PATH + operatorimage)
                        .into(logo);
                amount.setText("Rs : " + et_amount.getText());
                operator.setText(operatorname);
                number.setText(et_number.getText());

                cancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                ok.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Exceptions thrown while setting up the request are only printed; the
                        // dialog is already closed by then.
                        try {
                            doRequest();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Opens the progress dialog, builds the recharge URL on a worker thread from the stored login
     * mobile number and PIN plus the current inputs, and posts it. The reply text is sent to a
     * Handler on the main thread, which shows the result dialog and closes the progress dialog.
     */
    private void doRequest() throws Exception {
        progressDialog = AppUtilsCommon.showDialogProgressBarNew(CommonActivity.this);
        Thread grpmythread2 = new Thread() {
            public void run() {

                // Stays "" when building or posting the request throws, so the handler still gets
                // a message and the result dialog then shows FAILURE.
                String grptext = "";
                try {
                    String parameter = Apputils.rechargeurl;
                    parameter = parameter.replaceAll("<username>", URLEncoder.encode(PrefManager.getPref(CommonActivity.this, PrefManager.RECHARGE_REQUEST_MOBILENO), "UTF-8"));
                    parameter = parameter.replaceAll("<password>", URLEncoder.encode(PrefManager.getPref(CommonActivity.this, PrefManager.RECHARGE_REQUEST_PIN), "UTF-8"));
                    parameter = parameter.replaceAll("<mobile>", URLEncoder.encode(et_number.getText().toString().trim(), "UTF-8"));
                    parameter = parameter.replaceAll("<operatorecode>", URLEncoder.encode(operator_plan, "UTF-8"));
                    parameter = parameter.replaceAll("<amount>", URLEncoder.encode(et_amount.getText().toString().trim(), "UTF-8"));

                    grptext = CustomHttpClient.executeHttpPost(parameter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The message is built after the try/catch, so the UI gets a reply even when the
                // post fails, and the progress dialog is dismissed in every case.
                Message grpresp = Message.obtain();
                grpresp.what = 2;
                Bundle b = new Bundle();
                b.putString("text", grptext);
                grpresp.setData(b);

                grpmessageHandler2.sendMessage(grpresp);
            }

            // Built as a field while the Thread subclass is constructed, which happens on the
            // thread that called doRequest, here the main thread, so handleMessage can touch
            // views.
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message grpmsg2) {
                    super.handleMessage(grpmsg2);

                    if (grpmsg2.what == 2) {
                        try {
                            String grpsms = grpmsg2.getData().getString("text").trim();
                            Log.e(TAG, "grpsms   " + grpsms);
                            // The text is trimmed before parsing, so trailing whitespace does not
                            // end up in the last comma-separated field shown as the transaction
                            // ID.
                            getInfoDialog("" + grpsms);
                        } catch (Exception e) {
                            Log.e(TAG, "grpsms   Exception" + e);
                            Toast.makeText(CommonActivity.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        // Outside the try, so the progress dialog closes even when building the
                        // result dialog throws and only a toast is shown.
                        progressDialog.dismiss();
                    }
                }

            };
        };
        grpmythread2.start();
    }

    /**
     * Shows the recharge result from a comma-separated reply: the second field is the status and,
     * on SUCCESS, the fourth is the transaction ID. Example: a four-field reply whose second field
     * is SUCCESS shows that status and "TX ID : " followed by the fourth field. The amount line
     * uses whatever et_amount holds when the dialog opens.
     */
    private void getInfoDialog(final String message) {
        final Dialog dialog = new Dialog(CommonActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog1);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView textmsg = (TextView) dialog.findViewById(R.id.textViewmsg1);

        TextView input_amountdialog = (TextView) dialog.findViewById(R.id.input_amount);
        TextView input_opdialog = (TextView) dialog.findViewById(R.id.input_opdialog);
        TextView input_status = (TextView) dialog.findViewById(R.id.input_status);
        ImageView icondialog = (ImageView) dialog.findViewById(R.id.icondialog);

        Picasso.with(CommonActivity.this)
                .load(Apputils.OPERTOR_PATH + operatorimage)
                .into(icondialog);

        input_opdialog.setText(operatorname);
        String[] separated = message.split(",");
        // A reply with no comma splits into a single field, so the status falls back to FAILURE.
        String Status = separated.length > 1 ? separated[1] : "FAILURE";
        Log.e(TAG, "Status   " + Status);
        input_status.setText(Status);
        input_amountdialog.setText("Rs. : " + et_amount.getText().toString());

        if (Status.equalsIgnoreCase("SUCCESS")) {
            // A SUCCESS reply with fewer than four fields still shows the "TX ID : " prefix,
            // followed by an empty ID.
            String txid = separated.length > 3 ? separated[3] : "";
            textmsg.setText("TX ID : " + txid);
        }

        textmsg.setMovementMethod(new ScrollingMovementMethod());
        // The dialog cannot be cancelled, so it closes only through its two buttons; OK also
        // clears both inputs for the next recharge, while cancel keeps them for a retry.
        dialog.setCancelable(false);
        Button buttonOK = (Button) dialog.findViewById(R.id.BTN_OK1);

        buttonOK.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();

                et_amount.setText("");
                et_number.setText("");

            }
        });
        Button buttonCancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);

        buttonCancel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Downloads the operator's plan catalogue on a worker thread and, on the main thread, turns it
     * into "Plan" and "Add-On Pack" categories shown in a full-screen dialog with one tab per
     * category. The response goes through the Thread's resp field rather than the message bundle:
     * run writes resp before sending the message, and the handler reads it afterwards.
     */
    protected void getDTHplan(final String url, final EditText amountField) {
        final Dialog progressDialog = AppUtilsCommon.showDialogProgressBarNew(CommonActivity.this);
        Thread grpmythread2 = new Thread() {
            String resp = "";
            private Message grpresp = Message.obtain();

            public void run() {
                try {
                    grpresp.what = 2;
                    resp = CustomHttpClient.executeHttpPost(url);
                    Bundle b = new Bundle();
                    b.putString("text", "");
                    grpresp.setData(b);
                } catch (Exception e) {
                    Bundle b = new Bundle();
                    b.putString("text", "");
                    grpresp.setData(b);
                    e.printStackTrace();
                    // A failed post leaves resp empty, which the handler reports as "Plan Not
                    // Available".
                    resp = "";
                }
                grpmessageHandler2.sendMessage(grpresp);
            }

            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message grpmsg2) {
                    super.handleMessage(grpmsg2);
                    if (grpmsg2.what == 2) {


                        List<ModelPlanMainDTH> mainplanlist = new ArrayList<>();
                        // The "records" value is wrapped in brackets so that a single object
                        // becomes a one-element array. For example, {"Plan":[...],"Add-On
                        // Pack":[...]} becomes [{...}] and the loop runs once. Any error outside
                        // the per-category blocks clears the list and shows a toast.
                        if (!resp.equalsIgnoreCase("")) {
                            try {
                                JSONObject jo1 = new JSONObject(resp);
                                String plansDetails = jo1.getString("records");
                                plansDetails = "[" + plansDetails + "]";
                                System.out.println("plansDetails==" + plansDetails);
                                JSONArray japp = new JSONArray(plansDetails);

                                for (int i = 0; i < japp.length(); i++) {
                                    JSONObject jo = japp.getJSONObject(i);
                                    // Each category is parsed in its own try, so a missing or bad
                                    // "Plan" section does not stop "Add-On Pack" from loading. mpm
                                    // is added only after all of its entries parse, so one bad
                                    // entry drops the whole category.
                                    try {
                                        List<ModelPlanSubDTH> subplanlist = new ArrayList<>();
                                        //plan section
                                        String categoryJson = jo.getString("Plan");
                                        System.out.println(i + "==Plan==" + categoryJson);
                                        ModelPlanMainDTH mpm = new ModelPlanMainDTH();
                                        mpm.setCategory("Plan");

                                        JSONArray ja2 = new JSONArray(categoryJson);
                                        for (int j = 0; j < ja2.length(); j++) {
                                            ModelPlanSubDTH mps = new ModelPlanSubDTH();
                                            JSONObject jo2 = ja2.getJSONObject(j);

                                            // "rs" is read as text and parsed again as an object
                                            // whose keys are durations. getString on a nested
                                            // object returns its JSON text, so either form parses.
                                            String rs = jo2.getString("rs").trim();
                                            JSONObject prices = new JSONObject(rs);
                                            // Each duration that is missing sets both its label
                                            // and its price to ""; the adapter hides a cell whose
                                            // label is empty.
                                            try {
                                                String mnt1rs = prices.getString("1 MONTHS").trim();
                                                mps.setMonth1("1 MONTHS");
                                                mps.setMnt1rs(mnt1rs);
                                            } catch (Exception e) {
                                                mps.setMonth1("");
                                                mps.setMnt1rs("");
                                            }
                                            try {
                                                String mnt1rs = prices.getString("3 MONTHS").trim();
                                                mps.setMonth3("3 MONTHS");
                                                mps.setMnt3rs(mnt1rs);
                                            } catch (Exception e) {
                                                mps.setMonth3("");
                                                mps.setMnt3rs("");
                                            }
                                            try {
                                                String mnt1rs = prices.getString("6 MONTHS").trim();
                                                mps.setMonth6("6 MONTHS");
                                                mps.setMnt6rs(mnt1rs);
                                            } catch (Exception e) {
                                                mps.setMonth6("");
                                                mps.setMnt6rs("");
                                            }

                                            try {
                                                String mnt1rs = prices.getString("1 YEAR").trim();
                                                mps.setMonth12("1 YEAR");
                                                mps.setMnt12rs(mnt1rs);
                                            } catch (Exception e) {
                                                mps.setMonth12("");
                                                mps.setMnt12rs("");
                                            }


                                            // These three keys are required; if any entry lacks
                                            // one, the exception throws away this whole category.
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
                                    // Same parsing as the Plan block, using the "Add-On Pack" key
                                    // and category name.
                                    try {
                                        List<ModelPlanSubDTH> subplanlist = new ArrayList<>();
                                        //Add-On Pack section
                                        String categoryJson = jo.getString("Add-On Pack");
                                        System.out.println(i + "==Add-On Pack==" + categoryJson);
                                        ModelPlanMainDTH mpm = new ModelPlanMainDTH();
                                        mpm.setCategory("Add-On Pack");

                                        JSONArray ja2 = new JSONArray(categoryJson);
                                        for (int j = 0; j < ja2.length(); j++) {
                                            ModelPlanSubDTH mps = new ModelPlanSubDTH();
                                            JSONObject jo2 = ja2.getJSONObject(j);

                                            String rs = jo2.getString("rs").trim();
                                            JSONObject prices = new JSONObject(rs);
                                            try {
                                                String mnt1rs = prices.getString("1 MONTHS").trim();
                                                mps.setMonth1("1 MONTHS");
                                                mps.setMnt1rs(mnt1rs);
                                            } catch (Exception e) {
                                                mps.setMonth1("");
                                                mps.setMnt1rs("");
                                            }
                                            try {
                                                String mnt1rs = prices.getString("3 MONTHS").trim();
                                                mps.setMonth3("3 MONTHS");
                                                mps.setMnt3rs(mnt1rs);
                                            } catch (Exception e) {
                                                mps.setMonth3("");
                                                mps.setMnt3rs("");
                                            }
                                            try {
                                                String mnt1rs = prices.getString("6 MONTHS").trim();
                                                mps.setMonth6("6 MONTHS");
                                                mps.setMnt6rs(mnt1rs);
                                            } catch (Exception e) {
                                                mps.setMonth6("");
                                                mps.setMnt6rs("");
                                            }

                                            try {
                                                String mnt1rs = prices.getString("1 YEAR").trim();
                                                mps.setMonth12("1 YEAR");
                                                mps.setMnt12rs(mnt1rs);
                                            } catch (Exception e) {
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
                                // A parse failure outside the category blocks discards anything
                                // already collected, so no dialog opens, only the toast.
                                mainplanlist.clear();
                                e.printStackTrace();
                                Toast.makeText(CommonActivity.this, "Plan Not Available", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            mainplanlist.clear();
                            Toast.makeText(CommonActivity.this, "Plan Not Available", Toast.LENGTH_LONG).show();

                        }


                        // Dismissed before the size check, so the progress dialog closes whether
                        // or not any plans were parsed.
                        progressDialog.dismiss();


                        // The dialog opens only if at least one category was parsed. It starts on
                        // "Plan"; when only the add-on category parsed, the list stays empty until
                        // its tab is tapped.
                        if (mainplanlist.size() > 0) {
                            System.out.println("dialog open=========");
                            final Dialog dialog = new Dialog(CommonActivity.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.planlist_maindth);
                            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                            dialog.setCancelable(true);

                            TextView textViewcategory = dialog.findViewById(R.id.textViewcategory);
                            TextView textViewplan = dialog.findViewById(R.id.textViewplan);
                            TextView textViewaddon = dialog.findViewById(R.id.textViewaddon);
                            final ListView lazyList1 = dialog.findViewById(R.id.lazyList1);
                            // Finds the first "Plan" category and shows it; break keeps a later
                            // duplicate from replacing it.
                            for (int i = 0; i < mainplanlist.size(); i++) {
                                try {

                                    if (mainplanlist.get(i).getCategory().equalsIgnoreCase("Plan")) {
                                        List<ModelPlanSubDTH> plansub = mainplanlist.get(i).getPlandetails();
                                        textViewcategory.setText("Plan");
                                        TansAdapterPlanDTH adapter = new TansAdapterPlanDTH(CommonActivity.this,
                                                plansub, dialog, amountField);
                                        lazyList1.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();
                                        break;
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }
                            }
                            // Each tab tap builds a new adapter for the first category with that
                            // name; if none exists, the list and heading stay as they were.
                            textViewplan.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        for (int i = 0; i < mainplanlist.size(); i++) {
                                            if (mainplanlist.get(i).getCategory().equalsIgnoreCase("Plan")) {
                                                List<ModelPlanSubDTH> plansub = mainplanlist.get(i).getPlandetails();
                                                textViewcategory.setText("Plan");
                                                TansAdapterPlanDTH adapter = new TansAdapterPlanDTH(CommonActivity.this,
                                                        plansub, dialog, amountField);
                                                lazyList1.setAdapter(adapter);
                                                adapter.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            textViewaddon.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        for (int i = 0; i < mainplanlist.size(); i++) {
                                            if (mainplanlist.get(i).getCategory().equalsIgnoreCase("Add-On Pack")) {
                                                List<ModelPlanSubDTH> plansub = mainplanlist.get(i).getPlandetails();
                                                textViewcategory.setText("Add-On Pack");
                                                TansAdapterPlanDTH adapter = new TansAdapterPlanDTH(CommonActivity.this,
                                                        plansub, dialog, amountField);
                                                lazyList1.setAdapter(adapter);
                                                adapter.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            dialog.show();
                        } else {
                            System.out.println("list empty=======");
                        }
                    }
                }

            };
        };
        grpmythread2.start();
    }

    /**
     * Looks up customer details for the typed ID on a worker thread and shows them in a
     * full-screen dialog. As in getDTHplan, the response goes through resp: a failed post, an
     * empty reply or any missing key ends in the "Customer Info Not Available" toast.
     */
    protected void getDTHinfo(final String url, final String op) {
        progressDialog2 = AppUtilsCommon.showDialogProgressBarNew(CommonActivity.this);
        Thread grpmythread2 = new Thread() {
            String resp = "";
            private Message grpresp = Message.obtain();

            public void run() {
                try {
                    grpresp.what = 2;
                    resp = CustomHttpClient.executeHttpPost(url);
                    System.out.println("oper==" + resp);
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
                    if (grpmsg2.what == 2) {
                        // Dismissed first, so the progress dialog closes on the success,
                        // parse-failure and empty-reply paths alike.
                        progressDialog2.dismiss();
                        if (!resp.equalsIgnoreCase("")) {
                            try {
                                JSONObject j = new JSONObject(resp);

                                String tel = j.getString("tel").trim();
                                // Only the first record is used; an empty "records" array throws
                                // and leads to the toast.
                                JSONObject jo = j.getJSONArray("records").getJSONObject(0);

                                String monthlyRecharge = jo.getString("MonthlyRecharge").trim();
                                String balance = jo.getString("Balance").trim();
                                String customerName = jo.getString("customerName").trim();
                                String nextRechargeDate = jo.getString("NextRechargeDate").trim();
                                String planName = jo.getString("planname").trim();
                                final Dialog dialog = new Dialog(CommonActivity.this);

                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dthcustinfodialog);
                                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                                dialog.setCancelable(true);
                                TextView textdthoperator = (TextView) dialog.findViewById(R.id.textdthoperator);
                                TextView textdthcustname = (TextView) dialog.findViewById(R.id.textdthcustname);
                                TextView textdthstatus = (TextView) dialog.findViewById(R.id.textdthstatus);
                                TextView textdthmonthrech = (TextView) dialog.findViewById(R.id.textdthmonthrech);
                                TextView textdthbalance = (TextView) dialog.findViewById(R.id.textdthbalance);
                                TextView textdthplan = (TextView) dialog.findViewById(R.id.textdthplan);
                                TextView textdthnextrech = (TextView) dialog.findViewById(R.id.textdthnextrech);
                                Button textdthcustclose = (Button) dialog.findViewById(R.id.textdthcustclose);

                                textdthoperator.setText(tel + " - " + op);
                                textdthcustname.setText("Name : " + customerName);
                                textdthmonthrech.setText("MonthlyRecharge : " + monthlyRecharge);
                                // Every minus sign is removed from the balance before it is shown,
                                // so "-250" is displayed as "250".
                                textdthbalance.setText("Balance : " + balance.replace("-", ""));

                                textdthplan.setText("Plan Name : " + planName);
                                textdthnextrech.setText("NextRecharge Date : " + nextRechargeDate);

                                textdthcustclose.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });

                                dialog.show();

                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(CommonActivity.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();
                            }
                        } else {

                            Toast.makeText(CommonActivity.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();

                        }
                    }
                }

            };
        };
        grpmythread2.start();
    }

    /**
     * ListView adapter for one plan category. Each row shows the name, description, update time
     * and up to four duration prices. Tapping a price closes the plan dialog and writes that price
     * into amountField, which getDTHplan sets to et_amount. getItem and getItemId both return the
     * position itself.
     */
    public class TansAdapterPlanDTH extends BaseAdapter {
        private Context context;
        private List<ModelPlanSubDTH> plans;
        private LayoutInflater inflater;
        private Dialog dialog;
        private EditText amountField;

        public TansAdapterPlanDTH(Context context, List<ModelPlanSubDTH> detaillist, Dialog dialog
                , EditText amountField) {
            this.context = context;
            this.dialog = dialog;
            this.amountField = amountField;
            // The adapter keeps the caller's list as its data, so getCount and getView read
            // whatever that list holds.
            plans = detaillist;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return plans.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            final ViewHolder holder;
            // Rows are inflated only when there is no view to recycle; recycled rows reuse the
            // ViewHolder stored in their tag.
            if (convertView == null) {
                vi = inflater.inflate(R.layout.dthplanrow, parent, false);
                holder = new ViewHolder();

                holder.text1month = (TextView) vi.findViewById(R.id.text1month);
                holder.text3month = (TextView) vi.findViewById(R.id.text3month);
                holder.text6month = (TextView) vi.findViewById(R.id.text6month);
                holder.text12month = (TextView) vi.findViewById(R.id.text12month);

                holder.textplanname = (TextView) vi.findViewById(R.id.textplanname);
                holder.textdesc = (TextView) vi.findViewById(R.id.textdesc);
                holder.textlastupdate = (TextView) vi.findViewById(R.id.textlastupdate);

                vi.setTag(holder);
            } else {
                holder = (ViewHolder) vi.getTag();
            }

            final ModelPlanSubDTH plan = plans.get(position);

            // Visibility is set both ways, because a recycled row may carry a cell that an earlier
            // plan had hidden.
            String mnt1 = plan.getMonth1();
            if (mnt1.equalsIgnoreCase("")) {
                holder.text1month.setVisibility(View.GONE);
            } else {
                holder.text1month.setVisibility(View.VISIBLE);
                holder.text1month.setText(mnt1 + "\nRs. " + plan.getMnt1rs());
            }

            String mnt3 = plan.getMonth3();
            if (mnt3.equalsIgnoreCase("")) {
                holder.text3month.setVisibility(View.GONE);
            } else {
                holder.text3month.setVisibility(View.VISIBLE);
                holder.text3month.setText(mnt3 + "\nRs. " + plan.getMnt3rs());
            }

            String mnt6 = plan.getMonth6();
            if (mnt6.equalsIgnoreCase("")) {
                holder.text6month.setVisibility(View.GONE);
            } else {
                holder.text6month.setVisibility(View.VISIBLE);
                holder.text6month.setText(mnt6 + "\nRs. " + plan.getMnt6rs());
            }

            String mnt12 = plan.getMonth12();
            if (mnt12.equalsIgnoreCase("")) {
                holder.text12month.setVisibility(View.GONE);
            } else {
                holder.text12month.setVisibility(View.VISIBLE);
                holder.text12month.setText(mnt12 + "\nRs. " + plan.getMnt12rs());
            }

            // The "" prefix turns a null value into the text "null" rather than passing null to
            // setText.
            holder.textplanname.setText("" + plan.getPlanname());
            holder.textdesc.setText("" + plan.getDesc());
            holder.textlastupdate.setText("Updated On : " + plan.getLast_update());


            // Listeners are set again on every bind so that each one captures the plan for the
            // row's current position, not the plan of a row this view showed before.
            holder.text1month.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // A failure while closing the dialog is ignored, so the amount is still
                    // written.
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                    }
                    // The price is trimmed before it is set, so " 299 " becomes "299" in the
                    // amount field.
                    amountField.setText("" + plan.getMnt1rs().trim());
                }
            });
            // Same as the 1-month cell, using the 3-month price.
            holder.text3month.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                    }
                    amountField.setText("" + plan.getMnt3rs().trim());
                }
            });
            // Same as the 1-month cell, using the 6-month price.
            holder.text6month.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                    }
                    amountField.setText("" + plan.getMnt6rs().trim());
                }
            });
            // Same as the 1-month cell, using the yearly price.
            holder.text12month.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                    }
                    amountField.setText("" + plan.getMnt12rs().trim());
                }
            });

            return vi;
        }

        /**
         * Holds the seven row views found once per inflated row, so recycled rows skip the
         * findViewById calls.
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
     * Shows the message in a KAlertDialog whose confirm button closes it with an animation. The
     * inputs are cleared as soon as the dialog is shown, not when it is confirmed.
     */
    private void openResponseDialog(String message) {
        new KAlertDialog(CommonActivity.this)
                .setTitleText("")
                .setContentText(message)
                .setConfirmClickListener(new KAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(KAlertDialog kAlertDialog) {
                        kAlertDialog.dismissWithAnimation();

                    }
                }).show();

        et_amount.setText("");
        et_number.setText("");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Downloads today's transaction report and shows it in the history list. doInBackground
     * returns the raw body or null, and onPostExecute parses it on the main thread.
     */
    private class GetTransactionList extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            // These two need to be declared outside the try/catch
            // so that they can be closed in the finally block.
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            // Will contain the raw JSON response as a string.
            String response = null;


            try {


                //日期
                Date c = Calendar.getInstance().getTime();
                // The same date goes into both <from> and <to>, so the report covers only the
                // current day on the device's clock. For example, it yields "05-03-2024" for both
                // ends of the range.
                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                String formattedDate = df.format(c);

                // String.replace swaps the literal placeholders. Only the PIN is URL-encoded; the
                // mobile number and user type are inserted as stored.
                final String transaction_list_url = Apputils.rechargereporturl
                        .replace("<username>", PrefManager.getPref(CommonActivity.this, PrefManager.RECHARGE_REQUEST_MOBILENO))
                        .replace("<password>", URLEncoder.encode(PrefManager.getPref(CommonActivity.this, PrefManager.RECHARGE_REQUEST_PIN)))
                        .replace("<utype>", PrefManager.getPref(CommonActivity.this, PrefManager.PREF_UN_TYPE))
                        .replace("<from>", formattedDate)
                        .replace("<to>", formattedDate);





                URL url = new URL(transaction_list_url);

                urlConnection = CustomHttpClient.post(url);
                urlConnection.connect();

                // Read the input stream into a String
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                // A null stream, an empty body or an IOException all return null, which
                // onPostExecute turns into the network-error toast.
                if (inputStream == null) {
                    // Nothing to do.
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                while ((line = reader.readLine()) != null) {
                    // Since it's JSON, adding a newline isn't necessary (it won't affect parsing)
                    // But it does make debugging a *lot* easier if you print out the completed
                    // buffer for debugging.
                    buffer.append(line);
                    buffer.append("\n");
                }

                if (buffer.length() == 0) {
                    // Stream was empty.  No point in parsing.
                    return null;
                }
                response = buffer.toString();
            } catch (IOException e) {
                return null;
            } finally {
                // Runs on every exit, including the early returns, so the connection is closed and
                // the reader released.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException e) {
                    }
                }
            }

            return response;

        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            Log.e(TAG, "res   " + res);
            // The body must be a top-level JSON array, and each entry must carry all eleven keys
            // read below. A JSONException stops the loop, but entries parsed before it are kept
            // and still shown.
            if (res == null) {
                Toast.makeText(CommonActivity.this, "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    rechargereportlist = new ArrayList<>();
                    rechargereportlist.clear();

                    JSONArray jsonArray = new JSONArray(res);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        RechargeReportModel rechargeReportModel = new RechargeReportModel();

                        rechargeReportModel.setTxid(jsonObject.getString("Txid"));
                        rechargeReportModel.setDate(jsonObject.getString("Date"));
                        rechargeReportModel.setMobile(jsonObject.getString("Mobile"));
                        rechargeReportModel.setService(jsonObject.getString("Service"));
                        rechargeReportModel.setType(jsonObject.getString("Type"));
                        rechargeReportModel.setOperatorID(jsonObject.getString("Operator ID"));
                        rechargeReportModel.setStatus(jsonObject.getString("Status"));
                        rechargeReportModel.setAmount(jsonObject.getString("Amount"));
                        rechargeReportModel.setUser(jsonObject.getString("User"));
                        rechargeReportModel.setMessage(jsonObject.getString("Message"));
                        rechargeReportModel.setImg(jsonObject.getString("Logo"));

                        rechargereportlist.add(rechargeReportModel);
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "JSONException  " + e);
                    e.printStackTrace();
                }

                // The placeholder is hidden only when at least one entry parsed; an empty or
                // unparseable report leaves it visible and the list unset.
                if (rechargereportlist.size() > 0) {
                    ll_coming_soon.setVisibility(View.GONE);
                    recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                    recyclerView.setAdapter(new TransactionAdapter(CommonActivity.this, rechargereportlist));
                    recyclerView.setNestedScrollingEnabled(false);
                }
            }
        }

    }

    /**
     * Same request and flow as GetTransactionList, but it does not read the "User" key, so entries
     * without one still parse; each entry needs the other ten keys.
     */
    private class GetTransactionList5 extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            // These two need to be declared outside the try/catch
            // so that they can be closed in the finally block.
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            // Will contain the raw JSON response as a string.
            String response = null;


            try {


                //日期
                Date c = Calendar.getInstance().getTime();
                // Same single-day range as GetTransactionList: today's date formatted as
                // dd-MM-yyyy fills both <from> and <to>.
                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                String formattedDate = df.format(c);

                final String transaction_list_url = Apputils.rechargereporturl
                        .replace("<username>", PrefManager.getPref(CommonActivity.this, PrefManager.RECHARGE_REQUEST_MOBILENO))
                        .replace("<password>", URLEncoder.encode(PrefManager.getPref(CommonActivity.this, PrefManager.RECHARGE_REQUEST_PIN)))
                        .replace("<utype>", PrefManager.getPref(CommonActivity.this, PrefManager.PREF_UN_TYPE))
                        .replace("<from>", formattedDate)
                        .replace("<to>", formattedDate);


                URL url = new URL(transaction_list_url);

                urlConnection = CustomHttpClient.post(url);
                urlConnection.connect();

                // Read the input stream into a String
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                // As in GetTransactionList, a null stream, an empty body or an IOException ends in
                // null and the network-error toast.
                if (inputStream == null) {
                    // Nothing to do.
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                while ((line = reader.readLine()) != null) {
                    // Since it's JSON, adding a newline isn't necessary (it won't affect parsing)
                    // But it does make debugging a *lot* easier if you print out the completed
                    // buffer for debugging.
                    buffer.append(line);
                    buffer.append("\n");
                }

                if (buffer.length() == 0) {
                    // Stream was empty.  No point in parsing.
                    return null;
                }
                response = buffer.toString();
            } catch (IOException e) {
                return null;
            } finally {
                // Disconnects and closes the reader on every exit, early returns included.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException e) {
                    }
                }
            }

            return response;

        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            Log.e(TAG, "res   " + res);
            // Parses the array the same way as GetTransactionList without the User field; a
            // JSONException keeps the entries read before it.
            if (res == null) {
                Toast.makeText(CommonActivity.this, "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    rechargereportlist = new ArrayList<>();
                    rechargereportlist.clear();

                    JSONArray jsonArray = new JSONArray(res);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        RechargeReportModel rechargeReportModel = new RechargeReportModel();

                        rechargeReportModel.setTxid(jsonObject.getString("Txid"));
                        rechargeReportModel.setDate(jsonObject.getString("Date"));
                        rechargeReportModel.setMobile(jsonObject.getString("Mobile"));
                        rechargeReportModel.setService(jsonObject.getString("Service"));
                        rechargeReportModel.setType(jsonObject.getString("Type"));
                        rechargeReportModel.setOperatorID(jsonObject.getString("Operator ID"));
                        rechargeReportModel.setStatus(jsonObject.getString("Status"));
                        rechargeReportModel.setAmount(jsonObject.getString("Amount"));
                        rechargeReportModel.setMessage(jsonObject.getString("Message"));
                        rechargeReportModel.setImg(jsonObject.getString("Logo"));

                        rechargereportlist.add(rechargeReportModel);

                    }
                } catch (JSONException e) {
                    Log.e(TAG, "JSONException  " + e);
                    e.printStackTrace();
                }

                // The placeholder stays visible when no entry parsed.
                if (rechargereportlist.size() > 0) {
                    ll_coming_soon.setVisibility(View.GONE);
                    recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                    recyclerView.setAdapter(new TransactionAdapter(CommonActivity.this, rechargereportlist));
                    recyclerView.setNestedScrollingEnabled(false);
                }
            }
        }

    }

}
