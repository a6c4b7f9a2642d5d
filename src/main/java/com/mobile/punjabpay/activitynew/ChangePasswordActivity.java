/*
 * Lets a logged-in user change the PIN that is saved in preferences. The submit handler checks the
 * old PIN against the saved one and validates the two new entries. It then posts the change to the
 * server on a worker thread. The worker passes the raw response to a Handler on the main thread,
 * which dismisses the progress dialog and shows the server's message. On a "Success" status, the
 * saved username, password and login flag are blanked and the user is sent to NewLoginActivity, so
 * the next sign-in needs the new PIN.
 */
package com.mobile.punjabpay.activitynew;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.mobile.punjabpay.R;
import com.mobile.punjabpay.api.CustomHttpClient;
import com.mobile.punjabpay.prefrence.PrefManager;
import com.mobile.punjabpay.util.AppUtilsCommon;
import com.mobile.punjabpay.util.Apputils;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends Activity {

    private EditText et_oldpin,et_newpin,et_newpin1;
    private Button btn_changepin;
    private ImageView backarrow;

    /**
     * Progress dialog shown while the request runs. The response handler dismisses it, so it is
     * assigned before the worker thread is started.
     */
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.changepwd);
        initComponent();
    }

    private void initComponent() {
        backarrow = (ImageView)findViewById(R.id.backarrow);

        et_oldpin = (EditText)findViewById(R.id.et_oldpin);
        et_newpin = (EditText)findViewById(R.id.et_newpin);
        et_newpin1 = (EditText)findViewById(R.id.et_newpin1);

        btn_changepin = (Button)findViewById(R.id.btn_submit);

        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        btn_changepin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The password saved in preferences is the reference for the old-PIN check, and
                // the comparison below ignores letter case.
                String pinpref = PrefManager.getPref(ChangePasswordActivity.this,PrefManager.PREF_PASSWORD);

                String oldpin = et_oldpin.getText().toString();
                String newpin = et_newpin.getText().toString();
                String confirmPin = et_newpin1.getText().toString();

                // The checks run in order, and the first failure marks its field and returns, so
                // later fields are not checked until earlier ones pass.
                if(!oldpin.equalsIgnoreCase(pinpref))
                {
                    et_oldpin.setError("Please Enter Correct Old Pin");
                    return;
                }

                // A length of zero or less can only mean an empty field, so text made only of
                // spaces still passes here.
                if(newpin.length()<=0)
                {
                    et_newpin.setError("Please Enter New Pin");
                    return;
                }

                if(confirmPin.length()<=0)
                {
                    et_newpin1.setError("Please Enter Confirm New Pin");
                    return;
                }


                // This passes only when both entries match exactly, so sending confirmPin below is
                // the same as sending newpin.
                if(!(newpin.equals(confirmPin)))
                {
                    Toast.makeText(ChangePasswordActivity.this, "New Password not matche, Please enter valid new password", Toast.LENGTH_SHORT).show();
                    return;
                }


                // Each <tag> placeholder in the URL template is replaced with a URL-encoded value.
                // Encoded text contains no '$' or '\', so replaceAll does not read it as a group
                // reference.
                String parameters = Apputils.ChangePasseord_Url;

                parameters = parameters.replaceAll("<mob>", URLEncoder.encode(PrefManager.getPref(ChangePasswordActivity.this,PrefManager.PREF_USERNAME)));
                parameters = parameters.replaceAll("<pass>", URLEncoder.encode(oldpin));
                parameters = parameters.replaceAll("<NewPassword>",URLEncoder.encode(confirmPin));
                parameters = parameters.replaceAll("<authkey>",URLEncoder.encode(AppUtilsCommon.getDeviceId(ChangePasswordActivity.this)));

                final String changePasswordUrl = parameters;

                dialog = AppUtilsCommon.showDialogProgressBarNew(ChangePasswordActivity.this);

                // The network call runs off the main thread. Its result comes back as a Message
                // with what = 2, and the body is stored under the "text" key.
                new Thread() {
                    public void run() {

                        String grptext = "";
                        Message grpresp = Message.obtain();
                        grpresp.what = 2;

                        // If the POST throws, grptext keeps its starting empty string, and the
                        // handler reports that as a connection error.
                        try {
                            grptext = CustomHttpClient.executeHttpPost(changePasswordUrl);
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

                    // This field is set when the anonymous Thread is constructed inside onClick on
                    // the main thread. The no-argument Handler therefore binds to the main looper,
                    // and handleMessage may safely update views and show toasts.
                    private Handler grpmessageHandler2 = new Handler() {

                        @Override
                        public void handleMessage(Message grpmsg2) {
                            super.handleMessage(grpmsg2);

                            if (grpmsg2.what == 2) {

                                String res = "";
                                String Status="";
                                String message="";

                                dialog.dismiss();
                                res = grpmsg2.getData().getString("text").trim();

                                if (res == null || res.equals("")) {
                                    Toast.makeText(ChangePasswordActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                } else {

                                    // If the body is not JSON or lacks "Status", Status stays
                                    // empty and message becomes "Error". The else branch below
                                    // then shows a second "Error" toast.
                                    try {
                                        JSONObject jsonObject = new JSONObject(res);

                                        Status = jsonObject.getString("Status");
                                        message = jsonObject.getString("Message");

                                    } catch (JSONException e) {
                                        message = "Error";
                                        e.printStackTrace();
                                    }

                                    Toast.makeText(ChangePasswordActivity.this, message, Toast.LENGTH_SHORT).show();

                                    // On success, the saved credentials and login flag are cleared
                                    // and this screen is replaced by the login screen. finish()
                                    // only schedules teardown, so startActivity still runs.
                                    if (Status.equalsIgnoreCase("Success"))
                                    {
                                        PrefManager.savePref(ChangePasswordActivity.this,PrefManager.PREF_USERNAME,"");
                                        PrefManager.savePref(ChangePasswordActivity.this,PrefManager.PREF_PASSWORD,"");
                                        PrefManager.savePref(ChangePasswordActivity.this,PrefManager.PREF_LOGIN,"");

                                        finish();
                                        Intent inte = new Intent(ChangePasswordActivity.this, NewLoginActivity.class);
                                        startActivity(inte);
                                    }
                                    else
                                    {
                                        Toast.makeText(ChangePasswordActivity.this,"Error", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                    };
                }.start();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

}
