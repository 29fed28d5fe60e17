/*
 * Robolectric tests of the team screens against the game server: creating a team, searching and
 * joining, the weekly and all-time boards, invitations, join requests answered by the leader,
 * inviting a buddy, and home's list of last week's winners. The app user is a fresh guest from
 * openTeams. Other players are FriendJobsTest.Peer connections that send team commands such as
 * TM_C, TM_SI and TM_L straight to the server. Helpers make those players (leader, member,
 * teamId), lay out list rows (row), wait past click guards (pause) and read the next MessagePopup
 * (popup). Tests with peers end in leave so their team names are free on the next run.
 */
package com.welritia.appsolitairemultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.ToursTeamsHook;

@RunWith(RobolectricTestRunner.class)
public class TeamsTest {

    /** A new guest opens Teams from home and sees the first-time panel. */
    static Activity_Team openTeams() {
        home h = AppRun.loginAsGuest();
        h.findViewById(R.id.Team).performClick();
        Activity_Team team = ToursTest.awaitStart(Activity_Team.class);
        // The firsttime panel is what the screen shows to a player with no team, so it marks the
        // screen as ready for that case.
        AppRun.waitFor("the team panel", () -> team.findViewById(R.id.firsttime).getVisibility() == View.VISIBLE, 10000);
        return team;
    }

    static void create(Activity_Team team, String name) {
        // Opens the create tab, types the name and presses create; nothing here waits for the
        // answer, so callers wait themselves.
        team.findViewById(R.id.txtCreateTabel).performClick();
        ((EditText) team.findViewById(R.id.edtTeamName)).setText(name);
        team.findViewById(R.id.txtCreateTable1).performClick();
    }

    @Test
    public void createATeamAndATakenName() {
        Activity_Team first = openTeams();
        // The remainder of nanoTime by 100000 gives a suffix of up to five digits.
        String aces = "Aces" + System.nanoTime() % 100000;    // new on each run: a retry finds it free
        create(first, aces);
        AppRun.waitFor("the new team", () -> first.findViewById(R.id.rlTeamInfo).getVisibility() == View.VISIBLE, 10000);
        assertEquals(aces, ((TextView) first.findViewById(R.id.txtTeamNameI)).getText().toString());
        // the help shows the config's team points
        first.findViewById(R.id.Help).performClick();
        Activity_TeamHelp help = AppRun.startNext(Activity_TeamHelp.class);
        assertEquals("START TOURNAMENT:  5  Points.", text(help, R.id.ytr10));
        assertEquals("ALL CARD MOVE FOUNDATION:  2  Points.", text(help, R.id.ytr11));
        first.finish();
        // Clearing both preference files lets the second openTeams start without the first guest's
        // saved state.
        for (String file : new String[] {"gamePreferences", "myGamePreferences"}) {
            RuntimeEnvironment.getApplication().getSharedPreferences(file, 0).edit().clear().commit();
        }
        Activity_Team second = openTeams();
        create(second, "Abc");
        // Abc has three letters, so the minimum-length error is read at once, with no wait.
        assertEquals(second.getString(R.string.enter_minimum_4_character), ((TextView) second.findViewById(R.id.erorTeamCreate)).getText().toString());
        // The first team's name in lower case must be refused as taken, which needs the server's
        // answer, hence the wait.
        create(second, aces.toLowerCase());
        AppRun.waitFor("the error", () -> ((TextView) second.findViewById(R.id.erorTeamCreate)).getText().length() > 0, 10000);
        assertEquals("team already exists with this " + aces.toLowerCase(), ((TextView) second.findViewById(R.id.erorTeamCreate)).getText().toString());
    }

