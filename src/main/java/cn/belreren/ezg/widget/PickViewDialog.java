/*
 * A dialog that shows a list of AreaData through MineAreaAdapter and sends item clicks to the
 * listener given at construction. showAreas opens the dialog and then fills the list.
 */
package cn.belreren.ezg.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belreren.ezg.R;
import cn.belreren.ezg.adapter.mine.MineAreaAdapter;
import cn.belreren.ezg.models.user.AreaData;
import cn.belreren.ezg.utils.AppUtils;

import java.util.List;

public class PickViewDialog extends AlertDialog {

    private Context context;
    private AppUtils screenScaler;
    private float widthRatio;
    private MineAreaAdapter areaAdapter;
    private AdapterView.OnItemClickListener itemClickListener;

    @BindView(R.id.lv_area)
    ListView areaListView;

    public PickViewDialog(Context context, AdapterView.OnItemClickListener itemClickListener, float widthRatio) {
        super(context);
        this.context = context;
        this.widthRatio = widthRatio;
        screenScaler = new AppUtils(this.context, 1.0F);
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pickview);
        ButterKnife.bind(this);
        // The height is also derived from the screen width, so a 1080 px wide screen gives a 972
        // px tall window.
        getWindow().setLayout((int) (screenScaler.getScreenWidth() * widthRatio),
                (int) (screenScaler.getScreenWidth() * 0.9f));
    }

    public void showAreas(List<AreaData> areas) {
        // show() comes first because it triggers onCreate, which binds areaListView; setting the
        // adapter before that would reach an unbound view on the first call.
        show();
        areaAdapter = new MineAreaAdapter(context, areas);
        areaListView.setAdapter(areaAdapter);
        areaListView.setOnItemClickListener(itemClickListener);
    }

    /**
     * Returns null until showAreas has run, and each call to showAreas replaces it.
     */
    public MineAreaAdapter getAreaAdapter() {
        return areaAdapter;
    }

}
