/*
 * Runs the app from its launcher intent through login as a guest to the home screen, printing each
 * screen's shown texts, then checks home against the user data it received. The guest name comes
 * from the guest.name system property, Alice by default, and also sets the device id, so each name
 * gets a device of its own. show and print walk the window's view tree depth first, skip hidden
 * subtrees, and print every non-empty TextView.
 */
package com.welritia.appsolitairemultiplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command: the stand-in server, then Login as Android's launcher starts it, printing
 * each screen it shows with its visible texts, then play as a guest (-Dguest.name, on a device of
 * its own) on to home: {@code mvn -B -ntp test -Dtest=StartAppTest -Dguest.name=Alice}.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void startsAndPlaysAsAGuest() throws Exception {
        String guest = System.getProperty("guest.name", "Alice");
        // Setting ANDROID_ID to device- plus the name happens before Login starts, so that login
        // already sees it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-" + guest);
        System.out.println("stand-in game server (" + AppRun.server.getClass().getSimpleName() + "): " + System.getProperty("game.server.url"));
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Login login = Robolectric.buildActivity(Login.class, launcher).setup().get();
        show(login);
        // The guest button is usable only once it has a click listener and the socket has
        // connected; the wait allows 15000.
        AppRun.waitFor("the login buttons", () -> login.findViewById(R.id.guest).hasOnClickListeners()
                && SocketConnection.socket != null && SocketConnection.socket.connected(), 15000);
        show(login);
        assertEquals("Login with Facebook", TeamsTest.text(login, R.id.fbText));
        assertEquals("Go with Facebook", TeamsTest.text(login, R.id.txtloginwithfb));
        login.findViewById(R.id.guest).performClick();
        Activity_FacebookAdd offer = AppRun.startNext(Activity_FacebookAdd.class);
        show(offer);
        offer.findViewById(R.id.btnthanks).performClick();
        // Closing the offer starts home later, so the test waits until an activity start is
        // queued.
        AppRun.waitFor("home to open", () -> shadowOf(offer).peekNextStartedActivity() != null, 15000);
        home h = AppRun.startNext(home.class);
        show(h);
        JSONObject user = new JSONObject(h.getIntent().getStringExtra("DATA")).getJSONObject("data");
        assertEquals(user.getString("un"), ((TextView) h.findViewById(R.id.username)).getText().toString());
        // Coins show in thousands with a decimal point and K: 5000 coins give 5000 / 1000.0 = 5.0,
        // shown as 5.0K.
        assertEquals(user.getInt("coin") / 1000.0 + "K", ((TextView) h.findViewById(R.id.coin)).getText().toString());
        assertEquals(user.getString("magic"), ((TextView) h.findViewById(R.id.magic)).getText().toString());
        assertEquals("Share", TeamsTest.text(h, R.id.txtshare));
        assertEquals("1.0", TeamsTest.text(h, R.id.vname));
        assertEquals("Login with Facebook", TeamsTest.text(h, R.id.fbText));
        assertEquals("How to play", TeamsTest.text(h, R.id.txthowto));
        assertEquals(View.INVISIBLE, h.findViewById(R.id.quetscounter).getVisibility());
    }

    private static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View v) {
        // isShown is false if this view or any ancestor is hidden, so a hidden view is skipped
        // with its whole subtree.
        if (!v.isShown()) {
            return;
        }
        // Only non-empty texts are printed, so empty labels add no blank lines.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("   " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
