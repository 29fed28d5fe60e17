// Stand-in for the game's server (not rebuilt): teams, quests, world and US tour maps, rewards
// (daily bonus, magic box, video, shares, lucky draw, weekly winners) and the stores (plans,
// orders, magic-to-coin conversion).
package standin.server;

import com.fasterxml.jackson.databind.ObjectMapper;
import standin.server.GameServer.Req;
import standin.server.State.Team;
import standin.server.State.User;

import java.time.*;
import java.util.*;

import static standin.server.GameServer.l;
import static standin.server.GameServer.m;

final class Extras {
    private final GameServer g;
    private final State st;
    /** Plans: id -> {sku, price text, coin, magic, store type}. */
    private final Map<String, Object[]> plans = new LinkedHashMap<>();
    /** Quests: mid, type, tag, name, total, coin, magic. */
    private static final Object[][] QUESTS = {
            {1, "daily", "play", "Play games", 3, 200, 0}, {2, "daily", "win", "Win games", 2, 0, 1},
            {3, "daily", "card", "Move cards to foundations", 30, 300, 0}, {11, "life_time", "win", "Win games", 10, 0, 5},
            {12, "life_time", "tour", "Win tournaments", 1, 2000, 0}, {13, "life_time", "play", "Play games", 25, 0, 3}};

    Extras(GameServer g) {
        this.g = g;
        this.st = g.st;
        plan("c1", "coins_small", "$0.99", 1000, 0, "coin_store"); plan("c2", "coins_medium", "$4.99", 6000, 0, "coin_store");
        plan("c3", "coins_large", "$9.99", 15000, 0, "coin_store"); plan("m1", "magic_small", "$0.99", 0, 10, "magic_store_new");
        plan("m2", "magic_medium", "$4.99", 0, 60, "magic_store_new"); plan("m3", "magic_large", "$9.99", 0, 150, "magic_store_new");
        plan("combo", "combo_offer", "$2.99", 5000, 30, "combo_store"); plan("double", "double_offer", "$1.99", 0, 40, "double_store");
        plan("uc", "user_coin_offer", "$1.99", 4000, 0, "user_store"); plan("um", "user_magic_offer", "$1.99", 0, 25, "user_store");
        plan("us", "us_tour_unlock", "$1.99", 0, 0, "us_tour"); plan("card", "lucky_card", "$0.99", 0, 0, "Other_plans");
        teams();
        quests();
        tours(false);
        tours(true);
        rewards();
        stores();
    }

    private void plan(String id, String sku, String price, int coin, int magic, String type) {
        plans.put(id, new Object[]{sku, price, coin, magic, type});
    }

    static long weekLeft() {
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
        ZonedDateTime next = now.toLocalDate().plusDays(8 - now.getDayOfWeek().getValue()).atStartOfDay(ZoneOffset.UTC);
        return Duration.between(now, next).toMillis();
    }

    /** This week's number, counted in whole weeks (from Monday) since 1970. */
    static long week() { return (LocalDate.now(ZoneOffset.UTC).toEpochDay() + 3) / 7; }

    static String city(String country, int n) { return country + " City " + n; }

    // ---- teams ----

    private Team team(User u) { return u.teamId == null ? null : st.teams.get(u.teamId); }

    private int size() { return (Integer) g.config().get("TEAM_SIZE"); }

    private Map<String, Object> info(Team t) {
        List<Object> members = new ArrayList<>();
        for (String id : t.members) members.add(State.member(st.users.get(id)));
        return m("t_id", t.id, "userInfo", members, "name", t.name, "score", String.valueOf(st.teamScore(t)),
                "position", String.valueOf(st.teamsBy("c").indexOf(t) + 1), "admininfo", State.member(st.users.get(t.adminId)));
    }

    private Map<String, Object> row(Team t) {
        return m("_id", t.id, "name", t.name, "size", t.members.size(), "score", st.teamScore(t), "lastWeek", t.lastWeek,
                "global", st.teamScore(t) + t.lastWeek, "request", t.requests, "team_member", t.members, "admin_id", t.adminId);
    }

