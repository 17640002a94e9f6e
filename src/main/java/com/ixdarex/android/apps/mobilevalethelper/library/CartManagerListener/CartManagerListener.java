/*
 * Callback interface through which its implementer hears each cart and order outcome, with
 * successes and failures on separate methods.
 */
package com.ixdarex.android.apps.mobilevalethelper.library.CartManagerListener;

import com.ixdarex.android.apps.mobilevalethelper.api.Responses.GuestOrderContent;
import com.ixdarex.android.apps.mobilevalethelper.object.CategoryItem;
import com.ixdarex.android.apps.mobilevalethelper.object.ShoppingCartItem;

import java.util.ArrayList;

/**
 * Implemented by the Application; reports the results of cart and order operations.
 */
public interface CartManagerListener {

    void onAddToBasketSucceed();

    /**
     * The failure arrives as an int code with a list of ids, whereas onSubmitCartFailed reports a
     * String error type.
     */
    void onAddToCartFailed(int errorCode, ArrayList<Integer> items, int relatedCartID, ShoppingCartItem shoppingcartItem);

    void onItemAddToCartSucceeded(CategoryItem item, int order);

    void onSubmitCartSucceed(GuestOrderContent content);

    void onSubmitCartFailed(String errorType);

    /**
     * This is an overload pair: one form passes the submitted order's content and the other passes
     * nothing.
     */
    void onNonVerifiedOrderSucceed(GuestOrderContent content);

    void onNonVerifiedOrderSucceed();
}
