// Stand-in for com.yydcdut.sdlv.SlideAndDragListView: a ListView whose rows show the buttons of
// the menu set on it beside the row's own view and report button clicks, row clicks and scrolling.
// (No sliding animation or drag-to-reorder: the buttons are always shown.)
package com.yydcdut.sdlv;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class SlideAndDragListView extends ListView {
    private c menu;
    private OnMenuItemClickListener menuItemClickListener;

    public SlideAndDragListView(Context context) {
        super(context);
    }

    public SlideAndDragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideAndDragListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMenu(c menu) {
        this.menu = menu;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    public void setOnListItemClickListener(final b listener) {
        setOnItemClickListener(listener == null ? null : new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.a(view, position);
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
            LinearLayout row = convertView instanceof LinearLayout && convertView.getTag(R_TAG) != null
                    ? (LinearLayout) convertView : null;
            View old = row == null ? null : (View) row.getTag(R_TAG);
            View content = inner.getView(position, old, parent);
            if (row == null) {
                row = new LinearLayout(parent.getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
            }
            row.removeAllViews();
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            row.setTag(R_TAG, content);
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            int height = lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height;
            if (menu != null) {
                for (int i = 0; i < menu.items.size(); i++) {
                    if (menu.items.get(i).direction == d.DIRECTION_LEFT) {
                        row.addView(button(row, position, i));
                    }
                }
            }
            row.addView(content, new LinearLayout.LayoutParams(0, height, 1f));
            if (menu != null) {
                for (int i = 0; i < menu.items.size(); i++) {
                    if (menu.items.get(i).direction != d.DIRECTION_LEFT) {
                        row.addView(button(row, position, i));
                    }
                }
            }
            return row;
        }

        private View button(final View row, final int position, final int index) {
            final d item = menu.items.get(index);
            TextView button = new TextView(row.getContext());
            button.setText(item.text);
            button.setTextColor(item.textColor);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.textSize);
            button.setGravity(Gravity.CENTER);
            if (item.background != null) {
                button.setBackground(item.background.getConstantState() != null
                        ? item.background.getConstantState().newDrawable() : item.background);
            }
            button.setLayoutParams(new LinearLayout.LayoutParams(item.width,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (menuItemClickListener != null) {
                        menuItemClickListener.onMenuItemClick(row, position, index, item.direction);
                    }
                }
            });
            return button;
        }
    }

    private static final int R_TAG = 0x7e0a0001;

    /** Clicks on a menu button; the return value tells what the row should do after it. */
    public interface OnMenuItemClickListener {
        int onMenuItemClick(View v, int itemPosition, int buttonPosition, int direction);
    }

    /** Clicks on a row. */
    public interface b {
        void a(View v, int position);
    }

    public interface OnListScrollListener {
        void onScrollStateChanged(AbsListView view, int scrollState);

        void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }
}
