package com.sdkcore.listener;

import com.sdkcore.common.SdkUser;

/** Stand-in for the Quatetia SDK: its sign-in's answers. */
public abstract class AccountListener {

    public abstract void didLoginSuccess(SdkUser user);

    public abstract void didLogout();

    public void didCancel() {
    }
}
