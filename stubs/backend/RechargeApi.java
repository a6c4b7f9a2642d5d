// Part of the backend stand-in (see Backend.java): operators, recharges and bill payments, their
// history, and the plan, offer and customer-info look-ups of the recharge screens.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class RechargeApi {

    /** Service names by operator type "1".."8". */
    static final String[] SERVICES = {"", "Prepaid", "DTH", "Broadband", "Postpaid", "Landline", "Electricity", "Gas", "Insurance"};

    static void register(Backend b) {
        b.route("operators", r -> {
            if (r.user == null) return "";
            List<Object> list = new ArrayList<>();
            for (Backend.Operator o : b.operators.values()) list.add(Backend.obj("Type", o.type, "Operator", o.name, "Code", o.code, "Logo", o.logo));
            return Backend.json(list);
        });
        // answer: "<0|1>,<SUCCESS|FAILURE>,<message>,<txn id>" (the screens split it on commas)
        b.route("recharge", r -> {
            Backend.Operator o = operator(b, r.p("operatorecode"));
            if (r.user == null) return "0,FAILURE,Invalid Login,";
            if (o == null) return "0,FAILURE,Invalid Operator,";
            Backend.Txn t = pay(b, r.user, o, r.p("mobile"), r.p("amount"));
            return (t.status.equals("Success") ? "1,SUCCESS," : "0,FAILURE,") + t.message + "," + t.id;
        });
        // ElectricityActivity: rmob is "<name>-<service number>-<due date>_BillPay-NA-<customer mobile>"
        b.route("billpay", r -> {
            if (r.user == null) return Backend.json(Backend.obj("Status", "FAILURE", "Message", "Invalid Login"));
            String[] bill = r.p("rmob").split("-");
            String number = bill.length > 1 ? bill[1].trim() : "";
            Backend.Operator o = operator(b, r.p("opt"));
            if (o == null) return Backend.json(Backend.obj("Status", "FAILURE", "Message", "Invalid Operator"));
            Backend.Txn t = pay(b, r.user, o, number, r.p("amt"));
            return Backend.json(Backend.obj("Status", t.status.equals("Success") ? "SUCCESS" : "FAILURE", "Message", t.message));
        });
        b.route("rechargereport", r -> {
            if (r.user == null) return "";
            List<Object> list = new ArrayList<>();
            for (int i = b.txns.size() - 1; i >= 0; i--) {
                Backend.Txn t = b.txns.get(i);
                if (!Backend.within(t.time, r.p("from"), r.p("to")) || !b.under(b.users.get(t.user), r.user)) continue;
                Backend.Operator o = b.operators.get(t.operator);
                list.add(Backend.obj("Txid", t.id, "Date", Backend.fmt(t.time, "dd-MM-yyyy HH:mm"), "Mobile", t.number,
                        "Service", o == null ? t.operator : o.name, "Type", t.service, "Operator ID", t.operatorRef, "Status", status(t),
                        "Amount", Backend.money(t.amount), "User", t.user, "Message", t.message, "Logo", o == null ? "" : o.logo));
            }
            return Backend.json(list);
        });
        b.route("lasttrans", r -> {
            if (r.user == null) return "";
            List<Object> list = new ArrayList<>();
            for (int i = b.txns.size() - 1; i >= 0 && list.size() < 5; i--) {
                Backend.Txn t = b.txns.get(i);
                if (!t.user.equals(r.user.mobile)) continue;
                Backend.Entry e = b.ledger.stream().filter(x -> t.id.equals(x.txid)).findFirst().orElse(null);
                String comm = Backend.money(t.commission);
                list.add(Backend.obj("Id", t.id, "ServiceName", b.operators.containsKey(t.operator) ? b.operators.get(t.operator).name : t.operator, "ServiceType", t.service,
                        "MobileNo", t.number, "Status", status(t), "Amount", Backend.money(t.amount), "TransactionId", t.id,
                        "OpeningBal", e == null ? "" : Backend.money(e.opening), "ClosingBal", e == null ? "" : Backend.money(e.closing),
                        "Commission", comm, "Surcharge", "0.00", "Commission_Value", comm, "Surcharge_Value", "0.00",
                        "ClientTxId", t.operatorRef, "RechargeDate", Backend.fmt(t.time, "dd-MM-yyyy HH:mm"),
                        "Comm_Sur_Type", "Commission", "Effective_Amount", Backend.money(t.amount - t.commission)));
            }
            return Backend.json(list);
        });
        // mobile plans of an operator (by name) in a circle (by name): {"records":{"<category>":[...]}}
        b.route("simpleplan", r -> {
            Backend.Operator o = operator(b, r.p("operator"));
            Map<String, Object> records = new LinkedHashMap<>();
            for (String[] p : b.rows.getOrDefault("plan", List.of())) {
                if (o == null || !p[1].equals(o.code) || !(p[2].equals("All") || p[2].equalsIgnoreCase(r.p("cricle")))) continue;
                list(records, p[3]).add(Backend.obj("rs", p[4], "desc", p[5], "validity", p[6], "last_update", p[7]));
            }
            return records.isEmpty() ? "" : Backend.json(Backend.obj("records", records));
        });
        b.route("roffer", r -> {
            Backend.Operator o = operator(b, r.p("operator"));
            List<Object> offers = new ArrayList<>();
            for (String[] p : b.rows.getOrDefault("roffer", List.of())) {
                if (o != null && p[1].equals(o.code) && r.p("mobile").matches("\\d{10}")) offers.add(Backend.obj("rs", p[2], "desc", p[3]));
            }
            return offers.isEmpty() ? "" : Backend.json(Backend.obj("tel", r.p("mobile"), "records", offers));
        });
        b.route("dthplans", r -> {
            Backend.Operator o = operator(b, r.p("operator"));
            Map<String, Object> records = new LinkedHashMap<>();
            for (String[] p : b.rows.getOrDefault("dthplan", List.of())) {
                if (o == null || !p[1].equals(o.code)) continue;
                Map<String, Object> rs = new LinkedHashMap<>();
                String[] periods = {"1 MONTHS", "3 MONTHS", "6 MONTHS", "1 YEAR"};
                for (int i = 0; i < 4; i++) if (!p[5 + i].isEmpty()) rs.put(periods[i], p[5 + i]);
                list(records, p[2]).add(Backend.obj("rs", rs, "desc", p[4], "plan_name", p[3], "last_update", p[9]));
            }
            return records.isEmpty() ? "" : Backend.json(Backend.obj("records", records));
        });
        // a subscriber's account: balance and next due date move with the payments made to it.
        // Both forms the screens parse: DTH/Common read tel/records, Electricity reads DATA.
        b.route("dthinfo", r -> {
            Backend.Operator o = operator(b, r.p("operator"));
            String[] s = o == null ? null : subscriber(b, o, r.p("mobile"));
            if (s == null) return "";
            double paid = 0, monthly = Double.parseDouble(s[5]);
            for (Backend.Txn t : b.txns) {
                if (t.operator.equals(s[1]) && t.number.equalsIgnoreCase(s[2]) && t.status.equals("Success")) paid += t.amount;
            }
            String balance = Backend.money(Double.parseDouble(s[6]) + paid);
            String next = Backend.day(s[7], java.time.LocalDate.now()).plusMonths((long) (paid / monthly))
                    .format(java.time.format.DateTimeFormatter.ofPattern("dd-MM-yyyy"));
            return Backend.json(Backend.obj("tel", s[2],
                    "records", List.of(Backend.obj("MonthlyRecharge", s[5], "Balance", balance, "customerName", s[3],
                            "NextRechargeDate", next, "planname", s[4])),
                    "DATA", Backend.obj("VC", s[2], "Monthly", s[5], "Balance", balance, "Name", s[3],
                            "Next Recharge Date", next, "Plan", s[4])));
        });
    }

    /** Debits the user's wallet for a recharge or bill, credits its commission and records it; a number the
     *  operator can't take or an amount the wallet can't pay gives a Failed record and debits nothing. */
    static Backend.Txn pay(Backend b, Backend.User u, Backend.Operator o, String number, String amountText) {
        Backend.Txn t = new Backend.Txn();
        t.id = b.newId("TX"); t.user = u.mobile; t.number = number; t.operator = o.code;
        t.service = SERVICES[Integer.parseInt(o.type)];
        try {
            t.amount = Backend.round(Double.parseDouble(amountText));
        } catch (NumberFormatException e) {
            t.amount = 0;
        }
        boolean mobile = o.type.equals("1") || o.type.equals("4");
        String rule = mobile ? "\\d{10}" : o.type.equals("2") ? "\\d{6,12}" : "[A-Za-z0-9]{5,20}";
        t.message = !number.matches(rule) ? (mobile ? "Invalid Mobile Number" : "Invalid Customer ID")
                : t.amount <= 0 ? "Invalid Amount" : t.amount > u.balance ? "Insufficient Balance" : null;
        if (t.message == null) {
            b.move(u, "Recharge", -t.amount, t.service + " " + o.name + " " + number + " Txn " + t.id, t.id, o.name);
            t.status = "Success";
            t.operatorRef = b.newId("OP");
            t.commission = Backend.round(t.amount * o.commission / 100);
            if (t.commission > 0) b.move(u, "Recharge", t.commission, "Commission on " + o.name + " " + number + " Txn " + t.id, t.id, o.name);
            t.message = (o.type.equals("1") || o.type.equals("2") ? "Recharge Successful" : "Bill Paid")
                    + " Rs. " + Backend.money(t.amount) + " Txn " + t.id;
        } else {
            t.status = "Failed";
        }
        b.txns.add(t);
        return t;
    }

    /** The operator a screen names by code, by name or by one of the app's DTH look-up names or grid codes. */
    static Backend.Operator operator(Backend b, String text) {
        for (Backend.Operator o : b.operators.values()) {
            if (!text.isEmpty() && (o.code.equalsIgnoreCase(text) || o.name.equalsIgnoreCase(text))) return o;
        }
        for (String[] d : b.rows.getOrDefault("dthname", List.of())) {
            if (!text.isEmpty() && (d[2].equalsIgnoreCase(text) || d[3].equalsIgnoreCase(text) || d[4].equalsIgnoreCase(text))) return b.operators.get(d[1]);
        }
        return null;
    }

    /** The seed row of a subscriber (an operator's customer id). */
    static String[] subscriber(Backend b, Backend.Operator o, String number) {
        for (String[] s : b.rows.getOrDefault("subscriber", List.of())) {
            if (s[1].equals(o.code) && s[2].equalsIgnoreCase(number)) return s;
        }
        return null;
    }

    static String status(Backend.Txn t) {
        return t.status.equals("Success") ? "SUCCESS" : t.status.equals("Failed") ? "FAILURE" : t.status.toUpperCase();
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Map<String, Object> records, String key) {
        return (List<Object>) records.computeIfAbsent(key, k -> new ArrayList<>());
    }
}
