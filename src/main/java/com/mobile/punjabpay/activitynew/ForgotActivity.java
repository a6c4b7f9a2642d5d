/*
 * Sends a forgot-password request for the number the user types. onClick URL-encodes the trimmed
 * input, rejects an empty result, and calls doRequest, which shows a progress dialog and starts a
 * thread that puts the number into the forgot-password URL template and posts it. The response
 * returns to the UI thread through a Handler message with what == 2. A non-empty response is
 * toasted, then the login screen opens and this activity finishes. An empty response only shows an
 * error and leaves the user on this screen.
 */
package com.mobile.punjabpay.activitynew;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mobile.punjabpay.R;
import com.mobile.punjabpay.api.CustomHttpClient;
import com.mobile.punjabpay.util.AppUtilsCommon;
import com.mobile.punjabpay.util.Apputils;

import java.net.URLEncoder;

public class ForgotActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText input_nm;
    Button submitButton;

    Toolbar toolbar;
    String TAG = "ForgotActivity";
    /**
     * mobileNumber is written in onClick and read by the request thread started from doRequest.
     */
    String operatorcode, amnt, mob, mobileNumber, email;
    private String usertype;
    Dialog progressDialog;
    String status = "", MESSAGE = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot);
        initComponent();
    }


    private void initComponent() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Forgot Password ");
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.backarrow));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        input_nm = (EditText) findViewById(R.id.input_nm);
        submitButton = (Button) findViewById(R.id.recharge);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == submitButton) {
            // Encoding happens before the length check. Empty input stays empty and is rejected,
            // while inner spaces become '+'.
            mobileNumber = URLEncoder.encode(input_nm.getText().toString().trim());

            if (mobileNumber.length() <= 0) {
                Toast.makeText(this, "valid Number.", Toast.LENGTH_LONG).show();
            } else {
                try {
                    doRequest();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Error in sending request.", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Shows the progress dialog, then starts the request thread; the handler dismisses the dialog
     * on every path.
     */
    private void doRequest() throws Exception {
        progressDialog = AppUtilsCommon.showDialogProgressBarNew(this);
        new Thread() {
            @SuppressLint("HandlerLeak")
            private Handler grpmessageHandler2 = new Handler() {
                public void handleMessage(Message grpmsg2) {
                    super.handleMessage(grpmsg2);
                    if (grpmsg2.what == 2) {
                        String msg;
                        try {
                            String grpsms = grpmsg2.getData().getString("text").trim();
                            Log.e(TAG, "grpsms   " + grpsms);
                            msg = grpsms;
                            // An empty body, which run() also sends after any exception, shows an
                            // error and returns before reaching the navigation below.
                            if (msg.length() == 0) {
                                Toast.makeText(ForgotActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                                return;
                            }
                        } catch (Exception e) {
                            msg = "Error";
                            Toast.makeText(ForgotActivity.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        Toast.makeText(ForgotActivity.this, msg, Toast.LENGTH_SHORT).show();
                        // Any non-empty response, whatever it says, opens the login screen and
                        // closes this one.
                        startActivity(new Intent(ForgotActivity.this, NewLoginActivity.class));
                        finish();
                        progressDialog.dismiss();
                    }
                }
            };
            // Any exception while posting leaves grptext as "", which the handler treats as a
            // connection error.
            public void run() {
                String grptext;
                try {
                    String forgotUrl = Apputils.forgotpasswordurl;
                    // replaceAll reads <mob> as a regex that matches literally. The number is
                    // already URL-encoded, so it holds no $ or \ that the replacement would
                    // interpret.
                    forgotUrl = forgotUrl.replaceAll("<mob>", mobileNumber);
                    Log.e(TAG, "ForgotActivity Url   " + forgotUrl);
                    grptext = CustomHttpClient.executeHttpPost(forgotUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                    grptext = "";
                }
                Message grpresp = Message.obtain();
                grpresp.what = 2;
                Bundle b = new Bundle();
                b.putString("text", grptext);
                grpresp.setData(b);
                grpmessageHandler2.sendMessage(grpresp);
            }
        }.start();
    }

    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