    /** Adds u to t; 0 when done, else the error code (1 in a team, 2 team full; the team popup has texts for 1 and 4 only). */
    private int join(Team t, User u) {
        if (u.teamId != null) return 1;
        if (t.members.size() >= size()) return 2;
        t.members.add(u.id); u.teamId = t.id;
        t.requests.remove(u.id); t.invites.remove(u.id);
        return 0;
    }

    private Map<String, Object> result(int err) { return err == 0 ? m("success", true) : m("success", false, "errorCode", err); }

    /** Page skip (counted from 0, as the client's skipCount) of ten teams. */
    private List<Object> page(List<Team> l, int skip) {
        List<Object> out = new ArrayList<>();
        for (int i = skip * 10; i < Math.min(l.size(), skip * 10 + 10); i++) out.add(row(l.get(i)));
        return out;
    }

    private void teams() {
        g.on("TM_CONFIG", r -> { Team t = team(r.u);
            g.reply(r, "TM_CONFIG", m("userType", t == null ? "User" : t.adminId.equals(r.u.id) ? "Admin" : "Member",
                    "join_btn", t == null ? 0 : 1, "time", weekLeft())); });
        g.on("TM_CTI", r -> { Team t = team(r.u);
            Map<String, Object> d = t == null ? m() : info(t);
            d.put("is_first_t", r.u.teamVisits++ == 0 && t == null ? 1 : 0);
            g.reply(r, "TM_CTI", d); });
        g.on("TM_LB", r -> { List<Team> l = st.teamsBy(r.s("type"));
            g.reply(r, "TM_LB", m("userlist", page(l, r.i("skip")), "skip", r.i("skip"), "type", r.s("type"))); });
        g.on("TM_C", r -> {
            for (Team x : st.teams.values()) if (x.name.equalsIgnoreCase(r.s("name"))) { g.reply(r, "TM_C", result(3)); return; }
            if (r.u.teamId != null || r.s("name").isBlank()) { g.reply(r, "TM_C", result(1)); return; }
            Team t = new Team(); t.id = st.nextId("m"); t.name = r.s("name"); t.adminId = r.u.id;
            st.teams.put(t.id, t); join(t, r.u);
            g.reply(r, "TM_C", result(0)); });
        g.on("TM_L", r -> { Team t = team(r.u); if (t != null) leave(t, r.u); g.reply(r, "TM_L", result(t == null ? 1 : 0)); });
        g.on("TM_R_M", r -> { Team t = st.teams.get(r.s("team_id")); User x = st.user(r.d.get("m_id"));
            boolean ok = t != null && x != null && t.adminId.equals(r.u.id) && t.members.contains(x.id) && x != r.u;
            if (ok) leave(t, x);
            g.reply(r, "TM_R_M", result(ok ? 0 : 1)); });
        g.on("TM_EDIT", r -> { Team t = st.teams.get(r.s("team_id"));
            boolean ok = t != null && t.adminId.equals(r.u.id) && !r.s("name").isBlank();
            if (ok) t.name = r.s("name");
            g.reply(r, "TM_EDIT", result(ok ? 0 : 1)); });
        g.on("TM_IL", r -> { List<Object> out = new ArrayList<>();
            for (Team t : st.teams.values()) if (t.invites.contains(r.u.id)) out.add(m("_id", t.id, "size", t.members.size(), "score", st.teamScore(t), "name", t.name));
            g.reply(r, "TM_IL", m("t_list", out, "join_btn", r.u.teamId == null ? 0 : 1)); });
        g.on("TM_AI", r -> { Team t = st.teams.get(r.s("team_id"));
            g.reply(r, "TM_AI", result(t == null ? 4 : !t.invites.contains(r.u.id) ? 1 : join(t, r.u))); });
        g.on("TM_RI", r -> { Team t = st.teams.get(r.s("team_id")); if (t != null) t.invites.remove(r.u.id); g.reply(r, "TM_RI", result(0)); });
        g.on("TM_S", r -> { List<Team> l = new ArrayList<>();
            for (Team t : st.teams.values()) if (t.name.toLowerCase().contains(r.s("t_name").toLowerCase())) l.add(t);
            g.reply(r, "TM_S", m("t_list", page(l, r.i("skip")), "skip", r.i("skip"))); });
        g.on("TM_SJR", r -> { Team t = st.teams.get(r.s("team_id"));
            boolean ok = t != null && r.u.teamId == null && !t.requests.contains(r.u.id);
            if (ok) { t.requests.add(r.u.id); g.send(st.users.get(t.adminId), "TM_N_C", counts(st.users.get(t.adminId))); }
            g.reply(r, "TM_SJR", result(ok ? 0 : 1)); });
        g.on("TM_RL", r -> { Team t = team(r.u); List<Object> out = new ArrayList<>();
            if (t != null && t.adminId.equals(r.u.id)) for (String id : t.requests) out.add(State.member(st.users.get(id)));
            g.reply(r, "TM_RL", m("userInfo", out)); });
        g.on("TM_AJR", r -> { Team t = team(r.u); User x = st.user(r.d.get("opp_id"));
            int err = t == null || x == null || !t.adminId.equals(r.u.id) || !t.requests.contains(x.id) ? 1 : join(t, x);
            if (t != null && x != null && err == 1) t.requests.remove(x.id);
            g.reply(r, "TM_AJR", result(err)); });
        g.on("TM_RJR", r -> { Team t = team(r.u); if (t != null) t.requests.remove(r.s("opp_id")); g.reply(r, "TM_RJR", result(0)); });
        g.on("TM_O_INFO", r -> { Team t = st.teams.get(r.s("team_id")); if (t != null) g.reply(r, "TM_O_INFO", info(t)); });
        g.on("TM_N_C", r -> g.reply(r, "TM_N_C", counts(r.u)));
        g.on("TM_SI", r -> { Team t = st.teams.get(r.s("team_id")); User x = st.user(r.d.get("opp_id"));
            boolean ok = t != null && x != null && t.members.contains(r.u.id) && x.teamId == null && !t.invites.contains(x.id);
            if (ok) { t.invites.add(x.id); g.send(x, "TM_N_C", counts(x)); }
            g.reply(r, "TM_SI", result(ok ? 0 : 1)); });
        g.on("TM_SHARE", r -> g.reply(r, "TM_SHARE", m("image", "share/team_" + r.i("pos") + ".png", "name", r.s("name"), "score", r.i("socre"))));
        g.on("TM_WIN", r -> { List<Team> l = st.teamsBy("l"); Map<String, Object> w = m(); r.u.teamWeekSeen = week();
            for (int i = 0; i < Math.min(3, l.size()); i++) {
                Team t = l.get(i); List<Object> ms = new ArrayList<>();
                for (String id : t.members) { User x = st.users.get(id); ms.add(m("_id", x.id, "tpoint", x.tpoint, "un", x.name, "pp", x.pp)); }
                w.put("w" + (i + 1), m("name", t.name, "score", t.lastWeek, "team_member", ms));
            }
            g.reply(r, "TM_WIN", m("Winner", w, "magic", l(30, 20, 10))); });
    }

