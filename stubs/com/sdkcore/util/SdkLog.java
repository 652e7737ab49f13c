package com.sdkcore.util;

import android.util.Log;

/** Stand-in for the Quatetia SDK: its log, tag "sdkcore". */
public class SdkLog {
    public static void log(String message) {
        Log.d("sdkcore", message);
    }
}
