package com.ixdarex.android.apps.mobilevalethelper;

import com.ixdarex.android.apps.mobilevalethelper.object.ShoppingCartItem;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The guest's cart, kept in memory only.
 */
public class CartManager extends BaseManager {

    private static final ArrayList<ShoppingCartItem> mCartItems = new ArrayList<>();

    public static synchronized int getNumberOfItemsInCart() {
        return mCartItems.size();
    }

    /**
     * Empties the cart of one outlet, or the whole cart when outletCode is null.
     */
    public static synchronized void clearCart(String outletCode) {
        if (outletCode == null) {
            mCartItems.clear();
            return;
        }
        Iterator<ShoppingCartItem> iterator = mCartItems.iterator();
        while (iterator.hasNext()) {
            if (outletCode.equals(iterator.next().outletCode))
                iterator.remove();
        }
    }
}
