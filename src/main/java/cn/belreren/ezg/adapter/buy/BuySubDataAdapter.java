/*
 * ListView adapter that shows a list of BuySubData entries as images and opens another screen when
 * an entry is tapped. mode picks the image height and the loader. With 0 the height is a fixed
 * 60dp and the image loads as a thumbnail, with 1 the layout height is kept and the ad loader is
 * used, and any other value loads no image. On a tap the entry's scene and params decide the
 * target: ProductList opens ProductFilterActivity with the params, BrandStore opens
 * BuyBrandActivity with a seqId and a flipped state, and any other scene does nothing.
 */
package cn.belreren.ezg.adapter.buy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.belreren.ezg.R;
import cn.belreren.ezg.activity.buy.BuyBrandActivity;
import cn.belreren.ezg.activity.buy.ProductFilterActivity;
import cn.belreren.ezg.glide.ImageLoader;
import cn.belreren.ezg.models.buy.BuySubData;
import cn.belreren.ezg.utils.AppUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BuySubDataAdapter extends BaseAdapter {

    private Context context;
    private List<BuySubData> subData;
    private int mode;
    private AppUtils sizer;
    private int state;
    /**
     * No code in this class changes it, so every product-list launch sends filterType 1.
     */
    private int filterType = 1;

    /**
     * subData is a raw List assigned without a check, so callers must pass BuySubData elements. A
     * wrong element type fails only when an element is read.
     */
    public BuySubDataAdapter(Context context, List subData, float barHeightPercentage, int mode, int state) {
        this.context = context;
        this.subData = subData;
        this.mode = mode;
        // barHeightPercentage goes into the AppUtils helper whose size becomes each image's width.
        this.sizer = new AppUtils(context, barHeightPercentage);
        this.state = state;
    }

    @Override
    public int getCount() {
        return subData.size();
    }

    @Override
    public Object getItem(int position) {
        return subData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.buy_fragment_item_new_product,
                    parent, false);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_new_product_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Width always comes from sizer, and the switch below decides the height.
        ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
        layoutParams.width = this.sizer.getSize();

        switch (mode) {
            case 0:
                layoutParams.height = AppUtils.dpToPx(this.context, 60.0F);
                holder.imageView.setLayoutParams(layoutParams);

                ImageLoader.loadThumbnail(subData.get(position).getPicUri(),holder.imageView);
                break;
            case 1:
                holder.imageView.setLayoutParams(layoutParams);
                ImageLoader.loadAd(subData.get(position).getPicUri(),holder.imageView);
                break;
        }

        // A new listener is set on every bind. It captures the final position, so a recycled row
        // opens the entry it was last bound to.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                String scene = subData.get(position).getScene();
                Map<String, Object> parms = subData.get(position).getParams();
                if ("ProductList".equals(scene)) {
                    //商品列表
                    intent.setClass(context, ProductFilterActivity.class);
                    Bundle bundle = new Bundle();
                    // Navigation happens only with a non-empty params map. With null or empty
                    // params the tap does nothing.
                    if (parms != null && !parms.isEmpty()) {
                        // Copied into a HashMap so the extra is Serializable.
                        intent.putExtra("parms", new HashMap<String, Object>(parms));
                        intent.putExtra("filterType", filterType);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                } else if ("BrandStore".equals(scene)) {
                    //品牌列表
                    if (subData.get(position).getParams() != null && !subData.get(position).getParams().isEmpty()) {
                        intent.setClass(context, BuyBrandActivity.class);
                        intent.setClass(context, BuyBrandActivity.class);
                        // Every entry's value is written under the same seqId key, so after the
                        // loop the extra holds the value of the last entry iterated. For a
                        // single-entry map that is just its value. A null value makes toString
                        // throw.
                        Set<Map.Entry<String, Object>> entrySet = parms.entrySet();
                        for (Map.Entry<String, Object> entry : entrySet) {
                            String v = entry.getValue().toString();
                            intent.putExtra("seqId",v);
                        }
                        // The state is flipped for the next screen: 0 is sent as 1 and 1 as 0. Any
                        // other state sends no state extra.
                        if (state == 0){
                            intent.putExtra("state",1);
                        }else if (state == 1){
                            intent.putExtra("state",0);
                        }
                        context.startActivity(intent);
                    }
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        ImageView imageView;
    }
}
