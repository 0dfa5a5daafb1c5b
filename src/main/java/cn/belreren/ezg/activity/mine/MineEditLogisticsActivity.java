/*
 * Edits one logistics entry or creates a new one. An existing entry arrives as JSON in the
 * "mineLogistics" extra and fills the form; with no extra, a blank entry is created. Tapping the
 * area field opens a PickViewDialog that walks nested AreaData lists fetched at start. Saving
 * checks that the company name is filled, copies every field into the same MineLogistics object,
 * and then sends a modify or an add request depending on whether it has a logisticsId. The screen
 * closes once the server answers 200.
 */
package cn.belreren.ezg.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belreren.ezg.R;
import cn.belreren.ezg.activity.BaseActivity;
import cn.belreren.ezg.activity.buy.OrderSubmitActivity;
import cn.belreren.ezg.api.CommonApi;
import cn.belreren.ezg.api.UserApi;
import cn.belreren.ezg.models.ResponseMessage;
import cn.belreren.ezg.models.user.AreaData;
import cn.belreren.ezg.models.user.MineLogistics;
import cn.belreren.ezg.network.RetrofitManager;
import cn.belreren.ezg.net.rx.DialogSubscriber;
import cn.belreren.ezg.net.rx.ProgressDialogAction;
import cn.belreren.ezg.utils.FormatUtils;
import cn.belreren.ezg.widget.PickViewDialog;
import cn.belreren.ezg.widget.ToastUtil;

