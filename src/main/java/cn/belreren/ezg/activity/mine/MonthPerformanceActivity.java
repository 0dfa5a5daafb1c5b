/*
 * Shows one month of sales performance on a calendar. onCreate binds the views and builds the
 * service and the loading dialog. initCalendar then reads today's date and the optional year and
 * month extras, wires the calendar's scroll and date-tap listeners, and loads the starting month.
 * loadPerformance turns a year and zero-based month into a request, and its subscriber fills in
 * the target, the running total, the progress ball, the per-day calendar marks and the scene data
 * used by the H5 button. Scrolling, the today button and the this-month button each reload through
 * loadPerformance, while the year button hands selectedYear on to the annual screen.
 */
package cn.belreren.ezg.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belreren.ezg.R;
import cn.belreren.ezg.activity.BaseActivity;
import cn.belreren.ezg.activity.HomeActivity;
import cn.belreren.ezg.api.UserApi;
import cn.belreren.ezg.models.buy.BuySubData;
import cn.belreren.ezg.models.user.MonthPerformance;
import cn.belreren.ezg.network.RetrofitManager;
import cn.belreren.ezg.net.rx.DialogSubscriber;
import cn.belreren.ezg.net.rx.ProgressDialogAction;
import cn.belreren.ezg.utils.FormatUtils;
import cn.belreren.ezg.utils.SceneRouter;
import cn.belreren.ezg.widget.DeleteConfirmDialog;
import cn.belreren.ezg.widget.calendar.CircleMonthView;
import cn.belreren.ezg.widget.calendar.MonthView;
import cn.belreren.ezg.widget.calendar.bean.CalendarDayInfo;
import cn.belreren.ezg.widget.progressball.ProgressBall;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscription;

/**
 * 我的业绩-月业绩界面<br/>
 *
 * <p/>
 * 年业绩见 {@link AnnualPerformanceActivity}<br/>
 *
 */
public class MonthPerformanceActivity extends BaseActivity {
    /**
     * Set to this activity in onCreate before initCalendar runs, because the first request's
     * subscriber, the router and the dialog all take it.
     */
    Context context;
    @BindView(R.id.goback_icon)
    ImageView gobackIcon;
    @BindView(R.id.goto_h5)
    ImageView gotoH5;
    @BindView(R.id.head_view)
    RelativeLayout headView;
    @BindView(R.id.progressball_f)
    FrameLayout progressballF;
    @BindView(R.id.month_targer)
    TextView monthTarger;
    @BindView(R.id.month_cumulative)
    TextView monthCumulative;
    @BindView(R.id.current_year)
    TextView currentYearTv;
    @BindView(R.id.ishaveperformance)
    TextView ishaveperformance;
    @BindView(R.id.buy_sum)
    TextView buySum;
    @BindView(R.id.goto_currentday)
    TextView gotoCurrentday;
    @BindView(R.id.goto_currentmoth)
    TextView gotoCurrentmoth;
    @BindView(R.id.goto_currentyear)
    TextView gotoCurrentyear;
    @BindView(R.id.creat_achievement)
    TextView creatAchievement;
    @BindView(R.id.progressball)
    ProgressBall progressball;
    @BindView(R.id.month_view)
    CircleMonthView monthView;

    private int currentYear; // 当前年份，如2017
    private int currentMonth; // 当前月份数，从0开始，范围0~11
    private int currentDay; // 当前日期，范围1~31

    /**
     * selectedYear is what the year button passes on, so scrolling and the today and this-month
     * buttons keep it updated; selectedMonth is read only when the calendar first opens and uses
     * the same 0 to 11 range as currentMonth.
     */
    private int selectedYear;
    private int selectedMonth;

    // 当前选中日期的月数据
    private BuySubData buySubData;

