package com.sdkcore.listener;

/** Stand-in for the Quatetia SDK: the stand-in calls none of its members. */
public interface ImageUploadListener {
}
