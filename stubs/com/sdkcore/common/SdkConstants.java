package com.sdkcore.common;

/** Stand-in for the Quatetia SDK: its constants. */
public class SdkConstants {
    public static String dialogTitle = "Wallet";
}
