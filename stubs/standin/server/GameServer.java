// Stand-in for the game's server (not rebuilt): socket.io on loopback in the client's protocol
// (req {en, data} in, res {en, data} out) plus the HTTP calls (server choice, more-games feed,
// picture upload, pictures). All state is in memory (State). Ports: system properties
// standin.http.port (3010) and standin.socket.port (3000), bound to 127.0.0.1.
package standin.server;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.Transport;
import com.corundumstudio.socketio.handler.ClientHead;
import com.corundumstudio.socketio.protocol.Packet;
import com.corundumstudio.socketio.protocol.PacketType;
import com.corundumstudio.socketio.transport.NamespaceClient;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.*;

public class GameServer {
    interface Handler { void handle(Req r) throws Exception; }

    /** One request: the socket, the user bound to it (may be null), its event name and data. */
    static final class Req {
        SocketIOClient c; State.User u; String en; Map<String, Object> d;
        String s(String k) { Object v = d.get(k); return v == null ? "" : String.valueOf(v); }
        int i(String k) { return num(d.get(k)); }
        boolean has(String k) { return d.containsKey(k); }
    }

    final State st = new State();
    final int httpPort = Integer.getInteger("standin.http.port", 3010);
    final int socketPort = Integer.getInteger("standin.socket.port", 3000);
    final String base;
    final Map<String, Handler> on = new HashMap<>();
    final Map<UUID, State.User> bound = new ConcurrentHashMap<>();
    final Map<String, byte[]> pictures = new ConcurrentHashMap<>();
    final Play play;
    final Social social;
    final Extras extras;
    private SocketIOServer io;
    private HttpServer http;
    private ScheduledExecutorService timer;

    public GameServer() {
        base = "http://127.0.0.1:" + httpPort + "/";
        on("FBSignup", this::signup);
        on("GuestSignup", this::signup);
        on("logout", r -> { if (r.u != null) { bound.remove(r.c.getSessionId()); r.u.client = null; } });
        on("RJTABLE", this::rejoin);
        on("RCGC", r -> { if (r.u != null && r.u.table != null && r.u.table.over) r.u.table = null; });
        on("magnetStatus", r -> { if (r.u != null) r.u.magnet = r.s("flag"); });
        play = new Play(this);
        social = new Social(this);
        extras = new Extras(this);
    }

    public static void main(String[] args) throws Exception {
        GameServer s = new GameServer();
        s.start();
        String[] notice = System.getProperty("standin.maintenance", "").split(",", 3);   // startAfter,removeAfter,note
        if (notice.length == 3) s.maintenance(Long.parseLong(notice[0].trim()), Long.parseLong(notice[1].trim()), notice[2]);
        System.out.println("stand-in game server: http " + s.httpPort + ", socket.io " + s.socketPort);
        Thread.currentThread().join();
    }

    /** Starts both servers; returns once they are listening. */
    public synchronized void start() throws IOException {
        timer = Executors.newSingleThreadScheduledExecutor();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        http.createContext("/", this::http);
        http.start();
        Configuration cfg = new Configuration();
        cfg.setHostname("127.0.0.1");
        cfg.setPort(socketPort);
        cfg.getSocketConfig().setReuseAddress(true);
        io = new SocketIOServer(cfg);
        io.addConnectListener(c -> {
            Map<String, Object> config = config();
            if (System.currentTimeMillis() < noticeStart) config.put("MAINTAINANCE_DATA", notice());   // the notice is out
            c.sendEvent("res", m("en", "config", "data", config));
            if (System.currentTimeMillis() < maintenanceEnd) c.sendEvent("res", maintenanceRun());   // locked out
            cyclePoll(((NamespaceClient) c).getBaseClient(), 0);
        });
        io.addDisconnectListener(c -> {
            synchronized (this) {
                State.User u = bound.remove(c.getSessionId());
                if (u != null && u.client == c) { u.client = null; st.prQueue.remove(u); }
            }
        });
        io.addEventListener("req", Map.class, (c, data, ack) -> request(c, data));
        io.start();
    }

    /** While a client still polls, answers its pending poll with a noop every 100 ms (for 5 s at
     * most), as an engine.io server does while a client upgrades: netty-socketio sends one noop
     * on the websocket probe, and a client that polls again before it pauses the polling waits
     * out that poll with its own packets held back. */
    private void cyclePoll(ClientHead h, int n) {
        if (n > 50 || !h.isConnected() || h.getCurrentTransport() != Transport.POLLING || timer.isShutdown()) return;
        if (n > 0) h.send(new Packet(PacketType.NOOP), Transport.POLLING);
        timer.schedule(() -> cyclePoll(h, n + 1), 100, TimeUnit.MILLISECONDS);
    }

