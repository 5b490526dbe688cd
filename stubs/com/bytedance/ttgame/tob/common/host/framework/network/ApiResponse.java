/* Stand-in for the game SDK host's network answer as the LiveData API calls hand it on: the HTTP
 * status, the converted body (on success) and an error message (on failure). Made by the network
 * client (com.bytedance.retrofit2.Retrofit) from its answer or from the failure of the request. */
package com.bytedance.ttgame.tob.common.host.framework.network;

import com.bytedance.retrofit2.SsResponse;

public class ApiResponse<T> {
    public final int httpStatusCode;
    public final T body;
    public final String errorMessage;

    public ApiResponse(int httpStatusCode, T body, String errorMessage) {
        this.httpStatusCode = httpStatusCode;
        this.body = body;
        this.errorMessage = errorMessage;
    }

    /** A request that failed before any answer: status 500 and the failure's message. */
    public ApiResponse(Throwable error) {
        this(500, null, error.getMessage());
    }

    public ApiResponse(SsResponse<T> response) {
        this(response.code(), response.isSuccessful() ? response.body() : null,
                response.isSuccessful() ? null : errorText(response));
    }

    private static String errorText(SsResponse<?> response) {
        String text = response.raw() == null ? null : response.raw().getBody();
        return text == null || text.isEmpty() ? "HTTP " + response.code() : text;
    }

    public boolean isSuccessful() {
        return httpStatusCode >= 200 && httpStatusCode < 300;
    }
}
