/* Stand-in for the game's server (the SDK back end): a plain HTTP server on 127.0.0.1 (the JDK's
 * com.sun.net.httpserver) answering every path the API interfaces name with the JSON shape their
 * response classes read, computed from the request, its state kept in memory.
 *
 * Start: new GameServer().start() (or GameServer.main). Port: system property "union.server.port"
 * (0, the default, = any free port). start() returns the base URL and sets the system property
 * "union.server" (see com.bytedance.retrofit2.Retrofit) so that every request of the client goes
 * here. stop() ends it. Gifts, coupons, tasks, devices, health rules, the update and the cloud
 * config come from game-data.json beside this file (file "stubs/server/game-data.json", or the
 * path in the system property "union.server.data", or the class-path resource /server/game-data.json).
 *
 * Answers: {"code":0,"message":"success","msg":"success","data":...}; errors carry a non-zero code
 * and also data.error_code/data.description (the passport form). Rules taken from the data file:
 * - task gifts (login_view): receive_status 3 = can be claimed, 4 = claimed (then with its code);
 *   a task is listed while one of its gifts is unclaimed, with its "extra" (window_product_id);
 * - game/VIP gifts: "status" 1 = collected (then with its cdkey); "count" is what is left of a
 *   game gift for all players: 0 answers 5001, a second collect 5002, an unknown gift 5003;
 * - update: usdk/pkg/query_update offers it to every older version code (the normal update);
 *   usdk/force_update offers it only when it is forced: "force" true, or the player's version
 *   name is below "force_below" (none in the default data: a run or test gives it);
 * - pay order: data.benefits offers the player's claimed coupons whose threshold the amount
 *   reaches (coupon and order amounts in cents, a type-1 coupon's amount the
 *   share paid in percent) and "bytecoin_balance" coins;
 * - coupons: usdk/vip/coupon and gsdk/usdk/coupon/list mark each "received" when the player holds it;
 * - popups (after login) and the drawer's home banners (images drawn at image/<name>).
 * Paths (leading '/' optional):
 *   passport/mobile/send_code/v1 (mobile)        remembers a 4-digit code (lastSmsCode(mobile))
 *   passport/mobile/sms_login/v1 (mobile, code)  checks it, data.code = an auth code for the login
 *   passport/device/login (device_id)            data.code = an auth code for the device
 *   passport/auth/login (platform, code)         data.code = an auth code for the user a third-party sign-in
 *                                                code names after its last ':'; a new user whose code holds
 *                                                "bind_phone" (a sign-in app whose client key says so) answers
 *                                                1011 with data.profile_key: bind a phone (sms_login with the
 *                                                key links the phone account to that user)
 *   passport/device/upgrade_check (device_id)    data.is_visitor: the device's visitor account is unbound
 *   passport/device/upgrade (device_id, mobile, code)  the device's visitor account becomes the phone's
 *                                                account (same user id, bound, the visitor's token ended,
 *                                                the device left without a visitor); data.code = its auth code
 *   passport/account/switch (to_user_id)         SwitchAccountResponse
 *   sdk/usdk/account/login (user_type, code[, mobile]): a code this server issued (or the mobile's SMS code),
 *   sdk/account/visitor_login (device_id, user_type 1: the device account),
 *   sdk/usdk/account/auto_login (token), sdk/bind/visitor_bind (token or device_id, user_type): data = account
 *   (with a fresh token); a visitor_login, or a device code login, asking is_check_bind=1 while the device's
 *   visitor account is unbound answers -1011 with data.tt_user_id: bind it (visitor_bind) or log in with
 *   is_check_bind=0
 *   sdk/usdk/account/login_list (tokens: JSON array), info, update, avatar_token, logon_device, logout
 *   sdk/usdk/identity/query, sdk/usdk/identity/verify/v2, health/update_time (see health; the login
 *   answers carry health_info too, the login verdict)
 *   gsdk/usdk/account/login_view, gsdk/usdk/account/gamecp_gift_receive, usdk/vip/detail
 *   usdk/game/get_giftpkg, usdk/game/get_my_giftpkg, usdk/game/get_gift, usdk/vip/gift,
 *   usdk/vip/searchhint, usdk/vip/coupon, usdk/vip/receive, gsdk/usdk/coupon/list, usdk/coupon/detail
 *   usdk/pkg/query_update, usdk/force_update, gsdk/usdk/payment/live_direct_pay/v2,
 *   union/sdk/cloud_config, imagex/upload (POST body = image; data.store_uri), files/<uri>,
 *   download/<name> (the bytes of a generated file), gsdk/usdk/popup/list, usdk/home/info,
 *   image/<name> (a solid-colour BMP). */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public class GameServer {
    public static final String PORT_PROPERTY = "union.server.port";
    public static final String DATA_PROPERTY = "union.server.data";
    public static final String SERVER_PROPERTY = "union.server";

    /** One account, made per phone, device or sign-in code. */
    static class Account {
        long userId;
        String token;
        String identity;
        int userType;
        String mobile = "";
        String nickname;
        String avatarUrl = "";
        boolean defaultNickname = true;
        boolean bound;
        String realName;
        String idNumber;
        int ageType;
        long playTime;
        final Map<Long, String> gifts = new LinkedHashMap<>();      // game gift id -> cd key
        final Map<Long, String> taskGifts = new LinkedHashMap<>();  // task gift id -> code
        final List<Long> coupons = new ArrayList<>();               // claimed coupon batch ids
        final List<JsonObject> devices = new ArrayList<>();
    }

    private interface Handler {
        Object handle(Map<String, String> p, HttpExchange ex, byte[] body) throws IOException;
    }

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final AtomicLong ids = new AtomicLong(10000);
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();      // mobile -> code
    private final Map<String, String> authCodes = new HashMap<>();     // auth code -> identity
    private final Map<String, String> profiles = new HashMap<>();      // profile key -> sign-in identity
    private final Map<String, Account> byIdentity = new HashMap<>();
    private final Map<String, Account> byToken = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, JsonObject> orders = new HashMap<>();
    private final Map<Long, Integer> giftsLeft = new HashMap<>();      // game gift id -> count left
    private final JsonObject data;
    private HttpServer server;

    public GameServer() {
        data = loadData();
        routes();
    }

    public static void main(String[] args) {
        System.out.println("Game server at " + new GameServer().start());
    }

    /** Starts on 127.0.0.1; returns the base URL and points the client at it. */
    public synchronized String start() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1",
                    Integer.getInteger(PORT_PROPERTY, 0)), 0);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start the game server", e);
        }
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty(SERVER_PROPERTY, url);
        return url;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The last SMS code sent to a phone (what the player reads on the phone). */
    public synchronized String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    private JsonObject loadData() {
        try {
            Path file = Paths.get(System.getProperty(DATA_PROPERTY, "stubs/server/game-data.json"));
            if (Files.exists(file)) {
                return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
            }
            InputStream in = GameServer.class.getResourceAsStream("/server/game-data.json");
            if (in == null) {
                throw new IllegalStateException("game-data.json not found");
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(reader).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            body = out.toByteArray();
        }
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        Object answer;
        int status = 200;
        synchronized (this) {
            Handler handler = handlers.get(path);
            if (handler == null && path.startsWith("files/")) {
                handler = handlers.get("files");
            } else if (handler == null && path.startsWith("download/")) {
                handler = handlers.get("download");
            } else if (handler == null && path.startsWith("image/")) {
                handler = handlers.get("image");
            }
            if (handler == null) {
                status = 404;
                answer = error(404, "unknown path " + path);
            } else {
                answer = handler.handle(params, ex, body);
            }
        }
        byte[] bytes = answer instanceof byte[] ? (byte[]) answer
                : gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", answer instanceof byte[]
                ? "application/octet-stream" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    // ---- JSON helpers

    private static Map<String, Object> ok(Object payload) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 0);
        m.put("message", "success");
        m.put("msg", "success");
        m.put("data", payload);
        return m;
    }

    private static Map<String, Object> error(int code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("msg", message);
        m.put("data", obj("error_code", code, "description", message));
        return m;
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static long num(Map<String, String> p, String key, long fallback) {
        try {
            return Long.parseLong(p.get(key));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private List<JsonObject> list(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(name)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    // ---- accounts

    private Account account(String identity, int userType, String deviceId) {
        Account a = byIdentity.get(identity);
        if (a == null) {
            a = new Account();
            a.userId = ids.incrementAndGet();
            a.identity = identity;
            a.userType = userType;
            a.nickname = "Player" + a.userId;
            for (JsonObject device : list("devices")) {
                JsonObject copy = device.deepCopy();
                copy.addProperty("is_current", false);
                a.devices.add(copy);
            }
            byIdentity.put(identity, a);
        }
        a.token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(a.token, a);
        String did = empty(deviceId) ? "this-device" : deviceId;
        a.devices.removeIf(d -> d.get("bd_did").getAsString().equals(did));
        JsonObject current = new JsonObject();
        current.addProperty("bd_did", did);
        current.addProperty("name", "This device");
        current.addProperty("login_time", (int) (System.currentTimeMillis() / 1000));
        current.addProperty("is_current", true);
        a.devices.add(0, current);
        return a;
    }

    private Account user(Map<String, String> p, HttpExchange ex) {
        String token = p.get("token");
        if (empty(token)) {
            token = p.get("access_token");
        }
        if (empty(token)) {
            token = ex.getRequestHeaders().getFirst("x-tt-token");
        }
        return token == null ? null : byToken.get(token);
    }

    private Map<String, Object> userInfo(Account a) {
        return obj("user_id", a.userId, "tt_user_id", a.userId, "passport_uid", a.userId,
                "user_type", a.userType, "sdk_open_id", "open" + a.userId, "token", a.token,
                "access_token", a.token, "nickname", a.nickname, "avatar_url", a.avatarUrl,
                "is_default_nickname", a.defaultNickname, "is_default_avatar", String.valueOf(a.avatarUrl.isEmpty()),
                "mobile", a.mobile, "is_verified", a.idNumber != null, "age_type", a.ageType,
                "is_bound", a.bound, "can_bind_device", a.userType == 1 && !a.bound,
                "login_time", System.currentTimeMillis() / 1000, "health_info", health(a, true));
    }

    private Map<String, Object> identityInfo(Account a) {
        boolean done = a.idNumber != null;
        return obj("real_name", done ? a.realName : "", "identity_number", "",
                "real_name_mask", done ? a.realName.charAt(0) + "*" : "",
                "identity_code_mask", done ? a.idNumber.substring(0, 3) + "****" : "",
                "age_type", a.ageType, "step", done ? "done" : "verify", "ticket", "");
    }

    // The health verdict on a player. Minors (age type below 3, or not verified): inside the curfew
    // hours of game-data.json (none when they are equal) type 3 (curfew) with its bounds, past
    // limit_seconds of play type 2 (forced exit), past warning_seconds type 1 (warning); else 0. At a login the curfew or the limit refuse it
    // (type 4) and a warning waits for the play-time upload. Each carries its hint, "hints"[type].
    private Map<String, Object> health(Account a, boolean login) {
        JsonObject rule = data.getAsJsonObject("health");
        int begin = rule.get("curfew_begin_hour").getAsInt();
        int end = rule.get("curfew_end_hour").getAsInt();
        long limit = rule.get("limit_seconds").getAsLong();
        long warning = rule.get("warning_seconds").getAsLong();
        java.time.LocalDateTime now = java.time.LocalDateTime.now();
        int hour = now.getHour();
        boolean curfew = begin <= end ? hour >= begin && hour < end : hour >= begin || hour < end;
        boolean minor = a.ageType < 3;
        int type = minor && curfew ? 3 : minor && a.playTime >= limit ? 2 : minor && a.playTime >= warning ? 1 : 0;
        if (login) {
            type = type >= 2 ? 4 : 0;
        }
        java.time.LocalDateTime from = now.toLocalDate().atStartOfDay().plusHours(begin);
        if (from.isAfter(now)) {
            from = from.minusDays(1);
        }
        long start = from.atZone(java.time.ZoneId.systemDefault()).toEpochSecond();
        int span = begin < end ? end - begin : end + 24 - begin;
        return obj("type", type, "play_time", a.playTime, "remaining_time", Math.max(0, limit - a.playTime),
                "curfew_begin_time", type == 3 ? start : 0, "curfew_end_time", type == 3 ? start + span * 3600L : 0,
                "hint", rule.getAsJsonArray("hints").get(type).getAsString());
    }

    private String authCode(String identity) {
        String code = "auth-" + UUID.randomUUID().toString().substring(0, 8);
        authCodes.put(code, identity);
        return code;
    }

    private static final Map<String, Object> NOT_LOGGED_IN = error(1004, "not logged in");

    // ---- routes

    private void routes() {
        handlers.put("passport/mobile/send_code/v1", (p, ex, b) -> {
            if (empty(p.get("mobile"))) {
                return error(1001, "mobile is empty");
            }
            String code = String.format("%04d", random.nextInt(10000));
            smsCodes.put(p.get("mobile"), code);
            System.out.println("GameServer: SMS code for " + p.get("mobile") + " is " + code);
            return ok(obj("mobile", p.get("mobile"), "retry_time", 60));
        });
        handlers.put("passport/mobile/sms_login/v1", (p, ex, b) -> {
            String mobile = p.get("mobile");
            String wrong = checkSms(mobile, p.get("code"));
            if (wrong == null && profiles.containsKey(p.get("profile_key"))) {
                byIdentity.put(profiles.remove(p.get("profile_key")), account("mobile:" + mobile, 2, p.get("device_id")));
            }
            return wrong != null ? error(1202, wrong)
                    : ok(obj("code", authCode("mobile:" + mobile), "mobile", mobile));
        });
        handlers.put("passport/device/login", (p, ex, b) ->
                ok(obj("code", authCode("device:" + deviceId(p)), "device_code", "")));
        handlers.put("passport/auth/login", (p, ex, b) -> {
            String code = p.get("code");
            if (empty(code) || !code.contains(":")) {
                return error(1001, "not a sign-in code");
            }
            String user = code.substring(code.lastIndexOf(':') + 1);
            String identity = "auth:" + p.get("platform") + ":" + user;
            if (code.contains("bind_phone") && !byIdentity.containsKey(identity)) {
                Map<String, Object> bind = error(1011, "bind a phone first");
                ((Map<String, Object>) bind.get("data")).put("profile_key", "profile-" + user);
                profiles.put("profile-" + user, identity);
                return bind;
            }
            return ok(obj("code", authCode(identity)));
        });
        handlers.put("passport/device/upgrade_check", (p, ex, b) -> {
            Account a = byIdentity.get("device:" + deviceId(p));
            return ok(obj("is_visitor", a == null || !a.bound));
        });
        handlers.put("passport/device/upgrade", (p, ex, b) -> {
            String mobile = p.get("mobile");
            String wrong = checkSms(mobile, p.get("code"));
            Account a = byIdentity.get("device:" + deviceId(p));
            if (wrong != null || a == null || byIdentity.containsKey("mobile:" + mobile)) {
                return error(1202, wrong != null ? wrong : "no visitor account to upgrade to this phone");
            }
            byToken.remove(a.token); // the visitor's session ends; the phone login that follows starts one
            byIdentity.remove(a.identity); // a later guest login of this device makes a new visitor
            a.identity = "mobile:" + mobile;
            a.mobile = mobile;
            a.userType = 2;
            a.bound = true;
            byIdentity.put(a.identity, a);
            return ok(obj("code", authCode(a.identity), "mobile", mobile));
        });
        handlers.put("passport/account/switch", (p, ex, b) -> {
            long to = num(p, "to_user_id", -1);
            for (Account a : byIdentity.values()) {
                if (a.userId == to) {
                    return ok(obj("mobile", a.mobile, "captcha", "", "connects", new ArrayList<>(),
                            "error_code", 0, "description", "", "user", userInfo(a)));
                }
            }
            return error(1005, "no such account");
        });
        handlers.put("sdk/usdk/account/login", (p, ex, b) -> {
            String code = p.get("code");
            int userType = (int) num(p, "user_type", 0);
            if (empty(code)) {
                return error(1001, "code is empty");
            }
            String identity;
            if (!empty(p.get("mobile"))) {
                String wrong = checkSms(p.get("mobile"), code);
                if (wrong != null) {
                    return error(1202, wrong);
                }
                identity = "mobile:" + p.get("mobile");
            } else {
                identity = authCodes.remove(code);
                if (identity == null) {
                    return error(1003, "unknown code");
                } else if (bindAsked(p, identity) != null) {
                    return bindAsked(p, identity);
                }
            }
            Account a = account(identity, userType, p.get("device_id"));
            if (identity.startsWith("mobile:")) {
                a.mobile = identity.substring(7);
            }
            return ok(userInfo(a));
        });
        handlers.put("sdk/account/visitor_login", (p, ex, b) -> {
            Map<String, Object> ask = bindAsked(p, "device:" + deviceId(p));
            return ask != null ? ask : ok(userInfo(account("device:" + deviceId(p), 1, deviceId(p))));
        });
        handlers.put("sdk/usdk/account/auto_login", (p, ex, b) -> {
            Account a = user(p, ex);
            return a == null ? error(1004, "token expired") : ok(userInfo(account(a.identity, a.userType, p.get("device_id"))));
        });
        handlers.put("sdk/bind/visitor_bind", (p, ex, b) -> {
            // the client sends no token here: the account is this device's visitor account
            Account a = user(p, ex) != null ? user(p, ex) : byIdentity.get("device:" + deviceId(p));
            if (a == null) {
                return NOT_LOGGED_IN;
            }
            a.bound = true;
            return ok(userInfo(account(a.identity, a.userType, deviceId(p))));
        });
        handlers.put("sdk/usdk/account/login_list", (p, ex, b) -> {
            List<Object> records = new ArrayList<>();
            if (!empty(p.get("tokens"))) {
                for (JsonElement token : JsonParser.parseString(p.get("tokens")).getAsJsonArray()) {
                    Account a = byToken.get(token.getAsString());
                    if (a != null) {
                        records.add(obj("passport_uid", a.userId, "user_id", a.userId, "nickname", a.nickname,
                                "avatar_url", a.avatarUrl, "user_type", a.userType, "app_name", "game",
                                "login_time", System.currentTimeMillis() / 1000, "token", a.token));
                    }
                }
            }
            return ok(obj("login_list", records));
        });
        handlers.put("sdk/usdk/account/info", (p, ex, b) -> {
            Account a = user(p, ex);
            if (a == null) {
                return NOT_LOGGED_IN;
            }
            Map<String, Object> m = ok(userInfo(a));
            m.putAll(userInfo(a)); // the edit screen's UserInfoData is read at the top level
            return m;
        });
        handlers.put("sdk/usdk/account/update", (p, ex, b) -> {
            Account a = user(p, ex);
            if (a == null) {
                return NOT_LOGGED_IN;
            }
            if (p.containsKey("nickname")) {
                if (empty(p.get("nickname").trim())) {
                    return error(1006, "nickname is empty");
                }
                a.nickname = p.get("nickname");
                a.defaultNickname = false;
            }
            if (p.containsKey("avatar_uri")) {
                a.avatarUrl = baseUrl() + "files/" + p.get("avatar_uri");
            }
            return ok(userInfo(a));
        });
        handlers.put("sdk/usdk/account/avatar_token", (p, ex, b) -> user(p, ex) == null ? NOT_LOGGED_IN
                : ok(obj("avatar_token", "upload-" + user(p, ex).userId, "token", "upload-" + user(p, ex).userId,
                "upload_domain", baseUrl() + "imagex/upload")));
        handlers.put("sdk/usdk/account/logon_device", (p, ex, b) -> {
            Account a = user(p, ex);
            return a == null ? NOT_LOGGED_IN : ok(obj("devices", a.devices));
        });
        handlers.put("sdk/usdk/account/logout", (p, ex, b) -> {
            Account a = user(p, ex);
            if (a == null) {
                return NOT_LOGGED_IN;
            }
            String did = p.get("logout_bd_did");
            if (empty(did)) {
                byToken.remove(a.token);
                return ok(null);
            }
            return a.devices.removeIf(d -> d.get("bd_did").getAsString().equals(did))
                    ? ok(obj("devices", a.devices)) : error(1007, "no such device");
        });
        handlers.put("sdk/usdk/identity/query", (p, ex, b) -> {
            Account a = user(p, ex);
            return a == null ? NOT_LOGGED_IN : ok(identityInfo(a));
        });
        handlers.put("sdk/usdk/identity/verify/v2", (p, ex, b) -> {
            Account a = user(p, ex);
            String name = p.get("real_name");
            String id = p.get("identity_number");
            if (a == null) {
                return NOT_LOGGED_IN;
            }
            if (empty(name) || empty(id)) {
                return error(1101, "name and identity number are required");
            }
            if (!id.matches("\\d{17}[\\dXx]")) {
                return error(1102, "invalid identity number");
            }
            int age = java.time.Year.now().getValue() - Integer.parseInt(id.substring(6, 10));
            a.realName = name;
            a.idNumber = id;
            a.ageType = age >= 18 ? 3 : age >= 16 ? 2 : age >= 8 ? 1 : 0;
            return ok(identityInfo(a));
        });
        handlers.put("health/update_time", (p, ex, b) -> {
            Account a = user(p, ex);
            if (a == null) {
                return NOT_LOGGED_IN;
            }
            a.playTime += num(p, "duration", 0);
            Map<String, Object> info = health(a, false);
            Map<String, Object> m = ok(info);
            m.put("health_info", info);
            return m;
        });
        handlers.put("gsdk/usdk/account/login_view", (p, ex, b) -> {
            Account a = openIdUser(p);
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject task : list("tasks")) {
                JsonObject copy = task.deepCopy();
                boolean open = a == null;
                if (a != null) {
                    for (JsonElement gift : copy.getAsJsonObject("view").getAsJsonArray("gifts")) {
                        JsonObject g = gift.getAsJsonObject();
                        String code = a.taskGifts.get(g.get("id").getAsLong());
                        open |= code == null;
                        g.addProperty("can_receive", code == null);
                        g.addProperty("receive_status", code == null ? 3 : 4);
                        if (code != null) {
                            g.addProperty("code", code);
                        }
                    }
                }
                if (open) {
                    views.add(copy);
                }
            }
            return ok(obj("views", views));
        });
        handlers.put("gsdk/usdk/account/gamecp_gift_receive", (p, ex, b) -> {
            Account a = openIdUser(p);
            long id = num(p, "gift_id", -1);
            if (a == null) {
                return NOT_LOGGED_IN;
            }
            for (JsonObject task : list("tasks")) {
                for (JsonElement gift : task.getAsJsonObject("view").getAsJsonArray("gifts")) {
                    JsonObject g = gift.getAsJsonObject();
                    if (g.get("id").getAsLong() == id) {
                        if (a.taskGifts.containsKey(id)) {
                            return error(5002, "already received");
                        }
                        String code = g.get("game_code").getAsString() + "-" + a.userId;
                        a.taskGifts.put(id, code);
                        return ok(obj("code", code, "title", g.get("title").getAsString(),
                                "note", g.get("note").getAsString(), "effective_end_time", 0,
                                "use_description", g.get("use_description").getAsString(),
                                "extra", gson.toJson(obj("gift_id", id, "code", code))));
                    }
                }
            }
            return error(5001, "no such gift");
        });
        handlers.put("usdk/vip/detail", (p, ex, b) -> {
            Account a = user(p, ex);
            return a == null ? NOT_LOGGED_IN : ok(obj("level", 1, "user_id", a.userId));
        });
        handlers.put("usdk/game/get_giftpkg", (p, ex, b) -> ok(giftList(user(p, ex), false)));
        handlers.put("usdk/game/get_my_giftpkg", (p, ex, b) -> {
            Account a = user(p, ex);
            return a == null ? NOT_LOGGED_IN : ok(giftList(a, true));
        });
        handlers.put("usdk/game/get_gift", (p, ex, b) -> {
            Account a = user(p, ex);
            long id = num(p, "gift_id", -1);
            if (a == null) {
                return NOT_LOGGED_IN;
            }
            if (a.gifts.containsKey(id)) {
                return error(5002, "already collected");
            }
            for (String listName : new String[]{"game_gifts", "vip_gifts"}) {
                for (JsonObject g : list(listName)) {
                    if (g.get("id").getAsLong() == id) {
                        if (listName.equals("game_gifts") && left(g) == 0) {
                            return error(5001, "this gift has run out");
                        }
                        giftsLeft.computeIfPresent(id, (k, n) -> n - 1);
                        String key = (g.has("cdkey_prefix") ? g.get("cdkey_prefix").getAsString() : "VIP")
                                + "-" + a.userId + "-" + id;
                        a.gifts.put(id, key);
                        return ok(obj("gift_id", id, "cdkey", key));
                    }
                }
            }
            return error(5003, "no such gift");
        });
        handlers.put("usdk/vip/gift", (p, ex, b) -> {
            Account a = user(p, ex);
            List<Object> items = new ArrayList<>();
            for (JsonObject g : list("vip_gifts")) {
                if (g.get("level").getAsLong() == num(p, "level", 1) && matches(g, p.get("keyword"))) {
                    JsonObject copy = g.deepCopy();
                    String key = a == null ? null : a.gifts.get(g.get("id").getAsLong());
                    copy.addProperty("status", key == null ? 0 : 1);
                    if (key != null) {
                        copy.addProperty("cdkey", key);
                    }
                    items.add(copy);
                }
            }
            return ok(page(items, p, "gift_list"));
        });
        handlers.put("usdk/vip/searchhint", (p, ex, b) -> {
            List<Object> items = new ArrayList<>();
            String listName = num(p, "privilege_sort", 1) == 1 ? "vip_gifts" : "coupons";
            for (JsonObject g : list(listName)) {
                if (matches(g, p.get("keyword"))) {
                    String word = g.has("name") ? g.get("name").getAsString() : g.get("title").getAsString();
                    items.add(obj("keyword", word, "name", word));
                }
            }
            Map<String, Object> m = ok(obj("items", items));
            m.put("items", items);
            return m;
        });
        handlers.put("usdk/vip/coupon", (p, ex, b) -> {
            Account a = user(p, ex);
            List<Object> items = new ArrayList<>();
            for (JsonObject c : list("coupons")) {
                if (c.get("level").getAsLong() == num(p, "level", 1) && matches(c, p.get("keyword"))
                        && (num(p, "vip_coupon_type", 0) == 0 || c.get("type").getAsLong() == num(p, "vip_coupon_type", 0))) {
                    JsonObject copy = c.deepCopy();
                    copy.addProperty("received", a != null && a.coupons.contains(c.get("batch_id").getAsLong()));
                    items.add(copy);
                }
            }
            return ok(page(items, p, "coupon_list"));
        });
        handlers.put("usdk/vip/receive", (p, ex, b) -> {
            Account a = user(p, ex);
            long pid = num(p, "pid", -1);
            if (a == null) {
                return NOT_LOGGED_IN;
            }
            if (a.coupons.contains(pid)) {
                return error(5002, "already collected");
            }
            if (coupon(pid) == null) {
                return error(5001, "no such coupon");
            }
            a.coupons.add(pid);
            return ok(obj("pid", pid));
        });
        handlers.put("gsdk/usdk/coupon/list", (p, ex, b) -> {
            Account a = user(p, ex);
            if (a == null) {
                return NOT_LOGGED_IN;
            }
            List<Object> items = new ArrayList<>();
            for (long pid : a.coupons) {
                JsonObject copy = coupon(pid).deepCopy();
                copy.addProperty("received", true);     // the player's own
                items.add(copy);
            }
            return ok(obj("items", items));
        });
        handlers.put("usdk/coupon/detail", (p, ex, b) -> {
            JsonObject c = coupon(num(p, "batch_id", -1));
            if (c == null) {
                return error(5001, "no such coupon");
            }
            JsonObject copy = c.deepCopy();
            if (!copy.get("download_url").getAsString().isEmpty()) {
                copy.addProperty("download_url", baseUrl() + copy.get("download_url").getAsString().substring(1));
            }
            return ok(copy);
        });
        handlers.put("usdk/pkg/query_update", (p, ex, b) -> {
            JsonObject u = data.getAsJsonObject("update");
            if (num(p, "cur_version_code", 0) >= u.get("pkg_version_code").getAsLong()) {
                return ok(null);
            }
            return ok(updateInfo(u, u.get("force").getAsBoolean()));
        });
        handlers.put("usdk/force_update", (p, ex, b) -> {
            JsonObject u = data.getAsJsonObject("update");
            String current = p.get("cur_version") == null ? "0" : p.get("cur_version");
            boolean forced = u.get("force").getAsBoolean() || (u.has("force_below")
                    && compareVersions(current, u.get("force_below").getAsString()) < 0);
            if (!forced || compareVersions(current, u.get("version").getAsString()) >= 0) {
                return ok(null);
            }
            return ok(updateInfo(u, true));
        });
        handlers.put("gsdk/usdk/payment/live_direct_pay/v2", (p, ex, b) -> {
            Account a = user(p, ex);
            if (a == null) {
                return NOT_LOGGED_IN;
            }
            String orderId = "order-" + ids.incrementAndGet();
            JsonObject order = gson.toJsonTree(p).getAsJsonObject();
            order.addProperty("order_id", orderId);
            order.addProperty("out_order_id", p.containsKey("cp_order_id") ? p.get("cp_order_id") : "out-" + orderId);
            order.addProperty("user_id", a.userId);
            order.add("benefits", gson.toJsonTree(benefits(a, num(p, "amount", 0))));
            orders.put(orderId, order);
            Map<String, Object> m = ok(order);
            m.put("order_id", orderId);
            m.put("out_order_id", order.get("out_order_id").getAsString());
            return m;
        });
        handlers.put("union/sdk/cloud_config", (p, ex, b) -> {
            JsonObject config = data.getAsJsonObject("cloud_config").deepCopy();
            config.addProperty("id", 1);
            return ok(config);
        });
        handlers.put("imagex/upload", (p, ex, b) -> {
            if (b.length == 0) {
                return error(1301, "empty file");
            }
            String uri = "img-" + ids.incrementAndGet();
            files.put(uri, b);
            return ok(obj("store_uri", uri, "url", baseUrl() + "files/" + uri));
        });
        handlers.put("files", (p, ex, b) -> {
            byte[] file = files.get(ex.getRequestURI().getPath().replaceAll("^/+files/", ""));
            return file == null ? error(404, "no such file") : file;
        });
        handlers.put("gsdk/usdk/popup/list", (p, ex, b) ->
                openIdUser(p) == null ? NOT_LOGGED_IN : ok(obj("popups", data.getAsJsonArray("popups"))));
        handlers.put("usdk/home/info", (p, ex, b) -> {
            Map<String, Object> home = new LinkedHashMap<>();
            for (String key : new String[]{"banner_list", "secondary_banner_list"}) {
                List<Object> banners = new ArrayList<>();
                for (JsonElement name : data.getAsJsonObject("home").getAsJsonArray(key)) {
                    banners.add(obj("image_url", baseUrl() + "image/" + name.getAsString() + ".bmp",
                            "extra_image_url", baseUrl() + "image/" + name.getAsString() + "-extra.bmp"));
                }
                home.put(key, banners);
            }
            return ok(home);
        });
        handlers.put("image", (p, ex, b) -> bitmap(ex.getRequestURI().getPath().hashCode()));
        handlers.put("download", (p, ex, b) -> {
            String name = ex.getRequestURI().getPath().replaceAll("^/+download/", "");
            return ("PK stand-in package " + name + "\n").getBytes(StandardCharsets.UTF_8);
        });
    }

    // The player's claimed coupons that the amount reaches and the coins, each with what is left to pay.
    private Map<String, Object> benefits(Account a, long amount) {
        long coins = data.get("bytecoin_balance").getAsLong();
        List<Object> coupons = new ArrayList<>();
        for (long pid : a.coupons) {
            JsonObject c = coupon(pid);
            if (amount >= c.get("threshold").getAsLong()) {
                long off = c.get("type").getAsInt() == 1    // a discount: amount is the share paid, 85 = 85 %
                        ? amount * (100 - c.get("amount").getAsLong()) / 100 : c.get("amount").getAsLong();
                long actual = Math.max(0, amount - off);
                coupons.add(obj("id", pid, "actual_amount", actual, "actual_amount_with_bytecoin",
                        actual - Math.min(coins, actual), "bytecoin_deduction_amount", Math.min(coins, actual)));
            }
        }
        return obj("user_coupons", coupons, "actual_amount_with_bytecoin", amount - Math.min(coins, amount),
                "bytecoin_deduction_amount", Math.min(coins, amount));
    }

    private String checkSms(String mobile, String code) {
        if (empty(mobile) || empty(code)) {
            return "mobile or code is empty";
        }
        String sent = smsCodes.get(mobile);
        if (sent == null) {
            return "no code was sent to this number";
        }
        if (!sent.equals(code)) {
            return "wrong code";
        }
        smsCodes.remove(mobile);
        return null;
    }

    /**
     * -1011 with the visitor's ids when a login asks is_check_bind=1 while the device's visitor
     * account (identity "device:<id>") is unbound (bind it first, or log in with is_check_bind=0);
     * else null.
     */
    private Map<String, Object> bindAsked(Map<String, String> p, String identity) {
        Account visitor = byIdentity.get(identity);
        if (num(p, "is_check_bind", 0) != 1 || visitor == null || visitor.bound) {
            return null;
        }
        Map<String, Object> ask = error(-1011, "bind this device to its visitor account?");
        ((Map<String, Object>) ask.get("data")).putAll(obj("user_id", visitor.userId, "tt_user_id", visitor.userId));
        return ask;
    }

    private static String deviceId(Map<String, String> p) {
        return empty(p.get("device_id")) ? "this-device" : p.get("device_id");
    }

    private Account openIdUser(Map<String, String> p) {
        for (Account a : byToken.values()) {
            if (("open" + a.userId).equals(p.get("sdk_open_id"))) {
                return a;
            }
        }
        return null;
    }

    private static boolean matches(JsonObject item, String keyword) {
        return empty(keyword) || item.toString().contains(keyword);
    }

    private Map<String, Object> giftList(Account a, boolean mine) {
        List<Object> items = new ArrayList<>();
        for (JsonObject g : list("game_gifts")) {
            long id = g.get("id").getAsLong();
            boolean collected = a != null && a.gifts.containsKey(id);
            if (!mine || collected) {
                JsonObject copy = g.deepCopy();
                copy.addProperty("status", collected ? 1 : 0);
                copy.addProperty("count", left(g));
                if (collected) {
                    copy.addProperty("cdkey", a.gifts.get(id));
                }
                items.add(copy);
            }
        }
        return obj("title", mine ? "My gifts" : "Game gifts", "list", items);
    }

    private int left(JsonObject gift) {
        return giftsLeft.computeIfAbsent(gift.get("id").getAsLong(), id -> gift.get("count").getAsInt());
    }

    private static Map<String, Object> page(List<Object> items, Map<String, String> p, String key) {
        int size = (int) Math.max(1, num(p, "page_size", 10));
        int pageNum = (int) Math.max(0, num(p, "page_num", 0));
        int from = Math.min(items.size(), pageNum * size);
        return obj(key, items.subList(from, Math.min(items.size(), from + size)),
                "page_total", (items.size() + size - 1) / size);
    }

    private JsonObject coupon(long batchId) {
        for (JsonObject c : list("coupons")) {
            if (c.get("batch_id").getAsLong() == batchId) {
                return c;
            }
        }
        return null;
    }

    private Map<String, Object> updateInfo(JsonObject u, boolean force) {
        String url = baseUrl() + "download/game-" + u.get("version").getAsString() + ".apk";
        return obj("download_url", url, "update_url", url, "update_info", u.get("info").getAsString(),
                "dst_version", u.get("version").getAsString(), "version_code", u.get("pkg_version_code").getAsLong(),
                "force", force);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long u = i < x.length ? parse(x[i]) : 0, v = i < y.length ? parse(y[i]) : 0;
            if (u != v) {
                return Long.compare(u, v);
            }
        }
        return 0;
    }

    private static long parse(String s) {
        try {
            return Long.parseLong(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // A 32x16 image of one colour in the BMP format (24-bit rows, bottom up, 54-byte header).
    private static byte[] bitmap(int rgb) {
        int w = 32, h = 16, size = 54 + w * h * 3;
        java.nio.ByteBuffer bmp = java.nio.ByteBuffer.allocate(size).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        bmp.put((byte) 'B').put((byte) 'M').putInt(size).putInt(0).putInt(54)
                .putInt(40).putInt(w).putInt(h).putShort((short) 1).putShort((short) 24).putInt(0)
                .putInt(w * h * 3).putInt(2835).putInt(2835).putInt(0).putInt(0);
        for (int i = 0; i < w * h; i++) {
            bmp.put((byte) rgb).put((byte) (rgb >> 8)).put((byte) (rgb >> 16));
        }
        return bmp.array();
    }

    private String baseUrl() {
        return server == null ? "" : "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }
}
