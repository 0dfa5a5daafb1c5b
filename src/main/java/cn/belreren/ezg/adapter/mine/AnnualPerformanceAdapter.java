package cn.belreren.ezg.adapter.mine;

import cn.belreren.ezg.R;
import cn.belreren.ezg.models.user.Annualperformance;

import com.a.a.a.a.a_2;

import java.util.List;

/**
 * Each entry fills one item_annualperformance_adapter view.
 */
public class AnnualPerformanceAdapter extends a_2<Annualperformance.DatasBean> {

    public AnnualPerformanceAdapter(List<Annualperformance.DatasBean> data) {
        super(R.layout.item_annualperformance_adapter, data);
    }

    @Override
    protected void a(com.a.a.a.a.b helper, Annualperformance.DatasBean item) {
        // getData() is read twice, so an entry without data throws here. Month, goal and sum each
        // go through their own format string.
        helper
                .a(R.id.month, String.format(c.getString(R.string.format_month), item.getMonth()))
                .a(R.id.tager_money, String.format(c.getString(R.string.target_performance), item.getData().getGoalMoney()))
                .a(R.id.sum_money, String.format(c.getString(R.string.sum_performance), item.getData().getSumMoney()));

    }

}
