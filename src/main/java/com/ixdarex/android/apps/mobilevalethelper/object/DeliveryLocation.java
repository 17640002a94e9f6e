package com.ixdarex.android.apps.mobilevalethelper.object;

/**
 * A table or other place an order can be delivered to.
 */
public class DeliveryLocation {

    public String code;
    public String name;
}
