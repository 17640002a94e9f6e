/*
 * Shows two calling choices, room-to-room and external call, and reports the user's pick to the
 * hosting activity. onAttach takes the activity as the listener, onCreateView inflates and binds
 * the views, and onResume applies skin colors, translated labels and click handlers. A click swaps
 * which option is drawn as selected and animates that option's title. Only when the animation ends
 * is onButtonSelected called with the matching action string.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.phone.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseFragment;
import com.ixdarex.android.apps.nativemobilevalet.activity.phone.PhoneExtension;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader6;

public class CallingOptionsFragment extends BaseFragment {
    @BindView(R.id.calling_options_title)
    TextView calling_options_title;
    @BindView(R.id.title_room_to_room)
    TextViewHeader6 title_room_to_room;
    @BindView(R.id.title_external_call)
    TextViewHeader6 title_external_call;

    @BindView(R.id.fr_room_to_room)
    FrameLayout fr_room_to_room;
    @BindView(R.id.iv_room_to_room)
    ImageView iv_room_to_room;
    @BindView(R.id.circle_room_to_room)
    ImageView circle_room_to_room;
    @BindView(R.id.fr_external_call)
    FrameLayout fr_external_call;
    @BindView(R.id.iv_external_call)
    ImageView iv_external_call;
    @BindView(R.id.circle_external_call)
    ImageView circle_external_call;

    /**
     * Set from the hosting activity in onAttach and cleared in onDetach; it is read only when a
     * click animation ends.
     */
    private OnButtonListener onButtonListener = null;

    /**
     * Receives the animated view, an action of DIAL_ROOM_TO_ROOM or DIAL_EXTERNAL_NUMBER, and an
     * extension, which this fragment always passes as null.
     */
    public interface OnButtonListener {
        void onButtonSelected(View sender, String action, PhoneExtension extension);
    }

    public CallingOptionsFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity is kept as mContext, which shrinkExpandView later uses to load the
        // animation.
        this.mContext = (BaseActivity) context;

        // Rethrowing with the activity's description makes a host lacking OnButtonListener fail at
        // attach time with a clear cause, not at the first click.
        try {
            onButtonListener = (OnButtonListener) mContext;
        } catch (ClassCastException e) {
            throw new ClassCastException(this.mContext.toString() + " must implement onButtonListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.content_phone_calling_options, container, false);
        // Fills the @BindView fields from the inflated root; onResume uses every one of them, so
        // this must run before the fragment resumes.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume redraws the default state: room-to-room as selected (white circle,
        // Tertiary10 icon) and external call as unselected (empty circle, Primary icon), so a
        // choice made before pausing is not shown on return.
        SkinUtils.setTextColor(calling_options_title, SkinColorType.Primary);
        SkinUtils.setTextColor(title_room_to_room, SkinColorType.Tertiary1);
        SkinUtils.setTextColor(title_external_call, SkinColorType.Tertiary1);

        circle_room_to_room.setImageResource(R.drawable.circle_white);
        SkinUtils.setColorFilter(circle_room_to_room, SkinColorType.Primary);
        SkinUtils.setColorFilter(iv_room_to_room, SkinColorType.Tertiary10);

        circle_external_call.setImageResource(R.drawable.circle_empty_call);
        SkinUtils.setColorFilter(circle_external_call, SkinColorType.Primary);
        SkinUtils.setColorFilter(iv_external_call, SkinColorType.Primary);

        title_external_call.setText(TranslationUtils.getTranslatedString("valet_phone_external_call"));

        calling_options_title.setText(TranslationUtils.getTranslatedString("valet_phone_calling_options"));

        title_room_to_room.setText(TranslationUtils.getTranslatedString("valet_phone_room_to_room"));

        fr_room_to_room.setOnClickListener( (view) -> {
            circle_room_to_room.setImageResource(R.drawable.circle_white);
            SkinUtils.setColorFilter(circle_room_to_room, SkinColorType.Primary);
            SkinUtils.setColorFilter(iv_room_to_room, SkinColorType.Tertiary10);

            circle_external_call.setImageResource(R.drawable.circle_empty_call);
            SkinUtils.setColorFilter(circle_external_call, SkinColorType.Primary);
            SkinUtils.setColorFilter(iv_external_call, SkinColorType.Primary);

            // The title, not the frame, is animated, and its id is what shrinkExpandView switches
            // on to choose the action.
            shrinkExpandView(title_room_to_room);
        });

        fr_external_call.setOnClickListener( (view) -> {
            circle_external_call.setImageResource(R.drawable.circle_white);
            SkinUtils.setColorFilter(circle_external_call, SkinColorType.Primary);
            SkinUtils.setColorFilter(iv_external_call, SkinColorType.Tertiary10);

            circle_room_to_room.setImageResource(R.drawable.circle_empty_call);
            SkinUtils.setColorFilter(circle_room_to_room, SkinColorType.Primary);
            SkinUtils.setColorFilter(iv_room_to_room, SkinColorType.Primary);

            shrinkExpandView(title_external_call);
        });
    }

    /**
     * Plays the quick shrink-expand animation and defers the callback to onAnimationEnd, so the
     * listener hears of the choice only after the feedback ends. Example: tapping fr_external_call
     * animates title_external_call, whose id hits the second case and sends DIAL_EXTERNAL_NUMBER.
     */
    private void shrinkExpandView(final View view) {
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.quick_shrink_expand_button);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationRepeat(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                // Icon and title ids both map to each action, though the click handlers pass only
                // titles; any other id sends nothing.
                switch (view.getId()) {
                    case R.id.iv_room_to_room:
                    case R.id.title_room_to_room:
                        onButtonListener.onButtonSelected(view, "DIAL_ROOM_TO_ROOM", null);
                        break;
                    case R.id.iv_external_call:
                    case R.id.title_external_call:
                        onButtonListener.onButtonSelected(view, "DIAL_EXTERNAL_NUMBER", null);
                        break;
                }
            }
        });
        view.startAnimation(animation);
    }

    @Override
    public void onDetach() {
        // Dropping the listener before detaching stops the fragment from holding a reference to
        // the activity it is leaving.
        onButtonListener = null;
        super.onDetach();
    }
}
