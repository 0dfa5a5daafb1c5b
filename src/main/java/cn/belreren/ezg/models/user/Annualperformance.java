/*
 * Lombok @Data model whose datas list holds one entry per month, each wrapping a goal and an
 * accumulated amount; every amount, including the yearly totals, is kept as a string.
 */
package cn.belreren.ezg.models.user;

import java.util.List;

import lombok.Data;

/**
 * 年度业绩: 年目标、年累计与每月的目标/累计
 **/
@Data
public class Annualperformance {
    private String message;
    private String goalYearMoney;
    private String sumYearMoney;
    private List<DatasBean> datas;

    @Data
    public static class DatasBean {
        private String month;
        private DataBean data;

        @Data
        public static class DataBean {
            private String goalMoney;
            private String sumMoney;
        }
    }
}