    public synchronized void stop() {
        if (io != null) io.stop();
        if (http != null) http.stop(0);
        if (timer != null) timer.shutdownNow();
        io = null; http = null;
    }

    void on(String en, Handler h) { on.put(en, h); }

    @SuppressWarnings("unchecked")
    private synchronized void request(SocketIOClient c, Map<?, ?> msg) {
        Req r = new Req();
        r.c = c;
        r.en = String.valueOf(msg.get("en"));
        Object d = msg.get("data");
        r.d = d instanceof Map ? (Map<String, Object>) d : new HashMap<>();
        r.u = bound.get(c.getSessionId());
        if (r.u == null && !r.en.endsWith("Signup")) {      // a re-opened socket: bind by the ids it sends
            for (String k : new String[]{"userId", "uid", "id", "UserId"}) {
                State.User u = st.user(r.d.get(k));
                if (u != null && !u.robot) { bind(c, u); r.u = u; break; }
            }
        }
        Handler h = on.get(r.en);
        if (h == null || (r.u == null && !r.en.endsWith("Signup"))) {
            System.out.println("stand-in: unhandled " + r.en + " " + r.d);
            return;
        }
        try { h.handle(r); } catch (Exception e) { e.printStackTrace(); }
    }

    void bind(SocketIOClient c, State.User u) {
        bound.put(c.getSessionId(), u);
        u.client = c;
    }

    /** Runs a task later under the same lock as the requests. */
    void later(long ms, Runnable task) {
        if (timer.isShutdown()) return;
        timer.schedule(() -> { synchronized (GameServer.this) { try { task.run(); } catch (Exception e) { e.printStackTrace(); } } },
                ms, TimeUnit.MILLISECONDS);
    }

    static long prop(String name, long def) { return Long.getLong(name, def); }

    // ---- sending ----

    void send(State.User u, String en, Object data) { sendTop(u, m("en", en, "data", data)); }

    void sendTop(State.User u, Map<String, Object> msg) {
        if (u != null && !u.robot && u.client != null && u.client.isChannelOpen()) u.client.sendEvent("res", msg);
    }

    void reply(Req r, String en, Object data) { r.c.sendEvent("res", m("en", en, "data", data)); }

    void coins(State.User u) { send(u, "updateCoin", m("coin", u.coin)); }

    void magic(State.User u) { send(u, "updateMagic", m("magic", u.magic)); }

