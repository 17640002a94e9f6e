package com.ixdarex.android.apps.nativemobilevalet.brand;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;
import com.ixdarex.android.apps.nativemobilevalet.utils.Prefs;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client of the brand server for a base URL such as
 * "http://hycrbr.hotelhub.example". When the system property "mobilevalet.server" (else the Prefs
 * key "MOBILE_VALET_SERVER") names another server, "http://<host>" is asked there as
 * "<server>brand/<host>/".
 */
public class ApiClient {

    private static final String TAG = ApiClient.class.getSimpleName();

    private static final OkHttpClient mOkHttpClient = new OkHttpClient();

    private static final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Returns null when baseUrl is not an http or https URL.
     */
    public static Retrofit getClient(String baseUrl) {
        HttpUrl url = HttpUrl.parse(baseUrl);
        if (url == null) {
            DebugLog.e(TAG, "getClient: bad base URL " + baseUrl);
            return null;
        }

        String server = getServer();
        if (!TextUtils.isEmpty(server)) {
            url = HttpUrl.parse(server + "brand/" + url.host() + "/");
            if (url == null) {
                DebugLog.e(TAG, "getClient: bad server " + server);
                return null;
            }
        }

        return new Retrofit.Builder()
                .baseUrl(url)
                .client(mOkHttpClient)
                // The callbacks of enqueue run on the main thread, as the screens update views.
                .callbackExecutor(mMainHandler::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    private static String getServer() {
        String server = System.getProperty("mobilevalet.server");
        if (TextUtils.isEmpty(server)) {
            server = Prefs.getString("MOBILE_VALET_SERVER", null);
        }
        if (!TextUtils.isEmpty(server) && !server.endsWith("/")) {
            server = server + "/";
        }
        return server;
    }
}
