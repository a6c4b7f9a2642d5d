package com.mobile.punjabpay.activitynew;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mobile.punjabpay.R;
import com.mobile.punjabpay.util.Apputils;

// Direct BHIM UPI: the UPI id and QR image (extras "upiid", "url") to pay to from the user's own BHIM UPI.
public class AddUpiActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addupi);
        findViewById(R.id.backarrow).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_upiid)).setText(getIntent().getStringExtra("upiid"));
        Glide.with(this).load(Apputils.IMAGEDOWNLOAD_Url1 + getIntent().getStringExtra("url")).override(400, 400)
                .into((ImageView) findViewById(R.id.iv_qr));
    }
}
