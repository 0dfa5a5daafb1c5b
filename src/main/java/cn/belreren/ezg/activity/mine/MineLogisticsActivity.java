/*
 * Shows the user's logistics entries and lets them pick, delete or set a default one. Each resume
 * fetches the list through UserApi. An empty result hides the footer tip, and when an
 * "activityName" extra was supplied it opens MineEditLogisticsActivity once. A non-empty result is
 * stored in logisticsList and shown through a MineLogisticsAdapter whose delete and set-default
 * callbacks lead back to deleteLogistics and setDefaultLogistics; those update the same list in
 * place and refresh the adapter. Every request's Subscription is added to the inherited
 * subscriptions collection.
 */
package cn.belreren.ezg.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belreren.ezg.R;
import cn.belreren.ezg.activity.BaseActivity;
import cn.belreren.ezg.activity.buy.OrderSubmitActivity;
import cn.belreren.ezg.adapter.mine.MineLogisticsAdapter;
import cn.belreren.ezg.api.UserApi;
import cn.belreren.ezg.models.ResponseMessage;
import cn.belreren.ezg.models.user.MineLogistics;
import cn.belreren.ezg.network.RetrofitManager;
import cn.belreren.ezg.net.rx.DialogSubscriber;
import cn.belreren.ezg.net.rx.ProgressDialogAction;
import cn.belreren.ezg.widget.ExitSubmitOrderDialog;
import cn.belreren.ezg.widget.ToastUtil;

import com.google.gson.Gson;

import java.util.List;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscription;

public class MineLogisticsActivity extends BaseActivity {

