/*
 * Holds the state of one incoming VOIP call and drives both the application's VOIP controls and
 * the call screen. onViewCreated must run first, because it stores the remote contact and creates
 * the CompositeDisposable that onDestroy disposes; the application object is fetched from the view
 * wherever it may still be unset. Accepting the call switches the screen to the in-call fragment
 * and marks the call as accepted, so later resumes stop showing the incoming screen. The
 * missed-call methods look the caller up in a database on an IO thread, insert a new record or
 * raise its count, and deliver their results on the main thread.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.phone;

import android.content.Context;
import android.os.Build;

import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;
import com.ixdarex.android.apps.nativemobilevalet.application.MobileValetApp;
import com.ixdarex.android.apps.nativemobilevalet.utils.PropertyUtils;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.schedulers.Schedulers;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

public class IncomingCallPresenter {

    private static final String TAG = "IncomingCallPresenter";
    /**
     * mView must also be a Context, since the methods cast it to reach the application, and the
     * constructor ensures this by taking an IncomingCallActivity.
     */
    private IncomingCallInterface mView;
    private MobileValetApp mAppContext;
    private String mRemoteContact = null;
    /**
     * isSpeakerOn and isMute hold the states last sent to both the application and the view.
     */
    private boolean isSpeakerOn = false;
    private boolean isMute = false;
    /**
     * The flag is set once when the call is accepted and never cleared, so it lasts for the
     * presenter's lifetime.
     */
    private boolean isIncomingCallAcceptPressed = false;
    private CompositeDisposable compositeDisposable;

    IncomingCallPresenter(IncomingCallActivity view) {
        mView = view;
    }


    public void onViewCreated(String remoteContact) {
        Context context = (Context)mView;
        mAppContext = (MobileValetApp)context.getApplicationContext();
        mRemoteContact = remoteContact;
        compositeDisposable = new CompositeDisposable();

    }

    public void onBackPressed() {
        // The view's handler hangs up, reports RESULT_CANCELED and finishes.
        mView.manageOnBackPressed();
    }


    public void onViewResumed() {
        if (mAppContext == null) {
            Context context = (Context)mView;
            mAppContext = (MobileValetApp)context.getApplicationContext();
        }

        // Until the call is accepted, each resume puts the incoming-call fragment back into the
        // container; an accepted call keeps its in-call fragment.
        if (!isIncomingCallAcceptPressed) {
            mView.showIncomingCall(mRemoteContact);
        }
        // flip first so the toggle re-applies the current state
        isMute = !isMute;
        // For example, with isMute false, the flip makes it true and the toggle turns it back to
        // false, so setVOIPMuteMode(false) and setMuteButtonMode(false) are sent again.
        onToggleMuteSelected();
        isSpeakerOn = !isSpeakerOn;
        onToggleSpeakerSelected();
    }


    void onDestroy() {
        if (mAppContext == null) {
            Context context = (Context)mView;
            mAppContext = (MobileValetApp)context.getApplicationContext();
        }

        // onDestroyVOIP runs on the application even after an accepted call; pending database work
        // is then disposed so that its callbacks no longer reach the destroyed view.
        mAppContext.onDestroyVOIP();
        if (!compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
    }


    void onIncomingCallDeclinePressed() {
        if (mAppContext == null) {
            Context context = (Context)mView;
            mAppContext = (MobileValetApp)context.getApplicationContext();
        }

        // The decline goes to the application first, and the view's back handling then also calls
        // hangUpVOIP before it finishes.
        mAppContext.declineIncomingCall();
        mView.onBackPressed();
    }


    void onIncomingCallAcceptPressed() {
        if (mAppContext == null) {
            Context context = (Context) mView;
            mAppContext = (MobileValetApp) context.getApplicationContext();
        }

        mAppContext.acceptIncomingCall();

        // The flag is set before the fragment switch, so a resume that follows keeps the in-call
        // fragment.
        isIncomingCallAcceptPressed = true;

        mView.displayInCall(mRemoteContact);
    }


    void onToggleMuteSelected() {
        DebugLog.d(TAG, "onToggleMuteSelected");

        // The state flips before it is pushed, so the application and the button always receive
        // the same new value.
        isMute = !isMute;
        if (mAppContext == null) {
            Context context = (Context)mView;
            mAppContext = (MobileValetApp)context.getApplicationContext();
        }
        mAppContext.setVOIPMuteMode(isMute);

        mView.setMuteButtonMode(isMute);
    }


    void onToggleSpeakerSelected() {
        DebugLog.d(TAG, "onToggleSpeakerSelected");
        isSpeakerOn = !isSpeakerOn;
        if (mAppContext == null) {
            Context context = (Context)mView;
            mAppContext = (MobileValetApp)context.getApplicationContext();
        }
        mAppContext.setVOIPSpeakerMode(isSpeakerOn);

        mView.setSpeakerButtonMode(isSpeakerOn);
    }


    void onToggleKeypadSelected() {
        DebugLog.d(TAG, "onToggleKeypadSelected");
    }


    void onHangUpPressed() {
        // The shared phone status is set to offline before the call is hung up.
        MobileValetApp.mPhoneStatus = PhoneStatus.offline;
        if (mAppContext == null) {
            Context context = (Context)mView;
            mAppContext = (MobileValetApp)context.getApplicationContext();
        }

        mAppContext.hangUpVOIP();
        mView.onBackPressed();
    }

    private void saveMissedCall() {
        // An accepted call is not a missed call, so nothing is recorded.
        if (isIncomingCallAcceptPressed) {
            return;
        }

        if (mAppContext == null) {
            Context context = (Context)mView;
            mAppContext = (MobileValetApp)context.getApplicationContext();
        }

        mAppContext.declineIncomingCall();
        PropertyUtils.isNewPhoneMissedCallSelected = false;

        String callTime = "";
        // The HH:mm time, for example "09:05", uses java.time, which needs API 26 (O); on older
        // devices the time stays an empty string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("HH:mm");
            LocalTime localTime = LocalTime.now();
            callTime = localTime.format(formatter);
        }

        // The remote contact is used as both the display name and the phone number, and a new
        // record starts at a count of 1.
        PhoneMissedCall missedCall = new PhoneMissedCall();
        missedCall.call_missed_time = callTime;
        missedCall.display_name = mRemoteContact;
        missedCall.internal_call = true;
        missedCall.count = 1;
        missedCall.phone_number = mRemoteContact;

        // The insert runs on an IO thread and its callbacks on the main thread. showError carries
        // both the success message and the failure message, and a success also opens the calling
        // options screen.
        compositeDisposable.add(
                Completable.fromAction(() ->
                        PhoneMissedCallDBClient
                                .getInstance(mAppContext)
                                .getPhoneCallMissedDB()
                                .phoneCallMissedDao()
                                .insert(missedCall)
                )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableCompletableObserver() {
                            @Override
                            public void onComplete() {
                                mView.showError("Add miss call successfully!");
                                mView.displayCallingOptionUI();
                            }

                            @Override
                            public void onError(Throwable e) {
                                mView.showError("Something went wrong");
                            }
                        })
        );

        // Back handling starts at once and does not wait for the insert to finish.
        mView.onBackPressed();
    }

    private void updateMissedCallCount(int count) {
        if (isIncomingCallAcceptPressed) {
            return;
        }

        if (mAppContext == null) {
            Context context = (Context)mView;
            mAppContext = (MobileValetApp)context.getApplicationContext();
        }

        mAppContext.declineIncomingCall();
        PropertyUtils.isNewPhoneMissedCallSelected = false;

        String callTime = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("HH:mm");
            LocalTime localTime = LocalTime.now();
            callTime = localTime.format(formatter);
        }

        // The stored count goes up by one, so a caller with 2 missed calls is updated to 3. The
        // time is copied into a final local because the lambda can only capture effectively final
        // variables.
        int updatedCount = count + 1;
        String finalCallTime = callTime;
        compositeDisposable.add(
                Completable.fromAction(() ->
                        PhoneMissedCallDBClient
                                .getInstance(mAppContext)
                                .getPhoneCallMissedDB()
                                .phoneCallMissedDao()
                                .update(updatedCount, finalCallTime, mRemoteContact)
                )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableCompletableObserver() {
                            @Override
                            public void onComplete() {
                                mView.showError("Updated miss call successfully!");
                                mView.displayCallingOptionUI();
                            }

                            @Override
                            public void onError(Throwable e) {
                                mView.showError("Something went wrong");
                            }
                        })
        );

        mView.onBackPressed();
    }

    private void addMissedCall() {
        // The lookup by remote contact runs on an IO thread. A record that is found goes to
        // handleResult, which raises its count; an empty result switches to saveMissedCall, which
        // inserts a first record; errors go to handleError.
        compositeDisposable.add(PhoneMissedCallDBClient
                .getInstance(mAppContext)
                .getPhoneCallMissedDB()
                .phoneCallMissedDao()
                .getMissedCall(mRemoteContact)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> handleSubscriptionChange(true))
                .doOnTerminate(() -> handleSubscriptionChange(false))
                .switchIfEmpty(Maybe.fromAction(() -> saveMissedCall()))
                .subscribe(
                        missedCall -> handleResult(missedCall),
                        throwable -> handleError(throwable)
                )
        );
    }

    private void handleResult(PhoneMissedCall missedCall) {
        // The count read from the database is passed on, and updateMissedCallCount adds one to it.
        updateMissedCallCount(missedCall.count);
    }

    private void handleError(Throwable throwable) {
        // Errors with no message are dropped, and any other error message is shown through the
        // view.
        if (throwable.getMessage() == null) {
            return;
        }

        mView.showError(throwable.getMessage());
    }

    private void handleSubscriptionChange(boolean isSubscribed) {
    }
}
