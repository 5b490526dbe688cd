/*
 * Reports the current user's play time to the health/update_time endpoint and routes the server's
 * reply to the health handlers. onCreate builds the HealthApi on the bsdk domain and creates a
 * ServiceHandler. Each onHandleIntent call reads the duration, open id, token and cached user,
 * posts a report only when all are present, then updates HealthReminder and reschedules
 * HealthTimer. UpdateTimeCallback turns a successful reply into a Message on that handler, and
 * ServiceHandler passes its HealthInfo to HealthInfoHandler. onDestroy clears any queued messages.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.health;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService;
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.impl.api.HealthApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.service.PluginIntentService;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.optional.union.HealthInfoHandler;
import jaldalix.optional.union.HealthReminder;
import jaldalix.optional.union.HealthResponse;
import jaldalix.optional.union.HealthTimer;
import jaldalix.optional.union.PlayTimeManager;
import jaldalix.optional.union.AccountResponseManager;
import jaldalix.optional.union.CachedUserInfo;
import jaldalix.optional.union.UnionSdkManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class HealthService extends PluginIntentService {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "HealthService";

    /**
     * Created in onCreate and shared with UpdateTimeCallback, which posts replies through it, so
     * callbacks need onCreate to have set it.
     */
    Handler handler;

    private HealthApi healthApi;

    public HealthService() {
        // IntentService uses this name for its worker thread, where onHandleIntent runs.
        super(TAG);
    }

    @Override
    public void onCreate() {
        // A non-null proxy result means a patch handled the call, so the normal body is skipped;
        // the same check opens each method.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "3d1dd057adda42a91ab811dbf6187118") != null) {
            return;
        }
        super.onCreate();
        // The health API is built on the bsdk domain, like the account endpoints.
        healthApi = (HealthApi) ((IRetrofitService) ServiceManager.getService(IRetrofitService.class))
                .getRetrofit(NetworkSettingsConfig.getInstance().bsdkDomain).create(HealthApi.class);
        // ServiceHandler calls no super constructor that takes a Looper, so it binds to the thread
        // running onCreate, the main thread. Its messages are handled there rather than on the
        // worker.
        handler = new ServiceHandler(this);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "f6a937880e26f92cdefa3ba0cf75c3a3") != null) {
            return;
        }
        // Drops queued HealthInfo messages so none reach HealthInfoHandler after the service ends.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // Assumed true and cleared below only when the cached user's type is not 1.
        boolean isUserTypeOne = true;
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, "f46985cf614edebb9a81aa82c23c7a16") != null) {
            return;
        }
        int duration = PlayTimeManager.getInstance().getDuration();
        String openId = UnionSdkManager.getInstance().getOpenId();
        String token = UnionSdkManager.getInstance().getExtraId();
        CachedUserInfo userInfo = AccountResponseManager.getInstance().getCurrentUser();
        ALogger.d(TAG, "onHandleIntent() called with: intent = " + intent
                + " duration = " + duration
                + " disableHealthService = " + UnionSdkManager.getInstance().getConfig().disableHealthService
                + " openid = " + openId
                + "token = " + (TextUtils.isEmpty(token) ? token : "***")
                + "userinfo = " + (userInfo != null));
        // A missing piece skips only the network report; the reminder and timer steps below still
        // run.
        if (intent == null || duration == 0
                || UnionSdkManager.getInstance().getConfig().disableHealthService
                || TextUtils.isEmpty(openId) || TextUtils.isEmpty(token)
                || userInfo == null) {
            ALogger.e(TAG, "Not login or health service closed");
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("app_id", UnionSdkManager.getInstance().getConfig().appId);
            params.put("source", 3);
            params.put("platform_id", 2);
            // A fresh random UUID per report gives each request its own seq_id.
            params.put("seq_id", UUID.randomUUID().toString());
            params.put("open_id", openId);
            params.put("access_token", token);
            params.put("duration", duration);
            updateHealthTime(params);
        }
        // Runs whenever an open id and a cached user exist, even when the report above was
        // skipped, for example for a zero duration or a disabled service.
        if (!TextUtils.isEmpty(openId) && userInfo != null) {
            if (userInfo.getUserType() != 1) {
                isUserTypeOne = false;
            }
            // falls back to 30 when no duration is set
            HealthReminder.update(isUserTypeOne, userInfo.getUserId(), userInfo.getUserName(), openId, duration != 0 ? duration : 30);
        }
        // Reached on every intent, logged in or not, with the raw duration, including 0.
        HealthTimer.getInstance().schedule(duration);
    }

    private void updateHealthTime(Map<String, Object> params) {
        if (PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, "f513cadfe91145994369a2050e4c619c") != null) {
            return;
        }
        // The call is asynchronous; the callback holds this service strongly so it can reach the
        // handler when the reply arrives.
        healthApi.updateTime(params).enqueue(new UpdateTimeCallback(this));
    }

    static class UpdateTimeCallback implements Callback<HealthResponse> {

        public static ChangeQuickRedirect changeQuickRedirect;

        final HealthService service;

        UpdateTimeCallback(HealthService service) {
            this.service = service;
        }

        public void onResponse(Call<HealthResponse> call, SsResponse<HealthResponse> response) {
            if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, "dff17d767fee99d0a67eee5c629c2eeb") != null) {
                return;
            }
            // A null response or body, a body whose isSuccess is false, or a missing healthInfo
            // all count as failure. The first two are logged as no response, and the rest are
            // logged with the server's code and message.
            if (response == null || response.body() == null || !((HealthResponse) response.body()).isSuccess() || ((HealthResponse) response.body()).healthInfo == null) {
                if (response == null || response.body() == null) {
                    ALogger.e(HealthService.TAG, "updateTime fail --- no response");
                } else {
                    ALogger.e(HealthService.TAG, "updateTime fail --- errorCode: " + ((HealthResponse) response.body()).code + ", errorMsg: " + ((HealthResponse) response.body()).message);
                }
            } else {
                HealthResponse.HealthInfo healthInfo = ((HealthResponse) response.body()).healthInfo;
                ALogger.d(HealthService.TAG, "updateTime success --- " + healthInfo.toString());
                // The message's what carries healthInfo.type and its obj carries the info itself,
                // delivered on the handler's thread.
                Message message = service.handler.obtainMessage();
                message.what = healthInfo.type;
                message.obj = healthInfo;
                service.handler.sendMessage(message);
            }
        }

        public void onFailure(Call<HealthResponse> call, Throwable t) {
            if (PatchProxy.proxy(new Object[]{call, t}, this, changeQuickRedirect, false, "a2edafaec8e4cbddccfde8940fe4eea2") != null) {
                return;
            }
            // Failures are only logged; no retry happens here, and the next intent sends a fresh
            // report.
            ALogger.e(HealthService.TAG, "updateTime fail --- " + t.getLocalizedMessage());
        }
    }

    public static class ServiceHandler extends Handler {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Weak so that queued messages do not keep the service alive; handleMessage drops messages
         * once it is cleared.
         */
        private WeakReference<IntentService> serviceRef;


        public ServiceHandler(IntentService service) {
            // ZeusTransformUtils wraps the service for the jaldalix.plugin.union plugin before it
            // is stored.
            IntentService service1 = (IntentService) ZeusTransformUtils.wrapperContextForParams((IntentService) service, IntentService.class, "jaldalix.plugin.union");
            this.serviceRef = new WeakReference<>(service1);
        }

        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, "2cfd6cf08dd2018e942a617c2a973e76") != null) {
                return;
            }
            if (((IntentService) ZeusTransformUtils.preCheckCast(this.serviceRef.get(), IntentService.class, "jaldalix.plugin.union")) != null) {
                // msg.obj is cast back to HealthInfo through preCheckCast for the same plugin
                // before it is handled.
                HealthInfoHandler.handle((HealthResponse.HealthInfo) ZeusTransformUtils.preCheckCast(msg.obj, HealthResponse.HealthInfo.class, "jaldalix.plugin.union"));
            }
        }
    }
}
