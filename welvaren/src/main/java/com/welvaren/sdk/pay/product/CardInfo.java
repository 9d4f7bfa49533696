package com.welvaren.sdk.pay.product;

/**
 * One product of a channel: id (product id or sku), key (image file), url (description),
 * amount (price label on the button) and content (raw price sent with the order).
 */
class CardInfo {
    String id;
    String key;
    String url;
    String amount;
    String content;

    CardInfo(String id, String key, String url, String amount, String content) {
        this.id = id;
        this.key = key;
        this.url = url;
        this.amount = amount;
        this.content = content;
    }
}
