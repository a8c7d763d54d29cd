package com.renlebex.i3dmusic.soundcloud;

import android.content.Context;

import com.renlebex.i3dmusic.R;
import com.renlebex.i3dmusic.UIMain.ulti.DownloadUtils;
import com.renlebex.i3dmusic.UIMain.ulti.MyLog;
import com.renlebex.i3dmusic.UIMain.ulti.StringUtils;
import com.renlebex.i3dmusic.data.model.online.OnlineGenre;
import com.renlebex.i3dmusic.data.model.online.OnlineSong;
import com.renlebex.i3dmusic.setting.OnlineServerSetting;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The SoundCloud API: online genres' songs and the stream link of an online song.
 * Addresses go through OnlineServerSetting, so the one setting can point them at another server.
 */
public class SoundCloudHelper {
    private static final String API = "https://api.soundcloud.com";
    private static final int GENRE_SONG_LIMIT = 50;

    /** The address a player streams the online song with this id from. */
    public static String getLinkStreamFromId(Context context, long id) {
        return OnlineServerSetting.address(API + "/tracks/" + id + "/stream");
    }

    /** The online genres of the genres tab, from the online_genre_names/online_genre_codes arrays. */
    public static List<OnlineGenre> getOnlineGenres(Context context) {
        String[] names = context.getResources().getStringArray(R.array.online_genre_names);
        String[] codes = context.getResources().getStringArray(R.array.online_genre_codes);
        List<OnlineGenre> genres = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            genres.add(new OnlineGenre(names[i], codes[i]));
        }
        return genres;
    }

    /**
     * The top songs of a genre (most played first, at most GENRE_SONG_LIMIT). Blocks on the
     * network: call it off the main thread. Empty when the server can't be reached or its answer
     * can't be read.
     */
    public static List<OnlineSong> getSongsOfGenre(OnlineGenre genre) {
        List<OnlineSong> songs = new ArrayList<>();
        String url = OnlineServerSetting.address(API + "/tracks?genres=" + StringUtils.urlEncodeString(genre.getCode())
                + "&order=hotness&limit=" + GENRE_SONG_LIMIT);
        InputStream in = DownloadUtils.download(url);
        if (in == null) {
            return songs;
        }
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
            in.close();
            JSONArray tracks = new JSONArray(body.toString("UTF-8"));
            for (int i = 0; i < tracks.length(); i++) {
                songs.add(readTrack(tracks.getJSONObject(i)));
            }
        } catch (Exception e) {
            MyLog.d("SoundCloudHelper", "genre songs unreadable: " + e);
            songs.clear();
        }
        return songs;
    }

    private static OnlineSong readTrack(JSONObject t) {
        JSONObject user = t.optJSONObject("user");
        OnlineSong song = new OnlineSong(t.optLong("id"), t.optString("title"),
                user == null ? null : user.optString("username"), t.optLong("duration"),
                text(t, "artwork_url"), text(t, "permalink_url"));
        song.setCreatedAt(text(t, "created_at"));
        song.setGenres(text(t, "genre"));
        song.setLikeCount(t.optInt("likes_count"));
        song.setPlaybackCount(t.optLong("playback_count"));
        song.setDescription(text(t, "description"));
        return song;
    }

    /** A string field, null when missing or JSON null. */
    private static String text(JSONObject o, String name) {
        return o.isNull(name) ? null : o.optString(name);
    }
}
