package com.mobile.punjabpay.activitynew;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mobile.punjabpay.R;
import com.mobile.punjabpay.api.CustomHttpClient;
import com.mobile.punjabpay.prefrence.PrefManager;
import com.mobile.punjabpay.util.Apputils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

// BHIM UPI dynamic QR: a upi://pay QR code for an amount, to the wallet's UPI id of the "UpiWithVPA" gateway.
public class GenerateQrCodeActivity extends Activity {

    private String upiId;
    private EditText et_amount;
    private ImageView iv_qr;
    private TextView tv_upiid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generateqr);
        et_amount = findViewById(R.id.et_amount);
        iv_qr = findViewById(R.id.iv_qr);
        tv_upiid = findViewById(R.id.tv_upiid);
        findViewById(R.id.backarrow).setOnClickListener(v -> finish());
        findViewById(R.id.btn_generate).setOnClickListener(v -> generate());
        new Thread(() -> {
            String found = null;
            try {
                JSONArray ja = new JSONArray(CustomHttpClient.executeHttpPost(Apputils.GATEWAYLIST_Url).trim());
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject jo = ja.getJSONObject(i);
                    if (jo.getString("PaymentMode").equalsIgnoreCase("UpiWithVPA") && jo.getString("IsActive").equals("1")) {
                        found = jo.getString("Upi_Id").trim();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            final String id = found;
            runOnUiThread(() -> {
                upiId = id;
                tv_upiid.setText(id == null ? "Sorry!! Error to connect." : "Pay to UPI id: " + id);
            });
        }).start();
    }

    private void generate() {
        String amount = et_amount.getText().toString().trim();
        double value;
        try {
            value = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            value = 0;
        }
        if (value <= 0) {
            Toast.makeText(this, "Enter Valid Amount", Toast.LENGTH_SHORT).show();
            return;
        }
        if (upiId == null) {
            Toast.makeText(this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
            return;
        }
        String tr = PrefManager.getPref(this, PrefManager.PREF_USERNAME)
                + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
        String upi = "upi://pay?pa=" + upiId + "&pn=" + Uri.encode(getString(R.string.app_name)) + "&tr=" + tr
                + "&tn=" + tr + "&am=" + amount + "&cu=INR";
        try {
            BitMatrix m = new QRCodeWriter().encode(upi, BarcodeFormat.QR_CODE, 400, 400);
            int[] pixels = new int[m.getWidth() * m.getHeight()];
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) {
                    pixels[y * m.getWidth() + x] = m.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            iv_qr.setImageBitmap(Bitmap.createBitmap(pixels, m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888));
        } catch (Exception e) {
            Toast.makeText(this, "Error in sending request.", Toast.LENGTH_SHORT).show();
        }
    }
}
