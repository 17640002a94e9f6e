/*
 * Connects the nine view fields of CallingOptionsFragment (two frames, four image views and three
 * title views) to the views with matching ids under the inflated root, checking each one's type.
 * unbind clears all nine and forbids a second call.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.phone.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader6;

public class CallingOptionsFragment_ViewBinding implements Unbinder {
  private CallingOptionsFragment target;

  public CallingOptionsFragment_ViewBinding(CallingOptionsFragment target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is absent from the layout or its view is not of the
    // stated class, so layout changes must keep these ids and types; the quoted field name
    // describes the failure.
    target.fr_room_to_room = Utils.findRequiredViewAsType(source, R.id.fr_room_to_room, "field 'fr_room_to_room'", FrameLayout.class);
    target.fr_external_call = Utils.findRequiredViewAsType(source, R.id.fr_external_call, "field 'fr_external_call'", FrameLayout.class);
    target.iv_room_to_room = Utils.findRequiredViewAsType(source, R.id.iv_room_to_room, "field 'iv_room_to_room'", ImageView.class);
    target.circle_external_call = Utils.findRequiredViewAsType(source, R.id.circle_external_call, "field 'circle_external_call'", ImageView.class);
    target.circle_room_to_room = Utils.findRequiredViewAsType(source, R.id.circle_room_to_room, "field 'circle_room_to_room'", ImageView.class);
    target.iv_external_call = Utils.findRequiredViewAsType(source, R.id.iv_external_call, "field 'iv_external_call'", ImageView.class);
    target.calling_options_title = Utils.findRequiredViewAsType(source, R.id.calling_options_title, "field 'calling_options_title'", TextView.class);
    target.title_room_to_room = Utils.findRequiredViewAsType(source, R.id.title_room_to_room, "field 'title_room_to_room'", TextViewHeader6.class);
    target.title_external_call = Utils.findRequiredViewAsType(source, R.id.title_external_call, "field 'title_external_call'", TextViewHeader6.class);
  }

  @Override
  public void unbind() {
    CallingOptionsFragment target = this.target;
    // target is cleared before the fields, so a repeated unbind is caught here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment's views be released while the fragment itself lives on.
    target.fr_room_to_room = null;
    target.fr_external_call = null;
    target.iv_room_to_room = null;
    target.circle_external_call = null;
    target.circle_room_to_room = null;
    target.iv_external_call = null;
    target.calling_options_title = null;
    target.title_room_to_room = null;
    target.title_external_call = null;
  }
}
