/*
 * Runs the region-6 top-up flow against PlatformServer. openTopUp logs in, waits for the served
 * config, calls pay and returns the TopUpDialog. country picks an entry in the dialog's spinner.
 * The tests then click channel and item buttons and check the server's orders, the loaded pay page
 * and the messages sent to Unity.
 */
package com.welvaren.sdk.pay.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.lanvelor.utils.Config;
import com.welvaren.standin.PlatformServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Payment, region "6": MainActivity.pay opens the top-up dialog (pay.product) after a login against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PayJobTest extends PayHarness {

    @Test
    public void dialogShowsTheServedChannelsAndAnItemOpensItsOrderPage() {
        TopUpDialog top = openTopUp();
        // "Global": the MOL e-wallet list of the served config, and the coin channel (plat_money was served)
        assertEquals(View.VISIBLE, top.molCardEwButton.getVisibility());
        // The coin channel shows because the served config includes plat_money.
        assertEquals(View.VISIBLE, top.coinButton.getVisibility());
        // Labels join price and currency, e.g. "50THB".
        assertEquals(Arrays.asList("50THB", "150THB", "500THB"), labels(top));

        // Choosing Malaysia brings in the MYR channels and items and hides the Thai new Easy2Pay.
        country("Malaysia");
        assertEquals(View.VISIBLE, top.myEasy2payButton.getVisibility());
        assertEquals(View.VISIBLE, top.codapayButton.getVisibility());
        assertEquals(View.GONE, top.thNewEasy2payButton.getVisibility());
        assertEquals(Arrays.asList("5MYR", "15MYR", "50MYR"), labels(top));

        // The second item, 15 MYR, starts an order.
        top.cardItems[1].button.performClick();
        await(() -> server.orders().size() == 1);
        PlatformServer.Order order = server.orders().get(0);
        // The order is an unpaid Easy2Pay psms order for 15 MYR, carrying the callback info given
        // to pay.
        assertEquals(Arrays.asList("easy2pay", "psms", "15", "MYR", "unpaid", "cb-1"),
                Arrays.asList(order.kind, order.channel, order.amount, order.currency, order.status, order.params.get("callback_info")));
        await(() -> payPage() != null);
        assertEquals(server.root() + "pay-page?order_id=" + order.id, shadowOf(payPage()).getLastLoadedUrl());

        // Closing the dialog reports a cancel to the game.
        top.closeButton.performClick();
        awaitUnity("FnSdkPayCancel");
    }

    @Test
    public void coinChannelRefusesAnAmountAboveTheBalance() {
        TopUpDialog top = openTopUp();
        // The balance is set before the coin tab opens, because opening it fetches the balance
        // shown on the label.
        server.setCoinBalance(Config.username, "30");
        top.coinButton.performClick();
        await(() -> "30 Coin(s)".equals(top.coinLabel.getText().toString()));

        top.coinInput.setText("40");
        top.gemTopUpButton.performClick();
        // Asking for 40 against a balance of 30 is refused with a toast, and no pay request is
        // sent.
        assertEquals("Gamebox coins is not enough,please recharge", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests("pay/plat_money/pay").isEmpty());

        top.coinInput.setText("25");
        top.gemTopUpButton.performClick();
        // 30 − 25 = 5, shown as "5.0"; the server also marks the order paid.
        await(() -> "5.0 Coin(s)".equals(top.coinLabel.getText().toString()));
        assertEquals("5", server.coinBalance(Config.username));
        assertEquals("paid", server.orders().get(0).status);
    }

    @Test
    public void cardPaymentReportsFailureThenSuccessToTheGame() throws Exception {
        // Serves region MY in MYR with one mycard_ingame item of 50 points worth 100 gold;
        // openTopUp reads this config after login.
        server.setPayConfig("MY", "MYR", " Gems", "10", "{\"mycard_ingame\":{\"point_list\":[{\"point\":\"50\",\"gold_num\":\"100\"}]}}");
        // Registers the only serial and PIN pair the server accepts.
        server.addCard("SER-1", "PIN-1");
        TopUpDialog top = openTopUp();
        country("Malaysia");
        assertEquals(View.VISIBLE, top.myCardButton.getVisibility());
        top.myCardButton.performClick();
        assertEquals(View.VISIBLE, top.serialInput.getVisibility());
        // Card items are labelled by gold and product name: 100 and " Gems" give "100 Gems".
        assertEquals(Arrays.asList("100 Gems"), labels(top));

        top.serialInput.setText("SER-1");
        // A wrong PIN fails the payment, and no order is recorded.
        top.pinInput.setText("PIN-0");
        top.largeTopUpButton.performClick();
        awaitUnity("FnSdkPayFailed");
        assertTrue(server.orders().isEmpty());

        // The right PIN pays, and the order is marked paid.
        top.pinInput.setText("PIN-1");
        top.largeTopUpButton.performClick();
        awaitUnity("FnSdkPaySuccess");
        assertEquals("paid", server.orders().get(0).status);
    }

    /**
     * Returns the current card items' button texts in order.
     */
    static List<String> labels(TopUpDialog top) {
        List<String> list = new ArrayList<>();
        for (CardItem item : top.cardItems) list.add(item.button.getText().toString());
        return list;
    }
}
