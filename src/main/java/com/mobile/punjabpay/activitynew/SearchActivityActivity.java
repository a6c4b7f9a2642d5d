/*
 * Looks up recharge records for a ten-digit mobile number and lists them. Tapping btn_view checks
 * network access and the number's length, stores it in mobile, and runs GetTransactionList. That
 * task shows a progress dialog, then on a background thread fills the search URL template with the
 * stored login values from PrefManager and the number, posts it, and reads the whole reply as
 * text. Back on the UI thread it parses a JSON array into SeaerchModel items and hands them to a
 * SearchReportAdapter on the RecyclerView, or shows an error or "Data Not Found" toast. The
 * progress dialog opened in onPreExecute is dismissed on every path of onPostExecute.
 */
package com.mobile.punjabpay.activitynew;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.punjabpay.R;
import com.mobile.punjabpay.api.CustomHttpClient;
import com.mobile.punjabpay.adapter.SearchReportAdapter;
import com.mobile.punjabpay.model.SeaerchModel;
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
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivityActivity extends Activity  implements View.OnClickListener {
    private EditText input_prepaidnumber;
    TextView btn_view;
    private String mobile;
    private android.app.Dialog dialog;
    private ImageView backarrow;
    SearchReportAdapter searchReportAdapter;
    private ArrayList<SeaerchModel> rechargereportlist;
    Dialog progressDialog;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dailystatement);

        initComponent();
    }

    private void initComponent() {
        backarrow = (ImageView) findViewById(R.id.backarrow);
        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivityActivity.this.finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        btn_view = (TextView) findViewById(R.id.btn_view);
        input_prepaidnumber = (EditText) findViewById(R.id.input_prepaidnumber);
        btn_view.setOnClickListener(this);
    }
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view == btn_view) {
            if (!Apputils.isNetworkAvailable(this)) {
                Toast.makeText(this, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
            } else {
                // mobile is written here before the task starts and only read by doInBackground
                // afterwards.
                mobile = input_prepaidnumber.getText().toString().trim();
                if (mobile.length() != 10) {
                    Toast.makeText(this, "Enter valid Number", Toast.LENGTH_SHORT).show();
                } else {
                    new GetTransactionList().execute();
                }
            }
        }
    }
    private class GetTransactionList extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = AppUtilsCommon.showDialogProgressBarNew(SearchActivityActivity.this);
        }

        @Override
        protected String doInBackground(Void... params) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            String response = null;

            try {
                // String.replace swaps every literal occurrence, with no pattern syntax. Only the
                // stored PIN is URL-encoded; the login number, user type and searched number are
                // inserted as they are.
                final String requestUrl = Apputils.searchreporturl.replace("<username>", PrefManager.getPref(SearchActivityActivity.this, PrefManager.RECHARGE_REQUEST_MOBILENO)).replace("<password>", URLEncoder.encode(PrefManager.getPref(SearchActivityActivity.this, PrefManager.RECHARGE_REQUEST_PIN))).replace("<utype>", PrefManager.getPref(SearchActivityActivity.this, PrefManager.PREF_UN_TYPE)).replace("<mobile>", mobile);
                URL url = new URL(requestUrl);

                urlConnection = CustomHttpClient.post(url);
                urlConnection.connect();

                // Read the input stream into a String
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                // Returning null here, like every other failure path, sends onPostExecute to the
                // network-error toast.
                if (inputStream == null) {
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                // readLine drops line endings, so each line gets "\n" back; the JSON parser
                // ignores this whitespace.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                    buffer.append("\n");
                }

                // An empty body is treated the same as a failed connection.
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

            if (res == null) {
                progressDialog.dismiss();
                Toast.makeText(SearchActivityActivity.this, "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // A new list per search means results from an earlier search are never mixed
                    // in.
                    rechargereportlist = new ArrayList<>();
                    rechargereportlist.clear();
                    // If the reply is not a JSON array, this throws at once, the list stays empty
                    // and the user sees "Data Not Found".
                    JSONArray jsonArray = new JSONArray(res);
                    for (int i = 0; i<jsonArray.length();i++)
                    {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        SeaerchModel seaerchModel = new SeaerchModel();
                        seaerchModel.setTxid(jsonObject.getString("Txid"));
                        seaerchModel.setDate(jsonObject.getString("Date"));
                        seaerchModel.setMobile(jsonObject.getString("Mobile"));
                        // Keys must match the reply exactly, including the space in "Operator ID";
                        // a missing key throws JSONException, which ends the loop but keeps the
                        // records already added, so a partly parsed list is still shown.
                        seaerchModel.setOperatorID(jsonObject.getString("Operator ID"));
                        seaerchModel.setStatus(jsonObject.getString("Status"));
                        seaerchModel.setAmount(jsonObject.getString("Amount"));
                        seaerchModel.setOperator(jsonObject.getString("Operator"));
                        rechargereportlist.add(seaerchModel);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (rechargereportlist.size() <= 0) {
                    progressDialog.dismiss();
                    // Removing the adapter clears any list left over from an earlier search.
                    recyclerView.setAdapter(null);
                    Toast.makeText(SearchActivityActivity.this, "Data Not Found", Toast.LENGTH_SHORT).show();

                } else {
                    progressDialog.dismiss();
                    searchReportAdapter = new SearchReportAdapter(rechargereportlist, SearchActivityActivity.this);
                    // The layout manager is set again on each successful search, along with a
                    // fresh adapter holding the new list.
                    recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                    recyclerView.setAdapter(searchReportAdapter);
                    recyclerView.setNestedScrollingEnabled(false);
                }
            }
        }
    }
}
