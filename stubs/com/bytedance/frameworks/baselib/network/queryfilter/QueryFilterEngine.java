/* Stand-in for the network library's common-parameter filter: filterUrlWithCommonParams appends
 * the parameters that the registered suppliers give (each read anew per call, so a changed token
 * shows at once) to a URL, leaving out names the URL already holds. With nothing registered the
 * URL comes back unchanged. */
package com.bytedance.frameworks.baselib.network.queryfilter;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

public class QueryFilterEngine {
    private static final QueryFilterEngine INSTANCE = new QueryFilterEngine();

    private final List<Supplier<Map<String, String>>> suppliers = new CopyOnWriteArrayList<>();

    public static QueryFilterEngine inst() {
        return INSTANCE;
    }

    public void addCommonParamsSupplier(Supplier<Map<String, String>> supplier) {
        suppliers.add(supplier);
    }

    public String filterUrlWithCommonParams(String url) {
        if (url == null || suppliers.isEmpty()) {
            return url;
        }
        int hash = url.indexOf('#');
        String fragment = hash < 0 ? "" : url.substring(hash);
        StringBuilder out = new StringBuilder(hash < 0 ? url : url.substring(0, hash));
        for (Supplier<Map<String, String>> supplier : suppliers) {
            Map<String, String> params = supplier.get();
            if (params == null) {
                continue;
            }
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String name = URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8);
                String current = out.toString();
                int q = current.indexOf('?');
                boolean present = q >= 0 && ("&" + current.substring(q + 1)).contains("&" + name + "=");
                if (entry.getValue() == null || present) {
                    continue;
                }
                out.append(q < 0 ? '?' : (current.endsWith("?") || current.endsWith("&") ? "" : "&"))
                        .append(name).append('=')
                        .append(URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8));
            }
        }
        return out.append(fragment).toString();
    }
}
