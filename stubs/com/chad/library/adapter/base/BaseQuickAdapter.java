// Stand-in for the quick RecyclerView adapter library (BaseRecyclerViewAdapterHelper 1.x,
// com.chad.library.adapter.base.BaseQuickAdapter), which is not served: one layout per item, header
// and footer views, item / child / long-click listeners and paged "load more". Written from this
// project's callers.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int HEADER_VIEW = 0x111;
    private static final int LOADING_VIEW = 0x222;
    private static final int FOOTER_VIEW = 0x333;

    /** The context of the list, known once the first row is created. */
    protected Context mContext;
    private final int layoutResId;
    private List<T> data;
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private int pageSize = -1;
    private boolean nextLoadEnable;
    private boolean loadingMore;
    private OnRecyclerViewItemClickListener itemClickListener;
    private OnRecyclerViewItemLongClickListener itemLongClickListener;
    private OnRecyclerViewItemChildClickListener childClickListener;
    private RequestLoadMoreListener loadMoreListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    /** Fills one row. */
    protected abstract void convert(BaseViewHolder helper, T item);

    /** The data list. */
    public List<T> getData() {
        return data;
    }

    /** The item at a data position. */
    public T getItem(int position) {
        return data.get(position);
    }

    /** Replaces the data. */
    public void setNewData(List<T> newData) {
        data = newData == null ? new ArrayList<T>() : newData;
        loadingMore = false;
        notifyDataSetChanged();
    }

    /** Appends a loaded page; isNextLoad tells whether another page may follow. */
    public void notifyDataChangedAfterLoadMore(List<T> more, boolean isNextLoad) {
        data.addAll(more);
        notifyDataChangedAfterLoadMore(isNextLoad);
    }

    /** Ends the running load; with false no further page is requested. */
    public void notifyDataChangedAfterLoadMore(boolean isNextLoad) {
        nextLoadEnable = isNextLoad;
        loadingMore = false;
        notifyDataSetChanged();
    }

    /** Turns paging on: a page is requested when the end of at least pageSize rows shows. */
    public void openLoadMore(int pageSize, boolean enable) {
        this.pageSize = pageSize;
        this.nextLoadEnable = enable;
    }

    public void addHeaderView(View header) {
        headers.add(header);
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        footers.add(footer);
        notifyDataSetChanged();
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnRecyclerViewItemLongClickListener(OnRecyclerViewItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    public void setOnRecyclerViewItemChildClickListener(OnRecyclerViewItemChildClickListener listener) {
        childClickListener = listener;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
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
    public int getDefItemViewType(int position) {
        // Any value still inflates layoutResId, because onCreateViewHolder makes every data row
        // from that one layout; the library lets a subclass build other row types by overriding
        // onCreateDefViewHolder.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return HEADER_VIEW + position * 0x1000;
        }
        int p = position - headers.size();
        if (p < data.size()) {
            return getDefItemViewType(p);
        }
        p -= data.size();
        if (p < footers.size()) {
            return FOOTER_VIEW + p * 0x1000;
        }
        return LOADING_VIEW;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == LOADING_VIEW) {
            ProgressBar bar = new ProgressBar(mContext);
            FrameLayout box = new FrameLayout(mContext);
            box.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
            return new BaseViewHolder(box);
        }
        if ((viewType & 0xfff) == HEADER_VIEW) {
            return new BaseViewHolder(detach(headers.get(viewType / 0x1000)));
        }
        if ((viewType & 0xfff) == FOOTER_VIEW) {
            return new BaseViewHolder(detach(footers.get(viewType / 0x1000)));
        }
        View view = LayoutInflater.from(mContext).inflate(layoutResId, parent, false);
        final BaseViewHolder holder = new BaseViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition() - headers.size();
                if (itemClickListener != null && pos >= 0) {
                    itemClickListener.onItemClick(v, pos);
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos = holder.getAdapterPosition() - headers.size();
                return itemLongClickListener != null && pos >= 0 && itemLongClickListener.onItemLongClick(v, pos);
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
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == LOADING_VIEW) {
            if (!loadingMore && isLoadMore()) {
                loadingMore = true;
                loadMoreListener.onLoadMoreRequested();
            }
            return;
        }
        if ((type & 0xfff) == HEADER_VIEW || (type & 0xfff) == FOOTER_VIEW) {
            return;
        }
        convert(holder, data.get(position - headers.size()));
    }

    /** Passes a click on a child view of a row to the child-click listener. */
    public class OnItemChildClickListener implements View.OnClickListener {
        BaseViewHolder holder;

        @Override
        public void onClick(View v) {
            int pos = holder.getAdapterPosition() - headers.size();
            if (childClickListener != null && pos >= 0) {
                childClickListener.onItemChildClick(BaseQuickAdapter.this, v, pos);
            }
        }
    }

    /** Child-click listener. */
    public interface OnRecyclerViewItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    /** Item-click listener. */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    /** Item-long-click listener. */
    public interface OnRecyclerViewItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }

    /** Load-more listener. */
    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
