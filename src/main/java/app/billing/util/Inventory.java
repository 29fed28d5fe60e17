/*
 * Holds what one inventory query found: verified purchases and SKU details JSON, each keyed by
 * sku. IabHelper fills it through the package-private add methods and reads purchases directly to
 * choose which skus to look up.
 */
package app.billing.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The owned purchases and their SKU details (JSON) found by IabHelper.queryInventoryAsync.
 */
public class Inventory {
    final Map<String, Purchase> purchases = new HashMap<>();
    private final Map<String, String> skuDetails = new HashMap<>();

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    public String getSkuDetails(String sku) {
        return skuDetails.get(sku);
    }

    void addPurchase(Purchase purchase) {
        // A second purchase with the same sku replaces the first.
        purchases.put(purchase.getSku(), purchase);
    }

    void addSkuDetails(String sku, String json) {
        skuDetails.put(sku, json);
    }
}
