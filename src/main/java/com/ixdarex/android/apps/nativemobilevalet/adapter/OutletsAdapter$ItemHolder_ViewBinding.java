/*
 * Links an outlet row's ItemHolder to four views of the row (title, subtitle, square image and top
 * layout) and releases them on unbind. There is no base binding, so these four fields are all it
 * sets or clears.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.ui.SquareImageView;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody1;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader1;

/**
 * Fills ItemHolder's fields from the outlet row. Every lookup is required, so a missing id or a
 * view of the wrong class throws when binding.
 */
public class OutletsAdapter$ItemHolder_ViewBinding implements Unbinder {
  private OutletsAdapter.ItemHolder target;

  @UiThread
  public OutletsAdapter$ItemHolder_ViewBinding(OutletsAdapter.ItemHolder target, View source) {
    // Stored before the lookups, so if one of them throws, the holder keeps whatever fields were
    // already set.
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextViewHeader1.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextViewBody1.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SquareImageView.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OutletsAdapter.ItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means a repeated unbind throws above rather than running again.
    this.target = null;

    target.title = null;
    target.subtitle = null;
    target.image = null;
    // After this the holder keeps no reference to any of the four views.
    target.topLayout = null;
  }
}
