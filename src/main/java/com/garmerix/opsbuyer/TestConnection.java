package com.garmerix.opsbuyer;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Network helpers.
 */
public class TestConnection {

    /** True when the device has a connected network. */
    public boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Opens the answer of a query-string API request, read on a worker thread so that it may be
     * called from the main thread too; a failed request gives an empty stream.
     */
    public static InputStream open(final String url) {
        final ByteArrayOutputStream answer = new ByteArrayOutputStream();
        Thread reader = new Thread() {
            @Override
            public void run() {
                try {
                    InputStream in = new URL(url).openStream();
                    byte[] buffer = new byte[4096];
                    int n;
                    // Reads until the end of the stream. Bytes read before an IOException stay in
                    // the answer.
                    while ((n = in.read(buffer)) > 0) {
                        answer.write(buffer, 0, n);
                    }
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        reader.start();
        try {
            // join blocks the caller until the read ends, so the call is synchronous despite the
            // worker thread. On interrupt the flag is restored and whatever has been read so far
            // is returned.
            reader.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return new ByteArrayInputStream(answer.toByteArray());
    }
}
