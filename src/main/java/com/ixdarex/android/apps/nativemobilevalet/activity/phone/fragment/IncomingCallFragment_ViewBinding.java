/*
 * Binds and unbinds IncomingCallFragment's view fields. The constructor looks up each of the five
 * views by id in the inflated root and stores it in the matching fragment field. unbind clears
 * those fields again. The fragment creates this binder through ButterKnife.bind, and one binder
 * can be unbound only once.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.phone.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody3;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader1;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader13;

public class IncomingCallFragment_ViewBinding implements Unbinder {
  private IncomingCallFragment target;

  @UiThread
  public IncomingCallFragment_ViewBinding(IncomingCallFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the given class;
    // the quoted field name is used in that error message.
    target.incoming_call_top_layout = Utils.findRequiredViewAsType(source, R.id.incoming_call_top_layout, "field 'incoming_call_top_layout'", ConstraintLayout.class);
    target.incoming_call_title = Utils.findRequiredViewAsType(source, R.id.incoming_call_title, "field 'incoming_call_title'", TextViewBody3.class);
    target.incoming_call_number = Utils.findRequiredViewAsType(source, R.id.incoming_call_number, "field 'incoming_call_number'", TextViewHeader13.class);
    target.decline_button = Utils.findRequiredViewAsType(source, R.id.decline_button, "field 'decline_button'", TextViewHeader1.class);
    target.accept_button = Utils.findRequiredViewAsType(source, R.id.accept_button, "field 'accept_button'", TextViewHeader1.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IncomingCallFragment target = this.target;
    // A second unbind fails here because the first one set the target reference to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the view hierarchy.
    target.incoming_call_top_layout = null;
    target.incoming_call_title = null;
    target.incoming_call_number = null;
    target.decline_button = null;
    target.accept_button = null;
  }
}
