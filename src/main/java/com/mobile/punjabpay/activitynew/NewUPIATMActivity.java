/*
 * Shows the user's wallet balance and a QR image, and lets the user load money through UPI in two
 * ways: by entering a transaction ID and amount for a server-side check, or by launching a UPI app
 * with a payment link and sending its result on. getBalancelm fetches the balance through the
 * DownloadBalancelm task on start and again after every load request finishes. Both load paths
 * fill placeholders in a URL template, post it on a worker thread, and pass the reply to a
 * main-thread Handler that parses a Status/Message object. The download and share buttons share
 * the bitmap field, and the two load paths share progressDialog.
 */
package com.mobile.punjabpay.activitynew;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mobile.punjabpay.R;
import com.mobile.punjabpay.api.CustomHttpClient;
import com.mobile.punjabpay.model.ModelGateway;
import com.mobile.punjabpay.prefrence.PrefManager;
import com.mobile.punjabpay.util.AppUtilsCommon;
import com.mobile.punjabpay.util.Apputils;
import com.mobile.punjabpay.util.NetworkCheck;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * initComponent looks up the views once and keeps them in fields, so the click listeners and the
 * balance task can update them later.
 */
public class NewUPIATMActivity extends Activity {

    private ImageView backarrow;
    public static RecyclerView ListViewloadmny;
    private String TAG = "NewLoadmoneyActivity";
    private TextView txtbalancelm;
    private List<ModelGateway> lastlist = new ArrayList<>();
    RelativeLayout main;
    EditText edtlmamnt,edtlmtxnid;
    private ImageView iv_qr;
    private Button btnlmsubmit,btn_downloadqr,btn_shareqr;

    String CHANNEL_ID = "Event";
    CharSequence name = "Event Notifications";
    int importance = NotificationManager.IMPORTANCE_HIGH;

    EditText imgloadmoneyrow;
    private Button btn_shareqrcode1;
    /**
     * Holds the last QR image decoded by the download button; the share button reuses it and falls
     * back to the ImageView's drawable only while it is still null.
     */
    Bitmap bitmap;

