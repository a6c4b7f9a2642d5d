package com.mobile.punjabpay.prefrence;

import android.content.Context;
import android.preference.PreferenceManager;

/** Small key/value store on the default SharedPreferences. */
public class PrefManager {

    // Login saves the id/pin under RECHARGE_REQUEST_*, most screens read PREF_USERNAME/PREF_PASSWORD:
    // both pairs share one key each on purpose.
    public static final String PREF_USERNAME = "usernamepref";
    public static final String RECHARGE_REQUEST_MOBILENO = "usernamepref";
    public static final String PREF_PASSWORD = "passwordpref";
    public static final String RECHARGE_REQUEST_PIN = "passwordpref";

    public static final String PREF_USERTYPE = "usertypepref";
    public static final String PREF_UN_TYPE = "untypepref";
    public static final String PREF_LOGIN = "loginpref";
    public static final String PREF_REMEBER = "rememberpref";
    public static final String PREF_RUSERNAME = "rusernamepref";
    public static final String PREF_RPASSWORD = "rpasswordpref";
    public static final String PREF_BALANCE = "balancepref";
    public static final String NewMsg_PREFERENCE = "newmsgpref";

    private PrefManager() {
    }

    @SuppressWarnings("deprecation")
    public static void savePref(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    /** Returns "" for a key never set. */
    @SuppressWarnings("deprecation")
    public static String getPref(Context context, String key) {
        String v = PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
        return v == null ? "" : v;
    }
}
