package com.ixdarex.android.apps.mobilevalethelper.object;

import java.util.ArrayList;

/**
 * A past order of the guest.
 */
public class Order {

    public String code;
    public String date;
    public float total;
    public ArrayList<OrderItem> items;
}
