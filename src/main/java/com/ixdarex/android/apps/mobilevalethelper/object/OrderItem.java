package com.ixdarex.android.apps.mobilevalethelper.object;

import java.util.ArrayList;

/**
 * One item of a past order.
 */
public class OrderItem {

    public int quantity;
    public String name;
    public float price;
    public String comments;
    public ArrayList<OrderItemModifier> modifiers;
}
