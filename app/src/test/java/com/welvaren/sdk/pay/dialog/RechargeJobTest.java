/*
 * Runs the region-5 payment flow under Robolectric against PlatformServer. openRecharge launches
 * the game, initialises Welvaren for region "5" and logs in. It then waits for the pay
 * configuration, calls pay and takes the RechargeView from the latest dialog. Each test clicks
 * channel tabs and item buttons, then checks the orders the server recorded and the messages Unity
 * received. Orders are created only while the server runs; stopping it turns the next order into a
 * failure report.
 */
package com.welvaren.sdk.pay.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.android.vending.billing.InAppBillingService;
import com.lanvelor.utils.Config;
import com.welvaren.net.Welvaren;
import com.welvaren.sdk.pay.product.PayHarness;
import com.welvaren.standin.PlatformServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Payment, region "5": after Welvaren.init(..., "5") MainActivity.pay opens the recharge dialog (pay.dialog). */
@RunWith(RobolectricTestRunner.class)
public class RechargeJobTest extends PayHarness {

    @Test
    public void dialogShowsTheServedChannelsAndAnItemOpensItsOrderPage() {
        // The visible channels come from the config the server sends after login.
        RechargeView view = openRecharge();
        for (View b : new View[] { view.call12Button, view.molPointsButton, view.linePayButton, view.easy2PayButton,
                view.newEasy2PayButton, view.coinButton }) {
            assertEquals(View.VISIBLE, b.getVisibility());
        }
        // Tab 3 is selected first because MOL Points is the first served channel.
        assertEquals(3, view.selectedTab); // MOL Points, the first channel served
        view.easy2PayButton.performClick();
        // Switching to Easy2Pay replaces the item buttons with that channel's priced items.
        assertEquals(Arrays.asList("50THB", "150THB", "500THB"), labels(view));

        view.items[1].button.performClick();
        // Clicking the 150 THB item creates exactly one order; await polls every 20 ms until the
        // server records it.
        await(() -> server.orders().size() == 1);
        PlatformServer.Order order = server.orders().get(0);
        // The order carries the item's amount and currency, the served merchant id and the
        // callback info given to pay.
        assertEquals(Arrays.asList("easy2pay", "150", "THB", "standin-merchant", "cb-5"), Arrays.asList(order.kind, order.amount,
                order.currency, order.params.get("merchant_id"), order.params.get("callback_info")));
        await(() -> payPage() != null);
        // The order page loads in a web view dialog, at the server root plus the order id.
        assertEquals(server.root() + "pay-page?order_id=" + order.id, shadowOf(payPage()).getLastLoadedUrl());

        view.newEasy2PayButton.performClick();
        // With the server stopped, the next order request fails.
        server.stop(); // the platform can't be reached: the order fails, and the game hears of it
        view.items[0].button.performClick();
        awaitUnity("FnSdkPayFailed");

        // Closing the dialog reports a cancel to the game.
        view.closeButton.performClick();
        awaitUnity("FnSdkPayCancel");
    }

    @Test
    public void coinTabRefusesAnAmountAboveTheBalance() {
        RechargeView view = openRecharge();
        // The balance is set before the tab opens, because opening the coin tab fetches the
        // balance for its label.
        server.setCoinBalance(Config.username, "30");
        view.coinButton.performClick();
        await(() -> "30 Coin(s)".equals(view.coinCountText.getText().toString()));

        view.coinAmountInput.setText("40");
        view.topUpButton.performClick();
        // Asking for 40 against a balance of 30 shows the refusal toast and sends no pay request.
        assertEquals("Acme coins\u0e44\u0e21\u0e48\u0e1e\u0e2d\u0e17\u0e33\u0e23\u0e32\u0e22\u0e01\u0e32\u0e23 \u0e01\u0e23\u0e38\u0e13\u0e32"
                + "\u0e17\u0e33\u0e01\u0e32\u0e23\u0e40\u0e15\u0e34\u0e21\u0e40\u0e07\u0e34\u0e19", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests("pay/plat_money/pay").isEmpty());

        view.coinAmountInput.setText("25");
        view.topUpButton.performClick();
        // 30 − 25 leaves 5; the label shows it as a decimal, "5.0", while the server holds "5".
        await(() -> "5.0 Coin(s)".equals(view.coinCountText.getText().toString()));
        assertEquals("5", server.coinBalance(Config.username));
    }

    @Test
    public void googleOrderIsReportedOnlyOncePaid() {
        // The key is read before openRecharge, which passes Config.googlepublicKey to
        // Welvaren.init.
        Config.googlepublicKey = InAppBillingService.getInstance().getPublicKey();
        RechargeView view = openRecharge();
        // The button stays GONE, but performClick still runs its handler and switches the items.
        assertEquals(View.GONE, view.googleButton.getVisibility()); // the dialog keeps it hidden; its handler still runs
        view.googleButton.performClick();
        assertEquals(Arrays.asList("50THB", "150THB", "500THB"), labels(view));

        view.items[0].button.performClick(); // the billing stand-in answers unpaid
        idle(50);
        // The 50 ms idle gives a report time to go out, so its absence means none was sent.
        assertTrue(server.requests("pay/gwallet/sdk_order_success").isEmpty());

        // Marks the product as bought, so the next click gets a paid answer and reports it.
        InAppBillingService.setPurchased("gem_100");
        view.items[0].button.performClick();
        await(() -> !server.orders().isEmpty());
        PlatformServer.Order order = server.orders().get(0);
        // The report records kind gwallet, status reported, the product, the callback info and the
        // user's suid.
        assertEquals(Arrays.asList("gwallet", "reported", "gem_100", "cb-5", Config.suid),
                Arrays.asList(order.kind, order.status, order.params.get("product_id"), order.params.get("callback_info"), order.suid));
        // accepted by the platform, so consumed: the item is no longer owned (a new purchase is unpaid again)
        int[] code = { -1 };
        // Each poll tries a new purchase of the same item. await repeats every 20 ms until the
        // answer is USER_CANCELED, the unpaid result, which shows the item was consumed.
        await(() -> {
            InAppBillingService.getInstance().buy(activity, "gem_100", "", (c, data, sig) -> code[0] = c);
            return code[0] == InAppBillingService.BILLING_RESPONSE_RESULT_USER_CANCELED;
        });
    }

    /**
     * Order matters: init follows launch, and pay waits until areaCode is set by the config
     * fetched after login.
     */
    RechargeView openRecharge() {
        launch();
        Welvaren.init(activity, Config.CLIENT_ID, Config.CLIENT_KEY, Config.googlepublicKey, "5");
        // Clearing it lets the wait below see only the value from this login's config, not one
        // left by an earlier test.
        PayConfig.areaCode = null;
        activity.login();
        awaitUnity("OnComplete");
        await(() -> PayConfig.areaCode != null);
        // "cb-5" is the callback info that later appears in the orders.
        activity.pay(Config.suid, "Gems", "", "50", "1", 1, "gem_100", "Gem", "s1", "hero", "r1", "10", "cb-5");
        idle(20);
        // The dialog's content root is a FocusAwareLayout whose owner is the RechargeView.
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        return ((FocusAwareLayout) content.getChildAt(0)).owner;
    }

    /**
     * Returns the current items' button texts in order, e.g. "50THB" for a 50 THB item.
     */
    static List<String> labels(RechargeView view) {
        List<String> list = new ArrayList<>();
        for (PayItemView item : view.items) list.add(item.button.getText().toString());
        return list;
    }
}
