/*
 * Stand-in for the app's two servers, which cannot be had here: the shop server (app/q/i.mallsite.example:
 * api/..., WeiXin/..., order/DoSnapUp, Recharge/SetWeChat.html) and the call server (voice.callsite.example
 * call.php). It is for the tests and the start command: a small working replacement that keeps all its state in
 * memory, seeded from seed.json (class-path resource /backend/seed.json, else the file stubs/backend/seed.json),
 * and computes every answer from that state and the request. It listens on 127.0.0.1 only.
 *
 * Requests arrive with their original paths on any host (the app rewrites the hosts to baseUrl() and makes leading
 * slashes one, see ApiHttpClient.url()): repeated slashes are collapsed, paths match case-insensitively, GET and POST are accepted everywhere, and parameters are
 * read from the query string, urlencoded bodies (loopj) and multipart/form-data bodies (commons-httpclient 3.1),
 * all UTF-8, parameter names case-insensitive. The answer shapes follow the app's parsers (see Shop.java).
 * Run alone: java -cp <classes>:<android-all jar>:stubs backend.StandInServer [port, default 8090]
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StandInServer {
    private static final Charset LATIN1 = StandardCharsets.ISO_8859_1, UTF8 = StandardCharsets.UTF_8;
    private final HttpServer http;
    private final ExecutorService pool;
    private final Shop shop = new Shop();
    private final AtomicInteger served = new AtomicInteger();
    private volatile boolean log;

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stand-in"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a fresh server (state from the seed) on 127.0.0.1:port; port 0 = any free port. */
    public static StandInServer start(int port) {
        try { return new StandInServer(port); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public int port() { return http.getAddress().getPort(); }
    public String baseUrl() { return "http://127.0.0.1:" + port(); }
    /** How many requests have been answered (counted after the answer was written). */
    public int served() { return served.get(); }
    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        s.log = true;
        System.out.println(s.baseUrl());
    }

    // ---- HTTP ----

    record Reply(int status, String type, String body) {
        static Reply text(String s) { return new Reply(200, "text/plain; charset=utf-8", s); }
        static Reply json(Object o) { return new Reply(200, "application/json; charset=utf-8", write(o)); }
    }

    private void handle(HttpExchange ex) {
        try {
            URI uri = ex.getRequestURI();
            String path = String.valueOf(uri.getRawPath()).replaceAll("/+", "/").replaceAll("^/|/$", "").toLowerCase();
            Map<String, String> p = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            if (uri.getRawQuery() != null) form(uri.getRawQuery(), p);
            byte[] body = readAll(ex.getRequestBody());
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Matcher bm = Pattern.compile("(?i)boundary=\"?([^\";]+)").matcher(ct);
            if (ct.toLowerCase().startsWith("multipart/") && bm.find()) multipart(body, bm.group(1), p);
            else if (body.length > 0) form(new String(body, LATIN1), p);
            Reply r;
            try { r = shop.dispatch(path, new Req(p)); }
            catch (RuntimeException e) { r = new Reply(500, "text/plain; charset=utf-8", "error: " + e); }
            if (log) System.err.println(ex.getRequestMethod() + " /" + path + " " + p + " -> " + r.status() + " " + r.body());
            byte[] out = r.body().getBytes(UTF8);
            ex.getResponseHeaders().set("Content-Type", r.type());
            ex.sendResponseHeaders(r.status(), out.length == 0 ? -1 : out.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        } catch (IOException ignored) {
        } finally {
            ex.close();
            served.incrementAndGet();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (in) { return in.readAllBytes(); }
    }

    /** key=value&... ; the text is bytes as Latin-1 chars (request line or body), %XX and literal bytes are UTF-8. */
    static void form(String s, Map<String, String> out) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            out.put(decode(i < 0 ? pair : pair.substring(0, i)), decode(i < 0 ? "" : pair.substring(i + 1)));
        }
    }

    private static String decode(String s) {
        byte[] b = s.getBytes(LATIN1);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        for (int i = 0; i < b.length; i++) {
            if (b[i] == '+') o.write(' ');
            else if (b[i] == '%' && i + 2 < b.length && hex(b[i + 1]) >= 0 && hex(b[i + 2]) >= 0) {
                o.write(hex(b[i + 1]) * 16 + hex(b[i + 2])); i += 2;
            } else o.write(b[i]);
        }
        return new String(o.toByteArray(), UTF8);
    }

    private static int hex(byte c) { return Character.digit((char) c, 16); }

    private static final Pattern NAME = Pattern.compile("(?i)content-disposition:[^\\r\\n]*?[; ]name=\"([^\"]*)\"");
    private static final Pattern CHARSET = Pattern.compile("(?i)content-type:[^\\r\\n]*charset=\"?([\\w.-]+)");

    /** multipart/form-data: one value per part, decoded with the part's charset (UTF-8 if none). */
    static void multipart(byte[] body, String boundary, Map<String, String> out) {
        String s = new String(body, LATIN1);
        for (String part : s.split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), content = part.substring(h + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher n = NAME.matcher(head), c = CHARSET.matcher(head);
            if (!n.find()) continue;
            Charset cs = UTF8;
            if (c.find()) try { cs = Charset.forName(c.group(1)); } catch (RuntimeException ignored) { }
            out.put(n.group(1), new String(content.getBytes(LATIN1), cs));
        }
    }

    /** Request parameters with lenient typed access (names case-insensitive; missing = "" / 0 / false). */
    static final class Req {
        final Map<String, String> m;
        Req(Map<String, String> m) { this.m = m; }
        boolean has(String k) { return m.containsKey(k); }
        String s(String k) { String v = m.get(k); return v == null ? "" : v.trim(); }
        double d(String k) {
            try { return s(k).isEmpty() ? 0 : Double.parseDouble(s(k)); } catch (NumberFormatException e) { return 0; }
        }
        int i(String k) { return (int) d(k); }
        boolean b(String k) { return s(k).equalsIgnoreCase("true") || s(k).equals("1"); }
        public String toString() { return m.toString(); }
    }

    // ---- JSON helpers ----

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    static JSONObject put(JSONObject o, String k, Object v) {
        try { o.put(k, v == null ? JSONObject.NULL : v); } catch (JSONException e) { throw new IllegalArgumentException(e); }
        return o;
    }

    static JSONObject parse(String s) {
        try { return new JSONObject(s); } catch (JSONException e) { throw new IllegalArgumentException(e); }
    }

    /** Money as written: at least one decimal (12.0, 9.9, 12.35), because the app appends "0元" to prices. */
    static String money(double d) {
        BigDecimal b = BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        return (b.scale() < 1 ? b.setScale(1) : b).toPlainString();
    }

    /** Serialises like org.json, except that doubles keep a decimal (org.json writes 12.0 as 12). */
    static String write(Object v) {
        StringBuilder sb = new StringBuilder();
        write(sb, v);
        return sb.toString();
    }

    private static void write(StringBuilder sb, Object v) {
        if (v instanceof JSONObject o) {
            sb.append('{');
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                sb.append(JSONObject.quote(k)).append(':');
                write(sb, o.opt(k));
                if (it.hasNext()) sb.append(',');
            }
            sb.append('}');
        } else if (v instanceof JSONArray a) {
            sb.append('[');
            for (int i = 0; i < a.length(); i++) { if (i > 0) sb.append(','); write(sb, a.opt(i)); }
            sb.append(']');
        } else if (v instanceof Double || v instanceof Float) sb.append(money(((Number) v).doubleValue()));
        else if (v instanceof Number || v instanceof Boolean) sb.append(v);
        else if (v == null || v == JSONObject.NULL) sb.append("null");
        else sb.append(JSONObject.quote(v.toString()));
    }
}
