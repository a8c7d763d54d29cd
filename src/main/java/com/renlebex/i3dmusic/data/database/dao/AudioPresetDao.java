/*
 * Saves and reads audio presets as rows of one table. createInt flattens a preset's Settings into
 * columns. read rebuilds a MyPreset from one row. The lookups select rows with query and convert
 * them with readFirst or readAll from the Dao base class. Switches are written as text and parsed
 * back, numbers are written as numbers, and up to six equaliser bands map to six fixed columns.
 */
package com.renlebex.i3dmusic.data.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.renlebex.i3dmusic.music.audioeffect.MyAudioPreset;
import com.renlebex.i3dmusic.music.audioeffect.MyPreset;

import java.util.List;

/**
 * Saved audio presets (tbAudio). A saved preset's id is its row id, which is 0 or more; the
 * built-in presets use the negative ids.
 */
public class AudioPresetDao extends Dao<MyPreset> {

    /**
     * Band i of equalizerBandlevel is stored in BAND_COLUMNS[i]. Writing and reading both walk
     * this array, so the two always use the same band order.
     */
    private static final String[] BAND_COLUMNS = {AudioPresetColumns.EQUALIZER_BAND_1,
            AudioPresetColumns.EQUALIZER_BAND_2, AudioPresetColumns.EQUALIZER_BAND_3,
            AudioPresetColumns.EQUALIZER_BAND_4, AudioPresetColumns.EQUALIZER_BAND_5,
            AudioPresetColumns.EQUALIZER_BAND_6};

    private AudioPresetDao(Context context) {
        super(context);
    }

    /**
     * Makes a new object on every call; no instance is shared.
     */
    public static AudioPresetDao getInstance(Context context) {
        return new AudioPresetDao(context);
    }

    /**
     * Stores the preset's name and settings; returns the new id, or -1 when the insert fails.
     */
    public long createInt(MyPreset preset) {
        MyAudioPreset.Settings s = preset.getSettings();
        ContentValues values = new ContentValues();
        values.put(AudioPresetColumns.NAME, preset.getName());
        // String.valueOf writes "true" or "false", which getBoolean reads back with
        // Boolean.parseBoolean.
        values.put(AudioPresetColumns.IS_3D_ENABLE, String.valueOf(s.is3DEnable));
        values.put(AudioPresetColumns.IS_BASSBOOST_ENABLE, String.valueOf(s.isBassboostEnable));
        values.put(AudioPresetColumns.IS_EQUALIZER_ENABLE, String.valueOf(s.isEqualizerEnable));
        values.put(AudioPresetColumns.IS_VIRTUALIZER_ENABLE, String.valueOf(s.isVirtualizerEnable));
        values.put(AudioPresetColumns.EQUALIZER_PRESET, s.equalizerPreset);
        values.put(AudioPresetColumns.ENVIRONMENT_PRESET, s.environmentPreset);
        values.put(AudioPresetColumns.BASSBOOST, s.bassboost);
        values.put(AudioPresetColumns.VIRTUALIZER, s.virtualizer);
        // The loop stops at the shorter of the two arrays. With 5 levels, only bands 1 to 5 are
        // written and the sixth column is left unset. With 8 levels, the last 2 are not stored.
        for (int i = 0; i < s.equalizerBandlevel.length && i < BAND_COLUMNS.length; i++) {
            values.put(BAND_COLUMNS[i], s.equalizerBandlevel[i]);
        }
        values.put(AudioPresetColumns.DECAY_HF, s.decayHFRatio);
        values.put(AudioPresetColumns.DECAY_TIME, s.decayTime);
        values.put(AudioPresetColumns.DIFFUSION, s.diffusion);
        values.put(AudioPresetColumns.DENSITY, s.density);
        values.put(AudioPresetColumns.REVERB_LEVEL, s.reverbLevel);
        values.put(AudioPresetColumns.ROOM_HF, s.roomHFLevel);
        values.put(AudioPresetColumns.ROOM_LEVEL, s.roomLevel);
        return helper.getWritableDatabase().insert(TABLE_AUDIO_EFFECT, null, values);
    }

    /**
     * The saved preset with this id and its settings, or null.
     */
    public MyPreset findById(int id) {
        return readFirst(query(TABLE_AUDIO_EFFECT, AudioPresetColumns.ID + " = ?",
                new String[]{String.valueOf(id)}));
    }

    public boolean isContainsAudioName(String name) {
        // True when some saved preset already has exactly this name. The whole row is read only to
        // test whether one exists.
        return readFirst(query(TABLE_AUDIO_EFFECT, AudioPresetColumns.NAME + " = ?", new String[]{name})) != null;
    }

    /**
     * Every saved preset, oldest first.
     */
    public List<MyPreset> getList() {
        return readAll(query(TABLE_AUDIO_EFFECT, null, null));
    }

    @Override
    protected MyPreset read(Cursor c) {
        // Starts from fresh Settings and overwrites each field from the row. A band beyond the six
        // stored columns keeps whatever value Settings starts with.
        MyAudioPreset.Settings s = new MyAudioPreset.Settings();
        s.is3DEnable = getBoolean(c, AudioPresetColumns.IS_3D_ENABLE);
        s.isBassboostEnable = getBoolean(c, AudioPresetColumns.IS_BASSBOOST_ENABLE);
        s.isEqualizerEnable = getBoolean(c, AudioPresetColumns.IS_EQUALIZER_ENABLE);
        s.isVirtualizerEnable = getBoolean(c, AudioPresetColumns.IS_VIRTUALIZER_ENABLE);
        s.equalizerPreset = getShort(c, AudioPresetColumns.EQUALIZER_PRESET);
        s.environmentPreset = getShort(c, AudioPresetColumns.ENVIRONMENT_PRESET);
        s.bassboost = getShort(c, AudioPresetColumns.BASSBOOST);
        s.virtualizer = getShort(c, AudioPresetColumns.VIRTUALIZER);
        // Fills the Settings' own band array in place, over the same shorter-of-two range that
        // createInt writes.
        for (int i = 0; i < s.equalizerBandlevel.length && i < BAND_COLUMNS.length; i++) {
            s.equalizerBandlevel[i] = getShort(c, BAND_COLUMNS[i]);
        }
        s.decayHFRatio = getShort(c, AudioPresetColumns.DECAY_HF);
        // decayTime alone is read as an int; each other number is read as a short.
        s.decayTime = getInt(c, AudioPresetColumns.DECAY_TIME);
        s.diffusion = getShort(c, AudioPresetColumns.DIFFUSION);
        s.density = getShort(c, AudioPresetColumns.DENSITY);
        s.reverbLevel = getShort(c, AudioPresetColumns.REVERB_LEVEL);
        s.roomHFLevel = getShort(c, AudioPresetColumns.ROOM_HF);
        s.roomLevel = getShort(c, AudioPresetColumns.ROOM_LEVEL);

        MyPreset preset = new MyPreset(getString(c, AudioPresetColumns.NAME));
        preset.setId(getInt(c, AudioPresetColumns.ID));
        // Rows of this table are user-saved presets, so they are never marked as default.
        preset.setDefault(false);
        preset.setSettings(s);
        return preset;
    }

    /**
     * The switches are stored as the text "true" or "false".
     */
    private static boolean getBoolean(Cursor c, String column) {
        // Anything other than "true" in any letter case, null included, reads as false.
        return Boolean.parseBoolean(getString(c, column));
    }
}
