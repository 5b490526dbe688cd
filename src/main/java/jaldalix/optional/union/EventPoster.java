package jaldalix.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

/**
 * 事件上报辅助类
 */
public class EventPoster {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 发送事件，包含数值
     *
     * @param eventId   事件ID
     * @param eventName 事件名称
     * @param value     事件数值
     */
    public static void postEventWithValue(int eventId, String eventName, int value) {
        if (PatchProxy.proxy(new Object[]{new Integer(eventId), eventName, new Integer(value)}, null,
                changeQuickRedirect, true, "2b1e9653fa5d2e9863538ede6a9538bb") != null) {
            return;
        }
        // 构建AccountResponse对象
        AccountResponse extra = new AccountResponse();
        extra.message = eventName;
        extra.code = eventId;

        // 设置值
        CachedUserInfo eventExtra = new CachedUserInfo();
        // The value travels in data; postEvent leaves data unset.
        eventExtra.setValue(value);
        extra.data = eventExtra;

        // 发送事件
        EventMessage message = new EventMessage(extra, 4);
        // Posted to the default EventBus with the same second argument, 4, as postEvent; only
        // subscribers registered on that bus receive it.
        EventBus.getDefault().post(message);
    }

    /**
     * 发送事件，不包含数值
     *
     * @param eventId   事件ID
     * @param eventName 事件名称
     */
    public static void postEvent(int eventId, String eventName) {
        if (PatchProxy.proxy(new Object[]{new Integer(eventId), eventName}, null, changeQuickRedirect, true,
                "40071be81036e2563e87cf0b6a155802") != null) {
            return;
        }
        // 构建AccountResponse对象
        AccountResponse extra = new AccountResponse();
        extra.message = eventName;
        extra.code = eventId;

        // 发送事件
        EventMessage message = new EventMessage(extra, 4);
        // Identical to postEventWithValue except that data keeps its default.
        EventBus.getDefault().post(message);
    }
}
