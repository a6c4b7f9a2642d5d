package com.mobile.punjabpay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.punjabpay.activitynew.NewHomeActivity;
import com.mobile.punjabpay.prefrence.PrefManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** Helpers of the report tests: transfers made through the stand-in, the screens reached from home. */
public abstract class ReportBaseTest extends BackendTest {

    static final String RAMESH = "9000000005", SIMRAN = "9000000015", DEEPAK = "9000000004";
    static final LocalDateTime MAR10 = LocalDateTime.of(2026, 3, 10, 10, 30), MAR12 = LocalDateTime.of(2026, 3, 12, 18, 5),
            FEB01 = LocalDateTime.of(2026, 2, 1, 9, 0);

    /** A transfer between main wallets through the stand-in's "sendmoney" route, dated; returns the receiver's ledger row. */
    static Backend.Entry transfer(String from, String to, double amount, LocalDateTime time) throws Exception {
        call(time, "sendmoney", from, "TransferTo=" + to + "&Amount=" + amount);
        return backend().ledger.get(backend().ledger.size() - 1);
    }

    static void wrongPin() {
        PrefManager.savePref(RuntimeEnvironment.getApplication(), PrefManager.RECHARGE_REQUEST_PIN, "0000");
    }

    /** Opens the home screen, its report page, and taps the row with this label; returns the screen started. */
    static Activity fromReport(String label) {
        Activity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        home.findViewById(R.id.tab_report).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (View row : recyclerRows(home.findViewById(R.id.rechargeRecyclerView))) {
            if (((TextView) row.findViewById(R.id.name)).getText().toString().equals(label)) row.performClick();
        }
        return start(nextStarted());
    }

    /** Opens the home screen and picks this entry of its menu; returns the screen started. */
    static Activity fromMenu(String title) {
        Activity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        android.view.Menu menu = new org.robolectric.fakes.RoboMenu(home);
        home.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(title)) home.onOptionsItemSelected(menu.getItem(i));
        }
        return start(nextStarted());
    }

    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) {
        try {
            return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the screen's progress dialog is gone: its answer has been shown. */
    static void answered() {
        waitFor("the answer", () -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The rows a RecyclerView shows, after a layout pass. */
    static List<View> recyclerRows(View view) {
        RecyclerView rv = (RecyclerView) view;
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) out.add(rv.getChildAt(i));
        return out;
    }

    /** The rows a ListView's adapter draws. */
    static List<View> listRows(View view) {
        ListView list = (ListView) view;
        List<View> out = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) out.add(list.getAdapter().getView(i, null, list));
        return out;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
