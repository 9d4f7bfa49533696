package com.welvaren.sdk.pay.product;

/**
 * One product of a channel: id (product id or sku), image file, label (description), price label
 * (on the button) and raw price (sent with the order).
 */
class CardInfo {
    String id;
    String image;
    String label;
    String priceLabel;
    String rawPrice;

    CardInfo(String id, String image, String label, String priceLabel, String rawPrice) {
        this.id = id;
        this.image = image;
        this.label = label;
        this.priceLabel = priceLabel;
        this.rawPrice = rawPrice;
    }
}
