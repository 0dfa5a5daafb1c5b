/*
 * Robolectric tests for the sales-performance screens, MonthPerformanceActivity and
 * AnnualPerformanceActivity, and for H5Activity. Expected values come from UserApi and the current
 * calendar, not from fixed numbers. Screens are chained by taking the intent the previous screen
 * started and building the next activity with it. touch is also used by FavoriteJobsTest to swipe
 * its pager.
 */
package cn.belreren.ezg.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.belreren.ezg.R;
import cn.belreren.ezg.ShopScreenBase;
import cn.belreren.ezg.api.UserApi;
import cn.belreren.ezg.models.user.MonthPerformance;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The sales performance: this month's amounts and progress ball, the year grid and a month picked from it; H5. */
public class PerformanceJobsTest extends ShopScreenBase {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Takes the next started intent and asserts its target class; if nothing was started, reading
     * the component throws.
     */
    private static Intent next(Activity screen, Class<?> expected) {
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void monthShowsAmountsAndProgressThenYearGridOpensAnotherMonth() throws Exception {
        Calendar now = Calendar.getInstance();
        // Calendar months start at 0, so 1 is added and the month is padded to two digits; month
        // index 2 becomes "03".
        String date = String.format("%d-%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
        MonthPerformance month = service(UserApi.class).fetchMonthPerformance(date).toBlocking().first();
        final String sum = RuntimeEnvironment.getApplication().getString(R.string.this_month_sum, month.getSumMoney());

        final MonthPerformanceActivity screen = Robolectric.buildActivity(MonthPerformanceActivity.class).setup().get();
        await(() -> sum.equals(text(screen, R.id.month_cumulative)));
        assertEquals(sum, text(screen, R.id.month_cumulative));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.this_month_target, month.getGoalMoney()),
                text(screen, R.id.month_targer));
        // Progress is the sum divided by the goal, times 100 and truncated to an int; a sum of
        // 4500 and a goal of 10000 gives 45. The ball's private currentProgress field is read by
        // reflection to compare.
        int progress = (int) (Double.parseDouble(month.getSumMoney()) / Double.parseDouble(month.getGoalMoney()) * 100);
        assertEquals(progress, (int) ReflectionHelpers.getField(screen.findViewById(R.id.progressball), "currentProgress"));

        screen.findViewById(R.id.goto_currentyear).performClick();
        Intent yearIntent = next(screen, AnnualPerformanceActivity.class);
        assertEquals(now.get(Calendar.YEAR), yearIntent.getIntExtra("year", 0));

        final AnnualPerformanceActivity year = Robolectric.buildActivity(AnnualPerformanceActivity.class, yearIntent)
                .setup().get();
        // A one-element array lets the lambda handed to await store the grid it found.
        final RecyclerView[] grid = new RecyclerView[1];
        await(() -> (grid[0] = shownGrid(year)) != null);
        // A fixed 480 by 4000 layout gives the grid a size, so the holder for position 0 exists
        // and can be clicked.
        grid[0].measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid[0].layout(0, 0, 480, 4000);
        assertEquals(12, grid[0].getAdapter().getItemCount());
        grid[0].findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent monthIntent = next(year, MonthPerformanceActivity.class);
        // The first cell is January, which the year screen passes as month index 0.
        assertEquals(0, monthIntent.getIntExtra("month", -1));

        final MonthPerformanceActivity january = Robolectric.buildActivity(MonthPerformanceActivity.class, monthIntent)
                .setup().get();
        final String title = RuntimeEnvironment.getApplication().getString(R.string.cuurenym,
                String.valueOf(now.get(Calendar.YEAR)), "1");
        await(() -> title.equals(text(january, R.id.current_year)));
        assertEquals(title, text(january, R.id.current_year));
    }

    private static RecyclerView shownGrid(AnnualPerformanceActivity year) {
        return shownGrid(year, null);
    }

