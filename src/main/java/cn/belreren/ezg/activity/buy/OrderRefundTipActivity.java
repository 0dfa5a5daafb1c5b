/*
 * Shows the refund tip screen, with a toolbar that closes it and two buttons. onCreate keeps the
 * brandId extra. One button opens the brand screen for that brand with state 2, and the other
 * opens the customer service screen. Unlike the close screen, this one stays open underneath.
 */
package cn.belreren.ezg.activity.buy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belreren.ezg.R;
import cn.belreren.ezg.activity.BaseActivity;

/**
 * 退款提示界面
 */
public class OrderRefundTipActivity extends BaseActivity {
    @BindView(R.id.toolbar_buy_order_refund_tip)
    Toolbar toolbar;
    @BindView(R.id.btn_buy_order_refund_contact)
    Button buyOrderRefundContact;
    @BindView(R.id.btn_buy_order_refund_contact_service)
    Button buyOrderRefundContactService;
    private Context context;
    @BindView(R.id.btn_buy_order_refund_tip)
    ImageView buyOrderRefundTip;
    /**
     * Read from the brandId extra and passed on as seqId.
     */
    private String brandId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_refund_tip);
        ButterKnife.bind(this);

        context = this;
        brandId = getIntent().getStringExtra("brandId");
        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        setupToolbar();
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

    @OnClick({R.id.btn_buy_order_refund_contact, R.id.btn_buy_order_refund_contact_service})
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the brand screen with state 2 and seqId set to brandId, without finishing this
            // screen.
            case R.id.btn_buy_order_refund_contact:
                Intent intent = new Intent(context, BuyBrandActivity.class);
                intent.putExtra("state",2);
                intent.putExtra("seqId", brandId);
                startActivity(intent);
                break;
            case R.id.btn_buy_order_refund_contact_service:
                startActivity(new Intent(context, OrderRefundServiceActivity.class));
                break;
        }
    }
}
