/*
 * Finds the single calling-options title text view in the root view and stores it in
 * CallingOptionsTitleFragment's field. unbind clears it and throws if called a second time.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.phone.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.R;

public class CallingOptionsTitleFragment_ViewBinding implements Unbinder {
  private CallingOptionsTitleFragment target;

  public CallingOptionsTitleFragment_ViewBinding(CallingOptionsTitleFragment target, View source) {
    this.target = target;

    target.calling_options_title = Utils.findRequiredViewAsType(source, R.id.calling_options_title, "field 'calling_options_title'", TextView.class);
  }

  @Override
  public void unbind() {
    CallingOptionsTitleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the fragment's only bound view reference.
    target.calling_options_title = null;
  }
}
