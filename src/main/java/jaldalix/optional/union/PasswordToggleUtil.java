/*
 * Offers two independent static helpers for a password field. One switches an EditText between
 * plain and masked display; the other sets an ImageView to the matching shown or hidden icon. Both
 * take the same visibility flag, so calling both with one value keeps the field and the icon in
 * step.
 */
package jaldalix.optional.union;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

public class PasswordToggleUtil {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 切换密码可见性方法
     *
     * @param isPasswordVisible 当前密码是否可见
     * @param editText          要操作的EditText
     */
    public static void togglePasswordVisibility(boolean isPasswordVisible, EditText editText) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, so that it fits the proxy's
        // Object array.
        if (PatchProxy.proxy(new Object[]{new Byte(isPasswordVisible ? (byte) 1 : (byte) 0), editText}, null,
                changeQuickRedirect, true, "525debc303ca35b242ee0121124c1712") != null) {
            return;
        }
        // True shows the characters as typed, and false masks them through the password
        // transformation.
        if (isPasswordVisible) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        //光标移至文本末尾
        String text = editText.getText().toString();
        // The guard skips setSelection when the text is empty; with "abc" the cursor goes to index
        // 3.
        if (!TextUtils.isEmpty(text)) {
            editText.setSelection(text.length());
        }
    }

    /**
     * 更新密码图标方法
     *
     * @param isPasswordVisible 当前密码是否可见
     * @param imageView         要更新的ImageView
     */
    public static void updatePasswordIcon(boolean isPasswordVisible, ImageView imageView) {
        if (PatchProxy.proxy(new Object[]{new Byte(isPasswordVisible ? (byte) 1 : (byte) 0), imageView}, null,
                changeQuickRedirect, true, "0fb52e231053f0c4b5188fed1c30dcb6") != null) {
            return;
        }
        if (isPasswordVisible) {
            // mapRes receives the id together with its resource type and entry name, and the id it
            // returns is the one set on the ImageView.
            imageView.setImageResource(ZeusTransformUtils.mapRes(R.drawable.icon_show_password, "drawable",
                    "icon_show_password"));
        } else {
            imageView.setImageResource(ZeusTransformUtils.mapRes(R.drawable.icon_hidden_password, "drawable",
                    "icon_hidden_password"));
        }
    }
}
