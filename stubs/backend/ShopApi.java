// Part of the backend stand-in (see Backend.java): the shop's items (OfferActivity), booking an order and the
// order list (MyOrderListActivity). Items are seed rows item|id|name|image|price|minimum qty|brand|description;
// an order is a Request of kind "order": target = item id, qty, amount, txid = customer mobile, remark.
package backend;

import java.util.ArrayList;
import java.util.List;

class ShopApi {

    static void register(Backend b) {
        // A wrong pin gets an empty body: the screens' only failure branch ("Sorry!! Error to connect.").
        b.route("shoppingitems", r -> {
            if (r.user == null) return "";
            List<Object> items = new ArrayList<>();
            for (String[] it : b.rows.getOrDefault("item", List.of())) {
                items.add(Backend.obj("autono", it[1], "item_name", it[2], "item_description", it[7],
                        "image_path", "/images/" + it[3] + ".png", "item_page_url", "", "price", it[4],
                        "brand_name", it[6], "delivering_state", "All", "minimun_qty", it[5], "isactive", "1"));
            }
            return Backend.json(items);
        });
        b.route("doshopping", r -> Backend.json(Backend.obj("Message", order(b, r))));
        b.route("orderlist", r -> {
            if (r.user == null) return "";
            List<Object> orders = new ArrayList<>();
            for (int i = b.requests.size() - 1; i >= 0; i--) {
                Backend.Request o = b.requests.get(i);
                if (!o.kind.equals("order") || !o.user.equals(r.user.mobile)
                        || !Backend.within(o.time, r.p("stdt"), r.p("eddt"))) continue;
                String[] it = item(b, o.target);
                orders.add(Backend.obj("autono", o.id.substring(3), "username", o.user, "mobile_no", o.txid,
                        "item_id", o.target, "image_path", "/images/" + it[3] + ".png", "item_name", it[2],
                        "status", o.status, "price", it[4], "qty", String.valueOf(o.qty),
                        "total_price", Backend.money(o.amount), "recharge_id", o.id, "remark", o.remark,
                        "created_date", Backend.fmt(o.time, "yyyy-MM-dd HH:mm:ss")));
            }
            return Backend.json(orders);
        });
    }

    static String[] item(Backend b, String id) {
        for (String[] it : b.rows.getOrDefault("item", List.of())) {
            if (it[1].equals(id)) return it;
        }
        return null;
    }

    /** Books an order: checks it, debits the Recharge wallet and records it; returns the message to show. */
    static String order(Backend b, Backend.Req r) {
        if (r.user == null) return "Invalid Login Details.";
        String[] it = item(b, r.p("ItemId"));
        if (it == null) return "Invalid Item.";
        int qty;
        try {
            qty = Integer.parseInt(r.p("Qty"));
        } catch (NumberFormatException e) {
            qty = 0;
        }
        if (qty < Integer.parseInt(it[5])) return "Quantity must be at least " + it[5] + ".";
        if (!r.p("Customer_MobileNo").matches("[6-9][0-9]{9}")) return "Invalid Customer Mobile Number.";
        double amount = Backend.round(qty * Double.parseDouble(it[4]));
        if (r.user.balance < amount) return "Insufficient Balance.";
        Backend.Request o = new Backend.Request();
        o.id = b.newId("ORD"); o.user = r.user.mobile; o.kind = "order"; o.status = "SUCCESS";
        o.target = it[1]; o.qty = qty; o.amount = amount; o.txid = r.p("Customer_MobileNo"); o.remark = r.p("Remark");
        b.move(r.user, "Recharge", -amount, "Order " + o.id + " : " + it[2] + " x " + qty, o.id, o.txid);
        b.requests.add(o);
        return "Order placed successfully. Order Id " + o.id + ", Rs. " + Backend.money(amount) + " debited.";
    }
}
