/*
 * Robolectric tests of sign-up and forgot-PIN against the in-process backend, reseeded before each
 * test. Screens are reached by clicking the login screen's links, then fields are typed and the
 * toast and the backend's records are both checked. open() asserts the intent's target class
 * before building the activity from it. The last case stops the backend to check the
 * connection-error path.
 */
package com.mobile.punjabpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.mobile.punjabpay.activitynew.ForgotActivity;
import com.mobile.punjabpay.activitynew.NewHomeActivity;
import com.mobile.punjabpay.activitynew.NewLoginActivity;
import com.mobile.punjabpay.activitynew.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The jobs reached from the login screen: sign up and forgot password. */
public class AccountStartTest extends BackendTest {

    /**
     * Checking the target first makes a wrong navigation fail as a class-name mismatch rather than
     * later inside the wrong screen.
     */
    private static Activity open(Class<? extends Activity> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Builds a fresh login screen, clicks one of its links and opens the screen that link starts.
     */
    private static Activity fromLogin(int link, Class<? extends Activity> type) {
        Activity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        login.findViewById(link).performClick();
        return open(type, nextStarted());
    }

    private static String toastAfter(Activity a, int button) {
        ShadowToast.reset();
        a.findViewById(button).performClick();
        waitFor("a message", () -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void signUpCreatesAUserWhoLogsInWithTheGivenPin() throws Exception {
        Activity register = fromLogin(R.id.tv_signup, RegisterActivity.class);
        // The "&" and "+" in name and email check that both reach the backend unchanged.
        type(register, R.id.regedtusername, "Karan&Co");
        type(register, R.id.regedtmobile, "9111111111");
        type(register, R.id.regedtemail, "karan+shop@mail.test");
        String message = toastAfter(register, R.id.btnRegisternew);
        Backend.User karan = backend().users.get("9111111111");
        // The backend chooses the PIN, so the expected message is built from the stored user.
        assertEquals("Registration successful. Your login PIN is " + karan.pin, message);
        assertEquals("Karan&Co karan+shop@mail.test", karan.name + " " + karan.email);
        // Type 5 maps to index 5 - 2 = 3 in BackendTest.loggedIn's table, which is Retailer.
        assertEquals(5, karan.type);
        Activity login = open(NewLoginActivity.class, nextStarted());
        assertTrue(register.isFinishing());
        type(login, R.id.ed_mobile, "9111111111");
        type(login, R.id.ed_pass, karan.pin);
        login.findViewById(R.id.bt_login).performClick();
        assertEquals(NewHomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void signUpChecksItsFieldsAndRefusesAKnownMobile() throws Exception {
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Fixing one bad field at a time shows the checks run in order: name, mobile, email, and
        // only then the backend's known-mobile check.
        type(register, R.id.regedtusername, "Ka ran");
        assertEquals("Invalid User Name", toastAfter(register, R.id.btnRegisternew));
        type(register, R.id.regedtusername, "Karan");
        type(register, R.id.regedtmobile, "91111");
        assertEquals("Invalid Mobile Number.", toastAfter(register, R.id.btnRegisternew));
        type(register, R.id.regedtmobile, "9000000005");
        type(register, R.id.regedtemail, "karan");
        assertEquals("Invalid Email ID.", toastAfter(register, R.id.btnRegisternew));
        type(register, R.id.regedtemail, "karan@mail.test");
        // The user count and the seeded name show that the refused sign-up neither added a user
        // nor overwrote one.
        int users = backend().users.size();
        assertEquals("Mobile number already registered", toastAfter(register, R.id.btnRegisternew));
        assertEquals(users, backend().users.size());
        assertEquals("RameshRetailer", backend().users.get("9000000005").name);
        assertFalse(register.isFinishing());
    }

    @Test
    public void forgotPasswordSendsThePinToAKnownMobileOnly() throws Exception {
        Activity forgot = fromLogin(R.id.tv_forgotpass, ForgotActivity.class);
        assertEquals("valid Number.", toastAfter(forgot, R.id.recharge));
        type(forgot, R.id.input_nm, "9000000005");
        assertEquals("Your PIN has been sent to your registered mobile number.", toastAfter(forgot, R.id.recharge));
        // The PIN message is the backend's latest request entry, naming the mobile and carrying
        // the PIN text.
        Backend.Request sms = backend().requests.get(backend().requests.size() - 1);
        assertEquals("9000000005", sms.user);
        assertEquals("Your PIN is 5555", sms.remark);
        open(NewLoginActivity.class, nextStarted());

        forgot = Robolectric.buildActivity(ForgotActivity.class).setup().get();
        type(forgot, R.id.input_nm, "9123456789");
        // An unknown number adds no request entry.
        int sent = backend().requests.size();
        assertEquals("Mobile number is not registered.", toastAfter(forgot, R.id.recharge));
        assertEquals(sent, backend().requests.size());

        forgot = Robolectric.buildActivity(ForgotActivity.class).setup().get();
        type(forgot, R.id.input_nm, "9000000005");
        // Stops the backend after the screen is built; freshBackend restarts it on the same port
        // before the next test.
        offline();
        assertEquals("Sorry!! Error to connect.", toastAfter(forgot, R.id.recharge));
        // A connection error leaves the screen open for a retry.
        assertFalse(forgot.isFinishing());
    }
}
