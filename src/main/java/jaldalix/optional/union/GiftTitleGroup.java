/*
 * Holds an integer type and an ordered list of GiftTitleItem entries, each with a selected flag
 * and display text, which GiftTitleAdapter shows as rows. The list starts empty; addItem appends
 * to it and setItems replaces it as a whole.
 */
package jaldalix.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.ArrayList;
import java.util.List;

public class GiftTitleGroup {
	public static ChangeQuickRedirect changeQuickRedirect;
    private int type;
    private List<GiftTitleItem> items;

    public GiftTitleGroup(int type) {
        this.type = type;
        this.items = new ArrayList<>();
    }

    /**
     * Compares the stored type with any integer. GiftTitleAdapter passes a row position here.
     */
    public boolean matchesType(int type) {
        return this.type == type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<GiftTitleItem> getItems() {
        return items;
    }

    public void setItems(List<GiftTitleItem> items) {
        if (PatchProxy.proxy(new Object[]{items}, this, changeQuickRedirect, false, "779216a1235c023a33a14ced1eedc285") != null) {
			return;
		}
		// Replaces the whole list after the plugin's parameter wrapping. Passing null makes
		// addItem do nothing and makes GiftTitleAdapter report zero rows.
		this.items = (List<GiftTitleItem>)ZeusTransformUtils.wrapperContextForParams(items,List.class,"jaldalix.plugin.union");
    }

    public void addItem(GiftTitleItem item) {
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, "6ef08ef6bae66ba5d5db8491feb4032d") != null) {
			return;
		}
		// A null list, possible only after setItems(null), makes this call silently add nothing.
		if (items == null) {
            return;
        }
        items.add(item);
    }

    /**
     * One title row. selected picks the received layout and icon in GiftTitleAdapter, and text is
     * the title shown.
     */
    public static class GiftTitleItem {
		public static ChangeQuickRedirect changeQuickRedirect;
		private boolean selected;
        private String text;

        public GiftTitleItem(boolean selected, String text) {
            this.selected = selected;
            this.text = text;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
