/*
 * Registers a new user from a user name, mobile number and email entered on screen, then returns
 * to the login screen when the server accepts them. The register button checks the three values
 * locally and calls doRequest, which shows a progress dialog and starts a worker thread. That
 * thread fills the signup URL template with URL-encoded values, posts it, and hands the raw reply
 * to a Handler in a Message with what = 2. The Handler reads STATUS and MESSAGE from the JSON
 * reply, dismisses the dialog and either opens NewLoginActivity or shows the message. The input
 * fields are stored before the thread starts, and the thread reads them afterwards.
 */
package com.mobile.punjabpay.activitynew;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.punjabpay.R;
import com.mobile.punjabpay.api.CustomHttpClient;
import com.mobile.punjabpay.util.AppUtilsCommon;
import com.mobile.punjabpay.util.Apputils;

import java.net.URLEncoder;

import org.json.JSONObject;

public class RegisterActivity extends Activity {

    private EditText regedtusername;
    private EditText regedtmobile;
    private EditText regedtemail;
    TextView tv_signin;
    private Button btnRegisternew;

    private String strusrnm;
    private String strmob;
    private String streml;
    private Dialog progressDialog;
    /**
     * status and MESSAGE are fields rather than locals, so a reply that fails to parse leaves them
     * holding the values from an earlier attempt, or null on the first one.
     */
    private String status;
    private String MESSAGE;
    private String TAG = "RegisterActivity";
    private Dialog viewDialog112;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);

        regedtusername = (EditText) findViewById(R.id.regedtusername);
        regedtmobile = (EditText) findViewById(R.id.regedtmobile);
        regedtemail = (EditText) findViewById(R.id.regedtemail);
        tv_signin = (TextView) findViewById(R.id.tv_signin);
        btnRegisternew = (Button) findViewById(R.id.btnRegisternew);
        btnRegisternew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strusrnm = regedtusername.getText().toString().trim();
                strmob = regedtmobile.getText().toString().trim();
                streml = regedtemail.getText().toString().trim();

                // Checks run on trimmed text, so outer spaces are ignored but an inner one fails;
                // "ab" (length 2) and "john doe" are both rejected, while "abc" passes.
                if (strusrnm.contains(" ") || strusrnm.length() <= 2) {
                    Toast.makeText(RegisterActivity.this, "Invalid User Name",
                            Toast.LENGTH_LONG).show();
                } else if (strmob.length() != 10) {
                    // Only the length is checked here, so any ten characters pass as a mobile
                    // number.
                    Toast.makeText(RegisterActivity.this, "Invalid Mobile Number.",
                            Toast.LENGTH_LONG).show();
                } else if (streml.length() <= 4 || !streml.contains("@")) {
                    Toast.makeText(RegisterActivity.this, "Invalid Email ID.",
                            Toast.LENGTH_LONG).show();

                } else {
                    try {
                        doRequest();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(RegisterActivity.this, "Error in sending request.",
                                Toast.LENGTH_LONG).show();
                    }

                }

            }
        });

        tv_signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() does not stop this method, so the login screen still starts, and this
                // screen is gone from the back stack.
                finish();
                Intent inte=new Intent(RegisterActivity.this,NewLoginActivity.class);
                startActivity(inte);
            }
        });
    }


    private void doRequest() throws Exception {
        progressDialog = AppUtilsCommon.showDialogProgressBarNew(RegisterActivity.this);

        Thread grpthread = new Thread() {
            // The Handler is built while the Thread object is constructed inside doRequest, which
            // runs on the UI thread, so it binds to the main looper and handleMessage can touch
            // views and show toasts.
            @SuppressLint("HandlerLeak")
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message grpmsg2) {
                    super.handleMessage(grpmsg2);
                    /*
                     * depending on the type of message process the data.
                     */
                    switch (grpmsg2.what) {
                        case 2:
                            String grpsms = "";
                            try {
                                Bundle bundle = grpmsg2.getData();
                                grpsms = bundle.getString("text");
                                grpsms = grpsms.trim();
                                Log.e(TAG, "grpsms   " + grpsms);
                                // An empty reply (the worker sends "" when the request throws)
                                // makes this constructor throw, so the catch shows the exception
                                // text instead.
                                JSONObject jsonObject = new JSONObject(grpsms);
                                status = jsonObject.getString("STATUS");
                                MESSAGE = jsonObject.getString("MESSAGE");
                            } catch (Exception e) {
                                Toast.makeText(RegisterActivity.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                            // The dismissal sits outside the try, so the dialog closes whether
                            // parsing worked or not.
                            progressDialog.dismiss();

                            // With the literal on the left, a null status falls to the else branch
                            // instead of throwing.
                            if ("Success".equalsIgnoreCase(status)) {
                                Toast.makeText(RegisterActivity.this, MESSAGE, Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(RegisterActivity.this, NewLoginActivity.class));
                                finish();
                            } else {
                                Toast.makeText(RegisterActivity.this, MESSAGE, Toast.LENGTH_SHORT).show();
                            }
                            break;
                    }
                }
            };

            @Override
            public void run() {

                String grptext = "";
                try {
                    String signupUrl = Apputils.signupurl;
                    // replaceAll treats its replacement as a pattern, but URL encoding turns $ and
                    // \ into %-escapes, so the encoded value is inserted literally.
                    signupUrl = signupUrl.replaceAll("<Name>", URLEncoder.encode(strusrnm));
                    signupUrl = signupUrl.replaceAll("<Mobile>", URLEncoder.encode(strmob));
                    signupUrl = signupUrl.replaceAll("<Email>", URLEncoder.encode(streml));
                    Log.e(TAG, "dmrfundtransferurl Url   " + signupUrl);
                    grptext = CustomHttpClient.executeHttpPost(signupUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A message is sent even after a failed request, with grptext still "", so the
                // Handler always runs and the progress dialog is always dismissed.
                Message grpresponsemsg2 = Message.obtain();
                grpresponsemsg2.what = 2;
                Bundle b = new Bundle();
                b.putString("text", grptext);
                grpresponsemsg2.setData(b);
                grpmessageHandler2.sendMessage(grpresponsemsg2);
            }
        };

        grpthread.start();
    }


    @Override
    public void onBackPressed() {
        // Back simply closes this screen without opening the login screen.
        finish();
    }
}
