/*
 * Opens the URL with 5-second connect and read timeouts and requires HTTP 200. It buffers the
 * whole body, parses it as UTF-8 JSON and returns its "msg" object wrapped in a Msg.
 */
package com.Mivetec.Gallery.apiManage;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Fetches the ad-settings message from the settings server. Blocks: call it off the main thread.
 */
public final class AdsSettingsClient {
    public static Msg fetchMsg(String url) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try {
            // Any other status throws IOException naming the code, before the body is read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("Settings server answered " + connection.getResponseCode());
            }
            // A body that is not JSON, or that has no "msg" object, throws JSONException, as does
            // a Msg with a missing key.
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            // The settings sit under "msg" in the server's answer
            return new Msg(new JSONObject(body.toString(StandardCharsets.UTF_8.name())).getJSONObject("msg"));
        } finally {
            // Runs on every path, including the status and parse failures.
            connection.disconnect();
        }
    }
}
