/*
 * Adapts the BDGameSDK to the Platform base class. initPlatform configures and starts the SDK,
 * then registers listeners for account switching, session loss and anti-addiction, which report
 * through listeners held by the base class. Every login path, whether from loginPlatform,
 * changeAccount or the floating window, ends in loginTo37. That method verifies the SDK access
 * token with MRequestManager before signalling success and showing the float view. Payment, role
 * reporting and exit are forwarded to the SDK, and each call casts the shared context to Activity,
 * so it must be one.
 */
package com.belvazo.msdk.api.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.platformsdk.PayOrderInfo;
import com.belvazo.msdk.BaseBelvaZoCore;
import com.belvazo.msdk.BelvaZoCore;
import com.belvazo.msdk.api.InitBean;
import com.belvazo.msdk.api.MRequestCallBack;
import com.belvazo.msdk.api.MRequestManager;
import com.belvazo.msdk.api.SQResultListener;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 百度平台
 *
 */
public class Baidu extends Platform {

    public Baidu(Context context, InitBean initobj, SQResultListener listener) {
        super(context, initobj, listener);
    }

    @Override
    protected void initPlatform() {
        BDGameSDKSetting mSetting = new BDGameSDKSetting();
        // Long.parseLong throws NumberFormatException if appid is null or not numeric, which
        // aborts init before any of the listeners below are registered.
        mSetting.setAppID(Long.parseLong(init.appid));//设置游戏的appid
        mSetting.setAppKey(init.appkey);//设置申请的游戏分配applickey
        mSetting.setMode(BDGameSDKSetting.SDKMode.ONLINE);
        mSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);
        // Only the value 1 selects landscape; any other value, including 0, gives portrait.
        if(init.landScape==1){
            mSetting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);//设置游戏启动的方向，如果游戏强制定义方向，则不用设置该句
        }else{
            mSetting.setOrientation(BDGameSDKSetting.Orientation.PORTRAIT);//设置游戏启动的方向，如果游戏强制定义方向，则不用设置该句
        }
        BDGameSDK.init((Activity) context, mSetting, new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                // Only code 0 counts as success. The update query runs after initListener has been
                // told, so it does not delay the init callback.
                switch (resultCode) {
                    case 0:
                        BelvaZoCore.sendLog("baidu init success");
                        initListener.onSuccess(new Bundle());
                        BDGameSDK.queryGameUpdateInfo((Activity) context);
                        break;
                    default:
                        BelvaZoCore.sendLog("baidu init failure code: " +resultCode + ", msg: " + resultDesc);
                        initListener.onFailture(resultCode, resultDesc);
                        break;
                }
            }
        });

        // 浮点上切换账号回调的设置
        BDGameSDK.setSuspendWindowChangeAccountListener((Activity) context, new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                BaseBelvaZoCore.sendLog("code: " + resultCode + " msg: " +resultDesc);
                // Code 0 means the user picked a new account: its token goes through the same
                // verification as a normal login but reports to switchAccountListener. Code -10
                // keeps the current session, and any other code is only logged.
                switch (resultCode) {
                    case 0:
                        String uid = BDGameSDK.getLoginUid();
                        String accessToken = BDGameSDK.getLoginAccessToken();
                        BelvaZoCore.sendLog("window account switch success uid: " + uid);
                        loginTo37(accessToken, switchAccountListener);
                        break;
                    case -10:
                        // 延用之前的登录状态，不做其它操作
                        // 继续玩游戏
                        BelvaZoCore.sendLog("切换账号失败");
                        break;
                }
            }
        });
        //设置用户失效回调
        BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {

            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                switch (resultCode) {

                    // Only code 0 is acted on. back2GameListener may not be set yet, hence the
                    // null check.
                    case 0: //apisdk session失效的通知
                        BelvaZoCore.sendLog("百度会话失效，跳转重新登录");
                        if (back2GameListener != null) {
                            back2GameListener.onSuccess(new Bundle());
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        BDGameSDK.setAntiAddictionListener(new IResponse<Long>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Long extraData) {
                // Runs for any result code, and extraData is not read.
                BelvaZoCore.sendLog("百度防沉迷回调");
                //强制关闭SDK的相关悬浮窗、退出等弹出的对话框等。
                BDGameSDK.forceCloseDialog((Activity) context);
            }
        });
    }

    @Override
    protected void loginPlatform(final SQResultListener loginListerner) {
        upingData25g = false;
        BDGameSDK.login(new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                switch (resultCode){
                    case 0:
                        String uid = BDGameSDK.getLoginUid();
                        String accessToken = BDGameSDK.getLoginAccessToken();
                        BelvaZoCore.sendLog("baidu login success uid: " + uid);
                        // The token check is asynchronous, so the authentication-state query below
                        // starts before its result arrives. Its null callback means no result is
                        // handled here.
                        loginTo37(accessToken, loginListerner);
                        //查询用户防沉迷验证状态
                        BDGameSDK.queryLoginUserAuthenticateState(context, null);
                        break;
                    default:
                        BelvaZoCore.sendLog("百度登录失败" + "code: "+ resultCode+", msg: " + resultDesc);
                        loginListerner.onFailture(resultCode, resultDesc);
                        break;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards resume to the SDK after the base class has handled it; onPause mirrors this.
        BDGameSDK.onResume((Activity) context);
    }

    @Override
    public void onPause() {
        super.onPause();
        BDGameSDK.onPause((Activity) context);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // 百度登录成功后，到37校验token
    private void loginTo37(String accessToken, final SQResultListener listener){
        // Shared by all three login paths, and the listener passed in receives the outcome. Only
        // the SDK access token is sent; the first argument is an empty string.
        BelvaZoCore.sendLog("百度：loginTo37");
        upingData25g = false;
        MRequestManager request = new MRequestManager(context);
        request.verifyTokenRequst("", accessToken, new MRequestCallBack() {
            @Override
            public void onRequestSuccess(String result) {
                BelvaZoCore.sendLog("百度：loginTo37, 验证token成功");
                // loginSuccessCallBack receives the raw response. The float view is shown only
                // after verification succeeds, so a failed check leaves it hidden.
                loginSuccessCallBack(result, listener);
                BDGameSDK.showFloatView((Activity) context);
            }

            @Override
            public void onRequestError(String message) {
                BelvaZoCore.sendLog("百度, 验证token失败");
                // Verification errors are reported with the fixed code 203 and the request's
                // message.
                listener.onFailture(203, message);
            }
        }, true);
    }

    @Override
    public void changeAccount(Context context, SQResultListener listener) {
        super.changeAccount(context, listener);
        BelvaZoCore.sendLog("调用百度切换账号");
        // Reuses the full login flow, so the new account is verified and the result goes to
        // listener rather than to switchAccountListener.
        this.loginPlatform(listener);
    }

    /**
     * 支付
     */
    @Override
    protected void payPlatform(Context context, String productid, String productName, String productDesc, String totalprice, String crurl, String serverid, String servername, String roleid, int orderid,float pointNum, int allowAmount, String customInfo, String callbackInfo,final SQResultListener payListener) {
        PayOrderInfo payOrderInfo = new PayOrderInfo();
        // callbackInfo is the order serial the SDK receives, so it must be unique per payment;
        // orderid is not sent.
        payOrderInfo.setCooperatorOrderSerial(callbackInfo);//订单号唯一
        payOrderInfo.setProductName(productName);
        // pointNum is cast to long before the multiply, so any fraction is dropped first: 6 gives
        // 600.
        payOrderInfo.setTotalPriceCent((long) pointNum * 100);// 以分为单位
        payOrderInfo.setRatio(1);
        payOrderInfo.setExtInfo("");
        // The uid comes from the current SDK login, so payment assumes a completed login.
        payOrderInfo.setCpUid(BDGameSDK.getLoginUid());

        upingData25g = false;
        BDGameSDK.pay((Activity) context, payOrderInfo, null, new IResponse<PayOrderInfo>() {

            @Override
            public void onResponse(int resultCode, String resultDesc, PayOrderInfo extraData) {
                BelvaZoCore.sendLog("百度支付回调 " + "code: "+ resultCode+", msg: " + resultDesc);
                // Codes -31 (cancel) and -30 (failure) both go to onFailture with the SDK's code.
                // Codes 0 and -32 report success, and any other code leaves payListener uncalled.
                switch (resultCode) {
                    case 0:
                        // 支付成功时处理
                        payListener.onSuccess(new Bundle());
                        break;
                    case -31:
                        // 取消
                        payListener.onFailture(resultCode, resultDesc);
                        break;
                    case -30:
                        // 失败
                        payListener.onFailture(resultCode, resultDesc);
                        break;
                    case -32:
                        //paysdk进行登录状态的验证,登陆成功后，继续支付
                        payListener.onSuccess(new Bundle());
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void logout(Context context, SQResultListener listener) {
        super.logout(context, listener);
        BelvaZoCore.sendLog("logout");
        // Hands exit to the SDK. Only when it calls onGameExit is the activity finished and the
        // process ended with System.exit.
        BDGameSDK.gameExit((Activity)Baidu.context, new OnGameExitListener() {

            @Override
            public void onGameExit() {
                ((Activity)Baidu.context).finish();
                System.exit(0);
            }
        });
    }

    @Override
    public void showExitDailog(Context context, SQResultListener listener) {
        super.showExitDailog(context, listener);
    }

    @Override
    public void submitRoleInfo(HashMap<String, String> map) {
        super.submitRoleInfo(map);

        // map.get returns null for any absent key. The level is read from the key roleLevelMTime.
        String roleName = map.get("roleName");
        String roleServerID = map.get("serverId");
        String roleServerName = map.get("serverName");
        String roleLevel = map.get("roleLevelMTime");

        try {
            JSONObject paraData = new JSONObject();
            //游戏用户昵称
            paraData.put("nick", roleName);
            //游戏的用户区服ID
            paraData.put("region", roleServerID);
            //游戏用户区服名称
            paraData.put("server", roleServerName);
            //游戏玩家的等级
            paraData.put("level", roleLevel);

            // The four fields are sent as one JSON string. Any exception while building or
            // reporting it is logged and swallowed, so this method does not throw to its caller.
            BDGameSDK.reportUserData(paraData.toString());//设置用户数据
        } catch (Exception e) {
            BelvaZoCore.sendLog("提交角色信息失败");
            e.printStackTrace();
        }
    }
}
