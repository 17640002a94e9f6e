package com.ixdarex.android.apps.mobilevalethelper.object;

import java.util.ArrayList;

/**
 * A sub-modifier of an option and the options chosen for it.
 */
public class OrderItemSubModifier {

    public ArrayList<OrderItemModifierOption> options;
}
