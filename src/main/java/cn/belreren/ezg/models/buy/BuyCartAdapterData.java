/*
 * Bundles a list view, its product adapter and a select-all view so the three can be passed around
 * and looked up as one unit. The fields are package-visible, so classes in this package can reach
 * them directly as well as through the getters and setters.
 */
package cn.belreren.ezg.models.buy;

import android.view.View;

import cn.belreren.ezg.adapter.buy.BuyCartProductsAdapter;

import com.yydcdut.sdlv.SlideAndDragListView;

public class BuyCartAdapterData {
    SlideAndDragListView slideAndDragListView;
    BuyCartProductsAdapter adapter;
    View selectAllBrandProductView;

    /**
     * Stores each reference exactly as given, without checks, so any of the three may be null.
     */
    public BuyCartAdapterData(SlideAndDragListView slideAndDragListView, BuyCartProductsAdapter adapter, View selectAllBrandProductView) {
        this.slideAndDragListView = slideAndDragListView;
        this.adapter = adapter;
        this.selectAllBrandProductView = selectAllBrandProductView;
    }

    public SlideAndDragListView getSlideAndDragListView() {
        return slideAndDragListView;
    }

    public void setSlideAndDragListView(SlideAndDragListView slideAndDragListView) {
        this.slideAndDragListView = slideAndDragListView;
    }

    public BuyCartProductsAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(BuyCartProductsAdapter adapter) {
        this.adapter = adapter;
    }

    public View getSelectAllBrandProductView() {
        return selectAllBrandProductView;
    }

    public void setSelectAllBrandProductView(View selectAllBrandProductView) {
        this.selectAllBrandProductView = selectAllBrandProductView;
    }
}
