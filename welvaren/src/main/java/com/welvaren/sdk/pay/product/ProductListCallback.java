/*
 * Handles the product-list HTTP response. On success it copies shared currency, balance and area
 * settings into TopUpConfig statics, then walks each payment channel present in pay_list, building
 * product arrays or option lists and setting that channel's visibility flag. Each channel has its
 * own try/catch, so one malformed channel leaves the others intact. JSON errors outside those
 * blocks abandon the rest of the parse. Whatever the response code, the pending TopUpConfig timer
 * is cancelled and the config's listener is refreshed afterwards; onFailure refreshes the listener
 * as well.
 */
package com.welvaren.sdk.pay.product;

import android.view.View;

import com.welvaren.sdk.Logger;
import com.welvaren.sdk.base.data.DeviceInfo;
import com.welvaren.sdk.base.model.CodapayOption;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the product-list response into per-channel CardInfo arrays on the TopUpConfig it was built
 * with, and publishes them to CardInfoStore in one call.
 */
class ProductListCallback extends RequestCallBack<String> {
    /**
     * Supplies the context, the per-channel product arrays and productMap that this callback
     * fills, and the listener that is refreshed when handling ends.
     */
    final TopUpConfig config;

    ProductListCallback(TopUpConfig config) {
        this.config = config;
    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        try {
            JSONObject jsonobject = new JSONObject(response.result);
            // Parsing runs only when code is "0" and content is a non-empty string. A missing code
            // or content key throws to the outer catch. Any other response skips to the timer
            // cancel and the listener refresh.
            if (("0".equals(jsonobject.getString("code"))) && (!"".equals(jsonobject.getString("content")))) {
                // content and pay_list arrive as JSON text inside strings, so each is decoded a
                // second time. A missing or malformed pay_list throws before any setting is read,
                // and the whole success parse is dropped.
                JSONObject contentobject = new JSONObject(jsonobject.getString("content"));
                JSONObject paylistobject = new JSONObject(contentobject.getString("pay_list"));
                // Currency and product name are read before any channel because every description
                // string below appends them; if absent, the values already held in TopUpConfig are
                // used.
                if (contentobject.has("plat_currency")) {
                    // Stored statically, so the value outlives this callback and stays in use for
                    // later responses that omit plat_currency.
                    TopUpConfig.platCurrency = contentobject.getString("plat_currency");
                }

                if (contentobject.has("in_app_product_name")) {
                    TopUpConfig.inAppProductName = contentobject.getString("in_app_product_name");
                }

                // A present balance also makes the coin view visible. Nothing here hides the view
                // again when a later response lacks plat_money.
                if (contentobject.has("plat_money")) {
                    TopUpConfig.coinVisibility = View.VISIBLE;
                    TopUpConfig.coinBalance = contentobject.getString("plat_money");
                }

                if (contentobject.has("min_plat_money")) {
                    TopUpConfig.minCoinAmount = contentobject.getString("min_plat_money");
                }

                if (contentobject.has("area_code")) {
                    TopUpConfig.areaCode = contentobject.getString("area_code");
                }

                // Runs even when area_code is absent, so the device always receives whatever
                // TopUpConfig.areaCode holds at this point.
                DeviceInfo.getInstance(this.config.context).areaCode = TopUpConfig.areaCode;

                // The array is sized to product_list before it is filled. If an item lacks price,
                // gold_num or product_id, the catch leaves the array allocated with null slots
                // from that index on, and googleWalletFlag keeps its old value.
                if (paylistobject.has("google_wallet")) {
                    try {
                        JSONObject googleWalletObject = new JSONObject((paylistobject.getString("google_wallet")));
                        JSONArray googleWalletArr = googleWalletObject.getJSONArray("product_list");
                        this.config.googlePayProducts = new CardInfo[googleWalletArr.length()];
                        int googleIndex = 0;
                        while (googleIndex < googleWalletArr.length()) {
                            JSONObject arr_Object = googleWalletArr.getJSONObject(googleIndex);
                            String price = arr_Object.getString("price");
                            // With price "30", platCurrency "USD", gold_num "300" and
                            // inAppProductName "Gems", the description is "30USD——300Gems". The
                            // fourth constructor argument is "30USD" and the last is the bare
                            // "30".
                            String desc_Str = price + TopUpConfig.platCurrency + "\u2014\u2014" +
                                    arr_Object.getString("gold_num") + TopUpConfig.inAppProductName;
                            // Google Wallet entries keep the server's product_id. The other
                            // channels build ids from a prefix plus the loop index.
                            this.config.googlePayProducts[googleIndex] =
                                    new CardInfo(arr_Object.getString("product_id"), "pay_image1.png",
                                            desc_Str, price + TopUpConfig.platCurrency,
                                            price);
                            ++googleIndex;
                        }

                        // The flag is assigned only after every product parsed.
                        TopUpConfig.googleWalletFlag = DeviceInfo.getFlag(this.config.context, "google");
                    } catch (Exception google_wallet_ex) {
                        google_wallet_ex.printStackTrace();
                    }
                }

                // MyCard entries use points and gold rather than a price. For point "150" and
                // gold_num "350", the description is "MyCard 150 Points——350Gems", the fourth
                // argument is "350Gems" and the last is "350". Ids run mycard_pro_0, mycard_pro_1,
                // and so on.
                if (paylistobject.has("mycard_ingame")) {
                    try {
                        JSONArray mycardArr = new JSONObject(paylistobject.getString("mycard_ingame")).getJSONArray("point_list");
                        this.config.mycardProducts = new CardInfo[mycardArr.length()];
                        int mycardIndex = 0;
                        while (mycardIndex < mycardArr.length()) {
                            JSONObject product = mycardArr.getJSONObject(mycardIndex);
                            String gold_num = product.getString("gold_num");
                            String desc_Str = "MyCard " + product.getString("point") + " Points" + "\u2014\u2014" +
                                    gold_num + TopUpConfig.inAppProductName;
                            this.config.mycardProducts[mycardIndex] = new CardInfo("mycard_pro_" + mycardIndex, "pay_image1.png",
                                    desc_Str, gold_num + TopUpConfig.inAppProductName,
                                    gold_num);
                            ++mycardIndex;
                        }
                        TopUpConfig.myCardVisibility = DeviceInfo.getFlag(this.config.context, "Mycard");
                    } catch (Exception mycard_ex) {
                        mycard_ex.printStackTrace();
                    }
                }

                // Built the same way as the Google Wallet entries, with platCurrency appended to
                // the price. The ids are gmol_e_wallet_ plus the index instead of a server product
                // id.
                if (paylistobject.has("gmol_e_wallet")) {
                    try {
                        JSONArray mol_E_Wallet_Arr = new JSONObject((paylistobject.getString("gmol_e_wallet"))).getJSONArray("product_list");
                        this.config.molEWalletProducts = new CardInfo[mol_E_Wallet_Arr.length()];
                        int molWalletIndex = 0;
                        while (molWalletIndex < mol_E_Wallet_Arr.length()) {
                            JSONObject product = mol_E_Wallet_Arr.getJSONObject(molWalletIndex);
                            String price_Str = product.getString("price");
                            String desc_Str = price_Str + TopUpConfig.platCurrency + "\u2014\u2014" +
                                    product.getString("gold_num") + TopUpConfig.inAppProductName;
                            this.config.molEWalletProducts[molWalletIndex] = new CardInfo("gmol_e_wallet_" + molWalletIndex, "pay_image1.png", desc_Str,
                                    price_Str + TopUpConfig.platCurrency, (product.getString("price")));
                            ++molWalletIndex;
                        }
                        TopUpConfig.molCardEwVisibility = DeviceInfo.getFlag(this.config.context, "Mol-EWallet");
                    } catch (Exception mol_ewallet_ex) {
                        mol_ewallet_ex.printStackTrace();
                    }
                }
                JSONObject easy2payObject;
                JSONArray easy_2pay_th_productsArr;

                JSONObject new_e2pObject;
                // Unlike the other channels, decoding of the easy2pay wrapper and its three nested
                // values runs outside any inner try. Malformed text there reaches the outer catch,
                // which skips every later channel and the setProducts call.
                if (paylistobject.has("easy2pay")) {
                    easy2payObject = new JSONObject((paylistobject.getString("easy2pay")));
                    // If any of the three keys is missing, thProducts, the merchant settings and
                    // thbAvailable all keep their previous values.
                    if (easy2payObject.has("product_list_of_currency") && easy2payObject.has("e2p_parameter")
                            && easy2payObject.has("supported_currency_code")) {
                        JSONObject easy_2pay_productsObject = new JSONObject(easy2payObject.getString("product_list_of_currency"));
                        JSONObject easy2payParameters = new JSONObject(easy2payObject.getString("e2p_parameter"));
                        easy_2pay_th_productsArr = easy2payObject.getJSONArray("supported_currency_code");
                        try {
                            // THB must be listed as supported and must have both parameters and a
                            // product list. The supported-codes array is checked before the same
                            // variable is reused below for the THB product array.
                            if (this.config.supportsCurrency(easy_2pay_th_productsArr, "THB") && easy2payParameters.has("THB")
                                    && easy_2pay_productsObject.has("THB")) {
                                JSONObject easy_2pay_thObject = easy2payParameters.getJSONObject("THB");
                                // merchant_id and secret_key are stored before the products are
                                // read, so a failure inside the product loop still leaves them
                                // updated.
                                TopUpConfig.merchantId = easy_2pay_thObject.getString("merchant_id");
                                TopUpConfig.secretKey = easy_2pay_thObject.getString("secret_key");
                                easy_2pay_th_productsArr = easy_2pay_productsObject.getJSONArray("THB");
                                this.config.thProducts = new CardInfo[easy_2pay_th_productsArr.length()];
                                int thIndex = 0;
                                while (thIndex < easy_2pay_th_productsArr.length()) {
                                    JSONObject easy_2pay_second = easy_2pay_th_productsArr.getJSONObject(thIndex);
                                    String price_str = easy_2pay_second.getString("price");
                                    // The currency here is the literal THB, not platCurrency. For
                                    // example, price "100" and gold_num "1000" give
                                    // "100THB——1000Gems", with "100THB" as the fourth argument.
                                    String desc_str = price_str + "THB\u2014\u2014" + easy_2pay_second.getString("gold_num") + TopUpConfig.inAppProductName;
                                    this.config.thProducts[thIndex] = new CardInfo("easy2pay_" + thIndex, "pay_image1.png", desc_str, price_str + "THB",
                                            easy_2pay_second.getString("price"));
                                    ++thIndex;
                                }
                                TopUpConfig.thEasy2payVisibility = DeviceInfo.getFlag(this.config.context, "E2P-TH");
                                // thbAvailable is set only to true here and in the new_e2p THB
                                // branch. Either channel being visible marks THB available, and
                                // nothing in this class sets it back to false.
                                if (TopUpConfig.thEasy2payVisibility == View.VISIBLE) {
                                    TopUpConfig.thbAvailable = true;
                                }
                            }
                        } catch (Exception easy_2pay_th_ex) {
                            easy_2pay_th_ex.printStackTrace();
                        }
                    }
                }

                // Each currency below has its own try, so one currency failing does not stop the
                // next. The decoding of product_list_of_currency and of the supported-codes array
                // sits outside those tries and reaches the outer catch.
                if (paylistobject.has("new_e2p")) {
                    // A malformed wrapper is read as an empty one, so only new_e2p is lost.
                    try {
                        new_e2pObject = new JSONObject((paylistobject.getString("new_e2p")));
                    } catch (JSONException new_e2p_ex) {
                        new_e2pObject = new JSONObject();
                    }
                    // Without both keys no currency array changes, but sub-payment products are
                    // still read from the same wrapper.
                    if (new_e2pObject.has("product_list_of_currency")
                            && new_e2pObject.has("supported_currency_code")) {
                        JSONObject product_list_of_currencyObject = new JSONObject(new_e2pObject.getString("product_list_of_currency"));
                        JSONArray supported_currency_codeArr = new_e2pObject.getJSONArray("supported_currency_code");
                        // A currency is read only when it appears in supported_currency_code and
                        // also has its own product list. Otherwise that currency's array and flag
                        // are left as they were.
                        if (this.config.supportsCurrency(supported_currency_codeArr, "PHP") &&
                                product_list_of_currencyObject.has("PHP")) {
                            try {
                                JSONArray new_e2p_ph_productsArr = product_list_of_currencyObject.getJSONArray("PHP");
                                this.config.e2pPhProducts = new CardInfo[new_e2p_ph_productsArr.length()];
                                int phpIndex = 0;
                                while (phpIndex < new_e2p_ph_productsArr.length()) {
                                    JSONObject arr_obj = new_e2p_ph_productsArr.getJSONObject(phpIndex);
                                    String price_str = arr_obj.getString("price");
                                    String desc_str = price_str + "PHP\u2014\u2014" + arr_obj.getString("gold_num") + TopUpConfig.inAppProductName;

                                    // Ids restart at easy2pay_0 for every currency list and every
                                    // sub-payment list, so the same id appears in several arrays.
                                    // Ids are unique only within one array.
                                    this.config.e2pPhProducts[phpIndex] = new CardInfo("easy2pay_" + phpIndex, "pay_image1.png", desc_str, price_str + "PHP", arr_obj.getString("price"));
                                    ++phpIndex;
                                }
                                TopUpConfig.phEasy2payVisibility = DeviceInfo.getFlag(this.config.context, "E2P-PH");
                            } catch (Exception new_e2p_ph_ex) {
                                new_e2p_ph_ex.printStackTrace();
                            }
                        }

                        // THB from new_e2p fills newE2pThProducts, kept apart from the easy2pay
                        // thProducts, and sets its own visibility flag under a different key.
                        if (this.config.supportsCurrency(supported_currency_codeArr, "THB") &&
                                product_list_of_currencyObject.has("THB")) {
                            try {
                                JSONArray new_e2p_th_productsArr = product_list_of_currencyObject.getJSONArray("THB");
                                this.config.newE2pThProducts = new CardInfo[new_e2p_th_productsArr.length()];
                                int thbIndex = 0;
                                while (thbIndex < new_e2p_th_productsArr.length()) {
                                    JSONObject product = new_e2p_th_productsArr.getJSONObject(thbIndex);
                                    String price_str = product.getString("price");
                                    String desc_str = price_str + "THB\u2014\u2014" + product.getString("gold_num") + TopUpConfig.inAppProductName;
                                    this.config.newE2pThProducts[thbIndex] = new CardInfo("easy2pay_" + thbIndex, "pay_image1.png", desc_str, price_str + "THB",
                                            product.getString("price"));
                                    ++thbIndex;
                                }

                                TopUpConfig.thNewEasy2payVisibility = DeviceInfo.getFlag(this.config.context, "New-E2P-TH");

                                if (TopUpConfig.thNewEasy2payVisibility == View.VISIBLE) {
                                    TopUpConfig.thbAvailable = true;
                                }
                            } catch (Exception new_e2p_th_ex) {
                                new_e2p_th_ex.printStackTrace();
                            }
                        }

                        // Same shape as the PHP branch, with IDR appended to each price and the
                        // result stored in e2pIdProducts.
                        if (this.config.supportsCurrency(supported_currency_codeArr, "IDR") &&
                                product_list_of_currencyObject.has("IDR")) {
                            try {
                                JSONArray new_e2p_idr_productsArr = product_list_of_currencyObject.getJSONArray("IDR");
                                this.config.e2pIdProducts = new CardInfo[new_e2p_idr_productsArr.length()];
                                int indexOfIdr = 0;
                                while (indexOfIdr < new_e2p_idr_productsArr.length()) {
                                    JSONObject product = new_e2p_idr_productsArr.getJSONObject(indexOfIdr);
                                    String price_str = product.getString("price");
                                    String desc_str = price_str + "IDR\u2014\u2014" + product.getString("gold_num") + TopUpConfig.inAppProductName;

                                    this.config.e2pIdProducts[indexOfIdr] = new CardInfo("easy2pay_" + indexOfIdr, "pay_image1.png", desc_str, price_str + "IDR", product.getString("price"));
                                    ++indexOfIdr;
                                }
                                TopUpConfig.idrEasy2payVisibility = DeviceInfo.getFlag(this.config.context, "E2P-ID");
                            } catch (Exception new_e2p_idr_ex) {
                                new_e2p_idr_ex.printStackTrace();
                            }

                        }

                        // Same shape again for MYR. The array is filled in place, so a failing
                        // item leaves null slots after it and keeps the old E2P-MY flag.
                        if ((this.config.supportsCurrency(supported_currency_codeArr, "MYR")) && (product_list_of_currencyObject.has("MYR"))) {
                            try {
                                JSONArray easy_2pay_my_productsArr = product_list_of_currencyObject.getJSONArray("MYR");
                                this.config.e2pMyProducts = new CardInfo[easy_2pay_my_productsArr.length()];
                                int myIndex = 0;
                                while (myIndex < easy_2pay_my_productsArr.length()) {
                                    JSONObject arr_obj = easy_2pay_my_productsArr.getJSONObject(myIndex);
                                    String price_str = arr_obj.getString("price");
                                    String desc_str = price_str + "MYR\u2014\u2014" + arr_obj.getString("gold_num") + TopUpConfig.inAppProductName;

                                    this.config.e2pMyProducts[myIndex] = new CardInfo("easy2pay_" + myIndex, "pay_image1.png", desc_str, price_str + "MYR", (arr_obj.getString("price")));
                                    ++myIndex;
                                }
                                TopUpConfig.myEasy2payVisibility = DeviceInfo.getFlag(this.config.context, "E2P-MY");
                            } catch (Exception new_e2p_my_ex) {
                                new_e2p_my_ex.printStackTrace();
                            }
                        }
                    }

                    // Called whenever the new_e2p key exists, including when the wrapper failed to
                    // decode and was replaced by an empty object; in that case the method returns
                    // at once.
                    parseSubPaymentProducts(new_e2pObject);
                }

                if (paylistobject.has("gmol_prepaid_card")) {
                    try {
                        // Only the first entry of product_list is used, so the result is always a
                        // one-element array. An empty list throws here and keeps the old array and
                        // flag.
                        JSONObject gmol_jsonObject = new JSONObject((paylistobject.getString("gmol_prepaid_card"))).getJSONArray("product_list").getJSONObject(0);
                        String desc_Str = gmol_jsonObject.getString("price") + TopUpConfig.platCurrency + "\u2014\u2014" + gmol_jsonObject.getString("gold_num") + TopUpConfig.inAppProductName;
                        this.config.molPrepaidProducts = new CardInfo[1];
                        // The entry has an empty id and the literal "Confirm" as its fourth
                        // argument, and it repeats the description where other channels pass the
                        // bare price.
                        this.config.molPrepaidProducts[0] = new CardInfo("", "pay_image1.png", desc_Str, "Confirm", desc_Str);
                        TopUpConfig.molCardVisibility = DeviceInfo.getFlag(this.config.context, "Mol-PrepaidCard");
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }

                // PayPal ids are "paypal" joined directly to the index, with no separator:
                // paypal0, paypal1, and so on.
                if (paylistobject.has("paypal")) {
                    try {
                        JSONArray paypal_productsArr = new JSONObject((paylistobject.getString("paypal"))).getJSONArray("product_list");
                        this.config.paypalProducts = new CardInfo[paypal_productsArr.length()];
                        int productIndex = 0;
                        while (productIndex < paypal_productsArr.length()) {
                            JSONObject product = paypal_productsArr.getJSONObject(productIndex);
                            String price = product.getString("price");
                            String desc_str = price + TopUpConfig.platCurrency + "\u2014\u2014" + product.getString("gold_num") + TopUpConfig.inAppProductName;
                            this.config.paypalProducts[productIndex] = new CardInfo("paypal" + productIndex, "pay_image1.png", desc_str, price + TopUpConfig.platCurrency, product.getString("price"));
                            ++productIndex;
                        }
                        TopUpConfig.paypalVisibility = DeviceInfo.getFlag(this.config.context, "Paypal");
                    } catch (Exception paypal_ex) {
                        paypal_ex.printStackTrace();
                    }
                }

                if (paylistobject.has("codapay")) {
                    try {
                        // All seven lists are replaced with empty ones before sub_payment is read.
                        // A later failure leaves them empty or partly filled rather than holding
                        // the previous response's options, and codapayFlag then keeps its old
                        // value.
                        TopUpConfig.codapayMyrList = new ArrayList();
                        TopUpConfig.codapayIdrList = new ArrayList();
                        TopUpConfig.codapayPhpList = new ArrayList();
                        TopUpConfig.codapaySgdList = new ArrayList();
                        TopUpConfig.codapayThbList = new ArrayList();
                        TopUpConfig.codapayMmrList = new ArrayList();
                        TopUpConfig.codapayIdrOneList = new ArrayList();

                        JSONObject codapayArr = new JSONObject((paylistobject.getString("codapay"))).getJSONObject("sub_payment");

                        // Each currency object maps option codes to objects holding name and
                        // min_money. Every non-empty key becomes one CodapayOption tagged with
                        // that currency. A key whose value lacks either field throws and ends all
                        // Codapay parsing.
                        if (codapayArr.has("MYR")) {
                            JSONObject codapayMyrObject = codapayArr.getJSONObject("MYR");
                            Iterator codapayMyrIterator = codapayMyrObject.keys();
                            while (codapayMyrIterator.hasNext()) {
                                String codapayMyrKey = codapayMyrIterator.next().toString();
                                if ((codapayMyrKey != null) && (!"".equals(codapayMyrKey))) {
                                    JSONObject codapayMyrOptionObject = codapayMyrObject.getJSONObject(codapayMyrKey);
                                    CodapayOption codapayMyrOption = new CodapayOption();
                                    codapayMyrOption.setCode(codapayMyrKey);
                                    codapayMyrOption.setName(codapayMyrOptionObject.getString("name"));
                                    codapayMyrOption.setMinMoney(codapayMyrOptionObject.getString("min_money"));
                                    codapayMyrOption.setCurrency("MYR");
                                    TopUpConfig.codapayMyrList.add(codapayMyrOption);
                                }
                            }
                        }

                        if (codapayArr.has("IDR")) {
                            JSONObject codapayIdrObject = codapayArr.getJSONObject("IDR");
                            Iterator codapayIdrIterator = codapayIdrObject.keys();
                            while (codapayIdrIterator.hasNext()) {
                                String codapayIdrKey = codapayIdrIterator.next().toString();
                                if ((codapayIdrKey != null) && (!"".equals(codapayIdrKey))) {
                                    // Within IDR, the key "1" goes to codapayIdrOneList and makes
                                    // dcbCodapayVisibility visible. Every other IDR key goes to
                                    // codapayIdrList.
                                    if ("1".equals(codapayIdrKey)) {
                                        JSONObject codapayIdrOneObject = codapayIdrObject.getJSONObject(codapayIdrKey);
                                        CodapayOption codapayIdrOneOption = new CodapayOption();
                                        codapayIdrOneOption.setCode(codapayIdrKey);
                                        codapayIdrOneOption.setName(codapayIdrOneObject.getString("name"));
                                        codapayIdrOneOption.setMinMoney(codapayIdrOneObject.getString("min_money"));
                                        codapayIdrOneOption.setCurrency("IDR");
                                        TopUpConfig.dcbCodapayVisibility = View.VISIBLE;
                                        TopUpConfig.codapayIdrOneList.add(codapayIdrOneOption);
                                    } else {
                                        JSONObject codapayIdrOptionObject = codapayIdrObject.getJSONObject(codapayIdrKey);
                                        CodapayOption codapayIdrOption = new CodapayOption();
                                        codapayIdrOption.setCode(codapayIdrKey);
                                        codapayIdrOption.setName(codapayIdrOptionObject.getString("name"));
                                        codapayIdrOption.setMinMoney(codapayIdrOptionObject.getString("min_money"));
                                        codapayIdrOption.setCurrency("IDR");
                                        TopUpConfig.codapayIdrList.add(codapayIdrOption);
                                    }
                                }
                            }
                        }

                        if (codapayArr.has("PHP")) {
                            JSONObject codapayPhpObject = codapayArr.getJSONObject("PHP");
                            Iterator codapayPhpIterator = codapayPhpObject.keys();
                            while (codapayPhpIterator.hasNext()) {
                                String codapayPhpKey = codapayPhpIterator.next().toString();
                                if ((codapayPhpKey != null) && (!"".equals(codapayPhpKey))) {
                                    JSONObject codapayPhpOptionObject = codapayPhpObject.getJSONObject(codapayPhpKey);
                                    CodapayOption codapayPhpOption = new CodapayOption();
                                    codapayPhpOption.setCode(codapayPhpKey);
                                    codapayPhpOption.setName(codapayPhpOptionObject.getString("name"));
                                    codapayPhpOption.setMinMoney(codapayPhpOptionObject.getString("min_money"));
                                    codapayPhpOption.setCurrency("PHP");
                                    TopUpConfig.codapayPhpList.add(codapayPhpOption);
                                }
                            }
                        }

                        if (codapayArr.has("SGD")) {
                            JSONObject codapaySgdObject = codapayArr.getJSONObject("SGD");
                            Iterator codapaySgdIterator = codapaySgdObject.keys();
                            while (codapaySgdIterator.hasNext()) {
                                String codapaySgdKey = codapaySgdIterator.next().toString();
                                if ((codapaySgdKey != null) && (!"".equals(codapaySgdKey))) {
                                    JSONObject codapaySgdOptionObject = codapaySgdObject.getJSONObject(codapaySgdKey);
                                    CodapayOption codapaySgdOption = new CodapayOption();
                                    codapaySgdOption.setCode(codapaySgdKey);
                                    codapaySgdOption.setName(codapaySgdOptionObject.getString("name"));
                                    codapaySgdOption.setMinMoney(codapaySgdOptionObject.getString("min_money"));
                                    codapaySgdOption.setCurrency("SGD");
                                    TopUpConfig.codapaySgdList.add(codapaySgdOption);
                                }
                            }
                        }

                        if (codapayArr.has("THB")) {
                            JSONObject codapayThbObject = codapayArr.getJSONObject("THB");
                            Iterator codapayThbIterator = codapayThbObject.keys();
                            while (codapayThbIterator.hasNext()) {
                                String codapayThbKey = codapayThbIterator.next().toString();
                                if ((codapayThbKey != null) && (!"".equals(codapayThbKey))) {
                                    JSONObject codapayThbOptionObject = codapayThbObject.getJSONObject(codapayThbKey);
                                    CodapayOption codapayThbOption = new CodapayOption();
                                    codapayThbOption.setCode(codapayThbKey);
                                    codapayThbOption.setName(codapayThbOptionObject.getString("name"));
                                    codapayThbOption.setMinMoney(codapayThbOptionObject.getString("min_money"));
                                    codapayThbOption.setCurrency("THB");
                                    TopUpConfig.codapayThbList.add(codapayThbOption);
                                }
                            }
                        }

                        // MMR is the last currency read. Any currency absent from sub_payment
                        // simply leaves its freshly created list empty.
                        if (codapayArr.has("MMR")) {
                            JSONObject codapayMmrObject = codapayArr.getJSONObject("MMR");
                            Iterator codapayMmrIterator = codapayMmrObject.keys();
                            while (codapayMmrIterator.hasNext()) {
                                String codapayMmrKey = codapayMmrIterator.next().toString();
                                if ((codapayMmrKey != null) && (!"".equals(codapayMmrKey))) {
                                    JSONObject codapayMmrOptionObject = codapayMmrObject.getJSONObject(codapayMmrKey);
                                    CodapayOption codapayMmrOption = new CodapayOption();
                                    codapayMmrOption.setCode(codapayMmrKey);
                                    codapayMmrOption.setName(codapayMmrOptionObject.getString("name"));
                                    codapayMmrOption.setMinMoney(codapayMmrOptionObject.getString("min_money"));
                                    codapayMmrOption.setCurrency("MMR");
                                    TopUpConfig.codapayMmrList.add(codapayMmrOption);
                                }
                            }
                        }

                        // The flag is set only after every present currency parsed, so any
                        // exception above skips it.
                        TopUpConfig.codapayFlag = DeviceInfo.getFlag(this.config.context, "codapay");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                // Passes every array, including ones this response did not fill, so channels
                // missing from the response keep whatever TopUpConfig already held.
                CardInfoStore.getInstance().setProducts(this.config.googlePayProducts,
                        this.config.mycardProducts,
                        this.config.molEWalletProducts,
                        this.config.e2pMyProducts,
                        this.config.e2pPhProducts,
                        this.config.e2pIdProducts,
                        this.config.molPrepaidProducts,
                        this.config.paypalProducts,
                        this.config.thProducts,
                        this.config.newE2pThProducts,
                        this.config.productMap);
            }
        } catch (JSONException e) {
            // Reached by a JSONException raised outside the per-channel blocks. It skips
            // setProducts, but the timer cancel and the listener refresh below still run.
            e.printStackTrace();
        }

        try {
            // Cancelling and clearing the shared timer happens on every success response, parsed
            // or not. Any exception during cancellation is swallowed so the refresh step is still
            // reached.
            if (TopUpConfig.timer != null) {
                TopUpConfig.timer.cancel();
                TopUpConfig.timer = null;
                Logger.debug("test", "mTimer.cancel()");
            }
        } catch (Exception timer_ex) {


        }

        try {
            // The refresh comes after setProducts, so the listener sees the products just
            // published. A listener that throws is logged and not rethrown.
            this.config.listener.refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On an HTTP failure no TopUpConfig value or product array changes and the timer is not
     * touched; only the listener is refreshed.
     */
    @Override
    public void onFailure(HttpException error, String msg) {
        try {
            this.config.listener.refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills productMap by sub-payment key and makes the matching views visible. All keys share one
     * try, so a failure on one key stops the keys after it while earlier entries stay in
     * productMap. put replaces any list stored under the same key before.
     */
    private void parseSubPaymentProducts(JSONObject object) {
        if (!object.has("product_list_of_sub_payment")) {
            return;
        }

        try {
            JSONObject sub = object.getJSONObject("product_list_of_sub_payment");

            if (sub.has("12call")) {
                JSONArray arr = sub.getJSONArray("12call");
                this.config.productMap.put("12call", parser(arr));
                TopUpConfig.cashcard12callVisibility = View.VISIBLE;
            }
            if (sub.has("molpoint")) {
                JSONArray arr = sub.getJSONArray("molpoint");
                this.config.productMap.put("molpoint", parser(arr));
                TopUpConfig.molPointsVisibility = View.VISIBLE;
            }
            if (sub.has("truemoney")) {
                JSONArray arr = sub.getJSONArray("truemoney");
                this.config.productMap.put("truemoney", parser(arr));
                TopUpConfig.trueMoneyVisibility = View.VISIBLE;
            }
            if (sub.has("dtachappy")) {
                JSONArray arr = sub.getJSONArray("dtachappy");
                this.config.productMap.put("dtachappy", parser(arr));
                TopUpConfig.dtacVisibility = View.VISIBLE;
            }

            // ewallet is checked last, so the early return skips only this key. A single ewallet
            // list turns on three wallet views at once.
            if (!sub.has("ewallet")) {
                return;
            }
            JSONArray arr = sub.getJSONArray("ewallet");
            this.config.productMap.put("ewallet", parser(arr));
            TopUpConfig.linePayVisibility = View.VISIBLE;
            TopUpConfig.mPayVisibility = View.VISIBLE;
            TopUpConfig.trueWalletVisibility = View.VISIBLE;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Builds the THB product entries of one sub-payment list
    private CardInfo[] parser(JSONArray array) throws JSONException {
        // A failing item throws out to parseSubPaymentProducts, so that key's list is never stored
        // rather than being stored half filled.
        CardInfo[] infos = new CardInfo[array.length()];
        for (int index = 0; index < array.length(); index++) {
            JSONObject item = array.getJSONObject(index);

            String price = item.getString("price");
            // Every sub-payment list is labelled THB whatever its key. For example, price "50" and
            // gold_num "500" give "50THB——500Gems", and the first item gets the id easy2pay_0.
            String productName = price + "THB\u2014\u2014" + item.getString("gold_num") + TopUpConfig.inAppProductName;
            infos[index] = new CardInfo("easy2pay_" + index, "pay_image1.png", productName,
                    price + "THB", item.getString("price"));
        }

        return infos;
    }
}
