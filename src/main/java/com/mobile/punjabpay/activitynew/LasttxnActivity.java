package com.mobile.punjabpay.activitynew;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.punjabpay.R;
import com.mobile.punjabpay.adapter.TransactionAdapter;
import com.mobile.punjabpay.api.CustomHttpClient;
import com.mobile.punjabpay.model.RechargeReportModel;
import com.mobile.punjabpay.prefrence.PrefManager;
import com.mobile.punjabpay.util.AppUtilsCommon;
import com.mobile.punjabpay.util.Apputils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

// Recharge report (ReportFragment "Recharge Report"): the user's recharges between two dates.
public class LasttxnActivity extends AppCompatActivity {

    private EditText edtStartDT, edtEndDT;
    private RecyclerView recyclerView;
    private final ArrayList<RechargeReportModel> rechargereportlist = new ArrayList<>();
    Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lasttxn);
        findViewById(R.id.backarrow).setOnClickListener(v -> finish());
        edtStartDT = findViewById(R.id.edtStartDT);
        edtEndDT = findViewById(R.id.edtEndDT);
        String today = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date());
        edtStartDT.setText(today);
        edtEndDT.setText(today);
        edtStartDT.setOnClickListener(v -> pickDate(edtStartDT));
        edtEndDT.setOnClickListener(v -> pickDate(edtEndDT));
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new TransactionAdapter(this, rechargereportlist));
        findViewById(R.id.btnSubmit).setOnClickListener(v -> getReport());
        getReport();
    }

    private void pickDate(final EditText field) {
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(this, (view, y, m, d) -> field.setText(String.format(Locale.US, "%02d-%02d-%04d", d, m + 1, y)),
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void getReport() {
        if (!Apputils.isNetworkAvailable(this)) {
            Toast.makeText(this, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
            return;
        }
        final String url = Apputils.rechargereporturl
                .replace("<username>", PrefManager.getPref(this, PrefManager.RECHARGE_REQUEST_MOBILENO))
                .replace("<password>", URLEncoder.encode(PrefManager.getPref(this, PrefManager.RECHARGE_REQUEST_PIN)))
                .replace("<utype>", PrefManager.getPref(this, PrefManager.PREF_UN_TYPE))
                .replace("<from>", edtStartDT.getText().toString().trim())
                .replace("<to>", edtEndDT.getText().toString().trim());
        progressDialog = AppUtilsCommon.showDialogProgressBarNew(this);
        new Thread(() -> {
            String res;
            try {
                res = CustomHttpClient.executeHttpPost(url).trim();
            } catch (Exception e) {
                res = "";
            }
            final String answer = res;
            runOnUiThread(() -> show(answer));
        }).start();
    }

    private void show(String res) {
        progressDialog.dismiss();
        rechargereportlist.clear();
        if (res.isEmpty()) {
            Toast.makeText(this, "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
        } else {
            try {
                JSONArray jsonArray = new JSONArray(res);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    RechargeReportModel model = new RechargeReportModel();
                    model.setTxid(jsonObject.getString("Txid"));
                    model.setDate(jsonObject.getString("Date"));
                    model.setMobile(jsonObject.getString("Mobile"));
                    model.setService(jsonObject.getString("Service"));
                    model.setType(jsonObject.getString("Type"));
                    model.setOperatorID(jsonObject.getString("Operator ID"));
                    model.setStatus(jsonObject.getString("Status"));
                    model.setAmount(jsonObject.getString("Amount"));
                    model.setMessage(jsonObject.getString("Message"));
                    model.setImg(jsonObject.getString("Logo"));
                    rechargereportlist.add(model);
                }
            } catch (JSONException e) {
                rechargereportlist.clear();
            }
            if (rechargereportlist.isEmpty()) {
                Toast.makeText(this, "Data Not Found", Toast.LENGTH_SHORT).show();
            }
        }
        recyclerView.getAdapter().notifyDataSetChanged();
    }
}