    private void leave(Team t, User u) {
        t.members.remove(u.id); u.teamId = null;
        if (t.members.isEmpty()) st.teams.remove(t.id);
        else if (t.adminId.equals(u.id)) t.adminId = t.members.get(0);
    }

    private Map<String, Object> counts(User u) {
        Team t = team(u);
        int req = t != null && t.adminId.equals(u.id) ? t.requests.size() : 0, inv = 0;
        for (Team x : st.teams.values()) if (x.invites.contains(u.id)) inv++;
        return m("r", req, "i", inv, "t", req + inv);
    }

    // ---- quests ----

    private int progress(User u, String tag) {
        switch (tag) {
            case "play": return u.played;
            case "win": return u.win;
            case "card": return u.cardsPlaced;
            default: return u.wTournament;
        }
    }

    private List<Object> questList(User u, String type) {
        List<Object> out = new ArrayList<>();
        LocalTime now = LocalTime.now(ZoneOffset.UTC);
        String left = String.format("%02d:%02d:00", 23 - now.getHour(), 59 - now.getMinute());
        for (Object[] q : QUESTS) {
            if (type != null && !q[1].equals(type)) continue;
            int total = (int) q[4], done = Math.min(total, progress(u, (String) q[2]));
            boolean claimed = u.claimed.contains(String.valueOf(q[0]));
            out.add(m("mid", q[0], "type", q[1], "tag", q[2], "f_name", q[3], "sub_type", "normal", "won_total", total,
                    "won_remain", total - done, "c_t", done, "claim", claimed ? 1 : 0, "b_claim", done == total && !claimed ? 1 : 0,
                    "coin", q[5], "magic", q[6], "time", q[1].equals("daily") ? left : ""));
        }
        return out;
    }

