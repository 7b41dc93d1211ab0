// Stands in for the app's backend (test scope): the site, register host, cloud player, ad, report and
// heartbeat hosts and the legacy /dynamicwlpr paths, on loopback, with in-memory state from data.json.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's backend as one loopback HTTP server. Every host the app names is served from the same
 * port (the app's *.example hosts are pointed here), so paths decide the protocol: site paths answer
 * the RSA-wrapped AES envelope {code, message, data} (20000 = success); the register host, the
 * update check, cloud player, ad, report, heartbeat and /dynamicwlpr paths answer plain JSON.
 *
 * <p>Demo accounts: phone 13800138000 / liwo1234 (100 coins) and email demo@liwo.example / liwo5678 (500
 * coins); neither is VIP. No VIP card ships and orders stay unpaid: only a test's own call adds a card
 * ({@link #addVipCard}) or marks an order paid ({@link #markOrderPaid}). SMS codes are printed to stdout and
 * kept for {@link #lastSmsCode}.
 */
public final class StandInServer {
    static final int OK = 20000;
    static final int E_PASSWORD = 50001, E_SMS = 50002, E_EXISTS = 50003, E_NO_ACCOUNT = 50004, E_PARAM = 50005,
            E_LOGIN = 50008, E_COINS = 50010, E_EXPIRED = 50014, E_DONE = 50020, E_RATED = 50021, E_CARD = 50030,
            E_SOLD_OUT = 50040, E_UNPAID = 50041, E_APPID = 40001, E_NOT_FOUND = 40400, E_BUY = 403101;
    private static final long DAY = 24L * 3600 * 1000;

    private final Gson gson = new Gson();
    private final HttpServer http;
    private final ExecutorService pool;
    private final String url;
    private final JsonObject data;
    private final JsonObject keys;
    private final PrivateKey serverKey;
    private final PublicKey appKey;

    // ---- state (guarded by this) ----
    private final Map<Long, User> users = new LinkedHashMap<Long, User>();
    private final Map<String, Long> sessions = new HashMap<String, Long>();
    private final Map<String, String[]> smsCodes = new HashMap<String, String[]>(); // account -> {code, type}
    private final Map<Long, Video> videos = new LinkedHashMap<Long, Video>();
    private final List<Comment> comments = new ArrayList<Comment>();
    private final List<JsonObject> barrages = new ArrayList<JsonObject>();
    private final Map<String, JsonObject> vipCards = new HashMap<String, JsonObject>();
    private final Set<String> usedCards = new HashSet<String>();
    private final Set<String> cloudTokens = new HashSet<String>();
    private final Set<String> adTokens = new HashSet<String>();
    private final Map<Integer, Boolean> adPositionOn = new HashMap<Integer, Boolean>();
    private final Map<String, Integer> hits = new HashMap<String, Integer>();
    private final Map<String, String> lastBodies = new HashMap<String, String>();
    private final List<String> adReports = new ArrayList<String>();
    private final List<String> heartbeats = new ArrayList<String>();
    private final List<String> feedbacks = new ArrayList<String>();
    private final Map<String, JsonObject> orders = new HashMap<String, JsonObject>();
    private final Map<String, Long> members = new HashMap<String, Long>(); // memberId -> v_t
    private JsonObject update;
    private final Object mediaGate = new Object();
    private boolean mediaHeld;
    private long nextUserId = 20001, nextCommentId = 1000, nextOrder = 1;

    private static final class User {
        long id, coin, vipUntil, createdAt;
        String phone, email, password, name, birthday, lastSignDay, taskDay;
        int sex, signnum;
        byte[] avatar;
        String avatarType;
        final List<Long> collect = new ArrayList<Long>();
        final Map<Long, JsonObject> history = new LinkedHashMap<Long, JsonObject>();
        final Set<String> bought = new HashSet<String>();
        final Set<Long> rated = new HashSet<Long>();
        final Map<String, Integer> tasks = new HashMap<String, Integer>();
        final List<JsonObject> sys = new ArrayList<JsonObject>(), replies = new ArrayList<JsonObject>(),
                suggestions = new ArrayList<JsonObject>();
        final int[] unread = new int[3];

        boolean vip() {
            return vipUntil > System.currentTimeMillis();
        }
    }

    private static final class Video {
        JsonObject base;
        long id, cid, sid, hits, addtime;
        int weight, rates;
        double goldSum;
        List<String> sources = new ArrayList<String>(), episodes = new ArrayList<String>();
        JsonObject charges;

        String gold() {
            return String.format(Locale.ROOT, "%.1f", goldSum / rates);
        }
    }

    private static final class Comment {
        long id, vid, uid, lastId, rootId, hits, created;
        String uname, text;
        boolean top, isvip;
        JsonArray roles;
        final Set<Long> likedBy = new HashSet<Long>();
    }

    /** One request as the handlers see it. */
    private static final class Req {
        String method, path, contentType, token, appId;
        Map<String, String> query;
        Map<String, String> headers = new HashMap<String, String>();
        byte[] body;
        JsonObject params = new JsonObject();
        User user;
        boolean badToken;

        String q(String key) {
            String v = query.get(key);
            return v == null ? "" : v;
        }

        int qi(String key, int def) {
            try {
                return Integer.parseInt(q(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** A finished response. */
    private static final class Resp {
        int status = 200;
        String type;
        byte[] body;
        Map<String, String> headers = new HashMap<String, String>();

        Resp(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    /** A site error, turned into the envelope {code, message}. */
    private static final class Fail extends Exception {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private StandInServer() throws Exception {
        InputStream in = StandInServer.class.getClassLoader().getResourceAsStream("standin/data.json");
        if (in == null) {
            throw new IllegalStateException("resource standin/data.json not found");
        }
        try {
            data = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        } finally {
            in.close();
        }
        keys = data.getAsJsonObject("keys");
        serverKey = Crypto.privateKey(keys.get("serverPrivateKey").getAsString());
        appKey = Crypto.publicKey(keys.get("appPublicKey").getAsString());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort();
        load();
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    // ================================================================ public API for tests

    /** Starts a server on 127.0.0.1 and a free port, with fresh state from standin/data.json. */
    public static StandInServer start() {
        try {
            return new StandInServer();
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server failed to start", e);
        }
    }

    /** "http://127.0.0.1:&lt;port&gt;". */
    public String url() {
        return url;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        try {
            pool.awaitTermination(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * While held, answers to media files (.m3u8, .ts, .mp4) wait until released, so downloads stay in flight:
     * a test can pause, queue or delete them before they finish.
     */
    public void holdMedia(boolean hold) {
        synchronized (mediaGate) {
            mediaHeld = hold;
            mediaGate.notifyAll();
        }
    }

    private void waitWhileMediaHeld(String path) throws InterruptedException {
        if (!(path.endsWith(".m3u8") || path.endsWith(".ts") || path.endsWith(".mp4"))) {
            return;
        }
        synchronized (mediaGate) {
            while (mediaHeld) {
                mediaGate.wait();
            }
        }
    }

    /** The last code "sent" to a phone number or e-mail address, or null. */
    public synchronized String lastSmsCode(String phoneOrEmail) {
        String[] c = smsCodes.get(phoneOrEmail);
        return c == null ? null : c[0];
    }

    /** Requests received for a path (query ignored, trailing "/" ignored), e.g. hits("/app/video/list"). */
    public synchronized int hits(String path) {
        Integer n = hits.get(normalize(path));
        return n == null ? 0 : n;
    }

    /** The last request body to a path as the server read it (decrypted JSON, form, plain text), or null. */
    public synchronized String lastBody(String path) {
        return lastBodies.get(normalize(path));
    }

    /** What /app/update announces (starts as 1.5.1.3, the app's own version). */
    public synchronized void setLatestVersion(String version, String description) {
        update.addProperty("version", version);
        update.addProperty("description", description);
    }

    public void setLatestVersion(String version) {
        setLatestVersion(version, "发现新版本 " + version);
    }

    /** Switches an ad position (ConstantsPool.AD_POSITION_ID_*) on or off in the ad position config. */
    public synchronized void setAdPositionOn(int positionId, boolean on) {
        adPositionOn.put(positionId, on);
    }

    public synchronized void setCoins(String phoneOrEmail, long coins) {
        account(phoneOrEmail).coin = coins;
    }

    public synchronized long coins(String phoneOrEmail) {
        return account(phoneOrEmail).coin;
    }

    /** Makes the account VIP for the given days from now; 0 or less ends VIP. */
    public synchronized void setVip(String phoneOrEmail, int days) {
        account(phoneOrEmail).vipUntil = days > 0 ? System.currentTimeMillis() + days * DAY : 0;
    }

    /** Adds a redemption card for BecomeVipActivity's card exchange. */
    public synchronized void addVipCard(String code, String password, int days) {
        vipCards.put(code.toUpperCase(Locale.ROOT), o("password", password, "days", days));
    }

    /** Marks a /dynamicwlpr order paid: its next queryOrder answers paid and adds its VIP days. */
    public synchronized void markOrderPaid(String orderNo) {
        orders.get(orderNo).addProperty("paid", true);
    }

    public synchronized boolean isVip(String phoneOrEmail) {
        return account(phoneOrEmail).vip();
    }

    /** Opens a session as the login path would and returns its x-token. */
    public synchronized String loginToken(String phoneOrEmail) {
        String token = Crypto.randomKey() + Crypto.randomKey();
        sessions.put(token, account(phoneOrEmail).id);
        return token;
    }

    /** Video ids the account has collected, newest first. */
    public synchronized List<Long> collected(String phoneOrEmail) {
        return new ArrayList<Long>(account(phoneOrEmail).collect);
    }

    public synchronized int commentCount(long vid) {
        int n = 0;
        for (Comment c : comments) {
            if (c.vid == vid) {
                n++;
            }
        }
        return n;
    }

    public synchronized int barrageCount(long vid) {
        int n = 0;
        for (JsonObject b : barrages) {
            if (b.get("vid").getAsLong() == vid) {
                n++;
            }
        }
        return n;
    }

    /** Decoded ad reports ("action@c@appId@c@..."), in arrival order. */
    public synchronized List<String> adReports() {
        return new ArrayList<String>(adReports);
    }

    /** Heartbeat bodies (plain JSON), in arrival order. */
    public synchronized List<String> heartbeats() {
        return new ArrayList<String>(heartbeats);
    }

    /**
     * Reports in arrival order: "feedback|content|contact|screenshotCount", "video-error|vid|play|part|remark"
     * and "comment-report|commentId|uid|text".
     */
    public synchronized List<String> feedbacks() {
        return new ArrayList<String>(feedbacks);
    }

    // ================================================================ loading

    private void load() throws ParseException {
        update = data.getAsJsonObject("update").deepCopy();
        for (JsonElement e : data.getAsJsonArray("videos")) {
            JsonObject j = e.getAsJsonObject();
            Video v = new Video();
            v.base = j;
            v.id = j.get("id").getAsLong();
            v.cid = j.get("cid").getAsLong();
            v.sid = j.has("sid") ? j.get("sid").getAsLong() : 0;
            v.hits = j.get("hits").getAsLong();
            v.weight = j.get("weight").getAsInt();
            v.addtime = parseTime(j.get("addtime").getAsString());
            v.rates = 10;
            v.goldSum = Double.parseDouble(j.get("gold").getAsString()) * v.rates;
            for (JsonElement s : j.getAsJsonArray("sources")) {
                v.sources.add(s.getAsString());
            }
            JsonElement eps = j.get("eps");
            if (eps.isJsonArray()) {
                for (JsonElement s : eps.getAsJsonArray()) {
                    v.episodes.add(s.getAsString());
                }
            } else {
                String fmt = j.has("epFormat") ? j.get("epFormat").getAsString() : "第%02d集";
                for (int i = 1; i <= eps.getAsInt(); i++) {
                    v.episodes.add(String.format(fmt, i));
                }
            }
            v.charges = j.has("charges") ? j.getAsJsonObject("charges") : new JsonObject();
            videos.put(v.id, v);
        }
        JsonObject msgs = data.getAsJsonObject("messages");
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject j = e.getAsJsonObject();
            User u = new User();
            u.id = j.get("id").getAsLong();
            u.phone = j.get("phone").getAsString();
            u.email = j.get("email").getAsString();
            u.password = j.get("password").getAsString();
            u.name = j.get("user_name").getAsString();
            u.sex = j.get("sex").getAsInt();
            u.birthday = j.get("birthday").getAsString();
            u.createdAt = parseTime(j.get("created_at").getAsString());
            u.coin = j.get("coin").getAsLong();
            u.signnum = j.get("signnum").getAsInt();
            for (JsonElement c : j.getAsJsonArray("collect")) {
                u.collect.add(c.getAsLong());
            }
            for (JsonElement h : j.getAsJsonArray("history")) {
                JsonObject ho = h.getAsJsonObject().deepCopy();
                ho.addProperty("at", parseTime(ho.remove("time").getAsString()));
                u.history.put(ho.get("vid").getAsLong(), ho);
            }
            addMessages(u, msgs);
            users.put(u.id, u);
        }
        for (JsonElement e : data.getAsJsonArray("comments")) {
            JsonObject j = e.getAsJsonObject();
            Comment c = new Comment();
            c.id = j.get("id").getAsLong();
            c.vid = j.get("vid").getAsLong();
            c.uid = j.get("uid").getAsLong();
            c.uname = j.has("uname") ? j.get("uname").getAsString() : null;
            c.text = j.get("comments").getAsString();
            c.created = parseTime(j.get("created_at").getAsString());
            c.hits = j.get("hits").getAsLong();
            c.top = j.has("top") && j.get("top").getAsBoolean();
            c.roles = j.has("roles") ? j.getAsJsonArray("roles") : new JsonArray();
            c.lastId = j.has("last_id") ? j.get("last_id").getAsLong() : 0;
            comments.add(c);
        }
        for (Comment c : comments) {
            Comment parent = comment(c.lastId);
            c.rootId = parent == null ? 0 : (parent.rootId != 0 ? parent.rootId : parent.id);
        }
        for (JsonElement e : data.getAsJsonArray("barrage")) {
            barrages.add(e.getAsJsonObject().deepCopy());
        }
        for (JsonElement e : data.getAsJsonArray("adPositions")) {
            adPositionOn.put(e.getAsJsonObject().get("id").getAsInt(), true);
        }
    }

    private void addMessages(User u, JsonObject msgs) throws ParseException {
        String[] kinds = {"system", "reply", "suggestion"};
        List<List<JsonObject>> lists = new ArrayList<List<JsonObject>>();
        lists.add(u.sys);
        lists.add(u.replies);
        lists.add(u.suggestions);
        for (int k = 0; k < 3; k++) {
            for (JsonElement e : msgs.getAsJsonArray(kinds[k])) {
                JsonObject m = e.getAsJsonObject().deepCopy();
                if (m.has("uid") && m.remove("uid").getAsLong() != u.id) {
                    continue;
                }
                m.addProperty("at", parseTime(m.remove("created_at").getAsString()));
                lists.get(k).add(0, m);
                u.unread[k]++;
            }
        }
    }

    // ================================================================ HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        Resp resp;
        try {
            Req r = read(ex);
            synchronized (this) {
                Integer n = hits.get(r.path);
                hits.put(r.path, n == null ? 1 : n + 1);
                resp = route(r);
            }
            waitWhileMediaHeld(r.path);
        } catch (Exception e) {
            e.printStackTrace();
            resp = new Resp("text/plain; charset=utf-8", ("server error: " + e).getBytes(StandardCharsets.UTF_8));
            resp.status = 500;
        }
        try {
            for (Map.Entry<String, String> h : resp.headers.entrySet()) {
                ex.getResponseHeaders().set(h.getKey(), h.getValue());
            }
            ex.getResponseHeaders().set("Content-Type", resp.type);
            boolean head = "HEAD".equals(ex.getRequestMethod());
            ex.sendResponseHeaders(resp.status, head ? -1 : resp.body.length == 0 ? -1 : resp.body.length);
            if (!head && resp.body.length > 0) {
                OutputStream out = ex.getResponseBody();
                out.write(resp.body);
                out.close();
            }
        } finally {
            ex.close();
        }
    }

    private Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = normalize(ex.getRequestURI().getPath());
        r.query = HttpBits.parseForm(ex.getRequestURI().getRawQuery());
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            r.headers.put(h.getKey().toLowerCase(), h.getValue().isEmpty() ? "" : h.getValue().get(0));
        }
        r.contentType = header(r, "content-type");
        r.token = header(r, "x-token").trim();
        r.appId = header(r, "appid");
        r.body = HttpBits.readAll(ex.getRequestBody());
        return r;
    }

    private static String header(Req r, String name) {
        String v = r.headers.get(name);
        return v == null ? "" : v;
    }

    private static String normalize(String path) {
        if (path == null || path.isEmpty()) {
            return "/";
        }
        if (!path.startsWith("/")) {
            path = "/" + path;
        }
        while (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return path;
    }

    /** Reads the body: encrypted "rsa.aes", plain JSON, form fields or multipart (left to the handler). */
    private void readParams(Req r) {
        if (r.body.length == 0 || r.contentType.startsWith("multipart/")) {
            return;
        }
        String text = new String(r.body, StandardCharsets.UTF_8);
        String json = Crypto.openRequest(text, serverKey);
        lastBodies.put(r.path, json != null ? json : text);
        if (json == null) {
            json = text.trim();
        }
        try {
            JsonElement e = gson.fromJson(json, JsonElement.class);
            if (e != null && e.isJsonObject()) {
                r.params = e.getAsJsonObject();
                return;
            }
        } catch (Exception ignored) {
            // not JSON: maybe a form
        }
        for (Map.Entry<String, String> f : HttpBits.parseForm(text).entrySet()) {
            r.params.addProperty(f.getKey(), f.getValue());
        }
    }

    private void resolveUser(Req r) {
        if (r.token.isEmpty()) {
            return;
        }
        Long id = sessions.get(r.token);
        r.user = id == null ? null : users.get(id);
        r.badToken = r.user == null;
    }

    private User need(Req r) throws Fail {
        if (r.user != null) {
            return r.user;
        }
        if (r.badToken) {
            throw new Fail(E_EXPIRED, "登录已过期，请重新登录");
        }
        throw new Fail(E_LOGIN, "请先登录");
    }

    private Resp route(Req r) throws Exception {
        readParams(r);
        resolveUser(r);
        String p = r.path;
        if (p.endsWith(".m3u8") || p.endsWith(".ts") || p.endsWith(".mp4") || p.endsWith(".apk")) {
            return media(r);
        }
        if (p.startsWith("/img/")) {
            boolean wide = p.contains("banner") || p.contains("cover");
            return new Resp("image/png", HttpBits.png(p, wide ? 320 : 120, wide ? 130 : 168));
        }
        if (p.equals("/app/users/picture") && r.method.equals("GET")) {
            return avatar(r.user);
        }
        if (p.startsWith("/app/users/picture/") && r.method.equals("GET")) {
            return avatar(users.get(parseLong(p.substring(19))));
        }
        if (p.startsWith("/app/") && !p.equals("/app/config/host") && !p.equals("/app/update")
                && !p.equals("/app/playaddr/v3/get") && !p.equals("/app/video/covermap/get") && !p.equals("/app/share/down")) {
            JsonObject env;
            try {
                if (!r.appId.equals(keys.get("appId").getAsString())) {
                    throw new Fail(E_APPID, "非法请求：APPID错误");
                }
                JsonElement result = site(r);
                env = result == null ? null : envelope(OK, "ok", result);
            } catch (Fail f) {
                env = envelope(f.code, f.getMessage(), null);
            }
            if (env == null) {
                return notFound();
            }
            return new Resp("text/plain; charset=utf-8", Crypto.sealResponse(gson.toJson(env), appKey).getBytes(StandardCharsets.UTF_8));
        }
        return plain(r);
    }

    private static Resp notFound() {
        Resp resp = new Resp("text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
        resp.status = 404;
        return resp;
    }

    private Resp json(JsonElement body) {
        return new Resp("application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject envelope(int code, String message, JsonElement data) {
        JsonObject env = o("code", code, "message", message);
        if (data != null) {
            env.add("data", data);
        }
        return env;
    }

    // ================================================================ plain hosts

    private Resp plain(Req r) throws Exception {
        String p = r.path;
        if (p.equals("/app/config/host")) {
            String sealed = Crypto.sealBaseSite(gson.toJson(o("host", url)),
                    keys.get("baseSiteAesKey").getAsString(), keys.get("baseSiteAesIv").getAsString());
            return json(o("code", OK, "message", "ok", "data", sealed));
        }
        if (p.equals("/app/update")) {
            JsonObject u = update.deepCopy();
            u.addProperty("url", abs(u.get("url").getAsString()));
            return json(envelope(OK, "ok", u));
        }
        if (p.equals("/app/playaddr/v3/get")) {
            return json(cloudAddress(r));
        }
        if (p.equals("/app/video/covermap/get")) {
            return json(envelope(OK, "ok", gson.toJsonTree(url + "/img/cover_" + r.q("vcode") + ".png")));
        }
        if (p.equals("/app/share/down")) {
            String html = "<html><body><h1>下载应用</h1><p>videoId=" + r.q("videoId") + "</p></body></html>";
            return new Resp("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
        if (p.equals("/sys/app/report")) {
            String body = new String(r.body, StandardCharsets.UTF_8);
            lastBodies.put(p, body);
            if (!body.trim().startsWith("{") || r.params.size() == 0) {
                return json(o("code", 40000, "message", "数据格式错误"));
            }
            heartbeats.add(body);
            return json(o("code", 0, "message", "ok"));
        }
        if (p.startsWith("/api/league/")) {
            return json(ads(r));
        }
        if (p.equals("/report")) {
            try {
                String report = new String(Base64.getDecoder().decode(r.q("data").replace(' ', '+')), StandardCharsets.UTF_8);
                adReports.add(report);
                return json(o("code", 0, "message", "ok"));
            } catch (IllegalArgumentException e) {
                return json(o("code", 40000, "message", "上报数据错误"));
            }
        }
        if (p.startsWith("/dynamicwlpr/")) {
            return json(dynamic(r));
        }
        if (p.equals("/parse")) {
            Matcher m = Pattern.compile("jx_(\\d+)_(\\d+)").matcher(r.q("url"));
            if (m.matches() && videos.containsKey(Long.parseLong(m.group(1)))) {
                String target = url + "/media/v" + m.group(1) + "/jiexi/" + m.group(2) + "/index.m3u8";
                return json(o("code", 200, "type", "m3u8", "url", target));
            }
            return json(o("code", 404, "msg", "解析失败"));
        }
        if (p.equals("/vod_webrtc/config.json")) {
            return new Resp("application/json", HttpBits.readAll(StandInServer.class.getResourceAsStream("p2p-config.json")));
        }
        if (p.equals("/wallpaperDatas.txt")) {
            String text = data.get("wallpapers").getAsString().replace(",/media/", "," + url + "/media/");
            return new Resp("text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
        return notFound();
    }

    private Resp media(Req r) {
        String p = r.path;
        byte[] body;
        String type;
        if (p.endsWith(".m3u8")) {
            body = HttpBits.m3u8().getBytes(StandardCharsets.UTF_8);
            type = "application/vnd.apple.mpegurl";
        } else if (p.endsWith(".ts")) {
            Matcher m = Pattern.compile(".*seg(\\d+)\\.ts").matcher(p);
            int index = m.matches() ? Integer.parseInt(m.group(1)) : -1;
            if (index < 0 || index > 2) {
                return notFound();
            }
            body = HttpBits.ts(index);
            type = "video/mp2t";
        } else if (p.endsWith(".apk")) {
            body = HttpBits.mp4(p);
            type = "application/vnd.android.package-archive";
        } else {
            body = HttpBits.mp4(p);
            type = "video/mp4";
        }
        Resp resp = new Resp(type, body);
        resp.headers.put("Accept-Ranges", "bytes");
        Matcher range = Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(header(r, "range"));
        // A suffix range such as bytes=-500 fails the empty-start test and gets the whole body
        // with 200, where HTTP servers answer the last 500 bytes with 206.
        if (range.matches() && !range.group(1).isEmpty()) {
            int from = Integer.parseInt(range.group(1));
            int to = range.group(2).isEmpty() ? body.length - 1 : Math.min(body.length - 1, Integer.parseInt(range.group(2)));
            if (from > to) {
                resp.status = 416;
                resp.body = new byte[0];
                resp.headers.put("Content-Range", "bytes */" + body.length);
                return resp;
            }
            byte[] part = new byte[to - from + 1];
            System.arraycopy(body, from, part, 0, part.length);
            resp.body = part;
            resp.status = 206;
            resp.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
        }
        return resp;
    }

    private Resp avatar(User u) {
        if (u != null && u.avatar != null) {
            return new Resp(u.avatarType, u.avatar);
        }
        return new Resp("image/png", HttpBits.png("head" + (u == null ? 0 : u.id), 96, 96));
    }

    // ================================================================ site: dispatch

    /** Returns the envelope's data (JsonNull for none); null means no such path. */
    private JsonElement site(Req r) throws Exception {
        String p = r.path, m = r.method;
        boolean get = m.equals("GET"), post = m.equals("POST"), delete = m.equals("DELETE");
        if (p.startsWith("/app/users/")) {
            return users(r, p.substring(11), get, post);
        }
        if (p.startsWith("/app/video/")) {
            return video(r, p.substring(11), get, post);
        }
        if (p.startsWith("/app/vod_comment/")) {
            return comment(r, p.substring(17), get, post);
        }
        if (p.startsWith("/app/task")) {
            return task(r, p, get, post);
        }
        if (p.startsWith("/app/messagebox")) {
            return messages(r, p, get);
        }
        if (p.startsWith("/app/banners/") && get) {
            JsonObject all = data.getAsJsonObject("banners");
            String id = String.valueOf(parseLong(p.substring(13)));
            JsonArray out = new JsonArray();
            if (all.has(id)) {
                for (JsonElement e : all.getAsJsonArray(id)) {
                    JsonObject b = e.getAsJsonObject().deepCopy();
                    b.addProperty("img", abs(b.get("img").getAsString()));
                    out.add(b);
                }
            }
            return out;
        }
        if (p.startsWith("/app/channel/") && get) {
            return channel(parseLong(p.substring(13)));
        }
        if (p.equals("/app/channel") && get) {
            JsonArray out = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("channels")) {
                JsonObject c = e.getAsJsonObject();
                out.add(o("id", c.get("id"), "name", c.get("name"), "pid", 0));
            }
            return out;
        }
        if (p.equals("/app/config") && get) {
            return data.getAsJsonArray("config").deepCopy();
        }
        if (p.equals("/app/affiche") && get) {
            return data.getAsJsonArray("affiche").deepCopy();
        }
        if (p.equals("/app/share/domain") && get) {
            JsonArray out = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("share")) {
                JsonObject d = e.getAsJsonObject().deepCopy();
                if (d.get("port").getAsInt() == 0) {
                    d.addProperty("port", port());
                }
                out.add(d);
            }
            return out;
        }
        if (p.equals("/app/danmu")) {
            return barrage(r, get, post);
        }
        if (p.equals("/app/history")) {
            return history(r, get, post, delete);
        }
        if (p.equals("/app/collect")) {
            return collect(r, get, post, delete);
        }
        if (p.equals("/app/catsecret") && get) {
            String token = Crypto.randomKey() + Crypto.randomKey();
            cloudTokens.add(token);
            return o("token", token, "expire", 7200);
        }
        if (p.startsWith("/app/vip_")) {
            return vip(r, p, get, post);
        }
        if (p.equals("/app/feedbacks/create") && post) {
            return feedback(r);
        }
        if (p.equals("/app/vod_report/create") && post) {
            Video v = videoOf(r.params, "vid");
            feedbacks.add("video-error|" + v.id + "|" + str(r.params, "play") + "|" + str(r.params, "part") + "|" + str(r.params, "remark"));
            return JsonNull.INSTANCE;
        }
        return null;
    }

    // ================================================================ site: users

    private JsonElement users(Req r, String op, boolean get, boolean post) throws Fail {
        if (get && op.equals("info")) {
            return userJson(need(r));
        }
        if (!post) {
            return null;
        }
        JsonObject q = r.params;
        switch (op) {
            case "login": {
                String account = accountParam(q);
                User u = find(account);
                if (u == null) {
                    throw new Fail(E_NO_ACCOUNT, "账号不存在");
                }
                if (!u.password.equals(str(q, "password"))) {
                    throw new Fail(E_PASSWORD, "账号或密码错误");
                }
                String token = Crypto.randomKey() + Crypto.randomKey();
                sessions.put(token, u.id);
                JsonObject out = userJson(u);
                out.addProperty("token", token);
                return out;
            }
            case "smscode": {
                String account = accountParam(q);
                String type = str(q, "type");
                User u = find(account);
                if ("reg".equals(type) && u != null) {
                    throw new Fail(E_EXISTS, "该账号已注册");
                }
                if ("retrieve".equals(type) && u == null) {
                    throw new Fail(E_NO_ACCOUNT, "账号不存在");
                }
                if ("change".equals(type)) {
                    User me = need(r);
                    if (!account.equals(me.phone) && !account.equals(me.email)) {
                        throw new Fail(E_PARAM, "只能向绑定的手机或邮箱发送验证码");
                    }
                }
                String code = Crypto.randomDigits(6);
                smsCodes.put(account, new String[]{code, type});
                System.out.println("[stand-in server] 验证码 " + code + " -> " + account + " (" + type + ")");
                return JsonNull.INSTANCE;
            }
            case "register": {
                String account = accountParam(q);
                checkCode(account, "reg", str(q, "smscode"));
                if (find(account) != null) {
                    throw new Fail(E_EXISTS, "该账号已注册");
                }
                String name = str(q, "user_name").trim();
                if (name.isEmpty()) {
                    throw new Fail(E_PARAM, "请输入昵称");
                }
                User u = new User();
                u.id = nextUserId++;
                boolean byEmail = isEmailMode(q);
                u.phone = byEmail ? "" : account;
                u.email = byEmail ? account : "";
                u.password = password(q);
                u.name = name;
                u.birthday = "";
                u.createdAt = System.currentTimeMillis();
                addMessagesSafe(u);
                users.put(u.id, u);
                smsCodes.remove(account);
                return JsonNull.INSTANCE;
            }
            case "retrieve": {
                String account = accountParam(q);
                User u = find(account);
                if (u == null) {
                    throw new Fail(E_NO_ACCOUNT, "账号不存在");
                }
                checkCode(account, "retrieve", str(q, "smscode"));
                u.password = password(q);
                smsCodes.remove(account);
                endSessions(u);
                return JsonNull.INSTANCE;
            }
            case "change": {
                User u = need(r);
                String code = str(q, "smscode");
                String account = matches(u.phone, "change", code) ? u.phone : u.email;
                checkCode(account, "change", code);
                u.password = password(q);
                smsCodes.remove(account);
                endSessions(u);
                return JsonNull.INSTANCE;
            }
            case "logout":
                need(r);
                sessions.remove(r.token);
                return JsonNull.INSTANCE;
            case "update": {
                User u = need(r);
                if (q.has("id") && !q.get("id").isJsonNull() && parseLong(str(q, "id")) != u.id) {
                    throw new Fail(E_PARAM, "用户信息不匹配");
                }
                String name = str(q, "user_name").trim();
                if (name.isEmpty()) {
                    throw new Fail(E_PARAM, "请输入昵称");
                }
                u.name = name;
                if (q.has("sex")) {
                    u.sex = (int) parseLong(str(q, "sex"));
                }
                String birthday = str(q, "birthday");
                u.birthday = birthday.length() > 10 ? birthday.substring(0, 10) : birthday;
                return JsonNull.INSTANCE;
            }
            case "picture": {
                User u = need(r);
                for (HttpBits.Part part : HttpBits.parseMultipart(r.contentType, r.body)) {
                    if ("pic".equals(part.name) && part.data.length > 0) {
                        u.avatar = part.data;
                        u.avatarType = part.contentType == null ? "image/png" : part.contentType;
                        lastBodies.put(r.path, "pic:" + part.filename + ":" + part.data.length);
                        return JsonNull.INSTANCE;
                    }
                }
                throw new Fail(E_PARAM, "请选择图片");
            }
            default:
                return null;
        }
    }

    private void addMessagesSafe(User u) {
        try {
            JsonObject msgs = data.getAsJsonObject("messages");
            JsonObject onlySystem = new JsonObject();
            onlySystem.add("system", msgs.getAsJsonArray("system"));
            onlySystem.add("reply", new JsonArray());
            onlySystem.add("suggestion", new JsonArray());
            addMessages(u, onlySystem);
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isEmailMode(JsonObject q) {
        return "1".equals(str(q, "enum"));
    }

    private static String accountParam(JsonObject q) throws Fail {
        String account = (isEmailMode(q) ? str(q, "email") : str(q, "phone")).trim();
        if (account.isEmpty()) {
            throw new Fail(E_PARAM, "请输入手机号或邮箱");
        }
        return account;
    }

    private static String password(JsonObject q) throws Fail {
        String pw = str(q, "password");
        if (pw.length() < 6) {
            throw new Fail(E_PARAM, "密码不能少于6位");
        }
        return pw;
    }

    private boolean matches(String account, String type, String code) {
        String[] c = smsCodes.get(account);
        return c != null && c[0].equals(code) && c[1].equals(type);
    }

    private void checkCode(String account, String type, String code) throws Fail {
        if (!matches(account, type, code)) {
            throw new Fail(E_SMS, "验证码错误");
        }
    }

    private void endSessions(User u) {
        sessions.values().removeAll(Collections.singleton(u.id));
    }

    private User find(String account) {
        if (account == null || account.isEmpty()) {
            return null;
        }
        for (User u : users.values()) {
            if (account.equals(u.phone) || account.equalsIgnoreCase(u.email)) {
                return u;
            }
        }
        return null;
    }

    private User account(String phoneOrEmail) {
        User u = find(phoneOrEmail);
        if (u == null) {
            throw new IllegalArgumentException("no account " + phoneOrEmail);
        }
        return u;
    }

    private JsonObject userJson(User u) {
        String created = format(u.createdAt, "yyyy-MM-dd HH:mm:ss");
        return o("id", u.id, "phone", u.phone, "email", u.email, "user_name", u.name, "sex", u.sex,
                "birthday", u.birthday, "created_at", created, "createdAt", created,
                "vipExpiredAt", u.vipUntil > 0 ? format(u.vipUntil, "yyyy-MM-dd HH:mm:ss") : "",
                "vip", u.vip(), "coin", u.coin, "signnum", u.signnum);
    }

    // ================================================================ site: catalogue and playback

    private JsonElement channel(long id) throws Fail {
        for (JsonElement e : data.getAsJsonArray("channels")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("id").getAsLong() == id) {
                return o("id", id, "name", c.get("name"), "children", c.get("children"), "types", c.get("types"),
                        "areas", c.get("areas"), "years", c.get("years"));
            }
            for (JsonElement child : c.getAsJsonArray("children")) {
                if (child.getAsJsonObject().get("id").getAsLong() == id) {
                    return o("id", id, "name", child.getAsJsonObject().get("name"), "children", new JsonArray(),
                            "types", c.get("types"), "areas", c.get("areas"), "years", c.get("years"));
                }
            }
        }
        throw new Fail(E_NOT_FOUND, "栏目不存在");
    }

    private JsonElement video(Req r, String op, boolean get, boolean post) throws Fail {
        if (get && op.equals("list")) {
            long channel = parseLong(r.q("channel"));
            String type = r.q("type"), area = r.q("area"), year = r.q("year");
            List<Video> list = new ArrayList<Video>();
            for (Video v : videos.values()) {
                if ((channel <= 0 || v.cid == channel || v.sid == channel)
                        && (type.isEmpty() || v.base.get("type").getAsString().contains(type))
                        && (area.isEmpty() || v.base.get("area").getAsString().equals(area))
                        && (year.isEmpty() || v.base.get("year").getAsString().equals(year))) {
                    list.add(v);
                }
            }
            sort(list, r.q("sort"));
            return page(list, r.qi("limit", 10), r.qi("page", 1));
        }
        if (get && (op.equals("search") || op.equals("key"))) {
            String key = r.q("key").trim().toLowerCase();
            List<Video> list = new ArrayList<Video>();
            for (Video v : videos.values()) {
                String hay = (v.base.get("name").getAsString() + "|" + v.base.get("actor").getAsString() + "|"
                        + v.base.get("director").getAsString()).toLowerCase();
                if (!key.isEmpty() && hay.contains(key)) {
                    list.add(v);
                }
            }
            sort(list, "hits");
            if (op.equals("key")) {
                JsonArray items = new JsonArray();
                for (Video v : list.subList(0, Math.min(10, list.size()))) {
                    items.add(o("id", v.id, "name", v.base.get("name")));
                }
                return o("total", items.size(), "items", items);
            }
            if (r.user != null && !list.isEmpty()) {
                progressTask(r.user, "search");
            }
            return page(list, 100, 1);
        }
        if (get && op.equals("detail")) {
            Video v = videoOf(r.query, "id");
            v.hits++;
            JsonObject out = movieJson(v);
            out.addProperty("comment_total", commentCount(v.id));
            out.addProperty("iscollect", r.user != null && r.user.collect.contains(v.id) ? 1 : 0);
            JsonArray parts = new JsonArray();
            JsonObject sources = data.getAsJsonObject("sources");
            for (String s : v.sources) {
                JsonObject src = sources.getAsJsonObject(s);
                parts.add(o("play", s, "play_zh", src.get("name"), "oid", src.get("oid"), "part", gson.toJsonTree(v.episodes)));
            }
            out.add("parts", parts);
            out.add("charges", v.charges.deepCopy());
            if (r.user != null && r.user.history.containsKey(v.id)) {
                JsonObject h = r.user.history.get(v.id);
                out.add("history", o("player", h.get("play"), "part", h.get("part"), "time_point", h.get("time_point")));
            }
            return out;
        }
        if (get && op.equals("play")) {
            Video v = videoOf(r.query, "id");
            String play = r.q("play"), part = r.q("part");
            int index = v.episodes.indexOf(part) + 1;
            if (!v.sources.contains(play) || index == 0) {
                throw new Fail(E_NOT_FOUND, "播放地址不存在");
            }
            if (price(v, play, part) > 0) {
                User u = need(r);
                if (!u.vip() && !u.bought.contains(v.id + "|" + part)) {
                    throw new Fail(E_BUY, "对不起，您尚未购买此影片");
                }
            }
            String base = url + "/media/v" + v.id + "/" + play + "/" + index;
            JsonObject info = o("play", play, "part", part, "ps", 0, "parse", "");
            if (play.equals("catyun")) {
                info.addProperty("url", "c" + v.id + "_" + index);
            } else if (play.equals("mp4")) {
                info.addProperty("url", base + "/video.mp4");
            } else if (play.equals("jiexi")) {
                info.addProperty("ps", 1);
                info.addProperty("url", "jx_" + v.id + "_" + index);
                info.addProperty("parse", luaParser());
            } else {
                info.addProperty("url", base + "/index.m3u8");
            }
            JsonArray out = new JsonArray();
            out.add(info);
            return out;
        }
        if (post && op.equals("buy")) {
            User u = need(r);
            Video v = videoOf(r.params, "id");
            String play = str(r.params, "play"), part = str(r.params, "part");
            if (!v.sources.contains(play) || !v.episodes.contains(part)) {
                throw new Fail(E_NOT_FOUND, "剧集不存在");
            }
            long price = price(v, play, part);
            String key = v.id + "|" + part;
            if (price > 0 && !u.vip() && !u.bought.contains(key)) {
                if (u.coin < price) {
                    throw new Fail(E_COINS, "金币不足");
                }
                u.coin -= price;
                u.bought.add(key);
            }
            return JsonNull.INSTANCE;
        }
        if (post && op.equals("gold")) {
            User u = need(r);
            Video v = videoOf(r.params, "id");
            long stars = parseLong(str(r.params, "gold"));
            if (stars < 1 || stars > 10) {
                throw new Fail(E_PARAM, "评分无效");
            }
            if (!u.rated.add(v.id)) {
                throw new Fail(E_RATED, "您已经评过分了");
            }
            v.goldSum += stars;
            v.rates++;
            return JsonNull.INSTANCE;
        }
        return null;
    }

    private String luaParser() {
        return "local socket = _G[\"socket\"] local json = _G[\"json\"] "
                + "--[[returns state, url, headers, type]] "
                + "function parser(source) parsers = { \"" + url + "/parse?url=\" } "
                + "for i = 1, #parsers do local response_body = {} "
                + "local res, code, response_headers = socket.http.request{ url = parsers[i]..source, method = \"GET\", "
                + "sink = ltn12.sink.table(response_body), } "
                + "local jsonData = table.concat(response_body) local obj, pos, err = json.decode (jsonData, 1, nil) "
                + "if not err and (obj.code == 200 or obj.code == \"200\") then headers = {} "
                + "if obj.type ~= nil and (obj.type == \"m3u8\" or obj.type == \"mp4\" or obj.type == \"hls\") then "
                + "return \"OK\",obj.url,json.encode(headers),obj.type "
                + "elseif obj.utype ~= nil and (obj.utype == \"m3u8\" or obj.utype == \"url\") then "
                + "return \"OK\",obj.url,json.encode(headers),obj.utype end end response_body = nil end "
                + "return \"ERROR\",\"\",\"\" end";
    }

    private long price(Video v, String play, String part) {
        JsonObject byPlay = v.charges.has(play) ? v.charges.getAsJsonObject(play) : null;
        return byPlay != null && byPlay.has(part) ? byPlay.get(part).getAsLong() : 0;
    }

    private Video videoOf(Map<String, String> query, String key) throws Fail {
        Video v = videos.get(parseLong(query.get(key)));
        if (v == null) {
            throw new Fail(E_NOT_FOUND, "视频不存在");
        }
        return v;
    }

    private Video videoOf(JsonObject params, String key) throws Fail {
        Map<String, String> m = new HashMap<String, String>();
        m.put(key, str(params, key));
        return videoOf(m, key);
    }

    private void sort(List<Video> list, String sort) {
        Comparator<Video> by = "hits".equals(sort) ? Comparator.comparingLong((Video v) -> v.hits)
                : "gold".equals(sort) ? Comparator.comparingDouble((Video v) -> v.goldSum / v.rates)
                : "weight".equals(sort) ? Comparator.comparingInt((Video v) -> v.weight)
                : Comparator.comparingLong((Video v) -> v.addtime);
        Collections.sort(list, by.reversed());
    }

    private JsonObject page(List<Video> list, int limit, int page) {
        limit = limit <= 0 ? 10 : limit;
        page = page <= 0 ? 1 : page;
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(list.size(), page * limit); i++) {
            items.add(movieJson(list.get(i)));
        }
        return o("total", list.size(), "items", items);
    }

    private JsonObject movieJson(Video v) {
        JsonObject b = v.base;
        return o("id", v.id, "cid", v.cid, "name", b.get("name"), "pic", url + "/img/v" + v.id + ".png",
                "continu", b.get("continu"), "year", b.get("year"), "type", b.get("type"), "area", b.get("area"),
                "director", b.get("director"), "actor", b.get("actor"), "content", b.get("content"),
                "gold", v.gold(), "hits", v.hits);
    }

    // ================================================================ site: comments and barrage

    private JsonElement comment(Req r, String op, boolean get, boolean post) throws Fail {
        if (get) {
            final Video v = videoOf(r.query, "vid");
            List<Comment> roots = new ArrayList<Comment>();
            for (Comment c : comments) {
                if (c.vid == v.id && c.rootId == 0) {
                    roots.add(c);
                }
            }
            Collections.sort(roots, (a, b) -> Long.compare(b.created, a.created));
            JsonArray out = new JsonArray();
            if (op.equals("gettop")) {
                for (Comment c : roots) {
                    if (c.top) {
                        out.add(commentJson(c, r.user, true));
                    }
                }
                return out;
            }
            if (op.equals("gethitstop")) {
                List<Comment> byHits = new ArrayList<Comment>(roots);
                Collections.sort(byHits, (a, b) -> Long.compare(b.hits, a.hits));
                for (Comment c : byHits.subList(0, Math.min(3, byHits.size()))) {
                    if (c.hits > 0) {
                        out.add(commentJson(c, r.user, true));
                    }
                }
                return out;
            }
            if (op.equals("getlist")) {
                int limit = Math.max(1, r.qi("limit", 10)), page = Math.max(1, r.qi("page", 1));
                for (int i = (page - 1) * limit; i < Math.min(roots.size(), page * limit); i++) {
                    out.add(commentJson(roots.get(i), r.user, true));
                }
                return o("total", roots.size(), "items", out);
            }
            return null;
        }
        if (!post) {
            return null;
        }
        User u = need(r);
        JsonObject q = r.params;
        switch (op) {
            case "create": {
                Video v = videoOf(q, "vid");
                String text = str(q, "comments").trim();
                if (text.isEmpty()) {
                    throw new Fail(E_PARAM, "评论内容不能为空");
                }
                Comment parent = null;
                if (q.has("last_id") && parseLong(str(q, "last_id")) != 0) {
                    parent = comment(parseLong(str(q, "last_id")));
                    if (parent == null || parent.vid != v.id) {
                        throw new Fail(E_NOT_FOUND, "评论不存在");
                    }
                }
                Comment c = new Comment();
                c.id = ++nextCommentId;
                c.vid = v.id;
                c.uid = u.id;
                c.text = text;
                c.created = System.currentTimeMillis();
                c.roles = new JsonArray();
                if (parent != null) {
                    c.lastId = parent.id;
                    c.rootId = parent.rootId != 0 ? parent.rootId : parent.id;
                    User to = users.get(parent.uid);
                    if (to != null && to != u) {
                        to.replies.add(0, o("id", c.id, "vid", v.id, "name", u.name, "comments", text,
                                "quote_name", to.name, "quote_comments", parent.text, "at", c.created));
                        to.unread[1]++;
                    }
                }
                comments.add(c);
                return o("id", c.id, "last_id", c.lastId);
            }
            case "likes": {
                Comment c = comment(parseLong(str(q, "id")));
                if (c == null) {
                    throw new Fail(E_NOT_FOUND, "评论不存在");
                }
                boolean like = !"false".equals(str(q, "like"));
                if (like && c.likedBy.add(u.id)) {
                    c.hits++;
                } else if (!like && c.likedBy.remove(u.id)) {
                    c.hits--;
                }
                return JsonNull.INSTANCE;
            }
            case "report": {
                Comment c = comment(parseLong(str(q, "id")));
                if (c == null) {
                    throw new Fail(E_NOT_FOUND, "评论不存在");
                }
                feedbacks.add("comment-report|" + c.id + "|" + u.id + "|" + str(q, "comment"));
                return JsonNull.INSTANCE;
            }
            default:
                return null;
        }
    }

    private Comment comment(long id) {
        for (Comment c : comments) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    private JsonObject commentJson(Comment c, User viewer, boolean withChildren) {
        User author = users.get(c.uid);
        JsonObject out = o("id", c.id, "uid", c.uid, "vid", c.vid, "uname", author != null ? author.name : c.uname,
                "comments", c.text, "state", 0, "created_at", format(c.created, "yyyy-MM-dd'T'HH:mm:ssZ"),
                "islike", viewer != null && c.likedBy.contains(viewer.id), "isvip", author != null ? author.vip() : c.isvip,
                "hits", c.hits, "roles", c.roles, "last_id", c.lastId);
        Comment last = c.lastId == 0 ? null : comment(c.lastId);
        if (last != null) {
            User lu = users.get(last.uid);
            out.addProperty("last_uid", last.uid);
            out.addProperty("last_name", lu != null ? lu.name : last.uname);
            out.addProperty("last_isvip", lu != null ? lu.vip() : last.isvip);
            out.add("last_roles", last.roles);
        }
        if (withChildren) {
            List<Comment> kids = new ArrayList<Comment>();
            for (Comment k : comments) {
                if (k.rootId == c.id) {
                    kids.add(k);
                }
            }
            Collections.sort(kids, (a, b) -> Long.compare(b.created, a.created));
            JsonArray children = new JsonArray();
            for (Comment k : kids) {
                children.add(commentJson(k, viewer, false));
            }
            out.add("children", children);
        }
        return out;
    }

    private JsonElement barrage(Req r, boolean get, boolean post) throws Fail {
        if (get) {
            Video v = videoOf(r.query, "vid");
            JsonArray list = new JsonArray();
            for (JsonObject b : barrages) {
                if (b.get("vid").getAsLong() == v.id && b.get("part").getAsString().equals(r.q("part"))) {
                    list.add(o("member", b.get("member"), "vid", v.id, "uid", b.get("uid"),
                            "time_point", b.get("time_point"), "content", b.get("content")));
                }
            }
            return o("barrageInfos", list);
        }
        if (!post) {
            return null;
        }
        User u = need(r);
        Video v = videoOf(r.params, "vid");
        String content = str(r.params, "content");
        if (content.trim().isEmpty()) {
            throw new Fail(E_PARAM, "弹幕内容不能为空");
        }
        barrages.add(o("vid", v.id, "play", str(r.params, "play"), "part", str(r.params, "part"), "uid", u.id,
                "member", u.name, "time_point", parseLong(str(r.params, "time_point")), "content", content));
        return JsonNull.INSTANCE;
    }

    // ================================================================ site: library

    private JsonElement history(Req r, boolean get, boolean post, boolean delete) throws Fail {
        User u = need(r);
        if (get) {
            List<JsonObject> list = new ArrayList<JsonObject>(u.history.values());
            Collections.sort(list, (a, b) -> Long.compare(b.get("at").getAsLong(), a.get("at").getAsLong()));
            List<JsonObject> items = new ArrayList<JsonObject>();
            for (JsonObject h : list) {
                JsonObject item = tempVideo(videos.get(h.get("vid").getAsLong()));
                item.addProperty("id", h.get("vid").getAsLong());
                item.add("play", h.get("play"));
                item.add("part", h.get("part"));
                item.add("time_point", h.get("time_point"));
                items.add(item);
            }
            return pageOf(items, r);
        }
        if (post) {
            Video v = videoOf(r.params, "vid");
            u.history.remove(v.id);
            u.history.put(v.id, o("vid", v.id, "play", str(r.params, "play"), "part", str(r.params, "part"),
                    "time_point", parseLong(str(r.params, "time_point")), "at", System.currentTimeMillis()));
            return JsonNull.INSTANCE;
        }
        if (delete) {
            JsonElement ids = r.params.get("ids");
            if (ids == null || !ids.isJsonArray()) {
                throw new Fail(E_PARAM, "请选择要删除的记录");
            }
            for (JsonElement id : ids.getAsJsonArray()) {
                u.history.remove(id.getAsLong());
            }
            return JsonNull.INSTANCE;
        }
        return null;
    }

    private JsonElement collect(Req r, boolean get, boolean post, boolean delete) throws Fail {
        User u = need(r);
        if (get) {
            List<JsonObject> items = new ArrayList<JsonObject>();
            for (Long vid : u.collect) {
                items.add(tempVideo(videos.get(vid)));
            }
            return pageOf(items, r);
        }
        Video v = videoOf(r.params, "vid");
        if (post) {
            if (!u.collect.contains(v.id)) {
                u.collect.add(0, v.id);
            }
            return JsonNull.INSTANCE;
        }
        if (delete) {
            u.collect.remove(v.id);
            return JsonNull.INSTANCE;
        }
        return null;
    }

    private JsonObject tempVideo(Video v) {
        return o("vid", v.id, "name", v.base.get("name"), "pic", url + "/img/v" + v.id + ".png",
                "continu", v.base.get("continu"));
    }

    private static JsonObject pageOf(List<JsonObject> list, Req r) {
        int limit = Math.max(1, r.qi("limit", 10)), page = Math.max(1, r.qi("page", 1));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(list.size(), page * limit); i++) {
            items.add(list.get(i));
        }
        return o("total", list.size(), "items", items);
    }

    // ================================================================ site: VIP, tasks, messages, feedback

    private JsonElement vip(Req r, String p, boolean get, boolean post) throws Fail {
        if (get && p.equals("/app/vip_price/list")) {
            JsonArray out = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("vipPackages")) {
                out.add(e.getAsJsonObject().deepCopy());
            }
            return out;
        }
        if (post && p.equals("/app/vip_price/buy")) {
            User u = need(r);
            long id = parseLong(str(r.params, "id"));
            for (JsonElement e : data.getAsJsonArray("vipPackages")) {
                JsonObject pkg = e.getAsJsonObject();
                if (pkg.get("id").getAsLong() == id) {
                    if (pkg.get("sellOut").getAsBoolean()) {
                        throw new Fail(E_SOLD_OUT, "该套餐已售罄");
                    }
                    long coin = pkg.get("coin").getAsLong();
                    if (u.coin < coin) {
                        throw new Fail(E_COINS, "金币不足");
                    }
                    u.coin -= coin;
                    extendVip(u, pkg.get("days").getAsLong() * DAY);
                    return JsonNull.INSTANCE;
                }
            }
            throw new Fail(E_NOT_FOUND, "套餐不存在");
        }
        if (post && p.equals("/app/vip_ticket/exchange")) {
            User u = need(r);
            String code = str(r.params, "code").trim().toUpperCase(Locale.ROOT);
            JsonObject card = vipCards.get(code);
            if (card == null || !card.get("password").getAsString().equals(str(r.params, "password"))) {
                throw new Fail(E_CARD, "兑换码或密码错误");
            }
            if (!usedCards.add(code)) {
                throw new Fail(E_CARD + 1, "该兑换码已被使用");
            }
            extendVip(u, card.get("days").getAsLong() * DAY);
            return JsonNull.INSTANCE;
        }
        return null;
    }

    private static void extendVip(User u, long millis) {
        u.vipUntil = Math.max(System.currentTimeMillis(), u.vipUntil) + millis;
    }

    private JsonElement task(Req r, String p, boolean get, boolean post) throws Fail {
        if (get && p.equals("/app/task/sign_rule")) {
            JsonArray out = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("signRule")) {
                JsonObject day = e.getAsJsonObject().deepCopy();
                day.addProperty("checked", r.user != null && day.get("key").getAsInt() <= signDay(r.user, false));
                out.add(day);
            }
            return o("extend_sign_encourage", out);
        }
        if (get && p.equals("/app/task")) {
            JsonArray out = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("tasks")) {
                JsonObject t = e.getAsJsonObject();
                String action = t.get("action").getAsString();
                int done = r.user == null ? 0 : tasksOf(r.user).containsKey(action) ? tasksOf(r.user).get(action) : 0;
                int num = t.get("num").getAsInt();
                long coin = action.equals("sign") ? signReward(r.user == null ? 1 : signDay(r.user, true)) : t.get("coin").getAsLong();
                out.add(o("action", action, "title", t.get("title"), "num", num, "fulfill", done,
                        "status", done >= num ? 1 : 0, "coin", coin));
            }
            return out;
        }
        if (post && p.startsWith("/app/task/")) {
            User u = need(r);
            progressTask(u, p.substring(10));
            return JsonNull.INSTANCE;
        }
        return null;
    }

    /** Counts one completion of a task, with its reward; Fail if unknown or already complete today. */
    private void progressTask(User u, String action) throws Fail {
        JsonObject task = null;
        for (JsonElement e : data.getAsJsonArray("tasks")) {
            if (e.getAsJsonObject().get("action").getAsString().equals(action)) {
                task = e.getAsJsonObject();
            }
        }
        if (task == null) {
            throw new Fail(E_NOT_FOUND, "任务不存在");
        }
        Map<String, Integer> done = tasksOf(u);
        int n = done.containsKey(action) ? done.get(action) : 0;
        if (n >= task.get("num").getAsInt()) {
            if (action.equals("search")) {
                return; // searching again is fine, it just earns nothing
            }
            throw new Fail(E_DONE, action.equals("sign") ? "今日已签到" : "今日任务已完成");
        }
        done.put(action, n + 1);
        if (action.equals("sign")) {
            int day = signDay(u, true);
            u.coin += signReward(day);
            u.signnum = day;
            u.lastSignDay = today(0);
        } else {
            u.coin += task.get("coin").getAsLong();
        }
        if (task.has("vipHours")) {
            extendVip(u, task.get("vipHours").getAsLong() * 3600 * 1000);
        }
    }

    private Map<String, Integer> tasksOf(User u) {
        if (!today(0).equals(u.taskDay)) {
            u.tasks.clear();
            u.taskDay = today(0);
        }
        return u.tasks;
    }

    /** The day in the 7-day cycle: the one signed last (next=false) or the one a sign now earns. */
    private int signDay(User u, boolean next) {
        boolean streak = u.lastSignDay == null || u.lastSignDay.equals(today(0)) || u.lastSignDay.equals(today(-1));
        int current = streak ? u.signnum : 0;
        if (!next) {
            return current;
        }
        return current >= 7 ? 1 : current + 1;
    }

    private long signReward(int day) {
        for (JsonElement e : data.getAsJsonArray("signRule")) {
            if (e.getAsJsonObject().get("key").getAsInt() == day) {
                return e.getAsJsonObject().get("value").getAsLong();
            }
        }
        return 0;
    }

    private JsonElement messages(Req r, String p, boolean get) throws Fail {
        if (!get) {
            return null;
        }
        User u = need(r);
        List<List<JsonObject>> lists = new ArrayList<List<JsonObject>>();
        lists.add(u.sys);
        lists.add(u.replies);
        lists.add(u.suggestions);
        if (p.equals("/app/messagebox")) {
            JsonArray out = new JsonArray();
            for (int k = 0; k < 3; k++) {
                List<JsonObject> l = lists.get(k);
                out.add(o("type", k, "unread", u.unread[k],
                        "recently", l.isEmpty() ? "" : format(l.get(0).get("at").getAsLong(), "yyyy-MM-dd HH:mm")));
            }
            return out;
        }
        int k = p.equals("/app/messagebox/sys") ? 0 : p.equals("/app/messagebox/reply") ? 1
                : p.equals("/app/messagebox/from_report") ? 2 : -1;
        if (k < 0) {
            return null;
        }
        if (r.qi("page", 1) <= 1) {
            u.unread[k] = 0;
        }
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (JsonObject m : lists.get(k)) {
            JsonObject item = m.deepCopy();
            item.addProperty("created_at", format(item.remove("at").getAsLong(), "yyyy-MM-dd HH:mm"));
            items.add(item);
        }
        return pageOf(items, r);
    }

    private JsonElement feedback(Req r) throws Fail {
        String content = "", contact = "";
        int shots = 0;
        for (HttpBits.Part part : HttpBits.parseMultipart(r.contentType, r.body)) {
            if ("content".equals(part.name)) {
                content = part.text();
            } else if ("contact".equals(part.name)) {
                contact = part.text();
            } else if (part.filename != null) {
                shots++;
            }
        }
        if (r.params.size() > 0) { // tolerate an encrypted/JSON body too
            content = str(r.params, "content");
            contact = str(r.params, "contact");
        }
        lastBodies.put(r.path, content + "|" + contact + "|" + shots);
        if (content.trim().isEmpty()) {
            throw new Fail(E_PARAM, "反馈内容不能为空");
        }
        feedbacks.add("feedback|" + content + "|" + contact + "|" + shots);
        if (r.user != null) {
            r.user.suggestions.add(0, o("message", "感谢您的反馈，我们会尽快处理：" + content, "at", System.currentTimeMillis()));
            r.user.unread[2]++;
        }
        return JsonNull.INSTANCE;
    }

    // ================================================================ cloud player, ads, legacy paths

    private JsonObject cloudAddress(Req r) {
        String token = header(r, "token"), vcode = r.q("vcode");
        if (!cloudTokens.contains(token)) {
            return o("code", 40101, "message", "token无效");
        }
        if (!Crypto.md5(vcode + "-" + token + "-null").equalsIgnoreCase(header(r, "authentication"))) {
            return o("code", 40102, "message", "签名错误");
        }
        Matcher m = Pattern.compile("c(\\d+)_(\\d+)").matcher(vcode);
        if (!m.matches() || !videos.containsKey(Long.parseLong(m.group(1)))) {
            return o("code", E_NOT_FOUND, "message", "视频不存在");
        }
        JsonArray addr = new JsonArray();
        addr.add(o("addr", "/cloud/" + vcode + "/index.m3u8", "definition", "HD"));
        return o("code", 0, "message", "ok", "data", o("playAddr", addr));
    }

    private JsonObject ads(Req r) {
        String p = r.path;
        if (p.equals("/api/league/app/loadAdPositionConfig")) {
            if (!r.q("app_id").equals(keys.get("adAppId").getAsString())) {
                return o("code", 40100, "message", "app_id错误");
            }
            JsonArray list = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("adPositions")) {
                JsonObject pos = e.getAsJsonObject();
                boolean on = adPositionOn.get(pos.get("id").getAsInt());
                list.add(o("id", pos.get("id"), "ad_type_id", pos.get("ad_type_id"), "status", on ? "on" : "off", "show_status", on));
            }
            return o("code", 0, "message", "ok", "data", o("list", list));
        }
        if (p.equals("/api/league/auth/getAuthorization")) {
            if (!r.q("appid").equals(keys.get("adAppId").getAsString()) || !r.q("appkey").equals(keys.get("adAppKey").getAsString())) {
                return o("code", 40100, "message", "appid或appkey错误");
            }
            String token = Crypto.randomKey() + Crypto.randomKey();
            adTokens.add(token);
            return o("code", 0, "message", "ok", "token", token, "expire", 7200);
        }
        if (p.equals("/api/league/ads/getAd")) {
            if (!adTokens.contains(header(r, "authorization"))) {
                return o("code", 40101, "message", "未授权");
            }
            int type = r.qi("ad_type_id", -1);
            for (JsonElement e : data.getAsJsonArray("ads")) {
                JsonObject ad = e.getAsJsonObject();
                if (ad.get("ad_type_id").getAsInt() == type) {
                    JsonObject param = o("fake_skip_rate", ad.has("fake_skip_rate") ? ad.get("fake_skip_rate") : gson.toJsonTree(0),
                            "show_time", ad.has("show_time") ? ad.get("show_time") : gson.toJsonTree(0));
                    return o("code", 0, "message", "ok", "ad_position", o("pos_id", type, "platfrom_code", ad.get("platfrom_code"),
                            "type", ad.get("type"), "pos_num", "1", "resource_type", "image", "report_status", 1,
                            "encrypt_report_status", 0, "ad_code", ad.get("ad_code"), "width", ad.get("width"),
                            "height", ad.get("height"), "plan_info", o("plan_id", ad.get("plan_id")),
                            "ad_info", o("ad_id", ad.get("ad_id"), "param", param)));
                }
            }
            return o("code", E_NOT_FOUND, "message", "暂无广告");
        }
        return o("code", E_NOT_FOUND, "message", "接口不存在");
    }

    private JsonObject dynamic(Req r) {
        String op = r.path.substring(13);
        JsonObject f = r.params;
        switch (op) {
            case "wx_login": {
                String code = str(f, "code");
                if (code.isEmpty()) {
                    return envelope(E_PARAM, "授权码为空", null);
                }
                String memberId = "m" + Crypto.md5(code).substring(0, 10);
                if (!members.containsKey(memberId)) {
                    members.put(memberId, 0L);
                }
                return envelope(OK, "ok", o("memberId", memberId, "openId", "o" + Crypto.md5("open" + code).substring(0, 16),
                        "v_t", members.get(memberId)));
            }
            case "initV2": {
                JsonArray price = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("payPackages")) {
                    JsonObject pkg = e.getAsJsonObject();
                    price.add(o("id", pkg.get("id"), "name", pkg.get("name"), "amount", pkg.get("amount")));
                }
                return envelope(OK, "ok", o("config", o("price", price)));
            }
            case "wechat_pay":
            case "ali_pay": {
                String memberId = str(f, "memberId");
                JsonObject pkg = payPackage(str(f, "product_id"));
                if (pkg == null) {
                    return envelope(E_NOT_FOUND, "商品不存在", null);
                }
                String orderNo = "LW" + System.currentTimeMillis() + (nextOrder++);
                orders.put(orderNo, o("memberId", memberId, "days", pkg.get("days")));
                if (op.equals("ali_pay")) {
                    // The order string has a fixed app_id and the literal sign "standin", where
                    // Alipay expects an RSA signature over the parameters.
                    return envelope(OK, "ok", o("order_no", orderNo, "order_info",
                            "app_id=2021000000000000&biz_content=%7B%22out_trade_no%22%3A%22" + orderNo + "%22%7D&sign=standin"));
                }
                String nonce = Crypto.randomKey();
                String ts = String.valueOf(System.currentTimeMillis() / 1000);
                // The sign is an MD5 of order number, nonce and timestamp only, where WeChat Pay
                // signs the sorted fields with the merchant key.
                return envelope(OK, "ok", o("order_no", orderNo, "order_info", o("appid", "wx5a1c0d4e7b9f2368",
                        "partnerid", "1900000109", "prepayid", "wx" + nonce, "noncestr", nonce, "timestamp", ts,
                        "package", "Sign=WXPay", "sign", Crypto.md5(orderNo + nonce + ts).toUpperCase())));
            }
            case "queryOrder": {
                JsonObject order = orders.get(str(f, "order_no"));
                String memberId = str(f, "memberId");
                if (order == null || !order.get("memberId").getAsString().equals(memberId)) {
                    return envelope(E_NOT_FOUND, "订单不存在", null);
                }
                if (!order.has("paid")) {
                    return envelope(E_UNPAID, "订单未支付", null);
                }
                if (!order.has("credited")) {
                    long base = Math.max(System.currentTimeMillis(), members.containsKey(memberId) ? members.get(memberId) : 0L);
                    members.put(memberId, base + order.get("days").getAsLong() * DAY);
                    order.addProperty("credited", true);
                }
                return envelope(OK, "ok", o("v_t", String.valueOf(members.get(memberId)), "m_id", memberId));
            }
            default:
                return envelope(E_NOT_FOUND, "接口不存在", null);
        }
    }

    private JsonObject payPackage(String id) {
        for (JsonElement e : data.getAsJsonArray("payPackages")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ================================================================ small helpers

    private String abs(String path) {
        return path.startsWith("/") ? url + path : path;
    }

    /** Builds a JsonObject from key/value pairs; values may be JsonElements or plain Java values. */
    private static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            JsonElement e;
            if (v == null) {
                e = JsonNull.INSTANCE;
            } else if (v instanceof JsonElement) {
                e = (JsonElement) v;
            } else if (v instanceof Number) {
                e = new com.google.gson.JsonPrimitive((Number) v);
            } else if (v instanceof Boolean) {
                e = new com.google.gson.JsonPrimitive((Boolean) v);
            } else {
                e = new com.google.gson.JsonPrimitive(String.valueOf(v));
            }
            j.add((String) kv[i], e);
        }
        return j;
    }

    private static String str(JsonObject j, String key) {
        JsonElement e = j.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        if (e.isJsonPrimitive()) {
            String s = e.getAsString();
            // numbers from Gson on the app side may arrive as 0.0 / 1.0
            return s.matches("-?\\d+\\.0") ? s.substring(0, s.length() - 2) : s;
        }
        return e.toString();
    }

    private static long parseLong(String s) {
        try {
            return s == null ? 0 : (long) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long parseTime(String s) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(s).getTime();
    }

    private static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    private static String today(int offsetDays) {
        return format(System.currentTimeMillis() + offsetDays * DAY, "yyyy-MM-dd");
    }
}
