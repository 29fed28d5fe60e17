// Stand-in for the game's server (not rebuilt): the in-memory records it keeps (users, tables,
// teams) and the small helpers that turn them into the JSON shapes the client reads.
package standin.server;

import com.corundumstudio.socketio.SocketIOClient;

import java.util.*;

final class State {
    static final String[] LEVELS = {"Rookie", "Amateur", "Skilled", "Expert", "Master", "Grand Master"};
    static final int[] LEVEL_XP = {0, 50, 150, 300, 600, 1000};
    static final String[] SUITS = {"K", "F", "S", "L"};
    static final String[] WORLD = {"India", "France", "Japan", "Brazil", "Egypt"};
    static final String[] US = {"California", "Texas", "Florida", "New York", "Nevada"};
    static final int CITIES = 5;

    static final class User {
        String id, ult, name, pp, sno, fId = "", email = "", country = "India", countryFlag = "flags/in.png";
        String deck = "decks/1.png", det = "android", teamId;
        long coin = 5000;
        int magic = 10, xp, tpoint, win, lose, tournament, wTournament, isNew = 1, played, cardsPlaced;
        int isShared, isLiked, rifc, invites, usLock = 1, worldNew = 1, dayTd = 1, teamVisits, luckyPlays;
        boolean robot, dayCollected, luckyCollected, cqClaimed;
        String magnet = "on";
        long boxAt = System.currentTimeMillis() + 1000 * Long.getLong("standin.box.seconds", 3600);
        SocketIOClient client;
        Table table;
        final Set<String> buddies = new LinkedHashSet<>(), blocked = new LinkedHashSet<>(), avatars = new HashSet<>(),
                decks = new HashSet<>(), sentMagic = new HashSet<>(), invited = new LinkedHashSet<>(),
                claimed = new HashSet<>(), lucky = new LinkedHashSet<>(), shares = new HashSet<>();
        final List<Map<String, Object>> history = new ArrayList<>(), notes = new ArrayList<>();
        final int[][] world = new int[WORLD.length][CITIES], usStars = new int[US.length][CITIES];
        int worldOpen = 1, usOpen = 1;
        int weekMagic;                      // magic won in last week's contest; 0: not a winner
        int weekWon;                        // magic won in play this week
        long teamWeekSeen;                  // the week (Extras.week()) whose winning teams the user was shown

        boolean online() { return robot || (client != null && client.isChannelOpen()); }
        int level() { int l = 0; for (int i = 0; i < LEVEL_XP.length; i++) if (xp >= LEVEL_XP[i]) l = i; return l; }
        String levelName() { return LEVELS[level()]; }
        String levelImage() { return "levels/" + (level() + 1) + ".png"; }
    }

    /** One match: side 0 is always a player; side 1 a player or a computer opponent. */
    static final class Table {
        String id, kind, tourId;            // kind: pr, tpr, world, us, friend, tutorial
        final User[] u = new User[2];
        final int[] cards = new int[2], kings = new int[2];
        final int[][] found = new int[2][4];
        long start, millis;
        int round, wtC, wtS, bet;
        boolean over;
        List<User> bracket;
        Map<String, Object> deal;

        int side(User x) { return u[0] == x ? 0 : u[1] == x ? 1 : -1; }
        User other(User x) { return u[0] == x ? u[1] : u[0]; }
        long left() { return Math.max(0, start + millis - System.currentTimeMillis()); }
        int points(int s) { return cards[s] * 10; }
        int bonus(int s) { return cards[s] == 52 ? (int) (left() / 1000) : 0; }
        int lastKing(int s) { return kings[s] * 25; }
        int score(int s) { return points(s) + bonus(s) + lastKing(s); }
    }

    static final class Team {
        String id, name, adminId;
        final List<String> members = new ArrayList<>(), requests = new ArrayList<>(), invites = new ArrayList<>();
        int lastWeek;
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Table> tables = new HashMap<>();
    final Map<String, Team> teams = new LinkedHashMap<>();
    final Map<String, List<Map<String, Object>>> chats = new HashMap<>();
    final Set<String> orders = new HashSet<>();
    final List<User> prQueue = new ArrayList<>();
    final Random rnd = new Random();
    final String luckyCard;
    int seq = 1;
    long weekStart = System.currentTimeMillis() - 7 * 86_400_000L + Extras.weekLeft();   // the contest week's start (a Monday)

