/*
 * Runs the prepaid mobile recharge screen. It takes a ten-digit number, an operator returned by
 * ProviderActivity and an amount, confirms them in a dialog, posts the recharge on a background
 * thread and shows the parsed reply. Plan and offer lists come from server URLs built by replacing
 * angle-bracket placeholders, and tapping a listed price copies it into the amount field. A second
 * tab shows today's recharge report, loaded once at start by one of two AsyncTasks chosen by the
 * stored user type. Every handler shares the fields set in onActivityResult; an empty operatorname
 * blocks plans, offers and recharge.
 */
package com.mobile.punjabpay.activitynew;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kinda.alert.KAlertDialog;
import com.mobile.punjabpay.R;
import com.mobile.punjabpay.adapter.CustomAdapter;
import com.mobile.punjabpay.adapter.TransactionAdapter;
import com.mobile.punjabpay.api.CustomHttpClient;
import com.mobile.punjabpay.model.ContactBean;
import com.mobile.punjabpay.model.ModelClassRoffer;
import com.mobile.punjabpay.model.ModelPlanMain;
import com.mobile.punjabpay.model.ModelPlanSub;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrepaidActivity extends AppCompatActivity implements View.OnClickListener {
    String TAG = "PrepaidActivity";
    /**
     * Circle names offered in the plan dialog's spinner. The spinner position indexes this array
     * directly, and the chosen name is URL-encoded into the <cricle> placeholder of the plan URL.
     */
    static final String[] circlename = new String[]{"Andhra Pradesh Mobileangana", "Assam", "Bihar Jharkhand", "Chennai",
            "Delhi NCR", "Gujarat", "Haryana", "Himachal Pradesh", "Jammu Kashmir", "Karnataka",
            "Kerala", "Kolkata", "Madhya Pradesh Chhattisgarh", "Maharashtra Goa", "Mumbai", "North East", "Orissa",
            "Punjab", "Rajasthan", "Tamil Nadu", "UP East", "UP West", "West Bengal"};


    /**
     * Handed to CustomAdapter together with circlename when the circle spinner in the plan dialog
     * is built.
     */
    static final Integer[] circleidarryimage = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0};
    /**
     * Placeholder in the history tab. It is hidden only once a report load yields at least one
     * row, so an empty or failed load leaves it showing.
     */
    private LinearLayout ll_coming_soon;
    /**
     * historyView and rechargeView are the two tab panes. The tab clicks in onClick show one and
     * hide the other.
     */
    private RelativeLayout rl_oprator, historyView;
    private LinearLayout rechargeView;
    private Button bt_recharge;
    /**
     * Inline error labels. A failed check on the recharge button shows them; the text watchers and
     * onActivityResult hide them again once the matching input becomes valid.
     */
    private TextView Amounterror;
    private TextView MobileNoCount;
    private TextView MobileNoError;
    private TextView OperatorError;
    private TextView tv_browse_plan;
    private TextView tv_roffer_plan;
    private ImageView backarrow, iv_phone_book, iv_oprator;
    private EditText et_number, et_amount;
    private TextView tv_operator;
    private TextView rechargeViewTab, historyViewTab;
    private RecyclerView recyclerView;
    /**
     * Adapter over nameListc for the contact dialog. It is rebuilt on every FetchFromContact call
     * and narrowed by the dialog's search box through its filter.
     */
    ArrayAdapter<String> adapterc;
    /*-------------------------- Contact Code -----------------------*/
    private List<ContactBean> listc = new ArrayList<ContactBean>();
    /**
     * Display rows for the contact list, each made of name, newline and number. The item click
     * handler depends on that newline to cut the number out of the tapped row.
     */
    private List<String> nameListc = new ArrayList<String>();
    /**
     * Text of the last tapped contact row from its newline onward. FetchFromContact also returns
     * this field.
     */
    String cnumberc = "";
    /**
     * Working copy of the tapped number. It is reduced to digits and at most its last ten
     * characters, then emptied after being written into the field.
     */
    String fetchednumberc = "";
    /**
     * Extra from the launching intent, forwarded unchanged to ProviderActivity. getStringExtra
     * leaves it null when the extra is absent.
     */
    String flag = "";
    /**
     * Display name of the chosen operator. Empty means none is selected, which stops the offer,
     * plan and recharge actions. It is set by onActivityResult and emptied when a recharge result
     * is acknowledged with OK.
     */
    String operatorname = "";
    String operator_roffer = "";
    /**
     * Operator code returned by ProviderActivity and sent as <operatorecode> in the recharge
     * request that doRequest builds.
     */
    String operator_plan = "";
    /**
     * Request code for ProviderActivity. onCreate also passes it when it replays its own intent
     * through onActivityResult.
     */
    int RQUEST_CODE = 101;
    /**
     * Report rows for the history tab. Each report load replaces this with a new list.
     */
    private ArrayList<RechargeReportModel> rechargereportlist;
    /**
     * Progress dialog shared by doRequest and getRofferh. Whichever call starts last owns the
     * reference, and each handler dismisses whatever it points to at that moment.
     */
    Dialog progressDialog;
    /**
     * Progress dialog used only by getSimplePlan, so a plan load can close its own dialog
     * independently of a recharge or offer load.
     */
    Dialog progressDialog2;
    /*-------------------------- Simple Plan Code -----------------------*/
    private final String[] circlenameplanrr = new String[]{"99", "", "", "56", "52", "",
            "93", "40", "10", "", "", "98",
            "90", "96", "03", "", "06", "95"
            , "31", "", "93", "", "", ""
            , "", "92", "", "", "53", "02"
            , "", "70", "", "94", "", "54"
            , "97", "51", "", "55", ""};
    private final String[] prepaidArrayRoffer = new String[]{
            "23", "6", "2",
            "33", "", "",
            ""};
    /**
     * Logo file name from ProviderActivity. Picasso loads it after Apputils.OPERTOR_PATH in the
     * form, the confirm dialog and the result dialog.
     */
    String operatorimage;

    static final String[] prepaidProviderArray = new String[]{"Vodafone", "Airtel", "BSNL Topup", "BSNL Recharge", "Idea",
            "Jio", "MTNL Topup", "MTNL Recharge/Special",
            "Tata Docomo Topup", "Tata Docomo Special"};
    static final String[] prepaidArraySimple = new String[]{
            "VF",
            "AT",
            "BS",
            "BR",
            "ID",
            "RJ",
            "ML",
            "MR",
            "TD",
            "TS"
    };

    Calendar myCalendar = Calendar.getInstance();

    /**
     * Loads the layout and binds the views. If the caller put an "operator" extra on the intent,
     * the intent is fed to onActivityResult as though ProviderActivity had returned it, so the
     * operator arrives preselected.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_prepaid);
        try {
            flag = getIntent().getStringExtra("flag");
        } catch (Exception ed) {
        }
        // Views must be bound before the replay below, because onActivityResult writes into them.
        // An unbound view would make it throw, and its catch would silently drop the selection.
        initComponent();
        if (getIntent().hasExtra("operator")) onActivityResult(RQUEST_CODE, RESULT_OK, getIntent());

    }

    /**
     * Binds every view, attaches the input watchers and the shared click listener, then starts
     * today's report load if the network is up. onCreate runs it once.
     */
    private void initComponent() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        iv_phone_book = (ImageView) findViewById(R.id.iv_phone_book);
        iv_oprator = (ImageView) findViewById(R.id.iv_oprator);
        backarrow = (ImageView) findViewById(R.id.backarrow);
        et_number = (EditText) findViewById(R.id.et_number);
        et_amount = (EditText) findViewById(R.id.et_amount);
        tv_operator = (TextView) findViewById(R.id.tv_operator);
        MobileNoCount = (TextView) findViewById(R.id.MobileNoCount);
        MobileNoError = (TextView) findViewById(R.id.MobileNoError);
        OperatorError = (TextView) findViewById(R.id.OperatorError);
        Amounterror = (TextView) findViewById(R.id.Amounterror);
        rl_oprator = (RelativeLayout) findViewById(R.id.rl_oprator);
        bt_recharge = (Button) findViewById(R.id.bt_recharge);
        historyView = (RelativeLayout) findViewById(R.id.historyView);
        rechargeView = (LinearLayout) findViewById(R.id.rechargeView);
        ll_coming_soon = (LinearLayout) findViewById(R.id.ll_coming_soon);
        rechargeViewTab = (TextView) findViewById(R.id.rechargeViewTab);
        historyViewTab = (TextView) findViewById(R.id.historyViewTab);
        tv_browse_plan = (TextView) findViewById(R.id.tv_browse_plan);
        tv_roffer_plan = (TextView) findViewById(R.id.tv_roffer_plan);
        // Shows a live digit count and clears the number error only at exactly ten characters. At
        // nine, for example, the label reads "Number Digit- 9" and any error already shown stays.
        et_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    MobileNoCount.setVisibility(View.VISIBLE);
                    MobileNoCount.setText("Number Digit- " + editable.length());
                    if (editable.length() == 10) {
                        MobileNoError.setVisibility(View.GONE);
                    }
                } else {
                    // Hides the count when the field is emptied. The error label keeps whatever
                    // state it had.
                    MobileNoCount.setVisibility(View.GONE);
                }
            }
        });

        // Hides the amount error as soon as any text is typed. Clearing the field does not bring
        // the error back, since only the recharge button shows it.
        et_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    Amounterror.setVisibility(View.GONE);
                }
            }
        });
        // All these views share one listener. onClick tells them apart by comparing the view
        // reference.
        iv_phone_book.setOnClickListener(this);
        rl_oprator.setOnClickListener(this);
        bt_recharge.setOnClickListener(this);

        backarrow.setOnClickListener(this);
        rechargeViewTab.setOnClickListener(this);
        historyViewTab.setOnClickListener(this);
        tv_browse_plan.setOnClickListener(this);
        tv_roffer_plan.setOnClickListener(this);

        // User type "5" selects GetTransactionList5, which parses rows without a "User" field; any
        // other type uses GetTransactionList, which needs it. Both load today's report, and no
        // load is tried while offline.
        if (PrefManager.getPref(PrepaidActivity.this, PrefManager.PREF_UN_TYPE).trim().equalsIgnoreCase("5")) {
            if (!Apputils.isNetworkAvailable(PrepaidActivity.this)) {
                Toast.makeText(PrepaidActivity.this, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
            } else {
                new GetTransactionList5().execute();
            }
        } else {
            if (!Apputils.isNetworkAvailable(PrepaidActivity.this)) {
                Toast.makeText(PrepaidActivity.this, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
            } else {
                new GetTransactionList().execute();
            }
        }
    }

    private int returnIndex(String oppname) {
        int iindex = 0;
        for (int i = 0; i < prepaidProviderArray.length; i++) {
            if (oppname.contains(prepaidProviderArray[i])) {
                iindex = i;
                break;
            }
        }
        return iindex;
    }

    /**
     * Each branch compares v with one bound view. The checks are separate ifs, but the views are
     * distinct, so only one branch runs for a given click.
     */
    @Override
    public void onClick(View v) {

        // Offers need a trimmed ten-character number and a selected operator. The URL is then
        // built from Apputils.GETROFFER and handed to getRofferh with the amount field as target.
        if (v == tv_roffer_plan) {
            String mob = et_number.getText().toString().trim();
            if (mob.length() != 10) {
                Toast.makeText(PrepaidActivity.this, "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
            } else {
                if (operatorname.equalsIgnoreCase("")) {
                    Toast.makeText(PrepaidActivity.this, "Offer Not Available For " + operatorname, Toast.LENGTH_LONG).show();
                } else {
                    // replaceAll reads its replacement for $ and backslash escapes. URL-encoded
                    // text holds only letters, digits, a few marks, + and %, so the encoded
                    // operator is inserted literally.
                    String urloperator = Apputils.GETROFFER.replaceAll("<mobile>", mob).replaceAll("<operator>", URLEncoder.encode(operatorname));
                    Log.e(TAG, "urloperator  " + urloperator);
                    getRofferh(urloperator, et_amount, operatorname);
                }
            }
        }
        // Plans need the untrimmed text to be exactly ten characters and an operator. The request
        // is sent only after a circle is chosen in the dialog below.
        if (v == tv_browse_plan) {
            if (et_number.getText().length() != 10) {

                Toast.makeText(PrepaidActivity.this, "Enter Valid Mobile Number", Toast.LENGTH_LONG).show();
            } else if (operatorname.equalsIgnoreCase("")) {
                Toast.makeText(PrepaidActivity.this, "Plan not found for Select Operator", Toast.LENGTH_LONG).show();
            } else {
                // The circle dialog only collects a circle. Submitting it builds the plan URL from
                // Apputils.GETSIMPLEPLAN and calls getSimplePlan with the amount field as target.
                final Dialog circleDialog = new Dialog(PrepaidActivity.this);
                circleDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                circleDialog.setContentView(R.layout.dialog_recharge_plan);
                circleDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                circleDialog.setCancelable(true);
                circleDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                circleDialog.show();
                final Spinner rechspincircle = (Spinner) circleDialog.findViewById(R.id.rechspinoperator);
                Button bt_submit = (Button) circleDialog.findViewById(R.id.bt_submit);

                CustomAdapter adaptercir = new CustomAdapter(PrepaidActivity.this, R.layout.spinner, circlename, circleidarryimage);
                rechspincircle.setAdapter(adaptercir);
                // The circle dialog is closed before the plan load starts, so only progressDialog2
                // shows while waiting.
                bt_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        circleDialog.dismiss();
                        // The spinner was filled from circlename, so its position maps straight
                        // back into the same array; position 0, for example, gives the array's
                        // first name.
                        int circlePosition = rechspincircle.getSelectedItemPosition();
                        String circleName = circlename[circlePosition];
                        String url = Apputils.GETSIMPLEPLAN;
                        url = url.replaceAll("<mobile>", URLEncoder.encode(et_number.getText().toString()));
                        url = url.replaceAll("<operator>", URLEncoder.encode(operatorname));
                        url = url.replaceAll("<cricle>", URLEncoder.encode(circleName));
                        getSimplePlan(url, et_amount);
                    }
                });

            }
        }

        // The tabs switch panes by visibility only. Nothing is reloaded, so the history list shows
        // what was fetched at start.
        if (v == rechargeViewTab) {
            historyView.setVisibility(View.GONE);
            rechargeView.setVisibility(View.VISIBLE);
            rechargeViewTab.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            historyViewTab.setBackgroundColor(getResources().getColor(R.color.light_grey));
        }

        if (v == historyViewTab) {
            historyView.setVisibility(View.VISIBLE);
            rechargeView.setVisibility(View.GONE);
            rechargeViewTab.setBackgroundColor(getResources().getColor(R.color.light_grey));
            historyViewTab.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        }

        if (v == backarrow) {
            finish();
        }
        if (v == iv_phone_book) {
            FetchFromContact(et_number);
        }
        // The chosen operator comes back through onActivityResult under RQUEST_CODE. flag is
        // forwarded so ProviderActivity gets the same extra this screen received.
        if (v == rl_oprator) {
            startActivityForResult(new Intent(PrepaidActivity.this, ProviderActivity.class).putExtra("flag", flag), RQUEST_CODE);
        }
        // Checks run in the order number, operator, amount, and a tap reports only the first
        // failure. A nine-digit number with an empty amount shows just the number error.
        if (v == bt_recharge) {
            if (et_number.getText().length() != 10) {
                MobileNoError.setVisibility(View.VISIBLE);
                MobileNoError.setText("Enter Valid Number");
            } else if (operatorname.length() <= 0) {
                OperatorError.setVisibility(View.VISIBLE);
                OperatorError.setText("Select Valid Operator");
            } else if (et_amount.getText().length() <= 0) {
                Amounterror.setVisibility(View.VISIBLE);
                Amounterror.setText("Enter Valid Amount");
            } else {
                // Confirmation step showing logo, amount, operator and number. Nothing is sent
                // until ok is tapped; cancel just closes the dialog.
                final Dialog dialog = new Dialog(PrepaidActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_recharge_confiorm);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.setCancelable(true);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
                ImageView logo = (ImageView) dialog.findViewById(R.id.logo);
                TextView amount = (TextView) dialog.findViewById(R.id.amount);
                TextView operator = (TextView) dialog.findViewById(R.id.operator);
                TextView number = (TextView) dialog.findViewById(R.id.number);
                TextView ok = (TextView) dialog.findViewById(R.id.ok);
                TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
                // Uses the same logo path as the form, built from operatorimage.
                Picasso.with(PrepaidActivity.this).load(Apputils.OPERTOR_PATH + operatorimage).into(logo);
                amount.setText("Rs : " + et_amount.getText());
                operator.setText(operatorname);
                number.setText(et_number.getText());
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // The dialog closes before the request starts, because doRequest shows its own
                // progress dialog. An exception thrown while starting the request is only printed.
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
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
     * Shows a progress dialog, then on a new thread fills the Apputils.rechargeurl placeholders
     * with the stored login, number, operator code and amount, and posts the request. The reply
     * text goes to the handler, which shows it through getInfoDialog and closes the progress
     * dialog.
     */
    private void doRequest() throws Exception {
        progressDialog = AppUtilsCommon.showDialogProgressBarNew(PrepaidActivity.this);
        new Thread() {
            // This Handler is created while the anonymous Thread is constructed, which happens on
            // the calling UI thread. handleMessage therefore runs there and may touch views and
            // dialogs.
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message grpmsg2) {
                    super.handleMessage(grpmsg2);
                    // 2 is the only what value the thread sends.
                    if (grpmsg2.what == 2) {
                        String grpsms;
                        try {
                            // A null text would throw on trim and land in the catch. That path
                            // toasts the exception message instead of opening the result dialog.
                            grpsms = grpmsg2.getData().getString("text").trim();
                            Log.e(TAG, "grpsms   " + grpsms);
                            getInfoDialog(grpsms + "");

                        } catch (Exception ns) {
                            Log.e(TAG, "grpsms   Exception" + ns);
                            Toast.makeText(PrepaidActivity.this, ns.getMessage() + "", Toast.LENGTH_LONG).show();
                        }
                        // Placed after the try so the progress dialog closes on both the normal
                        // path and the failing path.
                        progressDialog.dismiss();
                    }
                }
            };

            // Each value is URL-encoded before replacement, so the replaceAll calls insert it
            // literally. The number and amount are read from the fields here, at send time.
            public void run() {
                String grptext;
                try {
                    String parameter = Apputils.rechargeurl;
                    parameter = parameter.replaceAll("<username>", URLEncoder.encode(PrefManager.getPref(PrepaidActivity.this, PrefManager.RECHARGE_REQUEST_MOBILENO)));
                    parameter = parameter.replaceAll("<password>", URLEncoder.encode(PrefManager.getPref(PrepaidActivity.this, PrefManager.RECHARGE_REQUEST_PIN)));
                    parameter = parameter.replaceAll("<mobile>", URLEncoder.encode(et_number.getText().toString().trim()));
                    parameter = parameter.replaceAll("<operatorecode>", URLEncoder.encode(operator_plan));
                    parameter = parameter.replaceAll("<amount>", URLEncoder.encode(et_amount.getText().toString().trim()));
                    // Any exception while building or posting becomes empty text, so the handler
                    // still runs and the progress dialog closes. getInfoDialog then reports
                    // FAILURE, because "".split(",") gives one element, fewer than the two a
                    // status needs.
                    grptext = CustomHttpClient.executeHttpPost(parameter);
                } catch (Exception e) {
                    e.printStackTrace();
                    grptext = "";
                }
                // Message.obtain takes a message from the pool. The reply travels in its bundle
                // under "text".
                Message grpresp = Message.obtain();
                grpresp.what = 2;
                Bundle b = new Bundle();
                b.putString("text", grptext);
                grpresp.setData(b);
                grpmessageHandler2.sendMessage(grpresp);
            }
        }.start();
    }

    /**
     * Shows the outcome of a recharge from the raw reply text, with the operator's logo and name.
     * The amount shown is read from the form, which is cleared only when OK is tapped.
     */
    private void getInfoDialog(String message) {
        final Dialog dialog = new Dialog(PrepaidActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog1);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView textmsg = (TextView) dialog.findViewById(R.id.textViewmsg1);
        TextView input_amountdialog = (TextView) dialog.findViewById(R.id.input_amount);
        TextView input_opdialog = (TextView) dialog.findViewById(R.id.input_opdialog);
        TextView input_status = (TextView) dialog.findViewById(R.id.input_status);
        ImageView icondialog = (ImageView) dialog.findViewById(R.id.icondialog);
        Picasso.with(PrepaidActivity.this).load(Apputils.OPERTOR_PATH + operatorimage).into(icondialog);
        input_opdialog.setText(operatorname);
        // Response is comma separated: status at 1, message at 2, transaction id at 3; a shorter
        // reply, as from a failed request, reads as FAILURE
        String[] separated = message.split(",");
        // For the reply "A,SUCCESS,Done,T7" the status becomes SUCCESS and the message Done, and
        // the transaction id T7 is shown below.
        String Status = separated.length > 1 ? separated[1] : "FAILURE";
        String msg = separated.length > 2 ? separated[2] : "";
        Log.e(TAG, "Status   " + Status);
        // The status line is shown for every status. Its message part is empty when the reply has
        // fewer than three fields.
        input_status.setText(Status + "\nMessage : " + msg);
        input_amountdialog.setText("Rs. : " + et_amount.getText().toString());
        // Only a status equal to SUCCESS, in any case, fills the id line. For other statuses
        // textmsg keeps the text from the layout.
        if (Status.equalsIgnoreCase("SUCCESS")) {
            String txid = separated.length > 3 ? separated[3] : "";
            textmsg.setText("TX ID : " + txid);
        }
        textmsg.setMovementMethod(new ScrollingMovementMethod());
        // Not cancelable, so the user must choose OK or Cancel.
        dialog.setCancelable(false);
        Button buttonOK = (Button) dialog.findViewById(R.id.BTN_OK1);
        // OK clears number, amount and operator, which forces a new operator choice before the
        // next recharge. operator_plan and operatorimage keep their values until onActivityResult
        // overwrites them.
        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                et_amount.setText("");
                et_number.setText("");
                tv_operator.setText("Select Operator");
                iv_oprator.setImageResource(R.drawable.ic_tower);
                operatorname = "";
            }
        });

        // Cancel keeps the form filled, so the same recharge can be confirmed again.
        Button buttonCancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }



    /*-------------------------------- Plan Code Start -----------------------------*/
    private void getSimplePlan(final String url, final EditText amountField) {
        // Shows progressDialog2 and posts the plan URL on a new thread. On the UI thread it then
        // parses the reply into up to nine categories and opens a dialog with one label per
        // category. Rows are shown by TansAdapterPlan, and tapping a price closes the dialog and
        // fills amountField.
        progressDialog2 = AppUtilsCommon.showDialogProgressBarNew(PrepaidActivity.this);
        new Thread() {
            // The reply travels through this field rather than the message bundle, which carries
            // only an empty "text". The handler reads the field after the thread sends the
            // message.
            String resp = "";
            // Obtained once when the thread object is built and sent exactly once from run.
            Message grpresp = Message.obtain();
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message grpmsg2) {
                    super.handleMessage(grpmsg2);
                    if (grpmsg2.what == 2) {
                        List<ModelPlanMain> mainplanlist = new ArrayList<>();
                        // An empty reply, which is also what a failed post leaves, goes straight
                        // to the Plan Not Available toast.
                        if (!resp.equalsIgnoreCase("")) {
                            try {
                                JSONObject jo1 = new JSONObject(resp);
                                // records is wrapped in brackets so one object parses as a
                                // one-element array. {"TOPUP":[...]} becomes [{"TOPUP":[...]}] and
                                // the loop runs once. If records is already an array, the nested
                                // array fails getJSONObject(0) and the outer catch reports no
                                // plans.
                                String plansDetails = "[" + jo1.getString("records") + "]";
                                System.out.println("plansDetails==" + plansDetails);
                                JSONArray japp = new JSONArray(plansDetails);
                                for (int ii = 0; ii < japp.length(); ii++) {
                                    JSONObject jo = japp.getJSONObject(ii);
                                    // Each category has its own try, so a missing key, where
                                    // getString throws, skips only that category. The order
                                    // FULLTT, TOPUP, 3G/4G, RATE CUTTER, 2G, SMS, Romaing, COMBO,
                                    // FRC fixes the list order.
                                    try {
                                        List<ModelPlanSub> subplanlist = new ArrayList<>();
                                        // getString returns the category's array as JSON text,
                                        // which is parsed again just below.
                                        String categoryJson = jo.getString("FULLTT");
                                        System.out.println(ii + "==FULLTT==" + categoryJson);
                                        ModelPlanMain mpm = new ModelPlanMain();
                                        mpm.setCategory("FULLTT");
                                        JSONArray ja2 = new JSONArray(categoryJson);
                                        for (int i = 0; i < ja2.length(); i++) {
                                            JSONObject jo2 = ja2.getJSONObject(i);
                                            String rs = jo2.getString("rs").trim();
                                            String desc = jo2.getString("desc").trim();
                                            String validity = jo2.getString("validity").trim();
                                            ModelPlanSub mps = new ModelPlanSub();
                                            mps.setRs(rs);
                                            mps.setDesc(desc);
                                            mps.setValidity(validity);
                                            // FULLTT and FRC read last_update with optString, so a
                                            // row without it shows an empty date. The other
                                            // categories use getString, so one row missing it
                                            // drops that whole category through its catch.
                                            mps.setLast_update(jo2.optString("last_update").trim());
                                            subplanlist.add(mps);
                                        }
                                        mpm.setPlandetails(subplanlist);
                                        // A category is added only after all its rows parse. A
                                        // failure part-way through discards the partial row list
                                        // with it.
                                        mainplanlist.add(mpm);
                                    } catch (Exception ec) {
                                        ec.printStackTrace();
                                    }
                                    try {
                                        List<ModelPlanSub> subplanlist = new ArrayList<>();
                                        String categoryJson = jo.getString("TOPUP");
                                        System.out.println(ii + "==TOPUP==" + categoryJson);
                                        ModelPlanMain mpm = new ModelPlanMain();
                                        mpm.setCategory("TOPUP");
                                        JSONArray ja2 = new JSONArray(categoryJson);
                                        for (int i = 0; i < ja2.length(); i++) {
                                            JSONObject jo2 = ja2.getJSONObject(i);
                                            String rs = jo2.getString("rs").trim();
                                            String desc = jo2.getString("desc").trim();
                                            String validity = jo2.getString("validity").trim();
                                            // With getString here, a missing last_update in any
                                            // row leaves TOPUP out entirely.
                                            String last_update = jo2.getString("last_update").trim();
                                            ModelPlanSub mps = new ModelPlanSub();
                                            mps.setRs(rs);
                                            mps.setDesc(desc);
                                            mps.setValidity(validity);
                                            mps.setLast_update(last_update);
                                            subplanlist.add(mps);
                                        }
                                        mpm.setPlandetails(subplanlist);
                                        mainplanlist.add(mpm);
                                    } catch (Exception ec) {
                                        ec.printStackTrace();
                                    }
                                    try {
                                        List<ModelPlanSub> subplanlist = new ArrayList<>();
                                        String categoryJson = jo.getString("3G/4G");
                                        System.out.println(ii + "==3g4g==" + categoryJson);
                                        ModelPlanMain mpm = new ModelPlanMain();
                                        mpm.setCategory("3G/4G");
                                        JSONArray ja2 = new JSONArray(categoryJson);
                                        for (int i = 0; i < ja2.length(); i++) {
                                            JSONObject jo2 = ja2.getJSONObject(i);
                                            String rs = jo2.getString("rs").trim();
                                            String desc = jo2.getString("desc").trim();
                                            String validity = jo2.getString("validity").trim();
                                            String last_update = jo2.getString("last_update").trim();
                                            ModelPlanSub mps = new ModelPlanSub();
                                            mps.setRs(rs);
                                            mps.setDesc(desc);
                                            mps.setValidity(validity);
                                            mps.setLast_update(last_update);
                                            subplanlist.add(mps);
                                        }
                                        mpm.setPlandetails(subplanlist);
                                        mainplanlist.add(mpm);
                                    } catch (Exception ec) {
                                        ec.printStackTrace();
                                    }
                                    try {
                                        List<ModelPlanSub> subplanlist = new ArrayList<>();
                                        String categoryJson = jo.getString("RATE CUTTER");
                                        System.out.println(ii + "==ratecutter==" + categoryJson);
                                        ModelPlanMain mpm = new ModelPlanMain();
                                        mpm.setCategory("RATE CUTTER");
                                        JSONArray ja2 = new JSONArray(categoryJson);
                                        for (int i = 0; i < ja2.length(); i++) {
                                            JSONObject jo2 = ja2.getJSONObject(i);
                                            String rs = jo2.getString("rs").trim();
                                            String desc = jo2.getString("desc").trim();
                                            String validity = jo2.getString("validity").trim();
                                            String last_update = jo2.getString("last_update").trim();
                                            ModelPlanSub mps = new ModelPlanSub();
                                            mps.setRs(rs);
                                            mps.setDesc(desc);
                                            mps.setValidity(validity);
                                            mps.setLast_update(last_update);
                                            subplanlist.add(mps);
                                        }
                                        mpm.setPlandetails(subplanlist);
                                        mainplanlist.add(mpm);
                                    } catch (Exception ec) {
                                        ec.printStackTrace();
                                    }
                                    try {
                                        List<ModelPlanSub> subplanlist = new ArrayList<>();
                                        String categoryJson = jo.getString("2G");
                                        System.out.println(ii + "==2g==" + categoryJson);
                                        ModelPlanMain mpm = new ModelPlanMain();
                                        mpm.setCategory("2G");
                                        JSONArray ja2 = new JSONArray(categoryJson);
                                        for (int i = 0; i < ja2.length(); i++) {
                                            JSONObject jo2 = ja2.getJSONObject(i);
                                            String rs = jo2.getString("rs").trim();
                                            String desc = jo2.getString("desc").trim();
                                            String validity = jo2.getString("validity").trim();
                                            String last_update = jo2.getString("last_update").trim();
                                            ModelPlanSub mps = new ModelPlanSub();
                                            mps.setRs(rs);
                                            mps.setDesc(desc);
                                            mps.setValidity(validity);
                                            mps.setLast_update(last_update);
                                            subplanlist.add(mps);
                                        }
                                        mpm.setPlandetails(subplanlist);
                                        mainplanlist.add(mpm);
                                    } catch (Exception ec) {
                                        ec.printStackTrace();
                                    }
                                    try {
                                        List<ModelPlanSub> subplanlist = new ArrayList<>();
                                        String categoryJson = jo.getString("SMS");
                                        System.out.println(ii + "==sms==" + categoryJson);
                                        ModelPlanMain mpm = new ModelPlanMain();
                                        mpm.setCategory("SMS");
                                        JSONArray ja2 = new JSONArray(categoryJson);
                                        for (int i = 0; i < ja2.length(); i++) {
                                            JSONObject jo2 = ja2.getJSONObject(i);
                                            String rs = jo2.getString("rs").trim();
                                            String desc = jo2.getString("desc").trim();
                                            String validity = jo2.getString("validity").trim();
                                            String last_update = jo2.getString("last_update").trim();
                                            ModelPlanSub mps = new ModelPlanSub();
                                            mps.setRs(rs);
                                            mps.setDesc(desc);
                                            mps.setValidity(validity);
                                            mps.setLast_update(last_update);
                                            subplanlist.add(mps);
                                        }
                                        mpm.setPlandetails(subplanlist);
                                        mainplanlist.add(mpm);
                                    } catch (Exception ec) {
                                        ec.printStackTrace();
                                    }
                                    try {
                                        List<ModelPlanSub> subplanlist = new ArrayList<>();
                                        String categoryJson = jo.getString("Romaing");
                                        System.out.println(ii + "==romaing==" + categoryJson);
                                        ModelPlanMain mpm = new ModelPlanMain();
                                        mpm.setCategory("Romaing");
                                        JSONArray ja2 = new JSONArray(categoryJson);
                                        for (int i = 0; i < ja2.length(); i++) {
                                            JSONObject jo2 = ja2.getJSONObject(i);
                                            String rs = jo2.getString("rs").trim();
                                            String desc = jo2.getString("desc").trim();
                                            String validity = jo2.getString("validity").trim();
                                            String last_update = jo2.getString("last_update").trim();
                                            ModelPlanSub mps = new ModelPlanSub();
                                            mps.setRs(rs);
                                            mps.setDesc(desc);
                                            mps.setValidity(validity);
                                            mps.setLast_update(last_update);
                                            subplanlist.add(mps);
                                        }
                                        mpm.setPlandetails(subplanlist);
                                        mainplanlist.add(mpm);
                                    } catch (Exception ec) {
                                        ec.printStackTrace();
                                    }
                                    try {
                                        List<ModelPlanSub> subplanlist = new ArrayList<>();
                                        String categoryJson = jo.getString("COMBO");
                                        System.out.println(ii + "==combo==" + categoryJson);
                                        ModelPlanMain mpm = new ModelPlanMain();
                                        mpm.setCategory("COMBO");
                                        JSONArray ja2 = new JSONArray(categoryJson);
                                        for (int i = 0; i < ja2.length(); i++) {
                                            JSONObject jo2 = ja2.getJSONObject(i);
                                            String rs = jo2.getString("rs").trim();
                                            String desc = jo2.getString("desc").trim();
                                            String validity = jo2.getString("validity").trim();
                                            String last_update = jo2.getString("last_update").trim();
                                            ModelPlanSub mps = new ModelPlanSub();
                                            mps.setRs(rs);
                                            mps.setDesc(desc);
                                            mps.setValidity(validity);
                                            mps.setLast_update(last_update);
                                            subplanlist.add(mps);
                                        }
                                        mpm.setPlandetails(subplanlist);
                                        mainplanlist.add(mpm);
                                    } catch (Exception ec) {
                                        ec.printStackTrace();
                                    }
                                    try {
                                        List<ModelPlanSub> subplanlist = new ArrayList<>();
                                        String categoryJson = jo.getString("FRC");
                                        System.out.println(ii + "==frc==" + categoryJson);
                                        ModelPlanMain mpm = new ModelPlanMain();
                                        mpm.setCategory("FRC");
                                        JSONArray ja2 = new JSONArray(categoryJson);
                                        for (int i = 0; i < ja2.length(); i++) {
                                            JSONObject jo2 = ja2.getJSONObject(i);
                                            String rs = jo2.getString("rs").trim();
                                            String desc = jo2.getString("desc").trim();
                                            String validity = jo2.getString("validity").trim();
                                            ModelPlanSub mps = new ModelPlanSub();
                                            mps.setRs(rs);
                                            mps.setDesc(desc);
                                            mps.setValidity(validity);
                                            mps.setLast_update(jo2.optString("last_update").trim());
                                            subplanlist.add(mps);
                                        }
                                        mpm.setPlandetails(subplanlist);
                                        mainplanlist.add(mpm);
                                    } catch (Exception ec) {
                                        ec.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                // A failure outside the category blocks, such as a reply that is
                                // not an object holding records, clears the categories already
                                // built, so no dialog opens.
                                mainplanlist.clear();
                                e.printStackTrace();
                                Toast.makeText(PrepaidActivity.this, "Plan Not Available", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            mainplanlist.clear();
                            Toast.makeText(PrepaidActivity.this, "Plan Not Available", Toast.LENGTH_LONG).show();
                        }
                        // The progress dialog is closed before deciding whether a plan dialog
                        // opens, so it closes on every path.
                        progressDialog2.dismiss();
                        if (mainplanlist.size() > 0) {
                            System.out.println("dialog open=========");
                            final Dialog dialog = new Dialog(PrepaidActivity.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.planlist_main);
                            // Full-screen plan dialog in which the category labels act as tabs
                            // over one shared ListView.
                            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            dialog.setCancelable(true);
                            final TextView textViewcategory = (TextView) dialog.findViewById(R.id.textViewcategory);
                            TextView textViewfulltt = (TextView) dialog.findViewById(R.id.textViewfulltt);
                            TextView textViewtopup = (TextView) dialog.findViewById(R.id.textViewtopup);
                            final TextView textView3g4g = (TextView) dialog.findViewById(R.id.textView3g4g);
                            TextView textViewratecutter = (TextView) dialog.findViewById(R.id.textViewratecutter);
                            final TextView textView2g = (TextView) dialog.findViewById(R.id.textView2g);
                            final TextView textViewsms = (TextView) dialog.findViewById(R.id.textViewsms);
                            final TextView textViewromaing = (TextView) dialog.findViewById(R.id.textViewromaing);
                            final TextView textViewcombo = (TextView) dialog.findViewById(R.id.textViewcombo);
                            final TextView textViewfrc = (TextView) dialog.findViewById(R.id.textViewfrc);
                            final ListView lazyList1 = (ListView) dialog.findViewById(R.id.lazyList1);

                            // The loop body ends with dialog.show() and break, so it runs only for
                            // index 0. The list starts filled only when the first parsed category
                            // is FULLTT; if FULLTT failed and TOPUP came first, the dialog opens
                            // empty until a label is tapped.
                            for (int i = 0; i < mainplanlist.size(); i++) {
                                try {
                                    String cate = mainplanlist.get(i).getCategory();
                                    if (cate.equalsIgnoreCase("FULLTT")) {
                                        List<ModelPlanSub> plansub = mainplanlist.get(i).getPlandetails();
                                        textViewcategory.setText("FULLTT");
                                        TansAdapterPlan adapter = new TansAdapterPlan(PrepaidActivity.this, plansub, dialog, amountField);
                                        lazyList1.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();
                                    }
                                } catch (Exception en) {
                                    en.printStackTrace();
                                }

                                // Each label's listener searches mainplanlist for its own category
                                // name and rebinds the list with a new adapter. A label whose
                                // category did not parse finds nothing and leaves the list as it
                                // was.
                                textViewfulltt.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            for (int i = 0; i < mainplanlist.size(); i++) {
                                                if (mainplanlist.get(i).getCategory().equalsIgnoreCase("FULLTT")) {
                                                    List<ModelPlanSub> plansub = mainplanlist.get(i).getPlandetails();
                                                    textViewcategory.setText("FULLTT");
                                                    TansAdapterPlan adapter = new TansAdapterPlan(PrepaidActivity.this, plansub, dialog, amountField);
                                                    lazyList1.setAdapter(adapter);
                                                    adapter.notifyDataSetChanged();
                                                    break;
                                                }
                                            }
                                        } catch (Exception en1) {
                                            en1.printStackTrace();
                                        }
                                    }
                                });

                                // Same search-and-rebind as FULLTT, keyed on TOPUP; the heading
                                // text matches the key.
                                textViewtopup.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            for (int i = 0; i < mainplanlist.size(); i++) {
                                                if (mainplanlist.get(i).getCategory().equalsIgnoreCase("TOPUP")) {
                                                    List<ModelPlanSub> plansub = mainplanlist.get(i).getPlandetails();
                                                    textViewcategory.setText("TOPUP");
                                                    TansAdapterPlan adapter = new TansAdapterPlan(PrepaidActivity.this, plansub, dialog, amountField);
                                                    lazyList1.setAdapter(adapter);
                                                    adapter.notifyDataSetChanged();
                                                    break;
                                                }
                                            }
                                        } catch (Exception en1) {
                                            en1.printStackTrace();
                                        }
                                    }
                                });

                                textView3g4g.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            for (int i = 0; i < mainplanlist.size(); i++) {
                                                if (mainplanlist.get(i).getCategory().equalsIgnoreCase("3G/4G")) {
                                                    List<ModelPlanSub> plansub = mainplanlist.get(i).getPlandetails();
                                                    textViewcategory.setText("3G/4G");
                                                    TansAdapterPlan adapter = new TansAdapterPlan(PrepaidActivity.this, plansub, dialog, amountField);
                                                    lazyList1.setAdapter(adapter);
                                                    adapter.notifyDataSetChanged();
                                                    break;
                                                }
                                            }
                                        } catch (Exception en1) {
                                            en1.printStackTrace();
                                        }
                                    }
                                });

                                textViewratecutter.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            for (int i = 0; i < mainplanlist.size(); i++) {
                                                if (mainplanlist.get(i).getCategory().equalsIgnoreCase("RATE CUTTER")) {
                                                    List<ModelPlanSub> plansub = mainplanlist.get(i).getPlandetails();
                                                    textViewcategory.setText("RATE CUTTER");
                                                    TansAdapterPlan adapter = new TansAdapterPlan(PrepaidActivity.this, plansub, dialog, amountField);
                                                    lazyList1.setAdapter(adapter);
                                                    adapter.notifyDataSetChanged();
                                                    break;
                                                }
                                            }
                                        } catch (Exception en1) {
                                            en1.printStackTrace();
                                        }
                                    }
                                });


                                textView2g.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            for (int i = 0; i < mainplanlist.size(); i++) {
                                                if (mainplanlist.get(i).getCategory().equalsIgnoreCase("2G")) {
                                                    List<ModelPlanSub> plansub = mainplanlist.get(i).getPlandetails();
                                                    textViewcategory.setText("2G");
                                                    TansAdapterPlan adapter = new TansAdapterPlan(PrepaidActivity.this, plansub, dialog, amountField);
                                                    lazyList1.setAdapter(adapter);
                                                    adapter.notifyDataSetChanged();
                                                    break;
                                                }
                                            }
                                        } catch (Exception en1) {
                                            en1.printStackTrace();
                                        }
                                    }
                                });


                                textViewsms.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            for (int i = 0; i < mainplanlist.size(); i++) {
                                                if (mainplanlist.get(i).getCategory().equalsIgnoreCase("SMS")) {
                                                    List<ModelPlanSub> plansub = mainplanlist.get(i).getPlandetails();
                                                    textViewcategory.setText("SMS");
                                                    TansAdapterPlan adapter = new TansAdapterPlan(PrepaidActivity.this, plansub, dialog, amountField);
                                                    lazyList1.setAdapter(adapter);
                                                    adapter.notifyDataSetChanged();
                                                    break;
                                                }
                                            }
                                        } catch (Exception en1) {
                                            en1.printStackTrace();
                                        }
                                    }
                                });

                                textViewromaing.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            for (int i = 0; i < mainplanlist.size(); i++) {
                                                if (mainplanlist.get(i).getCategory().equalsIgnoreCase("Romaing")) {
                                                    List<ModelPlanSub> plansub = mainplanlist.get(i).getPlandetails();
                                                    textViewcategory.setText("Romaing");
                                                    TansAdapterPlan adapter = new TansAdapterPlan(PrepaidActivity.this, plansub, dialog, amountField);
                                                    lazyList1.setAdapter(adapter);
                                                    adapter.notifyDataSetChanged();
                                                    break;
                                                }
                                            }
                                        } catch (Exception en1) {
                                            en1.printStackTrace();
                                        }
                                    }
                                });

                                textViewcombo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            for (int i = 0; i < mainplanlist.size(); i++) {
                                                if (mainplanlist.get(i).getCategory().equalsIgnoreCase("COMBO")) {
                                                    List<ModelPlanSub> plansub = mainplanlist.get(i).getPlandetails();
                                                    textViewcategory.setText("COMBO");
                                                    TansAdapterPlan adapter = new TansAdapterPlan(PrepaidActivity.this, plansub, dialog, amountField);
                                                    lazyList1.setAdapter(adapter);
                                                    adapter.notifyDataSetChanged();
                                                    break;
                                                }
                                            }
                                        } catch (Exception en1) {
                                            en1.printStackTrace();
                                        }
                                    }
                                });

                                textViewfrc.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            for (int i = 0; i < mainplanlist.size(); i++) {
                                                if (mainplanlist.get(i).getCategory().equalsIgnoreCase("FRC")) {
                                                    List<ModelPlanSub> plansub = mainplanlist.get(i).getPlandetails();
                                                    textViewcategory.setText("FRC");
                                                    TansAdapterPlan adapter = new TansAdapterPlan(PrepaidActivity.this, plansub, dialog, amountField);
                                                    lazyList1.setAdapter(adapter);
                                                    adapter.notifyDataSetChanged();
                                                    break;
                                                }
                                            }
                                        } catch (Exception en1) {
                                            en1.printStackTrace();
                                        }
                                    }
                                });
                                // Shown from inside the loop, with the break stopping a second
                                // show or a second wiring.
                                dialog.show();
                                break;
                            }
                        } else {
                            System.out.println("list empty=======");
                        }
                    }
                }
            };

            // what is set first so the message is complete even when the post throws. In that case
            // resp becomes empty and the handler shows the Plan Not Available toast.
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
                    resp = "";
                }
                grpmessageHandler2.sendMessage(grpresp);
            }
        }.start();
    }

    /**
     * ListView adapter over one category's plans. It keeps the plan dialog and the target field so
     * that a tap on a row's price can close the one and fill the other.
     */
    public class TansAdapterPlan extends BaseAdapter {
        private Context context;
        private List<ModelPlanSub> plans;
        private LayoutInflater inflater;
        private Dialog dialog;
        private EditText amountField;

        public TansAdapterPlan(Context context, List<ModelPlanSub> detaillist, Dialog dialog, EditText amountField) {
            super();
            this.context = context;
            this.dialog = dialog;
            this.plans = detaillist;
            this.amountField = amountField;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return plans.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the plan; getView reads plans directly.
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
            // A row is inflated only when no recycled view is given. A recycled row brings its
            // ViewHolder through the tag, which saves the findViewById calls.
            if (convertView == null) {
                vi = inflater.inflate(R.layout.simpleplanrow, parent, false);
                holder = new ViewHolder();
                holder.textrs = (TextView) vi.findViewById(R.id.textrs);
                holder.textdesc = (TextView) vi.findViewById(R.id.textdesc);
                holder.textvalidity = (TextView) vi.findViewById(R.id.textvalidity);
                holder.textlastupdate = (TextView) vi.findViewById(R.id.textlastupdate);
                vi.setTag(holder);
            } else
                holder = (ViewHolder) vi.getTag();
            // The position comes from the ListView and stays below getCount, so it is a valid
            // index into plans.
            final ModelPlanSub plan = plans.get(position);
            holder.textrs.setText("" + plan.getRs());
            holder.textdesc.setText("" + plan.getDesc());
            holder.textvalidity.setText("Validity : " + plan.getValidity());
            holder.textlastupdate.setText("Updated On : " + plan.getLast_update());
            // The listener is set on every bind, so a recycled row always points at the plan it
            // now shows. Only the price text reacts to taps, not the whole row.
            holder.textrs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A failed dismiss is ignored so the amount is still written.
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                    }
                    // The trimmed price text goes straight into the field. A row whose rs is " 199
                    // ", for example, sets the amount to 199.
                    amountField.setText("" + plan.getRs().trim());
                }
            });
            return vi;
        }

        public class ViewHolder {
            public TextView textrs;
            public TextView textdesc;
            public TextView textvalidity;
            public TextView textlastupdate;
        }
    }

    /**
     * Loads today's recharge report for user type 5 on a background thread and binds the parsed
     * rows into recyclerView. Unlike GetTransactionList it does not read a "User" field.
     */
    private class GetTransactionList5 extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            // Will contain the raw JSON response as a string.
            String response = null;
            try {
                Date c = Calendar.getInstance().getTime();
                // From and to are both today, with two-digit day and month then the year, so the
                // report covers a single day.
                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                String formattedDate = df.format(c);
                // String.replace inserts literally here. Only the PIN is URL-encoded; username and
                // user type go in as stored.
                String transaction_list_url = Apputils.rechargereporturl.replace("<username>", PrefManager.getPref(PrepaidActivity.this, PrefManager.RECHARGE_REQUEST_MOBILENO))
                        .replace("<password>", URLEncoder.encode(PrefManager.getPref(PrepaidActivity.this, PrefManager.RECHARGE_REQUEST_PIN)))
                        .replace("<utype>", PrefManager.getPref(PrepaidActivity.this, PrefManager.PREF_UN_TYPE))
                        .replace("<from>", formattedDate)
                        .replace("<to>", formattedDate);
                URL url = new URL(transaction_list_url);
                // The connection comes from CustomHttpClient.post and is opened explicitly.
                // Failures while connecting or reading surface as IOException, which returns null.
                urlConnection = CustomHttpClient.post(url);
                urlConnection.connect();
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                // A null stream or an empty body returns null. onPostExecute reports that as a
                // network error, the same as an IOException.
                if (inputStream == null) {
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                    // A newline is kept after each line; JSON parsing treats it as whitespace.
                    buffer.append("\n");
                }
                if (buffer.length() == 0) {
                    return null;
                }
                response = buffer.toString();

            } catch (IOException e) {
                return null;
            } finally {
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
            // The raw reply is logged before parsing, null included.
            Log.e(PrepaidActivity.this.TAG, "res   " + res);
            if (res == null) {
                Toast.makeText(PrepaidActivity.this, "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // A new list is built each run. If a row lacks a key, getString throws and
                    // parsing stops there, but rows already added still show: with the third row
                    // missing Message, two rows appear.
                    rechargereportlist = new ArrayList<RechargeReportModel>();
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
                    Log.e(PrepaidActivity.this.TAG, "JSONException  " + e);
                    e.printStackTrace();
                }
                // The list is bound only when it has rows, so an empty report leaves
                // ll_coming_soon visible.
                if (rechargereportlist.size() > 0) {
                    ll_coming_soon.setVisibility(View.GONE);
                    // Layout manager and adapter are set together on a non-empty load. The adapter
                    // receives the list built just above.
                    recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                    TransactionAdapter mAdapter = new TransactionAdapter(PrepaidActivity.this, rechargereportlist);
                    recyclerView.setAdapter(mAdapter);
                    recyclerView.setNestedScrollingEnabled(false);
                }
            }
        }
    }

    /**
     * Same request and reading steps as GetTransactionList5, used for every user type except 5.
     * Each row must also carry a "User" field, and a row without one ends parsing at that row.
     */
    private class GetTransactionList extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            // Will contain the raw JSON response as a string.
            String response = null;
            try {
                Date c = Calendar.getInstance().getTime();
                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                String formattedDate = df.format(c);
                // Same URL as in GetTransactionList5. The <utype> placeholder carries the stored
                // type, which is not 5 on this path.
                String transaction_list_url = Apputils.rechargereporturl.replace("<username>", PrefManager.getPref(PrepaidActivity.this, PrefManager.RECHARGE_REQUEST_MOBILENO))
                        .replace("<password>", URLEncoder.encode(PrefManager.getPref(PrepaidActivity.this, PrefManager.RECHARGE_REQUEST_PIN)))
                        .replace("<utype>", PrefManager.getPref(PrepaidActivity.this, PrefManager.PREF_UN_TYPE))
                        .replace("<from>", formattedDate)
                        .replace("<to>", formattedDate);
                URL url = new URL(transaction_list_url);
                urlConnection = CustomHttpClient.post(url);
                urlConnection.connect();
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) {
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                    buffer.append("\n");
                }
                if (buffer.length() == 0) {
                    return null;
                }
                response = buffer.toString();

            } catch (IOException e) {
                return null;
            } finally {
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
            Log.e(PrepaidActivity.this.TAG, "res   " + res);
            if (res == null) {
                Toast.makeText(PrepaidActivity.this, "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    rechargereportlist = new ArrayList<RechargeReportModel>();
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
                    Log.e(PrepaidActivity.this.TAG, "JSONException  " + e);
                    e.printStackTrace();
                }
                if (rechargereportlist.size() > 0) {
                    ll_coming_soon.setVisibility(View.GONE);
                    recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                    TransactionAdapter mAdapter = new TransactionAdapter(PrepaidActivity.this, rechargereportlist);
                    recyclerView.setAdapter(mAdapter);
                    recyclerView.setNestedScrollingEnabled(false);
                }
            }
        }
    }


    /*-------------------------------- roffer Code Start -----------------------------*/
    protected void getRofferh(final String urloperator, final EditText amountField, final String oprtorname) {
        // Shows progressDialog and posts the offer URL on a new thread. On the UI thread it parses
        // a reply of one object holding tel and records into offer rows and lists them in a dialog
        // headed with that number and oprtorname. Tapping an offer's price fills amountField.
        progressDialog = AppUtilsCommon.showDialogProgressBarNew(PrepaidActivity.this);
        new Thread() {
            // Holds the reply between run and the handler; the message bundle carries only an
            // empty text.
            String resp = "";
            Message grpresp = Message.obtain();
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message grpmsg2) {
                    super.handleMessage(grpmsg2);
                    if (grpmsg2.what == 2) {
                        String mobile1 = "";
                        List<ModelClassRoffer> offerlistarr = new ArrayList<>();
                        offerlistarr.clear();
                        if (!resp.equalsIgnoreCase("")) {
                            try {
                                // Brackets turn the single reply object into a one-element array,
                                // so the loop normally runs once. A reply that is already an array
                                // nests, fails the object read and lands in the catch.
                                resp = "[" + resp + "]";
                                JSONArray ja = new JSONArray(resp);
                                for (int i = 0; i < ja.length(); i++) {
                                    JSONObject jo = ja.getJSONObject(i);
                                    // Keeps the tel of the last object read; it is shown in the
                                    // dialog header.
                                    mobile1 = jo.getString("tel").trim();
                                    String records1 = jo.getString("records").trim();
                                    // records arrives as an array, and getString yields its JSON
                                    // text, which is parsed again here.
                                    JSONArray jarr = new JSONArray(records1);
                                    for (int i5 = 0; i5 < jarr.length(); i5++) {
                                        JSONObject jorr = jarr.getJSONObject(i5);
                                        String rs1 = jorr.getString("rs").trim();
                                        String desc1 = jorr.getString("desc").trim();
                                        ModelClassRoffer mcr = new ModelClassRoffer();
                                        mcr.setRs(rs1);
                                        mcr.setDesc(desc1);
                                        offerlistarr.add(mcr);
                                    }
                                }
                            } catch (Exception e) {
                                // Any failure discards the offers already read, so the dialog
                                // shows either all rows or none.
                                offerlistarr.clear();
                                e.printStackTrace();
                                Toast.makeText(PrepaidActivity.this, "Plan Not Available", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            offerlistarr.clear();
                            Toast.makeText(PrepaidActivity.this, "Plan Not Available", Toast.LENGTH_LONG).show();
                        }
                        // Closes whatever progressDialog points to now. A doRequest started in the
                        // meantime would have replaced that reference.
                        progressDialog.dismiss();
                        if (offerlistarr.size() > 0) {
                            final Dialog dialog = new Dialog(PrepaidActivity.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.rofferdialog);
                            // Full-screen offer dialog; setCancelable lets back close it.
                            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            TextView txtHeaderoff = (TextView) dialog.findViewById(R.id.txtHeaderoff);
                            // The header reads the number from the reply, then a dash, then the
                            // operator name passed in.
                            txtHeaderoff.setText(mobile1 + " - " + oprtorname);
                            dialog.setCancelable(true);
                            final ListView ListViewoff = (ListView) dialog.findViewById(R.id.ListViewoff);
                            TansAdapteroffh adapteroffh = new TansAdapteroffh(PrepaidActivity.this, offerlistarr, dialog, amountField);
                            ListViewoff.setAdapter(adapteroffh);
                            adapteroffh.notifyDataSetChanged();
                            dialog.show();
                        }
                    }
                }
            };

            // Follows the same pattern as getSimplePlan. what is set first, and a failed post
            // leaves resp empty, which leads to the Plan Not Available toast.
            public void run() {
                try {
                    grpresp.what = 2;
                    resp = CustomHttpClient.executeHttpPost(urloperator);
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
        }.start();

    }

    /**
     * ListView adapter for offer rows, showing only price and description. Like TansAdapterPlan,
     * it closes its dialog and copies the tapped price into amountField.
     */
    public class TansAdapteroffh extends BaseAdapter {
        private Context context;
        private List<ModelClassRoffer> offers;
        private LayoutInflater inflater;
        private Dialog dialog;
        private EditText amountField;

        public TansAdapteroffh(Context context, List<ModelClassRoffer> detaillist, Dialog dialog, EditText amountField) {
            super();
            this.context = context;
            this.dialog = dialog;
            this.offers = detaillist;
            this.amountField = amountField;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return offers.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the offer.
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
            // Recycled rows reuse their ViewHolder from the tag instead of looking the views up
            // again.
            if (convertView == null) {
                vi = inflater.inflate(R.layout.rofferrow, parent, false);
                holder = new ViewHolder();
                holder.textrs = (TextView) vi.findViewById(R.id.textrs);
                holder.textdesc = (TextView) vi.findViewById(R.id.textdesc);
                vi.setTag(holder);
            } else
                holder = (ViewHolder) vi.getTag();
            final ModelClassRoffer offer = offers.get(position);
            holder.textrs.setText("" + offer.getRs());
            holder.textdesc.setText("" + offer.getDesc());
            // Set on every bind so a recycled row points at its current offer. A failed dismiss is
            // ignored and the field is still filled.
            holder.textrs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                    }
                    amountField.setText("" + offer.getRs().trim());
                }
            });
            return vi;
        }

        public class ViewHolder {
            public TextView textrs;
            public TextView textdesc;
        }
    }

    private void openResponseDialog(String message) {
        new KAlertDialog(PrepaidActivity.this)
                .setTitleText("")
                .setContentText(message)
                .setConfirmClickListener(new KAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(KAlertDialog kAlertDialog) {
                        kAlertDialog.dismissWithAnimation();
                    }
                })
                .show();
        et_amount.setText("");
        et_number.setText("");
        tv_operator.setText("Select Operator");
        iv_oprator.setImageResource(R.drawable.ic_tower);
        operatorname = "";
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Reads the operator chosen in ProviderActivity, or replayed by onCreate from the start
     * intent, into the shared fields, then updates the logo and label. Any exception, such as one
     * from a null data intent, is swallowed and leaves the earlier selection.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RQUEST_CODE) {
            try {
                operatorname = data.getStringExtra("operator");
                operatorimage = data.getStringExtra("operatorimage");
                operator_roffer = data.getStringExtra("operator_roffer");
                operator_plan = data.getStringExtra("operator_plan");
                // Only a non-empty name clears the operator error.
                if (operatorname.length() > 0) {
                    OperatorError.setVisibility(View.GONE);
                }
                // The logo comes from Apputils.OPERTOR_PATH followed by the returned image name.
                Picasso.with(PrepaidActivity.this).load(Apputils.OPERTOR_PATH + operatorimage).into(iv_oprator);
                tv_operator.setText(operatorname);
            } catch (Exception ee) {
            }
        }
    }
    /*-----------------------------For Contact---------------------------------------*/

    public String FetchFromContact(final EditText edt) {
        // Opens a full-screen dialog listing every phone number in the contacts provider with its
        // name, filtered by the search box. A tap writes at most the last ten digits of that
        // number into edt. The query runs on the calling thread and needs permission to read
        // contacts.
        final Dialog contactDialog = new Dialog(PrepaidActivity.this);
        contactDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        contactDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater layoutInflater = (LayoutInflater) PrepaidActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contactView = layoutInflater.inflate(R.layout.contactsearchh, null, false);
        contactDialog.setContentView(contactView);
        contactDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contactDialog.show();
        final ListView listView = (ListView) contactView.findViewById(R.id.ListView01);
        // Both lists are cleared first so reopening the dialog does not repeat contacts.
        listc.clear();
        nameListc.clear();
        // There is one cursor row per phone number, so a contact with two numbers appears twice.
        Cursor localCursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        while (localCursor.moveToNext()) {
            String name = localCursor.getString(localCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String number = localCursor.getString(localCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            ContactBean localContactBean = new ContactBean();
            localContactBean.setName(name);
            localContactBean.setPhoneNo(number);
            listc.add(localContactBean);
            nameListc.add(name + "\n" + number);
        }
        localCursor.close();
        adapterc = new ArrayAdapter<>(PrepaidActivity.this, R.layout.contactrow, nameListc);
        listView.setAdapter(adapterc);
        listView.setTextFilterEnabled(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Row text is name, newline, number. The substring from the newline keeps the
                // number with a leading newline, which trim removes. For example, "+91 98765
                // 43210" becomes 919876543210, twelve digits, and the last ten, 9876543210, go
                // into the field.
                cnumberc = ((TextView) view).getText().toString();
                cnumberc = cnumberc.substring(cnumberc.indexOf("\n"));
                fetchednumberc = cnumberc;
                fetchednumberc = fetchednumberc.trim();
                fetchednumberc = SplRemoverInt(fetchednumberc);
                contactDialog.dismiss();
                // Longer numbers keep their last ten digits and drop the leading ones; shorter
                // numbers are written as they are.
                if (fetchednumberc.length() > 10) {
                    fetchednumberc = fetchednumberc.substring(fetchednumberc.length() - 10);
                }
                edt.setText(fetchednumberc, TextView.BufferType.EDITABLE);
                // Emptied so the next tap starts fresh; cnumberc still holds the tapped text.
                fetchednumberc = "";
            }
        });

        EditText inputSearch = (EditText) contactView.findViewById(R.id.EditText01);
        inputSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s,
                                          int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s,
                                      int start, int before,
                                      int count) {
                // Filters on each keystroke with ArrayAdapter's built-in filter over the row text.
                adapterc.getFilter().filter(s);
            }
        });

        // String.valueOf turns a null name into "null", so the comparator does not throw on
        // contacts without a name.
        if (listc != null && listc.size() != 0) {
            Collections.sort(listc, new Comparator<ContactBean>() {
                @Override
                public int compare(ContactBean first,
                                   ContactBean second) {
                    return String.valueOf(first.getName()).compareTo(String.valueOf(second.getName()));
                }
            });
        }
        adapterc.sort(null); // the shown rows, "name\nnumber", by name
        return cnumberc;
    }

    /**
     * Removes every character that is not a digit, so "+91-98 76" gives "919876".
     */
    public String SplRemoverInt(String text) {
        return text.replaceAll("[^\\d]", "");
    }

}
