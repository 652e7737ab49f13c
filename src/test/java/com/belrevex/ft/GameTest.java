/*
 * Robolectric tests of the tianyougoogle channel end to end: through ChannelInterface, the
 * platform server and the sdkcore classes. Each test starts the game in @Before. It checks either
 * the answers recorded by the proxy or the lines the SDK logged under the sdkcore tag. The wallet
 * tests reset WalletInstaller's singleton and write its config into shared preferences before each
 * check, so every check builds a new installer from that config.
 */
package com.belrevex.ft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.belrevex.open.fastaccess.channel.ExitCallback;
import com.belrevex.open.fastaccess.channel.PayCallback;
import com.belrevex.open.fastaccess.channel.PayParams;
import com.belrevex.open.fastaccess.channel.impl.tianyougoogle.TIANYOUGOOGLEChannelInterfaceImpl;
import com.belrevex.open.fastaccess.splash.AccessSplashActivity;
import com.quatetia.sdk.QuatetiaSDK;
import com.sdkcore.common.ContextHolder;
import com.sdkcore.common.PaymentParam;
import com.sdkcore.hash.HashUtil;
import com.sdkcore.listener.FbShareListener;
import com.wallet.install.WalletInstaller;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class GameTest extends Game {
    /**
     * Used as the wallet package in the config, in fake install broadcasts and for the billing
     * service.
     */
    private static final String WALLET = "com.quatetia.wallet";
    /**
     * Robolectric's application, which the first test shows is a GameApplication.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This stays null until checkConfig creates a temp file, unless a test sets a URL first.
     */
    private String walletUrl;
    /**
     * Counts calls to the ready callback that openWallet receives.
     */
    private int ready;

    @Before
    public void startGame() {
        start();
    }

    /**
     * Only the messages are kept, in log order; indexes in the tests count these lines.
     */
    private static List<String> sdkLog() {
        return ShadowLog.getLogsForTag("sdkcore").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /**
     * Only ACTION and ZONE_ID vary; the role fields are fixed.
     */
    private void role(String action, String zoneId) {
        channel.setUserExtData(activity, Map.of("ACTION", action, "ZONE_ID", zoneId, "ZONE_NAME", "Zone",
                "ROLE_ID", "42", "ROLE_NAME", "Hero", "ROLE_LEVEL", "7"));
    }

    /**
     * The last two calls assert nothing: they only show that the forwarded hooks don't throw.
     */
    @Test
    public void appStartCreatesTheChannelFromTheBuildInfo() {
        assertTrue(app instanceof GameApplication);
        assertTrue(channel instanceof TIANYOUGOOGLEChannelInterfaceImpl);
        // TIANYOUGOOGLEApplication.onCreate registered the application.
        assertSame(app, ContextHolder.getContext());
        app.onConfigurationChanged(app.getResources().getConfiguration());
        app.onTerminate();
    }

    @Test
    public void initShowsTheSplashThenSucceeds() throws Exception {
        ActivityController<AccessSplashActivity> splash = runSplash();
        // Landscape comes from the extra set in the intent that init started.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, splash.get().getRequestedOrientation());
        assertTrue(splash.get().isFinishing());
        assertEquals("onInitSuccess['']", next());
    }

    /**
     * The server echoes the posted channel code, and that code reaches the game in the parsed
     * response.
     */
    @Test
    public void loginSignsInThroughTheSdkAndTheServer() throws Exception {
        channel.login(activity, null);
        assertEquals("onLoginSuccess[{'channel':'tianyougoogle'}]", next());
    }

    @Test
    public void logoutReachesTheGame() throws Exception {
        channel.logout(activity, null);
        assertEquals("onLogout", next());
    }

    /**
     * The server accepts the order because 499 is positive. The SDK's pay then fails because
     * Robolectric offers no billing service.
     */
    @Test
    public void payKeepsTheOrderThenTheSdkAnswersUnpaid() throws Exception {
        channel.pay(activity, new PayParams("gems_100", "100 gems", 499), (PayCallback) callbacks);
        assertEquals("onFail['unpaid: no billing service']", next());
        // The log holds a 15-digit number, an underscore and more digits, then the item id and 499
        // shown as 4.99 USD.
        assertTrue(sdkLog().get(0).matches("pay \\d{15}_\\d+ gems_100 4.99 USD 1 0"));
    }

    @Test
    public void serverRefusalsReachTheGame() throws Exception {
        // With the device id blanked, the login lacks uid or sid, and the server's 403 text
        // reaches onLoginFailed unchanged.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "");
        channel.login(activity, null);
        assertEquals("onLoginFailed['login refused: uid and sid are required']", next());
        // An amount of 0 gets 400 from the server, and that text goes to onFail.
        channel.pay(activity, new PayParams("gems_0", "nothing", 0), (PayCallback) callbacks);
        assertEquals("onFail['order refused: amount must be positive']", next());
        // Both refusals stop before the SDK, so nothing was logged.
        assertEquals(List.of(), sdkLog());
    }

    /**
     * Each action logs its own call followed by roleReport: 1 logs reportGameServer, 3 logs
     * createGameRole and 2 logs roleLevelUpgrade. Six lines in all.
     */
    @Test
    public void roleDataIsReportedForEachAction() {
        role("1", "3");
        role("3", "3");
        role("2", "3");
        assertEquals(List.of("reportGameServer 3 Zone", "roleReport  3 Zone 42 Hero 7", "createGameRole 3 Zone 42 Hero ",
                "roleReport  3 Zone 42 Hero 7", "roleLevelUpgrade 3 Zone 42 Hero 7", "roleReport  3 Zone 42 Hero 7"), sdkLog());
    }

    /**
     * Zone "0" is reported as 1. A non-numeric zone such as "s1" is reported as the absolute value
     * of its hashCode. Index 2 is used because each role call logs two lines.
     */
    @Test
    public void zoneIdIsNormalised() {
        role("1", "0");
        role("1", "s1");
        assertEquals("reportGameServer 1 Zone", sdkLog().get(0));
        assertEquals("reportGameServer " + Math.abs("s1".hashCode()) + " Zone", sdkLog().get(2));
    }

    @Test
    public void exitLeavesItToTheGame() throws Exception {
        channel.exit(activity, null, (ExitCallback) callbacks);
        assertEquals("onCustomExit['']", next());
    }

    /**
     * Code 1 answers failure with the SDK's message. Code 2 answers true with the permission name
     * once that permission is granted.
     */
    @Test
    public void specialFunctionsAnswerThroughTheCallback() throws Exception {
        assertEquals(Set.of(1, 2), channel.getSpecialFunctionCodes().keySet());
        channel.invokeSpecialFunction(1, callbacks);
        assertEquals("process[1,false,['Facebook is not available']]", next());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        channel.invokeSpecialFunction(2, Manifest.permission.CAMERA, "to scan codes", callbacks);
        assertEquals("process[2,true,['" + Manifest.permission.CAMERA + "']]", next());
    }

    /**
     * Code 2 with only a permission and a callback, and no reason, is refused with the SDK's own
     * error text.
     */
    @Test
    public void permissionRequestWithoutItsDetailsIsRefused() throws Exception {
        channel.invokeSpecialFunction(2, "details", callbacks);
        assertEquals("process[2,false,['接口参数不正确']]", next());
    }

    /**
     * Each facade call appears in the SDK log in call order. The share is also answered through
     * the proxy as FbShareListener.
     */
    @Test
    public void sdkFacadeReachesTheSdk() {
        QuatetiaSDK.initSDK("key");
        QuatetiaSDK.initSDK("key", true);
        QuatetiaSDK sdk = QuatetiaSDK.getInstance();
        sdk.paymentOther(new PaymentParam("1", "Zone", "42", "Hero", "gems", "gems", 1.5f, "USD", "p1"));
        sdk.shareToFb("https://game.example/", "Play", (FbShareListener) callbacks);
        sdk.facebookFriendsInvite();
        sdk.onGameResourceLoading("1", "maps", 200, 50, 0.25f);
        sdk.onGameResourceLoadError("disk full");
        sdk.uploadImage("/tmp/a.png", null);
        sdk.getFacebookFriendsInGame(null);
        sdk.getFacebookFriendsInvitable(null);
        sdk.sendInvite(List.of("a", "b", "c"), null);
        // The writable path is the root of the app's external files directory.
        assertEquals(app.getExternalFilesDir("").getAbsolutePath(), sdk.getWritablePath());
        assertEquals(List.of("init key false", "init key true", "pay p1 gems 1.5 USD 1 42",
                "shareLinkToFb https://game.example/ Play", "facebookFriendsInvite", "onGameResourceLoading 1 maps 200 50 0.25",
                "onGameResourceLoadError disk full", "uploadImage /tmp/a.png", "getFacebookFriendsInGame",
                "getFacebookFriendsInvitable", "sendInvite a,b,c"), sdkLog());
        assertTrue(answers.get(0).startsWith("onShareError"));
    }

    private WalletInstaller checkConfig(int isGooglePlayDisable) throws Exception {
        // Clearing the static instance makes getInstance build a new installer that reads the
        // config written below.
        Field instance = WalletInstaller.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The URL is created once per test, so repeated calls keep the same hashed file name; a
        // URL a test set beforehand is kept.
        if (walletUrl == null) {
            walletUrl = Files.write(Files.createTempFile("wallet", ".apk"), new byte[] {'P', 'K'}).toUri().toString();
        }
        // The flag 1 enables the wallet in the next test and 0 disables it. commit writes
        // synchronously, so the installer reads the new value.
        app.getSharedPreferences("sdkcore", 0).edit().putString("sdk_config_str", "{\"isGooglePlayDisable\":" + isGooglePlayDisable
                + ",\"walletPackageName\":\"" + WALLET + "\",\"walletDownloadUrl\":\"" + walletUrl + "\"}").commit();
        WalletInstaller installer = WalletInstaller.getInstance(app);
        installer.checkWalletConfig();
        return installer;
    }

    private void packageAdded(String packageName) {
        // Fakes a package install; idling the looper lets the registered receivers run.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void walletConfigEnablesTheWalletAndDownloadsIt() throws Exception {
        WalletInstaller installer = checkConfig(1);
        assertTrue(installer.getWalletEnabled());
        assertEquals(WALLET, installer.getWalletPackage());
        // Index 1 is checked because the installer logs another line first.
        assertEquals("wallet enabled", sdkLog().get(1));
        // The download runs in the background and is saved in the files directory as a hidden file
        // named from HashUtil.hash of the URL; await polls until it appears.
        await(new File(app.getFilesDir(), "." + HashUtil.hash(walletUrl) + ".apk")::exists);
    }

    @Test
    public void configWithoutTheWalletDisablesIt() throws Exception {
        assertFalse(checkConfig(0).getWalletEnabled());
        assertEquals("wallet disabled", sdkLog().get(1));
    }

    @Test
    public void openWalletInstallsTheDownloadThenIsReadyOnce() throws Exception {
        WalletInstaller installer = checkConfig(1);
        // Returns false while the wallet is not installed, and shows a dialog asking to install
        // it.
        assertFalse(installer.openWallet(() -> ready++));
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Payments need the wallet app. Install it now?", shadowOf(dialog).getMessage());
        // Accepting the dialog starts an install intent for the downloaded file.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.belrevex.ft.wallet/wallet/." + HashUtil.hash(walletUrl) + ".apk", install.getDataString());
        // The viewer gets read permission, and the provider serves the downloaded bytes, starting
        // with the first byte written by checkConfig.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals('P', app.getContentResolver().openInputStream(install.getData()).read());
        // Another package's install does not fire ready.
        packageAdded("com.other.app");
        assertEquals(0, ready);
        packageAdded(WALLET);
        // The second install broadcast does not fire ready again, so the count stays 1.
        packageAdded(WALLET);
        assertEquals(1, ready);
        // Once a billing service resolves in the wallet package, openWallet returns true.
        ResolveInfo billing = new ResolveInfo();
        billing.serviceInfo = new ServiceInfo();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage(WALLET), billing);
        assertTrue(installer.openWallet(() -> ready++));
    }

    @Test
    public void failedDownloadShowsAToast() throws Exception {
        // A file URL that does not exist makes the download fail, which shows a toast instead of a
        // dialog.
        walletUrl = "file:///nonexistent/wallet.apk";
        assertFalse(checkConfig(1).openWallet(() -> ready++));
        await(() -> "Wallet apk download fail.".equals(ShadowToast.getTextOfLatestToast()));
    }
}