    Map<String, Object> questCounts(User u) {
        int d = 0, lt = 0;
        for (Object o : questList(u, null)) {
            Map<?, ?> q = (Map<?, ?>) o;
            if (GameServer.num(q.get("b_claim")) == 1) { if ("daily".equals(q.get("type"))) d++; else lt++; }
        }
        return m("qcount", d + lt, "dqcount", d, "lqcount", lt);
    }

    private void quests() {
        g.on("quest_list", r -> g.reply(r, "quest_list", questList(r.u, r.s("type"))));
        g.on("Challange_quest", r -> g.reply(r, "Challange_quest", questList(r.u, null)));
        g.on("claim_quest_rewards", r -> {
            for (Object o : questList(r.u, null)) {
                Map<?, ?> q = (Map<?, ?>) o;
                if (GameServer.num(q.get("mid")) != r.i("mid") || GameServer.num(q.get("b_claim")) != 1) continue;
                r.u.claimed.add(String.valueOf(q.get("mid")));
                grant(r.u, GameServer.num(q.get("coin")), GameServer.num(q.get("magic")));
                g.reply(r, "quest_list", questList(r.u, String.valueOf(q.get("type"))));
            }
            g.reply(r, "quest_complete", questCounts(r.u)); });
        g.on("CQ", r -> g.reply(r, "CQ", oneTime(r.u)));
        g.on("CQ_claim", r -> { if (r.u.shares.contains("cq") && r.u.tournament >= 3 && !r.u.cqClaimed) { r.u.cqClaimed = true; grant(r.u, 1000, 10); } });
        g.on("cq_share", r -> r.u.shares.add("cq"));
        g.on("quest_share", r -> g.reply(r, "QRSR", m("image", "share/quest.png", "caption", r.u.name + " finished " + r.s("type"),
                "description", r.s("type") + ": " + r.s("pos"))));
    }

    private Map<String, Object> oneTime(User u) {
        return m("magic", 10, "coin", 1000, "done", u.cqClaimed ? 1 : 0, "gi", u.shares.contains("cq") ? 1 : 0,
                "gp", Math.min(3, u.tournament), "tgp", 3);
    }

    void grant(User u, int coin, int magic) {
        if (coin != 0) { u.coin += coin; g.coins(u); }
        if (magic != 0) { u.magic += magic; g.magic(u); }
    }

    // ---- world / US tour maps ----

