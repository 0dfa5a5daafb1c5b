/*
 * Creates or edits a delivery address. onCreate builds two API services, giving only the area
 * service a cache directory, and reads the address JSON, the activityName marker and a size value
 * from the intent. initView picks create or edit mode by whether an address arrived, fills the
 * form in edit mode, and starts loading the area tree used by the area picker. On save,
 * validateInput copies the fields into address in form order. Then addAddress or modifyAddress
 * runs, depending on whether the address already has a deliverId. When activityName is set,
 * leaving by back, by navigation or after a successful add opens OrderSubmitActivity.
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
import cn.belreren.ezg.models.user.MineAddress;
import cn.belreren.ezg.network.RetrofitManager;
import cn.belreren.ezg.net.rx.DialogSubscriber;
import cn.belreren.ezg.net.rx.ProgressDialogAction;
import cn.belreren.ezg.utils.FormatUtils;
import cn.belreren.ezg.widget.PickViewDialog;
import cn.belreren.ezg.widget.ToastUtil;

import com.google.gson.Gson;

import java.util.List;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscription;

public class MineAddressEditActivity extends BaseActivity {

    @BindView(R.id.toolbar_mine_address)
    Toolbar toolbar;
    @BindView(R.id.tv_toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.edit_mine_addr_delivery_company)
    EditText mineAddrDeliveryCompany;
    @BindView(R.id.edit_mine_addr_delivery_name)
    EditText mineAddrDeliveryName;
    @BindView(R.id.edit_mine_addr_delivery_phone)
    EditText mineAddrDeliveryPhone;
    @BindView(R.id.edit_mine_addr_delivery_time)
    EditText mineAddrDeliveryTime;
    @BindView(R.id.tv_mine_addr_delivery_area)
    TextView mineAddrDeliveryArea;
    @BindView(R.id.edit_mine_addr_delivery_detail)
    EditText mineAddrDeliveryDetail;
    @BindView(R.id.btn_mine_addr_save)
    Button mineAddrSave;

    private UserApi userService;
    private CommonApi areaService;
    /**
     * Decoded from the "address" extra. Gson returns null when that extra is missing, and initView
     * then replaces it with an empty MineAddress, so after initView it is never null.
     */
    private MineAddress address = null;
    private ProgressDialogAction loadingAction;
    private Context context;
    /**
     * Stays null until loadAreas delivers; until then, a tap on the area field skips showAreas.
     */
    private List<AreaData> areas;//所有省市数据
    private PickViewDialog pickDialog;
    private int size = 0;
    /**
     * Collects the names chosen in the current pick, each followed by a space; it is reset at the
     * start of every pick.
     */
    private String areaText = "";//省市区文本
    /**
     * A non-null value marks that this screen was opened from the order flow. That changes where
     * back, navigation and a successful add lead.
     */
    private String activityName = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_edit);

        ButterKnife.bind(this);
        Gson gson = new Gson();
        context = this;
        RetrofitManager manager = new RetrofitManager();
        userService = manager.createService(UserApi.class);
        // Only the area service is built with the cache directory; the user service comes from the
        // no-argument manager.
        RetrofitManager managerArea = new RetrofitManager(context.getCacheDir());
        areaService = managerArea.createService(CommonApi.class);
        loadingAction = new ProgressDialogAction(context);
        address = gson.fromJson(getIntent().getStringExtra("address"), MineAddress.class);
        activityName = getIntent().getStringExtra("activityName");
        size = getIntent().getIntExtra("size", 0);
        initView();
    }

    private void initView() {
        String toolbarText;
        // No address extra means create mode: a fresh MineAddress with no deliverId, which later
        // routes save to addAddress. Otherwise the title says edit, and fillFields copies the
        // existing values into the form.
        if (address == null) {
            address = new MineAddress();
            toolbarText = String.format(context.getString(R.string.mine_addr_add_title), "新建");
        } else {
            toolbarText = String.format(context.getString(R.string.mine_addr_add_title), "编辑");
            fillFields();
        }
        toolbarTitle.setText(toolbarText);
        initToolbar();
        loadAreas();
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // From the order flow, closing here starts a new OrderSubmitActivity with no
                // extras, unlike the intent sent after a successful add.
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
        // Back does the same as the toolbar navigation: it opens OrderSubmitActivity when
        // activityName is set, then closes this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (activityName != null) {
                Intent intent = new Intent(context, OrderSubmitActivity.class);
                startActivity(intent);
            }
            finish();
        }
        return false;
    }


    private void loadAreas() {
        // There is no doOnSubscribe or subscribeOn here, so loadingAction is not run for this
        // request. The subscriber only stores the list for the picker.
        Subscription subscription = areaService.fetchReturnAddresses().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogSubscriber<List<AreaData>>(context) {
                    @Override
                    public void onNext(List<AreaData> list) {
                        handleAreas(list);
                    }

                    public void handleAreas(List<AreaData> areas) {
                        MineAddressEditActivity.this.areas = areas;
                    }
                });
        subscriptions.add(subscription);
    }

    private void modifyAddress() {
        Subscription subscription = userService.modifyAddress(address).doOnSubscribe(loadingAction).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DialogSubscriber<ResponseMessage>(loadingAction, context) {

                    @Override
                    public void onNext(ResponseMessage responseMessage) {
                        handleResponse(responseMessage);
                    }

                    public void handleResponse(ResponseMessage responseMessage) {
                        // A 200 status closes the screen. Any other status keeps the form open and
                        // shows the server's message, so the user can correct the form and save
                        // again.
                        if (responseMessage.getStatus() == 200) {
                            finish();
                        } else {
                            ToastUtil.showToast(context, responseMessage.getMessage(), 1300);
                        }
                    }

                });
        subscriptions.add(subscription);
    }

    private void addAddress() {
        Subscription subscription = userService.addAddress(address).doOnSubscribe(loadingAction).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DialogSubscriber<ResponseMessage>(loadingAction, context) {

                    @Override
                    public void onNext(ResponseMessage responseMessage) {
                        handleResponse(responseMessage);
                    }

                    public void handleResponse(ResponseMessage responseMessage) {
                        if (responseMessage.getStatus() == 200) {
                            // After a successful add from the order flow, OrderSubmitActivity is
                            // started with activityName set to "MineAddressEditActivity" before
                            // this screen closes.
                            if (activityName != null) {
                                Intent intent = new Intent(context, OrderSubmitActivity.class);
                                intent.putExtra("activityName", "MineAddressEditActivity");
                                startActivity(intent);
                            }
                            finish();
                        } else {
                            ToastUtil.showToast(context, responseMessage.getMessage(), 1300);
                        }
                    }

                });
        subscriptions.add(subscription);
    }

    private void fillFields() {
        // The company field maps to deliverNicName and the area text to deliverPCAS; the delivery
        // time field is always cleared.
        mineAddrDeliveryCompany.setText(address.getDeliverNicName());
        mineAddrDeliveryName.setText(address.getDeliverName());
        mineAddrDeliveryPhone.setText(address.getDeliverPhone());
        mineAddrDeliveryTime.setText("");
        mineAddrDeliveryArea.setText(address.getDeliverPCAS());
        mineAddrDeliveryDetail.setText(address.getDeliverAddress());
        address.getDeliverLogic();
    }


    @OnClick({R.id.tv_mine_addr_delivery_area, R.id.btn_mine_addr_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_mine_addr_delivery_area:
                // Each tap on the area field starts a fresh pick: the text is reset and a new
                // dialog is built.
                areaText = "";
                pickDialog = new PickViewDialog(context, new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        AreaData data = pickDialog.getAreaAdapter().getItem(position);
                        // Every chosen level adds its name and a space. A choice with a null or
                        // empty child list ends the pick: picking A and then B, where B has no
                        // children, puts "A B " in the area field and dismisses the dialog. Any
                        // other choice makes the dialog show that choice's children instead.
                        areaText = areaText + data.getName() + " ";
                        if (data.getEdsAddrList() == null || data.getEdsAddrList().size() < 1) {
                            mineAddrDeliveryArea.setText(areaText);
                            if (pickDialog.isShowing()) {
                                pickDialog.dismiss();
                            }
                        } else {
                            pickDialog.showAreas(data.getEdsAddrList());
                        }
                    }
                }, 0.8f);
                // If the area request has not finished yet, showAreas is skipped.
                if (areas != null) {
                    pickDialog.showAreas(areas);
                }
                break;
            case R.id.btn_mine_addr_save:
                if (validateInput()) {
                    // A null deliverId means the address has never been saved, so it is added;
                    // otherwise the existing one is modified.
                    if (address.getDeliverId() == null) {
                        addAddress();
                    } else {
                        modifyAddress();
                    }
                }
                break;
        }
    }

    private boolean validateInput() {
        // Fields are checked in form order: company, name, phone, area, detail. The first empty
        // one shows its prompt and stops the check. Fields before it have already been written
        // into address, so a failed check still leaves partial changes on that object.
        boolean result = false;
        String temp = mineAddrDeliveryCompany.getText().toString();
        if (FormatUtils.isEmpty(temp)) {
            ToastUtil.showToast(context, R.string.mine_addr_input_company, 1300);
        } else {
            address.setDeliverNicName(temp);
            temp = mineAddrDeliveryName.getText().toString();
            if (FormatUtils.isEmpty(temp)) {
                ToastUtil.showToast(context, R.string.mine_addr_input_name, 1300);
            } else {
                address.setDeliverName(temp);
                temp = mineAddrDeliveryPhone.getText().toString();
                if (FormatUtils.isEmpty(temp)) {
                    ToastUtil.showToast(context, R.string.mine_addr_input_phone, 1300);
                } else {
                    address.setDeliverPhone(temp);
                    temp = mineAddrDeliveryArea.getText().toString();
                    if (FormatUtils.isEmpty(temp)) {
                        ToastUtil.showToast(context, R.string.mine_addr_input_area, 1300);
                    } else {
                        address.setDeliverPCAS(temp);
                        temp = mineAddrDeliveryDetail.getText().toString();
                        if (FormatUtils.isEmpty(temp)) {
                            ToastUtil.showToast(context, R.string.mine_addr_input_detail, 1300);
                        } else {
                            address.setDeliverAddress(temp);
                            // Reached only when all five fields pass, which is the only case in
                            // which save sends a request.
                            result = true;
                        }
                    }
                }
            }
        }
        return result;
    }

}
