/*
 * Body of outlet/content: session token and outlet code.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Requests;

public class OutletContentRequestDetails extends SessionRequestDetails {

    public String outletCode;
}
