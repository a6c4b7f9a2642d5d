/*
 * Robolectric tests of the bill and DTH payment screens against the backend from BackendTest,
 * reusing RechargeMobileTest's static helpers to pick an operator, open dialogs and pay. Each
 * payment test picks an operator through ProviderActivity or OperatorActivity's grid and builds
 * the screen from the intent that pick started. It then reads customer info, pays, and checks the
 * result dialog, the backend's last transaction, the wallet and a fresh screen's history. Expected
 * balances start from the seeded 1520.50 and add a commission for each debit.
 */
package com.mobile.punjabpay;

import static com.mobile.punjabpay.RechargeMobileTest.dialogWith;
import static com.mobile.punjabpay.RechargeMobileTest.lastTxn;
import static com.mobile.punjabpay.RechargeMobileTest.pay;
import static com.mobile.punjabpay.RechargeMobileTest.row;
import static com.mobile.punjabpay.RechargeMobileTest.rows;
import static com.mobile.punjabpay.RechargeMobileTest.tapOperator;
import static com.mobile.punjabpay.RechargeMobileTest.dtext;
import static com.mobile.punjabpay.RechargeMobileTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.mobile.punjabpay.activitynew.CommonActivity;
import com.mobile.punjabpay.activitynew.DTHActivity;
import com.mobile.punjabpay.activitynew.ElectricityActivity;
import com.mobile.punjabpay.activitynew.OperatorActivity;
import com.mobile.punjabpay.activitynew.PrepaidActivity;
import com.mobile.punjabpay.activitynew.PrepaidSupportActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Backend;

/** Jobs 3 to 7 of the recharge issue: DTH, utility bills, the electricity screen, the operator grid, support numbers. */
public class RechargeBillTest extends BackendTest {

