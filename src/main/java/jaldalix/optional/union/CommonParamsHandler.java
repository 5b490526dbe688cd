/*
 * Gives the host's network layer the union plug-in's common query parameters: while the settings
 * switch native_common_query (AccessTokenConfig) is on, the logged-in player's access token.
 */
package jaldalix.optional.union;

import android.text.TextUtils;

import com.bytedance.ttgame.tob.common.host.base.api.core.IPluginContext;

import java.util.HashMap;
import java.util.Map;

public class CommonParamsHandler implements IPluginContext.ICommonParamsHandler {
    @Override
    public Map<String, String> getCommonParams() {
        Map<String, String> params = new HashMap<>();
        String token = UnionSdkManager.getInstance().getExtraId();
        if (AccessTokenConfig.getInstance().nativeCommonQuery && !TextUtils.isEmpty(token)) {
            params.put("access_token", token);
        }
        return params;
    }
}
