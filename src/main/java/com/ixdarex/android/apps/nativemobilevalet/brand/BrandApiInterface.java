package com.ixdarex.android.apps.nativemobilevalet.brand;

import com.google.gson.JsonObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Brand server calls, relative to the brand's or the property's base URL (ApiClient.getClient).
 */
public interface BrandApiInterface {

    /**
     * The brand and its properties, as BrandModel reads them.
     */
    @GET("brand")
    Call<JsonObject> getBrandData();

    @GET("skin/{code}/colors")
    Call<JsonObject> getPropertySkinColors(@Path("code") String propertyCode);

    @GET("skin/{code}/fonts/normal")
    Call<JsonObject> getPropertySkinFontsNormal(@Path("code") String propertyCode);

    @GET("skin/{code}/fonts/large")
    Call<JsonObject> getPropertySkinFontsLarge(@Path("code") String propertyCode);

    /**
     * The zip of the property's font files.
     */
    @GET("fonts/{code}")
    Call<ResponseBody> getPropertyFonts(@Path("code") String propertyCode);
}
