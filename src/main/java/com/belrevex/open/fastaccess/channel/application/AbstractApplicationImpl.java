/*
 * Lifecycle hooks for one channel. The defaults do nothing, so a channel overrides only the hooks
 * it needs. BelrevexApplication calls them only when isInheritedChannelApplication returns false.
 */
package com.belrevex.open.fastaccess.channel.application;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/** A channel's application hooks, called by BelrevexApplication. */
public abstract class AbstractApplicationImpl {

    /**
     * Decides whether the given game application already inherits this channel's own application
     * class.
     */
    public abstract boolean isInheritedChannelApplication(Application application);

    public void attachBaseContext(Application application, Context context) {
    }

    public void onApplicationCreate(Application application) {
    }

    public void onConfigurationChanged(Application application, Configuration newConfig) {
    }

    public void onApplicationTerminate(Application application) {
    }
}
