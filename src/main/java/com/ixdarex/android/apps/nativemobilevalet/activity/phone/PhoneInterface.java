/*
 * Screen operations PhonePresenter drives on PhoneActivity: clearing and showing the dialed
 * number, showing calling options, the dialer and missed calls, PBX status, and starting an
 * outgoing call.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.phone;

import java.util.ArrayList;
import java.util.List;

public interface PhoneInterface {
    void manageOnBackPressed();                         // Update the activity
    void clearNumberToCall();
    void displayCallingOptions(ArrayList<PhoneExtension> phoneExtensions);
    void updateStatus(PBXHealthStatus status);
    void displayDialer(String filter, String buttonText, PhoneExtension extension);
    void displayNumberToCall(String numberToCall);
    /**
     * PhoneActivity starts OutgoingCallActivity with this number as the DIAL_NUMBER extra.
     */
    void showOutgoingCall(String dialNumber);

    void hideDialerDeleteDigit();
    void showDialerDeleteDigit();

    void setDialerEnabled(boolean enable);
    void displayCallDialer();

    void showMissedCallResults(List<PhoneMissedCall> missedCallsList);

    void onBackPressed();                               // Get from Context
    void showError(String message);
}
