/*
 * Connects the view fields of InCallFragment to its inflated layout and later disconnects them.
 * The constructor looks up each id under source and stores the view, cast to the expected type, in
 * the matching field of target. unbind sets the same fields back to null and forgets target.
 * ButterKnife.bind in onCreateView finds and creates this class by its name, so every field is set
 * before onResume reads it.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.phone.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody3;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader1;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader10;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader13;

/**
 * InCallFragment_ViewBinding bind View properties (Xml to Java Code)
 */

public class InCallFragment_ViewBinding implements Unbinder {
    /**
     * Kept so that unbind knows which fragment to clear; it is null once the binding has been
     * undone.
     */
    private InCallFragment target;

    public InCallFragment_ViewBinding(InCallFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when the id is missing from the
        // layout or the view has a different type, and the description string names the field in
        // the message. A layout that does not match therefore fails at bind time rather than at
        // first use.
        target.call_top_layout = Utils.findRequiredViewAsType(source, R.id.call_top_layout, "field 'call_top_layout'", RelativeLayout.class);
        target.area_titles = Utils.findRequiredViewAsType(source, R.id.area_titles, "field 'area_titles'", LinearLayout.class);

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextViewHeader13.class);
        target.timer = Utils.findRequiredViewAsType(source, R.id.timer, "field 'timer'", TextViewBody3.class);

        target.dialer_container_buttons = Utils.findRequiredViewAsType(source, R.id.dialer_container_buttons, "field 'dialer_container_buttons'", LinearLayout.class);

        target.toggle_mute = Utils.findRequiredViewAsType(source, R.id.toggle_mute, "field 'toggle_mute'", ImageButton.class);
        target.toggle_keypad = Utils.findRequiredViewAsType(source, R.id.toggle_keypad, "field 'toggle_keypad'", ImageButton.class);
        target.toggle_speaker = Utils.findRequiredViewAsType(source, R.id.toggle_speaker, "field 'toggle_speaker'", ImageButton.class);
        target.hangup_button = Utils.findRequiredViewAsType(source, R.id.hangup_button, "field 'hangup_button'", TextViewHeader10.class);

        target.toggle_mute_title = Utils.findRequiredViewAsType(source, R.id.toggle_mute_title, "field 'toggle_mute_title'", TextViewHeader1.class);
        target.toggle_keypad_title = Utils.findRequiredViewAsType(source, R.id.toggle_keypad_title, "field 'toggle_keypad_title'", TextViewHeader1.class);
        target.toggle_speaker_title = Utils.findRequiredViewAsType(source, R.id.toggle_speaker_title, "field 'toggle_speaker_title'", TextViewHeader1.class);

        //KEYPAD
        target.keypad_layout = Utils.findRequiredViewAsType(source, R.id.keypad_layout, "field 'keypad_layout'", RelativeLayout.class);

        target.keypad_title = Utils.findRequiredViewAsType(source, R.id.keypad_title, "field 'keypad_title'", TextViewHeader13.class);
        target.keypad_timer = Utils.findRequiredViewAsType(source, R.id.keypad_timer, "field 'keypad_timer'", TextViewBody3.class);
        target.keypad_hide = Utils.findRequiredViewAsType(source, R.id.keypad_hide, "field 'keypad_hide'", TextViewHeader1.class);

        target.keypad_container = Utils.findRequiredViewAsType(source, R.id.keypad_container, "field 'keypad_container'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        InCallFragment target = this.target;
        // A second unbind is rejected, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the views be garbage-collected while the fragment lives on, so
        // the fragment must not touch these fields after unbind.
        target.call_top_layout = null;
        target.area_titles = null;

        target.title = null;
        target.timer = null;

        target.dialer_container_buttons = null;

        target.toggle_mute = null;
        target.toggle_keypad = null;
        target.toggle_speaker = null;
        target.hangup_button = null;

        target.toggle_mute_title = null;
        target.toggle_keypad_title = null;
        target.toggle_speaker_title = null;

        //KEYPAD
        target.keypad_layout = null;
        target.keypad_title = null;
        target.keypad_timer = null;
        target.keypad_hide = null;
        target.keypad_container = null;
    }
}
