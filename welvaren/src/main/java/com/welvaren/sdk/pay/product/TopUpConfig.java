/*
 * Holds the top-up dialog's pay configuration in static fields and fetches it from the server.
 * startPolling schedules fetchConfig on a timer that fires at once and then every 10 s. Each run
 * lowers retriesLeft, and the run that brings it to zero cancels the task. Responses go to
 * ProductListCallback, which is handed this instance. Until something changes them, the channel
 * flags stay View.GONE and the codapay lists stay empty.
 */
package com.welvaren.sdk.pay.product;

import android.content.Context;
import android.view.View;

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
    /**
     * Shared across calls, so a later startPolling can cancel the timer of an earlier one.
     */
    static Timer timer = null;
    /**
     * Counts down by one on each timer run and is reset to 3 by every startPolling.
     */
    static int retriesLeft = 3;

    public static String areaCode;
    public static String platCurrency = "";
    public static String inAppProductName = "";
    public static String coinBalance = "0";
    public static String minCoinAmount = "99"; //平台币最小充值金额
    public static String merchantId = "";
    public static String secretKey = "";
    public static boolean thbAvailable = false;

    // Channel switches: View.VISIBLE when on, View.GONE otherwise.
    public static int googleWalletFlag = View.GONE;
    public static int codapayFlag = View.GONE;
    public static int codapayVisibility = View.GONE;
    public static int dcbCodapayVisibility = View.GONE;
    public static int coinVisibility = View.GONE;
    public static int myCardVisibility = View.GONE;
    public static int molCardEwVisibility = View.GONE;
    public static int molCardVisibility = View.GONE;
    public static int paypalVisibility = View.GONE;
    public static int thEasy2payVisibility = View.GONE;
    public static int thNewEasy2payVisibility = View.GONE;
    public static int phEasy2payVisibility = View.GONE;
    public static int idrEasy2payVisibility = View.GONE;
    public static int myEasy2payVisibility = View.GONE;
    public static int cashcard12callVisibility = View.GONE;
    public static int molPointsVisibility = View.GONE;
    public static int trueMoneyVisibility = View.GONE;
    public static int dtacVisibility = View.GONE;
    public static int linePayVisibility = View.GONE;
    public static int mPayVisibility = View.GONE;
    public static int trueWalletVisibility = View.GONE;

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
        // Cancels the old timer first, so two polling loops never run at once against the same
        // retriesLeft.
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
                // Runs after cancel as well, so the cancelling run still sends its request. Runs
                // one and two leave retriesLeft at 2 and 1; run three drops it to 0, cancels and
                // still fetches, for at most three requests per start.
                fetchConfig(context);
            }
        }, 0, 10000);
    }

    void fetchConfig(Context context) {
        RequestParams params = new RequestParams();
        // Device fields go in first, then the logged-in user's token, so this needs a current user
        // when the timer fires.
        DeviceInfo.getInstance(context).fillParams(params);
        params.addQueryStringParameter("oauth_token", LoginManager.getInstance().getCurrentUser().oauthToken);
        // The 10 s timeout equals the poll interval. The answer goes to ProductListCallback
        // together with this instance.
        new HttpUtils(10000).send(HttpMethod.GET, ServerConfig.baseUrl + "pay/util/config", params,
                new ProductListCallback(this));
    }

    /**
     * A linear scan comparing code with each entry read as a string. For example, codes
     * ["MYR","THB"] with "THB" gives true, and an empty array gives false. code must be non-null,
     * since equals is called on it.
     */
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
        // Names not matched below, such as "Global" and "Brazil" from the spinner's list, leave
        // list null.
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
        // An empty list is also reported as null, so callers only need a null check. A non-empty
        // result is the live static list itself, not a copy.
        return list == null || list.isEmpty() ? null : list;
    }
}
