/*
 * Shows the user's commission slabs. The request URL is built from a template using the stored
 * username, password, user type and device id, and the page relaxes the thread policy and raises a
 * dialog when no network is active. A plain thread posts the request and passes the body back in a
 * Message (what = 2, Bundle key "text") to a Handler. The Handler parses the JSON array into
 * ModelSlabCommission objects and binds them through TansAdapter. Each row shows the minimum and
 * maximum amount plus a signed value with a rupee or percent unit.
 */
package com.mobile.punjabpay.activitynew;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.punjabpay.R;
import com.mobile.punjabpay.api.CustomHttpClient;
import com.mobile.punjabpay.model.ModelSlabCommission;
import com.mobile.punjabpay.prefrence.PrefManager;
import com.mobile.punjabpay.util.AppUtilsCommon;
import com.mobile.punjabpay.util.Apputils;
import com.mobile.punjabpay.util.NetworkCheck;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SlabCommissionActivity  extends Activity {
    private ListView ListViewlast;
    /**
     * Shared between the Handler, which clears and refills it, and the adapter, which holds this
     * same list by reference.
     */
    private List<ModelSlabCommission> lastlist = new ArrayList<>();
    private ImageView backarrow;
    private Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slabcommission1);

        backarrow=(ImageView) findViewById(R.id.backarrow);

        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ListViewlast=(ListView)findViewById(R.id.ListViewlast);

        if (android.os.Build.VERSION.SDK_INT > 9) {StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();StrictMode.setThreadPolicy(policy);}ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // The dialog is only shown; loadSlabCommission runs whether or not a network is active.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();if (netInfo == null || !netInfo.isConnectedOrConnecting()){ NetworkCheck.onCreateDialog(SlabCommissionActivity.this);}
        loadSlabCommission();
    }
    private void loadSlabCommission() {
        String parameters = Apputils.GetSlabCommision_url;
        // Every value is URL-encoded, which also turns '$' and '\' into %24 and %5C; replaceAll
        // would otherwise read those characters in a replacement as group references or escapes.
        parameters = parameters.replaceAll("<mob>", java.net.URLEncoder.encode(PrefManager.getPref(this, PrefManager.PREF_USERNAME)));
        parameters = parameters.replaceAll("<pass>", java.net.URLEncoder.encode(PrefManager.getPref(this, PrefManager.PREF_PASSWORD)));

        parameters = parameters.replaceAll("<imei>", java.net.URLEncoder.encode(AppUtilsCommon.getDeviceId(this)));
        parameters = parameters.replaceAll("<User>", java.net.URLEncoder.encode(PrefManager.getPref(this, PrefManager.PREF_USERTYPE)));

        final String url = parameters;
        // Shown here on the UI thread and dismissed by the Handler when the reply arrives.
        progressDialog = AppUtilsCommon.showDialogProgressBarNew(this);
        new Thread() {
            public void run() {
                Message grpresp = Message.obtain();
                grpresp.what = 2;
                String grptext = "";
                try {
                    // On any exception grptext stays "", so the Bundle always has a "text" entry
                    // and the Handler shows the connect-error toast.
                    grptext = CustomHttpClient.executeHttpPost(url);
                    Bundle b = new Bundle();
                    b.putString("text", grptext);
                    grpresp.setData(b);
                } catch(java.io.IOException e) {
                    Bundle b = new Bundle();
                    b.putString("text", grptext);
                    grpresp.setData(b);
                    e.printStackTrace();
                }catch (Exception e) {
                    Bundle b = new Bundle();
                    b.putString("text", grptext);
                    grpresp.setData(b);
                    e.printStackTrace();
                }
                grpmessageHandler2.sendMessage(grpresp);

            }
            // This field initializer runs while the anonymous Thread is being constructed inside
            // loadSlabCommission, so the no-argument Handler binds to the UI thread's Looper and
            // handleMessage can touch views.
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message grpmsg2) {
                    super.handleMessage(grpmsg2);
                    String res = "";
                    String Min_Amount="",Max_Amount="", User_Value="", Flat="", Perc="";
                    String Surcharge_To_User="", Commission_To_User="";
                    if(grpmsg2.what==2){
                        // Cleared before parsing, so a new reply replaces the slabs instead of
                        // adding to them.
                        lastlist.clear();
                        progressDialog.dismiss();
                        res = grpmsg2.getData().getString("text").trim();
                        System.out.println("Response = " + res);
                        try {
                            if (res != null && !res.equals("")) {
                                JSONArray ja = new JSONArray(res);
                                // Each object needs all seven keys, because getString throws on a
                                // missing one; slabs parsed before that throw stay in lastlist and
                                // are still shown.
                                for (int i = 0; i < ja.length(); i++) {
                                    JSONObject jo = ja.getJSONObject(i);
                                    Min_Amount =  jo.getString("Min_Amount").trim();
                                    Max_Amount = jo.getString("Max_Amount").trim();
                                    User_Value=jo.getString("User_Value").trim();
                                    Flat = jo.getString("Flat").trim();
                                    Perc=jo.getString("Perc").trim();
                                    Surcharge_To_User = jo.getString("Surcharge_To_User").trim();
                                    Commission_To_User = jo.getString("Commission_To_User").trim();

                                    ModelSlabCommission mlt = new ModelSlabCommission();
                                    mlt.setMin_Amount(Min_Amount);
                                    mlt.setMax_Amount(Max_Amount);
                                    mlt.setUser_Value(User_Value);
                                    mlt.setSurcharge_To_User(Surcharge_To_User);
                                    mlt.setCommission_To_User(Commission_To_User);
                                    mlt.setFlat(Flat);
                                    mlt.setPerc(Perc);

                                    lastlist.add(mlt);
                                }
                            } else {
                                Toast.makeText(SlabCommissionActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e2){
                            Toast.makeText(SlabCommissionActivity.this, "Unable to fetch data from server", Toast.LENGTH_SHORT).show();
                        }
                        // A new adapter is set on every reply, even after an error, so the list
                        // shows exactly what was parsed, which may be nothing.
                        TansAdapter adapter = new TansAdapter(SlabCommissionActivity.this, lastlist);
                        ListViewlast.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }}

            };
        }.start();
    }


    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Binds a list of ModelSlabCommission to rows of R.layout.commrownew. A ViewHolder is cached
     * in each row's tag so recycled rows skip findViewById.
     */
    public class TansAdapter extends BaseAdapter {
        private Context context;
        private List<ModelSlabCommission> rows;
        private LayoutInflater inflater;

        public TansAdapter(Context context, List<ModelSlabCommission> lastlist) {

            this.context = context;
            rows = lastlist;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {

            return rows.size();

        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            final ViewHolder holder;

            // A recycled convertView already carries its holder in the tag; only a new view is
            // inflated.
            if (convertView == null) {
                vi = inflater.inflate(R.layout.commrownew, parent, false);
                holder = new ViewHolder();
                holder.minAmountText = (TextView) vi.findViewById(R.id.textsrnm);
                holder.maxAmountText = (TextView) vi.findViewById(R.id.textcomm);
                holder.valueText = (TextView) vi.findViewById(R.id.textsurchg);
                vi.setTag(holder);
            } else {
                holder = (ViewHolder) vi.getTag();
            }

            ModelSlabCommission mlt = rows.get(position);

                holder.minAmountText.setText("Rs "+mlt.getMin_Amount());
                holder.maxAmountText.setText("Rs "+mlt.getMax_Amount());

                String sign="", unit="";
                // Surcharge is checked first, so if both flags are "True" the sign is " - "; if
                // neither is, there is no sign. Example: User_Value "2.5" with Commission_To_User
                // "True" and Flat "False" shows " + 2.5 %".
                if(mlt.getSurcharge_To_User().equalsIgnoreCase("True"))
                {
                    sign=" - ";
                }
                else if(mlt.getCommission_To_User().equalsIgnoreCase("True"))
                {
                    sign=" + ";
                }
                if(mlt.getFlat().equalsIgnoreCase("True"))
                {
                    unit=" Rs";
                }
                else{
                    unit=" %";
                }

                holder.valueText.setText(sign+mlt.getUser_Value() + unit);

            return vi;
        }

        public class ViewHolder {
            public TextView minAmountText;
            public TextView maxAmountText;
            public TextView valueText;

        }

    }

}
