/*
 * Exercises sign-in and session paths under Robolectric against the server in AppRun.server:
 * Facebook and guest login, the replayed saved login with its version check, socket reconnect, a
 * sign-in from a second device, maintenance, logout, push notifications and exit. launch builds
 * Login and waits for its connected socket. waitStart drains the application's start queue up to
 * the wanted screen type, and homeFrom also waits for the signed-in user id. closeApp imitates the
 * process ending by closing the socket with reconnects off. setUp is also called in the middle of
 * a test to reset that static state as a fresh start would.
 */
package com.welritia.appsolitairemultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

/** Start, login, re-login, reconnect, maintenance, logout, push and exit, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /** Screens of earlier tests are gone, as Android destroys finished screens (their onDestroy clears these). */
    @Before
    public void setUp() {
        home.maintenanceHandler = null;
        Login.maintenanceHandler = null;
        MaintenancePopup.isResumed = false;
        home.configDelivered = false;
    }

    @After
    public void tearDown() throws Exception {
        // The account, the token and both version properties are cleared, so the next test signs
        // in without Facebook and without an update dialog.
        LoginManager.setTestAccount(null, null, null);
        AccessToken.setCurrentAccessToken(null);
        System.clearProperty("standin.app.latest");
        System.clearProperty("standin.app.required");
    }

    /** Login from its launcher, once its buttons are wired and the socket is up. */
    private static Login launch() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // Polls for up to 15 seconds until the guest button has its listener and the socket
        // reports connected.
        AppRun.waitFor("the login screen", () -> login.findViewById(R.id.guest).hasOnClickListeners()
                && SocketConnection.socket != null && SocketConnection.socket.connected(), 15000);
        return login;
    }

    /** The next screen of that type the app starts, once it starts it; screens before it are passed over. */
    private static <T extends Activity> T waitStart(Class<T> type) {
        // This reads the application's queue rather than one activity's, so starts made by any
        // screen are seen.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        AppRun.waitFor(type.getSimpleName() + " to start", () -> {
            Intent i;
            // Each poll drops every non-matching intent at once, including intents with no
            // component such as a market link.
            while ((i = app.peekNextStartedActivity()) != null
                    && (i.getComponent() == null || !type.getName().equals(i.getComponent().getClassName()))) {
                app.getNextStartedActivity();
            }
            return i != null;
        }, 15000);
        return AppRun.startNext(type);
    }

    /** The home screen the activity opens, brought up. */
    private static home homeFrom(Activity from) {
        // The user id is also awaited, because home can be up before UserSession holds the
        // signed-in id.
        home h = waitStart(home.class);
        AppRun.waitFor("home's user", () -> UserSession.userId != null && UserSession.userId.length() > 0, 5000);
        return h;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The app closes its socket, as when its process ends; the stand-in sees the user leave. */
    private static void closeApp(Activity a) {
        // Reconnects are switched off before the disconnect; otherwise the socket would be
        // reopened.
        a.finish();
        SocketConnection.autoReconnect = false;
        SocketConnection.socket.disconnect();
        AppRun.waitFor("the socket to close", () -> !SocketConnection.socket.connected(), 5000);
        try {
            // A fixed 300 ms pause follows the closed socket before the caller goes on.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void facebookLoginSendsTheGraphFieldsAndOpensHomeOrIsCancelled() throws Exception {
        Login login = launch();
        // With no test account set, the Facebook login is cancelled: the button is enabled again,
        // nothing is started and Login stays open.
        login.findViewById(R.id.fbLogin).performClick();
        AppRun.waitFor("the cancelled login", () -> login.findViewById(R.id.fbLogin).isEnabled(), 5000);
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertFalse(login.isFinishing());

        LoginManager.setTestAccount("fb-1001", "Ann Facebook", "ann@example.org");
        login.findViewById(R.id.fbLogin).performClick();
        home h = homeFrom(login);
        assertEquals("Ann Facebook", text(h, R.id.username));
        // The TYPE extra is "f" for a Facebook login; a replayed guest login carries "g".
        assertEquals("f", h.getIntent().getStringExtra("TYPE"));
        // The Facebook id and email are kept in preferences for later sign-ins.
        assertEquals("fb-1001", SPreferenceManager.getFid());
        assertEquals("ann@example.org", SPreferenceManager.getFEmail());
    }

    @Test
    public void aGuestTakesTheFacebookOfferAndPlaysWithFacebook() throws Exception {
        Login login = launch();
        // A guest login first shows the Facebook offer screen, and logging in there leads to home
        // as a Facebook user.
        login.findViewById(R.id.guest).performClick();
        Activity_FacebookAdd offer = AppRun.startNext(Activity_FacebookAdd.class);
        LoginManager.setTestAccount("fb-2002", "Bo Facebook", "bo@example.org");
        offer.findViewById(R.id.fbLogin).performClick();
        home h = homeFrom(offer);
        assertEquals("Bo Facebook", text(h, R.id.username));
        assertEquals("f", h.getIntent().getStringExtra("TYPE"));
    }

    @Test
    public void theSavedLoginIsReplayedAndOldVersionsAreAskedToUpdate() {
        home first = AppRun.loginAsGuest();
        String id = UserSession.userId;
        // Auto-foundation is switched off in the lobby's settings, and stays off at the next sign-in.
        ProfileTest.pause();
        // The click turns auto-foundation off, and the wait below checks that the server's value
        // is no longer "on".
        first.findViewById(R.id.optMagnetControlBtn).performClick();
        AppRun.waitFor("the server's auto-foundation", () -> !"on".equals(LobbyExtrasTest.user("magnet")), 5000);
        closeApp(first);

        // the app sends its version (the manifest's): at the version the server requires, no update is asked
        System.setProperty("standin.app.required", "1.0");
        // The saved login is replayed: the same user id, auto-foundation still off in preferences,
        // and TYPE "g".
        home again = homeFrom(launch());
        assertEquals(id, UserSession.userId);
        assertFalse(SPreferenceManager.getMagnetControl());
        assertEquals("g", again.getIntent().getStringExtra("TYPE"));
        closeApp(again);

        // A latest version above the app's own brings an optional update dialog; declining it
        // still leads to home as the same user.
        System.setProperty("standin.app.latest", "99");
        Login optional = launch();
        AppRun.waitFor("the update offer", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10000);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        // The title is compared exactly as the app spells it.
        assertEquals("Update Availble", shadowOf(offer).getTitle().toString());
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        homeFrom(optional);
        assertEquals(id, UserSession.userId);
        closeApp(optional);

        // A required version above the app's own brings the mandatory dialog, and accepting it
        // closes Login and opens the store.
        System.setProperty("standin.app.required", "99");
        Login mandatory = launch();
        // The wait looks for a dialog other than the earlier offer, because getLatestAlertDialog
        // still returns that one until a new one shows.
        AppRun.waitFor("the mandatory update", () -> ShadowAlertDialog.getLatestAlertDialog() != offer
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10000);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Mandatory Update", shadowOf(update).getTitle().toString());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitFor("the store", mandatory::isFinishing, 3000);
        Intent store;
        // Queued starts without a data URI are skipped until the market intent is reached.
        do {
            store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (store != null && store.getData() == null);
        assertEquals("market://details?id=" + mandatory.getPackageName(), store.getDataString());
        // Reconnects are off after the mandatory update, so the app does not sign in again behind
        // the store.
        assertFalse(SocketConnection.autoReconnect);
    }

    @Test
    public void aDroppedSocketIsReopenedAndTheUserRebound() throws Exception {
        home h = AppRun.loginAsGuest();
        String id = UserSession.userId;
        // The old socket is kept so the wait can tell when SocketConnection holds a new one.
        io.socket.client.Socket old = SocketConnection.socket;
        old.disconnect();
        // the UI thread is busy while the socket comes back, so the reconnect dialog shows late
        Thread.sleep(1000);
        // The wait needs a new connected socket and a reconnect progress dialog that has been
        // created and then hidden.
        AppRun.waitFor("the socket to come back", () -> SocketConnection.socket != old && SocketConnection.socket.connected()
                && SocketConnection.progressDialog != null && !SocketConnection.progressDialog.isShowing(), 15000);
        // home goes on against the server on the new socket: the coin store opens
        h.findViewById(R.id.h_coinlin).performClick();
        // The coin store opening from home shows that home works against the server on the new
        // socket.
        waitStart(Activity_getcoin.class);
        assertEquals(id, UserSession.userId);
    }

    @Test
    public void signingInOnAnotherDeviceSendsThisOneBackToLogin() throws Exception {
        FacebookFriendJobsTest.facebookHome("Di Facebook");
        // A second client signs up with the same Facebook id, as another device would.
        FriendJobsTest.Peer other = new FriendJobsTest.Peer();
        try {
            other.send("FBSignup", new org.json.JSONObject().put("fId", SPreferenceManager.getFid())
                    .put("name", "Di Facebook").put("sno", "other-device"));
            Activity_LoginWithAnotherDevice told = waitStart(Activity_LoginWithAnotherDevice.class);
            assertEquals("Your account is now in use on another device.", text(told, R.id.login_odher_msg));
            told.findViewById(R.id.lto_ok).performClick();
            assertTrue(told.isFinishing());
            // The stored Facebook id is cleared, so the next launch does not replay that login.
            assertEquals("", SPreferenceManager.getFid());
            Login login = waitStart(Login.class);
            // The default of -1 separates an extra of 0 from an extra that is missing.
            assertEquals(0, login.getIntent().getIntExtra("ffff", -1));
            closeApp(login);
        } finally {
            // The second client's socket is closed even when an assertion fails.
            other.socket.close();
        }
    }

    @Test
    public void maintenanceIsAnnouncedThenLocksTheAppOut() throws Exception {
        // A match first: the board's handlers stay set after it.
        GameScreenTest.finishBoard(MatchJobsTest.dealtBoard(GameScreenTest.openMatch()));
        // The start queue drained by waitStart is the application's, so a stale Login handler
        // would otherwise receive the maintenance notice.
        Login.maintenanceHandler = null;     // that Login is gone, as Android destroys a finished screen
        Activity_WinnerScreen result = AppRun.startNext(Activity_WinnerScreen.class);
        AppRun.server.maintenance(12, 60, "Back soon");
        // over marks 14 seconds from now, and the finally block sleeps until then before it clears
        // the maintenance.
        long over = System.currentTimeMillis() + 14000;
        // maintenanceEnd is read and written by reflection, so the test can place the end of
        // maintenance at a known time.
        java.lang.reflect.Field end = standin.server.GameServer.class.getDeclaredField("maintenanceEnd");
        end.setAccessible(true);
        try {
            MaintenancePopup notice = waitStart(MaintenancePopup.class);
            AppRun.waitFor("the notice's countdown", () -> text(notice, R.id.txtNote).contains("Back soon")
                    && text(notice, R.id.txtNote).endsWith("upto 1 Minutes"), 3000);
            // One who signs in during the notice finds it in the config.
            closeApp(result);
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;   // the closed app started these
            // setUp resets the static handlers and flags, as a new process would start with them
            // cleared.
            setUp();
            home late = homeFrom(launch());
            Login.maintenanceHandler = null;
            waitStart(MaintenancePopup.class);
            AppRun.waitFor("the late notice", () -> text(late, R.id.txtMaintenanceNoteHM).endsWith("upto 1 Minutes"), 3000);
            // Once the notice has shown, home finishes and the locked maintenance screen starts
            // its countdown.
            MaintenanceScreen locked = waitStart(MaintenanceScreen.class);
            assertTrue(late.isFinishing());
            AppRun.waitFor("the countdown", () -> text(locked, R.id.txtNote).startsWith("Server is in maintenance mode up to 00:0"), 3000);

            setUp();
            // The end is set 60,990 ms ahead, so a fresh Login is locked out straight away.
            end.setLong(AppRun.server, System.currentTimeMillis() + 60_990);
            Login login = Robolectric.buildActivity(Login.class).setup().get();
            AppRun.waitFor("the lock-out", login::isFinishing, 15000);
            // Its countdown relaunches the app once the maintenance is over, not before.
            long left = new org.json.JSONObject(waitStart(MaintenanceScreen.class).getIntent().getStringExtra("data")).getJSONObject("data").getLong("RemoveAfter");
            // RemoveAfter is in seconds: with 60,900 ms left it must be at least 61, because
            // 61,000 is not below 60,900, so the relaunch never comes early.
            assertTrue(left * 1000 >= end.getLong(AppRun.server) - System.currentTimeMillis());
        } finally {
            Thread.sleep(Math.max(0, over - System.currentTimeMillis()));
            // A zero end clears the maintenance once the sleep has passed.
            end.setLong(AppRun.server, 0);   // the maintenance ends early for the other tests
        }
    }

    @Test
    public void homeLogsOutOfFacebookOrLinksTheGuestToFacebook() throws Exception {
        home guest = AppRun.loginAsGuest();
        io.socket.client.Socket old = SocketConnection.socket;
        Thread.sleep(600);
        LoginManager.setTestAccount("fb-3003", "Cy Facebook", "cy@example.org");
        // For a guest, the Facebook button links the account: home closes, the login type becomes
        // FB, and Login reopens into home under the Facebook name.
        guest.findViewById(R.id.fbLogin).performClick();
        AppRun.waitFor("Login to reopen", () -> guest.isFinishing(), 5000);
        assertEquals("FB", SPreferenceManager.getLoginType());
        home fb = homeFrom(waitStart(Login.class));
        assertEquals("Cy Facebook", text(fb, R.id.username));
        // the guest's socket was closed and unhooked for the new one
        assertFalse(old.connected() || old.hasListeners("res"));

        Thread.sleep(600);
        // For a Facebook user, the same button logs out: home finishes, the token is cleared,
        // reconnects stop, and Login starts.
        fb.findViewById(R.id.fbLogin).performClick();
        assertTrue(fb.isFinishing());
        assertNull(AccessToken.getCurrentAccessToken());
        // String.valueOf turns a null into "null", which the replace then removes, so both null
        // and "" pass.
        assertEquals("", String.valueOf(SPreferenceManager.getLoginType()).replace("null", ""));
        assertFalse(SocketConnection.autoReconnect);
        AppRun.startNext(Login.class);
    }

    @Test
    public void aPushShowsANotificationThatOpensLogin() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The message is built from a sender, a title and a body, and only the body is checked as
        // the content text.
        service.onMessageReceived(new RemoteMessage("sender", "Free magic", "Your daily magic is ready"));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Your daily magic is ready", shadowOf(n).getContentText().toString());
        // Auto-cancel makes the notification go away when it is tapped.
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // The content intent opens Login, not home.
        assertEquals(Login.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // Android 8 and later show only a notification posted to a channel the app made.
        assertTrue("the notification's channel " + n.getChannelId(), n.getChannelId() != null && manager.getNotificationChannel(n.getChannelId()) != null);
    }

    @Test
    public void theBackKeyOffersExitAndExitClosesHome() {
        home h = AppRun.loginAsGuest();
        // The back key starts the Exit screen; Cancel closes only that screen and home stays open.
        h.onBackPressed();
        Exit cancel = waitStart(Exit.class);
        cancel.findViewById(R.id.btnCancel).performClick();
        assertTrue(cancel.isFinishing());
        assertFalse(h.isFinishing());

        h.onBackPressed();
        Exit exit = waitStart(Exit.class);
        // Exit closes home and turns reconnects off, but the SocketConnection.socket object is
        // kept, not set to null.
        exit.findViewById(R.id.btnExit).performClick();
        AppRun.waitFor("home to close", () -> h.isFinishing(), 5000);
        assertFalse(SocketConnection.autoReconnect);
        assertNotSame(null, SocketConnection.socket);
    }
}
