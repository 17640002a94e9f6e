/*
 * Shows a phone keypad with a status dot, a number line, a delete key and a dial key, and passes
 * each key press to the host activity. onAttach takes the activity as the OnButtonListener,
 * onCreateView binds the views, and onResume skins them and calls refresh. refresh waits for the
 * first layout pass and then builds a 4 by 3 grid of round keys sized to fit the container. Every
 * press plays a short shrink-expand animation, and only when it ends does shrinkExpandView report
 * the key through the listener. onDetach clears the listener so that a late animation reports
 * nothing.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.phone.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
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
import com.ixdarex.android.apps.nativemobilevalet.activity.phone.PBXHealthStatus;
import com.ixdarex.android.apps.nativemobilevalet.activity.phone.PhoneExtension;
import com.ixdarex.android.apps.nativemobilevalet.application.MobileValetApp;
import com.ixdarex.android.apps.nativemobilevalet.ui.SquareTextView;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.RoundTextViewHeader3;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader1;
import com.ixdarex.android.apps.nativemobilevalet.utils.PixelUtils;

import java.util.ArrayList;

public class DialerFragment extends BaseFragment {

    @BindView(R.id.top_layout)          LinearLayout                    top_layout;
    @BindView(R.id.area_top_title)      RelativeLayout                  area_top_title;
    @BindView(R.id.health_icon)         RoundTextViewHeader3            health_icon;
    @BindView(R.id.dialer_title)        TextViewHeader1                 dialer_title;
    @BindView(R.id.divider0)            View                            divider0;
    @BindView(R.id.divider1)            View                            divider1;
    @BindView(R.id.dialer_container)    LinearLayout                    dialer_container;
    @BindView(R.id.dial_button)         TextViewHeader1                 dial_button;
    @BindView(R.id.delete_button)       ImageView                       delete_button;

    /**
     * Stored by setData and applied to the hint and the dial key only inside refresh, so a later
     * setData shows nothing until the next refresh.
     */
    private String                      mTitle = "";
    private String                      mButtonText = "";
    /**
     * Set in onAttach and cleared in onDetach; onAnimationEnd checks it for null before reporting
     * a key.
     */
    private OnButtonListener            onButtonListener = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mContext is the activity that every later call here uses for inflating, sizing and
        // loading animations; refresh does nothing while it is null.
        mContext = (BaseActivity) context;
        try {
            // The host activity must implement OnButtonListener, because key presses are reported
            // to it and to nothing else.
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
        View view = inflater.inflate(R.layout.content_phone_dialer, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume(){
        super.onResume();
        // Phones and tablets get different background shades for the top area.
        if(!getResources().getBoolean(R.bool.isTablet)){
            SkinUtils.setBackgroundColor(top_layout, SkinColorType.Tertiary6);
        }else {
            SkinUtils.setBackgroundColor(top_layout, SkinColorType.Tertiary10);
        }

        SkinUtils.setTextColor(dialer_title, SkinColorType.Tertiary3);
        dialer_title.setTextSize(24);
        // This translated hint lasts only until refresh runs at the end of this method, which
        // replaces it with mTitle.
        dialer_title.setHint(TranslationUtils.getTranslatedString("valet_phone_enter_room_number"));

        SkinUtils.setBackgroundColor(divider0, SkinColorType.Tertiary5);

        SkinUtils.setBackgroundColor(divider1, SkinColorType.Tertiary5);

        SkinUtils.setBackgroundColor(dial_button, SkinColorType.Primary);
        SkinUtils.setTextColor(dial_button, SkinColorType.Tertiary10);

        // In landscape the dividers become INVISIBLE rather than GONE, so they still take up their
        // space in the layout.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            divider0.setVisibility(View.INVISIBLE);
            divider1.setVisibility(View.INVISIBLE);
        }

        // Neither button acts at once: each plays the animation first, and shrinkExpandView tells
        // the two apart by view id.
        delete_button.setOnClickListener(v-> {
            shrinkExpandView(delete_button, null);
        });

        dial_button.setOnClickListener(v-> {
            shrinkExpandView(dial_button, null);
        });

        refresh();
    }

    /**
     * Resets the status colour, the hint, the dial key text and the number shown. It then rebuilds
     * the keypad once the container has real dimensions, because before layout its width and
     * height are 0.
     */
    public void refresh(){
        if(mContext != null){
            updateStatus(MobileValetApp.getVOIPHealth());
            dialer_title.setHint(mTitle);
            dial_button.setText(mButtonText);

            displayNumberToCall(null);

            ViewTreeObserver viewTreeObserver = dialer_container.getViewTreeObserver();
            if (viewTreeObserver.isAlive()) {
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself before doing anything else, so each refresh
                        // builds the keypad once instead of again on every layout pass.
                        dialer_container.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                            int containerHeight = dialer_container.getHeight();
                            int containerWidth = dialer_container.getWidth();
                            displayDialer(containerWidth, containerHeight);
                    }
                });
            }
        }
    }

    private void displayDialer(int dialerWidth, int dialerHeight){
        int boxSpace = PixelUtils.dp2Pixels(mContext, 0);
        int padding  = PixelUtils.dp2Pixels(mContext, 10);
        // The key size is the smaller of the width left for 3 columns and the height left for 4
        // rows. For example, with a 900 by 1000 px container and a 30 px padding: (900-60)/3=280
        // and (1000-90)/4=227, so boxWidth is 227.
        int boxWidth = Math.min((dialerWidth -(boxSpace*2)- (padding*2))/3, (dialerHeight -(boxSpace*2)- (padding*3))/4);
        // Any grid from an earlier refresh is cleared first, so repeated refreshes never stack
        // keypads.
        dialer_container.removeAllViews();

        int rows = 4;
        ArrayList<LinearLayout> layouts = new ArrayList<LinearLayout>();
        //loop the rows
        for(int i=0;i<rows;i++) {
            // Each row is boxWidth tall; only the first row gets the boxSpace top margin instead
            // of half the padding.
            LinearLayout layout_row = createHorizontalRowContainer(i==0, dialerWidth, boxWidth, boxSpace, padding);
            layouts.add(layout_row);
            dialer_container.addView(layout_row);
        }

        LayoutInflater inflater = LayoutInflater.from(mContext);

        // get background color
        GradientDrawable rectDrawableDown = new GradientDrawable();
        // The Up drawable is the resting look and the Down drawable is the pressed look. All
        // twelve keys share these two instances.
        GradientDrawable rectDrawableUp = new GradientDrawable();
        rectDrawableDown.setShape(GradientDrawable.OVAL);
        rectDrawableUp.setShape(GradientDrawable.OVAL);
        // The two branches differ only in the stroke colour of the pressed drawable.
        if(!getResources().getBoolean(R.bool.isTablet)){
            rectDrawableUp.setColor(SkinUtils.getColor(SkinColorType.Tertiary8));
            rectDrawableUp.setStroke(PixelUtils.dp2Pixels(mContext, 1), SkinUtils.getColor(SkinColorType.Tertiary5));
            rectDrawableDown.setColor(SkinUtils.getColor(SkinColorType.Tertiary6));
            rectDrawableDown.setStroke(PixelUtils.dp2Pixels(mContext, 1), SkinUtils.getColor(SkinColorType.Tertiary5));
        }else {
            rectDrawableUp.setColor(SkinUtils.getColor(SkinColorType.Tertiary8));
            rectDrawableUp.setStroke(PixelUtils.dp2Pixels(mContext, 1), SkinUtils.getColor(SkinColorType.Tertiary5));
            rectDrawableDown.setColor(SkinUtils.getColor(SkinColorType.Tertiary6));
            rectDrawableDown.setStroke(PixelUtils.dp2Pixels(mContext, 1), SkinUtils.getColor(SkinColorType.Tertiary3));
        }
        rectDrawableUp.setSize(boxWidth, boxWidth);
        rectDrawableDown.setSize(boxWidth, boxWidth);


        // In portrait the keys are two thirds of boxWidth; with boxWidth 227 that gives 151 px.
        int boxHeight = boxWidth*2/3;

        String[] numbers = { "1","2","3","4","5","6","7","8","9","\uFF0A","0","#" };
        int rowIndex = 0;
        //loop the digits, three per row
        for(int i=0;i<numbers.length;i++){
            final int index = i+1;
            LinearLayout layout_row = layouts.get(rowIndex);
            View view_digit = createDigitLayout(layout_row, inflater, rectDrawableUp, rectDrawableDown, numbers[i],getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? boxWidth : boxHeight, padding);
            layout_row.addView(view_digit);
            // Row index moves after the 3rd, 6th and 9th key, so keys 1-3, 4-6, 7-9 and the last
            // three fill rows 0 to 3.
            if(index >= 9)
                rowIndex = 3;
            else if(index >= 6)
                rowIndex = 2;
            else if(index >= 3)
                rowIndex = 1;
        }
    }

    /**
     * Builds one centred row whose width is the container width less boxSpace on each side and
     * whose height is the rowHeight argument.
     */
    private LinearLayout createHorizontalRowContainer(boolean isFirstRow, int dialerWidth, int rowHeight, int boxSpace, int padding){
        LinearLayout layout_row = new LinearLayout(mContext);
        int topMargin = isFirstRow ? boxSpace : padding/2;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dialerWidth -(boxSpace*2), rowHeight);
        params.setMargins(boxSpace, topMargin, boxSpace, padding/2);
        layout_row.setLayoutParams(params);
        layout_row.setGravity(Gravity.CENTER);
        return layout_row;
    }

    private View createDigitLayout(LinearLayout layout_row, LayoutInflater inflater, GradientDrawable rectDrawableUp, GradientDrawable rectDrawableDown, String label, int boxSize, int padding){
        // The inflated layout must contain a SquareTextView with id label, which becomes the round
        // key.
        View view_digit = inflater.inflate(R.layout.phone_digit_layout, layout_row, false);

        SquareTextView label_digit = view_digit.findViewById(R.id.label);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(boxSize, boxSize);
        // Keys are spaced by 1.5 times the padding on each side; a 30 px padding gives 45 px.
        params.setMargins( (int)(1.5*padding), 0, (int)(1.5*padding), 0);
        label_digit.setLayoutParams(params);
        label_digit.setGravity(Gravity.CENTER);
        // Every key starts with the shared resting drawable, which onSingleTapUp puts back.
        label_digit.setBackground(rectDrawableUp);
        label_digit.setText(label);
        SkinUtils.setFont(label_digit, SkinUtils.fontHeader1);
        SkinUtils.setTextColor(label_digit, SkinColorType.Tertiary1);

        //Assigning touch listener for interactions on the round digit button
        label_digit.setOnTouchListener(new View.OnTouchListener() {
            //Defining a gesture detector object
            private GestureDetector gestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener(){
                /**
                 * Called when a long press occurs with the initial on down {@link MotionEvent}
                 * that trigged it.
                 *
                 * @param e
                 */
                @Override
                public void onLongPress(MotionEvent e) {
                    // A long press on "0" sends "+"; on any other key it sends the key's digit.
                    shrinkExpandView(label_digit, label.equals("0") ? "+" : label);
                }

                /**
                 * Notified of a single-tap event. The down motion event that triggered the
                 * single-tap will always follow before this.
                 *
                 * @param e
                 */
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    //It's a single tap
                    if (e.getAction() == MotionEvent.ACTION_UP) {
                        // A completed tap restores the resting look and reports the key's own
                        // label.
                        label_digit.setBackground(rectDrawableUp);
                        shrinkExpandView(label_digit, label);
                    } else if(e.getAction() == MotionEvent.ACTION_DOWN) {
                        label_digit.setBackground(rectDrawableDown);
                    }else{
                        label_digit.setBackground(rectDrawableUp);
                    }

                    return super.onSingleTapUp(e);
                }

                /**
                 * Notified when a double-tap occurs.
                 *
                 * @param e The down motion event of the first tap of the double-tap.
                 * @return true if the event is consumed, else false
                 */
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    // Returning false here and in onSingleTapConfirmed leaves those gestures
                    // unhandled, so onSingleTapUp is where taps are reported.
                    return false;
                }

                /**
                 * Notified when a tap occurs with the up {@link MotionEvent}
                 * that triggered it.
                 *
                 * @param e The up motion event that completed the first tap
                 * @return true if the event is consumed, else false
                 */
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    return false;
                }
            });

            //This is the overridden method that returns touch events on the screen
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                // Returning true takes every touch, from down to up, so the gesture detector gets
                // the whole sequence it needs to recognise taps and long presses.
                return true;
            }
        });

        return view_digit;
    }

    /**
     * Implemented by the host activity. The delete key reports BACK_PRESSED with char 0, the dial
     * key reports DIAL_NUMBER with a null extension, and keypad keys report DIGIT_CLICKED with
     * their first character.
     */
    public interface OnButtonListener{
        public void onDigitClicked(View view, String id, char digit);
        public void onButtonSelected(View view, String id, PhoneExtension extension);
    }

    /**
     * Only stores the values; they appear on screen at the next refresh.
     */
    public void setData(String title, String buttonText){
        mTitle          = title;
        mButtonText     = buttonText;
    }

    /**
     * A null text leaves the dial key unchanged. The view must already be bound, so this must not
     * be called before onCreateView.
     */
    public void updateButtonText(String text){
        if(text != null){
            dial_button.setText(text);
        }
    }

    /**
     * Maps the status onto the colour of the health icon; any other value leaves the colour as it
     * was. A null status throws NullPointerException from the switch.
     */
    public void updateStatus(PBXHealthStatus status){
        switch(status){
            case failed:
                SkinUtils.setBackgroundColor(health_icon, SkinColorType.StatusNegative);
                break;
            case inProgress:
                SkinUtils.setBackgroundColor(health_icon, SkinColorType.StatusAlert);
                break;
            case ready:
                SkinUtils.setBackgroundColor(health_icon, SkinColorType.StatusPositive);
                break;
            default:
                break;
        }
    }

    public void displayNumberToCall(String number){
        // A null or empty number shows an empty line and hides the delete key, keeping its space.
        // Any other text makes the delete key visible.
        if(number != null && number.length() > 0){
            delete_button.setVisibility(View.VISIBLE);
        }else{
            delete_button.setVisibility(View.INVISIBLE);
            number = "";
        }
        dialer_title.setText(number);
    }

    private void shrinkExpandView(View view, String digit) {
        // The press is reported when the animation ends, not when it starts, so the host hears
        // about it only after the visual feedback.
        Animation shrinkExpandAnimation = AnimationUtils.loadAnimation(mContext, R.anim.quick_shrink_expand_button);
        shrinkExpandAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Nobody is told once the fragment has detached.
                if (onButtonListener == null) {
                    return;
                }
                // Dispatch goes by view id. Keypad labels match neither id, so they fall to
                // default, where digit holds the key label.
                switch(view.getId()){
                    case R.id.delete_button:
                        onButtonListener.onDigitClicked(view, "BACK_PRESSED", (char) 0);
                        break;
                    case R.id.dial_button:
                        onButtonListener.onButtonSelected(view, "DIAL_NUMBER", null);
                        break;
                    default:
                        // Keypad labels are single characters, so charAt(0) is the whole key. The
                        // long-press "+" for the 0 key also arrives here.
                        onButtonListener.onDigitClicked(view, "DIGIT_CLICKED", digit.charAt(0));
                        break;
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(shrinkExpandAnimation);
    }

    @Override
    public void onDetach() {
        // Clearing the listener here makes animations that end after detach return early in
        // onAnimationEnd.
        onButtonListener = null;
        super.onDetach();
    }
}
