/*
 * Parses the pay/util/config reply requested by PayConfig.fetchConfig and turns it into shared
 * payment state. Currency, product naming, area code, minimum and balance go into PayConfig's
 * static fields. Each channel's product list becomes a PayItem array on the PayConfig instance,
 * with visibility flags set as lists are found. The envelope, its content, pay_list and each
 * channel are JSON strings, each parsed again. After any successful HTTP reply, parsed or not, it
 * stops the poll timer and calls the owner's refresh callback; a failed request only refreshes.
 */
package com.welvaren.sdk.pay.dialog;

import android.content.Context;
import android.view.View;

import com.welvaren.sdk.Logger;
import com.welvaren.sdk.base.data.DeviceInfo;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ConfigResponseHandler extends RequestCallBack<String> {
	final PayConfig owner;
	final Context   context;

	ConfigResponseHandler(PayConfig owner, Context context) {
		this.owner   = owner;
		this.context = context;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		String responseStr = responseInfo.result;
		try {
			JSONObject jsonObject = new JSONObject(responseStr);
			String code = jsonObject.getString("code");
			// Only code "0" with non-empty content updates anything. Otherwise all static fields
			// and product arrays keep their earlier values, and PayItemStore is not updated.
			if ("0".equals(code)) {
				if (!"".equals(jsonObject.getString("content"))) {
					JSONObject json = new JSONObject(jsonObject.getString("content"));
					JSONObject payList = new JSONObject(json.getString("pay_list"));
					// These three keys are read with getString, so a missing one throws to the
					// outer catch and skips every product list below.
					PayConfig.currency = json.getString("plat_currency");
					PayConfig.inAppProductName = json.getString("in_app_product_name");
					PayConfig.areaCode = json.getString("area_code");
					DeviceInfo.getInstance(context).areaCode = PayConfig.areaCode ;

					// Without min_plat_money, the previous minimum stays in force; it starts as
					// "99".
					if (json.has("min_plat_money")) {
						PayConfig.minPlatMoney = json.getString("min_plat_money");
					}

					if(json.has("plat_money")){
				    	// The coin button shows once the balance came from config; it stays hidden until then.
				    	PayConfig.coinVisibility = View.VISIBLE;
						PayConfig.platMoney = json.getString("plat_money");
				    }

					if (payList.has("google_wallet")) {
						try {
							JSONObject googleWallet = new JSONObject(payList.getString("google_wallet"));
							JSONArray productList = googleWallet.getJSONArray("product_list");
							owner.googleWalletProducts = new PayItem[productList.length()];
							for (int i = 0; i < productList.length(); i++) {
								JSONObject product = productList.getJSONObject(i);
								// Items 0 to 6 get their own image and every later item shares
								// image 7, so item 9 uses thail_pay_image7.png.
								String  image	= (i<7?"thail_pay_image"+i+".png":"thail_pay_image7.png");
								String  price   = product.getString("price");
								// The label joins price, currency, a dash, gold amount and product
								// name. With price "100", currency "THB", gold "1000" and name
								// "Coins", it reads "100THB——1000Coins".
								String  cont    = price + PayConfig.currency	+ "——" + product.getString("gold_num") + PayConfig.inAppProductName;
								// Google Wallet items keep the server's product_id, while the
								// other channels number their ids by position.
								owner.googleWalletProducts[i] = new PayItem(product.getString("product_id"), image, cont, price	+ PayConfig.currency, price);
							}

							// The flag is set only after every product parsed. A failure partway
							// through the loop leaves later slots null, and any failure leaves the
							// flag unchanged.
							PayConfig.googleWalletVisibility = DeviceInfo.getFlag(context,"google");
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {
						// A channel absent from pay_list gets an empty array instead of keeping
						// the list from an earlier reply.
						owner.googleWalletProducts = new PayItem[0];
					}
					/****new-E2P-Th****/
					if (payList.has("new_e2p")) {
						// A malformed new_e2p is skipped like a bad THB list; easy2pay is still read.
						JSONObject newE2P = new JSONObject();
						try{
							newE2P = new JSONObject(payList.getString("new_e2p"));
							JSONObject productListOfCurrency = new JSONObject(newE2P.getString("product_list_of_currency"));
							JSONArray productList = productListOfCurrency.getJSONArray("THB");
							owner.newE2pProducts = new PayItem[productList.length()];
							for (int i = 0; i < productList.length(); i++) {
								JSONObject product = productList.getJSONObject(i);
								String  image	= (i<7?"thail_pay_image"+i+".png":"thail_pay_image7.png");
								String  price = product.getString("price");
								String  cont = price + PayConfig.currency +"——" + product.getString("gold_num") + PayConfig.inAppProductName;
								owner.newE2pProducts[i] = new PayItem("gmol_e_wallet_" + i, image, cont, price + PayConfig.currency, product.getString("price"));
							}
							PayConfig.newEasy2PayVisibility = DeviceInfo.getFlag(context,"New-E2P-TH");

						}catch (Exception e) {
							e.printStackTrace();
						}
						// This runs even when the THB list failed. If new_e2p itself parsed, its
						// sub-payment lists are still read; if not, newE2P is still the empty
						// object and nothing is added.
						doProcessProducts(newE2P);
					}else {
						owner.newE2pProducts = new PayItem[0];
					}
					/***E2P-Th***/
					if (payList.has("easy2pay")) {
						try {
							JSONObject easy2payObj = new JSONObject(payList.getString("easy2pay"));
							JSONArray productList = easy2payObj.getJSONArray("product_list");
							JSONObject e2pPara = new JSONObject(easy2payObj.getString("e2p_parameter"));
							JSONObject THB = e2pPara.getJSONObject("THB");
							// The THB merchant credentials are stored before the product list is
							// built, so they stay set even if a product later fails to parse.
							PayConfig.merchantId = THB.getString("merchant_id");
							PayConfig.secretKey = THB.getString("secret_key");
							owner.easy2payProducts = new PayItem[productList.length()];
							for (int i = 0; i < productList.length(); i++) {
								JSONObject product = productList.getJSONObject(i);
								String  image	= (i<7?"thail_pay_image"+i+".png":"thail_pay_image7.png");
								String  price	= product.getString("price");
								String  cont	= price + PayConfig.currency + "——" + product.getString("gold_num") + PayConfig.inAppProductName;
								owner.easy2payProducts[i] = new PayItem("easy2pay_" + i, image, cont, price	+ PayConfig.currency, product.getString("price"));
							}

							PayConfig.easy2PayVisibility = DeviceInfo.getFlag(context, "E2P-TH");
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						owner.easy2payProducts = new PayItem[0];
					}
					/***12call，molpoint，ewallet,true money,dtac***/
					PayItemStore.getInstance().setProducts(
							owner.googleWalletProducts,
					    owner.easy2payProducts,
					    owner.newE2pProducts, owner.productsByChannel);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try{
			// Nulling pollTimer after cancel is what ConfigPollTask checks for, and it lets
			// startPolling begin a fresh timer without cancelling this one again.
			if (PayConfig.pollTimer != null) {
				PayConfig.pollTimer.cancel();
				PayConfig.pollTimer = null;
				Logger.debug("test", "mTimer.cancel()");
			}
		}catch(Exception e){

		}

		try {
			// The owner's callback, a PayRefreshCallback by default, starts a token fetch; its
			// exceptions are printed so they cannot escape this callback.
			owner.callback.refresh();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		try {
			// A failed request leaves pollTimer running, so the next tick retries while
			// retriesLeft lasts.
			owner.callback.refresh();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Builds the product arrays of each sub-payment channel under product_list_of_sub_payment and
	 * stores them in owner.productsByChannel under the channel name. An earlier array for the same
	 * key is replaced, while keys absent from this reply are kept.
	 */
	private void doProcessProducts(JSONObject channelCont) {
		//获取各个渠道的商品信息（12call、molpoint、ewallet、truemoney、dtachappy）
		if (channelCont.has("product_list_of_sub_payment")) {
			// One try covers all channels, so a bad list stops every channel after it, in the
			// order 12call, molpoint, truemoney, dtachappy, ewallet.
			try{
				JSONObject productListOfSubPayment = channelCont.getJSONObject("product_list_of_sub_payment");
				if(productListOfSubPayment.has("12call")){
					JSONArray productList = productListOfSubPayment.getJSONArray("12call");
					PayItem[] products = new PayItem[productList.length()];
					for (int i = 0; i < productList.length(); i++) {
						JSONObject product = productList.getJSONObject(i);
						String  price	= product.getString("price");
						// These labels always say THB rather than PayConfig.currency.
						String  cont	= price + "THB" +"——" + product.getString("gold_num") + PayConfig.inAppProductName;
						String  image	= (i<7?"thail_pay_image"+i+".png":"thail_pay_image7.png");
						// Items of every sub-channel are numbered easy2pay_0, easy2pay_1 and so
						// on, the same ids the easy2pay list uses.
						products[i] = new PayItem("easy2pay_" + i, image, cont, price	+ "THB", product.getString("price"));
					}

					// Sub-channel visibility is set straight to VISIBLE with no DeviceInfo flag
					// check, and nothing here sets it back to GONE.
					PayConfig.call12Visibility = View.VISIBLE;

					owner.productsByChannel.put("12call", products);
				}
				if(productListOfSubPayment.has("molpoint")){
					JSONArray productList = productListOfSubPayment.getJSONArray("molpoint");
					PayItem[] products = new PayItem[productList.length()];
					for (int i = 0; i < productList.length(); i++) {
						JSONObject product = productList.getJSONObject(i);
						String  price	= product.getString("price");
						String  cont	= price + "THB" +"——" + product.getString("gold_num") + PayConfig.inAppProductName;
						String  image	= (i<7?"thail_pay_image"+i+".png":"thail_pay_image7.png");
						products[i] = new PayItem("easy2pay_" + i, image, cont, price	+ "THB", product.getString("price"));
					}

					PayConfig.molPointsVisibility = View.VISIBLE;

					owner.productsByChannel.put("molpoint", products);
				}
				if(productListOfSubPayment.has("truemoney")){
					JSONArray productList = productListOfSubPayment.getJSONArray("truemoney");
					PayItem[] products = new PayItem[productList.length()];
					for (int i = 0; i < productList.length(); i++) {
						JSONObject product = productList.getJSONObject(i);
						String  price	= product.getString("price");
						String  cont	= price + "THB" +"——" + product.getString("gold_num") + PayConfig.inAppProductName;
						String  image	= (i<7?"thail_pay_image"+i+".png":"thail_pay_image7.png");
						products[i] = new PayItem("easy2pay_" + i, image, cont, price	+ "THB", product.getString("price"));
					}

					PayConfig.trueMoneyVisibility = View.VISIBLE;

					owner.productsByChannel.put("truemoney", products);
				}
				if(productListOfSubPayment.has("dtachappy")){
					JSONArray productList = productListOfSubPayment.getJSONArray("dtachappy");
					PayItem[] products = new PayItem[productList.length()];
					for (int i = 0; i < productList.length(); i++) {
						JSONObject product = productList.getJSONObject(i);
						String  price	= product.getString("price");
						String  cont	= price + "THB" +"——" + product.getString("gold_num") + PayConfig.inAppProductName;
						String  image	= (i<7?"thail_pay_image"+i+".png":"thail_pay_image7.png");
						products[i] = new PayItem("easy2pay_" + i, image, cont, price	+ "THB", product.getString("price"));
					}

					PayConfig.dtacVisibility = View.VISIBLE;

					owner.productsByChannel.put("dtachappy", products);
				}
				if(productListOfSubPayment.has("ewallet")){
					JSONArray productList = productListOfSubPayment.getJSONArray("ewallet");
					PayItem[] products = new PayItem[productList.length()];
					for (int i = 0; i < productList.length(); i++) {
						JSONObject product = productList.getJSONObject(i);
						String  price	= product.getString("price");
						String  cont	= price + "THB" +"——" + product.getString("gold_num") + PayConfig.inAppProductName;
						String  image	= (i<7?"thail_pay_image"+i+".png":"thail_pay_image7.png");
						products[i] = new PayItem("easy2pay_" + i, image, cont, price	+ "THB", product.getString("price"));
					}

					// The single ewallet list turns on three flags, linePayVisibility,
					// mPayVisibility and trueWalletVisibility, which share this list.
					PayConfig.linePayVisibility = View.VISIBLE;
					PayConfig.mPayVisibility = View.VISIBLE;
					PayConfig.trueWalletVisibility = View.VISIBLE;

					owner.productsByChannel.put("ewallet", products);
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
