/*
 * Checks where the app starts and how login behaves. The splash screen routes to login or home by
 * login state. The tests also cover the login form's local checks, a refused login, and a
 * successful login with the seeded retailer. Started screens are read from nextStarted rather than
 * run.
 */
package com.mobile.punjabpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.mobile.punjabpay.activitynew.NewHomeActivity;
import com.mobile.punjabpay.activitynew.NewLoginActivity;
import com.mobile.punjabpay.activitynew.SplashScreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class StartAndLoginTest extends BackendTest {

    private static String componentOf(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void splashOpensLoginWhenNobodyIsLoggedIn() {
        Robolectric.buildActivity(SplashScreen.class).setup();
        // With no saved login, the splash starts the login screen.
        assertEquals(NewLoginActivity.class.getName(), componentOf(nextStarted()));
    }

    @Test
    public void splashOpensHomeWhenLoggedIn() throws Exception {
        loggedIn("9000000005");
        Robolectric.buildActivity(SplashScreen.class).setup();
        assertEquals(NewHomeActivity.class.getName(), componentOf(nextStarted()));
    }

    @Test
    public void loginFormChecksMobileAndPassword() {
        Activity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        type(login, R.id.ed_mobile, "98765");
        type(login, R.id.ed_pass, "5555");
        login.findViewById(R.id.bt_login).performClick();
        // A short number is refused with a toast.
        assertEquals("Invalid Mobile Number.", ShadowToast.getTextOfLatestToast());
        type(login, R.id.ed_mobile, "9000000005");
        type(login, R.id.ed_pass, "");
        login.findViewById(R.id.bt_login).performClick();
        // An empty password is refused, and the screen stays open after both checks.
        assertEquals("Invalid Password.", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void wrongPinStaysOnLogin() {
        Activity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        type(login, R.id.ed_mobile, "9000000005");
        type(login, R.id.ed_pass, "0000");
        login.findViewById(R.id.bt_login).performClick();
        // The refusal arrives asynchronously, so the test waits for a toast.
        waitFor("the login answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Sorry!! Incorrect Mobile Number or Password.", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void loginWithSeededRetailerOpensHome() {
        Activity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        type(login, R.id.ed_mobile, "9000000005");
        type(login, R.id.ed_pass, "5555");
        login.findViewById(R.id.bt_login).performClick();
        // The seeded password logs in, starts home and finishes the login screen.
        assertEquals(NewHomeActivity.class.getName(), componentOf(nextStarted()));
        assertTrue(login.isFinishing());
    }
}
