/*
 * Lets the user pick a logistics option from the server list and hands the choice back to the
 * order submission screen as JSON. onCreate reads the "activityName" and "logisticsId" extras.
 * Each onResume refetches the list, marks the entry whose id matches logisticsId as selected and
 * rebuilds the adapter. Tapping a row serializes that entry into a "logistics" extra, starts
 * OrderSubmitActivity and finishes. Back navigation reopens OrderSubmitActivity only when
 * activityName was supplied, and the two buttons open the logistics edit and management screens.
 */
package cn.belreren.ezg.activity.buy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belreren.ezg.R;
import cn.belreren.ezg.activity.BaseActivity;
import cn.belreren.ezg.activity.mine.MineEditLogisticsActivity;
import cn.belreren.ezg.activity.mine.MineLogisticsActivity;
import cn.belreren.ezg.adapter.buy.BuySelectLogisticsAdapter;
import cn.belreren.ezg.api.UserApi;
import cn.belreren.ezg.models.user.MineLogistics;
import cn.belreren.ezg.network.RetrofitManager;
import cn.belreren.ezg.net.rx.DialogSubscriber;
import cn.belreren.ezg.net.rx.ProgressDialogAction;
import cn.belreren.ezg.widget.NRollListView;

import com.google.gson.Gson;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class OrderSelectLogisticsActivity extends BaseActivity {
    private Context context;
    @BindView(R.id.toolbar_select_logistics)
    Toolbar toolbar;
    @BindView(R.id.tv_select_logistics_add)
    TextView selectLogisticsAdd;
    @BindView(R.id.btn_select_logistics_select)
    Button selectLogisticsSelect;
    @BindView(R.id.lv_select_logistics)
    NRollListView selectLogistics;
    private UserApi logisticsService;
    private BuySelectLogisticsAdapter logisticsAdapter;
    private List<MineLogistics> logisticsList;
    private ProgressDialogAction loadingAction;
    /**
     * Caller tag from the intent; any non-null value makes back navigation restart
     * OrderSubmitActivity before finishing.
     */
    private String activityName = null;
    /**
     * Id of the currently chosen logistics entry, used to pre-mark the matching list row; null
     * leaves every row's select flag as the server sent it.
     */
    private String logisticsId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_logistics);
        ButterKnife.bind(this);
        context = OrderSelectLogisticsActivity.this;
        logisticsService = new RetrofitManager().createService(UserApi.class);
        loadingAction = new ProgressDialogAction(context);
        activityName = this.getIntent().getStringExtra("activityName");
        logisticsId = this.getIntent().getStringExtra("logisticsId");
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the list after returning from the add or
        // manage screens, so entries created there show up.
        loadLogistics();
    }

    private void initViews() {
        initToolbar();
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OrderSubmitActivity finishes itself right after opening this screen, so it is
                // started again here to give the user a screen to land on.
                if (activityName != null) {
                    Intent intent = new Intent(context, OrderSubmitActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (activityName != null) {
                Intent intent = new Intent(context, OrderSubmitActivity.class);
                startActivity(intent);
            }
            finish();
        }
        return false;
    }

    private void loadLogistics() {
        // loadingAction runs when the subscription starts and is also handed to DialogSubscriber;
        // results arrive on the main thread because handling them touches views.
        logisticsService.fetchLogisticsList().doOnSubscribe(loadingAction)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogSubscriber(loadingAction, context) {
                    @Override
                    public void onNext(Object object) {
                        List<MineLogistics> logisticsList = (List<MineLogistics>) object;
                        handleLogistics(logisticsList);
                    }

                    public void handleLogistics(List<MineLogistics> logisticsList) {
                        // A null list leaves whatever adapter was set by an earlier load.
                        if (logisticsList != null) {
                            OrderSelectLogisticsActivity.this.logisticsList = logisticsList;
                            // Flags are rewritten only when an id was passed: the matching entry
                            // becomes selected and all others are cleared, e.g. id "7" over ids 3,
                            // 7, 9 gives false, true, false.
                            if (logisticsId != null) {
                                for (MineLogistics logistics : OrderSelectLogisticsActivity.this.logisticsList) {
                                    if (logisticsId.equals(logistics.getLogisticsId())) {
                                        logistics.setSelect(true);
                                    } else {
                                        logistics.setSelect(false);
                                    }
                                }
                            }
                            setupLogisticsList();
                        }
                    }
                });
    }

    private void setupLogisticsList() {
        // A new adapter and click listener are built on every load, replacing the previous ones.
        logisticsAdapter = new BuySelectLogisticsAdapter(context, logisticsList);
        selectLogistics.setAdapter(logisticsAdapter);
        selectLogistics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MineLogistics logistics = new MineLogistics();
                // Walks to the tapped index; if position is not inside the list, the empty
                // MineLogistics created above is sent instead.
                for (int i = 0; i < logisticsList.size(); i++) {
                    if (i == position) {
                        logistics = logisticsList.get(i);
                        break;
                    }
                }
                Intent intent = new Intent(context, OrderSubmitActivity.class);
                Gson gson = new Gson();
                // OrderSubmitActivity parses this JSON back into MineLogistics in restoreSelection
                // under the same "logistics" key.
                intent.putExtra("logistics", gson.toJson(logistics));
                startActivity(intent);
                finish();
            }
        });
    }

    @OnClick({R.id.tv_select_logistics_add, R.id.btn_select_logistics_select})
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.tv_select_logistics_add:
                intent = new Intent(context, MineEditLogisticsActivity.class);
                intent.putExtra("", "");
                startActivity(intent);
                break;
            case R.id.btn_select_logistics_select:
                intent = new Intent(context, MineLogisticsActivity.class);
                // The manage screen receives this class name as its caller tag.
                intent.putExtra("activityName", "OrderSelectLogisticsActivity");
                startActivity(intent);
                break;
        }
    }

}
