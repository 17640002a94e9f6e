/*
 * Attaches the three views of a tablet-style extension row to a
 * `PhoneExtensionsAdapter.TabletItemHolder` and nulls them again in `unbind`. Lookups throw when
 * an id is missing or has the wrong class. A repeated `unbind` throws because `target` is cleared
 * before the fields.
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

public class PhoneExtensionsAdapter$TabletItemHolder_ViewBinding implements Unbinder {
  private PhoneExtensionsAdapter.TabletItemHolder target;

  @UiThread
  public PhoneExtensionsAdapter$TabletItemHolder_ViewBinding(
      PhoneExtensionsAdapter.TabletItemHolder target, View source) {
    this.target = target;

    // Same ids as the phone binding minus the arrow, so both row layouts must define these three.
    target.top_layout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'top_layout'", ConstraintLayout.class);
    target.line1 = Utils.findRequiredViewAsType(source, R.id.line1, "field 'line1'", TextViewHeader1.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneExtensionsAdapter.TabletItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.top_layout = null;
    target.line1 = null;
    target.divider = null;
  }
}