import com.google.gson.Gson;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class MineEditLogisticsActivity extends BaseActivity {

    @BindView(R.id.edit_logistics_area)
    TextView logisticsArea;
    @BindView(R.id.edit_logistics_company)
    EditText logisticsCompany;
    @BindView(R.id.edit_logistics_detail_area)
    EditText logisticsDetailArea;
    @BindView(R.id.cb_logistics_is_default)
    CheckBox logisticsIsDefault;
    @BindView(R.id.edit_logistics_phone)
    EditText logisticsPhone;
    @BindView(R.id.edit_logistics_remark)
    EditText logisticsRemark;
    @BindView(R.id.btn_logistics_save)
    Button logisticsSave;
    @BindView(R.id.toolbar_edit_logistics)
    Toolbar toolbar;

    /**
     * The single object that fillForm reads from and collectForm writes into, then sent as the
     * request body. A non-empty id chooses update over create.
     */
    private MineLogistics logistics;
    /**
     * Null until the area request answers. An area tap before that opens the dialog without giving
     * it a list.
     */
    private List<AreaData> areas;
    private PickViewDialog pickDialog;
    private CommonApi areaService;
    private UserApi userService;
    private ProgressDialogAction loadingAction;
    private Context context;
    // area names picked so far, separated by spaces
    private String areaPath = "";
    private String activityName = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_logistics);
        ButterKnife.bind(this);
        context = this;
        areaService = new RetrofitManager().createService(CommonApi.class);
        userService = new RetrofitManager().createService(UserApi.class);
        loadingAction = new ProgressDialogAction(context);
        String logisticsJson = getIntent().getStringExtra("mineLogistics");
        Gson gson = new Gson();
        // A missing extra gives a null string, and Gson returns null for it; initData then swaps
        // in a new MineLogistics.
        logistics = gson.fromJson(logisticsJson,MineLogistics.class);
        activityName = getIntent().getStringExtra("activityName");
        initData();
    }

    private void initData() {
        setupToolbar();
        // Unlike the save requests, this fetch has no doOnSubscribe(loadingAction), and
        // DialogSubscriber gets only the context.
        loadAreas();
        if (logistics == null) {
            logistics = new MineLogistics();
        } else {
            fillForm();
        }
    }

    private void loadAreas() {
        Subscription sub = areaService.fetchReturnAddresses()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogSubscriber<List<AreaData>>(context) {
                    @Override
                    public void onNext(List<AreaData> areaList) {
                        handleAreas(areaList);
                    }

                    public void handleAreas(List<AreaData> areaList) {
                        areas = areaList;
                    }
                });
        subscriptions.add(sub);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the address screen, the order page is reopened here without any extras.
                if(activityName != null){
                    Intent intent = new Intent(context,OrderSubmitActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(activityName != null){
                startActivity(new Intent(context,OrderSubmitActivity.class));
            }
            finish();
        }
        return false;
    }
    private void fillForm() {
        logisticsCompany.setText(logistics.getLogisticsName());
        logisticsArea.setText(logistics.getLogisticsPCAS());
        logisticsDetailArea.setText(logistics.getLogisticsAddress());
        logisticsPhone.setText(logistics.getLogisticsPhone());
        logisticsRemark.setText(logistics.getLogisticsDesc());
        logisticsIsDefault.setChecked(logistics.getIsDefault() == 1);
    }

    /**
     * Only the company name is required. Every other field is copied as typed, including empty
     * text, and the checkbox becomes 1 or 0. When the name is empty, a toast is shown, nothing is
     * copied and false is returned.
     */
    private boolean collectForm() {
        boolean formOk = true;
        String companyName = logisticsCompany.getText().toString();
        if (FormatUtils.isNotEmpty(companyName)) {
            logistics.setLogisticsName(companyName);
            // This starting value is always overwritten by one of the two branches below.
            int isDefault = 1;
            if (logisticsIsDefault.isChecked()) {
                isDefault = 1;
            } else {
                isDefault = 0;
            }
            logistics.setIsDefault(isDefault);
            String area = logisticsArea.getText().toString();

            // Takes whatever text the picker left, including its trailing space.
            logistics.setLogisticsPCAS(area);
            String detailArea = logisticsDetailArea.getText().toString();
            logistics.setLogisticsAddress(detailArea);

            String phoneNum = logisticsPhone.getText().toString();
            logistics.setLogisticsPhone(phoneNum);

            String remark = logisticsRemark.getText().toString();
            logistics.setLogisticsDesc(remark);

        } else {
            ToastUtil.showToast(context,R.string.mine_logistics_null_company,1300);
            formOk = false;
        }
        return formOk;
    }

    /**
     * Sends the filled entry as a new one, runs loadingAction on subscribe and passes it to
     * DialogSubscriber.
     */
    private void createLogistics() {
        Subscription sub = userService.addLogistics(logistics)
                .doOnSubscribe(loadingAction)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogSubscriber<ResponseMessage>(loadingAction,context) {
                    @Override
                    public void onNext(ResponseMessage response) {
                        onSaved(response);
                    }

                    // The form closes once the server accepts the entry; a refusal shows its message
                    // and keeps the input.
                    public void onSaved(ResponseMessage response) {
                        if (response.getStatus() == 200) {
                            finish();
                        } else {
                            ToastUtil.showToast(context, response.getMessage(), 1300);
                        }
                    }
                });
        subscriptions.add(sub);
    }

    /**
     * Same flow as createLogistics but sends the entry to modifyLogistics, for entries that
     * already have an id.
     */
    private void updateLogistics() {
        Subscription sub = userService.modifyLogistics(logistics)
                .doOnSubscribe(loadingAction)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogSubscriber<ResponseMessage>(loadingAction,context) {
                    @Override
                    public void onNext(ResponseMessage responseMessage) {
                        onSaved(responseMessage);
                    }

                    // As with create, a 200 closes the form and any other status shows the
                    // server's message while keeping the input.
                    public void onSaved(ResponseMessage responseMessage) {
                        if (responseMessage.getStatus() == 200) {
                            finish();
                        } else {
                            ToastUtil.showToast(context, responseMessage.getMessage(), 1300);
                        }
                    }
                });
        subscriptions.add(sub);
    }

    @OnClick({R.id.edit_logistics_area, R.id.btn_logistics_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit_logistics_area:
                // Clearing the path makes each opening of the picker start from the top level.
                areaPath = "";
                pickDialog = new PickViewDialog(context, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Each tap appends the item's name and a space. For example, tapping A,
                        // which has children, and then B, which has none, writes "A B " to the
                        // area field and closes the dialog.
                        AreaData areaData = pickDialog.getAreaAdapter().getItem(position);
                        areaPath += areaData.getName() + " ";
                        // A null or empty child list marks the last level; otherwise the dialog
                        // moves down to the children.
                        if (areaData.getEdsAddrList() == null || areaData.getEdsAddrList().size() < 1) {
                            logisticsArea.setText(areaPath);
                            if (pickDialog.isShowing()) {
                                pickDialog.dismiss();
                            }
                        } else {
                            pickDialog.showAreas(areaData.getEdsAddrList());
                        }
                    }
                },0.8f);
                if (areas != null)
                    pickDialog.showAreas(areas);
                break;
            case R.id.btn_logistics_save:
                if (collectForm()) {
                    // The id decides the request: an entry loaded with an id is modified, and one
                    // without an id is added.
                    if (FormatUtils.isNotEmpty(logistics.getLogisticsId())) {
                        updateLogistics();
                    } else {
                        createLogistics();
                    }
                }
                break;
        }
    }
}
