package com.welvaren.sdk.pay.product;

import android.app.ProgressDialog;
import android.content.Context;

import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.I18n;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.xutils.b_2;
import com.welvaren.xutils.d.b.c_2;
import com.welvaren.xutils.d.g;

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
     * Lazy singleton without synchronisation; it relies on being called from one thread.
     */
    public static MolPayManager getInstance() {
        if (instance == null) {
            instance = new MolPayManager();
        }

        return instance;
    }

    /**
     * Channels other than "1", "2" or "3" leave productName as it was, which may be a name from an
     * earlier init.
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


    /**
     * Must be called before submitOrder, which reads context, tradeInfo and channelId.
     */
    public void init(Context ctx, WelvarenTradeInfo tradeInfo, String channelId) {
        this.context = ctx;
        this.tradeInfo = tradeInfo;
        this.channelId = channelId;
        resolveProductName(this.channelId);
    }

    public void submitOrder() {
        // The dialog cannot be cancelled by the user; MolOrderCallback holds this manager and can
        // dismiss it.
        progressDialog = ProgressDialog.show(context, I18n.translate("请稍后"), I18n.translate("發送訂單中..."), true, false);
        String url = ServerConfig.baseUrl + "pay/gmol/pay";
        g params = new g();
        LoginManager.getInstance();
        // Signing happens before the token and order fields are added, so those fields are added
        // after signing.
        LoginManager.signer.sign(params);
        params.c("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
        params.c("payment_channel_id", channelId);
        params.c("amount", tradeInfo.money);
        params.c("currencyCode", tradeInfo.curtype);
        params.c("callback_info", tradeInfo.callbackInfo);

        b_2 client = new b_2();
        client.a(c_2.GET, url, params, new MolOrderCallback(this));

    }
}
