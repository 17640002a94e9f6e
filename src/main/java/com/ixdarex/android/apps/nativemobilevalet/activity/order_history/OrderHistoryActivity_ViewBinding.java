/*
 * Fills OrderHistoryActivity's four view fields after BaseActivity_ViewBinding has bound the base
 * ones. On unbind it nulls them before the base class clears its own, so no field keeps a view
 * once the binding is released.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.order_history;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity_ViewBinding;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody3;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader2;

/**
 * ButterKnife binding. It fills the screen's fields from activity_order_history and clears
 * them on unbind. Every lookup is required.
 */
public class OrderHistoryActivity_ViewBinding extends BaseActivity_ViewBinding {
  private OrderHistoryActivity target;

  @UiThread
  public OrderHistoryActivity_ViewBinding(OrderHistoryActivity target) {
    // Searches the whole window, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderHistoryActivity_ViewBinding(OrderHistoryActivity target, View source) {
    super(target, source);

    this.target = target;

    // A missing id or a view of another type throws IllegalStateException naming the quoted field.
    target.top_layout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'top_layout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextViewHeader2.class);
    target.tv_message = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tv_message'", TextViewBody3.class);
    target.order_history_container = Utils.findRequiredViewAsType(source, R.id.order_history_container, "field 'order_history_container'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    OrderHistoryActivity target = this.target;
    // Unbind may run only once, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind fails the check above.
    this.target = null;

    target.top_layout = null;
    target.title = null;
    target.tv_message = null;
    target.order_history_container = null;

    // The base class clears its own fields last.
    super.unbind();
  }
}
