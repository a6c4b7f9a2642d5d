/*
 * Checks the report lists built from a user's own records: the transaction ledger, recharge status
 * by mobile number, disputes and the complaints they create. Each test seeds recharges and
 * transfers through the backend at fixed times, opens the screen through the home report page or
 * menu, then filters by dates or number. Rows from another user, or from outside the range, must
 * stay out. Two tests end by setting a wrong pin and checking the error toast.
 */
package com.mobile.punjabpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Backend;

/** Transaction report, search status, dispute and the complaint list. */
public class ReportListsTest extends ReportBaseTest {

    /** The drawable a search-status row shows for its status. */
    private static int statusIcon(View row) {
        // Compares the resource the background was created from, since two drawables loaded from
        // the same resource are still different objects.
        return shadowOf(row.findViewById(R.id.iv_success).getBackground()).getCreatedFromResId();
    }

    @Test
    public void transactionReportShowsOwnLedgerBetweenDates() throws Exception {
        loggedIn(RAMESH);
        Backend.Txn t = recharge(RAMESH, "9876543210", "AT", 200, MAR10);
        Backend.Entry fund = transfer(DEEPAK, RAMESH, 500, MAR12);
        recharge(RAMESH, "9876500000", "RJ", 99, FEB01);
        recharge(SIMRAN, "9811111111", "AT", 50, MAR10);
        Activity a = fromReport("Transaction Report");
        answered();
        // The screen's first load uses its default range, which none of the seeded times falls in,
        // so it reports no data.
        assertEquals("Data Not Found", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edtStartDT, "2026-03-10");
        type(a, R.id.edtEndDT, "2026-03-12");
        a.findViewById(R.id.btnSubmit).performClick();
        answered();
        List<View> rows = recyclerRows(a.findViewById(R.id.recyclerView));
        // Three rows fall in range, newest first: the incoming transfer, the recharge's commission
        // and the recharge debit. The earlier recharge and the other user's recharge are left out.
        assertEquals(3, rows.size());
        View credit = rows.get(0), debit = rows.get(2);
        assertEquals("Credit", text(credit, R.id.tv_payment_type1));
        assertEquals("DEEPAKDISTRIBUTOR", text(credit, R.id.tv_username1));
        assertEquals("500.00", text(credit, R.id.tv_amount));
        // The closing balance goes through Backend.money, so the check follows the backend's own
        // ledger figure and formatting.
        assertEquals(Backend.money(fund.closing), text(credit, R.id.tv_current_amt1));
        assertEquals("Debit", text(debit, R.id.tv_payment_type1));
        assertEquals("200.00", text(debit, R.id.tv_amount));
        assertEquals(t.id, text(debit, R.id.tv_rechargeId1));
        assertEquals("Prepaid Airtel 9876543210 Txn " + t.id, text(debit, R.id.tv_remark1));
        // The middle row is the 5.00 commission the recharge earned, booked separately from the
        // debit.
        assertEquals("Commission on Airtel 9876543210 Txn " + t.id, text(rows.get(1), R.id.tv_remark1));
        assertEquals("5.00", text(rows.get(1), R.id.tv_amount));

        wrongPin();
        a.findViewById(R.id.btnSubmit).performClick();
        answered();
        // Resubmitting the same range with the wrong pin ends in the connection error toast.
        assertEquals("Sorry!! Error to connect.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchStatusFindsRechargesToOneNumber() throws Exception {
        loggedIn(RAMESH);
        Backend.Txn first = recharge(RAMESH, "9876543210", "AT", 199, MAR10);
        Backend.Txn second = recharge(RAMESH, "9876543210", "VF", 5000, MAR12); // above the balance: fails
        recharge(RAMESH, "9800000000", "AT", 10, MAR12);
        recharge(SIMRAN, "9876543210", "RJ", 20, MAR12);
        Activity a = fromReport("Search Status");
        type(a, R.id.input_prepaidnumber, "98765");
        a.findViewById(R.id.btn_view).performClick();
        // A partial number is refused by the screen's own check before any search is sent.
        assertEquals("Enter valid Number", ShadowToast.getTextOfLatestToast());
        type(a, R.id.input_prepaidnumber, "9876543210");
        a.findViewById(R.id.btn_view).performClick();
        answered();
        List<View> rows = recyclerRows(a.findViewById(R.id.recyclerView));
        // Only the logged-in user's two recharges to this number match, newest first: the failed
        // one, then the successful one. The other user's recharge to the same number is excluded.
        assertEquals(2, rows.size());
        assertEquals(second.id, text(rows.get(0), R.id.tv_transaction1));
        assertEquals("Vodafone", text(rows.get(0), R.id.tv_servicename));
        assertEquals(R.drawable.fail, statusIcon(rows.get(0)));
        assertEquals(first.id, text(rows.get(1), R.id.tv_transaction1));
        assertEquals("199.00", text(rows.get(1), R.id.tv_amount));
        assertEquals(R.drawable.success, statusIcon(rows.get(1)));

        type(a, R.id.input_prepaidnumber, "9911111111");
        a.findViewById(R.id.btn_view).performClick();
        answered();
        assertEquals("Data Not Found", ShadowToast.getTextOfLatestToast());
        // A number with no recharges both toasts and empties the list left over from the previous
        // search.
        assertTrue(recyclerRows(a.findViewById(R.id.recyclerView)).isEmpty());
    }

    @Test
    public void disputeIsRecordedAndListedAmongComplaints() throws Exception {
        loggedIn(RAMESH);
        Backend.Txn t = recharge(RAMESH, "9876543210", "AT", 200, MAR10);
        Backend.Txn other = recharge(SIMRAN, "9811111111", "AT", 50, MAR10);
        Backend.Txn earlier = recharge(RAMESH, "9800000000", "AT", 100, MAR10);
        // Disputes filed directly through the backend before the screen opens: one on the user's
        // own earlier recharge and one by the other user. They fill requests at positions 0 and 1.
        call(MAR12, "dispute", RAMESH, "txnid=" + earlier.id);
        call(MAR12, "dispute", SIMRAN, "txnid=" + other.id);

        Activity a = fromReport("Dispute");
        // An unknown id, another user's id and the user's own id are tried in turn; only the last
        // may be registered.
        for (String id : new String[]{"T1", other.id, t.id}) {
            type(a, R.id.input_prepaidnumber, id);
            a.findViewById(R.id.Dispute).performClick();
            // The reply comes asynchronously, so the wait holds until the dialog showing is the
            // message dialog rather than the progress dialog.
            waitFor("the info dialog", () -> ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.textViewmsg1) != null);
            Dialog info = ShadowDialog.getLatestDialog();
            String msg = text(info.findViewById(R.id.textViewmsg1), R.id.textViewmsg1);
            assertTrue(msg, msg.startsWith(id.equals(t.id) ? "Dispute registered for TxId " + t.id : "No transaction found with TxId " + id));
            // Dismissing the dialog keeps the next pass from reading a stale message.
            info.findViewById(R.id.BTN_OK1).performClick();
        }
        // Index 2 follows the two disputes filed above, and the size check proves the two refused
        // tries added nothing.
        Backend.Request dispute = backend().requests.get(2);
        assertEquals("dispute", dispute.kind);
        assertEquals(t.id, dispute.txid);
        assertEquals(3, backend().requests.size());

        Activity list = fromMenu("Complaints");
        answered();
        List<View> rows = listRows(list.findViewById(R.id.ListViewlast));
        // The user's two disputes are listed, the new one first with PENDING status; the other
        // user's dispute is not listed.
        assertEquals(2, rows.size());
        assertEquals("PENDING", text(rows.get(0), R.id.textinsentive));
        assertTrue(text(rows.get(0), R.id.textinfo).contains("AutoNo: " + dispute.id));
        assertTrue(text(rows.get(0), R.id.textinfo).contains("Mobile NO: 9876543210"));
        // The second row carries the time passed to call, so the list shows the stored request
        // time.
        assertEquals("2026-03-12 18:05", text(rows.get(1), R.id.textdatetime));
        type(list, R.id.edtStartDT, "2026-03-01");
        type(list, R.id.edtEndDT, "2026-03-31");
        list.findViewById(R.id.btnSubmit).performClick();
        answered();
        rows = listRows(list.findViewById(R.id.ListViewlast));
        // The dispute filed from the screen falls outside the chosen range, leaving only the one
        // on 9800000000.
        assertEquals(1, rows.size());
        assertTrue(text(rows.get(0), R.id.textinfo).contains("Dispute on recharge of 9800000000"));

        wrongPin();
        // Clearing the dates reloads the list, which with the wrong pin ends in the error toast.
        list.findViewById(R.id.btnClear).performClick();
        answered();
        assertEquals("Sorry!! Error to connect.", ShadowToast.getTextOfLatestToast());
    }
}
