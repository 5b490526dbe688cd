/* Stand-in for the renamed Android support library (support.v4.app.Fragment): a part of an activity
 * screen with its own view and lifecycle. Its FragmentManager moves it through the callbacks below:
 * onCreate, onCreateView (the view goes into the container), onViewCreated, onStart, onResume and
 * back through onPause, onStop, onDestroyView and onDestroy. */
package jaldalix.android.support.v4.app;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jaldalix.android.arch.lifecycle.Lifecycle;
import jaldalix.android.arch.lifecycle.LifecycleOwner;
import jaldalix.android.arch.lifecycle.LifecycleRegistry;
import jaldalix.android.arch.lifecycle.ViewModelStore;
import jaldalix.android.arch.lifecycle.ViewModelStoreOwner;

public class Fragment implements LifecycleOwner, ViewModelStoreOwner {

    static final int INITIALIZING = 0;
    static final int CREATED = 1;
    static final int VIEW_CREATED = 2;
    static final int STARTED = 3;
    static final int RESUMED = 4;

    int state = INITIALIZING;
    int containerId;
    boolean added;
    FragmentActivity activity;
    FragmentManager fragmentManager;
    View view;
    ViewGroup container;
    private Bundle arguments;
    private LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    private ViewModelStore viewModelStore;

    public Fragment() {
    }

    public void setArguments(Bundle args) {
        arguments = args;
    }

    public final Bundle getArguments() {
        return arguments;
    }

    public final FragmentActivity getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity;
    }

    public final FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public final Resources getResources() {
        if (activity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        }
        return activity.getResources();
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public final String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    public View getView() {
        return view;
    }

    public final View requireView() {
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView()");
        }
        return view;
    }

    public final boolean isAdded() {
        return activity != null && added;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    @Override
    public ViewModelStore getViewModelStore() {
        if (viewModelStore == null) {
            viewModelStore = new ViewModelStore();
        }
        return viewModelStore;
    }

    /**
     * The hint is ignored here; the library keeps it and may defer starting the fragment while it
     * is false.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    /** Moves this fragment one step up (or down) towards the given state. */
    void moveTo(int target) {
        while (state < target) {
            switch (state) {
                case INITIALIZING:
                    if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
                        lifecycle = new LifecycleRegistry(this);
                    }
                    // onCreate gets a null Bundle with no onAttach before it, and no
                    // onActivityCreated follows onViewCreated, though the library calls both.
                    onCreate(null);
                    lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
                    break;
                case CREATED:
                    // A containerId with no view found leaves container null and the view
                    // unattached; the library throws IllegalArgumentException for it.
                    container = containerId != 0 ? (ViewGroup) activity.findViewById(containerId) : null;
                    view = onCreateView(LayoutInflater.from(activity), container, null);
                    if (view != null) {
                        if (container != null && view.getParent() == null) {
                            container.addView(view);
                        }
                        onViewCreated(view, null);
                    }
                    break;
                case VIEW_CREATED:
                    onStart();
                    lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
                    break;
                default:
                    onResume();
                    lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
                    break;
            }
            state++;
        }
        while (state > target) {
            switch (state) {
                case RESUMED:
                    lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                    onPause();
                    break;
                case STARTED:
                    lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                    onStop();
                    break;
                case VIEW_CREATED:
                    onDestroyView();
                    if (view != null && container != null) {
                        container.removeView(view);
                    }
                    view = null;
                    container = null;
                    break;
                default:
                    lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
                    onDestroy();
                    // The store is cleared on every destroy; the library keeps it across a
                    // configuration change of the activity.
                    if (viewModelStore != null) {
                        viewModelStore.clear();
                    }
                    break;
            }
            state--;
        }
    }
}
