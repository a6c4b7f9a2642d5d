/*
 * Checks the recharge report screen reached from the home report page. Its date filter, typed day
 * first, keeps only the logged-in user's recharges in range, both successful and failed. A wrong
 * pin clears the list and shows the network error toast. Rows are keyed by transaction id because
 * their order is not checked.
 */
package com.mobile.punjabpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;

/** Recharge report (LasttxnActivity), read through the stand-in's "rechargereport" route. */
public class ReportRechargeReportTest extends ReportBaseTest {

    @Test
    public void rechargeReportShowsOwnRechargesBetweenDates() throws Exception {
        loggedIn(RAMESH);
        Backend.Txn first = recharge(RAMESH, "9876543210", "AT", 200, MAR10);
        Backend.Txn second = recharge(RAMESH, "9876543211", "RJ", 5000, MAR12); // above the balance: fails
        recharge(RAMESH, "9876543212", "AT", 100, FEB01);
        recharge(SIMRAN, "9811111111", "AT", 50, MAR10);
        Activity a = fromReport("Recharge Report");
        answered();
        // The default range holds none of the seeded times.
        assertEquals("Data Not Found", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edtStartDT, "10-03-2026");
        type(a, R.id.edtEndDT, "12-03-2026");
        a.findViewById(R.id.btnSubmit).performClick();
        answered();
        Map<String, View> byTxid = new HashMap<>();
        for (View row : recyclerRows(a.findViewById(R.id.recyclerView))) byTxid.put(text(row, R.id.txn), row);
        // Two rows are shown, the successful and the failed recharge in range; the earlier
        // recharge and the other user's are excluded.
        assertEquals(2, byTxid.size());
        assertEquals("9876543210", text(byTxid.get(first.id), R.id.mobile));
        assertEquals("Success", text(byTxid.get(first.id), R.id.status));
        assertEquals("9876543211", text(byTxid.get(second.id), R.id.mobile));
        assertEquals("Failed", text(byTxid.get(second.id), R.id.status));

        wrongPin();
        a.findViewById(R.id.btnSubmit).performClick();
        answered();
        List<View> rows = recyclerRows(a.findViewById(R.id.recyclerView));
        // The failed request leaves none of the rows from the earlier search.
        assertTrue(rows.isEmpty());
        assertEquals("Sorry!! Network Error Please Try Again.", ShadowToast.getTextOfLatestToast());
    }
}
