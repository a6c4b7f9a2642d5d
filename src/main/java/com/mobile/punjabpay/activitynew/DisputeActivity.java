/*
 * Lets the user raise a dispute for a transaction id typed into a field. On a Dispute click,
 * onClick checks connectivity and a non-empty id, then runs GetTransactionList. That task fills
 * the dispute URL with the stored mobile number, PIN, user type and the id, posts it, and reads
 * the whole response body. onPostExecute dismisses the progress dialog and shows the body in an
 * info dialog, or a toast when no body came back. The txid field carries the id from onClick into
 * the background task, and progressDialog is shared between onPreExecute and onPostExecute.
 */
package com.mobile.punjabpay.activitynew;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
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

import com.mobile.punjabpay.R;
import com.mobile.punjabpay.api.CustomHttpClient;
import com.mobile.punjabpay.prefrence.PrefManager;
import com.mobile.punjabpay.util.AppUtilsCommon;
import com.mobile.punjabpay.util.Apputils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class DisputeActivity extends AppCompatActivity implements View.OnClickListener{
    ImageView backarrow;
    private Button Dispute;
    private EditText input_prepaidnumber;
    String TAG = "DisputeActivity";
    Dialog progressDialog;
    /**
     * Set in onClick just before the task starts and read in doInBackground to fill the <txnid>
     * placeholder.
     */
    private String txid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispute);
        initComponent();
    }
    /**
     * Shows the server's reply in a scrollable dialog with a fixed "Info" title. OK also clears
     * the id field for the next dispute, while Cancel leaves it as typed.
     */
    private void getInfoDialog(String message) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog11);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView textTitle = (TextView) dialog.findViewById(R.id.textViewtitle1);
        textTitle.setText("Info");
        TextView textMsg = (TextView) dialog.findViewById(R.id.textViewmsg1);
        textMsg.setText(message);
        textMsg.setMovementMethod(new ScrollingMovementMethod());
        // The dialog cannot be cancelled, so it closes only through OK or Cancel.
        dialog.setCancelable(false);
        Button buttonOK = (Button) dialog.findViewById(R.id.BTN_OK1);
        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                input_prepaidnumber.setText("");
            }
        });
        Button buttonCancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    @SuppressLint("WrongViewCast")
    private void initComponent() {
        backarrow = (ImageView) findViewById(R.id.backarrow);
        Dispute = (Button) findViewById(R.id.Dispute);
        input_prepaidnumber = (EditText) findViewById(R.id.input_prepaidnumber);
        Dispute.setOnClickListener(this);
        backarrow.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        // These are separate checks, but a view matches at most one of them.
        if (view == backarrow) {
            finish();
        }
        if (view == Dispute) {
            if (!Apputils.isNetworkAvailable(this)) {
                Toast.makeText(this, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
            } else {
                // Trimming makes an input of only spaces count as empty and get rejected below.
                txid = input_prepaidnumber.getText().toString().trim();
                if (txid.length() == 0) {
                    Toast.makeText(this, "Enter valid TxId", Toast.LENGTH_SHORT).show();
                } else {
                    new GetTransactionList().execute();
                }
            }
        }
    }
    /**
     * Runs the dispute request off the UI thread and returns the response body, or null on an I/O
     * failure or an empty body.
     */
    private class GetTransactionList extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = AppUtilsCommon.showDialogProgressBarNew(DisputeActivity.this);
        }
        @Override
        protected String doInBackground(Void... params) {
            // These two need to be declared outside the try/catch
            // so that they can be closed in the finally block.
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            // Will contain the raw response as a string.
            String response = null;
            // String.replace substitutes literally. The PIN and transaction id are URL-encoded,
            // while the mobile number and user type go in as stored.
            try {
                // Construct the dispute request URL
                String requestUrl = Apputils.disputeurl.replace("<username>", PrefManager.getPref(DisputeActivity.this, PrefManager.RECHARGE_REQUEST_MOBILENO)).replace("<password>", URLEncoder.encode(PrefManager.getPref(DisputeActivity.this, PrefManager.RECHARGE_REQUEST_PIN))).replace("<utype>", PrefManager.getPref(DisputeActivity.this, PrefManager.PREF_UN_TYPE)).replace("<txnid>", URLEncoder.encode(txid));
                URL url = new URL(requestUrl);
                // Logs the unfilled template, not the URL just built.
                Log.e("disputeurl list : ", Apputils.disputeurl);
                // Create the request, and open the connection
                urlConnection = CustomHttpClient.post(url);
                urlConnection.connect();
                // Read the input stream into a String
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) {
                    // Nothing to do.
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                // Each line is re-joined with "\n", so a non-empty body always ends in a newline,
                // and a body with no lines returns null.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line).append("\n");
                }
                if (buffer.length() == 0) {
                    // Stream was empty.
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
            // If the activity is finishing or destroyed, it returns before touching the dialog or
            // showing any UI on a window that is going away.
            if (isFinishing() || isDestroyed()) return;
            progressDialog.dismiss();
            if (res == null) {
                Toast.makeText(DisputeActivity.this, "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                // Shows the body as the server sent it, including the trailing newline added while
                // reading.
                getInfoDialog(res + "");
            }

        }
    }
}
