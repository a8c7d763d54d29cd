package com.renlebex.i3dmusic.data.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renlebex.i3dmusic.data.database.DatabaseConstants;
import com.renlebex.i3dmusic.data.database.DatabaseHelper2;
import com.renlebex.i3dmusic.music.audioeffect.MyAudioPreset;
import com.renlebex.i3dmusic.music.audioeffect.MyPreset;

import java.util.ArrayList;
import java.util.List;

/**
 * Saved audio presets (tbAudio). A saved preset's id is its row id, which is 0 or more; the
 * built-in presets use the negative ids.
 */
public class AudioPresetDao implements DatabaseConstants {

    private static final String[] BAND_COLUMNS = {AudioPresetColumns.EQUALIZER_BAND_1,
            AudioPresetColumns.EQUALIZER_BAND_2, AudioPresetColumns.EQUALIZER_BAND_3,
            AudioPresetColumns.EQUALIZER_BAND_4, AudioPresetColumns.EQUALIZER_BAND_5,
            AudioPresetColumns.EQUALIZER_BAND_6};

    private static AudioPresetDao instance;

    private final Context context;
    private final DatabaseHelper2 helper;

    private AudioPresetDao(Context context) {
        this.context = context;
        helper = Database.get(context);
    }

    public static synchronized AudioPresetDao getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new AudioPresetDao(app);
        }
        return instance;
    }

    /**
     * Stores the preset's name and settings; returns the new id, or -1 when the insert fails.
     */
    public long createInt(MyPreset preset) {
        MyAudioPreset.Settings s = preset.getSettings();
        ContentValues values = new ContentValues();
        values.put(AudioPresetColumns.NAME, preset.getName());
        values.put(AudioPresetColumns.IS_3D_ENABLE, String.valueOf(s.is3DEnable));
        values.put(AudioPresetColumns.IS_BASSBOOST_ENABLE, String.valueOf(s.isBassboostEnable));
        values.put(AudioPresetColumns.IS_EQUALIZER_ENABLE, String.valueOf(s.isEqualizerEnable));
        values.put(AudioPresetColumns.IS_VIRTUALIZER_ENABLE, String.valueOf(s.isVirtualizerEnable));
        values.put(AudioPresetColumns.EQUALIZER_PRESET, s.equalizerPreset);
        values.put(AudioPresetColumns.ENVIRONMENT_PRESET, s.environmentPreset);
        values.put(AudioPresetColumns.BASSBOOST, s.bassboost);
        values.put(AudioPresetColumns.VIRTUALIZER, s.virtualizer);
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
        List<MyPreset> list = query(AudioPresetColumns.ID + " = ?", new String[]{String.valueOf(id)});
        return list.isEmpty() ? null : list.get(0);
    }

    public boolean isContainsAudioName(String name) {
        return !query(AudioPresetColumns.NAME + " = ?", new String[]{name}).isEmpty();
    }

    /**
     * Every saved preset, oldest first.
     */
    public List<MyPreset> getList() {
        return query(null, null);
    }

    private List<MyPreset> query(String selection, String[] args) {
        List<MyPreset> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = db.query(TABLE_AUDIO_EFFECT, null, selection, args, null, null,
                AudioPresetColumns.ID + " ASC");
        while (c.moveToNext()) {
            MyAudioPreset.Settings s = new MyAudioPreset.Settings();
            s.is3DEnable = bool(c, AudioPresetColumns.IS_3D_ENABLE);
            s.isBassboostEnable = bool(c, AudioPresetColumns.IS_BASSBOOST_ENABLE);
            s.isEqualizerEnable = bool(c, AudioPresetColumns.IS_EQUALIZER_ENABLE);
            s.isVirtualizerEnable = bool(c, AudioPresetColumns.IS_VIRTUALIZER_ENABLE);
            s.equalizerPreset = shortOf(c, AudioPresetColumns.EQUALIZER_PRESET);
            s.environmentPreset = shortOf(c, AudioPresetColumns.ENVIRONMENT_PRESET);
            s.bassboost = shortOf(c, AudioPresetColumns.BASSBOOST);
            s.virtualizer = shortOf(c, AudioPresetColumns.VIRTUALIZER);
            for (int i = 0; i < s.equalizerBandlevel.length && i < BAND_COLUMNS.length; i++) {
                s.equalizerBandlevel[i] = shortOf(c, BAND_COLUMNS[i]);
            }
            s.decayHFRatio = shortOf(c, AudioPresetColumns.DECAY_HF);
            s.decayTime = c.getInt(c.getColumnIndex(AudioPresetColumns.DECAY_TIME));
            s.diffusion = shortOf(c, AudioPresetColumns.DIFFUSION);
            s.density = shortOf(c, AudioPresetColumns.DENSITY);
            s.reverbLevel = shortOf(c, AudioPresetColumns.REVERB_LEVEL);
            s.roomHFLevel = shortOf(c, AudioPresetColumns.ROOM_HF);
            s.roomLevel = shortOf(c, AudioPresetColumns.ROOM_LEVEL);

            MyPreset preset = new MyPreset(c.getString(c.getColumnIndex(AudioPresetColumns.NAME)));
            preset.setId(c.getInt(c.getColumnIndex(AudioPresetColumns.ID)));
            preset.setDefault(false);
            preset.setSettings(s);
            list.add(preset);
        }
        c.close();
        return list;
    }

    private static boolean bool(Cursor c, String column) {
        return Boolean.parseBoolean(c.getString(c.getColumnIndex(column)));
    }

    private static short shortOf(Cursor c, String column) {
        return c.getShort(c.getColumnIndex(column));
    }
}
