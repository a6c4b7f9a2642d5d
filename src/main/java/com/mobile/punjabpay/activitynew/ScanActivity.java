package com.mobile.punjabpay.activitynew;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.InputStream;

// Reads the payee from a QR code in a picture the user picks: a mobile number, or a upi://pay link whose
// "pa" is <mobile>@<bank> (its "am", if any, is the amount). Fills the calling Pay/Send Money form, then closes.
public class ScanActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
                bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
                String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                        new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText().trim();
                String amount = "";
                if (text.startsWith("upi:")) {
                    Uri uri = Uri.parse(text);
                    amount = uri.getQueryParameter("am") == null ? "" : uri.getQueryParameter("am");
                    text = uri.getQueryParameter("pa") == null ? "" : uri.getQueryParameter("pa").split("@")[0];
                }
                String mobile = text.replaceAll("[^0-9]", "");
                if (mobile.length() < 10) {
                    Toast.makeText(this, "Invalid QR Code", Toast.LENGTH_SHORT).show();
                } else {
                    mobile = mobile.substring(mobile.length() - 10);
                    put(PayActivity.input_prepaidnumber, PayActivity.input_amount, mobile, amount);
                    put(SendMoneyActivity.input_prepaidnumber, SendMoneyActivity.input_amount, mobile, amount);
                }
            } catch (Exception e) {
                Toast.makeText(this, "No QR code found in the picture.", Toast.LENGTH_SHORT).show();
            }
        }
        finish();
    }

    private static void put(EditText number, EditText amount, String mobile, String am) {
        if (number != null) number.setText(mobile);
        if (amount != null && !am.isEmpty() && !am.matches("0*\\.?0*")) amount.setText(am);
    }
}
