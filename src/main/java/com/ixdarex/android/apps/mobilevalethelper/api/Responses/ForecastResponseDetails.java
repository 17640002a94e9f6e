/*
 * Answer of weather/forecast: location and per-day entries, nested under forecast.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

public class ForecastResponseDetails extends BaseResponse {

    public ForecastResponseDetailsForecastContent forecast;
}
