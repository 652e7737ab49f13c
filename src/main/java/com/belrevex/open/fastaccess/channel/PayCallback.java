/*
 * Receives the outcome of pay, including the server's refusal of an order.
 */
package com.belrevex.open.fastaccess.channel;

public interface PayCallback {
    void onSuccess(String message);

    void onFail(String message);
}
