/*
 * Lets the user change a product quantity and hands the result to the subclass through
 * onNumberConfirmed. The constructor stores the starting quantity and the stock limit. onCreate
 * inflates the layout, routes the minus, plus, cancel and confirm views to onClick, and fills the
 * field with the starting quantity. Minus and plus rewrite the field through stepNumber. Confirm
 * validates the typed text and then calls onNumberConfirmed and dismisses. Cancel dismisses
 * without a callback.
 */
package cn.belreren.ezg.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.belreren.ezg.R;
import cn.belreren.ezg.utils.FormatUtils;

public abstract class EditProductNumDialog extends AlertDialog implements View.OnClickListener {
    /**
     * quantity only seeds the field. stock is the upper bound checked both on each step and on
     * confirm.
     */
    private int quantity, stock;
    private EditText editNumber;
    private Context context;

    // 确认修改后的数量
    public abstract void onNumberConfirmed(int quantity);

    public EditProductNumDialog(Context context, int currentNum, int stock) {
        super(context);
        this.context = context;
        this.quantity = currentNum;
        this.stock = stock;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_edit_cart_product_num);
        findViewById(R.id.tv_minus_one_by_one).setOnClickListener(this);
        editNumber = (EditText) findViewById(R.id.edit_cart_product_sum);
        findViewById(R.id.tv_add_one_by_one).setOnClickListener(this);
        findViewById(R.id.btn_update_product_qty_cancel).setOnClickListener(this);
        findViewById(R.id.btn_update_product_qty_sure).setOnClickListener(this);
        editNumber.setText(String.valueOf(quantity));
        // Drops focus from the field so the dialog does not open with the number already being
        // edited.
        editNumber.clearFocus();

    }

    /**
     * Keeps the value within 1..stock by returning the current number when a step would leave that
     * range. With stock 5, +1 on 5 stays 5; -1 on 1 stays 1.
     * An empty field counts as 0: +1 gives 1, -1 keeps 0.
     */
    private int stepNumber(boolean increment) {
        String numString = editNumber.getText().toString();
        // Integer.valueOf throws NumberFormatException on text that is not a plain integer or that
        // overflows int.
        int currentNum = FormatUtils.isNotEmpty(numString) ? Integer.valueOf(numString) : 0;
        int num = 0;
        if (increment) {
            num = currentNum + 1;
        } else {
            num = currentNum - 1;
        }
        // With a stock of 0 or less every increment is rejected. For example, an empty field (0)
        // plus one gives 1, which exceeds stock 0, so the value stays 0.
        if (stock < num) {
            num = currentNum;
        } else if (num < 1) {
            num = currentNum;
        }
        return num;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_minus_one_by_one:
                editNumber.setText(String.valueOf(stepNumber(false)));
                break;
            case R.id.tv_add_one_by_one:
                editNumber.setText(String.valueOf(stepNumber(true)));
                break;
            case R.id.btn_update_product_qty_cancel:
                dismiss();
                break;
            case R.id.btn_update_product_qty_sure:

                // Typed text can bypass the step limits, so the confirm path checks the value
                // again. With stock 10, "12" and "0" each show a toast and keep the dialog open,
                // while "3" calls onNumberConfirmed(3) and closes it.
                String numString = editNumber.getText().toString();
                if (!FormatUtils.isNotEmpty(numString)) {
                    // Returning here keeps the dialog open. The 1300 is passed on, but ToastUtil
                    // always shows a short toast.
                    ToastUtil.showToast(context, "数量不能为空", 1300);
                    return;
                }
                int num = Integer.valueOf(numString);
                if (stock < num) {
                    ToastUtil.showToast(context, "数量不能大于库存数量", 1300);
                } else if (num == 0) {
                    ToastUtil.showToast(context, "数量不能为0", 1300);
                } else {
                    onNumberConfirmed(num);
                    dismiss();
                }
                break;
        }
    }
}
