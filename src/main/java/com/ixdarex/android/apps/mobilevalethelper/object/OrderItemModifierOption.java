package com.ixdarex.android.apps.mobilevalethelper.object;

import java.util.ArrayList;

/**
 * A chosen option of a modifier; it may carry sub-modifiers of its own.
 */
public class OrderItemModifierOption {

    public String name;
    public int quantity;
    public float price;
    public ArrayList<OrderItemSubModifier> subModifiers;
}
