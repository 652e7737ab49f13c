package com.sdkcore.util;

import android.content.Context;

/** Stand-in for the Quatetia SDK: its preferences, "sdkcore". */
public class PrefsUtil {
    public static String getString(Context context, String key, String defaultValue) {
        return context.getSharedPreferences("sdkcore", Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}
