package com.ixdarex.android.apps.mobilevalethelper.utils;

/**
 * Availability of a section or category.
 */
public class AvailabilityUtils {

    public enum Availability {
        AVAILABLE,
        NOT_AVAILABLE
    }
}
