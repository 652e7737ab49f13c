/*
 * Called once the channel's init, splash included, has finished.
 */
package com.belrevex.open.fastaccess.channel;

public interface InitCallback {
    void onInitSuccess(String message);
}
