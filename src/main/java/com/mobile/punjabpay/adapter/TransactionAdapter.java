/*
 * Lists recharge report entries in a RecyclerView. Each row shows the date, service, mobile
 * number, amount, transaction id, operator id, type, an operator logo and a coloured status badge.
 * onBindViewHolder copies one RechargeReportModel per position into the holder and loads the logo
 * with Glide from Apputils.OPERTOR_PATH plus the model's image name. It then maps the raw status
 * text to a fixed label and a tint colour.
 */
package com.mobile.punjabpay.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mobile.punjabpay.R;
import com.mobile.punjabpay.model.RechargeReportModel;
import com.mobile.punjabpay.util.Apputils;

import java.util.List;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.CreditHolder> {
    private List<RechargeReportModel> reports;
    Context context;
    private Dialog progressDialog;

    public TransactionAdapter(Activity context, List<RechargeReportModel> reports) {
        this.context = context;
        this.reports = reports;
    }

    @Override
    public CreditHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_recharge_report, null);
        CreditHolder viewHolder = new CreditHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CreditHolder holder, int position) {
        RechargeReportModel report = reports.get(position);
        holder.date.setText(report.getDate());
        holder.operatorName.setText(report.getService());
        holder.mobile.setText(report.getMobile());
        // The amount is prefixed with "Rs. ", so 100 shows as "Rs. 100" and a null amount shows as
        // "Rs. null".
        holder.amount.setText("Rs. " + report.getAmount());
        holder.txn.setText(report.getTxid());
        holder.liveID.setText(report.getOperatorID());
        // The view named lastbalance is filled with the report's type value.
        holder.lastbalance.setText(report.getType());
        // The image name is appended directly to the path constant, and Glide loads the image
        // asynchronously into the holder's view.
        Glide.with(context)
                .load(Apputils.OPERTOR_PATH + report.getImg())
                .into(holder.operatorImage);

        // The checks use case-sensitive contains and run in order, so the first match wins.
        // Example: "TXN FAILURE" shows Failed, but "failure" in lower case matches nothing and
        // falls through to PENDING. A null status throws here.
        if (report.getStatus().contains("FAILURE")) {
            holder.status.setText("Failed");
            // Every branch sets the same rect_bal_dis background and changes only the tint, so the
            // badge keeps its shape and the colour shows the state.
            holder.status.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rect_bal_dis));
            ViewCompat.setBackgroundTintList(holder.status,
                    ContextCompat.getColorStateList(context, R.color.red));

        } else if (report.getStatus().contains("SUCCESS")) {
            holder.status.setText("Success");
            holder.status.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rect_bal_dis));
            ViewCompat.setBackgroundTintList(holder.status,
                    ContextCompat.getColorStateList(context, R.color.green));
        } else if (report.getStatus().contains("Duplicate")) {
            holder.status.setText("Duplicate");
            holder.status.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rect_bal_dis));
            ViewCompat.setBackgroundTintList(holder.status,
                    ContextCompat.getColorStateList(context, R.color.blue_btn_bg_color));
        } else if (report.getStatus().contains("REFUNDED")) {
            holder.status.setText("REFUNDED");
            holder.status.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rect_bal_dis));
            ViewCompat.setBackgroundTintList(holder.status,
                    ContextCompat.getColorStateList(context, R.color.black));
        } else {
            // Any status that matches none of the words above, including an empty one, is shown as
            // PENDING in grey.
            holder.status.setText("PENDING");
            holder.status.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rect_bal_dis));
            ViewCompat.setBackgroundTintList(holder.status,
                    ContextCompat.getColorStateList(context, R.color.grey));
        }
    }

    /**
     * Same lookup as in SearchReportAdapter: a missing drawable name makes getDrawable throw, and
     * the method returns null instead.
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
        // The list must not be null, because its size is read directly.
        return reports.size();
    }


    public class CreditHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView opid, despute, operatorName, userName, txn, balance, amount, date, mobile, liveID, status, CommissionLabel, debit, comm, closebalance, lastbalance;
        public AppCompatImageView operatorImage;
        TextView commission, outlet, outletNo;
        View outletView, outletNoView;
        ImageView Share, print;

        public CreditHolder(View itemView) {

            super(itemView);
            despute = itemView.findViewById(R.id.despute);
            operatorName = itemView.findViewById(R.id.operatorName);
            userName = itemView.findViewById(R.id.userName);
            txn = itemView.findViewById(R.id.txn);
            balance = itemView.findViewById(R.id.balance);
            amount = itemView.findViewById(R.id.amount);
            commission = itemView.findViewById(R.id.commission);
            outlet = itemView.findViewById(R.id.outlet);
            outletNo = itemView.findViewById(R.id.outletNo);
            outletView = itemView.findViewById(R.id.outletNameView);
            outletNoView = itemView.findViewById(R.id.outletNoView);
            date = itemView.findViewById(R.id.date);
            mobile = itemView.findViewById(R.id.mobile);
            liveID = itemView.findViewById(R.id.liveID);
            status = itemView.findViewById(R.id.status);
            Share = itemView.findViewById(R.id.Share);
            print = itemView.findViewById(R.id.print);
            CommissionLabel = itemView.findViewById(R.id.CommissionLabel);
            operatorImage = itemView.findViewById(R.id.operatorImage);
            debit = itemView.findViewById(R.id.debit);
            comm = itemView.findViewById(R.id.comm);
            closebalance = itemView.findViewById(R.id.closebalance);
            lastbalance = itemView.findViewById(R.id.lastbalance);

        }
    }
}