    private void tours(boolean us) {
        String p = us ? "US_" : "";
        String[] names = us ? State.US : State.WORLD;
        g.on(us ? "US_T" : "W_T", r -> { List<Object> out = new ArrayList<>();
            for (int i = 0; i < names.length; i++)
                out.add(m("active", i < open(r.u, us) ? 1 : 0, "country", names[i], "c_image", "countries/" + (p + (i + 1)) + ".png", "sr_no", i + 1));
            g.reply(r, us ? "US_T" : "W_T", out); });
        g.on(us ? "Get_us_map" : "Get_map", r -> {
            int c = Math.max(1, Math.min(names.length, r.i("sr_no")));
            int[] stars = (us ? r.u.usStars : r.u.world)[c - 1];
            List<Object> cities = new ArrayList<>();
            boolean all = true;
            for (int s = 0; s < State.CITIES; s++) {
                boolean playable = c <= open(r.u, us) && (s == 0 || stars[s - 1] > 0);
                cities.add(m("star", stars[s], "no", s + 1, "c_name", city(names[c - 1], s + 1), "active", stars[s] > 0 ? 2 : playable ? 1 : 0));
                all &= stars[s] > 0;
            }
            g.reply(r, us ? "Get_us_map" : "Get_map", m("done", all ? 1 : 0, "city", cities, "country", names[c - 1], "msg", 0,
                    "cnt_name", names[c - 1], "sr", c, "active", c <= open(r.u, us) ? 1 : 0, "max_star", 3 * State.CITIES)); });
        g.on(us ? "UUSC" : "UWC", r -> g.reply(r, us ? "UUSC" : "UWC", unlockCost(r.u, us, r.i("WT_C"))));
        g.on(us ? "UUNC" : "UUC", r -> {
            Map<String, Object> cost = unlockCost(r.u, us, r.i("WT_C"));
            int total = GameServer.num(cost.get("total")), c = r.i("WT_C");
            boolean err = r.u.magic < total || c < 1 || c >= names.length || c > open(r.u, us);
            if (!err) {
                r.u.magic -= total; g.magic(r.u);
                int[] s = (us ? r.u.usStars : r.u.world)[c - 1];
                for (int i = 0; i < s.length; i++) s[i] = Math.max(1, s[i]);
                if (us) r.u.usOpen = Math.max(r.u.usOpen, c + 1); else r.u.worldOpen = Math.max(r.u.worldOpen, c + 1);
            }
            g.sendTop(r.u, m("en", us ? "UUNC" : "UUC", "err", err, "data", m("magic", r.u.magic))); });
        g.on(us ? "RUST" : "RWT", r -> {
            int[][] stars = us ? r.u.usStars : r.u.world;
            if (Boolean.TRUE.equals(r.d.get("reset"))) {
                for (int[] s : stars) Arrays.fill(s, 0);
                if (us) r.u.usOpen = 1; else r.u.worldOpen = 1;
            }
            boolean any = false;
            for (int[] s : stars) for (int x : s) any |= x > 0;
            g.sendTop(r.u, m("en", us ? "RUST" : "RWT", "enable", any, "data", m())); });
        if (us) {
            g.on("US_T_Unlock", r -> { Object[] pl = plans.get("us");
                g.reply(r, "US_T_Unlock", m("plan", l(m("InAppId", pl[0], "_id", "us", "Price", Double.valueOf(((String) pl[1]).substring(1)))), "storeType", pl[4])); });
            g.on("US_T_INVITE", r -> { r.u.invites += r.i("inviteCounter");
                if (r.u.invites >= 5 && r.u.usLock == 1) { r.u.usLock = 0; g.reply(r, "US_T_INVITE", m("US_lock", 0)); } });
        } else {
            g.on("WT_share", r -> g.reply(r, "WTSR", m("type", r.s("type"), "pos", r.s("pos"))));
            g.on("WT_C_share", r -> g.reply(r, "WTCSR", m("type", r.s("type"), "pos", r.s("pos"))));
            g.on("UCM", r -> { if (r.u.shares.add("UCM" + r.u.worldOpen)) grant(r.u, 0, 2); });
        }
    }

    private static int open(User u, boolean us) { return us ? (u.usLock == 1 ? 0 : u.usOpen) : u.worldOpen; }

    /** Magic to finish country c (its number as the client counts, from 1) and so unlock the next: 2 per missing star and 5 per unplayed city. */
    private Map<String, Object> unlockCost(User u, boolean us, int c) {
        int starMagic = 0, cityMagic = 0;
        int[][] stars = us ? u.usStars : u.world;
        if (c >= 1 && c <= stars.length)
            for (int s : stars[c - 1]) { starMagic += 2 * (3 - s); if (s == 0) cityMagic += 5; }
        return m("star_magic", starMagic, "city_magic", cityMagic, "total", starMagic + cityMagic);
    }

    // ---- rewards ----

