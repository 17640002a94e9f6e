package com.ixdarex.android.apps.mobilevalethelper.object;

/**
 * An item of a category, as reported by the cart and service listeners.
 */
public class CategoryItem {
}
