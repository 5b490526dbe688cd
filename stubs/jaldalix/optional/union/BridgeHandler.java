// Stand-in for the JS-bridge library's platform handler contract, in the package the project
// names.
package jaldalix.optional.union;

import org.json.JSONObject;

/**
 * Platform side of the bridge: trust check on the calling page, its URL, events pushed to it.
 */
public interface BridgeHandler {
    boolean isTrustedSource(BridgeContext context);

    <T> T getCurrentUrl(BridgeContext context);

    boolean dispatchEvent(BridgeContext context, String event, JSONObject params);
}
