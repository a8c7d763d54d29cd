package com.renlebex.i3dmusic.UIMain.ulti;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadUtils {
    private static final int TIMEOUT_MS = 15000;

    /**
     * Opens a GET request and returns the body stream, or null when the request fails or the
     * server does not answer 200. The caller reads and closes the stream.
     */
    public static InputStream download(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("GET");
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                return null;
            }
            return connection.getInputStream();
        } catch (Exception e) {
            MyLog.d("DownloadUtils", "download failed " + url + ": " + e);
            return null;
        }
    }
}
