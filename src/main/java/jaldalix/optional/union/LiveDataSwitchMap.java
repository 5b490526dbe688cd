/*
 * Builds a switchMap over LiveData. Each value from the source is mapped to an inner LiveData, and
 * the returned output relays whatever the most recently mapped inner LiveData emits. The outer
 * observer keeps the attached inner source in its own field and detaches the old one before
 * attaching the new one, so at most one inner source feeds the output at a time.
 */
package jaldalix.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.core.util.Function;
import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.android.arch.lifecycle.Observer;

public class LiveDataSwitchMap {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static <X, Y> MediatorSingleLiveEvent<Y> switchMap(LiveData<X> source, Function<X, LiveData<Y>> func) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{source, func}, null, changeQuickRedirect, true,
                "d5ddb50835cc0c25eedc0ee38a24dec8");
        if (result != null) {
            return (MediatorSingleLiveEvent<Y>) result.result;
        }
        // Before being used, the mapper passes through the plugin context wrapper, keyed by the
        // plugin package name.
        final Function<X, LiveData<Y>> wrappedFunc = (Function<X, LiveData<Y>>) ZeusTransformUtils
                .wrapperContextForParams(func, Function.class, "jaldalix.plugin.union");
        final MediatorSingleLiveEvent<Y> output = new MediatorSingleLiveEvent<>();
        output.addSource(source, new Observer<X>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            final Function<X, LiveData<Y>> mapper = (Function<X, LiveData<Y>>) ZeusTransformUtils
                    .wrapperContextForParams(wrappedFunc, Function.class, "jaldalix.plugin.union");

            // Holds the inner LiveData that is attached now; it is null until the mapper first
            // returns a non-null value.
            LiveData shape = null;

            @Override
            public void onChanged(X x) {
                // When the patch redirect handles the change, the mapping and re-wiring below are
                // skipped.
                if (PatchProxy.proxy(new Object[]{x}, this, changeQuickRedirect, false,
                        "5bbad49749de59345e5959316c417771") != null) {
                    return;
                }
                LiveData<Y> newLiveData = (LiveData<Y>) ZeusTransformUtils.preCheckCast(mapper.apply(x),
                        LiveData.class, "jaldalix.plugin.union");
                // If the same inner LiveData comes back, its existing observer stays in place, so
                // the output is not subscribed to it twice.
                if (shape == newLiveData) {
                    return;
                }
                // The old inner source is removed first, so a stale source can no longer push
                // values into the output.
                if (shape != null) {
                    output.removeSource(shape);
                }
                shape = newLiveData;
                // A null mapping leaves the output with no inner source; it keeps its last value
                // until a later source value maps to a non-null LiveData.
                if (shape != null) {
                    output.addSource(shape, new Observer<Y>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onChanged(Y y) {
                            if (PatchProxy.proxy(new Object[]{y}, this, changeQuickRedirect, false,
                                    "dae50de2b87dc47c943f5c1bfaa4602e") != null) {
                                return;
                            }
                            // Only values from the inner source currently attached reach here,
                            // because replaced sources were removed above.
                            output.setValue(y);
                        }
                    });
                }
            }
        });
        return output;
    }
}
