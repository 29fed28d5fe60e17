package com.welritia.appsolitairemultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.ToursTeamsHook;

@RunWith(RobolectricTestRunner.class)
public class ToursTest {

    @Before
    public void slowerDeal() {
        // The game start comes 1.5 s after the tournament start, as the game screen opens in between.
        AppRun.server.toString();
        System.setProperty("standin.gcr.delay", "1500");
        UserSession.cardsJson = "";
        MainActivity.gameHandler = null;
        // The app is the running task, as on a device.
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = new android.content.ComponentName(RuntimeEnvironment.getApplication(), home.class);
        android.app.ActivityManager am = (android.app.ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(java.util.List.of(task));
    }

    @After
    public void restore() {
        System.setProperty("standin.gcr.delay", "100");
        System.setProperty("standin.cooldown", "0");
    }

    /** Waits until the app starts a screen of that type (others started meanwhile are passed over) and brings it up. */
    static <T extends Activity> T awaitStart(Class<T> type) {
        Intent[] found = new Intent[1];
        AppRun.waitFor(type.getSimpleName() + " to start", () -> {
            Intent i;
            while (found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (type.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        }, 15000);
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }

    /** The game screen opens and gets the stand-in's deal. */
    static MainActivity awaitMatch() {
        MainActivity game = awaitStart(MainActivity.class);
        AppRun.waitFor("the deal", () -> UserSession.cardsJson.contains("tableCards"), 10000);
        return game;
    }

    /** Leaves the running match as the game's quit does (RFTW), so that the next stage may start. */
    static void forfeit() throws Exception {
        JSONObject data = new JSONObject().put("userId", UserSession.userId);
        SocketConnection.sendEvent("req", new JSONObject().put("en", "RFTW").put("data", data));
        AppRun.waitFor("the match to end", () -> !ToursTeamsHook.inMatch(AppRun.server, UserSession.userId), 10000);
        AppRun.waitFor("the game screen to close", () -> MainActivity.gameHandler == null, 10000);
        UserSession.cardsJson = "";
    }

    static home playTutorialStage() {
        home h = AppRun.loginAsGuest();
        h.findViewById(R.id.btnWorldTour).performClick();
        Tutorial_World tutorial = AppRun.startNext(Tutorial_World.class);
        TextView next = tutorial.findViewById(R.id.btnNext);
        for (int i = 0; i < 10 && !next.getText().toString().equalsIgnoreCase("PLAY"); i++) {
            next.performClick();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        }
        next.performClick();
        awaitMatch();
        assertEquals("world", ToursTeamsHook.tableKind(AppRun.server, UserSession.userId));
        return h;
    }

    @Test
    public void worldTourFromTheTutorialToACityStage() throws Exception {
        home h = playTutorialStage();
        forfeit();
        h.findViewById(R.id.btnWorldTour).performClick();
        Activity_WorldTour tour = awaitStart(Activity_WorldTour.class);
        AppRun.waitFor("the first map", () -> tour.cities.size() == 5, 10000);
        assertEquals("India", ((TextView) tour.findViewById(R.id.currentCounteryName)).getText().toString());
        assertEquals(6, tour.countries.size());
        assertTrue(tour.cityMarkers[0].isClickable());
        assertFalse(tour.cityMarkers[1].isClickable());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2100));
        tour.cityMarkers[0].performClick();
        awaitMatch();
        assertEquals(1, Activity_WorldTour.worldTourStage);
    }
}
