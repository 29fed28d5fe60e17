/*
 * Wraps the Play Store billing service for in-app products. startSetup must run first: it binds
 * the service and, once connected, asks isBillingSupported. setupDone becomes true only on
 * response 0, and launchPurchaseFlow refuses to start without it. A purchase flow stores its
 * request code and listener, and the caller's activity must pass its result to
 * handleActivityResult, which parses, verifies and reports it. queryInventoryAsync and
 * consumeAsync make their service calls on the calling thread and post only the listener call
 * through a main-looper Handler, which is skipped once dispose has run.
 */
package app.billing.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * In-app billing (API 3, "inapp" products) through the Play Store's billing service: binds it,
 * queries owned purchases and their SKU details, launches the purchase flow, verifies each
 * purchase's signature against the app's public key and consumes. A purchase whose signature
 * does not verify is reported as failed and left out of the inventory.
 */
public class IabHelper {
    /**
     * 0 and 3 are codes from the billing service itself. The negative codes are made by this
     * helper for failures it detects locally. All of them reach listeners inside an IabResult.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    public static final int IABHELPER_NOT_SET_UP = -1008;

    /**
     * Sent with every service call. The helper queries, buys and consumes only items of type
     * "inapp".
     */
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /**
     * Posts the results of queryInventoryAsync and consumeAsync onto the main thread, so their
     * listeners run there whatever thread called them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    /**
     * Base64 X.509 public key used by verifyPurchase. If it is empty, every verification returns
     * false.
     */
    private final String signatureBase64;
    private IInAppBillingService service;
    private ServiceConnection serviceConnection;
    /**
     * True only when bindService succeeded. dispose unbinds only in that case, because unbinding a
     * connection that was never bound throws.
     */
    private boolean bound;
    private boolean setupDone;
    /**
     * Set by dispose and never cleared. A late onServiceConnected and any posted result check it
     * and then skip their listener.
     */
    private boolean disposed;
    private boolean asyncInProgress;
    private boolean debugLog;
    /**
     * Together with purchaseListener, this describes the flow in progress. handleActivityResult
     * matches on this code and clears the listener, so each flow's result is delivered at most
     * once.
     */
    private int purchaseRequestCode;
    private OnIabPurchaseFinishedListener purchaseListener;

    public IabHelper(Context ctx, String base64PublicKey) {
        // Keeps the application context rather than the caller's, since the binding lives as long
        // as the helper.
        context = ctx.getApplicationContext();
        signatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        debugLog = enable;
    }

    public boolean isSetupDone() {
        return setupDone;
    }

    public boolean isAsyncInProgress() {
        return asyncInProgress;
    }

