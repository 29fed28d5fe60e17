// Stand-in for the game's server (not rebuilt): profiles, avatars and decks, buddies, blocked
// players, free magic gifts, nearby/online lists, invites, private and support chat,
// notifications, leaderboards, hall of fame and history.
package standin.server;

import standin.server.GameServer.Req;
import standin.server.State.User;

import java.util.*;

import static standin.server.GameServer.l;
import static standin.server.GameServer.m;

final class Social {
    static final String SUPPORT = "55e4195cdd13977fe9741464";
    private final GameServer g;
    private final State st;

    Social(GameServer g) {
        this.g = g;
        this.st = g.st;
        g.on("UPIT", r -> { User t = st.user(r.d.get("userId")); if (t != null) g.reply(r, "UPIT", profile(t, r.u)); });
        g.on("editName", r -> { if (r.s("name").matches("[0-9a-zA-Z. -]+")) r.u.name = r.s("name"); });
        g.on("ULS", this::levels);
        g.on("myAvatarList", r -> g.reply(r, "myAvatarListRes", items(r.u, true, true)));
        g.on("AvatarList", r -> g.reply(r, "AvatarListRes", items(r.u, true, false)));
        g.on("UpdateAvatar", this::avatar);
        g.on("myDeckList", r -> g.reply(r, "myDeckListRes", items(r.u, false, true)));
        g.on("deckList", r -> g.reply(r, "deckListRes", m("avail", items(r.u, false, false))));
        g.on("updateDeck", this::deck);
        g.on("COMPLAINT", r -> { User t = st.user(r.d.get("oid")); if (t != null) r.u.blocked.add(t.id); });
        g.on("feedback", this::feedback);
        g.on("feed_msg_list", r -> g.reply(r, "feed_msg_list", thread(r.u.id, SUPPORT, "message")));
        // buddies
        g.on("ABR", r -> { User t = st.user(r.d.get("bdid")); if (t != null && !t.buddies.contains(r.u.id) && !t.robot) note(t, "buddy", r.u, r.u.name + " wants to be your buddy"); });
        g.on("AB", r -> { User t = st.user(r.d.get("bdid")); if (t != null) { t.buddies.add(r.u.id); r.u.buddies.add(t.id); } });
        g.on("RBR", r -> r.u.notes.removeIf(n -> "buddy".equals(n.get("mt")) && r.s("bdid").equals(n.get("id"))));
        g.on("RB", r -> { User t = st.user(r.d.get("bdid")); if (t != null) { t.buddies.remove(r.u.id); r.u.buddies.remove(t.id); g.reply(r, "RB", m("bdid", t.id)); } });
        g.on("BU", r -> { if (st.user(r.d.get("bdid")) != null) r.u.blocked.add(r.s("bdid")); });
        g.on("UBU", r -> r.u.blocked.remove(r.s("bdid")));
        g.on("BI", r -> g.reply(r, "BI", list(r.u, r.u.buddies)));
        g.on("BUI", r -> g.reply(r, "BUI", list(r.u, r.u.blocked)));
        g.on("FBFI", r -> g.reply(r, "FBFI", list(r.u, fbFriends(r.u))));
        g.on("send_magic", this::sendMagic);
        g.on("RPF", r -> g.reply(r, "RPFR", m("friends", friends(r.u, false))));
        // friends online to challenge, or none: the app then turns to inviting friends
        g.on("HSFC", r -> { List<Object> on = friends(r.u, true); g.reply(r, on.isEmpty() ? "OIF" : "OFL", m("list", on)); });
        g.on("OUL", this::nearby);
        g.on("GIF", r -> g.reply(r, "GIFR", m("ifl", new ArrayList<>(r.u.invited))));
        g.on("SIF", r -> { Object v = r.d.get("ifl"); if (v instanceof List) for (Object o : (List<?>) v) r.u.invited.add(String.valueOf(o)); });
        g.on("IFBF", r -> { Object v = r.d.get("friendsArr"); if (v instanceof List) r.u.invites += ((List<?>) v).size(); });
        // chat
        g.on("GCTH", r -> g.reply(r, "GCTH", thread(r.u.id, r.s("fu"), "m")));
        g.on("PC", this::privateChat);
        g.on("is_read", r -> r.u.notes.removeIf(n -> "chat".equals(n.get("mt")) && r.s("fu").equals(n.get("id"))));
        g.on("DCM", r -> r.u.notes.removeIf(n -> "chat".equals(n.get("mt")) && r.s("fu").equals(n.get("id"))));
        g.on("UAC", r -> g.reply(r, "UAC", rooms(r.u)));
        // notifications
        g.on("GN", r -> g.reply(r, "GN", notes(r.u, false)));
        g.on("GGCH", r -> g.reply(r, "GGCH", notes(r.u, true)));
        g.on("DUN", this::deleteNote);
        g.on("GCMC", r -> { User t = st.user(r.d.get("uid")); if (t != null) g.send(t, "NC", g.counters(t)); });
        // rankings
        g.on("LB", this::leaderboard);
        g.on("HOF", this::hallOfFame);
        g.on("CMH", r -> g.reply(r, "CMH", r.u.history));
    }

