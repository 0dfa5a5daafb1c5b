/*
 * Opens a full-width dialog anchored to the bottom of the screen that lists the given strings
 * through a DialogListViewAdapter. The constructor creates and shows the dialog straight away.
 * Callers react to row taps through setItemClickListener and close the dialog with dismiss.
 */
package cn.belreren.ezg.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.belreren.ezg.R;
import cn.belreren.ezg.adapter.other.DialogListViewAdapter;

import java.util.List;

/**
 * 底部弹出的列表对话框
 */
public class ServiceListDialog {
    private AlertDialog dialog;
    private ListView listView;
    private DialogListViewAdapter adapter;

    public ServiceListDialog(Context context, List<String> strs) {
        dialog = new AlertDialog.Builder(context, R.style.dialog_fullscreen).create();

        // Showing comes first so that AlertDialog has installed its default content before
        // setContentView replaces it.
        dialog.show();

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // MATCH_PARENT makes the dialog span the screen width, and the gravity set below places it
        // at the bottom.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);

        Window window = dialog.getWindow();
        // 显示在底部
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(R.layout.dialog_list);

        // 设置窗口内部组件

        listView = (ListView) window.findViewById(R.id.lv_product_services);
        adapter = new DialogListViewAdapter(context, strs);
        listView.setAdapter(adapter);
    }

    /**
     * Tapping a row only calls this listener, so the dialog stays open unless the listener calls
     * dismiss.
     */
    public void setItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        listView.setOnItemClickListener(onItemClickListener);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
