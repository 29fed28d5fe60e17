package standin.server;

/** Test-side access to the game-server stand-in's records, for the tours and teams tests. */
public final class ToursTeamsHook {
    private ToursTeamsHook() {
    }

    public static int magic(GameServer g, String userId) {
        return g.st.users.get(userId).magic;
    }

    /** Stars of each city of world-tour (or US-tour) country c, counted from 1. */
    public static int[] stars(GameServer g, String userId, boolean us, int c) {
        State.User u = g.st.users.get(userId);
        return (us ? u.usStars : u.world)[c - 1];
    }

    public static int open(GameServer g, String userId, boolean us) {
        State.User u = g.st.users.get(userId);
        return us ? u.usOpen : u.worldOpen;
    }

    public static int usLock(GameServer g, String userId) {
        return g.st.users.get(userId).usLock;
    }

    public static boolean inMatch(GameServer g, String userId) {
        State.Table t = g.st.users.get(userId).table;
        return t != null && !t.over;
    }

    public static String tableKind(GameServer g, String userId) {
        return g.st.users.get(userId).table.kind;
    }

    /** Sets last week's points of the team of that name: a finished team week (the test's own input). */
    public static void setLastWeek(GameServer g, String team, int points) {
        for (State.Team t : g.st.teams.values()) if (t.name.equals(team)) t.lastWeek = points;
    }
}
