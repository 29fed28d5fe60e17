package com.welritia.appsolitairemultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;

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

    private static final String BIND = "com.android.vending.billing.InAppBillingService.BIND";

    @Before
    public void bindBilling() {
        Application app = RuntimeEnvironment.getApplication();
        InAppBillingService service = Robolectric.setupService(InAppBillingService.class);
        Intent bind = new Intent(BIND).setPackage("com.android.vending");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", InAppBillingService.class.getName()), service.onBind(bind));
    }

    @After
    public void noPurchase() {
        for (String sku : new String[] {"coins_small", "coins_large", "magic_small", "combo_offer"}) {
            InAppBillingService.setPurchase(sku, null, null);
        }
    }

    /** True when a shown dialog holds a text containing the words. */
    static boolean dialogSays(String words) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && holds(d.getWindow().getDecorView(), words)) {
                return true;
            }
        }
        return false;
    }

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

    static <T extends Activity> T open(Activity from, Class<T> type) {
        AppRun.waitFor(type.getSimpleName() + " to start", () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(type.getName());
        }, 10000);
        return AppRun.startNext(type);
    }

    static View row(ListView list, int position) {
        AppRun.waitFor("the list", () -> list.getAdapter() != null && list.getAdapter().getCount() > position, 5000);
        return list.getAdapter().getView(position, null, list);
    }

    /** The Play Store's answer to the purchase flow the screen started, as a test's own call sets it. */
    static void storeAnswers(Activity screen, String sku) throws Exception {
        AppRun.waitFor("the purchase flow", () -> shadowOf(screen).getLastIntentSenderRequest() != null, 5000);
        Intent data = new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", purchase(sku)).putExtra("INAPP_DATA_SIGNATURE", "c2lnbmVk");
        java.lang.reflect.Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        result.invoke(screen, shadowOf(screen).getLastIntentSenderRequest().requestCode, Activity.RESULT_OK, data);
    }

    /** Lets the app and the server talk for that long. */
    static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        AppRun.waitFor("time to pass", () -> System.currentTimeMillis() > end, millis + 5000);
    }

    static String purchase(String sku) {
        return "{\"productId\":\"" + sku + "\",\"orderId\":\"GPA." + sku + "\",\"purchaseToken\":\"t-" + sku + "\"}";
    }

    @Test
    public void buyCoinsFromHomeEndsUnpaid() {
        home h = AppRun.loginAsGuest();
        String coins = UserSession.coinBalance;
        h.findViewById(R.id.h_coinlin).performClick();
        Activity_getcoin store = open(h, Activity_getcoin.class);
        row(store.findViewById(R.id.list_getcoins), 0).findViewById(R.id.cl_buy).performClick();
        AppRun.waitFor("the purchase result", () -> dialogSays("Purchase Failed"), 5000);
        assertTrue(store.billingHelper.isSetupDone());
        assertNull(shadowOf(store).getLastIntentSenderRequest());
        assertEquals(coins, UserSession.coinBalance);
    }

    @Test
    public void buyMagicFromHomeEndsUnpaid() {
        home h = AppRun.loginAsGuest();
        int magic = UserSession.magicCount;
        h.findViewById(R.id.getmagic).performClick();
        Activity_getmagic store = open(h, Activity_getmagic.class);
        row(store.findViewById(R.id.list_getmagic), 0).findViewById(R.id.btn_buy).performClick();
        AppRun.waitFor("the purchase result", () -> dialogSays("MAGIC Purchase failed"), 5000);
        assertNull(shadowOf(store).getLastIntentSenderRequest());
        assertEquals(magic, UserSession.magicCount);
    }

    @Test
    public void comboOfferFromHomeEndsUnpaid() {
        home h = AppRun.loginAsGuest();
        AppRun.waitFor("a second", () -> android.os.SystemClock.elapsedRealtime() > 1500, 5000);
        h.findViewById(R.id.specialOfferContainer).performClick();
        BonusOffer_Activity_new offer = open(h, BonusOffer_Activity_new.class);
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
        Activity_getcoin store = open(h, Activity_getcoin.class);
        ListView list = store.findViewById(R.id.list_getcoins);
        row(list, 0);
        String sku = Activity_getcoin.skus[Activity_getcoin.skus.length - 1];
        InAppBillingService.setPurchase(sku, purchase(sku), "c2lnbmVk");
        row(list, 0).findViewById(R.id.cl_buy).performClick();
        storeAnswers(store, sku);
        AppRun.waitFor("the purchase result", () -> dialogSays("Purchase Failed"), 5000);
        settle(1000);
        assertEquals(coins, UserSession.coinBalance);
    }
}
