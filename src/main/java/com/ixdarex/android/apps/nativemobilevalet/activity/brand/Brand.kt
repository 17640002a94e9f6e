/*
 * Holds a brand's display texts and booking URL; the setters are private, so code outside this
 * class can only read them.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.brand

class Brand {
    var title: String? = null
        private set
    var description: String? = null
        private set
    var otherPropertiesLabel: String? = null
        private set
    var buttonText: String? = null
        private set
    var bookingURL: String? = null
        private set
}
