/*
 * Holds, in a nested class, the one ImageView field of a product detail image row.
 */
package cn.belreren.ezg.adapter.buy;

import android.widget.ImageView;

/**
 * 商品详情介绍图片：ProductDetailImageViewBinder 绑定的行。
 */
public class BuyProductDetailImageAdapter {

    static class ViewHolder {
        ImageView imageView;
    }
}
