// Part of the backend stand-in (see Backend.java): login, balances, the dashboard's sums, news and banners.
package backend;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;

class HomeApi {

    static void register(Backend b) {
        b.route("login", r -> r.user == null ? "False,Invalid Login"
                : "True," + r.user.type + "," + r.user.name + "," + Backend.money(r.user.balance));
        b.route("balance", r -> r.user == null ? "Invalid Login"
                : Backend.money(r.user.balance) + "," + Backend.money(r.user.dmr));
        b.route("dashboard", r -> {
            if (r.user == null) return "Invalid Login";
            double[] sums = new double[4];
            for (Backend.Txn t : b.txns) {
                if (t.time.toLocalDate().equals(LocalDate.now()) && b.under(b.users.get(t.user), r.user)) {
                    int i = "Success".equalsIgnoreCase(t.status) ? 0 : "Pending".equalsIgnoreCase(t.status) ? 1
                            : "Failed".equalsIgnoreCase(t.status) ? 2 : 3;
                    sums[i] += t.amount;
                }
            }
            return Backend.money(sums[0]) + "," + Backend.money(sums[1]) + "," + Backend.money(sums[2]) + "," + Backend.money(sums[3]);
        });
        b.route("news", r -> {
            StringBuilder text = new StringBuilder();
            for (String[] row : b.rows.getOrDefault("news", java.util.List.of())) {
                if (r.user != null && row[1].equals(r.p("no"))) text.append(text.length() > 0 ? " | " : "").append(row[2]);
            }
            return text.toString();
        });
        b.route("sliderlist", r -> {
            Map<String, Object> banners = new LinkedHashMap<>();
            for (String[] row : b.rows.getOrDefault("banner", java.util.List.of())) banners.put(row[1], row[2]);
            return Backend.json(banners);
        });
    }
}
