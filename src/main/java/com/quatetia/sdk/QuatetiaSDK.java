/*
 * Wraps SdkCore behind a lazily created singleton whose methods pass their arguments straight to
 * SdkCore.getInstance(). The static initSDK methods are the only shown path to SdkCore.init, which
 * they call with a key and a debug flag. Only sendInvite and getWritablePath do any work of their
 * own.
 */
package com.quatetia.sdk;

import com.sdkcore.SdkCore;
import com.sdkcore.common.PaymentParam;
import com.sdkcore.listener.AccountListener;
import com.sdkcore.listener.FbFriendCallback;
import com.sdkcore.listener.FbInviteCallback;
import com.sdkcore.listener.FbShareListener;
import com.sdkcore.listener.ImageUploadListener;
import com.sdkcore.listener.PaymentListener;
import com.sdkcore.permission.PermissionCallback;

import java.util.List;

public class QuatetiaSDK {

  /**
   * INSTANCE is created when getInstance first touches SingletonHolder, and class initialization
   * ensures it is created once even with concurrent callers.
   */
  private static class SingletonHolder {
    private static final QuatetiaSDK INSTANCE = new QuatetiaSDK();
  }

  public static QuatetiaSDK getInstance() {
    return QuatetiaSDK.SingletonHolder.INSTANCE;
  }

  private QuatetiaSDK() {

  }

  public static void initSDK(String key, boolean isDebug){
    SdkCore.init(key, isDebug);
  }

  /**
   * Same as initSDK(key, false), with debug mode off.
   */
  public static void initSDK(String key){
    SdkCore.init(key, false);
  }

  public void setPaymentListener(PaymentListener listener){
    SdkCore.getInstance().setPaymentListener(listener);
  }

  public void setAccountListener(AccountListener listener){
    SdkCore.getInstance().setAccountListener(listener);
  }

  public void popLoginView(){
    SdkCore.getInstance().popLoginView();
  }

  public void logout(){
    SdkCore.getInstance().logout();
  }

  public void requestPermission(String permissions, String details, PermissionCallback callback){
    SdkCore.getInstance().requestPermission(permissions, details, callback);
  }

  public void roleReport(String userId, String zoneId, String zoneName, String roleId, String roleName, int roleLevel) {
    SdkCore.getInstance().roleReport(userId, zoneId, zoneName, roleId, roleName, roleLevel);
  }

  /**
   * paymentDefault and paymentOther both reach the same SdkCore.pay call, so the method name does
   * not change the payment route.
   */
  public void paymentDefault(PaymentParam param){
    SdkCore.getInstance().pay(param);
  }

  public void paymentOther(PaymentParam param){
    SdkCore.getInstance().pay(param);
  }

  public void reportGameServer(String zoneId, String zoneName){
    SdkCore.getInstance().reportGameServer(zoneId, zoneName);
  }

  public void createGameRole(String zoneId, String zoneName, String roleId, String roleName, String userId){
    SdkCore.getInstance().createGameRole(zoneId, zoneName, roleId, roleName, userId);
  }

  public void roleLevelUpgrade(String zoneId, String zoneName, String roleId, String roleName, String roleLevel){
    SdkCore.getInstance().roleLevelUpgrade(zoneId, zoneName, roleId, roleName, roleLevel);
  }

  /**
   * The no-argument form calls shareToFb; the url form calls shareLinkToFb.
   */
  public void shareToFb(FbShareListener listener){
    SdkCore.getInstance().shareToFb(listener);
  }

  public void shareToFb(String url, String desc, FbShareListener listener){
    SdkCore.getInstance().shareLinkToFb(url, desc, listener);
  }

  public void facebookFriendsInvite(){
    SdkCore.getInstance().facebookFriendsInvite();
  }

  public void onGameResourceLoading(String messageCode, String message, long length, long progress, float percent){
    SdkCore.getInstance().onGameResourceLoading(messageCode, message, length, progress, percent);
  }

  public void onGameResourceLoadError(String message){
    SdkCore.getInstance().onGameResourceLoadError(message);
  }

  public void uploadImage(String imagePath, ImageUploadListener listener){
    SdkCore.getInstance().uploadImage(imagePath, listener);
  }

  public void getFacebookFriendsInGame(FbFriendCallback callback){
    SdkCore.getInstance().getFacebookFriendsInGame(callback);
  }

  public void getFacebookFriendsInvitable(FbFriendCallback callback){
    SdkCore.getInstance().getFacebookFriendsInvitable(callback);
  }

  /**
   * Joins ids with commas and no trailing separator: ["a", "b", "c"] becomes "a,b,c", a single id
   * is sent unchanged, and an empty list sends an empty string.
   */
  public void sendInvite(List<String> ids, FbInviteCallback callback){
    String idStr = "";
    int i;
    for (i = 0; i < ids.size(); ++i){
      idStr += ids.get(i);
      if (i <(ids.size() - 1)) {
        idStr += ",";
      }
    }
    SdkCore.getInstance().sendInvite(idStr, callback);
  }

  /**
   * Returns the app-specific external files directory for the context held by ContextHolder.
   */
  public String getWritablePath(){
    return com.sdkcore.common.ContextHolder.getContext().getExternalFilesDir("").getAbsolutePath();
  }

}
