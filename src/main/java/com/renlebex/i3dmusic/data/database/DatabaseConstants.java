/*
 * Names every SQLite table and column that the database helpers build their SQL from, so a table's
 * CREATE statement, its inserts and its queries all use the same strings. DatabaseHelper and
 * DatabaseHelper2 implement this interface, which lets them use the table names unqualified and
 * reach columns through nested classes such as PlaylistColumns. The string values are the names
 * stored in existing database files, so changing one makes queries miss columns that older files
 * already hold.
 */
package com.renlebex.i3dmusic.data.database;

/**
 * Fields of an interface are implicitly public static final and its nested classes implicitly
 * public static, so implementers and any other code read them as shared constants.
 */
public interface DatabaseConstants {

    // table name
    String TABLE_PLAY_LIST = "tbPlayList";
    /**
     * DatabaseHelper builds this table with is_online and DatabaseHelper2 builds it without, so
     * its columns depend on which helper created the file.
     */
    String TABLE_PLAY_LIST_SONG = "tbPlaylistSong";
    // the version 1 or 2 tbPlaylistSong rows, kept by the upgrade until UpdatePlaylistData hands them on
    String TABLE_PLAY_LIST_SONG_UPDATE = "tbPlaylistSongUpdate";
    String TABLE_SONG = "tbSong";
    String TABLE_HIDE_FOLDER = "tbHideFolder";
    String TABLE_VISUALIZER_PRESET = "tbVPresetFolder";
    String TABLE_LOCK_SCREEN = "tblockscreen";
    String TABLE_MAIN_THEME = "tbMainTheme";
    String TABLE_AUDIO_EFFECT = "tbAudio";

    /**
     * Columns of TABLE_PLAY_LIST; in both schemas the id is an AUTOINCREMENT key, so SQLite
     * numbers new playlists itself.
     */
    class PlaylistColumns {
        public static final String NAME = "name";
        public static final String ID = "id";
        public static final String IMAGE_URL = "imageUrl";
        public static final String SONG_IDS = "songIds";
    }

    /**
     * One row links a song to a playlist at the position held in ORDER; the id is an AUTOINCREMENT
     * key, so re-inserted rows get new ids.
     */
    class PlaylistSongColumns {
        public static final String ID = "id";
        public static final String PLAYLIST_ID = "playlist_id";
        /**
         * Stored as orders; a column named order would need quoting in every statement, because
         * ORDER is an SQL keyword.
         */
        public static final String ORDER = "orders";
        /**
         * Only the version 1 table from DatabaseHelper has this column; DatabaseHelper2 reads it
         * during the upgrade and leaves it out of the tables it creates.
         */
        public static final String IS_ONLINE = "is_online";
        public static final String SONG_ID = "song_id";
    }

    class LockScreenThemeColumns {
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String BASE_PATH = "basePath";
        public static final String THEME_VERSION = "themeVersion";
        public static final String THEME_SIZE = "themeSize";
        public static final String JSON_CONFIG = "jsonConfig";
        public static final String THEME_TYPE = "themeType";
    }

    class HideFolderColumns {

        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String URL = "url";
    }


    /**
     * ID is a plain INTEGER PRIMARY KEY without AUTOINCREMENT, so a row takes the id supplied on
     * insert, or the next rowid if none is given.
     */
    class SongColumns {

        public static final String ID = "id";
        public static final String TITLE = "title";
        /**
         * Queries match this exact string, so it must stay as the existing files have it.
         */
        public static final String ARTWORK_URL = "artwork_rul";
        public static final String DURATION = "duration";
        public static final String CREATE_AT = "createdAt";
        public static final String GENRES = "genres";
        public static final String LIKE_COUNT = "likeCount";
        public static final String PLAYBACK_COUNT = "playbackCount";
        public static final String USER_NAME = "userName";
        public static final String DESCRIPTION = "description";

    }

    /**
     * As with songs, ID has no AUTOINCREMENT, so a preset keeps whatever id is put for it.
     */
    class VisualizerPresetColumns {

        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String BASE_PATH = "basePath";
        public static final String THEME_VERSION = "themeVersion";
        public static final String THEME_SIZE = "themeSize";
        public static final String JSON_CONFIG = "jsonConfig";
        public static final String PREVIEW_IMAGE = "previewImage";
        public static final String PREVIEW_THUMB_IMAGE = "previewThumbImage";
    }

    /**
     * Each color role has its own INTEGER column; DatabaseHelper2 fills them from MainTheme
     * getters and reads them back by parsing each value as an int.
     */
    class MainThemeColumns {

        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String COLOR_PRIMARY = "cprimary";
        /**
         * Exists only in tables built by DatabaseHelper2; it holds 1 or 0, and themes carried over
         * from version 1 get it from their primary color.
         */
        public static final String IS_DARK = "isDark";
        public static final String COLOR_ACCENT = "caccent";
        public static final String COLOR_TEXT_HEADER = "tHeader";
        public static final String COLOR_TEXT_PRIMARY = "tprimary";
        public static final String COLOR_TEXT_SECOND = "tSecond";
        public static final String COLOR_BACKGROUND_ITEM_NORMAL = "cItemNormal";
        public static final String COLOR_BACKGROUND_ITEM_ODD = "cItemOdd";
        public static final String COLOR_BACKGROUND_ITEM_SELECTED = "cItemSelected";
        public static final String COLOR_BACKGROUND_LIST = "cItemList";
        public static final String PREVIEW_IMAGE = "previewImage";


    }

    /**
     * In both schemas the four enable flags are declared TEXT, while the presets, strengths, six
     * equalizer bands and reverb settings are INTEGER.
     */
    class AudioPresetColumns {

        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String IS_3D_ENABLE = "is3DEnable";
        public static final String IS_BASSBOOST_ENABLE = "isBassboostEnable";
        public static final String IS_EQUALIZER_ENABLE = "isEqualizerEnable";
        public static final String IS_VIRTUALIZER_ENABLE = "isVirtualizerEnable";
        public static final String EQUALIZER_PRESET = "equalizerPreset";
        public static final String ENVIRONMENT_PRESET = "environmentPreset";
        public static final String BASSBOOST = "bassboost";
        public static final String VIRTUALIZER = "virtualizer";
        public static final String EQUALIZER_BAND_1 = "eBand1";
        public static final String EQUALIZER_BAND_2 = "eBand2";
        public static final String EQUALIZER_BAND_3 = "eBand3";
        public static final String EQUALIZER_BAND_4 = "eBand4";
        public static final String EQUALIZER_BAND_5 = "eBand5";
        public static final String EQUALIZER_BAND_6 = "eBand6";
        public static final String DECAY_HF = "decayHFRatio";
        public static final String DECAY_TIME = "decayTime";
        public static final String DIFFUSION = "diffusion";
        public static final String DENSITY = "density";
        public static final String REVERB_LEVEL = "reverbLevel";
        public static final String ROOM_HF = "roomHFLevel";
        public static final String ROOM_LEVEL = "roomLevel";
    }
}
