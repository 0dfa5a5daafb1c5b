/*
 * Builds one list row per BuyBlastProduct from its nested BuyProduct detail, showing a thumbnail,
 * a name line, dealer and retail price lines and a status banner. Rows are recycled through a
 * ViewHolder kept in the view's tag, so each getView call sets every child's content and
 * visibility again rather than trusting what a reused row held.
 */
package cn.belreren.ezg.models.buy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belreren.ezg.R;
import cn.belreren.ezg.glide.ImageLoader;
import cn.belreren.ezg.utils.FormatUtils;
import cn.belreren.ezg.utils.AppUtils;

import java.util.List;

/**
 * 爆品adapter
 */
public class BuyProductBlastAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Held by reference and read directly by getCount and getItem, so it must be non-null.
	 */
	private List<BuyBlastProduct> products;// 产品
	private AppUtils mSysUtils;

	public BuyProductBlastAdapter(Context mContext, List<BuyBlastProduct> products) {
		super();
		this.mContext = mContext;
		this.products = products;
		// Built once per adapter with a 0.4f factor and used to size every row's picture.
		mSysUtils = new AppUtils(mContext, 0.4f);
	}

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		BuyProductBlastAdapter.ViewHolder viewHolder = null;
		// Inflation and view lookups happen only when no recycled view is passed in.
		if (convertView == null) {
			viewHolder = new BuyProductBlastAdapter.ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_buy_product, viewGroup, false);
			viewHolder.productStatus = (TextView) convertView.findViewById(R.id.tv_product_status);
			viewHolder.picView = (ImageView) convertView.findViewById(R.id.iv_buy_productitem_pic);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_buy_productitem_name);
			viewHolder.priceView = (TextView) convertView.findViewById(R.id.tv_buy_productitem_price);
			viewHolder.retailPriceView = (TextView) convertView.findViewById(R.id.tv_buy_productitem_price_retail);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (BuyProductBlastAdapter.ViewHolder) convertView.getTag();
		}

		// The same LayoutParams object is given to the picture and then to the status view, so
		// both get the width from getItemWidth.
		ViewGroup.LayoutParams lp = viewHolder.picView.getLayoutParams();
		lp.width = mSysUtils.getItemWidth();
		viewHolder.picView.setLayoutParams(lp);

		viewHolder.productStatus.setLayoutParams(lp);
		// The banner is hidden only when detail exists, ezgStatus is 1 and stock is above zero;
		// e.g. status 1 with stock 0 shows no-stock, status 2 with stock 10 shows off-line, and a
		// null detail or status also shows off-line.
		if (products.get(position).getProductDetail() != null && products.get(position).getProductDetail().getEzgStatus() != null && products.get(position).getProductDetail().getEzgStatus() == 1) {
			if (products.get(position).getProductDetail().getStock() <= 0) {
				viewHolder.productStatus.setVisibility(View.VISIBLE);
				viewHolder.productStatus.setText(R.string.buy_product_status_no_stock);
			} else {
				viewHolder.productStatus.setVisibility(View.GONE);
			}
		} else {
			viewHolder.productStatus.setVisibility(View.VISIBLE);
			viewHolder.productStatus.setText(R.string.buy_product_status_off_line);
		}

		// A null detail clears the picture and text so a recycled row shows nothing from its
		// previous product.
		if (products.get(position).getProductDetail() != null) {
			// The path field is preferred, and imgPath is used only when path is empty.
			if (!FormatUtils.isEmpty(products.get(position).getProductDetail().getPath())) {
				ImageLoader.loadThumbnail(products.get(position).getProductDetail().getPath(), viewHolder.picView);
			} else {
				ImageLoader.loadThumbnail(products.get(position).getProductDetail().getImgPath(), viewHolder.picView);
			}
			// Parts are joined with no separator, and a null part appears as the text "null".
			viewHolder.nameView.setText(products.get(position).getProductDetail().getBrandName() + products.get(position).getProductDetail().getProductType() + products.get(position).getProductDetail().getProductNum());
			// Prices come from BuyProduct's string getters, so they are already two-decimal text
			// or empty.
			viewHolder.priceView.setText(mContext.getString(R.string.product_price) + products.get(position).getProductDetail().getDealerPurchasePrice() + mContext.getString(R.string.rmb));
			viewHolder.retailPriceView.setText(mContext.getString(R.string.product_retail_price) + products.get(position).getProductDetail().getProductPrice() + mContext.getString(R.string.rmb));
		} else {
			ImageLoader.loadThumbnail("", viewHolder.picView);
			viewHolder.nameView.setText("");
			viewHolder.priceView.setText(mContext.getString(R.string.product_price) + "" + mContext.getString(R.string.rmb));
			viewHolder.retailPriceView.setText(mContext.getString(R.string.product_retail_price) + "" + mContext.getString(R.string.rmb));
		}
		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	private class ViewHolder {
		public TextView productStatus;
		public ImageView picView;
		public TextView nameView;
		public TextView priceView;
		public TextView retailPriceView;
	}
}
