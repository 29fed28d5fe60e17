package com.welritia.appsolitairemultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.share.widget.ShareDialog;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class LobbyExtrasTest {

    @After
    public void noSharePost() {
        ShareDialog.setTestPostId(null);
    }

    /** A field of the stand-in's record of the signed-in user (the test's own input or check). */
    static Object user(String field) {
        try {
            Object u = userRecord();
            Field f = u.getClass().getDeclaredField(field);
            f.setAccessible(true);
            return f.get(u);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void setUser(String field, Object value) {
        try {
            Object u = userRecord();
            Field f = u.getClass().getDeclaredField(field);
            f.setAccessible(true);
            f.set(u, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Object userRecord() throws ReflectiveOperationException {
        Field st = GameServer.class.getDeclaredField("st");
        st.setAccessible(true);
        Object state = st.get(AppRun.server);
        Field users = state.getClass().getDeclaredField("users");
        users.setAccessible(true);
        return ((Map<?, ?>) users.get(state)).get(UserSession.userId);
    }

    static <T extends android.app.Activity> T open(home h, int button, Class<T> type) {
        h.findViewById(button).performClick();
        AppRun.waitFor(type.getSimpleName() + " to start", () -> shadowOf(h).peekNextStartedActivity() != null, 10000);
        return AppRun.startNext(type);
    }

    private static View row(RecyclerView list, int position) {
        AppRun.waitFor("row " + position, () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 1280);
            return list.findViewHolderForAdapterPosition(position) != null;
        }, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void questsClaimADailyQuestAndShareAPostForTheOneTimeTask() {
        home h = AppRun.loginAsGuest();
        setUser("played", 3);
        long coins = (Long) user("coin");
        Activity_Quests quests = open(h, R.id.btnQuest, Activity_Quests.class);
        RecyclerView list = quests.findViewById(R.id.questsGrid);
        AppRun.waitFor("the daily quests", () -> list.getAdapter().getItemCount() == 3, 10000);
        row(list, 0).findViewById(R.id.btnClaim).performClick();
        AppRun.waitFor("the claimed quest", () -> !row(list, 0).findViewById(R.id.btnClaim).isClickable(), 10000);
        assertEquals(coins + 200, (long) (Long) user("coin"));

        quests.findViewById(R.id.btnLifetime).performClick();
        AppRun.waitFor("the lifetime quests", () -> list.getAdapter().getItemCount() == 3, 10000);

        SPreferenceManager.prefs.edit().putString("LoginType", "FB").commit();
        ShareDialog.setTestPostId("post-1");
        quests.findViewById(R.id.btnOneTime).performClick();
        TextView offer = quests.findViewById(R.id.customquestmessage);
        AppRun.waitFor("the one-time tasks", () -> offer.getText().toString().contains("10 Magics"), 10000);
        quests.findViewById(R.id.textcq3).performClick();
        AppRun.waitFor("the shared post", () -> quests.isFinishing(), 10000);
        AppRun.waitFor("the server to count it", () -> ((Set<?>) user("shares")).contains("cq"), 5000);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void oneTimeRewardNeedsBothTasksAndIsClaimedOnce() {
        home h = AppRun.loginAsGuest();
        ((Set<String>) user("shares")).add("cq");
        setUser("tournament", 2);
        Activity_Quests quests = open(h, R.id.getMagicContainer, Activity_Quests.class);
        TextView tournament = quests.findViewById(R.id.textcq5);
        AppRun.waitFor("the one-time tasks", () -> tournament.getText().toString().contains("(2/3)"), 10000);
        assertFalse(quests.findViewById(R.id.CollectReward).isClickable());
        quests.finish();

        setUser("tournament", 3);
        long coins = (Long) user("coin");
        Activity_Quests again = open(h, R.id.getMagicContainer, Activity_Quests.class);
        View collect = again.findViewById(R.id.CollectReward);
        AppRun.waitFor("the reward to be open", collect::isClickable, 10000);
        collect.performClick();
        assertTrue(again.isFinishing());
        AppRun.waitFor("the reward", () -> (Long) user("coin") == coins + 1000, 10000);

        Activity_Quests claimed = open(h, R.id.getMagicContainer, Activity_Quests.class);
        TextView done = claimed.findViewById(R.id.textcq5);
        AppRun.waitFor("the one-time tasks", () -> done.getText().toString().contains("(3/3)"), 10000);
        assertFalse(claimed.findViewById(R.id.CollectReward).isClickable());
    }
}
