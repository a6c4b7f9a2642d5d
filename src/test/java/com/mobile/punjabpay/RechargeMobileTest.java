/*
 * Robolectric tests of the prepaid and postpaid screens, plus the static helpers that
 * RechargeBillTest imports. The helpers model a user's taps. withOperator opens a screen, routes
 * the operator choice through ProviderActivity and feeds the result back. pay fills in number and
 * amount, confirms and waits for the result dialog, while dialogWith, rows and row read dialogs
 * and lists, and user and lastTxn read the backend's state. Tests compare the dialog text with the
 * backend's last transaction and the wallet, where each expected balance is the seed minus the
 * amount plus a commission.
 */
package com.mobile.punjabpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.punjabpay.activitynew.PostpaidActivity;
import com.mobile.punjabpay.activitynew.PrepaidActivity;
import com.mobile.punjabpay.activitynew.ProviderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** Jobs 1 and 2 of the recharge issue: prepaid recharge (with plans and R-offer) and postpaid bill, and their failures. */
public class RechargeMobileTest extends BackendTest {

    /** The next dialog shown that holds the view id. */
    static Dialog dialogWith(int id) {
        // Polls only the latest dialog, so an older dialog still open behind a newer one is never
        // returned.
        waitFor("a dialog with view " + id, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(id) != null;
        });
        // Read again after the wait; the condition has just held for this dialog.
        return ShadowDialog.getLatestDialog();
    }

    static String dtext(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** Lays the list out and returns the text of view id in each row. */
    static List<String> rows(RecyclerView rv, int id) {
        // The adapter may be set by a background answer, so the test waits for it before laying
        // out the list.
        waitFor("the list", () -> rv.getAdapter() != null);
        // An exact width and height make the RecyclerView create a child view for every row that
        // fits in 6000 px; rows beyond that are not returned.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        List<String> texts = new ArrayList<>();
        // Children are read in layout order, so an index in the result matches getChildAt on the
        // same list, which tapOperator relies on.
        for (int i = 0; i < rv.getChildCount(); i++) texts.add(((TextView) rv.getChildAt(i).findViewById(id)).getText().toString());
        return texts;
    }

    /** Row `position` of a dialog's ListView, as its adapter makes it. */
    static View row(Dialog d, int listId, int position) {
        ListView list = d.findViewById(listId);
        // A null convertView makes the adapter build a new row view. The view is not attached to
        // the list, but clicks on it run the listeners the adapter set.
        return list.getAdapter().getView(position, null, list);
    }

    /** Opens ProviderActivity with the intent its caller built and taps the named operator. */
    static Activity tapOperator(Intent intent, String name) {
        Activity provider = Robolectric.buildActivity(ProviderActivity.class, intent).setup().get();
        RecyclerView rv = provider.findViewById(R.id.rc_select_provider);
        waitFor("the operators", () -> rv.getAdapter() != null);
        List<String> names = rows(rv, R.id.title);
        // The failure message lists the names actually shown, which makes a missing operator easy
        // to spot.
        if (!names.contains(name)) fail(name + " not in " + names);
        rv.getChildAt(names.indexOf(name)).findViewById(R.id.ll_top).performClick();
        return provider;
    }

    /** Types number and amount, confirms, and returns the result dialog. */
    static Dialog pay(Activity a, String number, String amount) {
        type(a, R.id.et_number, number);
        type(a, R.id.et_amount, amount);
        a.findViewById(R.id.bt_recharge).performClick();
        // The recharge tap shows a confirmation dialog first. ok on it sends the payment, and only
        // then does the dialog with input_status appear.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        return dialogWith(R.id.input_status);
    }

    /** Starts a prepaid or postpaid screen as the dashboard does and picks its operator through ProviderActivity. */
    static Activity withOperator(Class<? extends Activity> screen, String flag, String operator) {
        Activity a = Robolectric.buildActivity(screen, new Intent().putExtra("flag", flag)).setup().get();
        // Tapping the operator row starts ProviderActivity with the screen's flag, which the next
        // assertion checks.
        a.findViewById(R.id.rl_oprator).performClick();
        Intent asked = nextStarted();
        assertEquals(flag, asked.getStringExtra("flag"));
        Activity provider = tapOperator(asked, operator);
        // ProviderActivity finishes itself after the tap, leaving its result set.
        assertTrue(provider.isFinishing());
        // Robolectric does not carry results between separately built activities, so the result
        // code and intent are handed to the screen by hand.
        shadowOf(a).receiveResult(asked, shadowOf(provider).getResultCode(), shadowOf(provider).getResultIntent());
        assertEquals(operator, text(a, R.id.tv_operator));
        return a;
    }

    static Backend.User user(String mobile) throws Exception {
        return backend().users.get(mobile);
    }

    static Backend.Txn lastTxn() throws Exception {
        List<Backend.Txn> txns = backend().txns;
        // Needs at least one transaction; on an empty list, get(-1) throws.
        return txns.get(txns.size() - 1);
    }

    @Test
    public void prepaidRechargeDebitsWalletAndShowsInHistory() throws Exception {
        loggedIn("9000000005");
        Activity a = withOperator(PrepaidActivity.class, "1", "Airtel");
        type(a, R.id.et_number, "9876543210");

        a.findViewById(R.id.tv_browse_plan).performClick();
        Dialog circle = ShadowDialog.getLatestDialog();
        ((Spinner) circle.findViewById(R.id.rechspinoperator)).setSelection(17); // Punjab
        circle.findViewById(R.id.bt_submit).performClick();
        Dialog plans = dialogWith(R.id.lazyList1);
        assertEquals("FULLTT", dtext(plans, R.id.textViewcategory));
        View plan = row(plans, R.id.lazyList1, 0);
        assertEquals("Updated On : 01-12-2026", ((TextView) plan.findViewById(R.id.textlastupdate)).getText().toString());
        // Switching category rebuilds the list, so row 0 now reads 299.
        plans.findViewById(R.id.textViewcombo).performClick(); // the Punjab-only category
        assertEquals("299", ((TextView) row(plans, R.id.lazyList1, 0).findViewById(R.id.textrs)).getText().toString());
        // plan is the row view made before the switch, and its listener still carries the first
        // category's price of 100.
        plan.findViewById(R.id.textrs).performClick();
        assertEquals("100", text(a, R.id.et_amount));

        a.findViewById(R.id.tv_roffer_plan).performClick();
        Dialog offers = dialogWith(R.id.ListViewoff);
        assertEquals("9876543210 - Airtel", dtext(offers, R.id.txtHeaderoff));
        row(offers, R.id.ListViewoff, 0).findViewById(R.id.textrs).performClick();
        // Picking an R-offer replaces the plan amount with 149.
        assertEquals("149", text(a, R.id.et_amount));

        Dialog result = pay(a, "9876543210", "149");
        Backend.Txn t = lastTxn();
        assertEquals("SUCCESS\nMessage : Recharge Successful Rs. 149.00 Txn " + t.id, dtext(result, R.id.input_status));
        assertEquals("TX ID : " + t.id, dtext(result, R.id.textViewmsg1));
        // Expected 1375.23 = 1520.50 - 149 + 3.73, where the raw 3.725 is rounded to two places.
        assertEquals(1520.50 - 149 + 3.73, user("9000000005").balance, 0.001); // less the amount, plus the commission
        assertEquals("Success", t.status);
        assertEquals("AT", t.operator);
        assertEquals(3.73, t.commission, 0.001); // 2.5 % of 149
        result.findViewById(R.id.BTN_OK1).performClick();
        // After OK, the prepaid screen clears its operator choice.
        assertEquals("Select Operator", text(a, R.id.tv_operator));

        // A fresh instance with the same flag lists the backend's history, so the new transaction
        // must be stored there.
        Activity again = Robolectric.buildActivity(PrepaidActivity.class, new Intent().putExtra("flag", "1")).setup().get();
        assertEquals(List.of(t.id), rows(again.findViewById(R.id.recyclerView), R.id.txn));
        assertEquals("Success", rows(again.findViewById(R.id.recyclerView), R.id.status).get(0));
    }

    @Test
    public void postpaidBillDebitsWalletAndShowsInHistory() throws Exception {
        // This user starts with a balance of 2500.
        loggedIn("9000000025");
        Activity a = withOperator(PostpaidActivity.class, "4", "Jio");
        Dialog result = pay(a, "9811122233", "450");
        Backend.Txn t = lastTxn();
        assertEquals("SUCCESS", dtext(result, R.id.input_status));
        assertEquals("TX ID : " + t.id, dtext(result, R.id.textViewmsg1));
        // 4.50 is 1 % of 450.
        assertEquals(2500 - 450 + 4.50, user("9000000025").balance, 0.001);
        assertEquals("PRJ", t.operator);
        assertEquals("Postpaid", t.service);
        Activity again = Robolectric.buildActivity(PostpaidActivity.class, new Intent().putExtra("flag", "4")).setup().get();
        assertEquals(List.of("9811122233"), rows(again.findViewById(R.id.recyclerView), R.id.mobile));
    }

    @Test
    public void wrongNumberOrNoOperatorIsStoppedOnScreen() throws Exception {
        loggedIn("9000000005");
        Activity a = Robolectric.buildActivity(PrepaidActivity.class, new Intent().putExtra("flag", "1")).setup().get();
        // A five-digit number fails the screen's own check before any request is sent.
        type(a, R.id.et_number, "98765");
        type(a, R.id.et_amount, "10");
        a.findViewById(R.id.bt_recharge).performClick();
        assertEquals("Enter Valid Number", text(a, R.id.MobileNoError));
        assertEquals(View.VISIBLE, a.findViewById(R.id.MobileNoError).getVisibility());
        type(a, R.id.et_number, "9876543210");
        // With a valid number but no operator chosen, the operator check fails next.
        a.findViewById(R.id.bt_recharge).performClick();
        assertEquals("Select Valid Operator", text(a, R.id.OperatorError));
        assertEquals(View.VISIBLE, a.findViewById(R.id.OperatorError).getVisibility());
        // Neither attempt reached the backend.
        assertTrue(backend().txns.isEmpty());
    }

    @Test
    public void amountAboveBalanceFailsAndDebitsNothing() throws Exception {
        // This user starts with 800, less than the 900 about to be tried.
        loggedIn("9000000015");
        Activity a = withOperator(PrepaidActivity.class, "1", "Jio");
        Dialog result = pay(a, "9876543210", "900");
        assertEquals("FAILURE\nMessage : Insufficient Balance", dtext(result, R.id.input_status));
        assertEquals(800, user("9000000015").balance, 0.001);
        // The refused attempt is still recorded as a transaction, but no ledger entry is written.
        assertEquals("Failed", lastTxn().status);
        assertTrue(backend().ledger.isEmpty());
        // Cancel closes the result dialog, so the next pay waits for a new one.
        result.findViewById(R.id.BTN_CANCEL1).performClick();
        offline(); // no answer at all
        // With no answer at all, the message part stays empty.
        assertEquals("FAILURE\nMessage : ", dtext(pay(a, "9876543210", "100"), R.id.input_status));
    }
}
