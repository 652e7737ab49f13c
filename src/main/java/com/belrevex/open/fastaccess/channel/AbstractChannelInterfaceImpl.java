/*
 * Base class for a channel: it keeps the game's callbacks and the channel user's identity, and it
 * talks to the platform server with JSON POSTs. init stores the callbacks and then calls the
 * subclass's applicationInit. pay only stores its callback and leaves the rest to the subclass.
 * validateSid and saveCallbackInfo send /login and /order through post, which runs the request on
 * a new thread. Every result comes back on the main looper, so ILoginResponse,
 * onSaveCallbackInfoSuccess and payCallback always run on the main thread. Subclasses must fill
 * channelUid, sessionId and nickName before those requests, because the fields are sent as they
 * stand.
 */
package com.belrevex.open.fastaccess.channel;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrevex.open.fastaccess.channel.callback.CommonCallback;
import com.belrevex.open.fastaccess.channel.callback.ILoginResponse;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;

public abstract class AbstractChannelInterfaceImpl implements ChannelInterface {

    /**
     * Gives the server URL and the channel code that every post uses.
     */
    protected final BuildPackageInfo buildPackageInfo;
    /**
     * These callbacks are null until init or pay stores them; the request methods below use them
     * without a check.
     */
    protected InitCallback initCallback;
    protected LoginCallback loginCallback2;
    protected PayCallback payCallback;
    /**
     * Set by subclasses: validateSid sends all three, and saveCallbackInfo sends channelUid as
     * uid.
     */
    protected String channelUid;
    protected String nickName;
    protected String sessionId;

    /**
     * BelrevexApplication looks up exactly this constructor by reflection, so each subclass needs
     * a public constructor that takes only a BuildPackageInfo.
     */
    public AbstractChannelInterfaceImpl(BuildPackageInfo buildPackageInfo) {
        this.buildPackageInfo = buildPackageInfo;
    }

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void init(Context context, InitCallback initCallback, LoginCallback loginCallback) {
        // The callbacks are stored before applicationInit runs, so subclass code started from it
        // can already report through them.
        this.initCallback = initCallback;
        this.loginCallback2 = loginCallback;
        applicationInit(context);
    }

    public abstract void applicationInit(Context context);

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void pay(Context context, PayParams payParams, PayCallback payCallback) {
        // Only records the callback. saveCallbackInfo's failure branch reports through it, so a
        // subclass that overrides pay must keep this call or set payCallback itself.
        this.payCallback = payCallback;
    }

    @Override
    public void setUserExtData(Context context, Map<String, String> params) {
        setUserExtData0(context, params);
    }

    protected abstract void setUserExtData0(Context context, Map<String, String> params);

    @Override
    public void invokeSpecialFunction(int functionCode, Object... params) {
    }

    /**
     * Runs on the main thread after /order answered 200. It does nothing here, so a purchase goes
     * no further unless a subclass overrides it.
     */
    protected void onSaveCallbackInfoSuccess(Context context, String orderId, PayParams payParams) {
    }

    protected void sendLoginCallbck(String message) {
        // Throws NullPointerException if init has not run, because loginCallback2 is still null.
        loginCallback2.onLoginFailed(message);
    }

    protected void validateSid(Context context, final ILoginResponse response) {
        JSONObject body = new JSONObject().fluentPut("uid", channelUid).fluentPut("sid", sessionId).fluentPut("nickName", nickName);
        post("/login", body, new CommonCallback() {
            @Override
            public void process(int functionCode, boolean isSuccess, Object... data) {
                // On 200, data[0] is the response body and is parsed into UserLoginResponse.
                // Otherwise data[0] is the server's error text or the exception text from post,
                // e.g. the 403 refusal GameTest expects.
                if (isSuccess) {
                    response.success(JSON.parseObject((String) data[0], UserLoginResponse.class));
                } else {
                    response.fail((String) data[0]);
                }
            }
        });
    }

    protected void saveCallbackInfo(final Context context, final String orderId, final PayParams payParams) {
        // amount goes unconverted, in the same unit as PayParams. Here it is not checked; the test
        // server refuses 0 with 400 and that text reaches payCallback.onFail.
        JSONObject body = new JSONObject().fluentPut("orderId", orderId).fluentPut("uid", channelUid)
                .fluentPut("itemId", payParams.getItemId()).fluentPut("itemName", payParams.getItemName()).fluentPut("amount", payParams.getAmount());
        post("/order", body, new CommonCallback() {
            @Override
            public void process(int functionCode, boolean isSuccess, Object... data) {
                if (isSuccess) {
                    onSaveCallbackInfoSuccess(context, orderId, payParams);
                } else {
                    payCallback.onFail((String) data[0]);
                }
            }
        });
    }

    /** POSTs JSON to the platform server off the main thread; answers (status, ok, body) on the main thread. */
    private void post(final String path, final JSONObject body, final CommonCallback callback) {
        // This changes the caller's body, so every request carries the channel code; the test
        // server echoes it back in the /login answer.
        body.put("channel", buildPackageInfo.getChannelInfo().getChannelCode());
        // The Handler is bound to the main looper whatever thread calls post, so the callback
        // never runs on the network thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // Each request gets its own thread, because Android forbids network calls on the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status;
                String answer;
                try {
                    // The URL is plain concatenation of the server URL and the path, so the slash
                    // comes from path.
                    HttpURLConnection connection = (HttpURLConnection) new URL(buildPackageInfo.getServerUrl() + path).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    OutputStream out = connection.getOutputStream();
                    out.write(body.toJSONString().getBytes("UTF-8"));
                    out.close();
                    status = connection.getResponseCode();
                    // Only status 200 reads the normal stream; any other status reads the error
                    // stream.
                    InputStream in = status == HttpURLConnection.HTTP_OK ? connection.getInputStream() : connection.getErrorStream();
                    // The \A delimiter makes next() return the whole body as one token. An empty
                    // body throws NoSuchElementException, which the catch turns into status -1.
                    answer = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                    in.close();
                } catch (Exception e) {
                    // Connection or IO failures become status -1 with the exception text, so
                    // callers still get exactly one callback with isSuccess false.
                    status = -1;
                    answer = e.toString();
                }
                // These are copied into finals so the main-thread Runnable can capture them.
                final int code = status;
                final String message = answer;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only 200 counts as success; any other 2xx status is reported as a
                        // failure.
                        callback.process(code, code == HttpURLConnection.HTTP_OK, message);
                    }
                });
            }
        }).start();
    }
}
