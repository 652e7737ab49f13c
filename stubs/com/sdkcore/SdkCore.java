package com.sdkcore;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;

import com.sdkcore.common.ContextHolder;
import com.sdkcore.common.PaymentParam;
import com.sdkcore.common.SdkUser;
import com.sdkcore.listener.AccountListener;
import com.sdkcore.listener.FbFriendCallback;
import com.sdkcore.listener.FbInviteCallback;
import com.sdkcore.listener.FbShareListener;
import com.sdkcore.listener.ImageUploadListener;
import com.sdkcore.listener.PaymentListener;
import com.sdkcore.permission.PermissionCallback;
import com.sdkcore.util.SdkLog;

import java.util.UUID;

/** Stand-in for the Quatetia SDK's core (sign-in, billing, social): the device's guest signs in, billing answers unpaid. */
public class SdkCore {

    private static final SdkCore INSTANCE = new SdkCore();

    private AccountListener accountListener;
    private PaymentListener paymentListener;

    public static void init(String key, boolean isDebug) {
        log("init", key, isDebug);
    }

    private static void log(Object... got) {
        SdkLog.log(TextUtils.join(" ", got));
    }

    public static SdkCore getInstance() {
        return INSTANCE;
    }

    public void setAccountListener(AccountListener listener) {
        accountListener = listener;
    }

    public void setPaymentListener(PaymentListener listener) {
        paymentListener = listener;
    }

    public void popLoginView() {
        Context context = ContextHolder.getContext();
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        accountListener.didLoginSuccess(new SdkUser(deviceId, "guest", UUID.randomUUID().toString()));
    }

    public void logout() {
        accountListener.didLogout();
    }

    public void pay(PaymentParam param) {
        log("pay", param.productCode, param.itemId, param.amount, param.currency, param.serverId, param.roleId);
        paymentListener.paymentFailed("unpaid: no billing service");
    }

    public void requestPermission(String permission, String details, PermissionCallback callback) {
        if (ContextHolder.getContext().checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED) {
            callback.onPermissionGranted();
        } else {
            callback.onPermissionDenied();
        }
    }

    public void shareToFb(FbShareListener listener) {
        listener.onShareError(new Exception("Facebook is not available"));
    }

    public void shareLinkToFb(String url, String desc, FbShareListener listener) {
        log("shareLinkToFb", url, desc);
        shareToFb(listener);
    }

    public void roleReport(String userId, String zoneId, String zoneName, String roleId, String roleName, int roleLevel) {
        log("roleReport", userId, zoneId, zoneName, roleId, roleName, roleLevel);
    }

    public void reportGameServer(String zoneId, String zoneName) {
        log("reportGameServer", zoneId, zoneName);
    }

    public void createGameRole(String zoneId, String zoneName, String roleId, String roleName, String userId) {
        log("createGameRole", zoneId, zoneName, roleId, roleName, userId);
    }

    public void roleLevelUpgrade(String zoneId, String zoneName, String roleId, String roleName, String roleLevel) {
        log("roleLevelUpgrade", zoneId, zoneName, roleId, roleName, roleLevel);
    }

    public void facebookFriendsInvite() {
        log("facebookFriendsInvite");
    }

    public void onGameResourceLoading(String messageCode, String message, long length, long progress, float percent) {
        log("onGameResourceLoading", messageCode, message, length, progress, percent);
    }

    public void onGameResourceLoadError(String message) {
        log("onGameResourceLoadError", message);
    }

    public void uploadImage(String imagePath, ImageUploadListener listener) {
        log("uploadImage", imagePath);
    }

    public void getFacebookFriendsInGame(FbFriendCallback callback) {
        log("getFacebookFriendsInGame");
    }

    public void getFacebookFriendsInvitable(FbFriendCallback callback) {
        log("getFacebookFriendsInvitable");
    }

    public void sendInvite(String ids, FbInviteCallback callback) {
        log("sendInvite", ids);
    }
}