    private static String allText(View v) {
        // Buttons and edit fields are TextViews too, so their text is included; each piece ends in
        // a newline.
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder b = new StringBuilder();
        // Recurses depth-first in child order. Any other view adds nothing, so a tree with no text
        // yields an empty string.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(allText(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** Taps customer info and returns the dialog's name, balance and next date lines, then closes it. */
    private static String customerInfo(Activity a) {
        // On these bill screens, the tv_roffer_plan view opens the customer info dialog.
        a.findViewById(R.id.tv_roffer_plan).performClick();
        Dialog info = dialogWith(R.id.textdthcustname);
        String lines = dtext(info, R.id.textdthcustname) + "|" + dtext(info, R.id.textdthbalance) + "|" + dtext(info, R.id.textdthnextrech);
        // Closing matters because dialogWith looks only at the latest showing dialog, and an info
        // dialog left open would satisfy a later wait for its own ids.
        info.findViewById(R.id.textdthcustclose).performClick();
        return lines;
    }

    @Test
    public void dthRechargeWithCustomerInfoAndPlans() throws Exception {
        loggedIn("9000000005");
        Activity provider = tapOperator(new Intent().putExtra("flag", "2"), "Tata Sky");
        // The provider list shows these six operators in this order. tapOperator has already
        // clicked the named one, which started the screen checked next.
        assertEquals(List.of("Airtel Digital TV", "Dish TV", "Tata Sky", "Sun Direct", "Videocon D2H", "Reliance Digital TV"),
                rows(provider.findViewById(R.id.rc_select_provider), R.id.title));
        Intent intent = nextStarted();
        assertEquals(DTHActivity.class.getName(), intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(DTHActivity.class, intent).setup().get();
        type(a, R.id.et_number, "1012345678");
        // Before paying, the customer's balance reads 10.00.
        assertEquals("Name : Arjun Singh|Balance : 10.00|NextRecharge Date : 22-12-2026", customerInfo(a));

        a.findViewById(R.id.tv_browse_plan).performClick();
        Dialog plans = dialogWith(R.id.textViewplan);
        TextView month = row(plans, R.id.lazyList1, 0).findViewById(R.id.text1month);
        // The month cell joins duration and price on two lines; tapping it copies only the price
        // into the amount field.
        assertEquals("1 MONTHS\nRs. 153", month.getText().toString());
        month.performClick();
        assertEquals("153", text(a, R.id.et_amount));

        Dialog result = pay(a, "1012345678", "153");
        Backend.Txn t = lastTxn();
        assertEquals("SUCCESS", dtext(result, R.id.input_status));
        assertEquals("TX ID : " + t.id, dtext(result, R.id.textViewmsg1));
        // 4.59 is 3 % of 153.
        assertEquals(1520.50 - 153 + 4.59, user("9000000005").balance, 0.001); // plus 3 % commission
        assertEquals("TSK", t.operator);
        result.findViewById(R.id.BTN_OK1).performClick();
        // After OK the title still shows the operator, whereas the prepaid screen returns to
        // "Select Operator".
        assertEquals("Tata Sky", text(a, R.id.title)); // keeps its operator
        type(a, R.id.et_number, "1012345678");
        // The paid 153 raises the customer's balance from 10.00 to 163.00 and moves the next
        // recharge date on by one month.
        assertEquals("Name : Arjun Singh|Balance : 163.00|NextRecharge Date : 22-01-2027", customerInfo(a));

        // A new instance built from the same intent lists history from the backend, so the
        // transaction appears only if the backend stored it.
        Activity again = Robolectric.buildActivity(DTHActivity.class, intent).setup().get();
        assertEquals(List.of(t.id), rows(again.findViewById(R.id.recyclerView), R.id.txn));
    }

    @Test
    public void utilityBillsPayTheChosenOperator() throws Exception {
        loggedIn("9000000005");
        // Each row holds the flag passed to ProviderActivity, the operator to tap and the menu
        // title CommonActivity should then show.
        String[][] tiles = {{"5", "BSNL Landline", "LANDLINE"}, {"3", "ACT Fibernet", "Brodband"},
                {"8", "LIC of India", "INSURANCE"}, {"7", "Indraprastha Gas", "GAS"}};
        Activity a = null;
        Intent intent = null;
        // Every tile opens CommonActivity. After the loop, a and intent refer to the last tile's
        // screen, which the rest of the test uses.
        for (String[] tile : tiles) {
            tapOperator(new Intent().putExtra("flag", tile[0]), tile[1]);
            intent = nextStarted();
            a = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
            assertEquals(tile[2], text(a, R.id.menutitle));
            assertEquals(tile[1], text(a, R.id.title));
        }
        a.findViewById(R.id.tv_browse_plan).performClick();
        // This screen answers browse plan with a toast naming the operator, not a plans dialog.
        assertEquals("DTH Plans Not Available For Indraprastha Gas", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_number, "IG12345678");
        assertEquals("Name : Kavita Rao|Balance : 640.00|NextRecharge Date : 30-12-2026", customerInfo(a));

        // Pays the whole 640 bill. 1.92 is 0.3 % of 640, and the customer's balance then drops to
        // 0.00 with the next date a month later.
        Dialog result = pay(a, "IG12345678", "640");
        Backend.Txn t = lastTxn();
        assertEquals("SUCCESS", dtext(result, R.id.input_status));
        assertEquals(1520.50 - 640 + 1.92, user("9000000005").balance, 0.001);
        assertEquals("IGL", t.operator);
        // The transaction records both the operator code and the service type the screen sent.
        assertEquals("Gas", t.service);
        result.findViewById(R.id.BTN_OK1).performClick();
        assertEquals("Indraprastha Gas", text(a, R.id.title));
        type(a, R.id.et_number, "IG12345678");
        assertEquals("Name : Kavita Rao|Balance : 0.00|NextRecharge Date : 30-01-2027", customerInfo(a));
        Activity again = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        // CommonActivity's history rows are checked by number, not by transaction id.
        assertEquals(List.of("IG12345678"), rows(again.findViewById(R.id.recyclerView), R.id.mobile));
    }

    @Test
    public void numberTheOperatorCannotTakeFailsAndDebitsNothing() throws Exception {
        loggedIn("9000000005");
        tapOperator(new Intent().putExtra("flag", "2"), "Dish TV");
        Activity a = Robolectric.buildActivity(DTHActivity.class, nextStarted()).setup().get();
        // The backend turns away a five-digit customer id: the result is FAILURE, the stored
        // transaction carries the reason and the wallet keeps its 1520.50.
        Dialog failed = pay(a, "12345", "100");
        assertEquals("FAILURE", dtext(failed, R.id.input_status));
        assertEquals(1520.50, user("9000000005").balance, 0.001);
        assertEquals("Invalid Customer ID", lastTxn().message);
        failed.findViewById(R.id.BTN_OK1).performClick();
        offline(); // no answer at all
        // With the backend unreachable, the same result dialog still appears, set to FAILURE.
        assertEquals("FAILURE", dtext(pay(a, "01234567890", "100"), R.id.input_status));
    }

    @Test
    public void electricityTileOpensTheBoardPickedAndPaysItsBill() throws Exception {
        loggedIn("9000000005");
        tapOperator(new Intent().putExtra("flag", "6"), "Punjab State Power"); // the dashboard's Electricity tile
        Intent intent = nextStarted();
        assertEquals(ElectricityActivity.class.getName(), intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(ElectricityActivity.class, intent).setup().get();
        assertEquals("Punjab State Power", text(a, R.id.title));
        a.findViewById(R.id.tv_browse_plan).performClick();
        // The plans answer is awaited through its toast, since this screen shows no plans dialog.
        waitFor("the plans answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Plan Not Available", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_number, "PB12345678");
        assertEquals("Name : Gurdev Singh|Balance : 1250.00|NextRecharge Date : 31-12-2026", customerInfo(a));
        // This number replaces the earlier one, so the payment goes to the new consumer, with the
        // name and mobile fields filled as this screen asks.
        type(a, R.id.et_number, "PB99887766"); // a consumer the seed doesn't know
        type(a, R.id.et_number1, "Balwant Kaur");
        type(a, R.id.et_number11, "9876543210");
        type(a, R.id.et_amount, "700");
        // This screen pays on the button tap with no confirm dialog, so pay cannot be used. The
        // wait ends when a KAlertDialog is the latest dialog.
        a.findViewById(R.id.bt_recharge).performClick();
        waitFor("the answer", () -> ShadowDialog.getLatestDialog() instanceof com.kinda.alert.KAlertDialog);
        Backend.Txn t = lastTxn();
        // The message is found by collecting every TextView's text in the dialog, so no view id
        // inside the alert is needed.
        assertTrue(allText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Bill Paid Rs. 700.00 Txn " + t.id));
        // 2.10 is 0.3 % of 700.
        assertEquals(1520.50 - 700 + 2.10, user("9000000005").balance, 0.001);
        assertEquals("PSPCL", t.operator);
        // The backend stores the number typed last, not the seeded one read for customer info.
        assertEquals("PB99887766", t.number);

        Activity again = Robolectric.buildActivity(ElectricityActivity.class, intent).setup().get();
        assertEquals(List.of(t.id), rows(again.findViewById(R.id.recyclerView), R.id.txn));
    }

    @Test
    public void operatorGridOpensTheRechargeScreen() throws Exception {
        loggedIn("9000000005");
        // The grid is chosen by the title extra; the tapped cell passes the operator and its image
        // name to the recharge screen as intent extras, without ProviderActivity.
        Activity grid = Robolectric.buildActivity(OperatorActivity.class, new Intent().putExtra("title", "Dth")).setup().get();
        GridView gv = grid.findViewById(R.id.gridview);
        // getView with a null convertView builds a fresh cell for position 4, and clicking its
        // ll_top fires that cell's click handler.
        gv.getAdapter().getView(4, null, gv).findViewById(R.id.ll_top).performClick();
        Intent intent = nextStarted();
        assertEquals(DTHActivity.class.getName(), intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(DTHActivity.class, intent).setup().get();
        assertEquals("Tata Sky", text(a, R.id.title));
        assertEquals("tatasky", intent.getStringExtra("operatorimage"));
        assertEquals("SUCCESS", dtext(pay(a, "1012345678", "153"), R.id.input_status));
        assertEquals("TSK", lastTxn().operator);

        grid = Robolectric.buildActivity(OperatorActivity.class, new Intent().putExtra("title", "Prepaid")).setup().get();
        gv = grid.findViewById(R.id.gridview);
        gv.getAdapter().getView(5, null, gv).findViewById(R.id.ll_top).performClick();
        intent = nextStarted();
        assertEquals(PrepaidActivity.class.getName(), intent.getComponent().getClassName());
        a = Robolectric.buildActivity(PrepaidActivity.class, intent).setup().get();
        assertEquals("Jio", text(a, R.id.tv_operator));
        Dialog result = pay(a, "9876543210", "199");
        // The prepaid result puts status and message together in input_status, while the DTH
        // result shows the status alone.
        assertEquals("SUCCESS\nMessage : Recharge Successful Rs. 199.00 Txn " + lastTxn().id, dtext(result, R.id.input_status));
        assertEquals("RJ", lastTxn().operator);
        // Both payments add up: 1520.50 - 153 + 4.59 (3 %) - 199 + 3.98 (2 %) = 1177.07.
        assertEquals(1520.50 - 153 + 4.59 - 199 + 3.98, user("9000000005").balance, 0.001);
    }

    @Test
    public void supportNumbersShowForPrepaidAndDth() {
        // No one is logged in here; the flag extra alone picks which support list appears.
        Activity a = Robolectric.buildActivity(PrepaidSupportActivity.class, new Intent().putExtra("flag", "prepaid")).setup().get();
        assertEquals(List.of("Airtel", "Bsnl Stv", "Bsnl Topup", "Idea", "Jio", "Vodadone"), rows(a.findViewById(R.id.rechargeRecyclerView), R.id.name));
        a = Robolectric.buildActivity(PrepaidSupportActivity.class, new Intent().putExtra("flag", "dth")).setup().get();
        // The third row, at index 2, of the DTH list carries this support number.
        assertEquals("1860 120 6633", rows(a.findViewById(R.id.rechargeRecyclerView), R.id.numbers).get(2));
    }
}
