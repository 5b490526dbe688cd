/* Stand-in for the network client (a Retrofit-like client over java.net.HttpURLConnection).
 * create(Api.class) gives a java.lang.reflect.Proxy that turns each annotated method into a request:
 * @GET/@POST path (or @Url) resolved against the base URL, @Query/@QueryMap in the query string,
 * @Field/@FieldMap as a form body, @HeaderList as headers, @AddCommonParam(true) adds the
 * QueryFilterEngine common parameters. The request runs through the interceptors, then over HTTP;
 * gson turns the answer into the declared type (a String type gets the raw text).
 * Return types: Call<T>, and LiveData<ApiResponse<T>> (the request runs on a background thread and
 * the ApiResponse is posted to the LiveData).
 *
 * Server setting: the system property "union.server" (e.g. "http://127.0.0.1:8700/") replaces the
 * scheme, host and port of EVERY request URL (base URLs such as bsdkDomain/gsdkDomain, the fixed
 * hosts the code names and absolute @Url values); its path, if any, is put in front of the
 * request's path. When it is not set, "http://127.0.0.1:8700/" is used, so no run ever reaches a
 * host that the code names. server.GameServer.start() sets it. */
package com.bytedance.retrofit2;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.frameworks.baselib.network.queryfilter.QueryFilterEngine;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.client.Response;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.Field;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.retrofit2.intercept.Interceptor;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.android.arch.lifecycle.MutableLiveData;

public class Retrofit {
    public static final String SERVER_PROPERTY = "union.server";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8700/";

