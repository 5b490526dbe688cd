/* Stand-in for the network client's raw HTTP answer: the URL requested, the status, the headers
 * and the body text. */
package com.bytedance.retrofit2.client;

import java.util.List;

public class Response {
    private final String url;
    private final int status;
    private final List<Header> headers;
    private final String body;

    public Response(String url, int status, List<Header> headers, String body) {
        this.url = url;
        this.status = status;
        this.headers = headers;
        this.body = body;
    }

    public String getUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }

    public List<Header> getHeaders() {
        return headers;
    }

    public String getBody() {
        return body;
    }
}
