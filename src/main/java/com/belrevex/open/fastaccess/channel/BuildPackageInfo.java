/*
 * Holds the parsed build info. It has no setters; fastjson fills its fields directly when
 * BelrevexApplication reads the asset.
 */
package com.belrevex.open.fastaccess.channel;

/** assets/build_package_info.json */
public class BuildPackageInfo {
    /**
     * The base URL that post appends /login or /order to.
     */
    private String serverUrl;
    private ChannelInfo channelInfo;

    public String getServerUrl() {
        return serverUrl;
    }

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public static class ChannelInfo {
        /**
         * Chooses the implementation classes and is sent as "channel" in every post.
         */
        private String channelCode;
        private String extendInfo;

        public String getChannelCode() {
            return channelCode;
        }

        public String getExtendInfo() {
            return extendInfo;
        }
    }
}
