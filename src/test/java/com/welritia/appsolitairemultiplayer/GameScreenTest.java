package com.welritia.appsolitairemultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

import standin.gdx.ShadowAndroidApplication;

/** A head-to-head match on the board, against the game-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
    private View view;

    private static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A touch at board point (x, y), y counted up from the bottom as the board does. */
    private void touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, view.getHeight() - y, 0));
        idle(40);
    }

    private void drag(Card from, Card onto) {
        drag(from, onto.getCellX() + onto.homeX / 2, onto.getCellY() + 10);
    }

    private void drag(Card from, float x1, float y1) {
        drag(from.getCellX() + 10, from.getCellY() + 10, x1, y1);
    }

    private void drag(float x0, float y0, float x1, float y1) {
        touch(MotionEvent.ACTION_DOWN, x0, y0);
        for (int i = 1; i <= 5; i++) touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5);
        touch(MotionEvent.ACTION_UP, x1, y1);
        idle(1500);
    }

    private void tap(com.badlogic.gdx.graphics.g2d.Sprite button) {
        float x = button.getX() + button.getWidth() / 2, y = button.getY() + button.getHeight() / 2;
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        idle(1500);
    }

    /** Gives pile p's card i that suit and rank, trading them with the card that has them. */
    static Card put(SolitaireArrayManager board, int p, int i, int suit, int rank) {
        Card top = board.piles[p].cards[i];
        for (Card c : board.deck) if (c.suit == suit && c.rank == rank) { c.suit = top.suit; c.rank = top.rank; }
        top.suit = (byte) suit;
        top.rank = (byte) rank;
        return top;
    }

    private static boolean fits(Card card, Card onto) {
        boolean red = card.suit == 1 || card.suit == 2, ontoRed = onto.suit == 1 || onto.suit == 2;
        return card.rank == onto.rank - 1 && red != ontoRed;
    }

    static Object field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The app's task is the running one, as on a device (Robolectric lists no tasks). */
    static void inForeground(android.content.Context context) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(context, MainActivity.class);
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
    }

    /** Every card on its foundation, as at the end of a won game. */
    static void finishBoard(SolitaireArrayManager board) {
        int[] foundationOf = {0, 10, 12, 11, 9};
        for (int p = 0; p < 13; p++) board.piles[p].topIndex = -1;
        for (int s = 1; s <= 4; s++)
            for (int r = 1; r <= 13; r++)
                for (Card c : board.deck) if (c.suit == s && c.rank == r) board.piles[foundationOf[s]].addCard(c);
    }

    /** Home's head-to-head, its waiting screen, then the board with the server's deal. */
    static MainActivity openMatch() {
        home lobby = AppRun.loginAsGuest();
        inForeground(lobby);
        AppRun.waitFor("the coins", () -> UserSession.coinBalance.length() > 0, 10000);
        // The server deals as long after pairing as a real one, once the board is open.
        System.setProperty("standin.gcr.delay", "1500");
        lobby.findViewById(R.id.headtohead).performClick();
        AppRun.startNext(Activity_2hth.class);
        MainActivity board = AppRun.startNext(MainActivity.class);
        AppRun.waitFor("the deal", () -> UserSession.cardsJson.contains("tableCards") && (boolean) field(board.boardSlot, "dealt"), 15000);
        return board;
    }

    @Test
    public void aMatchIsDealtPlayedByTouchAndEnded() throws Exception {
        MainActivity activity = openMatch();
        ShadowAndroidApplication shadow = Shadow.extract(activity);
        view = shadow.backend().view;
        // The cards lie as the server dealt them.
        SolitaireArrayManager board = (SolitaireArrayManager) field(activity.boardSlot, "manager");
        JSONObject deal = new JSONObject(UserSession.cardsJson).getJSONObject("data");
        JSONArray table = deal.getJSONArray("tableCards");
        for (int c = 0; c < 7; c++) {
            for (int j = 0; j <= c; j++) {
                String[] code = table.getJSONArray(c).getString(j).split("-");
                assertEquals(Integer.parseInt(code[1]), board.piles[c].cards[j].rank.intValue());
                assertEquals("KFSL".indexOf(code[0]) + 1, board.piles[c].cards[j].suit.intValue());
            }
        }
        assertEquals(deal.getJSONArray("stockCards").length() - 1, board.piles[7].topIndex);

        // A legal move: a tap on the stock turns its card onto the waste.
        Card stockTop = board.piles[7].cards[board.piles[7].topIndex];
        touch(MotionEvent.ACTION_DOWN, board.piles[7].getBaseX() + 10, board.piles[7].getBaseY() + 10);
        touch(MotionEvent.ACTION_UP, board.piles[7].getBaseX() + 10, board.piles[7].getBaseY() + 10);
        idle(1000);
        assertEquals(0, board.piles[8].topIndex);
        assertSame(stockTop, board.piles[8].cards[0]);

        // An illegal move: a top card dropped where it does not fit stays where it was.
        int from = -1, onto = -1;
        for (int a = 0; a < 7 && from < 0; a++) {
            for (int b = 0; b < 7; b++) {
                if (a != b && Math.abs(a - b) > 1 && !fits(board.piles[a].cards[a], board.piles[b].cards[b])) {
                    from = a;
                    onto = b;
                    break;
                }
            }
        }
        Card moved = board.piles[from].cards[from];
        drag(moved, board.piles[onto].cards[onto]);
        assertEquals(from, board.piles[from].topIndex);
        assertSame(moved, board.piles[from].cards[from]);
        assertEquals(onto, board.piles[onto].topIndex);

        // A tap on a 2 under an ace sends the ace up alone; a run dragged by its lower card stays off the foundation.
        Card two = put(board, 0, 0, 3, 2), ace = put(board, 1, 1, 1, 1);
        drag(ace, two);
        assertSame(ace, board.piles[0].cards[1]);
        touch(MotionEvent.ACTION_DOWN, two.getCellX() + 10, two.getCellY() + two.homeY - 10);
        touch(MotionEvent.ACTION_UP, two.getCellX() + 10, two.getCellY() + two.homeY - 10);
        AppRun.waitFor("the ace on its foundation", () -> board.piles[10].topIndex >= 0 && !UserSession.moveInProgress, 5000);
        assertEquals(0, board.piles[10].topIndex);
        assertSame(two, board.piles[0].cards[board.piles[0].topIndex]);
        Card kTwo = put(board, 2, 2, 1, 2), lAce = put(board, 3, 3, 4, 1);
        drag(lAce, kTwo);
        drag(kTwo.getCellX() + 10, kTwo.getCellY() + kTwo.homeY - 10, board.piles[10].getBaseX() + kTwo.homeX / 2, board.piles[10].getBaseY() + 10);
        assertEquals(0, board.piles[10].topIndex);
        assertSame(lAce, board.piles[2].cards[board.piles[2].topIndex]);

        // The round's end: with every card on its foundation the board reports the result and
        // the server answers with the winner screen.
        finishBoard(board);
        UserSession.resultJson = "";
        AppRun.waitFor("the result", () -> UserSession.resultJson != null && UserSession.resultJson.contains("status"), 15000);
    }

    @Test
    public void theBoardKeepsTheRulesAndTheServerScoresTheTimedOutGame() throws Exception {
        System.setProperty("standin.game.minutes", "0.5");
        try {
            MainActivity activity = openMatch();
            view = ((ShadowAndroidApplication) Shadow.extract(activity)).backend().view;
            SolitaireArrayManager board = (SolitaireArrayManager) field(activity.boardSlot, "manager");
            Card ace = put(board, 0, 0, 1, 1), hidden = put(board, 6, 0, 4, 1), five = put(board, 4, 4, 4, 5);
            Card seven = put(board, 3, 3, 2, 7), six = put(board, 5, 5, 3, 6);
            // The board shows the game timer's remaining time (the texts it draws are kept).
            java.util.Set<String> drawn = new java.util.HashSet<>();
            Field font = GameScreen.class.getDeclaredField("font");
            font.setAccessible(true);
            font.set(activity.boardSlot, new BitmapFont() {
                @Override public GlyphLayout draw(Batch batch, CharSequence text, float x, float y) { drawn.add(text.toString()); return super.draw(batch, text, x, y); }
            });
            AppRun.waitFor("the remaining time", () -> MainActivity.gameTimeText != null && drawn.contains(MainActivity.gameTimeText), 5000);
            UserSession.refreshHint = true;
            idle(200);
            // The hint shows the ace going up; the hint button starts showing it.
            assertTrue(board.hintFound);
            assertEquals(ace.getCellX(), ConfigValues.hintFromX, 0);
            tap((com.badlogic.gdx.graphics.g2d.Sprite) field(activity.boardSlot, "hintButton"));
            AppRun.waitFor("the hint", () -> UserSession.showHint, 5000);

            // Only an ace starts a foundation; the ace does.
            drag(five, board.piles[9].getBaseX() + five.homeX / 2, board.piles[9].getBaseY() + 10);
            assertEquals(4, board.piles[4].topIndex);
            assertEquals(-1, board.piles[9].topIndex);
            drag(ace, board.piles[10].getBaseX() + ace.homeX / 2, board.piles[10].getBaseY() + 10);
            assertSame(ace, board.piles[10].cards[0]);
            assertEquals(-1, board.piles[0].topIndex);
            // An F ace dropped on the lower part of its foundation, where the stock lay over it.
            Card fAce = put(board, 1, 1, 2, 1);
            drag(fAce, board.piles[12].getBaseX() + fAce.homeX / 2, board.piles[12].getBaseY() + 10);
            assertSame(fAce, board.piles[12].cards[0]);

            // A black six goes on a red seven and turns the card under it; undo takes it back.
            drag(six, seven);
            assertEquals(4, board.piles[3].topIndex);
            assertSame(six, board.piles[3].cards[4]);
            assertEquals(CardStates.faceUp, board.piles[5].cards[4].state);
            tap((com.badlogic.gdx.graphics.g2d.Sprite) field(activity.boardSlot, "undoButton"));
            assertEquals(3, board.piles[3].topIndex);
            assertSame(six, board.piles[5].cards[5]);

            // Magic turns a hidden card for the lowest foundation and moves it there.
            tap((com.badlogic.gdx.graphics.g2d.Sprite) field(activity.boardSlot, "magicButton"));
            AppRun.waitFor("the magic move", () -> board.piles[9].topIndex == 0, 5000);
            assertSame(hidden, board.piles[9].cards[0]);

            // When the time runs out the server decides: three cards up score 30 points.
            UserSession.resultJson = "";
            AppRun.waitFor("the timeout result", () -> UserSession.resultJson.contains("status"), 60000);
            JSONObject result = new JSONObject(UserSession.resultJson);
            if (result.has("data")) result = result.getJSONObject("data");
            assertEquals(30, result.getJSONObject("sd").getInt("p"));
        } finally {
            System.clearProperty("standin.game.minutes");
        }
    }

    /** Scheduling on a cancelled timer throws: the count that timer ran has stopped. */
    private static boolean cancelled(java.util.Timer timer) {
        try {
            timer.schedule(new java.util.TimerTask() { public void run() { } }, 60000);
            return false;
        } catch (IllegalStateException e) {
            return true;
        }
    }

    @Test
    public void aMaintenanceNoticeReplayedOnEachResumeRunsOneCountdown() throws Exception {
        MainActivity.mainHandler = null;       // an earlier test's board, finished but never destroyed here, holds it
        MainActivity board = openMatch();
        JSONObject config = MainActivity.jsonData;
        MainActivity.jsonData = new JSONObject().put("en", "Mmn").put("data",
                new JSONObject().put("StartAfter", "600").put("RemoveAfter", "660").put("m", "Back soon"));
        try {
            android.app.Instrumentation app = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
            app.callActivityOnPause(board);
            app.callActivityOnResume(board);
            idle(100);
            java.util.Timer notice = board.maintenancanPeriodCountdownTimer;
            app.callActivityOnPause(board);
            app.callActivityOnResume(board);
            idle(100);
            assertTrue("the first replay's countdown", cancelled(notice));
        } finally {
            MainActivity.jsonData = config;
        }
    }
}
