/*
 * Attaches the six views of one order-history row to an `OrderHistoryItemsAdapter.ItemHolder` and
 * later detaches them. The constructor finds each view in the inflated row by its id and stores it
 * in the holder's field of the same name. `unbind` sets those same fields back to null. It clears
 * its own `target` reference first, so a second `unbind` call throws instead of running twice.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBaselineBody2;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody2;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader4;

public class OrderHistoryItemsAdapter$ItemHolder_ViewBinding implements Unbinder {
  private OrderHistoryItemsAdapter.ItemHolder target;

  @UiThread
  public OrderHistoryItemsAdapter$ItemHolder_ViewBinding(OrderHistoryItemsAdapter.ItemHolder target,
      View source) {
    this.target = target;

    // `findRequiredViewAsType` throws if the id is missing from `source` or the view found is not
    // the given class. A layout without one of these ids therefore fails here, when the holder is
    // created, instead of later during a bind.
    target.quantity = Utils.findRequiredViewAsType(source, R.id.quantity, "field 'quantity'", TextViewHeader4.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextViewBaselineBody2.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextViewBaselineBody2.class);
    target.modifiers = Utils.findRequiredViewAsType(source, R.id.modifiers, "field 'modifiers'", TextViewBody2.class);
    target.comments = Utils.findRequiredViewAsType(source, R.id.comments, "field 'comments'", TextViewBody2.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderHistoryItemsAdapter.ItemHolder target = this.target;
    // The target reference acts as the only "already unbound" flag, so this check must run before
    // anything is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.quantity = null;
    target.name = null;
    target.price = null;
    target.modifiers = null;
    target.comments = null;
    target.divider = null;
  }
}
