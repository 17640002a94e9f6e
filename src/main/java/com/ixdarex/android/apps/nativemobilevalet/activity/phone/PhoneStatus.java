package com.ixdarex.android.apps.nativemobilevalet.activity.phone;

/**
 * What the phone is doing right now. While a call is outgoing or incoming, the extensions and
 * missed calls cannot start another one.
 */
public enum PhoneStatus {
    offline,
    internal_outgoing_call,
    incoming_call
}
