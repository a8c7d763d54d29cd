/*
 * Extends Song with the metadata of a SoundCloud track. PlaylistSongDao builds it with the
 * no-argument constructor and setters, while the six-argument form also takes the permalink.
 * getAlbumArt and getArtworkUrl return the same field.
 */
package com.renlebex.i3dmusic.data.model.online;

import com.renlebex.i3dmusic.data.model.Song;

/**
 * A SoundCloud track. The user name is the song's artist; it has no url (playback asks
 * SoundCloudHelper for the stream link by id). artworkUrl is SoundCloud's
 * "-large" artwork; getFullArtworkUrl gives the "-original" size.
 */
public class OnlineSong extends Song {
    private String artworkUrl;
    /**
     * Set only by the six-argument constructor and with no setter, so objects built through the
     * no-argument path keep it null.
     */
    private String permalink_url;
    private String createdAt;
    private String genres;
    private int likeCount;
    private long playbackCount;
    private String description;

    /**
     * Used when fields arrive one at a time; id, title and duration then go through Song's
     * setters.
     */
    public OnlineSong() {
    }

    public OnlineSong(long id, String title, String userName, long duration, String artworkUrl,
                      String permalink_url) {
        // Passes null for Song's url; this class never sets it.
        super(id, title, userName, duration, null);
        this.artworkUrl = artworkUrl;
        this.permalink_url = permalink_url;
    }

    @Override
    public boolean isOnline() {
        return true;
    }

    @Override
    public String getAlbumArt() {
        return artworkUrl;
    }

    /**
     * String.replace swaps every "-large" in the URL, so "x-large.jpg" becomes "x-original.jpg". A
     * URL without "-large" comes back unchanged, and a null URL returns null without throwing.
     */
    public String getFullArtworkUrl() {
        if (artworkUrl == null) {
            return null;
        }
        return artworkUrl.replace("-large", "-original");
    }

    /**
     * There is no separate user-name field; the name lives in Song's artist, so getArtist returns
     * the same value.
     */
    public String getUserName() {
        return artist;
    }

    public void setUserName(String userName) {
        this.artist = userName;
    }

    public String getArtworkUrl() {
        return artworkUrl;
    }

    public void setArtworkUrl(String artworkUrl) {
        this.artworkUrl = artworkUrl;
    }

    public String getPermalink_url() {
        return permalink_url;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getGenres() {
        return genres;
    }

    public void setGenres(String genres) {
        this.genres = genres;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public long getPlaybackCount() {
        return playbackCount;
    }

    public void setPlaybackCount(long playbackCount) {
        this.playbackCount = playbackCount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
