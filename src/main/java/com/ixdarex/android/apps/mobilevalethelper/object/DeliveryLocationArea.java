package com.ixdarex.android.apps.mobilevalethelper.object;

import java.util.ArrayList;

/**
 * An area of the property and its delivery locations.
 */
public class DeliveryLocationArea {

    public String code;
    public String name;
    public ArrayList<DeliveryLocation> deliveryLocations;
}
