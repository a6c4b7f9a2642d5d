/*
 * Small app-wide helpers: a fixed version string, a logout that blanks the saved login and
 * restarts at the login screen, a device id made at random on first request and reused afterwards,
 * and a modal spinner dialog. Logout writes through PrefManager's keys, so screens that read those
 * keys see the blanked values. The device id lives under its own key in the same default
 * SharedPreferences file that PrefManager uses.
 */
package com.mobile.punjabpay.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.mobile.punjabpay.activitynew.NewLoginActivity;
import com.mobile.punjabpay.prefrence.PrefManager;

import java.util.UUID;

public class AppUtilsCommon {

    /** Same as versionName in the manifest. */
    private static final String APP_VERSION = "1.0";
    /**
     * Lives in the same default preferences file as every PrefManager key, so it must differ from
     * all of them.
     */
    private static final String KEY_DEVICE_ID = "imeipref";

    private AppUtilsCommon() {
    }

    public static String getAppVersion() {
        return APP_VERSION;
    }

    /** Clears the stored login and goes back to the login screen as a new task. */
    public static void logout(Activity activity) {
        // Blanking with "" matches what PrefManager.getPref returns for a key never set, so
        // readers cannot tell a logout from a fresh install. Because PREF_USERNAME and
        // PREF_PASSWORD share their keys with RECHARGE_REQUEST_MOBILENO and RECHARGE_REQUEST_PIN,
        // this also clears what login saved.
        PrefManager.savePref(activity, PrefManager.PREF_USERNAME, "");
        PrefManager.savePref(activity, PrefManager.PREF_PASSWORD, "");
        PrefManager.savePref(activity, PrefManager.PREF_LOGIN, "");
        Intent intent = new Intent(activity, NewLoginActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the task before the login screen starts, so
        // Back cannot return to a logged-in screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // finish() only marks this activity to close and does not end the method, so the start
        // below still goes out from it.
        activity.finish();
        activity.startActivity(intent);
    }

    /** A per-install device id (random, made once and then kept); no telephony is read. */
    @SuppressWarnings("deprecation")
    public static synchronized String getDeviceId(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String id = sp.getString(KEY_DEVICE_ID, "");
        if (id == null || id.isEmpty()) {
            // A random UUID without its four dashes leaves 32 hex characters.
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }

    /** Shows and returns a small non-cancelable progress dialog; the caller dismisses it. */
    public static Dialog showDialogProgressBarNew(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ProgressBar bar = new ProgressBar(context);
        // 16dp turned into pixels. At density 2.625 that is 42.0, so 42 px on every side; the int
        // cast truncates any fraction.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        FrameLayout box = new FrameLayout(context);
        box.setPadding(pad, pad, pad, pad);
        box.addView(bar);
        dialog.setContentView(box);
        Window w = dialog.getWindow();
        if (w != null) {
            // Transparent window background, so only the padded spinner shows over the screen.
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Neither Back nor a touch outside closes it, so it stays until the caller dismisses it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }
}
