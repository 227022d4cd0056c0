/*
 * Stand-in for the servers the app talks to, over HTTPS on port 443 of this machine (stubs/hosts
 * points the code's host names here; the key and certificate are build.sh's target/stub-tls.p12,
 * which the app's JVM trusts): the SDK server (Utils.RH_SERVER_URL, SimpleSdk's markResult) and the
 * game server (flyHero's checkToken and the pay callback url). It does the real work: every SDK
 * request's sign is checked with the app key of the shipped config, login issues a token (Base64,
 * so form encoding changes it) that later calls must bring, /act/pay creates the orders that
 * /act/test/markResult marks and /api/cp/verify reports, and role reports are kept. The init,
 * update and notice answers, and fields to put into any other answer, come from a JSON data file
 * keyed by path (stubs/server.json unless useData names another), read again on every request.
 * /download/NAME serves a generated file slowly enough to show progress.
 */
package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
    public static final int DOWNLOAD_SIZE = 64 * 1024;
    static final String GAME_SERVER_KEY = "YOUR_SERVER_KEY";
    static final String[] COMMON_SIGNED = {"app_id", "cid", "app_vcode", "resource_vcode", "rh_sdk_version",
            "channel_sdk_version", "ss", "pf", "sov", "sinfo", "di", "udid"};
    /** Per path, the values signed after the app key and the common ones, in order. */
    static final Map<String, String[]> SIGNED = new HashMap<>();

    static {
        for (String path : new String[]{"/api/common/init", "/api/common/checkUpdate", "/api/common/getNotice"}) {
            SIGNED.put(path, new String[0]);
        }
        SIGNED.put("/api/user/login", new String[]{"channel_uid", "channel_token", "user_name", "channel_other_info"});
        SIGNED.put("/api/user/logout", new String[]{"token"});
        SIGNED.put("/act/pay", new String[]{"token", "cp_order_id", "amount", "product_id", "product_name",
                "product_count", "server_id", "role_id", "notify_url", "channel_other_info"});
        SIGNED.put("/api/collect/sdk/roleReport", new String[]{"token", "server_id", "role_id", "role_level",
                "vip_level", "role_create_time", "role_modify_time"});
        SIGNED.put("/act/test/markResult", new String[]{"token", "order_id", "result"});
    }

    private static HttpsServer server;
    private static Path dataFile = Paths.get("stubs/server.json");
    private static String appKey;
    public static final Map<String, Long> users = new HashMap<>();
    private static final Map<String, Long> tokens = new HashMap<>();
    public static final Map<String, JsonObject> orders = new LinkedHashMap<>();
    public static final List<Map<String, String>> roleReports = new ArrayList<>();

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        Properties config = new Properties();
        try (FileInputStream in = new FileInputStream("src/main/assets/rh_config.properties")) {
            config.load(in);
        }
        appKey = config.getProperty("RH_APPKEY");
        char[] password = "stubtls".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("target/stub-tls.p12")) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(443), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", StubServer::handle);
        server.start();
    }

    public static synchronized void useData(Path file) {
        dataFile = file;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/download/")) {
            download(exchange);
            return;
        }
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        JsonObject answer;
        synchronized (StubServer.class) {
            answer = answer(path, params);
        }
        System.out.println("[server] " + path + " " + params.keySet() + " -> " + answer);
        byte[] body = (answer == null ? "not found" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JsonObject answer(String path, Map<String, String> params) throws IOException {
        JsonObject answer = new JsonObject();
        if (path.equals("/api/cp/checkToken")) {
            String signed = "appId=" + params.get("appId") + "&timestamp=" + params.get("timestamp") + "&token="
                    + params.get("token") + GAME_SERVER_KEY;
            Long uid = tokens.get(params.get("token"));
            if (!md5(signed).equals(params.get("sign")) || uid == null) {
                answer.addProperty("error", "token check failed");
            } else {
                answer.addProperty("userId", String.valueOf(uid));
            }
            return answer;
        }
        if (path.equals("/api/cp/verify")) {
            JsonObject order = findOrder(params.get("cpparam"));
            answer.addProperty("result", order != null && order.get("paid").getAsBoolean() ? "success" : "fail");
            return answer;
        }
        String[] signedKeys = SIGNED.get(path);
        if (signedKeys == null) {
            return null;
        }
        if (!sign(params, signedKeys).equals(params.get("sign"))) {
            return error(401, "sign error");
        }
        String token = params.get("token");
        if (signedKeys.length > 0 && signedKeys[0].equals("token") && !tokens.containsKey(token)) {
            return error(402, "token invalid");
        }
        answer.addProperty("msg_code", 200);
        answer.addProperty("msg_desc", "success");
        switch (path) {
            case "/api/user/login":
                Long uid = users.get(params.get("channel_uid"));
                if (uid == null) {
                    uid = 10000L + users.size() + 1;
                    users.put(params.get("channel_uid"), uid);
                }
                byte[] random = new byte[16];
                new SecureRandom().nextBytes(random);
                String newToken = Base64.getEncoder().encodeToString(random);
                tokens.put(newToken, uid);
                answer.addProperty("rh_uid", uid);
                answer.addProperty("token", newToken);
                answer.addProperty("user_name", params.get("user_name"));
                answer.addProperty("nick_name", params.get("nick_name"));
                break;
            case "/api/user/logout":
                tokens.remove(token);
                break;
            case "/act/pay":
                JsonObject order = new JsonObject();
                order.addProperty("order_id", "O" + (100000 + orders.size() + 1));
                order.addProperty("cp_order_id", params.get("cp_order_id"));
                order.addProperty("amount", params.get("amount"));
                order.addProperty("product_id", params.get("product_id"));
                order.addProperty("paid", false);
                orders.put(order.get("order_id").getAsString(), order);
                answer.add("order_id", order.get("order_id"));
                answer.addProperty("channel_product_id", params.get("product_id"));
                break;
            case "/api/collect/sdk/roleReport":
                roleReports.add(params);
                break;
            case "/act/test/markResult":
                JsonObject marked = orders.get(params.get("order_id"));
                if (marked == null) {
                    return error(404, "no such order");
                }
                marked.addProperty("paid", "1".equals(params.get("result")));
                break;
            default:
                break;
        }
        JsonElement data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject().get(path);
        if (data != null) {
            for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject().entrySet()) {
                answer.add(entry.getKey(), entry.getValue());
            }
        }
        return answer;
    }

    private static JsonObject findOrder(String id) {
        for (JsonObject order : orders.values()) {
            if (order.get("order_id").getAsString().equals(id) || String.valueOf(id).equals(order.get("cp_order_id").getAsString())) {
                return order;
            }
        }
        return null;
    }

    private static JsonObject error(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("msg_code", code);
        answer.addProperty("msg_desc", message);
        return answer;
    }

    /** MD5 of the app key, the common values and the path's values joined, emoji left out. */
    static String sign(Map<String, String> params, String[] signedKeys) {
        StringBuilder joined = new StringBuilder(appKey);
        List<String> keys = new ArrayList<>(List.of(COMMON_SIGNED));
        keys.addAll(List.of(signedKeys));
        for (String key : keys) {
            String value = params.get(key);
            if (value != null) {
                joined.append(value.replaceAll("[\\ud800\\udc00-\\udbff\\udfff\\ud800-\\udfff]", ""));
            }
        }
        return md5(joined.toString());
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void parse(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void download(HttpExchange exchange) throws IOException {
        System.out.println("[server] download " + exchange.getRequestURI().getPath());
        exchange.sendResponseHeaders(200, DOWNLOAD_SIZE);
        try (OutputStream out = exchange.getResponseBody()) {
            byte[] chunk = new byte[DOWNLOAD_SIZE / 16];
            for (int i = 0; i < 16; i++) {
                out.write(chunk);
                out.flush();
                Thread.sleep(60);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (IOException e) {
            System.out.println("[server] download stopped: " + e.getMessage());
        }
    }
}