    State() {
        String[] bots = {"Ava", "Liam", "Noah", "Mia", "Zoe", "Omar", "Ivan", "Lena"};
        for (String b : bots) {
            User r = newUser("ROBOT", b);
            r.robot = true; r.isNew = 0; r.xp = rnd.nextInt(400); r.win = rnd.nextInt(50); r.lose = rnd.nextInt(50);
            r.wTournament = rnd.nextInt(10); r.tournament = r.wTournament + rnd.nextInt(10);
        }
        luckyCard = SUITS[rnd.nextInt(4)] + "-" + (1 + rnd.nextInt(13));
    }

    String nextId(String prefix) { return String.format("%s%022x", prefix, seq++); }

    User newUser(String ult, String name) {
        User u = new User();
        u.id = nextId("u"); u.ult = ult; u.name = name; u.pp = "avatars/" + (1 + users.size() % 8) + ".png";
        u.avatars.add("a1"); u.decks.add("d1");
        users.put(u.id, u);
        return u;
    }

    User user(Object id) { return id == null ? null : users.get(String.valueOf(id)); }

    User bot(Collection<User> not) {
        List<User> b = new ArrayList<>();
        for (User x : users.values()) if (x.robot && !not.contains(x)) b.add(x);
        return b.get(rnd.nextInt(b.size()));
    }

    /** A shuffled 52-card deck dealt as Klondike: 7 columns of 1..7 cards, 24 in the stock. */
    Map<String, Object> deal() {
        List<String> deck = new ArrayList<>();
        for (String s : SUITS) for (int r = 1; r <= 13; r++) deck.add(s + "-" + r);
        Collections.shuffle(deck, rnd);
        List<Object> table = new ArrayList<>();
        int i = 0;
        for (int c = 0; c < 7; c++) { table.add(new ArrayList<>(deck.subList(i, i + c + 1))); i += c + 1; }
        return GameServer.m("tableCards", table, "stockCards", new ArrayList<>(deck.subList(i, 52)));
    }

    static Map<String, Object> brief(User u) {
        return GameServer.m("_id", u.id, "un", u.name, "pp", u.pp, "countryFlag", u.countryFlag,
                "level", u.levelImage(), "det", u.det);
    }

    static Map<String, Object> member(User u) {
        return GameServer.m("_id", u.id, "un", u.name, "tpoint", u.tpoint, "pp", u.pp, "level", u.levelImage());
    }

    static Map<String, Object> friend(User u, User me) {
        return GameServer.m("pp", u.pp, "name", u.name, "levelName", u.levelName(), "isOnline", u.online() ? 1 : 0,
                "is", me.blocked.contains(u.id) ? "block" : "", "id", u.id,
                "f_magic", me.sentMagic.contains(u.id) ? 1 : 0, "fId", u.fId);
    }

    int teamScore(Team t) { int s = 0; for (String m : t.members) s += users.get(m).tpoint; return s; }

    List<Team> teamsBy(String type) {
        List<Team> l = new ArrayList<>(teams.values());
        l.sort((a, b) -> "l".equals(type) ? b.lastWeek - a.lastWeek : teamScore(b) - teamScore(a));
        return l;
    }

    /** 1 while last week's team contest has winners that this user has not been shown this week. */
    int teamScreen(User u) {
        List<Team> l = teamsBy("l");
        return !l.isEmpty() && l.get(0).lastWeek > 0 && u.teamWeekSeen != Extras.week() ? 1 : 0;
    }

    /** Once the contest week (standin.week.ms, 7 days) is over, the three users who won the most magic
     * in play are last week's winners, their prize is added to their magic and a new week begins. */
    void endWeek(GameServer g) {
        long ms = Long.getLong("standin.week.ms", 7 * 86_400_000L), now = System.currentTimeMillis();
        if (now - weekStart < ms) return;
        weekStart += (now - weekStart) / ms * ms;
        List<User> l = new ArrayList<>(users.values());
        l.sort((a, b) -> b.weekWon - a.weekWon);
        for (int i = 0; i < l.size(); i++) { l.get(i).weekMagic = i < 3 ? l.get(i).weekWon : 0; l.get(i).weekWon = 0; }
        for (User u : l) if (u.weekMagic > 0) { u.magic += u.weekMagic; g.magic(u); }
    }

    Map<String, Object> note(User to, String mt, User from, String msg) {
        Map<String, Object> n = GameServer.m("nid", nextId("n"), "mt", mt, "id", from.id, "name", from.name, "pp", from.pp,
                "date", new Date().toString(), "msg", msg);
        to.notes.add(n);
        return n;
    }
}
