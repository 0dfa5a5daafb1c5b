/*
 * Holds one calendar day's performance amount as an immutable value, with year, month and day kept
 * as ints and the amount kept as text.
 */
package cn.belreren.ezg.widget.calendar.bean;

/**
 * 日历中某一天的业绩金额。month 为 1-12（与业绩接口返回的月份相同）。
 */
public class CalendarDayInfo {
    public final int year;
    public final int month;
    public final int day;
    public final String money;

    public CalendarDayInfo(int year, int month, int day, String money) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.money = money;
    }
}
