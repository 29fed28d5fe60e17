package com.welritia.appsolitairemultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.badlogic.gdx.graphics.g2d.Sprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import standin.gdx.ShadowAndroidApplication;

/** The board's extras: settings, rules, links and profiles; the tutorial and its practice match; level up. */
@RunWith(RobolectricTestRunner.class)
public class BoardExtrasTest {

    /** A tap on one of the board's own buttons (a sprite drawn by the game). */
    static void tap(MainActivity board, String sprite) {
        View view = ((ShadowAndroidApplication) Shadow.extract(board)).backend().view;
        Sprite s = (Sprite) GameScreenTest.field(board.boardSlot, sprite);
        float x = s.getX() + s.getWidth() / 2, y = view.getHeight() - (s.getY() + s.getHeight() / 2);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            long t = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(40));
        }
    }

    /** The next screen or link that the app starts, whatever its kind. */
    static Intent nextStarted() {
        Intent[] next = new Intent[1];
        AppRun.waitFor("a started screen", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 10000);
        return next[0];
    }

    @Test
    public void theBoardsSettingsRulesLinksAndProfiles() {
        MainActivity board = GameScreenTest.openMatch();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // The settings button slides the panel in; its toggles are saved in the app's preferences
        // and the auto-foundation one on the server.
        tap(board, "settingsButtonSprite");
        AppRun.waitFor("the settings panel", () -> board.findViewById(R.id.frmSettings).getVisibility() == View.VISIBLE, 5000);
        boolean sound = SPreferenceManager.getSoundControl();
        board.findViewById(R.id.frmOptSoundContainer).performClick();
        assertEquals(!sound, SPreferenceManager.getSoundControl());
        boolean magnet = SPreferenceManager.getMagnetControl();
        String serverMagnet = (String) LobbyExtrasTest.user("magnet");
        board.findViewById(R.id.frmOptMagnetContainer).performClick();
        assertEquals(!magnet, SPreferenceManager.getMagnetControl());
        AppRun.waitFor("the server's auto-foundation", () -> !serverMagnet.equals(LobbyExtrasTest.user("magnet")), 5000);

        // The rules: the how-to slides, which end with CLOSE here (no practice match from a game).
        board.findViewById(R.id.imgHowTo).performClick();
        Intent rules = nextStarted();
        assertEquals(TutorialOne.class.getName(), rules.getComponent().getClassName());
        assertFalse(rules.getBooleanExtra("flag", true));
        TutorialOne slides = org.robolectric.Robolectric.buildActivity(TutorialOne.class, rules).setup().get();
        TextView next = slides.findViewById(R.id.btnNext);
        for (int page = 2; page <= 3; page++) {
            next.performClick();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        }
        assertEquals("CLOSE", next.getText().toString());
        next.performClick();
        assertTrue(slides.isFinishing());
        // The legal links open in the browser.
        board.findViewById(R.id.imgPrivacy).performClick();
        Intent privacy = nextStarted();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertTrue(privacy.getDataString(), privacy.getDataString().contains("Privacy"));
        board.findViewById(R.id.imgTermsCondition).performClick();
        assertTrue(nextStarted().getDataString().contains("Terms"));

        // The opponent's picture asks the server for the opponent's profile, which shows the name.
        tap(board, "oppProfile");
        Activity_Profile profile = AppRun.startNext(Activity_Profile.class);
        assertEquals(UserSession.opponentName, ((TextView) profile.findViewById(R.id.p_uname)).getText().toString());
    }

    /** Home's head-to-head, its waiting screen, then the board. */
    static MainActivity headToHead(home lobby) {
        AppRun.waitFor("the coins", () -> UserSession.coinBalance.length() > 0, 10000);
        System.setProperty("standin.gcr.delay", "1500");
        lobby.findViewById(R.id.headtohead).performClick();
        AppRun.startNext(Activity_2hth.class);
        return AppRun.startNext(MainActivity.class);
    }

    /** The kind of the stand-in's table that the user plays at, if any. */
    static String tableKind() {
        return LobbyExtrasTest.user("table") == null ? null : standin.server.ToursTeamsHook.tableKind(AppRun.server, UserSession.userId);
    }

    @Test
    public void aNewPlayersTutorialLeadsToTheTournament() {
        home lobby = AppRun.loginAsGuest();
        GameScreenTest.inForeground(lobby);
        // A new player is offered the tutorial; its slides end with PLAY, which asks for the practice match.
        AppRun.startNext(Activity_start_tutorial.class).findViewById(R.id.btn_start_tutorial).performClick();
        TutorialOne tutorial = AppRun.startNext(TutorialOne.class);
        TextView next = tutorial.findViewById(R.id.btnNext);
        for (int page = 2; page <= 3; page++) {
            assertEquals("NEXT", next.getText().toString());
            next.performClick();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
            assertEquals(View.VISIBLE, tutorial.findViewById(R.id.btnBack).getVisibility());
        }
        assertEquals("PLAY", next.getText().toString());
        // The practice is a knockout, as a tour stage is: each round's board is played to its result,
        // whose countdown opens the next round, and the final's win ends on the bracket.
        next.performClick();
        assertTrue(tutorial.isFinishing());
        for (int round = 1; round <= 3; round++) {
            GameScreenTest.finishBoard(MatchJobsTest.dealtBoard(AppRun.startNext(MainActivity.class)));
            assertEquals("tutorial", tableKind());
            Activity_WinnerScreen practice = AppRun.startNext(Activity_WinnerScreen.class);
            assertTrue(((TextView) practice.findViewById(R.id.msg)).getText().toString().endsWith("You are the winner!"));
        }
        AppRun.startNext(Activity_tournaments.class);

        // The next match's result offers the tournament; its intro counts down and enters one.
        GameScreenTest.finishBoard(MatchJobsTest.dealtBoard(headToHead(lobby)));
        Activity_WinnerScreen result = AppRun.startNext(Activity_WinnerScreen.class);
        TextView again = result.findViewById(R.id.send_headtohead);
        assertEquals("Start New Tournament", again.getText().toString());
        // The bracket is held back, so that no round of it runs on after this test.
        System.setProperty("standin.join.delay", "86400000");
        try {
            again.performClick();
            AppRun.startNext(Activity_tournament_tutorial.class);
            AppRun.startNext(MainActivity.class);
            assertTrue(UserSession.isTournament);
        } finally {
            System.clearProperty("standin.join.delay");
        }
    }

    @Test
    public void theTournamentIntroLeftDuringItsCountEntersNone() throws Exception {
        GameScreenTest.inForeground(AppRun.loginAsGuest());
        org.robolectric.android.controller.ActivityController<Activity_tournament_tutorial> intro =
                org.robolectric.Robolectric.buildActivity(Activity_tournament_tutorial.class).setup();
        intro.get().onBackPressed();
        intro.pause().stop().destroy();        // as Android ends a screen left by back
        // The count's time passes. The main thread runs what falls due, a bounded number of tasks at
        // a time, for a tournament entered here would have home relay its rounds without end.
        org.robolectric.shadows.ShadowLooper looper = shadowOf(android.os.Looper.getMainLooper());
        for (long end = System.currentTimeMillis() + 8000; System.currentTimeMillis() < end; Thread.sleep(100))
            for (int tasks = 0; !looper.isIdle() && tasks < 100; tasks++) looper.runOneTask();
        // The tick that shows "go" is the one that sends TPR.
        assertFalse(intro.get().getString(R.string.movieng_to_tournament_in_go_second).equals(intro.get().txtTimer.getText().toString()));
    }

    @Test
    public void aWinThatCrossesALevelShowsTheLevelUpAndTheNewCurrentLevel() throws Exception {
        // A Facebook player, who may share the new level.
        com.facebook.share.widget.ShareDialog.setTestPostId("post-level");
        home lobby = EconomyTest.facebookHome("fb-level-" + System.nanoTime(), "Leveller", null);
        GameScreenTest.inForeground(lobby);
        // 5 points short of the second level: the win's 20 take the player up.
        LobbyExtrasTest.setUser("xp", 45);
        GameScreenTest.finishBoard(MatchJobsTest.dealtBoard(headToHead(lobby)));
        int magic = UserSession.magicCount;
        LevelUp up = AppRun.startNext(LevelUp.class);
        assertEquals("Your level is upgraded from Rookie to Amateur.", ((TextView) up.findViewById(R.id.txtNote2)).getText().toString());
        assertEquals("Amateur", ((TextView) up.findViewById(R.id.txtLeftLevel)).getText().toString());
        assertEquals("Skilled", ((TextView) up.findViewById(R.id.txtRightLevel)).getText().toString());
        assertEquals("You get 2 magic free!", ((TextView) up.findViewById(R.id.freemagicmessage)).getText().toString());
        AppRun.waitFor("the 2 magic", () -> UserSession.magicCount == magic + 2, 5000);
        // Share posts the new level; home, back from the share, gets the coins the note promises.
        assertEquals("Share and Earn 1000 coins...", ((TextView) up.findViewById(R.id.txtNoteShare)).getText().toString());
        long coins = (Long) LobbyExtrasTest.user("coin");
        up.findViewById(R.id.fbLoginPlayScreen).performClick();
        assertTrue(up.isFinishing());
        AppRun.waitFor("the share", () -> SocketConnection.rewardPending, 5000);
        com.facebook.share.widget.ShareDialog.setTestPostId(null);
        lobby.onActivityResult(0xface, android.app.Activity.RESULT_OK, null);
        AppRun.waitFor("the share's coins", () -> UserSession.coinBalance.equals("" + (coins + 1000)), 5000);

        // The profile's levels mark the second one as the current level now.
        Activity_Profile profile = ProfileTest.openProfile(lobby);
        ProfileTest.pause();
        profile.findViewById(R.id.levelIcon).performClick();
        LevelScreen levels = LobbyExtrasTest.next(profile, LevelScreen.class);
        assertEquals("Win 85 tournaments to reach next level.", ((TextView) levels.findViewById(R.id.txtNote)).getText().toString());
        android.view.ViewGroup all = levels.findViewById(R.id.allLevelContainer);
        assertEquals(View.INVISIBLE, ((android.view.ViewGroup) all.getChildAt(0)).getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, ((android.view.ViewGroup) all.getChildAt(1)).getChildAt(0).getVisibility());
    }
}
