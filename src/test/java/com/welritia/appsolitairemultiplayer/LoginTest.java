package com.welritia.appsolitairemultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void eachGuestStartReachesHomeAsANewUser() {
        home first = AppRun.loginAsGuest();
        String firstId = UserSession.userId;
        AppRun.waitFor("home to show the coins", () -> first.isFinishing() || UserSession.userName.length() > 0, 5000);
        first.finish();
        for (String file : new String[] {"gamePreferences", "myGamePreferences"}) {
            org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences(file, 0).edit().clear().commit();
        }
        home second = AppRun.loginAsGuest();
        assertNotEquals(firstId, UserSession.userId);
    }
}
