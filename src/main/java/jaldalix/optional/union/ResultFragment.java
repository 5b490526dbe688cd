package jaldalix.optional.union;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import jaldalix.android.support.v4.app.Fragment;
import jaldalix.android.support.v4.app.FragmentManager;

/**
 * A drawer page showing a result: a title bar (argument page_title) with a close button, and the
 * web page at the argument url (for the pay result, the order detail page). Close hands over to
 * the PopCallback, which decides where the drawer goes back to.
 */
public class ResultFragment extends Fragment {
    public static final String KEY_PAGE_TITLE = "page_title";
    public static final String KEY_URL = "url";
    /** The back-stack entry that marks the page this one opens over; PayBridge's close pops back to it. */
    public static final String CALLER_BACK_STACK_NAME = "order";
    private static final String BACK_STACK_NAME = "result";

    private PageListener.PopCallback popCallback;
    private PageListener pageListener;

    /**
     * Shows this page in containerId, on the back stack; popCallback is told of close, pageListener
     * (may be null) of the show. Over an empty stack, the page showing (the web page that asked
     * for this result) is marked first as "order".
     */
    public void show(int containerId, FragmentManager fragmentManager, PageListener.PopCallback popCallback,
                     PageListener pageListener) {
        this.popCallback = popCallback;
        this.pageListener = pageListener;
        if (fragmentManager.getBackStackEntryCount() == 0) {
            fragmentManager.beginTransaction().addToBackStack(CALLER_BACK_STACK_NAME).commit();
        }
        fragmentManager.beginTransaction().replace(containerId, this).addToBackStack(BACK_STACK_NAME).commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        String title = args == null ? null : args.getString(KEY_PAGE_TITLE);
        String url = args == null ? null : args.getString(KEY_URL);

        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(inflater.getContext());
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView titleView = new TextView(inflater.getContext());
        titleView.setText(title);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(18);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button close = new Button(inflater.getContext());
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popCallback != null) {
                    popCallback.onClose();
                }
            }
        });
        bar.addView(close);
        root.addView(bar);

        WebView webView = new WebView(inflater.getContext());
        webView.setWebViewClient(new WebViewClient());
        if (url != null) {
            webView.loadUrl(url);
        }
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        if (pageListener != null) {
            pageListener.onPageShow(title);
        }
        return root;
    }
}
