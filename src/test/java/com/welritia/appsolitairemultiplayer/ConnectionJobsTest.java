package com.welritia.appsolitairemultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** Staying connected: a dropped socket is reopened and the running table rejoined; failed
 * reconnects end in the connection screen, whose OK starts the app over. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionJobsTest {

    /** Screens of earlier tests are gone, as Android destroys finished screens. */
    @Before
    public void setUp() {
        home.maintenanceHandler = null;
        Login.maintenanceHandler = null;
    }

    @After
    public void tearDown() {
        AppRun.endRun();
    }

    /** Whether the stand-in holds the user on an open socket. */
    private static boolean online(String userId) {
        try {
            Object st = GameScreenTest.field(AppRun.server, "st");
            Method user = st.getClass().getDeclaredMethod("user", Object.class);
            user.setAccessible(true);
            Object u = user.invoke(st, userId);
            Method online = u.getClass().getDeclaredMethod("online");
            online.setAccessible(true);
            return (boolean) online.invoke(u);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aDroppedSocketIsReopenedAndTheRunningTableRejoined() {
        MainActivity board = GameScreenTest.openMatch();
        String id = UserSession.userId;
        assertTrue(UserSession.inGame && SPreferenceManager.tableId.length() > 5);
        io.socket.client.Socket old = SocketConnection.socket;
        old.disconnect();
        AppRun.waitFor("the socket to come back", () -> SocketConnection.socket != old && SocketConnection.socket.connected(), 15000);
        // the stand-in has the user back on the new socket, and the answer to the app's rejoin
        // (RJTABLE with the table's id) closes the reconnect dialog
        AppRun.waitFor("the rejoin", () -> online(id), 10000);
        AppRun.waitFor("the reconnect dialog to close", () -> !SocketConnection.progressDialog.isShowing(), 5000);
        // the match goes on: leaving it now forfeits that same table
        UserSession.resultJson = "";
        ToursTest.quit(board);
        AppRun.waitFor("the lost result", () -> UserSession.resultJson.contains("\"status\":\"lose\""), 15000);
    }

    @Test
    public void failedReconnectsOpenTheConnectionScreenWhoseOkStartsOver() throws Exception {
        AppRun.loginAsGuest();
        String id = UserSession.userId;
        try (ServerSocket gone = new ServerSocket(0)) {
            SocketConnection.serverUrl = "http://127.0.0.1:" + gone.getLocalPort();
        }
        SocketConnection.socket.disconnect();
        // home retries every 5 s; after five tries it gives up and shows why
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        AppRun.waitFor("the connection screen", () -> {
            Intent i;
            while ((i = app.peekNextStartedActivity()) != null && !Check_Conection.class.getName().equals(i.getComponent().getClassName())) {
                app.getNextStartedActivity();
            }
            return i != null;
        }, 40000);
        Check_Conection check = AppRun.startNext(Check_Conection.class);
        assertEquals(check.getString(R.string.were_sorry_but_we_lost_connection_with_),
                ((TextView) check.findViewById(R.id.msg1)).getText().toString());

        check.findViewById(R.id.conn_ok).performClick();
        assertTrue(check.isFinishing());
        AppRun.startNext(Login.class);
        // Login connects afresh and replays the saved guest login
        assertEquals("g", AppRun.startNext(home.class).getIntent().getStringExtra("TYPE"));
        AppRun.waitFor("the user back online", () -> online(id), 10000);
    }

    @Test
    public void aBusyAnswerReachingHomeShowsTheBusyPopup() throws Exception {
        AppRun.loginAsGuest();
        FriendJobsTest.Peer peer = new FriendJobsTest.Peer();
        try {
            peer.send("BFR", new org.json.JSONObject().put("userId", peer.id).put("rUserId", UserSession.userId));
            MessagePopup busy = AppRun.startNext(MessagePopup.class);
            String text = ((TextView) busy.findViewById(R.id.cancel_msg)).getText().toString();
            assertTrue(text, text.startsWith(peer.name + " is busy"));
            assertEquals(android.view.View.GONE, busy.findViewById(R.id.msg1).getVisibility());
        } finally {
            peer.socket.close();
        }
    }
}
