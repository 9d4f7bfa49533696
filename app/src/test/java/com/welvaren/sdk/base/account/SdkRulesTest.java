/*
 * Checks three SDK rules. toErrorCode maps a failure message to a numeric code. getErrorMessage
 * picks a localized text for a code from the active network type and appends " (Error Code: n)".
 * formatRelativeTime turns a millisecond timestamp string into a relative label. Before each
 * message is read, the network type is set on the shadow ConnectivityManager, so the same code can
 * give different texts.
 */
package com.welvaren.sdk.base.account;

import static com.welvaren.sdk.base.account.AccountListController.formatRelativeTime;
import static com.welvaren.sdk.base.network.NetworkUtils.getErrorMessage;
import static com.welvaren.sdk.base.network.NetworkUtils.toErrorCode;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welvaren.sdk.I18n;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class SdkRulesTest {
    @Test
    public void failureMessagesMapToErrorCodes() {
        // Codes follow the exception or status text inside the message; the bare
        // "ConnectTimeoutException" below shows that no package prefix is needed.
        assertEquals(1001, toErrorCode("java.net.UnknownHostException: Unable to resolve host"));
        assertEquals(1002, toErrorCode("HTTP 400 bad request"));
        assertEquals(1003, toErrorCode("org.apache.http.conn.HttpHostConnectException: refused"));
        assertEquals(1004, toErrorCode("javax.net.ssl.SSLException: Read error"));
        assertEquals(1005, toErrorCode("org.apache.http.NoHttpResponseException: no answer"));
        assertEquals(1006, toErrorCode("java.net.SocketException: Connection reset"));
        assertEquals(1007, toErrorCode("org.apache.http.client.ClientProtocolException"));
        assertEquals(1008, toErrorCode("javax.net.ssl.SSLHandshakeException: Handshake failed"));
        assertEquals(1009, toErrorCode("java.net.SocketTimeoutException: timeout"));
        // Socket timeouts, interrupted I/O and connect timeouts all share 1009.
        assertEquals(1009, toErrorCode("java.io.InterruptedIOException"));
        assertEquals(1009, toErrorCode("ConnectTimeoutException"));
        assertEquals(1010, toErrorCode("Internal Server Error"));
        assertEquals(1011, toErrorCode("Not Found"));
        // Null and unmatched messages, such as a plain ConnectException, give 0.
        assertEquals(0, toErrorCode(null));
        assertEquals(0, toErrorCode("java.net.ConnectException: Connection refused"));
    }

    @Test
    public void errorMessagesFollowTheNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This poor-network text is the fallback that several codes share below.
        String poor = I18n.translate("您的网络不给力哦，请重新 打开网络或 换个网络试试！");
        net(cm, ConnectivityManager.TYPE_MOBILE);
        // On a mobile network, 1010 and 1011 each get their own server-error text, with the code
        // appended after a space.
        assertEquals(I18n.translate("服务器500错误 ") + " (Error Code: 1010)", getErrorMessage(context, 1010));
        assertEquals(I18n.translate("服务器404错误 ") + " (Error Code: 1011)", getErrorMessage(context, 1011));
        // On mobile, 1004 and the unmatched code 0 fall back to the poor-network text.
        assertEquals(poor + " (Error Code: 1004)", getErrorMessage(context, 1004));
        assertEquals(poor + " (Error Code: 0)", getErrorMessage(context, 0));
        net(cm, ConnectivityManager.TYPE_WIFI);
        // On Wi-Fi, 1004 gets a Wi-Fi authentication text instead, while 1008 still falls back.
        assertEquals(I18n.translate("网络认证失败，请检查 Wifi是否认证。") + " (Error Code: 1004)", getErrorMessage(context, 1004));
        assertEquals(poor + " (Error Code: 1008)", getErrorMessage(context, 1008));
        // With no active network, even 1010 gives the poor-network text.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(poor + " (Error Code: 1010)", getErrorMessage(context, 1010));
    }

    /**
     * Makes a connected network of the given type the active one; the type alone decides which
     * message the tests expect.
     */
    private static void net(ConnectivityManager cm, int type) {
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED));
    }

    @Test
    public void savedAccountTimesReadRelativeToNow() {
        // Timestamps are computed back from this now, so the elapsed time at each call is at least
        // the offset.
        long now = System.currentTimeMillis(), minute = 60000;
        // Null, empty and a padded "null" all give the long-ago label.
        for (String none : new String[] { null, "", " null " }) assertEquals(I18n.translate("很久前"), formatRelativeTime(none));
        // Nine minutes is still under ten and reads as just now.
        assertEquals(I18n.translate("刚刚"), formatRelativeTime("" + (now - 9 * minute)));
        // 10 minutes 5 seconds reads as 10 minutes; the extra 5 s keeps it past the 10-minute
        // mark.
        assertEquals("10" + I18n.translate(" 分钟前"), formatRelativeTime("" + (now - 10 * minute - 5000)));
        // 37 minutes reads as 30, so minute counts are shown rounded down to tens.
        assertEquals("30" + I18n.translate(" 分钟前"), formatRelativeTime("" + (now - 37 * minute)));
        // 150 minutes is 2.5 hours and reads as 2 hours.
        assertEquals("2" + I18n.translate(" 小时前"), formatRelativeTime("" + (now - 150 * minute)));
        // Three days and one minute reads as 3 days; 1440 is the number of minutes in a day.
        assertEquals("3" + I18n.translate(" 天前"), formatRelativeTime("" + (now - 3 * 1440 * minute - minute)));
    }
}
