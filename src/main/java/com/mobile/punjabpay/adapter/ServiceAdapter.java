/*
 * Backs a Spinner of services. The closed spinner shows only the service name in black, using the
 * base ArrayAdapter's row. Each drop-down row is inflated from spinnertitle with the name and an
 * image that Picasso loads from a fixed host prefix plus the model's image path. Both kinds of
 * view index the list passed to the constructor.
 */
package com.mobile.punjabpay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.punjabpay.R;
import com.mobile.punjabpay.model.ServiceNameModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ServiceAdapter extends ArrayAdapter<ServiceNameModel> {

    private Context context;
    private List<ServiceNameModel> data;
    LayoutInflater inflater;
    public ServiceAdapter(Context context, int textViewResourceId,List<ServiceNameModel> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        data = objects;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        // Drop-down rows always go through getCustomView, which inflates a new row and ignores
        // convertView, so each row shown costs a fresh inflation and image load.
        return getCustomView(position, convertView, parent);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds only if the layout passed as textViewResourceId is a TextView. The base
        // adapter's text is then replaced with the service name.
        TextView v = (TextView)super.getView(position, convertView, parent);
        v.setTextColor(Color.parseColor("#000000"));
        String tempValues = data.get(position).getService();
        v.setText(tempValues);

        return v;
    }



    // Builds each drop-down row
    public View getCustomView(int position, View convertView, ViewGroup parent) {


        // Inflating the layout for the custom Spinner
        View row = inflater.inflate(R.layout.spinnertitle, parent, false);

        // Getting model for the Spinner.
        String tempValues = data.get(position).getService();
        // The path is appended unchanged to the host prefix to form the image URL.
        String path = data.get(position).getSqaure_Image();

        // Locate the TextView in spinnertitle.xml
        TextView label = (TextView) row.findViewById(R.id.spinnerTargetttl);
        ImageView iv_service = (ImageView)row.findViewById(R.id.iv_service);

        // Set the Text into the TextView
        label.setText(tempValues);

        // Set Icon to the Spinner Item
        Picasso.with(context)
                .load("https://recharge.example"+path)
                .into(iv_service);

        return row;
    }


}
