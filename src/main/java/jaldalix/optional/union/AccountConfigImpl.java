/*
 * Supplies the account SDK's AccountSdkConfig: host, context, app identifiers, feature flags, an
 * event logger and an HttpClient for login requests. Each HttpClient request builds an
 * AuthorizeApi from the shared IRetrofitService for the bsdkDomain in NetworkSettingsConfig. It
 * converts the caller's HttpHeader list with toHeaders, runs the call synchronously, and maps the
 * SsResponse back with toResponse. Every value handed in by a caller passes through
 * ZeusTransformUtils with the "jaldalix.plugin.union" key before use. Nothing is cached: getLoginApi
 * and getEventReporter return a new anonymous object on each call, and every request creates its
 * AuthorizeApi anew.
 */
package jaldalix.optional.union;

import android.content.Context;
import android.net.Uri;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService;
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.impl.api.AuthorizeApi;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AccountConfigImpl implements AccountSdkConfig {
    /**
     * Walks the list by index so the output keeps the input order, building one retrofit Header
     * per HttpHeader from its name and value; an empty input gives an empty list.
     */
    private List<Header> toHeaders(final List<HttpHeader> headers) {
        List<HttpHeader> realHeaders = (List<HttpHeader>) ZeusTransformUtils.wrapperContextForParams(
                headers, 
                List.class, "jaldalix.plugin.union");
        List<Header> httpHeaders = new ArrayList<Header>();
        for (int i = 0; i < realHeaders.size(); i ++) {
            Header header = new Header(
                    ((HttpHeader) ZeusTransformUtils.preCheckCast(
                            realHeaders.get(i), 
                            HttpHeader.class, "jaldalix.plugin.union")).getName(), 
                    ((HttpHeader) ZeusTransformUtils.preCheckCast(
                            realHeaders.get(i), 
                            HttpHeader.class, "jaldalix.plugin.union")).getValue());
            httpHeaders.add(header);
        }
        return httpHeaders;
    }

    /**
     * A null response maps to null. Without a raw response, url stays "" and the status stays -1.
     * Headers that cast to null are dropped, and the body is cast to String. Example: raw status
     * 200 with headers [a:1, b:2] gives HttpResponse(url, 200, [a:1, b:2], body).
     */
    private HttpResponse toResponse(final SsResponse<String> ssResponse) {
        if (ssResponse != null) {
            String url = "";
            int statusCode = -1;
            if (ssResponse.raw() != null) {
                url = ssResponse.raw().getUrl();
                statusCode = ssResponse.raw().getStatus();
            }
            List<HttpHeader> headers = new ArrayList<HttpHeader>();
            List<Header> originHeaders =ssResponse.headers();
            if (originHeaders != null && originHeaders.size() > 0) {
                for (Object item : originHeaders) {
                    Header header = (Header) ZeusTransformUtils.preCheckCast(item, Header.class, "jaldalix.plugin.union");
                    if (header != null) {
                        headers.add(new HttpHeader(header.getName(), header.getValue()));
                    }
                }
            }
            return new HttpResponse(url, statusCode, headers, (String) ZeusTransformUtils.preCheckCast(
                    ssResponse.body(), String.class, "jaldalix.plugin.union"));
        } else {
            return null;
        }
    }

    @Override
    public String getHost() {
        try {
            return Uri.parse(NetworkSettingsConfig
                    .getInstance()
                    .bsdkDomain).getHost();
        } catch (Exception e) {
            ALogger.w("AccountConfigImpl", "uri.getHost is exception", e);
        }
        return "api.gamesdk.example";
    }

    @Override
    public Context getContext() {
        // Wraps the application context held by UnionSdkManager and casts it back to Context,
        // so callers get the wrapped form rather than the raw one.
        return (Context) ZeusTransformUtils.preCheckCast(
                ZeusTransformUtils.wrapperContext(
                        UnionSdkManager.getInstance().getAppContext(), 
                        "jaldalix.plugin.union"), 
                Context.class, "jaldalix.plugin.union");
    }

    @Override
    public HttpClient getLoginApi() {
        return new HttpClient() {
            @Override
            public HttpResponse executeGet(int method, String url, final List<HttpHeader> headers) {
                List<HttpHeader> realHeaders = (List<HttpHeader>) ZeusTransformUtils.wrapperContextForParams(
                        headers, 
                        List.class, "jaldalix.plugin.union");
                // The AuthorizeApi is created on every request from the Retrofit instance for the
                // current bsdkDomain, so a changed domain setting applies from the next request
                // on.
                AuthorizeApi api = (AuthorizeApi) ZeusTransformUtils.preCheckCast(
                        ((IRetrofitService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IRetrofitService.class), 
                                IRetrofitService.class, "jaldalix.plugin.union")).getRetrofit(
                                NetworkSettingsConfig.getInstance()
                                        .bsdkDomain).create(AuthorizeApi.class), 
                        AuthorizeApi.class, "jaldalix.plugin.union");
                Call<String> call;
                call = api.ttAccountWithPassportGet(
                        true,
                        url,
                        null,
                        toHeaders(realHeaders),
                        null);
                // execute runs the request synchronously on the calling thread; on Android that
                // thread must not be the main thread, which forbids network I/O.
                return toResponse(call.execute());
            }

            @Override
            public HttpResponse executePost(int method, String url, final Map<String, String> params, List<HttpHeader> headers) {
                Map<String, String> realParams = (Map<String, String>) ZeusTransformUtils.wrapperContextForParams(
                        params, 
                        Map.class, "jaldalix.plugin.union");
                List<HttpHeader> realHeaders = (List<HttpHeader>) ZeusTransformUtils.wrapperContextForParams(
                        headers, 
                        List.class, "jaldalix.plugin.union");
                AuthorizeApi api = (AuthorizeApi) ZeusTransformUtils.preCheckCast(
                        ((IRetrofitService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IRetrofitService.class), 
                                IRetrofitService.class, "jaldalix.plugin.union")).getRetrofit(
                                NetworkSettingsConfig.getInstance()
                                        .bsdkDomain).create(AuthorizeApi.class), 
                        AuthorizeApi.class, "jaldalix.plugin.union");
                Call<String> call;
                // Sends the wrapped params map as the POST parameters together with the converted
                // headers; the result goes through the same toResponse mapping as GET.
                call = api.ttAccountWithPassportPost(
                        true,
                        url,
                        toHeaders(realHeaders),
                        realParams);
                return toResponse(call.execute());
            }

            @Override
            public int getErrorCode(final Context context, final Throwable t) {
                Context realContext = (Context) ZeusTransformUtils.wrapperContextForParams(
                        context, 
                        Context.class, "jaldalix.plugin.union");
                return 0;
            }

            @Override
            public HttpResponse executePostWithCookie(int method, String url, final Map<String, String> params, String userAgent, String cookie, List<HttpHeader> headers) {
                Map<String, String> realParams = (Map<String, String>) ZeusTransformUtils.wrapperContextForParams(
                        params, 
                        Map.class, "jaldalix.plugin.union");
                List<HttpHeader> realHeaders = (List<HttpHeader>) ZeusTransformUtils.wrapperContextForParams(
                        headers, 
                        List.class, "jaldalix.plugin.union");
                return null;
            }
        };
    }

    @Override
    public EventLogger getEventReporter() {
        // logEvent forwards the event name and JSON params unchanged to
        // UnionSdkManager.sendLog, always with false as the first argument.
        return new EventLogger() {
            @Override
            public void logEvent(final String eventName, final JSONObject params) {
                UnionSdkManager.getInstance().sendLog(false, eventName, params);
            }

            @Override
            public void logEventWithId(final long ttEventId, final String event) {
            }
        };
    }

    @Override
    public String getAppKey() {
        return "YOUR_APP_KEY";
    }

    @Override
    public String getAppId() {
        return UnionSdkManager.getInstance().getConfig().appId;
    }

    @Override
    public String getChannelId() {
        return "YOUR_CHANNEL_ID";
    }

    @Override
    public boolean isRealNameEnabled() {
        // Both feature switches are hard-wired on; no setting or server value is consulted.
        return true;
    }

    @Override
    public boolean isPassportEnabled() {
        return true;
    }
}
