package com.ixdarex.android.apps.mobilevalethelper.object;

/**
 * An item in the guest's cart. The cart is kept per outlet.
 */
public class ShoppingCartItem {

    public String outletCode;
}
