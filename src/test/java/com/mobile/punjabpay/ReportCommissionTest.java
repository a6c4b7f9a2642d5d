/*
 * Drives the commission screens the way a user reaches them: from the home report page, from the
 * home menu, or by a direct intent. Before opening a screen, each test seeds the backend with
 * rates or recharges, then reads the shown rows back from the screen's list view. Each test ends
 * by storing a wrong recharge pin through wrongPin, so the next request is refused and the
 * screen's error toast is checked instead of rows.
 */
package com.mobile.punjabpay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.mobile.punjabpay.activitynew.SlabCommissionActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** My commission, the commission earned per operator, and the load-money slabs. */
public class ReportCommissionTest extends ReportBaseTest {

    @Test
    public void myCommissionListsTheRatesAppliedToRecharges() throws Exception {
        loggedIn(RAMESH);
        // Changing one operator's rate on the backend side shows that the screen prints the rate
        // it is served. Here that is the Airtel row, which comes second after Vodafone.
        backend().operators.get("AT").commission = 3.25;
        Activity a = fromReport("My Commission");
        answered();
        List<View> rows = recyclerRows(a.findViewById(R.id.recyclerView));
        // The screen shows one row per operator known to the backend, so adding an operator there
        // changes this count.
        assertEquals(backend().operators.size(), rows.size());
        assertEquals("Vodafone", text(rows.get(0), R.id.tv_servicename));
        assertEquals("Airtel", text(rows.get(1), R.id.tv_servicename));
        assertEquals("3.25", text(rows.get(1), R.id.tv_commision));

        wrongPin();
        // A fresh screen is opened so that its request goes out with the wrong pin.
        fromReport("My Commission");
        answered();
        assertEquals("Sorry!! Network Error Please Try Again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void operatorCommissionSumsOwnRechargesBetweenDates() throws Exception {
        loggedIn(RAMESH);
        recharge(RAMESH, "9876543210", "AT", 200, MAR10);
        recharge(RAMESH, "9876543211", "RJ", 100, MAR12);
        recharge(RAMESH, "9876543212", "AT", 100, FEB01);
        recharge(RAMESH, "9876543213", "VF", 5000, MAR10); // above the balance: fails, earns nothing
        // Another user's recharge, which must not count toward the logged-in user's sums.
        recharge(SIMRAN, "9811111111", "AT", 500, MAR10);
        Activity a = fromMenu("Operator Commission");
        answered();
        List<View> rows = listRows(a.findViewById(R.id.ListViewlast));
        // Only Airtel and Jio earned anything. Airtel sums 200 and 100 over the screen's first
        // range, so 7.50 is 2.5% of 300, and Jio's 100 gives 2.00.
        assertEquals(2, rows.size());
        assertEquals("Airtel", text(rows.get(0), R.id.textsrnm));
        assertEquals("Rs 7.50", text(rows.get(0), R.id.textcomm));
        assertEquals("Rs 2.00", text(rows.get(1), R.id.textcomm));

        type(a, R.id.edtStartDT, "2026-03-01");
        // The month lacks its leading zero, and the screen refuses it with a toast before any
        // request.
        type(a, R.id.edtEndDT, "2026-3-31");
        a.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Select Proper Date.", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edtEndDT, "2026-03-31");
        a.findViewById(R.id.btnSubmit).performClick();
        answered();
        rows = listRows(a.findViewById(R.id.ListViewlast));
        // Narrowed to March, the older Airtel recharge drops out, leaving 5.00 on 200; Jio stays
        // as the second row.
        assertEquals(2, rows.size());
        assertEquals("Rs 5.00", text(rows.get(0), R.id.textcomm));
        assertEquals("Jio", text(rows.get(1), R.id.textsrnm));
    }

    @Test
    public void slabCommissionShowsTheSlabsOfTheUsersType() throws Exception {
        loggedIn(RAMESH);
        Intent fromLoadMoney = new Intent(RuntimeEnvironment.getApplication(), SlabCommissionActivity.class);
        Activity a = start(fromLoadMoney);
        answered();
        List<View> rows = listRows(a.findViewById(R.id.ListViewlast));
        // The logged-in user's type has two slabs. Each row shows the slab amount and its
        // surcharge, either a fixed rupee amount or a percentage.
        assertEquals(2, rows.size());
        assertEquals("Rs 100", text(rows.get(0), R.id.textsrnm));
        assertEquals(" - 5 Rs", text(rows.get(0), R.id.textsurchg));
        assertEquals(" + 0.50 %", text(rows.get(1), R.id.textsurchg));

        // A user of another type gets a different slab table, here a single row.
        loggedIn("9000000004");
        a = start(fromLoadMoney);
        answered();
        rows = listRows(a.findViewById(R.id.ListViewlast));
        assertEquals(1, rows.size());
        assertEquals("Rs 100000", text(rows.get(0), R.id.textcomm));

        wrongPin();
        start(fromLoadMoney);
        answered();
        assertEquals("Sorry!! Error to connect.", ShadowToast.getTextOfLatestToast());
    }
}
