// Stand-in for the account SDK's passport client: its account API. checkDeviceUpgrade POSTs the
// params to passport/device/upgrade_check; the reply's data.is_visitor tells whether this device's
// visitor account is still un-upgraded.
package jaldalix.optional.union;

import android.content.Context;

import java.util.Map;

public class AccountApi {
    private static final AccountApi INSTANCE = new AccountApi();

    public static AccountApi getInstance(Context context) {
        return INSTANCE;
    }

    public void checkDeviceUpgrade(Map<String, String> params, ResponseCallback<DeviceUpgradeResponse> callback) {
        LoginPresenter.post("passport/device/upgrade_check", LoginPresenter.form(params), new DeviceUpgradeResponse(),
                (r, data) -> {
                    r.isVisitor = data.has("is_visitor") && data.get("is_visitor").getAsBoolean();
                    r.errorMessage = r.message;
                }, callback);
    }
}
