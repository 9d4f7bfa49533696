package com.welvaren.sdk.pay.channel;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.InAppBillingService;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.pay.gwallet.OrderInfo;
import com.welvaren.pay.gwallet.OrderSender;
import com.welvaren.pay.gwallet.ResultCallback;
import com.welvaren.sdk.pay.order.PayConstants;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Google Play purchase of tradeInfo.sku. A purchase whose signature checks out against
 * tradeInfo.GWPublicKey is reported to the platform; once the platform accepts it, it is consumed.
 */
public class GooglePayManager {
	private static final int BILLING_API_VERSION = 3;
	private static GooglePayManager instance;

	public static GooglePayManager getInstance() {
		if (instance == null) {
			instance = new GooglePayManager();
		}
		return instance;
	}

	public void pay(final Context context, final WelvarenTradeInfo tradeInfo) {
		InAppBillingService.getInstance().buy(context, tradeInfo.sku, tradeInfo.callbackInfo,
				new InAppBillingService.PurchaseListener() {
			@Override
			public void onPurchaseFinished(int responseCode, String purchaseData, String dataSignature) {
				// Any non-OK code, a user cancel included, ends here without reporting to the
				// platform.
				if (responseCode != InAppBillingService.BILLING_RESPONSE_RESULT_OK) {
					Log.i(PayConstants.getLogTag(), "purchase of " + tradeInfo.sku + " not made: " + responseCode);
					return;
				}
				// A purchase that fails the check is neither reported nor consumed.
				if (!verifyPurchase(tradeInfo.GWPublicKey, purchaseData, dataSignature)) {
					Log.i(PayConstants.getLogTag(), "purchase signature rejected: " + purchaseData);
					return;
				}
				OrderInfo order;
				try {
					// A purchase OrderInfo cannot parse is dropped unconsumed.
					order = new OrderInfo(purchaseData, dataSignature);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				new OrderSender(context).send(order, tradeInfo, new ResultCallback() {
					@Override
					public void onResult(OrderInfo order, boolean success, String message) {
						Log.i(PayConstants.getLogTag(), "order " + order.orderId + " reported: " + success + " " + message);
						// Consume only once the platform accepted the order; an unconsumed
						// purchase stays owned, so the same sku cannot be bought again until it is
						// consumed.
						if (success) {
							InAppBillingService.getInstance().consumePurchase(BILLING_API_VERSION,
									context.getPackageName(), order.purchaseToken);
						}
					}
				});
			}
		});
	}

	/** SHA1withRSA check of the purchase data against the app's base64 public key. */
	static boolean verifyPurchase(String base64PublicKey, String data, String signature) {
		// The signature covers the exact purchaseData bytes in UTF-8. A null or malformed key,
		// data or signature returns false instead of throwing.
		try {
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(key);
			verifier.update(data.getBytes("UTF-8"));
			return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			return false;
		}
	}
}
