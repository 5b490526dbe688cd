/*
 * Gson-mapped holder for a user's real-name record. It keeps the full and masked name, the full
 * and masked identity number, an age type, and step and ticket strings. The public fields are
 * filled from the JSON keys, and toString prints all of them.
 */
package jaldalix.optional.union;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class UserInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("real_name")
    public String realName;

    @SerializedName("real_name_mask")
    public String realNameMask;

    @SerializedName("identity_number")
    public String identityNumber;

    @SerializedName("identity_code_mask")
    public String identityCodeMask;

    @SerializedName("age_type")
    public int ageType;

    @SerializedName("step")
    public String step;

    @SerializedName("ticket")
    public String ticket;

    public UserInfo() {
    }

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "fac2e4b8066afa0bdd9c1854d0a0184f");
        // A non-null patch result replaces the text. Otherwise every field is printed, raw values
        // next to masked ones, with step and ticket left unquoted.
        return proxy != null ? (String) proxy.result : "RealNameInfo{name='" + this.realName + '\'' + ", nameMask='" + this.realNameMask + '\'' + ", idNumber='" + this.identityNumber + '\'' + ", idNumberMask='" + this.identityCodeMask + '\'' + ", ageType=" + this.ageType + ", step=" + this.step + ", ticket=" + this.ticket + '}';
    }

}
