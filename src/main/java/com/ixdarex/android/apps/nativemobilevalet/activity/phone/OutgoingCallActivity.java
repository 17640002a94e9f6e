package com.ixdarex.android.apps.nativemobilevalet.activity.phone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.phone.fragment.InCallFragment;

/**
 * Screen for an outgoing VOIP call. It forwards lifecycle and in-call button events to
 * OutgoingCallPresenter, which answers through OutgoingCallInterface.
 */
public class OutgoingCallActivity extends BaseActivity implements OutgoingCallInterface, InCallFragment.OnButtonListener {
    private static final String TAG = "OutgoingCallActivity";

    private OutgoingCallPresenter mOutgoingCallPresenter;

    private InCallFragment mInCallFragment;

    // * * * * *    L I F E     C Y C L E     * * * * *

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Call the superclass onCreate to complete the creation of activity like the view hierarchy
        super.onCreate(savedInstanceState);

        setContentView(R.layout.content_in_out_phone_container);

        // Binds the activity to this class
        ButterKnife.bind(this);


        // Stays null when the intent has no extras or no "DIAL_NUMBER" entry, and the presenter
        // then passes null on to displayInCall.
        String dialNumber = null;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The key must match the one PhoneActivity.showOutgoingCall puts into the intent.
            dialNumber  = extras.getString("DIAL_NUMBER");
        }


        // Create a new outgoing call presenter
        mOutgoingCallPresenter = new OutgoingCallPresenter(this);
        mOutgoingCallPresenter.onViewCreated(dialNumber);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On every resume the in-call fragment is shown again and the stored mute and speaker
        // states are reapplied.
        mOutgoingCallPresenter.onViewResumed();
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the superclass tears the activity down.
        mOutgoingCallPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called. Back always goes through the presenter to
        // manageOnBackPressed, which hangs up and returns to PhoneActivity.
        mOutgoingCallPresenter.onBackPressed();
    }

    // * * * * *    B U T T O N S     O N    I N    C A L L     F R A G M E N T   * * * * *

    @Override
    public void onInCallButtonClicked(View view, String action, PhoneExtension phoneExtension) {
        // The action strings must match those sent by InCallFragment. An unknown action is
        // ignored, and a null action throws NullPointerException in the String switch.
        switch (action) {
            case("TOGGLE_MUTE"):
                mOutgoingCallPresenter.onToggleMuteSelected();
                break;
            case("TOGGLE_SPEAKER"):
                mOutgoingCallPresenter.onToggleSpeakerSelected();
                break;
            case("TOGGLE_KEYPAD"):
                mOutgoingCallPresenter.onToggleKeypadSelected();
                break;
            case("HANG_UP"):
                mOutgoingCallPresenter.onHangUpPressed();
                break;
        }
    }

    @Override
    public void onDigitClicked(View view, String action, char digitClicked) {
        DebugLog.d(TAG, "onDigitClicked: " + digitClicked);

    }

    @Override
    public void manageOnBackPressed() {
        // Hang up the VOIP call
        mAppContext.hangUpVOIP();

        // Set the speaker level to 0
        mAppContext.setSpeakerLevelVOIP(0);

        // Set the result to CANCELED and finish the activity
        setResult(Activity.RESULT_CANCELED, new Intent());

        // After finishing, PhoneActivity is started. FLAG_ACTIVITY_CLEAR_TOP reuses an existing
        // instance and removes the activities above it.
        finish();

        Intent intent = new Intent(OutgoingCallActivity.this, PhoneActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    // * * * * *    I N T E R F A C E     F U N C T I O N S     * * * * *

    @Override
    public void displayInCall(String dialnumber) {

        // If the fragment was destroyed or it does not exist
        if (mInCallFragment == null) {
            // Create a new in-call fragment
            mInCallFragment = new InCallFragment();
            }

        // Load the fragment to the container
        mInCallFragment.setData(dialnumber);
        // replace swaps out whatever the container holds, so only one in-call fragment is shown at
        // a time.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_in_out_call_container, mInCallFragment)
                .addToBackStack("mInCallFragment")
                .commit();

    }

    /**
     * This SIP event is not part of OutgoingCallInterface. It is forwarded unchanged to the
     * presenter.
     */
    public void onCallConnected() {
        mOutgoingCallPresenter.onCallConnected();
    }

    public void onCallDisconnected() {
        mOutgoingCallPresenter.onCallDisconnected();
    }

    @Override
    public void setMuteButtonMode(boolean isMute) {
        // Button state updates are dropped until the fragment exists and is visible, for example
        // before the first resume.
        if ((mInCallFragment != null) && (mInCallFragment.isVisible())) {
            mInCallFragment.setMuteButtonMode(isMute);
        }
    }

    @Override
    public void setSpeakerButtonMode(boolean isSpeaker) {
        if ((mInCallFragment != null) && (mInCallFragment.isVisible())) {
            mInCallFragment.setSpeakerButtonMode(isSpeaker);
        }
    }

    @Override
    public void updateOutgoingCall(String status) {
        DebugLog.d(TAG, "updateOutgoingCall: " + status);
        if ((mInCallFragment != null) && (mInCallFragment.isVisible())) {
            mInCallFragment.updateCallStatus(status);
        }
    }

    public void onCallHeld(String holdState) {
        mOutgoingCallPresenter.onCallHeld(holdState);
    }

    public void onStatusChanged(String statusCode) {
        mOutgoingCallPresenter.onStatusChanged(statusCode);
    }
}
