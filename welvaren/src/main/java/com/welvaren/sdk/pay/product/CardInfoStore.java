package com.welvaren.sdk.pay.product;

import java.util.HashMap;
import java.util.Map;

/**
 * Product store of the top-up dialog, filled by ProductListCallback from the region-6 config.
 */
public class CardInfoStore {
    static int cardCount = 0;
    private static CardInfoStore instance;

    private CardInfo[] basicCards;
    private CardInfo[] serialPinCards;
    private CardInfo[] molEwalletCards;
    private CardInfo[] myEasy2payCards;
    private CardInfo[] phEasy2payCards;
    private CardInfo[] idrEasy2payCards;
    private CardInfo[] molCards;
    private CardInfo[] paypalCards;
    private CardInfo[] thEasy2payCards;
    private CardInfo[] thNewEasy2payCards;
    private Map<String, CardInfo[]> cardMap = new HashMap<String, CardInfo[]>();

    public static CardInfoStore getInstance() {
        if (instance == null) {
            instance = new CardInfoStore();
        }
        return instance;
    }

    void setProducts(CardInfo[] google, CardInfo[] mycard, CardInfo[] molEWallet, CardInfo[] e2pMy,
                     CardInfo[] e2pPh, CardInfo[] e2pId, CardInfo[] molPrepaid, CardInfo[] paypal,
                     CardInfo[] th, CardInfo[] newE2pTh, Map<String, CardInfo[]> productMap) {
        basicCards = google;
        serialPinCards = mycard;
        molEwalletCards = molEWallet;
        myEasy2payCards = e2pMy;
        phEasy2payCards = e2pPh;
        idrEasy2payCards = e2pId;
        molCards = molPrepaid;
        paypalCards = paypal;
        thEasy2payCards = th;
        thNewEasy2payCards = newE2pTh;
        cardMap = productMap;
    }

    CardInfo[] getBasicCards() { return basicCards; }

    CardInfo[] getSerialPinCards() { return serialPinCards; }

    CardInfo[] getMolEwalletCards() { return molEwalletCards; }

    CardInfo[] getMolCards() { return molCards; }

    CardInfo[] getMyEasy2payCards() { return myEasy2payCards; }

    CardInfo[] getPhEasy2payCards() { return phEasy2payCards; }

    CardInfo[] getIdrEasy2payCards() { return idrEasy2payCards; }

    CardInfo[] getPaypalCards() { return paypalCards; }

    CardInfo[] getThEasy2payCards() { return thEasy2payCards; }

    CardInfo[] getThNewEasy2payCards() { return thNewEasy2payCards; }

    Map<String, CardInfo[]> getCardMap() { return cardMap; }
}
