package com.ixdarex.android.apps.nativemobilevalet.activity.brand

/**
 * One property of the brand, read with Gson. A live property opens in the app; the others offer
 * their booking page. All start null; the private setters let only Gson and Property's own code
 * assign them.
 */
class Property {
    var code: String? = null
        private set
    var name: String? = null
        private set
    var description: String? = null
        private set
    var imageURL: String? = null
        private set
    var isLive: Boolean? = null
        private set
    var bookingURL: String? = null
        private set
}
