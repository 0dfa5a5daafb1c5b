/*
 * Shows one merchant's contact card in a RecyclerView, with company, mobile, telephone, fax and
 * address taken from a single EdsMerBean. getItemCount is fixed at 1. onCreateViewHolder inflates
 * item_mer_info into a MyViewHolder, and onBindViewHolder fills it through bindMerInfo.
 */
package cn.belreren.ezg.adapter.buy;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belreren.ezg.R;
import cn.belreren.ezg.models.buy.BrandProduct;

public class MerInfoAdapter extends RecyclerView.Adapter {
    private Context context;
    private BrandProduct.EdsMerBean merInfo;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMerInfoHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createMerInfoHolder is the only source of holders for this
        // adapter.
        bindMerInfo((MyViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // There is always exactly one row; if merInfo is null, binding it throws
        // NullPointerException.
        return 1;
    }

    public MerInfoAdapter(Context context, BrandProduct.EdsMerBean merInfo) {
        this.context = context;
        this.merInfo = merInfo;
    }

    public MyViewHolder createMerInfoHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_mer_info, parent, false);
        return new MyViewHolder(convertView);
    }

    /**
     * position is ignored because there is only one row; both the sphone and fphone views show
     * getMerTel1.
     */
    public void bindMerInfo(final MyViewHolder holder, int position) {
        holder.itemMerInfoName.setText(merInfo.getMerCompany());
        holder.itemMerCphone.setText(merInfo.getMerMobile1());
        holder.itemMerInfoSphone.setText(merInfo.getMerTel1());
        holder.itemMerInfoFax.setText(merInfo.getMerFax1());
        holder.itemMerInfoAdd.setText(merInfo.getMerAddress());
        holder.itemMerInfoFphone.setText(merInfo.getMerTel1());
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_mer_info_name)
        TextView itemMerInfoName;
        @BindView(R.id.item_mer_cphone)
        TextView itemMerCphone;
        @BindView(R.id.item_mer_info_sphone)
        TextView itemMerInfoSphone;
        @BindView(R.id.item_mer_info_fphone)
        TextView itemMerInfoFphone;
        @BindView(R.id.item_mer_info_fax)
        TextView itemMerInfoFax;
        @BindView(R.id.item_mer_info_add)
        TextView itemMerInfoAdd;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
