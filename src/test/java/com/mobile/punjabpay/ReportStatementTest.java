/*
 * Checks the three statement screens opened from the home menu. All of them use one set of
 * movements seeded before each test: a recharge with its commission, a transfer in and a transfer
 * out by the logged-in user, plus another user's recharge that must never appear. submit types a
 * date range and waits for the list, and detail taps a row to read its message dialog. The daily
 * and ledger statements have a second view, switched by the change-view button, which fills a
 * second list.
 */
package com.mobile.punjabpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Daily statement, ledger statement and credit/debit details, in both views where the screen has two. */
public class ReportStatementTest extends ReportBaseTest {

    @Before
    public void movements() throws Exception {
        loggedIn(RAMESH);
        recharge(RAMESH, "9876543210", "AT", 200, MAR10);   // 1520.50 -200 +5 commission = 1325.50
        transfer(DEEPAK, RAMESH, 500, MAR12);               // 1825.50
        transfer(RAMESH, SIMRAN, 100, FEB01);               // 1725.50
        recharge(SIMRAN, "9811111111", "AT", 50, MAR10);
    }

    /**
     * Takes the list id because each view of a screen fills its own ListView.
     */
    private static List<View> submit(Activity a, String from, String to, int list) {
        type(a, R.id.edtStartDT, from);
        type(a, R.id.edtEndDT, to);
        a.findViewById(R.id.btnSubmit).performClick();
        answered();
        return listRows(a.findViewById(list));
    }

    private static String detail(Activity a, int position) {
        ListView list = a.findViewById(R.id.ListViewlast);
        // The row view is built from the adapter rather than found on screen, as the list has not
        // been laid out; the click still reaches the item listener.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // The detail dialog is the latest one shown, and its message carries the balance, user and
        // remark.
        return text(ShadowDialog.getLatestDialog().findViewById(R.id.textViewmsg1), R.id.textViewmsg1);
    }

    @Test
    public void dailyStatementHasOneRowPerDayInBothViews() {
        Activity a = fromMenu("Daily Statement");
        answered();
        // The default range covers all three days with own movements, one row each.
        assertEquals(3, listRows(a.findViewById(R.id.ListViewlast)).size());
        List<View> rows = submit(a, "2026-03-10", "2026-03-10", R.id.ListViewlast);
        assertEquals(1, rows.size());
        View day = rows.get(0);
        assertEquals("2026/03/10", text(day, R.id.textdatetime));
        assertEquals("Recharge\n200.00", text(day, R.id.textamount));
        assertEquals("Commission(+)\n5.00", text(day, R.id.Commission_AmountP));
        assertEquals("Opening\n1520.50", text(day, R.id.textopening));
        assertEquals("Closing\n1325.50", text(day, R.id.textclosing));

        a.findViewById(R.id.changeview).performClick();
        answered();
        // Switching hides the first list, so the filtered rows are read from the second one.
        assertEquals(View.GONE, a.findViewById(R.id.ListViewlast).getVisibility());
        rows = submit(a, "2026-03-12", "2026-03-12", R.id.ListViewlast2);
        assertEquals(1, rows.size());
        assertEquals("2026/03/12", text(rows.get(0), R.id.textdatetime));
        // The second view shows the day's single 500 transfer and a closing of 1825.50, which is
        // the previous closing plus 500.
        assertEquals("500.00", text(rows.get(0), R.id.texttrstype));
        assertEquals("1825.50", text(rows.get(0), R.id.textclosing));

        wrongPin();
        a.findViewById(R.id.btnSubmit).performClick();
        answered();
        assertEquals("Sorry!! Error to connect.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ledgerStatementListsOwnMovementsInBothViews() {
        Activity a = fromMenu("Ledger Statement");
        answered();
        // Four own movements fall in the default range: the recharge debit, its commission, the
        // transfer in and the transfer out.
        assertEquals(4, listRows(a.findViewById(R.id.ListViewlast)).size());
        List<View> rows = submit(a, "2026-03-10", "2026-03-12", R.id.ListViewlast);
        // The earlier transfer out falls outside the range. The newest credit comes first and the
        // recharge debit last, carrying 5.00 as 2.50% of 200.
        assertEquals(3, rows.size());
        assertEquals("CREDIT", text(rows.get(0), R.id.texttrstype));
        assertEquals("500.00", text(rows.get(0), R.id.textamount));
        assertEquals("DEBIT", text(rows.get(2), R.id.texttrstype));
        assertEquals("Commission 2.50% (5.00)", text(rows.get(2), R.id.textinsentive));
        String info = detail(a, 0);
        assertTrue(info, info.contains("Current Balance : 1825.50") && info.contains("UserName : DeepakDistributor")
                && info.contains("Remark : Transfer from DeepakDistributor (9000000004)"));

        a.findViewById(R.id.changeview).performClick();
        answered();
        rows = listRows(a.findViewById(R.id.ListViewlast2));
        assertEquals(3, rows.size());
        assertEquals("500.00", text(rows.get(0), R.id.cramount));
        // The second view splits the same three rows into credit and debit amount columns.
        assertEquals("200.00", text(rows.get(2), R.id.dramount));
        a.findViewById(R.id.btnClear).performClick();
        answered();
        // Clear restores the default range, which brings back the fourth movement.
        assertEquals(4, listRows(a.findViewById(R.id.ListViewlast2)).size());
    }

    @Test
    public void creditDebitDetailsShowTransfersWithTheirBalanceAndRemark() {
        Activity a = fromMenu("Credit/Debit Details");
        answered();
        List<View> rows = listRows(a.findViewById(R.id.ListViewlast));
        // Only the two transfers are listed here as credit or debit; recharges are not.
        assertEquals(2, rows.size());
        assertEquals("DEBIT", text(rows.get(0), R.id.texttrstype));
        rows = submit(a, "2026-03-01", "2026-03-31", R.id.ListViewlast);
        // Within March only the incoming transfer remains, shown with the balance it left.
        assertEquals(1, rows.size());
        assertEquals("CREDIT", text(rows.get(0), R.id.texttrstype));
        assertEquals("Closing : Rs 1825.50", text(rows.get(0), R.id.textclosing));
        String info = detail(a, 0);
        assertTrue(info, info.contains("Current Balance : 1825.50") && info.contains("Remark : Transfer from DeepakDistributor"));

        wrongPin();
        // Clear reloads with the wrong pin and meets the error toast.
        a.findViewById(R.id.btnClear).performClick();
        answered();
        assertEquals("Sorry!! Error to connect.", ShadowToast.getTextOfLatestToast());
    }
}
