/*
 * Flattens a title and its coupons into one indexed list: position 0 is the title string and
 * positions 1 to n are the coupons in insertion order, so a single index addresses both kinds of
 * row.
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.optional.union.pay.impl.union.bean.CashierCouponsItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题作为列表的第一项，其后为优惠券
 */
public class CashierItemList {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Starts empty and only grows through addCoupon; no method removes entries.
     */
    private List<CashierCouponsItem> coupons = new ArrayList<>();
    private String title;

    public CashierItemList(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void addCoupon(CashierCouponsItem coupon) {
        if (PatchProxy.proxy(new Object[]{coupon}, this, changeQuickRedirect, false,
                "741ca657653d04c9b215f2ee3c6beff9") != null) {
            return;
        }
        coupons.add(coupon);
    }

    /**
     * Worked example with two coupons: position 0 returns the title, position 2 returns
     * coupons.get(1), the second coupon. Position 3 or a negative position reaches ArrayList.get
     * out of range and throws IndexOutOfBoundsException.
     */
    public Object getItem(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect,
                false, "114b9ee80d823949fa692319e9c1ca11");
        if (result != null) {
            return (Object) result.result;
        }
        if (position == 0) {
            return title;
        }
        return coupons.get(position - 1);
    }

    /**
     * With no coupons the count is 1, so the title row always exists and getItem(0) is always
     * valid.
     */
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "f163d38cb8d683047178799ac6ed3416");
        if (result != null) {
            return (Integer) result.result;
        }
        // one extra for title item
        return coupons.size() + 1;
    }
}
