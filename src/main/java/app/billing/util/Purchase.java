/*
 * Parses the purchase JSON once in the constructor and keeps both the raw string and its
 * signature. Missing fields become empty strings through optString rather than failing; only text
 * that is not a JSON object throws JSONException.
 */
package app.billing.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One in-app purchase as the billing service reports it: the purchase JSON and its signature.
 */
public class Purchase {
    /**
     * The unparsed JSON exactly as received, returned by getOriginalJson and toString.
     */
    private final String originalJson;
    private final String signature;
    private final String orderId;
    private final String sku;
    private final String purchaseState;
    private final String token;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        JSONObject json = new JSONObject(jsonPurchaseInfo);
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        orderId = json.optString("orderId");
        sku = json.optString("productId");
        purchaseState = json.optString("purchaseState");
        // The token that IabHelper.consumeAsync passes to consumePurchase.
        token = json.optString("purchaseToken");
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseState() {
        return purchaseState;
    }

    public String getToken() {
        return token;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        return "PurchaseInfo:" + originalJson;
    }
}
