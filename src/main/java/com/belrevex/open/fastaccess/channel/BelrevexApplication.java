/*
 * A static bridge from the game's Application to the channel. attachBaseContext must run first: it
 * parses assets/build_package_info.json and creates the channel interface and the channel
 * application by reflection. The later hooks and getChannelInterface read the static fields it
 * sets. Every lifecycle hook is forwarded only when handsOn is true.
 */
package com.belrevex.open.fastaccess.channel;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.belrevex.open.fastaccess.channel.application.AbstractApplicationImpl;

import java.io.InputStream;
import java.util.Locale;

/** Reads the build info, creates the channel and hands the game application's calls on to the channel's application. */
public class BelrevexApplication {

    /**
     * These fields stay null until attachBaseContext succeeds; calling a hook earlier throws
     * NullPointerException.
     */
    private static ChannelInterface channelInterface;
    private static AbstractApplicationImpl channelApplication;

    public static ChannelInterface getChannelInterface() {
        return channelInterface;
    }

    public static void attachBaseContext(Application application, Context context) {
        try {
            InputStream in = context.getAssets().open("build_package_info.json");
            // SupportNonPublicField lets fastjson fill BuildPackageInfo's private fields, because
            // that class has no setters.
            BuildPackageInfo buildPackageInfo = JSON.parseObject(in, BuildPackageInfo.class, Feature.SupportNonPublicField);
            in.close();
            String channelCode = buildPackageInfo.getChannelInfo().getChannelCode();
            // For channel code tianyougoogle, this gives the class names
            // impl.tianyougoogle.TIANYOUGOOGLEChannelInterfaceImpl and
            // impl.tianyougoogle.AccessChannelApplication under this package. Locale.ROOT keeps
            // the upper-casing the same on every device locale.
            String channelPackage = "com.belrevex.open.fastaccess.channel.impl." + channelCode + ".";
            channelInterface = (ChannelInterface) Class.forName(channelPackage + channelCode.toUpperCase(Locale.ROOT) + "ChannelInterfaceImpl")
                    .getConstructor(BuildPackageInfo.class).newInstance(buildPackageInfo);
            // newInstance needs a public no-argument constructor.
            channelApplication = (AbstractApplicationImpl) Class.forName(channelPackage + "AccessChannelApplication").newInstance();
        } catch (Exception e) {
            // A missing asset, an unknown channel code or a missing constructor stops app start,
            // with the cause kept.
            throw new IllegalStateException("cannot create the channel from build_package_info.json", e);
        }
        if (handsOn(application)) {
            channelApplication.attachBaseContext(application, context);
        }
    }

    /** The channel's application does its own work when the game's application inherits it. */
    private static boolean handsOn(Application application) {
        // Forwarding happens only when isInheritedChannelApplication returns false.
        return !channelApplication.isInheritedChannelApplication(application);
    }

    public static void onApplicationCreate(Application application) {
        if (handsOn(application)) {
            channelApplication.onApplicationCreate(application);
        }
    }

    public static void onConfigurationChanged(Application application, Configuration newConfig) {
        if (handsOn(application)) {
            channelApplication.onConfigurationChanged(application, newConfig);
        }
    }

    public static void onApplicationTerminate(Application application) {
        if (handsOn(application)) {
            channelApplication.onApplicationTerminate(application);
        }
    }
}
