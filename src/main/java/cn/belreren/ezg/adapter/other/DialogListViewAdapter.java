/*
 * Supplies plain strings to the list in a bottom dialog, each shown in one TextView. getView
 * inflates item_dialog_list only when no convert view is given, stores the Butter Knife-bound
 * ViewHolder as the tag and reuses it afterwards, then sets the row's text from the list at that
 * position. getItem returns the string itself, so a click handler can read the chosen text
 * directly.
 */
package cn.belreren.ezg.adapter.other;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belreren.ezg.R;

import java.util.List;

/**
 * 底部列表对话框的列表：每行一段文字。
 */
public class DialogListViewAdapter extends BaseAdapter {

    private Context context;
    private List<String> items;

    public DialogListViewAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order rather than the strings.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_dialog_list, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.dialogDetail.setText(items.get(position));
        return view;
    }

    static class ViewHolder {
        @BindView(R.id.tv_dialog_detail)
        TextView dialogDetail;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
