// Stand-in for the account SDK's passport client: the reply of a passport login (device, SMS code or
// third-party auth code). Its auth code (data.code) is what the project then sends as "code" to its
// own login API; each caller reads it under its own name (code, deviceCode or loginTicket).
package jaldalix.optional.union;

public class DeviceLoginResponse extends BasePassportResponse {
    public String code;
    public String deviceCode;
    public String loginTicket;
    public String errorMessage;
    public String errorDescription;
    public String profileKey;
}
