/*
 * Fetches a list of shop offers from a server on a background thread, parses the JSON array into
 * OfferModel objects and shows them in a RecyclerView. Control runs onCreate, then initComponent,
 * then getShoppingItemList, whose worker thread posts the raw response to a main-thread Handler
 * that fills the shared list and attaches the adapter. Each row's button opens a details dialog,
 * whose book button opens an order dialog. That dialog computes a total from quantity and unit
 * price, validates it against the item's minimum quantity, then posts an order on another worker
 * thread. The server's reply is shown through showInfoDialog.
 */
package com.mobile.punjabpay.activitynew;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mobile.punjabpay.R;
import com.mobile.punjabpay.api.CustomHttpClient;
import com.mobile.punjabpay.model.OfferModel;
import com.mobile.punjabpay.prefrence.PrefManager;
import com.mobile.punjabpay.util.AppUtilsCommon;
import com.mobile.punjabpay.util.Apputils;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfferActivity extends Activity {

    /**
     * Replaced by a new adapter each time the list response is handled.
     */
    OfferAdapter offerAdapter;
    private RecyclerView recyclerView;
    private ImageView   backarrow;
    /**
     * Filled by the list Handler. The same instance is handed to the adapter, so what is added or
     * cleared here is what the RecyclerView shows.
     */
    private List<OfferModel> offerModelArrayList = new ArrayList<OfferModel>();
    /**
     * Log tag used when the order response is logged.
     */
    private String TAG="OfferActivity";
    /**
     * Progress dialog shown while the offer list loads. The list Handler dismisses it on every
     * response.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activityoffer);

        // Runs after setContentView because findViewById in initComponent needs the inflated
        // layout.
        initComponent();
    }

    /**
     * Binds the views and wires the back arrow. It starts the fetch only when a network is
     * available; otherwise it shows a toast and no adapter is ever set, so the list stays blank.
     */
    private void initComponent() {
        backarrow = (ImageView) findViewById(R.id.backarrow);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (!Apputils.isNetworkAvailable(OfferActivity.this)) {
            Toast.makeText(OfferActivity.this, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
        } else {
            getShoppingItemList();
        }
    }

    /**
     * Builds the request URL from a template, shows a progress dialog, posts the request on a
     * worker thread and hands the response text to a Handler on the main thread.
     */
    private void getShoppingItemList() {
        String parameters = Apputils.Shopping_Item_List_Url;

        // The placeholder patterns contain no regex metacharacters, so replaceAll matches them
        // literally. URLEncoder output holds no $ or \, which replaceAll's replacement syntax
        // would treat specially, and it keeps spaces or & in the values from breaking the query.
        parameters = parameters.replaceAll("<mob>", URLEncoder.encode(PrefManager.getPref(OfferActivity.this,PrefManager.PREF_USERNAME)));
        parameters = parameters.replaceAll("<pass>", URLEncoder.encode(PrefManager.getPref(OfferActivity.this,PrefManager.PREF_PASSWORD)));
        parameters = parameters.replaceAll("<imei>", URLEncoder.encode(AppUtilsCommon.getDeviceId(OfferActivity.this)));

        // An anonymous class can capture only final or effectively final locals, so the built URL
        // is copied into a final variable.
        final String itemListUrl = parameters;
        dialog = AppUtilsCommon.showDialogProgressBarNew(OfferActivity.this);

        // Android throws NetworkOnMainThreadException for network calls on the main thread, so the
        // post runs on a separate thread.
        new Thread()
        {
            public void run() {
                // The Handler acts only on messages whose what is 2.
                Message grpresp=Message.obtain();
                grpresp.what=2;
                String grptext="";
                try {
                    grptext = CustomHttpClient.executeHttpPost(itemListUrl);
                    Bundle b = new Bundle();
                    b.putString("text", grptext);
                    grpresp.setData(b);
                } catch (IOException e) {
                    Bundle b = new Bundle();
                    b.putString("text", grptext);
                    grpresp.setData(b);
                    e.printStackTrace();
                }
                catch (Exception e) {
                    Bundle b = new Bundle();
                    b.putString("text", grptext);
                    grpresp.setData(b);
                    e.printStackTrace();
                    e.printStackTrace();
                }
                // The message is queued on the looper the Handler was bound to, so handleMessage
                // runs there, not on this worker thread.
                grpmessageHandler2.sendMessage(grpresp);
            }

            // This field is initialised when the Thread object is constructed, which happens on
            // the calling main thread. The no-argument Handler therefore binds to the main looper,
            // where touching views is allowed.
            private Handler grpmessageHandler2 = new Handler(){

                public void handleMessage(Message grpmsg2) {
                    super.handleMessage(grpmsg2);
                    if(grpmsg2.what==2){
                        // The list is cleared before parsing so a repeated load does not append
                        // duplicates to the previous items.
                        offerModelArrayList.clear();
                        // Dismissed before branching, so the progress dialog closes whether the
                        // response is empty, malformed or valid.
                        dialog.dismiss();
                        String res=grpmsg2.getData().getString("text").trim();
                        System.out.println("Response = "+res);

                        // On an empty response the code still falls through to set an adapter,
                        // which then shows an empty list.
                        if (res == null || res.equals("")) {
                            Toast.makeText(OfferActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                        }else {
                            try {
                                // Expects a top-level JSON array of objects. Each field is read
                                // with getString, which throws when a key is missing. For example,
                                // if the third object lacks "price", the first two items stay in
                                // the list, the loop stops and the error toast is shown.
                                JSONArray ja = new JSONArray(res);
                                for (int i=0;i<ja.length();i++) {
                                    JSONObject jo = ja.getJSONObject(i);
                                    OfferModel offer = new OfferModel();
                                    offer.setAutono(jo.getString("autono"));
                                    offer.setItem_name(jo.getString("item_name"));
                                    offer.setItem_description(jo.getString("item_description"));
                                    offer.setImage_path(jo.getString("image_path"));
                                    offer.setItem_page_url(jo.getString("item_page_url"));
                                    offer.setPrice(jo.getString("price"));
                                    offer.setBrand_name(jo.getString("brand_name"));
                                    offer.setDelivering_state(jo.getString("delivering_state"));
                                    offer.setMinimun_qty(jo.getString("minimun_qty"));
                                    offer.setIsactive(jo.getString("isactive"));

                                    offerModelArrayList.add(offer);
                                }
                            } catch(Exception e) {
                                Toast.makeText(OfferActivity.this, "Unable to fetch data from server", Toast.LENGTH_SHORT).show();
                            }

                        }

                        // Set in every branch, so the RecyclerView shows whatever was parsed, even
                        // zero items.
                        offerAdapter= new OfferAdapter(OfferActivity.this,offerModelArrayList);
                        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                        recyclerView.setAdapter(offerAdapter);
                        offerAdapter.notifyDataSetChanged();
                    }
                }
            };
        }.start();
    }

    /**
     * Back closes the activity, the same as the back arrow.
     */
    public void onBackPressed() {
        finish();
    }

    /**
     * A non-static inner class, so it can call the activity's finish and startActivity and read
     * TAG. Each row shows name, description, price and image. Its button leads to a full-screen
     * details dialog and then to an order dialog.
     */
    public class OfferAdapter extends RecyclerView.Adapter<OfferAdapter.MyHolder> {
        Context mContext;
        private List<OfferModel> plist;
        /**
         * Shared by binding and click handling. It is overwritten on every bind, so each click
         * listener reloads it from its own position before using it.
         */
        private OfferModel offerModel;
        ProgressBar progressBar;
        String imgnm;

        /**
         * Holds the row's views so they are looked up once per inflated row, not on every bind.
         */
        public class MyHolder extends RecyclerView.ViewHolder {
            TextView itemName,itemDescription,itemPrice;
            ImageView iv_offer;
            Button detailsButton;

            public MyHolder(View itemView) {
                super(itemView);
                itemName = (TextView) itemView.findViewById(R.id.tv_mobilenum);
                itemDescription = (TextView) itemView.findViewById(R.id.tv_servicename);
                itemPrice = (TextView) itemView.findViewById(R.id.tv_seemore);
                detailsButton = (Button)itemView.findViewById(R.id.btnweb);
                iv_offer = (ImageView) itemView.findViewById(R.id.productImage);
            }
        }

        public OfferAdapter(Context mContext, List<OfferModel> plist) {
            this.plist = plist;
            this.mContext = mContext;
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.offer_new1,null);
            MyHolder viewHolder = new MyHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(MyHolder holder, final int position) {

            // The row's model is fetched by adapter position from the list passed to the
            // constructor.
            offerModel=plist.get(position);

            holder.itemName.setText(offerModel.getItem_name());
            holder.itemDescription.setText(offerModel.getItem_description());
            // The price string is shown as received, prefixed with the currency label.
            holder.itemPrice.setText("Rs. "+offerModel.getPrice());

            String img=offerModel.getImage_path();
            // The image path from the server is appended to a fixed base URL. The placeholder
            // drawable shows until Glide finishes loading.
            Glide.with(mContext)
                    .load("https://punjabpay.example/Admin"+img)
                    .placeholder(R.drawable.edtphoto)
                    .into(holder.iv_offer);

            // The listener is reattached on every bind, so a recycled holder opens the dialog for
            // its current item, not the one it showed before.
            holder.detailsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reloads the model for this row, because later binds may have overwritten the
                    // shared field since this listener was created.
                    offerModel=plist.get(position);

                    final Dialog detailsDialog = new Dialog(mContext );
                    // Dims the activity behind the dialog. The title bar is removed before
                    // setContentView, and setLayout then makes the dialog fill the screen.
                    detailsDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    detailsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    LayoutInflater inf = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View detailsLayout = inf.inflate(R.layout.offer_details, null);
                    detailsDialog.setContentView(detailsLayout);
                    detailsDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                    detailsDialog.show();

                    TextView textname22 = (TextView)detailsLayout.findViewById(R.id.textname22);
                    TextView textdisc22 = (TextView)detailsLayout.findViewById(R.id.textdisc22);
                    TextView textprice22 = (TextView)detailsLayout.findViewById(R.id.textprice22);
                    Button btnbook22 = (Button)detailsLayout.findViewById(R.id.btnbook22);
                    ImageView imageitem22 = (ImageView) detailsLayout.findViewById(R.id.imageitem22);


                    Log.e("TAG","name...."+offerModel.getItem_name());

                    // The labels are filled after show(). The views come from the inflated layout
                    // reference, so they resolve either way.
                    textname22.setText(offerModel.getItem_name());
                    textdisc22.setText(offerModel.getItem_description());
                    textprice22.setText("Rs. "+offerModel.getPrice());

                    String imgurl = offerModel.getImage_path();
                    String imgname = imgurl.substring(imgurl.lastIndexOf("/") + 1).trim();
                    Glide.with(mContext)
                            .load("https://punjabpay.example/Admin"+imgurl)
                            .placeholder(R.drawable.edtphoto)
                            .into(imageitem22);

                    // Opens the order form for the item currently held in offerModel.
                    btnbook22.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final Dialog viewDialog = new Dialog(mContext );
                            viewDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                            viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            LayoutInflater inf = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View orderLayout = inf.inflate(R.layout.offer_registration, null);
                            viewDialog.setContentView(orderLayout);
                            // The order dialog spans the full width but only as tall as its
                            // content.
                            viewDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                            viewDialog.show();

                            Button btnBookOrder = (Button)viewDialog.findViewById(R.id.btnBookOrder);
                            TextView txtPrice = (TextView)viewDialog.findViewById(R.id.txtPrice);
                            final TextView textqtymin =(TextView)viewDialog.findViewById(R.id.textqtymin);
                            final TextView txtTotalPrice = (TextView)viewDialog.findViewById(R.id.txtTotalPrice);
                            final EditText edtQty = (EditText)viewDialog.findViewById(R.id.edtQty);
                            final EditText edtMobile = (EditText)viewDialog.findViewById(R.id.edtMobile);
                            final EditText edtRemark = (EditText)viewDialog.findViewById(R.id.edtRemark);

                            // Item values are captured into final locals here, so the listeners
                            // below keep this item even if later binds overwrite offerModel.
                            final String price =offerModel.getPrice();
                            TextView txtHeaderitem = (TextView)viewDialog.findViewById(R.id.txtHeader);
                            txtHeaderitem.setText(""+offerModel.getItem_name());

                            final String prid =offerModel.getAutono();
                            final String minQty =offerModel.getMinimun_qty();
                            final String itemname =offerModel.getItem_name();

                            textqtymin.setText("Min Quantity : "+minQty);
                            txtPrice.setText(""+price);
                            // The quantity starts at the item's minimum, and the total is computed
                            // once before any edit. For example, minimum "2" and price "150" give
                            // 2 × 150.0, shown as "Rs. 300.0".
                            edtQty.setText(minQty);
                            try {
                                String totalqty = edtQty.getText().toString().trim();
                                int totalQtyConv = Integer.parseInt(totalqty);
                                double totalPriceConv = Double.parseDouble(price);
                                double finalamt = totalQtyConv * totalPriceConv;

                                txtTotalPrice.setText("Rs. "+finalamt);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            edtQty.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    try {
                                        String totalqty = edtQty.getText().toString().trim();
                                        int totalQtyConv = Integer.parseInt(totalqty);
                                        double totalPriceConv = Double.parseDouble(price);
                                        double finalamt = totalQtyConv * totalPriceConv;

                                        txtTotalPrice.setText("Rs. "+finalamt);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void afterTextChanged(Editable s) {

                                }
                            });

                            btnBookOrder.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The amount is read back from the total label by stripping
                                    // the currency prefix, so it reflects the last computation
                                    // that succeeded.
                                    final String ttlprice =  txtTotalPrice.getText().toString().replace("Rs.","").trim();
                                    final String prqty = edtQty.getText().toString().trim();
                                    // The item's minimum quantity is parsed as an integer for the
                                    // comparison below.
                                    int qt = Integer.parseInt(minQty);

                                    if (prqty.length()<=0) {
                                        Toast.makeText(mContext, "Quantity must be grater or equal Minimum Quantity.", Toast.LENGTH_LONG).show();
                                    } else if (ttlprice.length()<=0){
                                        Toast.makeText(mContext, "Invalid Amount.", Toast.LENGTH_LONG).show();
                                    } else {

                                        int intqty = 0;
                                        // A quantity that is not an integer leaves intqty at 0.
                                        // For example, "abc" against a minimum of 2 gives 0 < 2,
                                        // and the minimum-quantity toast is shown.
                                        try { intqty =Integer.parseInt(prqty); } catch(Exception ex) {  }

                                        // If the quantity is below the minimum, the order dialog
                                        // stays open. For example, 3 entered against a minimum of
                                        // 5 only shows the toast.
                                        if (intqty<qt) {
                                            Toast.makeText(mContext, "Quantity must be grater or equal Minimum Quantity.", Toast.LENGTH_LONG).show();
                                        } else {
                                            // The order form closes before sending. The progress
                                            // dialog stays up until the response Handler runs.
                                            viewDialog.dismiss();
                                            final ProgressDialog progressDialog = ProgressDialog.show(mContext, "Sending Request!!!", "Please Wait...");

                                            new Thread() {
                                                public void run() {
                                                    Message grpresp = Message.obtain();
                                                    grpresp.what = 2;
                                                    String grptext = "";
                                                    try {
                                                        // The credentials and device id for the order come
                                                        // from the default SharedPreferences keys. The list
                                                        // request instead reads them through PrefManager.
                                                        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(OfferActivity.this);
                                                        String userName = sharedPrefs.getString("usernamepref", "");
                                                        String pin = sharedPrefs.getString("passwordpref", "");
                                                        String imeipref= sharedPrefs.getString("imeipref", "");
                                                        String authcodepref = sharedPrefs.getString("usrnmpref", "");
                                                        String authtoken = sharedPrefs.getString("usrtyppref", "");

                                                        String parameters = Apputils.DoShopping_Url;

                                                        parameters = parameters.replaceAll("<mob>", URLEncoder.encode(userName));
                                                        parameters = parameters.replaceAll("<pass>", URLEncoder.encode(pin));
                                                        parameters = parameters.replaceAll("<ItemId>", URLEncoder.encode(prid));
                                                        parameters = parameters.replaceAll("<Qty>", URLEncoder.encode(prqty));
                                                        // The free-text remark and customer number are
                                                        // URL-encoded, so spaces or & in them do not split
                                                        // the query.
                                                        parameters = parameters.replaceAll("<Remark>", URLEncoder.encode(edtRemark.getText().toString()));
                                                        parameters = parameters.replaceAll("<Customer_MobileNo>", URLEncoder.encode(edtMobile.getText().toString()));
                                                        parameters = parameters.replaceAll("<imei>", URLEncoder.encode(imeipref ));

                                                        grptext = CustomHttpClient.executeHttpPost(parameters);

                                                        System.out.println("url----" + grptext);

                                                        Bundle b = new Bundle();
                                                        b.putString("text", grptext);
                                                        grpresp.setData(b);

                                                    } catch (Exception ex) {
                                                        // On any failure the text becomes "Error". That is
                                                        // not a JSON object, so showInfoDialog falls back to
                                                        // its connection message.
                                                        grptext = "Error";
                                                        Bundle b = new Bundle();
                                                        b.putString("text", grptext);
                                                        grpresp.setData(b);
                                                        ex.printStackTrace();
                                                    }

                                                    grpmessageHandler2.sendMessage(grpresp);
                                                }

                                                // Constructed with the Thread inside the click
                                                // handler, on the main thread, so it binds to the
                                                // main looper and can show dialogs.
                                                private Handler grpmessageHandler2 = new Handler() {
                                                    public void handleMessage(Message grpmsg2) {
                                                        super.handleMessage(grpmsg2);
                                                        if (grpmsg2.what == 2) {
                                                            String res = grpmsg2.getData().getString("text").trim();
                                                            Log.e(TAG, "res   "+res);
                                                            showInfoDialog(res);
                                                        }
                                                        // Dismissed outside the what check, so the progress
                                                        // dialog closes for any message this Handler
                                                        // receives.
                                                        progressDialog.dismiss();
                                                    }
                                                };

                                            }.start();
                                        }
                                    }

                                }
                            });
                        }
                    });
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 when no list was supplied, so RecyclerView draws no rows.
            return (plist != null) ? plist.size() : 0;
        }

        /**
         * Shows the "Message" field of a JSON object reply. For example, {"Message":"Order
         * placed"} shows "Order placed", while "Error" or a reply without that key shows the
         * fallback text.
         */
        private void showInfoDialog(String message) {
            final Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.customdialog);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            TextView viewtitle = (TextView) dialog.findViewById(R.id.textViewtitle1);
            viewtitle.setText("Info");

            TextView textmsg = (TextView) dialog.findViewById(R.id.textViewmsg1);
            String msg="";
            try {
                msg = new JSONObject(message).getString("Message");
            } catch (Exception ex) {
                msg = "Sorry!! Error to connect.";
            }


            textmsg.setText(msg);
            textmsg.setMovementMethod(new ScrollingMovementMethod());
            // Back and outside taps are ignored, so the user must choose OK or Cancel.
            dialog.setCancelable(false);

            Button buttonOK = (Button) dialog.findViewById(R.id.btnsmssend);
            buttonOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // OK closes this activity and opens NewHomeActivity, leaving the offer list.
                    dialog.dismiss();
                    finish();
                    startActivity(new Intent(OfferActivity.this,NewHomeActivity.class));
                }
            });

            Button buttonCancel = (Button) dialog.findViewById(R.id.btnsmscancel);
            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel only closes the dialog and leaves the user on the offer list.
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }
}
