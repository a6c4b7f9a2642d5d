/*
 * Runs a postpaid recharge screen with a form tab and a history tab. On start it loads today's
 * recharge report into the history list, using one of two background tasks chosen by the saved
 * user type. The operator comes back from ProviderActivity through onActivityResult, which fills
 * operatorname, operatorimage and operator_plan. The recharge button checks number, operator and
 * amount, shows a confirmation dialog, and then doRequest sends the recharge on a worker thread. A
 * Handler hands the raw reply back to the UI thread, and getInfoDialog parses it and shows the
 * outcome. The phone book button opens a searchable contact picker that writes the chosen number
 * into the number field.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.punjabpay.R;
import com.mobile.punjabpay.adapter.TransactionAdapter;
import com.mobile.punjabpay.api.CustomHttpClient;
import com.mobile.punjabpay.model.ContactBean;
import com.mobile.punjabpay.model.RechargeReportModel;
import com.mobile.punjabpay.prefrence.PrefManager;
import com.mobile.punjabpay.util.AppUtilsCommon;
import com.mobile.punjabpay.util.Apputils;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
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

/**
 * Activity handles clicks for its own views through the shared onClick.
 */
public class PostpaidActivity extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private ImageView iv_phone_book,backarrow,iv_oprator;
    private EditText et_number;
    private EditText et_amount;
    private Button bt_recharge;
    private LinearLayout rechargeView,ll_coming_soon;
    private RelativeLayout rl_oprator,historyView;
    private TextView tv_operator,rechargeViewTab,historyViewTab,MobileNoCount,MobileNoError,
                     OperatorError,Amounterror,tv_browse_plan,tv_roffer_plan;
    /**
     * Log tag used by every Log.e call in the activity and its inner tasks.
     */
    String TAG="PostpaidActivity";
    /**
     * Adapter for the contact picker; it is rebuilt each time the picker opens and is read by the
     * search watcher to filter rows.
     */
    ArrayAdapter<String> adapterc;
    /**
     * Contact beans and their display rows are cleared and refilled on each picker opening, so no
     * rows pile up across openings.
     */
    private List<ContactBean> listc = new ArrayList<>();
    private List<String> nameListc = new ArrayList<String>();
    /**
     * Scratch values for the contact pick: cnumberc keeps the picked row text from the newline on,
     * and fetchednumberc is reset to empty after it is written to the field.
     */
    String cnumberc = "",fetchednumberc = "";
    /**
     * Replaced with a new list on every report load, then handed to TransactionAdapter.
     */
    private ArrayList<RechargeReportModel> rechargereportlist;
    /**
     * Progress dialog shown by doRequest and dismissed by the Handler once the reply is handled,
     * so both must refer to the same instance.
     */
    Dialog progressDialog;
    /**
     * flag is passed on to ProviderActivity. operatorname doubles as the "operator chosen" check
     * for the recharge button, and operator_plan is the value sent as the operator code.
     */
    String flag="",operatorname ="",operator_roffer="",operator_plan="";
    /**
     * Request code that links the ProviderActivity launch to onActivityResult; onCreate also
     * reuses it to feed the launch intent through the same path.
     */
    int RQUEST_CODE=101;
    /**
     * Appended to Apputils.OPERTOR_PATH to load the operator logo in the form, the confirmation
     * dialog and the result dialog.
     */
    String operatorimage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_postpaid);
        try{
            // The flag extra is only stored here and forwarded when the operator picker starts.
            flag=getIntent().getStringExtra("flag");
        }
        catch (Exception e){

        }

        // Views must be bound before the next line, because onActivityResult writes into
        // tv_operator, iv_oprator and OperatorError.
        initComponent();
        // If the launching intent already carries an operator, it goes through the same code as a
        // picker result, so the operator is filled in without opening ProviderActivity.
        if (getIntent().hasExtra("operator")) onActivityResult(RQUEST_CODE, RESULT_OK, getIntent());
    }

    /**
     * Binds the views, attaches the input watchers and click handlers, and starts the history load
     * for today.
     */
    private void initComponent() {
        recyclerView =  findViewById(R.id.recyclerView);
        iv_phone_book = (ImageView) findViewById(R.id.iv_phone_book);
        iv_oprator = (ImageView) findViewById(R.id.iv_oprator);
        backarrow = (ImageView) findViewById(R.id.backarrow);
        et_number=(EditText)findViewById(R.id.et_number);
        et_amount=(EditText) findViewById(R.id.et_amount);
        tv_operator=  (TextView) findViewById(R.id.tv_operator);
        MobileNoCount=  (TextView) findViewById(R.id.MobileNoCount);
        MobileNoError=  (TextView) findViewById(R.id.MobileNoError);
        OperatorError=  (TextView) findViewById(R.id.OperatorError);
        Amounterror=  (TextView) findViewById(R.id.Amounterror);
        rl_oprator=(RelativeLayout)findViewById(R.id.rl_oprator);
        bt_recharge=(Button)findViewById(R.id.bt_recharge);
        historyView=(RelativeLayout) findViewById(R.id.historyView);
        rechargeView=(LinearLayout) findViewById(R.id.rechargeView);
        ll_coming_soon=(LinearLayout) findViewById(R.id.ll_coming_soon);
        rechargeViewTab=(TextView)findViewById(R.id.rechargeViewTab);
        historyViewTab=(TextView)findViewById(R.id.historyViewTab);
        tv_browse_plan=(TextView)findViewById(R.id.tv_browse_plan);
        tv_roffer_plan=(TextView)findViewById(R.id.tv_roffer_plan);

        et_number.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Shows a live digit count while the field has text. For example, typing 7 digits
                // shows "Number Digit- 7".
                if (s.length()>0){
                    MobileNoCount.setVisibility(View.VISIBLE);
                    MobileNoCount.setText("Number Digit- " + s.length());

                    // The number error is hidden only at exactly 10 characters. It is never shown
                    // again from here; only the recharge button shows it.
                    if (s.length()==10){
                       MobileNoError.setVisibility(View.GONE);
                    }
                }else {
                    MobileNoCount.setVisibility(View.GONE);
                }
            }
        });
        et_amount.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty amount clears the amount error. An empty field leaves the error as
                // it was.
                if (s.length()>0){
                    Amounterror.setVisibility(View.GONE);
                }
            }
        });

        iv_phone_book.setOnClickListener(this);
        rl_oprator.setOnClickListener(this);
        bt_recharge.setOnClickListener(this);
        backarrow.setOnClickListener(this);
        rechargeViewTab.setOnClickListener(this);
        historyViewTab.setOnClickListener(this);
        tv_browse_plan.setOnClickListener(this);
        tv_roffer_plan.setOnClickListener(this);

        // A saved user type of "5" uses GetTransactionList5, which reads one field fewer per row
        // than GetTransactionList. Both paths check the network first and show a toast instead of
        // loading when it is down.
        if (PrefManager.getPref(this, PrefManager.PREF_UN_TYPE).trim().equalsIgnoreCase("5")) {
            if (!Apputils.isNetworkAvailable(this)) {
                Toast.makeText(this, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
            } else {
                new GetTransactionList5().execute();
            }

        } else {
            if (!Apputils.isNetworkAvailable(this)) {
                Toast.makeText(this, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
            } else {
                new GetTransactionList().execute();

            }
        }

    }



    /**
     * Dispatches on the clicked view by identity. Each view matches at most one branch, so the
     * separate ifs act like a chain.
     */
    @Override
    public void onClick(View v) {
        // The two tab branches swap which panel is visible and which tab carries the accent
        // colour.
        if (v == rechargeViewTab){
            historyView.setVisibility(View.GONE);
            rechargeView.setVisibility(View.VISIBLE);
            rechargeViewTab.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            historyViewTab.setBackgroundColor(getResources().getColor(R.color.light_grey));

        }
        if (v == historyViewTab){
            historyView.setVisibility(View.VISIBLE);
            rechargeView.setVisibility(View.GONE);
            rechargeViewTab.setBackgroundColor(getResources().getColor(R.color.light_grey));
            historyViewTab.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        }

        if (v==backarrow){
            finish();
        }
        if (v==iv_phone_book) {
            FetchFromContact(et_number);
        }
        if (v==rl_oprator){
            // Opens the operator list for a result. The chosen operator comes back in
            // onActivityResult under RQUEST_CODE.
            startActivityForResult(new Intent(PostpaidActivity.this, ProviderActivity.class).putExtra("flag",flag),RQUEST_CODE);
        }
        if (v==bt_recharge){
            // Checks run in order: number, then operator, then amount. Only the first failing
            // check shows its error, so fixing the number can reveal the next error on a later
            // tap.
            if (et_number.getText().length() !=10){
                MobileNoError.setVisibility(View.VISIBLE);
                MobileNoError.setText("Enter Valid Number");
            }else if (operatorname.length()<=0){
                OperatorError.setVisibility(View.VISIBLE);
                OperatorError.setText("Select Valid Operator");
            }else if(et_amount.getText().length()<=0){
                Amounterror.setVisibility(View.VISIBLE);
                Amounterror.setText("Enter Valid Amount");
            }else {
                // The confirmation dialog repeats the logo, amount, operator and number. Nothing
                // is sent until OK is tapped.
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_recharge_confiorm);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.setCancelable(true);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();

                ImageView logo = dialog.findViewById(R.id.logo);
                TextView amount = dialog.findViewById(R.id.amount);
                TextView operator = dialog.findViewById(R.id.operator);
                TextView number = dialog.findViewById(R.id.number);
                TextView ok = dialog.findViewById(R.id.ok);
                TextView cancel = dialog.findViewById(R.id.cancel);

                Picasso.with(this).load(Apputils.OPERTOR_PATH + operatorimage).into(logo);
                amount.setText("Rs : "+ et_amount.getText());
                operator.setText(operatorname);
                number.setText(et_number.getText());

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before sending. Any exception thrown while
                        // doRequest sets up is only printed, and no result dialog follows.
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
     * Shows the progress dialog, then builds and posts the recharge request off the UI thread. The
     * reply text comes back as message 2 to a Handler, which shows the result dialog and then
     * hides the progress dialog.
     */
    private void doRequest() throws Exception {

        progressDialog= AppUtilsCommon.showDialogProgressBarNew(this);


        // Anonymous Thread subclass. Its Handler field is created when the thread object is built
        // in doRequest on the UI thread, so handleMessage runs on the UI thread and may touch
        // views.
        new Thread() {
            public void run() {
                String response = "";
                try {
                    // Each placeholder in the request template is replaced by a UTF-8 URL-encoded
                    // value: the saved login number and PIN, the trimmed number and amount, and
                    // operator_plan as the operator code.
                    String parameter= Apputils.rechargeurl;
                    parameter=parameter.replace("<username>",encodeParam(PrefManager.getPref(PostpaidActivity.this, PrefManager.RECHARGE_REQUEST_MOBILENO)));
                    parameter=parameter.replace("<password>",encodeParam(PrefManager.getPref(PostpaidActivity.this, PrefManager.RECHARGE_REQUEST_PIN)));
                    parameter=parameter.replace("<mobile>",encodeParam(et_number.getText().toString().trim()));
                    parameter=parameter.replace("<operatorecode>",encodeParam(operator_plan));
                    parameter=parameter.replace("<amount>",encodeParam(et_amount.getText().toString().trim()));

                    // If any step in the try throws, response stays empty. It is still sent below,
                    // so the result dialog shows FAILURE rather than hanging on the progress
                    // dialog.
                    response= CustomHttpClient.executeHttpPost(parameter);


                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The reply travels in the message bundle under "text", with what set to 2, which
                // is the only value handleMessage acts on.
                Message msg = Message.obtain();
                msg.what = 2;
                Bundle bi = new Bundle();
                bi.putString("text", response);
                msg.setData(bi);
                messageHandler.sendMessage(msg);
            }

            private Handler messageHandler = new Handler() {

                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        try {
                            // If the bundled text were null, trim would throw, and the catch would
                            // show the exception message in a toast instead of the result dialog.
                            final String grpsms = msg.getData().getString("text").trim();


                            Log.e(TAG, "grpsms   " + grpsms);
                                getInfoDialog("" + grpsms);


                        } catch (Exception e) {
                            Log.e(TAG, "grpsms   " + "Exception" + e);

                            Toast.makeText(PostpaidActivity.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();

                        }
                        // The progress dialog is dismissed after both the success and the
                        // exception branch.
                        progressDialog.dismiss();
                    }
                }
            };
        }.start();

    }

    /**
     * Form-encodes one value as UTF-8, so spaces become "+" and reserved characters become percent
     * escapes before they go into the request template.
     */
    private static String encodeParam(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(value, "UTF-8");
    }

    /**
     * Parses the comma-separated reply by position. Field 1 is the status and field 3 is the
     * transaction id, which is shown only when the status is SUCCESS, ignoring case.
     */
    private void getInfoDialog(String message) {
        final Dialog dialog = new Dialog(PostpaidActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog1);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView textmsg = (TextView) dialog.findViewById(R.id.textViewmsg1);
        TextView input_amountdialog = (TextView) dialog.findViewById(R.id.input_amount);
        TextView input_opdialog = (TextView) dialog.findViewById(R.id.input_opdialog);
        TextView input_status = (TextView) dialog.findViewById(R.id.input_status);
        ImageView icondialog = (ImageView) dialog.findViewById(R.id.icondialog);

        Picasso.with(this).load(Apputils.OPERTOR_PATH + operatorimage).into(icondialog);

        input_opdialog.setText(operatorname);

        String[] separated = message.split(",");
        // A reply with no comma, including an empty one, splits into a single element and falls
        // back to FAILURE. For "a,SUCCESS,b,42" the status is SUCCESS and the message reads "TX ID
        // : 42".
        String Status = (separated.length > 1 ? separated[1] : "FAILURE");

        Log.e(TAG, "Status   " + Status);

        input_status.setText(Status);
        input_amountdialog.setText("Rs. : "+et_amount.getText().toString());

        if (Status.equalsIgnoreCase("SUCCESS")){
            // A SUCCESS reply with fewer than four fields shows an empty id instead of failing on
            // the index.
            String txid = (separated.length > 3 ? separated[3] : "");
            textmsg.setText("TX ID : "+txid);
        }


        textmsg.setMovementMethod(new ScrollingMovementMethod());



        // Not cancelable, so the dialog closes only through OK or Cancel.
        dialog.setCancelable(false);
        Button buttonOK = (Button) dialog.findViewById(R.id.BTN_OK1);
        // OK clears the form for the next recharge. Clearing operatorname makes the recharge
        // button require a new operator pick. Cancel only closes the dialog and keeps the entered
        // values.
        buttonOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                et_amount.setText("");
                et_number.setText("");
                tv_operator.setText("Select Operator");
                iv_oprator.setImageResource(R.drawable.ic_tower);
                operatorname ="";


            }
        });

        Button buttonCancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }
    @Override
    public void onBackPressed() {

        super.onBackPressed();
        finish();
    }

    /**
     * Takes the operator name, logo file and plan code from the result intent. The result code is
     * not checked; any exception, such as from a null intent, is ignored and leaves the fields as
     * far as they were assigned.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode==RQUEST_CODE){
            try {
                operatorname=data.getStringExtra("operator");
                operatorimage=data.getStringExtra("operatorimage");
                operator_plan=data.getStringExtra("operator_plan");
                // A picked operator with a non-empty name clears a visible operator error.
                if (operatorname.length()>0){
                    OperatorError.setVisibility(View.GONE);
                }

                Picasso.with(this).load(Apputils.OPERTOR_PATH+ operatorimage).into(iv_oprator);
                tv_operator.setText(operatorname);
            }catch (Exception e){

            }
        }
    }

    /**
     * Opens a full-screen dialog listing every phone row from the contacts provider as
     * "name\nnumber". A contact with several numbers appears once per number. The picked number
     * reaches the caller by being written into edt. The returned cnumberc is read before the user
     * picks, so it holds whatever an earlier pick left.
     */
    public String FetchFromContact(final EditText edt) {
        final Dialog viewDialog = new Dialog(this);
        viewDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.contactsearchh, null);
        viewDialog.setContentView(dialogView);
        viewDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        viewDialog.show();
        ListView listView = (ListView) dialogView.findViewById(R.id.ListView01);
        EditText inputSearch = (EditText) dialogView.findViewById(R.id.EditText01);
        // Both lists are cleared before the query so each opening starts from the current contacts
        // only.
        listc.clear();
        nameListc.clear();
        // Queries all phone rows with no selection or ordering. The cursor is read to the end and
        // then closed.
        Cursor phones = this.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        while (phones.moveToNext()) {
            String name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            ContactBean mContactsModel = new ContactBean();
            mContactsModel.setName(name);
            mContactsModel.setPhoneNo(phoneNumber);
            listc.add(mContactsModel);
            nameListc.add(name + "\n" + phoneNumber);
        }
        phones.close();

        adapterc = new ArrayAdapter<String>(this,
                R.layout.contactrow,
                nameListc);
        listView.setAdapter(adapterc);
        // Filtering is driven by the search field's watcher below, which passes each change to the
        // adapter's own filter.
        listView.setTextFilterEnabled(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Keeps the row text from the newline on, so only the number part is used and
                // names containing digits cannot leak in.
                cnumberc = (((TextView) view).getText().toString());
                cnumberc = cnumberc.substring(cnumberc.indexOf("\n"));
                fetchednumberc = cnumberc;
                // Strips every non-digit, then keeps only the last 10 digits. For example, "+1
                // (555) 010-2030" becomes "15550102030", which is 11 digits, and is cut to
                // "5550102030".
                fetchednumberc = SplRemoverInt(fetchednumberc.trim());
                viewDialog.dismiss();
                if (fetchednumberc.length() > 10) {
                    fetchednumberc = fetchednumberc.substring(fetchednumberc.length() - 10);
                }
                edt.setText(fetchednumberc, TextView.BufferType.EDITABLE);
                fetchednumberc = "";
            }
        });
        inputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adapterc.getFilter().filter(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Sorts the contact beans by name, using String.valueOf so a null name compares as "null"
        // instead of throwing. This ordering applies to listc, not to the rows the adapter shows.
        if (listc != null && listc.size() != 0) {
            Collections.sort(listc, new Comparator<ContactBean>() {
                @Override
                public int compare(ContactBean first, ContactBean second) {
                    return String.valueOf(first.getName()).compareTo(String.valueOf(second.getName()));
                }
            });
        }
        adapterc.sort(null); // the shown rows, "name\nnumber", by name
        return cnumberc;
    }

    /**
     * Removes every character that is not a decimal digit. For example, "98-76 54" becomes
     * "987654".
     */
    public String SplRemoverInt(String s) {
        return s.replaceAll("[^\\d]", "");
    }

    /**
     * Loads today's report for user type "5" and fills the history list. It is the same as
     * GetTransactionList except that no "User" field is read from each row.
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
            // Stays null when the body is empty or an IOException occurs; onPostExecute treats
            // null as a network error.
            String response = null;

            try {
                // Today's date, as day, month and four-digit year joined by hyphens, fills both
                // the from and the to placeholder, so only today's records are requested.
                Date c = Calendar.getInstance().getTime();
                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                String formattedDate = df.format(c);

                // Only the PIN is URL-encoded here, with the one-argument URLEncoder.encode, which
                // uses the platform default charset. The login number and user type go in
                // unencoded.
                String transaction_list_url = Apputils.rechargereporturl.replace("<username>",
                        PrefManager.getPref(PostpaidActivity.this, PrefManager.RECHARGE_REQUEST_MOBILENO)).replace("<password>",
                        URLEncoder.encode(PrefManager.getPref(PostpaidActivity.this, PrefManager.RECHARGE_REQUEST_PIN))).replace("<utype>",
                        PrefManager.getPref(PostpaidActivity.this, PrefManager.PREF_UN_TYPE)).replace("<from>",
                        formattedDate).replace("<to>",
                        formattedDate);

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
                // Reads the body line by line and adds a newline after each line; the JSON parser
                // below ignores that whitespace.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line).append("\n");
                }

                if (buffer.length() == 0) {
                    return null;
                }
                response = buffer.toString();
            } catch (IOException ignored) {
            } finally {
                // The connection and reader are released on every path, including the early
                // returns.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException ignored) {
                    }
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            Log.e(TAG, "res   " + res);
            // Expects a JSON array of objects. Each object must have every listed key, because
            // getString throws a JSONException for a missing key.
            if (res != null) {
                try {
                    rechargereportlist = new ArrayList<>();
                    rechargereportlist.clear();
                    JSONArray jsonArray = new JSONArray(res);

                    // Rows are added one at a time, so a JSONException on a later row keeps the
                    // rows parsed before it, and those are still shown.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        RechargeReportModel transactionListModel = new RechargeReportModel();
                        transactionListModel.setTxid(jsonObject.getString("Txid"));
                        transactionListModel.setDate(jsonObject.getString("Date"));
                        transactionListModel.setMobile(jsonObject.getString("Mobile"));
                        transactionListModel.setService(jsonObject.getString("Service"));
                        transactionListModel.setType(jsonObject.getString("Type"));
                        transactionListModel.setOperatorID(jsonObject.getString("Operator ID"));
                        transactionListModel.setStatus(jsonObject.getString("Status"));
                        transactionListModel.setAmount(jsonObject.getString("Amount"));
                        transactionListModel.setMessage(jsonObject.getString("Message"));
                        transactionListModel.setImg(jsonObject.getString("Logo"));
                        rechargereportlist.add(transactionListModel);

                    }
                } catch (JSONException e) {
                    Log.e(TAG, "JSONException  " + e);
                    e.printStackTrace();
                }

                // The list is shown only when at least one row was parsed. Otherwise the history
                // views are left as they were.
                if (rechargereportlist.size() > 0) {
                    ll_coming_soon.setVisibility(View.GONE);
                    recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                    recyclerView.setAdapter(new TransactionAdapter(PostpaidActivity.this, rechargereportlist));
                    recyclerView.setNestedScrollingEnabled(false);


                }
            } else {
                Toast.makeText(PostpaidActivity.this, "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Loads today's report for every user type other than "5", with the same request and reading
     * steps as GetTransactionList5. The only difference is that each row's "User" field is also
     * read.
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
            String response = null;

            try {
                Date c = Calendar.getInstance().getTime();
                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                String formattedDate = df.format(c);

                // Builds the report URL with the same placeholders and the same single date for
                // both ends as the type "5" task.
                String transaction_list_url = Apputils.rechargereporturl.replace("<username>",
                        PrefManager.getPref(PostpaidActivity.this, PrefManager.RECHARGE_REQUEST_MOBILENO)).replace("<password>",
                        URLEncoder.encode(PrefManager.getPref(PostpaidActivity.this, PrefManager.RECHARGE_REQUEST_PIN))).replace("<utype>",
                        PrefManager.getPref(PostpaidActivity.this, PrefManager.PREF_UN_TYPE)).replace("<from>",
                        formattedDate).replace("<to>",
                        formattedDate);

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
                    buffer.append(line).append("\n");
                }

                if (buffer.length() == 0) {
                    return null;
                }
                response = buffer.toString();
            } catch (IOException ignored) {
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException ignored) {
                    }
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            Log.e(TAG, "res   " + res);
            // A null result means no body or an I/O failure, and only a toast is shown.
            if (res != null) {
                try {
                    rechargereportlist = new ArrayList<>();
                    rechargereportlist.clear();
                    JSONArray jsonArray = new JSONArray(res);

                    // Same per-row mapping as the other task, plus the "User" key, which must be
                    // present in every row or parsing stops at that row.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        RechargeReportModel transactionListModel = new RechargeReportModel();
                        transactionListModel.setTxid(jsonObject.getString("Txid"));
                        transactionListModel.setDate(jsonObject.getString("Date"));
                        transactionListModel.setMobile(jsonObject.getString("Mobile"));
                        transactionListModel.setService(jsonObject.getString("Service"));
                        transactionListModel.setType(jsonObject.getString("Type"));
                        transactionListModel.setOperatorID(jsonObject.getString("Operator ID"));
                        transactionListModel.setStatus(jsonObject.getString("Status"));
                        transactionListModel.setAmount(jsonObject.getString("Amount"));
                        transactionListModel.setUser(jsonObject.getString("User"));
                        transactionListModel.setMessage(jsonObject.getString("Message"));
                        transactionListModel.setImg(jsonObject.getString("Logo"));
                        rechargereportlist.add(transactionListModel);

                    }
                } catch (JSONException e) {
                    Log.e(TAG, "JSONException  " + e);
                    e.printStackTrace();
                }

                // As in the other task, the history list is filled only when at least one row was
                // parsed.
                if (rechargereportlist.size() > 0) {
                    ll_coming_soon.setVisibility(View.GONE);
                    recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                    recyclerView.setAdapter(new TransactionAdapter(PostpaidActivity.this, rechargereportlist));
                    recyclerView.setNestedScrollingEnabled(false);


                }
            } else {
                Toast.makeText(PostpaidActivity.this, "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
