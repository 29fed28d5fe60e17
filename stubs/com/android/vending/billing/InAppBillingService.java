// Stand-in for the Play Store's in-app billing service (bound with action
// com.android.vending.billing.InAppBillingService.BIND). It answers unpaid: nobody owns or buys
// anything unless a test's own call to setPurchase set a purchase. Knows no prices.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Answers every call from one static sku-to-purchase map under the class lock, which setPurchase
 * fills and consumePurchase empties.
 */
public class InAppBillingService extends Service {

    private static final int RESULT_OK = 0;
    private static final int RESULT_USER_CANCELED = 1;
    private static final int RESULT_ITEM_NOT_OWNED = 8;

    /** sku -> {purchase JSON, signature} */
    private static final Map<String, String[]> purchases = new LinkedHashMap<>();

    /**
     * For tests only: the account owns sku with this purchase JSON (productId, orderId,
     * purchaseToken, ...) and signature, and buying sku hands these back; null JSON removes it.
     */
    public static synchronized void setPurchase(String sku, String purchaseJson, String signature) {
        if (purchaseJson == null)
            purchases.remove(sku);
        else
            purchases.put(sku, new String[] { purchaseJson, signature });
    }

    private final IInAppBillingService.Stub binder = new IInAppBillingService.Stub() {
        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            // Gives 0 for any version, package or type, where the Play service can refuse an
            // unsupported one.
            return RESULT_OK;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            Bundle answer = new Bundle();
            answer.putInt("RESPONSE_CODE", RESULT_OK);
            // Always an empty list, so no sku gets details or a price.
            answer.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
            return answer;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle answer = new Bundle();
            String[] purchase;
            synchronized (InAppBillingService.class) {
                purchase = purchases.get(sku);
            }
            if (purchase == null) {
                // Gives 1 and no BUY_INTENT when the sku has no purchase set; developerPayload is
                // ignored.
                answer.putInt("RESPONSE_CODE", RESULT_USER_CANCELED);
                return answer;
            }
            // The activity result a test hands back to the screen carries these extras.
            Intent result = new Intent("com.android.vending.billing.PURCHASE").putExtra("RESPONSE_CODE", RESULT_OK)
                    .putExtra("INAPP_PURCHASE_DATA", purchase[0]).putExtra("INAPP_DATA_SIGNATURE", purchase[1]);
            answer.putInt("RESPONSE_CODE", RESULT_OK);
            answer.putParcelable("BUY_INTENT",
                    PendingIntent.getActivity(InAppBillingService.this, 0, result, PendingIntent.FLAG_IMMUTABLE));
            return answer;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            ArrayList<String> skus = new ArrayList<>(), data = new ArrayList<>(), signatures = new ArrayList<>();
            synchronized (InAppBillingService.class) {
                // Lists all set purchases whatever the type, with no continuation token.
                for (Map.Entry<String, String[]> e : purchases.entrySet()) {
                    skus.add(e.getKey());
                    data.add(e.getValue()[0]);
                    signatures.add(e.getValue()[1]);
                }
            }
            Bundle answer = new Bundle();
            answer.putInt("RESPONSE_CODE", RESULT_OK);
            answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
            answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
            return answer;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            synchronized (InAppBillingService.class) {
                for (Map.Entry<String, String[]> e : purchases.entrySet()) {
                    String token;
                    try {
                        token = new JSONObject(e.getValue()[0]).optString("purchaseToken");
                    } catch (JSONException ex) {
                        continue;
                    }
                    if (token.equals(purchaseToken)) {
                        purchases.remove(e.getKey());
                        return RESULT_OK;
                    }
                }
            }
            return RESULT_ITEM_NOT_OWNED;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
