// Stand-in for androidx GridLayoutManager: only the span count the RecyclerView stand-in uses.
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager {
    final int span;

    public GridLayoutManager(Context context, int spanCount) {
        span = spanCount;
    }
}
