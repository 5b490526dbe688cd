// Stand-in for the account (passport) SDK's HTTP response type, in the package the project names.
package jaldalix.optional.union;

import java.util.List;

public class HttpResponse {
    public final String url;
    public final int statusCode;
    public final List<HttpHeader> headers;
    public final String body;

    public HttpResponse(String url, int statusCode, List<HttpHeader> headers, String body) {
        this.url = url;
        this.statusCode = statusCode;
        this.headers = headers;
        this.body = body;
    }
}
