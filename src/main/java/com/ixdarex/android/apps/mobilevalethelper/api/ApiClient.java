package com.ixdarex.android.apps.mobilevalethelper.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.ixdarex.android.apps.mobilevalethelper.BaseManager;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client of the hotel API. The base URL is GuestManager.getBaseURL(), or
 * "<server>api/" when the system property "mobilevalet.server" (else the default shared
 * preference "MOBILE_VALET_SERVER") names another server.
 */
public class ApiClient {

    private static Retrofit retrofit = null;

    /**
     * Returns null when the device has no network connection, so callers report a connection
     * failure. The client is rebuilt when the base URL changes.
     */
    public static synchronized Retrofit getClient() {
        Context context = BaseManager.mAppContext;
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = (cm != null) ? cm.getActiveNetworkInfo() : null;
            if (networkInfo == null || !networkInfo.isConnected())
                return null;
        }

        String server = getServer(context);
        String baseUrl = TextUtils.isEmpty(server) ? GuestManager.getBaseURL() : server + "api/";
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            final HttpUrl base = HttpUrl.get(baseUrl);
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        Request request = chain.request();
                        HttpUrl url = request.url();
                        // An empty environment path gives a relative url starting with "/", which
                        // Retrofit resolves against the host root; keep it under the base path.
                        if (!url.encodedPath().startsWith(base.encodedPath())) {
                            url = url.newBuilder().encodedPath(base.encodedPath() + url.encodedPath().substring(1)).build();
                        }
                        Request.Builder builder = request.newBuilder().url(url);
                        String key = GuestManager.getAPIManagementKey();
                        if (key != null)
                            builder.header("Ocp-Apim-Subscription-Key", key);
                        return chain.proceed(builder.build());
                    })
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(base)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    private static String getServer(Context context) {
        String server = System.getProperty("mobilevalet.server");
        if (TextUtils.isEmpty(server) && context != null)
            server = PreferenceManager.getDefaultSharedPreferences(context).getString("MOBILE_VALET_SERVER", null);
        if (!TextUtils.isEmpty(server) && !server.endsWith("/"))
            server = server + "/";
        return server;
    }
}
