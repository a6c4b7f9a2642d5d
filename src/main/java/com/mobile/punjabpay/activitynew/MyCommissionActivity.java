/*
 * Fetches the user's commission list from the server in an AsyncTask and shows it in a
 * RecyclerView, one operator and discount pair per item. doInBackground fills the commissionUrl
 * template with the stored mobile number and PIN, posts it, and returns the raw body, or null on
 * failure. onPostExecute parses a JSON array into CommissionListModel items and attaches a new
 * CommissionListAdapter. The progress dialog shown in onPreExecute is dismissed in every branch of
 * onPostExecute.
 */
package com.mobile.punjabpay.activitynew;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.punjabpay.R;
import com.mobile.punjabpay.api.CustomHttpClient;
import com.mobile.punjabpay.adapter.CommissionListAdapter;
import com.mobile.punjabpay.model.CommissionListModel;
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

public class MyCommissionActivity extends Activity {

    private ImageView backarrow;
    private RecyclerView recyclerView;
    CommissionListAdapter commissionListAdapter;
    private ArrayList<CommissionListModel> commissionList;
    Dialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commission1);
        initComponent();
        // The task only starts when a network is available. Otherwise a toast is shown and the
        // list stays empty.
        if (!Apputils.isNetworkAvailable(this)) {
            Toast.makeText(this, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
        } else {
            new GetTransactionList().execute();
        }

    }

    private void initComponent() {
        backarrow = findViewById(R.id.backarrow);
        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private class GetTransactionList extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = AppUtilsCommon.showDialogProgressBarNew(MyCommissionActivity.this);

        }

        @Override
        protected String doInBackground(Void... params) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            try {


                // String.replace substitutes literally, with no regex meaning. The mobile number
                // is inserted as stored, while the PIN is URL-encoded first.
                String requestUrl = Apputils.commissionUrl.replace
                        (
                                "<username>", PrefManager.getPref(MyCommissionActivity
                                        .this, PrefManager.RECHARGE_REQUEST_MOBILENO)
                        ).replace("<password>", URLEncoder.encode(PrefManager.getPref(MyCommissionActivity.this,
                                PrefManager.RECHARGE_REQUEST_PIN)));

                URL url = new URL(requestUrl);

                Log.d("commissionUrl : ", "requested");

                urlConnection = CustomHttpClient.post(url);
                urlConnection.connect();

                InputStream inputStream = urlConnection.getInputStream();
                // Each line read gets a "\n" appended, so a non-empty body always ends with a
                // newline.
                StringBuilder buffer = new StringBuilder();
                // A null stream, an empty body and an IOException all return null, which
                // onPostExecute reports as a network error.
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
                    } catch (final IOException e) {

                    }
                }
            }
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            if (res == null) {
                progressDialog.dismiss();
                Toast.makeText(MyCommissionActivity.this, "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();

            } else {


                try {
                    // A fresh list is made for each reply.
                    commissionList = new ArrayList<>();
                    commissionList.clear();
                    // The reply must be a JSON array of objects with Operator and Discount keys. A
                    // JSONException stops the loop but keeps the items already added.
                    JSONArray jsonArray = new JSONArray(res);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        CommissionListModel commissionModel = new CommissionListModel();
                        commissionModel.setOperator(jsonObject.getString("Operator"));
                        commissionModel.setDiscount(jsonObject.getString("Discount"));
                        commissionList.add(commissionModel);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // An empty array or a parse failure before the first item both lead to "Data Not
                // Found" instead of an adapter.
                if (commissionList.size() > 0) {
                    progressDialog.dismiss();
                    commissionListAdapter = new CommissionListAdapter(commissionList, MyCommissionActivity.this);
                    recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                    recyclerView.setAdapter(commissionListAdapter);
                    // Nested scrolling is disabled on the RecyclerView.
                    recyclerView.setNestedScrollingEnabled(false);
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(MyCommissionActivity.this, "Data Not Found", Toast.LENGTH_SHORT).show();
                }

            }
        }
    }
}
