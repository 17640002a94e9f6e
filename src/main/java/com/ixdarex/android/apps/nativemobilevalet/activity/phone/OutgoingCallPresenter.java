package com.ixdarex.android.apps.nativemobilevalet.activity.phone;

import android.content.Context;

import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;
import com.ixdarex.android.apps.nativemobilevalet.application.MobileValetApp;

/**
 * Holds the mute and speaker state for the call, and both start off. The state lives here, not in
 * the fragment, so it survives the fragment being recreated.
 */
class OutgoingCallPresenter {
    private static final String TAG = "OutgoingPresenter";

    private OutgoingCallInterface mView;
    private MobileValetApp mAppContext;

    private boolean isSpeakerOn = false;
    private boolean isMute = false;
    private String mNumberToCall = null;

    // * * * * *    C O N S T R U C T O R    * * * * *

    OutgoingCallPresenter(OutgoingCallActivity view) {
        this.mView = view;
    }

    // * * * * *    L I F E     C Y C L E    * * * * *
    public void onViewCreated(String numberToCall) {
        // The cast to Context holds because the constructor only accepts an OutgoingCallActivity.
        mAppContext = (MobileValetApp) ((Context) mView).getApplicationContext();

        mNumberToCall = numberToCall;
    }

    public void onBackPressed() {
        mView.manageOnBackPressed();
    }

    public void onViewResumed() {

        if (mAppContext == null) {
            mAppContext = (MobileValetApp) ((Context) mView).getApplicationContext();
        }
        mView.displayInCall(mNumberToCall);

        // Reverse these settings because we update them later
        isMute = !isMute;
        // Both flags are inverted so the toggles below flip them back. Example: isMute false
        // becomes true, the toggle turns it false, and the unchanged state is pushed to the app
        // and the buttons.
        isSpeakerOn = !isSpeakerOn;

        onToggleMuteSelected();
        onToggleSpeakerSelected();

        // The speaker level is set to 1 on each resume, and manageOnBackPressed sets it to 0 when
        // leaving.
        setSpeakerLevel();

    }

    // * * * * *    B U T T O N S     M A N A G E M E N T    * * * * *

    void onToggleMuteSelected() {
        DebugLog.d(TAG, "onToggleMuteSelected");
        isMute =!isMute;

        if (mAppContext == null) {
            mAppContext = (MobileValetApp) ((Context) mView).getApplicationContext();
        }
        mAppContext.setVOIPMuteMode(isMute);
        mView.setMuteButtonMode(isMute);
    }

    void onToggleSpeakerSelected() {
        DebugLog.d(TAG, "onToggleSpeakerSelected");

        isSpeakerOn =!isSpeakerOn;

        if (mAppContext == null) {
            mAppContext = (MobileValetApp) ((Context) mView).getApplicationContext();
        }
        mAppContext.setVOIPSpeakerMode(isSpeakerOn);
        mView.setSpeakerButtonMode(isSpeakerOn);
    }

    void onToggleKeypadSelected() {
        DebugLog.d(TAG, "onToggleKeypadSelected");
    }

    void onHangUpPressed() {
        // The phone is marked offline before the view runs its back handling, which hangs up and
        // finishes.
        MobileValetApp.mPhoneStatus = PhoneStatus.offline;
        if (mAppContext == null) {
            mAppContext = (MobileValetApp) ((Context) mView).getApplicationContext();
        }
        mView.onBackPressed();
    }

    // * * * * *    I N I T    S P E A K E R     * * * * *

    private void setSpeakerLevel() {
        DebugLog.d(TAG, "setSpeakerLevel");
        if (mAppContext == null) {
            mAppContext = (MobileValetApp) ((Context) mView).getApplicationContext();
        }
        mAppContext.setSpeakerLevelVOIP(1);
    }

    // * * * * *    C O N N E C T I O N     M A N A G E M E N T    * * * * *

    void onCallConnected() {
        DebugLog.d(TAG, "onCallConnected");

        mView.updateOutgoingCall("CONNECTED");
    }

    void onCallDisconnected() {
        MobileValetApp.mPhoneStatus = PhoneStatus.offline;
        if (mAppContext == null) {
            mAppContext = (MobileValetApp) ((Context) mView).getApplicationContext();
        }
        // A remote disconnect takes the same exit path as pressing hang up.
        mView.onBackPressed();
    }

    void onCallHeld(String holdState) {
        DebugLog.d(TAG, "onCallHeld: " + holdState);
        mView.updateOutgoingCall(holdState);
    }

    void onStatusChanged(String statusCode) {
        DebugLog.d(TAG, "onStatusChanged: " + statusCode);
        mView.updateOutgoingCall(statusCode);
    }

    void onDestroy() {
    }

}
