/*
 * Shows the signed-in user's profile in an editable form, fills it from the server and sends the
 * edited values back. onCreate starts two requests that run at the same time: GetStateList loads
 * the state names for the spinner with a GET, and getUSerInfo posts the stored credentials on a
 * worker thread and fills the fields. Either reply can arrive first, so both use the shared
 * statelist and savedState and each tries to select the saved state; whichever finishes last makes
 * the selection. The submit button checks the fields in order, builds the update URL from a
 * template and posts it on a worker thread whose Handler reports back on the UI thread.
 */
package com.mobile.punjabpay.activitynew;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;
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
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyProfile extends Activity {

    private ImageView backarrow;
    /**
     * One progress dialog per request, so each reply dismisses only the dialog its own request
     * opened.
     */
    private Dialog progressDialog,userInfoDialog,updateDialog;
    private TextView btn_submit,tv_refferal;

    private TextInputEditText et_username,et_mob,et_companyname,et_refer,et_email,
    et_AddharNo,et_PANNo,et_GSTNo;

    Spinner spinner_state;
    /**
     * Filled only by GetStateList.onPostExecute; it is also the list the StateAdapter wraps, so an
     * index found here is the spinner position of the same name.
     */
    ArrayList<String> statelist = new ArrayList<String>();
    protected StateAdapter stadapter;
    /**
     * State name from the profile reply; it stays empty until that reply is parsed, so no
     * selection is made from it before then.
     */
    private String savedState = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myprofile);

        // Views must be bound before either request starts, because both replies write into them.
        initComponent();
        if (!Apputils.isNetworkAvailable(MyProfile.this)) {
            Toast.makeText(MyProfile.this, "Internet Connection Not Available",
                    Toast.LENGTH_SHORT).show();
        } else {

            // Runs alongside the profile request below, and the order in which the two finish is
            // not fixed.
            new GetStateList().execute();
        }

        if (!Apputils.isNetworkAvailable(MyProfile.this)) {
            Toast.makeText(MyProfile.this, "Internet Connection Not Available",
                    Toast.LENGTH_SHORT).show();
        } else {

            // The reply fills the form on the UI thread through the Handler inside getUSerInfo.
            getUSerInfo();

        }
    }

    private void initComponent() {
        btn_submit = (TextView) findViewById(R.id.btn_submit);
        tv_refferal = (TextView) findViewById(R.id.tv_refferal);


        et_username = (TextInputEditText) findViewById(R.id.et_username);
        et_mob = (TextInputEditText) findViewById(R.id.et_mobile);
        et_companyname = (TextInputEditText) findViewById(R.id.et_companyname);
        et_refer = (TextInputEditText) findViewById(R.id.et_refer);
        et_email = (TextInputEditText) findViewById(R.id.et_email);

        et_AddharNo = (TextInputEditText) findViewById(R.id.et_AddharNo);
        et_PANNo = (TextInputEditText) findViewById(R.id.et_PANNo);
        et_GSTNo = (TextInputEditText) findViewById(R.id.et_GSTNo);

        backarrow = (ImageView) findViewById(R.id.backarrow);
        backarrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        spinner_state = (Spinner) findViewById(R.id.spinner_state);

        tv_refferal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The profile screen is closed before the referral list opens, so backing out of
                // that list does not return here.
                finish();
                Intent inte = new Intent(MyProfile.this,
                        MyRefferalListActivity.class);
                startActivity(inte);
                // Slides the new screen in from the right and this one out to the left.
                overridePendingTransition ( R.anim.slide_in_right, R.anim.slide_out_left );
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String strusrnm = et_username.getText().toString().trim();
                String strmob = et_mob.getText().toString().trim();
                String streml = et_email.getText().toString().trim();
                et_refer.getText().toString().trim();
                String strcomnm = et_companyname.getText().toString().trim();
                // No state is selected when the state list could not be loaded
                Object selectedState = spinner_state.getSelectedItem();
                // An empty string here is rejected by the state check below.
                String strstt = selectedState == null ? "" : selectedState.toString().trim();


                String stradhr = et_AddharNo.getText().toString().trim();
                String strpan = et_PANNo.getText().toString().trim();
                String strgst = et_GSTNo.getText().toString().trim();

                // Checks run in this order and only the first failing one shows a toast, so
                // nothing is sent until all pass; for example "ab" fails on its length of 2 and "a
                // b" fails on the space.
                if(strusrnm.contains(" ") || (strusrnm.length() <=2)){
                    Toast.makeText(MyProfile.this,
                            "Invalid User Name. User Name must not contain space and length must be more than 2.",
                            Toast.LENGTH_LONG).show();
                }

                else if(strmob.length() != 10){
                    // Only the length is tested, so any 10 characters pass while 9 or 11 digits
                    // fail.
                    Toast.makeText(MyProfile.this,"Invalid Mobile Number.",Toast.LENGTH_LONG).show();
                }

                else if(streml.length() <= 4){
                    Toast.makeText(MyProfile.this,"Invalid Email ID.",Toast.LENGTH_LONG).show();
                }

                else if(strcomnm.length() <= 0){
                    // The remaining checks only require non-empty text after trimming.
                    Toast.makeText(MyProfile.this,"Invalid Company Name.",Toast.LENGTH_LONG).show();
                }

                else if(strstt.length() <= 0){
                    Toast.makeText(MyProfile.this,"Invalid State.",Toast.LENGTH_LONG).show();
                }

                else if(stradhr.length() <= 0){
                    Toast.makeText(MyProfile.this,"Invalid Aadhar Number.",Toast.LENGTH_LONG).show();
                }

                else if(strpan.length() <= 0){
                    Toast.makeText(MyProfile.this,"Invalid Pancard Number.",Toast.LENGTH_LONG).show();
                }

                else if(strgst.length() <= 0){
                    Toast.makeText(MyProfile.this,"Invalid GST Number.",Toast.LENGTH_LONG).show();
                }

                else{

                    // The template's angle-bracket placeholders are swapped for URL-encoded
                    // values; replaceAll reads its first argument as a regular expression, and
                    // these placeholders hold no metacharacters, so each matches literally, while
                    // URL-encoded text holds no '$' or '\' and goes into the replacement
                    // unchanged.
                    String parameters = Apputils.UPDATEPROFILE_Url;
                    parameters = parameters.replaceAll("<mob>", URLEncoder.encode(PrefManager.getPref(MyProfile.this
                            , PrefManager.PREF_USERNAME)));
                    parameters = parameters.replaceAll("<pass>", URLEncoder.encode(PrefManager.getPref(MyProfile.this
                            , PrefManager.PREF_PASSWORD)));
                    parameters = parameters.replaceAll("<eml>", URLEncoder.encode(streml));
                    // The form has no address or city fields, so the fixed text NA fills those two
                    // placeholders.
                    parameters = parameters.replaceAll("<adr>", URLEncoder.encode("NA"));
                    parameters = parameters.replaceAll("<comnm>", URLEncoder.encode(strcomnm));
                    parameters = parameters.replaceAll("<cty>", URLEncoder.encode("NA"));
                    parameters = parameters.replaceAll("<stt>", URLEncoder.encode(strstt));

                    parameters = parameters.replaceAll("<adhr>", URLEncoder.encode(stradhr));
                    parameters = parameters.replaceAll("<pan>", URLEncoder.encode(strpan));
                    parameters = parameters.replaceAll("<gst>", URLEncoder.encode(strgst));

                    // Marks the request with a fixed source name.
                    parameters = parameters.replaceAll("<source>", URLEncoder.encode("GPRSAPP"));
                    // The device id goes in without URL encoding, unlike the other values.
                    parameters = parameters.replaceAll("<authkey>", AppUtilsCommon.getDeviceId(MyProfile.this));

                    // Shown before the worker starts and dismissed only in the Handler below.
                    updateDialog = AppUtilsCommon
                            .showDialogProgressBarNew(MyProfile.this);
                    // Copied to a final local so the anonymous Thread can read it.
                    final String updateProfileUrl = parameters;
                    Thread thread = new Thread() {
                        String res = "";

                        // The Handler is built when the Thread object is constructed inside
                        // onClick, on the UI thread, so it binds to the main looper and
                        // handleMessage may touch views and show toasts.
                        private Handler grpmessageHandler2 = new Handler() {

                            @Override
                            public void handleMessage(Message grpmsg2) {
                                super.handleMessage(grpmsg2);
                                // 2 is the only code that run posts.
                                if (grpmsg2.what == 2) {
                                    updateDialog.dismiss();
                                    // A failed request arrives as an empty string and takes the
                                    // connection-error branch.
                                    String res = grpmsg2.getData().getString("text")
                                            .trim();

                                    System.out.println("Response = " + res);
                                    // If parsing fails before Status is read, Status stays empty
                                    // and the failure branch runs; a missing Message key leaves
                                    // the toast text empty.
                                    String Status = "",message = "";
                                    if (res != null
                                            && !res.equals("")) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(res);

                                            Status = jsonObject.getString("Status");
                                            message = jsonObject.getString("Message");
                                        } catch (JSONException e) {

                                            e.printStackTrace();
                                        }
                                        // Compared without case, so "true" and "TRUE" both count
                                        // as success.
                                        if (Status.equalsIgnoreCase("true")) {
                                            Toast.makeText(MyProfile.this,
                                                    message,
                                                    Toast.LENGTH_SHORT).show();
                                            // On success the home screen opens and this one
                                            // closes.
                                            startActivity(new Intent(MyProfile.this,
                                                    NewHomeActivity.class));
                                            finish();
                                        } else {
                                            Toast.makeText(MyProfile.this,
                                                    message,
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(MyProfile.this,
                                                "Sorry!! Error to connect.",
                                                Toast.LENGTH_SHORT).show();
                                    }

                                }
                            }
                        };

                        // Runs off the UI thread and always sends exactly one message, with the
                        // reply text or an empty string, so the dialog is dismissed on every path.
                        public void run() {
                            Message Grpprev = null;
                            Grpprev = Message.obtain();
                            Grpprev.what = 2;

                            Bundle b = null;
                            try {

                                String grptext = CustomHttpClient
                                        .executeHttpPost(updateProfileUrl);
                                // A null reply throws here and is handled as a failure by the
                                // catch below.
                                res = grptext.toString();

                                System.out.println("Response----" + res);
                                b = new Bundle();
                                b.putString("text", res);
                                Grpprev.setData(b);

                            } catch (Exception ex) {
                                res = "";
                                b = new Bundle();
                                b.putString("text", res);
                                Grpprev.setData(b);
                                ex.printStackTrace();
                            }
                            grpmessageHandler2.sendMessage(Grpprev);
                        }

                    };
                    thread.start();
                }


            }
        });
    }

    private void getUSerInfo() {

        // Same credential placeholders as the update request, plus the device id, which is
        // URL-encoded here.
        String parameters = Apputils.USer_Info_Url;
        parameters = parameters.replaceAll("<mob>", URLEncoder.encode(PrefManager.getPref(MyProfile.this
                , PrefManager.PREF_USERNAME)));
        parameters = parameters.replaceAll("<pass>", URLEncoder.encode(PrefManager.getPref(MyProfile.this
                , PrefManager.PREF_PASSWORD)));
        parameters = parameters.replaceAll("<imei>", URLEncoder.encode(AppUtilsCommon.getDeviceId(MyProfile.this)));
        final String userInfoUrl = parameters;

        // Dismissed by the Handler once the reply message arrives.
        userInfoDialog = AppUtilsCommon
                .showDialogProgressBarNew(MyProfile.this);
        Thread thread = new Thread() {

            // getUSerInfo is called from onCreate, so this Handler is built on the UI thread and
            // its callback can update the form.
            private Handler grpmessageHandler2 = new Handler() {

                @Override
                public void handleMessage(Message grpmsg2) {
                    super.handleMessage(grpmsg2);
                    if (grpmsg2.what == 2) {
                        userInfoDialog.dismiss();
                        String res = grpmsg2.getData().getString("text")
                                .trim();

                        System.out.println("Response = " + res);

                        // Empty text means the request failed.
                        if (res != null
                                && !res.equals("")) {
                            try {
                                JSONObject jo = new JSONObject(res);

                                // The value is dropped, but getString throws when the key is
                                // missing, sending control to the catch toast.
                                jo.getString("Id").trim();
                                // Each getString here throws on a missing key before any setText
                                // runs, so the form is filled only when all nine keys are present.
                                String UserName_jo = jo.getString("UserName").trim();
                                String MobileNo_jo = jo.getString("MobileNo").trim();
                                String Email_jo = jo.getString("Email").trim();
                                String Referral_By_jo = jo.getString("Referral_By").trim();
                                String CompanyName_jo = jo.getString("CompanyName").trim();
                                String AddharNo_jo = jo.getString("AddharNo").trim();
                                String PANNo_jo = jo.getString("PANNo").trim();
                                String GSTNo_jo = jo.getString("GSTNo").trim();


                                et_username.setText(UserName_jo);
                                et_mob.setText(MobileNo_jo);
                                et_email.setText(Email_jo);
                                et_refer.setText(Referral_By_jo);
                                et_companyname.setText(CompanyName_jo);

                                et_AddharNo.setText(AddharNo_jo);
                                et_PANNo.setText(PANNo_jo);
                                et_GSTNo.setText(GSTNo_jo);
                                // optString gives an empty string when the key is missing, so
                                // State is optional, unlike the fields above.
                                savedState = jo.optString("State").trim();
                                // Selects the state only if the list has already loaded; otherwise
                                // GetStateList.onPostExecute makes the selection with this value.
                                if (statelist.contains(savedState)) spinner_state.setSelection(statelist.indexOf(savedState));

                            } catch (Exception e) {
                                Toast.makeText(MyProfile.this,
                                        "Unable to fetch data from server",
                                        Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(MyProfile.this,
                                    "Sorry!! Error to connect.",
                                    Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            };

            public void run() {
                // Stays empty if the request throws, so the Handler sees a failure.
                String grptext = "";
                Message Grpprev = null;
                Grpprev = Message.obtain();
                Grpprev.what = 2;
                Bundle b = null;
                try {
                    grptext = CustomHttpClient.executeHttpPost(userInfoUrl);

                    b = new Bundle();
                    b.putString("text", grptext);
                    Grpprev.setData(b);

                } catch (IOException e) {

                    b = new Bundle();
                    b.putString("text", grptext);
                    Grpprev.setData(b);
                    e.printStackTrace();
                } catch (Exception e) {

                    b = new Bundle();
                    b.putString("text", grptext);
                    Grpprev.setData(b);
                    e.printStackTrace();
                    e.printStackTrace();
                }
                // Sent once on every path, success or failure.
                grpmessageHandler2.sendMessage(Grpprev);
            }

        };
        thread.start();
    }

    /**
     * The progress dialog opens in onPreExecute on the UI thread, doInBackground does a plain GET,
     * and onPostExecute parses the reply and fills the spinner back on the UI thread.
     */
    public class GetStateList extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = AppUtilsCommon
                    .showDialogProgressBarNew(MyProfile.this);
        }

        @Override
        protected String doInBackground(Void... params) {

            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            // Will contain the raw JSON response as a string.
            String response = null;

            try {

                // The state URL has no placeholders, so no credentials are sent with it.
                URL url = new URL(Apputils.StateList_Url);


                urlConnection = (HttpURLConnection) url
                        .openConnection();

                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                // For an HTTP error status this throws an IOException, which returns null below.
                InputStream inputStream = urlConnection.getInputStream();


                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) {

                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(
                        inputStream));

                String line;
                // Lines are joined with newlines, which the JSON parser treats as whitespace.
                while ((line = reader.readLine()) != null) {

                    buffer.append(line);
                    buffer.append("\n");
                }

                // An empty body counts as a failure, like a network error.
                if (buffer.length() == 0) {

                    return null;
                }
                response = buffer.toString();

                return response;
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

            progressDialog.dismiss();
            // null covers every failure in doInBackground: no stream, an empty body or an
            // IOException.
            if (res == null) {
                Toast.makeText(MyProfile.this,
                        "Sorry!! Network Error Please Try Again.",
                        Toast.LENGTH_SHORT).show();
            } else {
                try {

                    // Expects an array of objects, each with a State key; a bad element stops the
                    // loop but keeps the names before it, so if the third object lacks State the
                    // first two stay.
                    JSONArray jsonArray = new JSONArray(res);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject stateObject = jsonArray.getJSONObject(i);
                        statelist.add(stateObject.getString("State"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {

                    // With no states the spinner gets no adapter, so submitting later fails with
                    // "Invalid State.".
                    if (statelist.size() <= 0) {
                        Toast.makeText(MyProfile.this, "Data Not Found",
                                Toast.LENGTH_SHORT).show();
                    } else {

                        stadapter = new StateAdapter(MyProfile.this,
                                R.layout.spinner, statelist);
                        spinner_state.setAdapter(stadapter);
                        // Applies the saved state if the profile reply came first; while
                        // savedState is still empty, nothing is selected unless the list holds an
                        // empty name.
                        if (statelist.contains(savedState)) spinner_state.setSelection(statelist.indexOf(savedState));

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MyProfile.this,
                            "Unable to fetch data from server",
                            Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * The closed spinner uses ArrayAdapter's own view with black text, and the open drop-down
     * inflates R.layout.spinner and fills its spinnerTarget label.
     */
    public class StateAdapter extends ArrayAdapter<String> {

        // Your sent context
        private Context activity;

        // Values shown in the spinner
        private List<String> data;
        /**
         * Used only by getCustomView to inflate drop-down rows.
         */
        LayoutInflater inflater;

        public StateAdapter(Context context, int textViewResourceId,
                            List<String> values) {
            super(context, textViewResourceId, values);
            activity = context;
            // Keeps the same list the superclass wraps, so data.get(position) matches the item at
            // that position.
            data = values;
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {
            // Drop-down rows are all built by getCustomView.
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // With this constructor ArrayAdapter needs the root of R.layout.spinner to be a
            // TextView, which is also what lets this cast succeed.
            TextView v = (TextView) super.getView(position, convertView, parent);
            // Padding values are pixels: 5 above and below, none at the sides.
            v.setPadding(0, 5, 0, 5);
            v.setTextColor(Color.parseColor("#000000"));
            // Replaces the text set by the superclass with the trimmed name.
            v.setText("" + data.get(position).trim());

            return v;
        }

        public View getCustomView(int position, View convertView,
                                  ViewGroup parent) {
            // Inflating the layout for the custom Spinner
            View row = inflater.inflate(R.layout.spinner, parent, false);

            // Setting the text from the list
            String tempValues = data.get(position);

            TextView label = (TextView) row.findViewById(R.id.spinnerTarget);
            label.setText(tempValues.trim());
            return row;
        }
    }

    /**
     * Back simply closes this screen, like the back arrow.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

}