    private void rewards() {
        g.on("DBI", r -> { List<Object> slot = new ArrayList<>();
            for (int d = 1; d <= 5; d++) slot.add(m("m", d, "t", 5 * d));
            g.reply(r, "DBI", m("slot", slot, "td", r.u.dayTd, "ibc", r.u.dayCollected ? 1 : 0, "double", m("multi", 1))); });
        g.on("CFDM", r -> { if (!r.u.dayCollected) { r.u.dayCollected = true; grant(r.u, 0, r.u.dayTd); g.reply(r, "f_t", m("tf_time", 5 * r.u.dayTd)); } });
        g.on("GMBS", r -> g.reply(r, "GMBS", m("bonus", l(m("m", 1, "c", 100), m("m", 2, "c", 200), m("m", 3, "c", 300), m("m", 4, "c", 400),
                m("m", 5, "c", 500), m("m", 6, "c", 600)), "time", l(3600, 7200, 10800, 14400, 18000))));
        g.on("GMBB", r -> {
            long now = System.currentTimeMillis();
            Map<String, Object> bonus = m("c", 0, "m", 0);
            if (!r.has("isShare") && r.u.boxAt <= now + 1000) {     // the client counts down from its first tick
                bonus = m("c", 100, "m", 1);
                r.u.boxAt = now + 1000 * Long.getLong("standin.box.seconds", 3600);
                grant(r.u, 100, 1);
            }
            g.reply(r, "GMBB", m("bonus", bonus, "coin", r.u.coin, "magic", r.u.magic, "time", Math.max(1, (r.u.boxAt - now + 999) / 1000))); });
        g.on("AdMob_Reward", r -> { grant(r.u, 0, 1); g.reply(r, "AdMob_Reward", m("magic", r.u.magic)); });
        g.on("SGS", r -> { if (r.u.isShared == 0) { r.u.isShared = 1; grant(r.u, 0, 2); } });
        g.on("storyPost", r -> g.reply(r, "storyPost", m("images", "share/story.png", "title", r.u.name + " plays solitaire",
                "description", "Join me at the table")));
        // the level-up share's coins (LevelUp's note), once for each level reached
        g.on("LUSS", r -> { if (r.u.shares.contains("LUSP" + r.u.level()) && r.u.shares.add("LUSS" + r.u.level())) grant(r.u, 1000, 0); });
        g.on("LUSP", r -> { r.u.shares.add("LUSP" + r.u.level()); g.reply(r, "rewardStoryPost", m("images", "share/level.png", "title",
                r.u.name + " is now " + r.u.levelName(), "description", "Join me at the table")); });
        g.on("referrer_bonus", r -> { if (r.u.rifc > 0) { grant(r.u, 0, r.u.rifc); r.u.rifc = 0; } });
        g.on("WW_share", r -> g.reply(r, "WWSR", m("images", "share/weekly.png", "title", r.u.name + " won " + r.i("pos ") + " magic",
                "description", "Weekly winner at solitaire", "pos", r.i("pos "))));
        g.on("WWS", r -> { st.endWeek(g); g.reply(r, "WWS", m("users", g.weekWinners())); });
        g.on("LCS", r -> {
            String card = r.s("card");
            int picks = r.u.luckyPlays / 3 - r.u.lucky.size();
            if (card.matches("[KFSL]-([1-9]|1[0-3])") && picks > 0 && r.u.lucky.add(card)) picks--;
            Object[] pl = plans.get("card");     // t_p: plays toward the next free card (config free_card_play 3)
            g.reply(r, "LCS", m("deck", new ArrayList<>(r.u.lucky), "l_w_magic", 50, "t_p", picks > 0 ? 3 : r.u.luckyPlays % 3,
                    "buy_card", l(m("InAppIdAndroid", pl[0], "_id", "card", "Price", Double.parseDouble(((String) pl[1]).substring(1)))))); });
        g.on("DLW", r -> { List<Object> win = new ArrayList<>();
            for (User x : st.users.values()) if (x.lucky.contains(st.luckyCard)) win.add(m("_id", x.id, "pp", x.pp, "un", x.name));
            g.reply(r, "DLW", m("win", m("user", win, "win_card", st.luckyCard), "lucky_win_magic", 50, "isc", g.luckyWinner(r.u) ? 0 : 1)); });
        g.on("clucky", r -> { if (g.luckyWinner(r.u)) { r.u.luckyCollected = true; grant(r.u, 0, 50); } });
    }

