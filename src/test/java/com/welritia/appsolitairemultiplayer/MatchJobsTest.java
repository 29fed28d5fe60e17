package com.welritia.appsolitairemultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The match jobs: quick play, head-to-head, the result screen, chat, leaving, settings. */
@RunWith(RobolectricTestRunner.class)
public class MatchJobsTest {

    /** Waits until the app starts a screen of that type and brings it up; the others are passed over. */
    static <T extends Activity> T await(Class<T> type) {
        Intent[] found = new Intent[1];
        AppRun.waitFor(type.getSimpleName() + " to start", () -> {
            for (Intent i; found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
                if (type.getName().equals(i.getComponent().getClassName())) found[0] = i;
            return found[0] != null;
        }, 20000);
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }

    @Test
    public void aRandomHeadToHeadOpensTheBoard() {
        home lobby = AppRun.loginAsGuest();
        AppRun.waitFor("the coins", () -> UserSession.coinBalance != null && UserSession.coinBalance.length() > 0, 10000);
        lobby.findViewById(R.id.headtohead).performClick();
        Activity_2hth wait = AppRun.startNext(Activity_2hth.class);
        MainActivity board = await(MainActivity.class);
        AppRun.waitFor("the deal", () -> UserSession.cardsJson != null && UserSession.cardsJson.contains("tableCards"), 15000);
    }
}
