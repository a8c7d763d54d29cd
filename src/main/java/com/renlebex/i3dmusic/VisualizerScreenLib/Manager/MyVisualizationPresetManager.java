package com.renlebex.i3dmusic.VisualizerScreenLib.Manager;

import android.content.Context;
import android.database.Cursor;

import com.renlebex.i3dmusic.data.database.DatabaseConstants;
import com.renlebex.i3dmusic.data.database.DatabaseHelper2;
import com.renlebex.i3dmusic.data.database.dao.Database;
import com.renlebex.i3dmusic.data.model.theme.VisualizerTheme;

import java.util.ArrayList;
import java.util.List;

/**
 * The visualizer themes installed on the device (tbVPresetFolder). init(Context) gives it the
 * app's context once, at start; getInstance() then answers.
 */
public class MyVisualizationPresetManager implements DatabaseConstants {

    private static MyVisualizationPresetManager instance;

    private final DatabaseHelper2 helper;

    private MyVisualizationPresetManager(Context context) {
        helper = Database.get(context);
    }

    public static synchronized void init(Context context) {
        instance = new MyVisualizationPresetManager(context.getApplicationContext());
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
        return query(null, null);
    }

    /**
     * The installed theme with this id, or null.
     */
    public VisualizerTheme getVisualizerById(int id) {
        List<VisualizerTheme> list = query(VisualizerPresetColumns.ID + " = ?",
                new String[]{String.valueOf(id)});
        return list.isEmpty() ? null : list.get(0);
    }

    private List<VisualizerTheme> query(String selection, String[] args) {
        List<VisualizerTheme> list = new ArrayList<>();
        Cursor c = helper.getReadableDatabase().query(TABLE_VISUALIZER_PRESET, null, selection, args,
                null, null, VisualizerPresetColumns.ID + " ASC");
        while (c.moveToNext()) {
            VisualizerTheme t = new VisualizerTheme();
            t.setId(c.getInt(c.getColumnIndex(VisualizerPresetColumns.ID)));
            t.setName(c.getString(c.getColumnIndex(VisualizerPresetColumns.NAME)));
            t.setBasePath(c.getString(c.getColumnIndex(VisualizerPresetColumns.BASE_PATH)));
            t.setThemeVersion(c.getInt(c.getColumnIndex(VisualizerPresetColumns.THEME_VERSION)));
            t.setThemeSize(c.getLong(c.getColumnIndex(VisualizerPresetColumns.THEME_SIZE)));
            t.setJsonConfig(c.getString(c.getColumnIndex(VisualizerPresetColumns.JSON_CONFIG)));
            t.setPreviewImage(c.getString(c.getColumnIndex(VisualizerPresetColumns.PREVIEW_IMAGE)));
            t.setPreviewThumbImage(c.getString(c.getColumnIndex(VisualizerPresetColumns.PREVIEW_THUMB_IMAGE)));
            t.setDownloaded(true);
            list.add(t);
        }
        c.close();
        return list;
    }
}
