package com.renlebex.i3dmusic.setting;

/**
 * The one setting that points the app's online requests (search suggestions, SoundCloud) at
 * another server: the system property {@link #PROPERTY}, e.g. "http://127.0.0.1:8080". Unset, the
 * real addresses are used as written.
 */
public class OnlineServerSetting {
    public static final String PROPERTY = "i3dmusic.onlineServer";

    /** The url with its scheme and host replaced by the configured server, if there is one. */
    public static String address(String url) {
        String base = System.getProperty(PROPERTY);
        if (base == null || base.isEmpty()) {
            return url;
        }
        int hostStart = url.indexOf("://") + 3;
        int pathStart = url.indexOf('/', hostStart);
        return base + (pathStart < 0 ? "" : url.substring(pathStart));
    }
}
