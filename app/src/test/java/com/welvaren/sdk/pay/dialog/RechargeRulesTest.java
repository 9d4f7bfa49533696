/*
 * Checks four rules of the region-5 dialog. ConfigResponseHandler reads a pay configuration into
 * PayConfig statics and PayItemStore. PaymentDialog turns those into visible channel buttons and
 * items. ConfigPollTask must end quietly with no timer, and the coin input must keep the served
 * minimum. parse hands a reply built by configReply straight to the handler, so no request is
 * made. Each parse builds on the statics the previous one left.
 */
package com.welvaren.sdk.pay.dialog;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.welvaren.sdk.I18n;
import com.welvaren.sdk.pay.product.PayHarness;
import com.welvaren.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Rules of the region-5 recharge dialog: its pay configuration, the buttons it gives, the coin amount input. */
@RunWith(RobolectricTestRunner.class)
public class RechargeRulesTest extends PayHarness {
    /**
     * One product at price 50 worth 100 gold; configReply turns the single quotes into double
     * quotes.
     */
    static final String ITEM = "[{'price':'50','gold_num':'100'}]";

    void parse(String reply) {
        PayConfig.getInstance().context = activity;
        // The reply goes straight to onSuccess, as if the config request had answered.
        new ConfigResponseHandler(PayConfig.getInstance(), activity).onSuccess(new ResponseInfo<>(reply));
    }

    @Test
    public void configGivesTheDialogItsChannelsAndItems() throws Exception {
        login(); // the dialog quotes its coin amount for the logged-in user
        // The reply serves easy2pay with THB merchant keys, plus new_e2p with a THB list and two
        // sub-payment lists. It also gives a coin balance of 30 and a minimum of 20.
        parse(configReply("{'easy2pay':{'product_list':" + ITEM + ",'e2p_parameter':{'THB':{'merchant_id':'m5','secret_key':'k5'}}},"
                + "'new_e2p':{'product_list_of_currency':{'THB':" + ITEM + "},"
                + "'product_list_of_sub_payment':{'12call':" + ITEM + ",'ewallet':" + ITEM + "}}}",
                "plat_currency", "THB", "in_app_product_name", " Gems", "area_code", "TH", "plat_money", "30", "min_plat_money", "20"));
        // merchantId and secretKey come from e2p_parameter under the plat_currency THB.
        assertEquals(Arrays.asList("m5", "k5", "30", "20"), Arrays.asList(PayConfig.merchantId, PayConfig.secretKey, PayConfig.platMoney, PayConfig.minPlatMoney));
        assertEquals(0, PayItemStore.getInstance().getGoogleItems().length); // no google_wallet served
        // With true the dialog shows the served channels; with false it shows none, as checked
        // below.
        RechargeView view = new PaymentDialog(activity, true, null).view;
        // The sub-payment lists and plat_money switch on more buttons than the channels named in
        // pay_list, while Google and MOL Points stay hidden.
        assertEquals("call12 linePay mPay trueWallet easy2pay newE2p coin", visible(view));
        assertEquals(8, view.selectedTab); // MOL Points is off, Easy2Pay is the first channel on
        PayItemView item = view.items[0];
        // The sku joins the channel name and the item index, and money keeps the raw price. The
        // label joins price and currency: 50 and THB give "50THB".
        assertEquals(Arrays.asList("easy2pay_0", "50", "50THB"), Arrays.asList(item.sku, item.money, item.button.getText().toString()));
        assertEquals("", visible(new PaymentDialog(activity, false, null).view));

        // a config without one of its required keys (area_code) is dropped whole
        parse(configReply("{'easy2pay':{'product_list':" + ITEM + ",'e2p_parameter':{'THB':{'merchant_id':'m6','secret_key':'k6'}}}}",
                "plat_currency", "THB", "in_app_product_name", " Gems", "plat_money", "99"));
        // The earlier values remain, so the dropped reply changed neither the merchant id nor the
        // coin balance.
        assertEquals(Arrays.asList("m5", "30"), Arrays.asList(PayConfig.merchantId, PayConfig.platMoney));

        // a malformed new_e2p entry loses only itself: easy2pay is still read and published
        parse(configReply("{'new_e2p':'{bad','easy2pay':{'product_list':[{'price':'70','gold_num':'140'}],'e2p_parameter':{'THB':{'merchant_id':'m7','secret_key':'k7'}}}}",
                "plat_currency", "THB", "in_app_product_name", " Gems", "area_code", "TH"));
        // Both values come from this third reply: merchant m7, and 70 as the first easy2pay item's
        // raw price.
        assertEquals(Arrays.asList("m7", "70"), Arrays.asList(PayConfig.merchantId, PayItemStore.getInstance().getEasy2PayItems()[0].rawPrice));
    }

    @Test
    public void theLastPollAfterAReplyStoppedPollingEndsQuietly() {
        login(); // the fetch asks with the user's token
        PayConfig.pollTimer = null; // as the config reply leaves it
        // With one retry left, run spends it, leaving 0, and must return without an exception even
        // though pollTimer is null.
        PayConfig.retriesLeft = 1;
        new ConfigPollTask(PayConfig.getInstance(), activity).run();
        assertEquals(0, PayConfig.retriesLeft);
    }

    /**
     * Names the visible buttons in a fixed order, joined by spaces; an empty string means no
     * button is visible.
     */
    static String visible(RechargeView v) {
        View[] views = { v.googleButton, v.call12Button, v.trueMoneyButton, v.dtacButton, v.molPointsButton, v.linePayButton, v.mPayButton,
                v.trueWalletButton, v.easy2PayButton, v.newEasy2PayButton, v.coinButton };
        String[] names = { "google", "call12", "trueMoney", "dtac", "molPoints", "linePay", "mPay", "trueWallet", "easy2pay", "newE2p", "coin" };
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < views.length; i++) if (views[i].getVisibility() == View.VISIBLE) shown.add(names[i]);
        return String.join(" ", shown);
    }

    @Test
    public void coinInputKeepsTheServedMinimum() throws Exception {
        login();
        // Only min_plat_money matters here, so pay_list is empty.
        parse(configReply("{}", "plat_currency", "THB", "in_app_product_name", " Gems", "area_code", "TH", "min_plat_money", "20"));
        RechargeView view = new PaymentDialog(activity, true, null).view;
        view.coinButton.performClick();
        // Opening the coin tab fills the input with the served minimum.
        assertEquals("20", view.coinAmountInput.getText().toString());
        await(() -> "20Gem(s)".equals(view.gemCountText.getText().toString())); // the stand-in's quote: 1 gem a coin
        view.coinAmountInput.setText("25"); // (one quote at a time: their answers may come in any order)
        // IME_ACTION_DONE submits the typed amount; 25 is above the minimum, so it is kept.
        view.coinAmountInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("25", view.coinAmountInput.getText().toString());
        await(() -> "25Gem(s)".equals(view.gemCountText.getText().toString()));
        for (String typed : new String[] { "3", "" }) {
            view.coinAmountInput.setText(typed);
            view.coinAmountInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
            // An amount below 20 and an empty one are both reset to 20, with a toast that ends in
            // the minimum.
            assertEquals("20", view.coinAmountInput.getText().toString());
            assertEquals(I18n.translate("輸入金額不能小於，已自動調整") + "20", ShadowToast.getTextOfLatestToast());
        }
        // Setting 100001 leaves 10000 straight away, without any editor action.
        view.coinAmountInput.setText("100001");
        assertEquals("10000", view.coinAmountInput.getText().toString());
    }
}
