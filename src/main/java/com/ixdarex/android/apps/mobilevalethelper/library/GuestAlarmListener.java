package com.ixdarex.android.apps.mobilevalethelper.library;

/**
 * Implemented by the Application. GuestManager calls it from the guest clock and guest alarm
 * receivers.
 */
public interface GuestAlarmListener {

    void onGuestClockUpdate();

    void onGuestAlarmTriggered();
}
