// Part of the backend stand-in (see Backend.java): reports, statements, commissions, complaints and
// disputes, computed from the recharges (txns), wallet movements (ledger) and requests it holds.
// A call whose credentials don't match gets an empty answer, which every caller here reports.
package backend;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ReportApi {

    static void register(Backend b) {
        // SearchActivityActivity: the recharges to one number, made by the caller or its network
        b.route("searchreport", r -> {
            if (r.user == null) return "";
            List<Object> out = new ArrayList<>();
            for (Backend.Txn t : newestFirst(b.txns)) {
                if (!t.number.equals(r.p("mobile")) || !b.under(b.users.get(t.user), r.user)) continue;
                out.add(Backend.obj("Txid", t.id, "Date", Backend.fmt(t.time, "dd-MM-yyyy HH:mm:ss"), "Mobile", t.number,
                        "Operator ID", t.operatorRef, "Status", RechargeApi.status(t), "Amount", Backend.money(t.amount),
                        "Operator", operatorName(b, t)));
            }
            return Backend.json(out);
        });
        // DisputeActivity: plain text shown as it is; a dispute is recorded for the caller's own recharge
        b.route("dispute", r -> {
            if (r.user == null) return "";
            Backend.Txn t = txn(b, r.p("txnid"));
            if (t == null || !t.user.equals(r.user.mobile)) return "No transaction found with TxId " + r.p("txnid");
            Backend.Request q = new Backend.Request();
            q.id = b.newId("C"); q.user = r.user.mobile; q.kind = "dispute"; q.status = "PENDING"; q.txid = t.id;
            q.amount = t.amount; q.remark = "Dispute on recharge of " + t.number;
            b.requests.add(q);
            return "Dispute registered for TxId " + t.id + ". Complaint No " + q.id;
        });
        // ComplainListActivity: the caller's disputes (its complaints) between the dates
        b.route("complainlist", r -> {
            if (r.user == null) return "";
            List<Object> out = new ArrayList<>();
            for (Backend.Request q : newestFirst(b.requests)) {
                if (!q.user.equals(r.user.mobile) || !q.kind.equals("dispute")
                        || !Backend.within(q.time, r.p("stdt"), r.p("eddt"))) continue;
                Backend.Txn t = txn(b, q.txid);
                out.add(Backend.obj("autono", q.id, "rechargeid", q.txid, "username", r.user.name,
                        "mobileno", t == null ? r.user.mobile : t.number, "status", q.status, "remark", q.remark,
                        "resolved_remark", "", "complain_date", Backend.fmt(q.time, "yyyy-MM-dd HH:mm"),
                        "resolved_date", "", "resolved_time", ""));
            }
            return Backend.json(out);
        });
        // StatementActivity: one row per day with movements of the main wallet
        b.route("dailystatement", r -> {
            if (r.user == null) return "";
            Map<LocalDate, Map<String, Object>> days = new java.util.TreeMap<>();
            for (Backend.Entry e : b.ledger) {
                if (!e.user.equals(r.user.mobile) || !e.wallet.equals("Recharge")
                        || !Backend.within(e.time, r.p("stdt"), r.p("eddt"))) continue;
                Map<String, Object> day = days.computeIfAbsent(e.time.toLocalDate(), d -> {
                    Map<String, Object> m = Backend.obj("CreatedDate", date(d.atStartOfDay()), "Opening_Balance", Backend.money(e.opening));
                    for (String k : new String[]{"WalletP", "RevertP", "Recharge", "Refund", "WithDrawal", "Surcharge_AmountP",
                            "Surcharge_AmountM", "Commission_AmountP", "Commission_AmountM"}) m.put(k, "0.00");
                    return m;
                });
                String k = column(b, e);
                day.put(k, Backend.money(Double.parseDouble((String) day.get(k)) + e.amount));
                day.put("Closing_Balance", Backend.money(e.closing));
            }
            return Backend.json(new ArrayList<>(days.values()));
        });
        // StatementActivity2 and TransactionReportActivity: the ledger of the user <usrnm> names (the caller or one below it)
        b.route("statement", r -> {
            if (r.user == null) return "";
            Backend.User u = b.users.get(r.p("usrnm"));
            List<Object> out = new ArrayList<>();
            if (u == null || !b.under(u, r.user)) return "[]";
            for (Backend.Entry e : newestFirst(b.ledger)) {
                if (e.user.equals(u.mobile) && Backend.within(e.time, r.p("stdt"), r.p("eddt"))) out.add(row(b, e));
            }
            return Backend.json(out);
        });
        // CRDRDetailsActivity: the caller's credits and debits other than recharges (transfers, loads)
        b.route("topupbalance", r -> {
            if (r.user == null) return "";
            List<Object> out = new ArrayList<>();
            for (Backend.Entry e : newestFirst(b.ledger)) {
                if (e.user.equals(r.user.mobile) && txn(b, e.txid) == null
                        && Backend.within(e.time, r.p("stdt"), r.p("eddt"))) out.add(row(b, e));
            }
            return Backend.json(out);
        });
        // MyCommissionActivity: the commission % the stand-in applies to recharges, per operator
        b.route("mycommission", r -> {
            if (r.user == null) return "";
            List<Object> out = new ArrayList<>();
            for (Backend.Operator o : b.operators.values()) {
                out.add(Backend.obj("Operator", o.name, "Discount", Backend.money(o.commission)));
            }
            return Backend.json(out);
        });
        // CommissionActivity: the commission earned per operator on the caller's recharges between the dates
        b.route("operatorcommission", r -> {
            if (r.user == null) return "";
            Map<String, Double> earned = new LinkedHashMap<>();
            for (Backend.Txn t : b.txns) {
                if (t.user.equals(r.user.mobile) && !t.status.toUpperCase().matches(".*(FAIL|REFUND).*")
                        && Backend.within(t.time, r.p("stdt"), r.p("eddt"))) earned.merge(operatorName(b, t), t.commission, Double::sum);
            }
            List<Object> out = new ArrayList<>();
            earned.forEach((k, v) -> out.add(Backend.obj("ServiceName", k, "Commission", Backend.money(v), "Surcharge", "0.00")));
            return Backend.json(out);
        });
        // SlabCommissionActivity: seed rows slab|user type|min|max|value|flat|surcharge to user|commission to user
        b.route("slabcommission", r -> {
            if (r.user == null) return "";
            List<Object> out = new ArrayList<>();
            for (String[] s : b.rows.getOrDefault("slab", List.of())) {
                if (!s[1].equals(String.valueOf(r.user.type))) continue;
                out.add(Backend.obj("Min_Amount", s[2], "Max_Amount", s[3], "User_Value", s[4], "Flat", s[5],
                        "Perc", s[5].equalsIgnoreCase("True") ? "False" : "True", "Surcharge_To_User", s[6], "Commission_To_User", s[7]));
            }
            return Backend.json(out);
        });
    }

    static <T> List<T> newestFirst(List<T> list) {
        List<T> copy = new ArrayList<>(list);
        java.util.Collections.reverse(copy);
        return copy;
    }

    static Backend.Txn txn(Backend b, String id) {
        for (Backend.Txn t : b.txns) {
            if (t.id.equals(id)) return t;
        }
        return null;
    }

    static String operatorName(Backend b, Backend.Txn t) {
        Backend.Operator o = b.operators.get(t.operator);
        return o == null ? t.operator : o.name;
    }

    /** The "/Date(ms)/" form the statement screens parse. */
    static String date(java.time.LocalDateTime time) {
        return "/Date(" + time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli() + ")/";
    }

    /** The daily statement column a movement falls in, by its remark and the recharge it belongs to. */
    static String column(Backend b, Backend.Entry e) {
        String remark = e.remark == null ? "" : e.remark.toLowerCase();
        if (remark.contains("commission")) return e.credit ? "Commission_AmountP" : "Commission_AmountM";
        if (remark.contains("surcharge")) return e.credit ? "Surcharge_AmountP" : "Surcharge_AmountM";
        boolean recharge = txn(b, e.txid) != null;
        if (e.credit) return recharge || remark.contains("refund") ? "Refund" : remark.contains("revert") ? "RevertP" : "WalletP";
        return recharge || remark.contains("recharge") ? "Recharge" : "WithDrawal";
    }

    /** One ledger row as StatementActivity2, CRDRDetailsActivity and TransactionReportActivity parse it. */
    static Map<String, Object> row(Backend b, Backend.Entry e) {
        Backend.Txn t = txn(b, e.txid);
        Backend.Operator o = t == null ? null : b.operators.get(t.operator);
        boolean onRecharge = t != null && !e.credit;
        Backend.User party = e.party == null ? null : b.users.get(e.party);
        String type = column(b, e).replaceAll("_Amount[PM]|P$", "");
        String money = Backend.money(e.amount);
        return Backend.obj("AutoNo", e.id, "UserName", party != null ? party.name : b.users.get(e.user).name,
                "PaymentMode", e.wallet, "Type", type, "PaymentType", type, "TransType", e.credit ? "CR" : "DR",
                "CreditType", e.credit ? "CR" : "DR", "Amount", money, "Total_Amount", money,
                "CurrentBalance", Backend.money(e.closing), "Opening_Balance", Backend.money(e.opening),
                "Closing_Balance", Backend.money(e.closing), "Surcharge", "0.00", "Surcharge_Amount", "0.00",
                "Commission", Backend.money(onRecharge && o != null ? o.commission : 0),
                "Commission_Amount", Backend.money(onRecharge ? t.commission : 0), "Remark", e.remark == null ? "" : e.remark,
                "RechargeId", e.txid == null ? "" : e.txid, "CrDrId", e.id, "CreatedDate", date(e.time));
    }
}
