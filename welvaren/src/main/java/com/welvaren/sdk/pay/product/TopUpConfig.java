package com.welvaren.sdk.pay.product;

import android.content.Context;

import com.welvaren.sdk.CheckoutCallback;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.base.data.DeviceInfo;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.model.CodapayOption;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpMethod;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Pay configuration of region "6" (the top-up dialog): channel switches, products, codapay options
 * and coin values. Fetched after login, polled up to 3 times 10 s apart until a response arrives.
 */
public class TopUpConfig {
    private static TopUpConfig instance;
    static Timer timer = null;
    static int retriesLeft = 3;

    public static String areaCode;
    public static String platCurrency = "";
    public static String inAppProductName = "";
    public static String coinBalance = "0";
    public static String minCoinAmount = "99"; //平台币最小充值金额
    public static String merchantId = "";
    public static String secretKey = "";
    public static boolean thbAvailable = false;

    // Channel switches: View.VISIBLE (0) when on, View.GONE (8) otherwise.
    public static int googleWalletFlag = 8;
    public static int codapayFlag = 8;
    public static int codapayVisibility = 8;
    public static int dcbCodapayVisibility = 8;
    public static int coinVisibility = 8;
    public static int myCardVisibility = 8;
    public static int molCardEwVisibility = 8;
    public static int molCardVisibility = 8;
    public static int paypalVisibility = 8;
    public static int thEasy2payVisibility = 8;
    public static int thNewEasy2payVisibility = 8;
    public static int phEasy2payVisibility = 8;
    public static int idrEasy2payVisibility = 8;
    public static int myEasy2payVisibility = 8;
    public static int cashcard12callVisibility = 8;
    public static int molPointsVisibility = 8;
    public static int trueMoneyVisibility = 8;
    public static int dtacVisibility = 8;
    public static int linePayVisibility = 8;
    public static int mPayVisibility = 8;
    public static int trueWalletVisibility = 8;

    public static List<CodapayOption> codapayMyrList = new ArrayList<CodapayOption>();
    public static List<CodapayOption> codapayIdrList = new ArrayList<CodapayOption>();
    public static List<CodapayOption> codapayPhpList = new ArrayList<CodapayOption>();
    public static List<CodapayOption> codapaySgdList = new ArrayList<CodapayOption>();
    public static List<CodapayOption> codapayThbList = new ArrayList<CodapayOption>();
    public static List<CodapayOption> codapayMmrList = new ArrayList<CodapayOption>();
    public static List<CodapayOption> codapayIdrOneList = new ArrayList<CodapayOption>();

    CheckoutCallback listener = new AsyncLoginStarter(this);
    Context context;
    CardInfo[] googlePayProducts;
    CardInfo[] mycardProducts;
    CardInfo[] molEWalletProducts;
    CardInfo[] e2pMyProducts;
    CardInfo[] e2pPhProducts;
    CardInfo[] e2pIdProducts;
    CardInfo[] molPrepaidProducts;
    CardInfo[] paypalProducts;
    CardInfo[] thProducts;
    CardInfo[] newE2pThProducts;
    Map<String, CardInfo[]> productMap = new HashMap<String, CardInfo[]>();

    public static TopUpConfig getInstance() {
        if (instance == null) {
            instance = new TopUpConfig();
        }
        return instance;
    }

    public void startPolling(final Context context) {
        this.context = context;
        if (timer != null) {
            timer.cancel();
        }
        retriesLeft = 3;
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The third fetch is the last one; ProductListCallback stops the timer earlier
                // once a response arrives.
                if (--retriesLeft <= 0) {
                    cancel();
                }
                fetchConfig(context);
            }
        }, 0, 10000);
    }

    void fetchConfig(Context context) {
        RequestParams params = new RequestParams();
        DeviceInfo.getInstance(context).fillParams(params);
        params.addQueryStringParameter("oauth_token", LoginManager.getInstance().getCurrentUser().oauthToken);
        new HttpUtils(10000).send(HttpMethod.GET, ServerConfig.baseUrl + "pay/util/config", params,
                new ProductListCallback(this));
    }

    boolean supportsCurrency(JSONArray codes, String code) {
        for (int i = 0; i < codes.length(); i++) {
            if (code.equals(codes.optString(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The codapay options of a country ("dcb" for the Indonesian carrier billing list), or null
     * when there are none.
     */
    public static List<CodapayOption> getCodapayOptions(String country) {
        List<CodapayOption> list = null;
        if ("Malaysia".equals(country)) {
            list = codapayMyrList;
        } else if ("Indonesia".equals(country)) {
            list = codapayIdrList;
        } else if ("Philippines".equals(country)) {
            list = codapayPhpList;
        } else if ("Singapore".equals(country)) {
            list = codapaySgdList;
        } else if ("Thailand".equals(country)) {
            list = codapayThbList;
        } else if ("Myanmar".equals(country)) {
            list = codapayMmrList;
        } else if ("dcb".equals(country)) {
            list = codapayIdrOneList;
        }
        return list == null || list.isEmpty() ? null : list;
    }
}
