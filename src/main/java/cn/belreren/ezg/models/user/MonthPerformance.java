/*
 * Lombok @Data model: year, month and totals as strings, plus a data list pairing each days value
 * with its productMoneyCount, and one BuySubData value.
 */
package cn.belreren.ezg.models.user;

import java.util.List;

import cn.belreren.ezg.models.buy.BuySubData;
import lombok.Data;

/**
 * 月度业绩: 月目标、月累计与每天的进货金额
 **/
@Data
public class MonthPerformance {
    private String year;
    private String month;
    private String goalMoney;
    private String sumMoney;
    private BuySubData ezgParam;
    private List<DataBean> data;

    @Data
    public static class DataBean {
        private String days;
        private String productMoneyCount;
    }
}
