// Stand-in for the game's server (not rebuilt): matches. Pairing (two waiting players, or a
// player with a computer opponent), the Klondike deal, foundation scores, the timer end and
// results (a tie is replayed), 8-player knock-out tournaments, world/US tour stages and friend challenges.
package standin.server;

import standin.server.GameServer.Req;
import standin.server.State.Table;
import standin.server.State.User;

import java.util.*;

import static standin.server.GameServer.l;
import static standin.server.GameServer.m;

final class Play {
    static final int BET = 500;
    private final GameServer g;
    private final State st;
    private final Map<String, String> challenges = new HashMap<>();   // challenger id -> receiver id
    private final Map<String, Long> coolUntil = new HashMap<>();      // user id -> end of the cool-down (standin.cooldown ms, 0 = none)
    private final Map<User, String> groupOf = new HashMap<>();        // tournament player -> his first round's group name

    Play(GameServer g) {
        this.g = g;
        this.st = g.st;
        g.on("PR", this::pr);
        g.on("PRC", r -> st.prQueue.remove(r.u));
        g.on("PRTutorial", r -> tournament(r.u, "tutorial", 0, 0));
        g.on("TPR", r -> tournament(r.u, "tpr", 0, 0));
        g.on("TPRMagic", r -> { if (pay(r)) { coolUntil.remove(r.u.id); tournament(r.u, "tpr", 0, 0); } });
        g.on("TPR_world", r -> tour(r, "world"));
        g.on("TPRMagic_world", r -> { if (pay(r)) { coolUntil.remove(r.u.id); tour(r, "world"); } });
        g.on("US_TPR_world", r -> tour(r, "us"));
        g.on("TPRMagic_US", r -> { if (pay(r)) { coolUntil.remove(r.u.id); tour(r, "us"); } });
        g.on("FRC", this::foundation);
        g.on("cardMoving", r -> { Table t = live(r.u); if (t != null) g.send(t.other(r.u), "cardMoving", m("userId", r.u.id, "event", r.d.get("event"))); });
        g.on("checkTimerWinner", r -> { Table t = live(r.u); if (t != null && t.left() == 0) finish(t, null); });
        g.on("gameEndTimer", r -> { Table t = live(r.u); if (t != null) g.reply(r, "endGameTimer", m("res", true, "time", t.left())); });
        g.on("SCM", this::chat);
        g.on("RFTW", r -> { Table t = live(r.u); if (t != null) finish(t, r.u); g.reply(r, "RFTW", m("userId", r.u.id)); });
        g.on("FR", this::challenge);
        g.on("FPR", this::friendRequest);
        g.on("AFPR", this::accept);
        g.on("CFPR", r -> refuse(r, "CFPRR", m("cancel", true, "un", r.u.name)));
        g.on("BFR", r -> refuse(r, "BFRR", m("un", r.u.name)));
    }

    private Table live(User u) { return u.table != null && !u.table.over ? u.table : null; }

    private boolean pay(Req r) {
        if (r.u.magic < 1) { g.reply(r, "magicStoreNew", g.extras.magicStore(r.u)); return false; }
        r.u.magic--;
        g.magic(r.u);
        return true;
    }

    // ---- pairing ----

    private void pr(Req r) {
        User u = r.u;
        if (u.coin < BET) { g.reply(r, "coinStore", g.extras.coinStore()); return; }
        g.reply(r, "PRR", m("id", u.id));
        st.prQueue.remove(u);
        for (User o : st.prQueue) {
            if (o.online() && live(o) == null) { st.prQueue.remove(o); start("pr", o, u, 0, 0, 0); return; }
        }
        st.prQueue.add(u);
        g.later(GameServer.prop("standin.bot.wait", 5000), () -> {
            if (st.prQueue.remove(u) && u.online()) start("pr", u, st.bot(List.of()), 0, 0, 0);
        });
    }

    Table start(String kind, User a, User b, int round, int wtC, int wtS) {
        Table t = new Table();
        t.id = st.nextId("t");
        t.kind = kind; t.round = round; t.wtC = wtC; t.wtS = wtS;
        t.u[0] = a; t.u[1] = b;
        t.deal = st.deal();
        t.millis = (long) (g.gameMinutes() * 60_000);
        t.start = System.currentTimeMillis();
        st.tables.put(t.id, t);
        for (User x : t.u) {
            x.table = t;
            if (kind.equals("pr") && !x.robot) { t.bet = BET; x.coin -= BET; g.coins(x); }
            if (kind.equals("pr"))
                g.send(x, "UR", m("compUser", brief(t.other(x)), "you", brief(x)));
        }
        g.later(kind.equals("friend") ? 0 : GameServer.prop("standin.gcr.delay", 1500), () -> {
            t.start = System.currentTimeMillis();
            for (User x : t.u) {
                Map<String, Object> d = m("tableId", t.id, "userDetail", State.brief(x), "compUserDetail", State.brief(t.other(x)),
                        "user", l(State.brief(t.u[0]), State.brief(t.u[1])), "time", t.millis / 60_000.0, "round", t.round);
                d.putAll(t.deal);
                g.send(x, "GCR", d);
            }
            if (b.robot) botTick(t);
            g.later(t.millis + 20_000, () -> { if (!t.over) finish(t, null); });
        });
        return t;
    }

