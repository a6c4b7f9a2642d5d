/*
 * Binds a list of transaction records to RecyclerView rows, one TransactionModel per row.
 * onCreateViewHolder inflates the row layout, and CreditHolder looks up its text views once.
 * onBindViewHolder then copies nine fields of the record at that position into those views. When
 * the payment type matches one of two codes, it is relabelled as Debit or Credit with a color.
 */
package com.mobile.punjabpay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.punjabpay.R;
import com.mobile.punjabpay.model.TransactionModel;

import java.util.List;

public class TransactionReportAdapter extends RecyclerView.Adapter<TransactionReportAdapter.CreditHolder> {
    String TAG = "CreditListAdapter";
    /**
     * Held by reference, as the constructor stores it without copying, so changes the caller makes
     * to this list appear only after the adapter is notified of them.
     */
    List<TransactionModel> transactionList;
    Context context;

    public TransactionReportAdapter(List<TransactionModel> transactionList, Context context) {
        this.transactionList = transactionList;
        this.context = context;
    }

    @NonNull
    @Override
    public TransactionReportAdapter.CreditHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.transaction_row, null);
        CreditHolder viewHolder = new CreditHolder((view));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull TransactionReportAdapter.CreditHolder holder, int i) {

        // Every getter must return non-null, because toString is called on each one; a null field
        // throws here while the row is being bound.
        TransactionModel transaction = transactionList.get(i);
        String closing = transaction.getClosing().toString();
        String txn_type = transaction.getTerm().toString();
        String username = transaction.getUser().toString();
        String paymenttype = transaction.getType().toString();
        String date = transaction.getDate().toString();
        String remark = transaction.getRemark().toString();
        String recharge_amt = transaction.getAmount().toString();
        String recharge_id = transaction.getTxid().toString();
        String serialNo = transaction.getSerialNo().toString();


        // Username and payment type are upper-cased for display, and the payment type text may be
        // replaced just below.
        holder.tv_username.setText(username.toUpperCase());
        holder.tv_payment_type.setText(paymenttype.toUpperCase());
        holder.tv_current_amt.setText(closing);
        holder.tv_rechargeId.setText(recharge_id);
        holder.tv_txn.setText(txn_type);
        holder.tv_remark.setText(remark);
        holder.tv_amount.setText(recharge_amt);
        holder.tv_date.setText(date);
        holder.tv_i.setText(serialNo);


        // The type is trimmed and compared with two escaped codes. The first gives red Debit text
        // and the second the app's green Credit text. Any other value keeps the upper-cased raw
        // type set above, and no color is set here.
        if (paymenttype.trim().equalsIgnoreCase("\u0031")) {
            holder.tv_payment_type.setTextColor(Color.RED);
            holder.tv_payment_type.setText("Debit");

        } else if (paymenttype.trim().equalsIgnoreCase("\u0032")) {
            holder.tv_payment_type.setTextColor(context.getResources().getColor(R.color.green));
            holder.tv_payment_type.setText("Credit");
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return transactionList != null ? transactionList.size() : 0;
    }

    public class CreditHolder extends RecyclerView.ViewHolder {
        private TextView tv_username, tv_payment_type, tv_current_amt, tv_rechargeId, tv_txn, tv_remark, tv_amount, tv_date, tv_i;

        /**
         * Views are found once per holder and reused each time the holder is recycled for another
         * position.
         */
        public CreditHolder(View itemView) {
            super(itemView);
            tv_username = (TextView) itemView.findViewById(R.id.tv_username1);
            tv_payment_type = (TextView) itemView.findViewById(R.id.tv_payment_type1);
            tv_current_amt = (TextView) itemView.findViewById(R.id.tv_current_amt1);
            tv_rechargeId = (TextView) itemView.findViewById(R.id.tv_rechargeId1);
            tv_txn = (TextView) itemView.findViewById(R.id.tv_txn1);
            tv_remark = (TextView) itemView.findViewById(R.id.tv_remark1);
            tv_amount = (TextView) itemView.findViewById(R.id.tv_amount);
            tv_i = (TextView) itemView.findViewById(R.id.tv_i);

            tv_date = (TextView) itemView.findViewById(R.id.tv_date1);
        }
    }
}