    /**
     * If bindService returns false, the listener hears the failure before this method returns.
     * Otherwise the answer comes later through onServiceConnected.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Drops the stub when the service goes away. setupDone is left as it was, so the
                // null check on service in launchPurchaseFlow is what catches this case.
                service = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // Ignores a connection that arrives after dispose, so no listener runs on a
                // disposed helper.
                if (disposed)
                    return;
                service = IInAppBillingService.Stub.asInterface(binder);
                // Starts at 3 (billing unavailable), so a null stub reports unavailable rather
                // than success.
                int response = BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
                try {
                    if (service != null)
                        response = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
                } catch (RemoteException e) {
                    response = IABHELPER_REMOTE_EXCEPTION;
                }
                // For example, response 3 leaves setupDone false with the "not supported" message,
                // and so does -1001 after a RemoteException.
                setupDone = response == BILLING_RESPONSE_RESULT_OK;
                logDebug("Setup finished, response " + response);
                listener.onIabSetupFinished(new IabResult(response, setupDone ? "Setup successful." : "Billing v3 not supported."));
            }
        };
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // The explicit package makes the intent bind only to the Play Store's billing service.
        serviceIntent.setPackage("com.android.vending");
        bound = context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        if (!bound)
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
    }

    public void dispose() {
        // setupDone is cleared and the service unbound before context is nulled, because
        // unbindService needs the context.
        setupDone = false;
        if (bound)
            context.unbindService(serviceConnection);
        bound = false;
        disposed = true;
        context = null;
        service = null;
        serviceConnection = null;
        purchaseListener = null;
    }

    /**
     * Both queries run before this method returns; SKU details are requested only when the
     * purchase query gave 0. A RemoteException becomes -1001 and a JSONException -1002. The
     * listener receives the inventory even on failure, holding whatever was added before the
     * error.
     */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        asyncInProgress = true;
        final Inventory inventory = new Inventory();
        IabResult result;
        try {
            int response = queryPurchases(inventory);
            if (response == BILLING_RESPONSE_RESULT_OK)
                response = querySkuDetails(inventory);
            result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK ? "Inventory refresh successful." : "Error refreshing inventory.");
        } catch (RemoteException e) {
            result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
        } catch (JSONException e) {
            result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
        }
        final IabResult answer = result;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // asyncInProgress is cleared even after dispose; only the listener call is
                // skipped.
                asyncInProgress = false;
                if (!disposed)
                    listener.onQueryInventoryFinished(answer, inventory);
            }
        });
    }

    /**
     * On any failure, the listener is called at once with a null purchase. On success nothing is
     * reported here, and the outcome arrives later through handleActivityResult.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        if (!setupDone || service == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_NOT_SET_UP, "Billing is not set up."), null);
            return;
        }
        asyncInProgress = true;
        try {
            // The last argument is an empty developer payload.
            Bundle buyIntentBundle = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_INAPP, "");
            int response = getResponseCode(buyIntentBundle);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                asyncInProgress = false;
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
                return;
            }
            // BUY_INTENT is read only after a 0 response code. The listener and request code are
            // saved before the activity starts, so a quick result still finds them.
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            purchaseRequestCode = requestCode;
            purchaseListener = listener;
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            asyncInProgress = false;
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
        } catch (RemoteException e) {
            asyncInProgress = false;
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow"), null);
        }
    }

    /** Returns true when the result belongs to the purchase flow this helper launched. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with another request code, or arriving with no flow pending, is left to the
        // caller. A matching result takes the pending listener, so a repeat of it is ignored.
        if (requestCode != purchaseRequestCode || purchaseListener == null)
            return false;
        OnIabPurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;
        asyncInProgress = false;
        if (data == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
            return true;
        }
        // A missing RESPONSE_CODE extra counts as 0, so success then rests on resultCode and on
        // the data being present.
        int response = getResponseCode(data.getExtras());
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
        // For example, RESULT_OK with code 0 goes on to parse and verify, and RESULT_OK with a
        // nonzero code such as 6 reports that code. RESULT_CANCELED reports -1005, and any other
        // result code reports -1006.
        if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK) {
            if (purchaseData == null || dataSignature == null) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Null purchase data or signature."), null);
                return true;
            }
            Purchase purchase;
            try {
                // Parsing comes before verification so a failed check can still name the sku and
                // hand the purchase to the listener.
                purchase = new Purchase(purchaseData, dataSignature);
            } catch (JSONException e) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
                return true;
            }
            // Verifies the raw purchase string as received, not the parsed object.
            if (!verifyPurchase(purchaseData, dataSignature)) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed for sku " + purchase.getSku()), purchase);
                return true;
            }
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        } else if (resultCode == Activity.RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(response, "Problem purchasing item."), null);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
        } else {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response."), null);
        }
        return true;
    }

    /**
     * Consumes by purchase token. As with the inventory query, the service call runs on the
     * calling thread and only the result is posted. The listener receives the service's response
     * code, or -1001 on a RemoteException.
     */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        asyncInProgress = true;
        IabResult result;
        try {
            int response = service.consumePurchase(API_VERSION, context.getPackageName(), purchase.getToken());
            result = new IabResult(response, (response == BILLING_RESPONSE_RESULT_OK ? "Successful consume of sku " : "Error consuming sku ") + purchase.getSku());
        } catch (RemoteException e) {
            result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming. " + purchase);
        }
        final IabResult answer = result;
        handler.post(new Runnable() {
            @Override
            public void run() {
                asyncInProgress = false;
                if (!disposed)
                    listener.onConsumeFinished(purchase, answer);
            }
        });
    }

    /** Adds every owned purchase whose signature verifies. */
    private int queryPurchases(Inventory inventory) throws RemoteException, JSONException {
        // Pages through owned purchases, starting with a null token and passing each page's
        // continuation token to the next call. The loop ends when the token is null or empty. A
        // nonzero response on any page returns at once, and the purchases already added stay in
        // the inventory.
        String continueToken = null;
        do {
            Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, continueToken);
            int response = getResponseCode(owned);
            if (response != BILLING_RESPONSE_RESULT_OK)
                return response;
            ArrayList<String> dataList = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatureList = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            // The two lists are read as parallel: signature i belongs to purchase data i. A
            // purchase that fails verification is only logged.
            for (int i = 0; i < dataList.size(); i++) {
                if (verifyPurchase(dataList.get(i), signatureList.get(i)))
                    inventory.addPurchase(new Purchase(dataList.get(i), signatureList.get(i)));
                else
                    logDebug("Purchase signature verification failed; not added to inventory.");
            }
            continueToken = owned.getString("INAPP_CONTINUATION_TOKEN");
        } while (!TextUtils.isEmpty(continueToken));
        return BILLING_RESPONSE_RESULT_OK;
    }

    /** Adds the SKU details of the owned purchases. */
    private int querySkuDetails(Inventory inventory) throws RemoteException, JSONException {
        // With no owned purchases there is nothing to look up, so the service is not called and
        // the result is 0.
        if (inventory.purchases.isEmpty())
            return BILLING_RESPONSE_RESULT_OK;
        Bundle query = new Bundle();
        // The keys of the purchases map are the owned skus, so details are fetched for owned items
        // only.
        query.putStringArrayList("ITEM_ID_LIST", new ArrayList<>(inventory.purchases.keySet()));
        Bundle details = service.getSkuDetails(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, query);
        int response = getResponseCode(details);
        if (response != BILLING_RESPONSE_RESULT_OK)
            return response;
        ArrayList<String> detailsList = details.getStringArrayList("DETAILS_LIST");
        if (detailsList == null)
            return IABHELPER_BAD_RESPONSE;
        // Each details JSON is stored under its own productId; a missing productId throws
        // JSONException, which surfaces as -1002.
        for (String json : detailsList)
            inventory.addSkuDetails(new JSONObject(json).getString("productId"), json);
        return BILLING_RESPONSE_RESULT_OK;
    }

    /**
     * Checks a SHA1withRSA signature over the purchase string's bytes using the public key decoded
     * from base64. Any empty input, and any exception while decoding or verifying, gives false.
     */
    private boolean verifyPurchase(String signedData, String signature) {
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signatureBase64) || TextUtils.isEmpty(signature))
            return false;
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(signatureBase64, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(signedData.getBytes());
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            logDebug("Signature check failed: " + e);
            return false;
        }
    }

    private static int getResponseCode(Bundle bundle) {
        // A null bundle, or one without RESPONSE_CODE, counts as 0. The value is read as any
        // Number, so both an int and a long are accepted.
        Object code = bundle == null ? null : bundle.get("RESPONSE_CODE");
        return code == null ? BILLING_RESPONSE_RESULT_OK : ((Number) code).intValue();
    }

    private void logDebug(String message) {
        // Logs only after enableDebugLogging(true).
        if (debugLog)
            Log.d("IabHelper", message);
    }
}
