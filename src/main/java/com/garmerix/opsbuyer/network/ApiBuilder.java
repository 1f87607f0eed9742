package com.garmerix.opsbuyer.network;

import android.content.Context;

import com.garmerix.opsbuyer.BuildConfig;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Builds the Retrofit ApiService on the base URL stored in the "myprefs" preferences under
 * BASE_URL, or on BuildConfig.BASE_URL where none is stored.
 */
public class ApiBuilder {

    public ApiService apiServiceResponseBody(Context context) {
        // A new client and Retrofit instance are built on every call, so a changed BASE_URL takes
        // effect on the next call. Retrofit requires the URL to end in "/".
        String baseUrl = context.getSharedPreferences("myprefs", Context.MODE_PRIVATE)
                .getString("BASE_URL", BuildConfig.BASE_URL);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(new OkHttpClient())
                .build();
        return retrofit.create(ApiService.class);
    }
}
