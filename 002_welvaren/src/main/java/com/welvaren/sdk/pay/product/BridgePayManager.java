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
    ProgressDialog progressDialog;

    static BridgePayManager getInstance() {
        if (instance == null) {
            instance = new BridgePayManager();
        }
        return instance;
    }

    void init(String appConfig, Context context, WelvarenTradeInfo tradeInfo) {
        this.clientId = appConfig;
        this.context = context;
        this.tradeInfo = tradeInfo;
    }

    void pay(String optionCode) {
        progressDialog = ProgressDialog.show(context, I18n.translate("请稍后"), I18n.translate("發送訂單中..."), true, false);
        RequestParams params = new RequestParams();
        DeviceInfo.getInstance(context).fillParams(params);
        params.addQueryStringParameter("client_id", clientId);
        params.addQueryStringParameter("server_id", tradeInfo.serverId);
        params.addQueryStringParameter("oauth_token", LoginManager.getInstance().getCurrentUser().oauthToken);
        params.addQueryStringParameter("amount", tradeInfo.money);
        params.addQueryStringParameter("payment_type", optionCode);
        params.addQueryStringParameter("currency_code", tradeInfo.curtype);
        params.addQueryStringParameter("callback_info", tradeInfo.callbackInfo);
        new HttpUtils().send(HttpMethod.GET, ServerConfig.baseUrl + "pay/codapay/pay", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                progressDialog.dismiss();
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    if ("0".equals(json.getString("code")) && !"".equals(json.getString("content"))) {
                        WebViewDialog.show(context, json.getString("content"), "Codapay", null);
                    } else {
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
