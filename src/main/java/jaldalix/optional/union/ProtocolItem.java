/*
 * Describes one protocol link with its display text, title and URL. It is built from defaults in
 * PrivacyProtocolConfig or parsed by Gson from settings JSON. isIncomplete reports whether any of
 * the three strings is unusable.
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.util.StringUtil;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

public class ProtocolItem implements Serializable {
    public static ChangeQuickRedirect patchRedirect;

    @SerializedName("protocol_text")
    public String protocolText;
    @SerializedName("protocol_title")
    public String protocolTitle;
    @SerializedName("protocol_url")
    public String protocolUrl;

    /**
     * A no-arg constructor, used by Gson or Java serialization, that leaves all three fields null.
     */
    public ProtocolItem() {
    }

    public ProtocolItem(String protocolText2, String protocolTitle2, String protocolUrl2) {
        this.protocolText = protocolText2;
        this.protocolTitle = protocolTitle2;
        this.protocolUrl = protocolUrl2;
    }

    public boolean isIncomplete() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "75a0f59b47ebd015cae2d7c0e7374eee");
        if (patchProxyResult != null) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        // True if any field is null or empty. For example, text and title set but URL "" gives
        // true, and a no-arg instance gives true.
        return StringUtil.isNullOrEmpty(this.protocolText) || StringUtil.isNullOrEmpty(this.protocolTitle) || StringUtil.isNullOrEmpty(this.protocolUrl);
    }
}
