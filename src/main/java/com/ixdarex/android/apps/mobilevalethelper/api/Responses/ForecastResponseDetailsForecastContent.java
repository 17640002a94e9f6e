package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import java.util.ArrayList;

/**
 * The weather forecast of the property's location, one entry per day.
 */
public class ForecastResponseDetailsForecastContent {

    public String location;
    public ArrayList<ForecastDay> days;

    public static class ForecastDay {
        public String date;
        public String description;
        public float minTemperature;
        public float maxTemperature;
        public String iconCode;
    }
}
