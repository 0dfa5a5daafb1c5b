/*
 * Keeps two month positions: the shown month, which onDraw lays out, and the selected date, which
 * is marked only while it lies in the shown month. Taps go through clickAt to change the selection
 * and call DateClickListener; horizontal swipes go through scrollMonth and selectDate to move the
 * shown month and call SmoothListener. Amounts come from the calendarInfos list, looked up per day
 * by moneyOf. Subclasses only decide how the selection mark is drawn.
 */
package cn.belreren.ezg.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import cn.belreren.ezg.widget.calendar.bean.CalendarDayInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 月视图：按周排成 7 列显示一个月的日期及每天的业绩金额。点击日期选中并回调 DateClickListener，
 * 左右滑动切换上/下一个月并回调 SmoothListener。month 参数与 Calendar.MONTH 相同（0-11）。
 */
public abstract class MonthView extends View {
    private static final int COLUMNS = 7;
    /**
     * Six rows fit every month: a 31-day month starting in column 6 ends at index 36, which is row
     * 5.
     */
    private static final int ROWS = 6;

    private int showYear, showMonth;
    private int selectYear, selectMonth, selectDay;
    /**
     * Entries use months 1-12, unlike the 0-11 month fields here; moneyOf adds 1 before comparing.
     */
    private List<CalendarDayInfo> calendarInfos = new ArrayList<>();
    private DateClickListener dateClickListener;
    private SmoothListener smoothListener;
    private final Paint dayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint moneyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downX, downY;
    /**
     * Minimum movement in pixels that counts as a drag rather than a tap.
     */
    private final int touchSlop;

