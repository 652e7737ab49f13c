package com.sdkcore.util;

import java.io.File;

/** Stand-in for the Quatetia SDK: a download's answer, the file or null. */
public interface DownloadCallback {
    void onComplete(File file);
}
