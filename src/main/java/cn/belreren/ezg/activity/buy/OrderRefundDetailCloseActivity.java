/*
 * Shows a refund after it has been closed, using the refundData JSON and brandId extras sent by
 * OrderRefundDetailActivity. onCreate binds the views, parses both extras and then fills in the
 * close reason and close date. It also fills the refund's brand, type, money, reason, remark, code
 * and apply date. One button opens the brand screen for brandId and the other opens customer
 * service; both finish this screen.
 */
package cn.belreren.ezg.activity.buy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belreren.ezg.R;
import cn.belreren.ezg.activity.BaseActivity;
import cn.belreren.ezg.models.buy.BuyOrderRefund;
import cn.belreren.ezg.utils.FormatUtils;

import com.google.gson.Gson;

/**
 * 退货退款取消界面
 */
public class OrderRefundDetailCloseActivity extends BaseActivity {
    @BindView(R.id.toolbar_buy_order_refund_close)
    Toolbar toolbarBuyOrderRefundClose;
    @BindView(R.id.tv_refund_close_tip)
    TextView tvRefundCloseTip;
    @BindView(R.id.tv_refund_reason)
    TextView tvRefundReason;
    @BindView(R.id.tv_refund_status)
    TextView tvRefundDate;
    @BindView(R.id.order_fc_brandname)
    TextView orderFcBrandname;
    @BindView(R.id.order_fc_type)
    TextView orderFcType;
    @BindView(R.id.order_fc_price)
    TextView orderFcPrice;
    @BindView(R.id.order_fc_why)
    TextView orderFcWhy;
    @BindView(R.id.order_fc_explain)
    TextView orderFcExplain;
    @BindView(R.id.order_fc_num)
    TextView orderFcNum;
    @BindView(R.id.order_fc_date)
    TextView orderFcDate;
    @BindView(R.id.btn_refund_close_contact)
    Button btnRefundCloseContact;
    @BindView(R.id.btn_refund_close_service)
    Button btnRefundCloseService;
    @BindView(R.id.ll_refund)
    LinearLayout llRefund;

    private Context context;
    /**
     * Parsed once in onCreate and read by showRefundInfo without a null check, so the refundData
     * extra has to be present.
     */
    private BuyOrderRefund refund;
    /**
     * Passed unchanged as the seqId extra when the brand screen is opened.
     */
    private String brandId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_refund_close);
        ButterKnife.bind(this);
        context = this;
        refund = new Gson().fromJson(getIntent().getStringExtra("refundData"), BuyOrderRefund.class);
        brandId = getIntent().getStringExtra("brandId");
        initViews();
    }

    private void initViews() {
        setupToolbar();
        showRefundInfo();
    }

    private void showRefundInfo() {
        String reason = "";
        // Picks the reason text for statuses 0, 2 and 3. Any other status keeps the initial value.
        switch (refund.getStatus()) {
            case 0:
                reason = "";
                break;
            case 2:
                reason = "";
                break;
            case 3:
                reason = "";
                break;
        }
        tvRefundReason.setText(String.format(getString(R.string.buy_order_refund_close_why), reason));

        String date = "";
        // A refund without a close date gets an empty date in the formatted line.
        if (refund.getCloseDate() != null) {
            date = FormatUtils.formatTimestamp(refund.getCloseDate());
        }
        tvRefundDate.setText(String.format(getString(R.string.buy_order_refund_close_time), date));

        orderFcBrandname.setText(refund.getBrandName());
        // Type 0 and every other type each get their own label.
        if (refund.getRefundType() == 0) {
            orderFcType.setText("");
        } else {
            orderFcType.setText("");
        }
        // Concatenating with an empty string turns the money value into text, so setText receives
        // a string rather than a resource id.
        orderFcPrice.setText(refund.getRefundMoney() + "");
        orderFcWhy.setText(refund.getRefundReason());
        orderFcExplain.setText(refund.getRefundRemark());
        orderFcNum.setText(refund.getRefundCode());
        if (refund.getApplyDate() != null) {
            orderFcDate.setText(FormatUtils.formatTimestamp(refund.getApplyDate()));
        }
    }

    private void setupToolbar() {
        setSupportActionBar(toolbarBuyOrderRefundClose);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarBuyOrderRefundClose.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @OnClick({R.id.btn_refund_close_contact, R.id.btn_refund_close_service})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_refund_close_contact:
                // Opens the brand screen with seqId set to the stored brandId and state set to 2,
                // then finishes.
                Intent intent = new Intent(context, BuyBrandActivity.class);
                intent.putExtra("seqId", brandId);
                intent.putExtra("state", 2);
                startActivity(intent);
                finish();
                break;
            case R.id.btn_refund_close_service:
                startActivity(new Intent(context, OrderRefundServiceActivity.class));
                finish();
                break;
        }
    }
}
