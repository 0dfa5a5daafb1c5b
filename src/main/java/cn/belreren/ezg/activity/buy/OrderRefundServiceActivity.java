/*
 * Shows the platform customer service contact picture. onCreate creates a CommonApi service and a
 * progress dialog action, then sets up the toolbar and starts the fetch. fetchIntervention shows
 * the dialog on subscribe, and on the main thread the reply's customer picture URI is loaded into
 * the pic view through ImageLoader. The subscription is added to the base class's subscriptions.
 */
package cn.belreren.ezg.activity.buy;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belreren.ezg.R;
import cn.belreren.ezg.activity.BaseActivity;
import cn.belreren.ezg.api.CommonApi;
import cn.belreren.ezg.glide.ImageLoader;
import cn.belreren.ezg.models.buy.RefundService;
import cn.belreren.ezg.network.RetrofitManager;
import cn.belreren.ezg.net.rx.DialogSubscriber;
import cn.belreren.ezg.net.rx.ProgressDialogAction;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 平台客服客服人员
 */
public class OrderRefundServiceActivity extends BaseActivity {
    @BindView(R.id.toolbar_buy_order_refund_service)
    Toolbar toolbar;
    @BindView(R.id.pic)
    ImageView pic;
    private Context context;
    private CommonApi commonApi;
    /**
     * Shown when the fetch subscribes; the DialogSubscriber also receives it.
     */
    private ProgressDialogAction loadingAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_refund_service);
        ButterKnife.bind(this);
        context = this;

        RetrofitManager manager = new RetrofitManager();
        commonApi = manager.createService(CommonApi.class);
        loadingAction = new ProgressDialogAction(context);

        initViews();
    }

    /**
     * The fetch starts right after the toolbar setup, so it runs once per creation of this screen.
     */
    private void initViews() {
        setupToolbar();
        loadServicePic();
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadServicePic() {
        Subscription subscription = commonApi.fetchIntervention()
                .doOnSubscribe(loadingAction)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogSubscriber(loadingAction, context) {
                    @Override
                    public void onNext(Object o) {
                        loadPic((RefundService) o);
                    }

                    public void loadPic(RefundService refundService) {
                        // The reply is read without null checks, so a reply with no customer
                        // cannot load a picture.
                        ImageLoader.loadImage(refundService.getCustomer().getPicUri(), pic);
                    }
                });
        subscriptions.add(subscription);
    }
}
