/*
 * Collects a mobile number and an amount, sends them with stored login details to a payment URL on
 * a background task, and reports the server's reply. onClick validates the input on the main
 * thread and copies it into the mobile and amount fields. It then starts GetTransactionList, which
 * reads those fields from its worker thread. The task shows a progress dialog before the request
 * and dismisses it when the reply arrives. A reply whose STATUS is SUCCESS returns to the home
 * screen; any other reply only shows a toast.
 */
package com.mobile.punjabpay.activitynew;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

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

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView scan;
    private ImageView backarrow;
    private RecyclerView recyclerView;
    private Dialog dialog;
    /**
     * Static, so they outlive any one instance; onDestroy clears them so they stop pointing at
     * this activity's views.
     */
    public static EditText input_prepaidnumber, input_amount;
    String TAG = "ProviderActivity";
    Button btn_request;
    private String mobile;
    private String amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        initComponent();
    }

    @SuppressLint("WrongViewCast")
    private void initComponent() {
        backarrow = findViewById(R.id.backarrow);
        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_request = findViewById(R.id.btn_request);
        input_prepaidnumber = findViewById(R.id.input_prepaidnumber);
        input_amount = findViewById(R.id.input_amount);
        scan = findViewById(R.id.scan);
        btn_request.setOnClickListener(this);
        scan.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        input_prepaidnumber = input_amount = null;
    }

    @Override
    public void onClick(View view) {
        // The scan button only opens the scanner; it does not submit anything.
        if (view == scan) {
            Intent intent = new Intent(this, ScanActivity.class);
            startActivity(intent);
        }

        if (view == btn_request) {
            if (!Apputils.isNetworkAvailable(this)) {
                Toast.makeText(this, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();

            } else {
                // Only leading and trailing spaces are trimmed, so "98765 43210" stays 11
                // characters and is rejected. The amount is only checked for being non-empty, not
                // for being numeric.
                mobile = input_prepaidnumber.getText().toString().trim();
                amount = input_amount.getText().toString().trim();
                if (mobile.length() != 10) {
                    Toast.makeText(this, "Enter valid Number", Toast.LENGTH_SHORT).show();
                } else if (amount.length() == 0) {
                    Toast.makeText(this, "Enter valid Amount", Toast.LENGTH_SHORT).show();
                } else {
                    // An AsyncTask instance can run only once, so each submit creates a new one. A
                    // second tap while a request is running starts another request.
                    new GetTransactionList().execute();
                }


            }
        }

    }

    /**
     * Performs the payment request and returns the raw response body, or null on any failure.
     */
    private class GetTransactionList extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Kept in the activity's dialog field so onPostExecute can dismiss it.
            dialog = AppUtilsCommon.showDialogProgressBarNew(PayActivity.this);
        }

        @Override
        protected String doInBackground(Void... voids) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            try {
                // Each placeholder in the URL template is replaced by its URL-encoded value. The
                // first three values come from saved preferences under the keys named here, and
                // the last two come from the form.
                String payUrl = Apputils.qrcodepayurl
                        .replace("<Username>", URLEncoder.encode(PrefManager.getPref(PayActivity.this, PrefManager.RECHARGE_REQUEST_MOBILENO), "UTF-8"))
                        .replace("<Password>", URLEncoder.encode(PrefManager.getPref(PayActivity.this, PrefManager.RECHARGE_REQUEST_PIN), "UTF-8"))
                        .replace("<utype>", URLEncoder.encode(PrefManager.getPref(PayActivity.this, PrefManager.PREF_UN_TYPE), "UTF-8"))
                        .replace("<mobile>", URLEncoder.encode(mobile, "UTF-8"))
                        .replace("<Amount>", URLEncoder.encode(amount, "UTF-8"));

                URL url = new URL(payUrl);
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
                // An empty body is treated like a failure, so onPostExecute shows the network
                // error in both cases.
                if (buffer.length() == 0) {
                    return null;
                }
                return buffer.toString();
            } catch (IOException e) {
                return null;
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
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            dialog.dismiss();
            if (res == null) {
                Toast.makeText(PayActivity.this, "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                String STATUS = "", MESSAGE = "";
                try {
                    // If STATUS is present but MESSAGE is missing, STATUS keeps its value and
                    // MESSAGE becomes Error. A SUCCESS reply without a message therefore still
                    // goes home while showing Error.
                    JSONObject jsonObject = new JSONObject(res.trim());
                    STATUS = jsonObject.getString("STATUS");
                    MESSAGE = jsonObject.getString("MESSAGE");
                } catch (JSONException e) {
                    // A body that is not JSON leaves STATUS empty, so the else branch below shows
                    // Error.
                    MESSAGE = "Error";
                    e.printStackTrace();
                }
                if (STATUS.equalsIgnoreCase("SUCCESS")) {
                    Toast.makeText(PayActivity.this, MESSAGE, Toast.LENGTH_SHORT).show();
                    // Finishing after starting the home screen removes this form from the back
                    // stack.
                    startActivity(new Intent(PayActivity.this, NewHomeActivity.class));
                    finish();
                } else {
                    Toast.makeText(PayActivity.this, MESSAGE, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


}
