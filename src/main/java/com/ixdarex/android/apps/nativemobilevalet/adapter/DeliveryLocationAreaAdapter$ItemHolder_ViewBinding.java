/*
 * Links one area row's ItemHolder to the title and the nested delivery-location list inside the
 * row view, and undoes the link on unbind. It stands alone with no base binding, so unbind clears
 * exactly these two fields.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader1;

/**
 * Fills ItemHolder's fields from the area row. Every lookup is required, so a missing id or a view
 * of the wrong class throws when binding.
 */
public class DeliveryLocationAreaAdapter$ItemHolder_ViewBinding implements Unbinder {
  private DeliveryLocationAreaAdapter.ItemHolder target;

  @UiThread
  public DeliveryLocationAreaAdapter$ItemHolder_ViewBinding(DeliveryLocationAreaAdapter.ItemHolder target,
      View source) {
    // Kept so that unbind can reach the holder; null afterwards marks the binding as released.
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextViewHeader1.class);
    target.recycler_view_delivery_locations = Utils.findRequiredViewAsType(source, R.id.recycler_view_delivery_locations, "field 'recycler_view_delivery_locations'", RecyclerView.class);
  }

  /**
   * CallSuper obliges any subclass that overrides unbind to call this one too, so the two fields
   * still get cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    DeliveryLocationAreaAdapter.ItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.recycler_view_delivery_locations = null;
  }
}
