// Stand-in for the JS-bridge library's call result, in the package the project names.
package jaldalix.optional.union;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a bridge method answers to the page: code 1 success, 0 failure, -1 no privilege.
 */
public class BridgeResult {
    public static final int CODE_SUCCESS = 1;
    public static final int CODE_FAILURE = 0;
    public static final int CODE_NO_PRIVILEGE = -1;

    private final int code;
    private final String message;
    private final JSONObject data;

    BridgeResult(int code, String message, JSONObject data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public JSONObject getData() {
        return data;
    }

    /**
     * {"code": .., "msg": .., "data": {..}} as the page receives it.
     */
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", message == null ? "" : message);
            json.put("data", data == null ? new JSONObject() : data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    public static class ResultBuilder {
        public static BridgeResult noPrivilege() {
            return new BridgeResult(CODE_NO_PRIVILEGE, "no privilege", null);
        }

        public static BridgeResult failure(String message) {
            return new BridgeResult(CODE_FAILURE, message, null);
        }

        public static BridgeResult failure(String message, JSONObject data) {
            return new BridgeResult(CODE_FAILURE, message, data);
        }

        public static BridgeResult success(JSONObject data, String message) {
            return new BridgeResult(CODE_SUCCESS, message, data);
        }
    }
}
