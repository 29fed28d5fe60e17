package com.welritia.appsolitairemultiplayer;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TeamsTest {

    /** A new guest opens Teams from home and sees the first-time panel. */
    static Activity_Team openTeams() {
        home h = AppRun.loginAsGuest();
        h.findViewById(R.id.Team).performClick();
        Activity_Team team = ToursTest.awaitStart(Activity_Team.class);
        AppRun.waitFor("the team panel", () -> team.findViewById(R.id.firsttime).getVisibility() == View.VISIBLE, 10000);
        return team;
    }

    static void create(Activity_Team team, String name) {
        team.findViewById(R.id.txtCreateTabel).performClick();
        ((EditText) team.findViewById(R.id.edtTeamName)).setText(name);
        team.findViewById(R.id.txtCreateTable1).performClick();
    }

    @Test
    public void createATeamAndATakenName() {
        Activity_Team first = openTeams();
        create(first, "Aces");
        AppRun.waitFor("the new team", () -> first.findViewById(R.id.rlTeamInfo).getVisibility() == View.VISIBLE, 10000);
        assertEquals("Aces", ((TextView) first.findViewById(R.id.txtTeamNameI)).getText().toString());
        first.finish();
        for (String file : new String[] {"gamePreferences", "myGamePreferences"}) {
            RuntimeEnvironment.getApplication().getSharedPreferences(file, 0).edit().clear().commit();
        }
        Activity_Team second = openTeams();
        create(second, "Abc");
        assertEquals(second.getString(R.string.enter_minimum_4_character), ((TextView) second.findViewById(R.id.erorTeamCreate)).getText().toString());
        create(second, "aces");
        AppRun.waitFor("the error", () -> ((TextView) second.findViewById(R.id.erorTeamCreate)).getText().length() > 0, 10000);
        assertEquals("team already exists with this aces", ((TextView) second.findViewById(R.id.erorTeamCreate)).getText().toString());
    }
}
