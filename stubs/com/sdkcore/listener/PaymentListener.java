package com.sdkcore.listener;

/** Stand-in for the Quatetia SDK: its billing's answers. */
public interface PaymentListener {
    void setupHelperFailed();

    void paymentStart(String message);

    void paymentFailed(String message);

    void paymentSuccess(String productId);

    void otherPaymentFinish();
}
