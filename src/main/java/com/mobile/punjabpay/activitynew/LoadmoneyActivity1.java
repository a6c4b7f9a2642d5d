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

    private String TAG=LoadmoneyActivity1.class.getSimpleName();
    private ImageView backarrow;
    EditText edtlmtxnid,edtlmamnt;
    Button btnlmsubmit;
    Dialog progressDialog;
    private Dialog dialog;
    private int uniqueId;
    public static TextView txtbalancelm;
    public static RecyclerView ListViewloadmny;
    private  List<ModelGateway> lastlist = new ArrayList<>();
    RelativeLayout main;
    Button btn_slabcommision,btn_history;
    TextView tv_demo;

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

        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        if(!Apputils.isNetworkAvailable(LoadmoneyActivity1.this))
        {
            Toast.makeText(LoadmoneyActivity1.this,"Internet Connection Not Available", Toast.LENGTH_SHORT).show();
        }
        else
        {
            loadGatwaylist();
            getBalancelm();
            getSystemParameter();
        }

        tv_demo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:vV_mu7Uolio"));
                Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=vV_mu7Uolio"));
                try {
                    startActivity(appIntent);
                } catch (ActivityNotFoundException ex) {
                    startActivity(webIntent);
                }
            }
        });

        btn_history.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent inte2 = new Intent(LoadmoneyActivity1.this, LoadBalanceRequestlistActivity.class);
                startActivity(inte2);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        btn_slabcommision.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent inte2 = new Intent(LoadmoneyActivity1.this, SlabCommissionActivity.class);
                startActivity(inte2);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        backarrow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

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
            if (!folder.exists())
            {
                folder.mkdir();
                System.out.println("folder create=======");
            }
        } catch(Exception e1)
        { }

        btnlmsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String stredtlmtxnid = edtlmtxnid.getText().toString().trim();
                String stredtlmamnt = edtlmamnt.getText().toString().trim();

                if (stredtlmtxnid.length() <= 0)
                {
                    Toast.makeText(LoadmoneyActivity1.this, "Incorrect Transaction ID.", Toast.LENGTH_LONG).show();

                } else if (stredtlmamnt.length() <= 0)
                {
                    Toast.makeText(LoadmoneyActivity1.this, "Invalid Amount.", Toast.LENGTH_SHORT).show();

                } else
                {
                    String parameters = new String(Apputils.LOADBALANCE_Url);
                    parameters = parameters.replaceAll("<mob>", URLEncoder.encode(PrefManager.getPref(LoadmoneyActivity1.this, PrefManager.PREF_USERNAME)));
                    parameters = parameters.replaceAll("<pass>", URLEncoder.encode(PrefManager.getPref(LoadmoneyActivity1.this, PrefManager.PREF_PASSWORD)));
                    parameters = parameters.replaceAll("<imei>", URLEncoder.encode(AppUtilsCommon.getDeviceId(LoadmoneyActivity1.this)));
                    parameters = parameters.replaceAll("<pmd>", URLEncoder.encode("BhimUPI"));
                    parameters = parameters.replaceAll("<ptyp>", URLEncoder.encode("UPI"));
                    parameters = parameters.replaceAll("<txid>", URLEncoder.encode(stredtlmtxnid));
                    parameters = parameters.replaceAll("<amt>", URLEncoder.encode(stredtlmamnt));

                    final String urllogin = parameters;

                    progressDialog = AppUtilsCommon.showDialogProgressBarNew(LoadmoneyActivity1.this);
                    new Thread() {
                        @Override
                        public void run() {
                            String grptext = "";
                            Message grpresp = Message.obtain();
                            grpresp.what = 2;

                            try {
                                grptext = CustomHttpClient.executeHttpPost(urllogin);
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
                                    progressDialog.dismiss();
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

                                        if (Status.equalsIgnoreCase("True"))
                                        {

                                        }
                                        Toast.makeText(LoadmoneyActivity1.this, Message, Toast.LENGTH_LONG).show();
                                    } else {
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

    private void getBalancelm()
    {
        String parameter = new String(Apputils.Balance_Url);
        parameter = parameter.replaceAll("<mob>", URLEncoder.encode(PrefManager.getPref(LoadmoneyActivity1.this, PrefManager.PREF_USERNAME)));
        parameter = parameter.replaceAll("<pass>", URLEncoder.encode(PrefManager.getPref(LoadmoneyActivity1.this, PrefManager.PREF_PASSWORD)));
        parameter = parameter.replaceAll("<imei>", URLEncoder.encode(AppUtilsCommon.getDeviceId(LoadmoneyActivity1.this)));

        DownloadBalancelm taskballm = new DownloadBalancelm();
        taskballm.execute(new String[]{parameter});
    }

    public class DownloadBalancelm extends AsyncTask<String, Void, String>
    {
        @Override
        protected String doInBackground(String... urls)
        {
            String response = "";
            for (String url : urls)
            {
                try
                {
                    String res = CustomHttpClient.executeHttpPost(url);
                    response = res.toString();
                    System.out.println("balance="+response);

                } catch (Exception e)
                {
                    response = "";
                    e.printStackTrace();
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String res)
        {
            try
            {
                if(res!=null && !res.equals(""))
                {
                    res = "[" + res + "]";

                    String Status = "";
                    String Data = "";

                    try {
                        JSONArray ja = new JSONArray(res);

                        for (int i = 0; i < ja.length(); i++)
                        {
                            JSONObject jo = ja.getJSONObject(i);
                            Status = jo.getString("Status").trim();

                            try {
                                Data = jo.getString("Data").trim();
                            }catch (Exception e)
                            {
                                Data = "";
                            }
                        }

                    } catch (Exception e) {
                        txtbalancelm.setText("0.00");
                    }

                    if(Status.equalsIgnoreCase("True"))
                    {
                        try {
                            Data = "[" + Data + "]";
                        }catch (Exception e)
                        {
                            try {
                                txtbalancelm.setText("0.00");
                            }catch (Exception e1)
                            { }
                        }

                        try {
                            JSONArray ja6 = new JSONArray(Data);

                            for(int i=0;i<ja6.length();i++)
                            {
                                JSONObject jo6 = ja6.getJSONObject(i);
                                String Balance = jo6.getString("Balance").trim();

                                txtbalancelm.setText(""+Balance);

                            }
                        }catch (Exception e)
                        {
                            try {
                                txtbalancelm.setText("0.00");
                            }catch (Exception e1)
                            { }
                        }

                    }

                }else
                {
                    txtbalancelm.setText("0.00");
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                txtbalancelm.setText("0.00");
            }

        }
    }

    private void getSystemParameter()
    {
        String parameter = new String(Apputils.GetParameterData_url);
        parameter = parameter.replaceAll("<Parameter_Name>", "Slab_Wise_Active");

        GetSystmeParameter taskballm = new GetSystmeParameter();
        taskballm.execute(new String[]{parameter});
    }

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
                    Log.e(TAG,"url  "+url);
                    String res = CustomHttpClient.executeHttpPost(url);
                    response = res.toString();
                    System.out.println("balance="+response);

                } catch (Exception e)
                {
                    response = "";
                    e.printStackTrace();
                }
            }
            return response;
        }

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

                    try {
                        JSONArray ja = new JSONArray(res);

                        for (int i = 0; i < ja.length(); i++)
                        {
                            JSONObject jo = ja.getJSONObject(i);
                            Status = jo.getString("Message").trim();
                        }

                    } catch (Exception e) {
                        btn_slabcommision.setVisibility(View.GONE);
                    }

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

    private void loadGatwaylist() {

        String parameters = new String(Apputils.GATEWAYLIST_Url);

        System.out.println(parameters);
        final String urllogin = parameters;

        dialog =AppUtilsCommon.showDialogProgressBarNew(LoadmoneyActivity1.this);
        new Thread() {

            public void run() {

                String grptext = "";
                Message grpresp = Message.obtain();
                grpresp.what = 2;

                try
                {
                    String url=urllogin;
                    grptext = CustomHttpClient.executeHttpPost(url);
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

            private Handler grpmessageHandler2 = new Handler() {
                public void handleMessage(Message grpmsg2)
                {
                    super.handleMessage(grpmsg2);
                    if (grpmsg2.what == 2)
                    {
                        lastlist.clear();
                        dialog.dismiss();
                        String res = grpmsg2.getData().getString("text").trim();
                        System.out.println("Response = " + res);
                        if (res != null && !res.equals(""))
                        {
                            try
                            {
                                JSONArray ja = new JSONArray(res);

                                for (int i = 0; i < ja.length(); i++)
                                {
                                    JSONObject jo = ja.getJSONObject(i);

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


                                    if(IsActive.equalsIgnoreCase("1") )
                                    {
                                        ModelGateway mlt = new ModelGateway();
                                        mlt.setPaymentMode(PaymentMode);
                                        mlt.setPayment_Type(Payment_Type);
                                        mlt.setUrl(Url);

                                        mlt.setPayment_Gateway_Id(Payment_Gateway_Id);
                                        mlt.setFlat(Flat);
                                        mlt.setPerc(Perc);
                                        mlt.setSurc(Surc);
                                        mlt.setComm(Comm);
                                        mlt.setValueAmount(ValueAmount);
                                        mlt.setUpi_Id(Upi_Id);

                                        lastlist.add(mlt);
                                    }
                                }

                            }
                            catch (Exception e)
                            {
                            }
                        }
                        else
                        {
                            Toast.makeText(LoadmoneyActivity1.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                        }

                        LoadMoneyAdapter adaptergt = new LoadMoneyAdapter(LoadmoneyActivity1.this, lastlist);
                        ListViewloadmny.setLayoutManager(new LinearLayoutManager(ListViewloadmny.getContext()));
                        ListViewloadmny.setAdapter(adaptergt);
                        adaptergt.notifyDataSetChanged();
                    }
                }
            };
        }.start();

    }

    public class LoadMoneyAdapter extends RecyclerView.Adapter<LoadMoneyAdapter.MainViewHolder>
    {
        Bitmap bitmap;
        private String TAG = "MessageAdapter";
        private List<ModelGateway> mMessageList;
        Context context;
        Activity activity;

        private DatabaseReference mUserDatabase;
        DatabaseReference mMessageDatabase = null;

        private final int VIEW_IN = 1;
        private final int VIEW_OUT = 0;
        private Dialog dialog,dialog1,dialog2;
        private String upiidurl;

        String CHANNEL_ID = "Event";
        CharSequence name = "Event Notifications";
        int importance = NotificationManager.IMPORTANCE_HIGH;
        ArrayList<UPIModel> upiModelArrayList = new ArrayList<>();


        public LoadMoneyAdapter(Activity chatActivity, List<ModelGateway> mMessageList)
        {
            this.mMessageList = mMessageList;
            this.context = chatActivity;
            this.activity = chatActivity;

        }

        @Override
        public int getItemViewType(int position)
        {
            return 1;
        }

        @Override
        public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            MainViewHolder dataObjectHolder = null;
            switch (viewType)
            {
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

        @Override
        public void onBindViewHolder(@NonNull MainViewHolder holder, int i)
        {
            switch (holder.getItemViewType())
            {
                case VIEW_IN:

                    final MessageViewHolder viewHolder = (MessageViewHolder) holder;

                    final ModelGateway mlt = mMessageList.get(i);

                    final String str1 = mlt.getPaymentMode().toUpperCase();
                    final String str2= mlt.getPayment_Type().toUpperCase();
                    final String val = mlt.getUpi_Id();
                    final String imgurl = mlt.getUrl();

                    if (str1.equalsIgnoreCase("BhimUPI")) {
                        viewHolder.textgtname.setText("BHIM UPI");
                        viewHolder.textextra.setText("");
                    }
                    else if (str1.equalsIgnoreCase("DirectUPI")) {
                        viewHolder.textgtname.setText("DIRECT BHIM UPI");
                        viewHolder.textextra.setText("If your BHIM Upi already added in our system then your wallet will loaded automatically in short time.");
                    }
                    else if (str1.equalsIgnoreCase("UpiWithVPA")) {
                        viewHolder.textgtname.setText("BHIM UPI DYNAMIC QR CODE");
                        viewHolder.textextra.setText("Pay using Dynamic Qr Code, Your balance will get loaded actual in short time.");
                    }

                    final String st1 = mlt.getFlat();
                    final String st2 = mlt.getSurc();
                    final String st3 = mlt.getValueAmount();

                    String st5fnl= "Rs. <amt>";
                    if(st1.equalsIgnoreCase("0"))
                    {
                        st5fnl= "<amt> %";
                    }

                    if(st2.equalsIgnoreCase("1"))
                    {
                        st5fnl=st5fnl.replace("<amt>",st3);
                        viewHolder.textgtcomm.setText("Surcharge : "+st5fnl);
                    }
                    else
                    {
                        st5fnl=st5fnl.replace("<amt>",st3);
                        viewHolder.textgtcomm.setText("Load Wallet Charge : "+st5fnl);
                    }

                    if(str1.equalsIgnoreCase("PAYTM"))
                    {
                        viewHolder.imagePaymentMode.setImageResource(R.drawable.paytmnew);
                    }
                    else {
                        viewHolder.imagePaymentMode.setImageResource(R.drawable.blank);
                    }

                    if(str2.equalsIgnoreCase("WALLET"))
                    {
                        viewHolder.imagePaymentMode.setImageResource(R.drawable.bhimupi);
                    }
                    else if(str2.equalsIgnoreCase("UPI"))
                    {
                        viewHolder.imagePaymentMode.setImageResource(R.drawable.bhimupi);
                    }
                    else {
                        viewHolder.imagePaymentMode.setImageResource(R.drawable.bhimupi);
                    }

                    viewHolder.main.setOnClickListener(new View.OnClickListener() {
                        @SuppressLint("ClickableViewAccessibility")
                        @Override
                        public void onClick(View v) {

                            if (str1.equalsIgnoreCase("BhimUPI"))
                            {
                                final String strpaymd = mlt.getPaymentMode().trim();
                                final String strpaytyp = mlt.getPayment_Type().trim();
                                final String url = mlt.getUrl().trim();

                                final Dialog viewDialog112 = new Dialog(context);
                                viewDialog112.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                                viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);

                                View dialogView112 = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.loadmoneyrequest, null);
                                viewDialog112.setContentView(dialogView112);
                                viewDialog112.setCancelable(true);
                                viewDialog112.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                viewDialog112.show();

                                final EditText edtlmtxnid = (EditText) dialogView112.findViewById(R.id.edtlmtxnid);
                                final EditText edtlmamnt = (EditText) dialogView112.findViewById(R.id.edtlmamnt);
                                final Button btn_downloadqr = (Button) dialogView112.findViewById(R.id.btn_downloadqr);
                                final Button btn_shareqr = (Button) dialogView112.findViewById(R.id.btn_shareqr);
                                final Button btn_shareqrcode = (Button) dialogView112.findViewById(R.id.btn_shareqrcode1);
                                dialogView112.findViewById(R.id.btn_gpay);
                                dialogView112.findViewById(R.id.btn_gpay);

                                final ImageView goProDialogImage = (ImageView) dialogView112.findViewById(R.id.goProDialogImage);
                                Log.e("IMAGEDOWNLOAD_Url  ",Apputils.IMAGEDOWNLOAD_Url+url);
                                Glide.with(context).load(Apputils.IMAGEDOWNLOAD_Url1+ url).override(400, 400).centerCrop().into(goProDialogImage);

                                final Button btnlmsubmit = (Button) dialogView112.findViewById(R.id.btnlmsubmit);
                                final Button btnlmcancel = (Button) dialogView112.findViewById(R.id.btnlmcancel);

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

                                        Log.e(TAG,"onClick: val: "+ URLEncoder.encode(val));

                                        String userNamepref = PrefManager.getPref(context, PrefManager.PREF_USERNAME);
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                                        String currentDateandTime = sdf.format(new Date());

                                        String txid = userNamepref + currentDateandTime;
                                        String upi = getUPIString(val, userNamepref, txid, "0");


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
                                            String parameters = new String(Apputils.LOADBALANCE_Url);
                                            parameters = parameters.replaceAll("<mob>", URLEncoder.encode(PrefManager.getPref(context, PrefManager.PREF_USERNAME)));
                                            parameters = parameters.replaceAll("<pass>", URLEncoder.encode(PrefManager.getPref(context, PrefManager.PREF_PASSWORD)));
                                            parameters = parameters.replaceAll("<imei>", URLEncoder.encode(AppUtilsCommon.getDeviceId(context)));
                                            parameters = parameters.replaceAll("<pmd>", URLEncoder.encode(strpaymd));
                                            parameters = parameters.replaceAll("<ptyp>", URLEncoder.encode(strpaytyp));
                                            parameters = parameters.replaceAll("<txid>", URLEncoder.encode(stredtlmtxnid));
                                            parameters = parameters.replaceAll("<amt>", URLEncoder.encode(stredtlmamnt));

                                            final String urllogin = parameters;

                                            dialog = AppUtilsCommon.showDialogProgressBarNew(context);
                                            new Thread() {
                                                @Override
                                                public void run() {
                                                    String grptext = "";
                                                    Message grpresp = Message.obtain();
                                                    grpresp.what = 2;

                                                    try {
                                                        grptext = CustomHttpClient.executeHttpPost(urllogin);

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

                                                                if(Status.equalsIgnoreCase("True"))
                                                                {
                                                                    viewDialog112.dismiss();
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
                                btnlmcancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        viewDialog112.dismiss();
                                    }
                                });

                            } else if (str1.equalsIgnoreCase("DirectUPI"))
                            {
                                context.startActivity(new Intent(context, AddUpiActivity.class)
                                        .putExtra("url",mlt.getUrl())
                                        .putExtra("val",val)
                                        .putExtra("upiid",mlt.getUpi_Id()));
                            }
                            else if (str1.equalsIgnoreCase("UpiWithVPA"))
                            {
                                context.startActivity(new Intent(context, GenerateQrCodeActivity.class));
                            }
                        }
                    });

                    viewHolder.imgloadmoneyrow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                                if (str1.equalsIgnoreCase("BhimUPI"))
                                {
                                    final String strpaymd = mlt.getPaymentMode().trim();
                                    final String strpaytyp = mlt.getPayment_Type().trim();
                                    final String url = mlt.getUrl().trim();

                                    final Dialog viewDialog112 = new Dialog(context);
                                    viewDialog112.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                                    viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);

                                    View dialogView112 = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.loadmoneyrequest, null);
                                    viewDialog112.setContentView(dialogView112);
                                    viewDialog112.setCancelable(true);
                                    viewDialog112.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    viewDialog112.show();

                                    final EditText edtlmtxnid = (EditText) dialogView112.findViewById(R.id.edtlmtxnid);
                                    final EditText edtlmamnt = (EditText) dialogView112.findViewById(R.id.edtlmamnt);
                                    final Button btn_downloadqr = (Button) dialogView112.findViewById(R.id.btn_downloadqr);
                                    final Button btn_shareqr = (Button) dialogView112.findViewById(R.id.btn_shareqr);
                                    final Button btn_shareqrcode = (Button) dialogView112.findViewById(R.id.btn_shareqrcode1);

                                    final ImageView goProDialogImage = (ImageView) dialogView112.findViewById(R.id.goProDialogImage);
                                    Log.e("IMAGEDOWNLOAD_Url  ",Apputils.IMAGEDOWNLOAD_Url+url);
                                    Glide.with(context).load(Apputils.IMAGEDOWNLOAD_Url1+ url).override(400, 400).centerCrop().into(goProDialogImage);

                                    final Button btnlmsubmit = (Button) dialogView112.findViewById(R.id.btnlmsubmit);
                                    final Button btnlmcancel = (Button) dialogView112.findViewById(R.id.btnlmcancel);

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

                                            Log.e(TAG,"onClick: val: "+ URLEncoder.encode(val));

                                            String userNamepref = PrefManager.getPref(context, PrefManager.PREF_USERNAME);
                                            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                                            String currentDateandTime = sdf.format(new Date());

                                            String txid = userNamepref + currentDateandTime;
                                            String upi = getUPIString(val, userNamepref, txid, "0");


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
                                                String parameters = new String(Apputils.LOADBALANCE_Url);
                                                parameters = parameters.replaceAll("<mob>", URLEncoder.encode(PrefManager.getPref(context, PrefManager.PREF_USERNAME)));
                                                parameters = parameters.replaceAll("<pass>", URLEncoder.encode(PrefManager.getPref(context, PrefManager.PREF_PASSWORD)));
                                                parameters = parameters.replaceAll("<imei>", URLEncoder.encode(AppUtilsCommon.getDeviceId(context)));
                                                parameters = parameters.replaceAll("<pmd>", URLEncoder.encode(strpaymd));
                                                parameters = parameters.replaceAll("<ptyp>", URLEncoder.encode(strpaytyp));
                                                parameters = parameters.replaceAll("<txid>", URLEncoder.encode(stredtlmtxnid));
                                                parameters = parameters.replaceAll("<amt>", URLEncoder.encode(stredtlmamnt));

                                                final String urllogin = parameters;

                                                dialog1 = AppUtilsCommon.showDialogProgressBarNew(context);
                                                new Thread() {
                                                    @Override
                                                    public void run() {
                                                        String grptext = "";
                                                        Message grpresp = Message.obtain();
                                                        grpresp.what = 2;

                                                        try {
                                                            grptext = CustomHttpClient.executeHttpPost(urllogin);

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

                                                                    if(Status.equalsIgnoreCase("True"))
                                                                    {
                                                                        viewDialog112.dismiss();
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
                                    btnlmcancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            viewDialog112.dismiss();
                                        }
                                    });

                                } else if (str1.equalsIgnoreCase("DirectUPI"))
                                {
                                    context.startActivity(new Intent(context, AddUpiActivity.class)
                                            .putExtra("url",mlt.getUrl())
                                            .putExtra("val",val)
                                            .putExtra("upiid",mlt.getUpi_Id()));
                                }
                                else if (str1.equalsIgnoreCase("UpiWithVPA"))
                                {
                                    context.startActivity(new Intent(context, GenerateQrCodeActivity.class));
                                }


                            } });
                    viewHolder.imagePaymentMode.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            String brcdurl99 = mlt.getUrl();
                            final String strpaymd = mlt.getPaymentMode().trim();
                            final String strpaytyp = mlt.getPayment_Type().trim();

                            if (brcdurl99.contains("/")) {
                                String imgnm = brcdurl99.substring(brcdurl99.lastIndexOf("/") + 1, brcdurl99.length()).trim();
                                if (imgnm.contains(".")) {

                                    String imgfolderpath = Environment.getExternalStorageDirectory().toString() + "/DemoStore/Barcode/" + imgnm;
                                    File imageFile = new File(imgfolderpath);

                                    if (imageFile.exists()) {

                                        final Dialog viewDialog11299 = new Dialog(context);
                                        viewDialog11299.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                                        viewDialog11299.requestWindowFeature(Window.FEATURE_NO_TITLE);

                                        View dialogView11299 = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.loadmoneybarcode, null);
                                        viewDialog11299.setContentView(dialogView11299);
                                        viewDialog11299.setCancelable(true);
                                        viewDialog11299.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        viewDialog11299.show();

                                        ImageView imagebarcode = (ImageView) dialogView11299.findViewById(R.id.imagebarcode);

                                        final Button btnscsubmit = (Button) dialogView11299.findViewById(R.id.btnscsubmit);
                                        Button btnsccancel = (Button) dialogView11299.findViewById(R.id.btnsccancel);
                                        Button btndownloadqr = (Button) dialogView11299.findViewById(R.id.btndownloadqr);

                                        Bitmap myBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                                        imagebarcode.setImageBitmap(myBitmap);

                                        btndownloadqr.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                String brcdurl = mlt.getUrl();
                                                if (brcdurl.contains("/"))
                                                {
                                                    String imgnm = brcdurl.substring(brcdurl.lastIndexOf("/") + 1, brcdurl.length()).trim();
                                                    if (imgnm.contains("."))
                                                    {
                                                        String parameter = new String(Apputils.IMAGEDOWNLOAD_Url);
                                                        String fnlimgurl = parameter + imgnm;
                                                        DownloadImage1 taskimg = new DownloadImage1();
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

                                        btnscsubmit.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                viewDialog11299.dismiss();

                                                final Dialog viewDialog112 = new Dialog(context);
                                                viewDialog112.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                                                viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);

                                                View dialogView112 = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.loadmoneyrequest, null);
                                                viewDialog112.setContentView(dialogView112);
                                                viewDialog112.setCancelable(true);
                                                viewDialog112.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                viewDialog112.show();

                                                final EditText edtlmtxnid = (EditText) dialogView112.findViewById(R.id.edtlmtxnid);
                                                final EditText edtlmamnt = (EditText) dialogView112.findViewById(R.id.edtlmamnt);
                                                final Button btnlmsubmit = (Button) dialogView112.findViewById(R.id.btnlmsubmit);
                                                final Button btnlmcancel = (Button) dialogView112.findViewById(R.id.btnlmcancel);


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
                                                            String parameters = new String(Apputils.LOADBALANCE_Url);
                                                            parameters = parameters.replaceAll("<mob>", URLEncoder.encode(PrefManager.getPref(context, PrefManager.PREF_USERNAME)));
                                                            parameters = parameters.replaceAll("<pass>", URLEncoder.encode(PrefManager.getPref(context, PrefManager.PREF_PASSWORD)));
                                                            parameters = parameters.replaceAll("<imei>", URLEncoder.encode(AppUtilsCommon.getDeviceId(context)));
                                                            parameters = parameters.replaceAll("<pmd>", URLEncoder.encode(strpaymd));
                                                            parameters = parameters.replaceAll("<ptyp>", URLEncoder.encode(strpaytyp));
                                                            parameters = parameters.replaceAll("<txid>", URLEncoder.encode(stredtlmtxnid));
                                                            parameters = parameters.replaceAll("<amt>", URLEncoder.encode(stredtlmamnt));

                                                            final String urllogin = parameters;

                                                            dialog2 = AppUtilsCommon.showDialogProgressBarNew(context);
                                                            new Thread() {
                                                                @Override
                                                                public void run() {
                                                                    String grptext = "";
                                                                    Message grpresp = Message.obtain();
                                                                    grpresp.what = 2;

                                                                    try {
                                                                        grptext = CustomHttpClient.executeHttpPost(urllogin);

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

                                                                                if(Status.equalsIgnoreCase("True"))
                                                                                {
                                                                                    viewDialog112.dismiss();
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
                                                btnlmcancel.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        viewDialog112.dismiss();
                                                    }
                                                });
                                            }
                                        });

                                        btnsccancel.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                viewDialog11299.dismiss();
                                            }
                                        });

                                    } else
                                    {
                                        Toast.makeText(context, "Code not available. Please find manually from SDCard/Gallery.", Toast.LENGTH_SHORT).show();
                                    }

                                } else
                                {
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

        private void storeImage(Bitmap image) {
            if (image == null) {
                Toast.makeText(context, "Download Error...!!!", Toast.LENGTH_SHORT).show();
                return;
            }
            File pictureFile = getOutputMediaFile();
            if (pictureFile == null) {
                Log.e(TAG,
                        "Error creating media file, check storage permissions: ");
                return;
            }
            try {
                FileOutputStream fos = new FileOutputStream(pictureFile);
                image.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.close();
                Toast.makeText(context, "Qr Code Saved...", Toast.LENGTH_SHORT).show();
            } catch (FileNotFoundException e) {
                Log.e(TAG, "File not found: " + e.getMessage());
            } catch (IOException e) {
                Log.e(TAG, "Error accessing file: " + e.getMessage());
            }
        }

        private File getOutputMediaFile() {
            File mediaStorageDir = new File(Environment.getExternalStorageDirectory()
                    + "/Android/data/"
                    + context.getPackageName()
                    + "/Files");

            // Create the storage directory if it does not exist
            if (!mediaStorageDir.exists()) {
                if (!mediaStorageDir.mkdirs()) {
                    return null;
                }
            }

            // Create a media file name
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
            String currentDateandTime = sdf.format(new Date());
            String mImageName = "DEMOSHARE_QR_" + currentDateandTime.replace(" ", "_") + ".jpg";
            File mediaFile = new File(mediaStorageDir.getPath() + File.separator + mImageName);
            return mediaFile;
        }


        @Override
        public int getItemCount() {
            return mMessageList.size();
        }

        public class MainViewHolder extends RecyclerView.ViewHolder {
            public MainViewHolder(View v) {
                super(v);
            }
        }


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

        public class DownloadImage1 extends AsyncTask<String, Void, Bitmap>
        {
            String flnm="";
            @Override
            protected Bitmap doInBackground(String... params) {
                Bitmap myBitmap = null;

                try {
                    flnm=params[1];
                    System.out.println(flnm+"==in download=="+params[0]);

                    URL url = new URL(params[0]);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream input = connection.getInputStream();
                    myBitmap = BitmapFactory.decodeStream(input);

                    return myBitmap;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return myBitmap;
            }

            @SuppressLint("WrongThread")
            @Override
            protected void onPostExecute(Bitmap res) {

                if(res!=null)
                {
                    try {
                        String imgfolderpath = Environment.getExternalStorageDirectory().toString() + "/DemoStore/Barcode";
                        File folder = new File(imgfolderpath);
                        File image = new File(folder, flnm);

                        try {
                            FileOutputStream output = new FileOutputStream(image);

                            try {
                                if (flnm.contains(".jpg") || flnm.contains(".jpeg")) {
                                    res.compress(Bitmap.CompressFormat.JPEG, 100, output);
                                } else {
                                    res.compress(Bitmap.CompressFormat.PNG, 100, output);
                                }
                            } catch (Exception ee) {
                                System.out.println("error compress image");

                                res.compress(Bitmap.CompressFormat.JPEG, 100, output);
                            }

                            output.flush();
                            output.close();

                            Toast.makeText(context, "Qr code Saved Successfully...!!!", Toast.LENGTH_SHORT).show();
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

        private void getBalancelm()
        {
            LoadmoneyActivity1.this.getBalancelm();
        }


        private void generateNotification(String msg) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent intent = new Intent(context, SplashScreen.class);
                intent.putExtra("KEY", "YOUR VAL");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                int requestCode = 0;

                PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode,
                        intent, PendingIntent.FLAG_ONE_SHOT);

                NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
                inboxStyle.addLine(msg);

                Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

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
                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(mChannel);

                notificationManager.notify(100, notification);

            } else {
                Intent intent = new Intent(context, SplashScreen.class);
                intent.putExtra("KEY", "YOUR VAL");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                int requestCode = 0;

                PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode,
                        intent, PendingIntent.FLAG_ONE_SHOT);

                NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
                inboxStyle.addLine(msg);

                Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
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

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {

            String res = data.getStringExtra("response");

            Log.e(TAG, "res " + res);

            String status = data.getStringExtra("Status");
            String txnId = data.getStringExtra("txnId");

            Log.e(TAG, "status " + status);
            Log.e(TAG, "txnId " + txnId);
            String search= "Success";
            if (status != null && status.toLowerCase().contains(search.toLowerCase())) {
                Toast.makeText(LoadmoneyActivity1.this, "Payment Successful" , Toast.LENGTH_SHORT).show();

                String parameters = new String(Apputils.LOADBALANCEANDOID_Url);
                parameters = parameters.replaceAll("<mob>", URLEncoder.encode(PrefManager.getPref(this, PrefManager.PREF_USERNAME)));
                parameters = parameters.replaceAll("<pass>", URLEncoder.encode(PrefManager.getPref(this, PrefManager.PREF_PASSWORD)));
                parameters = parameters.replaceAll("<imei>", URLEncoder.encode(AppUtilsCommon.getDeviceId(this)));
                parameters = parameters.replaceAll("<pmd>", URLEncoder.encode("BhimUPI"));
                parameters = parameters.replaceAll("<ptyp>", URLEncoder.encode("UPI"));
                parameters = parameters.replaceAll("<txid>", URLEncoder.encode(txnId == null ? "" : txnId));

                final String urllogin = parameters;

                dialog = AppUtilsCommon.showDialogProgressBarNew(this);
                new Thread() {
                    @Override
                    public void run() {
                        String grptext = "";
                        Message grpresp = Message.obtain();
                        grpresp.what = 2;

                        try {
                            grptext = CustomHttpClient.executeHttpPost(urllogin);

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

                                    if(Status.equalsIgnoreCase("True"))
                                    {
                                        finish();
                                        startActivity(new Intent(LoadmoneyActivity1.this,NewHomeActivity.class));
                                    }



                                    Toast.makeText(LoadmoneyActivity1.this, Message, Toast.LENGTH_LONG).show();

                                } else
                                {
                                    Toast.makeText(LoadmoneyActivity1.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                }

                                //////////////// update balance amount in main page///////////////
                                getBalancelm();
                            }
                        }
                    };
                }.start();



            } else {
                Toast.makeText(LoadmoneyActivity1.this, "Payment Failed" , Toast.LENGTH_SHORT).show();

            }
        }
    }


    public void onBackPressed() {
        finish();
    }

    String CHANNEL_ID = "Event";
    CharSequence name = "Event Notifications";
    int importance = NotificationManager.IMPORTANCE_HIGH;
    private void generateNotification(String msg) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(this, SplashScreen.class);
            intent.putExtra("KEY", "YOUR VAL");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            int requestCode = 0;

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
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(mChannel);

            notificationManager.notify(100, notification);

        } else {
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