    // ---- stores ----

    private List<Object> planList(String type, boolean magic) {
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, Object[]> e : plans.entrySet()) {
            Object[] p = e.getValue();
            if (!p[4].equals(type)) continue;
            out.add(m("_id", e.getKey(), "PlanImage", "plans/" + e.getKey() + ".png", magic ? "magic" : "coin", p[magic ? 3 : 2],
                    "per", 0, "basePrice", p[1], "Price", p[1], "InAppIdAndroid", p[0]));
        }
        return out;
    }

    Map<String, Object> coinStore() { return m("plan", planList("coin_store", false), "storeType", "coin_store"); }

    Map<String, Object> magicStore(User u) {
        return m("magicStoreResp", planList("magic_store_new", true), "offerFlag", false, "storeType", "magic_store_new");
    }

    private Map<String, Object> offer(String id) {
        Object[] p = plans.get(id);
        // the bare number, as the US tour unlock and the lucky card send it: the bonus store writes the "$" itself
        return m("_id", id, "Price", Double.valueOf(((String) p[1]).substring(1)), "InAppId", p[0], "PlanTitle", id + " offer",
                "coin", p[2], "magic", p[3], "BasePrice", 5);
    }

    private void stores() {
        g.on("coinStore", r -> g.reply(r, "coinStore", coinStore()));
        g.on("magicStoreNew", r -> g.reply(r, "magicStoreNew", magicStore(r.u)));
        g.on("ComboStore", r -> g.reply(r, "ComboStore", m("plan", offer("combo"), "storeType", "combo_store")));
        g.on("DoubleStore", r -> { Map<String, Object> p = offer("double"); p.put("offer", m("day", 7, "multi", 2));
            g.reply(r, "DoubleStore", m("plan", p, "storeType", "double_store")); });
        g.on("UserStore", r -> { Map<String, Object> c = offer("uc"), mg = offer("um");
            c.put("type", "coin"); c.put("extracoin", 1000); c.put("offPer", 20);
            mg.put("type", "magic"); mg.put("extramagic", 5); mg.put("offPer", 20);
            g.reply(r, "UserStore", m("plan", l(c, mg), "storeType", "user_store")); });
        g.on("storeOrder", this::order);
        g.on("CCTM", r -> {     // coins into magic at the config rate (100 coins : 1 magic)
            int coin = r.i("coin") / 100 * 100, magic = coin / 100;
            boolean ok = coin > 0 && r.u.coin >= coin;
            if (ok) { r.u.coin -= coin; r.u.magic += magic; g.coins(r.u); g.magic(r.u); }
            g.reply(r, "CCTMR", m("b_coin", ok ? coin : 0, "b_magic", ok ? magic : 0, "coin", r.u.coin, "magic", r.u.magic)); });
    }

    /** Grants a plan only for an order naming that plan's product, with an order id not used before. */
    @SuppressWarnings("unchecked")
    private void order(Req r) {
        Object[] p = plans.get(r.s("PlanId"));
        Map<String, Object> pur = null;
        try { pur = new ObjectMapper().readValue(r.s("PurData"), Map.class); } catch (Exception e) { /* not JSON: refused below */ }
        boolean ok = p != null && pur != null && String.valueOf(pur.get("productId")).equalsIgnoreCase((String) p[0])
                && !r.s("OrderId").isEmpty() && st.orders.add(r.s("OrderId"));
        if (ok) {
            grant(r.u, (int) p[2], (int) p[3]);
            if (r.s("PlanId").equals("us")) r.u.usLock = 0;
            if (r.s("PlanId").equals("card") && r.s("card").matches("[KFSL]-([1-9]|1[0-3])")) r.u.lucky.add(r.s("card"));
        }
        g.reply(r, "magicOrderResp", m("msg", ok ? "success" : "failed"));
    }
}
