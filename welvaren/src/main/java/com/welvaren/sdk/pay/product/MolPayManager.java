/*
 * Builds and sends MolPay orders through one shared manager instance. init stores the context,
 * trade info and channel id, and derives a display product name from the channel. submitOrder then
 * reads that stored state, so it must run after init. It shows a progress dialog and sends a GET
 * request carrying device parameters, the current user's OAuth token, the amount, the currency and
 * the callback info. The response goes to MolOrderCallback, which receives this manager.
 */
package com.welvaren.sdk.pay.product;

import android.app.ProgressDialog;
import android.content.Context;

import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.I18n;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.http.client.HttpMethod;
import com.welvaren.xutils.http.RequestParams;

public class MolPayManager {
    static String areaCode;
    Context context;
    String channelId = "";
    private static MolPayManager instance;
    ProgressDialog progressDialog;
    private WelvarenTradeInfo tradeInfo;
    String productName = "";

    public MolPayManager() {
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards, so the state
     * set by init is shared by every caller.
     */
    public static MolPayManager getInstance() {
        if (instance == null) {
            instance = new MolPayManager();
        }

        return instance;
    }

    /**
     * A channel id other than "1", "2" or "3" leaves productName unchanged, so it keeps the
     * previous channel's name or the empty default.
     */
    private void resolveProductName(String channelID) {
        if ("1".equals(channelID)) {
            productName = "MOLPoints Cash In Cyberspace";
        } else if ("2".equals(channelID)) {
            productName = "MOLPoints Rixty";
        } else if ("3".equals(channelID)) {
            productName = "MOLPoints Direct Top Up";
        }
    }


    public void init(Context ctx, WelvarenTradeInfo tradeInfo, String channelId) {
        this.context = ctx;
        this.tradeInfo = tradeInfo;
        this.channelId = channelId;
        resolveProductName(this.channelId);
    }

    public void submitOrder() {
        // The dialog is indeterminate and not cancelable by the user, because the last two
        // arguments are true and false.
        progressDialog = ProgressDialog.show(context, I18n.translate("请稍后"), I18n.translate("發送訂單中..."), true, false);
        String url = ServerConfig.baseUrl + "pay/gmol/pay";
        RequestParams params = new RequestParams();
        LoginManager.getInstance();
        LoginManager.deviceInfo.fillParams(params);
        params.addQueryStringParameter("oauth_token", LoginManager.getInstance().getCurrentUser().oauthToken);
        params.addQueryStringParameter("payment_channel_id", channelId);
        params.addQueryStringParameter("amount", tradeInfo.money);
        params.addQueryStringParameter("currencyCode", tradeInfo.curtype);
        params.addQueryStringParameter("callback_info", tradeInfo.callbackInfo);

        new HttpUtils().send(HttpMethod.GET, url, params, new MolOrderCallback(this));

    }
}
