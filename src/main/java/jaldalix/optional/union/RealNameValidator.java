/*
 * Checks real-name input locally. The name must consist only of CJK ideographs or the middle dot,
 * and the id only of ASCII letters and digits, at most 18 of them.
 */
package jaldalix.optional.union;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class RealNameValidator {
    public static boolean isValidRealName(String realName, String id) {

        // Empty values fail first. Both helpers below would accept an empty string on their own.
        if (TextUtils.isEmpty(realName)
                || TextUtils.isEmpty(id)
                || !isChineseName(realName)
                || !isAlphanumeric(id)) {
            return false;
        }

        return true;
    }

    /**
     * 验证字符串是否只由汉字和间隔号·组成
     */
    private static boolean isChineseName(String str) {
        // Each char is matched alone, so a supplementary character splits into two surrogates, and
        // neither falls inside the range.
        Pattern pattern = Pattern.compile("[\u4E00-\u9FA5\u00B7]");
        char[] chars = str.toCharArray();
        //循环遍历字符
        for (int i = 0; i < chars.length; i++) {
            //如果用来判断是否包含字符时，只有包换是汉字才为true，只要有一个字符不是汉字就返回false
            boolean m = pattern.matcher(String.valueOf(chars[i])).matches();
            if (!m) {
                return false;
            }
        }
        return true;

    }

    /**
     * 验证字符串是否为数字和字母
     */
    private static boolean isAlphanumeric(String str) {
        // Matches the whole string, so a 19-character id or one containing a hyphen fails.
        Pattern expression = Pattern.compile("^[A-Za-z0-9]{0,18}$");
        if (!expression.matcher(str).matches()) {
            return false;
        }
        return true;
    }
}
