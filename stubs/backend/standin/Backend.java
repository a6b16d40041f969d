// Stand-in for the app's backend HTTP server (which can't be had): a small in-memory server on
// 127.0.0.1:443 with TLS. The hosts file stubs/hosts points every host name the app calls here.
// It answers only the paths the app calls, computing each answer from what was sent before.
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {
    /** Answers a request: returns the body to send (JSON or page), or null for 404. */
    public interface Route {
        Object handle(Request request);
    }

    /** One request: the path without host, lower-cased and without a leading /index.php, and its parameters. */
    public static class Request {
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        /** The raw body of a JSON request ("" otherwise). */
        public String body = "";
        /** The raw query of the URL (null when it has none). */
        public String query;

        Request(String path) {
            this.path = path;
        }

        /** The parameter's last value, or "" when it was not sent. */
        public String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }
    }

    public static final String UPLOAD_URL = "https://www.travel-app.example/uploads/";
    private static final Map<String, Route> ROUTES = new HashMap<>();
    private static final Map<String, List<Map<String, Object>>> TABLES = new HashMap<>();
    private static final Map<String, byte[]> UPLOADS = new HashMap<>();
    private static final List<Request> LOG = new ArrayList<>();
    private static HttpsServer server;
    private static int nextId = 1;

    static {
        route("/Home/public/uploadfile", Backend::upload);
        route("/Home/Public/aaa", Backend::upload);
        Account.register();
        Goods.register();
        Qa.register();
        Locals.register();
        Companions.register();
        People.register();
        Explore.register();
        Wizard.register();
        Orders.register();
        Wallet.register();
    }

    /** Keeps each uploaded file; data is the list of their URLs, in the order sent. */
    private static Object upload(Request r) {
        List<String> urls = new ArrayList<>();
        for (Map.Entry<String, byte[]> file : r.files.entrySet()) {
            urls.add(keepUpload(file.getKey().substring(file.getKey().indexOf('|') + 1), file.getValue()));
        }
        return urls.isEmpty() ? fail("没有文件") : ok("上传成功", urls);
    }

    /** Adds the answer for a path, given as the app writes it. */
    public static void route(String path, Route route) {
        ROUTES.put(normalize(path), route);
    }

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(System.getProperty("standin.keystore", "target/stub-key.p12")))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        String address = "127.0.0.1";
        String hosts = System.getProperty("jdk.net.hosts.file");
        if (hosts != null) {
            for (String line : java.nio.file.Files.readAllLines(new File(hosts).toPath())) {
                if (!line.startsWith("#") && !line.trim().isEmpty()) {
                    address = line.trim().split("\\s+")[0];
                    break;
                }
            }
        }
        server = HttpsServer.create(new InetSocketAddress(address, 443), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", Backend::serve);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Forgets everything stored. */
    public static synchronized void reset() {
        TABLES.clear();
        UPLOADS.clear();
        LOG.clear();
        nextId = 1;
    }

    /** A stored table (created empty on first use); its rows are maps of field to value. */
    public static synchronized List<Map<String, Object>> table(String name) {
        List<Map<String, Object>> rows = TABLES.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            TABLES.put(name, rows);
        }
        return rows;
    }

    /** The first row of a table whose field has the value, or null. */
    public static synchronized Map<String, Object> find(String table, String field, Object value) {
        for (Map<String, Object> row : table(table)) {
            if (String.valueOf(row.get(field)).equals(String.valueOf(value))) {
                return row;
            }
        }
        return null;
    }

    /** All rows of a table whose field has the value. */
    public static synchronized List<Map<String, Object>> findAll(String table, String field, Object value) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : table(table)) {
            if (String.valueOf(row.get(field)).equals(String.valueOf(value))) {
                found.add(row);
            }
        }
        return found;
    }

    /** A new row with a fresh id under the given field, added to the table. */
    public static synchronized Map<String, Object> insert(String table, String idField) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put(idField, String.valueOf(nextId++));
        table(table).add(row);
        return row;
    }

    /** The requests received so far, oldest first. */
    public static synchronized List<Request> requests() {
        return new ArrayList<>(LOG);
    }

    /** The last request received for the path, or null. */
    public static synchronized Request last(String path) {
        String wanted = normalize(path);
        for (int i = LOG.size() - 1; i >= 0; i--) {
            if (LOG.get(i).path.equals(wanted)) {
                return LOG.get(i);
            }
        }
        return null;
    }

    /** {"result":{"status":"1","msg":msg,"data":data}} */
    public static Map<String, Object> ok(String msg, Object data) {
        return result("1", msg, data);
    }

    /** {"result":{"status":"0","msg":msg,"data":""}} */
    public static Map<String, Object> fail(String msg) {
        return result("0", msg, "");
    }

    public static Map<String, Object> result(String status, String msg, Object data) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("status", status);
        result.put("msg", msg);
        result.put("data", data);
        return Collections.<String, Object>singletonMap("result", result);
    }

    /** Rows [from, from + size) of a list, for paged answers; page counts from 1. */
    public static <T> List<T> page(List<T> rows, String page, int size) {
        int p = 1;
        try {
            p = Math.max(1, Integer.parseInt(page));
        } catch (NumberFormatException ignored) {
        }
        int from = Math.min(rows.size(), (p - 1) * size);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    /** Keeps an uploaded file and returns the URL it is served under. */
    public static synchronized String keepUpload(String name, byte[] data) {
        String stored = (nextId++) + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        UPLOADS.put(stored, data);
        return UPLOAD_URL + stored;
    }

    static String normalize(String path) {
        String p = path.toLowerCase();
        if (p.startsWith("/index.php")) {
            p = p.substring("/index.php".length());
        }
        while (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        try {
            Request request = new Request(normalize(exchange.getRequestURI().getPath()));
            request.query = exchange.getRequestURI().getRawQuery();
            parseQuery(request.query, request.params);
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                Multipart.parse(body, type, request);
            } else if (type != null && type.startsWith("application/json")) {
                request.body = new String(body, StandardCharsets.UTF_8);
            } else if (body.length > 0) {
                parseQuery(new String(body, StandardCharsets.UTF_8), request.params);
            }
            Object answer;
            byte[] upload;
            synchronized (Backend.class) {
                LOG.add(request);
                upload = request.path.startsWith("/uploads/") ? UPLOADS.get(request.path.substring(9)) : null;
            }
            if (upload != null) {
                send(exchange, 200, "image/jpeg", upload);
                return;
            }
            Route route = ROUTES.get(request.path);
            synchronized (Backend.class) {
                answer = route == null ? null : route.handle(request);
            }
            if (answer == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (answer instanceof String) {
                send(exchange, 200, "text/html; charset=utf-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=utf-8", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void parseQuery(String query, Map<String, String> params) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            params.put(name, value);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
