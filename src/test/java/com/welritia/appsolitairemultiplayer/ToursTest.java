package com.welritia.appsolitairemultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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
        return Robolectric.buildActivity(type, awaitIntent(type)).setup().get();
    }

    /** Waits until the app starts a screen of that type and returns its intent. */
    static Intent awaitIntent(Class<? extends Activity> type) {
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
        return found[0];
    }

    static MainActivity board;

    /** The game screen opens and gets the stand-in's deal. */
    static MainActivity awaitMatch() {
        MainActivity game = board = awaitStart(MainActivity.class);
        AppRun.waitFor("the deal", () -> UserSession.cardsJson.contains("tableCards"), 10000);
        return game;
    }

    /** The board's back key, then Quit on the screen that asks. */
    static void quit(MainActivity game) {
        game.findViewById(R.id.back).performClick();
        AppRun.startNext(AreYouSure.class).findViewById(R.id.Quite).performClick();
    }

    /** Leaves the running match by the board's back key and the quit screen, so that the next stage may start. */
    static void forfeit() throws Exception {
        quit(board);
        AppRun.waitFor("the match to end", () -> !ToursTeamsHook.inMatch(AppRun.server, UserSession.userId), 10000);
        AppRun.waitFor("the game screen to close", () -> MainActivity.gameHandler == null, 10000);
        UserSession.cardsJson = "";
    }

    static home lobby;

    static home playTutorialStage() {
        home h = lobby = AppRun.loginAsGuest();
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

    /** After the tutorial's stage, home's World Tour button opens the map of the first country. */
    static Activity_WorldTour openMap() throws Exception {
        home h = playTutorialStage();
        forfeit();
        h.findViewById(R.id.btnWorldTour).performClick();
        Activity_WorldTour tour = awaitStart(Activity_WorldTour.class);
        AppRun.waitFor("the first map", () -> tour.cities.size() == 5, 10000);
        return tour;
    }

    @Test
    public void worldTourFromTheTutorialToACityStage() throws Exception {
        Activity_WorldTour tour = openMap();
        assertEquals("India", ((TextView) tour.findViewById(R.id.currentCounteryName)).getText().toString());
        assertEquals(6, tour.countries.size());
        assertTrue(tour.cityMarkers[0].isClickable());
        assertFalse(tour.cityMarkers[1].isClickable());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2100));
        tour.cityMarkers[0].performClick();
        awaitMatch();
        assertEquals(1, Activity_WorldTour.worldTourStage);
        // The stage is a knockout of three rounds, each won with every card up: a star each, and the next city opens on the map.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;   // the tutorial stage's screens
        for (String next : new String[] {"Second", "Final", null}) {
            GameScreenTest.finishBoard(MatchJobsTest.dealtBoard(board));
            UserSession.cardsJson = "";
            Activity_WinnerScreen result = awaitStart(Activity_WinnerScreen.class);
            assertEquals("Congratulation, You have moved all cards to foundation, You got 1 star.",
                    ((TextView) result.findViewById(R.id.r_msg)).getText().toString());
            if (next == null) break;
            TextView moving = result.findViewById(R.id.sendTournament_Msg);
            AppRun.waitFor("the countdown", () -> moving.getText().toString().startsWith("Moving to " + next + " round... 0"), 5000);
            awaitMatch();
        }
        // The stars won offer the next city on the bracket screen once its figures are shown.
        Activity_tournaments bracket = awaitStart(Activity_tournaments.class);
        TextView moveOn = bracket.findViewById(R.id.txtMapStatus);
        AppRun.waitFor("the move-on label", () -> moveOn.getText().toString().equals("Move To Next City"), 25000);
        assertEquals(View.VISIBLE, moveOn.getVisibility());
        moveOn.performClick();
        Activity_WorldTour map = awaitStart(Activity_WorldTour.class);
        AppRun.waitFor("the second city", () -> map.cities.size() == 5 && map.cityMarkers[1].isClickable(), 10000);
        assertEquals("3/15", ((TextView) map.findViewById(R.id.starInfo)).getText().toString());
    }

    @Test
    public void unlockTheNextCountryWithMagicAndShareIt() throws Exception {
        Activity_WorldTour tour = openMap();
        String me = UserSession.userId;
        TextView total = tour.findViewById(R.id.tvTotalMagic);
        // Five unplayed cities: 5 magic each and 2 for each of their 15 missing stars.
        tour.findViewById(R.id.btnUnlock).performClick();
        AppRun.waitFor("the unlock costs", () -> tour.findViewById(R.id.cmUnlockCountry).getVisibility() == View.VISIBLE, 10000);
        assertEquals("55", total.getText().toString());
        // Not enough magic: the magic store opens and the country stays locked.
        tour.findViewById(R.id.btnUnlockNow).performClick();
        Activity_getmagic store = awaitStart(Activity_getmagic.class);
        assertEquals(1, ToursTeamsHook.open(AppRun.server, me, false));
        // The store's converter turns the 5000 coins into 50 magic.
        store.findViewById(R.id.btnConvertToMagic).performClick();
        convertAllCoins(awaitStart(ConvertMagicToCoin.class), 60);
        // The map comes back to the front when the converter closes.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(tour);
        tour.findViewById(R.id.btnUnlock).performClick();
        AppRun.waitFor("the unlock panel", () -> tour.findViewById(R.id.cmUnlockCountry).getVisibility() == View.VISIBLE, 10000);
        tour.findViewById(R.id.btnUnlockNow).performClick();
        CongUnlockCountry cong = awaitStart(CongUnlockCountry.class);
        assertEquals("Unlocked France", ((TextView) cong.findViewById(R.id.tvUnlockName)).getText().toString());
        assertEquals(2, ToursTeamsHook.open(AppRun.server, me, false));
        assertEquals(5, ToursTeamsHook.magic(AppRun.server, me));
        com.facebook.share.widget.ShareDialog.setTestPostId("post-1");
        cong.findViewById(R.id.btnShareCollect).performClick();
        AppRun.waitFor("the share reward", () -> ToursTeamsHook.magic(AppRun.server, me) == 7, 10000);
        assertTrue(cong.isFinishing());
    }

    /** Converts all coins into magic with the converter's slider, up to that much magic. */
    static void convertAllCoins(ConvertMagicToCoin convert, int magic) {
        android.widget.SeekBar slider = convert.findViewById(R.id.private_slider);
        slider.setProgress(slider.getMax());
        convert.findViewById(R.id.btnYes).performClick();
        AppRun.waitFor("the magic", () -> UserSession.magicCount == magic, 10000);
        convert.findViewById(R.id.btnOk).performClick();
    }

    /** Taps the first city of the shown map (taps closer than 2 s apart are ignored) and waits for the cool-down screen. */
    static Activity_cooldown_active cooldownFromCity(Activity_WorldTour tour) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2100));
        tour.cityMarkers[0].performClick();
        return awaitStart(Activity_cooldown_active.class);
    }

    @Test
    public void skipATourCooldownWithMagic() throws Exception {
        System.setProperty("standin.cooldown", "600000");
        Activity_WorldTour tour = openMap();
        String me = UserSession.userId;
        // The tutorial's stage started the cool-down: the city's stage waits.
        Activity_cooldown_active first = cooldownFromCity(tour);
        assertTrue(((TextView) first.findViewById(R.id.settime_cooldown)).getText().toString().startsWith("09:"));
        assertFalse(ToursTeamsHook.inMatch(AppRun.server, me));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(21));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;   // the tutorial stage's screens
        first.findViewById(R.id.startnow).performClick();
        awaitMatch();
        // One board: home is not handed the stage start to open another.
        EconomyTest.settle(500);
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
            assertNotEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(9, ToursTeamsHook.magic(AppRun.server, me));
    }

    @Test
    public void waitOutATourCooldownThenPlay() throws Exception {
        // The tutorial's stage starts a 10 s cool-down; the city is tapped while it runs.
        System.setProperty("standin.cooldown", "10000");
        Activity_WorldTour tour = openMap();
        Activity_cooldown_active wait = cooldownFromCity(tour);
        View play = wait.findViewById(R.id.playnow);
        assertEquals(View.GONE, play.getVisibility());
        AppRun.waitFor("the end of the cool-down", () -> play.getVisibility() == View.VISIBLE, 15000);
        assertEquals(View.GONE, wait.findViewById(R.id.cooldown).getVisibility());
        // The screen counts whole seconds (it drops the timer's fraction): the user taps a second later.
        Thread.sleep(1000);
        wait.findViewById(R.id.btnstartTournament).performClick();
        awaitMatch();
        assertEquals("world", ToursTeamsHook.tableKind(AppRun.server, UserSession.userId));
    }

    /** A locked US tour: the purchase ends unpaid (billing answers unpaid); five friends, invited one at a time, unlock it.
     * Its first city is played, then the next state unlocked with magic converted from coins. */
    @Test
    public void unlockTheUsTourByInvitesPlayAStageAndUnlockTheNextState() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        com.android.vending.billing.InAppBillingService service = Robolectric.setupService(com.android.vending.billing.InAppBillingService.class);
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new android.content.ComponentName("com.android.vending",
                com.android.vending.billing.InAppBillingService.class.getName()), service.onBind(bind));
        home h = AppRun.loginAsGuest();
        String me = UserSession.userId;
        h.findViewById(R.id.frmdascointomagic).performClick();
        convertAllCoins(AppRun.startNext(ConvertMagicToCoin.class), 60);
        h.findViewById(R.id.btnUSTour).performClick();
        org.robolectric.android.controller.ActivityController<US_Tour> screen = Robolectric.buildActivity(US_Tour.class, awaitIntent(US_Tour.class)).setup();
        US_Tour us = screen.get();
        assertEquals(View.VISIBLE, us.unlockLayout.getVisibility());
        AppRun.waitFor("billing", () -> us.billingHelper != null && us.billingHelper.isSetupDone(), 5000);
        us.findViewById(R.id.btnBuyUs).performClick();
        AppRun.waitFor("the purchase result", () -> EconomyTest.dialogSays("MAGIC Purchase failed"), 5000);
        assertEquals(1, ToursTeamsHook.usLock(AppRun.server, me));
        try {
            for (int i = 1; i <= 5; i++) {
                assertEquals(View.VISIBLE, us.unlockLayout.getVisibility());
                com.facebook.share.widget.GameRequestDialog.setTestRecipients(java.util.List.of("f" + i));
                us.findViewById(R.id.btnInviteUs).performClick();
                shadowOf(android.os.Looper.getMainLooper()).idle();
                us.getSupportFragmentManager().findFragmentByTag("help").getView().findViewById(R.id.btnInvite).performClick();
                EconomyTest.settle(500);
            }
            AppRun.waitFor("the unlocked map", () -> us.unlockLayout.getVisibility() == View.GONE && us.countries.size() > 0, 10000);
        } finally {
            com.facebook.share.widget.GameRequestDialog.setTestRecipients(null);
        }
        assertEquals(0, ToursTeamsHook.usLock(AppRun.server, me));
        assertTrue(EconomyTest.dialogSays("US Tour Unlocked Successfully"));

        AppRun.waitFor("the first state", () -> us.cities.size() == 5, 10000);
        assertEquals("California", ((TextView) us.findViewById(R.id.currentCounteryName)).getText().toString());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2100));
        us.cityViews[0].performClick();
        awaitMatch();
        assertEquals("us", ToursTeamsHook.tableKind(AppRun.server, me));
        forfeit();
        // The map comes back to the front when the game screen closes.
        screen.pause().resume();
        TextView totalText = us.findViewById(R.id.tvTotalMagic);
        us.findViewById(R.id.btnUnlock).performClick();
        AppRun.waitFor("the unlock costs", () -> totalText.getText().toString().matches("\\d+"), 10000);
        int total = Integer.parseInt(totalText.getText().toString());
        us.findViewById(R.id.btnUnlockNow).performClick();
        CongUnlockCountry cong = awaitStart(CongUnlockCountry.class);
        assertEquals("Unlocked Texas", ((TextView) cong.findViewById(R.id.tvUnlockName)).getText().toString());
        assertEquals(2, ToursTeamsHook.open(AppRun.server, me, true));
        assertEquals(60 - total, ToursTeamsHook.magic(AppRun.server, me));
    }
}
