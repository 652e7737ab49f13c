package com.sdkcore.common;

/** Stand-in for the Quatetia SDK: an order handed to its billing. */
public class PaymentParam {
    public final String serverId;
    public final String roleId;
    public final String itemId;
    public final float amount;
    public final String currency;
    public final String productCode;

    public PaymentParam(String serverId, String serverName, String roleId, String roleName, String itemId,
                        String itemName, float amount, String currency, String productCode) {
        this.serverId = serverId;
        this.roleId = roleId;
        this.itemId = itemId;
        this.amount = amount;
        this.currency = currency;
        this.productCode = productCode;
    }
}
