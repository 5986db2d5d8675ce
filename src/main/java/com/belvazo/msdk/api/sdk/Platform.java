/*
 * Base class for one sign-in and payment platform. The constructor stores the Context, init
 * settings and init listener and then immediately calls initPlatform, so a subclass's initPlatform
 * runs before that subclass's own field initialisers and constructor body. login and pay forward
 * to the abstract loginPlatform and payPlatform, while the switch-account and back-to-game
 * listeners are only stored here for subclasses to call. loginSuccessCallBack turns the server's
 * JSON reply into a Bundle for the game. The account, role and lifecycle methods further down do
 * nothing unless a subclass overrides them.
 */
package com.belvazo.msdk.api.sdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.belvazo.msdk.BelvaZoCore;
import com.belvazo.msdk.api.InitBean;
import com.belvazo.msdk.api.SQResultListener;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Platform {

    /**
     * Static, so every Platform instance shares it and the latest constructor call replaces it for
     * all of them.
     */
    protected static Context context;
    protected InitBean init;
    protected SQResultListener initListener;
    protected SQResultListener switchAccountListener;
    protected SQResultListener back2GameListener;
    protected boolean upingData25g;

    public Platform(Context context, InitBean initobj, SQResultListener listener) {
        Platform.context = context;
        this.init = initobj;
        this.initListener = listener;
        initPlatform();
    }

    protected abstract void initPlatform();

    protected abstract void loginPlatform(SQResultListener loginListener);

    protected abstract void payPlatform(Context context, String productid, String productName, String productDesc, String totalprice, String crurl, String serverid, String servername, String roleid, int orderid, float pointNum, int allowAmount, String customInfo, String callbackInfo, SQResultListener payListener);

    /**
     * The context argument is not passed on; loginPlatform works only from the listener and the
     * shared static context.
     */
    public void login(Context context, SQResultListener listener) {
        loginPlatform(listener);
    }

    public void pay(Context context, String productid, String productName, String productDesc, String totalprice, String crurl, String serverid, String servername, String roleid, int orderid, float pointNum, int allowAmount, String customInfo, String callbackInfo, SQResultListener payListener) {
        payPlatform(context, productid, productName, productDesc, totalprice, crurl, serverid, servername, roleid, orderid, pointNum, allowAmount, customInfo, callbackInfo, payListener);
    }

    /**
     * Only stores the listener; nothing in this class calls it, so a subclass decides when an
     * account switch is reported.
     */
    public void setSwitchAccountListener(SQResultListener listener) {
        this.switchAccountListener = listener;
    }

    public void setBack2GameListener(SQResultListener listener) {
        this.back2GameListener = listener;
    }

    // 服务器校验token的结果，每个字段放入Bundle回调给游戏
    protected void loginSuccessCallBack(String result, SQResultListener listener) {
        try {
            JSONObject json = new JSONObject(result);
            Bundle bundle = new Bundle();
            // Every top-level key goes into the Bundle as a string; getString turns numbers into
            // text, so {"uid":7,"token":"t"} gives uid "7" and token "t".
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                bundle.putString(key, json.getString(key));
            }
            listener.onSuccess(bundle);
        } catch (JSONException e) {
            BelvaZoCore.sendLog("登录结果解析失败: " + result);
            listener.onFailture(203, e.getMessage());
        }
    }

    /**
     * Does nothing in the base class, so a listener passed here or to logout is never called
     * unless a subclass overrides the method.
     */
    public void changeAccount(Context context, SQResultListener listener) {
    }

    public void logout(Context context, SQResultListener listener) {
    }

    /**
     * Only the positive button reports, with an empty Bundle; cancelling dismisses the dialog
     * without calling the listener.
     */
    public void showExitDailog(Context context, final SQResultListener listener) {
        new AlertDialog.Builder(context)
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onSuccess(new Bundle());
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * The base class ignores the role map; which keys are read is up to an overriding subclass.
     */
    public void submitRoleInfo(HashMap<String, String> map) {
    }

    /**
     * These hooks do nothing here; an Activity must call them from its own lifecycle for a
     * subclass override to take effect.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
