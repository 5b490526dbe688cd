/* Stand-in for the renamed Android support library (support.v4.app.FragmentActivity): an Activity
 * that hosts jaldalix Fragments, moving them with its own lifecycle, and that is a LifecycleOwner
 * and ViewModelStoreOwner. Back goes to the previous back-stack entry when there is one. */
package jaldalix.android.support.v4.app;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import jaldalix.android.arch.lifecycle.Lifecycle;
import jaldalix.android.arch.lifecycle.LifecycleOwner;
import jaldalix.android.arch.lifecycle.LifecycleRegistry;
import jaldalix.android.arch.lifecycle.ViewModelStore;
import jaldalix.android.arch.lifecycle.ViewModelStoreOwner;

public class FragmentActivity extends Activity implements LifecycleOwner, ViewModelStoreOwner {

    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    private final FragmentManager fragmentManager = new FragmentManager(this);
    /**
     * A new, empty store per instance: unlike the support library, it is not carried over to the
     * activity recreated after a configuration change.
     */
    private final ViewModelStore viewModelStore = new ViewModelStore();

    public FragmentManager getSupportFragmentManager() {
        return fragmentManager;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    @Override
    public ViewModelStore getViewModelStore() {
        return viewModelStore;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved fragments are not recreated from savedInstanceState, unlike the support library's
        // onCreate.
        super.onCreate(savedInstanceState);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        fragmentManager.dispatchState(Fragment.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        fragmentManager.dispatchState(Fragment.STARTED);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        fragmentManager.dispatchState(Fragment.RESUMED);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    protected void onPause() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        fragmentManager.dispatchState(Fragment.STARTED);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        fragmentManager.dispatchState(Fragment.VIEW_CREATED);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        fragmentManager.dispatchState(Fragment.INITIALIZING);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        if (!isChangingConfigurations()) {
            viewModelStore.clear();
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        fragmentManager.dispatchConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else {
            super.onBackPressed();
        }
    }
}
