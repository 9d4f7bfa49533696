/*
 * Starts a payment for the channel and button picked in the top-up dialog. onPayOptionClick
 * receives the selected pay type and the pressed button. It fills host.payInfo with an amount,
 * currency code or sku taken from the tapped entry of cardItems or from the typed coinInput. It
 * then hands payInfo to that pay type's manager singleton, together with host.clientId and
 * host.context, and for most types host.payListener. A press on the close button cancels the
 * dialog whatever the pay type. When no pay-type branch matches, the coin top-up button opens a
 * web page instead of placing an order.
 */
package com.welvaren.sdk.pay.product;

import android.widget.Button;
import android.widget.Toast;

import com.welvaren.net.WelvarenParameters;
import com.welvaren.sdk.I18n;
import com.welvaren.sdk.NetUtils;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.ui.WebViewDialog;
import com.welvaren.sdk.base.util.MathUtil;
import com.welvaren.sdk.pay.order.OrderManager;
import com.welvaren.sdk.pay.channel.GooglePayManager;
import com.welvaren.sdk.pay.dialog.EasyPayOrderManager;
import com.welvaren.sdk.pay.specialway.SsjjThaiSsjjEasy2Pay;

class PayOptionClickListener implements ChannelListener {

    final PayController host;

    PayOptionClickListener(PayController host) {
        this.host = host;
    }

