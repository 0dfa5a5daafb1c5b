package cn.belreren.ezg.adapter.other;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.belreren.ezg.R;

/**
 * Binds the single detail TextView. Construction fails if tv_dialog_detail is missing or not a
 * TextView.
 */
public class DialogListViewBinder<T extends DialogListViewAdapter.ViewHolder> implements Unbinder {

    protected T target;

    public DialogListViewBinder(T target, Finder finder, Object source) {
        this.target = target;

        target.dialogDetail = finder.findRequiredViewAsType(source, R.id.tv_dialog_detail, "field 'dialogDetail'", TextView.class);
    }

    @Override
    public void unbind() {
    }

}
