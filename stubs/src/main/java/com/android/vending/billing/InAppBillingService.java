/*
 * Stand-in for the Google Play Store's in-app billing service (com.android.vending.billing,
 * IInAppBillingService v3), which can't run here. Like the store it signs each purchase
 * (SHA1withRSA) with the app's key pair, whose public half getPublicKey() gives. It answers
 * "not purchased" (USER_CANCELED) to every purchase unless a test's own call to setPurchased(sku)
 * made the next purchase of that sku paid. A bought item stays owned until consumed.
 */
package com.android.vending.billing;

import android.content.Context;
import android.util.Base64;

import org.json.JSONObject;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class InAppBillingService {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    public interface PurchaseListener {
        void onPurchaseFinished(int responseCode, String purchaseData, String dataSignature);
    }

    private static InAppBillingService instance;
    private final Set<String> payable = new HashSet<String>();
    private final Map<String, String> owned = new HashMap<String, String>(); // purchase token -> sku
    private KeyPair keys;
    private int orderCount;

    public static synchronized InAppBillingService getInstance() {
        if (instance == null) {
            instance = new InAppBillingService();
        }
        return instance;
    }

    /** Test hook: the next purchase of sku is paid. */
    public static synchronized void setPurchased(String sku) {
        getInstance().payable.add(sku);
    }

    /** Base64 X.509 public key the purchases are signed for (the app's licence key). */
    public synchronized String getPublicKey() {
        return Base64.encodeToString(keys().getPublic().getEncoded(), Base64.NO_WRAP);
    }

    /** Buys sku; the listener gets the response code and, when paid, the signed purchase data. */
    public void buy(Context context, String sku, String developerPayload, PurchaseListener listener) {
        String data = null;
        String signature = null;
        int code;
        synchronized (this) {
            if (owned.containsValue(sku)) {
                code = BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED;
            } else if (!payable.remove(sku)) {
                code = BILLING_RESPONSE_RESULT_USER_CANCELED;
            } else {
                try {
                    orderCount++;
                    String token = "token." + sku + "." + orderCount;
                    JSONObject json = new JSONObject();
                    json.put("orderId", "GPA.0000-" + orderCount);
                    json.put("packageName", context.getPackageName());
                    json.put("productId", sku);
                    json.put("purchaseTime", System.currentTimeMillis());
                    json.put("purchaseState", 0);
                    json.put("developerPayload", developerPayload);
                    json.put("purchaseToken", token);
                    data = json.toString();
                    Signature signer = Signature.getInstance("SHA1withRSA");
                    signer.initSign(keys().getPrivate());
                    signer.update(data.getBytes("UTF-8"));
                    signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
                    owned.put(token, sku);
                    code = BILLING_RESPONSE_RESULT_OK;
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        // The listener runs on the caller's thread before buy returns. The store instead delivers
        // its result later through the activity.
        listener.onPurchaseFinished(code, data, signature);
    }

    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return owned.remove(purchaseToken) != null ? BILLING_RESPONSE_RESULT_OK : BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED;
    }

    private KeyPair keys() {
        // A new key pair is made per process, so getPublicKey changes every run. The store's key
        // is fixed for the app.
        if (keys == null) {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                keys = generator.generateKeyPair();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return keys;
    }
}
