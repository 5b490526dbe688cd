/*
 * The drawer's debug page (opened from settings in debug mode): the SDK and host versions and the
 * session's open id, as plain text.
 */
package jaldalix.optional.union;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class DebugPanelFragment extends BaseUnionFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        UnionSdkManager manager = UnionSdkManager.getInstance();
        TextView text = new TextView(inflater.getContext());
        int padding = (int) (16 * inflater.getContext().getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setText("sdk: " + manager.getSdkVersion().first + "\nhost: " + manager.getHostVersion().first
                + "\nopen id: " + manager.getOpenId());
        return text;
    }

    @Override
    public String getPageName() {
        return "debug";
    }
}