    /**
     * Walks the pager's child pages and returns the first grid that has an adapter and is not
     * earlier. The pager keeps neighbouring pages as children, and passing earlier finds the page
     * that came into view after a swipe.
     */
    private static RecyclerView shownGrid(AnnualPerformanceActivity year, RecyclerView earlier) {
        android.support.v4.view.ViewPager pager =
                (android.support.v4.view.ViewPager) year.findViewById(R.id.annual_performance_viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView grid = (RecyclerView) pager.getChildAt(i).findViewById(R.id.ap_rv);
            if (grid.getAdapter() != null && grid != earlier) {
                return grid;
            }
        }
        return null;
    }

    /**
     * Sends a down, a move to the midpoint and an up 20 ms apart. Equal fromX and toX make it a
     * tap rather than a swipe.
     */
    static void touch(View view, float fromX, float toX, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    public void nextYearsMonthReadsDaysAsToComeAndThisMonthLeadsBackToThisYear() throws Exception {
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        final AnnualPerformanceActivity year = Robolectric.buildActivity(AnnualPerformanceActivity.class).setup().get();
        final RecyclerView[] grid = new RecyclerView[2];
        await(() -> (grid[0] = shownGrid(year)) != null);
        ViewPager pager = (ViewPager) year.findViewById(R.id.annual_performance_viewpager);
        // Swiping from right to left moves the pager to the next year, whose grid differs from
        // grid[0].
        touch(pager, pager.getWidth() * 0.9f, pager.getWidth() * 0.1f, pager.getHeight() / 2f);
        await(() -> (grid[1] = shownGrid(year, grid[0])) != null);
        grid[1].measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid[1].layout(0, 0, 480, 4000);
        grid[1].findViewHolderForAdapterPosition(0).itemView.performClick();

        final MonthPerformanceActivity january = Robolectric.buildActivity(MonthPerformanceActivity.class,
                next(year, MonthPerformanceActivity.class)).setup().get();
        final String title = RuntimeEnvironment.getApplication().getString(R.string.cuurenym,
                String.valueOf(thisYear + 1), "1");
        await(() -> title.equals(text(january, R.id.current_year)));
        assertEquals(title, text(january, R.id.current_year));
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(thisYear + 1, Calendar.JANUARY, 1);
        View days = january.findViewById(R.id.month_view);
        // Aims at the centre of the weekday column of the first of January next year: (day of week
        // minus SUNDAY plus 0.5) times a seventh of the width. If that day is a Wednesday (4), x
        // is 3.5/7 of the width. The y, a twelfth of the height, is near the top.
        float x = (first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + 0.5f) * days.getWidth() / 7;
        touch(days, x, x, days.getHeight() / 12f);
        // A day of next year must read as performance still to come, formatted with 1 and 1.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.future_performance, 1, 1),
                text(january, R.id.ishaveperformance));

        // The current-month button returns the screen to this month, so the year button must then
        // carry this year rather than next year.
        january.findViewById(R.id.goto_currentmoth).performClick();
        settle();
        january.findViewById(R.id.goto_currentyear).performClick();
        assertEquals(thisYear, next(january, AnnualPerformanceActivity.class).getIntExtra("year", 0));
    }

    @Test
    public void h5ShowsThePageOfItsExtra() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5Activity.class);
        intent.putExtra("uri", backend.url() + "/help.html");
        // SpotsDialog animates until the page finishes; the looper is not run before that
        H5Activity screen = Robolectric.buildActivity(H5Activity.class, intent).create().get();
        WebView web = (WebView) screen.findViewById(R.id.help_wb);

        assertEquals(backend.url() + "/help.html", shadowOf(web).getLastLoadedUrl());
        // Calls onPageFinished by hand on the WebViewClient the screen set, which must dismiss the
        // loading dialog.
        shadowOf(web).getWebViewClient().onPageFinished(web, backend.url() + "/help.html");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
