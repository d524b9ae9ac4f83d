// Stand-in for recyclerview-v7's RecyclerView (not served): a small working list for
// SearchTagActivity and TagEventAdapter. It creates one holder per item through its Adapter and
// lays the item views out in a scrolling row or column, as its LinearLayoutManager says. Nothing
// is recycled; the whole list is rebuilt when the adapter reports a change.
package android.support.v7.widget;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class RecyclerView extends FrameLayout {

    public static abstract class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }

    public static abstract class Adapter<VH extends ViewHolder> {
        private final DataSetObservable mObservable = new DataSetObservable();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        /**
         * This stub has only this whole-list notify, whereas the library's Adapter also offers
         * per-item and per-range methods such as notifyItemInserted and notifyItemRangeChanged.
         */
        public final void notifyDataSetChanged() {
            mObservable.notifyChanged();
        }

        /**
         * This stub takes a plain DataSetObserver through a package-private hook, whereas the
         * library registers an AdapterDataObserver through the public registerAdapterDataObserver.
         */
        void registerObserver(DataSetObserver observer) {
            mObservable.registerObserver(observer);
        }

        void unregisterObserver(DataSetObserver observer) {
            mObservable.unregisterObserver(observer);
        }
    }

    /**
     * The library's LayoutManager measures, lays out and scrolls the children itself, whereas here
     * it only reports its orientation and rebuild does all the layout.
     */
    public static abstract class LayoutManager {
        abstract boolean isHorizontal();
    }

    private Adapter mAdapter;
    private LayoutManager mLayoutManager;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }
    };

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        rebuild();
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerObserver(mObserver);
        }
        rebuild();
    }

    @SuppressWarnings("unchecked")
    private void rebuild() {
        removeAllViews();
        if (mAdapter == null || mLayoutManager == null) {
            return;
        }
        boolean horizontal = mLayoutManager.isHorizontal();
        LinearLayout items = new LinearLayout(getContext());
        items.setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        int count = mAdapter.getItemCount();
        for (int i = 0; i < count; i++) {
            ViewHolder holder = mAdapter.onCreateViewHolder(items, mAdapter.getItemViewType(i));
            mAdapter.onBindViewHolder(holder, i);
            items.addView(holder.itemView);
        }
        ViewGroup scroller;
        if (horizontal) {
            scroller = new HorizontalScrollView(getContext());
            scroller.setHorizontalScrollBarEnabled(false);
        } else {
            scroller = new ScrollView(getContext());
            scroller.setVerticalScrollBarEnabled(false);
        }
        scroller.addView(items, new ViewGroup.LayoutParams(
                horizontal ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
                horizontal ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
