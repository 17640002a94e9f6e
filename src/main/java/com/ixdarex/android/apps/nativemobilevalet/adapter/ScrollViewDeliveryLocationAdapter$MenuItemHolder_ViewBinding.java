/*
 * Finds top_layout and title in a delivery location row and stores them on MenuItemHolder. On
 * unbind it clears both fields and its own target reference. Each lookup is required, so a missing
 * id or a view of another class throws while binding.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader1;

/**
 * Fills MenuItemHolder's fields from the delivery location row.
 */
public class ScrollViewDeliveryLocationAdapter$MenuItemHolder_ViewBinding implements Unbinder {
  private ScrollViewDeliveryLocationAdapter.MenuItemHolder target;

  @UiThread
  public ScrollViewDeliveryLocationAdapter$MenuItemHolder_ViewBinding(ScrollViewDeliveryLocationAdapter.MenuItemHolder target,
      View source) {
    this.target = target;

    // Lookups run in this order. If top_layout is missing, the exception is thrown before title is
    // ever assigned.
    target.top_layout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'top_layout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextViewHeader1.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScrollViewDeliveryLocationAdapter.MenuItemHolder target = this.target;
    // Unbinding works once; a second call throws because the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared, so any later unbind hits the null check above.
    this.target = null;

    target.top_layout = null;
    target.title = null;
  }
}