    @Override
    public void onPayOptionClick(int payType, Button button) {
        int index = 0;
        // Checked before the pay type, so a close press never starts a payment.
        if (button == host.topUpDialog.closeButton) {
            host.dialog.cancel();
            return;
        }
        if (payType == 1) {
            for (index = 0; index < host.topUpDialog.cardItems.length; index++) {
                // Types 1, 2, 4 and 15 start the payment inside the loop, so nothing happens
                // unless a card item's button was pressed.
                if (button == host.topUpDialog.cardItems[index].button) {
                    // The item's price is sent in USD with "1" as init's third argument; type 2
                    // passes "3" instead.
                    host.payInfo.money = host.topUpDialog.cardItems[index].price;
                    host.payInfo.curtype = "USD";
                    MolPayManager.getInstance().init(host.context, host.payInfo, "1");
                    MolPayManager.getInstance().submitOrder();
                }
            }
        } else if (payType == 2) {
            for (index = 0; index < host.topUpDialog.cardItems.length; index++) {
                if (button == host.topUpDialog.cardItems[index].button) {
                    // Money and currency are cleared so values left in host.payInfo by an earlier
                    // click do not reach this order.
                    host.payInfo.money = "";
                    host.payInfo.curtype = "";
                    MolPayManager.getInstance().init(host.context, host.payInfo, "3");
                    MolPayManager.getInstance().submitOrder();
                }
            }
        } else if (payType == 16) { // platform coin
            // The amount is taken as typed text. A non-numeric value makes the balance check
            // throw, and no order is sent.
            host.payInfo.money = host.topUpDialog.coinInput.getText().toString();
            //检查额度是否足供
            try {
                // For example, balance "50" and amount "80" give -30, so the order is refused; an
                // amount equal to the balance gives 0 and goes ahead.
                if (MathUtil.subtract(TopUpConfig.coinBalance, host.payInfo.money) < 0) {
                    Toast.makeText(host.context, "Gamebox coins is not enough,please recharge", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Reached when the balance or the amount cannot be parsed; no order is sent.
                Toast.makeText(host.context, I18n.translate("Recharge Amount  is " + host.topUpDialog.amountText + " per time at least."), Toast.LENGTH_SHORT).show();
                return;
            }

            OrderManager.getInstance().init(host.clientId, host.context, host.payInfo);
            OrderManager.getInstance().pay(host.handler);

        } else if (payType == 3 && button == host.topUpDialog.largeTopUpButton) { //card pay
            try {
                CardPayManager.getInstance().setContext(host.context);
                CardPayManager.getInstance().init(host.clientId, host.payInfo);
                CardPayManager.getInstance().pay(host.topUpDialog.serialInput.getText()
                        .toString(), host.topUpDialog.pinInput.getText()
                        .toString(), host.payListener);
            } catch (Exception e) {

            }
        } else if (payType == 4) { //google pay
            for (index = 0; index < host.topUpDialog.cardItems.length; index++) {
                if (button == host.topUpDialog.cardItems[index].button) {
                    // Only the sku is set here; money and curtype keep whatever an earlier click
                    // left in payInfo.
                    host.payInfo.sku = host.topUpDialog.cardItems[index].sku;
                    GooglePayManager.getInstance().pay(host.context, host.payInfo);
                }
            }
        } else if (payType == 5) { //easy2 pay MY
            // Here the loop only picks the price. The payment below starts on every click of this
            // type, and if no item matched, payInfo.money keeps its earlier value.
            for (index = 0; index < host.topUpDialog.cardItems.length; index++) {
                if (button == host.topUpDialog.cardItems[index].button) {
                    host.payInfo.money = host.topUpDialog.cardItems[index].price;
                }
            }
            host.payInfo.curtype = "MYR";
            EasyPayOrderManager.getInstance().setCredentials(host.clientId, host.clientKey);
            // The third argument of startPayment is the method string: types 5, 14 and 8 pass
            // "psms", and type 6 passes "dcb".
            EasyPayOrderManager.getInstance().startPayment(host.context, host.payInfo, "psms", host.payListener);
        } else if (payType == 6) {  //easy2 pay PH
            for (index = 0; index < host.topUpDialog.cardItems.length; index++) {
                if (button == host.topUpDialog.cardItems[index].button) {
                    host.payInfo.money = host.topUpDialog.cardItems[index].price;
                }
            }
            host.payInfo.curtype = "PHP";
            EasyPayOrderManager.getInstance().setCredentials(host.clientId, host.clientKey);
            EasyPayOrderManager.getInstance().startPayment(host.context, host.payInfo, "dcb", host.payListener);
        } else if (payType == 14) {  //easy2 pay IDR
            for (index = 0; index < host.topUpDialog.cardItems.length; index++) {
                if (button == host.topUpDialog.cardItems[index].button) {
                    host.payInfo.money = host.topUpDialog.cardItems[index].price;
                }
            }
            host.payInfo.curtype = "IDR";
            EasyPayOrderManager.getInstance().setCredentials(host.clientId, host.clientKey);
            EasyPayOrderManager.getInstance().startPayment(host.context, host.payInfo, "psms", host.payListener);
        } else if (payType == 7) { //easy2 pay thai
            for (index = 0; index < host.topUpDialog.cardItems.length; index++) {
                if (button == host.topUpDialog.cardItems[index].button) {
                    host.payInfo.money = host.topUpDialog.cardItems[index].price;
                }
            }
            // Type 7 uses its own manager and sets no currency, so curtype keeps its earlier
            // value.
            SsjjThaiSsjjEasy2Pay.getInstance()
                    .init(host.clientId, host.clientKey);
            SsjjThaiSsjjEasy2Pay.getInstance()
                    .easy2Pay(host.context, host.payInfo, host.payListener);
        } else if (payType == 8) { //easy2 pay new thai
            for (index = 0; index < host.topUpDialog.cardItems.length; index++) {
                if (button == host.topUpDialog.cardItems[index].button) {
                    host.payInfo.money = host.topUpDialog.cardItems[index].price;
                }
            }
            // Type 8 repeats the steps of type 5, with "THB".
            host.payInfo.curtype = "THB";
            EasyPayOrderManager.getInstance().setCredentials(host.clientId, host.clientKey);
            EasyPayOrderManager.getInstance().startPayment(host.context, host.payInfo, "psms", host.payListener);
        } else if (payType == 9) { //12call
            // Types 9, 10, 13 and 11 pick no item and send no amount; they differ only in the
            // method string.
            host.payInfo.money = "";
            host.payInfo.curtype = "THB";
            EasyPayOrderManager.getInstance().setCredentials(host.clientId, host.clientKey);
            EasyPayOrderManager.getInstance().startPayment(host.context, host.payInfo, "12call", host.payListener);
        } else if (payType == 10) { // true money
            host.payInfo.money = "";
            host.payInfo.curtype = "THB";
            EasyPayOrderManager.getInstance().setCredentials(host.clientId, host.clientKey);
            EasyPayOrderManager.getInstance().startPayment(host.context, host.payInfo, "truemoney", host.payListener);
        } else if (payType == 13) { // dtac
            host.payInfo.money = "";
            host.payInfo.curtype = "THB";
            EasyPayOrderManager.getInstance().setCredentials(host.clientId, host.clientKey);
            EasyPayOrderManager.getInstance().startPayment(host.context, host.payInfo, "dtachappy", host.payListener);
        } else if (payType == 11) { // molpoints
            host.payInfo.money = "";
            host.payInfo.curtype = "THB";
            EasyPayOrderManager.getInstance().setCredentials(host.clientId, host.clientKey);
            EasyPayOrderManager.getInstance().startPayment(host.context, host.payInfo, "molpoints", host.payListener);
        } else if (payType == 12) { // linepay
            // Types 12, 19 and 20 follow the same pick-then-start pattern as type 8, each with
            // "THB" and its own method string.
            for (index = 0; index < host.topUpDialog.cardItems.length; index++) {
                if (button == host.topUpDialog.cardItems[index].button) {
                    host.payInfo.money = host.topUpDialog.cardItems[index].price;
                }
            }
            host.payInfo.curtype = "THB";
            EasyPayOrderManager.getInstance().setCredentials(host.clientId, host.clientKey);
            EasyPayOrderManager.getInstance().startPayment(host.context, host.payInfo, "linepay", host.payListener);
        } else if (payType == 19) { //mpay
            for (index = 0; index < host.topUpDialog.cardItems.length; index++) {
                if (button == host.topUpDialog.cardItems[index].button) {
                    host.payInfo.money = host.topUpDialog.cardItems[index].price;
                }
            }
            host.payInfo.curtype = "THB";
            EasyPayOrderManager.getInstance().setCredentials(host.clientId, host.clientKey);
            EasyPayOrderManager.getInstance().startPayment(host.context, host.payInfo, "mpay", host.payListener);
        } else if (payType == 20) { //truewallet
            for (index = 0; index < host.topUpDialog.cardItems.length; index++) {
                if (button == host.topUpDialog.cardItems[index].button) {
                    host.payInfo.money = host.topUpDialog.cardItems[index].price;
                }
            }
            host.payInfo.curtype = "THB";
            EasyPayOrderManager.getInstance().setCredentials(host.clientId, host.clientKey);
            EasyPayOrderManager.getInstance().startPayment(host.context, host.payInfo, "truewallet", host.payListener);
        } else if (payType == 15) { //paypal
            for (index = 0; index < host.topUpDialog.cardItems.length; index++) {
                if (button == host.topUpDialog.cardItems[index].button) {
                    host.payInfo.money = host.topUpDialog.cardItems[index].price;
                    // Money is set from the item but curtype is not, so it keeps its earlier
                    // value.
                    PaypalPayManager.getInstance().init(host.clientId, host.context, host.payInfo);
                    PaypalPayManager.getInstance().pay();
                }
            }
        } else if (button == host.topUpDialog.coinTopUpButton) {
            // open the coin recharge page in a webview
            String url = ServerConfig.baseUrl + "pay?";
            WelvarenParameters params = new WelvarenParameters();
            // getCurrentUser must not return null here, because oauthToken is read from it
            // directly.
            params.add("oauth_token", LoginManager.getInstance().getCurrentUser().oauthToken);
            params.add("pay_for", "platform");
            // The URL becomes baseUrl + "pay?&" followed by the encoded parameters; it opens in a
            // WebViewDialog and no order is placed.
            url = url + "&" + NetUtils.encodeUrl(params);
            WebViewDialog.show(host.context, url, "Buy Coins", null);
        } else if (payType == 18 || payType == 21) {
            host.payInfo.money = host.topUpDialog.coinInput.getText().toString();
            // Unlike the fixed codes above, the currency comes from the dialog's current setting.
            host.payInfo.curtype = host.topUpDialog.currency;
            //检查额度是否大于零
            try {
                // A zero, negative or unparsable amount is refused.
                if (Double.parseDouble(host.payInfo.money) <= 0) {
                    Toast.makeText(host.context, "amount can't be 0", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // An unparsable amount gets the same message as zero.
                Toast.makeText(host.context, "amount can't be 0", Toast.LENGTH_SHORT).show();
                return;
            }
            BridgePayManager.getInstance().init(host.clientId, host.context, host.payInfo);
            // selectedOptionCode holds the tag of the channel item that PayTypeClickListener
            // recorded when that item was tapped.
            BridgePayManager.getInstance().pay(host.topUpDialog.selectedOptionCode);
        }
    }
}
