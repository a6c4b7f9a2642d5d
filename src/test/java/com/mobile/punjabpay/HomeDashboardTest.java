package com.mobile.punjabpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.punjabpay.activitynew.NewHomeActivity;
import com.mobile.punjabpay.activitynew.NewLoginActivity;
import com.mobile.punjabpay.activitynew.SplashScreen;
import com.mobile.punjabpay.activitynew.WebviewActivity;
import com.mobile.punjabpay.prefrence.PrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;

import backend.Backend;

public class HomeDashboardTest extends BackendTest {

    private static void txn(String user, String status, double amount, LocalDateTime time) throws Exception {
        Backend.Txn t = new Backend.Txn();
        t.id = backend().newId("T"); t.user = user; t.number = "9876543210"; t.operator = "AT"; t.service = "1";
        t.status = status; t.amount = amount; t.time = time;
        backend().txns.add(t);
    }

    @Test
    public void dashboardShowsTheUsersBalancesAndTodaysSales() throws Exception {
        LocalDateTime now = LocalDateTime.now();
        txn("9000000005", "Success", 100, now);
        txn("9000000005", "Success", 49.5, now);
        txn("9000000005", "Pending", 30, now);
        txn("9000000005", "Failed", 20, now);
        txn("9000000005", "Refund", 10, now);
        txn("9000000005", "Success", 500, now.minusDays(1));
        txn("9000000015", "Success", 70, now);
        backend().users.get("9000000005").balance = 1234.5;
        loggedIn("9000000005");
        Activity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        waitFor("the balances and sales", () -> text(home, R.id.amount).equals("1234.50")
                && text(home, R.id.refund).startsWith("₹"));
        assertEquals("300.00", text(home, R.id.amountdmr));
        assertEquals("₹ 149.50", text(home, R.id.success));
        assertEquals("₹ 30.00", text(home, R.id.pending));
        assertEquals("₹ 20.00", text(home, R.id.failed));
        assertEquals("₹ 10.00", text(home, R.id.refund));
    }

    @Test
    public void logoutFromTheMenuReturnsToLoginAndSplashOpensLoginAgain() throws Exception {
        loggedIn("9000000005");
        Activity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        RoboMenu menu = new RoboMenu(home);
        home.onCreateOptionsMenu(menu);
        MenuItem logout = null;
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals("Logout")) logout = menu.getItem(i);
        }
        home.onOptionsItemSelected(logout);
        assertEquals(NewLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertEquals("", PrefManager.getPref(home, PrefManager.PREF_LOGIN));
        Robolectric.buildActivity(SplashScreen.class).setup();
        assertEquals(NewLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void pinChangedOnTheServerSendsTheDashboardBackToLogin() throws Exception {
        loggedIn("9000000005");
        backend().users.get("9000000005").pin = "9999";
        Activity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        assertEquals(NewLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("You need to login...!!!", ShadowToast.getTextOfLatestToast());
        assertTrue(home.isFinishing());
        assertEquals("", PrefManager.getPref(home, PrefManager.PREF_LOGIN));
    }

    @Test
    public void webServiceTileOpensItsTitleAndLinkInTheWebview() throws Exception {
        loggedIn("9000000005");
        Activity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        RecyclerView tiles = home.findViewById(R.id.rechargeRecyclerView);
        tiles.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        tiles.layout(0, 0, 1080, 4000);
        tiles.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.line).performClick();
        Intent next = nextStarted();
        assertEquals(WebviewActivity.class.getName(), next.getComponent().getClassName());
        Activity web = Robolectric.buildActivity(WebviewActivity.class, next).setup().get();
        assertEquals("Bill Check", text(web, R.id.title));
        assertEquals("https://payportal.example/mobile/billcheck.php",
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
