/*
 * Drives the app under Robolectric from the lobby into matches and checks what happens around the
 * board: chat with a paired peer, the result screen's three-star replay of a lost tour stage, the
 * stuck screen's magic move, and friend challenges that arrive while waiting, between tournament
 * rounds or in a match. A test that needs a second player stores a FriendJobsTest.Peer in the
 * shared peer field, and the @After method closes it, resets standin.bot.wait and ends the AppRun.
 * The helpers tap the board's sprite buttons with real touch events, lay out list views so their
 * rows exist, and poll the peer's received messages. Timing is steered by system properties such
 * as standin.gcr.delay and standin.bot.wait, set before the action they are meant to affect.
 */
package com.welritia.appsolitairemultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

import standin.gdx.ShadowAndroidApplication;

/** The match jobs around the board: in-game chat, the result screen's replay, the popups. */
@RunWith(RobolectricTestRunner.class)
public class PlayJobsTest {

    /**
     * Set only by the tests that need a second player; it stays null otherwise, and closePeer then
     * skips the close.
     */
    FriendJobsTest.Peer peer;

    @After
    public void closePeer() {
        if (peer != null) peer.socket.close();
        // Several tests raise standin.bot.wait to 60000, so it is put back to 200 here and the
        // next test does not inherit the long wait.
        System.setProperty("standin.bot.wait", "200");
        AppRun.endRun();
    }

