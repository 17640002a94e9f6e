/*
 * Call-screen operations that OutgoingCallPresenter invokes: back handling, showing the in-call
 * fragment, and mute, speaker and status display.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.phone;

public interface OutgoingCallInterface {
    void onBackPressed();                               // Get from Context
    void manageOnBackPressed();                         // Update the activity

    void displayInCall(String dialnumber);

    void setMuteButtonMode(boolean isMute);
    void setSpeakerButtonMode(boolean isSpeaker);
    void updateOutgoingCall(String status);
}