    Map<String, Object> profile(User t, User me) {
        Map<String, Object> d = m("_id", t.id, "un", t.name, "pp", t.pp, "coin", t.coin, "magic", t.magic, "tpoint", t.tpoint,
                "countryFlag", t.countryFlag, "country", t.country, "fId", t.fId, "det", t.det, "frnCnt", t.buddies.size(),
                "levelResult", m("clImage", t.levelImage(), "name", t.levelName()),
                "result", m("tournament", t.tournament, "wTournament", t.wTournament, "win", t.win, "lose", t.lose),
                "profile", t == me, "isRobot", t.robot ? 1 : 0, "isblock", me.blocked.contains(t.id) ? 1 : 0,
                "isbuddy", me.buddies.contains(t.id) ? 1 : 0, "isFB", fbFriends(me).contains(t.id) ? 1 : 0,
                "f_magic", me.sentMagic.contains(t.id) ? 1 : 0, "isRS", 0, "deck", t.deck);
        for (Map<String, Object> n : t.notes) if ("buddy".equals(n.get("mt")) && me.id.equals(n.get("id"))) d.put("isRS", 1);
        return d;
    }

    private void levels(Req r) {
        User t = st.user(r.d.get("uid"));
        if (t == null) t = r.u;
        List<Object> all = new ArrayList<>();
        for (int i = 0; i < State.LEVELS.length; i++) all.add(m("image", "levels/" + (i + 1) + ".png", "name", State.LEVELS[i]));
        int next = Math.min(t.level() + 1, State.LEVELS.length - 1);
        g.reply(r, "ULSR", m("user", t.xp, "target", State.LEVEL_XP[next], "you", t.level() + 1, "all", all));
    }

    /** Avatars (a1..a8) and decks (d1..d6): owned ones, or the ones on sale. */
    private List<Object> items(User u, boolean avatar, boolean owned) {
        List<Object> out = new ArrayList<>();
        for (int i = 1; i <= (avatar ? 8 : 6); i++) {
            String id = (avatar ? "a" : "d") + i;
            if ((avatar ? u.avatars : u.decks).contains(id) != owned) continue;
            out.add(avatar ? m("_id", id, "AvatarImage", "avatars/" + i + ".png", "AvatarPrice", price(id))
                    : m("_id", id, "path", "decks/" + i + ".png", "name", "Deck " + i, "coin", price(id)));
        }
        return out;
    }

    private static int price(String id) { return id.endsWith("1") && id.length() == 2 ? 0 : 250 * Integer.parseInt(id.substring(1)); }

    private boolean buy(Req r, Set<String> owned, String id) {
        if (owned.contains(id)) return true;
        if (!id.matches("[ad][1-8]")) return false;
        if (r.u.coin < price(id)) { g.reply(r, "coinStore", g.extras.coinStore()); return false; }
        r.u.coin -= price(id);
        owned.add(id);
        g.coins(r.u);
        return true;
    }

