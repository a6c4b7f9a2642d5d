/*
 * Shows a login screen that checks a mobile number and password, can remember them, and sends them
 * to a login URL on a background task. On create it loads the layout, fills in remembered
 * credentials, warns when offline, asks for seven runtime permissions and, on API 23 and up, opens
 * the overlay settings page if drawing over other apps is not allowed. The login click fills the
 * userid, password and login_url fields, which GetLoginDetails then reads. Its doInBackground
 * fetches the reply text, and its onPostExecute parses it, stores user details through PrefManager
 * and opens the home screen. Permission outcomes come from onRequestPermissionsResult through
 * PermissionManager back into result() and showDialog.
 */
package com.mobile.punjabpay.activitynew;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

import com.mobile.punjabpay.R;
import com.mobile.punjabpay.api.CustomHttpClient;
import com.mobile.punjabpay.permissionutils.AskagainCallback;
import com.mobile.punjabpay.permissionutils.FullCallback;
import com.mobile.punjabpay.permissionutils.PermissionEnum;
import com.mobile.punjabpay.permissionutils.PermissionManager;
import com.mobile.punjabpay.permissionutils.PermissionUtils;
import com.mobile.punjabpay.prefrence.PrefManager;
import com.mobile.punjabpay.util.AppUtilsCommon;
import com.mobile.punjabpay.util.Apputils;
import com.mobile.punjabpay.util.NetworkCheck;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Implements FullCallback so that PermissionManager can report the granted, denied and asked lists
 * to result() once a request started in askRequiredPermissions ends.
 */
