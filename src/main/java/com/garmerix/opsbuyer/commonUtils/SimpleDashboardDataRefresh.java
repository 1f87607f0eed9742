/*
 * Fetches the dashboard payload asynchronously with the session id stored under SID in myprefs and
 * hands a successful body to DashboardParsing. Retrofit's enqueue returns at once, and nothing
 * tells the caller when or whether the parse happened.
 */
package com.garmerix.opsbuyer.commonUtils;

import android.content.Context;
import android.content.SharedPreferences;

import com.garmerix.opsbuyer.network.ApiBuilder;
import com.garmerix.opsbuyer.parsing.DashboardParsing;

import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SimpleDashboardDataRefresh {

    private SharedPreferences sharedPrefs;
    private Context mContext;

    public SimpleDashboardDataRefresh(Context context) {
        sharedPrefs = context.getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        mContext = context;
    }

    public void refreshDashboardData() {

        ApiBuilder apiBuilder = new ApiBuilder();
        // A missing session id is sent as an empty string.
        String mSessionId = sharedPrefs.getString("SID", "");
        Call<ResponseBody> call = apiBuilder.apiServiceResponseBody(mContext).getDashBoard(mSessionId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only HTTP 200 is parsed; other status codes and network failures are ignored.
                if (response.code() == 200) {
                    InputStream input = response.body().byteStream();
                    DashboardParsing dp = new DashboardParsing();
                    // On Android, Retrofit delivers this callback on the main thread, so parsing
                    // runs there.
                    dp.connectparse(input);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });

    }
}
