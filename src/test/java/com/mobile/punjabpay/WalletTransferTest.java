/*
 * Robolectric tests of moving money out of a retailer's wallet: a balance request to the parent, a
 * direct send, and a payment by scanned QR. RAMESH starts at 1520.50 and SIMRAN at 800. The scan
 * helper drives ScanActivity through its content-picker round trip, using a PNG registered by
 * qrPicture. The calling screen is then checked for the decoded values, and the backend's
 * requests, ledger and balances are checked after each transfer. The last test exercises only the
 * bank drop-down adapter's filter, with no backend involved.
 */
package com.mobile.punjabpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;

import com.mobile.punjabpay.activitynew.BalanceRequestActivity;
import com.mobile.punjabpay.activitynew.NewHomeActivity;
import com.mobile.punjabpay.activitynew.PayActivity;
import com.mobile.punjabpay.activitynew.ScanActivity;
import com.mobile.punjabpay.activitynew.SendMoneyActivity;
import com.mobile.punjabpay.adapter.AutoCompleteProfessionalAdapter;
import com.mobile.punjabpay.model.BankModel;
import com.mobile.punjabpay.prefrence.PrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import backend.Backend;

/** Jobs 5-7: balance request to the parent, send money, pay by QR (with ScanActivity). */
public class WalletTransferTest extends WalletBaseTest {

    /**
     * Seed users: RAMESH sends with 1520.50 and SIMRAN receives, starting from 800 (100 received
     * gives 900, 50 gives 850).
     */
    private static final String RAMESH = "9000000005", SIMRAN = "9000000015";

