// Stand-in for the account SDK's passport client: the reply of the device-upgrade check. isVisitor
// is true while this device's visitor account has not been upgraded (bound) to a phone account.
package jaldalix.optional.union;

public class DeviceUpgradeResponse extends BasePassportResponse {
    public boolean isVisitor;
    public String errorMessage;
}