public class NewLoginActivity extends Activity implements FullCallback {
    static EditText edtotp;
    TextView appVersion;
    private AppCompatEditText edtusername, edtpassword;
    private Button btnlogin;
    TextView tv_signup;
    TextView login_forgot;
    CheckBox cb_remember;
    /**
     * dialog holds the progress dialog that onPreExecute creates and onPostExecute hides, so both
     * stages of the task share this field.
     */
    Dialog dialog, dialogotp;
    String regId;
    /**
     * Built by the login click and read later by doInBackground on the worker thread, so it must
     * be set before the task is executed.
     */
    String login_url;
    String message;
    String status;
    String TAG = "LoginActivity";
    /**
     * Filled on each login click and read again in onPostExecute, where they are stored as the
     * recharge mobile number and PIN after a successful login.
     */
    String userid = "", password = "";
    private Dialog viewDialog112;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newlogin);
        // permitAll lifts every StrictMode thread-policy check for the main thread, and the SDK
        // check only skips the call on very old platform versions.
        StrictMode.ThreadPolicy myPolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.setThreadPolicy(myPolicy);
        }
        initComponent();
        askRequiredPermissions();
        // Settings.canDrawOverlays exists only from API 23, which is why the version check comes
        // first. When the overlay right is missing, the user is sent to its system page right
        // after the permission request starts.
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this)) {
            openOverlaySettings();
        }


    }

    private void initComponent() {
        edtusername = (AppCompatEditText)findViewById(R.id.ed_mobile);
        edtpassword = (AppCompatEditText)findViewById(R.id.ed_pass);
        btnlogin = (Button)findViewById(R.id.bt_login);
        tv_signup = (TextView)findViewById(R.id.tv_signup);
        appVersion = (TextView)findViewById(R.id.appVersion);
        login_forgot = (TextView)findViewById(R.id.tv_forgotpass);
        cb_remember = (CheckBox) findViewById(R.id.cb_remember);
        appVersion.setText("Application Version : " + AppUtilsCommon.getAppVersion());

        // getActiveNetworkInfo returns null when no network is active. Either case shows the
        // dialog, but setup still continues, so the screen stays usable.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo == null || !netInfo.isConnectedOrConnecting())
            NetworkCheck.onCreateDialog(NewLoginActivity.this);

        String isRemember = PrefManager.getPref(NewLoginActivity.this, PrefManager.PREF_REMEBER);
        // Fields are prefilled only when the remember flag was stored as "true" by
        // saveLoginDetails. removeLoginDetails writes empty strings, which fail this test.
        if(isRemember.equalsIgnoreCase("true")) {
            String login = PrefManager.getPref(NewLoginActivity.this, PrefManager.PREF_RUSERNAME);
            String upass = PrefManager.getPref(NewLoginActivity.this, PrefManager.PREF_RPASSWORD);

            if(login != null && upass != null) {
                edtusername.setText(login);
                edtpassword.setText(upass);
                cb_remember.setChecked(true);
            }
        }

        tv_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() takes the login screen off the back stack, and startActivity still
                // works afterward because the activity is only marked to finish.
                finish();
                Intent inte = new Intent(NewLoginActivity.this, RegisterActivity.class);
                startActivity(inte);
            }
        });

        login_forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent inte = new Intent(NewLoginActivity.this, ForgotActivity.class);
                startActivity(inte);
            }
        });

        btnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userid = edtusername.getText().toString().trim();
                password = edtpassword.getText().toString().trim();

                // Only the length is checked, so any 10 characters pass, such as "9876543210". The
                // password just has to be non-empty after trimming, and each failure shows a toast
                // and returns before anything is saved or sent.
                if (userid.length() != 10) {
                    Toast.makeText(NewLoginActivity.this, "Invalid Mobile Number.", Toast.LENGTH_SHORT).show();
                    return;
                } else if(password.length() <=0){
                    Toast.makeText(NewLoginActivity.this, "Invalid Password.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The remember choice is saved or cleared before the network call, so it takes
                // effect even when the login later fails.
                boolean isRemember = cb_remember.isChecked();
                if(isRemember)
                    saveLoginDetails();
                else
                    removeLoginDetails();

                // Fills the template's placeholders. Only the password is URL-encoded, so a
                // password like "a b&c" goes in as "a+b%26c", while the username is inserted as
                // typed.
                login_url = Apputils.loginUrl.replace("<username>", userid).replace("<password>", URLEncoder.encode(password));

                // The URL is built even when offline, but the task only starts when Apputils
                // reports a network.
                if (!Apputils.isNetworkAvailable(NewLoginActivity.this))
                    Toast.makeText(NewLoginActivity.this, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                else {
                    new GetLoginDetails().execute();
                }
            }
        });
    }

    private void saveLoginDetails(){
        PrefManager.savePref(NewLoginActivity.this, PrefManager.PREF_REMEBER, "true");
        PrefManager.savePref(NewLoginActivity.this, PrefManager.PREF_RUSERNAME, edtusername.getText().toString());
        PrefManager.savePref(NewLoginActivity.this, PrefManager.PREF_RPASSWORD, edtpassword.getText().toString());

        Log.e(TAG,"saveddd.....");
    }

    private void removeLoginDetails(){
        PrefManager.savePref(NewLoginActivity.this, PrefManager.PREF_REMEBER, "");
        PrefManager.savePref(NewLoginActivity.this, PrefManager.PREF_RUSERNAME, "");
        PrefManager.savePref(NewLoginActivity.this, PrefManager.PREF_RPASSWORD, "");

        Log.e(TAG,"no saveddd.....");
    }

    /**
     * Runs the login request off the main thread. It shows a progress dialog, fetches the reply
     * text, then parses it on the main thread and decides whether to open the home screen.
     */
    private class GetLoginDetails extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = AppUtilsCommon.showDialogProgressBarNew(NewLoginActivity.this);
        }

        @Override
        protected String doInBackground(Void... arg0) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            String response = null;

            try {
                URL url = new URL(login_url);

                // The connection comes from CustomHttpClient.post, and connect() opens it before
                // the body is read.
                urlConnection = CustomHttpClient.post(url);
                urlConnection.connect();

                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) {
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                // Each line gets a trailing newline, so the reply always ends in "\n", which the
                // later trim calls remove from the parsed fields.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line + "\n");
                }
                // A null or empty body returns null, which onPostExecute reports as a network
                // error, not as a failed login.
                if (buffer.length() == 0) {
                    return null;
                }
                response = buffer.toString();

            } catch (IOException e) {
                Log.e(TAG, "Login :  " + e);
                return null;
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException e) {
                        Log.e(TAG, "Error closing stream " + e);
                    }
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            Log.e(TAG, "response : " + res);
            // The progress dialog from onPreExecute is hidden before any toast or navigation.
            dialog.hide();

            if(res == null)
                Toast.makeText(NewLoginActivity.this, "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            else {
                String appName = getResources().getString(R.string.app_name);

                // Any non-empty reply that contains "True" anywhere counts as a successful login.
                if (res == null || res.equals("") || res.indexOf("True") == -1) {
                    Toast.makeText(NewLoginActivity.this, "Sorry!! Incorrect Mobile Number or Password.", Toast.LENGTH_LONG).show();
                } else {
                    Log.e(TAG,"res--->"+res);

                    // Every "True," is removed, and the rest must split into exactly three fields.
                    // For example, "True,5,ABC,120.50\n" becomes ["5", "ABC", "120.50\n"], giving
                    // type "5" and name "ABC", while the third field is not used.
                    res = res.replace("True,","");
                    String[] usearry = res.split(",");
                    if(usearry.length == 3) {
                        String usertype = usearry[0].trim();
                        String usernm = usearry[1].trim();

                        Log.e(TAG,"usertype--->"+usertype);
                        Log.e(TAG,"usernm--->"+usernm);

                        String ut;
                        // Maps the numeric type code to a label: 2 Admin, 3 Master Distributor, 4
                        // Distributor, 5 Retailer, and anything else the "Uknown" fallback. The
                        // raw code is kept separately under PREF_UN_TYPE.
                        if(usertype.trim().equalsIgnoreCase("2"))
                            ut = "Admin";
                        else  if(usertype.trim().equalsIgnoreCase("3"))
                            ut = "Master Distributor";
                        else  if(usertype.trim().equalsIgnoreCase("4"))
                            ut = "Distributor";
                        else  if(usertype.trim().equalsIgnoreCase("5"))
                            ut = "Retailer";
                        else
                            ut = "Uknown";

                        PrefManager.savePref(NewLoginActivity.this, PrefManager.PREF_USERTYPE, ut);
                        // On this path the balance is cleared to an empty string, not taken from
                        // the reply.
                        PrefManager.savePref(NewLoginActivity.this, PrefManager.PREF_BALANCE, "");
                        PrefManager.savePref(NewLoginActivity.this, PrefManager.PREF_USERNAME, usernm);
                        PrefManager.savePref(NewLoginActivity.this, PrefManager.PREF_UN_TYPE, usertype.trim());
                    } else {
                        // When the reply does not split into three fields, fixed placeholder
                        // values are stored in place of real type, balance and name.
                        String usertype="Unknown";
                        String userbalance="0.0";
                        String usernm="Unknown";

                        PrefManager.savePref(NewLoginActivity.this, PrefManager.PREF_USERTYPE, usertype);
                        PrefManager.savePref(NewLoginActivity.this, PrefManager.PREF_BALANCE, userbalance);
                        PrefManager.savePref(NewLoginActivity.this, PrefManager.PREF_USERNAME, usernm);
                        PrefManager.savePref(NewLoginActivity.this, PrefManager.PREF_UN_TYPE, usertype.trim());
                    }

                    Toast.makeText(NewLoginActivity.this, "Welcome To "+appName, Toast.LENGTH_LONG).show();

                    // These stored values and the login flag are written before the home screen
                    // starts, so NewHomeActivity can read them. finish() removes the login screen
                    // from the back stack.
                    PrefManager.savePref(NewLoginActivity.this, PrefManager.RECHARGE_REQUEST_MOBILENO, userid);
                    PrefManager.savePref(NewLoginActivity.this, PrefManager.RECHARGE_REQUEST_PIN, password );
                    PrefManager.savePref(NewLoginActivity.this, PrefManager.PREF_LOGIN, "true");
                    finish();
                    Intent homeScreenIntent = new Intent(NewLoginActivity.this, NewHomeActivity.class);
                    startActivity(homeScreenIntent);

                }
            }
        }
    }

    private void openOverlaySettings() {
        // The "package:" URI opens the overlay settings page for this app only. An
        // ActivityNotFoundException, thrown when no activity handles the intent, is logged.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
        try {
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Runs a request when any one of the seven permissions is missing, and then asks for all
     * seven. On versions below M nothing is requested, because those permissions are granted at
     * install time there.
     */
    private void askRequiredPermissions() {
        if (!PermissionUtils.isGranted(NewLoginActivity.this, PermissionEnum.READ_PHONE_STATE) ||
                !PermissionUtils.isGranted(NewLoginActivity.this, PermissionEnum.READ_CONTACTS) ||
                !PermissionUtils.isGranted(NewLoginActivity.this, PermissionEnum.WRITE_EXTERNAL_STORAGE) ||
                !PermissionUtils.isGranted(NewLoginActivity.this, PermissionEnum.READ_EXTERNAL_STORAGE) ||
                !PermissionUtils.isGranted(NewLoginActivity.this, PermissionEnum.CAMERA) ||
                !PermissionUtils.isGranted(NewLoginActivity.this, PermissionEnum.CALL_PHONE) ||
                !PermissionUtils.isGranted(NewLoginActivity.this, PermissionEnum.ACCESS_FINE_LOCATION)

        ) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ArrayList<PermissionEnum> permissions = new ArrayList<>();
                permissions.add(PermissionEnum.READ_PHONE_STATE);
                permissions.add(PermissionEnum.READ_CONTACTS);
                permissions.add(PermissionEnum.WRITE_EXTERNAL_STORAGE);
                permissions.add(PermissionEnum.READ_EXTERNAL_STORAGE);
                permissions.add(PermissionEnum.CAMERA);
                permissions.add(PermissionEnum.CALL_PHONE);
                permissions.add(PermissionEnum.ACCESS_FINE_LOCATION);

                PermissionManager.with(NewLoginActivity.this)
                        .permissions(permissions)
                        .askagain(true)
                        .askagainCallback(new AskagainCallback() {
                            @Override
                            public void showRequestPermission(AskagainCallback.UserResponse response) {
                                // When PermissionManager wants to ask again, the choice is handed
                                // to showDialog, whose buttons feed the user's answer back through
                                // response.
                                showDialog(response);
                            }
                        })
                        .callback(this)
                        .ask();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the system result to PermissionManager, which then calls the callbacks set up
        // in askRequiredPermissions.
        PermissionManager.handleResult(requestCode, permissions, grantResults);
        // The permission checks are evaluated, but their outcome is not acted upon.
        if (!PermissionUtils.isGranted(NewLoginActivity.this, PermissionEnum.READ_PHONE_STATE) ||
                !PermissionUtils.isGranted(NewLoginActivity.this, PermissionEnum.READ_CONTACTS) ||
                !PermissionUtils.isGranted(NewLoginActivity.this, PermissionEnum.WRITE_EXTERNAL_STORAGE) ||
                !PermissionUtils.isGranted(NewLoginActivity.this, PermissionEnum.READ_EXTERNAL_STORAGE) ||
                !PermissionUtils.isGranted(NewLoginActivity.this, PermissionEnum.CAMERA) ||
                !PermissionUtils.isGranted(NewLoginActivity.this, PermissionEnum.CALL_PHONE) ||
                !PermissionUtils.isGranted(NewLoginActivity.this, PermissionEnum.ACCESS_FINE_LOCATION)
        ) {
        }
    }


    /**
     * OK calls response.result(true) and CANCEL calls response.result(false). Each button
     * dismisses the dialog first.
     */
    private void showDialog(final AskagainCallback.UserResponse response) {
        new AlertDialog.Builder(this)
                .setTitle("Permission Request")
                .setMessage("Application really needs this permission to run all function properly, Allow this permission?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        response.result(true);
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        response.result(false);
                    }
                })
                .show();
    }
    @Override
    public void result(ArrayList<PermissionEnum> permissionsGranted, ArrayList<PermissionEnum> permissionsDenied, ArrayList<PermissionEnum> permissionsDeniedForever, ArrayList<PermissionEnum> permissionsAsked) {
        // The dialog appears only when something was asked and at least one permission was denied.
        // Permissions denied forever do not count toward this test on their own.
        boolean isAsked = !permissionsAsked.isEmpty();
        boolean isDenied = !permissionsDenied.isEmpty();
        if (isAsked && isDenied) {
            String message = "You haven't allowed all permission requested by " + getString(R.string.app_name);
            new AlertDialog.Builder(this)

                    .setTitle("Permission Request")
                    .setMessage(message)
                    .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Allow starts the whole request again, so repeated denials can bring
                            // this dialog back each time.
                            askRequiredPermissions();
                        }
                    })
                    .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Exit only dismisses the dialog, and the login screen stays open.
                            dialogInterface.dismiss();
                        }
                    })
                    .show();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // finishAffinity closes this activity and every activity below it in the task that shares
        // its affinity, so Back leaves the app from the login screen.
        finishAffinity();
    }
}
