/*
 * Adapts QuatetiaSDK to the ChannelInterface used by the game. applicationInit registers account
 * and payment listeners, creates the shared Handler and launches AccessSplashActivity; init
 * success is reported only when that activity returns RESULT_OK to onActivityResult. Logins go
 * from the AccountListener through validateSid to loginCallback2, and purchases go pay,
 * saveCallbackInfo, onSaveCallbackInfoSuccess, paymentDefault, with results arriving in the
 * PaymentListener. setUserExtData0 caches role and zone values that payments and role reports
 * reuse, and handler and context are static, so all instances share them.
 */
package com.belrevex.open.fastaccess.channel.impl.tianyougoogle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.quatetia.sdk.QuatetiaSDK;
import com.belrevex.open.fastaccess.channel.AbstractChannelInterfaceImpl;
import com.belrevex.open.fastaccess.channel.BuildPackageInfo;
import com.belrevex.open.fastaccess.channel.ChannelInterface;
import com.belrevex.open.fastaccess.channel.ExitCallback;
import com.belrevex.open.fastaccess.channel.InitCallback;
import com.belrevex.open.fastaccess.channel.PayCallback;
import com.belrevex.open.fastaccess.channel.PayParams;
import com.belrevex.open.fastaccess.channel.UserLoginResponse;
import com.belrevex.open.fastaccess.channel.callback.CommonCallback;
import com.belrevex.open.fastaccess.channel.callback.ILoginResponse;
import com.belrevex.open.fastaccess.channel.util.LogUtil;
import com.belrevex.open.fastaccess.splash.AccessSplashActivity;
import com.sdkcore.common.PaymentParam;
import com.sdkcore.common.SdkUser;
import com.sdkcore.listener.AccountListener;
import com.sdkcore.listener.FbShareListener;
import com.sdkcore.listener.PaymentListener;
import com.sdkcore.permission.PermissionCallback;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class TIANYOUGOOGLEChannelInterfaceImpl extends AbstractChannelInterfaceImpl implements ChannelInterface {

    /**
     * Ties the splash launch in showSplash to the check in onActivityResult; both must use the
     * same value.
     */
    private static final int SPLASH_RESULT_CODE = 11;
    /**
     * Parsed from the channel's extend-info JSON in the constructor; static, so each new instance
     * overwrites the value seen by all.
     */
    private static TIANYOUGOOGLEChannelInfo channelInfo;


    public TIANYOUGOOGLEChannelInterfaceImpl(BuildPackageInfo buildPackageInfo) {
        super(buildPackageInfo);
        channelInfo= JSON.parseObject(buildPackageInfo.getChannelInfo().getExtendInfo(), TIANYOUGOOGLEChannelInfo.class);

    }

    /**
     * Set in onCreate; static, so the last context passed is the one every instance sees.
     */
    private static Context context;

    /**
     * Created lazily in initSdk on the calling thread, so that thread needs a Looper;
     * onActivityResult and showSplash post to it and rely on initSdk having run first.
     */
    private static Handler handler;
    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        TIANYOUGOOGLEChannelInterfaceImpl.context = context;
    }

    @Override
    public void applicationInit(Context context) {
        initSdk(context,initCallback);
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(context, requestCode, resultCode, data);
        Log.d("fastaccess", "requestCode="+requestCode);
        // Only the splash result completes initialization: any other request code, or a splash
        // that does not return RESULT_OK, leaves initCallback without a success call.
        if(requestCode == SPLASH_RESULT_CODE && resultCode == Activity.RESULT_OK){
            handler.post(new Runnable(){
                @Override
                public void run() {

                    initCallback.onInitSuccess("");
                }
            });
        }
    }

    /**
     * Role and zone fields start with placeholder values, so a payment made before setUserExtData0
     * still has values to send; each role report replaces them.
     */
    private  String serverId = "1";


    private String serverName = "default";


    private String roleId = "0";


    private String roleName = "default";


    private Integer roleLevel = 0;

   /**
    * Registers both SDK listeners and then ensures the handler exists; the handler must be created
    * before showSplash, because showSplash posts to it.
    */
   private void initSdk(final Context context, final InitCallback initCallback) {
       LogUtil.i("Build.VERSION.SDK_INT:"+Build.VERSION.SDK_INT);

       QuatetiaSDK.getInstance().setAccountListener(new AccountListener(){
            @Override
            public void didLoginSuccess(SdkUser user) {
                // Stores the SDK user's id, role name and token in the inherited fields, then
                // passes the server check result to loginCallback2 as either a login response or a
                // failure message.
                channelUid = user.getUserid();
                nickName = user.getRoleName();
                sessionId = user.getToken();
                //调用我们服务器检测
               validateSid(context, new ILoginResponse() {
                           @Override
                           public void success(UserLoginResponse userLoginResponse) {
                               LogUtil.i("userLoginResponse.getChannel()"+userLoginResponse.getChannel());
                               loginCallback2.onLoginSuccess(userLoginResponse);
                           }
                           @Override
                           public void fail(String message) {
                               loginCallback2.onLoginFailed(message);
                           }
                       });



            }

            @Override
            public void didLogout() {
                loginCallback2.onLogout();
            }

            @Override
            public void didCancel() {
                super.didCancel();
                // A cancelled login is reported as a failure through sendLoginCallbck rather than
                // through loginCallback2.
                sendLoginCallbck("登录失败，onCanceled");
            }
        });
        QuatetiaSDK.getInstance().setPaymentListener(new PaymentListener() {
            @Override
            public void setupHelperFailed() {
                // payCallback may not be set when no purchase has started, so every branch checks
                // it; a helper setup failure is reported with an empty message.
                if(payCallback!=null){
                    payCallback.onFail("");
                }
            }

            @Override
            public void paymentStart(String message) {

            }
            @Override
            public void paymentFailed(String message) {
                if(payCallback!=null){
                    payCallback.onFail(message);
                }
            }

            @Override
            public void paymentSuccess(String productId) {
                if(payCallback!=null){
                    payCallback.onSuccess("Payment success.");
                }
            }

            // Payments that finish through another route are reported as successful, with the same
            // message as paymentSuccess.
            @Override
            public void otherPaymentFinish(){
                if(payCallback!=null){
                    payCallback.onSuccess("Payment success.");
                }
            }
        });

        Log.i("fastaccess","start AccessSplashActivity");
        // The handler is created only once; later init calls reuse the existing one.
        synchronized (this) {
            if (handler == null) {
                handler = new Handler();
            }
        }

        /*=================闪屏================*/
        LogUtil.d("Application:闪屏");
        showSplash(context);
    }

    /**
     * Posts the launch to the handler's thread. context must be an Activity because the splash is
     * started for a result, which comes back to onActivityResult with SPLASH_RESULT_CODE.
     */
    private static void showSplash(final Context context) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, AccessSplashActivity.class);
                //局部切换横竖屏

                intent.putExtra("orientationKey", true);
                ((Activity)context).startActivityForResult(intent, SPLASH_RESULT_CODE);

            }
        });

    }



    @Override
    public void login(Context context, Object object) {
        // Only opens the SDK login UI; the outcome arrives later through the AccountListener
        // registered in initSdk.
        QuatetiaSDK.getInstance().popLoginView();
    }

    @Override
    public void pay(Context context, final PayParams payParams, final PayCallback payCallback) {
        super.pay(context,payParams,payCallback);
        // The order id is a timestamp in yyMMddhhmmssSSS form, followed by an underscore and the
        // absolute value of a Random draw.
        String timestamp = new SimpleDateFormat("yyMMddhhmmssSSS").format(System.currentTimeMillis());
        String orderId = timestamp+"_"+Math.abs(new Random(100000).nextInt());
        // The SDK purchase does not start here; it begins in onSaveCallbackInfoSuccess with this
        // orderId.
        saveCallbackInfo(context,orderId,payParams);
        return;
    }



    /**
     * Starts the SDK purchase with the cached role and zone values, always in USD. The amount is
     * divided by 100, so 499 is sent as 4.99.
     */
    @Override
    protected void onSaveCallbackInfoSuccess(Context context, final String orderId, PayParams payParams) {
        super.onSaveCallbackInfoSuccess(context, orderId, payParams);
        //payDefault
        String currencyCode = "USD";

        LogUtil.d("payAmount:"+payParams.getAmount()/100.0F);

        PaymentParam pp = new PaymentParam(serverId,serverName,roleId, roleName,payParams.getItemId(),payParams.getItemName(),((float)payParams.getAmount()/100),currencyCode,orderId);
        QuatetiaSDK.getInstance().paymentDefault(pp);

    }

    /**
     * Reads the keys ROLE_ID, ZONE_ID, ROLE_NAME, ROLE_LEVEL, ZONE_NAME and ACTION; the role and
     * zone values stay in fields for later payments.
     */
    @Override
    protected void setUserExtData0(Context context, Map<String, String> params) {
        roleId = params.get("ROLE_ID");
        serverId = params.get("ZONE_ID");
        roleName = params.get("ROLE_NAME");
        roleLevel= Integer.valueOf(params.get("ROLE_LEVEL"));
        serverName = params.get("ZONE_NAME");

        // Turns the zone id into a positive decimal string. "12" stays "12", "0" or "-3" become
        // "1", and a non-numeric id such as "s1" becomes the absolute value of its String hash
        // code.
        try{
            int serverInt = Integer.parseInt(serverId);
            if(serverInt <= 0){
                serverInt = 1;
            }
            serverId = String.valueOf(serverInt);
        } catch (NumberFormatException e){
            serverId = String.valueOf(Math.abs(serverId.hashCode()));
        }


        // ACTION picks the report: "1" enters the game, "3" creates a role and "2" is a level up,
        // and each also sends a roleReport with an empty user id. Any other action only updates
        // the cached fields.
        String action = params.get("ACTION");
        Log.d("fastaccess", "action="+action);
        if(action.equals("1")){
            Log.d("fastaccess", "enterGame");
            //进游戏
            QuatetiaSDK.getInstance().reportGameServer(serverId,serverName);
            LogUtil.d("进服报送------serverId"+serverId+"serverName"+serverName+"roleId"+roleId+"roleName"+roleName+"roleLevel"+roleLevel);

            QuatetiaSDK.getInstance().roleReport("",serverId, serverName, roleId, roleName, roleLevel);
        } else if(action.equals("3")){
            Log.d("fastaccess", "createRole");
            QuatetiaSDK.getInstance().createGameRole(serverId, serverName, roleId, roleName, "");
            QuatetiaSDK.getInstance().roleReport("",serverId, serverName, roleId, roleName, roleLevel);
        } else if(action.equals("2")){
            Log.d("fastaccess", "levelup");
            // The level goes to roleLevelUpgrade as a string, but to roleReport as an int.
            QuatetiaSDK.getInstance().roleLevelUpgrade(serverId, serverName, roleId, roleName, String.valueOf(roleLevel));
            QuatetiaSDK.getInstance().roleReport("",serverId, serverName, roleId, roleName, roleLevel);

        }
    }

    @Override
    public void logout(Context context, Object object) {
        QuatetiaSDK.getInstance().logout();
    }

    /**
     * No SDK exit dialog is shown: the game is always told to use its own exit flow, and nothing
     * happens when the callback is null.
     */
    @Override
    public void exit(Context context, Object object, ExitCallback exitCallback) {

        //提供游戏自定义退出框
        if (exitCallback != null) {
            exitCallback.onCustomExit("");
        }
    }

    /**
     * A new map on each call; its codes match the cases in invokeSpecialFunction, with 1 for
     * Facebook sharing and 2 for a permission request.
     */
    @Override
    public Map<Integer, String> getSpecialFunctionCodes() {
        return new HashMap<Integer, String >(){
            {
                put(1, "facebook分享接口");
                put(2, "请求危险权限");
            }
        };
    }

    @Override
    public void invokeSpecialFunction(final int functionCode, Object... params) {
        super.invokeSpecialFunction(functionCode,params);
        LogUtil.i("functionCode=" + functionCode);
        // Nothing is reported when params is null or empty, not even to a callback, because the
        // callback is taken from params.
        if(params!=null && params.length>0) {
            // The wrapper logs every result and forwards it only when the last parameter is a
            // CommonCallback; without one, results are only logged.
            final TianYouCallBack callback=new TianYouCallBack();
            if(params[params.length-1]instanceof CommonCallback){
                callback.setCallback((CommonCallback) params[params.length-1]);
            }
            switch (functionCode) {
                case 1:
                    LogUtil.i("invokeSpecialFunction QuatetiaSDK facebook");
                    QuatetiaSDK.getInstance().shareToFb(new FbShareListener() {

                        @Override
                        public void onShareSuccess(String data) {
                            LogUtil.i("invokeSpecialFunction onShareSuccess:"+data);
                            callback.process(functionCode,true);
                        }

                        @Override
                        public void onShareError(Exception e) {
                            LogUtil.i("invokeSpecialFunction onShareError:"+e.getMessage());
                            e.printStackTrace();
                            callback.process(functionCode,false, e.getMessage());
                        }

                        @Override
                        public void onShareCancel() {
                            LogUtil.i("invokeSpecialFunction onShareCancel.");
                            callback.process(functionCode,false, "onShareCancel");
                        }
                    });

                    break;
                case 2:
                    // Expects at least permission, details and callback, e.g. a camera permission
                    // name, a reason text and a CommonCallback; fewer arguments fail at once
                    // through the callback.
                    if(params.length<3){
                        callback.process(functionCode,false, "接口参数不正确");
                        return ;
                    }
                    final String permission=params[0].toString();
                    String permissionDetails=params[1].toString();

                    QuatetiaSDK.getInstance().requestPermission(permission, permissionDetails,  new PermissionCallback() {
                        @Override
                        public void onPermissionGranted() {
                            // A granted permission sends the permission name back as data; a
                            // denial sends no data.
                            callback.process(functionCode,true,permission);
                        }
                        @Override
                        public void onPermissionDenied() {
                            callback.process(functionCode,false);
                        }
                    });
                    break;
                default:
                    LogUtil.i("invokeSpecialFunction error: no this function code: " + functionCode);
                    break;
            }
        }else{
            LogUtil.i("invokeSpecialFunction params is null");
        }
    }

    /**
     * 判断横竖屏
     */
    private boolean isScreenChange(Context context) {
        // Returns true only for landscape; portrait and an undefined orientation both give false.
        Configuration mConfiguration = context.getResources()
                .getConfiguration(); // 获取设置的配置信息
        int ori = mConfiguration.orientation; // 获取屏幕方向
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            return false;
        }
        return false;
    }




    /**
     * Wraps an optional CommonCallback so that every special-function result is logged as JSON and
     * forwarded only after setCallback has supplied a target.
     */
    class TianYouCallBack implements CommonCallback {
        private CommonCallback callback;
        void setCallback(CommonCallback callback) {
            this.callback = callback;
        }
        @Override
        public void process(int functionCode, boolean isSuccess, Object... data) {
            LogUtil.i("invokeSpecialFunction process functionCode:"+functionCode+",isSuccess:"+isSuccess+",data:"+ JSON.toJSONString(data));
            if(callback!=null){
                callback.process(functionCode,isSuccess,data);
            }
        }
    }

}
