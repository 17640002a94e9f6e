package com.ixdarex.android.apps.nativemobilevalet.activity.phone;

/**
 * Health of the connection to the PBX, shown by the dialer's health icon: failed (red),
 * inProgress (initialising or registering) and ready (registered, calls can be dialed).
 */
public enum PBXHealthStatus {
    failed,
    inProgress,
    ready
}
