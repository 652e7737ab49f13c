package com.sdkcore.util;

import android.content.Context;

import com.sdkcore.common.ContextHolder;

/** Stand-in for the Quatetia SDK: looks resources up by name in the app's package. */
public class ResourceUtil {
    public static int getStringId(String name) {
        Context context = ContextHolder.getContext();
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
