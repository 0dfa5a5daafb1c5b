/*
 * Lays out each filter category as a titled row with an optional ranking button and a grid of its
 * sub-categories. Concrete subclasses receive the user's choices through two callbacks: tapping
 * the ranking button passes the row's whole subset, and tapping a grid cell passes that cell's
 * params map. The grid of each row is driven by its own FilterSubAdapter, built from that row's
 * subset.
 */
package cn.belreren.ezg.adapter.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.belreren.ezg.R;
import cn.belreren.ezg.models.filter.ClassifyNode;
import cn.belreren.ezg.widget.NRollGridView;

import java.util.List;
import java.util.Map;

public abstract class FilterDetailAdapter extends BaseAdapter {
    private List<ClassifyNode> classifyNodes;
    private Context context;
    private String title;
    private boolean showRanking;
    /**
     * This constructor always enables the ranking button and stores a title.
     */
    public FilterDetailAdapter(Context context, List<ClassifyNode> classifyNodes, String title) {
        this.classifyNodes = classifyNodes;
        this.context = context;
        this.title = title;
        showRanking = true;
    }

    /**
     * Here the caller decides whether ranking buttons may appear, and the title field is left
     * null.
     */
    public FilterDetailAdapter(Context context, List<ClassifyNode> classifyNodes, boolean showRanking) {
        this.classifyNodes = classifyNodes;
        this.context = context;
        this.showRanking = showRanking;
    }

    /**
     * Called from a row's ranking button with that row's sub-categories; the list may be null.
     */
    public abstract void onSubsetSelected(List<ClassifyNode> classifyNodes);
    /**
     * Called from a grid cell with the params of the tapped sub-category.
     */
    public abstract void onParamsSelected(Map<String, String> params);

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
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_filter_detail, viewGroup, false);
            holder.title = (TextView) view.findViewById(R.id.tv_filter_type);
            holder.rankView = (TextView) view.findViewById(R.id.tv_ranking);
            holder.gridView = (NRollGridView) view.findViewById(R.id.gv_type_detail);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.title.setText(classifyNodes.get(position).getName());
        // The button shows only when both conditions hold; for example, a node with rank params in
        // an adapter built with showRanking false gets GONE.
        if (showRanking && classifyNodes.get(position).getRankParams() != null) {
            holder.rankView.setVisibility(View.VISIBLE);
            holder.rankView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSubsetSelected(classifyNodes.get(position).getSubset());
                }
            });
        } else {
            holder.rankView.setVisibility(View.GONE);
        }
        // A null or empty subset gets no grid adapter; otherwise a new FilterSubAdapter is built
        // on each bind of the row.
        if (classifyNodes.get(position).getSubset() != null && classifyNodes.get(position).getSubset().size() > 0) {
            FilterSubAdapter subAdapter = new FilterSubAdapter(context, classifyNodes.get(position).getSubset());
            holder.gridView.setAdapter(subAdapter);
            // The grid index i selects a child of this row's subset, the same list that backs the
            // grid, so index and node match.
            holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    onParamsSelected(classifyNodes.get(position).getSubset().get(i).getParams());
                }
            });
        } else {
            // a recycled row drops the cells of the node it showed before
            holder.gridView.setAdapter(null);
        }
        return view;
    }

    class ViewHolder {
        TextView title;
        TextView rankView;
        NRollGridView gridView;
    }
}
