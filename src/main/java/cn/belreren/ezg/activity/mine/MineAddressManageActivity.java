/*
 * Shows the user's delivery addresses and lets them set the default, edit, delete or add one, each
 * change going through UserApi requests. The list is fetched again on every onResume, so it
 * refreshes after the edit screen closes; set-default and delete instead patch the shared
 * addresses list in place and redraw the adapter. When the screen was opened with an activityName
 * extra, going back or tapping a row reopens OrderSubmitActivity, and a tapped row's address goes
 * with it as JSON. Every request's Subscription is added to the inherited subscriptions
 * collection.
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
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belreren.ezg.R;
import cn.belreren.ezg.activity.BaseActivity;
import cn.belreren.ezg.activity.buy.OrderSubmitActivity;
import cn.belreren.ezg.adapter.mine.MineAddressAdapter;
import cn.belreren.ezg.api.UserApi;
import cn.belreren.ezg.models.ResponseMessage;
import cn.belreren.ezg.models.user.MineAddress;
import cn.belreren.ezg.network.RetrofitManager;
import cn.belreren.ezg.net.rx.DialogSubscriber;
import cn.belreren.ezg.net.rx.ProgressDialogAction;
import cn.belreren.ezg.widget.ExitSubmitOrderDialog;
import cn.belreren.ezg.widget.ToastUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class MineAddressManageActivity extends BaseActivity {
    @BindView(R.id.btn_mine_add)
    Button addButton;
    @BindView(R.id.lv_mine_addr)
    ListView mineAddrListView;
    @BindView(R.id.toolbar_mine_addr)
    Toolbar toolbar;

    /**
     * Holds the rows the adapter shows. A successful load replaces the whole list, while
     * set-default and delete change it in place.
     */
    private List<MineAddress> addresses = new ArrayList<>();
    /**
     * A new adapter is built on each successful load. The set-default and delete callbacks call
     * notifyDataSetChanged on it; they can only fire from its rows, so it always exists by then.
     */
    private MineAddressAdapter addressAdapter;
    private UserApi addressService;
    private ProgressDialogAction loadingAction;
    private ExitSubmitOrderDialog deleteDialog;
    private Context context;
    // set when opened from the order submit page, which is returned to on leaving
    private String activityName =null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_manage);
        ButterKnife.bind(this);
        context = this;
        addressService = new RetrofitManager().createService(UserApi.class);
        loadingAction = new ProgressDialogAction(context);
        activityName = getIntent().getStringExtra("activityName");
        // No fetch happens here because onResume runs right after onCreate and loads the list.
        initViews();
    }

    private void initViews() {
        setupToolbar();
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The arrow reopens the order page with only activityName set and no address, so no new
        // choice is passed back there. The screen finishes in either case.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activityName != null){
                    Intent intent = new Intent(context,OrderSubmitActivity.class);
                    intent.putExtra("activityName","MineAddressManageActivity");
                    startActivity(intent);
                }
                finish();
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves exactly like the toolbar arrow. The method returns false for every key,
        // back included.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(activityName != null){
                Intent intent = new Intent(context,OrderSubmitActivity.class);
                intent.putExtra("activityName","MineAddressManageActivity");
                startActivity(intent);
            }
            finish();
        }
        return false;
    }
    /**
     * Runs loadingAction on subscribe and hands it to DialogSubscriber. Only a non-null list
     * replaces the current rows and rebuilds the adapter.
     */
    private void loadAddresses() {
        Subscription sub = addressService.fetchAddressList()
                .doOnSubscribe(loadingAction)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogSubscriber<List<MineAddress>>(loadingAction,context) {
                    @Override
                    public void onNext(List<MineAddress> addressList) {
                        handleAddresses(addressList);
                    }

                    public void handleAddresses(List<MineAddress> addressList) {
                        // A null body leaves the previous list and adapter on screen.
                        if (addressList != null) {
                            addresses =addressList;
                            showAddresses();
                        }
                    }
                });
        subscriptions.add(sub);
    }

    /**
     * Builds the adapter over the current list and wires its three row callbacks to onSetDefault,
     * editAddress and a confirm-then-deleteAddress step. The item click listener is registered
     * again each time.
     */
    private void showAddresses() {
        addressAdapter = new MineAddressAdapter(context,addresses) {
            @Override
            public void onSetDefaultAddress(String deliverId) {
                onSetDefault(deliverId);
            }

            @Override
            public void onEditAddress(MineAddress address) {
                editAddress(address);
            }

            @Override
            public void onDeleteAddress(final String deliverId) {
                // Delete asks for confirmation first. deleteDialog stays in a field so the delete
                // response can dismiss it.
                deleteDialog = new ExitSubmitOrderDialog(context,0.8F) {
                    @Override
                    public void onConfirm() {
                        deleteAddress(deliverId);
                    }
                };
                deleteDialog.show();
                deleteDialog.setDialogTexts("确定删除该地址吗","取消","确认");
            }
        };
        mineAddrListView.setAdapter(addressAdapter);
        // Taps do nothing unless the screen came from the order page. Position indexes the same
        // addresses list the adapter was built over, so the JSON matches the tapped row.
        mineAddrListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(activityName != null){
                    Gson gson = new Gson();
                    Intent intent = new Intent(context,OrderSubmitActivity.class);
                    intent.putExtra("activityName","MineAddressManageActivity");
                    intent.putExtra("address",gson.toJson(addresses.get(position)));
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    /**
     * Sends the chosen id to the server, then mirrors the change locally. For example, with ids A,
     * B and C, where B is the default, choosing C leaves A at 0, B at 0 and C at 1.
     */
    private void onSetDefault(final String deliverId) {
        Subscription sub = addressService.setDefaultAddress(deliverId)
                .doOnSubscribe(loadingAction)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogSubscriber<ResponseMessage>(loadingAction,context) {
                    @Override
                    public void onNext(ResponseMessage responseMessage) {
                        onDefaultSet(responseMessage);
                    }

                    public void onDefaultSet(ResponseMessage responseMessage) {
                        // Once the server accepts, flags are updated locally instead of reloading.
                        // Exactly the address with the matching id gets 1 and all others get 0.
                        if (responseMessage.getStatus() == 200) {
                            for (MineAddress address : addresses) {
                                if (address.getDeliverId().equals(deliverId)) {
                                    address.setIsDefault(1);
                                } else {
                                    address.setIsDefault(0);
                                }
                            }
                        }
                        // This runs for any status, so a refusal just redraws the unchanged flags.
                        addressAdapter.notifyDataSetChanged();
                    }
                });
        subscriptions.add(sub);
    }

    /**
     * Passes the row as JSON under "address" and expects no result; the reload in onResume picks
     * up any edit.
     */
    private void editAddress(MineAddress address) {
        Gson gson = new Gson();
        Intent intent = new Intent(context,MineAddressEditActivity.class);
        intent.putExtra("address",gson.toJson(address));
        startActivity(intent);
    }

    /**
     * Reached only from the confirm dialog's onConfirm, so deleteDialog has already been set when
     * the response arrives.
     */
    private void deleteAddress(final String deliverId) {
        Subscription sub = addressService.deleteAddress(deliverId)
                .doOnSubscribe(loadingAction)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogSubscriber<ResponseMessage>(loadingAction,context) {
                    @Override
                    public void onNext(ResponseMessage responseMessage) {
                        onAddressDeleted(responseMessage);
                    }

                    public void onAddressDeleted(ResponseMessage responseMessage) {
                        if(responseMessage.getStatus() == 200){
                            ToastUtil.showToast(context,context.getString(R.string.mine_addr_del_succeed), 1300);
                        }else {
                            ToastUtil.showToast(context,responseMessage.getMessage(), 1300);
                        }
                        // Only a deletion the server accepted removes the entry, and only the first
                        // entry with the id. Breaking right after the removal stops the for-each
                        // iterator from advancing over the changed list, which would throw
                        // ConcurrentModificationException.
                        for (MineAddress address : addresses) {
                            // For example, with rows A and B, an accepted delete of B leaves just
                            // A; any other status shows the server's message and removes nothing.
                            if (responseMessage.getStatus() == 200 && address.getDeliverId().equals(deliverId)) {
                                addresses.remove(address);
                                break;
                            }
                        }
                        addressAdapter.notifyDataSetChanged();
                        // The dialog is dismissed whatever the outcome, after the list has been
                        // redrawn.
                        deleteDialog.dismiss();
                    }
                });
        subscriptions.add(sub);
    }

    @OnClick({R.id.btn_mine_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_mine_add:
                Intent intent = new Intent(context,MineAddressEditActivity.class);
                // Sends the current row count as "size" to the edit screen when it opens for a new
                // address.
                intent.putExtra("size",addresses.size());
                startActivity(intent);
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Fetches on every return to this screen, including the first start.
        loadAddresses();
    }
}
