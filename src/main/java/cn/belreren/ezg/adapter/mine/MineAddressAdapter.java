/*
 * Feeds a list of saved delivery addresses into a ListView-style adapter. Each row shows consignee
 * name, phone and full address, plus a default/set-default button, an edit button and a delete
 * button. Subclasses decide what the three buttons do; the adapter only passes them the address or
 * its deliver id. Rows are inflated once and then reused through a ViewHolder kept in the view's
 * tag.
 */
package cn.belreren.ezg.adapter.mine;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belreren.ezg.R;
import cn.belreren.ezg.models.user.MineAddress;

import java.util.List;

public abstract class MineAddressAdapter extends BaseAdapter {

    private Context context;
    private List<MineAddress> addresses;

    public MineAddressAdapter(Context context, List<MineAddress> addresses) {
        this.context = context;
        this.addresses = addresses;
    }

    @Override
    public int getCount() {
        // The list is stored as given, not copied, so the host's later changes to it are read on
        // the next call.
        return addresses.size();
    }

    @Override
    public Object getItem(int i) {
        return addresses.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are just positions, so an id does not stay with an address when the list
        // changes.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means there is no row to recycle: inflate one and keep its holder in the
        // tag, so later calls reuse both.
        if (view == null) {
            View addressView = LayoutInflater.from(context).inflate(R.layout
                    .item_mine_adrr, viewGroup, false);
            holder = new ViewHolder(addressView);
            addressView.setTag(holder);

            view = addressView;
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // A null isDefault counts as not default. Only 1 marks the default address, which gets the
        // default label on a blue background; any other value gets the set-default label on gray.
        if (addresses.get(position).getIsDefault() != null && addresses.get(position).getIsDefault() == 1) {
            // 默认地址
            holder.mineAddrSetDefault.setText(R.string.mine_addr_default);
            holder.mineAddrSetDefault.setBackgroundColor(Color.parseColor("#3A5899"));
        } else {
            // 设为默认
            holder.mineAddrSetDefault.setBackgroundColor(Color.GRAY);
            holder.mineAddrSetDefault.setText(R.string.mine_addr_set_default);
        }

        holder.mineConsigneeName.setText(addresses.get(position).getDeliverName());
        holder.mineConsigneePhone.setText(addresses.get(position).getDeliverPhone());
        // Region and street address are joined with two spaces.
        String addr = addresses.get(position).getDeliverPCAS() + "  " +
                addresses.get(position).getDeliverAddress();
        holder.mineConsigneeAddr.setText(addr);

        // Listeners are set again on every bind so that a reused row acts on its current position.
        // The address is looked up only when the click happens.
        holder.mineAddrSetDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSetDefaultAddress(addresses.get(position).getDeliverId());

            }
        });

        holder.mineAddrEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onEditAddress(addresses.get(position));
            }
        });

        holder.mineAddrDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDeleteAddress(addresses.get(position).getDeliverId());
            }
        });

        return view;

    }

    public abstract void onEditAddress(MineAddress address);

    public abstract void onSetDefaultAddress(String addressId);

    public abstract void onDeleteAddress(String addressId);

    /**
     * ButterKnife fills these fields from the row view when the holder is constructed.
     */
    class ViewHolder {
        @BindView(R.id.tv_mine_consignee_name)
        TextView mineConsigneeName;
        @BindView(R.id.tv_mine_consignee_phone)
        TextView mineConsigneePhone;
        @BindView(R.id.tv_mine_consignee_addr)
        TextView mineConsigneeAddr;
        @BindView(R.id.tv_mine_addr_set_default)
        TextView mineAddrSetDefault;
        @BindView(R.id.tv_mine_addr_edit)
        TextView mineAddrEdit;
        @BindView(R.id.tv_mine_addr_del)
        TextView mineAddrDel;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