    private void avatar(Req r) {
        if (r.has("avatarId")) {
            if (!buy(r, r.u.avatars, r.s("avatarId"))) return;
            r.u.pp = "avatars/" + r.s("avatarId").substring(1) + ".png";
        } else if (!r.s("pp").isEmpty()) r.u.pp = r.s("pp");
        g.reply(r, "UpdateAvatarRes", m("pp", r.u.pp));
    }

    private void deck(Req r) {
        String id = r.s("deckId");
        boolean own = id.equals("default");        // the app's built-in deck
        if (!own && (!id.startsWith("d") || !buy(r, r.u.decks, id))) return;
        r.u.deck = own ? "images/deck/0.png" : "decks/" + id.substring(1) + ".png";
        g.reply(r, "UpdateDeckRes", m("deck", r.u.deck));
    }

    private void feedback(Req r) {
        chatLine(r.u.id, SUPPORT, r.u.name, (r.s("question") + " " + r.s("message")).trim());
        g.reply(r, "feedbackRes", m("msg", "Thanks " + r.u.name + ", we got your message."));
    }

    private static String key(String a, String b) { return a.compareTo(b) < 0 ? a + ":" + b : b + ":" + a; }

    private Map<String, Object> chatLine(String from, String to, String fromName, String text) {
        Map<String, Object> line = m("_id", st.nextId("c"), "cd", new Date().toString(), "fun", fromName, "fu", from, "tu", to,
                "m", text, "message", text);
        st.chats.computeIfAbsent(key(from, to), k -> new ArrayList<>()).add(line);
        return line;
    }

