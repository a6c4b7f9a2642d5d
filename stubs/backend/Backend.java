// Stand-in for the app's own HTTP backend, which can't be had here: a small working replacement on
// the JDK's com.sun.net.httpserver. It keeps its state in memory, seeded from seed.txt beside this
// file, reads a call's values from its query or, when posted, its form body, checks the caller's
// credentials on every call that carries them, logs each request line, and computes each answer
// from the request and that state, in the format the calling screen parses (util.Apputils holds the
// URL templates). Under images/ it serves the app's drawables, and each load-money gateway's QR image
// as a QR code of that gateway's UPI id. Start it with: mvn -q exec:java -Dexec.mainClass=backend.Backend [-Dexec.args=PORT]
package backend;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.imageio.ImageIO;

public class Backend {

    public static final Path SEED = Paths.get(System.getProperty("punjabpay.seed", "stubs/backend/seed.txt"));

    /** A user of any type: 2 Admin, 3 Master Distributor, 4 Distributor, 5 Retailer. */
    public static class User {
        public String mobile, pin, name, parent, email, city, state = "", address = "", company = "",
                aadhar = "", pan = "", gst = "", referralCode = "", referredBy = "";
        public int type;
        public double balance, dmr;
        public LocalDateTime joined = LocalDateTime.now();
    }

    /** An operator of a service type ("1" prepaid ... "8" insurance, as ProviderActivity filters them). */
    public static class Operator {
        public String code, name, type, logo;
        public double commission;
    }

    /** A recharge or bill payment. */
    public static class Txn {
        public String id, user, number, operator, service, status, operatorRef = "", message;
        public double amount, commission;
        public LocalDateTime time = LocalDateTime.now();
    }

    /** One movement of a wallet: every credit and debit of a balance lands here. */
    public static class Entry {
        public String id, user, wallet, remark, txid, party;
        public boolean credit;
        public double amount, opening, closing;
        public LocalDateTime time = LocalDateTime.now();
    }

    /** A request to load money or for balance from the parent; also complaints, disputes, orders. */
    public static class Request {
        public String id, user, kind, status, txid = "", mode = "", type = "", remark = "", target = "";
        public double amount;
        public int qty;
        public LocalDateTime time = LocalDateTime.now();
    }

    /** One call: its parameters and the user its credentials name (null when they don't match). */
    public class Req {
        public final Map<String, String> params = new HashMap<>();
        public final User user;

        Req(String query) {
            if (query != null) {
                for (String pair : query.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                    }
                }
            }
            String mobile = first("username", "mob", "Username"), pin = first("password", "pass", "Password");
            User found = users.get(mobile);
            user = found != null && found.pin.equals(pin) ? found : null;
        }

        public String p(String name) {
            String value = params.get(name);
            return value == null ? "" : value.trim();
        }

        String first(String... names) {
            for (String name : names) {
                if (params.containsKey(name)) return p(name);
            }
            return "";
        }
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Operator> operators = new LinkedHashMap<>();
    public final List<Txn> txns = new ArrayList<>();
    public final List<Entry> ledger = new ArrayList<>();
    public final List<Request> requests = new ArrayList<>();
    /** Seed rows other than users and operators, by kind (plan, gateway, banner, news, ...). */
    public final Map<String, List<String[]>> rows = new LinkedHashMap<>();
    final Map<String, Function<Req, String>> routes = new HashMap<>();
    /** The request line (method and URL) of each call, as a server's access log records it. */
    public final List<String> requestLines = java.util.Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;
    private int nextId = 1000;

    public Backend() throws IOException {
        reset();
        HomeApi.register(this);
        RechargeApi.register(this);
        WalletApi.register(this);
        ReportApi.register(this);
        AccountApi.register(this);
        ShopApi.register(this);
    }

