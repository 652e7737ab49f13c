/*
 * fastjson builds this from the /login body; the setter lets it fill channel, e.g. from
 * {"channel":"tianyougoogle"}.
 */
package com.belrevex.open.fastaccess.channel;

/** The platform server's answer to a login. */
public class UserLoginResponse {
    private String channel;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
