// Stand-in for androidx RecyclerView, with the obfuscated member names the app calls (e_2 =
// Adapter, z = ViewHolder, k() = exception label): a small grid that makes and binds one holder
// per item.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Lays the items out in rows of the layout manager's span count; there is no recycling or
 * scrolling.
 */
public class RecyclerView extends LinearLayout {
    final ArrayList<z> holders = new ArrayList<>();
    e_2 adapter;
    int span = 1;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Takes the span count used by the next setAdapter. */
    public void setLayoutManager(GridLayoutManager layout) {
        span = layout.span;
    }

    /** Creates and binds a holder for every item of the adapter, in rows of span items. */
    public void setAdapter(e_2 adapter) {
        this.adapter = adapter;
        adapter.a.view = this;
        removeAllViews();
        holders.clear();
        LinearLayout row = null;
        for (int position = 0; position < adapter.a(); position++) {
            if (position % span == 0) {
                row = new LinearLayout(getContext());
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT));
            }
            z holder = adapter.b(this, 0);
            holders.add(holder);
            row.addView(holder.a, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            bind(position);
        }
    }

    void bind(int position) {
        z holder = holders.get(position);
        holder.position = position;
        adapter.b(holder, position);
    }

    /** Describes this view for exception messages. */
    public String k() {
        return " " + super.toString() + ", adapter:" + adapter + ", context:" + getContext();
    }

    /** The adapter: makes (b(ViewGroup, int)) and binds (b(VH, int)) holders for a() items. */
    public abstract static class e_2<VH extends z> {
        public final AdapterDataObservable a = new AdapterDataObservable();

        public abstract VH b(ViewGroup parent, int viewType);

        public abstract void b(VH holder, int position);

        public abstract int a();
    }

    /** Tells the list view that shows an adapter which items changed. */
    public static class AdapterDataObservable {
        RecyclerView view;

        /** The items from positionStart on, itemCount of them, changed: they are bound again. */
        public void a(int positionStart, int itemCount) {
            if (view != null) {
                for (int i = positionStart; i < positionStart + itemCount; i++) {
                    view.bind(i);
                }
            }
        }
    }

    /** Holds one item's view. */
    public abstract static class z {
        public final View a;
        int position = -1;

        public z(View itemView) {
            a = itemView;
        }

        /** The adapter position this holder was last bound to, or -1. */
        public int c() {
            return position;
        }
    }
}