    // ---- JSON helpers ----

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) map.put(String.valueOf(kv[i]), kv[i + 1]);
        return map;
    }

    static List<Object> l(Object... v) { return new ArrayList<>(Arrays.asList(v)); }

    static int num(Object v) {
        if (v instanceof Number) return ((Number) v).intValue();
        try { return v == null ? 0 : (int) Double.parseDouble(String.valueOf(v).trim()); } catch (NumberFormatException e) { return 0; }
    }

    // ---- session ----

    double gameMinutes() { return Double.parseDouble(System.getProperty("standin.game.minutes", "5")); }

    Map<String, Object> config() {
        return m("unlock_US_friend", 5, "SHARE_MAGIC", 2, "android_like_btn", false, "invite_friend_bonus", 5,
                "VIDEO_REWARD", true, "FLAG_DAILYBONUS", true, "FLAG_SPECIALOFFER", true, "FLAG_LUCKYDRAW", true,
                "Offer_wall", false, "Interstitial_AD", prop("standin.interstitial", 0), "comimngsoon_world", "countries/soon.png",
                "isShare_magic", 2, "isLike_magic", 2, "freemagic_limit", 5, "new_features", false, "free_card_play", 3,
                "FB_MAGIC_NOTIFICATION", "sent you free magic", "ANDROID_LINK", base + "app",
                "coinToMagic", m("coin", 100, "magic", 1), "RABU", base.substring(0, base.length() - 1),
                "BASE_URL", base, "GAME_TIME", gameMinutes(), "STUCK_TIMER", 1.0, "TEAM_SIZE", 5,
                "TM_WIN_MAGIC", l(30, 20, 10), "TEAM_TOURNA_POINT", l(10, 5), "TEAM_H2H_POINT", l(4, 1),
                "START_POINT", l(1, 5), "REWARD_POINT", l(4, 2, 10),
                "feedback_fb", "0", "feedback_fb_link", base + "feedback");
    }

    Map<String, Object> cud(State.User u) {
        List<Object> days = new ArrayList<>();
        for (int d = 1; d <= 5; d++) days.add(m("m", d, "t", 5 * d));
        return m("ult", u.ult, "forceDownload", 0, "_id", u.id, "un", u.name, "pp", u.pp, "coin", u.coin, "magic", u.magic,
                "level", m("name", u.levelName(), "image", u.levelImage()), "autoFoundation", u.magnet,
                "isShared", u.isShared, "isLiked", u.isLiked, "rfl", base + "invite/" + u.id, "isStucked", false,
                "isNew", u.isNew, "fs", u.weekMagic > 0 || st.teamScreen(u) == 1 ? "magic" : "bonus", "collectLucky", luckyWinner(u) ? 1 : 0, "video_reward_btn", true,
                "world_new", u.worldNew, "magic_slot", m("ibc", u.dayCollected ? 1 : 0, "td", u.dayTd, "magic_day", days),
                "double", m("multi", 1), "specialOfferScreen", 0, "US_lock", u.usLock, "Inte_ad_watch", false,
                "countryFlag", u.countryFlag, "country", u.country, "tpost", false, "rifc", u.rifc, "TM_screen", st.teamScreen(u),
                "deck", u.deck);
    }

    /** 2 below standin.app.required (mandatory update), 1 below standin.app.latest (optional), else 0. */
    static int update(String v) {
        return older(v, System.getProperty("standin.app.required", "")) ? 2 : older(v, System.getProperty("standin.app.latest", "")) ? 1 : 0;
    }

    static boolean older(String v, String than) {
        String[] a = v.split("\\."), b = than.split("\\.");
        for (int i = 0; !than.isEmpty() && i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? num(a[i]) : 0, y = i < b.length ? num(b[i]) : 0;
            if (x != y) return x < y;
        }
        return false;
    }

    private volatile long maintenanceEnd, noticeStart, noticeLength;
    private volatile String noticeNote;

    /** The operator's notice: every connected user is told (Mmn), and users who connect before it
     * starts find it in their config; after startAfter seconds the maintenance runs for
     * removeAfter seconds (Mmr), and connections made meanwhile get Mmr. */
    public synchronized void maintenance(long startAfter, long removeAfter, String note) {
        noticeStart = System.currentTimeMillis() + startAfter * 1000;
        noticeLength = removeAfter;
        noticeNote = note;
        Map<String, Object> d = notice();
        for (State.User u : new HashSet<>(bound.values())) send(u, "Mmn", d);
        later(startAfter * 1000, () -> {
            maintenanceEnd = System.currentTimeMillis() + removeAfter * 1000;
            for (State.User u : new HashSet<>(bound.values())) sendTop(u, maintenanceRun());
        });
    }

    /** Seconds until the maintenance starts and until it ends, as the app reads them. */
    private Map<String, Object> notice() {
        long start = (noticeStart - System.currentTimeMillis() + 500) / 1000;
        return m("StartAfter", String.valueOf(start), "RemoveAfter", String.valueOf(start + noticeLength), "m", noticeNote);
    }

    private Map<String, Object> maintenanceRun() {
        return m("en", "Mmr", "data", m("RemoveAfter", String.valueOf(Math.max(0, (maintenanceEnd - System.currentTimeMillis() + 999) / 1000))));
    }

    /** Last week's winners, most magic first: the users the state marks with a prize. */
    List<Object> weekWinners() {
        List<State.User> won = new ArrayList<>();
        for (State.User x : st.users.values()) if (x.weekMagic > 0) won.add(x);
        won.sort((a, b) -> b.weekMagic - a.weekMagic);
        List<Object> out = new ArrayList<>();
        for (State.User x : won) out.add(m("_id", x.id, "un", x.name, "magic", x.weekMagic, "pp", x.pp));
        return out;
    }

    boolean luckyWinner(State.User u) { return u.lucky.contains(st.luckyCard) && !u.luckyCollected; }

    private void signup(Req r) {
        boolean fb = "FBSignup".equals(r.en);
        st.endWeek(this);
        State.User u = null;
        for (State.User x : st.users.values()) {
            if (x.robot) continue;
            if (fb && !r.s("fId").isEmpty() && r.s("fId").equals(x.fId)) u = x;
            // a returning guest is found by device id, unless that account is live on another socket
            if (!fb && "GUEST".equals(x.ult) && r.s("sno").equals(x.sno) && !liveElsewhere(x, r.c)) u = x;
            if (u != null) break;
        }
        if (u != null) u.isNew = 0;
        else {
            u = st.newUser(fb ? "FB" : "GUEST", fb ? r.s("name") : "Guest" + (st.users.size() + 100));
            u.sno = r.s("sno");
            if (fb) { u.fId = r.s("fId"); u.email = r.s("email"); if (r.s("pp").startsWith("http")) u.pp = r.s("pp"); }
        }
        if (r.u != null && r.u != u) bound.remove(r.c.getSessionId());
        if (liveElsewhere(u, r.c)) {   // the account moves: the other device is told
            sendTop(u, m("en", "rError", "Message", "Your account is now in use on another device."));
            bound.remove(u.client.getSessionId());
        }
        bind(r.c, u);
        Map<String, Object> cud = cud(u);
        cud.put("forceDownload", update(r.s("v")));
        List<Object> won = weekWinners();
        if (!won.isEmpty()) reply(r, "WWS", m("users", won));
        reply(r, "CUD", cud);
        reply(r, "CMR", l("Hi!", "Good luck!", "Well played!", "Nice move!", "Thanks!", "Oops!", "Bye!"));
        String gift = r.s("giftCode");         // an invite link carries the inviter's id
        State.User from = st.user(gift);
        if (!gift.isEmpty()) {
            if (from == null || from == u || from.robot) reply(r, "GPGC", m("msg", "Invalid"));
            else if (!u.shares.add("gift")) reply(r, "GPGC", m("msg", "Already Use"));
            else { from.rifc += num(config().get("invite_friend_bonus")); from.invites++; u.coin += 500; u.magic += 2; reply(r, "GPGC", m("coin", 500, "magic", 2)); }
        }
        send(u, "NC", counters(u));
    }

    /** The user's account is open on a socket other than c. */
    private static boolean liveElsewhere(State.User u, SocketIOClient c) {
        return u.client != null && u.client != c && u.client.isChannelOpen();
    }

    Map<String, Object> counters(State.User u) {
        int n = 0, chat = 0;
        for (Map<String, Object> x : u.notes) if ("chat".equals(x.get("mt"))) chat++; else n++;
        return m("noti", n + chat, "cnt", n + chat);
    }

    private void rejoin(Req r) {
        State.User u = st.user(r.d.get("userId"));
        if (u == null || u.robot) return;
        bind(r.c, u);
        State.Table t = u.table;
        boolean live = t != null && !t.over && (!r.has("tableId") || t.id.equals(r.s("tableId")));
        reply(r, "RJTABLE", live ? m("code", 1, "tableId", t.id, "time", t.left()) : m("code", 2));
    }

    // ---- HTTP: server choice, more games, upload, pictures ----

    private void http(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath();
        byte[] body;
        String type = "application/json";
        try {
            if (path.endsWith("serverChoice")) {
                body = json(m("host", "127.0.0.1", "port", String.valueOf(socketPort), "proto", "http"));
            } else if (path.endsWith("moreGame.php")) {
                body = json(m("games", l(m("n", "Stand-in Patience", "pn", "org.example.patience", "i", base + "games/1.png"),
                        m("n", "Stand-in Spider", "pn", "org.example.spider", "i", base + "games/2.png"))));
            } else if (path.endsWith("upload") || "POST".equals(x.getRequestMethod())) {
                byte[] data = upload(x);
                String name = "u/" + UUID.randomUUID() + ".png";
                pictures.put("/" + name, data);
                body = json(m("isUploaded", data.length > 0, "image", name));
            } else {
                body = pictures.computeIfAbsent(path, GameServer::picture);
                type = "image/png";
            }
            x.getResponseHeaders().set("Content-Type", type);
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
        } finally {
            x.close();
        }
    }

    private static byte[] json(Map<String, Object> map) throws IOException {
        return new com.fasterxml.jackson.databind.ObjectMapper().writeValueAsBytes(map);
    }

    /** The uploaded file: the raw body, or the first part of a multipart body. */
    private static byte[] upload(HttpExchange x) throws IOException {
        byte[] all = x.getRequestBody().readAllBytes();
        String ct = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
        int b = ct.indexOf("boundary=");
        if (b < 0) return all;
        byte[] sep = ("\r\n--" + ct.substring(b + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        String s = new String(all, StandardCharsets.ISO_8859_1);
        int start = s.indexOf("\r\n\r\n");
        int end = s.indexOf(new String(sep, StandardCharsets.ISO_8859_1), start);
        return start < 0 || end < 0 ? new byte[0] : Arrays.copyOfRange(all, start + 4, end);
    }

    /** A plain square picture for any path the server hands out (avatars, flags, levels, decks). */
    private static byte[] picture(String path) {
        try {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = img.createGraphics();
            g.setColor(new Color(path.hashCode() & 0xffffff));
            g.fillRect(0, 0, 64, 64);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            return new byte[0];
        }
    }
}
