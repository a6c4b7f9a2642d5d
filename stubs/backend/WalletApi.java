// Part of the backend stand-in (see Backend.java): the wallet. Balance, load-money gateways and load
// requests, balance requests to the parent, transfers between users, the downline list, new users.
// A load request is recorded PENDING; its status check approves it (and credits the wallet) when the
// wallet's bank got a payment with that transaction id and amount (seed rows "upicredit"), else it fails.
package backend;

import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

class WalletApi {

    static final String[] TYPES = {"", "", "Admin", "Master Distributor", "Distributor", "Retailer"};

    static void register(Backend b) {
        b.route("walletbalance", r -> r.user == null ? bad("Invalid MobileNo Or Password")
                : Backend.json(Backend.obj("Status", "True", "Data", Backend.obj("Balance", Backend.money(r.user.balance)))));
        b.route("gatewaylist", r -> {
            List<Object> list = new ArrayList<>();
            for (String[] g : b.rows.getOrDefault("gateway", List.of())) {
                list.add(Backend.obj("Payment_Gateway_Id", g[1], "PaymentMode", g[2], "Payment_Type", g[3], "Url", g[4],
                        "Flat", g[5], "Perc", g[6], "Surc", g[7], "Comm", g[8], "ValueAmount", g[9], "IsActive", g[10], "Upi_Id", g[11]));
            }
            return Backend.json(list);
        });
        b.route("parameter", r -> {
            for (String[] p : b.rows.getOrDefault("parameter", List.of())) {
                if (p[1].equalsIgnoreCase(r.p("Parameter_Name"))) return Backend.json(Backend.obj("Status", "True", "Message", p[2]));
            }
            return bad("Parameter not found");
        });
        b.route("loadbalance", r -> {
            if (r.user == null) return bad("Invalid MobileNo Or Password");
            double amt = amount(r.p("amt"));
            if (amt <= 0) return bad("Invalid Amount.");
            if (r.p("txid").isEmpty() || loadWith(b, r.p("txid")) != null) return bad("Transaction ID already used or empty.");
            Backend.Request q = load(b, r, amt, "PENDING");
            return ok("Load request of Rs " + Backend.money(amt) + " for transaction id " + q.txid + " submitted, status PENDING.");
        });
        b.route("loadbalanceupi", r -> {
            if (r.user == null) return bad("Invalid MobileNo Or Password");
            String[] paid = bankCredit(b, r.p("txid"));
            if (paid == null || loadWith(b, r.p("txid")) != null) return bad("No new payment received with transaction id " + r.p("txid") + ".");
            Backend.Request q = load(b, r, Double.parseDouble(paid[2]), "SUCCESS");
            b.move(r.user, "Recharge", q.amount, "Wallet load by UPI from " + paid[3], q.txid, paid[3]);
            return ok("Rs " + Backend.money(q.amount) + " loaded to your wallet.");
        });
        b.route("loadbalancelist", r -> {
            List<Object> list = new ArrayList<>();
            for (Backend.Request q : b.requests) {
                if (r.user != null && q.kind.equals("load") && q.user.equals(r.user.mobile) && Backend.within(q.time, r.p("stdt"), r.p("eddt"))) {
                    list.add(Backend.obj("AutoNo", q.id, "PaymentMode", q.mode, "CreditType", "Wallet", "PaymentType", q.type,
                            "Amount", Backend.money(q.amount), "Status", q.status, "TransId", q.txid,
                            "CreatedDate", "/Date(" + q.time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli() + ")/"));
                }
            }
            return Backend.json(list);
        });
        b.route("checkstatus", r -> {
            if (r.user == null) return bad("Invalid MobileNo Or Password");
            Backend.Request q = null;
            for (Backend.Request x : b.requests) {
                if (x.kind.equals("load") && x.user.equals(r.user.mobile) && x.txid.equals(r.p("Transaction_Id"))) q = x;
            }
            if (q == null) return bad("No load request with transaction id " + r.p("Transaction_Id") + ".");
            if (q.status.equals("PENDING")) {
                String[] paid = bankCredit(b, q.txid);
                if (paid != null && Double.parseDouble(paid[2]) == q.amount) {
                    q.status = "SUCCESS";
                    b.move(r.user, "Recharge", q.amount, "Wallet load by " + q.mode + " from " + paid[3], q.txid, paid[3]);
                } else {
                    q.status = "FAILED";
                    q.remark = "No payment of Rs " + Backend.money(q.amount) + " with this transaction id";
                }
            }
            return Backend.json(Backend.obj("Status", q.status, "Message", q.status.equals("SUCCESS")
                    ? "Rs " + Backend.money(q.amount) + " credited to your wallet." : "Request failed: " + q.remark + "."));
        });
        b.route("balancerequest", r -> {
            if (r.user == null) return "Invalid Login";
            Backend.User parent = b.users.get(r.user.parent);
            double amt = amount(r.p("Amount"));
            if (parent == null) return "You have no parent to request balance from.";
            if (amt <= 0) return "Invalid Amount.";
            Backend.Request q = request(b, r.user, "balance", amt, "PENDING");
            q.txid = r.p("Bank_UTR_Number"); q.mode = r.p("Payment_Mode"); q.type = r.p("ServiceType"); q.target = parent.mobile;
            q.remark = "A/c " + r.p("Bank_Account_No") + ", paid on " + r.p("Transfer_Data");
            return "Balance request " + q.id + " of Rs " + Backend.money(amt) + " sent to " + parent.name + " (" + parent.mobile + "), status PENDING.";
        });
        b.route("sendmoney", r -> {
            String s = transfer(b, r.user, b.users.get(r.p("TransferTo")), amount(r.p("Amount")), "Recharge", false);
            return Backend.json(Backend.obj("Status", s.startsWith("Rs ") ? "True" : "False", "Message", s));
        });
        b.route("qrcodepay", r -> {
            String s = transfer(b, r.user, b.users.get(r.p("mobile")), amount(r.p("Amount")), "Recharge", false);
            return Backend.json(Backend.obj("STATUS", s.startsWith("Rs ") ? "SUCCESS" : "FAILED", "MESSAGE", s));
        });
        b.route("fundtransfer", r -> transfer(b, r.user, b.users.get(r.p("mobile")), amount(r.p("amount")),
                r.p("wallet").equals("DMR") ? "DMR" : "Recharge", true));
        b.route("userlist", r -> {
            if (r.user == null) return "Invalid Login";
            List<Object> list = new ArrayList<>();
            for (Backend.User u : b.users.values()) {
                if (u != r.user && String.valueOf(u.type).equals(r.p("utype")) && b.under(u, r.user)) {
                    list.add(Backend.obj("Name", u.name, "Mobile", u.mobile, "Balance", Backend.money(u.balance), "DMRBalance", Backend.money(u.dmr)));
                }
            }
            return Backend.json(list);
        });
        b.route("createuser", r -> {
            if (r.user == null) return "Invalid Login";
            if (r.user.type >= 5) return "A Retailer can't create users.";
            if (!r.p("Mobile").matches("\\d{10}")) return "Invalid Mobile Number.";
            if (b.users.containsKey(r.p("Mobile"))) return "Mobile number " + r.p("Mobile") + " is already registered.";
            if (r.p("Name").isEmpty()) return "Invalid Name.";
            Backend.User u = new Backend.User();
            u.mobile = r.p("Mobile"); u.name = r.p("Name"); u.email = r.p("Email"); u.city = r.p("City");
            u.type = r.user.type + 1; u.parent = r.user.mobile; u.referralCode = "REF" + u.mobile.substring(6);
            u.pin = String.format("%04d", new Random().nextInt(10000));
            b.users.put(u.mobile, u);
            return TYPES[u.type] + " " + u.name + " created successfully. Login: " + u.mobile + ", PIN: " + u.pin;
        });
    }

