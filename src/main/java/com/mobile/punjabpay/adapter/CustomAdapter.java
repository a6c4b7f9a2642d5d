package com.mobile.punjabpay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.punjabpay.R;

// Spinner adapter showing names in the given row layout (TextView id spinnerTarget), with an optional left icon per name.
public class CustomAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final int layoutRes;
    private final String[] names;
    private final Integer[] images;

    public CustomAdapter(Context context, int layoutRes, String[] names, Integer[] images) {
        this.inflater = LayoutInflater.from(context);
        this.layoutRes = layoutRes;
        this.names = names;
        this.images = images;
    }

    @Override
    public int getCount() {
        return names != null ? names.length : 0;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : inflater.inflate(layoutRes, parent, false);
        TextView label = row instanceof TextView ? (TextView) row : (TextView) row.findViewById(R.id.spinnerTarget);
        label.setText(names[position]);
        int icon = (images != null && position < images.length && images[position] != null) ? images[position] : 0;
        label.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }
}
