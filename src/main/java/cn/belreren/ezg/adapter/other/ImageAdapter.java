package cn.belreren.ezg.adapter.other;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belreren.ezg.R;
import cn.belreren.ezg.glide.ImageLoader2;

import java.util.List;

/**
 * 退款服务图片列表：每行一张图片。
 */
public class ImageAdapter extends BaseAdapter {

    private Context context;
    private List<String> images;

    public ImageAdapter(Context context, List<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public String getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_refund_service_image, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ImageLoader2.loadImage(images.get(position), holder.refundServiceImage);
        return view;
    }

    static class ViewHolder {
        @BindView(R.id.iv_refund_service)
        ImageView refundServiceImage;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