    /** A tap on one of the board's buttons, as GameScreenTest taps them. */
    static void tap(MainActivity board, String button) {
        // The board draws on the view held by the backend of the shadowed libGDX application, so
        // touches must go to that view rather than to the activity's decor view.
        View view = ((ShadowAndroidApplication) Shadow.extract(board)).backend().view;
        com.badlogic.gdx.graphics.g2d.Sprite s = (com.badlogic.gdx.graphics.g2d.Sprite) GameScreenTest.field(board.boardSlot, button);
        // Sprites are placed with y measured from the bottom, while touch events measure y from
        // the top, hence the view height minus y; for example a sprite at y 100 and 80 high on a
        // 1280-high view is hit at 1280 - 100 - 40 = 1140, with x at the sprite's centre.
        float x = s.getX() + s.getWidth() / 2, y = view.getHeight() - s.getY() - s.getHeight() / 2;
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            long t = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
            // Idling 40 ms after each event lets the main looper deliver it before the next one,
            // so the DOWN and the UP arrive as one tap.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
        }
    }

    static View row(android.view.ViewGroup list, int index) {
        // A list gets no child rows until it is measured and laid out, so it is given a 720 x 1280
        // window first; index counts only the rows that fit in that height.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.getChildAt(index);
    }

    /** The peer's SCMR replies, the latest last. */
    static JSONObject lastChat(FriendJobsTest.Peer peer, int count) {
        // One-element array, so that the lambda passed to waitFor can hand the result back.
        JSONObject[] found = new JSONObject[1];
        AppRun.waitFor("the peer's chat " + count, () -> {
            int n = 0;
            // Each poll counts SCMR messages from the start of the peer's received list and keeps
            // the data of the count-th one; with count 2 and three SCMR messages received, the
            // second is returned, not the last.
            for (JSONObject o : peer.got) if ("SCMR".equals(o.optString("en")) && ++n == count) found[0] = o.optJSONObject("data");
            return found[0] != null;
        }, 10000);
        return found[0];
    }

    @Test
    public void chatWithTheOpponentFromTheBoard() throws Exception {
        // The app waits for a head-to-head; a second player's head-to-head pairs with it.
        AppRun.server.toString();
        // With the bot wait at 60000 the app's head-to-head stays open for the peer, whose PR
        // message below supplies the opponent that the assertion on opponentId then checks.
        System.setProperty("standin.bot.wait", "60000");
        home lobby = AppRun.loginAsGuest();
        GameScreenTest.inForeground(lobby);
        System.setProperty("standin.gcr.delay", "3000");
        lobby.findViewById(R.id.headtohead).performClick();
        AppRun.startNext(Activity_2hth.class);
        // The peer connects only once the waiting screen is open.
        peer = new FriendJobsTest.Peer();
        peer.send("PR", new JSONObject().put("userId", peer.id));
        MainActivity board = AppRun.startNext(MainActivity.class);
        MatchJobsTest.dealtBoard(board);
        assertEquals(peer.id, UserSession.opponentId);

        // The board's chat button opens the chat; a phrase goes to both players.
        tap(board, "chatButton");
        Activity_PlayingChat chat = AppRun.startNext(Activity_PlayingChat.class);
        // Row 1 of the static phrase list is sent as mid 1, and the own bubble must show
        // chatPhrases entry 1, so the row index, mid and phrase index all agree.
        row(chat.findViewById(R.id.staticChat), 1).findViewById(R.id.txtMessage).performClick();
        JSONObject phrase = lastChat(peer, 1);
        assertEquals(1, phrase.getInt("mid"));
        assertEquals(UserSession.userId, phrase.getString("id"));
        AppRun.waitFor("the own bubble", () -> board.chatText.getVisibility() == View.VISIBLE
                && board.chatText.getText().toString().equals(board.chatPhrases.get(1)), 10000);

        // The board's own phrase list sends a phrase by its number.
        row(board.chatList, 2).findViewById(R.id.chatMessage).performClick();
        // The board's own list sends row 2 as mid 2, the peer's second SCMR message.
        assertEquals(2, lastChat(peer, 2).getInt("mid"));

        // A typed message goes as text; the opponent's answer shows on the board and in the chat.
        tap(board, "chatButton");
        chat = AppRun.startNext(Activity_PlayingChat.class);
        ((EditText) chat.findViewById(R.id.writechatmessage)).setText("Well done");
        chat.findViewById(R.id.sendchatmessage).performClick();
        // A typed message travels in the msg field of the third SCMR message rather than as a mid.
        assertEquals("Well done", lastChat(peer, 3).getString("msg"));
        // The peer answers with an SCM message of type text, which must appear in the board's
        // opponent popup.
        peer.send("SCM", new JSONObject().put("type", "text").put("msg", "Thanks, you too"));
        AppRun.waitFor("the opponent's bubble", () -> board.chatOpponentPopup.getVisibility() == View.VISIBLE
                && board.chatOpponentPopup.getText().toString().equals("Thanks, you too"), 10000);
        tap(board, "chatButton");
        chat = AppRun.startNext(Activity_PlayingChat.class);
        // Row 3 is the fourth entry of the chat history, after the three messages this player
        // sent, and holds the opponent's answer in its opponentText view.
        View last = row(chat.findViewById(R.id.gloableChat), 3);
        assertEquals("Thanks, you too", ((TextView) last.findViewById(R.id.opponentText)).getText().toString());
        assertEquals(View.VISIBLE, last.findViewById(R.id.opponentText).getVisibility());
    }

    /** The stand-in deals a stage as long after its start as a real server, to the app in the foreground. */
    private static void tourRun() {
        AppRun.server.toString();
        System.setProperty("standin.gcr.delay", "1500");
        // cardsJson is emptied here, and again before the replay click, ahead of each
        // ToursTest.awaitMatch.
        UserSession.cardsJson = "";
        GameScreenTest.inForeground(org.robolectric.RuntimeEnvironment.getApplication());
    }

    @Test
    public void aLostTourStageIsReplayedForThreeStars() throws Exception {
        tourRun();
        Activity_WorldTour tour = ToursTest.openMap();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        tour.cityMarkers[0].performClick();
        MainActivity board = ToursTest.awaitMatch();
        // the screens the tutorial's stage opened are passed over
        while (shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // The stage is lost by leaving it; the result offers to play it again for the stars.
        ToursTest.quit(board);
        Activity_WinnerScreen result = AppRun.startNext(Activity_WinnerScreen.class);
        assertEquals("Result", ((TextView) result.findViewById(R.id.title)).getText().toString());
        assertEquals("", ((TextView) result.findViewById(R.id.r_msg)).getText().toString());
        assertEquals("VS", ((TextView) result.findViewById(R.id.txtTitleVS)).getText().toString());
        // On a tour stage's result the tournament message is hidden and the three-star replay
        // button is shown instead.
        assertEquals(View.GONE, result.findViewById(R.id.sendTournament_Msg).getVisibility());
        View replay = result.findViewById(R.id.txtWin3Star);
        assertEquals(View.VISIBLE, replay.getVisibility());
        UserSession.cardsJson = "";
        replay.performClick();
        ToursTest.awaitMatch();
        // The replay asks for the same world tour stage: the server puts the user at a world table
        // and worldTourStage stays 1.
        assertEquals("world", standin.server.ToursTeamsHook.tableKind(AppRun.server, UserSession.userId));
        assertEquals(1, Activity_WorldTour.worldTourStage);
    }

    @Test
    public void theTutorialsLostTourStageOffersThreeStars() throws Exception {
        tourRun();
        ToursTest.playTutorialStage();
        ToursTest.quit(ToursTest.board);
        Activity_WinnerScreen result = AppRun.startNext(Activity_WinnerScreen.class);
        assertEquals(View.VISIBLE, result.findViewById(R.id.txtWin3Star).getVisibility());
        // The replay asks for the tutorial's stage again.
        UserSession.cardsJson = "";
        result.findViewById(R.id.txtWin3Star).performClick();
        ToursTest.awaitMatch();
        // The replay of the tutorial's stage is checked only by the server having the user in a
        // match.
        assertTrue(standin.server.ToursTeamsHook.inMatch(AppRun.server, UserSession.userId));
    }

    @Test
    public void aStuckPlayerIsOfferedMagic() {
        MainActivity match = GameScreenTest.openMatch();
        SolitaireArrayManager board = MatchJobsTest.dealtBoard(match);
        // No stock, no waste, only red cards up and no ace: no move is left.
        board.piles[7].topIndex = -1;
        board.piles[8].topIndex = -1;
        // For p 0 to 5 the third argument is 1 and the last runs 2, 4, ..., 12; pile 6 gets 2 for
        // the third argument and wraps back to 2 for the last.
        for (int p = 0; p < 7; p++) GameScreenTest.put(board, p, p, p < 6 ? 1 : 2, 2 + 2 * (p % 6));
        GameScreenTest.put(board, 6, 0, 4, 1);
        UserSession.refreshHint = true;
        Activity_stuck stuck = AppRun.startNext(Activity_stuck.class);
        assertEquals(UserSession.magicCount + " MAGIC", ((TextView) stuck.findViewById(R.id.txtMagics)).getText().toString());
        // Magic turns the hidden ace and puts it up.
        stuck.findViewById(R.id.stuck_magic).performClick();
        // The magic button closes the stuck screen at once, while the move on the board lands
        // later and so is polled.
        assertTrue(stuck.isFinishing());
        // Pile 9 holds no card until the magic move puts one at index 0, whose rank must be 1.
        AppRun.waitFor("the magic move", () -> board.piles[9].topIndex == 0, 5000);
        assertEquals(1, board.piles[9].cards[0].rank.intValue());
    }

    @Test
    public void aChallengeDuringATournamentIsAcceptedByLeavingIt() throws Exception {
        home lobby = AppRun.loginAsGuest();
        GameScreenTest.inForeground(lobby);
        // The earlier round delay, or 5000 if unset, is saved and put back in finally, because the
        // test stretches the break between rounds to 20000 ms to fit the challenge into it.
        String delay = System.getProperty("standin.round.delay", "5000");
        System.setProperty("standin.round.delay", "20000");
        try {
            lobby.findViewById(R.id.playnow).performClick();
            AppRun.startNext(MainActivity.class);
            // isTournament turns true once the bracket has come, marking the time between rounds.
            AppRun.waitFor("the bracket", () -> UserSession.isTournament, 10000);
            // Between the rounds a friend challenges; accepting it asks first, as the tournament is lost.
            peer = new FriendJobsTest.Peer();
            peer.send("FPR", new JSONObject().put("userId", peer.id).put("rUserId", UserSession.userId));
            AppRun.startNext(Activity_Frd_Requests.class).findViewById(R.id.btn_req_accept).performClick();
            // Accepting asks for confirmation on a second screen; its Quite button confirms, and
            // the app then sends GCR naming itself.
            AppRun.startNext(Activity_playtimeAreyousure.class).findViewById(R.id.Quite).performClick();
            assertEquals(UserSession.userId, peer.last("GCR").getJSONObject("data").getJSONObject("compUserDetail").getString("_id"));
        } finally {
            System.setProperty("standin.round.delay", delay);
        }
    }

    @Test
    public void aChallengeAfterLeavingTheHeadToHeadWaitIsAsked() throws Exception {
        System.setProperty("standin.bot.wait", "60000");
        home lobby = AppRun.loginAsGuest();
        GameScreenTest.inForeground(lobby);
        // Head-to-head is tapped only after a coin balance has arrived.
        AppRun.waitFor("the coins", () -> UserSession.coinBalance.length() > 0, 10000);
        lobby.findViewById(R.id.headtohead).performClick();
        AppRun.startNext(Activity_2hth.class).findViewById(R.id.h2h_back).performClick();
        // Back at home the player is free again: a friend's challenge asks him.
        peer = new FriendJobsTest.Peer();
        peer.send("FPR", new JSONObject().put("userId", peer.id).put("rUserId", UserSession.userId));
        // The request screen opens from home with the challenger's name in its intent.
        assertEquals(peer.name, AppRun.startNext(Activity_Frd_Requests.class).getIntent().getStringExtra("name"));
    }

    @Test
    public void aChallengedPlayerIsBusyWhileWaitingAndAskedDuringAMatch() throws Exception {
        AppRun.server.toString();
        System.setProperty("standin.bot.wait", "60000");
        System.setProperty("standin.gcr.delay", "3000");
        home lobby = AppRun.loginAsGuest();
        GameScreenTest.inForeground(lobby);
        lobby.findViewById(R.id.headtohead).performClick();
        AppRun.startNext(Activity_2hth.class);
        // Waiting for a head-to-head opponent, the app answers a challenge as busy itself.
        peer = new FriendJobsTest.Peer();
        JSONObject challenge = new JSONObject().put("userId", peer.id).put("rUserId", UserSession.userId);
        peer.send("FPR", challenge);
        // While waiting for a head-to-head, no screen asks the player; the app replies BFRR with
        // its own user name.
        assertEquals(UserSession.userName, peer.last("BFRR").getJSONObject("data").getString("un"));
        // In a match it asks the player; a refusal reaches the challenger and the match goes on.
        peer.send("PR", new JSONObject().put("userId", peer.id));
        MainActivity board = AppRun.startNext(MainActivity.class);
        MatchJobsTest.dealtBoard(board);
        // The same challenge is sent again once the match is dealt.
        peer.send("FPR", challenge);
        Activity_Frd_Requests ask = AppRun.startNext(Activity_Frd_Requests.class);
        // The play extra marks this request as one that arrived during a match.
        assertTrue(ask.getIntent().getBooleanExtra("play", false));
        ask.findViewById(R.id.btn_req_cancel).performClick();
        assertEquals(UserSession.userName, peer.last("CFPRR").getJSONObject("data").getString("un"));
        // After the refusal the server still has the user in the match and the board keeps
        // running.
        assertTrue(standin.server.ToursTeamsHook.inMatch(AppRun.server, UserSession.userId) && !board.isFinishing());
    }
}
