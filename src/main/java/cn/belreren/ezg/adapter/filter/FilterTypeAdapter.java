/*
 * Binds one row per category, showing its name, and keeps every view it binds so the tap handler
 * can clear all their backgrounds before painting the new selection.
 */
package cn.belreren.ezg.adapter.filter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.belreren.ezg.R;
import cn.belreren.ezg.models.filter.ClassifyNode;

import java.util.ArrayList;
import java.util.List;

/**
 * List of top-level categories, with the row at selectedIndex highlighted each time it is
 * bound.
 */
public class FilterTypeAdapter extends BaseAdapter {

    private Context context;
    private List<ClassifyNode> nodes;
    private int selectedIndex;
    /**
     * Each view returned by getView is appended, so a recycled view can appear more than once and
     * the list grows with every bind.
     */
    private List<View> views;

    public FilterTypeAdapter(Context context, List<ClassifyNode> nodes, int selectedIndex) {
        this.context = context;
        this.nodes = nodes;
        this.selectedIndex = selectedIndex;
        this.views = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return nodes.size();
    }

    @Override
    public Object getItem(int position) {
        return nodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_filter_parent_type, parent, false);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The highlight is set on every bind, so a recycled view drops the background of the row
        // it showed before.
        if (selectedIndex == position) {
            convertView.setBackgroundColor(Color.parseColor("#EEEEEE"));
        } else {
            convertView.setBackgroundColor(Color.WHITE);
        }
        holder.nameText.setText(nodes.get(position).getName());
        views.add(convertView);
        return convertView;
    }

    /**
     * The row the user tapped, highlighted when it is bound again.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Whites every view bound so far without changing selectedIndex, so the selected row turns
     * grey again the next time it is bound.
     */
    public void clearBackgrounds() {
        for (int i = 0; i < views.size(); i++) {
            views.get(i).setBackgroundColor(Color.WHITE);
        }
    }

    class ViewHolder {
        TextView nameText;
    }
}
