/*
 * Gson-mapped record of one device signed in to the account. It holds the device id, whether it is
 * the current device, a login time and a name, and it can ask the account service to log that
 * device out.
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.LiveData;

public class DeviceInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("bd_did")
    public String bdDid;

    @SerializedName("is_current")
    public boolean isCurrent;

    @SerializedName("login_time")
    public int loginTime;

    @SerializedName("name")
    public String name;

    public DeviceInfo() {
    }

    /**
     * Looks up IAccountService through ServiceManager, casts it for the plugin package and passes
     * this record's bdDid to logoutDevice. The returned LiveData carries the response; a non-null
     * patch result is returned in its place.
     */
    public LiveData<ApiResponse<Response<Object>>> logout() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "ddc38fed8d21ce4fc0e801a6bdcb648b");
        if (proxy != null) {
            return (LiveData) proxy.result;
        }
        return ((IAccountService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(IAccountService.class), IAccountService.class, "jaldalix.plugin.union")).logoutDevice(this.bdDid);
    }
}
