package com.welritia.appsolitairemultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TeamsTest {

    /** A new guest opens Teams from home and sees the first-time panel. */
    static Activity_Team openTeams() {
        home h = AppRun.loginAsGuest();
        h.findViewById(R.id.Team).performClick();
        Activity_Team team = ToursTest.awaitStart(Activity_Team.class);
        AppRun.waitFor("the team panel", () -> team.findViewById(R.id.firsttime).getVisibility() == View.VISIBLE, 10000);
        return team;
    }

    static void create(Activity_Team team, String name) {
        team.findViewById(R.id.txtCreateTabel).performClick();
        ((EditText) team.findViewById(R.id.edtTeamName)).setText(name);
        team.findViewById(R.id.txtCreateTable1).performClick();
    }

    @Test
    public void createATeamAndATakenName() {
        Activity_Team first = openTeams();
        create(first, "Aces");
        AppRun.waitFor("the new team", () -> first.findViewById(R.id.rlTeamInfo).getVisibility() == View.VISIBLE, 10000);
        assertEquals("Aces", ((TextView) first.findViewById(R.id.txtTeamNameI)).getText().toString());
        first.finish();
        for (String file : new String[] {"gamePreferences", "myGamePreferences"}) {
            RuntimeEnvironment.getApplication().getSharedPreferences(file, 0).edit().clear().commit();
        }
        Activity_Team second = openTeams();
        create(second, "Abc");
        assertEquals(second.getString(R.string.enter_minimum_4_character), ((TextView) second.findViewById(R.id.erorTeamCreate)).getText().toString());
        create(second, "aces");
        AppRun.waitFor("the error", () -> ((TextView) second.findViewById(R.id.erorTeamCreate)).getText().length() > 0, 10000);
        assertEquals("team already exists with this aces", ((TextView) second.findViewById(R.id.erorTeamCreate)).getText().toString());
    }

    /** Row i of a list, laid out as on a phone screen. */
    static View row(androidx.recyclerview.widget.RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** A second player who leads a team of that name. */
    static FriendJobsTest.Peer leader(String team) throws Exception {
        FriendJobsTest.Peer p = new FriendJobsTest.Peer();
        p.send("TM_C", new org.json.JSONObject().put("userId", p.id).put("name", team));
        p.last("TM_C");
        return p;
    }

    @Test
    public void searchSeeTheMembersJoinAndLeave() throws Exception {
        Activity_Team team = openTeams();
        FriendJobsTest.Peer lead = leader("Spades");
        try {
            team.findViewById(R.id.txtSearch).performClick();
            ((EditText) team.findViewById(R.id.edtTeamSearch)).setText("Spad");
            team.findViewById(R.id.txtTeamSearch).performClick();
            AppRun.waitFor("the found team", () -> team.searchResults.size() == 1, 10000);
            View found = row(team.searchRecycler, 0);
            assertEquals("Spades", ((TextView) found.findViewById(R.id.txtTeamName)).getText().toString());
            found.findViewById(R.id.ContainerTeamInvite).performClick();
            Activity_TeamInfo info = ToursTest.awaitStart(Activity_TeamInfo.class);
            assertEquals("Spades", ((TextView) info.findViewById(R.id.txtTeamNameI)).getText().toString());
            assertEquals(1, info.memberList.getAdapter().getItemCount());
            info.finish();
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
            found.findViewById(R.id.btnAccept).performClick();
            assertEquals(1, lead.last("TM_N_C").getJSONObject("data").getInt("r"));
            lead.send("TM_AJR", new org.json.JSONObject().put("userId", lead.id).put("opp_id", UserSession.userId));
            assertTrue(lead.last("TM_AJR").getJSONObject("data").getBoolean("success"));
            team.findViewById(R.id.btnTeam).performClick();
            AppRun.waitFor("my team", () -> team.memberList.size() == 2, 10000);
            assertEquals("Spades", ((TextView) team.findViewById(R.id.txtTeamNameI)).getText().toString());
            team.findViewById(R.id.txtLeave).performClick();
            AppRun.waitFor("no team", () -> team.findViewById(R.id.firsttime).getVisibility() == View.VISIBLE, 10000);
        } finally {
            lead.socket.close();
        }
    }

    static boolean lists(Activity_Team team, String name) {
        for (int i = 0; i < team.teamList.size(); i++) if (name.equals(team.teamList.get(i).getTeamName())) return true;
        return false;
    }

    @Test
    public void teamLeaderboardsOfThisWeekLastWeekAndAllTime() throws Exception {
        AppRun.server.toString();
        FriendJobsTest.Peer lead = leader("Clubs");
        try {
            Activity_Team team = openTeams();
            AppRun.waitFor("this week's board", () -> lists(team, "Clubs"), 10000);
            for (int tab : new int[] {R.id.btnPreviousWeek, R.id.btnGloableLeaderboard}) {
                team.teamList.clear();
                team.findViewById(tab).performClick();
                AppRun.waitFor("the board", () -> lists(team, "Clubs"), 10000);
                assertEquals(team.teamList.size(), team.teamRecycler.getAdapter().getItemCount());
            }
        } finally {
            lead.socket.close();
        }
    }
}
