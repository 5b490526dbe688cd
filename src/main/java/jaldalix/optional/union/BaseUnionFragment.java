/*
 * Base of the floating drawer's pages (shown in TransparentActivity). onCreate reads the arguments
 * (readArguments); onCreateView inflates the page's layout (getLayoutId);
 * onViewCreated runs setupViews, onViewCreated(View) and bindContactViews for the page to fill its
 * views. The page's header comes from getTitle, getSubtitle, getIconResId and getTitleImageUrl;
 * setupToolbar hands the title to the hosting activity. getNavigator gives the controller of the
 * container the page is shown in, through which a page opens the next one.
 */
package jaldalix.optional.union;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import jaldalix.android.support.v4.app.Fragment;

public class BaseUnionFragment extends Fragment {
    /**
     * When the page was opened (ms), set by the page itself.
     */
    private long enterTime;

    public int getLayoutId() {
        return 0;
    }

    public String getTitle() {
        return "";
    }

    public String getSubtitle() {
        return null;
    }

    public String getTitleImageUrl() {
        return "";
    }

    public int getIconResId() {
        return 0;
    }

    /**
     * The page's key in the drawer.
     */
    public String getPageName() {
        return "";
    }

    public void setEnterTime(long time) {
        enterTime = time;
    }

    public void readArguments(Bundle bundle) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
        onViewCreated(view);
        bindContactViews(view);
    }

    public void setupViews(View view) {
        setupToolbar();
    }

    public void onViewCreated(View view) {
    }

    public void bindContactViews(View view) {
    }

    /**
     * Sets up the page's common views (its header) for a page that builds its views itself.
     */
    public void initViews() {
        setupToolbar();
    }

    public void setupToolbar() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.setTitle(getTitle());
        }
    }

    public View getCachedView(int id) {
        View view = getView();
        return view == null ? null : view.findViewById(id);
    }

    public View findViewCached(int id) {
        return getCachedView(id);
    }

    public void clearViewCache() {
    }

    /**
     * Hides the page's content, for a page with nothing to show.
     */
    public void showEmptyView() {
        setContentVisibility(View.GONE);
    }

    public void showContentView() {
        setContentVisibility(View.VISIBLE);
    }

    private void setContentVisibility(int visibility) {
        View view = getView();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                group.getChildAt(i).setVisibility(visibility);
            }
        }
    }

    public NavController getNavigator() {
        View view = getView();
        ViewParent parent = view == null ? null : view.getParent();
        return parent instanceof View ? NavControllerFinder.find(((View) parent).getId()) : null;
    }
}
