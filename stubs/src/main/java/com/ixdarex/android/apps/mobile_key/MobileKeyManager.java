/*
 * Stand-in for the maker's mobile key SDK, which is not available. It holds no key and talks to
 * no lock; it only records that it was shut down.
 */
package com.ixdarex.android.apps.mobile_key;

public class MobileKeyManager {

    private boolean mDestroyed = false;

    /**
     * Shuts the mobile key service down when the guest signs out.
     */
    public void onDestroy() {
        mDestroyed = true;
    }
}
