package com.sdkcore.billing;

import com.sdkcore.util.SdkLog;

/** Stand-in for the Quatetia SDK: its billing manager, told whether the wallet takes the payments. */
public class BillingManager {
    private static final BillingManager INSTANCE = new BillingManager();

    public static BillingManager getInstance() {
        return INSTANCE;
    }

    public void onWalletEnabled() {
        SdkLog.log("wallet enabled");
    }

    public void onWalletDisabled() {
        SdkLog.log("wallet disabled");
    }
}
