/*
 * Binds the refund-service ImageView of an image row into the holder's field by resource id,
 * throwing if it is missing; unbind leaves the field set.
 */
package cn.belreren.ezg.adapter.other;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.belreren.ezg.R;

public class RefundServiceImageViewBinder<T extends ImageAdapter.ViewHolder> implements Unbinder {

    protected T target;

    public RefundServiceImageViewBinder(T target, Finder finder, Object source) {
        this.target = target;

        target.refundServiceImage = finder.findRequiredViewAsType(source, R.id.iv_refund_service, "field 'refundServiceImage'", ImageView.class);
    }

    @Override
    public void unbind() {
    }

}