    public MonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        dayPaint.setTextSize(14 * density);
        dayPaint.setTextAlign(Paint.Align.CENTER);
        moneyPaint.setTextSize(9 * density);
        moneyPaint.setTextAlign(Paint.Align.CENTER);
        moneyPaint.setColor(Color.parseColor("#E8380D"));
        selectPaint.setColor(Color.parseColor("#3A5899"));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The shown month and the selection both start at today.
        Calendar today = Calendar.getInstance();
        showYear = selectYear = today.get(Calendar.YEAR);
        showMonth = selectMonth = today.get(Calendar.MONTH);
        selectDay = today.get(Calendar.DAY_OF_MONTH);
    }

    /** Draws the mark of the selected day, centred on (cx, cy) in a cell of half-size r. */
    protected abstract void drawSelection(Canvas canvas, float cx, float cy, float r);

    public void setDateClick(DateClickListener listener) {
        this.dateClickListener = listener;
    }

    public void setSmoothListener(SmoothListener listener) {
        this.smoothListener = listener;
    }

    public void setCalendarInfos(List<CalendarDayInfo> infos) {
        // A null list is replaced by an empty one so moneyOf can always iterate; a given list is
        // kept as is, so later edits to it show after the next redraw, e.g. through refresh.
        this.calendarInfos = infos == null ? new ArrayList<CalendarDayInfo>() : infos;
        invalidate();
    }

    /** Shows the month of the given date and selects the day (clamped to the month's length). */
    public void selectDate(int year, int month, int day) {
        showYear = selectYear = year;
        showMonth = selectMonth = month;
        // For example, day 31 in a 30-day month becomes 30.
        selectDay = Math.min(day, daysInMonth(year, month));
        invalidate();
    }

    public void backToToday() {
        Calendar today = Calendar.getInstance();
        // Today's date goes through selectDate, so the view also jumps back to the current month.
        selectDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
    }

    public void refresh() {
        invalidate();
    }

    private static int daysInMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        // clear() drops the current time fields so only the year, month and day set next count;
        // day 1 exists in every month.
        cal.clear();
        cal.set(year, month, 1);
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Column (0 = Sunday) of the first day of the shown month. */
    private int firstColumn() {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(showYear, showMonth, 1);
        // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), so subtracting SUNDAY maps Sunday to
        // column 0 and Saturday to 6.
        return cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    /** The amount recorded for a day of the shown month, or null. */
    private String moneyOf(int day) {
        // Linear scan; with duplicate entries for one day the first one wins.
        for (CalendarDayInfo info : calendarInfos) {
            if (info.year == showYear && info.month == showMonth + 1 && info.day == day) {
                return info.money;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : width * ROWS / COLUMNS;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellW = getWidth() / (float) COLUMNS;
        float cellH = getHeight() / (float) ROWS;
        int first = firstColumn();
        int days = daysInMonth(showYear, showMonth);
        for (int day = 1; day <= days; day++) {
            // Cells are numbered row by row from the first weekday, e.g. first column 3 and day 10
            // give index 12, which is column 5 in row 1.
            int index = first + day - 1;
            float cx = (index % COLUMNS + 0.5f) * cellW;
            float cy = (index / COLUMNS + 0.5f) * cellH;
            // The mark appears only when the selected date lies in the shown month.
            boolean selected = showYear == selectYear && showMonth == selectMonth && day == selectDay;
            if (selected) {
                drawSelection(canvas, cx, cy, Math.min(cellW, cellH) / 2f);
            }
            dayPaint.setColor(selected ? Color.WHITE : Color.parseColor("#333333"));
            // The number's baseline sits on the cell centre, so the digits appear just above it.
            canvas.drawText(String.valueOf(day), cx, cy, dayPaint);
            String money = moneyOf(day);
            // Days with no entry or an empty amount show only the number; an amount sits 1.3 text
            // sizes below the centre.
            if (money != null && money.length() > 0) {
                moneyPaint.setColor(selected ? Color.WHITE : Color.parseColor("#E8380D"));
                canvas.drawText(money, cx, cy + moneyPaint.getTextSize() * 1.3f, moneyPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Consuming DOWN is what lets the view receive the matching UP.
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                // A swipe must move further than both the touch slop and a fifth of the width,
                // e.g. 200 px on a 1000 px view, and more sideways than vertically; moving left
                // shows the next month.
                if (Math.abs(dx) > Math.max(touchSlop, getWidth() / 5f) && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    scrollMonth(dx < 0 ? 1 : -1);
                } else if (Math.abs(dx) <= touchSlop && Math.abs(event.getY() - downY) <= touchSlop) {
                    clickAt(event.getX(), event.getY());
                }
                return true;
        }
        // MOVE, CANCEL and other actions fall through to the default View handling.
        return super.onTouchEvent(event);
    }

    private void clickAt(float x, float y) {
        int column = (int) (x / (getWidth() / (float) COLUMNS));
        int row = (int) (y / (getHeight() / (float) ROWS));
        // Inverts the drawing layout, e.g. with 100 px cells a tap at (250, 150) is column 2, row
        // 1, and with first column 3 gives day 7 + 2 - 3 + 1 = 7.
        int day = row * COLUMNS + column - firstColumn() + 1;
        // Taps in the blank cells before day 1 or after the last day, or on the right edge where
        // the column reaches 7, are ignored.
        if (column >= COLUMNS || day < 1 || day > daysInMonth(showYear, showMonth)) {
            return;
        }
        selectYear = showYear;
        selectMonth = showMonth;
        selectDay = day;
        invalidate();
        if (dateClickListener != null) {
            // The listener gets the 0-11 month and the day's amount, or null when none is
            // recorded.
            dateClickListener.onDateClick(showYear, showMonth, day, moneyOf(day));
        }
    }

    /** Shows the next (+1) or previous (-1) month and keeps the selected day in it. */
    private void scrollMonth(int step) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(showYear, showMonth, 1);
        // Calendar.add carries across years, e.g. month 11 plus 1 becomes month 0 of the next
        // year.
        cal.add(Calendar.MONTH, step);
        // The selected day moves with the view into the new month, clamped by selectDate.
        selectDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), selectDay);
        if (smoothListener != null) {
            smoothListener.onSmoothScrolled(selectYear, selectMonth, selectDay);
        }
    }

    public interface DateClickListener {
        /**
         * month is 0-11, and currentDaymoney is null when the day has no entry.
         */
        void onDateClick(int year, int month, int day, String currentDaymoney);
    }

    public interface SmoothListener {
        /**
         * Receives the new selected date after a swipe, with month 0-11.
         */
        void onSmoothScrolled(int year, int month, int day);
    }
}
