/*
 * Binds PhoneActivity's content_phone_container field to its view after the base class binding
 * runs, and clears it again on unbind.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.phone;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity_ViewBinding;

public class PhoneActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PhoneActivity target;

  @UiThread
  public PhoneActivity_ViewBinding(PhoneActivity target) {
    // Uses the window's decor view as the root to search for the bound view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneActivity_ViewBinding(PhoneActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the view is absent from the layout.
    target.content_phone_container = Utils.findRequiredViewAsType(source, R.id.content_phone_container, "field 'content_phone_container'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    PhoneActivity target = this.target;
    // Target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content_phone_container = null;

    super.unbind();
  }
}