    private static Map<String, Object> brief(User u) {
        return m("_id", u.id, "un", u.name, "pp", u.pp, "countryFlag", u.countryFlag);
    }

    /** The computer opponent puts the next card of a random suit on its foundation now and then. */
    private void botTick(Table t) {
        g.later(GameServer.prop("standin.bot.tick", 6000), () -> {
            if (t.over) return;
            if (st.rnd.nextInt(100) < 55) {
                int s = st.rnd.nextInt(4);
                if (t.found[1][s] < 13) { place(t, 1, s, t.found[1][s] + 1); }
            }
            if (t.cards[1] == 52) finish(t, null); else botTick(t);
        });
    }

    private void place(Table t, int side, int suit, int rank) {
        if (rank <= t.found[side][suit]) return;
        t.cards[side] += rank - t.found[side][suit];
        if (rank == 13) t.kings[side]++;
        t.found[side][suit] = rank;
    }

    private void foundation(Req r) {
        Table t = live(r.u);
        int suit = Arrays.asList(State.SUITS).indexOf(r.s("color"));
        if (t == null || suit < 0) return;
        int side = t.side(r.u);
        place(t, side, suit, Math.min(13, r.i("value")));
        r.u.cardsPlaced++;
        if (t.cards[side] == 52) finish(t, null);
    }

    private void chat(Req r) {
        Table t = live(r.u);
        if (t == null) return;
        String type = r.has("type") ? r.s("type") : "normal";
        Map<String, Object> d = m("id", r.u.id, "type", type, "gI", t.side(r.u), "uname", r.u.name);
        if (type.equals("text")) d.put("msg", r.s("msg")); else d.put("mid", r.i("mid"));
        for (User x : t.u) g.send(x, "SCMR", d);
    }

    // ---- results ----

    void finish(Table t, User quitter) {
        t.over = true;
        int winner = quitter != null ? 1 - t.side(quitter) : t.score(0) == t.score(1) ? -1 : t.score(0) > t.score(1) ? 0 : 1;
        for (int s = 0; s < 2; s++) {
            User u = t.u[s];
            if (u.robot) continue;
            int o = 1 - s, oldLevel = u.level();
            String status = winner < 0 ? "draw" : winner == s ? "win" : "lose";
            boolean won = status.equals("win");
            u.played++; u.luckyPlays++; u.isNew = 0;
            if (won) u.win++; else if (winner >= 0) u.lose++;
            u.xp += won ? 20 : winner < 0 ? 10 : 5;
            boolean tour = t.tourId != null;
            u.tpoint += won ? (tour ? 10 : 4) : (tour ? 5 : 1);
            long coin = t.bet == 0 ? 0 : won ? 2L * t.bet : winner < 0 ? t.bet : 0;
            u.coin += coin;
            if (coin > 0) g.coins(u);
            u.history.add(0, m("status", coin > 0 ? "plus" : "minus", "magic", 0, "coin", coin > 0 ? coin : t.bet,
                    "resion", t.kind.equals("pr") ? "Head to head " + status : "Match " + status,
                    "remainCoin", u.coin, "remainMagic", u.magic));
            Map<String, Object> d = m("status", status, "msg", won ? "You won!" : winner < 0 ? "Draw" : "You lost",
                    "ud", m("un", u.name, "us_t", t.kind.equals("us") ? 1 : 0), "oud", m("un", t.u[o].name),
                    "score", t.score(s), "oppScore", t.score(o), "a_f", 0, "tableId", t.id,
                    "sd", m("p", t.points(s), "b", t.bonus(s), "lk", t.lastKing(s)),
                    "osd", m("p", t.points(o), "b", t.bonus(o), "lk", t.lastKing(o)));
            if (t.kind.equals("world") || t.kind.equals("us")) stage(t, u, won, d);
            if (tour) round(t, u, won, winner < 0, d);
            g.send(u, tour ? "tWinnerScreen" : "winnerScreen", d);
            if (u.level() != oldLevel) {
                st.endWeek(g); u.weekWon += u.level() + 1; u.magic += u.level() + 1; g.magic(u);   // the "cLevelNumber" magic it announces
                g.send(u, "updateLevel", m("cLevel", u.levelName(), "cLevelNumber", u.level() + 1, "clImage", u.levelImage(), "nLevel",
                        State.LEVELS[Math.min(u.level() + 1, State.LEVELS.length - 1)], "oLevel", State.LEVELS[oldLevel],
                        "nlImage", "levels/" + Math.min(u.level() + 2, State.LEVELS.length) + ".png"));
            }
            g.send(u, "quest_complete", g.extras.questCounts(u));
        }
        // a tied match or knockout round is replayed once the app has shown the draw (2.4 s): a new deal between the same
        // two players, at the same stake, in the same tournament, round and stage
        if (winner < 0) g.later(5000, () -> {
            boolean free = true;
            for (User x : t.u) free &= x.online() && live(x) == null;
            if (!free) return;
            Table replay = start(t.kind, t.u[0], t.u[1], t.round, t.wtC, t.wtS);
            replay.tourId = t.tourId;
            replay.bracket = t.bracket;
        });
    }

