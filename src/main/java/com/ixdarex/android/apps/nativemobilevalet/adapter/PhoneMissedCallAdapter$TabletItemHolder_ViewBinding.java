/*
 * Fills the tablet holder's row fields from the views under a source view and clears them on
 * unbind. It uses the same ids and view classes as the phone holder binding, and unbind is
 * likewise valid only once.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader1;

public class PhoneMissedCallAdapter$TabletItemHolder_ViewBinding implements Unbinder {
  private PhoneMissedCallAdapter.TabletItemHolder target;

  public PhoneMissedCallAdapter$TabletItemHolder_ViewBinding(
      PhoneMissedCallAdapter.TabletItemHolder target, View source) {
    this.target = target;

    // A required lookup throws during construction if the row layout lacks the id or holds another
    // view class. The quoted string names the field in that error.
    target.top_layout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'top_layout'", ConstraintLayout.class);
    target.line1 = Utils.findRequiredViewAsType(source, R.id.line1, "field 'line1'", TextViewHeader1.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.tv_miss_call_time = Utils.findRequiredViewAsType(source, R.id.tv_miss_call_time, "field 'tv_miss_call_time'", TextView.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
  }

  @Override
  public void unbind() {
    PhoneMissedCallAdapter.TabletItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the stored target first turns any repeated unbind into an IllegalStateException
    // instead of a silent second clear.
    this.target = null;

    target.top_layout = null;
    target.line1 = null;
    target.divider = null;
    target.tv_miss_call_time = null;
    target.tv_count = null;
  }
}
