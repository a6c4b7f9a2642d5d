package com.mobile.punjabpay.activitynew;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.punjabpay.R;
import com.mobile.punjabpay.adapter.TransactionReportAdapter;
import com.mobile.punjabpay.api.CustomHttpClient;
import com.mobile.punjabpay.model.TransactionModel;
import com.mobile.punjabpay.prefrence.PrefManager;
import com.mobile.punjabpay.util.AppUtilsCommon;
import com.mobile.punjabpay.util.Apputils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

// Transaction report (ReportFragment "Transaction Report"): the user's wallet ledger between two
// dates, read from the ledger statement (STATEMENT_Url2), debits as type "1" and credits as "2".
public class TransactionReportActivity extends Activity {

    private EditText edtStartDT, edtEndDT;
    private RecyclerView recyclerView;
    private final ArrayList<TransactionModel> transactionlist = new ArrayList<>();
    Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_report);
        findViewById(R.id.backarrow).setOnClickListener(v -> finish());
        edtStartDT = findViewById(R.id.edtStartDT);
        edtEndDT = findViewById(R.id.edtEndDT);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        edtStartDT.setText(today);
        edtEndDT.setText(today);
        edtStartDT.setOnClickListener(v -> pickDate(edtStartDT));
        edtEndDT.setOnClickListener(v -> pickDate(edtEndDT));
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new TransactionReportAdapter(transactionlist, this));
        findViewById(R.id.btnSubmit).setOnClickListener(v -> getReport());
        getReport();
    }

    private void pickDate(final EditText field) {
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(this, (view, y, m, d) -> field.setText(String.format(Locale.US, "%04d-%02d-%02d", y, m + 1, d)),
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void getReport() {
        if (!Apputils.isNetworkAvailable(this)) {
            Toast.makeText(this, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
            return;
        }
        String user = URLEncoder.encode(PrefManager.getPref(this, PrefManager.PREF_USERNAME));
        final String url = Apputils.STATEMENT_Url2.replace("<mob>", user).replace("<usrnm>", user)
                .replace("<pass>", URLEncoder.encode(PrefManager.getPref(this, PrefManager.PREF_PASSWORD)))
                .replace("<imei>", URLEncoder.encode(AppUtilsCommon.getDeviceId(this)))
                .replace("<usrtyp>", URLEncoder.encode(PrefManager.getPref(this, PrefManager.PREF_USERTYPE)))
                .replace("<stdt>", URLEncoder.encode(edtStartDT.getText().toString().trim()))
                .replace("<eddt>", URLEncoder.encode(edtEndDT.getText().toString().trim()));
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
        transactionlist.clear();
        if (res.isEmpty()) {
            Toast.makeText(this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
        } else {
            SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
            try {
                JSONArray ja = new JSONArray(res);
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject jo = ja.getJSONObject(i);
                    String created = jo.getString("CreatedDate");
                    TransactionModel model = new TransactionModel();
                    model.setSerialNo(String.valueOf(i + 1));
                    model.setTxid(jo.getString("RechargeId"));
                    model.setDate(df.format(new Date(Long.parseLong(
                            created.substring(created.lastIndexOf("(") + 1, created.lastIndexOf(")"))))));
                    model.setUser(jo.getString("UserName"));
                    model.setType(jo.getString("TransType").toUpperCase().contains("DR") ? "1" : "2");
                    model.setAmount(jo.getString("Amount"));
                    model.setClosing(jo.getString("Closing_Balance"));
                    model.setTerm(jo.getString("Type"));
                    model.setRemark(jo.getString("Remark"));
                    transactionlist.add(model);
                }
            } catch (JSONException | RuntimeException e) {
                transactionlist.clear();
            }
            if (transactionlist.isEmpty()) {
                Toast.makeText(this, "Data Not Found", Toast.LENGTH_SHORT).show();
            }
        }
        recyclerView.getAdapter().notifyDataSetChanged();
    }
}
