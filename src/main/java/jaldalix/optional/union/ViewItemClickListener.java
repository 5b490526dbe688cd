/*
 * Click on a row of a list: the clicked view and the row's adapter position.
 */
package jaldalix.optional.union;

import android.view.View;

public interface ViewItemClickListener {
    void onItemClick(View view, int position);
}