    /** Row i of a list, laid out as on a phone screen. */
    static View row(androidx.recyclerview.widget.RecyclerView list, int i) {
        // Measuring and laying out at 1080 by 1920 makes the RecyclerView bind the holders that
        // fit; for a position not laid out the holder lookup returns null, so i must fit on that
        // screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** A second player who leads a team of that name. */
    static FriendJobsTest.Peer leader(String team) throws Exception {
        FriendJobsTest.Peer p = new FriendJobsTest.Peer();
        // TM_C with the peer's own id makes its team; waiting for the reply ensures the team
        // exists before the peer is returned.
        p.send("TM_C", new org.json.JSONObject().put("userId", p.id).put("name", team));
        p.last("TM_C");
        return p;
    }

    @Test
    public void searchSeeTheMembersJoinAndLeave() throws Exception {
        Activity_Team team = openTeams();
        FriendJobsTest.Peer lead = leader("Spades");
        // The finally clause removes the leader even when an assertion fails.
        try {
            team.findViewById(R.id.txtSearch).performClick();
            ((EditText) team.findViewById(R.id.edtTeamSearch)).setText("Spad");
            team.findViewById(R.id.txtTeamSearch).performClick();
            // Searching for the prefix Spad must find exactly one team.
            AppRun.waitFor("the found team", () -> team.searchResults.size() == 1, 10000);
            View found = row(team.searchRecycler, 0);
            assertEquals("Spades", ((TextView) found.findViewById(R.id.txtTeamName)).getText().toString());
            assertEquals("Member", ((TextView) found.findViewById(R.id.lblMember)).getText().toString());
            found.findViewById(R.id.ContainerTeamInvite).performClick();
            Activity_TeamInfo info = ToursTest.awaitStart(Activity_TeamInfo.class);
            assertEquals("Spades", ((TextView) info.findViewById(R.id.txtTeamNameI)).getText().toString());
            assertEquals(1, info.memberList.getAdapter().getItemCount());
            // a member's row opens his profile, through the team screen's handler
            pause();
            View member = row(info.memberList, 0);
            AppRun.tap(member, member.findViewById(R.id.txtUserName));
            android.content.Intent profile = ToursTest.awaitIntent(Activity_Profile.class);
            // The profile intent carries the player as JSON in DATA, and its data._id must be the
            // leader, the team's only member.
            assertEquals(lead.id, new JSONObject(profile.getStringExtra("DATA")).getJSONObject("data").getString("_id"));
            info.finish();
            // 1100 ms after the info screen closes, the found row takes its next tap.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
            found.findViewById(R.id.btnAccept).performClick();
            // btnAccept on a search result sends a join request, which reaches the leader as
            // TM_N_C with r equal to 1.
            assertEquals(1, lead.last("TM_N_C").getJSONObject("data").getInt("r"));
            // The leader approves with TM_AJR naming the guest, and the server answers success.
            lead.send("TM_AJR", new org.json.JSONObject().put("userId", lead.id).put("opp_id", UserSession.userId));
            assertTrue(lead.last("TM_AJR").getJSONObject("data").getBoolean("success"));
            team.findViewById(R.id.btnTeam).performClick();
            // The team tab must now list two members, the leader and the guest.
            AppRun.waitFor("my team", () -> team.memberList.size() == 2, 10000);
            assertEquals("Spades", ((TextView) team.findViewById(R.id.txtTeamNameI)).getText().toString());
            team.findViewById(R.id.txtLeave).performClick();
            // After leaving, the guest is back on the no-team panel.
            AppRun.waitFor("no team", () -> team.findViewById(R.id.firsttime).getVisibility() == View.VISIBLE, 10000);
        } finally {
            leave(java.util.Arrays.asList(lead));
        }
    }

    static boolean lists(Activity_Team team, String name) {
        // A linear scan of the screen's teamList by team name.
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
                // Each tab is checked from an emptied list, so the team found must come from that
                // tab's own load; the adapter count must then match the list size.
                team.teamList.clear();
                team.findViewById(tab).performClick();
                AppRun.waitFor("the board", () -> lists(team, "Clubs"), 10000);
                assertEquals(team.teamList.size(), team.teamRecycler.getAdapter().getItemCount());
            }
            // back from the team tab, the leaderboard loads the all-time list still highlighted
            team.findViewById(R.id.btnTeam).performClick();
            AppRun.waitFor("the team panel", () -> team.findViewById(R.id.firsttime).getVisibility() == View.VISIBLE, 10000);
            team.teamList.clear();
            team.findViewById(R.id.btnLeaderboard).performClick();
            AppRun.waitFor("the board", () -> lists(team, "Clubs"), 10000);
            // The static leaderboardType still holds g, the value that the all-time tab set before
            // the team tab was opened.
            assertEquals("g", Activity_Team.leaderboardType);
        } finally {
            leave(java.util.Arrays.asList(lead));
        }
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Lets a list row's one-second click guard pass. */
    static void pause() {
        // 1100 ms is just past the one-second guard.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    static String teamId(FriendJobsTest.Peer p) throws Exception {
        // Clears replies so that last returns this TM_CTI answer, whose data.t_id is the team id.
        p.got.clear();
        p.send("TM_CTI", new JSONObject().put("userId", p.id));
        return p.last("TM_CTI").getJSONObject("data").getString("t_id");
    }

