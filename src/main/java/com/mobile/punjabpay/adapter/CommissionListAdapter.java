/*
 * Shows commission entries in a RecyclerView, one row per item with the operator name and the
 * discount. The constructor keeps the caller's list and gets a LayoutInflater from the context.
 * onCreateViewHolder inflates commisionlist_row with that inflater, and onBindViewHolder copies
 * the two values into the holder's text views.
 */
package com.mobile.punjabpay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.punjabpay.R;
import com.mobile.punjabpay.model.CommissionListModel;

import java.util.List;

public class CommissionListAdapter extends RecyclerView.Adapter<CommissionListAdapter.CreditHolder> {
    /**
     * Static, so one inflater is shared by all instances and replaced each time the constructor
     * runs.
     */
    private static LayoutInflater inflater = null;
    String TAG = CommissionListAdapter.class.getSimpleName();
    Context context;
    View view;
    List<CommissionListModel> commisionList;


    public CommissionListAdapter(List<CommissionListModel> commisionList, Context context) {
        this.commisionList = commisionList;
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }


    @Override
    public CreditHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.commisionlist_row, viewGroup, false);
        CreditHolder viewHolder = new CreditHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CreditHolder holder, int i) {
        CommissionListModel mModel = commisionList.get(i);

        // toString is called on each value, so a null operator or discount throws.
        holder.tv_operator.setText(mModel.getOperator().toString());
        holder.tv_discount.setText(mModel.getDiscount().toString());


    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (null != commisionList ? commisionList.size() : 0);
    }

    public class CreditHolder extends RecyclerView.ViewHolder {

        private TextView tv_operator, tv_discount;

        public CreditHolder(View itemView) {
            super(itemView);
            // The operator goes into the tv_servicename view and the discount into tv_commision.
            tv_operator = itemView.findViewById(R.id.tv_servicename);
            tv_discount = itemView.findViewById(R.id.tv_commision);


        }
    }
}
