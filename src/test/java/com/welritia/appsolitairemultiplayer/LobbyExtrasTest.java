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
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class LobbyExtrasTest {

    @After
    public void noSharePost() {
        ShareDialog.setTestPostId(null);
    }

    /** A field of the stand-in's record of the signed-in user (the test's own input or check). */
    static Object user(String field) {
        try {
            Object u = userRecord();
            Field f = u.getClass().getDeclaredField(field);
            f.setAccessible(true);
            return f.get(u);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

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
        Field st = GameServer.class.getDeclaredField("st");
        st.setAccessible(true);
        Object state = st.get(AppRun.server);
        Field users = state.getClass().getDeclaredField("users");
        users.setAccessible(true);
        return ((Map<?, ?>) users.get(state)).get(UserSession.userId);
    }

    static <T extends android.app.Activity> T open(home h, int button, Class<T> type) {
        ProfileTest.pause();
        h.findViewById(button).performClick();
        return next(h, type);
    }

    /** The screen of that type that the app starts next; the screens it started before are passed over. */
    static <T extends android.app.Activity> T next(android.app.Activity from, Class<T> type) {
        AppRun.waitFor(type.getSimpleName() + " to start", () -> {
            android.content.Intent next = shadowOf(from).peekNextStartedActivity();
            boolean found = next != null && next.getComponent() != null && type.getName().equals(next.getComponent().getClassName());
            if (next != null && !found) shadowOf(from).getNextStartedActivity();
            return found;
        }, 10000);
        return AppRun.startNext(type);
    }

    private static View row(RecyclerView list, int position) {
        AppRun.waitFor("row " + position, () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 1280);
            return list.findViewHolderForAdapterPosition(position) != null;
        }, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void questsClaimADailyQuestAndShareAPostForTheOneTimeTask() {
        home h = AppRun.loginAsGuest();
        setUser("played", 3);
        long coins = (Long) user("coin");
        Activity_Quests quests = open(h, R.id.btnQuest, Activity_Quests.class);
        assertEquals(View.INVISIBLE, quests.findViewById(R.id.tvnoti3).getVisibility());
        RecyclerView list = quests.findViewById(R.id.questsGrid);
        AppRun.waitFor("the daily quests", () -> list.getAdapter().getItemCount() == 3, 10000);
        row(list, 0).findViewById(R.id.btnClaim).performClick();
        AppRun.waitFor("the claimed quest", () -> !row(list, 0).findViewById(R.id.btnClaim).isClickable(), 10000);
        assertEquals(coins + 200, (long) (Long) user("coin"));

        quests.findViewById(R.id.btnLifetime).performClick();
        AppRun.waitFor("the lifetime quests", () -> list.getAdapter().getItemCount() == 3, 10000);

        SPreferenceManager.prefs.edit().putString("LoginType", "FB").commit();
        ShareDialog.setTestPostId("post-1");
        quests.findViewById(R.id.btnOneTime).performClick();
        TextView offer = quests.findViewById(R.id.customquestmessage);
        AppRun.waitFor("the one-time tasks", () -> offer.getText().toString().contains("10 Magics"), 10000);
        quests.findViewById(R.id.textcq3).performClick();
        AppRun.waitFor("the shared post", () -> quests.isFinishing(), 10000);
        AppRun.waitFor("the server to count it", () -> ((Set<?>) user("shares")).contains("cq"), 5000);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void oneTimeRewardNeedsBothTasksAndIsClaimedOnce() {
        home h = AppRun.loginAsGuest();
        ((Set<String>) user("shares")).add("cq");
        setUser("tournament", 2);
        Activity_Quests quests = open(h, R.id.getMagicContainer, Activity_Quests.class);
        TextView tournament = quests.findViewById(R.id.textcq5);
        AppRun.waitFor("the one-time tasks", () -> tournament.getText().toString().contains("(2/3)"), 10000);
        assertFalse(quests.findViewById(R.id.CollectReward).isClickable());
        quests.finish();

        setUser("tournament", 3);
        long coins = (Long) user("coin");
        Activity_Quests again = open(h, R.id.getMagicContainer, Activity_Quests.class);
        View collect = again.findViewById(R.id.CollectReward);
        AppRun.waitFor("the reward to be open", collect::isClickable, 10000);
        collect.performClick();
        assertTrue(again.isFinishing());
        AppRun.waitFor("the reward", () -> (Long) user("coin") == coins + 1000, 10000);

        Activity_Quests claimed = open(h, R.id.getMagicContainer, Activity_Quests.class);
        TextView done = claimed.findViewById(R.id.textcq5);
        AppRun.waitFor("the one-time tasks", () -> done.getText().toString().contains("(3/3)"), 10000);
        assertFalse(claimed.findViewById(R.id.CollectReward).isClickable());
    }

    @Test
    public void leaderboardsAndHallOfFameListTheRankedPlayers() {
        home h = AppRun.loginAsGuest();
        setUser("wTournament", 99);
        setUser("tournament", 99);
        Leaderboard board = open(h, R.id.txtLeaderboard, Leaderboard.class);
        android.widget.ListView list = board.findViewById(R.id.listLeaderBoard);
        AppRun.waitFor("the global list", () -> {
            board.findViewById(R.id.btnLeaderGlobal).performClick();
            return list.getAdapter() != null && list.getAdapter().getCount() > 0;
        }, 10000);
        board.findViewById(R.id.btnLeaderFriends).performClick();
        assertEquals(View.VISIBLE, board.findViewById(R.id.fbLogin).getVisibility());   // a guest is offered Facebook
        board.finish();

        HallOfFame fame = open(h, R.id.imgHallOfFame, HallOfFame.class);
        android.widget.ListView players = fame.findViewById(R.id.playersGrid);
        fame.findViewById(R.id.Top5Players).performClick();
        AppRun.waitFor("the top player", () -> players.getAdapter() != null && players.getAdapter().getCount() > 0   // most tournaments
                && texts(players.getAdapter().getView(0, null, players)).contains((String) user("name")), 10000);
    }

    @Test
    public void matchHistoryShowsEachEntryAndAnEmptyList() {
        home h = AppRun.loginAsGuest();
        HistoryActivity empty = open(h, R.id.imgHistory, HistoryActivity.class);
        android.widget.ListView none = empty.findViewById(R.id.llhistory);
        AppRun.waitFor("the empty history", () -> none.getAdapter() != null, 10000);
        assertEquals(0, none.getAdapter().getCount());
        empty.finish();

        @SuppressWarnings("unchecked")
        java.util.List<Map<String, Object>> history = (java.util.List<Map<String, Object>>) user("history");
        Map<String, Object> entry = new java.util.LinkedHashMap<>();
        entry.put("status", "plus"); entry.put("magic", 0); entry.put("coin", 200); entry.put("resion", "Won against Ava");
        entry.put("remainCoin", 5200); entry.put("remainMagic", 10);
        history.add(entry);
        HistoryActivity full = open(h, R.id.imgHistory, HistoryActivity.class);
        android.widget.ListView list = full.findViewById(R.id.llhistory);
        AppRun.waitFor("the history", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 10000);
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(texts(row).contains("Won against Ava"));
        assertTrue(texts(row).contains("+200"));
    }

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
        do {                                                   // the lobby's timer picks one of two offer screens
            shadowOf(h).getNextStartedActivity();
            home.postHomeMessage(10182);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(3).plusSeconds(1));
            next = shadowOf(h).peekNextStartedActivity();
        } while (next == null || !MoreGameActivity.class.getName().equals(next.getComponent().getClassName()));
        MoreGameActivity games = AppRun.startNext(MoreGameActivity.class);
        RecyclerView list = games.findViewById(R.id.moregamesrecyclerview);
        assertEquals(2, list.getAdapter().getItemCount());
        games.findViewById(R.id.imgClose).performClick();
        assertTrue(games.isFinishing());
    }

    @Test
    public void lobbySettingsSwitchAutoFoundationSoundAndOpenTheLinks() {
        home h = AppRun.loginAsGuest();
        h.findViewById(R.id.optSettings).performClick();
        assertEquals(View.VISIBLE, h.findViewById(R.id.optSettings).getVisibility());
        boolean sound = SPreferenceManager.getSoundControl();
        ProfileTest.pause();
        h.findViewById(R.id.optSoundControlBtn).performClick();
        assertEquals(!sound, SPreferenceManager.getSoundControl());
        String magnet = (String) user("magnet");
        ProfileTest.pause();
        h.findViewById(R.id.optMagnetControlBtn).performClick();
        AppRun.waitFor("the server's auto-foundation", () -> !magnet.equals(user("magnet")), 5000);
        shadowOf(h).getNextStartedActivity();
        ProfileTest.pause();
        h.findViewById(R.id.imgRateApp).performClick();
        assertTrue(shadowOf(h).getNextStartedActivity().getData().toString().startsWith("market://details?id="));
        ProfileTest.pause();
        h.findViewById(R.id.imgPrivacy).performClick();
        assertEquals(android.content.Intent.ACTION_VIEW, shadowOf(h).getNextStartedActivity().getAction());
        ProfileTest.pause();
        h.findViewById(R.id.imgFeedback).performClick();
        assertEquals(FeedbackForm.class.getName(), shadowOf(h).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void weeklyContestOpensFromTheLobbyAndCloses() {
        home h = AppRun.loginAsGuest();
        WeeklyContest weekly = open(h, R.id.imgWeekly, WeeklyContest.class);
        android.view.ViewGroup page = (android.view.ViewGroup) ((android.view.ViewGroup) weekly.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(weekly.getString(R.string.WEEKLY_WINNER) + "|OK|", texts(page));      // no winners passed from the lobby
        page.getChildAt(page.getChildCount() - 1).performClick();
        assertTrue(weekly.isFinishing());
    }

    @Test
    public void lastWeeksWinnerSeesHisMagicSharesAndCloses() {
        home first = AppRun.loginAsGuest();
        setUser("weekMagic", 25);                            // the stand-in marks this user as last week's winner
        setUser("pp", "https://127.0.0.1:1/winner.png");     // a Facebook picture (the screen offers sharing only then)
        first.finish();                                       // the app's process ends; its saved login comes back
        SocketConnection.autoReconnect = false;
        SocketConnection.socket.disconnect();
        AppRun.waitFor("the socket to close", () -> !SocketConnection.socket.connected(), 5000);
        Login login = org.robolectric.Robolectric.buildActivity(Login.class).setup().get();
        home h = next(login, home.class);
        Activity_UserWeeklyWinner winner = next(h, Activity_UserWeeklyWinner.class);
        assertEquals("You get 25 magic free!...", ((TextView) winner.findViewById(R.id.txtNote2)).getText().toString());
        android.content.Intent shown = winner.getIntent();

        ShareDialog.setTestPostId("post-7");
        winner.findViewById(R.id.fbText).performClick();
        assertTrue(winner.isFinishing());
        AppRun.waitFor("the share's reward", () -> (Integer) user("isShared") == 1, 5000);

        Activity_UserWeeklyWinner again = org.robolectric.Robolectric.buildActivity(Activity_UserWeeklyWinner.class, shown).setup().get();
        assertEquals(1, shown.getIntExtra("callNext", 0));
        again.findViewById(R.id.btnClose).performClick();
        assertTrue(again.isFinishing());
    }
}