    /** A player who joins the leader's team on its invitation. */
    static FriendJobsTest.Peer member(FriendJobsTest.Peer lead, String teamId) throws Exception {
        FriendJobsTest.Peer p = new FriendJobsTest.Peer();
        // The leader's TM_SI invites the new peer, who waits for its TM_N_C notice and then
        // accepts with TM_AI; the assert fails if the join is refused.
        lead.send("TM_SI", new JSONObject().put("team_id", teamId).put("opp_id", p.id));
        p.last("TM_N_C");
        p.send("TM_AI", new JSONObject().put("userId", p.id).put("team_id", teamId));
        assertTrue(p.last("TM_AI").getJSONObject("data").getBoolean("success"));
        return p;
    }

    /** The team message that the app opens next, with its code; returns the text it shows. */
    static String popup(int code) {
        // The popup is checked through its intent first, the index extra equal to 27 and the code
        // extra as given, then built as an activity so the text in cancel_msg can be read.
        android.content.Intent shown = ToursTest.awaitIntent(MessagePopup.class);
        assertEquals(27, shown.getIntExtra("index", 0));
        assertEquals(code, shown.getIntExtra("code", 0));
        return text(org.robolectric.Robolectric.buildActivity(MessagePopup.class, shown).setup().get(), R.id.cancel_msg);
    }

    /** Each player leaves its team (the last one out ends it) and goes offline. */
    static void leave(java.util.List<FriendJobsTest.Peer> players) throws Exception {
        for (FriendJobsTest.Peer p : players) {
            // Clearing got makes last wait for this TM_L reply, so the leave is answered before
            // the socket closes.
            p.got.clear();
            p.send("TM_L", new JSONObject().put("userId", p.id));
            p.last("TM_L");
            p.socket.close();
        }
    }

