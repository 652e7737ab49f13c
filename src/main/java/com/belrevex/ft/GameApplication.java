/*
 * Hooks the channel layer into the Android application lifecycle. Each lifecycle callback first
 * runs the TIANYOUGOOGLEApplication superclass behaviour. It then forwards the same event and
 * arguments to the static BelrevexApplication dispatcher.
 */
package com.belrevex.ft;

import android.content.Context;
import android.content.res.Configuration;

import com.belrevex.open.fastaccess.channel.BelrevexApplication;
import com.belrevex.open.fastaccess.channel.impl.tianyougoogle.TIANYOUGOOGLEApplication;

public class GameApplication extends TIANYOUGOOGLEApplication {

  @Override
  public void onCreate() {
    super.onCreate();
    BelrevexApplication.onApplicationCreate(this);
  }

  @Override
  public void onTerminate() {
    super.onTerminate();
    BelrevexApplication.onApplicationTerminate(this);
  }

  @Override
  public void attachBaseContext(Context context) {
    super.attachBaseContext(context);
    // Forwarded after super, so the base context is already attached when the dispatcher receives
    // it.
    BelrevexApplication.attachBaseContext(this, context);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    BelrevexApplication.onConfigurationChanged(this, newConfig);
  }
}