    private List<Object> thread(String a, String b, String textKey) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> x : st.chats.getOrDefault(key(a, b), List.of())) {
            Map<String, Object> y = new LinkedHashMap<>(x);
            y.remove(textKey.equals("m") ? "message" : "m");
            out.add(y);
        }
        return out;
    }

    private void privateChat(Req r) {
        User t = st.user(r.d.get("tu"));
        if (t == null || t.blocked.contains(r.u.id)) return;
        Map<String, Object> line = chatLine(r.u.id, t.id, r.u.name, r.s("m"));
        g.reply(r, "PC", line);
        g.send(t, "PC", line);
        t.notes.removeIf(n -> "chat".equals(n.get("mt")) && r.u.id.equals(n.get("id")));
        note(t, "chat", r.u, r.s("m"));
    }

    private List<Object> rooms(User u) {
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> e : st.chats.entrySet()) {
            String[] k = e.getKey().split(":");
            if (!k[0].equals(u.id) && !k[1].equals(u.id)) continue;
            User o = st.user(k[0].equals(u.id) ? k[1] : k[0]);
            if (o == null && e.getKey().contains(SUPPORT)) { out.add(m("id", SUPPORT, "name", "Support", "pp", "", "msg_count", 0)); continue; }
            if (o == null) continue;
            int unread = 0;
            for (Map<String, Object> n : u.notes) if ("chat".equals(n.get("mt")) && o.id.equals(n.get("id"))) unread++;
            out.add(m("id", o.id, "name", o.name, "pp", o.pp, "msg_count", unread));
        }
        return out;
    }

    void note(User to, String mt, User from, String msg) {
        g.st.note(to, mt, from, msg);
        g.send(to, "NC", g.counters(to));
    }

    private List<Object> notes(User u, boolean chat) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> n : u.notes) if ("chat".equals(n.get("mt")) == chat) out.add(n);
        return out;
    }

    private void deleteNote(Req r) {
        for (Iterator<Map<String, Object>> it = r.u.notes.iterator(); it.hasNext(); ) {
            Map<String, Object> n = it.next();
            if (!r.s("nid").equals(n.get("nid"))) continue;
            it.remove();
            if ("Free Magic".equals(n.get("mt"))) { r.u.magic += GameServer.num(n.get("magic")); g.magic(r.u); }
        }
        g.send(r.u, "NC", g.counters(r.u));
    }

    private void sendMagic(Req r) {
        User t = st.user(r.d.get("oid"));
        if (t == null) return;
        int n = Math.max(1, r.i("magic"));
        boolean free = !r.u.sentMagic.contains(t.id) && n == 1;
        if (!free) {
            if (r.u.magic < n) { g.reply(r, "magicStoreNew", g.extras.magicStore(r.u)); return; }
            r.u.magic -= n;
            g.magic(r.u);
        }
        r.u.sentMagic.add(t.id);
        if (!t.robot) {
            st.note(t, "Free Magic", r.u, r.u.name + " sent you " + n + " magic").put("magic", n);
            g.send(t, "NC", g.counters(t));
        }
        g.sendTop(r.u, m("en", "send_magic", "type", r.s("type"), "data", m("oid", t.id, "magic", n)));
    }

    private Set<String> fbFriends(User u) {
        Set<String> s = new LinkedHashSet<>();
        if ("FB".equals(u.ult)) for (User x : st.users.values()) if (x != u && "FB".equals(x.ult)) s.add(x.id);
        return s;
    }

    private List<Object> list(User me, Collection<String> ids) {
        List<Object> out = new ArrayList<>();
        for (String id : ids) { User x = st.user(id); if (x != null) out.add(State.friend(x, me)); }
        return out;
    }

    private List<Object> friends(User u, boolean onlineOnly) {
        Set<String> ids = new LinkedHashSet<>(u.buddies);
        ids.addAll(fbFriends(u));
        List<Object> out = new ArrayList<>();
        for (String id : ids) {
            User x = st.user(id);
            if (x == null || (onlineOnly && !x.online())) continue;
            Map<String, Object> f = m("_id", x.id, "un", x.name, "pp", x.pp, "det", x.det, "online", x.online(), "fId", x.fId, "cc", x.countryFlag);
            // the challenge grid buzzes an offline Facebook friend by its Facebook id, and challenges the others by game id
            if (!onlineOnly && (x.online() || x.fId.isEmpty())) f.remove("fId");
            out.add(f);
        }
        return out;
    }

    private void nearby(Req r) {
        List<Object> out = new ArrayList<>();
        for (User x : st.users.values())
            if (x != r.u && x.online() && !r.u.buddies.contains(x.id) && !r.u.blocked.contains(x.id))
                out.add(m("_id", x.id, "un", x.name, "levelName", x.levelName(), "pp", x.pp));
        g.reply(r, "OUL", out);
    }

    private List<User> ranked(User me, String type) {
        List<User> l = new ArrayList<>();
        for (User x : st.users.values()) {
            if (type.equals("friend") && x != me && !me.buddies.contains(x.id) && !fbFriends(me).contains(x.id)) continue;
            if (type.equals("national") && !x.country.equals(me.country)) continue;
            l.add(x);
        }
        l.sort((a, b) -> b.wTournament != a.wTournament ? b.wTournament - a.wTournament : b.xp - a.xp);
        return l;
    }

    private void leaderboard(Req r) {
        String type = r.s("type");
        List<Object> out = new ArrayList<>();
        List<User> l = ranked(r.u, type);
        for (int i = 0; i < l.size(); i++) {
            User x = l.get(i);
            out.add(m("online", x.online(), "rank", i + 1, "pp", x.pp, "un", x.name, "result", m("wTournament", x.wTournament),
                    "det", x.det, "_id", x.id));
        }
        g.reply(r, "LB", m("type", type, "time", Extras.weekLeft(), "user", out));
    }

    private void hallOfFame(Req r) {
        List<User> l = ranked(r.u, r.s("type"));
        l.sort((a, b) -> b.tournament - a.tournament);
        List<Object> top = new ArrayList<>(), rest = new ArrayList<>();
        for (int i = 0; i < l.size(); i++) {
            User x = l.get(i);
            (i < 3 ? top : rest).add(m("_id", x.id, "det", x.det, "online", x.online(), "pp", x.pp, "rank", i + 1,
                    "tournament", x.tournament, "un", x.name));
        }
        g.reply(r, "HOFR", m("user", rest, "top", top));
    }
}
