/*
 * Lists received push messages in a RecyclerView, each row showing a title, the message text, the
 * time it was sent and an optional image. onBindViewHolder reads one FcmMessage per position. It
 * turns the message's date field from epoch milliseconds into a Date string, then loads the icon
 * URL with Glide. When the icon holds the "N/A" marker, the image view is hidden instead.
 */
package com.mobile.punjabpay.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mobile.punjabpay.R;
import com.mobile.punjabpay.model.FcmMessage;

import java.util.Date;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.CustomViewHolder>
{
    private String TAG=NotificationAdapter.class.getSimpleName();
    private Context mContext;
    private List<FcmMessage> notificationList;



    private String getdeatilsOrderListUrl,apitype,ViewDeatisForSingleUser,uid,Status,Message;
    private Dialog dialogViewMore;
    Animation animFadein;
    private PopupMenu popup;

    ListView mRecyclerView;
    private String city,mobilenumber,email,address,website,commission_url,clogo,username,remark;



    public NotificationAdapter(Activity context, List<FcmMessage> notificationList) {
        this.mContext=context;
        this.notificationList = notificationList;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_notification,null);
        CustomViewHolder viewHolder=new CustomViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int position) {
        FcmMessage mModel=notificationList.get(position);
        customViewHolder.tv_msg.setText(mModel.getMessage());
        customViewHolder.tv_title.setText(mModel.getTitle());

        Log.e(TAG,"order Id"+mModel.getSender());

        try {

            // The value is parsed as milliseconds since the epoch. If it is missing or not
            // numeric, the exception is swallowed and tv_date keeps whatever text the holder
            // already had.
            Date sentDate = new Date(Long.parseLong(mModel.getDateTime()));
            customViewHolder.tv_date.setText(sentDate.toString());
        }
        catch (Exception e)
        {

        }
        try {
            Log.e(TAG,"model.getIcon()   "+mModel.getIcon());
        }
        catch (Exception e){

        }
        // The comparison ignores case, so "n/a" also hides the image; a null icon throws here.
        if(mModel.getIcon().equalsIgnoreCase("N/A"))
        {

            customViewHolder.iv_notification.setVisibility(View.GONE);
        }
        else
        {
            Log.e(TAG,"ICON...."+mModel.getIcon());
            // Visibility is set in both branches because holders are recycled, so a row hidden for
            // an earlier message must be shown again.
            customViewHolder.iv_notification.setVisibility(View.VISIBLE);

            Glide.with(mContext).load(mModel.getIcon()).into(customViewHolder.iv_notification);

        }


    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (null != notificationList ? notificationList.size() : 0);
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {


        private TextView tv_title, tv_msg,tv_date,tv_viewmore;
        private ImageView iv_notification;


        public CustomViewHolder(View itemView) {
            super(itemView);
            // The title goes into the view with id productImage, the message into t2 and the date
            // into t3.
            this.tv_title = (TextView) itemView.findViewById(R.id.productImage);
            this.tv_msg=(TextView) itemView.findViewById(R.id.t2);
            this.tv_date=(TextView) itemView.findViewById(R.id.t3);
            this.tv_viewmore=(TextView) itemView.findViewById(R.id.tv_viewmore);
            this.iv_notification = (ImageView) itemView.findViewById(R.id.image);

        }
    }

}