    @Test
    public void invitationsRefusedAndAcceptedAndAFullTeamRefusesTheJoin() throws Exception {
        Activity_Team team = openTeams();
        java.util.List<FriendJobsTest.Peer> players = new java.util.ArrayList<>();
        try {
            // each leader joins the clean-up as soon as his team stands, so that a retried run finds the names free
            FriendJobsTest.Peer full = leader("Rubies");
            players.add(full);
            FriendJobsTest.Peer other = leader("Pearls");
            players.add(other);
            FriendJobsTest.Peer gone = leader("Opals");
            players.add(gone);
            // Rubies gets three members besides its leader, four in all; the fifth joins only
            // after the invitations are sent.
            String fullId = teamId(full);
            for (int i = 0; i < 3; i++) players.add(member(full, fullId));
            // Each of the three leaders invites the guest, and the team screen's invitation
            // counter must reach 3.
            for (FriendJobsTest.Peer lead : new FriendJobsTest.Peer[] {full, other, gone}) {
                lead.send("TM_SI", new JSONObject().put("team_id", teamId(lead)).put("opp_id", UserSession.userId));
                lead.last("TM_SI");
            }
            AppRun.waitFor("the invitations' count", () -> "3".equals(text(team, R.id.InvitationCounter)), 10000);
            // The fifth member fills Rubies after its invitation went out, so the row shows 5/5
            // while its accept button is still clickable.
            FriendJobsTest.Peer fifth = member(full, fullId);
            players.add(fifth);

            team.findViewById(R.id.btnInvitation).performClick();
            AppRun.waitFor("the invitations", () -> team.invitationList.size() == 3, 10000);
            View rubies = row(team.invitationRecycler, 0);
            assertEquals("Rubies", ((TextView) rubies.findViewById(R.id.txtTeamName)).getText().toString());
            assertEquals("5/5", ((TextView) rubies.findViewById(R.id.txtMember)).getText().toString());
            assertTrue(rubies.findViewById(R.id.btnAccept).isClickable());
            pause();
            rubies.findViewById(R.id.btnAccept).performClick();
            assertEquals("", popup(2));                           // the app has no text for a full team

            // a team that is gone meanwhile
            players.remove(gone);
            leave(java.util.Arrays.asList(gone));
            pause();
            // Accepting the third row, the team now gone, shows code 4 with its message, and the
            // invitation list drops to two.
            row(team.invitationRecycler, 2).findViewById(R.id.btnAccept).performClick();
            assertEquals("Team doesn't exists now!", popup(4));
            AppRun.waitFor("the invitations still open", () -> team.invitationList.size() == 2, 10000);

            pause();
            // Rejecting row 1 leaves only Rubies.
            row(team.invitationRecycler, 1).findViewById(R.id.btnReject).performClick();
            AppRun.waitFor("the one invitation left", () -> team.invitationList.size() == 1, 10000);
            assertEquals("Rubies", team.invitationList.get(0).getTeamName());

            // The fifth member leaves, freeing one place, so the next accept succeeds and the team
            // has five members with the guest.
            fifth.send("TM_L", new JSONObject().put("userId", fifth.id));
            fifth.last("TM_L");
            pause();
            row(team.invitationRecycler, 0).findViewById(R.id.btnAccept).performClick();
            AppRun.waitFor("my team", () -> team.memberList.size() == 5, 10000);
            assertEquals("Rubies", text(team, R.id.txtTeamNameI));
            // With five members the invite button is no longer clickable.
            assertFalse(team.inviteButton.isClickable());
        } finally {
            leave(players);
        }
    }

