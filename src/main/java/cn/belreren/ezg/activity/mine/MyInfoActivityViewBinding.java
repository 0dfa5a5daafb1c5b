/*
 * Binds the views of the personal-info screen into fields of a MyInfoActivity and wires four
 * clickable views to that activity's onClick. The constructor fills the fields from the source
 * through the finder. It keeps its own references to the four clickable views so that unbind can
 * later detach their listeners. unbind must come after construction and may run only once: it
 * clears every field it set, removes the listeners and then forgets the target, so a second call
 * throws.
 */
package cn.belreren.ezg.activity.mine;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.belreren.ezg.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyInfoActivityViewBinding<T extends MyInfoActivity> implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses a null value here to detect that
   * bindings were already cleared.
   */
  protected T target;

  /**
   * This and the next three fields are kept only so unbind can reach the clickable views again;
   * the other bound views need no such handle because they get no listener.
   */
  private View imvMinfoHeadView;

  private View rlMinfoGenderView;

  private View rlMinfoResumeView;

  private View rlMinfoReceiveaddressView;

  /**
   * Every lookup here is a required one, so a layout missing any of these ids fails during
   * construction instead of leaving a null field that would crash later in the activity.
   */
  public MyInfoActivityViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.toolbarMineInfo = finder.findRequiredViewAsType(source, R.id.toolbar_mine_info, "field 'toolbarMineInfo'", Toolbar.class);
    // The lookup and the cast are split so the plain View can be kept for the listener, while the
    // activity's field gets the typed CircleImageView.
    view = finder.findRequiredView(source, R.id.imv_minfo_head, "field 'imvMinfoHead' and method 'onClick'");
    target.imvMinfoHead = finder.castView(view, R.id.imv_minfo_head, "field 'imvMinfoHead'", CircleImageView.class);
    imvMinfoHeadView = view;
    // A Butterknife debouncing listener ignores a click that arrives while an earlier one is still
    // pending, so fast repeated taps do not reach onClick twice; all four listeners call the same
    // target.onClick, which has to tell them apart by the view it receives.
    imvMinfoHeadView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvMinfoAccountTitle = finder.findRequiredViewAsType(source, R.id.tv_minfo_account_title, "field 'tvMinfoAccountTitle'", TextView.class);
    target.tvMinfoAccount = finder.findRequiredViewAsType(source, R.id.tv_minfo_account, "field 'tvMinfoAccount'", TextView.class);
    target.rlMinfoAccount = finder.findRequiredViewAsType(source, R.id.rl_minfo_account, "field 'rlMinfoAccount'", RelativeLayout.class);
    target.tvMinfoGenderTitle = finder.findRequiredViewAsType(source, R.id.tv_minfo_gender_title, "field 'tvMinfoGenderTitle'", TextView.class);
    target.imvMineGenderGo = finder.findRequiredViewAsType(source, R.id.imv_mine_gender_go, "field 'imvMineGenderGo'", ImageView.class);
    target.tvMinfoGender = finder.findRequiredViewAsType(source, R.id.tv_minfo_gender, "field 'tvMinfoGender'", TextView.class);
    // The gender row follows the same pattern as the head image: the raw view is stored, then cast
    // for the field, then given a forwarding listener.
    view = finder.findRequiredView(source, R.id.rl_minfo_gender, "field 'rlMinfoGender' and method 'onClick'");
    target.rlMinfoGender = finder.castView(view, R.id.rl_minfo_gender, "field 'rlMinfoGender'", RelativeLayout.class);
    rlMinfoGenderView = view;
    rlMinfoGenderView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvMinfoResumeTitle = finder.findRequiredViewAsType(source, R.id.tv_minfo_resume_title, "field 'tvMinfoResumeTitle'", TextView.class);
    target.imvMineResumeGo = finder.findRequiredViewAsType(source, R.id.imv_mine_resume_go, "field 'imvMineResumeGo'", ImageView.class);
    target.tvMinfoResume = finder.findRequiredViewAsType(source, R.id.tv_minfo_resume, "field 'tvMinfoResume'", TextView.class);
    view = finder.findRequiredView(source, R.id.rl_minfo_resume, "field 'rlMinfoResume' and method 'onClick'");
    target.rlMinfoResume = finder.castView(view, R.id.rl_minfo_resume, "field 'rlMinfoResume'", RelativeLayout.class);
    rlMinfoResumeView = view;
    rlMinfoResumeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvMinfoReceiveaddressTitle = finder.findRequiredViewAsType(source, R.id.tv_minfo_receiveaddress_title, "field 'tvMinfoReceiveaddressTitle'", TextView.class);
    target.imvMineReceiveaddressGo = finder.findRequiredViewAsType(source, R.id.imv_mine_receiveaddress_go, "field 'imvMineReceiveaddressGo'", ImageView.class);
    target.tvMinfoReceiveaddress = finder.findRequiredViewAsType(source, R.id.tv_minfo_receiveaddress, "field 'tvMinfoReceiveaddress'", TextView.class);
    view = finder.findRequiredView(source, R.id.rl_minfo_receiveaddress, "field 'rlMinfoReceiveaddress' and method 'onClick'");
    target.rlMinfoReceiveaddress = finder.castView(view, R.id.rl_minfo_receiveaddress, "field 'rlMinfoReceiveaddress'", RelativeLayout.class);
    rlMinfoReceiveaddressView = view;
    rlMinfoReceiveaddressView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since this.target is cleared at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarMineInfo = null;
    target.imvMinfoHead = null;
    target.tvMinfoAccountTitle = null;
    target.tvMinfoAccount = null;
    target.rlMinfoAccount = null;
    target.tvMinfoGenderTitle = null;
    target.imvMineGenderGo = null;
    target.tvMinfoGender = null;
    target.rlMinfoGender = null;
    target.tvMinfoResumeTitle = null;
    target.imvMineResumeGo = null;
    target.tvMinfoResume = null;
    target.rlMinfoResume = null;
    target.tvMinfoReceiveaddressTitle = null;
    target.imvMineReceiveaddressGo = null;
    target.tvMinfoReceiveaddress = null;
    target.rlMinfoReceiveaddress = null;

    // Removing each listener drops the anonymous listener, which holds the activity through the
    // captured target, before the view references themselves are cleared.
    imvMinfoHeadView.setOnClickListener(null);
    imvMinfoHeadView = null;
    rlMinfoGenderView.setOnClickListener(null);
    rlMinfoGenderView = null;
    rlMinfoResumeView.setOnClickListener(null);
    rlMinfoResumeView = null;
    rlMinfoReceiveaddressView.setOnClickListener(null);
    rlMinfoReceiveaddressView = null;

    // Cleared last so that any later unbind call hits the guard above.
    this.target = null;
  }
}
