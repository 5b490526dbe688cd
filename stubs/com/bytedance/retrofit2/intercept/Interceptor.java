/* Stand-in for the network client's interceptor: it sees each request before it is sent and may
 * change it (URL, headers, fields) or answer it. A typical one:
 *     public SsResponse<?> intercept(Chain chain) {
 *         Request request = chain.request();
 *         request.addHeader("x-token", token);
 *         return chain.proceed(request);
 *     }
 * The body of the response a chain gives back is the raw answer text (a String); the client turns
 * it into the declared type after the last interceptor. */
package com.bytedance.retrofit2.intercept;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Request;

public interface Interceptor {
    SsResponse<?> intercept(Chain chain);

    interface Chain {
        Request request();

        SsResponse<?> proceed(Request request);
    }
}
