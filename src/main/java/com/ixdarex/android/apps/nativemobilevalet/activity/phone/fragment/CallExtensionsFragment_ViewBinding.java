/*
 * Looks up the fragment's speed-dial title text view and its extensions recycler view inside the
 * given root view and stores them in the fragment's fields. unbind clears those fields and may be
 * called only once per binding.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.phone.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.R;

public class CallExtensionsFragment_ViewBinding implements Unbinder {
  private CallExtensionsFragment target;

  public CallExtensionsFragment_ViewBinding(CallExtensionsFragment target, View source) {
    this.target = target;

    target.title_speed_dial = Utils.findRequiredViewAsType(source, R.id.title_speed_dial, "field 'title_speed_dial'", TextView.class);
    target.recyclerViewExtensions = Utils.findRequiredViewAsType(source, R.id.recyclerViewExtensions, "field 'recyclerViewExtensions'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CallExtensionsFragment target = this.target;
    // A second unbind finds target already null and fails here rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_speed_dial = null;
    target.recyclerViewExtensions = null;
  }
}
