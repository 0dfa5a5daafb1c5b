/*
 * Supplies adapter cells for buy types. Each cell shows an image loaded from the type's extend1
 * path, the type name in dark grey, and the extend2 text as a detail line. Rows are recycled
 * through a ViewHolder kept in the row tag, and ButterKnife.bind fills the holder's @BindView
 * fields from the row view.
 */
package cn.belreren.ezg.adapter.buy;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belreren.ezg.R;
import cn.belreren.ezg.glide.ImageLoader;
import cn.belreren.ezg.models.buy.BuyType;
import cn.belreren.ezg.utils.AppUtils;

import java.util.List;

public class ProductServiceAdapter extends BaseAdapter {

    private Context context;
    private List<BuyType> buyTypes;
    private AppUtils sizeHelper;

    public ProductServiceAdapter(Context context, List<BuyType> buyTypes) {
        this.context = context;
        this.buyTypes = buyTypes;
        // Only getItemSize is read, as the image width; the height stays as the layout sets it.
        sizeHelper = new AppUtils(context, 0.1f);
    }


    @Override
    public int getCount() {
        return buyTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return buyTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_product_service, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.buyProductService.getLayoutParams().width = sizeHelper.getItemSize();
        ImageLoader.loadThumbnail(buyTypes.get(position).getExtend1(), viewHolder.buyProductService);
        viewHolder.buyProductServiceTitle.setText(buyTypes.get(position).getName());
        // Colour and visibility are set again on each bind, so a recycled cell keeps none of
        // another item's state.
        viewHolder.buyProductServiceTitle.setTextColor(Color.DKGRAY);
        viewHolder.buyProductServiceDetail.setVisibility(View.VISIBLE);
        viewHolder.buyProductServiceDetail.setText(buyTypes.get(position).getExtend2());
        return convertView;
    }

    /**
     * Static, so a holder holds no reference to the adapter; the bound fields are package-private
     * because ButterKnife cannot bind private fields.
     */
    static class ViewHolder {
        @BindView(R.id.iv_buy_product_service)
         ImageView buyProductService;
        @BindView(R.id.tv_buy_product_service)
         TextView buyProductServiceTitle;
        @BindView(R.id.tv_buy_product_service_detail)
         TextView buyProductServiceDetail;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
