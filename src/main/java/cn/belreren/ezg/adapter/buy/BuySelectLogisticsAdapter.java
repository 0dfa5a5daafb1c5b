/*
 * Serves MineLogistics rows to an AdapterView, one row per list entry. getView inflates
 * item_select_logistics only when no recycled view is passed in, keeps the Butter Knife-bound
 * ViewHolder in the view's tag, and reads that holder back on reuse before filling the row. The
 * list is kept by reference, so after changing isSelect on its entries the caller must notify the
 * adapter for the check icon to move.
 */
package cn.belreren.ezg.adapter.buy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belreren.ezg.R;
import cn.belreren.ezg.models.user.MineLogistics;

import java.util.List;

/**
 * 选择物流列表：每行显示物流名称和电话，选中的一行显示勾选图标。
 */
public class BuySelectLogisticsAdapter extends BaseAdapter {

    private Context context;
    private List<MineLogistics> logisticsList;

    public BuySelectLogisticsAdapter(Context context, List<MineLogistics> logisticsList) {
        this.context = context;
        this.logisticsList = logisticsList;
    }

    @Override
    public int getCount() {
        return logisticsList.size();
    }

    @Override
    public MineLogistics getItem(int position) {
        return logisticsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when entries are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_select_logistics, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            // A recycled view was inflated by this method, so its tag already holds the ViewHolder
            // set above.
            holder = (ViewHolder) view.getTag();
        }
        MineLogistics logistics = logisticsList.get(position);
        // Name and phone share one TextView, separated by five spaces.
        holder.selectLogisticsTextView.setText(logistics.getLogisticsName() + "     " + logistics.getLogisticsPhone());
        // INVISIBLE rather than GONE keeps the icon's space, so selected and unselected rows have
        // the same layout.
        holder.selectLogistics.setVisibility(logistics.isSelect() ? View.VISIBLE : View.INVISIBLE);
        return view;
    }

    static class ViewHolder {
        @BindView(R.id.tv_cb_select_logistics)
        TextView selectLogisticsTextView;
        @BindView(R.id.iv_select_logistics)
        ImageView selectLogistics;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
