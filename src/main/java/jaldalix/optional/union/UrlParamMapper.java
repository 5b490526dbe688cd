/*
 * Builds the secure request headers as a JSON string. getSecureHeaders gathers device and app
 * values from UnionSdkManager, URL-encodes them behind URL_PLACEHOLDER and splits at the first
 * "?". mergeEncodedParams decodes the part after it and hands each entry to putMappedParam, which
 * renames it through KEY_ALIASES. The digest is taken over the unrenamed parameters and turned
 * into lowercase hex by bytesToHex. KEY_ALIASES is filled once in the static block and only read
 * after that.
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlParamMapper {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String LOG_TAG = "sec_common";
    /**
     * Sent unchanged as "secure_code" in every header set.
     */
    private static final int SECURE_CODE = 601;
    private static final String URL_PLACEHOLDER = "url_placeholder?";
    /**
     * Maps a source key to its header name; keys not in the map keep their own name.
     */
    private static final Map<String, String> KEY_ALIASES;


    // Decodes the JSON held in urlInfo[1] and copies its entries into jsonObject, renaming known keys.
    private static void mergeEncodedParams(JSONObject jsonObject, String[] urlInfo) throws JSONException {
        if (PatchProxy.proxy(new Object[]{jsonObject, urlInfo}, null, changeQuickRedirect, true, "000cc632ae2e5d4ca5a65ee6ea9e4400") == null) {
            String paramsStr = "";
            try {
                // urlInfo[1] is the text after the first "?". Decoding it undoes URLEncoder.encode
                // and gives back the parameter JSON text.
                paramsStr = URLDecoder.decode(urlInfo[1], "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // A parse error throws a JSONException up to the caller.
            final JSONObject paramsJson = new JSONObject(paramsStr);
            ALogger.d(LOG_TAG, paramsJson.toString());

            for (Iterator<String> keys = paramsJson.keys(); keys.hasNext(); ) {
                String key = (String) ZeusTransformUtils.preCheckCast(keys.next(), String.class, "jaldalix.plugin.union");
                putMappedParam(jsonObject, key, paramsJson.opt(key));
            }
        }
    }

    private static void putMappedParam(JSONObject jsonObject, String key, Object value) throws JSONException {
        if (PatchProxy.proxy(new Object[]{jsonObject, key, value}, null, changeQuickRedirect, true, "33e56ddd6f0addf85b8092178e514bd7") == null) {
            String aliasKey = (String) ZeusTransformUtils.preCheckCast(KEY_ALIASES.get(key), String.class, "jaldalix.plugin.union");
            // For example, "aid" becomes "app_id" and "openudid" becomes "open_udid", while
            // "device_id" has no alias and keeps its name.
            if (aliasKey != null) {
                jsonObject.put(aliasKey, value);
            } else {
                jsonObject.put(key, value);
            }
        }
    }

    static {
        // Only these nine keys are renamed.
        KEY_ALIASES = new HashMap<>();
        KEY_ALIASES.put("aid", "app_id");
        KEY_ALIASES.put("iid", "app_install_id");
        KEY_ALIASES.put("channel", "app_channel");
        KEY_ALIASES.put("version_name", "app_version");
        KEY_ALIASES.put("device_type", "device_model");
        KEY_ALIASES.put("ac", "access");
        KEY_ALIASES.put("timezone_name", "tz_name");
        KEY_ALIASES.put("sys_region", "region");
        KEY_ALIASES.put("openudid", "open_udid");
    }

    private static String bytesToHex(byte[] bytes) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, "f02753c913d0498de1256e8e0f2464a4");
        if (proxyResult != null) {
            return (String) proxyResult.result;
        }
        // Null input gives null rather than an empty string.
        if (bytes == null) {
            return null;
        }
        char[] hexChars = "0123456789abcdef".toCharArray();
        // Two hex digits per byte, so a 32-byte SHA-256 digest gives 64 characters.
        char[] result = new char[bytes.length * 2];

        for (int i = 0; i < bytes.length; i++) {
            // Masking turns the signed byte into 0 to 255 so both table lookups stay in range.
            // Byte -1 becomes 255, giving "ff", and 0x0A gives "0a".
            int unsignedByte = bytes[i] & 0xFF;
            result[i * 2] = hexChars[unsignedByte >>> 4];
            result[i * 2 + 1] = hexChars[unsignedByte & 0x0F];
        }

        return new String(result);
    }

    /**
     * The secure headers as a JSON string: the session's device and app parameters (passed as
     * URL-encoded JSON after the placeholder URL) under their mapped names, the secure code, and
     * the hex SHA-256 digest of those parameters. On a failure the headers built so far are
     * returned.
     */
    public static String getSecureHeaders() {
        JSONObject headers = new JSONObject();
        try {
            UnionSdkManager manager = UnionSdkManager.getInstance();
            JSONObject params = new JSONObject();
            // A missing config or host version becomes an empty string. The other values go in as
            // returned, and JSONObject.put with a null value leaves the key out.
            params.put("aid", manager.getConfig() == null ? "" : manager.getConfig().appId);
            params.put("iid", manager.getIid2());
            params.put("device_id", manager.getDid2());
            params.put("version_name", manager.getHostVersion() == null ? "" : manager.getHostVersion().first);
            params.put("openudid", manager.getOpenId());
            String url = URL_PLACEHOLDER + URLEncoder.encode(params.toString(), "UTF-8");
            // The limit of 2 keeps exactly two parts, and the encoded JSON itself holds no raw
            // "?".
            mergeEncodedParams(headers, url.split("\\?", 2));
            headers.put("secure_code", SECURE_CODE);
            // Hashed over the unrenamed parameter JSON, with keys such as aid and iid rather than
            // the header names.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(params.toString().getBytes("UTF-8"));
            headers.put("secure_digest", bytesToHex(digest));
        } catch (Exception e) {
            ALogger.e(LOG_TAG, "getSecureHeaders failed", e);
        }
        return headers.toString();
    }

    public static String getEmptyValue() {
        return "";
    }

}