    /** Moves amt from one user's wallet to another's; downlineOnly for a parent's fund transfer. */
    static String transfer(Backend b, Backend.User from, Backend.User to, double amt, String wallet, boolean downlineOnly) {
        if (from == null) return "Invalid Login";
        if (to == null || to == from) return "Invalid Mobile Number: no such user.";
        if (downlineOnly && !b.under(to, from)) return to.mobile + " is not in your network.";
        if (amt <= 0) return "Invalid Amount.";
        if ((wallet.equals("DMR") ? from.dmr : from.balance) < amt) return "Insufficient balance.";
        String txid = b.newId("T");
        b.move(from, wallet, -amt, "Transfer to " + to.name + " (" + to.mobile + ")", txid, to.mobile);
        b.move(to, wallet, amt, "Transfer from " + from.name + " (" + from.mobile + ")", txid, from.mobile);
        return "Rs " + Backend.money(amt) + " transferred to " + to.name + " (" + to.mobile + ") from your " + wallet
                + " wallet. Txn id " + txid + ", balance Rs " + Backend.money(wallet.equals("DMR") ? from.dmr : from.balance) + ".";
    }

    static Backend.Request load(Backend b, Backend.Req r, double amt, String status) {
        Backend.Request q = request(b, r.user, "load", amt, status);
        q.txid = r.p("txid"); q.mode = r.p("pmd"); q.type = r.p("ptyp");
        return q;
    }

    static Backend.Request request(Backend b, Backend.User u, String kind, double amt, String status) {
        Backend.Request q = new Backend.Request();
        q.id = b.newId("R"); q.user = u.mobile; q.kind = kind; q.amount = amt; q.status = status;
        b.requests.add(q);
        return q;
    }

    /** The load request (of anyone) that already claims this transaction id and did not fail. */
    static Backend.Request loadWith(Backend b, String txid) {
        for (Backend.Request q : b.requests) {
            if (q.kind.equals("load") && q.txid.equals(txid) && !q.status.equals("FAILED")) return q;
        }
        return null;
    }

    /** The payment the wallet's bank received with this transaction id: upicredit|txid|amount|payer. */
    static String[] bankCredit(Backend b, String txid) {
        for (String[] c : b.rows.getOrDefault("upicredit", List.of())) {
            if (c[1].equals(txid)) return c;
        }
        return null;
    }

    static double amount(String text) {
        try {
            return Backend.round(Double.parseDouble(text));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String ok(String message) {
        return Backend.json(Backend.obj("Status", "True", "Message", message));
    }

    static String bad(String message) {
        return Backend.json(Backend.obj("Status", "False", "Message", message));
    }
}
