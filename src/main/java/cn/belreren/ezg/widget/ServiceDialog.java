/*
 * Opens a dialog that lists the supplied adapter's items above a close button, stretched to full
 * width and anchored to the bottom of the screen. The constructor creates and shows the dialog at
 * once. The caller attaches the close action with setCloseListener and closes it with dismiss.
 */
package cn.belreren.ezg.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import cn.belreren.ezg.R;

/**
 * 底部弹出的服务列表对话框
 */
public class ServiceDialog {
    private AlertDialog dialog;
    private Button closeButton;
    private ListView listView;


    public ServiceDialog(Context context, BaseAdapter adapter) {

        dialog = new AlertDialog.Builder(context, R.style.dialog_fullscreen).create();

        // The dialog is shown before its window is filled. AlertDialog installs its own content
        // during creation, and the custom content view set below would otherwise be replaced.
        dialog.show();

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Stretches the window across the full screen width. The dialog_fullscreen theme supplies
        // the rest of the window styling.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);

        Window window = dialog.getWindow();
        // 显示在底部
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(R.layout.layout_product_service);

        // 设置窗口内部组件

        listView = (ListView) window.findViewById(R.id.lv_product_services);
        closeButton = (Button) window.findViewById(R.id.btn_product_service_close);
        // The list reads rows from the caller's adapter, so changes to that adapter show up here.
        listView.setAdapter(adapter);
    }

    /**
     * Until this is called the close button has no listener, so tapping it does nothing.
     */
    public void setCloseListener(View.OnClickListener onClickListener) {
        closeButton.setOnClickListener(onClickListener);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
