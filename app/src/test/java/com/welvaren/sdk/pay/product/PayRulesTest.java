/*
 * Checks the region-6 top-up rules. ProductListCallback parses a pay/util/config reply into
 * TopUpConfig statics (visibility switches, merchant keys, coin values, codapay options) and into
 * CardInfoStore lists. Further tests cover the per-country buttons of TopUpDialog, the minimums of
 * the coin and codapay inputs, and MathUtil.subtract for the balance check. parse hands a built
 * reply straight to the callback, while the dialog tests go through the harness login and
 * PlatformServer. The switches are statics, so the harness sets them to GONE before each test, and
 * within a test each parse builds on the state the previous one left.
 */
package com.welvaren.sdk.pay.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.welvaren.sdk.base.data.DeviceInfo;
import com.welvaren.sdk.base.model.CodapayOption;
import com.welvaren.sdk.base.util.MathUtil;
import com.welvaren.standin.PlatformServer;
import com.welvaren.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Rules of the region-6 top-up: pay configuration parsing, channel visibility per country, amount inputs, balance check. */
@RunWith(RobolectricTestRunner.class)
public class PayRulesTest extends PayHarness {
    /**
     * Two em dashes join an item's price label to its gold in the full label.
     */
    static final String SEPARATOR = "\u2014\u2014";

    void parse(String reply) {
        // The callback is given the application context before each reply.
        TopUpConfig.getInstance().context = RuntimeEnvironment.getApplication();
        new ProductListCallback(TopUpConfig.getInstance()).onSuccess(new ResponseInfo<>(reply));
    }

