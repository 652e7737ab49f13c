package com.belrevex.open.fastaccess.channel.impl.tianyougoogle;

/** The channel's extend info; this channel reads none of it. */
public class TIANYOUGOOGLEChannelInfo {
}