    /** Drops all state and reads the seed file again. */
    public synchronized void reset() throws IOException {
        users.clear(); operators.clear(); txns.clear(); ledger.clear(); requests.clear(); rows.clear(); requestLines.clear();
        for (String line : Files.readAllLines(SEED, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            if (f[0].equals("user")) {
                User u = new User();
                u.mobile = f[1]; u.pin = f[2]; u.name = f[3]; u.type = Integer.parseInt(f[4]); u.parent = f[5];
                u.email = f[6]; u.city = f[7]; u.balance = Double.parseDouble(f[8]); u.dmr = Double.parseDouble(f[9]);
                u.referralCode = "REF" + u.mobile.substring(6);
                users.put(u.mobile, u);
            } else if (f[0].equals("operator")) {
                Operator o = new Operator();
                o.code = f[1]; o.name = f[2]; o.type = f[3]; o.logo = f[4]; o.commission = Double.parseDouble(f[5]);
                operators.put(o.code, o);
            } else {
                rows.computeIfAbsent(f[0], k -> new ArrayList<>()).add(f);
            }
        }
    }

    public void route(String path, Function<Req, String> handler) {
        routes.put(path, handler);
    }

    public synchronized String newId(String prefix) {
        return prefix + (++nextId);
    }

    /** Moves money into (amount > 0) or out of (amount < 0) a wallet ("Recharge" or "DMR") and records it. */
    public Entry move(User u, String wallet, double amount, String remark, String txid, String party) {
        Entry e = new Entry();
        e.id = newId("L"); e.user = u.mobile; e.wallet = wallet; e.remark = remark; e.txid = txid; e.party = party;
        e.credit = amount > 0; e.amount = Math.abs(amount);
        e.opening = wallet.equals("DMR") ? u.dmr : u.balance;
        e.closing = round(e.opening + amount);
        if (wallet.equals("DMR")) u.dmr = e.closing; else u.balance = e.closing;
        ledger.add(e);
        return e;
    }

    /** True when u is top or stands below top in the network (its parent, the parent's parent, ...). */
    public boolean under(User u, User top) {
        for (int hops = 0; u != null && hops < 10; hops++, u = users.get(u.parent)) {
            if (u == top) return true;
        }
        return false;
    }

    public static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    public static String money(double v) {
        return String.format(java.util.Locale.US, "%.2f", v);
    }

    /** Reads a day in any of the forms the screens send (dd-MM-yyyy, dd/MM/yyyy, yyyy-MM-dd ...). */
    public static LocalDate day(String text, LocalDate fallback) {
        for (String pattern : new String[]{"d-M-yyyy", "d/M/yyyy", "yyyy-M-d", "yyyy/M/d", "d-MMM-yyyy", "d MMM yyyy"}) {
            try {
                return LocalDate.parse(text.trim(), DateTimeFormatter.ofPattern(pattern, java.util.Locale.ENGLISH));
            } catch (RuntimeException ignored) {
                // try the next form
            }
        }
        return fallback;
    }

    /** True when time falls on a day from..to (inclusive); an unreadable bound leaves that side open. */
    public static boolean within(LocalDateTime time, String from, String to) {
        LocalDate d = time.toLocalDate();
        return !d.isBefore(day(from, LocalDate.MIN)) && !d.isAfter(day(to, LocalDate.MAX));
    }

    public static String fmt(LocalDateTime time, String pattern) {
        return time.format(DateTimeFormatter.ofPattern(pattern, java.util.Locale.ENGLISH));
    }

    /** The JSON text of maps, lists, strings, numbers and booleans. */
    public static String json(Object value) {
        if (value == null) return "null";
        if (value instanceof Map) {
            StringBuilder b = new StringBuilder("{");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                if (b.length() > 1) b.append(',');
                b.append(json(String.valueOf(e.getKey()))).append(':').append(json(e.getValue()));
            }
            return b.append('}').toString();
        }
        if (value instanceof List) {
            StringBuilder b = new StringBuilder("[");
            for (Object o : (List<?>) value) {
                if (b.length() > 1) b.append(',');
                b.append(json(o));
            }
            return b.append(']').toString();
        }
        if (value instanceof Number || value instanceof Boolean) return value.toString();
        StringBuilder b = new StringBuilder("\"");
        for (char c : value.toString().toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }

    /** A map from alternating keys and values, in that order. */
    public static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    public String answer(String path, String query) {
        Function<Req, String> handler = routes.get(path);
        if (handler == null) return null;
        synchronized (this) {
            return handler.apply(new Req(query));
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/", "");
        requestLines.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        byte[] body;
        int status = 200;
        Path image = Paths.get("src/main/res/drawable", path.replaceFirst("^images/", "").replaceFirst("\\.[a-z]+$", "") + ".png");
        String upi = path.startsWith("images/") ? qrUpiId(path.substring(path.lastIndexOf('/') + 1)) : null;
        if (upi != null) {
            body = qrPng(upi);
        } else if (path.startsWith("images/") && !path.contains("..") && Files.isRegularFile(image)) {
            body = Files.readAllBytes(image);
        } else {
            String text = answer(path, exchange.getRequestMethod().equals("POST")
                    ? new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) : exchange.getRequestURI().getRawQuery());
            if (text == null) {
                status = 404;
                text = "Not Found";
            }
            body = text.getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The UPI id of the gateway whose QR image (seed "gateway" Url) has this file name, or null. */
    synchronized String qrUpiId(String file) {
        for (String[] g : rows.getOrDefault("gateway", List.of())) {
            if (g[4].substring(g[4].lastIndexOf('/') + 1).equals(file)) return g[11];
        }
        return null;
    }

    /** A PNG picture of a QR code holding text. */
    public static byte[] qrPng(String text) throws IOException {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
            BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) image.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return png.toByteArray();
        } catch (WriterException e) {
            throw new IOException(e);
        }
    }

    /** Serves on this machine's loopback address; port 0 picks a free port. */
    public Backend start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException e) {
                e.printStackTrace();
                exchange.sendResponseHeaders(500, -1);
            } finally {
                exchange.close();
            }
        });
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        Backend backend = new Backend().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in serving " + backend.baseUrl());
    }
}
