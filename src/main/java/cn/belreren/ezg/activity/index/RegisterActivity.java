/*
 * Shows a registration guide screen. onCreate binds the toolbar, a wiki button and a LinearLayout
 * container, then appends one full-width ImageView per drawable in the static imageResIds list, in
 * list order. The toolbar's navigation icon finishes the activity, and the button opens H5Activity
 * with an address passed under the "uri" extra.
 */
package cn.belreren.ezg.activity.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belreren.ezg.R;
import cn.belreren.ezg.activity.BaseActivity;
import cn.belreren.ezg.activity.mine.H5Activity;

import java.util.ArrayList;
import java.util.List;

public class RegisterActivity extends BaseActivity {
    @BindView(R.id.toolbar_register)
    Toolbar toolbar;
    @BindView(R.id.btn_register_go_wiki)
    Button registerGoWiki;
    @BindView(R.id.ll_reg_main)
    LinearLayout registerMain;
    /**
     * Filled once by the static initializer with four drawables and shared by all instances; only
     * setupImages reads it, so adding an entry adds one more image to the page.
     */
    private static List<Integer> imageResIds = new ArrayList<>();
    private Context context;

    static {
        imageResIds.add(R.drawable.reg_index_1);
        imageResIds.add(R.drawable.reg_index_2);
        imageResIds.add(R.drawable.reg_index_3);
        imageResIds.add(R.drawable.reg_index_4);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        context = this;
        setupImages();
    }

    private void setupImages(){
        setupToolbar();
        for (Integer resId : imageResIds) {
            // Width follows the container and height wraps; setAdjustViewBounds lets the height be
            // derived from the drawable's aspect ratio instead of leaving empty bands.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ImageView imageView = new ImageView(context);
            imageView.setAdjustViewBounds(true);
            imageView.setLayoutParams(layoutParams);
            imageView.setImageDrawable(ContextCompat.getDrawable(context, resId));
            registerMain.addView(imageView);
        }
    }

    private void setupToolbar(){
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @OnClick({R.id.btn_register_go_wiki})
    public void onClick(View view) {
        // Only the wiki button is registered through @OnClick, so the switch has a single case.
        switch (view.getId()) {
            case R.id.btn_register_go_wiki:
                Intent intent = new Intent(context, H5Activity.class);
                intent.putExtra("uri", "http://wiki.shop.example/?cat=16");
                startActivity(intent);
                break;
        }
    }
}
