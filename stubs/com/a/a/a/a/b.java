// Stand-in for the quick adapter library's row holder (BaseRecyclerViewAdapterHelper 1.x
// BaseViewHolder, imported under its obfuscated name com.a.a.a.a.b): finds views of a row and
// sets their text and child-click listeners.
package com.a.a.a.a;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class b extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public b(View itemView) {
        super(itemView);
    }

    /** The view with this id in the row. */
    public View c(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    /** Sets the text of a TextView of the row. */
    public b a(int viewId, CharSequence text) {
        ((TextView) c(viewId)).setText(text);
        return this;
    }

    /** Sends clicks on a child view to the adapter's child-click listener. */
    public b a(int viewId, a_2.a listener) {
        listener.holder = this;
        c(viewId).setOnClickListener(listener);
        return this;
    }
}
