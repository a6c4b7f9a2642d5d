package com.mobile.punjabpay;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.mobile.punjabpay.prefrence.PrefManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import java.time.LocalDateTime;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** Base of the app's tests: the backend stand-in runs in-process, fresh from its seed for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {

    private static Backend backend;
    private static int port;
    private static boolean offline;

    /** Starts the stand-in once and points util.Apputils at it (before Apputils is first read). */
    public static synchronized Backend backend() throws Exception {
        if (backend == null) {
            backend = new Backend().start(0);
            port = backend.port();
            System.setProperty("punjabpay.baseUrl", backend.baseUrl());
        }
        return backend;
    }

    @Before
    public void freshBackend() throws Exception {
        backend().reset();
        if (offline) {
            backend.start(port);
            offline = false;
        }
    }

    /** No call put a password in its URL, where server, proxy and cache logs keep it. */
    @After
    public void noPasswordInAnyUrl() throws Exception {
        for (String line : backend().requestLines.toArray(new String[0])) {
            if (line.matches(".*[?&](password|pass|Password)=.*")) fail("password in the URL: " + line);
        }
    }

    /** Stops the stand-in until the next test, as when the network or the server is down. */
    protected static void offline() throws Exception {
        backend().stop();
        offline = true;
    }

    /** Saves what a successful login saves, as NewLoginActivity does. */
    protected static void loggedIn(String mobile) throws Exception {
        Backend.User u = backend().users.get(mobile);
        android.content.Context c = RuntimeEnvironment.getApplication();
        PrefManager.savePref(c, PrefManager.PREF_USERTYPE,
                new String[]{"Admin", "Master Distributor", "Distributor", "Retailer"}[u.type - 2]);
        PrefManager.savePref(c, PrefManager.PREF_UN_TYPE, String.valueOf(u.type));
        PrefManager.savePref(c, PrefManager.RECHARGE_REQUEST_MOBILENO, u.mobile);
        PrefManager.savePref(c, PrefManager.RECHARGE_REQUEST_PIN, u.pin);
        PrefManager.savePref(c, PrefManager.PREF_LOGIN, "true");
    }

    /** Calls a route of the stand-in as the user and dates what the call recorded (recharges, ledger rows, requests). */
    protected static String call(LocalDateTime time, String route, String user, String query) throws Exception {
        Backend b = backend();
        int txns = b.txns.size(), ledger = b.ledger.size(), requests = b.requests.size();
        String answer = b.answer(route, "username=" + user + "&password=" + b.users.get(user).pin + "&" + query);
        b.txns.subList(txns, b.txns.size()).forEach(t -> t.time = time);
        b.ledger.subList(ledger, b.ledger.size()).forEach(e -> e.time = time);
        b.requests.subList(requests, b.requests.size()).forEach(q -> q.time = time);
        return answer;
    }

    /** A recharge through the stand-in's "recharge" route, dated; an amount above the balance makes it fail there. */
    protected static Backend.Txn recharge(String user, String number, String op, double amount, LocalDateTime time) throws Exception {
        call(time, "recharge", user, "mobile=" + number + "&operatorecode=" + op + "&amount=" + amount);
        return backend().txns.get(backend().txns.size() - 1);
    }

    /** Runs the main looper until the condition holds: background work posts its results there. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) fail("timed out waiting for " + what);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the next screen of the app that any screen starts (system screens passed over), and returns its intent. */
    protected static Intent nextStarted() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent[] next = new Intent[1];
        waitFor("an activity to start", () -> (next[0] = app.getNextStartedActivity()) != null && next[0].getComponent() != null);
        return next[0];
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }
}
