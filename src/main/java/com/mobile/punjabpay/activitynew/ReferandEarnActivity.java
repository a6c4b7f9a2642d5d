/*
 * Fetches the signed-in user's referral details in the background when the screen opens, then lets
 * the user copy the referral code or share it as a link. GetRefferCode calls the server with
 * stored credentials and the device id, and on a "True" status puts the Message text in tvcode and
 * Data.Pin in text_m; any failure leaves "-". The copy and share handlers read tvcode back and act
 * only when it holds more than three characters. Sharing builds a long Firebase Dynamic Link
 * around the code, asks Firebase to shorten it, and passes the short link to an ACTION_SEND
 * intent.
 */
package com.mobile.punjabpay.activitynew;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.mobile.punjabpay.R;
import com.mobile.punjabpay.api.CustomHttpClient;
import com.mobile.punjabpay.prefrence.PrefManager;
import com.mobile.punjabpay.util.AppUtilsCommon;
import com.mobile.punjabpay.util.Apputils;

import java.net.URLEncoder;

import org.json.JSONObject;

public class ReferandEarnActivity extends Activity{
    private Button shareBtn;
    private TextView tvlink,tvcode,tvcopy,text_m;
    private ImageView backarrow;
    private String TAG="ReferandEarnActivity";
    Dialog progressDialog;
    /**
     * Unassigned in this code.
     */
    private Uri mInvitationUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reffer);
        backarrow= (ImageView) findViewById(R.id.backarrow);

        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Views are looked up before the task starts, because onPostExecute writes to tvcode and
        // text_m.
        initComponent();

        GetRefferCode taskbal=new GetRefferCode();
        taskbal.execute();
    }

    /**
     * Sends the given text as plain text through an ACTION_SEND intent.
     */
    public void shareLink(String deepLink) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT,deepLink);
        intent.setType("text/plain");
        startActivity(intent);
    }
    public  void createlink(String memberId){
        Log.e("main","create link ");
        // Long-form dynamic link: link is the target page ending in the member code, apn the app
        // package, and st, sd and si the title, description and image shown in the preview.
        String sharelinktext="https://link.referhost.example/?"+
                "link=https://www.referhost.example/"+memberId+
                "&apn="+getPackageName()+
                "&st=Recharge WALLET Recharge/Electricity"+
                "&sd=ALL Mobile & DTH "+
                "&si=http://referhost.example/img/logo.dbd3095a.png";

        // Shortening runs asynchronously; registering the listener with this activity ties it to
        // the activity's lifecycle, so it is removed when the activity stops.
        FirebaseDynamicLinks.getInstance().createDynamicLink().setLongLink(Uri.parse(sharelinktext))
                .buildShortDynamicLink()
                .addOnCompleteListener(this, new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                        if(task.isSuccessful()){
                            Uri shortLink=task.getResult().getShortLink();
                            Uri previewLink =task.getResult().getPreviewLink();
                            Log.e("main ","short link "+shortLink.toString());
                            Log.e("main ","flowchartLink link "+previewLink.toString());

                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_SEND);
                            intent.putExtra(Intent.EXTRA_TEXT, shortLink.toString());
                            intent.setType("text/plain");
                            startActivity(intent);


                        }else{
                            // A failed shortening is only logged; the user gets no message and
                            // nothing is shared.
                            Log.e("main"," error "+task.getException());
                        }
                    }
                });
    }

    private void initComponent() {
        shareBtn = (Button) findViewById(R.id.shareBtn);
        tvlink= (TextView) findViewById(R.id.tvlink);
        tvcode= (TextView) findViewById(R.id.tvcode);
        tvcopy= (TextView) findViewById(R.id.tvcopy);
        text_m= (TextView) findViewById(R.id.text_m);
        tvcopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // More than three characters is the test that a code was loaded; the "-" left by a
                // failed fetch is shorter, so it shows an empty toast instead.
                if(tvcode.getText().length() > 3){
                    setClipboard(ReferandEarnActivity.this,tvcode.getText().toString());

                }else {
                    Toast.makeText(ReferandEarnActivity.this,"",Toast.LENGTH_SHORT).show();
                }
            }
        });


        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String code = tvcode.getText().toString();
                // Same length test as copying; a shorter value makes the tap do nothing.
                if(code.length() > 3){
                    createlink(code);
                }
            }
        });

    }


    private void setClipboard(Context context, String text) {
        // Older platforms only have the text-only android.text.ClipboardManager; newer ones store
        // a ClipData labelled "Copied Code".
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
            Toast.makeText(context,"Copied Code",Toast.LENGTH_SHORT).show();
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Copied Code", text);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(context,"Copied Code",Toast.LENGTH_SHORT).show();
        }
    }

    public class GetRefferCode extends AsyncTask<String, Void, String> {

        // before making http calls

         @Override
        protected void onPreExecute() {
            super.onPreExecute();
             Log.e(TAG, "onPreExecute  ");
            progressDialog = AppUtilsCommon.showDialogProgressBarNew(ReferandEarnActivity.this);


        }

        @Override
        protected String doInBackground(String... params) {

            // Fills the request template with the stored username, the URL-encoded password and
            // the device id; String.replace matches the placeholders literally.
            String url=Apputils.Generate_refferal_code.replace("<mob>",PrefManager.getPref(ReferandEarnActivity.this,PrefManager.PREF_USERNAME)).
                    replace("<pass>",URLEncoder.encode(PrefManager.getPref(ReferandEarnActivity.this,PrefManager.PREF_PASSWORD))).
                            replace("<imei>", AppUtilsCommon.getDeviceId(ReferandEarnActivity.this));

            try {

              String res=  CustomHttpClient.executeHttpPost(url);
                String response=res.toString();
                System.out.println("balance="+response);
                return response;
            } catch (Exception e) {
                e.printStackTrace();
                // An empty string tells onPostExecute the request failed.
                return "";
            }
        }

        // after making http call
        @Override
        protected void onPostExecute(String res) {

           // Runs on the main thread, so the dialog is closed before any view is updated.
           progressDialog.dismiss();

              try {
                  String messageResp = "";
                  String status="false";
                  String Pin="";
                  // With an empty response status stays "false", so the else branch shows "-".
                  if (res!=null && !res.equals("")) {

                    JSONObject root = new JSONObject(res.trim());
                      status = root.getString("Status");
                       messageResp = root.getString("Message");
                       // A missing Status, Message, Data or Pin throws here and ends in the catch,
                       // which also shows "-".
                       JSONObject dataObj=root.getJSONObject("Data");
                       Pin=dataObj.getString("Pin");

                  }
                  // Case-insensitive, so "True" and "true" both count as success.
                  if (status.equalsIgnoreCase("True") ){
                         tvcode.setText(messageResp);
                         text_m.setText(Pin);
                  } else {
                      tvcode.setText("-");

                  }
              } catch (Exception ex) {
                  ex.printStackTrace();
                  tvcode.setText("-");
              }
        }
    }

}
