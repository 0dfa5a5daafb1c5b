/*
 * Lays a CircleMonthView out at 700 by 600 pixels in a bare activity and drives it with pairs of
 * touch events. A down and an up at the same x tap the day under them, and a wide horizontal move
 * turns the month. Taps report the zero-based month the view uses, together with the amount of any
 * CalendarDayInfo for that date. Month turns report the new month with the day kept within that
 * month's length.
 */
package cn.belreren.ezg.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.belreren.ezg.widget.calendar.CircleMonthView;
import cn.belreren.ezg.widget.calendar.MonthView;
import cn.belreren.ezg.widget.calendar.bean.CalendarDayInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The performance calendar: a tapped day reports its date and amount; a swipe turns the month. */
@RunWith(RobolectricTestRunner.class)
public class MonthViewTest {
    private final List<String> events = new ArrayList<>();

    private CircleMonthView monthView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CircleMonthView view = new CircleMonthView(activity, null);
        // Across 700 px there are seven columns of 100 px, so x 350 falls in column 3, x 450 in
        // column 4 and x 50 in column 0.
        view.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 700, 600);
        view.setDateClick(new MonthView.DateClickListener() {
            @Override
            public void onDateClick(int year, int month, int day, String money) {
                events.add("click " + year + "-" + month + "-" + day + " " + money);
            }
        });
        view.setSmoothListener(new MonthView.SmoothListener() {
            @Override
            public void onSmoothScrolled(int year, int month, int day) {
                events.add("month " + year + "-" + month + "-" + day);
            }
        });
        return view;
    }

    /**
     * Down and up share a start time and the up comes 50 ms later; an equal x makes a tap, and a
     * differing x makes a swipe whose direction picks the month.
     */
    private static void swipe(View view, float fromX, float toX, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    public void tappedDayReportsItsAmount() {
        CircleMonthView view = monthView();
        // March 2017 starts on a Wednesday: the 1st is in column 3 of row 0, the 15th in column 3 of row 2.
        view.selectDate(2017, 2, 1);
        // Infos take a one-based month (3 for March) while callbacks report a zero-based one (2).
        // Only the March 15 entry can match, and the April entry is never reported.
        view.setCalendarInfos(Arrays.asList(new CalendarDayInfo(2017, 3, 15, "1280.00"),
                new CalendarDayInfo(2017, 4, 15, "99.00")));
        swipe(view, 350, 350, 250);   // column 3, row 2
        swipe(view, 50, 50, 50);      // column 0, row 0: before the 1st
        swipe(view, 450, 450, 50);    // column 4, row 0: the 2nd, no amount
        // The tap before the 1st yields no event, and the 2nd, which has no info, reports a null
        // amount.
        assertEquals(Arrays.asList("click 2017-2-15 1280.00", "click 2017-2-2 null"), events);
    }

    @Test
    public void swipesTurnTheMonthAcrossTheYearKeepingTheDayInRange() {
        CircleMonthView view = monthView();
        // 31 December 2016 is month 11; a left swipe crosses into January 2017 and keeps day 31.
        view.selectDate(2016, 11, 31);
        swipe(view, 600, 100, 300);   // to the left: next month
        view.selectDate(2017, 0, 31);
        swipe(view, 100, 600, 300);   // to the right: previous month
        // The second right swipe goes from December to November, which has 30 days, so day 31 is
        // clamped to 30.
        swipe(view, 100, 600, 300);
        assertEquals(Arrays.asList("month 2017-0-31", "month 2016-11-31", "month 2016-10-30"), events);
    }
}
