/*
 * A MediatorLiveData that delivers each set value at most once. setValue raises the shared pending
 * flag before dispatch, and every observer registered through observe is wrapped in a
 * PendingObserver whose onChanged clears that flag atomically. Only the first wrapper to see a
 * value forwards it to its delegate; other observers, and any later re-delivery of a value already
 * consumed, are dropped.
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.LifecycleOwner;
import jaldalix.android.arch.lifecycle.MediatorLiveData;
import jaldalix.android.arch.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A lifecycle-aware observable that sends only new updates after subscription.
 * <p>
 * This LiveData only calls the observable if there's an
 * explicit call to setValue() or call().
 * <p>
 * Note that only one observer is going to be notified of changes.
 */
public class MediatorSingleLiveEvent<T> extends MediatorLiveData<T> {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "MediatorSingleLiveEvent";

    /**
     * Shared by all PendingObserver wrappers of this instance; it is true from setValue until the
     * first wrapper's onChanged consumes the value.
     */
    final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void observe(LifecycleOwner owner, Observer<T> observer) {
        if (PatchProxy.proxy(new Object[]{owner, observer}, this, changeQuickRedirect, false,
                "5409747ad2239f7093fa4f2a40b64bdd") != null) {
            return;
        }
        LifecycleOwner wrappedOwner = (LifecycleOwner) ZeusTransformUtils.wrapperContextForParams(owner,LifecycleOwner.class,
                "jaldalix.plugin.union");;
        Observer wrappedObserver = (Observer) ZeusTransformUtils.wrapperContextForParams(observer,Observer.class,
                "jaldalix.plugin.union");;
        // Registration still goes ahead with several observers; the warning only flags that the
        // pending flag lets just one of them receive each value.
        if (hasActiveObservers()) {
            ALogger.w(TAG, "Multiple observers registered but only one will be notified of changes.");
        }

        // Wrap the observer so it is only notified of pending values
        super.observe(wrappedOwner, new PendingObserver(wrappedObserver));
    }

    @Override
    public void setValue(T t) {
        if (PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false,
                "7c8164d317de91d4dc5038acdfea1d9d") != null) {
            return;
        }
        // The flag must be raised before super.setValue, because LiveData dispatches synchronously
        // to active observers inside that call and each wrapper tests the flag.
        pending.set(true);
        super.setValue(t);
    }

    /**
     * Sets a null value to notify the observer.
     */
    public void call() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "64fe3f5510ee16f25c6980d8c2b909ad") != null) {
            return;
        }
        // Routed through this class's setValue, so the pending flag is raised and the one notified
        // observer receives null.
        setValue(null);
    }

    class PendingObserver implements jaldalix.android.arch.lifecycle.Observer<T> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final jaldalix.android.arch.lifecycle.Observer<T> delegate;

        PendingObserver(jaldalix.android.arch.lifecycle.Observer<T> delegate) {
            jaldalix.android.arch.lifecycle.Observer<T> wrappedDelegate= (jaldalix.android.arch.lifecycle.Observer<T>) ZeusTransformUtils.wrapperContextForParams(delegate,jaldalix.android.arch.lifecycle.Observer.class,
                    "jaldalix.plugin.union");;
            this.delegate = wrappedDelegate;
        }

        @Override
        public void onChanged(T t) {
            if (PatchProxy.proxy(new Object[]{t}, this, changeQuickRedirect, false,
                    "8c1ab9c3a5f8157e6a9334ab638f8493") != null) {
                return;
            }
            // compareAndSet checks and clears in one atomic step, so for a given value only one
            // wrapper gets true and calls its delegate.
            if (pending.compareAndSet(true, false)) {
                delegate.onChanged(t);
            }
        }
    }

}
