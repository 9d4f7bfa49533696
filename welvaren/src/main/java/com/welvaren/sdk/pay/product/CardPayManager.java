package com.welvaren.sdk.pay.product;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.welvaren.net.SsjjPurchaseCallBackListener;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.I18n;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.base.data.DeviceInfo;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;
import com.welvaren.xutils.http.client.HttpMethod;

import org.json.JSONObject;

/**
 * MyCard serial + PIN top-up (channel 3). The server redeems the card at once; code "0" with a
 * non-empty content is a success, anything else a failure, and the verdict goes to the game's
 * purchase listener.
 */
class CardPayManager {
    private static CardPayManager instance;
    Context context;
    String clientId;
    WelvarenTradeInfo tradeInfo;
    ProgressDialog progressDialog;

    static CardPayManager getInstance() {
        if (instance == null) {
            instance = new CardPayManager();
        }
        return instance;
    }

    void setContext(Context context) {
        this.context = context;
    }

    void init(String clientId, WelvarenTradeInfo tradeInfo) {
        this.clientId = clientId;
        this.tradeInfo = tradeInfo;
    }

    void pay(String serial, String pin, final SsjjPurchaseCallBackListener listener) {
        progressDialog = ProgressDialog.show(context, I18n.translate("请稍后"), I18n.translate("發送訂單中..."), true, false);
        RequestParams params = new RequestParams();
        DeviceInfo.getInstance(context).fillParams(params);
        params.addQueryStringParameter("client_id", clientId);
        params.addQueryStringParameter("server_id", tradeInfo.serverId);
        params.addQueryStringParameter("oauth_token", LoginManager.getInstance().getCurrentUser().oauthToken);
        params.addQueryStringParameter("serial", serial);
        params.addQueryStringParameter("pin", pin);
        params.addQueryStringParameter("callback_info", tradeInfo.callbackInfo);
        new HttpUtils().send(HttpMethod.GET, ServerConfig.baseUrl + "pay/mycard/pay", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                progressDialog.dismiss();
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    if ("0".equals(json.getString("code")) && !"".equals(json.getString("content"))) {
                        listener.onPurchaseSuccess();
                        return;
                    }
                    Toast.makeText(context, "code=" + json.getString("code") + " content=" + json.getString("content"), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                listener.onPurchaseFailure();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                progressDialog.dismiss();
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                listener.onPurchaseFailure();
            }
        });
    }
}
