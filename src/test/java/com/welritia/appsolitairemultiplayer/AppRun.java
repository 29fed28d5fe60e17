package com.welritia.appsolitairemultiplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import standin.server.GameServer;

/**
 * Test helper: starts the game-server stand-in once on free loopback ports, points the app's
 * server-choice setting at it, and runs the main looper while the app and the server talk.
 */
final class AppRun {

    static final GameServer server;

    static {
        try {
            int http = freePort();
            int socket = freePort();
            System.setProperty("standin.http.port", String.valueOf(http));
            System.setProperty("standin.socket.port", String.valueOf(socket));
            System.setProperty("standin.bot.wait", "200");
            System.setProperty("standin.gcr.delay", "100");
            System.setProperty("game.server.url", "http://127.0.0.1:" + http + "/");
            server = new GameServer();
            server.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private AppRun() {
    }

    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** Runs the main looper (delayed tasks too) until the condition holds; fails after the time. */
    static void waitFor(String what, BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            looper.idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            looper.idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the app starts a screen of that type and brings it up as Android would; the
     * screens started before it are passed over. */
    static <T extends Activity> T startNext(Class<T> type) {
        android.content.Intent[] found = new android.content.Intent[1];
        BooleanSupplier started = () -> {
            for (android.content.Intent i; found[0] == null && (i = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
                if (type.getName().equals(i.getComponent().getClassName())) found[0] = i;
            return found[0] != null;
        };
        if (!started.getAsBoolean()) {
            waitFor(type.getSimpleName() + " to start", started, 20000);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, found[0]);
        return controller.setup().get();
    }

    /** A finger's tap at the centre of {@code at}: the view that Android hands it to, the topmost
     * clickable one under that point within {@code from} (the window, a scrolled screen's content, or
     * a list row, laid out here at its own size when it has none yet), is clicked. */
    static void tap(View from, View at) {
        if (from.getWidth() == 0) {
            ViewGroup.LayoutParams p = from.getLayoutParams();
            from.measure(View.MeasureSpec.makeMeasureSpec(p.width > 0 ? p.width : 1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(p.height > 0 ? p.height : 1920, View.MeasureSpec.AT_MOST));
            from.layout(0, 0, from.getMeasuredWidth(), from.getMeasuredHeight());
        }
        int[] a = new int[2];
        at.getLocationInWindow(a);
        View under = under(from, a[0] + at.getWidth() / 2, a[1] + at.getHeight() / 2);
        if (under == null) {
            throw new AssertionError("no control takes a tap on " + at.getResources().getResourceEntryName(at.getId()));
        }
        under.performClick();
    }

    private static View under(View v, int x, int y) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        if (v.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + v.getWidth() || y >= at[1] + v.getHeight()) {
            return null;
        }
        for (int i = v instanceof ViewGroup ? ((ViewGroup) v).getChildCount() - 1 : -1; i >= 0; i--) {
            View child = under(((ViewGroup) v).getChildAt(i), x, y);
            if (child != null) {
                return child;
            }
        }
        return v.isClickable() && v.isEnabled() ? v : null;
    }

    /** The app's static state outlives a test here, as it would not outlive the process: the
     * board's handlers and the signed-in session end with the test. */
    static void endRun() {
        MainActivity.gameHandler = null;
        MainActivity.stuckHandler = null;
        UserSession.clearSession();
    }

    /** Starts the app from its launcher and plays as a new guest on a device of its own: Login,
     * the Facebook offer's "No thanks", then home with the server's user. */
    static home loginAsGuest() {
        if (Boolean.getBoolean("app.logs")) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
        android.provider.Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "device-" + System.nanoTime());
        // A late game event from the previous test's user reaches home's handler, which re-posts it
        // to itself until a board opens, so the looper would never idle: that home is let go.
        home.mainHandler = null;
        Object earlier = SocketConnection.socket;
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        waitFor("the login buttons", () -> login.findViewById(R.id.guest).hasOnClickListeners()
                && SocketConnection.socket != earlier && SocketConnection.socket.connected(), 30000);
        login.findViewById(R.id.guest).performClick();
        Activity_FacebookAdd offer = startNext(Activity_FacebookAdd.class);
        offer.findViewById(R.id.btnthanks).performClick();
        waitFor("home to open", () -> shadowOf(offer).peekNextStartedActivity() != null, 30000);
        return startNext(home.class);
    }
}
