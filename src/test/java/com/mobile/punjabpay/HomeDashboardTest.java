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

    @Test
    public void dashboardShowsTheUsersBalancesAndTodaysSales() throws Exception {
        LocalDateTime now = LocalDateTime.now();
        recharge("9000000005", "9876543210", "AT", 100, now);
        recharge("9000000005", "9876543210", "RJ", 49.5, now);
        recharge("9000000005", "9876543210", "AT", 5000, now); // above the balance: fails
        recharge("9000000005", "9876543210", "AT", 500, now.minusDays(1));
        recharge("9000000015", "9876543210", "AT", 70, now);
        String balance = Backend.money(backend().users.get("9000000005").balance);
        loggedIn("9000000005");
        Activity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        waitFor("the balances and sales", () -> text(home, R.id.amount).equals(balance)
                && text(home, R.id.refund).startsWith("₹"));
        assertEquals("886.99", balance); // 1520.50 - 100 - 49.50 - 500 + commissions 2.50, 0.99 and 12.50
        assertEquals("300.00", text(home, R.id.amountdmr));
        assertEquals("₹ 149.50", text(home, R.id.success));
        assertEquals("₹ 0.00", text(home, R.id.pending));
        assertEquals("₹ 5000.00", text(home, R.id.failed));
        assertEquals("₹ 0.00", text(home, R.id.refund));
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