    /**
     * Set just before a load request starts and dismissed by that request's Handler when the reply
     * arrives.
     */
    Dialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upiatm);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        initComponent();
    }

    private void initComponent() {

        // A permitAll thread policy lifts the main-thread disk and network checks for this thread.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        backarrow =(ImageView) findViewById(R.id.backarrow);
        ListViewloadmny = (RecyclerView) findViewById(R.id.ListViewloadmny);
        txtbalancelm =(TextView) findViewById(R.id.txtbalancelm);
        main = (RelativeLayout) findViewById(R.id.main);
        iv_qr =(ImageView) findViewById(R.id.iv_qr);

        imgloadmoneyrow =(EditText) findViewById(R.id.imgloadmoneyrow);

        edtlmtxnid =(EditText) findViewById(R.id.edtlmtxnid);
        edtlmamnt =(EditText) findViewById(R.id.edtlmamnt);
        btn_downloadqr =(Button) findViewById(R.id.btn_downloadqr);
        btn_shareqr =(Button) findViewById(R.id.btn_shareqr);
        btn_shareqrcode1 =(Button) findViewById(R.id.btn_shareqrcode1);
        btnlmsubmit =(Button) findViewById(R.id.btnlmsubmit);

        // Missing connectivity only shows a warning dialog; setup continues, and the balance
        // request and image load below still run and fall into their own error paths.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {

        } else {
            NetworkCheck.onCreateDialog(NewUPIATMActivity.this);
        }

        // First balance fetch; it runs asynchronously, so the balance text keeps its layout value
        // until the task posts its result.
        getBalancelm();

        // The remote image is scaled and centre-cropped to 400x400, so the drawable the share
        // button may fall back to is this cropped copy, not the full image fetched by the download
        // button.
        Glide.with(NewUPIATMActivity.this).load(Apputils.IMAGEDOWNLOAD_Url1+"/Files/paytm.jpg")
                .override(400, 400)
                .centerCrop()

                .into(iv_qr);



        btnlmsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String stredtlmtxnid = edtlmtxnid.getText().toString().trim();
                String stredtlmamnt = edtlmamnt.getText().toString().trim();

                // Only emptiness is checked; any non-blank text, including a non-numeric amount,
                // goes to the server, which decides whether it is valid.
                if (stredtlmtxnid.length() <= 0) {
                    Toast.makeText(NewUPIATMActivity.this, "Incorrect Transaction ID.", Toast.LENGTH_LONG).show();
                    return;
                }  else if (stredtlmamnt.length() <= 0) {
                    Toast.makeText(NewUPIATMActivity.this, "Invalid Amount.", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // Each placeholder is filled with a URL-encoded value; encoding also turns '$'
                    // and '\' into %-escapes, so replaceAll never reads them as group references
                    // in the replacement text.
                    String parameters = Apputils.LOADBALANCE_Url;
                    parameters = parameters.replaceAll("<mob>", URLEncoder.encode(PrefManager.getPref(NewUPIATMActivity.this, PrefManager.PREF_USERNAME)));
                    parameters = parameters.replaceAll("<pass>", URLEncoder.encode(PrefManager.getPref(NewUPIATMActivity.this, PrefManager.PREF_PASSWORD)));
                    parameters = parameters.replaceAll("<imei>", URLEncoder.encode(AppUtilsCommon.getDeviceId(NewUPIATMActivity.this)));
                    // The payment mode and type are fixed here and match the values sent after a
                    // UPI app payment in onActivityResult.
                    parameters = parameters.replaceAll("<pmd>", URLEncoder.encode("BhimUPI"));
                    parameters = parameters.replaceAll("<ptyp>", URLEncoder.encode("UPI"));
                    parameters = parameters.replaceAll("<txid>", URLEncoder.encode(stredtlmtxnid));
                    parameters = parameters.replaceAll("<amt>", URLEncoder.encode(stredtlmamnt));

                    final String loadBalanceUrl=parameters;
                    progressDialog = AppUtilsCommon.showDialogProgressBarNew(NewUPIATMActivity.this);

                    // The network call runs off the main thread; the reply comes back as message
                    // code 2 with the body under the "text" key, and the body is empty when an
                    // exception is thrown.
                    new Thread() {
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

                        // This field is initialised when the Thread object is built inside
                        // onClick, which runs on the main thread, so the no-argument Handler binds
                        // to the main looper and handleMessage can touch views and show toasts.
                        private Handler grpmessageHandler2 = new Handler() {
                            @Override
                            public void handleMessage(Message grpmsg2) {
                                super.handleMessage(grpmsg2);
                                if (grpmsg2.what == 2) {
                                    progressDialog.dismiss();
                                    String res = grpmsg2.getData().getString("text").trim();
                                    System.out.println("Response = " + res);

                                    if (res != null && !res.equals("")) {
                                        // Wrapping lets one JSON object parse as a one-element
                                        // array; for example {"Status":"True","Message":"Done"}
                                        // becomes an array of length 1, and the loop reads Status
                                        // "True" and Message "Done". With several comma-separated
                                        // objects, the last one wins.
                                        res = "[" + res + "]";
                                        String Status = "", message = "";
                                        try {
                                            JSONArray ja = new JSONArray(res);
                                            for (int i = 0; i < ja.length(); i++) {
                                                JSONObject jo = ja.getJSONObject(i);
                                                Status = jo.getString("Status").trim();
                                                message = jo.getString("Message").trim();
                                            }
                                        } catch (Exception e) {
                                            // On malformed JSON the toast shows the parser's
                                            // message, and Status stays empty.
                                            message = e.getMessage();
                                        }
                                        if (Status.equalsIgnoreCase("True")) { }
                                        Toast.makeText(NewUPIATMActivity.this, message, Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(NewUPIATMActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                    }
                                    // The balance is refreshed after every reply, successful or
                                    // not, so the header shows whatever the server applied.
                                    getBalancelm();
                                }
                            }
                        };

                    }.start();
                }

            }
        });

        btn_downloadqr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Decoding runs on a worker thread because it opens a network connection; saving
                // is posted back to the main thread because storeImage shows toasts.
                new Thread() {
                    public void run() {
                        try {
                            URL url = new URL(Apputils.IMAGEDOWNLOAD_Url1+"/Files/paytm.jpg");
                            bitmap = BitmapFactory.decodeStream(url.openConnection().getInputStream());



                        } catch (IOException e) {
                            // On failure bitmap keeps its earlier value. On a first attempt that
                            // is null, so storeImage reports a download error; after an earlier
                            // success the old image is saved again.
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

        btn_shareqr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/jpeg");
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    // Before any download, the image comes from the ImageView. If the view holds
                    // no drawable, or one of another type, the cast or call throws and the outer
                    // catch shows the exception in a toast.
                    if (bitmap == null) bitmap = ((BitmapDrawable) iv_qr.getDrawable()).getBitmap();
                    // The image is compressed to JPEG at quality 100 in memory first, so the bytes
                    // can be written to the file whose URI goes into the share intent.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                    // The file sits at the root of external storage under a fixed name, so each
                    // share overwrites the previous copy.
                    File f = new File(Environment.getExternalStorageDirectory() + File.separator + "sampleapp.jpg");
                    try {
                        f.createNewFile();
                        FileOutputStream fo = new FileOutputStream(f);
                        fo.write(bytes.toByteArray());

                    } catch (IOException e) {
                        // A write failure is only logged; the chooser still opens with the URI of
                        // whatever file is already there.
                        Log.e(TAG, "IOException   " + e);
                        e.printStackTrace();
                    }

                    share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///sdcard/" + "sampleapp.jpg"));
                    startActivity(Intent.createChooser(share, "Share Image"));


                } catch (Exception e) {
                    Log.e(TAG, "Exception   " + e);


                    Toast.makeText(NewUPIATMActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                }




            }
        });

        btn_shareqrcode1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e(TAG, "onClick: val: " + URLEncoder.encode("sample.payee@paytm"));
                SharedPreferences sharedPrefs =PreferenceManager.getDefaultSharedPreferences(NewUPIATMActivity.this);
                // Payee name and transaction reference both come from the username stored in
                // default shared preferences, which is a different store from the PrefManager
                // values used by the submit button.
                String userNamepref = sharedPrefs.getString("usernamepref", "");

                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
                String currentDateandTime = sdf.format(new Date());
                // The reference is the username followed by the current time as yyyyMMdd_HHmmss,
                // so two taps within the same second produce the same reference.
                String txid = userNamepref + currentDateandTime;

                // The amount is passed empty, so the link carries am= with no value and the UPI
                // app is left to ask for it.
                String upi = getUPIString("sample.payee@paytm", userNamepref,txid, "");
                Log.e(TAG, "upi   " + upi);
                if (upi.length() > 1) {
                    try {
                        Uri uri = Uri.parse(upi);
                        Log.d(TAG, "onClick: uri: " + uri);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // Request code 1 marks this launch, though onActivityResult reads any
                        // returned data without checking the code. The catch handles the case
                        // where no installed app accepts the upi scheme and startActivityForResult
                        // throws.
                        startActivityForResult(intent, 1);
                    } catch (Exception e) {
                        Toast.makeText(NewUPIATMActivity.this, "No Activity found perform this action", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(NewUPIATMActivity.this, "Invalid Upi Id..!!!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * Builds a UPI deep link by plain concatenation with no URL encoding. Only spaces are changed,
     * to '+', so a payee name such as Shop One is sent as pn=Shop+One, and any other reserved
     * character passes through unchanged.
     */
    private String getUPIString(String payeeAddress, String payeeName,String trxnID, String payeeAmount) {
        // The merchant code is the constant shown, the note (tn) is always empty, and the currency
        // is fixed to INR.
        String upiUrl = "upi://pay?pa=" + payeeAddress +
                "&pn=" + payeeName +
                "&mc=0000" +
                "&tr=" + trxnID +
                "&tn=" +
                "&am=" + payeeAmount +
                "&cu=INR";
        return upiUrl.replace(" ", "+");
    }

    private void storeImage(Bitmap image) {
        // A null image means the download failed or has not yet produced an image.
        if (image == null) {
            Toast.makeText(NewUPIATMActivity.this, "Download Error...!!!", Toast.LENGTH_SHORT).show();
            return;
        }
        File pictureFile = getOutputMediaFile();
        // Null here means the storage folder could not be created; the save is then dropped with
        // only a log line.
        if (pictureFile == null) {
            Log.e(TAG,
                    "Error creating media file, check storage permissions: " );
            return;
        }
        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            // PNG is lossless, so Android ignores the quality argument 90; the bytes written are
            // PNG even though getOutputMediaFile gives the file a .jpg name.
            image.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.close();

            Toast.makeText(NewUPIATMActivity.this, "Qr Code Saved...", Toast.LENGTH_SHORT).show();
        } catch (FileNotFoundException e) {
            Log.e(TAG, "File not found: " + e.getMessage());
        } catch (IOException e) {
            Log.e(TAG, "Error accessing file: " + e.getMessage());
        }
    }

    private File getOutputMediaFile() {
        // The folder is built under the external storage root at Android/data/<package name>/Files
        // and is created on first use.
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory()
                + "/Android/data/"
                + getPackageName()
                + "/Files");

        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        // Create a media file name
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        String currentDateandTime = sdf.format(new Date());
        // The name holds the current time to the second, so two saves within one second resolve to
        // the same file and the second overwrites the first.
        String mImageName = "SAMPLEAPP_QR_"+ currentDateandTime.replace(" ", "_") + ".jpg";
        return new File(mediaStorageDir.getPath() + File.separator + mImageName);
    }





    /**
     * Reads credentials from default shared preferences under usernamepref, passwordpref and
     * imeipref, using empty strings when a key is absent. It fills them into the balance URL
     * template and starts a new task; every call sends its own request, and the last one to finish
     * sets the text.
     */
    private void getBalancelm() {

       SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(NewUPIATMActivity.this);
        String userNamepref = sharedPrefs.getString("usernamepref", "");
        String pinpref = sharedPrefs.getString("passwordpref", "");
        String imeipref = sharedPrefs.getString("imeipref", "");

        String parameter = Apputils.Balance_Url;
        parameter = parameter.replaceAll("<mob>", URLEncoder.encode(userNamepref));
        parameter = parameter.replaceAll("<pass>", URLEncoder.encode(pinpref));
        parameter = parameter.replaceAll("<imei>", URLEncoder.encode(imeipref));

        DownloadBalancelm taskballm = new DownloadBalancelm();
        taskballm.execute(parameter);
    }


    /**
     * Posts the balance request and maps its reply onto the balance TextView; doInBackground runs
     * off the main thread and onPostExecute runs on it.
     */
    public class DownloadBalancelm extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {

            String response = "";
            // Only the last URL's response is returned, and getBalancelm passes exactly one. Any
            // exception makes the response an empty string, which onPostExecute shows as 0.00.
            for (String url : urls) {
                try {
                    response = CustomHttpClient.executeHttpPost(url);
                    System.out.println("balance="+response);

                } catch (Exception e) {
                    response = "";
                    e.printStackTrace();
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String res) {
            try {
                if (res != null && !res.equals("")) {
                    // These two substrings mark an authentication failure: the user is logged out
                    // and parsing stops, leaving the balance text unchanged.
                    if(res.contains("Not Authorised") || res.contains("Invalid MobileNo Or Password"))
                    {
                        Toast.makeText(NewUPIATMActivity.this, "You need to Login...!!!", Toast.LENGTH_SHORT).show();
                        AppUtilsCommon.logout(NewUPIATMActivity.this);
                        return;
                    }

                    res = "[" + res + "]";
                    String Status = "",Data="";
                    try
                    {
                        JSONArray ja = new JSONArray(res);
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject jo = ja.getJSONObject(i);
                            Status = jo.getString("Status").trim();
                            try
                            {
                                // Data is read as a string even when the server sends a nested
                                // object, because getString returns that object's JSON text; a
                                // missing Data becomes an empty string.
                                Data = jo.getString("Data").trim();
                            }
                            catch (Exception e)
                            {
                                Data = "";
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        txtbalancelm.setText("0.00");
                    }
                    // When Status is not "True" the balance text is left as it was, unless the
                    // outer parse failed and set it to 0.00 above.
                    if (Status.equalsIgnoreCase("True")) {
                        try
                        {
                            // Wrapping expects Data to be one object or several comma-separated
                            // objects. For example, Data {"Balance":"150.00"} becomes a
                            // one-element array and the text shows 150.00. An empty Data parses as
                            // an empty array and leaves the text unchanged, while an array-valued
                            // Data fails getJSONObject and shows 0.00.
                            Data = "["+Data+"]";
                            JSONArray jarrayData = new JSONArray(Data);
                            for (int i = 0; i < jarrayData.length(); i++) {
                                JSONObject balanceRow = jarrayData.getJSONObject(i);
                                String Balance = balanceRow.getString("Balance").trim();
                                txtbalancelm.setText(""+Balance);
                            }
                        }
                        catch (Exception e)
                        {
                            try
                            {
                                txtbalancelm.setText("0.00");
                            }
                            catch (Exception e1)
                            {
                                e1.printStackTrace();
                                txtbalancelm.setText("0.00");
                            }
                        }
                    }
                }
                else
                {
                    // An empty reply, including the empty string returned after any network
                    // exception, shows 0.00.
                    txtbalancelm.setText("0.00");
                }
            } catch (Exception e) {
                e.printStackTrace();
                txtbalancelm.setText("0.00");
            }
        }

    }

    /**
     * Handles the return from the UPI app for any request code. Nothing happens when the app
     * returns no data, and success is judged only by the Status extra containing "success" in any
     * letter case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            String res = data.getStringExtra("response");
            Log.e(TAG, "res " + res);
            String status = data.getStringExtra("Status");
            String txnId = data.getStringExtra("txnId");


            Log.e(TAG, "status " + status);
            Log.e(TAG, "txnId " + txnId);
            if (status != null && (status.toLowerCase()).contains(("Success").toLowerCase())) {
                Toast.makeText(NewUPIATMActivity.this, "Payment Successful", Toast.LENGTH_SHORT).show();
                // Unlike the manual submit, this template gets no amount; the server receives only
                // the transaction ID returned by the UPI app, or an empty one when the app sent
                // none.
                String parameters = Apputils.LOADBALANCEANDOID_Url;
                parameters = parameters.replaceAll("<mob>", URLEncoder.encode(PrefManager.getPref(NewUPIATMActivity.this, PrefManager.PREF_USERNAME)));
                parameters = parameters.replaceAll("<pass>", URLEncoder.encode(PrefManager.getPref(NewUPIATMActivity.this, PrefManager.PREF_PASSWORD)));
                parameters = parameters.replaceAll("<imei>", URLEncoder.encode(AppUtilsCommon.getDeviceId(NewUPIATMActivity.this)));
                parameters = parameters.replaceAll("<pmd>", URLEncoder.encode("BhimUPI"));
                parameters = parameters.replaceAll("<ptyp>", URLEncoder.encode("UPI"));
                parameters = parameters.replaceAll("<txid>", URLEncoder.encode(txnId == null ? "" : txnId));

                final String upiLoadBalanceUrl=parameters;
                progressDialog = AppUtilsCommon.showDialogProgressBarNew(NewUPIATMActivity.this);

                new Thread() {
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

                    // Built on the main thread, like the submit handler, so it binds to the main
                    // looper and can update the UI.
                    private Handler grpmessageHandler2 = new Handler() {
                        @Override
                        public void handleMessage(Message grpmsg2) {
                            super.handleMessage(grpmsg2);
                            if (grpmsg2.what == 2) {
                                progressDialog.dismiss();
                                String res = grpmsg2.getData().getString("text").trim();
                                System.out.println("Response = " + res);

                                if (res != null && !res.equals("")) {
                                    res = "[" + res + "]";
                                    String Status = "", message = "";
                                    try {
                                        JSONArray ja = new JSONArray(res);
                                        for (int i = 0; i < ja.length(); i++) {
                                            JSONObject jo = ja.getJSONObject(i);
                                            Status = jo.getString("Status").trim();
                                            message = jo.getString("Message").trim();
                                        }
                                    } catch (Exception e) {
                                        message = e.getMessage();
                                    }
                                    // On success the screen closes and the home screen opens; the
                                    // toast and balance refresh below still run on the finishing
                                    // activity.
                                    if (Status.equalsIgnoreCase("True")) {
                                        finish();
                                        startActivity(new Intent(NewUPIATMActivity.this, NewHomeActivity.class));
                                    }
                                    Toast.makeText(NewUPIATMActivity.this, message, Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(NewUPIATMActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                }
                                getBalancelm();
                            }
                        }
                    };

                }.start();


            } else {
                // Also reached when the Status extra is missing from a returned intent.
                Toast.makeText(NewUPIATMActivity.this, "Payment Failed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back only closes this screen; requests already in flight are not cancelled.
        finish();
    }
}
