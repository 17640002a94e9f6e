/*
 * Hosts an incoming VOIP call screen that can appear over the lock screen, swapping an
 * incoming-call fragment and an in-call fragment inside one container. IncomingCallPresenter owns
 * the call state. The activity turns fragment button names into presenter calls and carries out
 * the presenter's requests through IncomingCallInterface. Back presses, declines and hang-ups all
 * end in manageOnBackPressed, which hangs up the call on the application and finishes with
 * RESULT_CANCELED.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.phone;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.phone.fragment.InCallFragment;
import com.ixdarex.android.apps.nativemobilevalet.activity.phone.fragment.IncomingCallFragment;

public class IncomingCallActivity extends BaseActivity
        implements IncomingCallInterface,
        IncomingCallFragment.OnButtonListener,
        InCallFragment.OnButtonListener {

    private static final String TAG = "IncomingCallActivity";
    private IncomingCallPresenter mIncomingCallPresenter;

    /**
     * Each fragment instance is created once and then reused, so later showIncomingCall or
     * displayInCall calls only update its data.
     */
    private IncomingCallFragment mIncomingCallFragment;
    private InCallFragment mInCallFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_in_out_phone_container);

        ButterKnife.bind(this);

        Bundle extras = getIntent().getExtras();
        String remoteContact = null;

        // With no extras, the remote contact stays null and is passed on as null.
        if (extras != null) {
            remoteContact = extras.getString("REMOTE_CONTACT");
        }

        // The presenter's onViewCreated only stores state; the incoming-call fragment first
        // appears when onResume reaches the presenter.
        mIncomingCallPresenter = new IncomingCallPresenter(this);
        mIncomingCallPresenter.onViewCreated(remoteContact);

        // show the call screen over the lock screen and wake the device
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setTurnScreenOn(true);
            setShowWhenLocked(true);
        }
        else {
            Window window = getWindow();
            //noinspection deprecation
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            //noinspection deprecation
            window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
    }


    public void onResume() {
        super.onResume();
        // Each resume asks the presenter to show the right fragment and to apply the mute and
        // speaker state again.
        mIncomingCallPresenter.onViewResumed();
    }


    @Override
    public void onDestroy() {
        // The presenter calls onDestroyVOIP on the application and disposes its pending work
        // before the activity is torn down.
        mIncomingCallPresenter.onDestroy();
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key never simply pops a fragment off the
        // back stack; the presenter sends it to manageOnBackPressed instead.
        mIncomingCallPresenter.onBackPressed();
    }


    @Override
    public void manageOnBackPressed() {
        // Every exit path ends here: the call is hung up, the caller gets RESULT_CANCELED with an
        // empty intent, and the activity finishes.
        mAppContext.hangUpVOIP();
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
    }


    //region IncomingCallFragment.OnButtonListener

    @Override
    public void onButtonSelected(View button, String buttonName, PhoneExtension phoneExtension) {
        // Button names come as plain strings from the fragment, and any name other than ACCEPT or
        // DECLINE is ignored.
        switch (buttonName) {
            case "ACCEPT":
                mIncomingCallPresenter.onIncomingCallAcceptPressed();
                break;
            case "DECLINE":
                mIncomingCallPresenter.onIncomingCallDeclinePressed();
                break;
        }
    }
    //endregion


    //region InCallFragment.OnButtonListener

    @Override
    public void onInCallButtonClicked(View button, String buttonName, PhoneExtension phoneExtension) {
        // Any name other than these four is ignored.
        switch (buttonName) {
            case "HANG_UP":
                mIncomingCallPresenter.onHangUpPressed();
                break;
            case "TOGGLE_MUTE":
                mIncomingCallPresenter.onToggleMuteSelected();
                break;
            case "TOGGLE_SPEAKER":
                mIncomingCallPresenter.onToggleSpeakerSelected();
                break;
            case "TOGGLE_KEYPAD":
                mIncomingCallPresenter.onToggleKeypadSelected();
                break;
        }
    }

    @Override
    public void onDigitClicked(View button, String buttonName, char digit) {
        // Keypad digits are only logged here.
        DebugLog.d(TAG, "onDigitClicked: " + digit);
    }
    //endregion

    public void cancelIncomingCallUI() {
        // Unlike manageOnBackPressed, this hangs up and finishes without setting a result.
        mAppContext.hangUpVOIP();
        finish();
    }


    @Override
    public void showIncomingCall(String remoteContact) {
        if (mIncomingCallFragment == null) {
            mIncomingCallFragment = new IncomingCallFragment();
        }
        mIncomingCallFragment.setData(remoteContact);
        // Each call replaces the container and pushes another back stack entry, even when the same
        // fragment is already shown.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_in_out_call_container, mIncomingCallFragment)
                .addToBackStack("mIncomingCallFragment")
                .commit();
    }


    @Override
    public void displayInCall(String remoteContact) {
        if (mInCallFragment == null) {
            mInCallFragment = new InCallFragment();
        }
        mInCallFragment.setData(remoteContact);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_in_out_call_container, mInCallFragment)
                .addToBackStack("mInCallFragment")
                .commit();
    }


    @Override
    public void setMuteButtonMode(boolean on) {
        // Before the call is accepted, the in-call fragment is null or hidden, so the mute and
        // speaker states the presenter applies on resume do not reach the UI.
        if (mInCallFragment != null && mInCallFragment.isVisible()) {
            mInCallFragment.setMuteButtonMode(on);
        }
    }


    @Override
    public void setSpeakerButtonMode(boolean on) {
        if (mInCallFragment != null && mInCallFragment.isVisible()) {
            mInCallFragment.setSpeakerButtonMode(on);
        }
    }


    @Override
    public void showError(String message) {
    }


    @Override
    public void displayCallingOptionUI() {
        // PhoneActivity is started from the application context, which needs
        // FLAG_ACTIVITY_NEW_TASK; CLEAR_TOP reuses an existing PhoneActivity in that task by
        // clearing the activities above it.
        Intent intent = new Intent(mAppContext, PhoneActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
