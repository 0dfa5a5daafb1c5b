package cn.belreren.ezg.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

import cn.belreren.ezg.R;

import com.daimajia.numberprogressbar.NumberProgressBar;

/**
 * Shows a NumberProgressBar in a custom-layout dialog. onCreate finds the bar, so setProgress
 * works only after the dialog has been created, for example after show().
 */
public class UploadProgressDialog extends AlertDialog {
    private Context context;
    private NumberProgressBar progressBar;
    public UploadProgressDialog(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_upload_progress);
        progressBar= (NumberProgressBar) findViewById(R.id.nump_upload);
    }

    /**
     * Passes the value straight to the bar, which holds the range it is drawn against.
     */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }
}