    @Test
    public void theLeaderAnswersJoinRequestsRenamesTheTeamAndLeaves() throws Exception {
        Activity_Team team = openTeams();
        create(team, "Kings");
        // Both the info panel and the static userType Admin must be set before requests are sent
        // to Activity_Team.teamId.
        AppRun.waitFor("the leader's team", () -> team.findViewById(R.id.rlTeamInfo).getVisibility() == View.VISIBLE
                && "Admin".equals(Activity_Team.userType), 10000);
        FriendJobsTest.Peer a = new FriendJobsTest.Peer(), b = new FriendJobsTest.Peer(), c = new FriendJobsTest.Peer(),
                d = new FriendJobsTest.Peer();
        try {
            for (FriendJobsTest.Peer p : new FriendJobsTest.Peer[] {a, b, c, d}) {
                // Each of the four peers sends TM_SJR, a join request for the guest's team, and
                // waits for its reply.
                p.send("TM_SJR", new JSONObject().put("userId", p.id).put("team_id", Activity_Team.teamId));
                p.last("TM_SJR");
            }
            AppRun.waitFor("the requests' count", () -> "4".equals(text(team, R.id.RequestsCounter)), 10000);
            team.findViewById(R.id.btnRequests).performClick();
            AppRun.waitFor("the requests", () -> team.arrayTeamRequestList.size() == 4, 10000);
            pause();
            // Rejecting row 3 leaves three requests.
            row(team.teamRequestView, 3).findViewById(R.id.btnReject).performClick();
            AppRun.waitFor("three requests", () -> team.arrayTeamRequestList.size() == 3, 10000);
            // one who asked has made a team of his own meanwhile
            b.send("TM_C", new JSONObject().put("userId", b.id).put("name", "Queens"));
            b.last("TM_C");
            pause();
            row(team.teamRequestView, 1).findViewById(R.id.btnAccept).performClick();
            assertEquals("Already joined other team!", popup(1));
            AppRun.waitFor("two requests", () -> team.arrayTeamRequestList.size() == 2, 10000);
            // The two left are a, then c, in the order they asked.
            assertEquals(a.name + c.name, team.arrayTeamRequestList.get(0).getName() + team.arrayTeamRequestList.get(1).getName());
            // Accepts row 0 twice; n copies left because the lambda needs an effectively final
            // value, so the waits are for 1 and then 0 requests.
            for (int left = 1; left >= 0; left--) {
                int n = left;
                pause();
                row(team.teamRequestView, 0).findViewById(R.id.btnAccept).performClick();
                AppRun.waitFor("the requests left", () -> team.arrayTeamRequestList.size() == n, 10000);
            }
            // With none left, the screen's global message reads No Requests!.
            AppRun.waitFor("no requests", () -> "No Requests!".equals(team.globalMessageText.getText().toString()), 10000);

            // the leader sees the members and removes one (his own row has no remove button)
            team.findViewById(R.id.btnTeam).performClick();
            // Three members: the guest as leader, a and c.
            AppRun.waitFor("three members", () -> team.memberList.size() == 3, 10000);
            assertEquals(View.GONE, row(team.memberRecycler, 0).findViewById(R.id.txtdeleteMember).getVisibility());
            // Row 2 is c, and his remove button brings the team down to two members.
            View third = row(team.memberRecycler, 2);
            assertEquals(c.name, ((TextView) third.findViewById(R.id.txtUserName)).getText().toString());
            pause();
            third.findViewById(R.id.txtdeleteMember).performClick();
            AppRun.waitFor("two members", () -> team.memberList.size() == 2, 10000);
            View edit = team.editNameIcon;
            EditText name = team.editTeamNameInput;
            edit.performClick();
            // the screen's own simulated tap puts the focus on the name field; Robolectric keeps
            // the activity's current focus apart, so it is set here where the tap puts it
            org.robolectric.Shadows.shadowOf(team).setCurrentFocus(name);
            // Kg is too short: the second tap leaves the name Kings and shows a dialog, which is
            // dismissed before the next try.
            name.setText("Kg");
            edit.performClick();
            assertEquals("Kings", text(team, R.id.txtTeamNameI));
            assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
            org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
            // Tap to edit, type Kingdom, tap to save; the team tab then reloads and must show the
            // new name.
            edit.performClick();
            name.setText("Kingdom");
            edit.performClick();
            team.findViewById(R.id.btnTeam).performClick();       // the team as the server now has it
            AppRun.waitFor("the team", () -> team.findViewById(R.id.rlTeamInfo).getVisibility() == View.VISIBLE, 10000);
            assertEquals("Kingdom", text(team, R.id.txtTeamNameI));

            // the leader leaves: the app shows the no-team panel
            team.leaveButton.performClick();
            AppRun.waitFor("no team", () -> team.findViewById(R.id.firsttime).getVisibility() == View.VISIBLE, 10000);
        } finally {
            leave(java.util.Arrays.asList(a, b, c, d));
        }
    }

