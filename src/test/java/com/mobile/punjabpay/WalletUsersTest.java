/*
 * Robolectric tests of a distributor's tools, run while logged in as DEEPAK, who starts with 20000
 * in the recharge wallet and 5000 in DMR. The first test opens the retailer list from home,
 * narrows it by search and moves money through the per-row dialog, covering an empty amount, a
 * recharge transfer, a DMR overdraft and an offline backend. The second test creates a retailer,
 * which fails while the saved pin is wrong and succeeds after a fresh login, then logs in as the
 * new user with the pin the backend generated.
 */
package com.mobile.punjabpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.punjabpay.activitynew.AddUserActivity;
import com.mobile.punjabpay.activitynew.NewHomeActivity;
import com.mobile.punjabpay.activitynew.NewLoginActivity;
import com.mobile.punjabpay.activitynew.UserListActivity;
import com.mobile.punjabpay.prefrence.PrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** Jobs 8-9: the downline list with its balance transfer, and adding a user. */
public class WalletUsersTest extends WalletBaseTest {

    /**
     * DEEPAK is the parent of the two listed retailers; SIMRAN starts with 800 and 0 DMR.
     */
    private static final String DEEPAK = "9000000004", SIMRAN = "9000000015";

    @Test
    public void retailerListSearchesAndTransfersBalanceToARetailer() throws Exception {
        loggedIn(DEEPAK);
        Intent intent = fromHome(false, "Retailer List");
        assertEquals(UserListActivity.class.getName(), intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(UserListActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // The seed has two retailers, RameshRetailer first.
        waitFor("the retailers", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("Retailer List", text(a, R.id.tv_title));
        assertEquals("Name : RameshRetailer\nMobile : 9000000005\nBalance : 1520.50\nDMR Balance : 300.00",
                ((TextView) row(list, 0).findViewById(R.id.tv_servicename)).getText().toString());
        // The search narrows the list to SIMRAN, so row 0 now means her in every step below.
        type(a, R.id.et_search, "simr");
        waitFor("the search", () -> list.getAdapter().getItemCount() == 1);

        row(list, 0).findViewById(R.id.btnadd).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Enter Valid Amount", toastAfter(() -> d.findViewById(R.id.BTN_OK1).performClick()));
        ((TextView) d.findViewById(R.id.etamt)).setText("200");
        String message = toastAfter(() -> d.findViewById(R.id.BTN_OK1).performClick());
        assertTrue(message, message.startsWith("Rs 200.00 transferred to SimranRetailer (9000000015) from your Recharge wallet."));
        // 20000 - 200 = 19800, and SIMRAN goes from 800 to 1000; one debit and one credit give the
        // two ledger entries.
        assertEquals(19800.00, user(DEEPAK).balance, 0.001);
        assertEquals(1000.00, user(SIMRAN).balance, 0.001);
        assertEquals(2, backend().ledger.size());

        row(list, 0).findViewById(R.id.btnadd).performClick();
        Dialog dmr = ShadowDialog.getLatestDialog();
        ((RadioButton) dmr.findViewById(R.id.rb_dmr)).setChecked(true);
        ((TextView) dmr.findViewById(R.id.etamt)).setText("6000");
        assertEquals("Insufficient balance.", toastAfter(() -> dmr.findViewById(R.id.BTN_OK1).performClick()));
        assertEquals(5000.00, user(DEEPAK).dmr, 0.001);
        assertEquals(0.00, user(SIMRAN).dmr, 0.001);

        offline();
        row(list, 0).findViewById(R.id.btnadd).performClick();
        Dialog down = ShadowDialog.getLatestDialog();
        ((TextView) down.findViewById(R.id.etamt)).setText("100");
        assertEquals("Sorry!! Error to connect.", toastAfter(() -> down.findViewById(R.id.BTN_OK1).performClick()));
    }

    @Test
    public void distributorAddsRetailerWhoCanLogIn() throws Exception {
        loggedIn(DEEPAK);
        Intent intent = fromHome(true, "Add Retailer");
        assertEquals(AddUserActivity.class.getName(), intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(AddUserActivity.class, intent).setup().get();
        type(a, R.id.et_uname, "Pritam Singh");
        // A five-digit mobile is refused before anything is sent.
        type(a, R.id.customer_number, "98765");
        type(a, R.id.et_email, "pritam@punjabpay.test");
        type(a, R.id.et_city, "Mohali");
        assertEquals("Invalid Mobile Number.", toastAfter(() -> a.findViewById(R.id.btn_createuser).performClick()));
        type(a, R.id.customer_number, "9876543210");

        PrefManager.savePref(RuntimeEnvironment.getApplication(), PrefManager.RECHARGE_REQUEST_PIN, "0000");
        // Create shows a confirmation dialog first; its OK sends the request, and the result comes
        // back in the Info dialog.
        a.findViewById(R.id.btn_createuser).performClick();
        assertEquals("Invalid Login", infoAfter(() -> ShadowDialog.getLatestDialog().findViewById(R.id.BTN_OK1).performClick()));
        // The failed attempt leaves no user behind.
        assertFalse(backend().users.containsKey("9876543210"));

        loggedIn(DEEPAK);
        a.findViewById(R.id.btn_createuser).performClick();
        String info = infoAfter(() -> ShadowDialog.getLatestDialog().findViewById(R.id.BTN_OK1).performClick());
        Backend.User u = user("9876543210");
        // The pin is generated by the backend, so the expected message is built from the stored
        // user.
        assertEquals("Retailer Pritam Singh created successfully. Login: 9876543210, PIN: " + u.pin, info);
        // The new user is type 5 with DEEPAK as parent and the typed city.
        assertEquals(DEEPAK + " 5 Mohali", u.parent + " " + u.type + " " + u.city);

        Activity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        type(login, R.id.ed_mobile, "9876543210");
        type(login, R.id.ed_pass, u.pin);
        login.findViewById(R.id.bt_login).performClick();
        // Reaching home proves that the generated pin works for login.
        assertEquals(NewHomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
