/*
 * Answer of guest/orderHistory: past Orders with items, modifiers and options.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.ixdarex.android.apps.mobilevalethelper.object.Order;

import java.util.List;

public class OrderHistoryResponseDetails extends BaseResponse {

    public List<Order> orders;
}
