package com.welvaren.sdk.pay.product;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.I18n;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.base.data.DeviceInfo;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.ui.WebViewDialog;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;
import com.welvaren.xutils.http.client.HttpMethod;

import org.json.JSONObject;

/**
 * Codapay top-up (channels 18 and 21): sends the typed amount with the chosen option code and
 * currency and opens the returned pay page.
 */
class BridgePayManager {
    private static BridgePayManager instance;
    Context context;
    String clientId;
    WelvarenTradeInfo tradeInfo;

    /**
     * There is one shared instance; each init replaces the order that later pay calls send.
     */
    static BridgePayManager getInstance() {
        if (instance == null) {
            instance = new BridgePayManager();
        }
        return instance;
    }

    void init(String clientId, Context context, WelvarenTradeInfo tradeInfo) {
        this.clientId = clientId;
        this.context = context;
        this.tradeInfo = tradeInfo;
    }

    /**
     * init must run first. orderParams reads tradeInfo outside any catch, so without init this
     * throws before a request is sent.
     */
    void pay(String optionCode) {
        RequestParams params = orderParams(context, clientId, tradeInfo);
        params.addQueryStringParameter("payment_type", optionCode);
        params.addQueryStringParameter("currency_code", tradeInfo.curtype);
        openPayPage(context, "pay/codapay/pay", "Codapay", params);
    }

    /** The parameters every web-page order sends: device, client, server, token, amount and callback info. */
    static RequestParams orderParams(Context context, String clientId, WelvarenTradeInfo tradeInfo) {
        RequestParams params = new RequestParams();
        DeviceInfo.getInstance(context).fillParams(params);
        params.addQueryStringParameter("client_id", clientId);
        params.addQueryStringParameter("server_id", tradeInfo.serverId);
        params.addQueryStringParameter("oauth_token", LoginManager.getInstance().getCurrentUser().oauthToken);
        params.addQueryStringParameter("amount", tradeInfo.money);
        params.addQueryStringParameter("callback_info", tradeInfo.callbackInfo);
        return params;
    }

    /** Sends the order to path and opens the pay page the server answers with; a refusal is shown as a toast. */
    static void openPayPage(final Context context, String path, final String title, RequestParams params) {
        // The user cannot cancel this dialog, so each callback dismisses it before anything else.
        // A body that fails to parse still closes it.
        final ProgressDialog progressDialog = ProgressDialog.show(context, I18n.translate("请稍后"), I18n.translate("發送訂單中..."), true, false);
        // This is a GET request, so every order field, the token included, travels in the query
        // string.
        new HttpUtils().send(HttpMethod.GET, ServerConfig.baseUrl + path, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                progressDialog.dismiss();
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    if ("0".equals(json.getString("code")) && !"".equals(json.getString("content"))) {
                        // The content string is passed on as the page to open, under the given
                        // title.
                        WebViewDialog.show(context, json.getString("content"), title, null);
                    } else {
                        // A refusal shows the raw code and content. A body without content throws
                        // here and shows nothing.
                        Toast.makeText(context, "code=" + json.getString("code") + " content=" + json.getString("content"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                progressDialog.dismiss();
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
