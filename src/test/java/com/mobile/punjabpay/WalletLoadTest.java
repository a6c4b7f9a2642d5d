/*
 * Robolectric tests of the wallet-loading screens, all run while logged in as the retailer in
 * RAMESH, who starts with a balance of 1520.50. Each test builds a screen, taps its views and then
 * checks two things: what the app shows (toasts, dialogs, started intents) and what the backend
 * recorded (backend().requests, ledger entries, user balances). openLoadMoney must run first in
 * the load-money tests, because it waits until the balance and the three gateway rows have
 * arrived, and the other tests index rows 0 to 2. Native graphics mode gives the QR pictures real
 * pixels, so shownQr can decode them with ZXing through readQr.
 */
package com.mobile.punjabpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.punjabpay.activitynew.AddUpiActivity;
import com.mobile.punjabpay.activitynew.GenerateQrCodeActivity;
import com.mobile.punjabpay.activitynew.LoadBalanceRequestlistActivity;
import com.mobile.punjabpay.activitynew.LoadmoneyActivity1;
import com.mobile.punjabpay.activitynew.NewHomeActivity;
import com.mobile.punjabpay.activitynew.NewLoginActivity;
import com.mobile.punjabpay.activitynew.NewUPIATMActivity;
import com.mobile.punjabpay.activitynew.SlabCommissionActivity;
import com.mobile.punjabpay.prefrence.PrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Jobs 1-4: load money, the load requests list, direct UPI and dynamic QR, UPI ATM. Real pictures: native graphics. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WalletLoadTest extends WalletBaseTest {

    /**
     * Seed mobile of the retailer; every test's money arithmetic starts from its 1520.50 balance.
     */
    private static final String RAMESH = "9000000005";

    /**
     * The built Activity is handed back through screen[0] because the return value is already the
     * gateway list, and callers need both.
     */
    private static RecyclerView openLoadMoney(Activity[] screen) {
        screen[0] = Robolectric.buildActivity(LoadmoneyActivity1.class).setup().get();
        RecyclerView list = screen[0].findViewById(R.id.ListViewloadmny);
        // Balance and gateways load after setup, so without this wait row(list, i) could find no
        // child; a different seed balance or gateway count makes the wait time out.
        waitFor("balance and gateways", () -> text(screen[0], R.id.txtbalancelm).equals("1520.50")
                && list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        return list;
    }

    /** The text of the QR code the screen's iv_qr shows, once its picture has loaded. */
    private static String shownQr(Activity a) throws Exception {
        // The picture is set after the screen starts, so the test waits for a BitmapDrawable
        // before it casts; decoding needs the native graphics mode declared on the class.
        ImageView qr = a.findViewById(R.id.iv_qr);
        waitFor("the QR picture", () -> qr.getDrawable() instanceof BitmapDrawable);
        return readQr(((BitmapDrawable) qr.getDrawable()).getBitmap());
    }

    /**
     * Throws ClassCastException if id is not a TextView in that row.
     */
    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The gateway rows come in a fixed order: row 0 is BHIM UPI with a flat charge, row 1 is
     * DIRECT BHIM UPI with a percentage surcharge, and row 2 is the dynamic QR.
     */
    @Test
    public void loadMoneyShowsBalanceGatewaysHistoryAndSlabs() throws Exception {
        loggedIn(RAMESH);
        Activity[] a = new Activity[1];
        RecyclerView list = openLoadMoney(a);
        assertEquals("BHIM UPI", rowText(row(list, 0), R.id.textgtname));
        assertEquals("Load Wallet Charge : Rs. 5", rowText(row(list, 0), R.id.textgtcomm));
        assertEquals("DIRECT BHIM UPI", rowText(row(list, 1), R.id.textgtname));
        assertEquals("Surcharge : 1 %", rowText(row(list, 1), R.id.textgtcomm));
        assertEquals("BHIM UPI DYNAMIC QR CODE", rowText(row(list, 2), R.id.textgtname));
        a[0].findViewById(R.id.btn_history).performClick();
        assertEquals(LoadBalanceRequestlistActivity.class.getName(), nextStarted().getComponent().getClassName());
        a[0].findViewById(R.id.btn_slabcommision).performClick();
        assertEquals(SlabCommissionActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Changes the third column of the first seeded parameter row in place. Only a screen built
        // afterwards reads it, which is why a second LoadmoneyActivity1 is created to see the slab
        // button hidden.
        backend().rows.get("parameter").get(0)[2] = "False";
        Activity off = Robolectric.buildActivity(LoadmoneyActivity1.class).setup().get();
        waitFor("the slab button to hide", () -> off.findViewById(R.id.btn_slabcommision).getVisibility() == View.GONE);
    }

    @Test
    public void loadRequestIsApprovedByStatusCheckWhenTheBankGotThePayment() throws Exception {
        loggedIn(RAMESH);
        Activity[] a = new Activity[1];
        RecyclerView list = openLoadMoney(a);
        // Tapping the main view of row 0 opens the request dialog, and its submit button is reused
        // for the checks below. Validation runs in order: transaction id first, then amount.
        row(list, 0).findViewById(R.id.main).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        View submit = d.findViewById(R.id.btnlmsubmit);
        assertEquals("Incorrect Transaction ID.", toastAfter(submit::performClick));
        ((TextView) d.findViewById(R.id.edtlmtxnid)).setText("412345678901");
        assertEquals("Invalid Amount.", toastAfter(submit::performClick));
        ((TextView) d.findViewById(R.id.edtlmamnt)).setText("500");
        assertEquals("Load request of Rs 500.00 for transaction id 412345678901 submitted, status PENDING.",
                toastAfter(submit::performClick));
        // A successful submit closes the dialog.
        assertFalse(d.isShowing());
        // a second request, from the screen's own form, with an id the bank never saw
        type(a[0], R.id.edtlmtxnid, "999999999999");
        type(a[0], R.id.edtlmamnt, "100");
        // The second request uses an id the bank has no payment for; it still gets stored as a
        // request.
        toastAfter(() -> a[0].findViewById(R.id.btnlmsubmit).performClick());
        // Tapping the closed dialog's submit again is refused and adds no third request, which the
        // count of 2 in the history list confirms.
        assertEquals("Transaction ID already used or empty.", toastAfter(submit::performClick));
        Backend.Request first = backend().requests.get(0);
        assertEquals("PENDING", first.status);
        assertEquals(500.0, first.amount, 0);
        assertEquals("BhimUPI", first.mode);
        // A PENDING request does not touch the balance.
        assertEquals(1520.50, user(RAMESH).balance, 0.001);

        Activity history = Robolectric.buildActivity(LoadBalanceRequestlistActivity.class).setup().get();
        ListView rows = history.findViewById(R.id.ListViewlast);
        waitFor("the requests", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        View r0 = rows.getAdapter().getView(0, null, rows);
        assertEquals("PENDING", rowText(r0, R.id.textinsentive));
        // The status check on row 0 finds the bank payment for 412345678901, marks the request
        // SUCCESS and credits it: 1520.50 + 500 = 2020.50. The newest ledger entry is that credit.
        assertEquals("Rs 500.00 credited to your wallet.", toastAfter(() -> r0.findViewById(R.id.ivcheck).performClick()));
        assertEquals("SUCCESS", first.status);
        assertEquals(2020.50, user(RAMESH).balance, 0.001);
        Backend.Entry e = backend().ledger.get(backend().ledger.size() - 1);
        assertTrue(e.credit && e.amount == 500 && e.txid.equals("412345678901"));
        View r1 = rows.getAdapter().getView(1, null, rows);
        // Row 1's id 999999999999 has no matching payment, so the request becomes FAILED and the
        // balance stays at 2020.50.
        assertEquals("Request failed: No payment of Rs 100.00 with this transaction id.",
                toastAfter(() -> r1.findViewById(R.id.ivcheck).performClick()));
        assertEquals("FAILED", backend().requests.get(1).status);
        assertEquals(2020.50, user(RAMESH).balance, 0.001);
    }

    @Test
    public void upiAppResultLoadsWalletAndGoesHome() throws Exception {
        loggedIn(RAMESH);
        Activity[] a = new Activity[1];
        RecyclerView list = openLoadMoney(a);
        row(list, 0).findViewById(R.id.main).performClick();
        // The download button is kept from this first dialog for the offline check at the end.
        View download = ShadowDialog.getLatestDialog().findViewById(R.id.btn_downloadqr);
        View pay = ShadowDialog.getLatestDialog().findViewById(R.id.btn_shareqrcode1);
        pay.performClick();
        ShadowActivity.IntentForResult upi = shadowOf(a[0]).getNextStartedActivityForResult();
        // The pay button starts a UPI app for a result; the intent pays the wallet's UPI id with
        // the user's mobile as payee name.
        assertTrue(upi.intent.getData().toString().startsWith("upi://pay?pa=punjabpay@upi&pn=" + RAMESH));
        assertEquals("Payment Failed", toastAfter(() -> shadowOf(a[0]).receiveResult(upi.intent, Activity.RESULT_OK,
                new Intent().putExtra("Status", "FAILURE").putExtra("txnId", "412345678902"))));
        pay.performClick();
        ShadowActivity.IntentForResult noId = shadowOf(a[0]).getNextStartedActivityForResult();
        // A SUCCESS result without txnId is refused, and the toast shows an empty id before the
        // final period.
        shadowOf(a[0]).receiveResult(noId.intent, Activity.RESULT_OK, new Intent().putExtra("Status", "SUCCESS"));
        waitFor("the refusal", () -> "No new payment received with transaction id .".equals(ShadowToast.getTextOfLatestToast()));
        pay.performClick();
        ShadowActivity.IntentForResult again = shadowOf(a[0]).getNextStartedActivityForResult();
        shadowOf(a[0]).receiveResult(again.intent, Activity.RESULT_OK,
                new Intent().putExtra("Status", "SUCCESS").putExtra("txnId", "412345678902"));
        // The screen finishes once the load is answered, so the toast is read only after
        // isFinishing becomes true.
        waitFor("the load answer", a[0]::isFinishing);
        assertEquals("Rs 250.00 loaded to your wallet.", ShadowToast.getTextOfLatestToast());
        assertEquals(NewHomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        // No amount is typed in this test: the credited 250 is what the backend holds for
        // 412345678902, so 1520.50 + 250 = 1770.50.
        assertEquals(1770.50, user(RAMESH).balance, 0.001);
        assertEquals("SUCCESS", backend().requests.get(0).status);

        offline();
        assertEquals("Download Error...!!!", toastAfter(download::performClick));
    }

    @Test
    public void directUpiShowsUpiIdAndDynamicQrCodeCarriesWalletUpiIdAndAmount() throws Exception {
        loggedIn(RAMESH);
        Activity[] a = new Activity[1];
        RecyclerView list = openLoadMoney(a);
        // Rows 1 and 2 react on imgloadmoneyrow and start new screens, whereas row 0's main view
        // opens a dialog.
        row(list, 1).findViewById(R.id.imgloadmoneyrow).performClick();
        Intent direct = nextStarted();
        assertEquals(AddUpiActivity.class.getName(), direct.getComponent().getClassName());
        Activity upi = Robolectric.buildActivity(AddUpiActivity.class, direct).setup().get();
        assertEquals("punjabpay@upi", text(upi, R.id.tv_upiid));
        // The direct screen's QR holds only the UPI id, with no amount.
        assertEquals("punjabpay@upi", shownQr(upi));

        row(list, 2).findViewById(R.id.imgloadmoneyrow).performClick();
        Intent dynamic = nextStarted();
        assertEquals(GenerateQrCodeActivity.class.getName(), dynamic.getComponent().getClassName());
        Activity qr = Robolectric.buildActivity(GenerateQrCodeActivity.class, dynamic).setup().get();
        waitFor("the wallet's UPI id", () -> text(qr, R.id.tv_upiid).equals("Pay to UPI id: punjabpay.qr@upi"));
        // Generating with an empty amount is refused before any QR is produced.
        assertEquals("Enter Valid Amount", toastAfter(() -> qr.findViewById(R.id.btn_generate).performClick()));
        type(qr, R.id.et_amount, "250");
        qr.findViewById(R.id.btn_generate).performClick();
        String code = shownQr(qr);
        // Only the start up to the mobile after tr= and the amount tail are fixed; anything
        // between them is left unchecked.
        assertTrue(code, code.startsWith("upi://pay?pa=punjabpay.qr@upi&pn=PunjabPay&tr=" + RAMESH));
        assertTrue(code, code.endsWith("&am=250&cu=INR"));
    }

    @Test
    public void upiAtmSendsLoadRequestAndWrongPinLogsOut() throws Exception {
        loggedIn(RAMESH);
        Activity atm = Robolectric.buildActivity(NewUPIATMActivity.class).setup().get();
        waitFor("the balance", () -> text(atm, R.id.txtbalancelm).equals("1520.50"));
        // The ATM screen's QR carries the same id as the BHIM UPI gateway row.
        assertEquals("punjabpay@upi", shownQr(atm)); // the BHIM UPI gateway's id
        type(atm, R.id.edtlmtxnid, "412345678902");
        assertEquals("Invalid Amount.", toastAfter(() -> atm.findViewById(R.id.btnlmsubmit).performClick()));
        type(atm, R.id.edtlmamnt, "250");
        assertEquals("Load request of Rs 250.00 for transaction id 412345678902 submitted, status PENDING.",
                toastAfter(() -> atm.findViewById(R.id.btnlmsubmit).performClick()));
        Backend.Request q = backend().requests.get(0);
        // The amount is joined as a double, so 250 appears as "250.0".
        assertEquals("BhimUPI " + RAMESH + " 250.0 PENDING", q.mode + " " + q.user + " " + q.amount + " " + q.status);

        atm.findViewById(R.id.btn_shareqr).performClick(); // before any download: the QR on screen
        // The share chooser is read from the application's shadow, not from the activity's.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        assertEquals("Qr Code Saved...", toastAfter(() -> atm.findViewById(R.id.btn_downloadqr).performClick()));
        atm.findViewById(R.id.btn_shareqrcode1).performClick();
        ShadowActivity.IntentForResult upi = shadowOf(atm).getNextStartedActivityForResult();
        // As on the load screen, a SUCCESS result without txnId is refused.
        shadowOf(atm).receiveResult(upi.intent, Activity.RESULT_OK, new Intent().putExtra("Status", "SUCCESS"));
        waitFor("the refusal", () -> "No new payment received with transaction id .".equals(ShadowToast.getTextOfLatestToast()));

        // Overwriting the saved password makes a freshly built ATM screen refuse the session: it
        // toasts and starts the login screen.
        PrefManager.savePref(RuntimeEnvironment.getApplication(), PrefManager.PREF_PASSWORD, "0000");
        assertEquals("You need to Login...!!!", toastAfter(() -> Robolectric.buildActivity(NewUPIATMActivity.class).setup()));
        assertEquals(NewLoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        offline();
        // With the backend offline the screen still builds, but the QR download fails with a
        // toast.
        Activity down = Robolectric.buildActivity(NewUPIATMActivity.class).setup().get();
        assertEquals("Download Error...!!!", toastAfter(() -> down.findViewById(R.id.btn_downloadqr).performClick()));
    }
}
