package dhserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the DH sign-in and billing server (not rebuilt here), on 127.0.0.1. It answers the
 * DH layer's two calls (com.dh.platform.SDKCfg) from the request, keeping its accounts in memory:
 * POST /login/check {sessionid, token} gives the DH account of that channel session (the same one
 * each time); POST /pay/preorder {accountId, itemId, ..} gives a new DH order id for a known account.
 * Answers: {"code":0,"data":{..}} or {"code":n,"msg":".."}.
 */
public class DHServer {
    private static HttpServer server;
    private static final Map<String, Long> accounts = new ConcurrentHashMap<>();
    private static final AtomicLong nextAccount = new AtomicLong(100001);
    private static final AtomicLong nextOrder = new AtomicLong(1);

    public static synchronized void start(int port) {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (BindException e) {
            System.out.println("DHServer: port " + port + " is served already");
            return;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/login/check", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                reply(exchange, loginCheck(read(exchange)));
            }
        });
        server.createContext("/pay/preorder", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                reply(exchange, preOrder(read(exchange)));
            }
        });
        server.start();
    }

    private static JsonObject loginCheck(JsonObject request) {
        String session = text(request, "sessionid");
        if (session.isEmpty() || text(request, "token").isEmpty()) {
            return failure(1001, "no channel session");
        }
        long accountId = accounts.computeIfAbsent(session, k -> nextAccount.getAndIncrement());
        long now = System.currentTimeMillis() / 1000;
        String token = UUID.randomUUID().toString().replace("-", "");
        JsonObject account = new JsonObject();
        account.addProperty("accountId", accountId);
        account.addProperty("accountName", "dh" + accountId);
        account.addProperty("token", token);
        account.addProperty("loginTimestamp", now);
        account.addProperty("sign", md5(accountId + token + now));
        account.addProperty("userExtraInfo", "");
        // The DH server sees a channel session, not the channel's bindings: the channel sets the type.
        account.addProperty("logintype", "LoginType_Quick_Visitor");
        return success(account);
    }

    private static JsonObject preOrder(JsonObject request) {
        String accountId = text(request, "accountId");
        if (!accounts.containsValue(accountId.matches("\\d+") ? Long.parseLong(accountId) : -1L)) {
            return failure(2001, "unknown account " + accountId);
        }
        if (text(request, "itemId").isEmpty()) {
            return failure(2002, "no item");
        }
        JsonObject order = new JsonObject();
        order.addProperty("dhorder", "DH" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                + String.format("%04d", nextOrder.getAndIncrement()));
        return success(order);
    }

    private static String text(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
    }

    private static JsonObject success(JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.add("data", data);
        return answer;
    }

    private static JsonObject failure(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject read(HttpExchange exchange) throws IOException {
        try (InputStreamReader in = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static void reply(HttpExchange exchange, JsonObject answer) throws IOException {
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