    // ---- tournaments and tour stages (8 players, 3 rounds; the others are computer opponents) ----

    private void tournament(User u, String kind, int c, int s) {
        if (live(u) != null || kind.equals("tpr") && cooling(u, "tournament")) return;
        List<User> b = new ArrayList<>(List.of(u));
        while (b.size() < 8) b.add(st.bot(b));
        String tid = st.nextId("T");
        g.send(u, "TS", m("tournamentId", tid));
        List<Object> groups = new ArrayList<>();
        String[] names = {"A1", "A2", "B1", "B2", "C1", "C2", "D1", "D2"};
        for (int i = 0; i < 8; i++) groupOf.put(b.get(i), names[i]);
        for (int i = 0; i < 8; i += 2) groups.add(l(slot(b.get(i)), slot(b.get(i + 1))));
        // The bracket follows once the game screen that TS opens is up, as the other players join.
        g.later(GameServer.prop("standin.join.delay", 1000), () -> {
            g.send(u, "TUD", m("tournamentId", tid, "round", 1, "group", groups, "remianTime", GameServer.prop("standin.round.delay", 5000)));
            nextRound(u, tid, b, 1, kind, c, s);
        });
    }

    /** A bracket entry: the player under his first round's group name (A1 .. D2), which he keeps through the later rounds. */
    private Map<String, Object> slot(User u) {
        return m("group_name", groupOf.get(u), "pp", u.pp, "countryFlag", u.countryFlag, "un", u.name, "userId", u.id);
    }

    private void nextRound(User u, String tid, List<User> next, int round, String kind, int c, int s) {
        long wait = GameServer.prop("standin.round.delay", 5000);
        g.later(wait, () -> {
            if (!u.online() || live(u) != null) return;
            if (round == 2) {
                List<Object> g2 = l(l(slot(next.get(0)), slot(next.get(1))), l(slot(next.get(2)), slot(next.get(3))));
                g.send(u, "TUD2", m("round", 2, "group2", g2, "remianTime", wait, "tournamentId", tid));
            } else if (round == 3) {
                g.send(u, "TUD3", m("round", 3, "group3", l(slot(next.get(0)), slot(next.get(1))), "remianTime", wait,
                        "tournamentId", tid));
            }
            g.send(u, "TUR", m("round", round, "tournamentId", tid));
            Table t = start(kind, u, next.get(1), round, c, s);
            t.tourId = tid;
            t.bracket = next;
        });
    }

    private void round(Table t, User u, boolean won, boolean tie, Map<String, Object> d) {
        d.put("round", t.round);
        d.put("tournamentId", t.tourId);
        if (tie) return;      // replayed (see finish): no tournament counted, no prize
        List<User> b = t.bracket;
        if (!won || t.round == 3) {
            u.tournament++;
            int prize = won ? 2000 : 0;
            if (won) { u.wTournament++; u.coin += prize; g.coins(u); }
            d.put("result", m("tournament", u.wTournament - (won ? 1 : 0), "winTournament", won ? 1 : 0, "coin", 0, "winCoin", prize));
            return;
        }
        // the computer players' own matches: pick a winner of each remaining pair
        List<User> next = new ArrayList<>(List.of(u));
        for (int i = 2; i < b.size(); i += 2) next.add(b.get(i + st.rnd.nextInt(2)));
        nextRound(u, t.tourId, next, t.round + 1, t.kind, t.wtC, t.wtS);
    }

    // ---- world and US tour stages ----

