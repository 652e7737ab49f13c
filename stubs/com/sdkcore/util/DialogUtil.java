package com.sdkcore.util;

import android.app.AlertDialog;
import android.content.Context;

/** Stand-in for the Quatetia SDK: its dialog builder. */
public class DialogUtil {
    public static AlertDialog.Builder createBuilder(Context context, String title, String message) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message);
    }
}
