package com.sdkcore.util;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Stand-in for the Quatetia SDK: copies the url to dir/name off the main thread; answers the file, or null. */
public class FileDownloader {
    private final String url;
    private final File file;
    private final DownloadCallback callback;

    public FileDownloader(String url, String dir, String name, DownloadCallback callback) {
        this.url = url;
        this.file = new File(dir, name);
        this.callback = callback;
    }

    public void start() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                File part = new File(file.getPath() + ".part");
                boolean copied = false;
                try (InputStream in = new URL(url).openStream()) {
                    Files.copy(in, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    copied = true;
                } catch (Exception e) {
                    SdkLog.log("download failed: " + url + " " + e);
                }
                final File answer = copied && part.renameTo(file) ? file : null;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onComplete(answer);
                    }
                });
            }
        }).start();
    }
}
