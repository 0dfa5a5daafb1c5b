/*
 * Fills each row of the annual performance list from one Annualperformance.DatasBean: the month
 * label, the target amount and the summed amount, each formatted through a string resource.
 */
package cn.belreren.ezg.adapter.mine;

import cn.belreren.ezg.R;
import cn.belreren.ezg.models.user.Annualperformance;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AnnualPerformanceAdapter extends BaseQuickAdapter<Annualperformance.DatasBean> {

    public AnnualPerformanceAdapter(List<Annualperformance.DatasBean> data) {
        super(R.layout.item_annualperformance_adapter, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Annualperformance.DatasBean item) {
        // item.getData() is read twice here and must not return null, or binding the row throws a
        // NullPointerException.
        helper
                .setText(R.id.month, String.format(mContext.getString(R.string.format_month), item.getMonth()))
                .setText(R.id.tager_money, String.format(mContext.getString(R.string.target_performance), item.getData().getGoalMoney()))
                .setText(R.id.sum_money, String.format(mContext.getString(R.string.sum_performance), item.getData().getSumMoney()));

    }

}
