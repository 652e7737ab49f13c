/*
 * Treats the host application as belonging to this channel only when it extends
 * TIANYOUGOOGLEApplication, and otherwise leaves creation entirely to AbstractApplicationImpl.
 */
package com.belrevex.open.fastaccess.channel.impl.tianyougoogle;

import android.app.Application;

import com.belrevex.open.fastaccess.channel.application.AbstractApplicationImpl;

public class AccessChannelApplication extends AbstractApplicationImpl {

    @Override
    public boolean isInheritedChannelApplication(Application application) {
        return application instanceof TIANYOUGOOGLEApplication;
    }

    @Override
    public void onApplicationCreate(Application application) {
        super.onApplicationCreate(application);

    }
}