    @Test
    public void productListFillsEachChannelAndABadChannelLosesOnlyItself() throws Exception {
        // In currency THB, the reply mixes valid channels with an empty paypal list and MYR lists
        // that no channel supports.
        parse(configReply("{'gmol_e_wallet':{'product_list':[{'price':'50','gold_num':'100'}]},"
                + "'easy2pay':{'product_list_of_currency':{'THB':[{'price':'35','gold_num':'70'}]},"
                + "'e2p_parameter':{'THB':{'merchant_id':'m1','secret_key':'k1'}},'supported_currency_code':['THB']},"
                + "'new_e2p':{'product_list_of_currency':{'THB':[{'price':'50','gold_num':'100'}],'MYR':[{'price':'5','gold_num':'100'}]},"
                + "'supported_currency_code':['THB'],'product_list_of_sub_payment':{'ewallet':[{'price':'99','gold_num':'200'}]}},"
                + "'paypal':{'products':[]},"
                + "'codapay':{'sub_payment':{'IDR':{'1':{'name':'Telkomsel','min_money':'5000'},'2':{'name':'ATM','min_money':'10000'}},"
                + "'MYR':{'3':{'name':'Bank','min_money':'10'}}}}}",
                "plat_currency", "THB", "in_app_product_name", " Gems", "plat_money", "7", "min_plat_money", "20", "area_code", "TH"));
        CardInfoStore store = CardInfoStore.getInstance();
        CardInfo mol = store.getMolEwalletCards()[0];
        // priceLabel joins the raw price and plat_currency, giving "50THB"; label adds the
        // separator, gold_num 100 and the product name " Gems".
        assertEquals(Arrays.asList("50THB" + SEPARATOR + "100 Gems", "50THB", "50"), Arrays.asList(mol.label, mol.priceLabel, mol.rawPrice));
        // merchantId and secretKey come from e2p_parameter under THB, and the easy2pay item is 35
        // THB.
        assertEquals(Arrays.asList("m1", "k1", "35THB"), Arrays.asList(TopUpConfig.merchantId, TopUpConfig.secretKey, store.getThEasy2payCards()[0].priceLabel));
        // Only the THB list of new_e2p is kept, because THB is its only supported currency.
        assertEquals(1, store.getThNewEasy2payCards().length);
        assertNull(store.getMyEasy2payCards()); // MYR products, but MYR is not a supported currency
        // Sub-payment lists go into the card map under their own keys; here the ewallet item is 99
        // THB for 200 gold.
        assertEquals("99THB" + SEPARATOR + "200 Gems", store.getCardMap().get("ewallet")[0].label);
        // Only myEasy2pay, which has no supported MYR list, and paypal, which has no items, stay
        // GONE; this reply switches the rest on.
        assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE,
                        View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE),
                Arrays.asList(TopUpConfig.molCardEwVisibility, TopUpConfig.thEasy2payVisibility, TopUpConfig.thNewEasy2payVisibility,
                        TopUpConfig.linePayVisibility, TopUpConfig.myEasy2payVisibility, TopUpConfig.mPayVisibility, TopUpConfig.trueWalletVisibility,
                        TopUpConfig.codapayFlag, TopUpConfig.paypalVisibility, TopUpConfig.dcbCodapayVisibility, TopUpConfig.coinVisibility));
        // THB lists were served, so thbAvailable is set.
        assertTrue(TopUpConfig.thbAvailable);
        assertEquals(Arrays.asList("1:Telkomsel:IDR"), options("dcb")); // IDR option "1" is the carrier billing list
        // Indonesia gets only the other IDR option, ATM.
        assertEquals(Arrays.asList("2:ATM:IDR"), options("Indonesia"));
        // MYR options go to Malaysia.
        assertEquals(Arrays.asList("3:Bank:MYR"), options("Malaysia"));
        // No THB codapay option was served, so Thailand gets null.
        assertNull(TopUpConfig.getCodapayOptions("Thailand"));
        // plat_money becomes coinBalance and min_plat_money becomes minCoinAmount, while area_code
        // is stored on DeviceInfo.
        assertEquals(Arrays.asList("7", "20", "TH"), Arrays.asList(TopUpConfig.coinBalance, TopUpConfig.minCoinAmount,
                DeviceInfo.getInstance(RuntimeEnvironment.getApplication()).areaCode));
    }

    @Test
    public void aLaterConfigReplacesTheCodapayListsAndARefusedOneChangesNothing() throws Exception {
        // The first reply serves only a MYR option and a coin balance of 7.
        parse(configReply("{'codapay':{'sub_payment':{'MYR':{'3':{'name':'Bank','min_money':'10'}}}}}", "plat_money", "7"));
        // The second reply has no MYR and no area_code, yet it is applied: its lists replace the
        // earlier ones, so Malaysia loses its option.
        parse(configReply("{'codapay':{'sub_payment':{'THB':{'4':{'name':'Bank','min_money':'100'}}}}}"));
        assertNull(TopUpConfig.getCodapayOptions("Malaysia"));
        assertEquals(Arrays.asList("4:Bank:THB"), options("Thailand"));
        // Changing the reply code to "1" makes the callback refuse the reply, so plat_money 99 is
        // not applied. The second reply, which had no plat_money, also left 7 in place.
        parse(configReply("{}", "plat_money", "99").replace("{\"code\":\"0\"", "{\"code\":\"1\""));
        assertEquals("7", TopUpConfig.coinBalance);
        // a malformed new_e2p entry loses only itself
        parse(configReply("{'new_e2p':'{bad','codapay':{'sub_payment':{'MYR':{'5':{'name':'Bank','min_money':'10'}}}}}"));
        // The malformed new_e2p entry is skipped, and codapay from the same reply is still
        // applied.
        assertEquals(Arrays.asList("5:Bank:MYR"), options("Malaysia"));
    }

    /**
     * Lists a country's options as code:name:currency; call it only for a country that has
     * options, because getCodapayOptions returns null otherwise.
     */
    static List<String> options(String country) {
        List<String> list = new ArrayList<>();
        for (CodapayOption o : TopUpConfig.getCodapayOptions(country)) list.add(o.getCode() + ":" + o.getName() + ":" + o.getCurrency());
        return list;
    }

    @Test
    public void eachCountryShowsItsOwnChannelsFromTheServedConfig() {
        String item = "[{'price':'50','gold_num':'100'}]", option = "{'1':{'name':'Bank','min_money':'10'}}";
        // The server serves TH in THB with MOL prepaid cards, PayPal, new Easy2Pay with a 12call
        // list, and codapay options for MYR, IDR and MMR.
        server.setPayConfig("TH", "THB", " Gems", "10", ("{'gmol_prepaid_card':{'product_list':" + item + "},'paypal':{'product_list':" + item + "},"
                + "'new_e2p':{'product_list_of_currency':{'THB':" + item + "},'supported_currency_code':['THB'],"
                + "'product_list_of_sub_payment':{'12call':" + item + "}},"
                + "'codapay':{'sub_payment':{'MYR':" + option + ",'IDR':" + option + ",'MMR':" + option + "}}}").replace('\'', '"'));
        TopUpDialog top = openTopUp();
        StringBuilder shown = new StringBuilder();
        // (the order matters: a country's buttons must not keep the previous country's state)
        for (String c : new String[] { "Philippines", "Malaysia", "Indonesia", "Thailand", "Brazil", "Myanmar", "Global" }) {
            // country also asserts that the dialog's region changed before the buttons are read.
            country(c);
            shown.append(c).append(':');
            // LinkedHashMap keeps insertion order, so the names come out in the order of the
            // button array.
            buttons(top).forEach((name, b) -> shown.append(b.getVisibility() == View.VISIBLE ? " " + name : ""));
            // selectedChannel is the number of the channel the dialog selects for the country.
            shown.append(" #").append(top.selectedChannel).append('\n');
        }
        // Thailand swaps the common buttons for new Easy2Pay and 12call. Malaysia and Myanmar add
        // codapay from their MYR and MMR options. Indonesia gets dcb instead.
        assertEquals("Philippines: molCard paypal coin #2\n"
                + "Malaysia: molCard paypal coin codapay #2\n"
                + "Indonesia: molCard paypal coin dcb #2\n" // IDR option "1" is carrier billing only
                + "Thailand: thNewE2p 12call #8\n"
                + "Brazil: molCard paypal coin #2\n"
                + "Myanmar: molCard paypal coin codapay #18\n"
                + "Global: molCard paypal coin #2\n", shown.toString());
    }

    /**
     * Pairs each button with a short name; the two arrays must keep the same length and order.
     */
    static Map<String, View> buttons(TopUpDialog t) {
        Map<String, View> m = new LinkedHashMap<>();
        View[] views = { t.googleButton, t.molCardEwButton, t.molCardButton, t.myCardButton, t.myEasy2payButton, t.phEasy2payButton,
                t.thEasy2payButton, t.thNewEasy2payButton, t.idrEasy2payButton, t.cashcard12callButton, t.molPointsButton,
                t.trueMoneyCardButton, t.dtacCardButton, t.linePayButton, t.mPayButton, t.trueWalletButton, t.paypalButton,
                t.coinButton, t.codapayButton, t.dcbCodapayButton };
        String[] names = { "google", "molEw", "molCard", "myCard", "myE2p", "phE2p", "thE2p", "thNewE2p", "idrE2p", "12call", "molPoints",
                "trueMoney", "dtac", "linePay", "mPay", "trueWallet", "paypal", "coin", "codapay", "dcb" };
        for (int i = 0; i < views.length; i++) m.put(names[i], views[i]);
        return m;
    }

    @Test
    public void coinInputKeepsTheServedMinimum() {
        TopUpDialog top = openTopUp(); // the stand-in serves min_plat_money 10
        top.coinButton.performClick();
        // Once the quote arrives, the gem label shows the minimum of 10.
        await(() -> "10 Gem(s)".equals(top.gemLabel.getText().toString())); // the stand-in's quote: 1 gem a coin
        top.coinInput.setText("25"); // (one quote at a time: their answers may come in any order)
        // DONE submits 25, which is above 10, so it is kept.
        top.coinInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("25", top.coinInput.getText().toString());
        await(() -> "25 Gem(s)".equals(top.gemLabel.getText().toString()));
        for (String typed : new String[] { "3", "" }) {
            top.coinInput.setText(typed);
            top.coinInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
            // Below-minimum and empty amounts are both reset to 10, with a toast naming the
            // minimum.
            assertEquals("10", top.coinInput.getText().toString());
            assertEquals("Recharge Amount  is 10 per time at least.", ShadowToast.getTextOfLatestToast());
        }
        top.coinInput.setText("3");
        top.coinInput.onEditorAction(EditorInfo.IME_ACTION_NEXT); // not a submit: left as typed
        assertEquals("3", top.coinInput.getText().toString());
        top.coinInput.setText("100001");
        // Setting 100001 leaves 10000 right after setText.
        assertEquals("10000", top.coinInput.getText().toString());
    }

    @Test
    public void codapayInputKeepsTheOptionMinimumAndRefusesZero() {
        TopUpDialog top = openTopUp(); // the stand-in serves MYR options 1 (Bank, 10) and 2 (Wallet, 5)
        country("Malaysia");
        top.codapayButton.performClick();
        // The second option is Wallet, with code 2 and minimum 5; choosing it sets the input to 5
        // and the currency to MYR.
        top.channelItems[1].valueView.performClick();
        assertEquals(Arrays.asList("5", "MYR"), Arrays.asList(top.coinInput.getText().toString(), top.currency));
        top.coinInput.setText("2");
        top.coinInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // 2 is below the option's minimum of 5, so it is reset.
        assertEquals("5", top.coinInput.getText().toString());
        int toasts = ShadowToast.shownToastCount();
        top.coinInput.setText("");
        top.coinInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("5", top.coinInput.getText().toString());
        assertEquals(toasts, ShadowToast.shownToastCount()); // an empty codapay amount is reset without a message

        top.coinInput.setText("0");
        // Zero passes the input reset but is refused at submit with a toast, and no order is made.
        top.gemTopUpButton.performClick();
        assertEquals("amount can't be 0", ShadowToast.getTextOfLatestToast());
        assertTrue(server.orders().isEmpty());
        top.coinInput.setText("20");
        top.gemTopUpButton.performClick();
        // 20 passes both checks; the wait covers the order being recorded and its page opening.
        await(() -> !server.orders().isEmpty() && payPage() != null);
        PlatformServer.Order order = server.orders().get(0);
        // The order's channel is the chosen option's code, "2".
        assertEquals(Arrays.asList("codapay", "2", "20", "MYR"), Arrays.asList(order.kind, order.channel, order.amount, order.currency));
        assertEquals(server.root() + "pay-page?order_id=" + order.id, shadowOf(payPage()).getLastLoadedUrl());
    }

    @Test
    public void balanceCheckSubtractsExactly() {
        // The result is balance minus amount, and a negative value means the balance does not
        // cover it: 30 − 40 = −10.
        assertEquals(-10.0, MathUtil.subtract("30", "40"), 0); // refused: below zero
        assertEquals(0.0, MathUtil.subtract("30", "30"), 0); // the whole balance may be spent
        // As doubles, 0.3 − 0.1 gives 0.19999999999999998, so an exact 0.2 with zero tolerance
        // needs decimal arithmetic.
        assertEquals(0.2, MathUtil.subtract("0.3", "0.1"), 0); // decimal, not binary, arithmetic
        try {
            // An empty amount throws NumberFormatException instead of giving a number; if no
            // exception comes, the AssertionError fails the test.
            MathUtil.subtract("30", ""); // no number: the check can't pass it as covered
            throw new AssertionError();
        } catch (NumberFormatException expected) {
        }
    }
}
