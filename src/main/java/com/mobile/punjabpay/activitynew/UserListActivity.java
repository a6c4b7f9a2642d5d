package com.mobile.punjabpay.activitynew;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.punjabpay.R;
import com.mobile.punjabpay.adapter.UserListAdapter;
import com.mobile.punjabpay.api.CustomHttpClient;
import com.mobile.punjabpay.model.UserModel;
import com.mobile.punjabpay.prefrence.PrefManager;
import com.mobile.punjabpay.util.AppUtilsCommon;
import com.mobile.punjabpay.util.Apputils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;

// The downline users of one type ("flag" = "Master Distributor List" / "Distributor List" / "Retailer List"),
// searchable by name or mobile; each row can get balance from the logged-in user.
public class UserListActivity extends Activity {

    private RecyclerView recyclerView;
    private UserListAdapter adapter;
    private Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userlist);
        String flag = getIntent().getStringExtra("flag");
        ((TextView) findViewById(R.id.tv_title)).setText(flag);
        findViewById(R.id.backarrow).setOnClickListener(v -> finish());
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((EditText) findViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (adapter != null) adapter.getFilter().filter(s);
            }

            public void afterTextChanged(Editable s) {
            }
        });
        String utype = flag == null ? "" : flag.startsWith("Master") ? "3" : flag.startsWith("Distributor") ? "4" : "5";
        if (!Apputils.isNetworkAvailable(this)) {
            Toast.makeText(this, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
        } else {
            new GetUserList().execute(utype);
        }
    }

    private class GetUserList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            progressDialog = AppUtilsCommon.showDialogProgressBarNew(UserListActivity.this);
        }

        @Override
        protected String doInBackground(String... utype) {
            try {
                return CustomHttpClient.executeHttpPost(Apputils.userlisturl
                        .replace("<username>", URLEncoder.encode(PrefManager.getPref(UserListActivity.this, PrefManager.RECHARGE_REQUEST_MOBILENO), "UTF-8"))
                        .replace("<password>", URLEncoder.encode(PrefManager.getPref(UserListActivity.this, PrefManager.RECHARGE_REQUEST_PIN), "UTF-8"))
                        .replace("<utype>", utype[0]));
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String res) {
            progressDialog.dismiss();
            if (res == null || res.trim().isEmpty()) {
                Toast.makeText(UserListActivity.this, "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
                return;
            }
            ArrayList<UserModel> users = new ArrayList<>();
            try {
                JSONArray ja = new JSONArray(res.trim());
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject jo = ja.getJSONObject(i);
                    users.add(new UserModel(jo.getString("Name"), jo.getString("Mobile"), jo.getString("Balance"), jo.getString("DMRBalance")));
                }
            } catch (Exception e) {
                Toast.makeText(UserListActivity.this, res.trim(), Toast.LENGTH_SHORT).show();
                return;
            }
            if (users.isEmpty()) {
                Toast.makeText(UserListActivity.this, "Data Not Found", Toast.LENGTH_SHORT).show();
            }
            adapter = new UserListAdapter(users, new ArrayList<>(users), UserListActivity.this);
            recyclerView.setAdapter(adapter);
        }
    }
}
