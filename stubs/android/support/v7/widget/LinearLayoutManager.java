// Stand-in for recyclerview-v7's LinearLayoutManager (not served): tells the stand-in
// RecyclerView whether to lay its items out in a row or a column (vertical by default).
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private int mOrientation = VERTICAL;

    public LinearLayoutManager(Context context) {
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }

    @Override
    boolean isHorizontal() {
        return mOrientation == HORIZONTAL;
    }
}
