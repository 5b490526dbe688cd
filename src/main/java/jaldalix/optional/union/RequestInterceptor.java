/*
 * Puts the logged-in player's access token into the x-tt-token header of each request to the SDK's
 * own servers (AccessTokenConfig.isInternalUrl); other requests pass unchanged.
 */
package jaldalix.optional.union;

import android.text.TextUtils;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.intercept.Interceptor;

public class RequestInterceptor implements Interceptor {
    private static final String TOKEN_HEADER = "x-tt-token";

    @Override
    public SsResponse<?> intercept(Chain chain) {
        Request request = chain.request();
        String token = UnionSdkManager.getInstance().getExtraId();
        if (AccessTokenConfig.isInternalUrl(request.getUrl()) && !TextUtils.isEmpty(token)) {
            request.addHeader(TOKEN_HEADER, token);
        }
        return chain.proceed(request);
    }
}