    @BindView(R.id.toolbar_mine_logistics)
    Toolbar toolbar;
    @BindView(R.id.lv_mine_logistics)
    ListView mineLogisticsListView;
    @BindView(R.id.btn_mine_logistics_add)
    Button mineLogisticsAdd;
    private Context context;
    /**
     * Null until the first non-empty load, then replaced on every later non-empty load; delete and
     * set-default change this same list, so the adapter built over it sees their changes after
     * notifyDataSetChanged.
     */
    private List<MineLogistics> logisticsList;
    private MineLogisticsAdapter adapter;
    /**
     * Added once as a list footer, so the ListView has one row more than logisticsList; it is
     * removed when the list is or becomes empty.
     */
    private TextView footerTip;
    private UserApi apiService;
    private ProgressDialogAction loadingAction;
    private ExitSubmitOrderDialog deleteDialog;
    /**
     * Read from the launching intent; non-null means this screen was opened to pick an entry,
     * which turns on the one-time auto-open of the add screen and row selection.
     */
    private String activityName = null;
    // the add screen opens by itself only once: backing out of it must not reopen it on resume
    private boolean addOpened = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistice);
        ButterKnife.bind(this);
        context = this;
        apiService = new RetrofitManager().createService(UserApi.class);
        loadingAction = new ProgressDialogAction(context);
        // Absent extra leaves activityName null, so rows are not clickable for selection and an
        // empty list does not open the add screen.
        activityName = getIntent().getStringExtra("activityName");
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate means returning from the add or edit screen
        // refetches and shows new entries.
        loadLogistics();
    }

    private void initViews() {
        initToolbar();
        footerTip = new TextView(context);
        footerTip.setText(R.string.mine_addr_add_tip);
        footerTip.setGravity(Gravity.CENTER);
        // Because the footer is appended after the adapter's rows, a tap on it reports position
        // logisticsList.size().
        mineLogisticsListView.addFooterView(footerTip);
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void loadLogistics() {
        // The loading action runs when the request is subscribed, and the DialogSubscriber is
        // given the same action so it can end the progress dialog.
        Subscription subscription = apiService.fetchLogisticsList()
                .doOnSubscribe(loadingAction)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogSubscriber(loadingAction, context) {
                    @Override
                    public void onNext(Object o) {
                        // Unchecked cast: the subscriber is raw, so the element type is not
                        // verified here; a null emission is ignored entirely.
                        List<MineLogistics> list = (List<MineLogistics>) o;
                        if (list != null) {
                            if (list.size() == 0) {//没有地址,跳转到新增页面
                                mineLogisticsListView.removeFooterView(footerTip);
                                // With no activityName, an empty list only removes the footer and
                                // leaves the user on this screen to press the add button.
                                if (activityName != null && !addOpened) {
                                    addOpened = true;
                                    Intent addLogisticsIntent = new Intent(context, MineEditLogisticsActivity.class);
                                    addLogisticsIntent.putExtra("activityName", activityName);
                                    startActivity(addLogisticsIntent);
                                }
                            } else {
                                logisticsList = list;
                                // A fresh adapter is built on every non-empty load, replacing the
                                // previous one and its item click listener.
                                setupList();
                            }
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    private void setupList() {
        adapter = new MineLogisticsAdapter(context, logisticsList) {
            @Override
            public void onDeleteLogistics(final String logisticsId) {
                // Deletion needs confirmation: only onConfirm starts the request; the logisticsId
                // is captured as final so the dialog callback can use it.
                deleteDialog = new ExitSubmitOrderDialog(context, 0.8f) {
                    @Override
                    public void onConfirm() {
                        // The request is started before the dialog is dismissed; the list is only
                        // changed later, when the server response arrives.
                        deleteLogistics(logisticsId);
                        deleteDialog.dismiss();
                    }
                };
                deleteDialog.show();
                deleteDialog.setDialogTexts("", "", "");
            }

            @Override
            public void onSetDefaultLogistics(String logisticsId) {
                // Setting a default has no confirmation step and goes straight to the request.
                setDefaultLogistics(logisticsId);
            }
        };
        mineLogisticsListView.setAdapter(adapter);

        mineLogisticsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the footer tip sits past the last company
                if (activityName != null && position < logisticsList.size()) {
                    Intent intent = new Intent(context, OrderSubmitActivity.class);
                    Gson gson = new Gson();
                    // The chosen entry is passed as a Gson JSON string under "logistics" rather
                    // than as an object.
                    String logisticsJson = gson.toJson(logisticsList.get(position));
                    intent.putExtra("logistics", logisticsJson);
                    intent.putExtra("activityName", "MineLogisticsActivity");//从地址管理页面过来的标记
                    startActivity(intent);
                    // This screen is finished after handing off, so it is not left behind
                    // OrderSubmitActivity on the back stack.
                    finish();
                }
            }
        });
    }

    /**
     * 删除收获物流
     */
    private void deleteLogistics(final String logisticsId) {
        Subscription subscription = apiService.deleteLogistics(logisticsId)
                .doOnSubscribe(loadingAction)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogSubscriber(loadingAction, context) {
                    @Override
                    public void onNext(Object o) {
                        handleResponse((ResponseMessage) o);
                    }

                    public void handleResponse(ResponseMessage message) {
                        // The server message is shown whatever the status; the local list only
                        // changes on status 200.
                        ToastUtil.showToast(context, message.getMessage(), 1300);
                        if (message.getStatus() == 200) {
                            // Removes the first entry with a matching id; the break is required
                            // because continuing a for-each after remove would throw
                            // ConcurrentModificationException on the next step.
                            for (MineLogistics logistics : logisticsList) {
                                if (logistics.getLogisticsId().equals(logisticsId)) {
                                    logisticsList.remove(logistics);
                                    adapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                            // Once the last entry is removed, the footer tip is taken off too,
                            // matching what an empty load does.
                            if (logisticsList.size() <= 0) {
                                mineLogisticsListView.removeFooterView(footerTip);
                            }
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * 设置为默认物流
     */
    private void setDefaultLogistics(final String logisticsId) {
        // On success the flags are rewritten locally instead of reloading from the server.
        Subscription subscription = apiService.setDefaultLogistics(logisticsId)
                .doOnSubscribe(loadingAction)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogSubscriber(loadingAction, context) {
                    @Override
                    public void onNext(Object o) {
                        handleResponse((ResponseMessage) o);
                    }

                    public void handleResponse(ResponseMessage message) {
                        ToastUtil.showToast(context, message.getMessage(), 1300);
                        if (message.getStatus() == 200) {
                            // Every entry is rewritten, so at most one ends up flagged: for three
                            // entries where the second id matches, the flags become 0, 1, 0.
                            for (MineLogistics logistics : logisticsList) {
                                if (logistics.getLogisticsId().equals(logisticsId)) {
                                    logistics.setIsDefault(1);
                                } else {
                                    logistics.setIsDefault(0);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    @OnClick({R.id.btn_mine_logistics_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_mine_logistics_add://新增物流
                // Unlike the empty-list path, this intent carries no activityName extra.
                startActivity(new Intent(context, MineEditLogisticsActivity.class));
                break;
        }
    }

}
