/*
 * Turns a chosen method and clicked button into a payment. The close button is checked first;
 * otherwise the tab number from PayMethodClickListener picks the route. Tabs 1 to 4 start an
 * EasyPayOrderManager payment with an empty amount, while tabs 5 to 7 and 10 first copy the
 * clicked item's amount. Tab 8 pays through SsjjThaiSsjjEasy2Pay, tab 9 through GooglePayManager
 * using the item's sku, and tab 12 spends platform coins through OrderManager. Every payment route
 * writes into the dialog's shared tradeInfo, so that must be set before any click.
 */
package com.welvaren.sdk.pay.dialog;

import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import com.welvaren.net.WelvarenParameters;
import com.welvaren.sdk.I18n;
import com.welvaren.sdk.NetUtils;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.ui.WebViewDialog;
import com.welvaren.sdk.base.util.MathUtil;
import com.welvaren.sdk.pay.channel.GooglePayManager;
import com.welvaren.sdk.pay.order.OrderManager;
import com.welvaren.sdk.pay.specialway.SsjjThaiSsjjEasy2Pay;

class PaymentActionListener implements PayCallback
{
  final PaymentDialog paymentDialog;

  PaymentActionListener(PaymentDialog dialog)
  {
    this.paymentDialog = dialog;
  }

