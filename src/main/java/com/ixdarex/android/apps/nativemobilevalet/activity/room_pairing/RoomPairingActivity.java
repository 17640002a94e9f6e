/*
 * Collects a room number and a four-digit PIN, one digit per field, and hands them to a
 * RoomPairingPresenter when the pair button is tapped. onCreate binds the views, creates the
 * presenter, and skins and labels every view. It then wires the listeners. Focus listeners hide
 * the error line. Text watchers move focus between digit fields and keep the button state in step
 * with isEntryComplete. The editor action on digit3 runs checkPinEntry. The presenter drives the
 * progress bar, error line and button through the RoomPairingInterface methods. The activity
 * forwards pairing, check-in and language events back to the presenter.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.room_pairing;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;
import com.ixdarex.android.apps.nativemobilevalet.uikit.buttons.ButtonHeader1;
import com.ixdarex.android.apps.nativemobilevalet.uikit.edittext.EditTextBody3;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody2;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader2;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewSmallBody1;

/**
 * Pairs the device with a room number and a four-digit PIN, entered one digit per field. The pair
 * button is enabled only once all five fields are non-empty.
 */
public class RoomPairingActivity extends BaseActivity implements RoomPairingInterface, TextView.OnEditorActionListener {
    //------------------------------------------------------------------------------------------------------
    //  ATTRIBUTES
    //------------------------------------------------------------------------------------------------------
    // butter knife
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextViewHeader2 title;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;

    @BindView(R.id.title_room)
    TextViewBody2 title_room;
    @BindView(R.id.room)
    EditTextBody3 room;
    @BindView(R.id.title_room_required)
    TextViewSmallBody1 title_room_required;

    @BindView(R.id.title_pin)
    TextViewBody2 title_pin;

    @BindView(R.id.digit0)
    EditTextBody3 digit0;
    @BindView(R.id.digit1)
    EditTextBody3 digit1;
    @BindView(R.id.digit2)
    EditTextBody3 digit2;
    @BindView(R.id.digit3)
    EditTextBody3 digit3;

    @BindView(R.id.tv_pin_error_msg)
    TextViewHeader2 tv_pin_error_msg;
    @BindView(R.id.title_pin_required)
    TextViewSmallBody1 title_pin_required;

    @BindView(R.id.btn_pair)
    ButtonHeader1 btn_pair;

    /**
     * Created in onCreate only after ButterKnife.bind, so any calls it makes back into this
     * activity from onViewCreated onward find the bound views already set.
     */
    private RoomPairingPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan the window instead of resizing it when the keyboard is shown
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        setContentView(R.layout.activity_room_pairing);

        ButterKnife.bind(this);

        mPresenter = new RoomPairingPresenter(this);
        // onViewCreated runs before the skinning and listener setup below, so view state it sets,
        // such as the button's enabled flag, can be overwritten by those later steps.
        mPresenter.onViewCreated();

        setTitle("");

        SkinUtils.setBackgroundColor(nestedScrollView, SkinColorType.Tertiary6);

        SkinUtils.setBackgroundColor(btn_pair, SkinColorType.Primary);
        // progressBar is inherited rather than declared in this class.
        SkinUtils.setBackgroundColor(progressBar, SkinColorType.Tertiary10);

        SkinUtils.setHintTextColor(room, SkinColorType.Tertiary1);

        SkinUtils.setTextColor(title, SkinColorType.Tertiary1);

        SkinUtils.setTextColor(title_room, SkinColorType.Tertiary1);
        SkinUtils.setTextColor(title_room_required, SkinColorType.Tertiary10);

        SkinUtils.setTextColor(title_pin, SkinColorType.Tertiary1);
        SkinUtils.setTextColor(title_pin_required, SkinColorType.Tertiary10);

        SkinUtils.setTextColor(btn_pair, SkinColorType.Tertiary10);

        SkinUtils.setTextColor(tv_pin_error_msg, SkinColorType.StatusNegative);

        SkinUtils.setTextColor(room, SkinColorType.Tertiary1);
        SkinUtils.setTextColor(digit0, SkinColorType.Tertiary1);
        SkinUtils.setTextColor(digit1, SkinColorType.Tertiary1);
        SkinUtils.setTextColor(digit2, SkinColorType.Tertiary1);
        SkinUtils.setTextColor(digit3, SkinColorType.Tertiary1);

