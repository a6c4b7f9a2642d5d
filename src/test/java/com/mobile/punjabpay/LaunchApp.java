/*
 * Runs the app's start-up path under Robolectric for someone to look at, not to assert. main runs
 * the launch test through JUnitCore. launch walks splash and login and, when a login property is
 * given, the home dashboard and its reports tab. Each screen is built from the intent the previous
 * one started, and screenshot draws each into a PNG after idling the main looper.
 */
package com.mobile.punjabpay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.mobile.punjabpay.activitynew.NewHomeActivity;
import com.mobile.punjabpay.activitynew.NewLoginActivity;
import com.mobile.punjabpay.activitynew.SplashScreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import backend.Backend;

/**
 * Starts the app for a person: the backend stand-in, then SplashScreen under Robolectric, and writes
 * a screenshot of each screen it reaches to target/screenshots/ (or -Dscreenshot.dir). With
 * -Dlogin=MOBILE:PIN it logs in with that seeded user and shows the home screen and its reports page.
 * Run: mvn -q test-compile exec:java [-Dlogin=9000000005:5555]  (or mvn test -Dtest=LaunchApp)
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class LaunchApp extends BackendTest {

    public static void main(String[] args) {
        org.junit.runner.Result result = org.junit.runner.JUnitCore.runClasses(LaunchApp.class);
        // Prints each failure's stack trace, then exits with 0 on success and 1 otherwise so a
        // script can test the exit code.
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.out.println(result.wasSuccessful() ? "LaunchApp OK" : "LaunchApp FAILED");
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        System.out.println("backend stand-in at " + backend().baseUrl());
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        screenshot(splash, "1-splash.png");
        Intent next = nextStarted();
        Activity login = Robolectric.buildActivity(NewLoginActivity.class, next).setup().get();
        screenshot(login, "2-login.png");
        // Without a ":" in the property, the run stops after the login screenshot.
        String credentials = System.getProperty("login", "");
        if (credentials.contains(":")) {
            // The part before the colon is the mobile number and the part after it is the pin.
            type(login, R.id.ed_mobile, credentials.split(":")[0]);
            type(login, R.id.ed_pass, credentials.split(":")[1]);
            login.findViewById(R.id.bt_login).performClick();
            Activity home = Robolectric.buildActivity(NewHomeActivity.class, nextStarted()).setup().get();
            Backend.User user = backend().users.get(credentials.split(":")[0]);
            // The dashboard fills its figures in the background. Waiting until the wallet, DMR
            // balance, sales line and news text all show backend values keeps the screenshot from
            // catching the text shown before the answers.
            waitFor("the dashboard", () -> text(home, R.id.amount).equals(Backend.money(user.balance))
                    && text(home, R.id.amountdmr).equals(Backend.money(user.dmr))
                    && text(home, R.id.success).startsWith("₹") && !text(home, R.id.News).equals("Welcome"));
            screenshot(home, "3-home.png");
            home.findViewById(R.id.tab_report).performClick();
            // The wait ends once a view with the rechargeRecyclerView id exists in the activity.
            waitFor("the reports page", () -> home.findViewById(R.id.rechargeRecyclerView) != null);
            screenshot(home, "4-reports.png");
        }
    }

    static void screenshot(Activity activity, String name) throws Exception {
        // Runs pending main-thread work first, so the drawn frame includes view updates already
        // posted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which follows the @Config qualifiers:
        // 411 by 891 dp at xxhdpi's 3 px per dp gives 1233 by 2673 px.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
        // mkdirs returns false when the directory already exists, so its result is not checked;
        // the stream below throws if the directory is still missing.
        dir.mkdirs();
        File file = new File(dir, name);
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot -> " + file.getAbsolutePath());
    }
}
