package com.ixdarex.android.apps.nativemobilevalet.activity.brand

/**
 * The brand data (Prefs "BRAND_DATA_CONTENT"), read with Gson: the brand and its properties. All
 * start null; the private setters let only Gson and BrandModel's own code assign them.
 */
class BrandModel {
    var brand: Brand? = null
        private set
    var properties: List<Property>? = null
        private set
}
