package com.ixdarex.android.apps.nativemobilevalet.activity.room_pairing;

import android.text.Editable;
import android.text.TextUtils;

import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.RegisterAssetResponseDetailsAssetContent;
import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.awaiting_checkin.AwaitingCheckInActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.homepage.HomePageActivity;
import com.ixdarex.android.apps.nativemobilevalet.application.MobileValetApp;

/**
 * Presenter for room pairing. The device is paired with the room and PIN, then the room's guest is
 * looked up with the new asset registration: a checked-in guest leads to the home page, an empty
 * room to the awaiting check-in screen.
 */
public class RoomPairingPresenter {
    private static final String TAG = "RoomPairingPresenter";

    private RoomPairingInterface mView;

    public RoomPairingPresenter(RoomPairingInterface view) {
        mView = view;
    }

    public void onViewCreated() {
        DebugLog.d(TAG, "onViewCreated");
    }

    public void onViewResumed() {
        DebugLog.d(TAG, "onViewResumed");
    }

    /**
     * The PIN is the four digits in order. An empty room or an incomplete PIN is refused with the
     * cannot-pair error.
     */
    public void onBtnPairClicked(Editable room, Editable digit0, Editable digit1, Editable digit2, Editable digit3) {
        String roomNumber = (room == null) ? "" : room.toString().trim();
        String pin = text(digit0) + text(digit1) + text(digit2) + text(digit3);

        if (TextUtils.isEmpty(roomNumber) || pin.length() != 4) {
            mView.showError(TranslationUtils.getTranslatedString("valet_system_label.cannot_pair"));
            return;
        }

        // The button stays disabled until the request has failed.
        mView.enableBtnPair(false);
        mView.showProgressBar();
        GuestManager.pairDeviceToRoom(MobileValetApp.getDeviceId_2(), roomNumber, pin);
    }

    /**
     * The pairing stored the asset registration; checking it tells whether the room has a guest.
     */
    public void onPairingSuccess() {
        DebugLog.d(TAG, "onPairingSuccess");
        RegisterAssetResponseDetailsAssetContent assetData = ContentManager.getAssetRegistration();
        if (assetData == null) {
            onPairingFailed(null);
            return;
        }
        GuestManager.checkAssetData(assetData);
    }

    public void onPairingFailed(String error) {
        DebugLog.d(TAG, "onPairingFailed " + error);
        mView.hideProgressBar();
        mView.enableBtnPair(true);
        mView.showError(TranslationUtils.getTranslatedString("valet_system_label.cannot_pair"));
    }

    public void onCheckInSuccess(boolean checkedIn) {
        DebugLog.d(TAG, "onCheckInSuccess " + checkedIn);
        mView.hideProgressBar();
        if (checkedIn) {
            mView.startNextActivity(HomePageActivity.class);
        } else {
            mView.startNextActivity(AwaitingCheckInActivity.class);
        }
    }

    public void onLanguageUpdated() {
        DebugLog.d(TAG, "onLanguageUpdated");
    }

    private static String text(Editable editable) {
        return (editable == null) ? "" : editable.toString().trim();
    }
}
