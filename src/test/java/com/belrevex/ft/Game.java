/*
 * The base for Robolectric tests, playing the game's side. One proxy implements every callback
 * interface and records each call as a string in answers. A PlatformServer on local port 8686
 * answers the channel's posts for the whole test class. start must run before any channel call.
 * next and await drive the main looper, because post delivers its results there.
 */
package com.belrevex.ft;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;

import com.alibaba.fastjson.JSON;
import com.belrevex.open.fastaccess.channel.BelrevexApplication;
import com.belrevex.open.fastaccess.channel.ChannelInterface;
import com.belrevex.open.fastaccess.channel.ExitCallback;
import com.belrevex.open.fastaccess.channel.InitCallback;
import com.belrevex.open.fastaccess.channel.LoginCallback;
import com.belrevex.open.fastaccess.channel.PayCallback;
import com.belrevex.open.fastaccess.channel.callback.CommonCallback;
import com.belrevex.open.fastaccess.splash.AccessSplashActivity;
import com.belrevex.platform.PlatformServer;
import com.sdkcore.listener.FbShareListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The game's part: its screen and its callbacks, which keep each answer as method['arguments'] in JSON. */
public abstract class Game {
    /**
     * One server is shared by all tests of a class: it starts before the first test and stops
     * after the last.
     */
    private static HttpServer server;
    protected final List<String> answers = new ArrayList<>();
    /**
     * A call onLoginFailed("x") is recorded as onLoginFailed['x']: the arguments are written as a
     * JSON array with double quotes swapped for single. A call without arguments, such as
     * onLogout, is recorded as just the name.
     */
    protected final Object callbacks = Proxy.newProxyInstance(Game.class.getClassLoader(), new Class<?>[] {InitCallback.class,
            LoginCallback.class, PayCallback.class, ExitCallback.class, CommonCallback.class, FbShareListener.class},
            (proxy, method, args) -> answers.add(method.getName() + (args == null ? "" : JSON.toJSONString(args).replace('"', '\''))));
    protected Activity activity;
    protected ChannelInterface channel;

    @BeforeClass
    public static void startServer() throws Exception {
        server = PlatformServer.start(8686);
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    protected void start() {
        // Sets a device id for the channel to read; serverRefusalsReachTheGame blanks it to make
        // the login fail.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This is null unless app start already ran BelrevexApplication.attachBaseContext.
        channel = BelrevexApplication.getChannelInterface();
        channel.onCreate(activity);
        // The same proxy serves as both the init callback and the login callback, so their answers
        // share one ordered list.
        channel.init(activity, (InitCallback) callbacks, (LoginCallback) callbacks);
    }

    /** Runs the splash that init started and forwards its result, as the game's activity does. */
    protected ActivityController<AccessSplashActivity> runSplash() {
        // Runs the main-looper work init left behind, so the splash request is recorded before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        // This is null if init started nothing for a result, and the next line would then throw.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        ActivityController<AccessSplashActivity> splash = Robolectric.buildActivity(AccessSplashActivity.class, started.intent).setup();
        // Two seconds matches the splash's delay, so its runnable sets RESULT_OK and finishes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The splash's result is forwarded with null data, as a game activity would.
        channel.onActivityResult(activity, started.requestCode, shadowOf(splash.get()).getResultCode(), null);
        return splash;
    }

    /** Runs the main looper, where the answers from background threads arrive, until done. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Allows 10 s. Each round idles the main looper and then sleeps 10 ms so background
        // threads can move on.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fails the test if the condition is still false at the deadline.
        assertTrue(done.getAsBoolean());
    }

    protected String next() throws InterruptedException {
        await(() -> !answers.isEmpty());
        // Takes the oldest answer, so answers come out in call order.
        return answers.remove(0);
    }
}
