/*
 * Drives the phone screen. It loads dial prefixes and extensions from the mobile configuration
 * into static fields, so they outlive a single presenter. It refreshes the VOIP status on the view
 * and places calls through the application object. It also relays VOIP initialization,
 * registration and call-error events to the view. Missed calls are read and deleted through the
 * missed-call DAO, with the work on RxJava's io scheduler and results delivered on the main
 * thread. onViewCreated must run first, because it creates the disposable container and list that
 * getAllMissedCalls and removeMissCall use.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.phone;

import android.content.Context;
import android.text.TextUtils;

import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.application.MobileValetApp;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

class PhonePresenter {
    private static final String TAG = "PhonePresenter";

    /**
     * The view is cast to Context in several places to reach the application object, so it must be
     * an Android Context; the constructor takes a PhoneActivity.
     */
    private PhoneInterface mView;
    private MobileValetApp mAppContext;

    /**
     * These fields are static, so parsed settings carry over to later presenters. onViewResumed
     * parses again only while one of the three is still null.
     */
    private static ArrayList<PhoneExtension> mPhoneExtensions;
    private static String mExternalDialPrefix;
    private static String mInternalDialPrefix;

    private CompositeDisposable compositeDisposable;
    private List<PhoneMissedCall> phoneMissedCallList;

    PhonePresenter(PhoneActivity view) {
        mView = view;
    }

    public void onViewCreated() {
        mAppContext = (MobileValetApp) ((Context) mView).getApplicationContext();
        compositeDisposable = new CompositeDisposable();
        phoneMissedCallList = new ArrayList<>();
        // If the settings fail to parse, the status is shown as failed. Otherwise the current VOIP
        // health is shown.
        if (!getPhoneSettings()) {
            mView.updateStatus(PBXHealthStatus.failed);
        }
        else {
            mView.updateStatus(MobileValetApp.getVOIPHealth());
        }
    }

    public void onBackPressed() {
        mView.manageOnBackPressed();
    }

    private boolean getPhoneSettings() {
        // When parsing fails, the static fields keep their previous values and false is returned.
        if(!PhoneSettings.parseSettings(ContentManager.getMobileConfigurationSettings())) {
            mView.updateStatus(PBXHealthStatus.failed);
            return false;
        }
        mExternalDialPrefix = PhoneSettings.getExternalDialPrefix();
        mInternalDialPrefix = PhoneSettings.getInternalDialPrefix();
        mPhoneExtensions = PhoneSettings.getPhoneExtensions();
        return true;
    }

    public void onViewResumed() {
        // All three settings are required. If any is null and parsing fails again, the method
        // returns before registering VOIP or showing the calling options.
        boolean areSettingsSet = (mExternalDialPrefix != null && mInternalDialPrefix != null &&
                mPhoneExtensions != null);
        if (!areSettingsSet) {
            if (!getPhoneSettings()) {
                return;
            }
        }

        if (mAppContext == null) {
            mAppContext = (MobileValetApp) ((Context) mView).getApplicationContext();
        }

        // Registration with the guest's room number happens on every resume, after the settings
        // check passes.
        mAppContext.registerVOIP(GuestManager.getRoomNumber(), null);

        mView.displayCallingOptions(mPhoneExtensions);
        mView.updateStatus(MobileValetApp.getVOIPHealth());
    }

    void onExtensionSelected (PhoneExtension extension) {
        // Selections are ignored while an outgoing or incoming call is in progress. Every other
        // status goes on to dial or to show the dialer.
        switch (MobileValetApp.mPhoneStatus) {
            case internal_outgoing_call:
            case incoming_call:
                return;
        }
        if (extension != null) {
            onDialPressed(extension.extension_number);
        } else {
            /* Display an alert to input the extension number and call the guest using that
             * number. */
            mView.displayDialer(TranslationUtils.getTranslatedString("valet_phone_enter_room_number"),
                    TranslationUtils.getTranslatedString("valet_phone_call_room"), null);
        }
    }

    void onExternalCallSelected () {
        /* Display an alert to input the phone number to call. */
        mView.displayDialer(TranslationUtils.getTranslatedString("valet_phone_enter_phone_number"),
                TranslationUtils.getTranslatedString("valet_phone_call_number"), null);
    }

    void onDialPressed (String numberToCall) {
        // The missed-call record is deleted before the health check, so it is removed even when no
        // call is placed.
        removeMissCall(numberToCall);
        if (mAppContext == null) {
            mAppContext = (MobileValetApp) ((Context) mView).getApplicationContext();
        }

        // The call is placed only when VOIP health is ready. Otherwise nothing is dialed, the
        // status is left as is and the entered number is not cleared.
        if (MobileValetApp.getVOIPHealth() == PBXHealthStatus.ready) {
            mAppContext.dialVOIP(numberToCall);

            MobileValetApp.mPhoneStatus = PhoneStatus.internal_outgoing_call;

            String numberToDisplay;
            // The prefix is added only to the displayed number, never to the dialed one. For
            // example, prefix 9 and number 1234 dial 1234 but show 91234.
            if (!TextUtils.isEmpty(mInternalDialPrefix)) {
                numberToDisplay = mInternalDialPrefix + numberToCall;
            } else {
                numberToDisplay = numberToCall;
            }

            mView.clearNumberToCall();
            mView.showOutgoingCall(numberToDisplay);
        }
    }

    void onInitializationStarted() {
        mView.updateStatus(MobileValetApp.getVOIPHealth());
    }

    void onInitializationCompleted() {
        mView.updateStatus(MobileValetApp.getVOIPHealth());

        if (mAppContext == null) {
            mAppContext = (MobileValetApp) ((Context) mView).getApplicationContext();
        }

        // Registration is retried as soon as VOIP initialization finishes, using the guest's room
        // number.
        mAppContext.registerVOIP(GuestManager.getRoomNumber(), null);
    }

    void onInitializationFailed(String cause) {
        mView.updateStatus(MobileValetApp.getVOIPHealth());
    }

    void onRegistrationStarted() {
        mView.updateStatus(MobileValetApp.getVOIPHealth());
    }

    void onRegistrationCompleted() {
        mView.updateStatus(MobileValetApp.getVOIPHealth());
    }

    void onRegistrationFailed(String cause) {
        mView.updateStatus(MobileValetApp.getVOIPHealth());
        // Only this exact cause text starts a new VOIP initialization. Any other cause just
        // refreshes the status.
        if (cause != null && cause.equals("SDK Not initialized")) {
            if (mAppContext == null) {
                mAppContext = (MobileValetApp) ((Context) mView).getApplicationContext();
            }

            mAppContext.initializeVOIP();
        }
    }

    void onCallError (String error) {
        DebugLog.d(TAG, "onCallError: " + error);
        // After a call error the shared phone status is reset to offline, so the calling options
        // shown again can be used.
        MobileValetApp.mPhoneStatus = PhoneStatus.offline;
        mView.displayCallingOptions(mPhoneExtensions);
        mView.updateStatus(MobileValetApp.getVOIPHealth());
    }

    void sendVOIPTone(char tone) {
        if (mAppContext == null) {
            mAppContext = (MobileValetApp) ((Context) mView).getApplicationContext();
        }

        mAppContext.sendVOIPTone(tone);
    }

    /**
     * Uses mAppContext without a null check, so onViewCreated must have set it. The DAO query runs
     * on the io scheduler, and the result or error is handled on the main thread.
     */
    void getAllMissedCalls() {
        compositeDisposable.add(PhoneMissedCallDBClient.getInstance(mAppContext)
                .getPhoneCallMissedDB()
                .phoneCallMissedDao()
                .getAll()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> handleSubscriptionChange(true))
                .doOnTerminate(() -> handleSubscriptionChange(false))
                .subscribe(
                        list -> handleResult(list),
                        throwable -> handleError(throwable)
                ));
    }

    private void handleSubscriptionChange(boolean isSubscribed) {
    }

    private void handleResult(List<PhoneMissedCall> _phoneMissedCallList) {
        // Each result is appended to the list kept across calls, and the view receives the whole
        // accumulated list. An empty result leaves the view untouched.
        phoneMissedCallList.addAll(_phoneMissedCallList);
        if (_phoneMissedCallList.size() != 0) {
            mView.showMissedCallResults(phoneMissedCallList);
        }
    }

    private void handleError(Throwable error) {
        // Errors that carry no message are not shown to the user.
        if (error.getMessage() != null) {
            mView.showError(error.getMessage());
        }
    }

    void onDestroy() {
        // Disposing cancels any pending missed-call query or delete, so their callbacks no longer
        // reach the view.
        if (!compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
    }

    void onMissedCallSelected(PhoneMissedCall phoneMissedCall) {
        switch (MobileValetApp.mPhoneStatus) {
            case internal_outgoing_call:
            case incoming_call:
                return;
        }

        // With a record, its stored phone number is dialed. Without one, the dialer opens under
        // the room-to-room title.
        if (phoneMissedCall != null) {
            onDialPressed(phoneMissedCall.phone_number);
        } else {
            /* Display an alert to input the extension number and call the guest using that
             * number. */
            mView.displayDialer(TranslationUtils.getTranslatedString("valet_title_room_to_room"),
                    TranslationUtils.getTranslatedString("valet_phone_call_room"), null);
        }
    }

   private void removeMissCall(String numberToCall) {
       // The delete runs on the io scheduler, and its completion or error is reported to the view
       // on the main thread. The observer is held in the composite container so onDestroy can
       // cancel it.
       compositeDisposable.add(Completable.fromAction(() -> PhoneMissedCallDBClient.getInstance(mAppContext)
               .getPhoneCallMissedDB()
               .phoneCallMissedDao()
               .removeMissCall(numberToCall))
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribeWith(new DisposableCompletableObserver() {
                   @Override
                   public void onComplete() {
                       mView.showError("Remove miss call successfully!");
                   }

                   @Override
                   public void onError(Throwable e) {
                       mView.showError("Something went wrong");
                   }
               })
       );
   }
}
