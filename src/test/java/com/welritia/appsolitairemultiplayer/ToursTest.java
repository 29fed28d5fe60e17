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
        awaitIntent(Activity_getmagic.class);
        assertEquals(1, ToursTeamsHook.open(AppRun.server, me, false));
        ToursTeamsHook.setMagic(AppRun.server, me, 60);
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
        // Skipping without magic opens the magic store.
        ToursTeamsHook.setMagic(AppRun.server, me, 0);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(21));
        first.findViewById(R.id.startnow).performClick();
        awaitIntent(Activity_getmagic.class);
        assertTrue(first.isFinishing());
        ToursTeamsHook.setMagic(AppRun.server, me, 3);
        Activity_cooldown_active second = cooldownFromCity(tour);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(21));
        second.findViewById(R.id.startnow).performClick();
        awaitMatch();
        assertEquals(2, ToursTeamsHook.magic(AppRun.server, me));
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

    /** A locked US tour: the purchase ends unpaid (billing answers unpaid), five invited friends unlock it. */
    @Test
    public void unlockTheUsTourByPurchaseOrByInvites() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        com.android.vending.billing.InAppBillingService service = Robolectric.setupService(com.android.vending.billing.InAppBillingService.class);
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new android.content.ComponentName("com.android.vending",
                com.android.vending.billing.InAppBillingService.class.getName()), service.onBind(bind));
        home h = AppRun.loginAsGuest();
        String me = UserSession.userId;
        h.findViewById(R.id.btnUSTour).performClick();
        US_Tour us = awaitStart(US_Tour.class);
        assertEquals(View.VISIBLE, us.unlockLayout.getVisibility());
        AppRun.waitFor("billing", () -> us.billingHelper != null && us.billingHelper.isSetupDone(), 5000);
        us.findViewById(R.id.btnBuyUs).performClick();
        AppRun.waitFor("the purchase result", () -> EconomyTest.dialogSays("MAGIC Purchase failed"), 5000);
        assertEquals(1, ToursTeamsHook.usLock(AppRun.server, me));
        com.facebook.share.widget.GameRequestDialog.setTestRecipients(java.util.List.of("f1", "f2", "f3", "f4", "f5"));
        try {
            us.findViewById(R.id.btnInviteUs).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            us.getSupportFragmentManager().findFragmentByTag("help").getView().findViewById(R.id.btnInvite).performClick();
            AppRun.waitFor("the unlocked map", () -> us.unlockLayout.getVisibility() == View.GONE && us.countries.size() > 0, 10000);
        } finally {
            com.facebook.share.widget.GameRequestDialog.setTestRecipients(null);
        }
        assertEquals(0, ToursTeamsHook.usLock(AppRun.server, me));
        assertTrue(EconomyTest.dialogSays("US Tour Unlocked Successfully"));
    }

    /** An unlocked US tour: play the first city of the first state, then unlock the next state with magic. */
    @Test
    public void playAUsStageAndUnlockTheNextState() throws Exception {
        home h = AppRun.loginAsGuest();
        String me = UserSession.userId;
        // As after a login whose US_lock is 0.
        ToursTeamsHook.setUsLock(AppRun.server, me, 0);
        SPreferenceManager.usLock = 0;
        h.findViewById(R.id.btnUSTour).performClick();
        org.robolectric.android.controller.ActivityController<US_Tour> screen = Robolectric.buildActivity(US_Tour.class, awaitIntent(US_Tour.class)).setup();
        US_Tour us = screen.get();
        AppRun.waitFor("the first state", () -> us.cities.size() == 5, 10000);
        assertEquals("California", ((TextView) us.findViewById(R.id.currentCounteryName)).getText().toString());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2100));
        us.cityViews[0].performClick();
        awaitMatch();
        assertEquals("us", ToursTeamsHook.tableKind(AppRun.server, me));
        forfeit();
        // The map comes back to the front when the game screen closes.
        screen.pause().resume();
        ToursTeamsHook.setMagic(AppRun.server, me, 100);
        TextView totalText = us.findViewById(R.id.tvTotalMagic);
        us.findViewById(R.id.btnUnlock).performClick();
        AppRun.waitFor("the unlock costs", () -> totalText.getText().toString().matches("\\d+"), 10000);
        int total = Integer.parseInt(totalText.getText().toString());
        us.findViewById(R.id.btnUnlockNow).performClick();
        CongUnlockCountry cong = awaitStart(CongUnlockCountry.class);
        assertEquals("Unlocked Texas", ((TextView) cong.findViewById(R.id.tvUnlockName)).getText().toString());
        assertEquals(2, ToursTeamsHook.open(AppRun.server, me, true));
        assertEquals(100 - total, ToursTeamsHook.magic(AppRun.server, me));
    }
}
