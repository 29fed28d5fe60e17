/*
 * Drives the store, offer, conversion and reward screens from home through Robolectric, each test
 * signing in (mostly as a guest) and then tapping through screens while polling session state such
 * as UserSession.coinBalance and UserSession.magicCount. A billing service is bound before every
 * test and purchases on four SKUs are cleared after, so the store answers with no purchase unless
 * a test sets one with setPurchase. The helpers dialogSays, row, storeAnswers, settle, nextTap,
 * loginAsGuestWith, launch and facebookHome are static so other tests can reuse them. storeAnswers
 * must follow a buy tap, since it first waits for the purchase flow that tap started.
 */
package com.welritia.appsolitairemultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Stores, offers, conversions and the free rewards, from home against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class EconomyTest {

    /**
     * The action the app binds to for billing; bindBilling pairs it with the store's package to
     * build the intent it registers.
     */
    private static final String BIND = "com.android.vending.billing.InAppBillingService.BIND";

    /**
     * Runs before each test so that a screen binding the billing intent gets the binder of a
     * service Robolectric built, rather than no service at all.
     */
    @Before
    public void bindBilling() {
        Application app = RuntimeEnvironment.getApplication();
        // setupService creates the service and runs it through its start, and its onBind binder is
        // what is handed back to whoever binds.
        InAppBillingService service = Robolectric.setupService(InAppBillingService.class);
        Intent bind = new Intent(BIND).setPackage("com.android.vending");
        // Registers the component name and binder that the shadow application returns when an
        // intent like bind is bound.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", InAppBillingService.class.getName()), service.onBind(bind));
    }

    /**
     * Runs after each test and clears purchases set through the static setPurchase, so a purchase
     * one test set does not answer the next test's buy.
     */
    @After
    public void noPurchase() {
        for (String sku : new String[] {"coins_small", "coins_large", "magic_small", "combo_offer"}) {
            InAppBillingService.setPurchase(sku, null, null);
        }
    }

    /** True when a shown dialog holds a text containing the words. */
    static boolean dialogSays(String words) {
        // Looks only at dialogs that ShadowDialog recorded as shown and that are still showing,
        // searching each one's whole window view tree.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && holds(d.getWindow().getDecorView(), words)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Depth-first search that returns at the first TextView whose text contains the words. The
     * match is case-sensitive, so "Purchase Failed", "Purchase failed!" and "MAGIC Purchase
     * failed" each pick out their own screen's message.
     */
    private static boolean holds(View v, String words) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(words)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (holds(((ViewGroup) v).getChildAt(i), words)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds the row straight from the adapter, not from the laid-out list, so rows outside the
     * visible area can be checked too. It first waits until the adapter holds more than position
     * items, so position 0 needs at least one. A null convertView makes the adapter inflate a
     * fresh row on every call.
     */
    static View row(ListView list, int position) {
        AppRun.waitFor("the list", () -> list.getAdapter() != null && list.getAdapter().getCount() > position, 5000);
        return list.getAdapter().getView(position, null, list);
    }

    /** The Play Store's answer to the purchase flow the screen started, as a test's own call sets it. */
    static void storeAnswers(Activity screen, String sku) throws Exception {
        // Waits until the screen has launched an IntentSender, which is the purchase flow, because
        // the result must carry that request's requestCode back.
        AppRun.waitFor("the purchase flow", () -> shadowOf(screen).getLastIntentSenderRequest() != null, 5000);
        // RESPONSE_CODE 0 is the billing API's OK. The purchase data is the JSON built by
        // purchase(sku), and the signature is a fixed string that
        // aPurchaseWithoutAValidSignatureIsRefused shows the app's check turns down.
        Intent data = new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", purchase(sku)).putExtra("INAPP_DATA_SIGNATURE", "c2lnbmVk");
        // onActivityResult is protected, so it is reached by reflection on Activity's declared
        // method; invoke still dispatches to the screen's own override.
        java.lang.reflect.Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        result.invoke(screen, shadowOf(screen).getLastIntentSenderRequest().requestCode, Activity.RESULT_OK, data);
    }

    /** Lets the app and the server talk for that long. */
    static void settle(long millis) {
        // Waits on the wall clock rather than sleeping, letting waitFor keep the app and server
        // running. The limit is millis plus 5000 so the wait cannot time out before end is
        // reached.
        long end = System.currentTimeMillis() + millis;
        AppRun.waitFor("time to pass", () -> System.currentTimeMillis() > end, millis + 5000);
    }

    /** Lets the main clock pass home's 500 ms tap guard, as a user's next tap would. */
    static void nextTap() {
        // Waits until SystemClock.elapsedRealtime has moved more than 600 ms past this reading,
        // which is 100 ms beyond the 500 ms guard.
        long t = android.os.SystemClock.elapsedRealtime();
        AppRun.waitFor("the next tap", () -> android.os.SystemClock.elapsedRealtime() > t + 600, 5000);
    }

    /**
     * Builds the purchase JSON from the SKU alone, so purchase("coins_small") gives
     * {"productId":"coins_small","orderId":"GPA.coins_small","purchaseToken":"t-coins_small"}.
     */
    static String purchase(String sku) {
        return "{\"productId\":\"" + sku + "\",\"orderId\":\"GPA." + sku + "\",\"purchaseToken\":\"t-" + sku + "\"}";
    }

    /**
     * With no purchase set, buying the first coin plan fails before any purchase flow starts: no
     * IntentSender request is recorded and the balance string stays exactly as it was.
     */
    @Test
    public void buyCoinsFromHomeEndsUnpaid() {
        home h = AppRun.loginAsGuest();
        String coins = UserSession.coinBalance;
        AppRun.tap(h.getWindow().getDecorView(), h.findViewById(R.id.coin));
        Activity_getcoin store = AppRun.startNext(Activity_getcoin.class);
        row(store.findViewById(R.id.list_getcoins), 0).findViewById(R.id.cl_buy).performClick();
        AppRun.waitFor("the purchase result", () -> dialogSays("Purchase Failed"), 5000);
        // Checks that billing setup had completed, so the failure is reached with billing
        // connected.
        assertTrue(store.billingHelper.isSetupDone());
        assertNull(shadowOf(store).getLastIntentSenderRequest());
        assertEquals(coins, UserSession.coinBalance);
    }

    @Test
    public void buyMagicFromHomeEndsUnpaid() {
        home h = AppRun.loginAsGuest();
        int magic = UserSession.magicCount;
        AppRun.tap(h.getWindow().getDecorView(), h.findViewById(R.id.magic));
        Activity_getmagic store = AppRun.startNext(Activity_getmagic.class);
        assertEquals("Get magic", ((TextView) store.findViewById(R.id.txtTitleGetMagic)).getText().toString());
        assertFalse(store.findViewById(R.id.btnBuyM).isShown());
        row(store.findViewById(R.id.list_getmagic), 0).findViewById(R.id.btn_buy).performClick();
        AppRun.waitFor("the purchase result", () -> dialogSays("MAGIC Purchase failed"), 5000);
        assertNull(shadowOf(store).getLastIntentSenderRequest());
        assertEquals(magic, UserSession.magicCount);
    }

    @Test
    public void comboOfferFromHomeEndsUnpaid() {
        home h = AppRun.loginAsGuest();
        // Lets SystemClock.elapsedRealtime pass 1500 ms before the offer is tapped.
        AppRun.waitFor("a second", () -> android.os.SystemClock.elapsedRealtime() > 1500, 5000);
        h.findViewById(R.id.specialOfferContainer).performClick();
        BonusOffer_Activity_new offer = AppRun.startNext(BonusOffer_Activity_new.class);
        // Clicking before both billing setup and the loaded offer text are in place could act on a
        // half-ready screen, so both are awaited together.
        AppRun.waitFor("the offers and billing", () -> offer.iabHelper != null && offer.iabHelper.isSetupDone()
                && offer.comboCoinText.getText().toString().contains("COIN"), 5000);
        assertEquals("5000 COIN", offer.comboCoinText.getText().toString());
        offer.comboBuyButton.performClick();
        AppRun.waitFor("the purchase result", () -> dialogSays("Purchase failed!"), 5000);
        assertNull(shadowOf(offer).getLastIntentSenderRequest());
    }

    /** A purchase the store hands back is refused by the signature check: no order, no coins. */
    @Test
    public void aPurchaseWithoutAValidSignatureIsRefused() throws Exception {
        home h = AppRun.loginAsGuest();
        String coins = UserSession.coinBalance;
        h.findViewById(R.id.h_coinlin).performClick();
        Activity_getcoin store = AppRun.startNext(Activity_getcoin.class);
        ListView list = store.findViewById(R.id.list_getcoins);
        // Waits for the adapter to fill before the purchase is set and the buy button tapped.
        row(list, 0);
        String sku = Activity_getcoin.skus[Activity_getcoin.skus.length - 1];
        InAppBillingService.setPurchase(sku, purchase(sku), "c2lnbmVk");
        row(list, 0).findViewById(R.id.cl_buy).performClick();
        storeAnswers(store, sku);
        AppRun.waitFor("the purchase result", () -> dialogSays("Purchase Failed"), 5000);
        settle(1000);
        assertEquals(coins, UserSession.coinBalance);
    }

    @Test
    public void convertCoinsIntoMagicUntilTooFewCoinsAreLeft() {
        home h = AppRun.loginAsGuest();
        int coins = Integer.parseInt(UserSession.coinBalance);
        int magic = UserSession.magicCount;
        AdManager.setConvertMagic(2);     // the app's rate is 2 magic a step; the coins asked are still the coins shown
        AppRun.tap((View) h.findViewById(R.id.linearLayout1).getParent(), h.findViewById(R.id.tvdascointomagic1));
        ConvertMagicToCoin convert = AppRun.startNext(ConvertMagicToCoin.class);
        SeekBar slider = convert.findViewById(R.id.private_slider);
        slider.setProgress(slider.getMax());
        convert.findViewById(R.id.btnYes).performClick();
        TextView result = convert.findViewById(R.id.convertedText);
        // Waits for both the message and the remainder coins % 100 in the balance, because a wait
        // on the text alone could assert before the balance updates.
        AppRun.waitFor("the conversion", () -> result.getText().toString().startsWith("Great!")
                && UserSession.coinBalance.equals(String.valueOf(coins % 100)), 5000);
        // The "###,###" pattern groups thousands, so 1200 is written as 1,200, as the app's
        // message does.
        java.text.DecimalFormat n = new java.text.DecimalFormat("###,###");
        assertEquals("Great! " + n.format(coins / 100 * 100) + " coins are converted to " + coins / 100 + " magic successfully. You have now "
                + (magic + coins / 100) + " magic and " + coins % 100 + " coins remaining.", result.getText().toString());
        AppRun.waitFor("the magic", () -> UserSession.magicCount == magic + coins / 100, 5000);
        convert.findViewById(R.id.btnOk).performClick();
        h.findViewById(R.id.frmdascointomagic).performClick();
        ConvertMagicToCoin again = AppRun.startNext(ConvertMagicToCoin.class);
        assertTrue(((TextView) again.findViewById(R.id.convertedText)).getText().toString().contains("do not have enough coins"));
        // With too few coins, the slider's container is hidden and only the message shows.
        assertEquals(View.GONE, again.findViewById(R.id.DefaultContainer).getVisibility());
    }

    @Test
    public void dailyBonusIsCollectedOnceThroughTheMagicStore() {
        home h = AppRun.loginAsGuest();
        int magic = UserSession.magicCount;
        h.findViewById(R.id.frmDailyBonus).performClick();
        Activity_DailyReward daily = AppRun.startNext(Activity_DailyReward.class);
        // "Day 5" in the fifth slot shows the slots have been filled before the claim button is
        // checked.
        AppRun.waitFor("the day slots", () -> "Day 5".equals(daily.day_txt[4].getText().toString()), 5000);
        assertTrue(daily.findViewById(R.id.txtCollectClaimDR).isEnabled());
        daily.findViewById(R.id.txtCollectClaimDR).performClick();
        Activity_getmagic store = AppRun.startNext(Activity_getmagic.class);
        ListView list = store.findViewById(R.id.list_getmagic);
        row(list, 0).findViewById(R.id.tvGet);
        View last = row(list, list.getAdapter().getCount() - 1);
        // the day's claim row shows the claim alone: the plan's price is hidden with a view that holds it
        View price = last.findViewById(R.id.txt_cur_price);
        while (price != last && price.getVisibility() == View.VISIBLE) price = (View) price.getParent();
        // If the loop climbed all the way to the row, every view from the price upward was
        // visible, so the price would still show.
        assertTrue(price != last);
        // a claim row's view handed back for another plan, as a scrolled list does, shows that plan's Buy
        View reused = list.getAdapter().getView(0, row(list, list.getAdapter().getCount() - 1), list);
        // The buy-back button must be made visible again when a hidden claim row's view is reused
        // for a plan.
        assertEquals(View.VISIBLE, reused.findViewById(R.id.btn_buy_back).getVisibility());
        last.findViewById(R.id.tvGet).performClick();
        AppRun.waitFor("the day's magic", () -> UserSession.magicCount == magic + 1, 5000);
        h.findViewById(R.id.frmDailyBonus).performClick();
        Activity_DailyReward claimed = AppRun.startNext(Activity_DailyReward.class);
        // Reopening shows "Day 1" in the first slot with the claim disabled.
        AppRun.waitFor("the day slots", () -> "Day 1".equals(claimed.day_txt[0].getText().toString()), 5000);
        assertFalse(claimed.findViewById(R.id.txtCollectClaimDR).isEnabled());
    }

    /** A guest's login while the stand-in's setting has that value. */
    static home loginAsGuestWith(String setting, String value) {
        // Sets a system property just for this login and clears it in finally even if the login
        // fails, so later tests run with the default setting.
        System.setProperty(setting, value);
        try {
            return AppRun.loginAsGuest();
        } finally {
            System.clearProperty(setting);
        }
    }

    @Test
    public void magicBoxOpensOnlyOnceItsTimerRunsOut() {
        home h = loginAsGuestWith("standin.box.seconds", "3");
        // Parsed as a long and compared as String.valueOf(coins + 100), so the balance string must
        // be plain digits with no grouping.
        long coins = Long.parseLong(UserSession.coinBalance);
        int magic = UserSession.magicCount;
        h.findViewById(R.id.imgMagicBoxAnimation).performClick();
        Activity_MagicBox box = AppRun.startNext(Activity_MagicBox.class);
        AppRun.waitFor("the box's rows", () -> "300 Coins".equals(((TextView) box.findViewById(R.id.txtCoins3)).getText().toString()), 5000);
        assertEquals("500 Coins", ((TextView) box.findViewById(R.id.txtCoins5)).getText().toString());
        assertEquals("300 Minutes", ((TextView) box.findViewById(R.id.txtTime5)).getText().toString());
        View collect = box.findViewById(R.id.txtCollectClaimDR);
        assertFalse(collect.isClickable());
        AppRun.waitFor("the timer to run out", collect::isClickable, 10000);
        collect.performClick();
        AppRun.waitFor("the box's coins and magic", () -> UserSession.coinBalance.equals(String.valueOf(coins + 100))
                && UserSession.magicCount == magic + 1, 5000);
        assertTrue(box.isFinishing());
    }

    @Test
    public void luckyDrawCardPurchaseEndsUnpaidAndWinnersShow() {
        home h = AppRun.loginAsGuest();
        h.findViewById(R.id.frmLuckyDraw).performClick();
        Activity_LuckyDraw draw = AppRun.startNext(Activity_LuckyDraw.class);
        TextView plays = draw.findViewById(R.id.txtPlayNowMsg);
        TextView buy = draw.findViewById(R.id.txtBuy);
        AppRun.waitFor("the card status and price", () -> "(0/3)".equals(plays.getText().toString())
                && buy.getText().toString().endsWith("0.99"), 5000);
        settle(300);
        draw.findViewById(R.id.txtBuy).performClick();
        AppRun.startNext(MessagePopup.class);
        draw.findViewById(R.id.txtHeart).performClick();
        draw.findViewById(R.id.card7).performClick();
        draw.findViewById(R.id.txtBuy).performClick();
        AppRun.waitFor("the purchase result", () -> dialogSays("Bonus Purchase failed"), 5000);
        assertNull(shadowOf(draw).getLastIntentSenderRequest());
        draw.findViewById(R.id.btnWinner).performClick();
        View collect = draw.findViewById(R.id.MagicCollect);
        // An exact float compare holds because 0.5 is exactly representable and is set as such.
        AppRun.waitFor("the winners", () -> collect.getAlpha() == 0.5f, 5000);
        assertFalse(collect.isClickable());
        assertTrue(((TextView) draw.findViewById(R.id.txtCongratulationMessage)).getText().toString().startsWith("Claim it now You Won "));
    }

    /** A diamond card taken free after three plays is dimmed on the diamond row, as owned cards are. */
    @Test
    public void anOwnedDiamondCardIsDimmedInTheLuckyDraw() {
        // Setting luckyPlays to 3 makes the screen show (3/3), so Play Now takes the diamond card
        // 7 free. Back on the buy view, that card is drawn at half alpha and cannot be clicked
        // again.
        home h = AppRun.loginAsGuest();
        LobbyExtrasTest.setUser("luckyPlays", 3);          // three games played
        h.findViewById(R.id.frmLuckyDraw).performClick();
        Activity_LuckyDraw draw = AppRun.startNext(Activity_LuckyDraw.class);
        TextView plays = draw.findViewById(R.id.txtPlayNowMsg);
        AppRun.waitFor("the free card", () -> "(3/3)".equals(plays.getText().toString()), 5000);
        draw.findViewById(R.id.txtDaimond).performClick();
        draw.findViewById(R.id.card7).performClick();
        draw.findViewById(R.id.txtPlayNow).performClick();
        AppRun.waitFor("the card in My Card", () -> draw.findViewById(R.id.frmMyCard).getVisibility() == View.VISIBLE, 5000);
        draw.findViewById(R.id.btnBuyCard).performClick();
        draw.findViewById(R.id.txtDaimond).performClick();
        View card = draw.findViewById(R.id.card7);
        // A delta of 0 requires the alpha to be exactly 0.5.
        assertEquals(0.5f, card.getAlpha(), 0f);
        assertFalse(card.isClickable());
    }

    @Test
    public void freeMagicByRewardedVideo() {
        home h = AppRun.loginAsGuest();
        int magic = UserSession.magicCount;
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = h.getComponentName();
        shadowOf((ActivityManager) h.getSystemService(android.content.Context.ACTIVITY_SERVICE)).setTasks(java.util.Collections.singletonList(task));
        h.findViewById(R.id.frmFreeMagic).performClick();
        settle(500);
        assertEquals(magic, UserSession.magicCount);
        RewardedVideoAd.setTestReward(true);
        try {
            AppRun.tap((View) h.findViewById(R.id.linearLayout1).getParent(), h.findViewById(R.id.txtFreeMagic));
            AppRun.waitFor("the video's magic", () -> UserSession.magicCount == magic + 1, 5000);
            // The magic store's reward button shows the video too.
            AppRun.tap(h.getWindow().getDecorView(), h.findViewById(R.id.magic));
            AppRun.startNext(Activity_getmagic.class).findViewById(R.id.reword).performClick();
            AppRun.waitFor("the store's video's magic", () -> UserSession.magicCount == magic + 2, 5000);
        } finally {
            RewardedVideoAd.setTestReward(false);
        }
    }

    @Test
    public void interstitialShowsNoneAndHomeGoesOn() {
        // With the interstitial setting on, home has created an interstitial that never loads, and
        // opening the coin store leaves home running.
        home h = loginAsGuestWith("standin.interstitial", "1");
        // home asked the ad network for the interstitial the config turns on; none fills, none shows
        assertNotNull(AdManager.interstitialAd);
        assertFalse(AdManager.interstitialAd.isLoaded());
        h.findViewById(R.id.h_coinlin).performClick();
        AppRun.startNext(Activity_getcoin.class);
        assertFalse(h.isFinishing());
    }

    /** Starts the app as a launcher or a link would (data may be null); a fresh start waits for its buttons. */
    static Login launch(android.net.Uri data, boolean fresh) {
        // Keeps the socket from before the launch so the wait below can tell a new connection from
        // the old one.
        assertNotNull(AppRun.server);
        Object earlier = SocketConnection.socket;
        // setup() runs create, start and resume on the launched Login.
        Login login = Robolectric.buildActivity(Login.class, new Intent(Intent.ACTION_MAIN).setData(data)).setup().get();
        // A fresh start (no saved sign-in) also waits until the guest button has a click listener,
        // so a tap right after this returns is handled. launch(null, false) skips that check when
        // a saved sign-in is replayed instead.
        AppRun.waitFor("the login screen", () -> SocketConnection.socket != earlier && SocketConnection.socket.connected()
                && (!fresh || login.findViewById(R.id.guest).hasOnClickListeners()), 15000);
        return login;
    }

    @Test
    public void shareTheGameOnFacebookForAReward() throws Exception {
        // A nanoTime suffix gives each run a Facebook id the server has not seen. The first share
        // adds two magic, and a second share adds none even after 1000 ms, so the reward is paid
        // only once. nextTap before each share keeps the tap from falling inside home's 500 ms
        // guard.
        LoginManager.setTestAccount("fb-sharer-" + System.nanoTime(), "Sharer", "sharer@example.org");
        ShareDialog.setTestPostId("post-1");
        try {
            launch(null, true).findViewById(R.id.fbLogin).performClick();
            home h = AppRun.startNext(home.class);
            AppRun.waitFor("the user", () -> "Sharer".equals(UserSession.userName), 10000);
            int magic = UserSession.magicCount;
            AppRun.waitFor("a second", () -> android.os.SystemClock.elapsedRealtime() > 1500, 5000);
            h.findViewById(R.id.optSettings).performClick();
            assertTrue(h.findViewById(R.id.imgshare).isEnabled());
            nextTap();
            h.findViewById(R.id.imgshare).performClick();
            AppRun.waitFor("the share's magic", () -> UserSession.magicCount == magic + 2, 5000);
            nextTap();
            h.findViewById(R.id.imgshare).performClick();
            settle(1000);
            assertEquals(magic + 2, UserSession.magicCount);
        } finally {
            LoginManager.setTestAccount(null, null, null);
            ShareDialog.setTestPostId(null);
        }
    }

    /** A start with no saved sign-in, signed in with that Facebook account, as far as home. */
    static home facebookHome(String fId, String name, android.net.Uri link) throws Exception {
        // Both preference files are cleared so Login finds no saved sign-in to replay and shows
        // its buttons, which launch(link, true) waits for.
        for (String file : new String[] {"gamePreferences", "myGamePreferences"}) {
            RuntimeEnvironment.getApplication().getSharedPreferences(file, 0).edit().clear().commit();
        }
        LoginManager.setTestAccount(fId, name, "invite@example.org");
        try {
            launch(link, true).findViewById(R.id.fbLogin).performClick();
            home h = AppRun.startNext(home.class);
            AppRun.waitFor("the user", () -> name.equals(UserSession.userName), 10000);
            return h;
        } finally {
            // The test account is reset even when the login fails, so later launches do not sign
            // in as this account.
            LoginManager.setTestAccount(null, null, null);
        }
    }

    @Test
    public void inviteLinkGivesAGiftAndTheInviteBonus() throws Exception {
        String inviter = "fb-inviter-" + System.nanoTime();
        facebookHome(inviter, "Inviter", null).finish();
        // Read straight after the first sign-in, while the session still holds the inviter.
        String inviterId = UserSession.userId;
        home first = facebookHome("fb-invitee-" + System.nanoTime(), "Invitee", android.net.Uri.parse(AdManager.liveServerUrl + "invite?id=" + inviterId));
        AppRun.waitFor("the gift result", () -> SPreferenceManager.giftResponse.contains("coin"), 5000);
        first.finish();
        // Not fresh, because the invitee's saved sign-in is replayed rather than waiting on the
        // login buttons.
        launch(null, false);
        AppRun.startNext(home.class).finish();
        Activity_GiftScreen gift = AppRun.startNext(Activity_GiftScreen.class);
        assertEquals("You received gift of 500 Coins & 2 Magics.", ((TextView) gift.findViewById(R.id.txtMessage)).getText().toString());
        // the inviter's next sign-in brings the invite bonus
        home back = facebookHome(inviter, "Inviter", null);
        Activity_GiftScreen bonus = AppRun.startNext(Activity_GiftScreen.class);
        assertEquals("Congratulations! You got free 5 magic for inviting friends. Invite more!", ((TextView) bonus.findViewById(R.id.txtMessage)).getText().toString());
        int magic = UserSession.magicCount;
        bonus.findViewById(R.id.btnContinues).performClick();
        AppRun.waitFor("the invite bonus", () -> UserSession.magicCount == magic + 5, 5000);
        assertFalse(back.isFinishing());
    }
}
