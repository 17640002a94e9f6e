/*
 * Shows an ongoing phone call: a header with the dialled number and a status or elapsed-time
 * label, mute, keypad and speaker toggles, an end-call button, and a twelve-key keypad built in
 * code that swaps in for the main buttons. The host activity must implement OnButtonListener;
 * onAttach binds it and onDetach drops it. Every button first plays a shrink-and-expand animation,
 * and only when that ends is the action sent to the listener or the keypad toggled. setData must
 * come before updateCallStatus. A CONNECTED status starts a one-second Handler loop that writes
 * the same time into both the header and keypad timer labels, while setMuteButtonMode and
 * setSpeakerButtonMode set the toggle looks from outside.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.phone.fragment;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseFragment;
import com.ixdarex.android.apps.nativemobilevalet.activity.phone.PhoneExtension;
import com.ixdarex.android.apps.nativemobilevalet.ui.SquareTextView;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody3;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader1;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader10;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader13;
import com.ixdarex.android.apps.nativemobilevalet.utils.PixelUtils;

import java.util.ArrayList;
import java.util.List;

public class InCallFragment extends BaseFragment {

    @BindView(R.id.call_top_layout)
    RelativeLayout call_top_layout;
    @BindView(R.id.area_titles)
    LinearLayout area_titles;

    @BindView(R.id.title)
    TextViewHeader13 title;
    @BindView(R.id.timer)
    TextViewBody3 timer;


    @BindView(R.id.dialer_container_buttons)
    LinearLayout dialer_container_buttons;


    @BindView(R.id.toggle_mute)
    ImageButton toggle_mute;
    @BindView(R.id.toggle_keypad)
    ImageButton toggle_keypad;
    @BindView(R.id.toggle_speaker)
    ImageButton toggle_speaker;
    @BindView(R.id.hangup_button)
    TextViewHeader10 hangup_button;

    @BindView(R.id.toggle_mute_title)
    TextViewHeader1 toggle_mute_title;
    @BindView(R.id.toggle_keypad_title)
    TextViewHeader1 toggle_keypad_title;
    @BindView(R.id.toggle_speaker_title)
    TextViewHeader1 toggle_speaker_title;



    @BindView(R.id.keypad_layout)
    RelativeLayout keypad_layout;

    @BindView(R.id.keypad_title)
    TextViewHeader13 keypad_title;
    @BindView(R.id.keypad_timer)
    TextViewBody3 keypad_timer;
    @BindView(R.id.keypad_hide)
    TextViewHeader1 keypad_hide;

    @BindView(R.id.keypad_container)
    LinearLayout keypad_container;


    /**
     * Non-null only between onAttach and onDetach.
     */
    private OnButtonListener onButtonListener = null;
    /**
     * Shown in both titles. It stays null until setData runs, in which case updateCallStatus shows
     * an empty title.
     */
    private String mNumberCalled;
    /**
     * Counts ticks of mUpdateTimeTask and is reset to zero on each CONNECTED. It is incremented
     * before formatting, so the first label reads 0:01.
     */
    private long mSeconds = 0;//seconds elapsed
    /**
     * Created without a Looper argument, so it is bound to the looper of the thread that
     * constructs the fragment, and the timer runs there.
     */
    private Handler mHandler = new Handler();

    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            mSeconds++;
            // Example: mSeconds 125 gives minutes 2 and seconds 5, so timerStr becomes 2:05.
            int minutes = (int) (mSeconds / 60);
            int seconds = (int) (mSeconds % 60);

            String timerStr = null;
            // Only the seconds are zero-padded and the minutes never are, so 600 reads 10:00, 3599
            // reads 59:59 and 3600 reads 60:00.
            if(seconds<10) {
                timerStr = minutes + ":0" + seconds;
            } else {
                timerStr = minutes + ":" + seconds;
            }

            // Both labels get the same text, so switching to the keypad keeps the time visible.
            timer.setText(timerStr);
            keypad_timer.setText(timerStr);

            // Re-posts itself every second. The only thing that stops the chain is
            // removeCallbacks, called on hang-up, on any other status, on detach or when
            // CONNECTED restarts it.
            mHandler.postDelayed(this, 1000);
        }
    };
    /**
     * toggleKeypad inverts it before acting, so after each call it holds the state the screen is
     * now in.
     */
    private boolean isKeypadVisible = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored in the inherited mContext. A host that is not a BaseActivity fails here with an
        // uncaught ClassCastException, before the listener check runs.
        this.mContext = (BaseActivity) context;

        //registers the activity as a listener. If it isn't listening we throw an error

        try {
            onButtonListener = (OnButtonListener) this.mContext;
        } catch (ClassCastException e) {
            // Rethrown with a message naming the host, so the missing interface is obvious.
            throw new ClassCastException(
                    this.mContext.toString() + " must implement onButtonListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View rootView = inflater.inflate(R.layout.content_phone_incall, container, false);

        // Fills every @BindView field. They stay null until this runs, so nothing that touches
        // views, updateCallStatus included, may be called before onCreateView.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        //SKIN
        SkinUtils.setBackgroundColor(call_top_layout, SkinColorType.Tertiary1);

        SkinUtils.setTextColor(title, SkinColorType.Tertiary10);
        SkinUtils.setTextColor(timer, SkinColorType.Tertiary10);

        SkinUtils.setBackgroundColor(keypad_layout, SkinColorType.Tertiary1);

        SkinUtils.setTextColor(keypad_title, SkinColorType.Tertiary10);
        SkinUtils.setTextColor(keypad_timer, SkinColorType.Tertiary10);
        SkinUtils.setTextColor(keypad_hide, SkinColorType.Tertiary10);

        SkinUtils.setBackgroundColor(hangup_button, SkinColorType.Primary);
        SkinUtils.setTextColor(hangup_button, SkinColorType.Tertiary10);



        // Cleared on each resume. timer is refilled within a second if the loop is running, but
        // title only comes back with the next updateCallStatus.
        title.setText("");
        timer.setText("");
        hangup_button.setText(TranslationUtils.getTranslatedString("valet_phone_end_call"));

        keypad_hide.setText(TranslationUtils.getTranslatedString("valet_phone_hide_keypad"));

        //------------------------------------------

        SkinUtils.setColorFilter(toggle_mute, SkinColorType.Tertiary10);
        SkinUtils.setColorFilter(toggle_keypad, SkinColorType.Tertiary10);
        SkinUtils.setColorFilter(toggle_speaker, SkinColorType.Tertiary10);


        SkinUtils.setTextColor(toggle_mute_title, SkinColorType.Tertiary10);
        SkinUtils.setTextColor(toggle_keypad_title, SkinColorType.Tertiary10);
        SkinUtils.setTextColor(toggle_speaker_title, SkinColorType.Tertiary10);

        toggle_mute_title.setText(TranslationUtils.getTranslatedString("valet_phone_mute"));
        toggle_keypad_title.setText(TranslationUtils.getTranslatedString("valet_phone_keypad"));
        toggle_speaker_title.setText(TranslationUtils.getTranslatedString("valet_phone_speaker"));


        // Tints the circle backgrounds as well as the icons. setMuteButtonMode and
        // setSpeakerButtonMode later replace these backgrounds.
        SkinUtils.setColorFilter(toggle_mute.getBackground(), SkinColorType.Tertiary10);
        SkinUtils.setColorFilter(toggle_keypad.getBackground(), SkinColorType.Tertiary10);
        SkinUtils.setColorFilter(toggle_speaker.getBackground(), SkinColorType.Tertiary10);


        // Listeners are set again on every resume, and each one replaces the previous listener
        // rather than adding to it.
        toggle_mute.setOnClickListener((View v) -> {
            shrinkExpandView(toggle_mute, null);
        });

        toggle_keypad.setOnClickListener((View v) -> {
            shrinkExpandView(toggle_keypad, null);
        });
        toggle_speaker.setOnClickListener((View v) -> {
            shrinkExpandView(toggle_speaker, null);
        });

        hangup_button.setOnClickListener((View v) -> {
            // Stops the timer at once, before the animation runs, so the time freezes at the
            // moment of the tap.
            mHandler.removeCallbacks(mUpdateTimeTask);
            shrinkExpandView(hangup_button, null);
        });

        keypad_hide.setOnClickListener((View v) -> {
            shrinkExpandView(keypad_hide, null);
        });


        // Forces the keypad hidden on every resume.
        refresh();
    }

    protected void refresh() {
        if(mContext!=null) {
            // Set to true so that the inversion in toggleKeypad lands on false, the hidden state,
            // whatever the previous state was. It is skipped while no activity is attached.
            isKeypadVisible = true;
            toggleKeypad();
        }
    }

    /**
     * Until CONNECTED arrives, and after any later status, the timer label shows the raw status
     * text. mNumberCalled comes from setData, so setData must be called first. status must be
     * non-null.
     */
    public void updateCallStatus(String status) {
        timer.setText(status);
        title.setText(mNumberCalled);

        // The match ignores case, so "connected" also starts the timer.
        if(status.equalsIgnoreCase("CONNECTED")) {
            keypad_title.setText(mNumberCalled);
            mSeconds = 0;
            // Removing first keeps a single loop. Without it, a second CONNECTED would post a
            // second chain and count two seconds for each real second.
            mHandler.removeCallbacks(mUpdateTimeTask);
            // The first tick comes 100 ms later and shows 0:01.
            mHandler.postDelayed(mUpdateTimeTask, 100);
        } else {
            // Any other status stops the timer, so the status text stays.
            mHandler.removeCallbacks(mUpdateTimeTask);
        }
    }

    public void setData(String number) {
        this.mNumberCalled = number;
    }

    private void shrinkExpandView(View v, String digit) {

        // A fresh Animation is built on each call, so rapid taps each carry their own listener and
        // each animation end sends its own action.
        Animation mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.quick_shrink_expand_button);
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Nobody is told once the fragment has detached.
                if (onButtonListener == null) {
                    return;
                }
                // Routes by view id. The mute, speaker and hang-up buttons go to
                // onInCallButtonClicked with a fixed action string. keypad_hide and toggle_keypad
                // only flip the keypad here. Every other view, meaning the digit keys, goes to
                // onDigitClicked with the first character of digit, so digit must be non-null for
                // those keys.
                switch (v.getId()) {
                    case R.id.toggle_mute: {
                        onButtonListener.onInCallButtonClicked(v, "TOGGLE_MUTE", null);
                        break;
                    }
                    case R.id.keypad_hide:
                    case R.id.toggle_keypad: {
                        toggleKeypad();
                        break;
                    }
                    case R.id.toggle_speaker: {
                        onButtonListener.onInCallButtonClicked(v, "TOGGLE_SPEAKER", null);
                        break;
                    }
                    case R.id.hangup_button: {
                        onButtonListener.onInCallButtonClicked(v, "HANG_UP", null);
                        break;
                    }
                    default: {
                        onButtonListener.onDigitClicked(v, "DIGIT_CLICKED",digit.charAt(0));
                        break;
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        v.startAnimation(mAnimation);
    }

    /**
     * true gives a filled circle tinted Primary with a Primary title; false gives an empty circle
     * and title in Tertiary10. The icon drawable stays Tertiary10 in both cases.
     */
    public void setMuteButtonMode(boolean muteButtonMode) {
        if(muteButtonMode) {
            toggle_mute.setBackgroundResource(R.drawable.circle_full);
            SkinUtils.setColorFilter(toggle_mute , SkinColorType.Primary);
            SkinUtils.setTextColor(toggle_mute_title, SkinColorType.Primary);
            SkinUtils.setColorFilter(toggle_mute.getDrawable() , SkinColorType.Tertiary10);
        } else {
            toggle_mute.setBackgroundResource(R.drawable.circle_empty);
            SkinUtils.setColorFilter(toggle_mute, SkinColorType.Tertiary10);
            SkinUtils.setTextColor(toggle_mute_title, SkinColorType.Tertiary10);
            SkinUtils.setColorFilter(toggle_mute.getDrawable() , SkinColorType.Tertiary10);
        }
    }

    /**
     * Same scheme as setMuteButtonMode, applied to the speaker button and its title.
     */
    public void setSpeakerButtonMode(boolean speakerButtonMode) {
        if(speakerButtonMode) {
            toggle_speaker.setBackgroundResource(R.drawable.circle_full);
            SkinUtils.setColorFilter(toggle_speaker , SkinColorType.Primary);
            SkinUtils.setTextColor(toggle_speaker_title, SkinColorType.Primary);
            SkinUtils.setColorFilter(toggle_speaker.getDrawable() , SkinColorType.Tertiary10);
        } else {
            toggle_speaker.setBackgroundResource(R.drawable.circle_empty);
            SkinUtils.setColorFilter(toggle_speaker, SkinColorType.Tertiary10);
            SkinUtils.setTextColor(toggle_speaker_title, SkinColorType.Tertiary10);
            SkinUtils.setColorFilter(toggle_speaker.getDrawable() , SkinColorType.Tertiary10);
        }
    }


    /**
     * Swaps the main area, the titles and the toggle row, for the keypad area and back again; the
     * keys are rebuilt each time the keypad is shown.
     */
    private void toggleKeypad() {

        isKeypadVisible = !isKeypadVisible;

        //SHOW KEYPAD LAYOUT
        if(isKeypadVisible) {

            keypad_hide.setVisibility(View.VISIBLE);
            keypad_layout.setVisibility(View.VISIBLE);

            area_titles.setVisibility(View.GONE);
            dialer_container_buttons.setVisibility(View.GONE);

            // Waits for the next layout pass, because the container was GONE and has no width or
            // height until it has been laid out again.
            ViewTreeObserver vto = keypad_container.getViewTreeObserver();
            if(vto.isAlive()) {
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed at once, so the keypad is built once per show rather than on
                        // every later layout.
                        keypad_layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        inflateKeypad(keypad_container.getWidth(),keypad_container.getHeight());
                    }
                });
            }
        }
        //HIDE KEYPAD LAYOUT
        else {
            keypad_hide.setVisibility(View.INVISIBLE);
            keypad_layout.setVisibility(View.GONE);

            area_titles.setVisibility(View.VISIBLE);
            dialer_container_buttons.setVisibility(View.VISIBLE);
        }
    }


    private void inflateKeypad(int phoneWidth, int phoneHeigth) {

        // Pixel sizes converted from dp: a 1 dp outer margin, 40 dp of spacing split into 20 dp on
        // each side, and 70 dp square keys.
        int margin = PixelUtils.dp2Pixels(mContext, 1);
        int margin2 = PixelUtils.dp2Pixels(mContext, 40);
        int button_width = PixelUtils.dp2Pixels(mContext, 70);


        // Clears the rows from an earlier show, so new rows are not stacked under old ones.
        keypad_container.removeAllViews();

        List<LinearLayout> horizontalLayouts = new ArrayList<>();

        // Four rows. Only row 0 gets the 1 dp top margin; the others get 20 dp above, and every
        // row gets 20 dp below.
        for(int i=0;i<4;i++) {
            LinearLayout horizontal_container = createHorizontalRowContainer(i==0, phoneWidth, button_width, margin, margin2);
            horizontalLayouts.add(horizontal_container);
            keypad_container.addView(horizontal_container);
        }

        LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);

        // The two drawables are shared by all twelve keys, and each key switches between this same
        // pair on touch.
        GradientDrawable button_normal = new GradientDrawable();
        GradientDrawable button_pressed = new GradientDrawable();

        button_normal.setShape(GradientDrawable.OVAL);
        button_pressed.setShape(GradientDrawable.OVAL);

        button_normal.setColor(SkinUtils.getColor(SkinColorType.Transparent));
        button_normal.setStroke(PixelUtils.dp2Pixels(mContext, 1), SkinUtils.getColor(SkinColorType.Tertiary5));

        button_pressed.setColor(SkinUtils.getColor(SkinColorType.Transparent));
        button_pressed.setStroke(PixelUtils.dp2Pixels(mContext, 1), SkinUtils.getColor(SkinColorType.Tertiary8));

        button_normal.setSize(button_width, button_width);
        button_pressed.setSize(button_width, button_width);

        // The labels fill the rows left to right, three to a row.
        String [] digits = {"1","2","3","4","5","6","7","8","9","＊","0","#"};

        //DEFINE THE INDEXES OF BUTTONS TO PLACE
        int horizontalIndex = 0;

        for(int i=0;i<digits.length;++i) {
            String label = digits[i];

            LinearLayout horizontalContainer = null;
            // horizontalIndex follows i. Indexes 0 to 2 go to row 0, 3 to 5 to row 1, 6 to 8 to
            // row 2, and 9 to 11 to row 3; for example, index 7, the 8 key, lands in row 2.
            if(horizontalIndex<3) {
                horizontalContainer = horizontalLayouts.get(0);
            } else if(horizontalIndex<6) {
                horizontalContainer = horizontalLayouts.get(1);
            } else if(horizontalIndex<9) {
                horizontalContainer = horizontalLayouts.get(2);
            } else {
                horizontalContainer = horizontalLayouts.get(3);
            }

            horizontalContainer.addView(createDigitLayout(horizontalContainer, mLayoutInflater, button_normal, button_pressed, label, button_width, margin2));
            ++horizontalIndex;
        }
    }

    private LinearLayout createHorizontalRowContainer(boolean isTheTopRow, int phoneWidth, int button_size, int margin, int margin2) {

        LinearLayout horizontal_container = new LinearLayout(mContext);
        int top = isTheTopRow ? margin : margin2/2;
        // The row is as wide as the container less its side margins and as tall as one key. Three
        // 70 dp keys with 20 dp on each side need 330 dp, which is centred in the row.
        LinearLayout.LayoutParams hLLP = new LinearLayout.LayoutParams(phoneWidth - margin*2, button_size);
        hLLP.setMargins(margin, top, margin, margin2/2);

        horizontal_container.setLayoutParams(hLLP);
        horizontal_container.setGravity(Gravity.CENTER);

        return horizontal_container;
    }

    private View createDigitLayout(LinearLayout horizontalContainer, LayoutInflater mLayoutInflater, GradientDrawable button_normal, GradientDrawable button_pressed, String label, int button_width, int margin2) {
        // Inflated against the row so that its layout params suit a LinearLayout, but not attached
        // to it; the caller adds it.
        View digitLayout = mLayoutInflater.inflate(R.layout.phone_digit_layout, horizontalContainer, false);

        SquareTextView textView = digitLayout.findViewById(R.id.label);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(button_width, button_width);
        params.setMargins(margin2/2, 0, margin2/2, 0);
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER);
        //Normal Background
        textView.setBackground(button_normal);
        //Text and Skin Type
        textView.setText(label);
        SkinUtils.setFont(textView, SkinUtils.fontHeader1);
        SkinUtils.setTextColor(textView, SkinColorType.Tertiary10);

        // Returning true consumes every event, so the key receives the rest of the gesture.
        // ACTION_UP is the only event that sends a digit; cancel, move and every other action
        // reset the background.
        textView.setOnTouchListener((View v, MotionEvent event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {//When the finger is raised

                //BACK TO NORMAL COLOR AND SIZE
                textView.setBackground(button_normal);
                //ANIMATION AND CLICK
                shrinkExpandView(textView, label);
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {//When the finger pressed

                //PRESSED COLOR
                textView.setBackground(button_pressed);
            } else { //any action ELSE
                //BACK TO NORMAL COLOR AND SIZE
                textView.setBackground(button_normal);
            }
            return true;
        });
        return digitLayout;
    }

    @Override
    public void onDetach() {
        // Dropped so the detached activity is no longer referenced, and the timer stops.
        mHandler.removeCallbacks(mUpdateTimeTask);
        onButtonListener = null;
        super.onDetach();
    }


    //must be implemented by the host activity to receive the in-call button and digit clicks
    public interface OnButtonListener {

        /**
         * phoneExtension is null in every call made from this fragment, and action is TOGGLE_MUTE,
         * TOGGLE_SPEAKER or HANG_UP.
         */
        public void onInCallButtonClicked(View button, String action, PhoneExtension phoneExtension);
        /**
         * action is always DIGIT_CLICKED, and digitToSend is the first character of the key label.
         */
        public void onDigitClicked(View v, String action, char digitToSend);
    }
}
