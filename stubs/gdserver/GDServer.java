/*
 * Stand-in for the GD backend: the account, config, server-list, customer-service, activity,
 * Google Play order and verification, ad and log servers that the GD SDK (com.gd) calls over
 * HTTP. That backend is the maker's sign-in and billing service and is not rebuilt: this is a
 * plain loopback server that keeps accounts, sessions, bindings, verification codes, tickets,
 * orders, invites and gifts in memory for the run and answers each request from them.
 *
 * Start: GDServer.start(port) (once per JVM, on 127.0.0.1).
 * The SDK reaches it through the setting gd_local_server (GlobalUtil's UrlRewriter keeps the
 * path), so it answers on the paths the client uses, whatever host the client named.
 *
 * The protocol is the client's: a POST whose body is "k=v&k=v&" with URL-encoded values,
 * answered by a JSON object with "code" (1000 = done) and "message". Signatures are checked as
 * the client makes them (MD5 of the listed fields and the key the client holds). Other codes, as
 * the client handles them: 1001 failed (wrong password, unknown account, ...), 1002 bad signature,
 * 2009 already bound or taken, 2011 session invalid, 2012 / 2019 a code was already sent,
 * 2014 wrong code, 2015 no code or an expired one, 2502 not paid, 2503 already delivered,
 * 3501 ticket closed, 3502 no such ticket, 3505 no tickets, 3507 not logged in (ticket posts),
 * 4010 no friend plays, 5001 gift already claimed, 5011 not the logged-in Facebook id.
 * Verification codes "sent" by SMS or mail are printed and can be read back with sentCode.
 */
package gdserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

public final class GDServer {
    private static final String LK = "LOGIN_KEY_PLACEHOLDER", SK = "SIGN_KEY_PLACEHOLDER",
            SIGN = "YOUR_SIGN_KEY", SIGNATURE = "YOUR_SIGNATURE_KEY", SKP = "SIGNATURE_KEY_PLACEHOLDER",
            SALT = "SIGNATURE_SALT_PLACEHOLDER", REFUND = "REFUND_SIGN_KEY_PLACEHOLDER";
    private static final long CODE_GAP = 60_000, CODE_LIFE = 600_000, DAY = 86_400_000;
    /** Binding types by site code, as GDAction.checkBinding reads them (3 email, 4 phone). */
    private static final Map<String, Integer> THIRD = Map.of("fb", 5, "line", 6, "twitter", 7,
            "google", 8, "apple", 9, "whatsapp", 11);
    /** The login channels the config offers unless a test configures others. */
    public static final String LOGIN_TYPES = "tourist,account,phone,fb,line,google,twitter,apple,whatsapp";
    private static final String[][] QUESTION_TYPES = {{"1", "Account", "帳號"}, {"2", "Payment", "儲值"},
            {"3", "Bug", "遊戲異常"}, {"4", "Suggestion", "建議"}, {"5", "Other", "其他"}};

    private static final SecureRandom RND = new SecureRandom();
    private static HttpServer http;
    private static int port;

    private static final Map<String, Account> names = new HashMap<>();
    private static final Map<String, Session> sessions = new HashMap<>();
    private static final Map<String, String[]> codes = new HashMap<>(); // address -> {code, sent at}
    private static final Map<String, Order> orders = new LinkedHashMap<>();
    private static final Map<String, Map<String, JSONObject>> items = new HashMap<>(); // game -> product
    private static final Map<Long, Ticket> tickets = new LinkedHashMap<>();
    private static final List<byte[]> images = new ArrayList<>();
    private static final Map<String, JSONObject> invites = new HashMap<>();
    private static final Map<String, String> claims = new HashMap<>(); // gifts and pre-registrations
    private static final JSONObject configured = new JSONObject(); // the operator's config changes

    private GDServer() {
    }

    /**
     * Serves on 127.0.0.1:port; once it serves, later calls do nothing. While the port is taken
     * (by this server under another class loader) it leaves the serving to that one.
     */
    public static synchronized void start(int port) {
        GDServer.port = port;
        if (http != null) {
            return;
        }
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (BindException e) {
            System.out.println("GDServer: port " + port + " is served already");
            return;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        http.createContext("/", GDServer::exchange);
        http.start();
    }

    /** The code the stand-in last "sent" by SMS or mail to a phone number or mail address. */
    public static String sentCode(String address) {
        return admin("outbox", address);
    }

    /**
     * Google's voided-purchase notice for a paid order, named by its GD or its Play order id: the
     * user now owes it (a refund order).
     */
    public static void voidOrder(String orderId) {
        admin("void", orderId);
    }

    /** The operator's change of one field of the game config (request 1) for the rest of the run. */
    public static void config(String field, Object value) {
        admin("config", new JSONObject().fluentPut(field, value).toJSONString());
    }

    private static String admin(String what, String value) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/gdserver/"
                    + what + "?" + URLEncoder.encode(value, "UTF-8")).openConnection();
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- HTTP

