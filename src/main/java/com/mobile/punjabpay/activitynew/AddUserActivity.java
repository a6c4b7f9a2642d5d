/*
 * Collects a new user's name, mobile number, email and city, checks them, asks for confirmation,
 * then sends one HTTP POST on a background thread and shows the server's reply. onClick validates
 * the form and opens createConfirmDialog, whose OK button calls doRequest. doRequest fills a URL
 * template from the form and from stored login preferences, posts it off the UI thread, and
 * returns the reply through a Handler as message 2. The handler shows a connection-error toast for
 * an empty reply or opens getInfoDialog, whose OK clears the form; the form values sit in fields
 * between the click and the worker thread that reads them.
 */
package com.mobile.punjabpay.activitynew;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mobile.punjabpay.R;
import com.mobile.punjabpay.api.CustomHttpClient;
import com.mobile.punjabpay.prefrence.PrefManager;
import com.mobile.punjabpay.util.AppUtilsCommon;
import com.mobile.punjabpay.util.Apputils;

import java.net.URLEncoder;

public class AddUserActivity extends AppCompatActivity implements View.OnClickListener {
    String TAG = "AddUserActivity";
    private EditText customer_number, et_email, et_uname, et_city;

    /**
     * Values captured on click and read later by the worker thread; username and city are
     * URL-encoded at capture, while mob and email are encoded only when placed into the URL.
     */
    String mob, username, email, city;

    ImageView backarrow;
    Button btn_createuser;
    /**
     * Opened by doRequest and dismissed by the handler once the reply or an error arrives.
     */
    Dialog progressDialog;
    Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_createuser);
        initComponent();
    }

    //initialize views
    private void initComponent() {
        et_uname = findViewById(R.id.et_uname);
        customer_number = findViewById(R.id.customer_number);
        et_email = findViewById(R.id.et_email);
        et_city = findViewById(R.id.et_city);
        btn_createuser = findViewById(R.id.btn_createuser);

        backarrow = findViewById(R.id.backarrow);

        backarrow.setOnClickListener(this);

        btn_createuser.setOnClickListener(this);
    }

    //button click
    @Override
    public void onClick(View v) {
        // The back arrow closes the screen; the create-user check below cannot match the same
        // view.
        if (v == backarrow) {
            finish();
        }

        if (v == btn_createuser) {
            // Name and city are URL-encoded before the checks, and an empty entry encodes to an
            // empty string, so the length tests still catch blanks; for example "New Delhi"
            // becomes "New+Delhi".
            username = URLEncoder.encode(et_uname.getText().toString().trim());
            mob = customer_number.getText().toString().trim();
            email = et_email.getText().toString().trim();
            city = URLEncoder.encode(et_city.getText().toString().trim());

            if (username.length() == 0) {
                Toast.makeText(AddUserActivity.this, "Invalid Username.", Toast.LENGTH_LONG).show();
                return;
            }

            // Only the character count after trimming is tested: " 9876543210 " passes as 10
            // characters, while 9 or 11 characters are rejected.
            if (mob.length() != 10) {
                Toast.makeText(AddUserActivity.this, "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
                return;
            }

            if (email.length() <= 0) {
                Toast.makeText(AddUserActivity.this, "Invalid Email.", Toast.LENGTH_LONG).show();
                return;
            }

            if (city.length() <= 0) {
                Toast.makeText(AddUserActivity.this, "Invalid City.", Toast.LENGTH_LONG).show();
                return;
            }
            // All four checks passed; nothing is sent until the user confirms.
            createConfirmDialog();
        }
    }

    //confirmation dialog before add user request
    private void createConfirmDialog() {
        final Dialog dialog = new Dialog(AddUserActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog11);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        TextView title = (TextView) dialog.findViewById(R.id.textViewtitle1);
        title.setText("Confirm Details");

        String itxt = " Are you sure want to Create User ?";

        TextView textmsg = (TextView) dialog.findViewById(R.id.textViewmsg1);
        textmsg.setText(itxt);
        dialog.setCancelable(false);
        Button buttonOK = (Button) dialog.findViewById(R.id.BTN_OK1);
        buttonOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // doRequest returns as soon as the worker thread starts, so this dialog closes at
                // once while the progress dialog stays up; exceptions caught here come only from
                // setup before the thread runs.
                try {
                    doRequest();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(AddUserActivity.this, "Error in sending request.", Toast.LENGTH_LONG).show();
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

    //add user request call
    private void doRequest() throws Exception {
        progressDialog = AppUtilsCommon.showDialogProgressBarNew(this);
        // Handler for the thread:
        Thread thread = new Thread() {
            // The Handler is created when the Thread object is built, which happens on the calling
            // UI thread, so handleMessage runs on the main thread and may show toasts and dialogs.
            private Handler messageHandler = new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // 2 is the code run() sets; any other code is ignored and leaves the progress
                    // dialog open.
                    if (msg.what == 2) {
                        try {

                            // Trimming makes a whitespace-only reply count as empty, i.e. as a
                            // failed connection.
                            String receivedString = msg.getData().getString("text").trim();
                            Log.e(TAG, "grpsms   " + receivedString);
                            if (receivedString.length() == 0) {
                                Toast.makeText(AddUserActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                            } else {
                                getInfoDialog("" + receivedString);
                            }

                        } catch (Exception e) {

                            // An exception while reading the reply or building the info dialog
                            // shows its message instead; the progress dialog is still dismissed
                            // just below.
                            Toast.makeText(AddUserActivity.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();

                        }
                        progressDialog.dismiss();
                    }
                }
            };

            @Override
            public void run() {
                try {

                    String createuserurl = Apputils.createuserurl;

                    // replaceAll treats its first argument as a regular expression and its second
                    // as a replacement pattern; the angle-bracket tokens hold no metacharacters,
                    // and URL-encoded text holds no $ or \, so encoded values go in literally. The
                    // stored login number and user type are inserted as stored, without encoding.
                    createuserurl = createuserurl.replaceAll("<username>", PrefManager.getPref(AddUserActivity.this, PrefManager.RECHARGE_REQUEST_MOBILENO));
                    createuserurl = createuserurl.replaceAll("<password>", URLEncoder.encode(PrefManager.getPref(AddUserActivity.this, PrefManager.RECHARGE_REQUEST_PIN)));
                    createuserurl = createuserurl.replaceAll("<Mobile>", URLEncoder.encode(mob));
                    createuserurl = createuserurl.replaceAll("<usertype>", PrefManager.getPref(AddUserActivity.this, PrefManager.PREF_UN_TYPE));
                    createuserurl = createuserurl.replaceAll("<Name>", username);
                    createuserurl = createuserurl.replaceAll("<Email>", URLEncoder.encode(email));
                    createuserurl = createuserurl.replaceAll("<City>", city);

                    // Runs on the worker thread; a network or server failure throws into the catch
                    // below.
                    receivedString = CustomHttpClient
                            .executeHttpPost(createuserurl);

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure is reported as an empty string, which the handler shows as an
                    // error toast, keeping the form.
                    receivedString = "";
                }
                // Reached after both the success and the failure path, so the handler receives one
                // message per request and can dismiss the progress dialog.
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
        final Dialog dialog = new Dialog(AddUserActivity.this);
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
                // OK clears every field for a fresh entry; Cancel closes the dialog but keeps the
                // entered values.
                et_uname.setText("");
                et_city.setText("");
                et_email.setText("");
                customer_number.setText("");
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
