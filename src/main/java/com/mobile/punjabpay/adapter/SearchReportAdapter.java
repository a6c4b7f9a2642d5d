/*
 * Shows recharge search results in a RecyclerView. Each row has the mobile number, transaction id,
 * amount, operator reference, date and service name, a collapsible details panel and a status
 * icon. onBindViewHolder picks a service icon from the app's drawables by a name built from the
 * service name, through getImage, and falls back to a default drawable when none matches. A See
 * More toggle on each row opens or closes the panel and swaps its label.
 */
package com.mobile.punjabpay.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.punjabpay.R;
import com.mobile.punjabpay.model.SeaerchModel;

import java.util.List;

public class SearchReportAdapter extends RecyclerView.Adapter<SearchReportAdapter.CreditHolder> {
    /**
     * The tag is taken from TransactionAdapter's class name, so log lines from this adapter appear
     * under that name.
     */
    String TAG = TransactionAdapter.class.getSimpleName();
    Context context;
    List<SeaerchModel> transactionList;
    String Message, complaint_url,complainStatus_url;


    ProgressDialog progressDialog;


    public SearchReportAdapter(List<SeaerchModel> transactionList, Context context) {
        this.transactionList = transactionList;
        this.context = context;

    }


    @Override
    public CreditHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.searchrow1, null);
        // A new ProgressDialog is built for each holder created and stored in one field, so only
        // the latest one stays referenced.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);
        CreditHolder viewHolder = new CreditHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CreditHolder holder, int i) {
        SeaerchModel mModel = transactionList.get(i);
        // Each value is converted with toString, so any null field in the model throws before the
        // row is filled.
        String mobile = mModel.getMobile().toString();
        String recharge_amt = mModel.getAmount().toString();
        String recharge_id = mModel.getOperatorID().toString();
        String status = mModel.getStatus().toString();
        String txid = mModel.getTxid().toString();
        String date = mModel.getDate().toString();
        String serviceName = mModel.getOperator().toString();


        holder.tv_mobile.setText(mobile);
        holder.tv_transaction1.setText(txid);
        holder.tv_amount.setText(recharge_amt);
        holder.tv_rechargeId.setText(recharge_id);
        holder.tv_Date.setText(date);
        holder.tv_serviceName.setText(serviceName);

        // Example: the service "Airtel Digital" becomes the key "airteldigital", which is looked
        // up as a drawable name. If no drawable has that name, getImage returns null and
        // roundedtphoto is used instead.
        String serviceKey = serviceName.toLowerCase().trim();
        Log.e(TAG, "iv_service : " + serviceKey);
        // When a match exists, the lookup runs twice: once to test it and once to set the
        // background.
        if (getImage(context, serviceKey.toLowerCase().replace(" ", "")) == null) {
            holder.iv_service.setBackground(getImage(context, "roundedtphoto"));
        } else {
            holder.iv_service.setBackground(getImage(context, serviceKey.replace(" ", "")));

        }

        // The toggle decides what to do from the panel's current visibility. It is reattached on
        // every bind, so it always acts on this holder; each bind starts with the panel closed.
        holder.relativeLayout.setVisibility(View.GONE);
        holder.tv_seemore.setText("See More Details");
        holder.tv_seemore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShown is also false when an ancestor is hidden or the view is detached, and in
                // that case a click opens the panel.
                if (holder.relativeLayout.isShown()) {
                    holder.relativeLayout.setVisibility(View.GONE);
                    holder.tv_seemore.setText("See More Details");
                } else {
                    holder.relativeLayout.setVisibility(View.VISIBLE);
                    holder.tv_seemore.setText("See Less Details");


                }
            }
        });

        // Only these three statuses set an icon; any other status shows none. Only the SUCCESS
        // check trims spaces first.
        if (status.equalsIgnoreCase("PENDING")) {
            holder.iv_status.setBackgroundResource(R.drawable.pending);

        } else if (status.equalsIgnoreCase("FAILURE")) {
            holder.iv_status.setBackgroundResource(R.drawable.fail);

        } else if (status.trim().equalsIgnoreCase("SUCCESS")) {
            holder.iv_status.setBackgroundResource(R.drawable.success);
        } else {
            // Clearing the background with 0 stops a recycled holder from keeping an icon from an
            // earlier row.
            holder.iv_status.setBackgroundResource(0);
        }
    }


    /**
     * getIdentifier returns 0 when no drawable has the name, and getDrawable(0) throws
     * Resources.NotFoundException. That exception is caught and turned into null, which callers
     * treat as no match.
     */
    public static Drawable getImage(Context context, String drawableName) {
        try {
            return context.getResources().getDrawable(context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName()));
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (null != transactionList ? transactionList.size() : 0);
    }

    public class CreditHolder extends RecyclerView.ViewHolder {
        private TextView tv_type, tv_mobile, tv_transaction1, tv_serviceName, tv_amount, tv_seemore, tv_rechargeId, tv_openingBal, tv_closingBal, tv_Date;
        private Button btn_complaintStatus, btn_complaint;
        private ImageView iv_status, iv_service;
        private RelativeLayout relativeLayout;


        public CreditHolder(View itemView) {
            super(itemView);
            tv_mobile = itemView.findViewById(R.id.tv_mobilenum);
            tv_transaction1 = itemView.findViewById(R.id.tv_transaction1);
            tv_serviceName = itemView.findViewById(R.id.tv_servicename);
            tv_amount = itemView.findViewById(R.id.tv_amount);
            tv_seemore = itemView.findViewById(R.id.tv_seemore);
            tv_rechargeId = itemView.findViewById(R.id.tv_id1);
            tv_openingBal = itemView.findViewById(R.id.tv_openingbal1);
            tv_closingBal = itemView.findViewById(R.id.tv_closingbal1);
            tv_Date = itemView.findViewById(R.id.date1);
            iv_service = itemView.findViewById(R.id.productImage);
            iv_status = itemView.findViewById(R.id.iv_success);
            // This is the collapsible details panel that tv_seemore toggles.
            relativeLayout = itemView.findViewById(R.id.rltv_seemore);


        }
    }
}