        SkinUtils.setBackgroundColor(room, SkinColorType.Tertiary10);
        SkinUtils.setBackgroundColor(digit0, SkinColorType.Tertiary10);
        SkinUtils.setBackgroundColor(digit1, SkinColorType.Tertiary10);
        SkinUtils.setBackgroundColor(digit2, SkinColorType.Tertiary10);
        SkinUtils.setBackgroundColor(digit3, SkinColorType.Tertiary10);

        title.setText(TranslationUtils.getTranslatedString("valet_shared_room_details"));

        title_room.setText(TranslationUtils.getTranslatedString("valet_system_label.enter_room_number"));

        title_room_required.setText(TranslationUtils.getTranslatedString("valet_shared_label.requiredfield"));

        title_pin.setText(TranslationUtils.getTranslatedString("valet_system_label.enter_pin"));
        title_pin_required.setText(TranslationUtils.getTranslatedString("valet_shared_label.requiredfield"));
        tv_pin_error_msg.setText(TranslationUtils.getTranslatedString("valet_system_label.cannot_pair"));

        // Context.getDrawable(int) exists only from API 21; older devices go through the
        // deprecated Resources.getDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            title_room_required.setBackground(getDrawable(R.drawable.full_rectangle));
            title_pin_required.setBackground(getDrawable(R.drawable.full_rectangle));
        } else {
            title_room_required.setBackground(getResources().getDrawable(R.drawable.full_rectangle));
            title_pin_required.setBackground(getResources().getDrawable(R.drawable.full_rectangle));
        }

        // The tint goes on the drawables just assigned, so these calls must follow the
        // setBackground calls above.
        SkinUtils.setColorFilter(title_room_required.getBackground(), SkinColorType.Tertiary3);
        SkinUtils.setColorFilter(title_pin_required.getBackground(), SkinColorType.Tertiary3);

        btn_pair.setText(TranslationUtils.getTranslatedString("valet_shared_pair_device"));
        // Stays disabled until every field is filled.
        btn_pair.setEnabled(false);

        // Stays hidden until the presenter calls showProgressBar.
        progressBar.setVisibility(View.GONE);

        // set focus to the room field
        room.requestFocus();

        // INVISIBLE rather than GONE keeps the message's space in the layout, so showing it later
        // does not shift the fields.
        tv_pin_error_msg.setVisibility(View.INVISIBLE);

        // All five fields hide the error line when they gain focus, so a failed attempt's message
        // clears as soon as the user goes back to edit.
        room.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tv_pin_error_msg.setVisibility(View.INVISIBLE);
                }
            }
        });

        digit0.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tv_pin_error_msg.setVisibility(View.INVISIBLE);
                }
            }
        });
        digit1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tv_pin_error_msg.setVisibility(View.INVISIBLE);
                }
            }
        });
        digit2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tv_pin_error_msg.setVisibility(View.INVISIBLE);
                }
            }
        });
        digit3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tv_pin_error_msg.setVisibility(View.INVISIBLE);
                }
            }
        });

        // All four digits share this activity as their editor listener, but onEditorAction acts
        // only for digit3.
        digit0.setOnEditorActionListener(this);
        digit1.setOnEditorActionListener(this);
        digit2.setOnEditorActionListener(this);
        digit3.setOnEditorActionListener(this);

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the room disables the button; typing it enables the button once the
                // four digits are there too.
                if (s==null || s.length()==0) {
                    btn_pair.setEnabled(false);
                } else {
                    // Example: room "12" with digits 1, 2, 3 and digit3 blank makes
                    // isEntryComplete false, so the button stays off.
                    btn_pair.setEnabled(isEntryComplete());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        room.addTextChangedListener(textWatcher);

        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An entered digit moves focus on to digit1. Clearing digit0 leaves focus where it
                // is, since no field comes before it.
                if (s!=null && s.length()>0) {
                    digit1.requestFocus();
                    btn_pair.setEnabled(isEntryComplete());
                } else {
                    btn_pair.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        digit0.addTextChangedListener(textWatcher);

        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A value moves focus forward to digit2. An empty field, as after a backspace,
                // steps back to digit0 so the user can keep deleting.
                if (s!=null && s.length()>0) {
                    digit2.requestFocus();
                    btn_pair.setEnabled(isEntryComplete());
                } else {
                    digit0.requestFocus();
                    btn_pair.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        digit1.addTextChangedListener(textWatcher);

        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same forward and back pattern one field further along: entry goes to digit3,
                // clearing goes back to digit1.
                if (s!=null && s.length()>0) {
                    digit3.requestFocus();
                    btn_pair.setEnabled(isEntryComplete());
                } else {
                    digit1.requestFocus();
                    btn_pair.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        digit2.addTextChangedListener(textWatcher);

        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The last digit does more than enable the button. checkPinEntry sends focus to
                // any field still empty, or, when all five are filled, hides the keyboard.
                if (s!=null && s.length()>0) {
                    checkPinEntry();
                } else {
                    digit2.requestFocus();
                    btn_pair.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        digit3.addTextChangedListener(textWatcher);

        // The raw Editables are passed as they stand; the activity does no checking of its own
        // here.
        btn_pair.setOnClickListener(v -> mPresenter.onBtnPairClicked(
                room.getText(), digit0.getText(), digit1.getText(),
                digit2.getText(), digit3.getText()));
    }

    /**
     * Checks digit0, digit1, digit2, digit3 and then room, and focuses the first empty one.
     * Example: room empty with PIN 1, 2, 3, 4 focuses room and leaves the button unchanged. When
     * all five have text, it enables the button and hides the keyboard using digit3's window
     * token.
     */
    private void checkPinEntry() {
        if (TextUtils.isEmpty(digit0.getText())) {
            digit0.requestFocus();
        } else if (TextUtils.isEmpty(digit1.getText())) {
            digit1.requestFocus();
        } else if (TextUtils.isEmpty(digit2.getText())) {
            digit2.requestFocus();
        } else if (TextUtils.isEmpty(digit3.getText())) {
            digit3.requestFocus();
        } else if (TextUtils.isEmpty(room.getText())) {
            room.requestFocus();
        } else {
            btn_pair.setEnabled(true);
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(digit3.getWindowToken(),0);
        }
    }

    /**
     * True only when all five fields hold at least one character; TextUtils.isEmpty treats null
     * and zero-length text alike.
     */
    private boolean isEntryComplete() {
        return !TextUtils.isEmpty(room.getText()) && !TextUtils.isEmpty(digit0.getText())
                && !TextUtils.isEmpty(digit1.getText()) && !TextUtils.isEmpty(digit2.getText())
                && !TextUtils.isEmpty(digit3.getText());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home/up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every return to this screen, after super.onResume.
        mPresenter.onViewResumed();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only an IME Next action on digit3 is handled; other views and other actions fall
        // through.
        switch (v.getId()) {
            case R.id.digit3:
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    //do validation
                    checkPinEntry();
                }
                break;
        }

        // Returning false leaves the action unconsumed, so the keyboard's default handling for it
        // still runs.
        return false;
    }

    @Override
    public void enableBtnPair(boolean enable) {
        // Sets the button directly, apart from the field watchers; the next text change sets it
        // again from the field contents.
        btn_pair.setEnabled(enable);
    }

    @Override
    public void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showError(String error) {
        // Reveals the cannot_pair text set in onCreate; focusing any field hides it again.
        tv_pin_error_msg.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGuestSignedSuccess() {
        // A signed-in guest reports check-in success to the presenter as true; the checked-out
        // path below reports false.
        mPresenter.onCheckInSuccess(true);
    }

    @Override
    public void onCheckedOutReceived() {
        super.onCheckedOutReceived();
        // The paired room has no checked-in guest.
        mPresenter.onCheckInSuccess(false);
    }

    /**
     * Pairing results are forwarded to the presenter unchanged.
     */
    public void onPairingSuccess() {
        mPresenter.onPairingSuccess();
    }

    public void onPairingFailed(String error) {
        mPresenter.onPairingFailed(error);
    }

    @Override
    public void onLanguageUpdated() {
        // The activity re-applies no labels itself here; it only notifies the presenter.
        mPresenter.onLanguageUpdated();
    }
}