    /** Taps the screen's scan icon and picks a picture of a QR code holding text. */
    private static void scan(Activity screen, String text) throws Exception {
        // ScanActivity must ask for content with GET_CONTENT for a result. It is answered with the
        // registered QR picture and must finish on its own; the caller then checks its own fields.
        screen.findViewById(R.id.scan).performClick();
        Intent started = nextStarted();
        assertEquals(ScanActivity.class.getName(), started.getComponent().getClassName());
        Activity scan = Robolectric.buildActivity(ScanActivity.class, started).setup().get();
        ShadowActivity.IntentForResult pick = shadowOf(scan).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(scan).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(qrPicture(text)));
        assertTrue(scan.isFinishing());
    }

    @Test
    public void balanceRequestGoesToTheParent() throws Exception {
        loggedIn(RAMESH);
        // true opens the reports page first, where this menu entry lives.
        Intent intent = fromHome(true, "Balance Request");
        assertEquals(BalanceRequestActivity.class.getName(), intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(BalanceRequestActivity.class, intent).setup().get();
        Runnable request = () -> a.findViewById(R.id.btn_request).performClick();
        // Checks run in order: service type, payment mode, amount. Spinner position 1 is stored as
        // type "Recharge" and position 2 as mode "IMPS", as the joined request string below shows.
        assertEquals("Select Service Type.", toastAfter(request));
        ((Spinner) a.findViewById(R.id.spinner_servicetype)).setSelection(1);
        assertEquals("Select Payment Mode.", toastAfter(request));
        ((Spinner) a.findViewById(R.id.spinner_payment_mode)).setSelection(2);
        assertEquals("Invalid Amount.", toastAfter(request));
        type(a, R.id.et_amount, "500");
        type(a, R.id.et_txid, "UTR778899");
        type(a, R.id.et_acc_no, "1234567890");
        type(a, R.id.et_date, "2026/12/18");
        request.run();
        // Submitting first shows a Confirm Details dialog; only its OK sends the request and
        // brings up the Info dialog.
        assertEquals("Confirm Details", dialogText(R.id.textViewtitle1));
        String info = infoAfter(() -> ShadowDialog.getLatestDialog().findViewById(R.id.BTN_OK1).performClick());
        // The request goes to the seeded parent distributor, and its id is "R" followed by digits.
        assertTrue(info, info.matches("Balance request R\\d+ of Rs 500.00 sent to DeepakDistributor \\(9000000004\\), status PENDING."));
        Backend.Request q = backend().requests.get(0);
        assertEquals("balance " + RAMESH + " 9000000004 Recharge IMPS UTR778899 500.0 PENDING",
                String.join(" ", q.kind, q.user, q.target, q.type, q.mode, q.txid, "" + q.amount, q.status));
        assertEquals(1520.50, user(RAMESH).balance, 0.001);
    }

    @Test
    public void sendMoneyToScannedMobileMovesBalance() throws Exception {
        loggedIn(RAMESH);
        Activity a = Robolectric.buildActivity(SendMoneyActivity.class).setup().get();
        Runnable send = () -> a.findViewById(R.id.btn_request).performClick();
        // A five-digit number is refused before any amount check.
        type(a, R.id.input_prepaidnumber, "90000");
        assertEquals("Enter valid Number", toastAfter(send));
        // The scanned QR holds only the mobile, which fills the number field.
        scan(a, SIMRAN);
        assertEquals(SIMRAN, text(a, R.id.input_prepaidnumber));
        assertEquals("Enter valid Amount", toastAfter(send));
        type(a, R.id.et_amount, "5000");
        // 5000 exceeds the 1520.50 balance.
        assertEquals("Insufficient balance.", toastAfter(send));
        type(a, R.id.et_amount, "100");
        String message = toastAfter(send);
        assertTrue(message, message.startsWith("Rs 100.00 transferred to SimranRetailer (9000000015) from your Recharge wallet."));
        // After a successful send, both fields are cleared.
        assertEquals("", text(a, R.id.input_prepaidnumber) + text(a, R.id.et_amount));
        assertEquals(1420.50, user(RAMESH).balance, 0.001);
        assertEquals(900.00, user(SIMRAN).balance, 0.001);
        // The debit is recorded before the credit: entry 0 is RAMESH's debit and entry 1 is
        // SIMRAN's credit.
        Backend.Entry out = backend().ledger.get(0), in = backend().ledger.get(1);
        assertEquals(RAMESH + " false " + SIMRAN + " true", out.user + " " + out.credit + " " + in.user + " " + in.credit);
    }

    @Test
    public void payByQrPaysThePayeeAndGoesHome() throws Exception {
        loggedIn(RAMESH);
        Activity a = Robolectric.buildActivity(PayActivity.class).setup().get();
        // The payee's mobile is taken from the part of pa before @, and am fills the amount field.
        scan(a, "upi://pay?pa=" + SIMRAN + "@punjabpay&pn=Simran&am=50");
        assertEquals(SIMRAN + " 50", text(a, R.id.input_prepaidnumber) + " " + text(a, R.id.input_amount));
        // A wrong saved pin makes the payment fail with "Invalid Login"; logging in again restores
        // a working pin for the retry.
        PrefManager.savePref(RuntimeEnvironment.getApplication(), PrefManager.RECHARGE_REQUEST_PIN, "0000");
        assertEquals("Invalid Login", toastAfter(() -> a.findViewById(R.id.btn_request).performClick()));
        loggedIn(RAMESH);
        String message = toastAfter(() -> a.findViewById(R.id.btn_request).performClick());
        assertTrue(message, message.startsWith("Rs 50.00 transferred to SimranRetailer (9000000015)"));
        assertEquals(NewHomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(a.isFinishing());
        // 1520.50 - 50 = 1470.50, and the payee goes from 800 to 850.
        assertEquals(1470.50, user(RAMESH).balance, 0.001);
        assertEquals(850.00, user(SIMRAN).balance, 0.001);
    }

    /** The bank drop-down: a suggestion picked after typing is the one shown, not the entry at its place in the whole list. */
    @Test
    public void bankPickedFromTheNarrowedDropDownIsTheOneShown() {
        ArrayList<BankModel> banks = new ArrayList<>();
        for (String[] nameAndIfsc : new String[][]{{"Axis Bank", "UTIB0000001"}, {"Punjab National Bank", "PUNB0000100"}}) {
            BankModel bank = new BankModel();
            bank.setBank_name(nameAndIfsc[0]);
            bank.setBranch_ifsc(nameAndIfsc[1]);
            banks.add(bank);
        }
        AutoCompleteProfessionalAdapter adapter = new AutoCompleteProfessionalAdapter(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1, banks);
        boolean[] filtered = {false};
        // Filtering completes asynchronously, so the listener sets a flag that the test waits on
        // before reading the narrowed list. getItem(0) must then return the filtered bank, not
        // Axis Bank, which is first in the full list.
        adapter.getFilter().filter("punjab", count -> filtered[0] = true);
        waitFor("the filter", () -> filtered[0]);
        assertEquals(1, adapter.getCount());
        assertEquals("Punjab National Bank", adapter.getItem(0).getBank_name());
    }
}
