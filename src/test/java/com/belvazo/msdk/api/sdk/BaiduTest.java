/*
 * Robolectric tests of the Baidu platform against BDGameSDK and a local TokenCheckServer. Each
 * test starts the server on a free port, points MRequestManager.verifyTokenUrl at it and builds a
 * Baidu with app id 12345, key "key" and landscape, whose init result lands in the init Recorder.
 * Token checks answer from a background thread through a main-thread post, so login results are
 * read through Recorder.await. Most assertions read static fields that BDGameSDK records, which is
 * why tearDown resets the pay result code that some tests change.
 */
package com.belvazo.msdk.api.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Looper;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting.Orientation;
import com.baidu.platformsdk.PayOrderInfo;
import com.belvazo.msdk.api.*;
import com.belvazo.msdk.server.TokenCheckServer;
import com.sun.net.httpserver.HttpServer;

import java.util.*;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class BaiduTest {

    // Keeps the Bundle of a success, the code of a failure.
    static class Recorder implements SQResultListener {
        /**
         * Successes and failures share one list in call order, so tests compare it with
         * List.of(code) or check for a Bundle at an index.
         */
        final List<Object> calls = new ArrayList<>();

        public void onSuccess(Bundle bundle) {
            calls.add(bundle);
        }

        public void onFailture(int code, String msg) {
            calls.add(code);
        }

        /**
         * Returns after the first call or after 500 rounds of 10 ms, about five seconds; idle runs
         * the posted main-thread callbacks that deliver results.
         */
        Recorder await() throws InterruptedException {
            for (int i = 0; i < 500 && calls.isEmpty(); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return this;
        }

        /**
         * Reads only the first call, so it throws ClassCastException if that call was a failure
         * code and IndexOutOfBoundsException if no call came.
         */
        String token() {
            return ((Bundle) calls.get(0)).getString("token");
        }
    }

    private HttpServer server;
    private Activity activity;
    private Baidu baidu;
    private final Recorder init = new Recorder();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, which the next line reads back from the
        // server address.
        server = TokenCheckServer.start(0);
        MRequestManager.verifyTokenUrl = "http://localhost:" + server.getAddress().getPort() + "/verifyToken";
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        baidu = newBaidu("12345", "key", 1, init);
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Restores the default so a test that sets another code does not change pay results in
        // later tests.
        BDGameSDK.payResultCode = -30;
    }

    private Baidu newBaidu(String appid, String appkey, int landScape, Recorder listener) {
        InitBean bean = new InitBean();
        bean.appid = appid;
        bean.appkey = appkey;
        bean.landScape = landScape;
        return new Baidu(activity, bean, listener);
    }

    private Recorder login() throws InterruptedException {
        Recorder listener = new Recorder();
        baidu.login(activity, listener);
        return listener.await();
    }

    @Test
    public void applicationStartHandsApplicationToSdk() {
        // Passes only if the running Application was handed to BDGameSDK.initApplication before
        // this test began.
        assertSame(RuntimeEnvironment.getApplication(), BDGameSDK.application);
    }

    @Test
    public void initKeepsSettingOrFails() {
        // The setUp init succeeded, the id "12345" was parsed into a long, and landScape 1 gave
        // LANDSCAPE.
        assertTrue(init.calls.get(0) instanceof Bundle);
        assertEquals(12345L, BDGameSDK.setting.appID);
        assertEquals("key", BDGameSDK.setting.appKey);
        assertEquals(Orientation.LANDSCAPE, BDGameSDK.setting.orientation);
        Recorder listener = new Recorder();
        newBaidu("1", "key", 0, listener);
        assertEquals(Orientation.PORTRAIT, BDGameSDK.setting.orientation);
        listener.calls.clear();
        // An empty key makes init fail with -10001, which must reach the listener as that failure
        // code.
        newBaidu("1", "", 1, listener);
        assertEquals(List.of(-10001), listener.calls);
        // A non-numeric app id must surface as an exception from the constructor rather than as a
        // failure code.
        assertThrows(NumberFormatException.class, () -> newBaidu("app1", "key", 1, listener));
    }

    @Test
    public void loginVerifiesTokenAndShowsFloatView() throws Exception {
        Recorder listener = login();
        // The token in the Bundle must be the one issued at login, showing that the reply came
        // back through the token server.
        assertEquals(BDGameSDK.getLoginAccessToken(), listener.token());
        assertNotNull(((Bundle) listener.calls.get(0)).getString("uid"));
        assertSame(activity, BDGameSDK.floatView);
    }

    @Test
    public void loginErrors() throws Exception {
        Recorder unreadable = new Recorder();
        // Calls the parser directly to reach the 203 branch of Platform.loginSuccessCallBack.
        baidu.loginSuccessCallBack("not json", unreadable);
        assertEquals(List.of(203), unreadable.calls);
        // Stopping the server makes the token check fail, which must end as 203 without the float
        // view being shown.
        server.stop(0);
        assertEquals(List.of(203), login().calls);
        assertNotSame(activity, BDGameSDK.floatView);

        // With an empty key init fails, so the next login must answer -20.
        baidu = newBaidu("1", "", 1, new Recorder());
        assertEquals(List.of(-20), login().calls);
    }

    @Test
    public void floatWindowAccountSwitch() throws Exception {
        Recorder switched = new Recorder();
        baidu.setSwitchAccountListener(switched);
        // A cancelled switch (nonzero code) before any login must not open a dialog.
        BDGameSDK.changeAccountListener.onResponse(-10, "cancel", null);
        assertNull(ShadowDialog.getLatestDialog());
        login();
        // A successful switch must reach the switch listener with a server-verified token, after
        // the background check.
        BDGameSDK.changeAccountListener.onResponse(0, "ok", null);
        assertEquals(BDGameSDK.getLoginAccessToken(), switched.await().token());
    }

    @Test
    public void sessionExpiry() {
        // An expiry before any back-to-game listener is set must not throw; the second expiry must
        // report exactly once to the listener set in between.
        BDGameSDK.sessionInvalidListener.onResponse(0, "expired", null);
        Recorder back = new Recorder();
        baidu.setBack2GameListener(back);
        BDGameSDK.sessionInvalidListener.onResponse(0, "expired", null);
        assertEquals(1, back.calls.size());
    }

    @Test
    public void changeAccountGivesNewAccount() throws Exception {
        // Each login issues a new random token, so a changed account must bring a different one.
        String first = login().token();
        Recorder changed = new Recorder();
        baidu.changeAccount(activity, changed);
        assertEquals(BDGameSDK.getLoginAccessToken(), changed.await().token());
        assertNotEquals(first, changed.token());
    }

    private List<Object> pay() {
        Recorder listener = new Recorder();
        // Price "6" with pointNum 6f and allowAmount 1; the callbackInfo "order-1" is expected to
        // become the order serial.
        baidu.pay(activity, "p1", "宝石", "", "6", "", "s1", "一服", "r1", 7, 6f, 1, "", "order-1", listener);
        return listener.calls;
    }

    @Test
    public void payBuildsOrderAndReportsUnpaid() throws Exception {
        login();
        // The default result code -30 must be reported as a failure.
        assertEquals(List.of(-30), pay());
        PayOrderInfo o = BDGameSDK.payOrder;
        // The expected 600 is the price "6" in cents, and cpUid must be the logged-in uid.
        assertEquals("order-1 宝石 600 1 " + BDGameSDK.getLoginUid(), o.cooperatorOrderSerial + " " + o.productName + " " + o.totalPriceCent + " " + o.ratio + " " + o.cpUid);
    }

    @Test
    public void payResultCodes() {
        // Codes 0 and -32 must both count as success, -31 as failure, and an unknown 99 must call
        // no listener method.
        BDGameSDK.payResultCode = 0;
        assertTrue(pay().get(0) instanceof Bundle);
        BDGameSDK.payResultCode = -32;
        assertTrue(pay().get(0) instanceof Bundle);
        BDGameSDK.payResultCode = -31;
        assertEquals(List.of(-31), pay());
        BDGameSDK.payResultCode = 99;
        assertTrue(pay().isEmpty());
    }

    @Test
    public void logoutDialogClosedByAntiAddiction() {
        // Logout is expected to open the BDGameSDK exit dialog rather than keep the base class's
        // empty behaviour.
        baidu.logout(activity, new Recorder());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertSame(BDGameSDK.exitDialog, dialog);
        assertTrue(dialog.isShowing());
        // An anti-addiction event must force the open exit dialog closed.
        BDGameSDK.antiAddictionListener.onResponse(0, "", 0L);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void exitDialogConfirmReportsSuccess() {
        Recorder listener = new Recorder();
        baidu.showExitDailog(activity, listener);
        // The dialog delivers the click through a main-looper message, so the looper is idled
        // before the call count is checked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, listener.calls.size());
    }

    @Test
    public void roleReportSendsJson() throws Exception {
        HashMap<String, String> map = new HashMap<>();
        map.put("roleName", "张三");
        map.put("serverId", "s1");
        map.put("serverName", "一服");
        map.put("roleLevelMTime", "30");
        // Keys roleName, serverId, serverName and roleLevelMTime must map to nick, region, server
        // and level in the reported JSON.
        baidu.submitRoleInfo(map);
        assertEquals("{\"nick\":\"张三\",\"region\":\"s1\",\"server\":\"一服\",\"level\":\"30\"}", BDGameSDK.userData);
        map.remove("roleName");
        // A missing key must be left out of the JSON rather than sent as null.
        baidu.submitRoleInfo(map);
        assertFalse(new JSONObject(BDGameSDK.userData).has("nick"));
    }

    @Test
    public void lifecycleReachesSdk() {
        // onResume and onPause must reach BDGameSDK with the test activity, and pause must clear
        // it again.
        baidu.onResume();
        assertSame(activity, BDGameSDK.resumed);
        baidu.onPause();
        assertNull(BDGameSDK.resumed);
    }
}
