/*
 * A two-button confirmation dialog whose title and button labels are set at runtime. The sure
 * button calls the subclass's onConfirm and then reports code 1 to an optional listener. The
 * cancel button reports 0 and dismisses.
 */
package cn.belreren.ezg.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belreren.ezg.R;
import cn.belreren.ezg.utils.AppUtils;

public abstract class ExitSubmitOrderDialog extends AlertDialog {

    private AppUtils screenScaler;
    private Context context;
    private float widthRatio;
    private OnExitResultListener resultListener;
    /**
     * Code passed to the listener after confirming; cancel passes 0 instead.
     */
    private static int sureResultCode = 1;

    @BindView(R.id.tv_buy_order_exit_title)
    TextView tvBuyOrderExitTitle;
    @BindView(R.id.btn_buy_order_exit_cancel)
    TextView btnBuyOrderExitCancel;
    @BindView(R.id.btn_buy_order_exit_sure)
    TextView btnBuyOrderExitSure;

    public ExitSubmitOrderDialog(Context context, float widthRatio) {
        super(context);
        this.context = context;
        screenScaler = new AppUtils(this.context, 1.0F);
        this.widthRatio = widthRatio;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_exit_submit_order);
        ButterKnife.bind(this);
        getWindow().setLayout((int) (screenScaler.getScreenWidth() * widthRatio), ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @OnClick({R.id.btn_buy_order_exit_cancel, R.id.btn_buy_order_exit_sure})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_buy_order_exit_cancel:
                if (resultListener != null) {
                    resultListener.onResult(0);
                }
                // Dismiss runs whether or not a listener is set.
                dismiss();
                break;
            case R.id.btn_buy_order_exit_sure:
                // Confirming leaves the dialog open, and onConfirm runs before the listener sees
                // the result.
                onConfirm();
                if (resultListener != null) {
                    resultListener.onResult(sureResultCode);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The listener is optional, and null turns result callbacks off.
     */
    public void setResultListener(OnExitResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * The views are bound in onCreate, so call this only after the dialog has been shown.
     */
    public void setDialogTexts(String title, String cancel, String sure) {
        tvBuyOrderExitTitle.setText(title);
        btnBuyOrderExitCancel.setText(cancel);
        btnBuyOrderExitSure.setText(sure);
    }

    public abstract void onConfirm();

    /**
     * Receives 0 for cancel and sureResultCode for confirm.
     */
    public interface OnExitResultListener {
        void onResult(int resultCode);
    }

}
