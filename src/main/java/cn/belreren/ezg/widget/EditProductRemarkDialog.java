/*
 * A dialog for editing one remark, tied to a cart id and a remark type given at construction.
 * onCreate inflates and binds the views, sizes the window to a fraction of the screen width and
 * installs the input filter. The confirm label passes the current text, cartId and remarkType to
 * the subclass's onRemarkSubmit, and the cancel label dismisses the dialog.
 */
package cn.belreren.ezg.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belreren.ezg.R;
import cn.belreren.ezg.utils.AppUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class EditProductRemarkDialog extends AlertDialog {

    private Context context;
    private float widthRatio;
    private AppUtils screenScaler;
    private String cartId;
    private int remarkType;

    @BindView(R.id.tv_product_remark_negative)
    TextView productRemarkNegative;
    @BindView(R.id.tv_product_remark_positive)
    TextView productRemarkPositive;
    @BindView(R.id.edit_product_remark_detail)
    EditText remarkDetail;

    /**
     * 过滤表情符号的滤镜
     */
    InputFilter emojiFilter = new InputFilter() {
        Pattern emojiPattern = Pattern.compile(
                "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Rejects the whole inserted chunk if any character in it matches. Returning an empty
            // string drops the insertion and shows a toast, while null keeps the input unchanged.
            // Only source is checked, so text already in dest is untouched.
            Matcher emojiMatcher = emojiPattern.matcher(source);
            if (emojiMatcher.find()) {
                Toast.makeText(EditProductRemarkDialog.this.context, "不支持输入表情", Toast.LENGTH_LONG).show();
                return "";
            }
            return null;
        }
    };

    public EditProductRemarkDialog(Context context, float widthRatio, String cartId, int remarkType) {
        super(context);
        this.context = context;
        this.widthRatio = widthRatio;
        this.cartId = cartId;
        this.remarkType = remarkType;
        // AppUtils is used here only for the screen width read in onCreate.
        screenScaler = new AppUtils(this.context, 1.0F);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_edit_product_dialog);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(false);
        // Example: a 1080 px wide screen and a widthRatio of 0.8 give an 864 px wide window, and
        // the height follows the content.
        getWindow().setLayout((int) (screenScaler.getScreenWidth() * widthRatio), ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Replaces the view's whole filter array, so any filter declared on it in the layout, such
        // as a length limit, is dropped.
        remarkDetail.setFilters(new InputFilter[]{emojiFilter});
    }

    /**
     * remarkDetail is bound only in onCreate, so call this after the dialog has been shown.
     */
    public void setRemarkText(String remarkText) {
        remarkDetail.setText(remarkText);
    }

    @OnClick({R.id.tv_product_remark_negative, R.id.tv_product_remark_positive})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_product_remark_negative:
                if (isShowing()) {
                    dismiss();
                }
                break;
            case R.id.tv_product_remark_positive:
                // The dialog stays open, and the subclass decides whether to dismiss after
                // submitting.
                onRemarkSubmit(remarkDetail.getText().toString(), cartId, remarkType);
                break;
            default:
                break;
        }
    }

    public abstract void onRemarkSubmit(String remark, String cartId, int remarkType);

}
