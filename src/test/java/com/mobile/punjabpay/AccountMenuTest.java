/*
 * Robolectric tests of the home-menu account screens, run against the in-process backend that
 * BackendTest reseeds before each test. Each test logs a seeded user in by writing preferences,
 * builds a screen, types and clicks, and runs the main looper until the background answer posts a
 * toast or fills a view. It then checks the screen and the backend's stored user records. The
 * change-password test follows the started intent into login, and the referral test follows
 * profile into the referral list.
 */
package com.mobile.punjabpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.mobile.punjabpay.activitynew.ChangePasswordActivity;
import com.mobile.punjabpay.activitynew.MyProfile;
import com.mobile.punjabpay.activitynew.MyRefferalListActivity;
import com.mobile.punjabpay.activitynew.NewHomeActivity;
import com.mobile.punjabpay.activitynew.NewLoginActivity;
import com.mobile.punjabpay.activitynew.ReferandEarnActivity;
import com.mobile.punjabpay.prefrence.PrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The jobs of the home menu: change password, my profile with its referrals, refer and earn. */
public class AccountMenuTest extends BackendTest {

    /**
     * Resets the recorded toast first, so an earlier message cannot satisfy the wait, then runs
     * the looper until the click produces a new one.
     */
    private static String toastAfter(Activity a, int button) {
        ShadowToast.reset();
        a.findViewById(button).performClick();
        waitFor("a message", () -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The class name of the next app screen started, waiting for it if it has not started yet.
     */
    private static String next() {
        return nextStarted().getComponent().getClassName();
    }

    @Test
    public void changePasswordChecksThePinsThenLogsOutAndOnlyTheNewPinLogsIn() throws Exception {
        // Seeded user 9000000005 has PIN 5555, so 1234 is the wrong old PIN.
        loggedIn("9000000005");
        Activity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        type(change, R.id.et_oldpin, "1234");
        change.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please Enter Correct Old Pin", ((EditText) change.findViewById(R.id.et_oldpin)).getError().toString());
        type(change, R.id.et_oldpin, "5555");
        change.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please Enter New Pin", ((EditText) change.findViewById(R.id.et_newpin)).getError().toString());
        // The "&" in the new PIN checks that the value reaches the backend intact. The mismatch
        // toast is read without waiting, and the stored PIN stays 5555.
        type(change, R.id.et_newpin, "77&77");
        type(change, R.id.et_newpin1, "77&78");
        change.findViewById(R.id.btn_submit).performClick();
        assertEquals("New Password not matche, Please enter valid new password", ShadowToast.getTextOfLatestToast());
        assertEquals("5555", backend().users.get("9000000005").pin);

        type(change, R.id.et_newpin1, "77&77");
        assertEquals("Password changed successfully", toastAfter(change, R.id.btn_submit));
        assertEquals("77&77", backend().users.get("9000000005").pin);
        // A successful change ends in a logout: the next screen is login and PREF_LOGIN is blank.
        Intent next = nextStarted();
        assertEquals(NewLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", PrefManager.getPref(change, PrefManager.PREF_LOGIN));
        // Login is built from the very intent that was started, as the app would launch it.
        Activity login = Robolectric.buildActivity(NewLoginActivity.class, next).setup().get();
        type(login, R.id.ed_mobile, "9000000005");
        type(login, R.id.ed_pass, "5555");
        // The old PIN no longer works; only the new one reaches the home screen.
        assertEquals("Sorry!! Incorrect Mobile Number or Password.", toastAfter(login, R.id.bt_login));
        type(login, R.id.ed_pass, "77&77");
        login.findViewById(R.id.bt_login).performClick();
        assertEquals(NewHomeActivity.class.getName(), next());
    }

    @Test
    public void profileShowsTheDetailsAndStatesAndSavesChanges() throws Exception {
        Backend.User simran = backend().users.get("9000000015");
        loggedIn("9000000015");
        MyProfile profile = Robolectric.buildActivity(MyProfile.class).setup().get();
        Spinner states = profile.findViewById(R.id.spinner_state);
        // The profile and the state list arrive separately, so the wait needs both a filled mobile
        // field and a populated spinner.
        waitFor("the profile and the states", () -> !text(profile, R.id.et_mobile).isEmpty() && states.getCount() > 0);
        assertEquals("SimranRetailer", text(profile, R.id.et_username));
        assertEquals("9000000015", text(profile, R.id.et_mobile));
        assertEquals("simran@punjabpay.test", text(profile, R.id.et_email));
        // et_refer shows the referrer's mobile, 9000000005.
        assertEquals("9000000005", text(profile, R.id.et_refer));
        assertEquals(6, states.getCount());
        assertEquals("Invalid Company Name.", toastAfter(profile, R.id.btn_submit)); // the seeded user name passes
        // A name with a space fails although the company is still empty, so the user-name check
        // runs before the company check. Aadhar is checked after the company.
        type(profile, R.id.et_username, "simran kaur");
        assertEquals("Invalid User Name. User Name must not contain space and length must be more than 2.",
                toastAfter(profile, R.id.btn_submit));
        type(profile, R.id.et_username, "simran");
        type(profile, R.id.et_companyname, "Simran Telecom");
        assertEquals("Invalid Aadhar Number.", toastAfter(profile, R.id.btn_submit));

        type(profile, R.id.et_email, "simran@shop.test");
        // Index 1 of the seeded state list is Haryana, as the stored state asserts below.
        states.setSelection(1);
        type(profile, R.id.et_AddharNo, "123412341234");
        type(profile, R.id.et_PANNo, "ABCDE1234F");
        type(profile, R.id.et_GSTNo, "03ABCDE1234F1Z5");
        assertEquals("Profile updated successfully", toastAfter(profile, R.id.btn_submit));
        // A successful save opens home and finishes the profile screen.
        assertEquals(NewHomeActivity.class.getName(), next());
        assertTrue(profile.isFinishing());
        assertEquals("simran@shop.test", simran.email);
        assertEquals("Haryana", simran.state);
        // City is still the seeded Patiala, since no city was typed.
        assertEquals("Simran Telecom 123412341234 ABCDE1234F 03ABCDE1234F1Z5 Patiala",
                simran.company + " " + simran.aadhar + " " + simran.pan + " " + simran.gst + " " + simran.city);

        MyProfile again = Robolectric.buildActivity(MyProfile.class).setup().get();
        Spinner saved = again.findViewById(R.id.spinner_state);
        waitFor("the saved profile", () -> !text(again, R.id.et_GSTNo).isEmpty() && saved.getCount() > 0);
        // The reopened screen selects the state from the saved profile.
        assertEquals("Haryana", saved.getSelectedItem());
        simran.pin = "0000"; // changed on the server meanwhile: the update is refused
        assertEquals("Invalid Login", toastAfter(again, R.id.btn_submit));
        // A refused update leaves the screen open.
        assertFalse(again.isFinishing());
    }

    @Test
    public void referAndEarnShowsCopiesAndSharesTheCodeAndTheReferralsListTheJoinedUsers() throws Exception {
        loggedIn("9000000005");
        Activity refer = Robolectric.buildActivity(ReferandEarnActivity.class).setup().get();
        // tvcode shows "-" until the code arrives.
        waitFor("the referral code", () -> !text(refer, R.id.tvcode).equals("-"));
        assertEquals("REF0005", text(refer, R.id.tvcode));
        assertEquals("5555", text(refer, R.id.text_m));
        assertEquals("Copied Code", toastAfter(refer, R.id.tvcopy));
        ClipboardManager clipboard = (ClipboardManager) refer.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("REF0005", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        refer.findViewById(R.id.shareBtn).performClick();
        Intent[] share = new Intent[1];
        // The share intent has no component, so nextStarted would skip it; the started activities
        // are polled here directly.
        waitFor("the share", () -> (share[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_SEND, share[0].getAction());
        // Only the shape of the shared link is checked: a fixed prefix with a lowercase
        // alphanumeric path.
        assertTrue(share[0].getStringExtra(Intent.EXTRA_TEXT).matches("https://link\\.referhost\\.example/[0-9a-z]+"));

        // With this second seeded user marked as referred, REF0005 now has two referrals:
        // 9000000015 and 9000000025.
        backend().users.get("9000000025").referredBy = "REF0005";
        MyProfile profile = Robolectric.buildActivity(MyProfile.class).setup().get();
        profile.findViewById(R.id.tv_refferal).performClick();
        Intent next = nextStarted();
        assertEquals(MyRefferalListActivity.class.getName(), next.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(MyRefferalListActivity.class, next).setup().get();
        ListView rows = list.findViewById(R.id.ListViewlast);
        waitFor("the referrals", () -> rows.getAdapter() != null);
        // Rows come in this order: Simran first, then Gurpreet.
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("SimranRetailer 9000000015", rowText(rows, 0));
        assertEquals("GurpreetRetailer 9000000025", rowText(rows, 1));

        // User 9000000015 has referred nobody, so the list screen answers with a toast instead of
        // rows.
        loggedIn("9000000015");
        ShadowToast.reset();
        Robolectric.buildActivity(MyRefferalListActivity.class).setup();
        waitFor("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No Data Available..!!!", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds row i through the adapter and joins its name and mobile text views with a space.
     */
    private static String rowText(ListView rows, int i) {
        android.view.View row = rows.getAdapter().getView(i, null, rows);
        return ((android.widget.TextView) row.findViewById(R.id.text1)).getText() + " "
                + ((android.widget.TextView) row.findViewById(R.id.text111)).getText();
    }
}
