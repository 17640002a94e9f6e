/*
 * Launcher screen that refreshes the stored brand data and then hands over to BrandActivity.
 * onCreate styles the background and starts one asynchronous request. Every outcome ends in
 * startBrandActivity, which also finishes this screen: no client, an HTTP error, a network failure
 * or a stored body.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.brand.BrandActivity;
import com.ixdarex.android.apps.nativemobilevalet.brand.ApiClient;
import com.ixdarex.android.apps.nativemobilevalet.brand.BrandApiInterface;
import com.ixdarex.android.apps.nativemobilevalet.utils.Prefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Launcher. Fetches the brand data from the brand server, stores it in Prefs "BRAND_DATA_CONTENT"
 * and opens BrandActivity. When the server cannot be reached, BrandActivity shows what was stored
 * before.
 */
public class SplashActivity extends BaseActivity {

    /**
     * The root of the brand server that ApiClient builds the client for.
     */
    private static final String BRAND_BASE_URL = "http://brand.hotelhub.example";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        ButterKnife.bind(this);

        // Uses the skin SkinUtils holds at this point, which is the defaults unless a property
        // skin was loaded earlier in the process.
        SkinUtils.setBackgroundColor(findViewById(R.id.top_layout), SkinColorType.Tertiary10);

        downloadBrandData();
    }

    private void downloadBrandData() {
        Retrofit client = ApiClient.getClient(BRAND_BASE_URL);
        // Without a client no request is made, and the app goes on with the data stored before.
        if (client == null) {
            startBrandActivity();
            return;
        }

        BrandApiInterface service = client.create(BrandApiInterface.class);
        // enqueue runs the request off the main thread. Retrofit on Android delivers the callbacks
        // on the main thread, where starting an activity is allowed.
        service.getBrandData().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                JsonObject body = response.body();
                // A non-2xx answer has a null body, so the stored data stays as it was and only
                // the HTTP code is logged.
                if (body != null) {
                    Prefs.putString("BRAND_DATA_CONTENT", body.toString());
                } else {
                    DebugLog.e(TAG, "downloadBrandData: HTTP " + response.code());
                }

                startBrandActivity();
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                DebugLog.e(TAG, "downloadBrandData: " + t.getMessage());

                startBrandActivity();
            }
        });
    }

    private void startBrandActivity() {
        startActivity(new Intent(this, BrandActivity.class));
        // finish takes the splash out of the back stack, so Back from BrandActivity does not come
        // back here.
        finish();
    }
}
