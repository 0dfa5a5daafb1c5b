/*
 * Supplies the rows of a list of filter categories: each row shows a category's name and what is
 * currently selected for it. getView inflates a row only when no recycled one is offered and
 * caches the row's child views in a holder stored as the view tag. When a node has no selected
 * condition, the row falls back to the unlimited text resource.
 */
package cn.belreren.ezg.adapter.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belreren.ezg.R;
import cn.belreren.ezg.models.filter.ClassifyNode;
import cn.belreren.ezg.utils.FormatUtils;

import java.util.List;

public class CombinationTypeAdapter extends BaseAdapter {

    private List<ClassifyNode> classifyNodes;
    private Context context;

    public CombinationTypeAdapter(Context context, List<ClassifyNode> classifyNodes) {
        this.context = context;
        this.classifyNodes = classifyNodes;
    }

    @Override
    public int getCount() {
        return classifyNodes.size();
    }

    @Override
    public Object getItem(int i) {
        return classifyNodes.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position, so ids are not stable if the list changes.
        return i;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // A fresh row is inflated without attaching it to the parent; its holder goes into the tag
        // so later binds of a recycled row skip the findViewById calls.
        if(view == null){
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_filter_parent_combination_type, viewGroup, false);
            holder.combinationItem = (RelativeLayout) view.findViewById(R.id.rl_combination_item);
            holder.typeText = (TextView) view.findViewById(R.id.tv_combination_type);
            holder.selectText = (TextView) view.findViewById(R.id.tv_combination_select);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }

        // Both text views are set on every bind, so a recycled row never keeps the previous
        // category's text. For example, a node whose selected condition is empty shows the
        // unlimited string instead of a blank.
        if (FormatUtils.isNotEmpty(classifyNodes.get(i).getSelectCondition())) {
            holder.selectText.setText(classifyNodes.get(i).getSelectCondition());
        } else {
            holder.selectText.setText(R.string.buy_filter_unlimited);
        }
        holder.typeText.setText(classifyNodes.get(i).getName());

        return view;
    }

    /**
     * Caches one row's child views; it is created once per inflated row and reused through the
     * view tag.
     */
    class ViewHolder {
        RelativeLayout combinationItem;
        TextView typeText;
        TextView selectText;  //所选分类
    }
}
