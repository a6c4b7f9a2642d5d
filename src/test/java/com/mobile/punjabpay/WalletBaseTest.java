package com.mobile.punjabpay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import com.mobile.punjabpay.activitynew.NewHomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;

import backend.Backend;

/** Helpers of the wallet tests. */
public abstract class WalletBaseTest extends BackendTest {

    /** Runs the action and waits for the toast it leads to. */
    protected static String toastAfter(Runnable action) {
        ShadowToast.reset();
        action.run();
        waitFor("a toast", () -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the "Info" dialog (customdialog11) and returns its message. */
    protected static String infoAfter(Runnable action) {
        Dialog before = ShadowDialog.getLatestDialog();
        action.run();
        waitFor("the Info dialog", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog()
                .findViewById(R.id.textViewtitle1) != null && "Info".equals(dialogText(R.id.textViewtitle1)));
        return dialogText(R.id.textViewmsg1);
    }

    protected static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /** Lays out a RecyclerView and returns its i-th row. */
    protected static View row(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getChildAt(i);
    }

    /** Opens the home screen (its reports page if asked) and taps the menu row with that label; returns what it starts. */
    protected static Intent fromHome(boolean reports, String label) {
        Activity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        if (reports) home.findViewById(R.id.tab_report).performClick();
        int id = reports ? R.id.rechargeRecyclerView : R.id.rechargeRecyclerView2;
        waitFor("the home menu", () -> home.findViewById(id) != null && ((RecyclerView) home.findViewById(id)).getAdapter() != null);
        RecyclerView menu = home.findViewById(id);
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            View entry = row(menu, i);
            if (((TextView) entry.findViewById(R.id.name)).getText().toString().equals(label)) {
                entry.findViewById(R.id.line).performClick();
                return nextStarted();
            }
        }
        throw new AssertionError("no home entry " + label);
    }

    protected static Backend.User user(String mobile) throws Exception {
        return backend().users.get(mobile);
    }

    /** A picture (PNG) of a QR code holding text, as a content Uri the app can open. */
    protected static Uri qrPicture(String text) throws Exception {
        Uri uri = Uri.parse("content://test.pictures/qr" + text.hashCode() + ".png");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(uri, new ByteArrayInputStream(Backend.qrPng(text)));
        return uri;
    }

    /** The text of the QR code in a bitmap. */
    protected static String readQr(Bitmap bm) throws Exception {
        int[] pixels = new int[bm.getWidth() * bm.getHeight()];
        bm.getPixels(pixels, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bm.getWidth(), bm.getHeight(), pixels)))).getText();
    }
}
