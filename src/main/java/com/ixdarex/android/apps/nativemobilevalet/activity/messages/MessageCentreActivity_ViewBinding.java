/*
 * Wires MessageCentreActivity's seven view fields to their views and clears them again. The
 * one-argument constructor searches the activity's whole window, and the two-argument one searches
 * any view tree it is given. Both let BaseActivity_ViewBinding bind the base fields first. unbind
 * may run once: it drops the target, nulls the seven fields and then lets the base class clear its
 * own.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.messages;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity_ViewBinding;
import com.ixdarex.android.apps.nativemobilevalet.uikit.buttons.ButtonHeader1;
import com.ixdarex.android.apps.nativemobilevalet.uikit.edittext.EditTextBody3;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody3;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader2;

/**
 * ButterKnife binding. It fills the screen's fields from activity_message_centre and clears
 * them on unbind. Every lookup is required.
 */
public class MessageCentreActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MessageCentreActivity target;

  @UiThread
  public MessageCentreActivity_ViewBinding(MessageCentreActivity target) {
    // The decor view holds what setContentView set, so the activity must have set its layout
    // before this runs, as onCreate does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageCentreActivity_ViewBinding(MessageCentreActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws IllegalStateException naming the quoted field when the id is absent or
    // the view is of another type. A layout change that drops or retypes one of these views
    // therefore fails here, not at first use.
    target.top_layout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'top_layout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextViewHeader2.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.tv_message = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tv_message'", TextViewBody3.class);
    target.messages_container = Utils.findRequiredViewAsType(source, R.id.messages_container, "field 'messages_container'", LinearLayout.class);
    target.et_message = Utils.findRequiredViewAsType(source, R.id.et_message, "field 'et_message'", EditTextBody3.class);
    target.btn_send = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'btn_send'", ButtonHeader1.class);
  }

  @Override
  public void unbind() {
    MessageCentreActivity target = this.target;
    // Unbind may run only once, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields, so any later call fails the check above.
    this.target = null;

    target.top_layout = null;
    target.title = null;
    target.nestedScrollView = null;
    target.tv_message = null;
    target.messages_container = null;
    target.et_message = null;
    target.btn_send = null;

    super.unbind();
  }
}
