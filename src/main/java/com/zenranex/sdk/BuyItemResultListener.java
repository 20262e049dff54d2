/*
 * Callback for a purchase's outcome, with its order and product ids.
 */
package com.zenranex.sdk;

public interface BuyItemResultListener {
    void onBuyItemResult(boolean success, String order, String productId);
}
