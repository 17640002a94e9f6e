/*
 * Shows an incoming-call screen for the number given to setData and reports whether the user
 * accepted or declined. onAttach requires the host activity to implement OnButtonListener.
 * onCreateView inflates and binds the views. Each onResume skins and labels them and wires both
 * buttons. A tap first plays a shrink-expand animation, and only when it ends is "ACCEPT" or
 * "DECLINE" sent to the host. onDetach clears the listener so a late animation end reports
 * nothing.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.phone.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseFragment;
import com.ixdarex.android.apps.nativemobilevalet.activity.phone.PhoneExtension;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody3;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader1;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader13;

public class IncomingCallFragment extends BaseFragment {
    @BindView(R.id.incoming_call_top_layout)
    ConstraintLayout incoming_call_top_layout;
    @BindView(R.id.incoming_call_title)
    TextViewBody3 incoming_call_title;
    @BindView(R.id.incoming_call_number)
    TextViewHeader13 incoming_call_number;
    @BindView(R.id.decline_button)
    TextViewHeader1 decline_button;
    @BindView(R.id.accept_button)
    TextViewHeader1 accept_button;

    /**
     * Read only in showIncomingCallUI, so setData must run before the fragment resumes; otherwise
     * the number field is given null.
     */
    private String mNumberCalled;
    /**
     * The host activity in its OnButtonListener role; non-null only between onAttach and onDetach.
     */
    private OnButtonListener onButtonListener = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // This cast sits outside the try, so a host that is not a BaseActivity fails here with a
        // plain ClassCastException before the listener check.
        mContext = (BaseActivity) context;

        // The rethrown exception's message names the host activity that lacks the OnButtonListener
        // interface.
        try {
            onButtonListener = (OnButtonListener) mContext;
        } catch (ClassCastException e) {
            throw new ClassCastException(mContext.toString() + " must implement onButtonListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView =  inflater.inflate(R.layout.content_phone_incoming_call, container, false);
        // Fills the five @BindView fields through IncomingCallFragment_ViewBinding; the fields are
        // usable only after this call.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs on every resume, so skins, labels, number and click listeners are re-applied each
        // time the fragment comes back, and the new listeners replace the old ones.
        showIncomingCallUI();
    }

    private void showIncomingCallUI() {
        incoming_call_top_layout.setVisibility(View.VISIBLE);

        SkinUtils.setBackgroundColor(incoming_call_top_layout, SkinColorType.Tertiary1);
        SkinUtils.setTextColor(incoming_call_title, SkinColorType.Tertiary10);
        SkinUtils.setTextColor(incoming_call_number, SkinColorType.Tertiary10);

        SkinUtils.setBackgroundColor(decline_button, SkinColorType.Secondary);
        SkinUtils.setBackgroundColor(accept_button, SkinColorType.Primary);
        SkinUtils.setTextColor(decline_button, SkinColorType.Tertiary10);
        SkinUtils.setTextColor(accept_button, SkinColorType.Tertiary10);

        incoming_call_title.setText(TranslationUtils.getTranslatedString("valet_phone_incoming_call"));
        incoming_call_number.setText(mNumberCalled);

        decline_button.setText(TranslationUtils.getTranslatedString("valet_phone_decline"));
        accept_button.setText(TranslationUtils.getTranslatedString("valet_phone_accept"));

        // A tap does not report at once: the button first plays its animation, and the action is
        // sent from onAnimationEnd.
        decline_button.setOnClickListener(v -> shrinkExpandView(decline_button));
        accept_button.setOnClickListener(v -> shrinkExpandView(accept_button));
    }

    public void setData(String number) {
        mNumberCalled = number;
    }

    private void shrinkExpandView(final View view) {
        // A fresh Animation is loaded on each tap, so each tap gets its own listener bound to the
        // tapped view.
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.quick_shrink_expand_button);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                // Nobody is told once the fragment has detached.
                if (onButtonListener == null) {
                    return;
                }
                // The view id picks the action: accept_button sends "ACCEPT", decline_button sends
                // "DECLINE", and any other view sends nothing. No PhoneExtension applies here, so
                // null is passed.
                switch (view.getId()) {
                    case R.id.accept_button:
                        onButtonListener.onButtonSelected(view, "ACCEPT", null);
                        break;
                    case R.id.decline_button:
                        onButtonListener.onButtonSelected(view, "DECLINE", null);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onAnimationStart(Animation animation) {
                //do nothing.
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                //do nothing.
            }

        });
        view.startAnimation(animation);
    }

    @Override
    public void onDetach() {
        // Cleared before super.onDetach so an animation that finishes after detach hits the null
        // check in onAnimationEnd.
        onButtonListener = null;
        super.onDetach();
    }

    /**
     * Must be implemented by the host activity. From this fragment, sAction is "ACCEPT" or
     * "DECLINE" and extension is always null.
     */
    public interface OnButtonListener {
        void onButtonSelected(View v, String sAction, PhoneExtension extension);
    }
}