    private void tour(Req r, String kind) {
        User u = r.u;
        int c = r.i("wt_c"), s = r.i("wt_s");
        if (r.has("world_new")) u.worldNew = r.i("world_new");
        int[][] stars = kind.equals("us") ? u.usStars : u.world;
        int open = kind.equals("us") ? u.usOpen : u.worldOpen;
        if (c < 1 || c > stars.length || s < 1 || s > State.CITIES || c > open || (s > 1 && stars[c - 1][s - 2] == 0)
                || (kind.equals("us") && u.usLock == 1) || live(u) != null) {
            System.out.println("stand-in: stage " + kind + " " + c + "/" + s + " is locked for " + u.id);
            return;
        }
        if (cooling(u, kind.equals("us") ? "US" : kind)) return;
        tournament(u, kind, c, s);
    }

    /** While u's cool-down runs, answers TLT and returns true; otherwise starts a new cool-down. */
    private boolean cooling(User u, String type) {
        long now = System.currentTimeMillis(), left = coolUntil.getOrDefault(u.id, 0L) - now;
        if (left > 0) g.send(u, "TLT", m("type", type, "timer", left, "basetime", GameServer.prop("standin.cooldown", 0) / 1000));
        else coolUntil.put(u.id, now + GameServer.prop("standin.cooldown", 0));
        return left > 0;
    }

    private void stage(Table t, User u, boolean won, Map<String, Object> d) {
        boolean us = t.kind.equals("us");
        int[][] stars = us ? u.usStars : u.world;
        String[] names = us ? State.US : State.WORLD;
        int c = t.wtC - 1, s = t.wtS - 1;
        won &= t.cards[t.side(u)] == 52;      // a round's star: won with all cards on the foundation
        d.put("got_star", won ? "yes" : "no");
        if (!won) { d.put("star", stars[c][s]); return; }
        boolean first = stars[c][s] == 0;
        stars[c][s] = Math.min(3, stars[c][s] + 1);
        d.put("star", stars[c][s]);
        if (first && s + 1 < State.CITIES)
            g.send(u, us ? "UP_us_city" : "UP_city", m("old_city", Extras.city(names[c], s + 1), "new_city", Extras.city(names[c], s + 2)));
        boolean all = true;
        for (int x : stars[c]) all &= x > 0;
        int open = us ? u.usOpen : u.worldOpen;
        if (first && all && c + 1 == open && open < names.length) {
            if (us) u.usOpen++; else u.worldOpen++;
            g.send(u, us ? "UP_us_country" : "UP_country", m("old_cont", names[c], "new_cont", names[c + 1],
                    "new_cf", "flags/" + names[c + 1].toLowerCase().replace(' ', '_') + ".png"));
        }
    }

    // ---- friend challenges ----

    private void challenge(Req r) {
        User o = st.user(r.d.get("rUserId"));
        if (o != null) g.reply(r, "FRR", m("comp", brief(o), "you", brief(r.u)));
    }

    private void friendRequest(Req r) {
        User u = r.u, o = st.user(r.d.get("rUserId"));
        if (o == null) return;
        if (!o.online() || o.blocked.contains(u.id)) { g.reply(r, "CFPRR", m("cancel", true, "un", o.name)); return; }
        // a player at a table gets the request: its app answers BFR when busy; a robot has no app
        if (o.robot && live(o) != null) { g.reply(r, "BFRR", m("un", o.name)); return; }
        challenges.put(u.id, o.id);
        long timer = GameServer.prop("standin.challenge.ms", 30000);
        g.reply(r, "FPRR", m("status", "sender", "timer", timer, "comp", brief(o), "you", m("_id", u.id)));
        if (o.robot) { g.later(2000, () -> { if (challenges.remove(u.id, o.id)) start("friend", u, o, 0, 0, 0); }); return; }
        g.send(o, "FPRR", m("status", "receiver", "timer", timer, "comp", brief(u), "you", m("_id", o.id)));
        g.later(timer + 2000, () -> {
            if (challenges.remove(u.id, o.id)) { g.send(u, "CFPRR", m("cancel", true, "un", o.name)); g.send(o, "CFPRR", m("cancel", true, "un", u.name)); }
        });
    }

    private void accept(Req r) {
        User from = st.user(r.d.get("rUserId"));
        if (from != null && challenges.remove(from.id, r.u.id) && live(from) == null) {
            if (live(r.u) != null) finish(r.u.table, r.u);
            start("friend", from, r.u, 0, 0, 0);
        } else g.reply(r, "CFPRR", m("cancel", true, "un", from == null ? "" : from.name));
    }

    private void refuse(Req r, String en, Map<String, Object> d) {
        User o = st.user(r.d.get("rUserId"));
        if (o == null) return;
        challenges.remove(r.u.id, o.id);
        challenges.remove(o.id, r.u.id);
        g.send(o, en, d);
    }
}
