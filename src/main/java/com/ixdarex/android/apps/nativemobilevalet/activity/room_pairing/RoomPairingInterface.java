package com.ixdarex.android.apps.nativemobilevalet.activity.room_pairing;

/**
 * Implemented by RoomPairingActivity. startNextActivity comes from BaseActivity.
 */
public interface RoomPairingInterface {
    void enableBtnPair(boolean enable);
    void showProgressBar();
    void hideProgressBar();
    void showError(String error);
    void startNextActivity(Class<?> nextActivity);
}
