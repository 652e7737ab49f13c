package com.sdkcore.common;

/** Stand-in for the Quatetia SDK: an order handed to its billing. */
public class PaymentParam {
    public final String serverId;
    public final String serverName;
    public final String roleId;
    public final String roleName;
    public final String itemId;
    public final String itemName;
    public final float amount;
    public final String currency;
    public final String productCode;

    public PaymentParam(String serverId, String serverName, String roleId, String roleName, String itemId,
                        String itemName, float amount, String currency, String productCode) {
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.itemId = itemId;
        this.itemName = itemName;
        this.amount = amount;
        this.currency = currency;
        this.productCode = productCode;
    }
}
