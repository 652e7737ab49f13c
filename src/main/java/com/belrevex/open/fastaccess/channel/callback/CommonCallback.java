/*
 * A generic result: post passes the HTTP status (or -1), whether it was 200, and the body.
 */
package com.belrevex.open.fastaccess.channel.callback;

public interface CommonCallback {
    void process(int functionCode, boolean isSuccess, Object... data);
}
