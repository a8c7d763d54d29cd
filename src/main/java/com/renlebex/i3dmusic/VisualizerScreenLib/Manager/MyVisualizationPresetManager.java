/*
 * Reads visualizer theme rows through the Dao base class: query selects rows, readAll or readFirst
 * turn them into objects, and read maps one cursor row to a VisualizerTheme. The single instance
 * is created by init and handed out by getInstance, which throws until init has run.
 */
package com.renlebex.i3dmusic.VisualizerScreenLib.Manager;

import android.content.Context;
import android.database.Cursor;

import com.renlebex.i3dmusic.data.database.dao.Dao;
import com.renlebex.i3dmusic.data.model.theme.VisualizerTheme;

import java.util.List;

/**
 * The visualizer themes installed on the device (tbVPresetFolder). init(Context) gives it the
 * app's context once, at start; getInstance() then answers.
 */
public class MyVisualizationPresetManager extends Dao<VisualizerTheme> {

    /**
     * Set only by init and read only through getInstance; both are synchronized on the class, so a
     * reader sees the field init last wrote.
     */
    private static MyVisualizationPresetManager instance;

    private MyVisualizationPresetManager(Context context) {
        super(context);
    }

    /**
     * Calling init again replaces the instance with a new one built on the given context.
     */
    public static synchronized void init(Context context) {
        instance = new MyVisualizationPresetManager(context);
    }

    public static synchronized MyVisualizationPresetManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("MyVisualizationPresetManager.init(Context) was not called");
        }
        return instance;
    }

    /**
     * The installed themes in id order, marked downloaded.
     */
    public List<VisualizerTheme> getVisualizerThemeList() {
        // A null selection and null arguments select every row of the table.
        return readAll(query(TABLE_VISUALIZER_PRESET, null, null));
    }

    /**
     * The installed theme with this id, or null.
     */
    public VisualizerTheme getVisualizerById(int id) {
        // The id goes in as a bound argument, not into the SQL text.
        return readFirst(query(TABLE_VISUALIZER_PRESET, VisualizerPresetColumns.ID + " = ?",
                new String[]{String.valueOf(id)}));
    }

    @Override
    protected VisualizerTheme read(Cursor c) {
        VisualizerTheme t = new VisualizerTheme();
        t.setId(getInt(c, VisualizerPresetColumns.ID));
        t.setName(getString(c, VisualizerPresetColumns.NAME));
        t.setBasePath(getString(c, VisualizerPresetColumns.BASE_PATH));
        t.setThemeVersion(getInt(c, VisualizerPresetColumns.THEME_VERSION));
        t.setThemeSize(getLong(c, VisualizerPresetColumns.THEME_SIZE));
        t.setJsonConfig(getString(c, VisualizerPresetColumns.JSON_CONFIG));
        t.setPreviewImage(getString(c, VisualizerPresetColumns.PREVIEW_IMAGE));
        t.setPreviewThumbImage(getString(c, VisualizerPresetColumns.PREVIEW_THUMB_IMAGE));
        t.setDownloaded(true);
        return t;
    }
}
