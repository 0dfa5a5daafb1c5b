/*
 * A dialog that lists ClassifyNode names as tappable labels under a header giving their count.
 * onCreate binds the views, sizes the window to a fraction of the screen width and calls
 * populateTypes, which adds one label per node. Tapping a label passes that node's list index to
 * the subclass's onTypeSelected, and the close label dismisses the dialog.
 */
package cn.belreren.ezg.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belreren.ezg.R;
import cn.belreren.ezg.models.filter.ClassifyNode;
import cn.belreren.ezg.utils.AppUtils;

import java.util.List;

public abstract class HotTypeDialog extends AlertDialog {

    private List<ClassifyNode> classifyNodes;
    private AppUtils screenScaler;
    private Context context;
    private float widthRatio;

    @BindView(R.id.tv_hot_type_size)
    TextView hotTypeSize;
    @BindView(R.id.tv_hot_type_close)
    TextView hotTypeClose;

    protected HotTypeDialog(Context context, float widthRatio, List<ClassifyNode> classifyNodes) {
        super(context);
        this.context = context;
        this.widthRatio = widthRatio;
        this.classifyNodes = classifyNodes;
        screenScaler = new AppUtils(this.context, 1.0F);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_hot_type);
        ButterKnife.bind(this);
        getWindow().setLayout((int) (screenScaler.getScreenWidth() * widthRatio), ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        populateTypes();
    }

    private void populateTypes() {
        // Fills the node count into the buy_hot_type_size format string; for example, three nodes
        // give the argument 3.
        hotTypeSize.setText(String.format(context.getString(R.string.buy_hot_type_size), classifyNodes.size()));
        int selectIndex = 0;
        // The container is looked up directly rather than bound, so it must exist in
        // layout_hot_type or addView below fails.
        ViewGroup typeLayout = (ViewGroup) findViewById(R.id.id_flowlayout);
        for (ClassifyNode node : classifyNodes) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Each label gets a 10 dp bottom margin and 8 dp by 4 dp padding.
            params.setMargins(0, 0, 0, AppUtils.dp2px(context, 10.0F));
            TextView textView = new TextView(context);
            textView.setLayoutParams(params);
            // The tag holds the node's position in classifyNodes, starting at 0, so the shared
            // click code can recover it; for nodes A, B and C the tags are 0, 1 and 2.
            textView.setTag(selectIndex);
            textView.setText(node.getName());
            textView.setPadding(AppUtils.dp2px(context, 8.0F), AppUtils.dp2px(context, 4.0F), AppUtils.dp2px(context, 8.0F), AppUtils.dp2px(context, 4.0F));
            textView.setBackgroundResource(R.drawable.shape_gray_border);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTypeSelected((Integer) v.getTag());
                }
            });
            typeLayout.addView(textView);
            selectIndex++;
        }
    }

    @OnClick(R.id.tv_hot_type_close)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_hot_type_close:
                // Selecting a type does not dismiss the dialog; only this label does.
                dismiss();
                break;
            default:
                break;
        }
    }

    public abstract void onTypeSelected(int typeIndex);

}
