package com.sdkcore.util;

/** Stand-in for the Quatetia SDK: the stand-in SDK keeps its config unencoded, so it is returned as given. */
public class ConfigCodec {
    public static String decode(String config) {
        return config;
    }
}
