/*
 * Fills the fragment's view fields by looking up each id in the inflated view, and clears them
 * again in unbind. Each lookup is required, so a missing id or a view of the wrong type fails
 * during binding instead of leaving a null field. The Unbinder can be used once; a second unbind
 * call throws.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.phone.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.RoundTextViewHeader3;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader1;

public class DialerFragment_ViewBinding implements Unbinder {
  private DialerFragment target;

  /**
   * The source view must be the inflated keypad layout, since every field here must be found in
   * it.
   */
  public DialerFragment_ViewBinding(DialerFragment target, View source) {
    this.target = target;

    target.top_layout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'top_layout'", LinearLayout.class);
    target.area_top_title = Utils.findRequiredViewAsType(source, R.id.area_top_title, "field 'area_top_title'", RelativeLayout.class);
    target.health_icon = Utils.findRequiredViewAsType(source, R.id.health_icon, "field 'health_icon'", RoundTextViewHeader3.class);
    target.dialer_title = Utils.findRequiredViewAsType(source, R.id.dialer_title, "field 'dialer_title'", TextViewHeader1.class);
    target.divider0 = Utils.findRequiredView(source, R.id.divider0, "field 'divider0'");
    target.divider1 = Utils.findRequiredView(source, R.id.divider1, "field 'divider1'");
    target.dialer_container = Utils.findRequiredViewAsType(source, R.id.dialer_container, "field 'dialer_container'", LinearLayout.class);
    target.dial_button = Utils.findRequiredViewAsType(source, R.id.dial_button, "field 'dial_button'", TextViewHeader1.class);
    target.delete_button = Utils.findRequiredViewAsType(source, R.id.delete_button, "field 'delete_button'", ImageView.class);
  }

  @Override
  public void unbind() {
    DialerFragment target = this.target;
    // The target is cleared before the fields are nulled, so this check rejects any later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, so its methods that touch views must not
    // run.
    target.top_layout = null;
    target.area_top_title = null;
    target.health_icon = null;
    target.dialer_title = null;
    target.divider0 = null;
    target.divider1 = null;
    target.dialer_container = null;
    target.dial_button = null;
    target.delete_button = null;
  }
}
