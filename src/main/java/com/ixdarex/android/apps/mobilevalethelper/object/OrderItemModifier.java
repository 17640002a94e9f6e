package com.ixdarex.android.apps.mobilevalethelper.object;

import java.util.ArrayList;

/**
 * A modifier of an ordered item and the options chosen for it.
 */
public class OrderItemModifier {

    public ArrayList<OrderItemModifierOption> options;
}
