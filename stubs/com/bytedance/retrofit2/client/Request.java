/* Stand-in for the network client's request: method, URL, headers and form fields, all mutable so
 * that an Interceptor can change them before Chain.proceed. */
package com.bytedance.retrofit2.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Request {
    private String method;
    private String url;
    private final List<Header> headers = new ArrayList<>();
    // Form fields of a @FormUrlEncoded call; null when the request has no form body.
    private Map<String, String> fields;

    public Request(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<Header> getHeaders() {
        return headers;
    }

    public void addHeader(String name, String value) {
        headers.add(new Header(name, value));
    }

    public Map<String, String> getFields() {
        return fields;
    }

    public void setFields(Map<String, String> fields) {
        this.fields = fields;
    }
}
