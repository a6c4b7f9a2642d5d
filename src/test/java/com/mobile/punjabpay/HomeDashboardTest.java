/*
 * Robolectric tests of the home dashboard against the backend that BackendTest supplies. Each test
 * seeds or changes backend data, marks a user as logged in, builds NewHomeActivity, and checks
 * what it shows or which screen it starts next. The dashboard's loads run on AsyncTask's shared
 * pool, so allAnswered drains that pool and then runs the main looper before a test reads the
 * views. bannerTimers counts java.util.Timer threads by their default "Timer-" name, which lets a
 * test see whether the dashboard's banner timer is still alive after the screen is destroyed.
 */
package com.mobile.punjabpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.punjabpay.activitynew.NewHomeActivity;
import com.mobile.punjabpay.activitynew.NewLoginActivity;
import com.mobile.punjabpay.activitynew.SplashScreen;
import com.mobile.punjabpay.activitynew.WebviewActivity;
import com.mobile.punjabpay.prefrence.PrefManager;
import com.mobile.punjabpay.util.Apputils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;
import java.util.concurrent.ThreadPoolExecutor;

import backend.Backend;

public class HomeDashboardTest extends BackendTest {

    /** Waits until the screens' background work is done, then shows its answers. */
    private static void allAnswered() {
        // AsyncTask.THREAD_POOL_EXECUTOR is declared as a plain Executor; the cast gives access to
        // its active count and its queue.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Both must be checked: a task still in the queue has no active thread yet, so an idle
        // pool alone would not mean every load has finished.
        waitFor("the answers", () -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        // Results reach the main thread as posted messages, so idling the main looper only after
        // the pool drains runs all of them before the caller reads the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static long bannerTimers() {
        // Counts the process's live threads; comparing the count before and after a screen's life
        // shows whether the screen left a timer running.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void dashboardShowsTheUsersBalancesAndTodaysSales() throws Exception {
        // Today's rows share one timestamp, and the row dated a day earlier must stay out of
        // today's totals.
        LocalDateTime now = LocalDateTime.now();
        recharge("9000000005", "9876543210", "AT", 100, now);
        recharge("9000000005", "9876543210", "RJ", 49.5, now);
        recharge("9000000005", "9876543210", "AT", 5000, now); // above the balance: fails
        recharge("9000000005", "9876543210", "AT", 500, now.minusDays(1));
        recharge("9000000015", "9876543210", "AT", 70, now);
        // Read from the backend after the recharges, so the expected wallet text is whatever the
        // backend computed.
        String balance = Backend.money(backend().users.get("9000000005").balance);
        loggedIn("9000000005");
        Activity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        // Waits for the wallet amount and also the sales lines, tested by the refund line's rupee
        // sign, before any assertion reads them.
        waitFor("the balances and sales", () -> text(home, R.id.amount).equals(balance)
                && text(home, R.id.refund).startsWith("₹"));
        assertEquals("886.99", balance); // 1520.50 - 100 - 49.50 - 500 + commissions 2.50, 0.99 and 12.50
        assertEquals("300.00", text(home, R.id.amountdmr));
        // Today's successes are 100 + 49.50 = 149.50. Yesterday's 500 and the other user's 70 stay
        // out, and the refused 5000 counts only under failed.
        assertEquals("₹ 149.50", text(home, R.id.success));
        assertEquals("₹ 0.00", text(home, R.id.pending));
        assertEquals("₹ 5000.00", text(home, R.id.failed));
        assertEquals("₹ 0.00", text(home, R.id.refund));
    }

    @Test
    public void logoutFromTheMenuReturnsToLoginAndSplashOpensLoginAgain() throws Exception {
        loggedIn("9000000005");
        Activity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        // The menu is built by calling onCreateOptionsMenu on a RoboMenu, so the Logout item can
        // be found and passed to onOptionsItemSelected as a tap would.
        RoboMenu menu = new RoboMenu(home);
        home.onCreateOptionsMenu(menu);
        MenuItem logout = null;
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals("Logout")) logout = menu.getItem(i);
        }
        home.onOptionsItemSelected(logout);
        assertEquals(NewLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(home.isFinishing());
        // Logout empties the stored login, which is why the SplashScreen built next goes to login
        // and not home.
        assertEquals("", PrefManager.getPref(home, PrefManager.PREF_LOGIN));
        Robolectric.buildActivity(SplashScreen.class).setup();
        assertEquals(NewLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void pinChangedOnTheServerSendsTheDashboardBackToLogin() throws Exception {
        loggedIn("9000000005");
        // Changing the pin on the backend makes the dashboard's stored credentials stale before
        // the screen starts.
        backend().users.get("9000000005").pin = "9999";
        Activity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        // The credential check ends during setup, so the login screen has already been started
        // when setup returns.
        assertEquals(NewLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("You need to login...!!!", ShadowToast.getTextOfLatestToast());
        assertTrue(home.isFinishing());
        assertEquals("", PrefManager.getPref(home, PrefManager.PREF_LOGIN));
        allAnswered(); // the balance, refused too, leaves the shown one
        assertEquals("0.00", text(home, R.id.amount));
    }

    @Test
    public void leavingTheDashboardStopsItsBannersAndIgnoresLateAnswers() throws Exception {
        loggedIn("9000000005");
        long timers = bannerTimers();
        // Cleared so the size check counts only the banners this dashboard loads.
        Apputils.sliderlist.clear();
        // The whole life cycle runs before any background answer arrives. The answers still fill
        // the list, but the destroyed screen must not start a banner timer.
        Robolectric.buildActivity(NewHomeActivity.class).setup().pause().stop().destroy();
        allAnswered();
        assertEquals(3, Apputils.sliderlist.size());
        assertEquals(timers, bannerTimers());

        ActivityController<NewHomeActivity> home = Robolectric.buildActivity(NewHomeActivity.class).setup();
        // A live dashboard runs exactly one banner timer thread.
        assertEquals(timers + 1, bannerTimers());
        home.pause().stop().destroy();
        // The timer thread ends some time after destroy, so the test waits for the count instead
        // of asserting it at once.
        waitFor("the banner timer to stop", () -> bannerTimers() == timers);
    }

    @Test
    public void webServiceTileOpensItsTitleAndLinkInTheWebview() throws Exception {
        loggedIn("9000000005");
        Activity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        RecyclerView tiles = home.findViewById(R.id.rechargeRecyclerView);
        // An exact measure and layout make the RecyclerView bind its tiles, so
        // findViewHolderForAdapterPosition can find the fourth tile, at position 3.
        tiles.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        tiles.layout(0, 0, 1080, 4000);
        tiles.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.line).performClick();
        Intent next = nextStarted();
        assertEquals(WebviewActivity.class.getName(), next.getComponent().getClassName());
        // The WebviewActivity is built from the very intent the tile started, so the title and URL
        // checked here come from that intent's extras.
        Activity web = Robolectric.buildActivity(WebviewActivity.class, next).setup().get();
        assertEquals("Bill Check", text(web, R.id.title));
        assertEquals("https://payportal.example/mobile/billcheck.php",
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
