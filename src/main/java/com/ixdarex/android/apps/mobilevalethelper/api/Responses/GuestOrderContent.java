package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

/**
 * A submitted guest order, as reported by the cart listener.
 */
public class GuestOrderContent {
}
