/* Stand-in for the renamed Android support library (support.v7.widget.RecyclerView): a plain
 * LinearLayout that shows every item of its adapter as a child view, each made by the adapter's
 * onCreateViewHolder and filled by onBindViewHolder, and rebound when the adapter's data changes.
 * Its LinearLayoutManager sets the direction. Items are not recycled or scrolled lazily. */
package jaldalix.android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends LinearLayout {

    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    public static final int VERTICAL = LinearLayout.VERTICAL;

    private LayoutManager layoutManager;
    private Adapter adapter;
    private final List<ViewHolder> holders = new ArrayList<>();

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setLayoutManager(LayoutManager layout) {
        layoutManager = layout;
        if (layout != null) {
            // There is no check that the layout manager already belongs to another view, which the
            // library rejects with an IllegalArgumentException.
            layout.recyclerView = this;
            if (layout instanceof LinearLayoutManager) {
                setOrientation(((LinearLayoutManager) layout).getOrientation());
            }
        }
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.attached.remove(this);
        }
        this.adapter = adapter;
        removeAllViews();
        holders.clear();
        if (adapter != null) {
            adapter.attached.add(this);
            bindAll();
        }
    }

    public Adapter getAdapter() {
        return adapter;
    }

    /**
     * Out-of-range positions are ignored and the child is only brought on screen, without the
     * animated scroll that the library's layout manager runs.
     */
    public void smoothScrollToPosition(int position) {
        if (position >= 0 && position < getChildCount()) {
            getChildAt(position).requestRectangleOnScreen(
                    new android.graphics.Rect(0, 0, getChildAt(position).getWidth(), getChildAt(position).getHeight()));
        }
    }

    /** Binds every adapter item, reusing the holder at its position when the view type matches. */
    @SuppressWarnings("unchecked")
    void bindAll() {
        int count = adapter.getItemCount();
        for (int position = 0; position < count; position++) {
            int type = adapter.getItemViewType(position);
            ViewHolder holder = position < holders.size() ? holders.get(position) : null;
            if (holder == null || holder.viewType != type) {
                holder = adapter.onCreateViewHolder(this, type);
                holder.viewType = type;
                if (position < holders.size()) {
                    removeViewAt(position);
                    holders.set(position, holder);
                } else {
                    holders.add(holder);
                }
                addView(holder.itemView, position);
            }
            holder.position = position;
            adapter.onBindViewHolder(holder, position);
        }
        while (holders.size() > count) {
            holders.remove(holders.size() - 1).position = NO_POSITION;
            removeViewAt(holders.size());
        }
    }

    public static final int NO_POSITION = -1;

    public abstract static class Adapter<VH extends ViewHolder> {
        final List<RecyclerView> attached = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        /**
         * Rebinds at once, before returning, unlike the library, which only schedules a new layout
         * and binds on the next pass.
         */
        public final void notifyDataSetChanged() {
            for (RecyclerView view : new ArrayList<>(attached)) {
                view.bindAll();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;
        int viewType;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }

        public final int getItemViewType() {
            return viewType;
        }
    }

    public abstract static class LayoutManager {
        RecyclerView recyclerView;
    }
}
