/*
 * Checks the shop from item list to placed order. Items load into a RecyclerView; the first item
 * opens a details dialog, then a booking form whose total follows the typed quantity. Booking
 * debits the wallet and records an order request on the backend. The helpers must run in order,
 * openShop then book then answer, each returning the next screen or dialog, found through
 * ShadowDialog. The order is then read back from the order list, filtered around the current date.
 * Refused input, the connection error and a wrong backend pin are tested separately.
 */
package com.mobile.punjabpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.punjabpay.activitynew.MyOrderListActivity;
import com.mobile.punjabpay.activitynew.NewHomeActivity;
import com.mobile.punjabpay.activitynew.OfferActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import backend.Backend;

public class ShopOrderTest extends BackendTest {

    private static final String RETAILER = "9000000005";

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void type(Dialog dialog, int id, String value) {
        ((TextView) dialog.findViewById(id)).setText(value);
    }

    /** Opens the shop as the home menu does and waits for the stand-in's items. */
    private static Activity openShop() {
        Activity shop = Robolectric.buildActivity(OfferActivity.class).setup().get();
        RecyclerView list = shop.findViewById(R.id.recyclerView);
        // Items arrive asynchronously, so the adapter is polled until it holds at least one.
        waitFor("the items", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // A measure and layout pass creates the row views; without it, getChildAt(0) in book would
        // find no row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return shop;
    }

    /** The first item's details, then its booking form. */
    private static Dialog book(Activity shop) {
        RecyclerView list = shop.findViewById(R.id.recyclerView);
        list.getChildAt(0).findViewById(R.id.btnweb).performClick();
        // Each tap shows a new latest dialog, so the details and then the form are read right
        // after their taps.
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("Power Bank", text(details, R.id.textname22));
        assertEquals("10000 mAh power bank with two USB ports", text(details, R.id.textdisc22));
        assertEquals("Rs. 499", text(details, R.id.textprice22));
        details.findViewById(R.id.btnbook22).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static Dialog answer(Dialog form) {
        form.findViewById(R.id.btnBookOrder).performClick();
        // Waits for the message dialog rather than the progress one, since only the message dialog
        // has this view.
        waitFor("the answer", () -> ShadowDialog.getLatestDialog().findViewById(R.id.textViewmsg1) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void bookingAnOrderDebitsTheWalletAndListsItInMyOrders() throws Exception {
        loggedIn(RETAILER);
        Activity shop = openShop();
        // Four items are served for this retailer.
        assertEquals(4, ((RecyclerView) shop.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        Dialog form = book(shop);
        assertEquals("Min Quantity : 2", text(form, R.id.textqtymin));
        // The form starts at the minimum quantity, so the total is 2 × 499 = 998.
        assertEquals("Rs. 998.0", text(form, R.id.txtTotalPrice));
        type(form, R.id.edtQty, "3");
        type(form, R.id.edtMobile, "9812345678");
        type(form, R.id.edtRemark, "deliver to shop");
        // The total updates as the quantity is typed: 3 × 499 = 1497.
        assertEquals("Rs. 1497.0", text(form, R.id.txtTotalPrice));
        Dialog info = answer(form);
        Backend b = backend();
        Backend.Request order = b.requests.get(b.requests.size() - 1);
        assertEquals("Order placed successfully. Order Id " + order.id + ", Rs. 1497.00 debited.",
                text(info, R.id.textViewmsg1));
        // The wallet drops from 1520.50 to 23.50 after the 1497 debit.
        assertEquals(23.50, b.users.get(RETAILER).balance, 0.001);
        // The request stores the customer mobile in its txid field and the remark as typed.
        assertEquals("order|7|3|1497.0|9812345678|deliver to shop", order.kind + "|" + order.target + "|" + order.qty
                + "|" + order.amount + "|" + order.txid + "|" + order.remark);
        info.findViewById(R.id.btnsmssend).performClick();
        assertTrue(shop.isFinishing());
        // The message dialog's button closes the shop and returns to home.
        assertEquals(NewHomeActivity.class.getName(), nextStarted().getComponent().getClassName());

        Activity orders = Robolectric.buildActivity(MyOrderListActivity.class).setup().get();
        ListView list = orders.findViewById(R.id.ListViewlast);
        waitFor("the orders", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // The dates come from the current day because the order is stamped with the time it was
        // placed, not with a fixed test time.
        type(orders, R.id.edtStartDT, LocalDate.now().minusDays(30).toString());
        type(orders, R.id.edtEndDT, LocalDate.now().minusDays(1).toString());
        orders.findViewById(R.id.btnSubmit).performClick();
        // A range ending yesterday excludes today's order.
        waitFor("no orders before today", () -> list.getAdapter().getCount() == 0);
        type(orders, R.id.edtEndDT, LocalDate.now().toString());
        orders.findViewById(R.id.btnSubmit).performClick();
        waitFor("today's order", () -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Power Bank", text(row, R.id.tv_itemname));
        assertEquals("SUCCESS", text(row, R.id.textStatus));
        assertEquals("Mobile :9812345678", text(row, R.id.tv_mobilenum));
        assertEquals("Order Id :" + order.id, text(row, R.id.tv_description));
        assertTrue(text(row, R.id.textdatetime).startsWith(LocalDate.now().toString()));
    }

    @Test
    public void bookingChecksQuantityAndCustomerMobile() throws Exception {
        loggedIn(RETAILER);
        Activity shop = openShop();
        Dialog form = book(shop);
        // An empty quantity and one below the minimum are both refused on the device with the same
        // toast, and the form stays open.
        type(form, R.id.edtQty, "");
        form.findViewById(R.id.btnBookOrder).performClick();
        assertEquals("Quantity must be grater or equal Minimum Quantity.", ShadowToast.getTextOfLatestToast());
        type(form, R.id.edtQty, "1");
        // Resetting the toast makes the second check prove that a new toast was shown, not the
        // earlier one.
        ShadowToast.reset();
        form.findViewById(R.id.btnBookOrder).performClick();
        assertEquals("Quantity must be grater or equal Minimum Quantity.", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isShowing());

        type(form, R.id.edtQty, "2");
        type(form, R.id.edtMobile, "12345");
        Dialog info = answer(form);
        // The short mobile number is refused in the answer. Nothing is debited and no request is
        // recorded.
        assertEquals("Invalid Customer Mobile Number.", text(info, R.id.textViewmsg1));
        assertEquals(1520.50, backend().users.get(RETAILER).balance, 0.001);
        assertTrue(backend().requests.isEmpty());

        // The shop is booked again to get a fresh form.
        form = book(shop);
        type(form, R.id.edtQty, "2");
        type(form, R.id.edtMobile, "9812345678");
        // Cutting the backend off makes the request fail with the connection error.
        offline();
        assertEquals("Sorry!! Error to connect.", text(answer(form), R.id.textViewmsg1));
    }

    @Test
    public void wrongPinGetsNoItems() throws Exception {
        loggedIn(RETAILER);
        // The backend's pin no longer matches the one the app sends, so the item request is
        // refused.
        backend().users.get(RETAILER).pin = "0000";
        Activity shop = Robolectric.buildActivity(OfferActivity.class).setup().get();
        // The adapter is set even on failure, so its presence shows that the answer has come.
        waitFor("the answer", () -> ((RecyclerView) shop.findViewById(R.id.recyclerView)).getAdapter() != null);
        assertEquals("Sorry!! Error to connect.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) shop.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
