/*
 * Lets a user request a balance top-up by choosing a service type and payment mode and entering an
 * amount, a bank transaction reference, an account number and a payment date. Tapping the date
 * field opens a date picker backed by the shared myCalendar, and updateLabelStart writes the
 * chosen date back into the field. The request button validates the inputs, and the OK button of
 * createConfirmDialog then runs doRequest. doRequest fills a URL template, posts it on a
 * background thread and returns the reply to the UI thread through a Handler as message 2. A
 * non-empty reply opens getInfoDialog, whose OK resets every input.
 */
package com.mobile.punjabpay.activitynew;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mobile.punjabpay.R;
import com.mobile.punjabpay.api.CustomHttpClient;
import com.mobile.punjabpay.prefrence.PrefManager;
import com.mobile.punjabpay.util.AppUtilsCommon;
import com.mobile.punjabpay.util.Apputils;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class BalanceRequestActivity extends AppCompatActivity implements View.OnClickListener {
    String TAG = "BalanceRequestActivity";
    private Spinner spinner_servicetype, spinner_payment_mode;


    private EditText et_amount, et_txid, et_acc_no, et_date;
    /**
     * Snapshot of the form taken on each request click and read by the worker thread; servicetype
     * and paymenemode are URL-encoded at capture, the others only when placed into the URL.
     */
    String servicetype, amount, txid, paymenemode, accountnum, paymentdate;

    ImageView backarrow;
    Button btn_request;
    Dialog progressDialog;


    /**
     * Starts at the current time and keeps the last picked date, so reopening the picker shows
     * that date again.
     */
    Calendar myCalendar = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balancerequest);
        PreferenceManager.getDefaultSharedPreferences(this);
        initComponent();
    }

    //initialize views
    private void initComponent() {

        backarrow = findViewById(R.id.backarrow);

        et_amount = (EditText) findViewById(R.id.et_amount);
        et_txid = (EditText) findViewById(R.id.et_txid);
        et_acc_no = (EditText) findViewById(R.id.et_acc_no);
        et_date = (EditText) findViewById(R.id.et_date);
        btn_request = findViewById(R.id.btn_request);
        spinner_servicetype = (Spinner) findViewById(R.id.spinner_servicetype);
        spinner_payment_mode = (Spinner) findViewById(R.id.spinner_payment_mode);

        btn_request.setOnClickListener(this);

        // Tapping the date field opens the date picker in onClick.
        et_date.setOnClickListener(this);
        backarrow.setOnClickListener(this);
    }

    //button click
    @Override
    public void onClick(View v) {
        if (v == backarrow) {
            finish();
        }

        if (v == et_date) {
            DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    // The picker's month is zero-based like Calendar.MONTH, so it is stored
                    // unchanged.
                    myCalendar.set(Calendar.YEAR, year);
                    myCalendar.set(Calendar.MONTH, monthOfYear);
                    myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    updateLabelStart();
                }

            };
            // The initial selection comes from myCalendar: the current date on first open, the
            // last chosen date afterwards.
            DatePickerDialog dialog = new DatePickerDialog(this, date,
                    myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH));
            dialog.show();
        }

        if (v == btn_request) {

            // Spinner labels are URL-encoded, so spaces become '+'; the prompt "Select Service
            // Type" turns into "Select+Service+Type", which is why the checks below compare
            // against the plus form.
            servicetype = URLEncoder.encode(spinner_servicetype.getSelectedItem().toString().trim());
            paymenemode = URLEncoder.encode(spinner_payment_mode.getSelectedItem().toString().trim());
            paymentdate = et_date.getText().toString().trim();

            amount = et_amount.getText().toString().trim();
            txid = et_txid.getText().toString().trim();
            accountnum = et_acc_no.getText().toString().trim();
            paymentdate = et_date.getText().toString().trim();


            if (servicetype.equalsIgnoreCase("Select+Service+Type")) {
                Toast.makeText(BalanceRequestActivity.this, "Select Service Type.", Toast.LENGTH_LONG).show();
                return;
            }
            if (paymenemode.equalsIgnoreCase("Select+Payment+Mode")) {
                Toast.makeText(BalanceRequestActivity.this, "Select Payment Mode.", Toast.LENGTH_LONG).show();
                return;
            }
            // Amount and transaction id only need to be non-empty; the account number is not
            // checked and may be sent empty.
            if (amount.length() == 0) {
                Toast.makeText(BalanceRequestActivity.this, "Invalid Amount.", Toast.LENGTH_LONG).show();
                return;
            }
            if (txid.length() == 0) {
                Toast.makeText(BalanceRequestActivity.this, "Invalid Transaction Id.", Toast.LENGTH_LONG).show();
                return;
            }
            // The picker fills this field in yyyy/MM/dd form; if the user never picked a date it
            // is empty and rejected here.
            if (paymentdate.length() <= 0) {
                Toast.makeText(BalanceRequestActivity.this, "Invalid Payment date.", Toast.LENGTH_LONG).show();
                return;
            }

            createConfirmDialog();

        }

    }

    //show the selected date in the date field
    private void updateLabelStart() {
        // Locale.US keeps ASCII digits whatever the device locale; month and day are padded to two
        // digits, so the ninth day of the third month shows as 03/09 after the year.
        String myFormat = "yyyy/MM/dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        et_date.setText(sdf.format(myCalendar.getTime()));
    }

    //confirm dialog before request fund  API call
    private void createConfirmDialog() {
        final Dialog dialog = new Dialog(BalanceRequestActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog11);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        TextView title = (TextView) dialog.findViewById(R.id.textViewtitle1);
        title.setText("Confirm Details");

        String itxt = " Are you sure want to Request ?";

        TextView textmsg = (TextView) dialog.findViewById(R.id.textViewmsg1);
        textmsg.setText(itxt);
        dialog.setCancelable(false);
        Button buttonOK = (Button) dialog.findViewById(R.id.BTN_OK1);
        buttonOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    // doRequest only starts the thread and returns, so this dialog closes at once
                    // while the progress dialog remains until the reply arrives.
                    doRequest();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(BalanceRequestActivity.this, "Error in sending request.", Toast.LENGTH_LONG).show();
                }

                dialog.dismiss();
            }
        });
        Button buttonCancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
        buttonCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //request fund API call
    private void doRequest() throws Exception {
        progressDialog = AppUtilsCommon.showDialogProgressBarNew(this);
        // Handler for the thread:
        Thread thread = new Thread() {
            // Created while the Thread object is constructed on the UI thread, so the Handler is
            // bound to the main looper and its callback may update views.
            private Handler messageHandler = new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Matches the code set in run(); any other code leaves the progress dialog
                    // open.
                    if (msg.what == 2) {
                        try {

                            String receivedString = msg.getData().getString("text").trim();


                            Log.e(TAG, "grpsms   " + receivedString);
                            // An empty reply means either the post failed in run() or the server
                            // returned only whitespace.
                            if (receivedString.length() == 0) {
                                Toast.makeText(BalanceRequestActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                            } else {
                                getInfoDialog("" + receivedString);
                            }

                        } catch (Exception e) {

                            Toast.makeText(BalanceRequestActivity.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();

                        }
                        // Reached after the error toast, the info dialog or a caught exception, so
                        // the progress dialog closes on every path that receives message 2.
                        progressDialog.dismiss();
                    }
                }
            };

            @Override
            public void run() {
                try {

                    String balancerequesturl = Apputils.balancerequesturl;

                    // replaceAll reads its first argument as a regular expression and its second
                    // as a replacement pattern; the placeholders contain no metacharacters and
                    // encoded text contains no $ or \. servicetype and paymenemode were encoded on
                    // click, so they go in without a second encoding, and the stored login number
                    // and user type go in as stored.
                    balancerequesturl = balancerequesturl.replaceAll("<username>", PrefManager.getPref(BalanceRequestActivity.this, PrefManager.RECHARGE_REQUEST_MOBILENO));
                    balancerequesturl = balancerequesturl.replaceAll("<password>", URLEncoder.encode(PrefManager.getPref(BalanceRequestActivity.this, PrefManager.RECHARGE_REQUEST_PIN)));
                    balancerequesturl = balancerequesturl.replaceAll("<usertype>", PrefManager.getPref(BalanceRequestActivity.this, PrefManager.PREF_UN_TYPE));
                    balancerequesturl = balancerequesturl.replaceAll("<ServiceType>", servicetype);
                    balancerequesturl = balancerequesturl.replaceAll("<Amount>", URLEncoder.encode(amount));
                    balancerequesturl = balancerequesturl.replaceAll("<Bank_UTR_Number>", URLEncoder.encode(txid));
                    balancerequesturl = balancerequesturl.replaceAll("<Bank_Account_No>", URLEncoder.encode(accountnum));
                    balancerequesturl = balancerequesturl.replaceAll("<Payment_Mode>", paymenemode);
                    // Encoding turns the slashes of the yyyy/MM/dd date into %2F so the date stays
                    // a single parameter value.
                    balancerequesturl = balancerequesturl.replaceAll("<Transfer_Data>", URLEncoder.encode(paymentdate));


                    // This placeholder is always replaced with an empty string, so no receipt
                    // value is sent.
                    balancerequesturl = balancerequesturl.replaceAll("<receipt>", "");

                    // Runs on the worker thread; a network or server failure throws into the catch
                    // below.
                    receivedString = CustomHttpClient
                            .executeHttpPost(balancerequesturl);

                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed request gives an empty string, which shows as an error toast.
                    receivedString = "";
                }
                // Reached after both the success and the failure path, so each request produces
                // exactly one message to the handler.
                Message messageToParent = Message.obtain();
                messageToParent.what = 2;
                Bundle bundle = new Bundle();
                bundle.putString("text", receivedString);
                messageToParent.setData(bundle);
                messageHandler.sendMessage(messageToParent);
            }

            // Field of the anonymous thread that carries the reply from the try block to the
            // message built after it.
            private String receivedString;
        };
        thread.start();
    }

    //info dialog
    private void getInfoDialog(String responseMessage) {
        final Dialog dialog = new Dialog(BalanceRequestActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog11);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        TextView title = (TextView) dialog.findViewById(R.id.textViewtitle1);
        title.setText("Info");
        TextView textmsg = (TextView) dialog.findViewById(R.id.textViewmsg1);
        textmsg.setText(responseMessage);
        // Lets a long server reply scroll inside the dialog.
        textmsg.setMovementMethod(new ScrollingMovementMethod());
        dialog.setCancelable(false);
        Button buttonOK = (Button) dialog.findViewById(R.id.BTN_OK1);
        buttonOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // OK clears the text fields and returns both spinners to their first entry; Cancel
                // only closes the dialog and keeps the entered values.
                et_amount.setText("");
                et_txid.setText("");
                et_acc_no.setText("");
                et_date.setText("");
                spinner_payment_mode.setSelection(0);
                spinner_servicetype.setSelection(0);
            }
        });
        Button buttonCancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
        buttonCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
