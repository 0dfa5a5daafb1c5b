/*
 * Lists AreaData entries, showing each one's name in a single TextView per row. Rows are recycled:
 * a fresh item_mine_area view is inflated only when the AdapterView passes none, and its
 * ViewHolder rides in the view tag so later reuse skips the view lookup. The list is held by
 * reference, so changes to it show only after the adapter is notified.
 */
package cn.belreren.ezg.adapter.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belreren.ezg.R;
import cn.belreren.ezg.models.user.AreaData;

import java.util.List;

/**
 * 省市区选择列表：每行一个地区名称。
 */
public class MineAreaAdapter extends BaseAdapter {

    private Context context;
    private List<AreaData> areas;

    public MineAreaAdapter(Context context, List<AreaData> areas) {
        this.context = context;
        this.areas = areas;
    }

    @Override
    public int getCount() {
        return areas.size();
    }

    @Override
    public AreaData getItem(int position) {
        return areas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_mine_area, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            // A recycled view was inflated here, so its tag holds the ViewHolder set above.
            holder = (ViewHolder) view.getTag();
        }
        holder.mineAddrName.setText(areas.get(position).getName());
        return view;
    }

    static class ViewHolder {
        @BindView(R.id.tv_mine_addr_name)
        TextView mineAddrName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
