/*
 * Binds the fragment's missed-call title text view and missed-calls recycler view from the root
 * view into its fields. unbind later nulls them so the fragment no longer holds its views.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.phone.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.R;

public class CallMissedFragment_ViewBinding implements Unbinder {
  private CallMissedFragment target;

  public CallMissedFragment_ViewBinding(CallMissedFragment target, View source) {
    this.target = target;

    target.title_miss_call = Utils.findRequiredViewAsType(source, R.id.title_miss_call, "field 'title_miss_call'", TextView.class);
    target.rv_miss_calls = Utils.findRequiredViewAsType(source, R.id.rv_miss_calls, "field 'rv_miss_calls'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CallMissedFragment target = this.target;
    // target is cleared before the fields, so a repeated unbind reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_miss_call = null;
    target.rv_miss_calls = null;
  }
}
