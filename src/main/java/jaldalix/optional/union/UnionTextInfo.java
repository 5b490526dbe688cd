/*
 * Mutable holder for three display strings, a title, body content and an action label. All three
 * are set in the constructor and can be changed one by one through setters, with no null checks.
 */
package jaldalix.optional.union;

import com.meituan.robust.ChangeQuickRedirect;

public class UnionTextInfo {
	public static ChangeQuickRedirect changeQuickRedirect;
    private String title;
    private String content;
    private String actionText;

    public UnionTextInfo(String title, String content, String actionText) {
        this.title = title;
        this.content = content;
        this.actionText = actionText;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getActionText() {
        return actionText;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }
}
