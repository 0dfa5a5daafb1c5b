/*
 * Holds, in a nested class, the ImageView field of a refund service image row.
 */
package cn.belreren.ezg.adapter.other;

import android.widget.ImageView;

/**
 * 退款服务图片：RefundServiceImageViewBinder 绑定的行。
 */
public class ImageAdapter {

    static class ViewHolder {
        ImageView refundServiceImage;
    }
}
