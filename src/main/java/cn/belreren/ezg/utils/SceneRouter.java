/*
 * Opens the screen named by a BuySubData scene and copies the needed parameters into the intent; a
 * null object or an unmatched scene opens nothing. It uses the same scene names and extra keys as
 * the push receiver, plus brand, brand-list and web scenes.
 */
package cn.belreren.ezg.utils;

import android.content.Context;
import android.content.Intent;

import cn.belreren.ezg.activity.buy.AllBrandActivity;
import cn.belreren.ezg.activity.buy.BuyBrandActivity;
import cn.belreren.ezg.activity.buy.BuyProductDetailActivity;
import cn.belreren.ezg.activity.buy.NewProductActivity;
import cn.belreren.ezg.activity.buy.ProductFilterActivity;
import cn.belreren.ezg.activity.mine.H5Activity;
import cn.belreren.ezg.models.buy.BuySubData;

import java.util.HashMap;

public class SceneRouter {
    public static void navigateByScene(BuySubData buySubData, Context context) {
        if (buySubData != null) {
            // The scene must be non-null, since the first check calls equals on it.
            String scene = buySubData.getScene();
            Intent intent = null;
            if (scene.equals("ProductDetail")) {
                //商品详情
                intent = new Intent(context, BuyProductDetailActivity.class);
                // Parameter values are converted with toString, so the needed key must be present:
                // seqId here, brandId and uri below.
                intent.putExtra("productId", buySubData.getParams().get("seqId").toString());
            } else if (scene.equals("ProductNew")) {
                //新品
                intent = new Intent(context, NewProductActivity.class);
            } else if (scene.equals("BrandStore")) {
                //品牌
                intent = new Intent(context, BuyBrandActivity.class);
                // The brand id travels under the extra key "seqId".
                intent.putExtra("seqId", buySubData.getParams().get("brandId").toString());
            } else if (scene.equals("BrandList")) {
                //品牌列表
                intent = new Intent(context, AllBrandActivity.class);
            } else if (scene.equals("WebSite")) {
                //H5
                intent = new Intent(context, H5Activity.class);
                intent.putExtra("uri", buySubData.getParams().get("uri").toString());
            } else if ("ProductList".equals(scene)) {
                //商品筛选
                intent = new Intent(context, ProductFilterActivity.class);
                // Copied into a HashMap, which is Serializable, so it can ride in the intent as
                // one extra.
                intent.putExtra("parms", new HashMap<String, Object>(buySubData.getParams()));
            }
            if (intent != null)
                context.startActivity(intent);
        }

    }
}
