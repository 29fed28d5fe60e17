/*
 * Tests friend challenges end to end under Robolectric, with a second socket.io client playing the
 * other user against the server whose port a system property gives. Peer signs up as a guest,
 * stores every "res" payload it receives, and lets a test send requests and wait for the latest
 * reply of a given name while AppRun.waitFor runs the app's looper. The helpers open the buddy
 * list, tap a row's challenge button and bring up the challenge screen while holding the socket
 * event thread. Once a challenge is accepted, dealsThePeersDeal checks that the board's deal
 * matches the peer's GCR. closePeer runs after each test, closing the peer's socket and ending the
 * app run.
 */
package com.welritia.appsolitairemultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FriendJobsTest {

    /** The other player: a second guest on its own plain socket.io client. */
    static final class Peer {
        /**
         * Each test owns this client; closePeer closes it when the test ends.
         */
        final io.socket.client.Socket socket;
        /**
         * The socket's event thread appends while the test thread iterates or streams, so a
         * copy-on-write list is used. Tests clear it between phases so last() can't return a reply
         * from an earlier step.
         */
        final List<JSONObject> got = new CopyOnWriteArrayList<>();
        /**
         * Both come from the CUD reply to the signup. The name is matched against leaderboard rows
         * and the app's message texts.
         */
        String id, name;

        Peer() throws Exception {
            io.socket.client.IO.Options opts = new io.socket.client.IO.Options();
            // forceNew gives this client its own connection rather than sharing one with the app's
            // socket.io client on the same URL.
            opts.forceNew = true;
            socket = io.socket.client.IO.socket("http://127.0.0.1:" + System.getProperty("standin.socket.port"), opts);
            // The handler is registered before connect so no early reply is lost.
            socket.on("res", args -> got.add((JSONObject) args[0]));
            socket.connect();
            // The nanoTime suffix makes each peer sign up as a new guest.
            send("GuestSignup", new JSONObject().put("sno", "peer-" + System.nanoTime()));
            // The constructor blocks until a CUD reply arrives, for up to 10 seconds.
            id = last("CUD").getJSONObject("data").getString("_id");
            name = last("CUD").getJSONObject("data").getString("un");
        }

        void send(String en, JSONObject data) throws Exception {
            // It waits up to 5 seconds for the connection, then emits whether or not it is
            // connected.
            long end = System.currentTimeMillis() + 5000;
            while (!socket.connected() && System.currentTimeMillis() < end) Thread.sleep(20);
            socket.emit("req", new JSONObject().put("en", en).put("data", data));
        }

        /** The last reply of that name, waiting for it while the app's looper runs. */
        JSONObject last(String en) {
            // A one-element array lets the lambda hand its match back.
            JSONObject[] found = new JSONObject[1];
            AppRun.waitFor("the peer's " + en, () -> {
                // The loop doesn't stop at the first match, so it keeps the newest one in arrival
                // order.
                for (JSONObject o : got) if (en.equals(o.optString("en"))) found[0] = o;
                return found[0] != null;
            }, 10000);
            return found[0];
        }
    }

    Peer peer;

    @After
    public void closePeer() {
        // peer stays null if the test failed before creating it.
        if (peer != null) peer.socket.close();
        AppRun.endRun();
    }

    /** Brings up the next started screen of that type while the network holds its traffic, as a
     * real link's latency would: what the screen sends on create is answered once it is up. */
    static <T extends android.app.Activity> T startSlowly(Class<T> type) {
        java.util.concurrent.CountDownLatch gate = new java.util.concurrent.CountDownLatch(1);
        // This queues a task on socket.io's event thread that blocks it until the gate opens or 5
        // seconds pass. Socket events, including the answer to the screen's on-create request,
        // wait behind it.
        io.socket.thread.EventThread.exec(() -> {
            try {
                gate.await(5, java.util.concurrent.TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that await cleared.
                Thread.currentThread().interrupt();
            }
        });
        try {
            return AppRun.startNext(type);
        } finally {
            // The gate opens in finally, so a failing startNext can't leave the event thread
            // blocked for the full 5 seconds.
            gate.countDown();
        }
    }

    static void click(android.app.Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * A RecyclerView has no child views until it is measured and laid out. An exact 720 by 1280
     * pass creates the visible rows. An index past those rows returns null.
     */
    static View row(RecyclerView list, int index) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.getChildAt(index);
    }

    @Test
    public void challengeABuddyStartsTheMatchWhenTheBuddyAccepts() throws Exception {
        home h = AppRun.loginAsGuest();
        peer = new Peer();
        // AB from the peer with the app user's id makes them buddies before the list is loaded.
        peer.send("AB", new JSONObject().put("bdid", UserSession.userId));
        click(h, R.id.txtbuddieslist);
        Activity_Buddy buddy = AppRun.startNext(Activity_Buddy.class);
        click(buddy, R.id.btnBuddies);
        RecyclerView list = buddy.findViewById(R.id.BuddyList);
        // The peer must be the only buddy, since the test taps row 0.
        AppRun.waitFor("the buddy list", () -> buddy.buddies.size() == 1, 10000);
        row(list, 0).findViewById(R.id.btnChallenge).performClick();
        AppRun.startNext(Activity_frd_headtohead.class);
        // The forwarded request reaches the peer as FPRR, with the app user as comp.
        JSONObject req = peer.last("FPRR").getJSONObject("data");
        assertEquals("receiver", req.getString("status"));
        assertEquals(UserSession.userId, req.getJSONObject("comp").getString("_id"));
        // AFPR accepts the request, and the board should open next.
        peer.send("AFPR", new JSONObject().put("rUserId", UserSession.userId));
        dealsThePeersDeal(AppRun.startNext(MainActivity.class));
    }

    /** The board deals the start message that opened it: the cards of the friend's own GCR. */
    void dealsThePeersDeal(MainActivity board) throws Exception {
        MatchJobsTest.dealtBoard(board);
        // The app's stored deal is compared with the latest GCR the peer received.
        JSONObject mine = new JSONObject(UserSession.cardsJson).getJSONObject("data"), his = peer.last("GCR").getJSONObject("data");
        assertEquals(his.getString("tableId"), mine.getString("tableId"));
        // These are compared as JSON text, so card order must match as well as content.
        assertEquals(his.get("tableCards").toString(), mine.get("tableCards").toString());
        assertEquals(his.get("stockCards").toString(), mine.get("stockCards").toString());
    }

    /** Logs in, makes a peer the app user's buddy and challenges it from the buddy list. */
    Activity_frd_headtohead challengeBuddy() throws Exception {
        home h = AppRun.loginAsGuest();
        peer = new Peer();
        peer.send("AB", new JSONObject().put("bdid", UserSession.userId));
        return challengeFrom(h);
    }

    /**
     * Also used twice in one test, so the buddy list must still hold exactly one entry on the
     * second call.
     */
    static Activity_frd_headtohead challengeFrom(home h) {
        click(h, R.id.txtbuddieslist);
        Activity_Buddy buddy = AppRun.startNext(Activity_Buddy.class);
        click(buddy, R.id.btnBuddies);
        AppRun.waitFor("the buddy list", () -> buddy.buddies.size() == 1, 10000);
        row(buddy.findViewById(R.id.BuddyList), 0).findViewById(R.id.btnChallenge).performClick();
        return awaitChallengeScreen();
    }

    static Activity_frd_headtohead awaitChallengeScreen() {
        // the challenge screen sends its request on create: its answer waits until the screen is up
        org.robolectric.shadows.ShadowApplication app = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
        AppRun.waitFor("the challenge screen", () -> {
            android.content.Intent next = app.peekNextStartedActivity();
            // Any other screen queued ahead, such as a popup, is dropped from the start queue so
            // the challenge screen becomes the head.
            if (next != null && !Activity_frd_headtohead.class.getName().equals(next.getComponent().getClassName())) {
                app.getNextStartedActivity();
                return false;
            }
            // This is true only once the head intent is the challenge screen.
            return next != null;
        }, 10000);
        // startSlowly then creates it while the socket thread is held.
        return startSlowly(Activity_frd_headtohead.class);
    }

    @Test
    public void challengeAPlayerFromTheLeaderboardsPlayButton() throws Exception {
        home h = AppRun.loginAsGuest();
        peer = new Peer();
        click(h, R.id.txtLeaderboard);
        Leaderboard board = AppRun.startNext(Leaderboard.class);
        android.widget.ListView list = board.findViewById(R.id.listLeaderBoard);
        View[] row = new View[1];
        AppRun.waitFor("the peer in the global ranking", () -> {
            // The global tab is clicked again on each poll, so the ranking reloads until the new
            // peer shows up.
            click(board, R.id.btnLeaderGlobal);
            // The loop stops at the first row whose user name is the peer's.
            for (int i = 0; row[0] == null && i < list.getAdapter().getCount(); i++) {
                View r = SocialJobsTest.listRow(list, i);
                if (peer.name.equals(((TextView) r.findViewById(R.id.txtUserName)).getText().toString())) row[0] = r;
            }
            return row[0] != null;
        }, 10000);
        AppRun.tap(row[0], row[0].findViewById(R.id.playnow));
        awaitChallengeScreen();
        assertEquals("receiver", peer.last("FPRR").getJSONObject("data").getString("status"));
        peer.send("AFPR", new JSONObject().put("rUserId", UserSession.userId));
        AppRun.startNext(MainActivity.class);
        assertEquals(UserSession.userId, peer.last("GCR").getJSONObject("data").getJSONObject("compUserDetail").getString("_id"));
    }

    @Test
    public void theChallengerCancelsAndTheRequestIsGone() throws Exception {
        Activity_frd_headtohead wait = challengeBuddy();
        // It waits until the request has reached the peer before cancelling.
        peer.last("FPRR");
        View cancel = wait.findViewById(R.id.frd_btn_cancel);
        assertEquals("VS", ((TextView) wait.findViewById(R.id.txtCenterVS)).getText().toString());
        // The cancel button is not visible at first, so the test waits up to 5 seconds for it.
        AppRun.waitFor("the cancel button", () -> cancel.getVisibility() == View.VISIBLE, 5000);
        cancel.performClick();
        assertTrue(wait.isFinishing());
        assertEquals(UserSession.userName, peer.last("CFPRR").getJSONObject("data").getString("un"));
        // the peer's late accept finds no request: it is told so and no match starts
        peer.got.clear();
        peer.send("AFPR", new JSONObject().put("rUserId", UserSession.userId));
        assertTrue(peer.last("CFPRR").getJSONObject("data").getBoolean("cancel"));
        // This covers only replies that arrived by the time the CFPRR did.
        assertTrue(peer.got.stream().noneMatch(o -> "GCR".equals(o.optString("en"))));
    }

    @Test
    public void theChallengerWithdrawsAndTheRequestScreenCloses() throws Exception {
        AppRun.loginAsGuest();
        peer = new Peer();
        // FPR with the peer as sender and the app user as receiver opens the incoming request
        // screen.
        peer.send("FPR", new JSONObject().put("userId", peer.id).put("rUserId", UserSession.userId));
        Activity_Frd_Requests req = AppRun.startNext(Activity_Frd_Requests.class);
        // CFPR withdraws the request. The app closes the request screen and opens the cancel
        // screen.
        peer.send("CFPR", new JSONObject().put("userId", peer.id).put("rUserId", UserSession.userId));
        Activity_cancel_request cancel = AppRun.startNext(Activity_cancel_request.class);
        assertTrue(req.isFinishing());
        TextView msg = cancel.findViewById(R.id.cancel_msg);
        // The text doubles as the failure message so a mismatch shows what was displayed.
        assertTrue(msg.getText().toString(), msg.getText().toString().startsWith(peer.name));
        assertEquals("OK", ((TextView) cancel.findViewById(R.id.cancel_ok)).getText().toString());
    }

    @Test
    public void anIncomingChallengeIsAcceptedAndTheMatchStarts() throws Exception {
        home h = AppRun.loginAsGuest();
        peer = new Peer();
        peer.send("FPR", new JSONObject().put("userId", peer.id).put("rUserId", UserSession.userId));
        Activity_Frd_Requests req = AppRun.startNext(Activity_Frd_Requests.class);
        click(req, R.id.btn_req_accept);
        dealsThePeersDeal(AppRun.startNext(MainActivity.class));
        assertEquals(UserSession.userId, peer.last("GCR").getJSONObject("data").getJSONObject("compUserDetail").getString("_id"));
    }

    @Test
    public void aTiedFriendMatchIsReplayedOnANewDeal() throws Exception {
        // Set before login so the first match is started with it. It is cleared once that deal is
        // checked.
        System.setProperty("standin.game.minutes", "0.1");
        try {
            GameScreenTest.inForeground(AppRun.loginAsGuest());
            peer = new Peer();
            peer.send("FPR", new JSONObject().put("userId", peer.id).put("rUserId", UserSession.userId));
            click(AppRun.startNext(Activity_Frd_Requests.class), R.id.btn_req_accept);
            dealsThePeersDeal(AppRun.startNext(MainActivity.class));
            System.clearProperty("standin.game.minutes");
            // This lets the rematch check below wait for a new GCR rather than the first one.
            peer.got.clear();
            // Nobody moves: the time ends 0 to 0; the board comes up again for the result, and the
            // two play again on the draw panel's countdown.
            AppRun.startNext(MainActivity.class);
            // The second board that opens is the rematch, showing the draw panel.
            MainActivity rematch = AppRun.startNext(MainActivity.class);
            assertEquals(View.VISIBLE, rematch.findViewById(R.id.drawLayout).getVisibility());
            // The opponent label holds the first space-separated word of the peer's name, or the
            // whole name if it has no space.
            assertEquals(peer.name.split(" ")[0], ((TextView) rematch.findViewById(R.id.r_o_name)).getText().toString());
            dealsThePeersDeal(rematch);
        } finally {
            // It is also cleared on failure, so later tests don't inherit the short match.
            System.clearProperty("standin.game.minutes");
        }
    }

    @Test
    public void refusingAChallengeTellsTheChallengerWhoIsShownTheCancelScreen() throws Exception {
        Activity_frd_headtohead wait = challengeBuddy();
        peer.last("FPRR");
        // CFPR from the peer refuses the app's challenge.
        peer.send("CFPR", new JSONObject().put("userId", peer.id).put("rUserId", UserSession.userId));
        Activity_cancel_request cancel = AppRun.startNext(Activity_cancel_request.class);
        assertTrue(wait.isFinishing());
        TextView msg = cancel.findViewById(R.id.cancel_msg);
        assertTrue(msg.getText().toString(), msg.getText().toString().contains(peer.name));
        // The OK button is enabled only after a delay.
        AppRun.waitFor("the OK button", () -> cancel.findViewById(R.id.cancel_ok).isEnabled(), 5000);
        click(cancel, R.id.cancel_ok);
        assertTrue(cancel.isFinishing());

        // the app refuses the peer's challenge
        peer.got.clear();
        // The peer now challenges the app, and the app refuses.
        peer.send("FPR", new JSONObject().put("userId", peer.id).put("rUserId", UserSession.userId));
        Activity_Frd_Requests req = AppRun.startNext(Activity_Frd_Requests.class);
        click(req, R.id.btn_req_cancel);
        // The refusal reaches the peer as CFPRR carrying the app user's name.
        assertEquals(UserSession.userName, peer.last("CFPRR").getJSONObject("data").getString("un"));
    }

    @Test
    public void aBusyOrBlockingFriendCannotBeChallenged() throws Exception {
        home h = AppRun.loginAsGuest();
        peer = new Peer();
        peer.send("AB", new JSONObject().put("bdid", UserSession.userId));
        // PR puts the peer into a match. The test waits for its GCR so the peer is mid-match when
        // challenged.
        peer.send("PR", new JSONObject().put("userId", peer.id));
        peer.last("GCR");
        challengeFrom(h);
        // the peer's app, in a match, answers the forwarded request as busy
        assertEquals("receiver", peer.last("FPRR").getJSONObject("data").getString("status"));
        // BFR is the peer's answer to the forwarded request, and the app shows it in a
        // MessagePopup.
        peer.send("BFR", new JSONObject().put("userId", peer.id).put("rUserId", UserSession.userId));
        MessagePopup busy = AppRun.startNext(MessagePopup.class);
        TextView text = busy.findViewById(R.id.cancel_msg);
        assertTrue(text.getText().toString(), text.getText().toString().startsWith(peer.name + " is busy"));

        // the peer leaves its match and blocks the app's user: the challenge is cancelled at once
        peer.send("RFTW", new JSONObject().put("userId", peer.id));
        // BU blocks the app user. The test waits for the RFTW reply before challenging again.
        peer.send("BU", new JSONObject().put("bdid", UserSession.userId));
        peer.last("RFTW");
        challengeFrom(h);
        // Against a blocking friend the cancel screen follows the challenge directly.
        Activity_cancel_request cancel = AppRun.startNext(Activity_cancel_request.class);
        TextView msg = cancel.findViewById(R.id.cancel_msg);
        assertTrue(msg.getText().toString(), msg.getText().toString().contains(peer.name));
    }
}
