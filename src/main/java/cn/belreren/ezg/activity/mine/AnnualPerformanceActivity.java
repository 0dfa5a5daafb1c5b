/*
 * Shows one year's performance in a swipeable pager. Each page selection moves displayYear one
 * year back or forward and loads that year's figures into one of five reused page views. The start
 * year comes from the "year" extra and defaults to the current calendar year. Tapping a month
 * opens MonthPerformanceActivity in mode 3 with month and year. The header links open it in modes
 * 2 and 1, and every navigation finishes this screen.
 */
package cn.belreren.ezg.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belreren.ezg.R;
import cn.belreren.ezg.activity.BaseActivity;
import cn.belreren.ezg.adapter.mine.AnnualPerformanceAdapter;
import cn.belreren.ezg.adapter.mine.MineViewPagerAdapter;
import cn.belreren.ezg.api.UserApi;
import cn.belreren.ezg.models.user.Annualperformance;
import cn.belreren.ezg.network.RetrofitManager;
import cn.belreren.ezg.net.rx.DialogSubscriber;
import cn.belreren.ezg.net.rx.ProgressDialogAction;
import cn.belreren.ezg.utils.FormatUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class AnnualPerformanceActivity extends BaseActivity {

  @BindView(R.id.goback_icon)
  ImageView gobackIcon;

  @BindView(R.id.annual_performance_viewpager)
  ViewPager annualPerformanceViewpager;
  @BindView(R.id.goto_currentmoth)
  TextView gotoCurrentmoth;
  @BindView(R.id.goto_currentday)
  TextView gotoCurrentday;
  @BindView(R.id.head_view)
  RelativeLayout headView;
  @BindView(R.id.goto_currentyear)
  TextView gotoCurrentyear;
  @BindView(R.id.current_year)
  TextView currentYearTv;
  private Context context;
  private View firstPage;
  private View secondPage;
  private View thirdPage;
  private View fourthPage;
  private View fifthPage;

  /**
   * Five views inflated from the same layout and reused in turn; the pager position modulo five
   * picks the view that holds the current year.
   */
  private List<View> pages;
  private MineViewPagerAdapter pagerAdapter;
  /**
   * Last selected pager position, compared with the new one to tell a backward swipe from a
   * forward one.
   */
  private int currentPageIndex;
  /**
   * Year whose data is requested and shown; after onCreate it changes only by one per page
   * selection.
   */
  private int displayYear;
  private ProgressDialogAction loadingAction;
  private UserApi apiService;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_annual_performance);
    ButterKnife.bind(this);
    context = this;
    apiService = new RetrofitManager().createService(UserApi.class);
    loadingAction = new ProgressDialogAction(this);
    displayYear = getIntent().getIntExtra("year", Calendar.getInstance().get(Calendar.YEAR));
    gotoCurrentyear.setBackgroundDrawable(getResources().getDrawable(R.drawable.click_annual_performance_year));
    initPages();
    currentYearTv.setText(String.format(getString(R.string.current_year),displayYear));
  }

  private void initPages() {
    firstPage = getLayoutInflater().inflate(R.layout.viewpager_annual_performance, null);
    secondPage = getLayoutInflater().inflate(R.layout.viewpager_annual_performance, null);
    thirdPage = getLayoutInflater().inflate(R.layout.viewpager_annual_performance, null);
    fourthPage = getLayoutInflater().inflate(R.layout.viewpager_annual_performance, null);
    fifthPage = getLayoutInflater().inflate(R.layout.viewpager_annual_performance, null);

    pages = new ArrayList<>();
    pages.add(firstPage);
    pages.add(secondPage);
    pages.add(thirdPage);
    pages.add(fourthPage);
    pages.add(fifthPage);

    pagerAdapter = new MineViewPagerAdapter(pages);
    annualPerformanceViewpager.setAdapter(pagerAdapter);
    // start in the middle so the pager can be swiped to earlier and later years
    annualPerformanceViewpager.setCurrentItem(Integer.MAX_VALUE / 2, false);
    // Mirrors the start position so the first onPageSelected has a value to compare with.
    // Integer.MAX_VALUE / 2 is 1073741823, which modulo 5 is 3, so the fourth view holds the
    // starting year.
    currentPageIndex = Integer.MAX_VALUE / 2;
    bindYearPage(pages.get(currentPageIndex % pages.size()));
    annualPerformanceViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrollStateChanged(int position) {

      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        // Example: moving from 1073741823 to 1073741822 lowers the year by one and binds view 2,
        // since 1073741822 % 5 is 2. A jump of any size still changes the year by exactly one.
        if (position < currentPageIndex) {
          displayYear--;
        } else if (position > currentPageIndex) {
          displayYear++;
        }
        currentPageIndex = position;
        bindYearPage(pages.get(currentPageIndex % pages.size()));

        currentYearTv.setText(String.format(getString(R.string.current_year),displayYear));
      }
    });
  }

  /**
   * Finds the target, total and list views inside the given page and fills them from
   * fetchAnnualPerformance for displayYear, sending the year as a decimal string.
   */
  private void bindYearPage(View page) {
    final TextView targetPerformanceTv = (TextView) page.findViewById(R.id.target_performance);
    final TextView sumPerformanceTv = (TextView) page.findViewById(R.id.sum_performance);
    final RecyclerView performanceRecyclerView = (RecyclerView) page.findViewById(R.id.ap_rv);
    Subscription subscription = apiService.fetchAnnualPerformance(displayYear + "")
        .doOnSubscribe(loadingAction)
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new DialogSubscriber(loadingAction, context) {
          @Override
          public void onNext(Object result) {
            showPerformance((Annualperformance) result);
          }

          public void showPerformance(Annualperformance entity) {
            // Only a response with an empty message and a non-empty data list is shown. Otherwise
            // the reused view keeps whatever it showed before, which may be another year's
            // figures.
            if (FormatUtils.isEmpty(entity.getMessage())&&null!=entity.getDatas()&&!entity.getDatas().isEmpty()) {
              targetPerformanceTv.setText(String.format(getString(R.string.target_annual_performance),  entity.getGoalYearMoney()));
              sumPerformanceTv.setText(String.format(getString(R.string.sum_annual_performance),  entity.getSumYearMoney()));
              AnnualPerformanceAdapter adapter = new AnnualPerformanceAdapter(entity.getDatas());
              adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                  Intent intent = new Intent(context, MonthPerformanceActivity.class);
                  // position is the tapped item's adapter index and is sent as the month;
                  // displayYear is read at tap time.
                  intent.putExtra("month", position);
                  intent.putExtra("year",displayYear);
                  intent.putExtra("mode",3);
                  startActivity(intent);
                  finish();
                }
              });
              performanceRecyclerView.setAdapter(adapter);
              // Items are laid out two per row.
              performanceRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
            }
          }
        });
        // Kept in the inherited subscriptions collection rather than discarded.
        subscriptions.add(subscription);
  }

  /**
   * Mode 2 and mode 1 open MonthPerformanceActivity with no year or month extra, unlike the item
   * taps, which use mode 3.
   */
  @OnClick({R.id.goback_icon, R.id.goto_currentmoth, R.id.goto_currentday})
  public void onClick(View view) {
    Intent intent;
    switch (view.getId()) {
      case R.id.goback_icon:
        finish();
        break;
      case R.id.goto_currentmoth:
        intent = new Intent(context, MonthPerformanceActivity.class);
        intent.putExtra("mode",2);
        startActivity(intent);
        finish();
        break;
      case R.id.goto_currentday:
        intent = new Intent(context, MonthPerformanceActivity.class);
        intent.putExtra("mode",1);
        startActivity(intent);
        finish();
        break;
    }
  }
}
