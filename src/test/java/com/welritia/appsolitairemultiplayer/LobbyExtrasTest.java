/*
 * Drives the lobby's side screens end to end under Robolectric against the GameServer in
 * AppRun.server: quests and rewards, leaderboards, the hall of fame, match history, more games,
 * settings links and the weekly contest. open clicks a lobby button and hands over to next, which
 * drops queued start intents of other classes until the wanted screen is at the head, then lets
 * AppRun.startNext bring it up. playTournaments builds up play records through quick play. user
 * and setUser read and write the server's record for UserSession.userId by reflection, and texts
 * flattens a row's TextViews into a '|'-joined string that the assertions compare. The after hook
 * clears the Facebook test state, so no test inherits a share id, account or token.
 */
package com.welritia.appsolitairemultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.share.widget.ShareDialog;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class LobbyExtrasTest {

    @After
    public void noSharePost() throws Exception {
        // A null post id is cleared here so that a share in a later test is not reported as
        // posted.
        ShareDialog.setTestPostId(null);
        com.facebook.login.LoginManager.setTestAccount(null, null, null);
        com.facebook.AccessToken.setCurrentAccessToken(null);
    }

    /** A field of the stand-in's record of the signed-in user (the test's own input or check). */
    static Object user(String field) {
        // Reflective failures, such as a renamed field, become an AssertionError, so the test
        // fails without callers having to declare checked exceptions.
        try {
            Object u = userRecord();
            Field f = u.getClass().getDeclaredField(field);
            f.setAccessible(true);
            return f.get(u);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Writes the named field of the signed-in user's server record in place, through the same
     * lookup that user uses.
     */
    static void setUser(String field, Object value) {
        try {
            Object u = userRecord();
            Field f = u.getClass().getDeclaredField(field);
            f.setAccessible(true);
            f.set(u, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Object userRecord() throws ReflectiveOperationException {
        // Walks from the server object through its private st field to that object's users map,
        // then looks up the entry keyed by UserSession.userId.
        Field st = GameServer.class.getDeclaredField("st");
        st.setAccessible(true);
        Object state = st.get(AppRun.server);
        Field users = state.getClass().getDeclaredField("users");
        users.setAccessible(true);
        // If the map holds no entry for the current id this returns null, and the getClass call in
        // user or setUser then throws a NullPointerException.
        return ((Map<?, ?>) users.get(state)).get(UserSession.userId);
    }

    static <T extends android.app.Activity> T open(home h, int button, Class<T> type) {
        // The pause runs before the click, then next picks up whichever screen the click started.
        ProfileTest.pause();
        h.findViewById(button).performClick();
        return next(h, type);
    }

    /** The screen of that type that the app starts next; the screens it started before are passed over. */
    static <T extends android.app.Activity> T next(android.app.Activity from, Class<T> type) {
        // Each poll looks at the head of the activity's start queue and consumes one non-matching
        // intent, so the queue [Exit, Activity_Quests] takes two polls before Activity_Quests is
        // found.
        AppRun.waitFor(type.getSimpleName() + " to start", () -> {
            android.content.Intent next = shadowOf(from).peekNextStartedActivity();
            boolean found = next != null && next.getComponent() != null && type.getName().equals(next.getComponent().getClassName());
            // A matching intent is left queued, because AppRun.startNext takes it from the queue
            // to build the screen.
            if (next != null && !found) shadowOf(from).getNextStartedActivity();
            return found;
        }, 10000);
        // The whole wait may take up to 10 seconds; after that, waitFor decides what happens.
        return AppRun.startNext(type);
    }

    private static View row(RecyclerView list, int position) {
        AppRun.waitFor("row " + position, () -> {
            // The list gets no layout pass by itself here, so each poll measures and lays it out
            // at exactly 720 by 1280 until the holder for that adapter position is bound.
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 1280);
            return list.findViewHolderForAdapterPosition(position) != null;
        }, 5000);
        // The lookup is repeated after the wait because the holder found inside the lambda is not
        // kept.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Quick play's knockouts, each won (every round's board finished) or lost in its first round by the
     * board's back key and the quit screen. */
    static void playTournaments(home lobby, int count, boolean win) {
        GameScreenTest.inForeground(lobby);
        // The property is raised for the length of the loop, and the finally block sets it back to
        // 100 even when a round fails.
        System.setProperty("standin.gcr.delay", "1500");
        try {
            for (int i = 0; i < count; i++) {
                EconomyTest.nextTap();
                lobby.findViewById(R.id.playnow).performClick();
                // A win plays all three rounds. A loss stops after round 1, because quitting that
                // board ends the knockout.
                for (int round = 1; round <= (win ? 3 : 1); round++) {
                    MainActivity board = AppRun.startNext(MainActivity.class);
                    if (win) GameScreenTest.finishBoard(MatchJobsTest.dealtBoard(board));
                    else {
                        MatchJobsTest.dealtBoard(board);
                        ToursTest.quit(board);
                    }
                    // Each round, won or quit, ends on a winner screen that must be started before
                    // the next board comes up.
                    AppRun.startNext(Activity_WinnerScreen.class);
                }
                // The next knockout starts only once MainActivity.gameHandler is null, which means
                // the game screen has closed.
                AppRun.waitFor("the game screen to close", () -> MainActivity.gameHandler == null, 10000);
            }
        } finally {
            System.setProperty("standin.gcr.delay", "100");
        }
    }

    @Test
    public void questsAndTheOneTimeRewardAreEarnedByPlay() {
        home h = AppRun.loginAsGuest();
        // Three knockouts, each lost in round 1, count as three games for the first daily quest.
        playTournaments(h, 3, false);
        // The balance is noted here so that both rewards can be checked as differences from it.
        long coins = Long.parseLong(UserSession.coinBalance);
        Activity_Quests quests = open(h, R.id.btnQuest, Activity_Quests.class);
        assertEquals(View.INVISIBLE, quests.findViewById(R.id.tvnoti3).getVisibility());
        RecyclerView list = quests.findViewById(R.id.questsGrid);
        AppRun.waitFor("the daily quests", () -> list.getAdapter().getItemCount() == 3, 10000);
        // Row 0 is the "three games played" quest; claiming it should make its button unclickable
        // and add 200 coins.
        row(list, 0).findViewById(R.id.btnClaim).performClick();           // three games played
        AppRun.waitFor("the claimed quest", () -> !row(list, 0).findViewById(R.id.btnClaim).isClickable(), 10000);
        AppRun.waitFor("the quest's coins", () -> Long.parseLong(UserSession.coinBalance) == coins + 200, 10000);

        quests.findViewById(R.id.btnLifetime).performClick();
        AppRun.waitFor("the lifetime quests", () -> list.getAdapter().getItemCount() == 3, 10000);

        // The one-time reward: three tournaments played, and a shared post.
        SPreferenceManager.prefs.edit().putString("LoginType", "FB").commit();
        // With the login type set to FB and a test post id set, the share task below counts as a
        // posted share.
        ShareDialog.setTestPostId("post-1");
        quests.findViewById(R.id.btnOneTime).performClick();
        TextView offer = quests.findViewById(R.id.customquestmessage);
        AppRun.waitFor("the one-time tasks", () -> offer.getText().toString().contains("10 Magics")
                && ((TextView) quests.findViewById(R.id.textcq5)).getText().toString().contains("(3/3)"), 10000);
        // The reward cannot be collected yet, because only the tournaments task is met and nothing
        // has been shared.
        assertFalse(quests.findViewById(R.id.CollectReward).isClickable());
        // Tapping the share task posts through ShareDialog and closes the quests screen.
        quests.findViewById(R.id.textcq3).performClick();
        AppRun.waitFor("the shared post", () -> quests.isFinishing(), 10000);

        Activity_Quests again = open(h, R.id.getMagicContainer, Activity_Quests.class);
        View collect = again.findViewById(R.id.CollectReward);
        AppRun.waitFor("the reward to be open", collect::isClickable, 10000);
        collect.performClick();
        assertTrue(again.isFinishing());
        // The expected 1200 is the 200 from the daily quest plus 1000 from the one-time reward.
        AppRun.waitFor("the reward", () -> Long.parseLong(UserSession.coinBalance) == coins + 1200, 10000);

        Activity_Quests claimed = open(h, R.id.getMagicContainer, Activity_Quests.class);
        TextView done = claimed.findViewById(R.id.textcq5);
        AppRun.waitFor("the one-time tasks", () -> done.getText().toString().contains("(3/3)"), 10000);
        // Reopening after collection shows the tasks still met but the button closed, so the
        // reward is paid only once.
        assertFalse(claimed.findViewById(R.id.CollectReward).isClickable());
    }

    @Test
    public void leaderboardsAndHallOfFameListTheRankedPlayers() {
        home h = AppRun.loginAsGuest();
        // One won knockout gives the guest one won tournament to be ranked by.
        playTournaments(h, 1, true);
        Leaderboard board = open(h, R.id.txtLeaderboard, Leaderboard.class);
        android.widget.ListView list = board.findViewById(R.id.listLeaderBoard);
        // Global is clicked again on every poll until its adapter has rows.
        AppRun.waitFor("the global list", () -> {
            board.findViewById(R.id.btnLeaderGlobal).performClick();
            return list.getAdapter() != null && list.getAdapter().getCount() > 0;
        }, 10000);
        // The bars come from texts, so "|name|" matches a whole field and not part of a longer
        // name.
        String me = "|" + UserSession.userName + "|";
        // at ends as the index of the player's row; rank is at + 1, so the first row must read
        // "1|name|1|".
        int at = 0;
        while (at < list.getAdapter().getCount() && !texts(list.getAdapter().getView(at, null, list)).contains(me)) at++;
        assertTrue(texts(list.getAdapter().getView(at, null, list)).startsWith((at + 1) + me + "1|"));   // rank, name, won tournaments
        board.findViewById(R.id.btnLeaderFriends).performClick();
        // The friends tab shows a Facebook login button to a guest instead of a list.
        assertEquals(View.VISIBLE, board.findViewById(R.id.fbLogin).getVisibility());   // a guest is offered Facebook
        board.finish();

        HallOfFame fame = open(h, R.id.imgHallOfFame, HallOfFame.class);
        android.widget.ListView players = fame.findViewById(R.id.playersGrid);
        AppRun.waitFor("the player's position", () -> {
            // A row matches when the name is followed by a count of 1 tournament played.
            for (int i = 0; players.getAdapter() != null && i < players.getAdapter().getCount(); i++)
                if (texts(players.getAdapter().getView(i, null, players)).contains(me + "1|")) return true;   // tournaments played
            return false;
        }, 10000);
    }

    @Test
    public void matchHistoryShowsEachEntryAndAnEmptyList() {
        home h = AppRun.loginAsGuest();
        HistoryActivity empty = open(h, R.id.imgHistory, HistoryActivity.class);
        android.widget.ListView none = empty.findViewById(R.id.llhistory);
        // The adapter is set even when there is nothing to show, so the wait ends with an empty
        // list.
        AppRun.waitFor("the empty history", () -> none.getAdapter() != null, 10000);
        assertEquals(0, none.getAdapter().getCount());
        empty.finish();

        // A head-to-head won: the stake of 500 comes back twice.
        GameScreenTest.inForeground(h);
        // A head-to-head board is dealt and finished for the lobby, which is brought to the
        // foreground first.
        GameScreenTest.finishBoard(MatchJobsTest.dealtBoard(BoardExtrasTest.headToHead(h)));
        AppRun.startNext(Activity_WinnerScreen.class);
        HistoryActivity full = open(h, R.id.imgHistory, HistoryActivity.class);
        android.widget.ListView list = full.findViewById(R.id.llhistory);
        AppRun.waitFor("the history", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 10000);
        // The row's fields, in order, are the kind, the gain (+1000, twice the 500 stake), a
        // second figure of 5500, and two dashes; both numbers pass through formatCount.
        assertEquals("Head to head win|+" + full.formatCount(1000) + "|" + full.formatCount(5500) + "|-|-|",
                texts(list.getAdapter().getView(0, null, list)));
    }

    /**
     * Walks the tree depth first and emits each TextView's text followed by a bar; a LinearLayout
     * holding TextViews "A" and "B" gives "A|B|", and views that are neither TextView nor
     * ViewGroup add nothing.
     */
    static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) b.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    @Test
    public void moreGamesOpensFromTheLobbyTimerWithTheServersGames() {
        home h = AppRun.loginAsGuest();
        android.content.Intent next;
        // Each pass drops the last started intent, posts message 10182 to home and idles the main
        // looper past three minutes, then repeats if the screen started is not MoreGameActivity.
        do {                                                   // the lobby's timer picks one of two offer screens
            shadowOf(h).getNextStartedActivity();
            home.postHomeMessage(10182);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(3).plusSeconds(1));
            next = shadowOf(h).peekNextStartedActivity();
        } while (next == null || !MoreGameActivity.class.getName().equals(next.getComponent().getClassName()));
        MoreGameActivity games = AppRun.startNext(MoreGameActivity.class);
        RecyclerView list = games.findViewById(R.id.moregamesrecyclerview);
        // The server supplies two games, and the list shows one row for each.
        assertEquals(2, list.getAdapter().getItemCount());
        games.findViewById(R.id.imgClose).performClick();
        assertTrue(games.isFinishing());
    }

    @Test
    public void lobbySettingsSwitchAutoFoundationSoundAndOpenTheLinks() {
        home h = AppRun.loginAsGuest();
        h.findViewById(R.id.optSettings).performClick();
        assertEquals(View.VISIBLE, h.findViewById(R.id.optSettings).getVisibility());
        // Sound is stored only in local preferences, so one click must flip the stored value
        // straight away.
        boolean sound = SPreferenceManager.getSoundControl();
        ProfileTest.pause();
        h.findViewById(R.id.optSoundControlBtn).performClick();
        assertEquals(!sound, SPreferenceManager.getSoundControl());
        // Auto-foundation is kept on the server, so the change is checked in the user's server
        // record by polling.
        String magnet = (String) user("magnet");
        ProfileTest.pause();
        h.findViewById(R.id.optMagnetControlBtn).performClick();
        AppRun.waitFor("the server's auto-foundation", () -> !magnet.equals(user("magnet")), 5000);
        // Any queued start is dropped here, so that each following getNextStartedActivity returns
        // the intent of the link just tapped.
        shadowOf(h).getNextStartedActivity();
        ProfileTest.pause();
        h.findViewById(R.id.imgRateApp).performClick();
        // Rate opens a market details URI.
        assertTrue(shadowOf(h).getNextStartedActivity().getData().toString().startsWith("market://details?id="));
        ProfileTest.pause();
        h.findViewById(R.id.imgPrivacy).performClick();
        // Privacy opens a plain ACTION_VIEW intent.
        assertEquals(android.content.Intent.ACTION_VIEW, shadowOf(h).getNextStartedActivity().getAction());
        ProfileTest.pause();
        h.findViewById(R.id.imgFeedback).performClick();
        // Feedback opens the FeedbackForm screen.
        assertEquals(FeedbackForm.class.getName(), shadowOf(h).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theWeeksTopPlayerSeesHisMagicSharesAndIsListedInTheContest() throws Exception {
        System.setProperty("standin.week.ms", "1");              // the week before ends as the player signs in
        home first = FacebookFriendJobsTest.facebookHome("Winnie");
        System.clearProperty("standin.week.ms");
        // Three won rounds of a knockout take the new player up a level, for 2 magic.
        playTournaments(first, 1, true);

        // The magic count is read from the server record after the knockout, so it already
        // includes the level-up magic.
        int magic = (int) user("magic");
        first.finish();                                       // the app's process ends; its saved login comes back
        // Reconnects are turned off before the disconnect, so the closed socket stays closed.
        SocketConnection.autoReconnect = false;
        SocketConnection.socket.disconnect();
        // After this, the application's start queue is emptied, so the screens looked for next
        // come only from the fresh Login.
        AppRun.waitFor("the socket to close", () -> !SocketConnection.socket.connected(), 5000);
        while (shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // The property is set again so that this week ends during the new sign-in.
        System.setProperty("standin.week.ms", "1");              // this week ends
        home h = next(org.robolectric.Robolectric.buildActivity(Login.class).setup().get(), home.class);
        Activity_UserWeeklyWinner winner = next(h, Activity_UserWeeklyWinner.class);
        System.clearProperty("standin.week.ms");
        assertEquals("You get 2 magic free!...", ((TextView) winner.findViewById(R.id.txtNote2)).getText().toString());
        // The win adds 2 magic, and the share below adds 2 more, which gives magic + 4.
        assertEquals(magic + 2, UserSession.magicCount);     // the prize is in his magic
        ShareDialog.setTestPostId("post-7");
        winner.findViewById(R.id.fbText).performClick();
        assertTrue(winner.isFinishing());
        AppRun.waitFor("the share's reward", () -> UserSession.magicCount == magic + 4, 5000);

        WeeklyContest weekly = open(h, R.id.imgWeekly, WeeklyContest.class);
        // page is the first child of the activity's content frame, which is the contest's own
        // layout.
        android.view.ViewGroup page = (android.view.ViewGroup) ((android.view.ViewGroup) weekly.findViewById(android.R.id.content)).getChildAt(0);
        // The title, the one ranked line and the OK button flatten to one string.
        assertEquals(weekly.getString(R.string.WEEKLY_WINNER) + "|1. Winnie  2|OK|", texts(page));
        // The last child of the page is clicked, and the contest screen closes.
        page.getChildAt(page.getChildCount() - 1).performClick();
        assertTrue(weekly.isFinishing());
    }
}
