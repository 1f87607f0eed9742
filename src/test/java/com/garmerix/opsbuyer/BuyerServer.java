/*
 * Starts a Python server script as a child process on port 0 with the given data file, takes the
 * port it reports on its first output line, and builds the two base URLs from it. close kills the
 * process, after which requests to those URLs fail.
 */
package com.garmerix.opsbuyer;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;

/** Runs the stand-in buyer server (stubs/buyer_server.py) on a free local port. */
public class BuyerServer implements Closeable {

    private final Process process;
    public final int port;

    public BuyerServer(String dataFile) throws IOException {
        process = new ProcessBuilder("python3", "stubs/buyer_server.py", "--port", "0", "--data", dataFile)
                .redirectError(ProcessBuilder.Redirect.INHERIT)
                .start();
        // Blocks until the script prints its first line; null means the output ended before any
        // line came.
        String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        if (line == null) {
            throw new IOException("buyer server did not start");
        }
        // The port is the text after the last space: a line ending in " 54321" gives 54321.
        port = Integer.parseInt(line.substring(line.lastIndexOf(' ') + 1));
    }

    public String restUrl() {
        return "http://127.0.0.1:" + port + "/api/v1.0/";
    }

    public String serverUrl() {
        return "http://127.0.0.1:" + port + "/";
    }

    @Override
    public void close() {
        process.destroy();
    }
}
