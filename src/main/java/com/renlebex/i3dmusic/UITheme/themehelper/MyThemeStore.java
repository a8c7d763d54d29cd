/*
 * Every getter asks currentTheme for the theme again and returns one field of it. Nothing is
 * cached here, so a changed current theme id shows up at the next call.
 */
package com.renlebex.i3dmusic.UITheme.themehelper;

import android.content.Context;

import com.renlebex.i3dmusic.data.MainThemeData;
import com.renlebex.i3dmusic.data.model.theme.MainTheme;

import java.util.List;

/**
 * The current theme's colours and background: the theme of MainThemeData.getMainThemes() whose
 * id is MainThemeData.getCurrentThemeId, or the first theme when no theme has that id.
 */
public class MyThemeStore {

    /**
     * Picks the theme by a linear search on id. For example, with themes of ids 1, 2 and 3 and a
     * saved id of 5, no theme matches and theme 1 is returned.
     */
    private static MainTheme currentTheme(Context context) {
        List<MainTheme> themes = MainThemeData.getMainThemes();
        if (themes.isEmpty()) {
            // a screen opened before the start ran MainThemeData.init
            MainThemeData.init(context);
        }
        // The id is asked for on every call, after the list check above, so a newly chosen theme
        // takes effect without resetting anything in this class.
        int id = MainThemeData.getCurrentThemeId(context);
        for (MainTheme theme : themes) {
            if (theme.getId() == id) {
                return theme;
            }
        }
        return themes.get(0);
    }

    /**
     * Each getter below does a full lookup, so callers that need several colours at once repeat
     * the search for each one.
     */
    public static int primaryColor(Context context) {
        return currentTheme(context).getPrimaryColor();
    }

    public static int accentColor(Context context) {
        return currentTheme(context).getAccentColor();
    }

    public static int headerTextColor(Context context) {
        return currentTheme(context).getHeaderTextColor();
    }

    public static int textNormalColor(Context context) {
        return currentTheme(context).getTextNormalColor();
    }

    public static int textSecondaryColor(Context context) {
        return currentTheme(context).getTextSecondaryColor();
    }

    public static int itemBackgroundNormalColor(Context context) {
        return currentTheme(context).getItemNormalColor();
    }

    public static int itemBackgroundSelectedColor(Context context) {
        return currentTheme(context).getItemSelectedColor();
    }

    public static int listBackgroundColor(Context context) {
        return currentTheme(context).getListBackground();
    }

    public static int backgroundDrawableId(Context context) {
        return currentTheme(context).getBackgroundId();
    }

    public static boolean isUseSurface(Context context) {
        return currentTheme(context).isUseSurface();
    }
}
