package com.mobile.punjabpay.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.punjabpay.R;
import com.mobile.punjabpay.model.ModelLastTxn;

import java.util.List;

/** ElectricityActivity's recent payments, one row (adapter_recharge_report) each. */
public class LastTxnAdapter extends RecyclerView.Adapter<LastTxnAdapter.Holder> {
    private final List<ModelLastTxn> list;

    public LastTxnAdapter(List<ModelLastTxn> list) {
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_recharge_report, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder h, int position) {
        ModelLastTxn m = list.get(position);
        h.set(R.id.operatorName, m.getServiceName());
        h.set(R.id.mobile, m.getMobileNo());
        h.set(R.id.amount, "Rs. " + m.getAmount());
        h.set(R.id.status, m.getStatus());
        h.set(R.id.txn, m.getTransactionId());
        h.set(R.id.liveID, m.getClientTxId());
        h.set(R.id.date, m.getRechargeDate());
        h.set(R.id.lastbalance, m.getServiceType());
        h.set(R.id.userName, "");
        h.set(R.id.balance, "Opening : " + m.getOpeningBal());
        h.set(R.id.debit, "");
        h.set(R.id.closebalance, "Closing : " + m.getClosingBal());
        h.set(R.id.commission, m.getCommission());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }

        void set(int id, String text) {
            ((TextView) itemView.findViewById(id)).setText(text);
        }
    }
}
