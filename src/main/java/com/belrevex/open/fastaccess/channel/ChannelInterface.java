/*
 * The operations a channel gives the game. AbstractChannelInterfaceImpl supplies the shared parts,
 * and BelrevexApplication creates the implementation.
 */
package com.belrevex.open.fastaccess.channel;

import android.content.Context;
import android.content.Intent;

import java.util.Map;

public interface ChannelInterface {

    void onCreate(Context context);

    /**
     * The login callback is handed over here because later login and logout results are reported
     * through it.
     */
    void init(Context context, InitCallback initCallback, LoginCallback loginCallback);

    void onActivityResult(Context context, int requestCode, int resultCode, Intent data);

    void login(Context context, Object object);

    void pay(Context context, PayParams payParams, PayCallback payCallback);

    void setUserExtData(Context context, Map<String, String> params);

    void logout(Context context, Object object);

    void exit(Context context, Object object, ExitCallback exitCallback);

    /**
     * The keys are the codes that invokeSpecialFunction accepts; this channel gives 1 and 2 in
     * GameTest.
     */
    Map<Integer, String> getSpecialFunctionCodes();

    void invokeSpecialFunction(int functionCode, Object... params);
}
