/*
 * Shows the user's wallet balance and a list of payment gateways fetched from the server, and lets
 * the user file a load-money request by giving a transaction ID and an amount. onCreate starts
 * three independent fetches (gateway list, balance, slab-commission flag), and only when a network
 * is available. Each fetch runs off the UI thread and reports back on the main thread, either
 * through a Handler created on the UI thread or through AsyncTask.onPostExecute. The inner adapter
 * draws one row per active gateway and, by payment mode, opens a request dialog, another screen or
 * a stored QR image. Every submitted request ends by fetching the balance again into the static
 * balance view, and UPI app results are confirmed with the server in onActivityResult.
 */
package com.mobile.punjabpay.activitynew;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DatabaseReference;
import com.mobile.punjabpay.CustomViews.CircleImageView;
import com.mobile.punjabpay.R;
import com.mobile.punjabpay.api.CustomHttpClient;
import com.mobile.punjabpay.model.ModelGateway;
import com.mobile.punjabpay.model.UPIModel;
import com.mobile.punjabpay.prefrence.PrefManager;
import com.mobile.punjabpay.util.AppUtilsCommon;
import com.mobile.punjabpay.util.Apputils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.cachapa.expandablelayout.ExpandableLayout;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadmoneyActivity1 extends Activity
{

    /**
     * Log tag for the activity's own messages; the adapter declares its own TAG, so logs written
     * from row handlers carry "MessageAdapter" instead.
     */
    private String TAG=LoadmoneyActivity1.class.getSimpleName();
    private ImageView backarrow;
    /**
     * Form fields of the activity layout for a direct BhimUPI request; the adapter's dialogs look
     * up views with the same ids inside their own inflated layout, so those lookups never reach
     * these fields.
     */
    EditText edtlmtxnid,edtlmamnt;
    Button btnlmsubmit;
    /**
     * Progress dialog of the top-level submit flow only; its handler dismisses it before parsing
     * the reply, so it closes on success and on failure alike.
     */
    Dialog progressDialog;
    /**
     * Progress dialog shared by the gateway-list load and the UPI confirmation call in
     * onActivityResult; each handler dismisses whatever dialog the field refers to when its reply
     * arrives.
     */
    private Dialog dialog;
    private int uniqueId;
    /**
     * Static, so every onCreate reassigns it, and a balance refresh writes into the view of the
     * most recently created instance of this screen.
     */
    public static TextView txtbalancelm;
    /**
     * Static like the balance view; the gateway-list handler gives it a fresh layout manager and
     * adapter on every load.
     */
    public static RecyclerView ListViewloadmny;
    /**
     * Filled only by the gateway-list handler, with active entries only, and passed to the adapter
     * by reference; it is cleared at the start of every reply, so loads never stack duplicates.
     */
    private  List<ModelGateway> gatewayList = new ArrayList<>();
    RelativeLayout main;
    /**
     * The slab-commission button starts in the layout's state and is then shown or hidden by
     * GetSystmeParameter once the parameter reply arrives.
     */
    Button btn_slabcommision,btn_history;
    TextView tv_demo;

    /**
     * Wires the views and click handlers, creates the local QR folder, and starts the three server
     * fetches. The fetches run concurrently, so the balance, the list and the button visibility
     * can arrive in any order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loadmoney1);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        backarrow = (ImageView) findViewById(R.id.backarrow);
        ListViewloadmny = (RecyclerView) findViewById(R.id.ListViewloadmny);
        txtbalancelm=(TextView)findViewById(R.id.txtbalancelm);
        tv_demo=(TextView)findViewById(R.id.tv_demo);
        main=(RelativeLayout)findViewById(R.id.main);
        btn_slabcommision=(Button)findViewById(R.id.btn_slabcommision);
        btn_history=(Button)findViewById(R.id.btn_history);

        edtlmtxnid = (EditText) findViewById(R.id.edtlmtxnid);
        edtlmamnt = (EditText) findViewById(R.id.edtlmamnt);
        btnlmsubmit = (Button) findViewById(R.id.btnlmsubmit);

        // Replaces the thread policy with one that permits everything, so the disk writes that run
        // on the main thread, such as the QR saves in click handlers, are not reported.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // When offline, none of the fetches start: the list stays empty, the balance keeps its
        // layout text and the slab button keeps its layout visibility, while the buttons below are
        // still wired.
        if(!Apputils.isNetworkAvailable(LoadmoneyActivity1.this))
        {
            Toast.makeText(LoadmoneyActivity1.this,"Internet Connection Not Available", Toast.LENGTH_SHORT).show();
        }
        else
        {
            // The three calls are independent: loadGatwaylist uses its own thread, and the other
            // two are AsyncTasks that share the default serial executor, so the parameter fetch
            // waits until the balance fetch is done.
            loadGatwaylist();
            getBalancelm();
            getSystemParameter();
        }

        tv_demo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens the demo video, trying the app-specific scheme first; startActivity throws
                // ActivityNotFoundException when no app handles that scheme, and the catch then
                // falls back to the web address.
                Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:vV_mu7Uolio"));
                Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=vV_mu7Uolio"));
                try {
                    startActivity(appIntent);
                } catch (ActivityNotFoundException ex) {
                    startActivity(webIntent);
                }
            }
        });

        // Opens the request-history screen with a slide transition; overridePendingTransition has
        // to come right after startActivity to apply to that launch.
        btn_history.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(LoadmoneyActivity1.this, LoadBalanceRequestlistActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // Opens the slab-commission screen; this button is only visible when the parameter fetch
        // returned True.
        btn_slabcommision.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(LoadmoneyActivity1.this, SlabCommissionActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // Back arrow and system back both just finish this activity.
        backarrow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Creates the DemoStore/Barcode folder on external storage, where the adapter later looks
        // up and saves gateway QR images. mkdir creates a single level, so DemoStore must be made
        // before Barcode; each call just returns false when the folder already exists. Any
        // exception, such as a storage permission failure, is swallowed, and later lookups then
        // report that the code is not available.
        try
        {
            String extStorageDirectoryMain = Environment.getExternalStorageDirectory().toString();
            File bonrixNewFolder = new File(extStorageDirectoryMain + "/DemoStore");
            bonrixNewFolder.mkdir();

            String extStorageDirectoryBackup = Environment.getExternalStorageDirectory().toString() + "/DemoStore";
            File backupNewFolder = new File(extStorageDirectoryBackup + "/Barcode");
            backupNewFolder.mkdir();

            String imgfolderpath= Environment.getExternalStorageDirectory().toString()+ "/DemoStore/Barcode";
            File folder = new File(imgfolderpath);
            // A third attempt, made only when the Barcode folder is still absent after the two
            // calls above.
            if (!folder.exists())
            {
                folder.mkdir();
                System.out.println("folder create=======");
            }
        } catch(Exception e1)
        { }

        // Top-level submit: validates the two fields, builds the load-balance URL with a fixed
        // BhimUPI mode and UPI type, posts it on a worker thread and shows the server's message.
        btnlmsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only emptiness is checked after trimming; the amount is sent as typed, so
                // non-numeric text reaches the server unchanged.
                String stredtlmtxnid = edtlmtxnid.getText().toString().trim();
                String stredtlmamnt = edtlmamnt.getText().toString().trim();

                // A length of zero means the field was empty or held only whitespace; the first
                // failing check shows its toast and nothing is sent.
                if (stredtlmtxnid.length() <= 0)
                {
                    Toast.makeText(LoadmoneyActivity1.this, "Incorrect Transaction ID.", Toast.LENGTH_LONG).show();

                } else if (stredtlmamnt.length() <= 0)
                {
                    Toast.makeText(LoadmoneyActivity1.this, "Invalid Amount.", Toast.LENGTH_SHORT).show();

                } else
                {
                    // Fills the URL template's placeholders one by one. Every value is URL-encoded
                    // first, so it cannot contain the $ or backslash that replaceAll would treat
                    // as special in the replacement; the placeholders themselves hold no regex
                    // metacharacters.
                    String parameters = Apputils.LOADBALANCE_Url;
                    parameters = parameters.replaceAll("<mob>", URLEncoder.encode(PrefManager.getPref(LoadmoneyActivity1.this, PrefManager.PREF_USERNAME)));
                    parameters = parameters.replaceAll("<pass>", URLEncoder.encode(PrefManager.getPref(LoadmoneyActivity1.this, PrefManager.PREF_PASSWORD)));
                    parameters = parameters.replaceAll("<imei>", URLEncoder.encode(AppUtilsCommon.getDeviceId(LoadmoneyActivity1.this)));
                    parameters = parameters.replaceAll("<pmd>", URLEncoder.encode("BhimUPI"));
                    parameters = parameters.replaceAll("<ptyp>", URLEncoder.encode("UPI"));
                    parameters = parameters.replaceAll("<txid>", URLEncoder.encode(stredtlmtxnid));
                    parameters = parameters.replaceAll("<amt>", URLEncoder.encode(stredtlmamnt));

                    // A final copy is needed because the anonymous Thread below captures it.
                    final String loadBalanceUrl = parameters;

                    // Shown before the thread starts, so it is already on screen when the handler
                    // dismisses it.
                    progressDialog = AppUtilsCommon.showDialogProgressBarNew(LoadmoneyActivity1.this);
                    // The worker always sends exactly one message with what set to 2 and a "text"
                    // entry, holding the empty string when the post throws, so the handler always
                    // runs and the progress dialog always closes.
                    new Thread() {
                        @Override
                        public void run() {
                            String grptext = "";
                            // Message.obtain takes an instance from the platform's message pool
                            // rather than allocating a new one.
                            Message grpresp = Message.obtain();
                            grpresp.what = 2;

                            try {
                                grptext = CustomHttpClient.executeHttpPost(loadBalanceUrl);
                                Bundle b = new Bundle();
                                b.putString("text", grptext);
                                grpresp.setData(b);

                            } catch (IOException e) {

                                // On an IOException, grptext is still the empty string, so the
                                // handler takes its "Error to connect" branch.
                                Bundle b = new Bundle();
                                b.putString("text", grptext);
                                grpresp.setData(b);
                                e.printStackTrace();
                            } catch (Exception e) {

                                Bundle b = new Bundle();
                                b.putString("text", grptext);
                                grpresp.setData(b);
                                e.printStackTrace();

                                e.printStackTrace();
                            }
                            // Hands the reply to the handler, which runs on the main thread where
                            // toasts and views may be touched.
                            grpmessageHandler2.sendMessage(grpresp);
                        }

                        // This field initializer runs when the anonymous Thread object is
                        // constructed, which happens inside onClick on the UI thread, so the
                        // no-argument Handler binds to the main looper and handleMessage runs on
                        // the UI thread, not on the worker.
                        private Handler grpmessageHandler2 = new Handler() {
                            @Override
                            public void handleMessage(Message grpmsg2) {
                                super.handleMessage(grpmsg2);
                                if (grpmsg2.what == 2) {
                                    // Dismissed first, so the dialog closes whether or not the
                                    // reply parses.
                                    progressDialog.dismiss();
                                    // Every worker path stores a string under "text", so getString
                                    // returns non-null here; trimming makes a whitespace-only
                                    // reply count as empty.
                                    String res = grpmsg2.getData().getString("text").trim();
                                    System.out.println("Response = " + res);

                                    if (res != null && !res.equals("")) {
                                        // Wraps a single JSON object into a one-element array so
                                        // the loop below can parse it; for example
                                        // {"Status":"True","Message":"Request saved"} becomes
                                        // [{"Status":"True","Message":"Request saved"}], giving
                                        // Status "True" and Message "Request saved".
                                        res = "[" + res + "]";
                                        String Status = "";
                                        String Message="";
                                        try
                                        {
                                            JSONArray ja = new JSONArray(res);
                                            // With the wrapping there is one element; if the reply
                                            // were itself an array, the wrapped value would be an
                                            // array of arrays, getJSONObject would throw and the
                                            // catch below would run.
                                            for (int i = 0; i < ja.length(); i++)
                                            {
                                                JSONObject jo = ja.getJSONObject(i);
                                                Status = jo.getString("Status").trim();
                                                Message = jo.getString("Message").trim();
                                            }

                                        } catch (Exception e) {
                                            // On a parse error or a missing key, Status stays
                                            // empty and Message holds the exception text, so the
                                            // toast shows that text.
                                            Message=e.getMessage();
                                        }

                                        // A True status triggers nothing more here; the toast
                                        // below shows the server message for both outcomes.
                                        if (Status.equalsIgnoreCase("True"))
                                        {

                                        }
                                        Toast.makeText(LoadmoneyActivity1.this, Message, Toast.LENGTH_LONG).show();
                                    } else {
                                        // Runs for an empty reply, which includes every case where
                                        // the post threw; the balance refresh after this branch
                                        // still runs.
                                        Toast.makeText(LoadmoneyActivity1.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                    }

                                    //////////////// update balance amount in main page///////////////
                                    getBalancelm();

                                }
                            }
                        };
                    }.start();

                }
            }
        });
    }

    /**
     * Builds the balance URL from the stored username, password and device id and starts a
     * DownloadBalancelm task, whose onPostExecute writes the result into the static balance view.
     * It is called at start-up and after every load request, whatever its outcome.
     */
    private void getBalancelm()
    {
        String parameter = Apputils.Balance_Url;
        parameter = parameter.replaceAll("<mob>", URLEncoder.encode(PrefManager.getPref(LoadmoneyActivity1.this, PrefManager.PREF_USERNAME)));
        parameter = parameter.replaceAll("<pass>", URLEncoder.encode(PrefManager.getPref(LoadmoneyActivity1.this, PrefManager.PREF_PASSWORD)));
        parameter = parameter.replaceAll("<imei>", URLEncoder.encode(AppUtilsCommon.getDeviceId(LoadmoneyActivity1.this)));

        // A new task is created on every call because an AsyncTask instance can be executed only
        // once; execute runs it on the default serial executor.
        DownloadBalancelm taskballm = new DownloadBalancelm();
        taskballm.execute(new String[]{parameter});
    }

    /**
     * Fetches the balance in the background and parses it on the UI thread, writing "0.00" for an
     * empty reply or a parse failure.
     */
    public class DownloadBalancelm extends AsyncTask<String, Void, String>
    {
        /**
         * Posts each given URL in turn; only one is ever passed, and with several the last reply
         * would replace the earlier ones.
         */
        @Override
        protected String doInBackground(String... urls)
        {
            String response = "";
            for (String url : urls)
            {
                try
                {
                    response = CustomHttpClient.executeHttpPost(url);
                    System.out.println("balance="+response);

                } catch (Exception e)
                {
                    // The empty string is the failure signal that onPostExecute turns into "0.00".
                    response = "";
                    e.printStackTrace();
                }
            }
            return response;
        }

        /**
         * Expects an object with Status and Data, where Data holds the balance row. Example:
         * {"Status":"True","Data":{"Balance":"150.00"}} is wrapped to an array, Data becomes the
         * text {"Balance":"150.00"}, which is wrapped again, and the view shows 150.00.
         */
        @Override
        protected void onPostExecute(String res)
        {
            try
            {
                // Null or empty means the post failed; that case shows "0.00" in the outer else
                // branch.
                if(res!=null && !res.equals(""))
                {
                    // Same one-element wrapping as the load-request handlers, so a single object
                    // parses as an array.
                    res = "[" + res + "]";

                    String Status = "";
                    String Data = "";

                    try {
                        JSONArray ja = new JSONArray(res);

                        for (int i = 0; i < ja.length(); i++)
                        {
                            JSONObject jo = ja.getJSONObject(i);
                            // Status is required: without it getString throws, the catch below
                            // sets "0.00", and Status stays empty, so nothing further runs.
                            Status = jo.getString("Status").trim();

                            // Data is optional: when it is absent, Data stays empty, the wrapped
                            // text "[]" parses to an empty array, and the view keeps its previous
                            // value.
                            try {
                                Data = jo.getString("Data").trim();
                            }catch (Exception e)
                            {
                                Data = "";
                            }
                        }

                    } catch (Exception e) {
                        // Outer parse failure; Status keeps its empty value, so the True branch
                        // below is skipped and "0.00" stays.
                        txtbalancelm.setText("0.00");
                    }

                    // Only a True status, in any letter case, updates the view; any other status
                    // leaves the previous balance on screen.
                    if(Status.equalsIgnoreCase("True"))
                    {
                        try {
                            // Wraps Data so an object parses as a one-element array; if Data were
                            // already an array, the double wrapping makes getJSONObject throw and
                            // the view shows "0.00".
                            Data = "[" + Data + "]";
                        }catch (Exception e)
                        {
                            try {
                                txtbalancelm.setText("0.00");
                            }catch (Exception e1)
                            { }
                        }

                        try {
                            JSONArray balanceArray = new JSONArray(Data);

                            // Each row overwrites the text, so with several rows the last Balance
                            // is the one shown.
                            for(int i=0;i<balanceArray.length();i++)
                            {
                                JSONObject balanceRow = balanceArray.getJSONObject(i);
                                String Balance = balanceRow.getString("Balance").trim();

                                // Concatenation with the empty string just converts the value into
                                // the text set on the view.
                                txtbalancelm.setText(""+Balance);

                            }
                        }catch (Exception e)
                        {
                            try {
                                // Any failure reading the Balance rows, including a missing
                                // Balance key, shows "0.00".
                                txtbalancelm.setText("0.00");
                            }catch (Exception e1)
                            { }
                        }

                    }

                }else
                {
                    // Empty reply: the post failed or returned nothing.
                    txtbalancelm.setText("0.00");
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // Last resort for anything thrown outside the inner try blocks.
                txtbalancelm.setText("0.00");
            }

        }
    }

    /**
     * Asks the server for the value of the Slab_Wise_Active parameter; GetSystmeParameter then
     * shows the slab-commission button only when the reply says True.
     */
    private void getSystemParameter()
    {
        String parameter = Apputils.GetParameterData_url;
        // The parameter name is a plain literal, so it goes into the URL without encoding.
        parameter = parameter.replaceAll("<Parameter_Name>", "Slab_Wise_Active");

        GetSystmeParameter task = new GetSystmeParameter();
        task.execute(new String[]{parameter});
    }

    /**
     * Background fetch of the system parameter; the result only drives the visibility of the
     * slab-commission button.
     */
    public class GetSystmeParameter extends AsyncTask<String, Void, String>
    {
        @Override
        protected String doInBackground(String... urls)
        {
            String response = "";
            for (String url : urls)
            {
                try
                {
                    // The request URL is logged at error level, which makes it show in standard
                    // log output.
                    Log.e(TAG,"url  "+url);
                    response = CustomHttpClient.executeHttpPost(url);
                    System.out.println("balance="+response);

                } catch (Exception e)
                {
                    response = "";
                    e.printStackTrace();
                }
            }
            return response;
        }

        /**
         * Example: {"Status":"True","Message":"True"} shows the button; a Message of "False", an
         * empty reply or any parse error hides it. The flag is read from the Message field, not
         * from Status.
         */
        @Override
        protected void onPostExecute(String res)
        {
            try
            {
                Log.e(TAG,"res   "+res);

                if(res!=null && !res.equals(""))
                {
                    res = "[" + res + "]";

                    String Status = "";

                    // Same one-element wrapping as the other parsers, so the loop sees a single
                    // object.
                    try {
                        JSONArray ja = new JSONArray(res);

                        for (int i = 0; i < ja.length(); i++)
                        {
                            JSONObject jo = ja.getJSONObject(i);
                            // The value read from the reply's Message key is stored in the local
                            // named Status and tested below.
                            Status = jo.getString("Message").trim();
                        }

                    } catch (Exception e) {
                        // A parse failure hides the button, and the empty Status then hides it
                        // again below, with the same result.
                        btn_slabcommision.setVisibility(View.GONE);
                    }

                    // The comparison ignores letter case, so "true" and "TRUE" also show the
                    // button.
                    if(Status.equalsIgnoreCase("True"))
                    {
                        btn_slabcommision.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        btn_slabcommision.setVisibility(View.GONE);
                    }

                }else
                {
                    // Empty reply, meaning the post failed: the button is hidden.
                    btn_slabcommision.setVisibility(View.GONE);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                btn_slabcommision.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Fetches the gateway list on a worker thread and, on the UI thread, rebuilds the RecyclerView
     * adapter from the active entries. It is called only from onCreate.
     */
    private void loadGatwaylist() {

        // The gateway-list URL has no placeholders and is posted as it stands.
        String parameters = Apputils.GATEWAYLIST_Url;

        System.out.println(parameters);
        final String gatewayListUrl = parameters;

        // Uses the shared dialog field, which the handler below dismisses when the reply arrives.
        dialog =AppUtilsCommon.showDialogProgressBarNew(LoadmoneyActivity1.this);
        // Same worker pattern as the submit flow: one message with what set to 2 and a "text"
        // entry, empty on failure.
        new Thread() {

            public void run() {

                String grptext = "";
                Message grpresp = Message.obtain();
                grpresp.what = 2;

                try
                {
                    grptext = CustomHttpClient.executeHttpPost(gatewayListUrl);
                    Bundle b = new Bundle();
                    b.putString("text", grptext);
                    grpresp.setData(b);

                }
                catch (IOException e)
                {

                    Bundle b = new Bundle();
                    b.putString("text", grptext);
                    grpresp.setData(b);
                    e.printStackTrace();
                }
                catch (Exception e)
                {

                    Bundle b = new Bundle();
                    b.putString("text", grptext);
                    grpresp.setData(b);
                    e.printStackTrace();

                    e.printStackTrace();
                }
                grpmessageHandler2.sendMessage(grpresp);
            }

            // Created while the Thread object is constructed in loadGatwaylist, which runs from
            // onCreate on the UI thread, so it is bound to the main looper.
            private Handler grpmessageHandler2 = new Handler() {
                public void handleMessage(Message grpmsg2)
                {
                    super.handleMessage(grpmsg2);
                    if (grpmsg2.what == 2)
                    {
                        // The list is cleared before parsing, so a failed or empty reply leaves
                        // the list empty instead of keeping older entries.
                        gatewayList.clear();
                        dialog.dismiss();
                        // Every worker path stores a string, so this never yields null; trimming
                        // makes a whitespace-only reply count as a failure.
                        String res = grpmsg2.getData().getString("text").trim();
                        System.out.println("Response = " + res);
                        // An empty reply shows the connect error, but the adapter below is still
                        // rebuilt, now over an empty list.
                        if (res != null && !res.equals(""))
                        {
                            try
                            {
                                // Unlike the other handlers, this reply is parsed directly as a
                                // JSON array of gateway objects, without wrapping.
                                JSONArray ja = new JSONArray(res);

                                for (int i = 0; i < ja.length(); i++)
                                {
                                    JSONObject jo = ja.getJSONObject(i);

                                    // All eleven keys are read before the IsActive test, so a row
                                    // missing any of them throws; the catch ends the whole loop,
                                    // keeping the rows added before it and skipping every later
                                    // row.
                                    String PaymentMode = jo.getString("PaymentMode").trim();
                                    String Payment_Type = jo.getString("Payment_Type").trim();
                                    String Url = jo.getString("Url").trim();
                                    String Payment_Gateway_Id = jo.getString("Payment_Gateway_Id").trim();
                                    String Flat = jo.getString("Flat").trim();
                                    String Perc = jo.getString("Perc").trim();
                                    String Surc = jo.getString("Surc").trim();
                                    String Comm = jo.getString("Comm").trim();
                                    String ValueAmount = jo.getString("ValueAmount").trim();
                                    String IsActive  = jo.getString("IsActive").trim();
                                    String Upi_Id = jo.getString("Upi_Id").trim();


                                    // Only rows whose IsActive is exactly "1" are shown; any other
                                    // value, such as "0" or "true", skips the row.
                                    if(IsActive.equalsIgnoreCase("1") )
                                    {
                                        ModelGateway gateway = new ModelGateway();
                                        gateway.setPaymentMode(PaymentMode);
                                        gateway.setPayment_Type(Payment_Type);
                                        gateway.setUrl(Url);

                                        gateway.setPayment_Gateway_Id(Payment_Gateway_Id);
                                        gateway.setFlat(Flat);
                                        gateway.setPerc(Perc);
                                        gateway.setSurc(Surc);
                                        gateway.setComm(Comm);
                                        gateway.setValueAmount(ValueAmount);
                                        gateway.setUpi_Id(Upi_Id);

                                        // The model holds the trimmed strings from getString, so
                                        // none of the getters used by the adapter return null for
                                        // rows added here.
                                        gatewayList.add(gateway);
                                    }
                                }

                            }
                            catch (Exception e)
                            {
                            }
                        }
                        else
                        {
                            // Reached only for an empty reply; a reply that does not parse shows
                            // no message and simply yields an empty or partial list.
                            Toast.makeText(LoadmoneyActivity1.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                        }

                        // A new adapter and layout manager are set on every load, so any earlier
                        // scroll position is dropped; the adapter shares gatewayList by reference
                        // rather than copying it.
                        LoadMoneyAdapter adaptergt = new LoadMoneyAdapter(LoadmoneyActivity1.this, gatewayList);
                        ListViewloadmny.setLayoutManager(new LinearLayoutManager(ListViewloadmny.getContext()));
                        ListViewloadmny.setAdapter(adaptergt);
                        adaptergt.notifyDataSetChanged();
                    }
                }
            };
        }.start();

    }

    /**
     * Draws one card per gateway and owns the click flows for each payment mode: a manual request
     * form for BhimUPI, the AddUpiActivity screen for DirectUPI, the GenerateQrCodeActivity screen
     * for UpiWithVPA, and a stored-QR dialog when the gateway image is tapped. It also saves QR
     * images and posts the notifications that follow a download.
     */
    public class LoadMoneyAdapter extends RecyclerView.Adapter<LoadMoneyAdapter.MainViewHolder>
    {
        /**
         * The last QR bitmap fetched by any download button in any row's dialog; it is shared
         * across rows, and the share buttons fall back to the dialog's image view when it is still
         * null.
         */
        Bitmap bitmap;
        private String TAG = "MessageAdapter";
        private List<ModelGateway> gateways;
        Context context;
        Activity activity;

        private DatabaseReference mUserDatabase;
        DatabaseReference mMessageDatabase = null;

        /**
         * View-type keys for onCreateViewHolder: VIEW_IN inflates card_services and VIEW_OUT
         * inflates card_services1.
         */
        private final int VIEW_IN = 1;
        private final int VIEW_OUT = 0;
        /**
         * Progress dialogs of the three request flows: dialog for the row-body click, dialog1 for
         * the row-button click and dialog2 for the stored-QR flow. Inside the adapter, dialog
         * refers to this field, not to the activity's field of the same name.
         */
        private Dialog dialog,dialog1,dialog2;
        private String upiidurl;

        /**
         * Channel id, name and importance used by the adapter's generateNotification on API 26 and
         * above.
         */
        String CHANNEL_ID = "Event";
        CharSequence name = "Event Notifications";
        int importance = NotificationManager.IMPORTANCE_HIGH;
        ArrayList<UPIModel> upiModelArrayList = new ArrayList<>();


        /**
         * The activity serves both as the context for inflating and toasts and as the target of
         * startActivityForResult, so UPI app results come back to this activity's
         * onActivityResult.
         */
        public LoadMoneyAdapter(Activity activity, List<ModelGateway> gateways)
        {
            this.gateways = gateways;
            this.context = activity;
            this.activity = activity;

        }

        /**
         * Returns VIEW_IN for every position, so every row is built with the card_services layout
         * and MessageViewHolder.
         */
        @Override
        public int getItemViewType(int position)
        {
            return VIEW_IN;
        }

        /**
         * A viewType that matches neither case leaves the holder null.
         */
        @Override
        public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            MainViewHolder dataObjectHolder = null;
            switch (viewType)
            {
                // Inflates with attachToRoot false, as RecyclerView requires; the RecyclerView
                // attaches the view itself.
                case VIEW_OUT:
                    View view2 = LayoutInflater.from(context).inflate(R.layout.card_services1, parent, false);
                    dataObjectHolder = new MessageViewHolder1(view2);
                    break;
                case VIEW_IN:
                    View view1 = LayoutInflater.from(context).inflate(R.layout.card_services, parent, false);
                    dataObjectHolder = new MessageViewHolder(view1);
                    break;

            }

            return dataObjectHolder;
        }

        /**
         * Binds text, charge, image and three click listeners for the gateway at this position;
         * every listener captures this gateway through final locals.
         */
        @Override
        public void onBindViewHolder(@NonNull MainViewHolder holder, int position)
        {
            // Only VIEW_IN is handled, which covers every row because getItemViewType returns
            // VIEW_IN for all of them.
            switch (holder.getItemViewType())
            {
                case VIEW_IN:

                    final MessageViewHolder viewHolder = (MessageViewHolder) holder;

                    final ModelGateway gateway = gateways.get(position);

                    // The upper-cased copies are only compared with equalsIgnoreCase, so letter
                    // case in the server values has no effect on which branch runs.
                    final String paymentMode = gateway.getPaymentMode().toUpperCase();
                    final String paymentType= gateway.getPayment_Type().toUpperCase();
                    final String upiId = gateway.getUpi_Id();
                    final String imgurl = gateway.getUrl();

                    // Sets the title and the extra line for the three known modes; for any other
                    // mode, neither text is set here, so the card shows the layout text or the
                    // text left by a recycled row.
                    if (paymentMode.equalsIgnoreCase("BhimUPI")) {
                        viewHolder.textgtname.setText("BHIM UPI");
                        viewHolder.textextra.setText("");
                    }
                    else if (paymentMode.equalsIgnoreCase("DirectUPI")) {
                        viewHolder.textgtname.setText("DIRECT BHIM UPI");
                        viewHolder.textextra.setText("If your BHIM Upi already added in our system then your wallet will loaded automatically in short time.");
                    }
                    else if (paymentMode.equalsIgnoreCase("UpiWithVPA")) {
                        viewHolder.textgtname.setText("BHIM UPI DYNAMIC QR CODE");
                        viewHolder.textextra.setText("Pay using Dynamic Qr Code, Your balance will get loaded actual in short time.");
                    }

                    // Flat selects the format of the charge, Surc selects its label, and
                    // ValueAmount supplies the number.
                    final String flat = gateway.getFlat();
                    final String surcharge = gateway.getSurc();
                    final String valueAmount = gateway.getValueAmount();

                    // Example: Flat "0", ValueAmount "1.5" and Surc "0" give "Load Wallet Charge :
                    // 1.5 %"; Flat "1", ValueAmount "10" and Surc "1" give "Surcharge : Rs. 10".
                    String chargeText= "Rs. <amt>";
                    if(flat.equalsIgnoreCase("0"))
                    {
                        chargeText= "<amt> %";
                    }

                    // Both branches substitute the amount the same way; only the label in front
                    // differs.
                    if(surcharge.equalsIgnoreCase("1"))
                    {
                        chargeText=chargeText.replace("<amt>",valueAmount);
                        viewHolder.textgtcomm.setText("Surcharge : "+chargeText);
                    }
                    else
                    {
                        chargeText=chargeText.replace("<amt>",valueAmount);
                        viewHolder.textgtcomm.setText("Load Wallet Charge : "+chargeText);
                    }

                    // The image set here is replaced right after, because every branch of the
                    // payment-type chain below sets the same drawable.
                    if(paymentMode.equalsIgnoreCase("PAYTM"))
                    {
                        viewHolder.imagePaymentMode.setImageResource(R.drawable.paytmnew);
                    }
                    else {
                        viewHolder.imagePaymentMode.setImageResource(R.drawable.blank);
                    }

                    // Whatever the payment type, every branch sets the bhimupi drawable.
                    if(paymentType.equalsIgnoreCase("WALLET"))
                    {
                        viewHolder.imagePaymentMode.setImageResource(R.drawable.bhimupi);
                    }
                    else if(paymentType.equalsIgnoreCase("UPI"))
                    {
                        viewHolder.imagePaymentMode.setImageResource(R.drawable.bhimupi);
                    }
                    else {
                        viewHolder.imagePaymentMode.setImageResource(R.drawable.bhimupi);
                    }

                    // Tapping the card body dispatches on the payment mode; a mode other than the
                    // three known ones does nothing.
                    viewHolder.main.setOnClickListener(new View.OnClickListener() {
                        @SuppressLint("ClickableViewAccessibility")
                        @Override
                        public void onClick(View v) {

                            // BhimUPI opens a dialog with the gateway's QR image, download, share
                            // and UPI-pay buttons, and a form for filing the request by hand after
                            // paying.
                            if (paymentMode.equalsIgnoreCase("BhimUPI"))
                            {
                                // The trimmed original values, not the upper-cased copies, are
                                // what the form sends to the server as mode and type.
                                final String strpaymd = gateway.getPaymentMode().trim();
                                final String strpaytyp = gateway.getPayment_Type().trim();
                                final String url = gateway.getUrl().trim();

                                // The dim flag is set on the dialog window before the layout goes
                                // in; FEATURE_NO_TITLE has to be requested before setContentView,
                                // since requesting a window feature after content is set throws.
                                final Dialog requestDialog = new Dialog(context);
                                requestDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                                requestDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                                View requestView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.loadmoneyrequest, null);
                                requestDialog.setContentView(requestView);
                                requestDialog.setCancelable(true);
                                // Full width and wrapped height, set just before show so the
                                // dialog opens at that size.
                                requestDialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                requestDialog.show();

                                final EditText edtlmtxnid = (EditText) requestView.findViewById(R.id.edtlmtxnid);
                                final EditText edtlmamnt = (EditText) requestView.findViewById(R.id.edtlmamnt);
                                final Button btn_downloadqr = (Button) requestView.findViewById(R.id.btn_downloadqr);
                                final Button btn_shareqr = (Button) requestView.findViewById(R.id.btn_shareqr);
                                final Button btn_shareqrcode = (Button) requestView.findViewById(R.id.btn_shareqrcode1);

                                final ImageView goProDialogImage = (ImageView) requestView.findViewById(R.id.goProDialogImage);
                                Log.e("IMAGEDOWNLOAD_Url  ",Apputils.IMAGEDOWNLOAD_Url+url);
                                // Glide loads the QR asynchronously from IMAGEDOWNLOAD_Url1 plus
                                // the gateway path, scaled to 400 by 400 with a center crop; the
                                // log line above prints a different base constant.
                                Glide.with(context).load(Apputils.IMAGEDOWNLOAD_Url1+ url).override(400, 400).centerCrop().into(goProDialogImage);

                                final Button btnlmsubmit = (Button) requestView.findViewById(R.id.btnlmsubmit);
                                final Button btnlmcancel = (Button) requestView.findViewById(R.id.btnlmcancel);

                                // Download: fetches the QR again on a plain worker thread, then
                                // saves it on the UI thread through the activity's runOnUiThread
                                // via storeImage.
                                btn_downloadqr.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        new Thread() {
                                            public void run() {
                                                try {
                                                    // An IOException leaves the shared bitmap field
                                                    // unchanged, so storeImage saves a bitmap from an
                                                    // earlier download if there is one, and shows
                                                    // "Download Error" only when there is none.
                                                    URL url = new URL(Apputils.IMAGEDOWNLOAD_Url1+imgurl);
                                                    bitmap = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                                                } catch (IOException e) {
                                                    System.out.println(e);
                                                }

                                                // storeImage shows toasts, so it has to run on the
                                                // UI thread, not on this worker.
                                                runOnUiThread(new Runnable() {
                                                    public void run() {
                                                        storeImage(bitmap);
                                                    }
                                                });
                                            }
                                        }.start();
                                    }
                                });
                                btn_shareqrcode.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Log.e(TAG,"onClick: val: "+ URLEncoder.encode(upiId));

                                        String userNamepref = PrefManager.getPref(context, PrefManager.PREF_USERNAME);
                                        // The 14-digit timestamp pattern, accurate to the second,
                                        // makes the reference unique per user per second.
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                                        String currentDateandTime = sdf.format(new Date());

                                        // Example: username "user1" plus a timestamp gives a
                                        // reference such as "user1" followed by 14 digits, used
                                        // both as tr and as tn in the link.
                                        String txid = userNamepref + currentDateandTime;
                                        String upi = getUPIString(upiId, userNamepref, txid, "0");


                                        Log.e(TAG,"upi   "+upi);

                                        // getUPIString always returns text that starts with the
                                        // upi scheme, so this length test holds for any input.
                                        if (upi.length() > 1) {
                                            try {
                                                Uri uri = Uri.parse(upi);
                                                Log.d(TAG, "onClick: uri: " + uri);
                                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                // Request code 1; onActivityResult does not check
                                                // the code and reads only the returned Status and
                                                // txnId extras.
                                                activity.startActivityForResult(intent, 1);

                                            } catch (Exception e) {
                                                Toast.makeText(context, "No Activity found perform this action", Toast.LENGTH_SHORT).show();
                                                Log.e(TAG, "Exception: : " + e);
                                            }

                                        } else {
                                            Toast.makeText(context, "Invalid Upi Id..!!!", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                                // Share: compresses the QR to JPEG at quality 100 in memory,
                                // writes it to demoshare.jpg at the external storage root and
                                // sends it through a chooser.
                                btn_shareqr.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            Intent share = new Intent(Intent.ACTION_SEND);
                                            share.setType("image/jpeg");
                                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                            // Falls back to the image Glide put in the view; if
                                            // the view has no drawable yet or it is not a
                                            // BitmapDrawable, the exception lands in the empty
                                            // catch below and nothing is shown.
                                            if (bitmap == null) bitmap = ((BitmapDrawable) goProDialogImage.getDrawable()).getBitmap();
                                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                                            // The file is written under the external storage root,
                                            // while the stream extra below uses a fixed sdcard
                                            // path that names the same file on devices where the
                                            // two match.
                                            File f = new File(Environment.getExternalStorageDirectory() + File.separator + "demoshare.jpg");
                                            try {
                                                f.createNewFile();
                                                FileOutputStream fo = new FileOutputStream(f);
                                                fo.write(bytes.toByteArray());
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                            share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///sdcard/demoshare.jpg"));
                                            activity.startActivity(Intent.createChooser(share, "Share Image"));
                                        } catch (Exception e) {

                                        }
                                    }
                                });
                                // Manual request after paying: same checks and URL as the
                                // top-level submit, but the mode and type come from the gateway,
                                // and a True reply closes the form.
                                btnlmsubmit.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        String stredtlmtxnid = edtlmtxnid.getText().toString().trim();
                                        String stredtlmamnt = edtlmamnt.getText().toString().trim();

                                        // An empty field shows a toast and keeps the form open
                                        // with its text.
                                        if (stredtlmtxnid.length() <= 0)
                                        {
                                            Toast.makeText(context, "Incorrect Transaction ID.", Toast.LENGTH_LONG).show();

                                        } else if (stredtlmamnt.length() <= 0)
                                        {
                                            Toast.makeText(context, "Invalid Amount.", Toast.LENGTH_SHORT).show();

                                        } else
                                        {
                                            // Same placeholder filling as the top-level flow; the
                                            // encoded values cannot carry the special characters
                                            // of replaceAll.
                                            String parameters = Apputils.LOADBALANCE_Url;
                                            parameters = parameters.replaceAll("<mob>", URLEncoder.encode(PrefManager.getPref(context, PrefManager.PREF_USERNAME)));
                                            parameters = parameters.replaceAll("<pass>", URLEncoder.encode(PrefManager.getPref(context, PrefManager.PREF_PASSWORD)));
                                            parameters = parameters.replaceAll("<imei>", URLEncoder.encode(AppUtilsCommon.getDeviceId(context)));
                                            parameters = parameters.replaceAll("<pmd>", URLEncoder.encode(strpaymd));
                                            parameters = parameters.replaceAll("<ptyp>", URLEncoder.encode(strpaytyp));
                                            parameters = parameters.replaceAll("<txid>", URLEncoder.encode(stredtlmtxnid));
                                            parameters = parameters.replaceAll("<amt>", URLEncoder.encode(stredtlmamnt));

                                            final String loadBalanceUrl = parameters;

                                            // Assigns the adapter's dialog field, so the dismiss
                                            // in this flow's handler closes this progress dialog.
                                            dialog = AppUtilsCommon.showDialogProgressBarNew(context);
                                            new Thread() {
                                                @Override
                                                public void run() {
                                                    String grptext = "";
                                                    Message grpresp = Message.obtain();
                                                    grpresp.what = 2;

                                                    try {
                                                        grptext = CustomHttpClient.executeHttpPost(loadBalanceUrl);

                                                        Bundle b = new Bundle();
                                                        b.putString("text", grptext);
                                                        grpresp.setData(b);

                                                    } catch (IOException e) {

                                                        Bundle b = new Bundle();
                                                        b.putString("text", grptext);
                                                        grpresp.setData(b);
                                                        e.printStackTrace();
                                                    } catch (Exception e) {

                                                        Bundle b = new Bundle();
                                                        b.putString("text", grptext);
                                                        grpresp.setData(b);
                                                        e.printStackTrace();
                                                        e.printStackTrace();
                                                    }
                                                    grpmessageHandler2.sendMessage(grpresp);
                                                }

                                                // Built while the Thread object is constructed in
                                                // onClick on the UI thread, so it runs on the main
                                                // looper and may dismiss dialogs and show toasts.
                                                private Handler grpmessageHandler2 = new Handler() {
                                                    @Override
                                                    public void handleMessage(Message grpmsg2) {
                                                        super.handleMessage(grpmsg2);
                                                        // Dismisses the progress dialog, then parses the
                                                        // reply the same way as the top-level handler:
                                                        // wrapped into an array, last Status and Message
                                                        // kept.
                                                        if (grpmsg2.what == 2) {
                                                            dialog.dismiss();
                                                            String res = grpmsg2.getData().getString("text").trim();
                                                            System.out.println("Response = " + res);

                                                            if (res != null && !res.equals("")) {
                                                                res = "[" + res + "]";
                                                                String Status = "";
                                                                String Message="";
                                                                try
                                                                {
                                                                    JSONArray ja = new JSONArray(res);
                                                                    for (int i = 0; i < ja.length(); i++)
                                                                    {
                                                                        JSONObject jo = ja.getJSONObject(i);
                                                                        Status = jo.getString("Status").trim();
                                                                        Message = jo.getString("Message").trim();
                                                                    }

                                                                } catch (Exception e) {
                                                                    Message=e.getMessage();
                                                                }

                                                                // Only a True status closes the request form; on any
                                                                // other reply the form stays open with the entered
                                                                // values, ready to send again.
                                                                if(Status.equalsIgnoreCase("True"))
                                                                {
                                                                    requestDialog.dismiss();
                                                                }
                                                                // Shows the server message, or the parse error's
                                                                // text when the reply did not parse.
                                                                Toast.makeText(context, Message, Toast.LENGTH_LONG).show();

                                                            } else
                                                            {
                                                                Toast.makeText(context, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                                            }

                                                            //////////////// update balance amount in main page///////////////
                                                            getBalancelm();
                                                        }
                                                    }
                                                };
                                            }.start();
                                        }
                                    }
                                });
                                // Cancel just closes the form; nothing is sent.
                                btnlmcancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        requestDialog.dismiss();
                                    }
                                });

                            } else if (paymentMode.equalsIgnoreCase("DirectUPI"))
                            {
                                // DirectUPI hands the gateway's url and UPI id to AddUpiActivity;
                                // the "val" and "upiid" extras carry the same UPI id value.
                                context.startActivity(new Intent(context, AddUpiActivity.class)
                                        .putExtra("url",gateway.getUrl())
                                        .putExtra("val",upiId)
                                        .putExtra("upiid",gateway.getUpi_Id()));
                            }
                            else if (paymentMode.equalsIgnoreCase("UpiWithVPA"))
                            {
                                // UpiWithVPA opens the dynamic QR screen without passing any
                                // gateway data.
                                context.startActivity(new Intent(context, GenerateQrCodeActivity.class));
                            }
                        }
                    });

                    // Tapping the row's button runs the same three-way dispatch as tapping the
                    // card body; the BhimUPI form here shows its progress in dialog1.
                    viewHolder.imgloadmoneyrow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                                // Same BhimUPI dialog as the card-body flow: QR image, download,
                                // share, UPI-pay and a manual request form.
                                if (paymentMode.equalsIgnoreCase("BhimUPI"))
                                {
                                    final String strpaymd = gateway.getPaymentMode().trim();
                                    final String strpaytyp = gateway.getPayment_Type().trim();
                                    final String url = gateway.getUrl().trim();

                                    final Dialog requestDialog = new Dialog(context);
                                    requestDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                                    requestDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                                    View requestView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.loadmoneyrequest, null);
                                    requestDialog.setContentView(requestView);
                                    requestDialog.setCancelable(true);
                                    requestDialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    requestDialog.show();

                                    final EditText edtlmtxnid = (EditText) requestView.findViewById(R.id.edtlmtxnid);
                                    final EditText edtlmamnt = (EditText) requestView.findViewById(R.id.edtlmamnt);
                                    final Button btn_downloadqr = (Button) requestView.findViewById(R.id.btn_downloadqr);
                                    final Button btn_shareqr = (Button) requestView.findViewById(R.id.btn_shareqr);
                                    final Button btn_shareqrcode = (Button) requestView.findViewById(R.id.btn_shareqrcode1);

                                    final ImageView goProDialogImage = (ImageView) requestView.findViewById(R.id.goProDialogImage);
                                    Log.e("IMAGEDOWNLOAD_Url  ",Apputils.IMAGEDOWNLOAD_Url+url);
                                    // Loads the QR into the dialog asynchronously; download and
                                    // share below depend on this view or on the shared bitmap
                                    // field.
                                    Glide.with(context).load(Apputils.IMAGEDOWNLOAD_Url1+ url).override(400, 400).centerCrop().into(goProDialogImage);

                                    final Button btnlmsubmit = (Button) requestView.findViewById(R.id.btnlmsubmit);
                                    final Button btnlmcancel = (Button) requestView.findViewById(R.id.btnlmcancel);

                                    // Writes to the same shared bitmap field as the card-body
                                    // flow, so a download in either flow affects what a later
                                    // share sends.
                                    btn_downloadqr.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            new Thread() {
                                                public void run() {
                                                    try {
                                                        URL url = new URL(Apputils.IMAGEDOWNLOAD_Url1+imgurl);
                                                        bitmap = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                                                    } catch (IOException e) {
                                                        System.out.println(e);
                                                    }

                                                    runOnUiThread(new Runnable() {
                                                        public void run() {
                                                            storeImage(bitmap);
                                                        }
                                                    });
                                                }
                                            }.start();
                                        }
                                    });
                                    btn_shareqrcode.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            Log.e(TAG,"onClick: val: "+ URLEncoder.encode(upiId));

                                            String userNamepref = PrefManager.getPref(context, PrefManager.PREF_USERNAME);
                                            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                                            String currentDateandTime = sdf.format(new Date());

                                            String txid = userNamepref + currentDateandTime;
                                            String upi = getUPIString(upiId, userNamepref, txid, "0");


                                            Log.e(TAG,"upi   "+upi);

                                            if (upi.length() > 1) {
                                                try {
                                                    Uri uri = Uri.parse(upi);
                                                    Log.d(TAG, "onClick: uri: " + uri);
                                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                                                    activity.startActivityForResult(intent, 1);

                                                } catch (Exception e) {
                                                    Toast.makeText(context, "No Activity found perform this action", Toast.LENGTH_SHORT).show();
                                                    Log.e(TAG, "Exception: : " + e);
                                                }

                                            } else {
                                                Toast.makeText(context, "Invalid Upi Id..!!!", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                    // Same JPEG share through demoshare.jpg; a failure anywhere is
                                    // swallowed by the empty catch.
                                    btn_shareqr.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            try {
                                                Intent share = new Intent(Intent.ACTION_SEND);
                                                share.setType("image/jpeg");
                                                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                                if (bitmap == null) bitmap = ((BitmapDrawable) goProDialogImage.getDrawable()).getBitmap();
                                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                                                File f = new File(Environment.getExternalStorageDirectory() + File.separator + "demoshare.jpg");
                                                try {
                                                    f.createNewFile();
                                                    FileOutputStream fo = new FileOutputStream(f);
                                                    fo.write(bytes.toByteArray());
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                                share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///sdcard/demoshare.jpg"));
                                                activity.startActivity(Intent.createChooser(share, "Share Image"));
                                            } catch (Exception e) {

                                            }
                                        }
                                    });
                                    // Same validation and request as the card-body form, using
                                    // this gateway's trimmed mode and type.
                                    btnlmsubmit.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            String stredtlmtxnid = edtlmtxnid.getText().toString().trim();
                                            String stredtlmamnt = edtlmamnt.getText().toString().trim();

                                            if (stredtlmtxnid.length() <= 0)
                                            {
                                                Toast.makeText(context, "Incorrect Transaction ID.", Toast.LENGTH_LONG).show();

                                            } else if (stredtlmamnt.length() <= 0)
                                            {
                                                Toast.makeText(context, "Invalid Amount.", Toast.LENGTH_SHORT).show();

                                            } else
                                            {
                                                String parameters = Apputils.LOADBALANCE_Url;
                                                parameters = parameters.replaceAll("<mob>", URLEncoder.encode(PrefManager.getPref(context, PrefManager.PREF_USERNAME)));
                                                parameters = parameters.replaceAll("<pass>", URLEncoder.encode(PrefManager.getPref(context, PrefManager.PREF_PASSWORD)));
                                                parameters = parameters.replaceAll("<imei>", URLEncoder.encode(AppUtilsCommon.getDeviceId(context)));
                                                // Mode and type come from the gateway, unlike the
                                                // top-level flow, which sends fixed BhimUPI and UPI
                                                // values.
                                                parameters = parameters.replaceAll("<pmd>", URLEncoder.encode(strpaymd));
                                                parameters = parameters.replaceAll("<ptyp>", URLEncoder.encode(strpaytyp));
                                                parameters = parameters.replaceAll("<txid>", URLEncoder.encode(stredtlmtxnid));
                                                parameters = parameters.replaceAll("<amt>", URLEncoder.encode(stredtlmamnt));

                                                final String loadBalanceUrl = parameters;

                                                // dialog1 belongs to this flow alone, so its dismiss
                                                // never closes the card-body flow's progress dialog.
                                                dialog1 = AppUtilsCommon.showDialogProgressBarNew(context);
                                                new Thread() {
                                                    @Override
                                                    public void run() {
                                                        String grptext = "";
                                                        Message grpresp = Message.obtain();
                                                        grpresp.what = 2;

                                                        try {
                                                            grptext = CustomHttpClient.executeHttpPost(loadBalanceUrl);

                                                            Bundle b = new Bundle();
                                                            b.putString("text", grptext);
                                                            grpresp.setData(b);

                                                        } catch (IOException e) {

                                                            Bundle b = new Bundle();
                                                            b.putString("text", grptext);
                                                            grpresp.setData(b);
                                                            e.printStackTrace();
                                                        } catch (Exception e) {

                                                            Bundle b = new Bundle();
                                                            b.putString("text", grptext);
                                                            grpresp.setData(b);
                                                            e.printStackTrace();
                                                            e.printStackTrace();
                                                        }
                                                        grpmessageHandler2.sendMessage(grpresp);
                                                    }

                                                    // Bound to the main looper because the Thread
                                                    // object, and with it this field, is created on the
                                                    // UI thread.
                                                    private Handler grpmessageHandler2 = new Handler() {
                                                        @Override
                                                        public void handleMessage(Message grpmsg2) {
                                                            super.handleMessage(grpmsg2);
                                                            if (grpmsg2.what == 2) {
                                                                dialog1.dismiss();
                                                                String res = grpmsg2.getData().getString("text").trim();
                                                                System.out.println("Response = " + res);

                                                                if (res != null && !res.equals("")) {
                                                                    res = "[" + res + "]";
                                                                    String Status = "";
                                                                    String Message="";
                                                                    try
                                                                    {
                                                                        JSONArray ja = new JSONArray(res);
                                                                        for (int i = 0; i < ja.length(); i++)
                                                                        {
                                                                            JSONObject jo = ja.getJSONObject(i);
                                                                            Status = jo.getString("Status").trim();
                                                                            Message = jo.getString("Message").trim();
                                                                        }

                                                                    } catch (Exception e) {
                                                                        Message=e.getMessage();
                                                                    }

                                                                    // A True status closes the form; the balance refresh
                                                                    // below runs for every reply.
                                                                    if(Status.equalsIgnoreCase("True"))
                                                                    {
                                                                        requestDialog.dismiss();
                                                                    }
                                                                    Toast.makeText(context, Message, Toast.LENGTH_LONG).show();

                                                                } else
                                                                {
                                                                    Toast.makeText(context, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                                                }

                                                                //////////////// update balance amount in main page///////////////
                                                                getBalancelm();
                                                            }
                                                        }
                                                    };
                                                }.start();
                                            }
                                        }
                                    });
                                    // Closes the form without sending anything.
                                    btnlmcancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            requestDialog.dismiss();
                                        }
                                    });

                                } else if (paymentMode.equalsIgnoreCase("DirectUPI"))
                                {
                                    // Same hand-off to AddUpiActivity as the card-body flow, with
                                    // the UPI id sent under two extra keys.
                                    context.startActivity(new Intent(context, AddUpiActivity.class)
                                            .putExtra("url",gateway.getUrl())
                                            .putExtra("val",upiId)
                                            .putExtra("upiid",gateway.getUpi_Id()));
                                }
                                else if (paymentMode.equalsIgnoreCase("UpiWithVPA"))
                                {
                                    context.startActivity(new Intent(context, GenerateQrCodeActivity.class));
                                }


                            } });
                    // Tapping the gateway image shows a QR already saved in DemoStore/Barcode
                    // under the file name taken from the gateway url, and from there leads to the
                    // request form.
                    viewHolder.imagePaymentMode.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The mode and type are read now and captured for the request form
                            // opened later from the barcode dialog.
                            String qrUrl = gateway.getUrl();
                            final String strpaymd = gateway.getPaymentMode().trim();
                            final String strpaytyp = gateway.getPayment_Type().trim();

                            // Example: a url of "images/qr/pay.png" gives the name "pay.png" and
                            // the path DemoStore/Barcode/pay.png on external storage; a url
                            // without a slash, or a name without a dot, shows "Code not
                            // available."
                            if (qrUrl.contains("/")) {
                                String imgnm = qrUrl.substring(qrUrl.lastIndexOf("/") + 1, qrUrl.length()).trim();
                                if (imgnm.contains(".")) {

                                    String imgfolderpath = Environment.getExternalStorageDirectory().toString() + "/DemoStore/Barcode/" + imgnm;
                                    File imageFile = new File(imgfolderpath);

                                    // The dialog opens only when the file is already on the
                                    // device; otherwise a toast points the user to the storage or
                                    // gallery.
                                    if (imageFile.exists()) {

                                        // Title feature requested before setContentView, as the
                                        // window requires.
                                        final Dialog barcodeDialog = new Dialog(context);
                                        barcodeDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                                        barcodeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                                        View barcodeView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.loadmoneybarcode, null);
                                        barcodeDialog.setContentView(barcodeView);
                                        barcodeDialog.setCancelable(true);
                                        barcodeDialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        barcodeDialog.show();

                                        ImageView imagebarcode = (ImageView) barcodeView.findViewById(R.id.imagebarcode);

                                        final Button btnscsubmit = (Button) barcodeView.findViewById(R.id.btnscsubmit);
                                        Button btnsccancel = (Button) barcodeView.findViewById(R.id.btnsccancel);
                                        Button btndownloadqr = (Button) barcodeView.findViewById(R.id.btndownloadqr);

                                        // decodeFile returns null for a file it cannot decode,
                                        // which leaves the image view empty.
                                        Bitmap myBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                                        imagebarcode.setImageBitmap(myBitmap);

                                        // Downloads the image again by name and overwrites the
                                        // stored copy in DemoStore/Barcode.
                                        btndownloadqr.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                String brcdurl = gateway.getUrl();
                                                if (brcdurl.contains("/"))
                                                {
                                                    String imgnm = brcdurl.substring(brcdurl.lastIndexOf("/") + 1, brcdurl.length()).trim();
                                                    if (imgnm.contains("."))
                                                    {
                                                        // The download address is IMAGEDOWNLOAD_Url plus the
                                                        // bare file name, not the full gateway path; for
                                                        // "images/qr/pay.png" only "pay.png" is appended.
                                                        String fnlimgurl = Apputils.IMAGEDOWNLOAD_Url + imgnm;
                                                        DownloadImage1 taskimg = new DownloadImage1();
                                                        // On Honeycomb and later, the task runs on the
                                                        // thread pool so it does not queue behind the
                                                        // balance and parameter tasks on the serial
                                                        // executor.
                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                                                        {
                                                            taskimg.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{fnlimgurl, imgnm});
                                                        } else
                                                        {
                                                            taskimg.execute(new String[]{fnlimgurl, imgnm});
                                                        }

                                                    }
                                                }
                                            }
                                        });

                                        // Proceed: closes the barcode dialog and opens the request
                                        // form; in this form only submit and cancel get listeners.
                                        btnscsubmit.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The barcode dialog is dismissed before the form
                                                // opens, so the two are never on screen together.
                                                barcodeDialog.dismiss();

                                                final Dialog requestDialog = new Dialog(context);
                                                requestDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                                                requestDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                                                View requestView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.loadmoneyrequest, null);
                                                requestDialog.setContentView(requestView);
                                                requestDialog.setCancelable(true);
                                                requestDialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                requestDialog.show();

                                                final EditText edtlmtxnid = (EditText) requestView.findViewById(R.id.edtlmtxnid);
                                                final EditText edtlmamnt = (EditText) requestView.findViewById(R.id.edtlmamnt);
                                                final Button btnlmsubmit = (Button) requestView.findViewById(R.id.btnlmsubmit);
                                                final Button btnlmcancel = (Button) requestView.findViewById(R.id.btnlmcancel);


                                                // Same validation and request as the other forms,
                                                // with progress in dialog2 and the mode and type
                                                // captured when the image was tapped.
                                                btnlmsubmit.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {

                                                        String stredtlmtxnid = edtlmtxnid.getText().toString().trim();
                                                        String stredtlmamnt = edtlmamnt.getText().toString().trim();

                                                        if (stredtlmtxnid.length() <= 0)
                                                        {
                                                            Toast.makeText(context, "Incorrect Transaction ID.", Toast.LENGTH_LONG).show();

                                                        } else if (stredtlmamnt.length() <= 0)
                                                        {
                                                            Toast.makeText(context, "Invalid Amount.", Toast.LENGTH_SHORT).show();

                                                        } else
                                                        {
                                                            String parameters = Apputils.LOADBALANCE_Url;
                                                            parameters = parameters.replaceAll("<mob>", URLEncoder.encode(PrefManager.getPref(context, PrefManager.PREF_USERNAME)));
                                                            parameters = parameters.replaceAll("<pass>", URLEncoder.encode(PrefManager.getPref(context, PrefManager.PREF_PASSWORD)));
                                                            parameters = parameters.replaceAll("<imei>", URLEncoder.encode(AppUtilsCommon.getDeviceId(context)));
                                                            // The values were read when the image was tapped, so
                                                            // the captured gateway fixes them for this form.
                                                            parameters = parameters.replaceAll("<pmd>", URLEncoder.encode(strpaymd));
                                                            parameters = parameters.replaceAll("<ptyp>", URLEncoder.encode(strpaytyp));
                                                            parameters = parameters.replaceAll("<txid>", URLEncoder.encode(stredtlmtxnid));
                                                            parameters = parameters.replaceAll("<amt>", URLEncoder.encode(stredtlmamnt));

                                                            final String loadBalanceUrl = parameters;

                                                            // dialog2 belongs to the stored-QR flow alone.
                                                            dialog2 = AppUtilsCommon.showDialogProgressBarNew(context);
                                                            new Thread() {
                                                                @Override
                                                                public void run() {
                                                                    String grptext = "";
                                                                    Message grpresp = Message.obtain();
                                                                    grpresp.what = 2;

                                                                    try {
                                                                        grptext = CustomHttpClient.executeHttpPost(loadBalanceUrl);

                                                                        Bundle b = new Bundle();
                                                                        b.putString("text", grptext);
                                                                        grpresp.setData(b);

                                                                    } catch (IOException e) {

                                                                        Bundle b = new Bundle();
                                                                        b.putString("text", grptext);
                                                                        grpresp.setData(b);
                                                                        e.printStackTrace();
                                                                    } catch (Exception e) {

                                                                        Bundle b = new Bundle();
                                                                        b.putString("text", grptext);
                                                                        grpresp.setData(b);
                                                                        e.printStackTrace();
                                                                        e.printStackTrace();
                                                                    }
                                                                    grpmessageHandler2.sendMessage(grpresp);
                                                                }

                                                                // Created on the UI thread together with its Thread
                                                                // object, so the reply is handled on the main
                                                                // looper.
                                                                private Handler grpmessageHandler2 = new Handler() {
                                                                    @Override
                                                                    public void handleMessage(Message grpmsg2) {
                                                                        super.handleMessage(grpmsg2);
                                                                        if (grpmsg2.what == 2) {
                                                                            dialog2.dismiss();
                                                                            String res = grpmsg2.getData().getString("text").trim();
                                                                            System.out.println("Response = " + res);

                                                                            if (res != null && !res.equals("")) {
                                                                                res = "[" + res + "]";
                                                                                String Status = "";
                                                                                String Message="";
                                                                                try
                                                                                {
                                                                                    JSONArray ja = new JSONArray(res);
                                                                                    for (int i = 0; i < ja.length(); i++)
                                                                                    {
                                                                                        JSONObject jo = ja.getJSONObject(i);
                                                                                        Status = jo.getString("Status").trim();
                                                                                        Message = jo.getString("Message").trim();
                                                                                    }

                                                                                } catch (Exception e) {
                                                                                    Message=e.getMessage();
                                                                                }

                                                                                // Only a True reply closes the form; the balance
                                                                                // refresh below runs either way.
                                                                                if(Status.equalsIgnoreCase("True"))
                                                                                {
                                                                                    requestDialog.dismiss();
                                                                                }
                                                                                Toast.makeText(context, Message, Toast.LENGTH_LONG).show();

                                                                            } else
                                                                            {
                                                                                Toast.makeText(context, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                                                            }

                                                                            //////////////// update balance amount in main page///////////////
                                                                            getBalancelm();
                                                                        }
                                                                    }
                                                                };
                                                            }.start();
                                                        }
                                                    }
                                                });
                                                // Closes the form without sending anything; the
                                                // barcode dialog is already gone.
                                                btnlmcancel.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        requestDialog.dismiss();
                                                    }
                                                });
                                            }
                                        });

                                        // Closes the barcode dialog without opening the form.
                                        btnsccancel.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                barcodeDialog.dismiss();
                                            }
                                        });

                                    } else
                                    {
                                        // The name looked valid, but no file with that name exists
                                        // in DemoStore/Barcode yet.
                                        Toast.makeText(context, "Code not available. Please find manually from SDCard/Gallery.", Toast.LENGTH_SHORT).show();
                                    }

                                } else
                                {
                                    // The url has a slash, but its last part has no dot, so it is
                                    // not taken for an image file name.
                                    Toast.makeText(context, "Code not available.", Toast.LENGTH_SHORT).show();
                                }

                            } else
                            {
                                Toast.makeText(context, "Code not available.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    break;
            }

        }

        /**
         * Returns true when the package manager knows a package with this name, and false when it
         * throws NameNotFoundException.
         */
        private boolean appInstalledOrNot(String uri)
        {
            PackageManager packageManager = context.getPackageManager();
            try {
                packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        private String getUPIString(String payeeAddress, String payeeName, String trxnID, String payeeAmount)
        {
            return ("upi://pay?pa=" + payeeAddress + "&pn=" + payeeName + "&mc=0000&tr=" + trxnID + "&tn=" + trxnID + "&am=" + payeeAmount + "&cu=INR").replace(" ", "+");
        }

        /**
         * Saves a downloaded QR under the app's folder on external storage; a null image shows
         * "Download Error" and writes nothing.
         */
        private void storeImage(Bitmap image) {
            if (image == null) {
                Toast.makeText(context, "Download Error...!!!", Toast.LENGTH_SHORT).show();
                return;
            }
            // Null when the folder cannot be created; that case is only logged, with no toast.
            File pictureFile = getOutputMediaFile();
            if (pictureFile == null) {
                Log.e(TAG,
                        "Error creating media file, check storage permissions: ");
                return;
            }
            try {
                FileOutputStream fos = new FileOutputStream(pictureFile);
                // The bitmap is written as PNG even though the file name ends in .jpg; the stream
                // is closed before the success toast is shown.
                image.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.close();
                Toast.makeText(context, "Qr Code Saved...", Toast.LENGTH_SHORT).show();
            } catch (FileNotFoundException e) {
                Log.e(TAG, "File not found: " + e.getMessage());
            } catch (IOException e) {
                Log.e(TAG, "Error accessing file: " + e.getMessage());
            }
        }

        /**
         * Builds Android/data/<package>/Files on external storage and a name with a
         * second-resolution timestamp, such as DEMOSHARE_QR_ followed by yyyyMMdd_HHmmss and .jpg;
         * two saves within the same second use the same name, so the second overwrites the first.
         */
        private File getOutputMediaFile() {
            File mediaStorageDir = new File(Environment.getExternalStorageDirectory()
                    + "/Android/data/"
                    + context.getPackageName()
                    + "/Files");

            // Create the storage directory if it does not exist
            if (!mediaStorageDir.exists()) {
                // mkdirs creates every missing parent level; a false result means the folder could
                // not be made.
                if (!mediaStorageDir.mkdirs()) {
                    return null;
                }
            }

            // Create a media file name
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
            // The pattern contains no spaces, so the replace on the next line leaves the timestamp
            // unchanged.
            String currentDateandTime = sdf.format(new Date());
            String mImageName = "DEMOSHARE_QR_" + currentDateandTime.replace(" ", "_") + ".jpg";
            return new File(mediaStorageDir.getPath() + File.separator + mImageName);
        }


        /**
         * Reads the size of the shared list; the list is refilled before a new adapter is
         * attached, so the count and the bound rows agree.
         */
        @Override
        public int getItemCount() {
            return gateways.size();
        }

        /**
         * Common base, so onCreateViewHolder can return either holder type through one declared
         * type.
         */
        public class MainViewHolder extends RecyclerView.ViewHolder {
            public MainViewHolder(View v) {
                super(v);
            }
        }


        /**
         * Holder for the card_services layout; main is the card body and imgloadmoneyrow the row
         * button, each with its own click listener.
         */
        public class MessageViewHolder extends MainViewHolder
        {
            RelativeLayout main;
            CircleImageView imagePaymentMode;
            public TextView textextra;
            public TextView textgtname;
            public TextView textgtcomm;
            public TextView imgloadmoneyrow;

            public MessageViewHolder(View view)
            {
                super(view);
                imagePaymentMode= (CircleImageView) view.findViewById(R.id.imagePaymentMode);
                textextra = (TextView) view.findViewById(R.id.textextra);
                textgtname = (TextView) view.findViewById(R.id.textgtname);
                textgtcomm = (TextView) view.findViewById(R.id.textgtcomm);
                imgloadmoneyrow = (TextView) view.findViewById(R.id.imgloadmoneyrow);
                main=(RelativeLayout)view.findViewById(R.id.main);
            }
        }

        /**
         * Holder for the card_services1 layout, used only for VIEW_OUT rows.
         */
        public class MessageViewHolder1 extends MainViewHolder
        {
            ProgressBar progress;
            CircleImageView ivqr;
            public TextView tv_addupi;
            public TextView messageText;
            ExpandableLayout expandableLayout;
            RecyclerView recyclerView;
            RelativeLayout main;

            public MessageViewHolder1(View view)
            {
                super(view);
                main=(RelativeLayout)view.findViewById(R.id.main);
                tv_addupi=(TextView)view.findViewById(R.id.tv_addupi);
                ivqr=(CircleImageView)view.findViewById(R.id.ivqr);
                expandableLayout = (ExpandableLayout) view.findViewById(R.id.expandable_layout_1);
                recyclerView=(RecyclerView)view.findViewById(R.id.recyclerview);
                progress=(ProgressBar) view.findViewById(R.id.progress);
            }
        }

        /**
         * Downloads an image from params[0] and, on the UI thread, saves it as params[1] inside
         * DemoStore/Barcode, then posts a notification naming the folder.
         */
        public class DownloadImage1 extends AsyncTask<String, Void, Bitmap>
        {
            /**
             * Set in doInBackground and read in onPostExecute, which the framework runs after it,
             * so the name is already set when the file is written.
             */
            String flnm="";
            @Override
            protected Bitmap doInBackground(String... params) {
                Bitmap myBitmap = null;

                try {
                    // params[1] is the bare file name; the caller always passes both values.
                    flnm=params[1];
                    System.out.println(flnm+"==in download=="+params[0]);

                    URL url = new URL(params[0]);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream input = connection.getInputStream();
                    // decodeStream returns null when the bytes are not an image, which
                    // onPostExecute treats like a failed download.
                    myBitmap = BitmapFactory.decodeStream(input);

                    return myBitmap;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returns null after any exception; onPostExecute then does nothing and shows no
                // toast.
                return myBitmap;
            }

            /**
             * The write happens in onPostExecute on the UI thread, using the folder created in
             * onCreate; a missing folder makes the stream open fail and shows "Download Error".
             */
            @SuppressLint("WrongThread")
            @Override
            protected void onPostExecute(Bitmap res) {

                // Null means the download failed, and the user sees no message at all.
                if(res!=null)
                {
                    try {
                        String imgfolderpath = Environment.getExternalStorageDirectory().toString() + "/DemoStore/Barcode";
                        File folder = new File(imgfolderpath);
                        File image = new File(folder, flnm);

                        try {
                            FileOutputStream output = new FileOutputStream(image);

                            try {
                                // The format follows the name and is case-sensitive: "qr.jpg" and
                                // "qr.jpeg" are saved as JPEG, while "qr.JPG" or "qr.png" are
                                // saved as PNG.
                                if (flnm.contains(".jpg") || flnm.contains(".jpeg")) {
                                    res.compress(Bitmap.CompressFormat.JPEG, 100, output);
                                } else {
                                    res.compress(Bitmap.CompressFormat.PNG, 100, output);
                                }
                            } catch (Exception ee) {
                                System.out.println("error compress image");

                                // If compressing throws, a second compress into the same stream is
                                // attempted as JPEG.
                                res.compress(Bitmap.CompressFormat.JPEG, 100, output);
                            }

                            output.flush();
                            output.close();

                            Toast.makeText(context, "Qr code Saved Successfully...!!!", Toast.LENGTH_SHORT).show();
                            // The notification body is the folder path, telling the user where the
                            // QR was saved.
                            generateNotification(imgfolderpath);
                        }
                        catch (Exception eee){
                            System.out.println("file output stream errooroooooooooo");

                            Toast.makeText(context, "Download Error...!!!", Toast.LENGTH_SHORT).show();

                            eee.printStackTrace();
                        }
                    }catch (Exception er)
                    {
                        System.out.println("error main create folder=====");

                        Toast.makeText(context, "Download Error...!!!", Toast.LENGTH_SHORT).show();

                        er.printStackTrace();
                    }
                }
            }
        }

        /**
         * Forwards to the activity's balance refresh, so the request handlers inside the adapter
         * update the same static balance view.
         */
        private void getBalancelm()
        {
            LoadmoneyActivity1.this.getBalancelm();
        }


        /**
         * Posts a notification with the given text that opens SplashScreen when tapped; the
         * platform builder with a channel id is used on API 26 and above, NotificationCompat
         * below.
         */
        private void generateNotification(String msg) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent intent = new Intent(context, SplashScreen.class);
                intent.putExtra("KEY", "YOUR VAL");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // Request code 0 with FLAG_ONE_SHOT gives a PendingIntent that can be sent only
                // once.
                int requestCode = 0;

                PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode,
                        intent, PendingIntent.FLAG_ONE_SHOT);

                NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
                inboxStyle.addLine(msg);

                Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                // The channel id must name a channel that exists; it is created just below, before
                // notify is called.
                Notification notification = new Notification.Builder(context)
                        .setContentTitle("QR Code Location")
                        .setContentText(msg)
                        .setSound(sound)
                        .setSmallIcon(R.drawable.ic_notication)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                        .setChannelId(CHANNEL_ID)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .build();
                Log.e("Push", "Push received..");
                // Creating the channel on every call is accepted by the notification manager,
                // which keeps a single channel per id.
                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(mChannel);

                // A fixed id of 100 means each new notification replaces the previous one instead
                // of stacking.
                notificationManager.notify(100, notification);

            } else {
                // Before API 26 there are no channels, so the compat builder posts without one.
                Intent intent = new Intent(context, SplashScreen.class);
                intent.putExtra("KEY", "YOUR VAL");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                int requestCode = 0;

                PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode,
                        intent, PendingIntent.FLAG_ONE_SHOT);

                NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
                inboxStyle.addLine(msg);

                Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                // BigTextStyle lets a long folder path show in full when the notification is
                // expanded.
                NotificationCompat.Builder noBuilder =
                        new NotificationCompat.Builder(context)
                                .setContentTitle("QR Code Location")
                                .setSmallIcon(R.drawable.ic_launcher)
                                .setSound(sound)
                                .setStyle(new NotificationCompat.BigTextStyle()
                                        .bigText(msg))
                                .setAutoCancel(true)
                                .setContentIntent(pendingIntent)
                                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
                Log.e("Push", "Push received..");
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(100, noBuilder.build());

            }
        }
    }

    /**
     * Handles the result of the UPI app started by the pay buttons: a status containing "success"
     * confirms the payment with the server, anything else shows "Payment Failed".
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // A null result intent, such as when the UPI app returns without data, does nothing, with
        // no toast.
        if (data != null) {

            String res = data.getStringExtra("response");

            Log.e(TAG, "res " + res);

            // Only Status and txnId drive the flow; the response extra above is only logged.
            String status = data.getStringExtra("Status");
            String txnId = data.getStringExtra("txnId");

            Log.e(TAG, "status " + status);
            Log.e(TAG, "txnId " + txnId);
            String search= "Success";
            // The match is a case-insensitive substring test, so "SUCCESS" or "Success" pass while
            // "Failure" or a missing status fail.
            if (status != null && status.toLowerCase().contains(search.toLowerCase())) {
                Toast.makeText(LoadmoneyActivity1.this, "Payment Successful" , Toast.LENGTH_SHORT).show();

                // A separate confirmation URL without an amount placeholder, filled with the fixed
                // BhimUPI mode and UPI type.
                String parameters = Apputils.LOADBALANCEANDOID_Url;
                parameters = parameters.replaceAll("<mob>", URLEncoder.encode(PrefManager.getPref(this, PrefManager.PREF_USERNAME)));
                parameters = parameters.replaceAll("<pass>", URLEncoder.encode(PrefManager.getPref(this, PrefManager.PREF_PASSWORD)));
                parameters = parameters.replaceAll("<imei>", URLEncoder.encode(AppUtilsCommon.getDeviceId(this)));
                parameters = parameters.replaceAll("<pmd>", URLEncoder.encode("BhimUPI"));
                parameters = parameters.replaceAll("<ptyp>", URLEncoder.encode("UPI"));
                // A missing txnId is sent as the empty string, because URLEncoder cannot encode
                // null.
                parameters = parameters.replaceAll("<txid>", URLEncoder.encode(txnId == null ? "" : txnId));

                final String upiLoadBalanceUrl = parameters;

                // Uses the activity's shared dialog field, the same one the gateway-list load
                // uses.
                dialog = AppUtilsCommon.showDialogProgressBarNew(this);
                // Same worker and handler pattern; the handler is created here on the UI thread,
                // since onActivityResult runs there.
                new Thread() {
                    @Override
                    public void run() {
                        String grptext = "";
                        Message grpresp = Message.obtain();
                        grpresp.what = 2;

                        try {
                            grptext = CustomHttpClient.executeHttpPost(upiLoadBalanceUrl);

                            Bundle b = new Bundle();
                            b.putString("text", grptext);
                            grpresp.setData(b);

                        } catch (IOException e) {

                            Bundle b = new Bundle();
                            b.putString("text", grptext);
                            grpresp.setData(b);
                            e.printStackTrace();
                        } catch (Exception e) {

                            Bundle b = new Bundle();
                            b.putString("text", grptext);
                            grpresp.setData(b);
                            e.printStackTrace();
                            e.printStackTrace();
                        }
                        grpmessageHandler2.sendMessage(grpresp);
                    }

                    private Handler grpmessageHandler2 = new Handler() {
                        @Override
                        public void handleMessage(Message grpmsg2) {
                            super.handleMessage(grpmsg2);
                            if (grpmsg2.what == 2) {
                                // Dismissed before parsing, so the progress dialog closes for
                                // every reply.
                                dialog.dismiss();
                                String res = grpmsg2.getData().getString("text").trim();
                                System.out.println("Response = " + res);

                                if (res != null && !res.equals("")) {
                                    // Wraps the single object reply into an array for the same
                                    // last-element parse as the other handlers.
                                    res = "[" + res + "]";
                                    String Status = "";
                                    String Message="";
                                    try
                                    {
                                        JSONArray ja = new JSONArray(res);
                                        for (int i = 0; i < ja.length(); i++)
                                        {
                                            JSONObject jo = ja.getJSONObject(i);
                                            Status = jo.getString("Status").trim();
                                            Message = jo.getString("Message").trim();
                                        }

                                    } catch (Exception e) {
                                        // A parse error leaves Status empty, so the screen stays
                                        // open and the toast shows the error text.
                                        Message=e.getMessage();
                                    }

                                    // On True, this screen closes and the home screen opens.
                                    if(Status.equalsIgnoreCase("True"))
                                    {
                                        // finish only schedules the close, so startActivity called
                                        // from this activity right after it still launches the
                                        // home screen.
                                        finish();
                                        startActivity(new Intent(LoadmoneyActivity1.this,NewHomeActivity.class));
                                    }



                                    Toast.makeText(LoadmoneyActivity1.this, Message, Toast.LENGTH_LONG).show();

                                } else
                                {
                                    // Empty reply: the confirmation post failed, and the balance
                                    // is still fetched again below.
                                    Toast.makeText(LoadmoneyActivity1.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                }

                                //////////////// update balance amount in main page///////////////
                                getBalancelm();
                            }
                        }
                    };
                }.start();



            } else {
                // Covers any status that does not contain "success", including a null one.
                Toast.makeText(LoadmoneyActivity1.this, "Payment Failed" , Toast.LENGTH_SHORT).show();

            }
        }
    }


    /**
     * System back closes this screen, as the back arrow does.
     */
    public void onBackPressed() {
        finish();
    }

    /**
     * Channel settings for the activity's generateNotification, the same values the adapter keeps
     * for its own copy.
     */
    String CHANNEL_ID = "Event";
    CharSequence name = "Event Notifications";
    int importance = NotificationManager.IMPORTANCE_HIGH;
    /**
     * Same notification as the adapter's version, but built from the activity context, with the
     * large icon read from application resources.
     */
    private void generateNotification(String msg) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(this, SplashScreen.class);
            intent.putExtra("KEY", "YOUR VAL");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            int requestCode = 0;

            // Request code 0 with FLAG_ONE_SHOT: the tap intent can be sent only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode,
                    intent, PendingIntent.FLAG_ONE_SHOT);

            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
            inboxStyle.addLine(msg);

            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            Notification notification = new Notification.Builder(this)
                    .setContentTitle("QR Code Location")
                    .setContentText(msg)
                    .setSound(sound)
                    .setSmallIcon(R.drawable.ic_notication)
                    .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.ic_launcher))
                    .setChannelId(CHANNEL_ID)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .build();
            Log.e("Push", "Push received..");
            // On API 26 and above the channel is created before notify, and creating it again with
            // the same id is accepted.
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(mChannel);

            notificationManager.notify(100, notification);

        } else {
            // Pre-channel path: NotificationCompat with BigTextStyle and the fixed id 100, so a
            // new notification replaces the last one.
            Intent intent = new Intent(this, SplashScreen.class);
            intent.putExtra("KEY", "YOUR VAL");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            int requestCode = 0;

            PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode,
                    intent, PendingIntent.FLAG_ONE_SHOT);

            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
            inboxStyle.addLine(msg);

            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder noBuilder =
                    new NotificationCompat.Builder(this)
                            .setContentTitle("QR Code Location")
                            .setSmallIcon(R.drawable.ic_launcher)
                            .setSound(sound)
                            .setStyle(new NotificationCompat.BigTextStyle()
                                    .bigText(msg))
                            .setAutoCancel(true)
                            .setContentIntent(pendingIntent)
                            .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.ic_launcher));
            Log.e("Push", "Push received..");
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.notify(100, noBuilder.build());

        }
    }


}