    /**
     * Both are built in onCreate ahead of initCalendar, since initCalendar starts the first
     * request, which needs the service and shows the loading dialog through the action.
     */
    private UserApi performanceService;
    private ProgressDialogAction loadingAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monthperformance);
        ButterKnife.bind(this);
        context = this;

        performanceService = new RetrofitManager().createService(UserApi.class);
        loadingAction = new ProgressDialogAction(this);

        // Must come after ButterKnife.bind and the service setup, because it touches bound views
        // and issues a request at once.
        initCalendar();

        applyModeHighlight();
    }

    /**
     * Mode 1 highlights the today button and mode 2 the this-month button. Any other value,
     * including the -1 default when the extra is absent, changes nothing here; initCalendar has
     * already highlighted today for -1.
     */
    private void applyModeHighlight() {
        int mode = getIntent().getIntExtra("mode", -1);
        switch (mode) {
            case 1:
                gotoCurrentday.setBackgroundDrawable(getResources().getDrawable(R.drawable.click_annual_performance_today));
                break;

            case 2:
                gotoCurrentmoth.setBackgroundDrawable(getResources().getDrawable(R.drawable.click_annual_performance_month));
                break;
        }
    }

    private void initCalendar() {
        Calendar cal = Calendar.getInstance();

        currentYear = cal.get(Calendar.YEAR);
        currentMonth = cal.get(Calendar.MONTH);
        currentDay = cal.get(Calendar.DAY_OF_MONTH);

        // The month extra is zero-based like Calendar.MONTH. With no extras the screen opens on
        // the current year and month.
        selectedMonth = getIntent().getIntExtra("month", currentMonth);
        selectedYear = getIntent().getIntExtra("year", currentYear);

        // Runs when the calendar scrolls to another date and keeps at most one of the two buttons
        // highlighted. Today's exact date highlights today, another day of the current month
        // highlights this-month, and anything else clears both. Example: with today 2017-05-10
        // (month 4), scrolling to year 2017, month 4, day 3 highlights the month button.
        monthView.setSmoothListener(new MonthView.SmoothListener() {
            @Override
            public void onSmoothScrolled(int year, int month, int day) {
                selectedYear = year;

                if (year == currentYear && month == currentMonth && day == currentDay) {
                    gotoCurrentday.setBackgroundDrawable(getResources().getDrawable(R.drawable.click_annual_performance_today));
                    gotoCurrentmoth.setBackgroundDrawable(getResources().getDrawable(R.drawable.annual_performance_month));
                } else if (year == currentYear && month == currentMonth) {
                    gotoCurrentmoth.setBackgroundDrawable(getResources().getDrawable(R.drawable.click_annual_performance_month));
                    gotoCurrentday.setBackgroundDrawable(getResources().getDrawable(R.drawable.annual_performance_today));
                } else {
                    gotoCurrentmoth.setBackgroundDrawable(getResources().getDrawable(R.drawable.annual_performance_month));
                    gotoCurrentday.setBackgroundDrawable(getResources().getDrawable(R.drawable.annual_performance_today));
                }

                // 切换月份后重新加载数据
                loadPerformance(year, month);
            }
        });
        // Updates the text under the calendar for the tapped day; currentDaymoney is that day's
        // amount as passed by the calendar, and an empty value means no sales. The date is
        // compared with today by year, then month, then day. Past dates show the no-performance or
        // have-performance text with 0.00 or the amount, future dates show the future text with
        // 0.00, and today gets its own two messages.
        monthView.setDateClick(new MonthView.DateClickListener() {
            @Override
            public void onDateClick(int year, int month, int day, String currentDaymoney) {
                // month is zero-based, so one is added for display; a tap on month 0, day 5 fills
                // the format strings with 1 and 5.
                int displayMonth = month + 1;

                // 当前日期的特殊处理
                if (year == currentYear && month == currentMonth && day == currentDay) {
                    gotoCurrentday.setBackgroundDrawable(getResources().getDrawable(R.drawable.click_annual_performance_today));
                    gotoCurrentmoth.setBackgroundDrawable(getResources().getDrawable(R.drawable.annual_performance_month));
                } else if (year == currentYear && month == currentMonth) {
                    gotoCurrentmoth.setBackgroundDrawable(getResources().getDrawable(R.drawable.click_annual_performance_month));
                    gotoCurrentday.setBackgroundDrawable(getResources().getDrawable(R.drawable.annual_performance_today));
                }

                // Any date in an earlier year counts as past whatever its month and day, so
                // 2016-12-31 is past when today is 2017-01-01.
                if (year < currentYear) {
                    if (FormatUtils.isEmpty(currentDaymoney)) { // 过去的日期 无业绩
                        creatAchievement.setText("");
                        ishaveperformance.setText(String.format(getString(R.string.no_performance), displayMonth, day));
                        buySum.setText(String.format(getString(R.string.sum_money), "0.00"));
                    } else { // 过去的日期 有业绩
                        creatAchievement.setText("");
                        ishaveperformance.setText(String.format(getString(R.string.have_performance), displayMonth, day));
                        buySum.setText(String.format(getString(R.string.sum_money), currentDaymoney));
                    }
                } else if (year > currentYear) { // 将来年份日期
                    // Only future dates set this label; every other branch clears it to an empty
                    // string.
                    creatAchievement.setText("创造今天业绩");
                    ishaveperformance.setText(String.format(getString(R.string.future_performance), displayMonth, day));
                    buySum.setText(String.format(getString(R.string.sum_money), "0.00"));
                } else {
                    if (month < currentMonth) {
                        if (FormatUtils.isEmpty(currentDaymoney)) { // 过去的日期 无业绩
                            creatAchievement.setText("");
                            ishaveperformance.setText(String.format(getString(R.string.no_performance), displayMonth, day));
                            buySum.setText(String.format(getString(R.string.sum_money), "0.00"));
                        } else {// 过去的日期 有业绩
                            creatAchievement.setText("");
                            ishaveperformance.setText(String.format(getString(R.string.have_performance), displayMonth, day));
                            buySum.setText(String.format(getString(R.string.sum_money), currentDaymoney));
                        }
                    } else if (month > currentMonth) { // 将来月份日期
                        creatAchievement.setText("创造今天业绩");
                        ishaveperformance.setText(String.format(getString(R.string.future_performance), displayMonth, day));
                        buySum.setText(String.format(getString(R.string.sum_money), "0.00"));
                    } else {
                        if (day < currentDay) {
                            if (FormatUtils.isEmpty(currentDaymoney)) { // 过去的日期 无业绩
                                creatAchievement.setText("");
                                ishaveperformance.setText(String.format(getString(R.string.no_performance), displayMonth, day));
                                buySum.setText(String.format(getString(R.string.sum_money), "0.00"));
                            } else {// 过去的日期 有业绩
                                creatAchievement.setText("");
                                ishaveperformance.setText(String.format(getString(R.string.have_performance), displayMonth, day));
                                buySum.setText(String.format(getString(R.string.sum_money), currentDaymoney));
                            }
                        } else if (day > currentDay) { // 将来日期
                            creatAchievement.setText("创造今天业绩");
                            ishaveperformance.setText(String.format(getString(R.string.future_performance), displayMonth, day));
                            buySum.setText(String.format(getString(R.string.sum_money), "0.00"));
                        } else {
                            if (FormatUtils.isEmpty(currentDaymoney)) {
                                creatAchievement.setText("");
                                ishaveperformance.setText("今天您还没有任何业绩哦!");
                                buySum.setText(String.format(getString(R.string.sum_money), "0.00"));
                            } else {
                                creatAchievement.setText("");
                                ishaveperformance.setText("今天您创造了业绩，真棒!");
                                buySum.setText(String.format(getString(R.string.sum_money), currentDaymoney));
                            }
                        }
                    }
                }
            }
        });

        // 加载月数据
        monthView.selectDate(selectedYear, selectedMonth, currentDay);

        // The first request uses the starting month from the extras, which need not be the current
        // month.
        loadPerformance(selectedYear, selectedMonth);

        // Without a mode extra, the today button starts highlighted; applyModeHighlight covers
        // modes 1 and 2 after this.
        if (getIntent().getIntExtra("mode", -1) == -1) {
            gotoCurrentday.setBackgroundDrawable(getResources().getDrawable(R.drawable.click_annual_performance_today));
        }
    }

    /**
     * Builds the request date from the year and the one-based month padded to two digits: year
     * 2017 with month 0 gives "2017-01", and month 11 gives "2017-12".
     */
    private void loadPerformance(int year, int month) {
        DecimalFormat decimalFormat = new DecimalFormat("00");
        String monthStr = decimalFormat.format(month + 1);

        String requestDate = year + "-" + monthStr;
        // The loading action runs on subscribe and is handed to DialogSubscriber as well. Both the
        // subscribe and observe steps use the main thread, so onNext can touch views directly. The
        // subscription is kept in the subscriptions collection from BaseActivity.
        Subscription subscription = performanceService.fetchMonthPerformance(requestDate).doOnSubscribe(loadingAction).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DialogSubscriber(loadingAction, context) {
            @Override
            public void onNext(Object result) {
                showPerformance((MonthPerformance) result);
            }

            public void showPerformance(MonthPerformance monthPerformance) {
                // A null response leaves the screen unchanged. A response with no per-day data
                // still shows the goal, the total and the year and month, sets progress to 0 and
                // today's no-performance text, and refreshes the calendar without new day marks.
                // buySubData is not updated in either case.
                if (monthPerformance == null || monthPerformance.getData() == null || monthPerformance.getData().isEmpty()) {
                    if (monthPerformance != null) {
                        monthTarger.setText(String.format(getString(R.string.this_month_target), monthPerformance.getGoalMoney()));
                        monthCumulative.setText(String.format(getString(R.string.this_month_sum), monthPerformance.getSumMoney()));
                        currentYearTv.setText(String.format(getString(R.string.cuurenym), monthPerformance.getYear(), monthPerformance.getMonth()));
                        progressball.setCurrentProgress(0);
                        ishaveperformance.setText("今天您还没有任何业绩哦!");
                        buySum.setText(String.format(getString(R.string.sum_money), "0.00"));
                        monthView.refresh();
                    }
                    return;
                }

                List<MonthPerformance.DataBean> data = monthPerformance.getData();

                List<CalendarDayInfo> list = new ArrayList<>();
                for (MonthPerformance.DataBean bean : data) {
                    // Adds one calendar entry per data item, using the response's year and month
                    // and the item's day, all parsed from strings, plus that day's amount. The
                    // month is passed as the response gives it, with no shift to zero-based.
                    list.add(new CalendarDayInfo(Integer.parseInt(monthPerformance.getYear()), Integer.parseInt(monthPerformance.getMonth()), Integer.parseInt(bean.getDays()), bean.getProductMoneyCount()));
                }

                monthView.setCalendarInfos(list);


                // Progress is sum divided by goal as a percentage, truncated to int: a goal of
                // 2000 and a sum of 500 give 25, and a sum of 3000 gives 150. A zero goal with a
                // positive sum shows 100. A zero goal with a zero sum gives 0/0, which is NaN as a
                // double, and the int cast turns that into 0.
                if ((Double.parseDouble(monthPerformance.getGoalMoney()) == 0) && (Double.parseDouble(monthPerformance.getSumMoney()) > 0)) {
                    progressball.setCurrentProgress(100);
                } else {
                    progressball.setCurrentProgress((int) (Double.parseDouble(monthPerformance.getSumMoney()) / Double.parseDouble(monthPerformance.getGoalMoney()) * 100));
                }

                monthTarger.setText(String.format(getString(R.string.this_month_target), monthPerformance.getGoalMoney()));
                monthCumulative.setText(String.format(getString(R.string.this_month_sum), monthPerformance.getSumMoney()));
                currentYearTv.setText(String.format(getString(R.string.cuurenym), monthPerformance.getYear(), monthPerformance.getMonth()));
                monthView.refresh();

                // Read by the H5 button; it stays null until a response with day data arrives.
                buySubData = monthPerformance.getEzgParam();
            }
        });
        subscriptions.add(subscription);
    }

    @OnClick({R.id.goback_icon, R.id.goto_currentday, R.id.goto_currentmoth, R.id.goto_currentyear,
            R.id.goto_h5, R.id.creat_achievement})
    public void onClick(View view) {
        // Handles the six buttons listed in the OnClick annotation.
        switch (view.getId()) {
            case R.id.goback_icon:
                finish();
                break;
            case R.id.goto_currentday: // 今天
                // Moves the calendar to today and then reloads the month taken from a fresh
                // Calendar, not from the fields set in initCalendar.
                monthView.backToToday();
                gotoCurrentday.setBackgroundDrawable(getResources().getDrawable(R.drawable.click_annual_performance_today));
                gotoCurrentmoth.setBackgroundDrawable(getResources().getDrawable(R.drawable.annual_performance_month));
                // 飞跃今天 重新加载数据
                Calendar cal = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                selectedYear = year;
                int month = cal.get(Calendar.MONTH);
                loadPerformance(year, month);
                break;
            case R.id.goto_currentmoth: // 本月
                // Does the same calendar move and reload as the today button; only which button is
                // highlighted differs.
                monthView.backToToday();
                gotoCurrentmoth.setBackgroundDrawable(getResources().getDrawable(R.drawable.click_annual_performance_month));
                gotoCurrentday.setBackgroundDrawable(getResources().getDrawable(R.drawable.annual_performance_today));
                // 飞跃本月 重新加载数据
                Calendar cal2 = Calendar.getInstance();
                int year2 = cal2.get(Calendar.YEAR);
                selectedYear = year2;
                int month2 = cal2.get(Calendar.MONTH);
                loadPerformance(year2, month2);
                break;
            case R.id.goto_currentyear:
                // Opens the annual screen on selectedYear and finishes this activity, so going
                // back from there does not return here.
                Intent intent = new Intent(context, AnnualPerformanceActivity.class);
                intent.putExtra("year", selectedYear);
                startActivity(intent);
                finish();
                break;
            // 跳转H5
            case R.id.goto_h5:
                // Passes the scene data from the latest month response that had day data, which is
                // null before any such response arrives.
                SceneRouter.navigateByScene(buySubData, context);
                break;
            case R.id.creat_achievement:
                // The dialog is shown first and then given an empty title, button text and detail.
                // Option 1 opens the home screen with home_type "buy" and finishes this activity,
                // option 0 only dismisses the dialog, and any other option does nothing.
                final DeleteConfirmDialog dialog = new DeleteConfirmDialog(context);
                dialog.show();
                dialog.setTitle("");
                dialog.setPositiveText("");
                dialog.setDetail("");
                dialog.setListener(new DeleteConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(int option) {
                        switch (option) {
                            case 1:
                                Intent intent = new Intent(context, HomeActivity.class);
                                intent.putExtra("home_type", "buy");
                                startActivity(intent);
                                finish();
                                break;
                            case 0:
                                dialog.dismiss();
                                break;
                        }
                    }
                });
                break;
            default:
                break;
        }
    }
}