    private static final Gson GSON = new Gson();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "retrofit-call");
        thread.setDaemon(true);
        return thread;
    });

    private final String baseUrl;
    private final List<Interceptor> interceptors;

    public Retrofit(String baseUrl, List<Interceptor> interceptors) {
        this.baseUrl = baseUrl;
        this.interceptors = interceptors == null ? new ArrayList<>() : interceptors;
    }

    public String baseUrl() {
        return baseUrl;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        switch (method.getName()) {
                            case "equals":
                                return proxy == args[0];
                            case "hashCode":
                                return System.identityHashCode(proxy);
                            default:
                                return service.getName() + "@" + baseUrl;
                        }
                    }
                    return adapt(method, buildRequest(method, args == null ? new Object[0] : args));
                });
    }

    // Turns the method's annotations and the call's arguments into a request.
    private Request buildRequest(Method method, Object[] args) {
        GET get = method.getAnnotation(GET.class);
        POST post = method.getAnnotation(POST.class);
        // The stub sends a @Field parameter only when the method also has @FormUrlEncoded, and
        // otherwise drops it silently. Retrofit rejects @Field on a method without form encoding
        // by throwing an IllegalArgumentException.
        if (get == null && post == null) {
            throw new IllegalArgumentException("No @GET/@POST on " + method);
        }
        String path = get != null ? get.value() : post.value();
        StringBuilder query = new StringBuilder();
        List<Header> headers = new ArrayList<>();
        List<String[]> fields = new ArrayList<>();
        boolean commonParams = false;
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < args.length; i++) {
            for (Annotation a : annotations[i]) {
                Object arg = args[i];
                if (a instanceof Query) {
                    // A List or array value becomes a single parameter holding its String.valueOf
                    // text. Retrofit instead adds one parameter for each element.
                    appendPair(query, ((Query) a).value(), arg);
                } else if (a instanceof QueryMap && arg != null) {
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) arg).entrySet()) {
                        appendPair(query, String.valueOf(e.getKey()), e.getValue());
                    }
                } else if (a instanceof Field && arg != null) {
                    fields.add(new String[]{((Field) a).value(), String.valueOf(arg)});
                } else if (a instanceof FieldMap && arg != null) {
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) arg).entrySet()) {
                        if (e.getValue() != null) {
                            fields.add(new String[]{String.valueOf(e.getKey()), String.valueOf(e.getValue())});
                        }
                    }
                } else if (a instanceof Url) {
                    // A null @Url argument sets path to null, so resolve gives back the bare base
                    // URL. Retrofit throws on a null @Url argument.
                    path = (String) arg;
                } else if (a instanceof HeaderList && arg != null) {
                    for (Object header : (List<?>) arg) {
                        headers.add((Header) header);
                    }
                } else if (a instanceof AddCommonParam) {
                    commonParams = Boolean.TRUE.equals(arg);
                }
            }
        }
        String url = resolve(baseUrl, path);
        if (query.length() > 0) {
            url = url + (url.contains("?") ? "&" : "?") + query;
        }
        if (commonParams) {
            url = QueryFilterEngine.inst().filterUrlWithCommonParams(url);
        }
        Request request = new Request(get != null ? "GET" : "POST", url);
        request.getHeaders().addAll(headers);
        if (method.isAnnotationPresent(FormUrlEncoded.class)) {
            Map<String, String> form = new LinkedHashMap<>();
            for (String[] field : fields) {
                form.put(field[0], field[1]);
            }
            request.setFields(form);
        }
        return request;
    }

    private static void appendPair(StringBuilder out, String name, Object value) {
        if (value == null) {
            return;
        }
        if (out.length() > 0) {
            out.append('&');
        }
        out.append(encode(name)).append('=').append(encode(String.valueOf(value)));
    }

    private static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    // Retrofit's rules: an absolute path is taken as it is, one starting with '/' replaces the
    // base URL's path, any other is added under the base URL.
    static String resolve(String base, String path) {
        if (base == null || base.isEmpty()) {
            base = DEFAULT_SERVER;
        }
        if (path == null || path.isEmpty()) {
            return base;
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        if (path.startsWith("/")) {
            URI uri = URI.create(base);
            return uri.getScheme() + "://" + uri.getRawAuthority() + path;
        }
        return (base.endsWith("/") ? base : base + "/") + path;
    }

    // Points the URL at the server of the "union.server" setting, keeping path and query.
    static String toServer(String url) {
        URI server = URI.create(System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER));
        URI target = URI.create(url);
        String prefix = server.getRawPath() == null ? "" : server.getRawPath().replaceAll("/+$", "");
        String path = target.getRawPath() == null || target.getRawPath().isEmpty() ? "/" : target.getRawPath();
        return server.getScheme() + "://" + server.getRawAuthority() + prefix + path
                + (target.getRawQuery() == null ? "" : "?" + target.getRawQuery());
    }

    private Object adapt(Method method, Request request) {
        Type returnType = method.getGenericReturnType();
        Class<?> raw = rawType(returnType);
        if (raw == Call.class) {
            return new RealCall<>(request, typeArgument(returnType));
        }
        if (LiveData.class.isAssignableFrom(raw)) {
            RealCall<Object> call = new RealCall<>(request, typeArgument(typeArgument(returnType)));
            MutableLiveData<ApiResponse<Object>> liveData = new MutableLiveData<>();
            EXECUTOR.execute(() -> {
                ApiResponse<Object> answer;
                try {
                    answer = new ApiResponse<>(call.execute());
                } catch (RuntimeException e) {
                    answer = new ApiResponse<>(e);
                }
                liveData.postValue(answer);
            });
            return liveData;
        }
        throw new IllegalArgumentException("Unsupported return type " + returnType + " of " + method);
    }

    private static Class<?> rawType(Type type) {
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        return (Class<?>) type;
    }

    private static Type typeArgument(Type type) {
        if (!(type instanceof ParameterizedType)) {
            return Object.class;
        }
        Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
        return argument instanceof WildcardType ? ((WildcardType) argument).getUpperBounds()[0] : argument;
    }

    // One request: the interceptors in order, then the HTTP transport, then the conversion.
    private class RealCall<T> implements Call<T> {
        private final Request request;
        private final Type bodyType;

        RealCall(Request request, Type bodyType) {
            this.request = request;
            this.bodyType = bodyType;
        }

        /**
         * A RealCall may be executed or enqueued any number of times, and each run sends the
         * request again. Retrofit throws IllegalStateException when a call runs a second time.
         */
        @Override
        @SuppressWarnings("unchecked")
        public SsResponse<T> execute() {
            Response raw = proceed(0, request).raw();
            T body = null;
            if (raw.getStatus() >= 200 && raw.getStatus() < 300 && raw.getBody() != null) {
                body = bodyType == String.class ? (T) raw.getBody() : GSON.fromJson(raw.getBody(), bodyType);
            }
            return new SsResponse<>(raw, body);
        }

        private SsResponse<?> proceed(int index, Request current) {
            if (index == interceptors.size()) {
                return new SsResponse<>(transport(current), null);
            }
            return interceptors.get(index).intercept(new Interceptor.Chain() {
                @Override
                public Request request() {
                    return current;
                }

                @Override
                public SsResponse<?> proceed(Request next) {
                    return RealCall.this.proceed(index + 1, next);
                }
            });
        }

        @Override
        public void enqueue(Callback<T> callback) {
            Handler main = new Handler(Looper.getMainLooper());
            EXECUTOR.execute(() -> {
                try {
                    SsResponse<T> response = execute();
                    main.post(() -> callback.onResponse(this, response));
                } catch (RuntimeException e) {
                    main.post(() -> callback.onFailure(this, e));
                }
            });
        }
    }

    private static Response transport(Request request) {
        String url = toServer(request.getUrl());
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(request.getMethod());
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            for (Header header : request.getHeaders()) {
                connection.addRequestProperty(header.getName(), header.getValue());
            }
            if ("POST".equals(request.getMethod())) {
                StringBuilder form = new StringBuilder();
                if (request.getFields() != null) {
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    for (Map.Entry<String, String> field : request.getFields().entrySet()) {
                        appendPair(form, field.getKey(), field.getValue());
                    }
                }
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            List<Header> headers = new ArrayList<>();
            for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
                if (entry.getKey() != null) {
                    for (String value : entry.getValue()) {
                        headers.add(new Header(entry.getKey(), value));
                    }
                }
            }
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String body = null;
            if (in != null) {
                try (InputStream stream = in) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    stream.transferTo(bytes);
                    body = bytes.toString(StandardCharsets.UTF_8);
                }
            }
            connection.disconnect();
            return new Response(url, status, headers, body);
        } catch (IOException e) {
            // A failed transport reaches the caller as an unchecked UncheckedIOException that
            // carries the URL. Retrofit's execute throws a checked IOException instead.
            throw new UncheckedIOException(url + ": " + e.getMessage(), e);
        }
    }
}
