package com.welritia.appsolitairemultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The match jobs: quick play, head-to-head, the result screen, chat, leaving, settings. */
@RunWith(RobolectricTestRunner.class)
public class MatchJobsTest {

    static SolitaireArrayManager dealtBoard(MainActivity board) {
        AppRun.waitFor("the deal", () -> (boolean) GameScreenTest.field(board.boardSlot, "dealt") && !(boolean) GameScreenTest.field(board.boardSlot, "dealPending"), 20000);
        return (SolitaireArrayManager) GameScreenTest.field(board.boardSlot, "manager");
    }

    @After
    public void endSettings() {
        System.clearProperty("standin.game.minutes");
        System.clearProperty("standin.bot.tick");
    }

    @Test
    public void quickPlayRunsTheKnockoutThroughItsRounds() throws Exception {
        home lobby = AppRun.loginAsGuest();
        GameScreenTest.inForeground(lobby);
        System.setProperty("standin.gcr.delay", "1500");
        System.setProperty("standin.round.delay", "5000");
        // Nobody moves in the first deal: it ends 0 to 0.
        System.setProperty("standin.game.minutes", "0.1");
        System.setProperty("standin.bot.tick", "60000");
        lobby.findViewById(R.id.playnow).performClick();
        String[] titles = {"First Round", "Second Round", "Final Round"};
        String[] won = {"winner of round 1", "winner of round 2", "won the tournament"};
        for (int round = 1; round <= 3; round++) {
            MainActivity board = AppRun.startNext(MainActivity.class);
            SolitaireArrayManager cards = dealtBoard(board);
            assertEquals(titles[round - 1], board.boardSlot.titleText);
            if (round == 1) {
                // Each first-round player stands in his own group's slot of the bracket.
                org.json.JSONArray groups = new org.json.JSONObject(GameState.round1Json).getJSONObject("data").getJSONArray("group");
                for (int g = 0; g < 8; g++) {
                    org.json.JSONObject player = groups.getJSONArray(g / 2).getJSONObject(g % 2);
                    int slot = new int[] {R.id.a1name, R.id.a2name, R.id.b1name, R.id.b2name, R.id.c1name, R.id.c2name, R.id.d1name, R.id.d2name}
                            ["A1A2B1B2C1C2D1D2".indexOf(player.getString("group_name")) / 2];
                    assertEquals(player.getString("group_name"), board.shortenName(player.getString("un")), TeamsTest.text(board, slot));
                }
                // The tied round comes up again for its result, and the same two play it again on the draw panel's countdown.
                System.clearProperty("standin.game.minutes");
                AppRun.startNext(MainActivity.class);
                MainActivity replay = AppRun.startNext(MainActivity.class);
                assertEquals(View.VISIBLE, replay.findViewById(R.id.drawLayout).getVisibility());
                cards = dealtBoard(replay);
            }
            GameScreenTest.finishBoard(cards);
            Activity_WinnerScreen result = AppRun.startNext(Activity_WinnerScreen.class);
            String text = ((TextView) result.findViewById(R.id.r_msg)).getText().toString();
            assertTrue(text, text.contains(won[round - 1]));
        }
        // After the final the bracket screen shows every round's players as the server sent them.
        Activity_tournaments bracket = AppRun.startNext(Activity_tournaments.class);
        List<String> shown = texts(bracket.getWindow().getDecorView(), new ArrayList<>());
        String rounds = GameState.round1Json + GameState.round2Json + GameState.round3Json;
        Matcher name = Pattern.compile("\"un\":\"(\\w+)\"").matcher(rounds);
        int names = 0;
        for (; name.find(); names++) assertTrue(name.group(1), shown.contains(name.group(1)));
        assertEquals(8 + 4 + 2, names);
        // The winner moves on under his first round's group name: into the second round's and the final's slots.
        String me = UserSession.userName;
        assertEquals(me + "|" + me, TeamsTest.text(bracket, R.id.aname) + "|" + TeamsTest.text(bracket, R.id.abname));
        // Then it adds up the final's figures: the coins this knockout added (its prize), and the new player's wins.
        AppRun.waitFor("the figures", () -> bracket.countdownSeconds < 14, 20000);
        assertEquals("2,000|1", TeamsTest.text(bracket, R.id.txt_coin_added) + "|" + TeamsTest.text(bracket, R.id.txt_tournament_wins));
    }

    static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView) into.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
        return into;
    }

    @Test
    public void aRandomHeadToHeadIsPlayedForCoinsAndRematched() {
        MainActivity board = GameScreenTest.openMatch();
        // The stake left the balance when the pair was made; the win pays it twice.
        AppRun.waitFor("the stake", () -> UserSession.coinBalance.equals("4500"), 10000);
        GameScreenTest.finishBoard(dealtBoard(board));
        Activity_WinnerScreen result = AppRun.startNext(Activity_WinnerScreen.class);
        AppRun.waitFor("the prize", () -> UserSession.coinBalance.equals("5500"), 10000);
        assertTrue(UserSession.resultJson.contains("\"status\":\"win\""));
        assertEquals("", ((TextView) result.findViewById(R.id.msg)).getText().toString());

        // The result screen's rematch asks for a new pair and opens the next match.
        result.findViewById(R.id.send_headtohead).performClick();
        Activity_2hth waiting = AppRun.startNext(Activity_2hth.class);
        assertEquals("VS", ((TextView) waiting.findViewById(R.id.txtCenterVS)).getText().toString());
        assertEquals(waiting.getString(R.string.waiting_for_othen_opponent_to_join_the), ((TextView) waiting.findViewById(R.id.h2h_msg)).getText().toString());
        assertEquals("Back", ((TextView) waiting.findViewById(R.id.h2h_back)).getText().toString());
        dealtBoard(AppRun.startNext(MainActivity.class));
        AppRun.waitFor("the new stake", () -> UserSession.coinBalance.equals("5000"), 10000);
        // The closed waiting screen no longer counts as open, so home keeps a deal that arrives before the next board.
        assertNull("the closed waiting screen's handler", Activity_2hth.messageHandler);
    }

    @Test
    public void leavingAMatchForfeitsIt() {
        System.setProperty("standin.game.minutes", "0.3");
        MainActivity board = GameScreenTest.openMatch();
        AppRun.waitFor("the game timer", () -> board.timerCountdown != null, 15000);
        UserSession.resultJson = "";
        ToursTest.quit(board);
        AppRun.waitFor("the lost result", () -> UserSession.resultJson.contains("\"status\":\"lose\""), 15000);

        // A new match started at once runs for its own time and shows only its own countdown: the left board's timer is stopped.
        AppRun.startNext(Activity_WinnerScreen.class).findViewById(R.id.send_headtohead).performClick();
        AppRun.startNext(Activity_2hth.class);
        dealtBoard(AppRun.startNext(MainActivity.class));
        long dealt = System.currentTimeMillis();
        UserSession.resultJson = "";
        String[] shown = {"99:99"};
        AppRun.waitFor("the new match's result", () -> {
            String now = MainActivity.gameTimeText;
            if (now != null && now.length() == 5) {
                assertTrue(shown[0] + " then " + now, now.compareTo(shown[0]) <= 0);
                shown[0] = now;
            }
            return UserSession.resultJson.contains("status");
        }, 40000);
        assertTrue(System.currentTimeMillis() - dealt >= 18000);
    }
}
