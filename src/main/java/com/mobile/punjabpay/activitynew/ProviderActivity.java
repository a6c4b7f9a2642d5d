/*
 * Shows a two-column grid of service operators fetched from the server, keeping only entries whose
 * Type equals the "flag" extra the activity was started with. doRequest opens a progress dialog
 * and starts a worker thread that posts the raw response to a Handler on the main thread. The
 * handler parses the JSON into operatorModelList and attaches a ServiceAdapter to it. The same
 * flag then decides what a tap does: open DTHActivity, ElectricityActivity or CommonActivity with
 * the operator's details, or return those details to the caller and finish.
 */
package com.mobile.punjabpay.activitynew;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.punjabpay.R;
import com.mobile.punjabpay.api.CustomHttpClient;
import com.mobile.punjabpay.model.OperatorModel;
import com.mobile.punjabpay.model.ServiceNameModel;
import com.mobile.punjabpay.prefrence.PrefManager;
import com.mobile.punjabpay.util.AppUtilsCommon;
import com.mobile.punjabpay.util.Apputils;
import com.squareup.picasso.Picasso;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProviderActivity extends AppCompatActivity {

    private ImageView backarrow;
    /**
     * Created in doRequest before the worker thread starts and dismissed by the handler after the
     * response is handled, whether parsing succeeded or not.
     */
    private Dialog dialog;
    String TAG="ProviderActivity";
    /**
     * Service type from the launching intent; it is both the Type filter applied to the server
     * list and the switch that picks where a tapped tile leads.
     */
    private String flag="";

    private RecyclerView recyclerView;

    private ArrayList<ServiceNameModel> serviceNameModelsList = new ArrayList<>();
    /**
     * Filled on the main thread by the handler and passed by reference to the adapter; nothing
     * clears it, so a second doRequest call would append to the first result.
     */
    private ArrayList<OperatorModel> operatorModelList = new ArrayList<OperatorModel>();

    /**
     * Parallel arrays: a name, its image in prepaidProviderArrayImages and its code in
     * prepaidArraySimple share one index, ten entries each.
     */
    static final String[] prepaidProviderArray = new String[]{
            "Vodafone", "Airtel", "BSNL Topup",
            "BSNL Recharge", "Idea", "Jio", "MTNL Topup", "MTNL Recharge/Special", "Tata Docomo Topup", "Tata Docomo Special"};

    static final Integer[] prepaidProviderArrayImages = new Integer[]{R.drawable.vodafoneprepaid, R.drawable.airtel,
            R.drawable.bsnltopup, R.drawable.bsnltopup, R.drawable.ideatopup, R.drawable.jio4g, R.drawable.mtnlmumbaitopup,
            R.drawable.mtnlmumbaitopup, R.drawable.tatadocomotopup, R.drawable.tatadocomotopup};

    static final String[] prepaidArraySimple = new String[]{
            "VF", "AT", "BS", "BR", "ID", "RJ", "ML", "MR", "TD", "TS"};

    /**
     * Parallel with postpaidProvidersCOde and postProvidersImage by index, nine entries each.
     */
    static final String[] postpaidProviders = new String[]{
            "Vodafone", "Airtel", "BSNL Topup",
            "BSNL Recharge", "Idea", "Jio", "MTNL Topup", "MTNL Recharge/Special", "Tata Docomo Topup"};

   static final String[] postpaidProvidersCOde = new String[]{
           "PVF", "PAT", "PBS", "PBR", "PID", "PRJ", "PML", "PMR", "PTD"};

    static final  Integer[] postProvidersImage = new Integer[]{R.drawable.vodafoneprepaid, R.drawable.airtel,
            R.drawable.bsnltopup, R.drawable.bsnltopup, R.drawable.ideatopup, R.drawable.jio4g, R.drawable.mtnlmumbaitopup,
            R.drawable.mtnlmumbaitopup, R.drawable.tatadocomotopup};

    /**
     * A position in this array is the key into dthProvidersmplan and dthProviderssimpleplan; the
     * adapter finds it by exact, case-sensitive name match against the server's Operator string.
     */
    static final String[] dthProviders = new String[]{
            "Airtel Digital TV", "Reliance Digital TV",
            "Dish TV",
            "Sun Direct", "Tata Sky", "Videocon D2H"};

    static final Integer[] dthProvidersImages = new Integer[]{
            R.drawable.dishtv,
            R.drawable.tatasky,
            R.drawable.bigtv,
            R.drawable.videocon_dth,
            R.drawable.suntv,
            R.drawable.airteldigitel};

    static final String[] dthProvideridArray = new String[]{
            "RH", "BT", "DD", "DS", "DT", "DV"};

    /**
     * Index-aligned with dthProviders: "Dish TV" at index 2 maps to "Dishtv" here and "Dish TV" in
     * dthProviderssimpleplan, while index 1 has no plan name, so an empty string is sent for it.
     */
    private final String[] dthProvidersmplan = {"Airteldth", "", "Dishtv", "Sundirect", "TataSky", "Videocon"};

    private final String[] dthProviderssimpleplan = {"Airtel dth", "", "Dish TV", "Sun Direct", "Tata Sky", "Videocon"};





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_provider);

        try {
            // getStringExtra returns null when the extra is absent; equalsIgnoreCase(null) is
            // false, so in that case no server entry passes the filter and the grid stays empty.
            flag = getIntent().getStringExtra("flag");
        }catch (Exception e){

        }

        initComponent();
    }

    private void initComponent() {

        backarrow= (ImageView) findViewById(R.id.backarrow);
        recyclerView = (RecyclerView) findViewById(R.id.rc_select_provider);

        // Two tiles per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        try {
            // Network and parsing errors are caught inside the thread and handler, so this catch
            // only sees failures while setting them up.
            doRequest(flag);
        } catch (Exception e) {
            e.printStackTrace();
        }

        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Finishing without setResult hands the caller RESULT_CANCELED with no data.
        finish();
    }

    private void doRequest(final String flag) throws Exception {
        // Shown before the thread starts so the user cannot tap while the list is loading.
        dialog = AppUtilsCommon.showDialogProgressBarNew(this);
        Thread thread = new Thread() {

            @SuppressLint("HandlerLeak")
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message grpmsg2) {
                    super.handleMessage(grpmsg2);

                    // Matches the what value set in run.
                    if (grpmsg2.what == 2) {
                        try {
                            String grpsms = grpmsg2.getData().getString("text");
                            // A failed request arrives as "", which makes the JSONArray
                            // constructor throw; the catch shows the message and the code below
                            // still dismisses the dialog and sets an empty adapter.
                            grpsms = grpsms.trim();
                            Log.e(TAG, "grpsms   " + grpsms);
                            // Expects an array of objects, each with Type, Operator, Code and
                            // Logo; a missing key throws and stops the loop, keeping the operators
                            // already added.
                            JSONArray jsonArray = new JSONArray(grpsms.trim());
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject operatorJson = jsonArray.getJSONObject(i);
                                OperatorModel operatorModel = new OperatorModel();
                                operatorModel.setType(operatorJson.getString("Type"));
                                operatorModel.setOperator(operatorJson.getString("Operator"));
                                operatorModel.setCode(operatorJson.getString("Code"));
                                operatorModel.setLogo(operatorJson.getString("Logo"));
                                Log.e(TAG, "stype   " + operatorJson.getString("Type")
                                        + "  " + operatorJson.getString("Operator"));

                                // Case-insensitive match, so with flag "2" an entry whose Type is
                                // "2" is kept and all others are dropped.
                                if (operatorJson.getString("Type").equalsIgnoreCase(flag))
                                operatorModelList.add(operatorModel);
                            }
                        } catch (Exception e) {

                            Toast.makeText(ProviderActivity.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        dialog.dismiss();
                        // A new adapter is created here rather than updating an existing one, so
                        // the grid is filled only once the response has been handled.
                        ServiceAdapter adapter = new ServiceAdapter(ProviderActivity.this,flag, operatorModelList);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }

                }
            };

            public void run() {
                String grptext = "";

                try {
                    //argument for sending
                    String parameter = Apputils.operatorurl;
                    // Fills the URL template with the stored mobile number and the URL-encoded
                    // PIN.
                    parameter = parameter.replaceAll("<username>", PrefManager.getPref(ProviderActivity.this, PrefManager.RECHARGE_REQUEST_MOBILENO));
                    parameter = parameter.replaceAll("<password>", URLEncoder.encode(PrefManager.getPref(ProviderActivity.this, PrefManager.RECHARGE_REQUEST_PIN)));

                    // the filled-in URL carries the PIN, so only the template is logged
                    Log.e(TAG, "ForgotActivity Url   " + Apputils.operatorurl);
                    // On any exception grptext stays "", and the message below is still sent so
                    // the handler can close the dialog.
                    grptext = CustomHttpClient.executeHttpPost(parameter);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Always sent, success or not; the Bundle carries the response text under "text".
                Message grpmsg2 = Message.obtain();
                grpmsg2.what = 2;

                Bundle b = new Bundle();
                b.putString("text", grptext);
                grpmsg2.setData(b);
                grpmessageHandler2.sendMessage(grpmsg2);
            }
        };
        thread.start();
    }



    /**
     * Binds operatorModelList to grid tiles; its own copy of flag chooses the destination of each
     * tap.
     */
    public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.CreditHolder> {

        Context context;
        ArrayList<OperatorModel> operatorList;
        String flag="";


        public ServiceAdapter(ProviderActivity providerActivity,
                              String flag, ArrayList<OperatorModel> operatorList) {
            this.flag=flag;
            this.context = providerActivity;
            this.operatorList = operatorList;

        }

        @Override
        public ServiceAdapter.CreditHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.select_provider_adapter, null);
            ServiceAdapter.CreditHolder viewHolder = new ServiceAdapter.CreditHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ServiceAdapter.CreditHolder holder, final int position) {
            final OperatorModel operator = operatorList.get(position);

            holder.text_grid.setText(operator.getOperator());
            Log.e(TAG, "Apputils.OPERTOR_PATH + ProviderArray.getLogo()  "
                    + Apputils.OPERTOR_PATH + operator.getLogo());
            // Logo is a relative path joined to OPERTOR_PATH for loading; the DTH, common and
            // result branches pass only the relative Logo on, while the electricity branch passes
            // the full joined URL.
            Picasso.with(context).load(Apputils.OPERTOR_PATH + operator.getLogo()).into(holder.image_grid);
            holder.line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Flag "2" opens the DTH screen with the operator's code and its plan names.
                    if (flag.equalsIgnoreCase("2")) {

                        Intent returnIntent = new Intent(context, DTHActivity.class);
                        returnIntent.putExtra("flag", flag);
                        returnIntent.putExtra("operator", operator.getOperator());
                        returnIntent.putExtra("operatorimage", operator.getLogo());
                        returnIntent.putExtra("operator_plan", operator.getCode());
                        // the plan names stand in the order of dthProviders, not of the server's list
                        int dth = Arrays.asList(dthProviders).indexOf(operator.getOperator());
                        // A negative index means the server's operator name is not spelled exactly
                        // as in dthProviders, so both plan extras become empty; for "Tata Sky" the
                        // index is 4, giving "TataSky" and "Tata Sky".
                        returnIntent.putExtra("operator_mplan", dth < 0 ? "" : dthProvidersmplan[dth]);
                        returnIntent.putExtra("dthProviderssimpleplan", dth < 0 ? "" : dthProviderssimpleplan[dth]);
                        startActivity(returnIntent);

                    }else    if (flag.equalsIgnoreCase("6")) {

                        Intent returnIntent = new Intent(context, ElectricityActivity.class);
                        returnIntent.putExtra("flag", flag);
                        returnIntent.putExtra("operator", operator.getOperator());
                        // The full image URL is sent here, unlike the other branches.
                        returnIntent.putExtra("operatorimage", Apputils.OPERTOR_PATH + operator.getLogo());
                        startActivity(returnIntent);

                    }else    if (flag.equalsIgnoreCase("3")||flag.equalsIgnoreCase("5")
                        ||flag.equalsIgnoreCase("7")||flag.equalsIgnoreCase("8")) {

                        // Flags 3, 5, 7 and 8 share one screen; the operator code fills both plan
                        // extras and the simple plan name is empty.
                        Intent returnIntent = new Intent(context, CommonActivity.class);
                        returnIntent.putExtra("flag", flag);
                        returnIntent.putExtra("operator", operator.getOperator());
                        returnIntent.putExtra("operatorimage", operator.getLogo());
                        returnIntent.putExtra("operator_plan", operator.getCode());
                        returnIntent.putExtra("operator_mplan", operator.getCode());
                        returnIntent.putExtra("dthProviderssimpleplan", "");
                        startActivity(returnIntent);


                    }else {
                        // Any other flag returns the choice to the calling activity: the caller
                        // receives RESULT_CANCELED together with these extras, and this screen
                        // closes.
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("flag", flag);
                        returnIntent.putExtra("operator", operator.getOperator());
                        returnIntent.putExtra("operatorimage", operator.getLogo());
                        returnIntent.putExtra("operator_plan", operator.getCode());
                        setResult(RESULT_CANCELED, returnIntent);
                        finish();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return operatorList.size();
        }


        /**
         * Caches the tile's title, logo and the ll_top layout that receives the click listener.
         */
        public class CreditHolder extends RecyclerView.ViewHolder {
            TextView text_grid;
            ImageView image_grid;
            LinearLayout line;

            public CreditHolder(View itemView) {
                super(itemView);

                text_grid = (TextView) itemView.findViewById(R.id.title);
                image_grid = (ImageView) itemView.findViewById(R.id.opImage);
                line = (LinearLayout) itemView.findViewById(R.id.ll_top);
            }
        }
    }

}
