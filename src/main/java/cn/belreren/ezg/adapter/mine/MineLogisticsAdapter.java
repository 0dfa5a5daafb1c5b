/*
 * Lists the user's logistics contacts in a ListView-style adapter. Each row shows name and phone,
 * a default or set-default button, an edit button and a delete button. Delete and set-default pass
 * the entry's logistics id to abstract callbacks that subclasses implement. Edit is handled here
 * by opening the edit screen with the entry as JSON. Rows are inflated once and reused through a
 * holder in the view's tag.
 */
package cn.belreren.ezg.adapter.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belreren.ezg.R;
import cn.belreren.ezg.activity.mine.MineEditLogisticsActivity;
import cn.belreren.ezg.models.user.MineLogistics;

import com.google.gson.Gson;

import java.util.List;

public abstract class MineLogisticsAdapter extends BaseAdapter {

    private List<MineLogistics> logistics;
    private Context context;

    /**
     * The raw List is stored unchecked, so its elements must be MineLogistics or a cast fails when
     * a row reads one.
     */
    public MineLogisticsAdapter(Context context, List list) {
        this.context = context;
        this.logistics = list;
    }

    @Override
    public int getCount() {
        return logistics.size();
    }

    @Override
    public Object getItem(int i) {
        return logistics.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are positions, not logistics ids.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            View logisticsView = LayoutInflater.from(context).inflate(R.layout
                    .item_logistics, viewGroup, false);
            holder = new ViewHolder(logisticsView);
            logisticsView.setTag(holder);
            view = logisticsView;
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Name and phone are joined by five spaces into one line.
        String namePhone = logistics.get(position).getLogisticsName() + "     " + logistics.get
                (position).getLogisticsPhone();
        holder.mineLogisticsNamePhone.setText(namePhone);
        
        // Only 1 marks the default entry, which gets a blue background with white text. Anything
        // else gets the set-default label shared with the address list, on light gray with the
        // main text colour. Both branches set text, background and colour, so a reused row never
        // keeps the other look.
        if (logistics.get(position).getIsDefault() == 1) {
            holder.mineLogisticsSetDefault.setText(R.string.mine_logistics_default);
            holder.mineLogisticsSetDefault.setBackgroundColor(Color.parseColor("#3A5899"));
            holder.mineLogisticsSetDefault.setTextColor(Color.WHITE);
        } else {
            holder.mineLogisticsSetDefault.setText(R.string.mine_addr_set_default);
            holder.mineLogisticsSetDefault.setBackgroundColor(Color.parseColor("#CCCCCC"));
            holder.mineLogisticsSetDefault.setTextColor(ContextCompat.getColor(context, R.color.widget_text_main));
        }

        // Listeners are reset on each bind so a reused row acts on its current position, and the
        // entry is read only when the click happens.
        holder.mineLogisticsSetDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSetDefaultLogistics(logistics.get(position).getLogisticsId());
            }
        });

        holder.mineLogisticsEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MineEditLogisticsActivity.class);
                Gson gson = new Gson();
                // The entry is serialised with Gson into the mineLogistics extra, so the edit
                // screen receives a JSON copy, not the list element itself.
                String mineLogisticsJson = gson.toJson(logistics.get(position));
                intent.putExtra("mineLogistics", mineLogisticsJson);
                context.startActivity(intent);
            }
        });

        holder.mineLogisticsDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onDeleteLogistics(logistics.get(position).getLogisticsId());

            }
        });

        return view;

    }

    public abstract void onDeleteLogistics(String id);

    public abstract void onSetDefaultLogistics(String id);

    /**
     * Static holder whose four text views ButterKnife fills at construction.
     */
    static class ViewHolder {
        @BindView(R.id.tv_mine_logistics_name_phone)
        TextView mineLogisticsNamePhone;
        @BindView(R.id.tv_mine_logistics_set_default)
        TextView mineLogisticsSetDefault;
        @BindView(R.id.tv_mine_logistics_edit)
        TextView mineLogisticsEdit;
        @BindView(R.id.tv_mine_logistics_del)
        TextView mineLogisticsDel;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


}
