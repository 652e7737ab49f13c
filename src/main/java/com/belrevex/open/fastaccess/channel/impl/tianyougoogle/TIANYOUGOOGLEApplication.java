/*
 * An application base class for this channel. When created, it registers itself with
 * ContextHolder, which GameTest then reads back.
 */
package com.belrevex.open.fastaccess.channel.impl.tianyougoogle;

import android.app.Application;

import com.sdkcore.common.ContextHolder;

public class TIANYOUGOOGLEApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ContextHolder.init(this);
    }
}
