/*
 * An immutable purchase passed to pay; saveCallbackInfo sends all three values to /order.
 */
package com.belrevex.open.fastaccess.channel;

public class PayParams {
    private final String itemId;
    private final String itemName;
    /** in cents */
    private final int amount;

    /**
     * Nothing is checked here. For example, 499 is logged by the SDK as 4.99 in GameTest, and the
     * server refuses 0.
     */
    public PayParams(String itemId, String itemName, int amount) {
        this.itemId = itemId;
        this.itemName = itemName;
        this.amount = amount;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public int getAmount() {
        return amount;
    }
}
