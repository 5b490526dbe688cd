/*
 * Implements the security service on top of GameProtect and TuringApi. onInit must run first. It
 * initialises GameProtect, whose success flag gates setUserInfo and reportNow, and it initialises
 * Turing, whose TuringApi instance popCheckCode and closeCheckCode use. popCheckCode keeps its
 * listener in a field that the dialog callback reads and then clears. The four packet methods
 * share one GPPacketChannel, opened by whichever of them runs first. Most methods ask PatchProxy
 * first, and a non-null result from it replaces the rest of the method.
 */
package com.bytedance.ttgame.tob.optional.union.secure.impl;

import android.app.Activity;
import android.content.Context;

import com.bytedance.gameprotect.GPPacketChannel;
import com.bytedance.gameprotect.GameProtect;
import com.bytedance.gameprotect.UserConfig;
import com.bytedance.ttgame.tob.common.host.base.api.service.AbsLifecycleService;
import com.bytedance.ttgame.tob.common.host.base.api.utils.DebugUtils;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.util.AppInfoUtil;
import com.bytedance.ttgame.tob.optional.union.secure.api.ISecureService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.union.TuringApi;
import jaldalix.optional.union.TuringConfig;
import jaldalix.optional.union.TuringVerifyCallback;
import jaldalix.optional.union.UnionSdkManager;
import jaldalix.optional.union.UnionConfig;
import jaldalix.optional.union.UrlParamMapper;
import jaldalix.optional.union.PrivacyActionListener;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class SecureService extends AbsLifecycleService implements ISecureService {
    private static final String TAG = "SecureService";

    /**
     * Passed to GameProtect as the product flavor.
     */
    private static final String SECURE_UNION = "union_sdk";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set only after initGameProtect returns without throwing. setUserInfo and reportNow do
     * nothing while it is false.
     */
    private final AtomicBoolean mGameProtectInited = new AtomicBoolean(false);
    /**
     * Set before initTuring runs, so Turing setup is started at most once per instance even if
     * onInit is called again.
     */
    private final AtomicBoolean mTuringInited = new AtomicBoolean(false);
    /**
     * Null until one of the packet methods opens it. After that, all four methods reuse the same
     * channel.
     */
    private GPPacketChannel mChannel = null;

    @Override
    public void onInit(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false,
                "6cd0b8c633e0a6ea572d48ec43228dbd") != null) {
            return;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        // The config's appId feeds both the GameProtect setup and the Turing setup below.
        final UnionConfig config = UnionSdkManager.getInstance().getConfig();

        if (!mGameProtectInited.get()) {
            // Any Throwable, errors as well as exceptions, is printed and leaves the flag false,
            // so the next onInit call tries again.
            try {
                initGameProtect(context, config);
                mGameProtectInited.set(true);
                ALogger.i(TAG, "GameProtect SDK Init Success");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if (!mTuringInited.get()) {
            // Unlike the GameProtect step, an exception from initTuring is not caught here, and
            // the flag is already true by then.
            mTuringInited.set(true);
            initTuring(context, config);
        }
    }

    private void initGameProtect(Context context, UnionConfig config) {
        if (PatchProxy.proxy(new Object[]{context, config}, this, changeQuickRedirect, false,
                "f462dc62277766e34152187ecdd75cb3") != null) {
            return;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        // Built with region 1, sandbox off and the packet channel option on, for the four packet
        // methods below. GameProtect.init runs before the extra info and the device ids are handed
        // over.
        UserConfig gpConfig = new UserConfig.Builder(context, config.appId)
                .setProductFlavor(SECURE_UNION)
                .setRegion(1)
                .setSandbox(false)
                .setUsePacketChannel(true)
                .build();
        GameProtect.init(gpConfig);
        // 填充配置 app_id official_package version
        HashMap<String, Object> gameProtectExtra = new HashMap<>();
        gameProtectExtra.put("app_id", config.appId);
        // The package name and the app version name come from the running app's context.
        gameProtectExtra.put("official_package", context.getPackageName());
        gameProtectExtra.put("version", AppInfoUtil.getAppVersionName(context));

        GameProtect.addExtraInfo(gameProtectExtra);

        GameProtect.setDeviceInfo(UnionSdkManager.getInstance().getDid2(), UnionSdkManager.getInstance().getIid2());
    }

    private void initTuring(Context context, UnionConfig config) {
        if (PatchProxy.proxy(new Object[]{context, config}, this, changeQuickRedirect, false,
                "d9e6375cab8028564ac82347d34b72a0") != null) {
            return;
        }
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        // The language comes from the default locale, for example en on an English device, and the
        // BOE switch comes from DebugUtils. The config is built with the wrapped application
        // context, not with the context that was passed in.
        final TuringConfig turingConfig = new TuringConfig.Builder()
                .setAppId(config.appId)
                .setAppName(AppInfoUtil.getAppName(context))
                .setAppVersion(AppInfoUtil.getAppVersionName(context))
                .setLanguage(Locale.getDefault().getLanguage())
                .setChannel("union")
                .setBoeEnabled(DebugUtils.isBoeOpen(context))
                .setDeviceId(UnionSdkManager.getInstance().getDid2())
                .setInstallId(UnionSdkManager.getInstance().getIid2())
                .build((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context.getApplicationContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"));
        // Stored for popCheckCode and closeCheckCode. It stays null if onInit never reached this
        // point.
        mBdTuringApi = TuringApi.getInstance().init(turingConfig);
    }

    @Override
    public void setUserInfo(int key, String value) {
        if (PatchProxy.proxy(new Object[]{new Integer(key), value}, this, changeQuickRedirect, false,
                "c6a7134a4354af88021fd53220fe292f") != null) {
            return;
        }
        // Null values are dropped, and calls made before GameProtect has initialised successfully
        // are ignored, not queued.
        if (mGameProtectInited.get() && value != null) {
            try {
                GameProtect.setUserInfo(key, value);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing; the interface marks it as no longer to be used.
     */
    @Override
    @Deprecated
    public void setSession(String sessionId) {

    }

    @Override
    public void reportNow(String riskInfo) {
        if (PatchProxy.proxy(new Object[]{riskInfo}, this, changeQuickRedirect, false,
                "ae588944513046761b52ad5c0f1ec3a5") != null) {
            return;
        }
        // Reports are dropped silently until GameProtect has initialised.
        if (mGameProtectInited.get()) {
            try {
                GameProtect.reportRiskInfo(riskInfo);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private TuringApi mBdTuringApi;
    /**
     * Listener from the latest popCheckCode call. The dialog callback clears it after the first
     * result, so the listener is told at most once.
     */
    private PrivacyActionListener popCheckCodeCallback;

    @Override
    public void popCheckCode(Activity activity, String region, String session, int userType, PrivacyActionListener listener) {
        if (PatchProxy.proxy(new Object[]{activity, region, session, new Integer(userType), listener}, this,
                changeQuickRedirect, false, "cbca1ceff4b0b7d01dd824f7da358225") != null) {
            return;
        }
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        popCheckCodeCallback = (PrivacyActionListener) ZeusTransformUtils.wrapperContextForParams(listener, PrivacyActionListener.class, "jaldalix.plugin.union");
        // mBdTuringApi must already have been set by onInit, or this dereference throws. Before
        // every dialog, the user info is refreshed with the current device, install and user ids,
        // plus the caller's session and user type.
        mBdTuringApi.getUserInfo()
                .setDeviceId(UnionSdkManager.getInstance().getDid2()).
                        setInstallId(UnionSdkManager.getInstance().getIid2()).
                        setUserType(userType)
                .setSession(session)
                .setUserId(UnionSdkManager.getInstance().getUserId());
        mBdTuringApi.showVerifyDialog(activity, 2, new TuringVerifyCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFail(int i) {
                if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false,
                        "836e9dd4b1bddded78afefc84f64bc48") != null) {
                    return;
                }
                // A failure is reported as JSON. For example, onFail(3) gives the listener false
                // and {"result":3}. The checked JSONException is ignored because put with a
                // non-null key and an int value does not throw it.
                JSONObject object = new JSONObject();
                try {
                    object.put("result", i);
                } catch (JSONException ignore) {
                }
                if (popCheckCodeCallback != null) {
                    popCheckCodeCallback.onResult(false, object.toString());
                }
                ALogger.e(TAG, "error code:" + i);
                popCheckCodeCallback = null;
            }

            @Override
            public void onResult(int i, String url, String event) {
                if (PatchProxy.proxy(new Object[]{new Integer(i), url, event}, this, changeQuickRedirect, false,
                        "78bf4c1e001862d81a86688d6fd35d4c") != null) {
                    return;
                }
                // 0 表示验证成功
                if (popCheckCodeCallback != null) {
                    // Code 0 maps to true and any other code maps to false. No detail string is
                    // sent on this path.
                    popCheckCodeCallback.onResult(i == 0, null);
                }
                popCheckCodeCallback = null;
            }
        });
    }

    @Override
    public void closeCheckCode() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "d59816b14564fe7afaf5953a761499d9") != null) {
            return;
        }
        // Does nothing when Turing was never initialised.
        if (mBdTuringApi != null) {
            mBdTuringApi.dismissVerifyDialog();
        }
    }

    @Override
    public String getSecureHeaders() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "28134f50543cfdc4a86d2466b64d1d11");
        if (result != null) {
            return (String) result.result;
        }
        // The headers come straight from UrlParamMapper and are not stored here.
        return UrlParamMapper.getSecureHeaders();
    }

    @Override
    public byte[] getGPPacketData() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "cc6b59c5041895e92a1599073087bfd3");
        if (result != null) {
            return (byte[]) result.result;
        }
        // Opens the shared channel the first time any of the four packet methods needs it.
        if (mChannel == null) {
            mChannel = GPPacketChannel.open();
        }
        // 调试模式下发送回显测试请求
        if (DebugUtils.isDebug((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"))) {
            mChannel.testEchoRequest(1);
        }
        return mChannel.readPacket();
    }

    /**
     * 读取文本格式的数据包
     */
    @Override
    public byte[] getGPPacketText() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "6bea4e2be74de1fb90e08b281149ca99");
        if (result != null) {
            return (byte[]) result.result;
        }
        if (mChannel == null) {
            mChannel = GPPacketChannel.open();
        }
        // Same debug echo step as in getGPPacketData, followed by the text-form read.
        if (DebugUtils.isDebug((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionSdkManager.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"))) {
            mChannel.testEchoRequest(1);
        }
        return mChannel.readPacketText();
    }

    @Override
    public int uploadPacketData(byte[] data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false,
                "64edcc27c3a2a01950fac731756138fd");
        if (result != null) {
            return (Integer) result.result;
        }
        if (mChannel == null) {
            mChannel = GPPacketChannel.open();
        }
        // The channel's return code is passed back to the caller unchanged.
        return mChannel.writePacket(data);
    }

    @Override
    public int uploadPacketText(byte[] text) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false,
                "f615b917d0d137684cb686fe51ec8024");
        if (result != null) {
            return (Integer) result.result;
        }
        if (mChannel == null) {
            mChannel = GPPacketChannel.open();
        }
        // Text counterpart of uploadPacketData. It writes through the same shared channel and
        // returns its code unchanged.
        return mChannel.writePacketText(text);
    }

}
