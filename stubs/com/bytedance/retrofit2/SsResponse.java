/* Stand-in for the network client's typed answer: the converted body and the raw HTTP answer. */
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.client.Response;

import java.util.List;

public class SsResponse<T> {
    private final Response raw;
    private final T body;

    public SsResponse(Response raw, T body) {
        this.raw = raw;
        this.body = body;
    }

    /**
     * Outside 2xx, body() stays null and the error text is in raw().getBody(), whereas Retrofit
     * offers errorBody().
     */
    public T body() {
        return body;
    }

    public Response raw() {
        return raw;
    }

    public List<Header> headers() {
        return raw.getHeaders();
    }

    public int code() {
        return raw.getStatus();
    }

    public boolean isSuccessful() {
        return raw.getStatus() >= 200 && raw.getStatus() < 300;
    }

    @Override
    public String toString() {
        return "SsResponse{status=" + raw.getStatus() + ", url=" + raw.getUrl() + ", body=" + body + "}";
    }
}
