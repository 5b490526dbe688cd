// Stand-in for the account (passport) SDK's network contract, which the host app implements, in
// the package the project names.
package jaldalix.optional.union;

import android.content.Context;

import java.util.List;
import java.util.Map;

public interface HttpClient {
    HttpResponse executeGet(int method, String url, List<HttpHeader> headers);

    HttpResponse executePost(int method, String url, Map<String, String> params, List<HttpHeader> headers);

    HttpResponse executePostWithCookie(int method, String url, Map<String, String> params, String userAgent,
                                       String cookie, List<HttpHeader> headers);

    int getErrorCode(Context context, Throwable t);
}
