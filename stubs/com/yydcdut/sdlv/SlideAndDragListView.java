// Stand-in for com.yydcdut.sdlv.SlideAndDragListView: a ListView whose rows keep the list's full
// width with the buttons of the menu set on it beyond the row's right edge; a drag to the left slides a
// row to show them, and sliding back, a touch on another row or a button click hides them again.
// Reports button clicks, row clicks and scrolling. (No drag-to-reorder.)
package com.yydcdut.sdlv;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class SlideAndDragListView extends ListView {
    private Menu menu;
    private OnMenuItemClickListener menuItemClickListener;
    /** The row being dragged, the row whose buttons show, and where the drag started. */
    private Row touched;
    private Row opened;
    private float downX;
    private float downY;
    private int downScroll;
    private boolean sliding;

    public SlideAndDragListView(Context context) {
        super(context);
    }

    public SlideAndDragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenu(Menu menu) {
        this.menu = menu;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    public void setOnListItemClickListener(final OnListItemClickListener listener) {
        setOnItemClickListener(listener == null ? null : new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onListItemClick(view, position);
            }
        });
    }

    public void setOnListScrollListener(final OnListScrollListener listener) {
        setOnScrollListener(listener == null ? null : new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                listener.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                listener.onScroll(view, first, visible, total);
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
                touched = child instanceof Row ? (Row) child : null;
                if (opened != null && opened != touched) {
                    opened.scrollTo(0, 0);
                    opened = null;
                }
                downScroll = touched == null ? 0 : touched.getScrollX();
                sliding = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                float dx = ev.getX() - downX;
                if (!sliding && Math.abs(ev.getY() - downY) > slop) {
                    touched = null;
                } else if (!sliding && touched != null && Math.abs(dx) > slop) {
                    // the drag is the row's now: the touch ends for the list and the row's views
                    sliding = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (sliding) {
                    touched.slide(downScroll - (int) dx);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (sliding) {
                    // past half of the buttons it opens fully, else it slides back
                    touched.slide(touched.getScrollX() * 2 > touched.right ? touched.right : 0);
                    opened = touched.getScrollX() != 0 ? touched : null;
                    sliding = false;
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /** Wraps each row of the caller's adapter in a row that also holds the menu buttons. */
    private class MenuAdapter extends BaseAdapter {
        private final ListAdapter inner;

        MenuAdapter(ListAdapter inner) {
            this.inner = inner;
            inner.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return inner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return inner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return inner.getItemId(position);
        }

        @Override
        public int getViewTypeCount() {
            return inner.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return inner.getItemViewType(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Row row = convertView instanceof Row ? (Row) convertView : null;
            View content = inner.getView(position, row == null ? null : row.getChildAt(0), parent);
            if (row == null) {
                row = new Row(parent.getContext());
            }
            // a row that shows its buttons stays open when it is bound again to the same item
            boolean keepOpen = row == opened && row.position == position;
            row.position = position;
            row.removeAllViews();
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            row.addView(content);
            row.right = 0;
            if (menu != null) {
                // Every button sits beyond the right edge whatever its direction, unlike the
                // library, which puts left-direction buttons on the left and opens them with a
                // drag to the right.
                for (int i = 0; i < menu.items.size(); i++) {
                    row.addView(button(row, position, i));
                    row.right += menu.items.get(i).width;
                }
            }
            if (!keepOpen) {
                row.scrollTo(0, 0);
                if (row == opened) {
                    opened = null;
                }
            }
            return row;
        }

        private View button(final Row row, final int position, final int index) {
            final MenuItem item = menu.items.get(index);
            TextView button = new TextView(row.getContext());
            button.setText(item.text);
            button.setTextColor(item.textColor);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.textSize);
            button.setGravity(Gravity.CENTER);
            if (item.background != null) {
                button.setBackground(item.background.getConstantState() != null
                        ? item.background.getConstantState().newDrawable() : item.background);
            }
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    row.scrollTo(0, 0);
                    if (row == opened) {
                        opened = null;
                    }
                    if (menuItemClickListener != null) {
                        menuItemClickListener.onMenuItemClick(row, position, index, item.direction);
                    }
                }
            });
            return button;
        }
    }

    /**
     * A row: the caller's view (child 0) at the row's full width, then the menu buttons, laid out
     * beyond its right edge; scrolling the row shows them.
     */
    private class Row extends ViewGroup {
        /** Width of the buttons, and the item the row shows. */
        int right;
        int position;

        Row(Context context) {
            super(context);
        }

        void slide(int x) {
            scrollTo(Math.max(0, Math.min(right, x)), 0);
        }

        @Override
        protected void onMeasure(int widthSpec, int heightSpec) {
            View content = getChildAt(0);
            LayoutParams lp = content.getLayoutParams();
            content.measure(widthSpec, getChildMeasureSpec(heightSpec, 0,
                    lp == null ? LayoutParams.WRAP_CONTENT : lp.height));
            int height = content.getMeasuredHeight();
            for (int i = 1; i < getChildCount(); i++) {
                getChildAt(i).measure(MeasureSpec.makeMeasureSpec(menu.items.get(i - 1).width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
            setMeasuredDimension(resolveSize(content.getMeasuredWidth(), widthSpec), height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            getChildAt(0).layout(0, 0, width, b - t);
            int rightX = width;
            for (int i = 1; i < getChildCount(); i++) {
                View button = getChildAt(i);
                button.layout(rightX, 0, rightX + button.getMeasuredWidth(), b - t);
                rightX += button.getMeasuredWidth();
            }
        }
    }

    /** Clicks on a menu button; the return value tells what the row should do after it (here it always slides back). */
    public interface OnMenuItemClickListener {
        int onMenuItemClick(View v, int itemPosition, int buttonPosition, int direction);
    }

    /** Clicks on a row. */
    public interface OnListItemClickListener {
        void onListItemClick(View v, int position);
    }

    public interface OnListScrollListener {
        void onScrollStateChanged(AbsListView view, int scrollState);

        void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }
}
