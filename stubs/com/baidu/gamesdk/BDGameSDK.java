// Stand-in for the Baidu game SDK, a sign-in and billing service that can't be had here:
// it keeps what it is told, signs in locally after init and answers payments unpaid.
package com.baidu.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.baidu.platformsdk.PayOrderInfo;

import java.util.UUID;

/**
 * Calls must run in order: initApplication, then init with a non-empty app key, or init answers
 * -10001 and every later login answers -20. Each successful login replaces the uid with the next
 * number from 10001 upward and draws a fresh random token. The getters return null before the
 * first login.
 */
public class BDGameSDK {

    public static Application application;
    public static BDGameSDKSetting setting;
    public static IResponse<Void> changeAccountListener;
    public static IResponse<Void> sessionInvalidListener;
    public static IResponse<Long> antiAddictionListener;
    public static Activity floatView;
    public static Activity resumed;
    public static String userData;
    public static PayOrderInfo payOrder;
    // only tests set it
    public static int payResultCode = -30;
    public static AlertDialog exitDialog;
    private static boolean inited;
    private static long lastUid = 10000;
    private static String uid;
    private static String accessToken;

    public static void initApplication(Application app) {
        application = app;
    }

    public static void init(Activity activity, BDGameSDKSetting mSetting, IResponse<Void> response) {
        setting = mSetting;
        inited = application != null && !TextUtils.isEmpty(mSetting.appKey);
        response.onResponse(inited ? 0 : -10001, inited ? "init success" : "init failed", null);
    }

    public static void queryGameUpdateInfo(Activity activity) {
    }

    public static void setSuspendWindowChangeAccountListener(Activity activity, IResponse<Void> listener) {
        changeAccountListener = listener;
    }

    public static void setSessionInvalidListener(IResponse<Void> listener) {
        sessionInvalidListener = listener;
    }

    public static void setAntiAddictionListener(IResponse<Long> listener) {
        antiAddictionListener = listener;
    }

    public static void forceCloseDialog(Activity activity) {
        if (exitDialog != null) {
            exitDialog.dismiss();
        }
    }

    public static void login(IResponse<Void> response) {
        if (!inited) {
            response.onResponse(-20, "not initialized", null);
            return;
        }
        uid = String.valueOf(++lastUid);
        accessToken = UUID.randomUUID().toString();
        response.onResponse(0, "login success", null);
    }

    public static String getLoginUid() {
        return uid;
    }

    public static String getLoginAccessToken() {
        return accessToken;
    }

    public static void queryLoginUserAuthenticateState(Context context, IResponse<Integer> response) {
    }

    public static void showFloatView(Activity activity) {
        floatView = activity;
    }

    public static void onResume(Activity activity) {
        resumed = activity;
    }

    public static void onPause(Activity activity) {
        resumed = null;
    }

    public static void pay(Activity activity, PayOrderInfo order, String notifyUrl, IResponse<PayOrderInfo> response) {
        payOrder = order;
        response.onResponse(payResultCode, payResultCode == 0 ? "paid" : "unpaid", order);
    }

    public static void gameExit(Activity activity, final OnGameExitListener listener) {
        exitDialog = new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onGameExit();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public static void reportUserData(String data) {
        userData = data;
    }
}
