package com.ixdarex.android.apps.nativemobilevalet.activity.phone;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.phone.fragment.CallExtensionsFragment;
import com.ixdarex.android.apps.nativemobilevalet.activity.phone.fragment.CallMissedFragment;
import com.ixdarex.android.apps.nativemobilevalet.activity.phone.fragment.CallingOptionsFragment;
import com.ixdarex.android.apps.nativemobilevalet.activity.phone.fragment.CallingOptionsTitleFragment;
import com.ixdarex.android.apps.nativemobilevalet.activity.phone.fragment.DialerFragment;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Dialer screen. It shows the calling options, extensions, dialer and missed calls fragments, asks
 * for RECORD_AUDIO and USE_SIP, and starts OutgoingCallActivity to place a call.
 */
public class PhoneActivity extends BaseActivity implements PhoneInterface, EasyPermissions.PermissionCallbacks,
        CallingOptionsFragment.OnButtonListener, DialerFragment.OnButtonListener {

    private static final int RC_SIP_MICROPHONE = 1002;

    private PhonePresenter mPresenter;

    private DialerFragment mDialerFragment;
    /**
     * Never null. Digits are appended, the back key removes the last one, and onBackPressed and
     * clearNumberToCall empty it.
     */
    private String mNumberToCall = ""; // Used to store the dialed numbers

    private CallMissedFragment mCallMissedFragment;

    /**
     * Set once the guest denies the permissions, so that closing the system dialog (which resumes
     * this screen) does not ask again at once.
     */
    private boolean mPermissionsDenied = false;

    @BindView(R.id.content_phone_container)
    ConstraintLayout content_phone_container;

    // * * * * *    L I F E     C Y C L E     * * * * *

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Call the superclass onCreate to complete the creation of activity like the view hierarchy
        super.onCreate(savedInstanceState);

        setContentView(R.layout.content_phone_container);

        // Binds the activity to this class
        ButterKnife.bind(this);

        SkinUtils.setBackgroundColor(content_phone_container, SkinColorType.Tertiary6);

        mNavPresenter.onViewCreated(false);

        // Since it is the first time the activity is opened or loaded,
        // show the progress bar to let the
        // user know that the application is initializing
        showProgressBar();

        // Create a new phone presenter
        mPresenter = new PhonePresenter(this);
        mPresenter.onViewCreated();
        // The missed calls are requested once at creation, and the results arrive in
        // showMissedCallResults.
        mPresenter.getAllMissedCalls();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button behaves exactly like the back key.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * EasyPermissions calls this again once every permission tied to RC_SIP_MICROPHONE is granted.
     * When all are already held it does nothing, so calling it on every resume is cheap.
     */
    @AfterPermissionGranted(RC_SIP_MICROPHONE)
    private void checkPermission() {
        String[] neededPermissions = new String[]{
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.USE_SIP
        };

        if (!EasyPermissions.hasPermissions(this, neededPermissions))
            EasyPermissions.requestPermissions(this, TranslationUtils.getTranslatedString("sip_and_microphone_rationale"), RC_SIP_MICROPHONE, neededPermissions);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    // EasyPermissions
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Runs the check again, so any permission still missing is requested.
        checkPermission();
    }

    // EasyPermissions
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        mPermissionsDenied = true;
        // (Optional) Check whether the user denied any permissions permanently
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // A permanently denied permission can only be granted in the system settings, and the
            // result returns to onActivityResult.
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    // Check the result from PermissionSettingsActivity (more precisely AppSettingsDialog)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {

            // If the user backs out of the settings screen, this screen closes instead of asking
            // again.
            if (resultCode == Activity.RESULT_CANCELED) {
                finish();
            } else {
                checkPermission();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.onViewResumed();
        // Checking on every resume also covers permissions revoked while the app was in the
        // background, until the guest denies them here.
        if (!mPermissionsDenied) {
            checkPermission();
        }
    }

    @Override
    public void onDestroy() {
        mPresenter.onDestroy();

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Clear entered phone number
        mNumberToCall = "";

        // The number is cleared before the presenter decides whether to pop a fragment or finish.
        mPresenter.onBackPressed();
    }

    // * * * * *    B U T T O N S     O N    D I A L E R     F R A G M E N T   * * * * *

    @Override
    public void onButtonSelected(View view, String action, PhoneExtension extension) {

        // If the fragment is destroyed or it does not exist
        if (mDialerFragment == null) {
            // Create a new dialer fragment
            mDialerFragment = new DialerFragment();
        }

        // The title depends on the action, but it is only pushed to the dialer on tablets.
        String title = TranslationUtils.getTranslatedString(action.equals("DIAL_ROOM_TO_ROOM") ?
                "valet_phone_call_room" : "valet_phone_call_number");

        if (getResources().getBoolean(R.bool.isTablet)) {
            mDialerFragment.updateButtonText(title);
        }

        switch (action) {
            case ("DIAL_ROOM_TO_ROOM"):
                // Room-to-room calls pass a null extension to the presenter.
                onExtensionSelected(null);
                break;

            case ("DIAL_EXTERNAL_NUMBER"):
                mPresenter.onExternalCallSelected();
                break;

            case ("DIAL_NUMBER"):
                // If a number has been dialed by the user
                if (mNumberToCall.length() > 0) {
                    mPresenter.onDialPressed(mNumberToCall);
                }

                break;
        }
    }

    @Override
    public void onDigitClicked(View view, String action, char digitClicked) {
        DebugLog.d(TAG, "onDigitClicked: " + digitClicked);

        switch (action) {
            case ("BACK_PRESSED"):

                // Back on an empty number changes nothing, but the display is still refreshed.
                if (mNumberToCall.length() > 0) {
                    // Remove the last digit in the phone number by string.
                    mNumberToCall = mNumberToCall.substring(0, mNumberToCall.length() - 1);
                }

                displayNumberToCall(mNumberToCall);

                break;

            case ("DIGIT_CLICKED"):
                // Concatenate the last digit on the phone number to dial
                mNumberToCall += digitClicked;

                displayNumberToCall(mNumberToCall);
                break;

            // DTMF tones go to the active call and never change mNumberToCall.
            case ("DIAL_DTMF"):
                mPresenter.sendVOIPTone(digitClicked);
                break;
        }
    }


    public void onExtensionSelected(PhoneExtension phoneExtensionSelected) {
        mPresenter.onExtensionSelected(phoneExtensionSelected);
    }


    /**
     * These SIP lifecycle callbacks are not part of PhoneInterface. They are forwarded unchanged
     * to the presenter.
     */
    public void onInitializationStarted() {
        mPresenter.onInitializationStarted();

    }

    public void onInitializationCompleted() {
        mPresenter.onInitializationCompleted();
    }

    public void onInitializationFailed(String reason) {
        mPresenter.onInitializationFailed(reason);

    }

    public void onRegistrationStarted() {
        mPresenter.onRegistrationStarted();
    }

    public void onRegistrationCompleted() {
        mPresenter.onRegistrationCompleted();

    }

    public void onRegistrationFailed(String reason) {
        mPresenter.onRegistrationFailed(reason);

    }

    public void onCallError(String description) {
        mPresenter.onCallError(description);
    }

    // * * * * *    M I S S E D     C A L L S     F R A G M E N T   * * * * *

    @Override
    public void showMissedCallResults(List<PhoneMissedCall> missedCallsList) {
        // If the fragment was destroyed or it does not exist
        if (mCallMissedFragment == null) {
            // Create a new missed calls fragment
            mCallMissedFragment = new CallMissedFragment();
        }

        // Set the data to the fragment before adding it
        mCallMissedFragment.setData(missedCallsList);

        // Add the missed calls fragment to the container
        getSupportFragmentManager().beginTransaction()
                .add(R.id.phone_miss_calls_container, mCallMissedFragment)
                .addToBackStack("mCallMissedFragment")
                .commitAllowingStateLoss();
    }

    public void onMissedCallSelected(PhoneMissedCall missedCallSelected) {
        mPresenter.onMissedCallSelected(missedCallSelected);
    }

    // * * * * *    I N T E R F A C E     F U N C T I O N S     * * * * *

    @Override
    public void showError(String message)
    {
    }

    @Override
    public void clearNumberToCall() {
        mNumberToCall = "";
        if (mDialerFragment != null) {
            mDialerFragment.displayNumberToCall(null);
        }
    }

    @Override
    public void displayCallingOptions(ArrayList<PhoneExtension> phoneExtensions) {
        // If the dialer fragment is displayed, do nothing
        if ((mDialerFragment != null) && (mDialerFragment.isAdded())) {
            // While the dialer is attached, no calling options are added.
            return;

            // Otherwise the dialer fragments does not exist or not displayed
        } else {
            // Create the calling options container
            CallExtensionsFragment mCallExtensionsFragment = new CallExtensionsFragment();
            mCallExtensionsFragment.setData(phoneExtensions);
            CallingOptionsFragment mCallingOptionsFragment = new CallingOptionsFragment();
            CallingOptionsTitleFragment mCallingOptionsTitleFragment = new CallingOptionsTitleFragment();
            // On phones only the options and extensions are added, and the dialer comes later
            // through displayDialer. On tablets the dialer is added beside them in the same
            // transaction.
            if (!getResources().getBoolean(R.bool.isTablet)) {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.calling_option_container, mCallingOptionsFragment, "mCallingOptionsFragment")
                        .add(R.id.phone_extensions_container, mCallExtensionsFragment, "mCallExtensionsFragment")
                        .addToBackStack("mCallingOptionsFragment").commit();
            } else {

                if (mDialerFragment == null) {
                    // Create a new dialer fragment
                    mDialerFragment = new DialerFragment();
                }
                // The tablet dialer is preset with the phone number hint and the room-call button
                // text.
                mDialerFragment.setData(TranslationUtils.getTranslatedString("valet_phone_enter_phone_number"),
                        TranslationUtils.getTranslatedString("valet_phone_call_room"));

                // Show the calling options depending on the orientation
                switch (getResources().getConfiguration().orientation) {
                    case Configuration.ORIENTATION_PORTRAIT:
                        // Each branch commits one transaction and so adds one back-stack entry.
                        getSupportFragmentManager()
                                .beginTransaction()
                                .add(R.id.calling_option_container, mCallingOptionsFragment, "mCallingOptionsFragment")
                                .add(R.id.phone_extensions_container, mCallExtensionsFragment, "mCallExtensionsFragment")
                                .add(R.id.phone_dialer_container, mDialerFragment, "mDialerFragment")
                                .addToBackStack("mCallingOptionsFragment").commit();
                        break;
                    // Every non-portrait orientation also gets the title fragment.
                    default:
                        getSupportFragmentManager().beginTransaction()
                                .add(R.id.calling_option_title_container, mCallingOptionsTitleFragment, "mCallingOptionsTitleFragment")
                                .add(R.id.calling_option_container, mCallingOptionsFragment, "mCallingOptionsFragment")
                                .add(R.id.phone_extensions_container, mCallExtensionsFragment, "mCallExtensionsFragment")
                                .add(R.id.phone_dialer_container, mDialerFragment, "mDialerFragment")
                                .addToBackStack("mCallingOptionsFragment").commit();
                        break;
                }
            }



        }
    }

    @Override
    public void updateStatus(PBXHealthStatus status) {
        // Status updates are dropped while the dialer is absent or hidden.
        if ((mDialerFragment != null) && (mDialerFragment.isVisible())) {
            mDialerFragment.updateStatus(status);
        }
    }

    @Override
    public void displayDialer(String filter, String buttonText, PhoneExtension phoneExtension) {
        // If the dialer fragment is displayed, do nothing
        if ((mDialerFragment != null) && (mDialerFragment.isAdded())) {
            return;

            // Otherwise the dialer fragments does not exist or not displayed
        } else {
            // If the fragment is destroyed or it does not exist
            if (mDialerFragment == null) {
                // Create a new dialer fragment
                mDialerFragment = new DialerFragment();
            }

            // Set the dial external filter
            mDialerFragment.setData(filter, buttonText);

            // Add the dialer fragment on top of the current fragment
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_phone_container, mDialerFragment)
                    .addToBackStack("mDialerFragment")
                    .commit();
        }
    }

    @Override
    public void displayNumberToCall(String numberToCall) {
        // Update the text view number to dial accordingly with mNumberToCall
        if (mDialerFragment == null) return;

        mDialerFragment.displayNumberToCall(numberToCall);
    }

    // * * * * *    O U T G O I N G     C A L L     * * * * *

    @Override
    public void showOutgoingCall(String phoneNumberToCall) {

        // The call starts from the application context, which needs FLAG_ACTIVITY_NEW_TASK because
        // that context is not an activity.
        Intent outgoingCallActivity = new Intent(mAppContext,
                OutgoingCallActivity.class);
        // OutgoingCallActivity.onCreate reads this key.
        outgoingCallActivity.putExtra("DIAL_NUMBER", phoneNumberToCall);
        outgoingCallActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        mAppContext.startActivity(outgoingCallActivity);
    }

    @Override
    public void manageOnBackPressed() {

        // On a phone the dialer is added over the screen, to content_phone_container, and back
        // pops only it. Otherwise (tablets keep the dialer in its own container) back hangs up and
        // finishes.
        if (getSupportFragmentManager().findFragmentById(R.id.content_phone_container) != null) {
            getSupportFragmentManager().popBackStack();
        }
        else {
            // Hang up the VOIP call
            mAppContext.hangUpVOIP();

            // Finish the call/dialer activity
            setResult(Activity.RESULT_CANCELED, new Intent());
            finish();
        }

    }

    @Override
    public void hideDialerDeleteDigit() {
    }

    @Override
    public void showDialerDeleteDigit() {
    }

    @Override
    public void setDialerEnabled(boolean enable)
    {
    }

    @Override
    public void displayCallDialer() {
    }
}
