/*
 * Assigns the pairing screen's views to RoomPairingActivity's fields and later sets them back to
 * null. The constructor runs the base binding first, and unbind runs it last. BaseActivity's
 * shared fields are therefore set before this screen's own and cleared after them.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.room_pairing;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity_ViewBinding;
import com.ixdarex.android.apps.nativemobilevalet.uikit.buttons.ButtonHeader1;
import com.ixdarex.android.apps.nativemobilevalet.uikit.edittext.EditTextBody3;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody2;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader2;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewSmallBody1;

/**
 * ButterKnife binding. It fills the pairing screen's fields from activity_room_pairing and clears
 * them on unbind. Every lookup is required.
 */
public class RoomPairingActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null from construction until unbind. A null here is how a repeated unbind is detected.
   */
  private RoomPairingActivity target;

  @UiThread
  public RoomPairingActivity_ViewBinding(RoomPairingActivity target) {
    // With no view given, the window's decor view is the root that is searched, so the activity's
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoomPairingActivity_ViewBinding(RoomPairingActivity target, View source) {
    // The base binding runs first, so a view missing from the shared part of the layout fails
    // before any of this screen's fields are touched.
    super(target, source);

    this.target = target;

    // Each lookup throws IllegalStateException when the id is absent from the layout or its view
    // has another type. The quoted field name goes into that message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextViewHeader2.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.title_room = Utils.findRequiredViewAsType(source, R.id.title_room, "field 'title_room'", TextViewBody2.class);
    target.room = Utils.findRequiredViewAsType(source, R.id.room, "field 'room'", EditTextBody3.class);
    target.title_room_required = Utils.findRequiredViewAsType(source, R.id.title_room_required, "field 'title_room_required'", TextViewSmallBody1.class);
    target.title_pin = Utils.findRequiredViewAsType(source, R.id.title_pin, "field 'title_pin'", TextViewBody2.class);
    target.digit0 = Utils.findRequiredViewAsType(source, R.id.digit0, "field 'digit0'", EditTextBody3.class);
    target.digit1 = Utils.findRequiredViewAsType(source, R.id.digit1, "field 'digit1'", EditTextBody3.class);
    target.digit2 = Utils.findRequiredViewAsType(source, R.id.digit2, "field 'digit2'", EditTextBody3.class);
    target.digit3 = Utils.findRequiredViewAsType(source, R.id.digit3, "field 'digit3'", EditTextBody3.class);
    target.tv_pin_error_msg = Utils.findRequiredViewAsType(source, R.id.tv_pin_error_msg, "field 'tv_pin_error_msg'", TextViewHeader2.class);
    target.title_pin_required = Utils.findRequiredViewAsType(source, R.id.title_pin_required, "field 'title_pin_required'", TextViewSmallBody1.class);
    target.btn_pair = Utils.findRequiredViewAsType(source, R.id.btn_pair, "field 'btn_pair'", ButtonHeader1.class);
  }

  @Override
  public void unbind() {
    RoomPairingActivity target = this.target;
    // Unbind may run only once, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so code that uses them must not run after
    // unbind.
    target.toolbar = null;
    target.title = null;
    target.nestedScrollView = null;
    target.title_room = null;
    target.room = null;
    target.title_room_required = null;
    target.title_pin = null;
    target.digit0 = null;
    target.digit1 = null;
    target.digit2 = null;
    target.digit3 = null;
    target.tv_pin_error_msg = null;
    target.title_pin_required = null;
    target.btn_pair = null;

    // Base fields are cleared last, the reverse of the constructor's order.
    super.unbind();
  }
}
