/*
 * Shows buy categories as icon-and-label cells, each of which opens a filtered product list or the
 * filter page when tapped. getView reuses the tagged holder, sizes the icon, and picks its image
 * from the type's extend1 path and name. It then sets a click listener on the whole cell. A type
 * whose name equals the "more" string switches HomeActivity to "filter". Any other named type
 * starts ProductFilterActivity with the type's params plus its label.
 */
package cn.belreren.ezg.adapter.buy;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belreren.ezg.R;
import cn.belreren.ezg.activity.HomeActivity;
import cn.belreren.ezg.activity.buy.ProductFilterActivity;
import cn.belreren.ezg.glide.ImageLoader;
import cn.belreren.ezg.models.buy.BuyType;
import cn.belreren.ezg.utils.AppUtils;

import java.util.HashMap;
import java.util.List;

public class BuyFragmentHeaderTypeAdapter extends BaseAdapter {

    private List<BuyType> types;
    private Context context;
    private AppUtils imageSizer;

    public BuyFragmentHeaderTypeAdapter(List<BuyType> types, Context context) {
        this.types = types;
        this.context = context;
        imageSizer=new AppUtils(context, 0.125f);
    }

    /**
     * Returns the same list this adapter reads, not a copy.
     */
    public List<BuyType> getTypes() {
        return types;
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public Object getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_header_type, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        // Width and height are written into the icon's existing params object; setLayoutParams is
        // not called here.
        ViewGroup.LayoutParams layoutParams=viewHolder.typeImage.getLayoutParams();
        layoutParams.width=imageSizer.getImageSize();
        layoutParams.height=imageSizer.getImageSize();
        // A remote path takes precedence. Without one, a named type shows the built-in more icon,
        // and an unnamed type is cleared so that a recycled cell drops its old image.
        if (types.get(position).getExtend1() == null) {
            if (types.get(position).getName() != null) {
                viewHolder.typeImage.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.icon_filter_more));
            } else {
                viewHolder.typeImage.setImageDrawable(null);
            }
        } else {
            ImageLoader.loadThumbnail(types.get(position).getExtend1(), viewHolder.typeImage);
        }
        viewHolder.typeName.setText(types.get(position).getName());

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on an unnamed type do nothing.
                String name = types.get(position).getName();
                if (name != null) {
                    // The name is compared with the localized "more" text, so it must match that
                    // resource exactly, and the cast requires context to be a HomeActivity.
                    if (name.equals(context.getString(R.string.buy_fragment_more))) {
                        ((HomeActivity)context).setHomeType("filter");
                    }else {
                        Intent intent = new Intent(context, ProductFilterActivity.class);
                        // A fresh map is built on each tap and copies the type's params. "label"
                        // is put last, replacing any label key from those params. HashMap is
                        // Serializable, so the map can travel as the "parms" extra.
                        HashMap map = new HashMap();
                        if (types.get(position).getParams() != null) {
                            map.putAll(types.get(position).getParams());
                        }
                        map.put("label", name);
                        intent.putExtra("parms", map);
                        context.startActivity(intent);
                    }
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.tv_header_type)
        TextView typeName;
        @BindView(R.id.iv_header_type)
        ImageView typeImage;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
