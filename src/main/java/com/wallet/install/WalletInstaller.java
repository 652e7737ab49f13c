/*
 * Manages an alternative billing wallet app. checkWalletConfig reads the stored SDK config to
 * decide whether the wallet is enabled, which package it uses and where its APK lives, then
 * reports the result to BillingManager. When the wallet is enabled, its APK is downloaded once
 * into the private files directory under a hashed dot-prefixed name. openWallet checks whether the
 * wallet package serves the billing bind intent; if not, it prompts the user to install the
 * downloaded APK. A PACKAGE_ADDED receiver then calls the caller's ready listener once that
 * package is installed.
 */
package com.wallet.install;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.sdkcore.billing.BillingManager;
import com.sdkcore.hash.HashUtil;
import com.sdkcore.util.ConfigCodec;
import com.sdkcore.util.DialogUtil;
import com.sdkcore.util.FileDownloader;
import com.sdkcore.util.PrefsUtil;
import com.sdkcore.util.ResourceUtil;
import com.sdkcore.util.SdkLog;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletInstaller {


    Context context;
    String filesDir;

    /**
     * Stays the Play Store package until checkWalletConfig enables a wallet and replaces it with
     * the configured package name.
     */
    private String walletPackage = "com.android.vending";
    String walletUrl;
    boolean walletEnabled;
    BroadcastReceiver packageReceiver;

    /**
     * Set by ensureWalletInstalled and called when a download ends, so a download started earlier
     * by checkWalletConfig can still lead to an install prompt.
     */
    com.sdkcore.util.DownloadCallback installCallback;
    static WalletInstaller instance;
    /**
     * Blocks a second concurrent download of the same APK; only the download completion callback
     * resets it.
     */
    boolean downloading;


    private WalletReadyListener readyListener;

    public interface WalletReadyListener {
        void onReady();
    }

    private WalletInstaller(Context context){
        this.context = context;

        filesDir = context.getFilesDir().getPath();
        registerPackageReceiver();

    }

    /**
     * The first call must pass a non-null context, because the constructor reads the files
     * directory and registers the receiver with it. Later calls only swap in a newer non-null
     * context, while the receiver stays registered on the first one.
     */
    public static WalletInstaller getInstance(Context context){
        if (instance == null){
            instance = new WalletInstaller(context);
        }
        if (context != null){
            instance.context = context;
        }
        return instance;
    }

    public String getWalletPackage() {
        return walletPackage;
    }

    public boolean getWalletEnabled() {
        return walletEnabled;
    }

    public void checkWalletConfig() {
        // Once the wallet is enabled the config is not read again; a disabled state is checked
        // again on every call.
        if (walletEnabled){
            return;
        }

        String configStr = PrefsUtil.getString(context, "sdk_config_str", null);
        if (configStr != null && configStr.length() > 0){
            try {
                JSONObject sdkInfo = new JSONObject(ConfigCodec.decode(configStr));
                // A value of 1 enables the wallet; a missing key or any other value leaves it off
                // and keeps the default package.
                int isWallet = sdkInfo.optInt("isGooglePlayDisable", 0);
                SdkLog.log("isWallet == " + isWallet);
                walletEnabled = isWallet == 1;
                if (walletEnabled){
                    walletPackage = sdkInfo.optString("walletPackageName", "com.quatetia.wallet");
                    walletUrl = sdkInfo.optString("walletDownloadUrl", "https://www.wallet-host.example/WalletApp.apk");
                }
            } catch (JSONException e){
                e.printStackTrace();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        // A config that is missing or fails to decode or parse leaves walletEnabled false and
        // reports disabled. When the wallet is enabled, getApkFile starts the download early if
        // the file is absent.
        if (walletEnabled){
            getApkFile();
            BillingManager.getInstance().onWalletEnabled();

        } else {
            BillingManager.getInstance().onWalletDisabled();
        }
    }

    private File getApkFile() {

        if(walletUrl == null || walletUrl.length() == 0){
            return null;
        }

        // The name is a dot followed by the hash of walletUrl, so a changed URL maps to a new file
        // and an old download is not reused.
        File walletApk = new File(filesDir+"/."+HashUtil.hash(walletUrl)+".apk");
        // A missing file starts a download and returns null; the caller gets the file only on a
        // later call or through installCallback.
        if(!walletApk.exists()){
            downloadApk();
            return null;
        }

        return walletApk;
    }

    private void downloadApk(){
        if (downloading){
            return;
        }
        downloading = true;
        FileDownloader downloader = new FileDownloader(walletUrl,filesDir,
                "."+HashUtil.hash(walletUrl)+".apk",
                new com.sdkcore.util.DownloadCallback(){
                    @Override
                    public void onComplete(File file){
                        // The flag is cleared before notifying, so a download that ends with a
                        // null file can be retried by the next getApkFile call.
                        downloading = false;
                        if(installCallback != null){
                            installCallback.onComplete(file);
                        }
                    }
                });
        downloader.start();
    }

    /**
     * Returns true only when the wallet already serves the billing intent. Otherwise it arms
     * installCallback and installs at once if the APK is on disk, or waits for the download;
     * either way it returns false.
     */
    private boolean ensureWalletInstalled(){
        //Install wallet
        if(!isWalletAppInstalled()){
                installCallback = new com.sdkcore.util.DownloadCallback() {
                    @Override
                    public void onComplete(File file) {
                        if (file != null){
                            installApk(file);
                        } else {
                            Toast.makeText(context, "Wallet apk download fail.", Toast.LENGTH_SHORT).show();
                        }
                    }
                };
                File walletApk = getApkFile();
                if(walletApk!= null){
                    installApk(walletApk);
                }
            return false;
        }
        return true;
    }

    /**
     *    注册包名监控
     */
    private void registerPackageReceiver(){
        packageReceiver = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only ACTION_PACKAGE_ADDED broadcasts with a package scheme arrive here. The
                // listener fires once for the wallet package and is then cleared so it is not
                // called again.
                String packageName = intent.getData().getSchemeSpecificPart();
                if (packageName.equals(walletPackage)) {
                    if(readyListener != null){
                        readyListener.onReady();
                    }
                    readyListener = null;
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        context.registerReceiver(packageReceiver,filter);
    }

    private void installApk(final File file){
        // Builds and shows the dialog on the UI thread of the activity held by ContextHolder.
        com.sdkcore.common.ContextHolder.getActivity().runOnUiThread(new Runnable(){
            @Override
            public void run() {


                Resources res = context.getResources();
                String okText = res.getString(ResourceUtil.getStringId("vsgm_tony_btn_done"));
                String title = com.sdkcore.common.SdkConstants.dialogTitle;
                String msg = res.getString(ResourceUtil.getStringId("vsgm_tony_install_wallet_msg"));
                AlertDialog.Builder builder = DialogUtil.createBuilder(com.sdkcore.common.ContextHolder.getActivity(),title,msg);
                builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // Shares the APK through a FileProvider whose authority is the app package
                        // name plus ".wallet"; the read grant lets the system installer open the
                        // file.
                        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".wallet", file), "application/vnd.android.package-archive");
                        context.startActivity(intent);
                    }
                });
                builder.show();

            }});

    }

    /**
     * The listener is stored before the check so the package receiver can fire it once the wallet
     * is installed. When true is returned, the wallet is already present and the listener is not
     * called here.
     */
    public boolean openWallet(WalletReadyListener listener){
        readyListener = listener;
        return ensureWalletInstalled();
    }

    /**
     * Counts the wallet as installed only when walletPackage resolves a service for the billing
     * bind action; an installed package without that service counts as absent.
     */
    public boolean isWalletAppInstalled() {
        Intent serviceIntent =
                new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage(walletPackage);
        List<ResolveInfo> intentServices = context.getPackageManager()
                .queryIntentServices(serviceIntent, 0);
        return !(intentServices == null || intentServices.isEmpty());
    }
}
