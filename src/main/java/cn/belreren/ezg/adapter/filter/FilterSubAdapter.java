/*
 * Fills a filter grid with sub-category cells, each showing a square icon and a name taken from a
 * ClassifyNode. The icon's size comes from an AppUtils instance created once per adapter. Its
 * picture is loaded from the node's URI through ImageLoader every time the cell is bound.
 */
package cn.belreren.ezg.adapter.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belreren.ezg.R;
import cn.belreren.ezg.glide.ImageLoader;
import cn.belreren.ezg.models.filter.ClassifyNode;
import cn.belreren.ezg.utils.AppUtils;

import java.util.List;

public class FilterSubAdapter extends BaseAdapter {
    private List<ClassifyNode> classifyNodes;
    private Context context;
    /**
     * Created once in the constructor with a factor of 0.15f, then read on every bind for both the
     * icon's width and height.
     */
    private AppUtils imageSizer;

    public FilterSubAdapter(Context context, List<ClassifyNode> classifyNodes) {
        this.classifyNodes = classifyNodes;
        this.context = context;
        // The factor is handed to AppUtils with the context; getView uses only the resulting
        // getSize value.
        imageSizer = new AppUtils(this.context, 0.15f);
    }


    @Override
    public int getCount() {
        return classifyNodes.size();
    }

    @Override
    public Object getItem(int i) {
        return classifyNodes.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // As in the other adapters, inflation and child lookup happen only for a new cell;
        // recycled cells reuse the holder kept in the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_filter_detail_sub, viewGroup, false);
            holder.icon = (ImageView) view.findViewById(R.id.iv_filter_type_img);
            holder.text = (TextView) view.findViewById(R.id.tv_filter_type_text);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The same size goes into width and height, which keeps the icon square; this is reapplied
        // on every bind, recycled cells included.
        ViewGroup.LayoutParams layoutParams = holder.icon.getLayoutParams();
        layoutParams.height = imageSizer.getSize();
        layoutParams.width = imageSizer.getSize();
        holder.icon.setLayoutParams(layoutParams);
        String picUri =  classifyNodes.get(position).getPicUri();
        // The load is started on every bind, so a recycled cell is pointed at the current node's
        // picture.
        ImageLoader.loadThumbnail(picUri, holder.icon);
        holder.text.setText(classifyNodes.get(position).getName());
        return view;
    }

    class ViewHolder {
        ImageView icon;
        TextView text;
    }
}
