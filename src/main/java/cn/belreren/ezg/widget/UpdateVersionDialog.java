/*
 * A dialog announcing a new app version with its name and details, which cannot be dismissed by
 * touching outside. Both buttons report to the subclass's onVersionAction, 0 for cancel and 1 for
 * confirm, and neither one dismisses the dialog itself.
 */
package cn.belreren.ezg.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belreren.ezg.R;
import cn.belreren.ezg.utils.AppUtils;

public abstract class UpdateVersionDialog extends AlertDialog {

    private Context context;
    private float widthRatio;
    private AppUtils screenScaler;

    @BindView(R.id.tv_update_version_code)
    TextView updateVersionCode;
    @BindView(R.id.tv_dialog_version_details)
    TextView dialogVersionDetails;
    @BindView(R.id.iv_dialog_version_cancel)
    ImageView dialogVersionCancel;
    @BindView(R.id.btn_dialog_version_sure)
    Button dialogVersionSure;

    public UpdateVersionDialog(Context context, float widthRatio) {
        super(context);
        this.context = context;
        this.widthRatio = widthRatio;
        screenScaler = new AppUtils(this.context, 1.0F);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_update_version);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(false);
        // The window width is widthRatio times the screen width, and the height follows the
        // content.
        getWindow().setLayout((int) (screenScaler.getScreenWidth() * widthRatio), ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * The views are bound in onCreate, so call this after the dialog has been shown. versionName
     * fills the update_version_update_detail format string, and versionDetails is shown as given.
     */
    public void setUpdateInfo(String versionName, String apkSize, String versionDetails) {
        updateVersionCode.setText(String.format(context.getString(R.string.update_version_update_detail), versionName));
        dialogVersionDetails.setText(versionDetails);
    }

    @OnClick({R.id.iv_dialog_version_cancel, R.id.btn_dialog_version_sure})
    public void onClick(View v) {
        // The subclass must dismiss the dialog or act on these codes, since it keeps showing after
        // either click.
        switch (v.getId()) {
            case R.id.iv_dialog_version_cancel:
                onVersionAction(0);
                break;
            case R.id.btn_dialog_version_sure:
                onVersionAction(1);
                break;
            default:
                break;
        }
    }

    public abstract void onVersionAction(int operate);

}
