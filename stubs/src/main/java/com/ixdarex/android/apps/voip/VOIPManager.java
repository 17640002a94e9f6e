/*
 * Stand-in for the maker's VOIP SDK (its SIP stack) and the hotel PBX behind it, which are not
 * available. It keeps the state the SDK keeps (initialised, registered user, current call, mute,
 * speaker, speaker level, tones sent) and reports through VOIPInterface as the PBX would:
 * initialise -> started, completed; register -> started, completed; dial -> connected once the
 * far end answers; hang up -> disconnected. The other calls only change the state. Like the
 * SDK's, the callbacks arrive on the main thread after the request has returned.
 */
package com.ixdarex.android.apps.voip;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.JsonObject;

public class VOIPManager {

    /**
     * Time the far end takes to answer a dialed call.
     */
    private static final long ANSWER_DELAY_MS = 3000;

    private final VOIPInterface mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private JsonObject mConfiguration = null;
    private boolean mInitialized = false;
    private String mRegisteredUser = null;

    private String mDialedNumber = null;
    private boolean mCallActive = false;
    private final StringBuilder mTonesSent = new StringBuilder();

    private boolean mMute = false;
    private boolean mSpeaker = false;
    private int mSpeakerLevel = 0;

    private final Runnable mAnswerTask = new Runnable() {
        @Override
        public void run() {
            mCallActive = true;
            mListener.onVOIPCallConnected();
        }
    };

    public VOIPManager(VOIPInterface listener) {
        mListener = listener;
    }

    /**
     * Starts the SIP stack with the mobile configuration.
     */
    public void initialize(JsonObject configuration) {
        mHandler.post(mListener::onVOIPDeviceInitializationStarted);

        if (configuration == null) {
            mInitialized = false;
            mHandler.post(() -> mListener.onVOIPDeviceInitializationFailed("No configuration"));
            return;
        }

        mConfiguration = configuration;
        mInitialized = true;
        mHandler.post(mListener::onVOIPDeviceInitializationCompleted);
    }

    /**
     * Registers the user (the room's extension) with the PBX.
     */
    public void register(String user, String password) {
        if (!mInitialized) {
            mHandler.post(() -> mListener.onVOIPRegistrationFailed("SDK Not initialized"));
            return;
        }

        mHandler.post(mListener::onVOIPRegistrationStarted);

        if (TextUtils.isEmpty(user)) {
            mRegisteredUser = null;
            mHandler.post(() -> mListener.onVOIPRegistrationFailed("No user"));
            return;
        }

        mRegisteredUser = user;
        mHandler.post(mListener::onVOIPRegistrationCompleted);
    }

    public void unregister() {
        if (mRegisteredUser == null) {
            mHandler.post(() -> mListener.onVOIPUnRegistrationFailed("Not registered"));
            return;
        }

        endCall();
        mRegisteredUser = null;
        mHandler.post(mListener::onVOIPUnRegistrationCompleted);
    }

    public void setMuteMode(boolean mute) {
        mMute = mute;
    }

    public void setSpeakerMode(boolean speaker) {
        mSpeaker = speaker;
    }

    public void setSpeakerLevelVOIP(int level) {
        mSpeakerLevel = level;
    }

    /**
     * Calls the number; the call connects when the far end answers.
     */
    public void dialVOIP(String number) {
        if (mRegisteredUser == null) {
            mHandler.post(() -> mListener.onVOIPCallError("Not registered"));
            return;
        }
        if (TextUtils.isEmpty(number)) {
            mHandler.post(() -> mListener.onVOIPCallError("No number"));
            return;
        }
        if (mDialedNumber != null || mCallActive) {
            mHandler.post(() -> mListener.onVOIPCallError("Call in progress"));
            return;
        }

        mDialedNumber = number;
        mTonesSent.setLength(0);
        mHandler.postDelayed(mAnswerTask, ANSWER_DELAY_MS);
    }

    /**
     * Sends a DTMF tone on the current call.
     */
    public void sendVOIPTone(char tone) {
        if (mCallActive) {
            mTonesSent.append(tone);
        }
    }

    /**
     * Ends the current call, dialed or answered; without one it does nothing.
     */
    public void hangUpVOIP() {
        if (endCall()) {
            mHandler.post(mListener::onVOIPCallDisconnected);
        }
    }

    public void acceptIncomingCall() {
        mCallActive = true;
    }

    public void declineIncomingCall() {
        if (mDialedNumber == null) {
            mCallActive = false;
        }
    }

    /**
     * Releases the call and the audio settings; the registration stays.
     */
    public void onDestroyVOIP() {
        endCall();
        mMute = false;
        mSpeaker = false;
        mSpeakerLevel = 0;
    }

    /**
     * Shuts the SIP stack down.
     */
    public void onTerminate() {
        onDestroyVOIP();
        mHandler.removeCallbacksAndMessages(null);
        mRegisteredUser = null;
        mInitialized = false;
        mConfiguration = null;
    }

    /**
     * Returns true when there was a call (ringing or connected) to end.
     */
    private boolean endCall() {
        boolean hadCall = mDialedNumber != null || mCallActive;
        mHandler.removeCallbacks(mAnswerTask);
        mDialedNumber = null;
        mCallActive = false;
        mTonesSent.setLength(0);
        return hadCall;
    }
}
