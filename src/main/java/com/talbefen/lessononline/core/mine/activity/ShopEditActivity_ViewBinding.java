/*
 * Connects ShopEditActivity's @BindView fields and its @OnClick method to the views of its layout.
 * The constructor finds each view by id, casts it to the field's type, and gives each of the four
 * clickable views a listener that calls clickButton. It keeps those views in its own fields so
 * that unbind can clear the activity's fields and remove the listeners; unbind may run only once.
 */
package com.talbefen.lessononline.core.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbefen.lessononline.R;

public class ShopEditActivity_ViewBinding implements Unbinder {
  private ShopEditActivity target;

  private View viewTvCommonRight;
  private View viewIvShopEditAvatar;
  private View viewIvShopEditBg;
  private View viewIvCommonLeft;

  @UiThread
  public ShopEditActivity_ViewBinding(ShopEditActivity target) {
    // Uses the window's decor view as the root for all id lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopEditActivity_ViewBinding(final ShopEditActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has the wrong
    // type. The description string names the field in that error.
    target.mTv_common_title = Utils.findRequiredViewAsType(source, R.id.tv_common_title, "field 'mTv_common_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_common_right, "field 'mTv_common_right' and method 'clickButton'");
    target.mTv_common_right = Utils.castView(view, R.id.tv_common_right, "field 'mTv_common_right'", TextView.class);
    viewTvCommonRight = view;
    // DebouncingOnClickListener filters out clicks that arrive in quick succession, so a double
    // tap does not run clickButton twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_shop_edit_avatar, "field 'mIv_shop_edit_avatar' and method 'clickButton'");
    target.mIv_shop_edit_avatar = Utils.castView(view, R.id.iv_shop_edit_avatar, "field 'mIv_shop_edit_avatar'", ImageView.class);
    viewIvShopEditAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_shop_edit_bg, "field 'mIv_shop_edit_bg' and method 'clickButton'");
    target.mIv_shop_edit_bg = Utils.castView(view, R.id.iv_shop_edit_bg, "field 'mIv_shop_edit_bg'", ImageView.class);
    viewIvShopEditBg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButton(p0);
      }
    });
    target.mEt_shop_edit_name = Utils.findRequiredViewAsType(source, R.id.et_shop_edit_name, "field 'mEt_shop_edit_name'", EditText.class);
    target.mEt_shop_edit_introduce = Utils.findRequiredViewAsType(source, R.id.et_shop_edit_introduce, "field 'mEt_shop_edit_introduce'", EditText.class);
    // The back button has no field, only a click handler, so it is looked up as a plain View and
    // kept just so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.iv_common_left, "method 'clickButton'");
    viewIvCommonLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButton(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopEditActivity target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTv_common_title = null;
    target.mTv_common_right = null;
    target.mIv_shop_edit_avatar = null;
    target.mIv_shop_edit_bg = null;
    target.mEt_shop_edit_name = null;
    target.mEt_shop_edit_introduce = null;

    // Listeners are removed so the views no longer call into the released activity.
    viewTvCommonRight.setOnClickListener(null);
    viewTvCommonRight = null;
    viewIvShopEditAvatar.setOnClickListener(null);
    viewIvShopEditAvatar = null;
    viewIvShopEditBg.setOnClickListener(null);
    viewIvShopEditBg = null;
    viewIvCommonLeft.setOnClickListener(null);
    viewIvCommonLeft = null;
  }
}
