// Stand-in for the quick RecyclerView adapter library (BaseRecyclerViewAdapterHelper 1.x, imported
// under its obfuscated name com.a.a.a.a.a_2): one layout per item, header and footer views, item /
// child / long-click listeners and paged "load more". Written from this project's callers.
package com.a.a.a.a;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

public abstract class a_2<T> extends RecyclerView.Adapter<com.a.a.a.a.b> {
    private static final int HEADER_VIEW = 0x111;
    private static final int LOADING_VIEW = 0x222;
    private static final int FOOTER_VIEW = 0x333;

    /** The context of the list, known once the first row is created. */
    protected Context c;
    private final int layoutResId;
    private List<T> data;
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private int pageSize = -1;
    private boolean nextLoadEnable;
    private boolean loadingMore;
    private c itemClickListener;
    private d itemLongClickListener;
    private b childClickListener;
    private e loadMoreListener;

    public a_2(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    /** Fills one row. */
    protected abstract void a(com.a.a.a.a.b helper, T item);

    /** The data list. */
    public List<T> b() {
        return data;
    }

    /** The item at a data position. */
    public T c(int position) {
        return data.get(position);
    }

    /** Replaces the data. */
    public void setData(List<T> newData) {
        data = newData == null ? new ArrayList<T>() : newData;
        loadingMore = false;
        notifyDataSetChanged();
    }

    /** Appends a loaded page; isNextLoad tells whether another page may follow. */
    public void addData(List<T> more, boolean isNextLoad) {
        data.addAll(more);
        addData(isNextLoad);
    }

    /** Ends the running load; with false no further page is requested. */
    public void addData(boolean isNextLoad) {
        nextLoadEnable = isNextLoad;
        loadingMore = false;
        notifyDataSetChanged();
    }

    /** Turns paging on: a page is requested when the end of at least pageSize rows shows. */
    public void a(int pageSize, boolean enable) {
        this.pageSize = pageSize;
        this.nextLoadEnable = enable;
    }

    public void a(View header) {
        headers.add(header);
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        footers.add(footer);
        notifyDataSetChanged();
    }

    public void a(c listener) {
        itemClickListener = listener;
    }

    public void a(d listener) {
        itemLongClickListener = listener;
    }

    public void a(b listener) {
        childClickListener = listener;
    }

    public void a(e listener) {
        loadMoreListener = listener;
    }

    private boolean isLoadMore() {
        return nextLoadEnable && pageSize != -1 && loadMoreListener != null && data.size() >= pageSize;
    }

    @Override
    public int getItemCount() {
        return headers.size() + data.size() + footers.size() + (isLoadMore() ? 1 : 0);
    }

    /** The view type of a data row. */
    public int b(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return HEADER_VIEW + position * 0x1000;
        }
        int p = position - headers.size();
        if (p < data.size()) {
            return b(p);
        }
        p -= data.size();
        if (p < footers.size()) {
            return FOOTER_VIEW + p * 0x1000;
        }
        return LOADING_VIEW;
    }

    @Override
    public com.a.a.a.a.b onCreateViewHolder(ViewGroup parent, int viewType) {
        c = parent.getContext();
        if (viewType == LOADING_VIEW) {
            ProgressBar bar = new ProgressBar(c);
            FrameLayout box = new FrameLayout(c);
            box.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
            return new com.a.a.a.a.b(box);
        }
        if ((viewType & 0xfff) == HEADER_VIEW) {
            return new com.a.a.a.a.b(detach(headers.get(viewType / 0x1000)));
        }
        if ((viewType & 0xfff) == FOOTER_VIEW) {
            return new com.a.a.a.a.b(detach(footers.get(viewType / 0x1000)));
        }
        View view = LayoutInflater.from(c).inflate(layoutResId, parent, false);
        final com.a.a.a.a.b holder = new com.a.a.a.a.b(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition() - headers.size();
                if (itemClickListener != null && pos >= 0) {
                    itemClickListener.a(v, pos);
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos = holder.getAdapterPosition() - headers.size();
                return itemLongClickListener != null && pos >= 0 && itemLongClickListener.a(v, pos);
            }
        });
        return holder;
    }

    private static View detach(View v) {
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        if (v.getLayoutParams() == null) {
            v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return v;
    }

    @Override
    public void onBindViewHolder(com.a.a.a.a.b holder, int position) {
        int type = getItemViewType(position);
        if (type == LOADING_VIEW) {
            if (!loadingMore && isLoadMore()) {
                loadingMore = true;
                loadMoreListener.a();
            }
            return;
        }
        if ((type & 0xfff) == HEADER_VIEW || (type & 0xfff) == FOOTER_VIEW) {
            return;
        }
        a(holder, data.get(position - headers.size()));
    }

    /** Passes a click on a child view of a row to the child-click listener. */
    public class a implements View.OnClickListener {
        com.a.a.a.a.b holder;

        @Override
        public void onClick(View v) {
            int pos = holder.getAdapterPosition() - headers.size();
            if (childClickListener != null && pos >= 0) {
                childClickListener.a(a_2.this, v, pos);
            }
        }
    }

    /** Child-click listener. */
    public interface b {
        void a(a_2 adapter, View view, int position);
    }

    /** Item-click listener. */
    public interface c {
        void a(View view, int position);
    }

    /** Item-long-click listener. */
    public interface d {
        boolean a(View view, int position);
    }

    /** Load-more listener. */
    public interface e {
        void a();
    }
}