    @Test
    public void theLeaderInvitesABuddyIntoTheTeam() throws Exception {
        Activity_Team team = openTeams();
        FriendJobsTest.Peer buddy = new FriendJobsTest.Peer(), other = new FriendJobsTest.Peer();
        try {
            // The buddy adds the guest with AB before the team exists.
            buddy.send("AB", new JSONObject().put("bdid", UserSession.userId));
            String jokers = "Jokers" + System.nanoTime() % 100000;  // new on each run: a retry finds it free
            create(team, jokers);
            AppRun.waitFor("the new team", () -> team.findViewById(R.id.rlTeamInfo).getVisibility() == View.VISIBLE, 10000);
            team.inviteButton.performClick();
            Activity_TeamChallengeFriends invite = FriendJobsTest.startSlowly(Activity_TeamChallengeFriends.class);
            // a guest is offered the Facebook login in place of the game friends; the buddies tab lists the buddy
            AppRun.waitFor("the game friends", () -> invite.friendList.size() == 1, 10000);
            assertEquals(View.VISIBLE, invite.findViewById(R.id.fbLogin).getVisibility());
            invite.findViewById(R.id.btnBuddies).performClick();
            // The buddies tab is ready when its list shows and the centre error text is hidden.
            AppRun.waitFor("the buddies", () -> invite.friendsRecycler.getVisibility() == View.VISIBLE
                    && invite.findViewById(R.id.tvcentererrormsg).getVisibility() == View.INVISIBLE, 10000);
            View friend = row(invite.friendsRecycler, 0);
            // txtplay invites this buddy: the row then shows sendRequestGroup, and the buddy gets
            // TM_N_C with i equal to 1.
            friend.findViewById(R.id.txtplay).performClick();
            assertEquals(View.VISIBLE, friend.findViewById(R.id.sendRequestGroup).getVisibility());
            assertEquals(1, buddy.last("TM_N_C").getJSONObject("data").getInt("i"));
            // The buddy's TM_IL invitation list must have the new team first.
            buddy.send("TM_IL", new JSONObject().put("userId", buddy.id));
            assertEquals(jokers, buddy.last("TM_IL").getJSONObject("data").getJSONArray("t_list").getJSONObject(0).getString("name"));
            // the buddy drops the leader and another befriends him: back on the buddies tab, the one now in that place can be invited
            other.send("AB", new JSONObject().put("bdid", UserSession.userId));
            other.send("BI", new JSONObject());
            other.last("BI");
            buddy.send("RB", new JSONObject().put("bdid", UserSession.userId));
            buddy.last("RB");
            invite.findViewById(R.id.btnFriends).performClick();
            // The friends tab must reload until its one entry is the other peer.
            AppRun.waitFor("the friends", () -> invite.friendList.size() == 1 && other.id.equals(invite.friendList.get(0).getUserId()), 10000);
            invite.findViewById(R.id.btnBuddies).performClick();
            AppRun.waitFor("the buddies", () -> invite.friendsRecycler.getVisibility() == View.VISIBLE, 10000);
            // The first buddies row, now the other peer, offers txtplay again.
            assertEquals(View.VISIBLE, row(invite.friendsRecycler, 0).findViewById(R.id.txtplay).getVisibility());
        } finally {
            buddy.socket.close();
            other.socket.close();
        }
    }

    @Test
    public void homeShowsLastWeeksWinningTeams() throws Exception {
        AppRun.server.toString();
        java.util.List<FriendJobsTest.Peer> leads = new java.util.ArrayList<>();
        String[] names = {"Gold", "Silver", "Bronze"};
        try {
            for (int i = 0; i < 3; i++) {
                leads.add(leader(names[i]));
                // The last-week points come out as 30 - 10 * i: Gold 30, Silver 20, Bronze 10.
                ToursTeamsHook.setLastWeek(AppRun.server, names[i], 30 - 10 * i);   // the team week has ended
            }
            home first = AppRun.loginAsGuest();
            first.finish();                                   // the app's process ends; its saved login comes back
            // Reconnect is off while the socket is dropped, so it stays closed, and back on before
            // a new Login starts from the saved login.
            SocketConnection.autoReconnect = false;
            SocketConnection.socket.disconnect();
            AppRun.waitFor("the socket to close", () -> !SocketConnection.socket.connected(), 5000);
            SocketConnection.autoReconnect = true;
            // The new Login must reach home, and home must then open the weekly winners screen.
            LobbyExtrasTest.next(org.robolectric.Robolectric.buildActivity(Login.class).setup().get(), home.class);
            Activity_TeamWeekly weekly = FriendJobsTest.startSlowly(Activity_TeamWeekly.class);
            AppRun.waitFor("the winners", () -> "Gold".equals(text(weekly, R.id.txtTeamName1)), 10000);
            // The three teams show in order with their scores, and txtWinmagic2 must read 30.
            assertEquals("Silver|Bronze|30|20|10|30", text(weekly, R.id.txtTeamName2) + "|" + text(weekly, R.id.txtTeamName3) + "|"
                    + text(weekly, R.id.txtScore1) + "|" + text(weekly, R.id.txtScore2) + "|" + text(weekly, R.id.txtScore3)
                    + "|" + text(weekly, R.id.txtWinmagic2));
            assertEquals(1, ((androidx.recyclerview.widget.RecyclerView) weekly.findViewById(R.id.teamlist1)).getAdapter().getItemCount());
            weekly.findViewById(R.id.imgClose).performClick();
            assertTrue(weekly.isFinishing());
        } finally {
            leave(leads);
        }
    }
}