    private static void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out;
        String type = "application/json; charset=utf-8";
        int status = 200;
        synchronized (GDServer.class) {
            if (path.matches("/gameQuestion/img/\\d{1,9}")) {
                int i = Integer.parseInt(path.substring(18));
                out = i < images.size() ? images.get(i) : new byte[0];
                type = "image/jpeg";
                status = i < images.size() ? 200 : 404;
            } else if (path.equals("/webpay")) {
                out = ("<html><body><p>Web pay takes no payment here.</p>"
                        + "<button onclick=\"GdSDKCall.close()\">Close</button></body></html>").getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else if (path.startsWith("/gdserver/")) {
                String query = ex.getRequestURI().getRawQuery();
                String value = URLDecoder.decode(query == null ? "" : query, "UTF-8");
                out = adminAnswer(path.substring(10), value).getBytes(StandardCharsets.UTF_8);
                type = "text/plain; charset=utf-8";
            } else {
                Map<String, String> q = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                JSONObject r;
                try {
                    r = answer(path, q, ex.getRequestHeaders().getFirst("Host"));
                } catch (Fail f) {
                    r = new JSONObject().fluentPutAll(f.extra).fluentPut("code", f.code)
                            .fluentPut("message", f.getMessage()).fluentPut("errorMsg", f.getMessage());
                } catch (RuntimeException e) {
                    r = new JSONObject().fluentPut("code", 1001).fluentPut("message", "Bad request: " + e);
                }
                if (r == null) {
                    status = 404;
                    r = new JSONObject();
                    r.put("message", "no such path");
                }
                out = r.toJSONString().getBytes(StandardCharsets.UTF_8);
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Splits the body on '&' and each pair at its first '=', decoding nothing. */
    private static Map<String, String> form(String body) {
        Map<String, String> q = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private static String adminAnswer(String what, String value) {
        if (what.equals("config")) {
            configured.putAll(JSON.parseObject(value));
            return "ok";
        }
        if (what.equals("outbox")) {
            String[] c = codes.get(value);
            return c == null ? "" : c[0];
        }
        Order o = orders.containsKey(value) ? orders.get(value) : paidBy(value);
        if (o != null && o.status == 1 && o.voided == 0) {
            o.voided = System.currentTimeMillis();
            inbox(o.account, "Refund", "Google refunded order " + o.id + "; please pay it again.");
        }
        return o == null ? "" : o.id;
    }

    private static JSONObject answer(String path, Map<String, String> q, String host) {
        switch (path) {
            case "/log/db":
            case "/errorlog/sdk":
                return ok("received");
            case "/adv/openApps":
                p(q, "gamecode");
                return ok("ok");
            case "/mobile/get/config":
                return config(q);
            case "/sdk/after/config":
                sign(q, SIGN, "version", "sdkVersion", "gamecode", "platform", "comefrom", "timestamp");
                return ok("ok").fluentPut("data", new JSONObject().fluentPut("euUs",
                        // The region comes from the caller's address; loopback is outside the EU.
                        new JSONObject().fluentPut("isTip", 0).fluentPut("flag", "US")));
            case "/user/tourLoginNew":
                return guestLogin(q, host);
            case "/user/tpLoginNew":
                return thirdLogin(q, host);
            case "/user/phEmailLoginNew":
                return memberLogin(q, host);
            case "/user/freeLoginNew":
                return freeLogin(q, host);
            case "/user/emailBind":
            case "/user/mobileBind":
            case "/user/tourBindFB":
                return bind(path, q);
            case "/user/forgetPwdSMS":
            case "/user/userBindSMS":
            case "/user/forgetPwdMail":
            case "/user/childRegSms":
            case "/user/closeAccountSms":
            case "/user/closeAccSendMail":
                return sendCode(path, q);
            case "/user/validsms":
                sign(q, SK, "mobile", "smscode", "timestamp");
                check(p(q, "mobile"), p(q, "smscode"), false);
                return ok("The code is right.");
            case "/user/validmail":
                sign(q, SK, "email", "mailcode", "timestamp");
                check(p(q, "email"), p(q, "mailcode"), false);
                return ok("The code is right.");
            case "/user/childRegValidSms":
                signedByTime(q);
                auth(q, 2011);
                check(p(q, "mobile"), p(q, "smscode"), false);
                return ok("The code is right.");
            case "/user/forgotNEmailBind":
            case "/user/forgotNMobileBind":
                return guestBind(path, q);
            case "/user/checkTouristPwd":
                return checkGuest(q);
            case "/user/changePwd":
                return changePassword(q);
            case "/user/forgotPwd":
                return forgotPassword(q);
            case "/user/childReg":
                return register(q);
            case "/user/accountStatus":
            case "/user/chkRefundReleaseClose":
            case "/user/closeAccount":
            case "/user/closeAccByMail":
            case "/user/closeAccBy3rd":
            case "/user/releaseCloseAccount":
                return accountState(path, q);
            case "/server/get/server/list":
            case "/server/setNearestServer":
            case "/server/get/appoint/server":
            case "/server/checkEnc":
                return servers(path, q, host);
            case "/data/getStoreList":
                return storeList(q);
            case "/payChannel/getGamePayChannel":
                auth(q, 2011);
                p(q, "gamecode");
                // Beside Google Play, one web channel: its page (/webpay) takes no payment.
                return ok("ok").fluentPut("data", new JSONArray().fluentAdd(new JSONObject().fluentPut("id", "1")
                        .fluentPut("name", "Web pay").fluentPut("type", 1).fluentPut("picUrl", "")
                        .fluentPut("url", "http://" + host + "/webpay?gamecode=" + q.get("gamecode"))));
            case "/enum/getCustomerType":
                return questionTypes(q);
            case "/enum/getPhoneArea":
                return phoneAreas(q);
            case "/gameQuestion/question/list":
            case "/gameQuestion/question/save":
            case "/gameQuestion/answer/list":
            case "/gameQuestion/question/mark":
            case "/gameQuestion/answer/save":
                return tickets(path, q, host);
            case "/fbids/to/uids/v2":
                return fbFriends(q);
            case "/refund/countStoredRefund":
            case "/refund/storedRefundOrders":
                return refunds(path, q);
            case "/data/getGameMessage":
                return messages(q);
            case "/active/getGamePackage":
            case "/active/getGamePackageNum":
                return gifts(path, q);
            case "/active/invite/callback":
            case "/active/invite/reward":
                return invite(path, q);
            case "/item/distAmtItem":
            case "/item/get/itemList":
                return catalogue(path, q);
            case "/google/order":
            case "/googleSub/order":
            case "/google/refund/order":
                return order(path, q);
            case "/google/pay":
            case "/googleSub/pay":
            case "/google/refund/pay":
            case "/google/pay4missNew":
            case "/google/sdk/preregistration":
                return pay(path, q);
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- config

    private static JSONObject config(Map<String, String> q) {
        sign(q, "INIT_SIGNATURE_SALT_PLACEHOLDER", "version", "sdkVersion", "gamecode", "platform",
                "comefrom", "timestamp");
        JSONObject d = new JSONObject();
        d.put("fuf", new JSONArray());
        d.put("whatsapp", new JSONObject().fluentPut("bussinessId", ""));
        d.put("fst", "0");
        // The newest versions are the caller's own, so no update is offered.
        d.put("packageUpdate", 0);
        d.put("showPackageUpdateView", 0);
        d.put("newestPackageVersion", p(q, "version"));
        d.put("sdkNewestVersion", p(q, "sdkVersion"));
        d.put("sdkUpdate", 0);
        d.put("isShowFb", "1");
        d.put("isAppointLanguage", 0);
        d.put("language", p(q, "language"));
        d.put("showNotice", 0);
        d.put("loginType", LOGIN_TYPES);
        d.put("childRegOn", 1);
        d.put("commentOn", 0);
        d.put("mhbr", 0);
        d.put("urfs", 1);
        d.putAll(configured);
        return ok("ok").fluentPut("data", d);
    }

    // ---------------------------------------------------------------- login

    private static JSONObject guestLogin(Map<String, String> q, String host) {
        sign(q, SIGNATURE, "machineid", "gamecode", "sitecode", "comefrom", "timestamp");
        // A device is known by its machine id; one without an id gets a new guest each time.
        String key = "guest:" + p(q, "gamecode") + ":" + p(q, "machineid");
        Account a = q.get("machineid").isEmpty() ? null : names.get(key);
        if (a == null) {
            a = newAccount(2, null);
            a.showid = unique("show:", 8);
            a.randPwd = random("abcdefghjkmnpqrstuvwxyz23456789", 6);
            a.showname = "Guest" + a.showid;
            names.put(key, a);
            names.put("show:" + a.showid, a);
        }
        JSONObject r = login(a, 2, q, host);
        r.getJSONObject("data").getJSONObject("lg").fluentPut("showid", a.showid).put("randomPwd", a.randPwd);
        return r;
    }

    private static JSONObject thirdLogin(Map<String, String> q, String host) {
        sign(q, SIGNATURE, "thirdid", "gamecode", "sitecode", "comefrom", "machineid", "timestamp");
        int type = site(q);
        String key = "third:" + type + ":" + p(q, "thirdid");
        Account a = names.get(key);
        if (a == null) {
            a = newAccount(1, q.get("sitecode") + "_" + q.get("thirdid"));
            a.binds.put(type, q.get("thirdid"));
            names.put(key, a);
        }
        return login(a, 1, q, host);
    }

    /** The binding type of the request's third-party sign-in site. */
    private static int site(Map<String, String> q) {
        Integer type = THIRD.get(p(q, "sitecode"));
        if (type == null) {
            throw new Fail(1001, "Unknown sign-in site " + q.get("sitecode"));
        }
        return type;
    }

    private static JSONObject memberLogin(Map<String, String> q, String host) {
        sign(q, SKP, "username", "password", "gamecode", "comefrom", "machineid", "timestamp");
        Account a = names.get("name:" + p(q, "username"));
        if (a == null) {
            throw new Fail(1001, "The account " + q.get("username") + " does not exist.");
        }
        if (a.password == null || !a.password.equals(p(q, "password"))) {
            throw new Fail(1001, "Wrong password.");
        }
        return login(a, q.get("username").contains("@") ? 3 : 4, q, host);
    }

    private static JSONObject freeLogin(Map<String, String> q, String host) {
        sign(q, SIGN, "sessionid", "gamecode", "machineid", "type", "timestamp");
        Session s = sessions.get(p(q, "sessionid"));
        if (s == null) {
            throw new Fail(2011, "The login has expired; please log in again.");
        }
        int type;
        try {
            type = Integer.parseInt(p(q, "type"));
        } catch (NumberFormatException e) {
            throw new Fail(1001, "Bad login type " + q.get("type"));
        }
        s.token = random("0123456789abcdef", 32);
        s.type = type;
        return loginAnswer(s, q, host);
    }

    private static JSONObject login(Account a, int type, Map<String, String> q, String host) {
        Session s = new Session();
        s.account = a;
        s.type = type;
        s.token = random("0123456789abcdef", 32);
        String id = random("0123456789abcdef", 32);
        sessions.put(id, s);
        s.id = id;
        return loginAnswer(s, q, host);
    }

    private static JSONObject loginAnswer(Session s, Map<String, String> q, String host) {
        Account a = s.account;
        JSONObject lg = new JSONObject();
        lg.put("currentType", String.valueOf(s.type));
        lg.put("userid", a.userid);
        lg.put("showname", a.showname);
        lg.put("sessionid", s.id);
        lg.put("token", s.token);
        lg.put("data", binds(a));
        String game = p(q, "gamecode");
        JSONObject svr = sub("1000", "ok").fluentPut("data", server(game, a.server == null ? "1" : a.server, host));
        JSONObject sts = sub("1000", a.closing == 0 ? "ok"
                : "This account is to be deleted; you can still cancel that in the member centre.")
                .fluentPut("isCloseStay", String.valueOf(closeStay(a)));
        JSONObject d = new JSONObject().fluentPut("lg", lg).fluentPut("svr", svr).fluentPut("sts", sts)
                .fluentPut("rfct", sub("1000", "ok").fluentPut("data", refundCount(owed(a).size(), q)));
        return ok("Welcome, " + a.showname + ".").fluentPut("data", d);
    }

    private static Account newAccount(int type, String showname) {
        Account a = new Account();
        a.userid = unique("user:", 9);
        a.type = type;
        a.showname = showname;
        a.created = System.currentTimeMillis();
        names.put("user:" + a.userid, a);
        inbox(a, "Welcome", "Your account " + a.userid + " was created.");
        return a;
    }

    private static JSONArray binds(Account a) {
        JSONArray list = new JSONArray();
        if (a.email != null) {
            list.add(new JSONObject().fluentPut("type", 3).fluentPut("username", a.email));
        }
        if (a.phone != null) {
            list.add(new JSONObject().fluentPut("type", 4).fluentPut("username", a.phone));
        }
        a.binds.forEach((t, id) -> list.add(new JSONObject().fluentPut("type", t).fluentPut("username", id)));
        return list;
    }

    // ---------------------------------------------------------------- bindings and passwords

    private static JSONObject bind(String path, Map<String, String> q) {
        Session s = auth(q, 2011);
        Account a = s.account;
        String what;
        if (path.endsWith("emailBind")) {
            sign(q, SIGN, "sessionid", "token", "machineid", "gamecode", "sitecode", "comefrom", "username",
                    "showname", "timestamp");
            what = p(q, "username");
            if (!what.contains("@")) {
                throw new Fail(1001, what + " is not a mail address.");
            }
            setName(a, what, q.get("password"), true);
        } else if (path.endsWith("mobileBind")) {
            sign(q, SIGN, "sessionid", "token", "machineid", "gamecode", "sitecode", "comefrom", "mobile",
                    "showname", "smscode", "timestamp");
            what = p(q, "mobile");
            check(what, p(q, "smscode"), false);
            setName(a, what, q.get("password"), false);
        } else {
            sign(q, SIGN, "sessionid", "token", "gamecode", "fbid", "timestamp");
            int type = site(q);
            what = p(q, "fbid");
            if (a.binds.containsKey(type) || names.containsKey("third:" + type + ":" + what)) {
                throw new Fail(2009, "This " + q.get("sitecode") + " account is bound already.");
            }
            a.binds.put(type, what);
            names.put("third:" + type + ":" + what, a);
        }
        inbox(a, "Binding", what + " is now bound to your account.");
        return ok(what + " is now bound to your account.").fluentPut("userid", a.userid)
                .fluentPut("currentType", s.type).fluentPut("data", binds(a));
    }

    /**
     * Gives the account a mail address or phone as login name, and the password sent with it; the
     * code sent there is spent.
     */
    private static void setName(Account a, String name, String password, boolean mail) {
        Account other = names.get("name:" + name);
        if (other != null || (mail ? a.email : a.phone) != null) {
            throw new Fail(2009, other != null ? name + " belongs to an account already."
                    : "This account has one bound already.");
        }
        boolean given = password != null && !password.isEmpty();
        if (!given && a.password == null) {
            throw new Fail(1001, "Please set a password.");
        }
        if (given) {
            a.password = password;
        }
        names.put("name:" + name, a);
        codes.remove(name);
        if (mail) {
            a.email = name;
        } else {
            a.phone = name;
        }
    }

    private static JSONObject guestBind(String path, Map<String, String> q) {
        boolean mail = path.contains("Email");
        if (mail) {
            sign(q, SK, "showid", "machineid", "gamecode", "sitecode", "email", "randPwd", "timestamp");
        } else {
            sign(q, SK, "showid", "machineid", "gamecode", "sitecode", "mobile", "randPwd", "smscode", "timestamp");
        }
        Account a = guest(q);
        if (a.email != null || a.phone != null) {
            throw new Fail(2009, "This guest account is bound already.");
        }
        String name = p(q, mail ? "email" : "mobile");
        if (!mail) {
            check(name, p(q, "smscode"), false);
        }
        setName(a, name, p(q, "password"), mail);
        inbox(a, "Binding", name + " is now bound to your account.");
        return ok("Bound; log in with " + name + ".");
    }

    private static Account guest(Map<String, String> q) {
        Account a = names.get("show:" + p(q, "showid"));
        if (a == null || !a.randPwd.equals(p(q, "randPwd"))) {
            throw new Fail(1001, "Wrong guest ID or password.");
        }
        return a;
    }

    private static JSONObject checkGuest(Map<String, String> q) {
        sign(q, SK, "showid", "randPwd", "gamecode", "timestamp");
        Account a = guest(q);
        JSONArray bound = new JSONArray();
        for (Object b : binds(a)) {
            bound.add(((JSONObject) b).getString("username"));
        }
        if (!bound.isEmpty()) {
            throw new Fail(2009, "This guest account is bound already.").with(new JSONObject().fluentPut("data", bound));
        }
        return ok("Guest account found.");
    }

    private static JSONObject changePassword(Map<String, String> q) {
        Session s = auth(q, 2011);
        sign(q, SKP, "sessionid", "token", "gamecode", "oldPwd", "newPwd", "timestamp");
        if (s.account.password == null || !s.account.password.equals(p(q, "oldPwd"))) {
            throw new Fail(1001, "Wrong password.");
        }
        s.account.password = p(q, "newPwd");
        inbox(s.account, "Password", "Your password was changed.");
        return ok("The password was changed.");
    }

    private static JSONObject forgotPassword(Map<String, String> q) {
        sign(q, SK, "username", "password", "code", "gamecode", "timestamp");
        String name = p(q, "username");
        Account a = names.get("name:" + name);
        if (a == null) {
            throw new Fail(1001, "The account " + name + " does not exist.");
        }
        check(name, p(q, "code"), true);
        a.password = p(q, "password");
        inbox(a, "Password", "Your password was reset.");
        return ok("The password was reset.").fluentPut("username", name);
    }

    private static JSONObject register(Map<String, String> q) {
        auth(q, 2011);
        sign(q, SKP, "sessionid", "token", "username", "password", "machineid", "gamecode", "timestamp");
        String name = p(q, "username");
        boolean phone = q.containsKey("areacode");
        if (names.containsKey("name:" + name)) {
            throw new Fail(2009, name + " belongs to an account already.");
        }
        if (p(q, "password").isEmpty()) {
            throw new Fail(1001, "Please set a password.");
        }
        if (phone) {
            check(name, p(q, "smscode"), false);
        } else if (!name.contains("@")) {
            throw new Fail(1001, name + " is not a mail address.");
        }
        Account a = newAccount(phone ? 4 : 3, name);
        setName(a, name, p(q, "password"), !phone);
        return ok("The account " + name + " was registered.");
    }

    // ---------------------------------------------------------------- verification codes

    private static JSONObject sendCode(String path, Map<String, String> q) {
        boolean mail = path.contains("Mail");
        String to = p(q, mail ? "email" : "mobile");
        int again = 2012;
        Account a;
        switch (path) {
            case "/user/forgetPwdSMS":
            case "/user/forgetPwdMail":
                sign(q, SK, mail ? "email" : "mobile", "gamecode", "timestamp");
                again = mail ? 2019 : 2012;
                if (names.get("name:" + to) == null) {
                    throw new Fail(1001, to + " belongs to no account.");
                }
                break;
            case "/user/userBindSMS":
            case "/user/childRegSms":
                if (path.contains("child")) {
                    signedByTime(q);
                } else {
                    sign(q, SK, "mobile", "gamecode", "timestamp");
                }
                auth(q, 2011);
                if (names.get("name:" + to) != null) {
                    throw new Fail(2009, to + " belongs to an account already.");
                }
                break;
            default: // closing the account: the code goes to what the account has bound
                expect(q, "signature", "NONE");
                a = auth(q, 2011).account;
                again = 2019;
                if (!to.equals(mail ? a.email : a.phone)) {
                    throw new Fail(1001, to + " is not bound to this account.");
                }
        }
        String[] c = codes.get(to);
        long now = System.currentTimeMillis();
        if (c != null && now - Long.parseLong(c[1]) < CODE_GAP) {
            throw new Fail(again, "A code was sent to " + to + " already; please wait a minute.");
        }
        String code = random("0123456789", 6);
        codes.put(to, new String[]{code, String.valueOf(now)});
        System.out.println("GDServer: verification code " + code + " sent to " + to);
        return ok("A verification code was sent to " + to + ".");
    }

    private static void check(String to, String code, boolean consume) {
        String[] c = codes.get(to);
        if (c == null || System.currentTimeMillis() - Long.parseLong(c[1]) > CODE_LIFE) {
            throw new Fail(2015, "No valid code was sent to " + to + "; please ask for one.");
        }
        if (!c[0].equals(code)) {
            throw new Fail(2014, "Wrong verification code.");
        }
        if (consume) {
            codes.remove(to);
        }
    }

    // ---------------------------------------------------------------- account closing

    private static JSONObject accountState(String path, Map<String, String> q) {
        expect(q, "signature", "NONE");
        Account a = auth(q, 2011).account;
        switch (path) {
            case "/user/accountStatus":
                return ok("ok").fluentPut("isCloseStay", closeStay(a));
            case "/user/chkRefundReleaseClose":
                if (closeStay(a) == 2) {
                    a.closing = 0; // a user who owes refunds may not leave
                    return ok("Refunds are owed, so the account stays.");
                }
                return ok("Nothing to release.");
            case "/user/releaseCloseAccount":
                if (a.closing == 0) {
                    throw new Fail(1001, "The account is not being deleted.");
                }
                a.closing = 0;
                return ok("The account will not be deleted.");
            case "/user/closeAccBy3rd":
                if (a.type != 1) {
                    throw new Fail(1001, "Only third-party accounts close this way.");
                }
                break;
            case "/user/closeAccount":
                if (!p(q, "mobile").equals(a.phone)) {
                    throw new Fail(1001, q.get("mobile") + " is not bound to this account.");
                }
                check(a.phone, p(q, "smscode"), true);
                break;
            default: // closeAccByMail
                if (!p(q, "email").equals(a.email)) {
                    throw new Fail(1001, q.get("email") + " is not bound to this account.");
                }
                check(a.email, p(q, "mailcode"), true);
        }
        a.closing = System.currentTimeMillis();
        return ok("The account will be deleted.");
    }

    private static int closeStay(Account a) {
        return a.closing == 0 ? 0 : owed(a).isEmpty() ? 1 : 2;
    }

    // ---------------------------------------------------------------- game servers

    private static JSONObject servers(String path, Map<String, String> q, String host) {
        Session s = auth(q, 2011);
        sign(q, LK, "sessionid", "token", "gamecode", "platform", "comefrom", "language", "version", "timestamp");
        String game = p(q, "gamecode");
        Account a = s.account;
        switch (path) {
            case "/server/get/server/list":
                JSONArray near = new JSONArray();
                if (a.server != null) {
                    near.add(server(game, a.server, host));
                }
                JSONArray all = new JSONArray();
                all.add(server(game, "1", host));
                return ok("ok").fluentPut("data", new JSONObject().fluentPut("serverList", all)
                        .fluentPut("nearestServerList", near));
            case "/server/setNearestServer":
                if (server(game, p(q, "servercode"), host) == null) {
                    // Not 1001: on that code the client reads an object it never parsed.
                    throw new Fail(1003, "No server " + q.get("servercode"));
                }
                a.server = q.get("servercode");
                return ok("ok");
            case "/server/get/appoint/server": // the last server played, or the newest for a new user
                return ok("ok").fluentPut("data", server(game, a.server == null ? "1" : a.server, host));
            default: // checkEnc
                JSONObject srv = server(game, p(q, "servercode"), host);
                if (srv == null) {
                    throw new Fail(1001, "No server " + q.get("servercode"));
                }
                return ok("ok").fluentPut("data", srv);
        }
    }

    /** The game's one server; null for another code. */
    private static JSONObject server(String game, String code, String host) {
        if (!code.equals("1")) {
            return null;
        }
        JSONObject s = new JSONObject();
        s.put("gamecode", game);
        s.put("servercode", code);
        s.put("serverName", "S" + code);
        s.put("status", 1);
        s.put("address", host == null ? "127.0.0.1" : host.replaceFirst(":\\d+$", ""));
        s.put("port", "0");
        s.put("repairNoticeContext", "");
        s.put("statusMark", Base64.getEncoder().encodeToString((game + code + 1).getBytes(StandardCharsets.UTF_8)));
        return s;
    }

    // ---------------------------------------------------------------- customer service

    private static JSONObject questionTypes(Map<String, String> q) {
        boolean zh = p(q, "language").startsWith("zh");
        JSONArray list = new JSONArray();
        for (String[] t : QUESTION_TYPES) {
            list.add(new JSONObject().fluentPut("value", t[0]).fluentPut("name", zh ? t[2] : t[1]));
        }
        return ok("ok").fluentPut("data", list);
    }

    private static JSONObject tickets(String path, Map<String, String> q, String host) {
        boolean post = path.endsWith("save");
        Account a = auth(q, post ? 3507 : 1001).account;
        if (path.endsWith("question/list")) {
            JSONArray list = new JSONArray();
            for (Ticket t : tickets.values()) {
                if (t.account == a) {
                    list.add(0, t.summary());
                }
            }
            if (list.isEmpty()) {
                throw new Fail(3505, "You have asked nothing yet.");
            }
            return ok("ok").fluentPut("data", list);
        }
        if (path.endsWith("question/save")) {
            sign(q, LK, "gamecode", "type", "timestamp");
            String type = p(q, "type");
            String[] kind = null;
            for (String[] t : QUESTION_TYPES) {
                kind = t[0].equals(type) ? t : kind;
            }
            if (kind == null) {
                throw new Fail(1001, "Unknown question type " + type);
            }
            Ticket t = new Ticket();
            t.id = tickets.size() + 1;
            t.account = a;
            t.title = p(q, "title");
            t.created = System.currentTimeMillis();
            tickets.put(t.id, t);
            t.post(q, host);
            t.reply("Ticket " + t.id + " (" + kind[1] + ", \"" + t.title + "\") was received; our staff will answer here.");
            return ok("Your question was sent.").fluentPut("gqid", t.id);
        }
        Ticket t;
        try {
            t = tickets.get(Long.parseLong(p(q, "qpid")));
        } catch (NumberFormatException e) {
            t = null;
        }
        if (t == null || t.account != a) {
            throw new Fail(3502, "No such question.");
        }
        if (path.endsWith("answer/list")) {
            return ok("ok").fluentPut("data", t.entries);
        }
        if (t.status == 2) {
            throw new Fail(3501, "This question is closed.");
        }
        if (path.endsWith("mark")) {
            int mark = Integer.parseInt(p(q, "mark"));
            if (mark < 1 || mark > 5) {
                throw new Fail(1001, "A mark is 1 to 5.");
            }
            t.status = 2;
            return ok("Thank you for your rating.");
        }
        sign(q, LK, "qpid", "timestamp");
        t.post(q, host);
        t.reply("Your message on ticket " + t.id + " was received; our staff will answer here.");
        return ok("Your message was sent.");
    }

    // ---------------------------------------------------------------- phone areas, messages, gifts

    private static JSONObject phoneAreas(Map<String, String> q) {
        String[] lang = p(q, "language").split("_");
        Locale in = lang.length > 1 ? new Locale(lang[0], lang[1]) : new Locale(lang[0]);
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        JSONArray list = new JSONArray();
        for (String region : new TreeSet<>(util.getSupportedRegions())) {
            list.add(new JSONObject().fluentPut("name", new Locale("", region).getDisplayCountry(in))
                    .fluentPut("value", String.valueOf(util.getCountryCodeForRegion(region)))
                    .fluentPut("comments", region));
        }
        return ok("ok").fluentPut("data", list);
    }

    private static void inbox(Account a, String title, String content) {
        a.messages.add(new JSONObject().fluentPut("id", a.messages.size() + 1).fluentPut("title", title)
                .fluentPut("content", content).fluentPut("createTime", String.valueOf(System.currentTimeMillis()))
                .fluentPut("isRead", 0));
    }

    private static JSONObject messages(Map<String, String> q) {
        Account a = auth(q, 2011).account;
        sign(q, LK, "sessionid", "token", "gamecode", "platform", "comefrom", "timestamp");
        JSONArray list = new JSONArray();
        for (int i = a.messages.size() - 1; i >= 0; i--) {
            list.add(a.messages.get(i));
        }
        return ok("ok").fluentPut("data", list).fluentPut("count", list.size());
    }

    /** The gift packages open to an account: a welcome one, one for binding, one for a first top-up. */
    private static JSONArray giftsOf(Account a) {
        JSONArray list = new JSONArray();
        String until = String.valueOf(a.created + 30 * DAY);
        list.add(gift(1, "Welcome pack", "100 coins", until));
        if (!binds(a).isEmpty()) {
            list.add(gift(2, "Binding pack", "200 coins and a frame", until));
        }
        for (Order o : orders.values()) {
            if (o.account == a && o.status == 1) {
                list.add(gift(3, "First top-up pack", "A rare hero", until));
                break;
            }
        }
        return list;
    }

    private static JSONObject gift(int id, String name, String content, String until) {
        return new JSONObject().fluentPut("id", String.valueOf(id)).fluentPut("packageName", name)
                .fluentPut("content", content).fluentPut("effectiveTime", until);
    }

    private static JSONObject gifts(String path, Map<String, String> q) {
        Account a = auth(q, 2011).account;
        sign(q, LK, "sessionid", "token", "gamecode", "platform", "comefrom", "timestamp");
        JSONArray open = giftsOf(a);
        if (path.endsWith("getGamePackage")) {
            return ok("ok").fluentPut("data", open);
        }
        String id = p(q, "id");
        if (open.stream().noneMatch(g -> ((JSONObject) g).getString("id").equals(id))) {
            throw new Fail(1001, "This gift is not open to you.");
        }
        String key = "gift:" + a.userid + ":" + id + ":" + p(q, "servercode") + ":" + q.get("roleid");
        String serial = claims.get(key);
        if (serial != null) {
            throw new Fail(5001, "Claimed already").with(new JSONObject().fluentPut("data", new JSONObject()
                    .fluentPut("num", serial).fluentPut("message", "Claimed already: " + serial)));
        }
        serial = random("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 12);
        claims.put(key, serial);
        inbox(a, "Gift", "Gift code " + serial);
        return ok("ok").fluentPut("data", new JSONObject().fluentPut("num", serial)
                .fluentPut("message", "Use this code in the game."));
    }

    // ---------------------------------------------------------------- Facebook friends, invites

    private static JSONObject fbFriends(Map<String, String> q) {
        Account a = auth(q, 2011).account;
        sign(q, SIGN, "gamecode", "ownFbid", "timestamp");
        if (!p(q, "ownFbid").equals(a.binds.get(5))) {
            throw new Fail(5011, "This Facebook account is not the one logged in.");
        }
        JSONObject found = new JSONObject();
        for (String id : p(q, "fbids").split(",")) {
            Account f = names.get("third:5:" + id);
            if (f != null) {
                found.put(id, f.userid);
            }
        }
        if (found.isEmpty()) {
            throw new Fail(4010, "None of these friends plays.");
        }
        return ok("ok").fluentPut("data", found);
    }

    private static JSONObject invite(String path, Map<String, String> q) {
        String data = p(q, "data");
        JSONObject bean;
        if (path.endsWith("callback")) {
            sign(q, SALT, "data", "timestamp");
            bean = decodeJson(data);
            String id = bean.getString("activityid");
            if (id == null) {
                throw new Fail(1001, "No activity id");
            }
            invites.putIfAbsent(id, bean);
            return ok("ok");
        }
        Account a = auth(q, 2011).account;
        sign(q, SALT, "sessionid", "token", "data", "timestamp");
        bean = decodeJson(data);
        JSONObject me = bean.getJSONObject("current_user_info");
        if (me == null || !a.userid.equals(me.getString("userid"))) {
            throw new Fail(1001, "The reward is not for this user.");
        }
        int rewarded = 0;
        for (String id : String.valueOf(bean.getString("activityid")).split(",")) {
            JSONObject inv = invites.get(id);
            if (inv != null && inv.getString("rewardedTo") == null) {
                inv.put("rewardedTo", a.userid);
                rewarded++;
            }
        }
        if (rewarded == 0) {
            throw new Fail(1001, "Nothing to reward.");
        }
        inbox(a, "Invitation", rewarded + " invitation reward(s) sent to your role.");
        return ok(rewarded + " reward(s) sent.");
    }

    // ---------------------------------------------------------------- items, orders, pay

    /** The game's items, learned from what it asks for: an item "x.sub" is a subscription. */
    private static JSONObject item(String game, String product) {
        Map<String, JSONObject> list = items.computeIfAbsent(game, g -> new LinkedHashMap<>());
        return list.computeIfAbsent(product, pr -> new JSONObject().fluentPut("id", String.valueOf(list.size() + 1))
                .fluentPut("productid", pr).fluentPut("gameItemId", pr).fluentPut("amount", "")
                .fluentPut("currency", "").fluentPut("coin", "").fluentPut("description", pr)
                .fluentPut("activeDescription", "").fluentPut("icon", "")
                .fluentPut("itemPayType", pr.endsWith(".sub") ? 1 : 0).fluentPut("consumeType", 0)
                .fluentPut("pmtty", 1).fluentPut("pmttrdlk", ""));
    }

    private static JSONObject catalogue(String path, Map<String, String> q) {
        String game = p(q, "gamecode");
        JSONArray list = new JSONArray();
        if (path.endsWith("distAmtItem")) {
            sign(q, LK, "gamecode", "channel", "timestamp");
            for (JSONObject i : items.getOrDefault(game, Map.of()).values()) {
                list.add(new JSONObject().fluentPut("productId", i.get("productid")).fluentPut("amount", i.get("amount")));
            }
            return ok("ok").fluentPut("data", list);
        }
        auth(q, 2011);
        sign(q, LK, "sessionid", "token", "gamecode", "servercode", "version", "language", "platform", "comefrom",
                "channel", "timestamp");
        if (q.containsKey("proItemid")) {
            list.add(item(game, q.get("proItemid")));
        } else {
            list.addAll(items.getOrDefault(game, Map.of()).values());
        }
        return ok("ok").fluentPut("data", list);
    }

    private static JSONObject order(String path, Map<String, String> q) {
        Session s = auth(q, 2011);
        String game = p(q, "gamecode");
        Order o = new Order();
        if (path.startsWith("/google/refund")) {
            sign(q, LK, "refundGdorderid", "cdata", "amount", "machineid", "sessionid", "token", "productId",
                    "gamecode", "servercode", "comefrom", "timestamp");
            Order owed = orders.get(p(q, "refundGdorderid"));
            if (owed == null || owed.account != s.account || !owed.owed()) {
                throw new Fail(1001, "Nothing is owed on order " + q.get("refundGdorderid"));
            }
            o.refundOf = owed.id;
            o.product = owed.product;
        } else {
            if (path.startsWith("/googleSub") || !q.containsKey("cdata")) {
                sign(q, LK, "machineid", "sessionid", "token", "itemid", "gamecode", "servercode", "comefrom", "timestamp");
            } else {
                sign(q, LK, "cdata", "amount", "machineid", "sessionid", "token", "itemid", "gamecode", "servercode",
                        "comefrom", "timestamp");
            }
            String itemid = p(q, "itemid");
            JSONObject item = null;
            for (JSONObject i : items.getOrDefault(game, Map.of()).values()) {
                item = i.getString("id").equals(itemid) ? i : item;
            }
            if (item == null || (item.getIntValue("itemPayType") == 1) != path.startsWith("/googleSub")) {
                throw new Fail(1001, "No such item " + itemid);
            }
            o.product = item.getString("productid");
            o.sub = path.startsWith("/googleSub");
        }
        if (o.sub) {
            o.currency = p(q, "gpCurrency");
            o.micros = Math.round(Double.parseDouble(p(q, "gpPrice")) * 1e6);
        } else if (q.containsKey("cdata")) {
            o.currency = new String(Base64.getMimeDecoder().decode(q.get("cdata")), StandardCharsets.UTF_8);
            o.micros = Long.parseLong(p(q, "amount"));
        }
        if (o.currency != null) { // the item's price is the one Google Play showed
            item(game, o.product).fluentPut("amount", major(o.micros)).fluentPut("currency", o.currency)
                    .put("coin", o.currency + " " + major(o.micros));
        }
        book(o, s.account, game, p(q, "servercode"), p(q, "roleid"));
        return ok("ok").fluentPut("gdOrderid", o.id);
    }

    /** Books the order for a role on a game server under a new GD order id. */
    private static void book(Order o, Account a, String game, String server, String role) {
        o.id = "GD" + System.currentTimeMillis() + random("0123456789", 4);
        o.account = a;
        o.game = game;
        o.server = server;
        o.role = role;
        o.created = System.currentTimeMillis();
        orders.put(o.id, o);
    }

    private static JSONObject pay(String path, Map<String, String> q) {
        JSONObject purchase = decodeJson(p(q, "sdkOriginal"));
        String product = purchase.getString("productId");
        if (purchase.getIntValue("purchaseState") == 2) {
            throw new Fail(2502, "The purchase is still pending.");
        }
        if (path.endsWith("preregistration")) {
            Account a = auth(q, 2011).account;
            if (!p(q, "productId").equals(product) || !product.endsWith(".reg")) {
                throw new Fail(1001, product + " is no pre-registration reward.");
            }
            if (claims.putIfAbsent("prereg:" + purchase.getString("purchaseToken"), a.userid) != null) {
                throw new Fail(2503, "This reward was given already.");
            }
            inbox(a, "Pre-registration", "Your pre-registration reward " + product + " was sent.");
            return ok("The reward was sent.");
        }
        String[] auth = new String(Base64.getMimeDecoder().decode(p(q, "authorization")), StandardCharsets.UTF_8).split(":");
        Order o;
        if (path.endsWith("pay4missNew")) {
            Account a = auth(q, 2011).account;
            o = q.containsKey("orderId") ? orders.get(q.get("orderId")) : null;
            if (o != null && o.account != a) {
                throw new Fail(1001, "Order " + o.id + " is another user's.");
            }
            if (o == null) {
                o = paidBy(purchase.getString("orderId"));
            }
            if (o == null) { // a purchase the client never ordered: the server books it now
                o = new Order();
                o.product = product;
                book(o, a, auth[0], auth.length > 1 ? auth[1] : "", p(q, "roleid"));
            }
        } else {
            o = orders.get(p(q, "gdOrderid"));
        }
        if (o == null || o.sub != path.startsWith("/googleSub") || (o.refundOf != null) != path.contains("refund")) {
            throw new Fail(1001, "No such order " + q.get("gdOrderid"));
        }
        if (auth.length < 2 || !auth[0].equals(o.game) || !auth[1].equals(o.server)) {
            throw new Fail(1001, "The authorization does not match order " + o.id);
        }
        if (!o.product.equals(product)) {
            throw new Fail(1001, "The purchase is not for " + o.product);
        }
        int points = (int) (o.micros / 10_000); // one point a cent of the price paid
        JSONObject r = new JSONObject().fluentPut("epoint", points).fluentPut("currency", o.currency == null ? "" : o.currency)
                .fluentPut("amount", o.currency == null ? "" : major(o.micros));
        if (o.status == 1) {
            throw new Fail(2503, "Order " + o.id + " was delivered already.").with(r);
        }
        o.status = 1;
        o.google = purchase.getString("orderId");
        if (o.refundOf != null) {
            orders.get(o.refundOf).repaid = true;
        }
        inbox(o.account, "Top-up", "Order " + o.id + " (" + o.product + ") was delivered to role " + o.role + ".");
        return ok("Order " + o.id + " was delivered.").fluentPutAll(r);
    }

    private static JSONObject storeList(Map<String, String> q) {
        Account a = auth(q, 2011).account;
        sign(q, LK, "sessionid", "token", "gamecode", "platform", "comefrom", "timestamp");
        String tab = p(q, "status");
        int from = ymd(p(q, "startTime")), to = ymd(p(q, "endTime"));
        Calendar c = Calendar.getInstance();
        JSONArray list = new JSONArray();
        for (Order o : orders.values()) {
            c.setTimeInMillis(o.created);
            int day = c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
            boolean done = o.status == 1;
            if (o.account == a && day >= from && day <= to
                    && (tab.equals("0") || tab.equals("1") == done)) {
                list.add(0, new JSONObject().fluentPut("status", o.status).fluentPut("createTime", String.valueOf(o.created))
                        .fluentPut("currency", o.currency == null ? "" : o.currency).fluentPut("gdOrderid", o.id)
                        .fluentPut("price", o.currency == null ? "" : major(o.micros)));
            }
        }
        return ok("ok").fluentPut("data", list);
    }

    /** "2024-03-1" as 20240301. */
    private static int ymd(String date) {
        String[] f = date.split("-");
        try {
            return Integer.parseInt(f[0]) * 10000 + Integer.parseInt(f[1]) * 100 + Integer.parseInt(f[2]);
        } catch (RuntimeException e) {
            throw new Fail(1001, "Bad date " + date);
        }
    }

    /** The first order paid by the Play order with this id; null for none. */
    private static Order paidBy(String googleOrderId) {
        for (Order o : orders.values()) {
            if (googleOrderId != null && googleOrderId.equals(o.google)) {
                return o;
            }
        }
        return null;
    }

    private static List<Order> owed(Account a) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.account == a && o.owed()) {
                list.add(o);
            }
        }
        return list;
    }

    private static JSONObject refunds(String path, Map<String, String> q) {
        Account a = auth(q, 2011).account;
        boolean count = path.endsWith("countStoredRefund");
        sign(q, count ? "REFUND_SIGNATURE_KEY_PLACEHOLDER" : REFUND, "sessionid", "token", "gamecode", "platform",
                "comefrom", "timestamp");
        List<Order> owed = owed(a);
        if (count) {
            long micros = 0, first = 0;
            for (Order o : owed) {
                micros += o.micros;
                first = first == 0 ? o.voided : Math.min(first, o.voided);
            }
            return ok("ok").fluentPut("data", refundCount(owed.size(), q).fluentPut("amountTotal", major(micros))
                    .fluentPut("currency", owed.isEmpty() || owed.get(0).currency == null ? "" : owed.get(0).currency)
                    .fluentPut("createTime", String.valueOf(first)));
        }
        JSONArray list = new JSONArray();
        for (Order o : owed) {
            String currency = o.currency == null ? "" : o.currency;
            list.add(new JSONObject().fluentPut("productId", o.product).fluentPut("refundGdorderid", o.id)
                    .fluentPut("amount", major(o.micros)).fluentPut("currency", currency).fluentPut("itemTitle", o.product)
                    .fluentPut("storedTime", String.valueOf(o.created)).fluentPut("refundTime", String.valueOf(o.voided))
                    .fluentPut("itemPayType", o.sub ? 1 : 0).fluentPut("priceAmountMicros", String.valueOf(o.micros))
                    .fluentPut("priceCurrencyCode", currency));
        }
        return ok("ok").fluentPut("data", list);
    }

    /** The count of refunds owed, signed ("dk") as the client checks it. */
    private static JSONObject refundCount(int ct, Map<String, String> q) {
        int flag = 0;
        return new JSONObject().fluentPut("ct", ct).fluentPut("flag", flag)
                .fluentPut("dk", md5("" + ct + flag + p(q, "gamecode") + p(q, "comefrom") + p(q, "timestamp") + REFUND));
    }

    // ---------------------------------------------------------------- helpers

    private static JSONObject ok(String message) {
        return new JSONObject().fluentPut("code", 1000).fluentPut("message", message);
    }

    private static JSONObject sub(String code, String message) {
        return new JSONObject().fluentPut("code", code).fluentPut("message", message);
    }

    private static String p(Map<String, String> q, String key) {
        String v = q.get(key);
        if (v == null) {
            throw new Fail(1001, "Missing " + key);
        }
        return v;
    }

    private static void expect(Map<String, String> q, String key, String value) {
        if (!value.equals(q.get(key))) {
            throw new Fail(1002, "Bad signature.");
        }
    }

    /** The client's signature: MD5 of the fields in that order and the key it holds. */
    private static void sign(Map<String, String> q, String key, String... fields) {
        StringBuilder sb = new StringBuilder();
        for (String f : fields) {
            sb.append(p(q, f));
        }
        if (!md5(sb.append(key).toString()).equalsIgnoreCase(q.get("signature"))) {
            throw new Fail(1002, "Bad signature.");
        }
    }

    /** The child-registration SMS requests sign with their own timestamp. */
    private static void signedByTime(Map<String, String> q) {
        expect(q, "signature", p(q, "timestamp"));
    }

    private static Session auth(Map<String, String> q, int failCode) {
        Session s = sessions.get(q.get("sessionid"));
        if (s == null || !s.token.equals(q.get("token"))) {
            throw new Fail(failCode, "The login has expired; please log in again.");
        }
        return s;
    }

    private static JSONObject decodeJson(String base64) {
        try {
            return JSON.parseObject(new String(Base64.getMimeDecoder().decode(base64), StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            throw new Fail(1001, "Unreadable data");
        }
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String major(long micros) {
        return String.format(Locale.ROOT, "%.2f", micros / 1e6);
    }

    private static String random(String chars, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(RND.nextInt(chars.length())));
        }
        return sb.toString();
    }

    /** A new numeric id, unused under that prefix of names. */
    private static String unique(String prefix, int digits) {
        String id;
        do {
            id = "123456789".charAt(RND.nextInt(9)) + random("0123456789", digits - 1);
        } while (names.containsKey(prefix + id));
        return id;
    }

    private static final class Account {
        String userid, showid, randPwd, showname, password, email, phone, server;
        int type; // 1 third party, 2 guest, 3 mail, 4 phone
        long created, closing;
        final Map<Integer, String> binds = new TreeMap<>();
        final List<JSONObject> messages = new ArrayList<>();
    }

    private static final class Session {
        String id, token;
        Account account;
        int type;
    }

    private static final class Order {
        String id, game, server, role, product, currency, google, refundOf;
        Account account;
        boolean sub, repaid;
        long micros, created, voided;
        int status; // 0 ordered, 1 delivered

        boolean owed() {
            return voided != 0 && !repaid;
        }
    }

    private static final class Ticket {
        long id, created, last;
        Account account;
        String title;
        int status, answers; // status 0 waiting, 1 answered, 2 closed
        final JSONArray entries = new JSONArray();

        /** The player's post: Base64 text (its '+' sent as "%2B") or pictures file1, file2, ... */
        void post(Map<String, String> q, String host) {
            JSONArray urls = new JSONArray();
            for (int i = 1; i < 20; i++) {
                String file = q.get("file" + i);
                if (file != null) {
                    images.add(Base64.getMimeDecoder().decode(file.replace("%2B", "+")));
                    urls.add("http://" + host + "/gameQuestion/img/" + (images.size() - 1));
                }
            }
            String text = q.get("content");
            entries.add(new JSONObject().fluentPut("from", "player").fluentPut("imgUrls", urls)
                    .fluentPut("content", text == null ? "" : text.replace("%2B", "+")));
            status = 0;
            last = System.currentTimeMillis();
        }

        /** The help desk's answer. */
        void reply(String text) {
            entries.add(new JSONObject().fluentPut("from", "server").fluentPut("imgUrls", new JSONArray())
                    .fluentPut("content", Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8))));
            answers++;
            status = 1;
            last = System.currentTimeMillis();
        }

        JSONObject summary() {
            return new JSONObject().fluentPut("gqid", id).fluentPut("title", title).fluentPut("status", status)
                    .fluentPut("answerNum", answers).fluentPut("createTime", String.valueOf(created))
                    .fluentPut("lastAnswerTime", String.valueOf(last));
        }
    }

    private static final class Fail extends RuntimeException {
        final int code;
        final JSONObject extra = new JSONObject();

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }

        Fail with(JSONObject fields) {
            extra.putAll(fields);
            return this;
        }
    }
}
