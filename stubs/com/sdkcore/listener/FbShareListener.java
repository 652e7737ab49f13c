package com.sdkcore.listener;

/** Stand-in for the Quatetia SDK: a Facebook share's answers. */
public interface FbShareListener {
    void onShareSuccess(String data);

    void onShareError(Exception e);

    void onShareCancel();
}
