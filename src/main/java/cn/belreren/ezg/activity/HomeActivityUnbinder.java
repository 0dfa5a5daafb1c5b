/*
 * Binds HomeActivity's view fields and tab click handlers, and later undoes that binding. The
 * constructor finds each required view in source, casts it, and stores it on the target. For the
 * four tab buttons it also installs a DebouncingOnClickListener that forwards to target.onClick,
 * and keeps the View here. unbind nulls the target's fields, removes the listeners and finally
 * clears target, so a second call throws IllegalStateException.
 */
package cn.belreren.ezg.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.belreren.ezg.R;

public class HomeActivityUnbinder<T extends HomeActivity> implements Unbinder {
    /**
     * Becomes null in unbind and serves as the marker that bindings are cleared.
     */
    protected T target;

    /**
     * Kept apart from the target's fields because unbind nulls those first and still needs these
     * views to remove the listeners.
     */
    private View buyView;
    private View filterView;
    private View cartView;
    private View mineView;

    public HomeActivityUnbinder(final T target, Finder finder, Object source) {
        this.target = target;
        // Lookup fails when the id is missing from the layout; the quoted description names the
        // field in that error.
        target.radioGroup = finder.findRequiredViewAsType(source, R.id.rg_home_btn, "field 'radioGroup'", RadioGroup.class);
        View view;
        view = finder.findRequiredView(source, R.id.rdoBtn_bottombar_buy, "field 'buyRadioBurron' and method 'onClick'");
        target.buyRadioBurron = finder.castView(view, R.id.rdoBtn_bottombar_buy, "field 'buyRadioBurron'", RadioButton.class);
        buyView = view;
        // The debounce drops a click that arrives while an earlier one is still being handled.
        // This stops selectTab's performClick inside onClick from entering onClick a second time.
        buyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rdoBtn_bottombar_filter, "field 'filterRadioBurron' and method 'onClick'");
        target.filterRadioBurron = finder.castView(view, R.id.rdoBtn_bottombar_filter, "field 'filterRadioBurron'", RadioButton.class);
        filterView = view;
        filterView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = finder.findRequiredView(source, R.id.rdoBtn_bottombar_cart, "field 'cartRadioBurron' and method 'onClick'");
        target.cartRadioBurron = finder.castView(view, R.id.rdoBtn_bottombar_cart, "field 'cartRadioBurron'", RadioButton.class);
        cartView = view;
        cartView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = finder.findRequiredView(source, R.id.rdoBtn_bottombar_me, "field 'mineRadioBurron' and method 'onClick'");
        target.mineRadioBurron = finder.castView(view, R.id.rdoBtn_bottombar_me, "field 'mineRadioBurron'", RadioButton.class);
        mineView = view;
        mineView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.cartNum = finder.findRequiredViewAsType(source, R.id.tv_cart_product_num, "field 'cartNum'", TextView.class);

    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a double unbind, since the view fields below would already be null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.radioGroup = null;
        target.buyRadioBurron = null;
        target.filterRadioBurron = null;
        target.cartRadioBurron = null;
        target.mineRadioBurron = null;
        target.cartNum = null;

        // Removing the listener releases the anonymous class's hold on target.
        buyView.setOnClickListener(null);
        buyView = null;
        filterView.setOnClickListener(null);
        filterView = null;
        cartView.setOnClickListener(null);
        cartView = null;
        mineView.setOnClickListener(null);
        mineView = null;

        this.target = null;
    }
}