  @Override
  public void onPayMethodSelected(int tab, Button button)
  {
    if (button == paymentDialog.view.closeButton)
    {
      // cancel also dismisses the dialog, so DialogDismissListener still reaches
      // PaymentDialog.notifyDismiss.
      paymentDialog.dialog.cancel();
    }
    else if (tab == 1)
    {
      // Card tabs 1 to 4 send an empty money string instead of an item amount, with the currency
      // fixed to THB.
      paymentDialog.tradeInfo.money = "";
      paymentDialog.tradeInfo.curtype = "THB";
      // Credentials are set on the shared singleton before every start, so the id and key of the
      // latest dialog to pay are the ones used.
      EasyPayOrderManager.getInstance().setCredentials(paymentDialog.clientId, paymentDialog.clientKey);
      EasyPayOrderManager.getInstance().startPayment(paymentDialog.context, paymentDialog.tradeInfo, "12call", paymentDialog.callback);
    }
    else if (tab == 2)
    {
      paymentDialog.tradeInfo.money = "";
      paymentDialog.tradeInfo.curtype = "THB";
      EasyPayOrderManager.getInstance().setCredentials(paymentDialog.clientId, paymentDialog.clientKey);
      EasyPayOrderManager.getInstance().startPayment(paymentDialog.context, paymentDialog.tradeInfo, "truemoney", paymentDialog.callback);
    }
    else if (tab == 4)
    {
      paymentDialog.tradeInfo.money = "";
      paymentDialog.tradeInfo.curtype = "THB";
      EasyPayOrderManager.getInstance().setCredentials(paymentDialog.clientId, paymentDialog.clientKey);
      EasyPayOrderManager.getInstance().startPayment(paymentDialog.context, paymentDialog.tradeInfo, "dtachappy", paymentDialog.callback);
    }
    else if (tab == 3)
    {
      paymentDialog.tradeInfo.money = "";
      paymentDialog.tradeInfo.curtype = "THB";
      EasyPayOrderManager.getInstance().setCredentials(paymentDialog.clientId, paymentDialog.clientKey);
      EasyPayOrderManager.getInstance().startPayment(paymentDialog.context, paymentDialog.tradeInfo, "molpoints", paymentDialog.callback);
    }
    else if (tab == 5)
    {
      // The amount comes from the item whose button was clicked. If nothing matches, money keeps
      // its earlier value; if several items match, the last one wins.
      for (int i = 0; i < paymentDialog.view.items.length; i++) {
        if (button == paymentDialog.view.items[i].button) {
          paymentDialog.tradeInfo.money = paymentDialog.view.items[i].money;
        }
      }
      paymentDialog.tradeInfo.curtype = "THB";
      EasyPayOrderManager.getInstance().setCredentials(paymentDialog.clientId, paymentDialog.clientKey);
      EasyPayOrderManager.getInstance().startPayment(paymentDialog.context, paymentDialog.tradeInfo, "linepay", paymentDialog.callback);
    }
    else if (tab == 6)
    {
      for (int i = 0; i < paymentDialog.view.items.length; i++) {
        if (button == paymentDialog.view.items[i].button) {
          paymentDialog.tradeInfo.money = paymentDialog.view.items[i].money;
        }
      }
      paymentDialog.tradeInfo.curtype = "THB";
      EasyPayOrderManager.getInstance().setCredentials(paymentDialog.clientId, paymentDialog.clientKey);
      EasyPayOrderManager.getInstance().startPayment(paymentDialog.context, paymentDialog.tradeInfo, "mpay", paymentDialog.callback);
    }
    else if (tab == 7)
    {
      for (int i = 0; i < paymentDialog.view.items.length; i++) {
        if (button == paymentDialog.view.items[i].button) {
          paymentDialog.tradeInfo.money = paymentDialog.view.items[i].money;
        }
      }
      paymentDialog.tradeInfo.curtype = "THB";
      EasyPayOrderManager.getInstance().setCredentials(paymentDialog.clientId, paymentDialog.clientKey);
      EasyPayOrderManager.getInstance().startPayment(paymentDialog.context, paymentDialog.tradeInfo, "truewallet", paymentDialog.callback);
    }
    else if (tab == 8)
    {
      for (int i = 0; i < paymentDialog.view.items.length; i++) {
        if (button == paymentDialog.view.items[i].button)
        {
          paymentDialog.tradeInfo.money = paymentDialog.view.items[i].money;
          Log.i("mTradeInfo.money", paymentDialog.tradeInfo.money);
        }
      }
      // Tab 8 leaves curtype as earlier choices set it, and passes the id and key through init
      // instead of setCredentials.
      SsjjThaiSsjjEasy2Pay.getInstance().init(paymentDialog.clientId, paymentDialog.clientKey);
      SsjjThaiSsjjEasy2Pay.getInstance().easy2Pay(paymentDialog.context, paymentDialog.tradeInfo, paymentDialog.callback);
    }
    else if (tab == 10)
    {
      for (int i = 0; i < paymentDialog.view.items.length; i++) {
        if (button == paymentDialog.view.items[i].button) {
          paymentDialog.tradeInfo.money = paymentDialog.view.items[i].money;
        }
      }
      paymentDialog.tradeInfo.curtype = "THB";
      EasyPayOrderManager.getInstance().setCredentials(paymentDialog.clientId, paymentDialog.clientKey);
      EasyPayOrderManager.getInstance().startPayment(paymentDialog.context, paymentDialog.tradeInfo, "psms", paymentDialog.callback);
    }
    else if (tab == 9)
    {
      for (int i = 0; i < paymentDialog.view.items.length; i++) {
        if (button == paymentDialog.view.items[i].button)
        {
          // Google billing takes the item's sku, not its money. Money and curtype keep whatever
          // earlier choices left in the shared tradeInfo, and no purchase callback is passed.
          paymentDialog.tradeInfo.sku = paymentDialog.view.items[i].sku;
          Log.i("mTradeInfo.sku", paymentDialog.tradeInfo.sku);
        }
      }
      GooglePayManager.getInstance().pay(paymentDialog.context, paymentDialog.tradeInfo);
    }
    else if (tab == 12)
    {
        // The coin amount is the raw input text. Non-numeric input makes subtract throw; it is then
        // set to the minimum, as the amount field does, and nothing is paid.
        paymentDialog.tradeInfo.money = paymentDialog.view.coinAmountInput.getText().toString();
        try
        {
            // remaining coins after paying; negative means the balance is too low
            double remaining = MathUtil.subtract(PayConfig.platMoney, paymentDialog.tradeInfo.money);
            // Example: a balance of "50" with input "80" gives -30, so the toast shows and nothing
            // is sent; input "50" gives 0 and the payment goes ahead.
            if (remaining < 0.0D)
            {
              Toast.makeText(paymentDialog.context, "Acme coins\u0e44\u0e21\u0e48\u0e1e\u0e2d\u0e17\u0e33\u0e23\u0e32\u0e22\u0e01\u0e32\u0e23 \u0e01\u0e23\u0e38\u0e13\u0e32\u0e17\u0e33\u0e01\u0e32\u0e23\u0e40\u0e15\u0e34\u0e21\u0e40\u0e07\u0e34\u0e19", Toast.LENGTH_SHORT).show();
              return;
            }
        }
        catch(Exception e)
        {
            Toast.makeText(paymentDialog.context, I18n.translate("輸入金額不能小於，已自動調整") + PayConfig.minPlatMoney, Toast.LENGTH_SHORT).show();
            paymentDialog.view.coinAmountInput.setText(PayConfig.minPlatMoney);
            // The result of this amount update goes to the view's handler, not the dialog's coin
            // handler.
            OrderManager.getInstance().updateAmount(paymentDialog.context, paymentDialog.view.handler, PayConfig.minPlatMoney, "PLAT_MONEY");
            return;
        }
        // pay receives only a handler, so the client id, context and trade info it uses, including
        // the coin amount just read, come from this init call. The dialog's handler is a
        // CoinUpdateHandler, which deducts the amount from the shared balance when it gets a what
        // 0 message.
        OrderManager.getInstance().init(paymentDialog.clientId, paymentDialog.context, paymentDialog.tradeInfo);
        // The result handler is handed over with the send.
        OrderManager.getInstance().pay(paymentDialog.handler);
      return;
    }
    else if (button == paymentDialog.view.rechargeButton)
    {
      // Reached by tabs without a branch above, such as the 11 sent by the recharge button. The
      // purchase page URL carries the current user's oauth token and pay_for=platform as encoded
      // query parameters.
      String url = ServerConfig.baseUrl + "pay?";
      WelvarenParameters params = new WelvarenParameters();
      params.add("oauth_token", LoginManager.getInstance().getCurrentUser().oauthToken);
      params.add("pay_for", "platform");
      url = url + "&" + NetUtils.encodeUrl(params);
      WebViewDialog.show(paymentDialog.context, url, "\u0e0b\u0e37\u0e49\u0e2d Coin", null);
    }
  }
}
