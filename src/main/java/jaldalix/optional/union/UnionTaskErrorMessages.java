/*
 * Turns a result code from UnionTaskErrorCodes into a message taken from the string resources.
 * Every constant defined there, from 0 down to -112, has its own resource. Any other value, such
 * as -113 or a positive code, gets the unknown-error string. Each resource id is passed through
 * mapRes with its type and name before ResourceHelper.getString2 reads it.
 */
package jaldalix.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

public class UnionTaskErrorMessages {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Static and stateless, so it can be called from anywhere once the resources are reachable.
     * For example, -106 returns the network error string and 5 returns the unknown error string.
     */
    public static String getErrorMessage(int code) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(code)}, null, patchRedirect, true, "e00fddc17ec288ec40fd714df5e4b532");
        if (proxy != null) {
            return (String) proxy.result;
        }
        // Calls LoginStateManager.load before the lookup; its return value is discarded.
        LoginStateManager.load();
        // The cases use the interface constants, so a code added to UnionTaskErrorCodes needs its
        // own case here, or it falls through to the unknown-error message.
        switch (code) {
            case UnionTaskErrorCodes.NO_ERROR:
                return ResourceHelper.getString2(ZeusTransformUtils.mapRes(R.string.osdk_union_task_none_error, "string", "osdk_union_task_none_error"));
            case UnionTaskErrorCodes.NOT_LOGIN_ERROR:
                return ResourceHelper.getString2(ZeusTransformUtils.mapRes(R.string.osdk_union_task_not_login_error, "string", "osdk_union_task_not_login_error"));
            case UnionTaskErrorCodes.UNION_MODE_ERROR:
                return ResourceHelper.getString2(ZeusTransformUtils.mapRes(R.string.osdk_union_task_union_mode_error, "string", "osdk_union_task_union_mode_error"));
            case UnionTaskErrorCodes.CP_START_TASK_ERROR:
                return ResourceHelper.getString2(ZeusTransformUtils.mapRes(R.string.osdk_union_task_cp_start_task_error, "string", "osdk_union_task_cp_start_task_error"));
            case UnionTaskErrorCodes.AUTO_START_TASK_ERROR:
                return ResourceHelper.getString2(ZeusTransformUtils.mapRes(R.string.osdk_union_task_auto_start_task_error, "string", "osdk_union_task_auto_start_task_error"));
            case UnionTaskErrorCodes.START_TASK_ERROR:
                return ResourceHelper.getString2(ZeusTransformUtils.mapRes(R.string.osdk_union_task_start_task_error, "string", "osdk_union_task_start_task_error"));
            case UnionTaskErrorCodes.NETWORK_ERROR:
                return ResourceHelper.getString2(ZeusTransformUtils.mapRes(R.string.osdk_union_task_network_error, "string", "osdk_union_task_network_error"));
            case UnionTaskErrorCodes.DATA_FORMAT_ERROR:
                return ResourceHelper.getString2(ZeusTransformUtils.mapRes(R.string.osdk_union_task_data_format_error, "string", "osdk_union_task_data_format_error"));
            case UnionTaskErrorCodes.REQUEST_TASK_DATA_ERROR:
                return ResourceHelper.getString2(ZeusTransformUtils.mapRes(R.string.osdk_union_task_request_task_data_error, "string", "osdk_union_task_request_task_data_error"));
            case UnionTaskErrorCodes.NO_TASK_DATA_ERROR:
                return ResourceHelper.getString2(ZeusTransformUtils.mapRes(R.string.osdk_union_task_no_task_data_error, "string", "osdk_union_task_no_task_data_error"));
            case UnionTaskErrorCodes.USER_CANCEL_RECEIVE_ERROR:
                return ResourceHelper.getString2(ZeusTransformUtils.mapRes(R.string.osdk_union_task_user_cancel_receive_error, "string", "osdk_union_task_user_cancel_receive_error"));
            case UnionTaskErrorCodes.ALLOW_ALWAYS_SHOW_ERROR:
                return ResourceHelper.getString2(ZeusTransformUtils.mapRes(R.string.osdk_union_task_allow_always_show_error, "string", "osdk_union_task_allow_always_show_error"));
            case UnionTaskErrorCodes.CONTEXT_NULL_ERROR:
                return ResourceHelper.getString2(ZeusTransformUtils.mapRes(R.string.osdk_union_task_context_is_null_error, "string", "osdk_union_task_context_is_null_error"));
            // Covers every code not listed above, so the method never returns without a string
            // lookup.
            default:
                return ResourceHelper.getString2(ZeusTransformUtils.mapRes(R.string.osdk_union_task_unknown_error, "string", "osdk_union_task_unknown_error"));
        }
    }
}
