/*
 * Attaches the four views of a phone-style extension row to a
 * `PhoneExtensionsAdapter.PhoneItemHolder` and clears them in `unbind`. Each lookup throws if the
 * id is missing or the view has the wrong class. `unbind` nulls its own `target` first, so calling
 * it twice throws.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader1;

public class PhoneExtensionsAdapter$PhoneItemHolder_ViewBinding implements Unbinder {
  private PhoneExtensionsAdapter.PhoneItemHolder target;

  @UiThread
  public PhoneExtensionsAdapter$PhoneItemHolder_ViewBinding(
      PhoneExtensionsAdapter.PhoneItemHolder target, View source) {
    this.target = target;

    target.top_layout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'top_layout'", ConstraintLayout.class);
    target.line1 = Utils.findRequiredViewAsType(source, R.id.line1, "field 'line1'", TextViewHeader1.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    // Only the phone holder binds this arrow view; the tablet row has no such field.
    target.tv_arrow_right = Utils.findRequiredViewAsType(source, R.id.tv_arrow_right, "field 'tv_arrow_right'", TextViewHeader1.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneExtensionsAdapter.PhoneItemHolder target = this.target;
    // The cleared target is the sole marker that bindings were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.top_layout = null;
    target.line1 = null;
    target.divider = null;
    target.tv_arrow_right = null;
  }
}
