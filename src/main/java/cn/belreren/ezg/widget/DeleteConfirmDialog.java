/*
 * Shows a yes/no confirmation in a custom layout, reporting the tapped button to a ConfirmListener
 * as 1 for the positive view or 0 for the negative one. onCreate inflates dialog_delete, finds the
 * four text views, wires both button clicks to the listener, and sizes the window. The text
 * setters write into views that are only assigned in onCreate, so they must be called after the
 * dialog has been created, for example after show().
 */
package cn.belreren.ezg.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.belreren.ezg.R;
import cn.belreren.ezg.utils.AppUtils;

/**
 * 确认提示框
 */
public class DeleteConfirmDialog extends android.support.v7.app.AlertDialog {
    private TextView titleView, positiveView, negativeView, detailView;
    /**
     * Read on every button click with no null check, so it must be set before the user can tap
     * either button.
     */
    private ConfirmListener listener;
    private AppUtils screenAdapter;

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Takes a String, so a call with a String literal resolves here rather than to AlertDialog's
     * setTitle(CharSequence), and the text goes into the layout's own title view.
     */
    public void setTitle(String content) {
        titleView.setText(content);
    }

    public void setPositiveText(String content) {
        positiveView.setText(content);
    }

    public void setNegativeText(String content) {
        negativeView.setText(content);
    }

    public interface ConfirmListener {
        void onConfirm(int type);//0代表否定按钮，1代表肯定按钮
    }

    public DeleteConfirmDialog(Context context) {
        super(context);
        screenAdapter = new AppUtils(context, 1f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delete);
        titleView = (TextView) findViewById(R.id.tv_delectdialog_title);
        positiveView = (TextView) findViewById(R.id.tv_delectdialog_positive);
        negativeView = (TextView) findViewById(R.id.tv_delectdialog_negative);
        detailView = (TextView) findViewById(R.id.tv_delectdialog_detail);
        positiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onConfirm(1);
            }
        });
        negativeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onConfirm(0);
            }
        });
        // The width is 80% of the screen width reported by screenAdapter, for example 1080 px
        // gives 864. The height wraps the content, and this runs after setContentView so the
        // window already holds the layout.
        getWindow().setLayout((int) (screenAdapter.getScreenWidth() * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Clears the default dialog window background so only the layout's own drawing shows.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void setDetail(String detailText) {
        detailView.setText(detailText);
    }
}
