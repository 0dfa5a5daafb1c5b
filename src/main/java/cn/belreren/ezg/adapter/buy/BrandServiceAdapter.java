/*
 * Lists a brand's customer-service contacts in a RecyclerView as n+3 rows, where n is the size of
 * the service list read from the brand product in the constructor. The rows are a heading, one
 * card per service, a second heading and a brand-info card. getItemViewType maps each position to
 * type 1 (headings), 0 (service card) or 2 (info card), and onCreateViewHolder inflates the
 * matching layout and holder. onBindViewHolder then casts the holder by position, using the same
 * boundaries, so the two position tests must stay in step or a cast fails. For n = 2 the rows are:
 * 0 heading, 1 and 2 services, 3 heading, 4 info.
 */
package cn.belreren.ezg.adapter.buy;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belreren.ezg.R;
import cn.belreren.ezg.glide.ImageLoader;
import cn.belreren.ezg.models.buy.BrandProduct;

import java.util.List;

public class BrandServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private BrandProduct brandProduct;
    /**
     * Read once in the constructor; its size sets every row boundary used below.
     */
    private final List<BrandProduct.EdsMerBean.EzgCserversBean> services;

    /**
     * Requires a brand product whose getEdsMer() is non-null, because the service list is read
     * here; a null list would fail later in getItemCount.
     */
    public BrandServiceAdapter(BrandProduct brandProduct, Context context) {
        this.brandProduct = brandProduct;
        this.context = context;
        services = this.brandProduct.getEdsMer().getEzgCservers();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type outside 0 to 2, which getItemViewType never returns.
        RecyclerView.ViewHolder vh = null;
        switch (viewType) {
            // 客服信息
            case 0:
                vh = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_brandservice, parent, false));
                break;
            // 标题
            case 1:
                vh = new HeadViewHolder(LayoutInflater.from(context).inflate(R.layout.item_brandservice_head, parent, false));
                break;
            // 品牌信息
            case 2:
                vh = new InfoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_brandservice_info, parent, false));
                break;
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Positions 0 and n+1 are headings with different texts, n+2 is the info card, and every
        // other position is a service card.
        if (position == 0) {
            ((HeadViewHolder)holder).itemBsHead.setText(context.getString(R.string.lxkf));
        } else if (position == services.size() + 1) {
            ((HeadViewHolder)holder).itemBsHead.setText(context.getString(R.string.brand_add));
        } else if (position == services.size() + 2) {
            ((InfoViewHolder)holder).itemBsInfoKf.setText(brandProduct.getBrandCompany());
            ((InfoViewHolder)holder).itemBsInfoPhone.setText(String.format(context.getString(R.string.brand_tel)
                    , brandProduct.getBrandTel()));
            ((InfoViewHolder)holder).itemBsInfoAdd.setText(String.format(context.getString(R.string.store_address)
                    , brandProduct.getBrandAddress()));
        } else {
            // Service rows start at position 1, so the list index is one less, while the visible
            // label keeps the 1-based position; for example, position 1 shows the service at index
            // 0 as number 1.
            int index = position - 1;
            ((MyViewHolder)holder).itemBsKf.setText(String.format(context.getString(R.string.kf)
                    , "" + position));
            ((MyViewHolder)holder).itemContactPhone.setText(services.get(index).getCserversMPhone());
            ((MyViewHolder)holder).itemSellPhone.setText(services.get(index).getCserversTel());
            ((MyViewHolder)holder).itemQq.setText(services.get(index).getCserversICQ());
            // The fax comes from the merchant rather than from the service, so every service card
            // shows the same value; when it is null, the field's text is not set.
            if (brandProduct.getEdsMer().getMerFax1() != null) {
                ((MyViewHolder)holder).itemFax.setText(brandProduct.getEdsMer().getMerFax1());
            }
            // The thumbnail path comes from the same service entry as the texts above.
            ImageLoader.loadThumbnail(services.get(index).getCserversWeiXinQRCode(), ((MyViewHolder)holder).itemBsIv);
        }
    }

    @Override
    public int getItemViewType(int position) {
        int mode;
        // Both headings share type 1 because they use the same single-text layout and differ only
        // in the string bound.
        if (position == 0 || position == services.size() + 1) {
            mode = 1;
        } else if (position == services.size() + 2) {
            mode = 2;
        } else {
            mode = 0;
        }
        return mode;
    }

    @Override
    public int getItemCount() {
        // Three fixed rows surround the n service rows; with an empty list the count is 3 and no
        // service card appears.
        return services.size() + 3;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_bs_cv)
        CardView itemBsCv;
        @BindView(R.id.item_bs_kf)
        TextView itemBsKf;
        @BindView(R.id.item_contact_phone)
        TextView itemContactPhone;
        @BindView(R.id.item_sell_phone)
        TextView itemSellPhone;
        @BindView(R.id.item_bs_iv)
        ImageView itemBsIv;
        @BindView(R.id.item_qq)
        TextView itemQq;
        @BindView(R.id.item_fax)
        TextView itemFax;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The single text view is reused for both headings.
     */
    static class HeadViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_bs_head)
        TextView itemBsHead;

        HeadViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Views of the brand-info card, which shows the company, phone and address.
     */
    static class InfoViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_bs_info_cv)
        CardView itemBsInfoCv;
        @BindView(R.id.item_bs_info_kf)
        TextView itemBsInfoKf;
        @BindView(R.id.item_bs_info_phone)
        TextView itemBsInfoPhone;
        @BindView(R.id.item_bs_info_add)
        TextView itemBsInfoAdd;

        InfoViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
