/*
 * Keeps the app's theme catalogs in static lists shared by every caller. init fills mainThemes
 * with eleven built-in themes, whose colors are resolved from the given Context's resources,
 * followed by the themes stored through MainThemeDao. It also fills surfaceThemes with five
 * built-in surface themes, whose settings are JSON strings of star sizes, speeds, colors and
 * enable flags. Call init before reading either list, because both start empty. deleteTheme
 * removes an entry from both the database and the list. The selected ids come from AppPreferents,
 * where -1 means nothing was stored.
 */
package com.renlebex.i3dmusic.data;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.renlebex.i3dmusic.R;
import com.renlebex.i3dmusic.UIMain.ulti.AppPreferents;
import com.renlebex.i3dmusic.data.database.dao.MainThemeDao;
import com.renlebex.i3dmusic.data.model.theme.MainTheme;
import com.renlebex.i3dmusic.data.model.theme.SurfaceTheme;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds static state only and is never instantiated in the shown code. Every Context-taking method
 * needs a Context that can resolve resources or reach the preferences and the DAO singleton. The
 * lists are plain ArrayLists changed in place, so every caller holding a reference sees the
 * results of init and deleteTheme.
 */
public class MainThemeData {

    public static int index = 0;
    /**
     * Ordered with the built-ins first, at positions 0 to 10 with ids -1 to -11, then the DAO
     * entries in the order the DAO returns them. deleteTheme works on positions in this list, not
     * on theme ids, so this order matters to any caller that passes an index taken from an adapter
     * or selection.
     */
    public static List<MainTheme> mainThemes = new ArrayList<>();
    /**
     * After init it holds five entries with ids -1, 0, 1, 2 and 3 in that order. This gives the
     * rule position = id + 1, so the surface id 2 ("Music Stars") sits at position 3. The rule
     * holds only while the list is filled solely by getDefaultSurfaceTheme.
     */
    public static List<SurfaceTheme> surfaceThemes = new ArrayList<>();


    /**
     * Rebuilds both catalogs from scratch. Each list is cleared before it is filled, so calling
     * init again, for example after a theme is added to the database, replaces the contents
     * instead of appending duplicates. The DAO query and all color lookups run again on every
     * call. References to these lists held elsewhere stay valid, because the same list objects are
     * refilled rather than replaced.
     */
    public static void init(Context context) {
        mainThemes.clear();
        mainThemes.addAll(getDefaultTheme(context));
        // DAO themes are appended after the built-ins. With two stored themes the list has 13
        // entries, and the stored ones sit at positions 11 and 12.
        mainThemes.addAll(MainThemeDao.getInstance(context).getList());

        surfaceThemes.clear();
        surfaceThemes.addAll(getDefaultSurfaceTheme(context));
    }

    /**
     * The index parameter hides the static field of the same name, so the position used here is
     * always the argument. The row is deleted by the theme's id first, and then the list entry is
     * removed by position. An out-of-range index throws IndexOutOfBoundsException at
     * mainThemes.get, before the DAO is called. A built-in at positions 0 to 10 leaves the list
     * only until the next init, because getDefaultTheme recreates it.
     */
    public static void deleteTheme(Context context, int index) {
        MainThemeDao.getInstance(context).delete(mainThemes.get(index).getId());
        mainThemes.remove(index);
    }

    /**
     * Builds a new list on each call, so callers can change the result without touching
     * surfaceThemes. Each config is a literal JSON object string. Key names, including the
     * spelling "AMMOUNT", have to match what reads them. Colors are split into separate alpha,
     * red, green and blue integers from 0 to 255. The same size and speed values repeat across all
     * four configs, so changing one entry does not change the others.
     */
    public static List<SurfaceTheme> getDefaultSurfaceTheme(Context context) {
        List<SurfaceTheme> themes = new ArrayList<>();
        // The "None" entry gets only a name, an id and a thumbnail, and no config string, unlike
        // the four star entries. Its id of -1 equals the default returned by
        // getCurrentSurfaceThemeId when nothing is stored.
        SurfaceTheme none = new SurfaceTheme();
        none.setName("None");
        none.setId(-1);
        none.setImageThumbId(R.drawable.preview_surface_none);
        themes.add(none);

        SurfaceTheme st0 = new SurfaceTheme();
        st0.setName("Stars");
        st0.setId(0);
        // "Stars" enables only the far, middle, near and close layers, with white stars over a
        // faint blue fill (alpha 10). It has no per-layer *_AMOUNT keys, which the other three
        // configs add at the end.
        st0.setConfig("{\n" +
                "    \"AMMOUNT\" : 1.5,\n" +
                "    \"BLUR_SIZE\" : 5.0,\n" +
                "    \"DIRECTION\" : 1,\n" +
                "\n" +
                "    \"STAR_COLOR_ALPHA\" : 255,\n" +
                "    \"STAR_COLOR_RED\" : 255,\n" +
                "    \"STAR_COLOR_GREEN\" : 255,\n" +
                "    \"STAR_COLOR_BLUE\" : 255,\n" +
                "\n" +
                "    \"FILL_COLOR_ALPHA\" : 10,\n" +
                "    \"FILL_COLOR_RED\" : 0,\n" +
                "    \"FILL_COLOR_GREEN\" : 0,\n" +
                "    \"FILL_COLOR_BLUE\" : 255,\n" +
                "\n" +
                "    \"STAR_CLOSE_COLOR_ALPHA\" : 255,\n" +
                "    \"STAR_CLOSE_COLOR_RED\" : 255,\n" +
                "    \"STAR_CLOSE_COLOR_GREEN\" : 25,\n" +
                "    \"STAR_CLOSE_COLOR_BLUE\" : 225,\n" +
                "\n" +
                "    \"STAR_FAR_SIZE\" : 1.5,\n" +
                "    \"STAR_MIDDLE_SIZE\" : 2.5,\n" +
                "    \"STAR_NEAR_SIZE\" : 3.2,\n" +
                "    \"STAR_CLOSE_SIZE\" : 5,\n" +
                "    \"STAR_NOTE1_SIZE\" : 12,\n" +
                "    \"STAR_NOTE3_SIZE\" : 16,\n" +
                "    \"STAR_FIRE_SIZE\" :  56,\n" +
                "    \"STAR_STAR_SIZE\" : 24,\n" +
                "\n" +
                "    \"STAR_NOTE1_SPEED\" : 1,\n" +
                "    \"STAR_NOTE2_SPEED\" : 1.5,\n" +
                "    \"STAR_NOTE3_SPEED\" : 2.1,\n" +
                "    \"STAR_FIRE_SPEED\" : 1.8,\n" +
                "    \"STAR_STAR_SPEED\" : 2.1,\n" +
                "    \"STAR_FAR_SPEED\" : 1,\n" +
                "    \"STAR_MIDDLE_SPEED\" : 1.2,\n" +
                "    \"STAR_NEAR_SPEED\" : 2,\n" +
                "    \"STAR_CLOSE_SPEED\" : 10,\n" +
                "\n" +
                "    \"STAR_NOTE1_ENABLE\" : false,\n" +
                "    \"STAR_NOTE2_ENABLE\" : false,\n" +
                "    \"STAR_NOTE3_ENABLE\" : false,\n" +
                "    \"STAR_FIRE_ENABLE\" : false,\n" +
                "    \"STAR_STAR_ENABLE\" : false,\n" +
                "    \"STAR_FAR_ENABLE\" : true,\n" +
                "    \"STAR_MIDDLE_ENABLE\" : true,\n" +
                "    \"STAR_NEAR_ENABLE\" : true,\n" +
                "    \"STAR_CLOSE_ENABLE\" : true\n" +
                "}");
        st0.setImageThumbId(R.drawable.preview_surface_star);
        themes.add(st0);


        SurfaceTheme st1 = new SurfaceTheme();
        st1.setName("Yellow Stars");
        st1.setId(1);
        // "Yellow Stars" differs from "Stars" in three ways. Its star color is 255,255,0. Its fill
        // is yellow at alpha 5. It also enables the STAR_STAR layer, with an amount of 85 from the
        // added *_AMOUNT block.
        st1.setConfig("{\n" +
                "    \"AMMOUNT\" : 1.5,\n" +
                "    \"BLUR_SIZE\" : 5.0,\n" +
                "    \"DIRECTION\" : 1,\n" +
                "\n" +
                "    \"STAR_COLOR_ALPHA\" : 255,\n" +
                "    \"STAR_COLOR_RED\" : 255,\n" +
                "    \"STAR_COLOR_GREEN\" : 255,\n" +
                "    \"STAR_COLOR_BLUE\" : 0,\n" +
                "\n" +
                "    \"FILL_COLOR_ALPHA\" : 5,\n" +
                "    \"FILL_COLOR_RED\" : 255,\n" +
                "    \"FILL_COLOR_GREEN\" : 255,\n" +
                "    \"FILL_COLOR_BLUE\" : 0,\n" +
                "\n" +
                "    \"STAR_CLOSE_COLOR_ALPHA\" : 255,\n" +
                "    \"STAR_CLOSE_COLOR_RED\" : 255,\n" +
                "    \"STAR_CLOSE_COLOR_GREEN\" : 25,\n" +
                "    \"STAR_CLOSE_COLOR_BLUE\" : 225,\n" +
                "\n" +
                "    \"STAR_FAR_SIZE\" : 1.5,\n" +
                "    \"STAR_MIDDLE_SIZE\" : 2.5,\n" +
                "    \"STAR_NEAR_SIZE\" : 3.2,\n" +
                "    \"STAR_CLOSE_SIZE\" : 5,\n" +
                "    \"STAR_NOTE1_SIZE\" : 12,\n" +
                "    \"STAR_NOTE3_SIZE\" : 16,\n" +
                "    \"STAR_FIRE_SIZE\" :  56,\n" +
                "    \"STAR_STAR_SIZE\" : 24,\n" +
                "\n" +
                "    \"STAR_NOTE1_SPEED\" : 1,\n" +
                "    \"STAR_NOTE2_SPEED\" : 1.5,\n" +
                "    \"STAR_NOTE3_SPEED\" : 2.1,\n" +
                "    \"STAR_FIRE_SPEED\" : 1.8,\n" +
                "    \"STAR_STAR_SPEED\" : 2.1,\n" +
                "    \"STAR_FAR_SPEED\" : 1,\n" +
                "    \"STAR_MIDDLE_SPEED\" : 1.2,\n" +
                "    \"STAR_NEAR_SPEED\" : 2,\n" +
                "    \"STAR_CLOSE_SPEED\" : 10,\n" +
                "\n" +
                "    \"STAR_NOTE1_ENABLE\" : false,\n" +
                "    \"STAR_NOTE2_ENABLE\" : false,\n" +
                "    \"STAR_NOTE3_ENABLE\" : false,\n" +
                "    \"STAR_FIRE_ENABLE\" : false,\n" +
                "    \"STAR_STAR_ENABLE\" : true,\n" +
                "    \"STAR_FAR_ENABLE\" : true,\n" +
                "    \"STAR_MIDDLE_ENABLE\" : true,\n" +
                "    \"STAR_NEAR_ENABLE\" : true,\n" +
                "    \"STAR_CLOSE_ENABLE\" : true,\n" +
                "\n" +
                "    \"STAR_NOTE1_AMOUNT\": 50,\n" +
                "    \"STAR_NOTE2_AMOUNT\": 50,\n" +
                "    \"STAR_NOTE3_AMOUNT\": 50,\n" +
                "    \"STAR_FIRE_AMOUNT\": 50,\n" +
                "    \"STAR_STAR_AMOUNT\": 85\n" +
                "}");
        st1.setImageThumbId(R.drawable.preview_surface_yellow);
        themes.add(st1);



        SurfaceTheme st2 = new SurfaceTheme();
        st2.setName("Music Stars");
        st2.setId(2);
        // "Music Stars" colors its stars 233,30,99. It enables only the three NOTE layers, with
        // amounts 50, 25 and 45, and turns off the far, middle, near and close layers that the
        // other configs enable.
        st2.setConfig("{\n" +
                "    \"AMMOUNT\" : 1.5,\n" +
                "    \"BLUR_SIZE\" : 5.0,\n" +
                "    \"DIRECTION\" : 1,\n" +
                "\n" +
                "    \"STAR_COLOR_ALPHA\" : 255,\n" +
                "    \"STAR_COLOR_RED\" : 233,\n" +
                "    \"STAR_COLOR_GREEN\" : 30,\n" +
                "    \"STAR_COLOR_BLUE\" : 99,\n" +
                "\n" +
                "    \"FILL_COLOR_ALPHA\" : 10,\n" +
                "    \"FILL_COLOR_RED\" : 0,\n" +
                "    \"FILL_COLOR_GREEN\" : 0,\n" +
                "    \"FILL_COLOR_BLUE\" : 255,\n" +
                "\n" +
                "    \"STAR_CLOSE_COLOR_ALPHA\" : 255,\n" +
                "    \"STAR_CLOSE_COLOR_RED\" : 255,\n" +
                "    \"STAR_CLOSE_COLOR_GREEN\" : 25,\n" +
                "    \"STAR_CLOSE_COLOR_BLUE\" : 225,\n" +
                "\n" +
                "    \"STAR_FAR_SIZE\" : 1.5,\n" +
                "    \"STAR_MIDDLE_SIZE\" : 2.5,\n" +
                "    \"STAR_NEAR_SIZE\" : 3.2,\n" +
                "    \"STAR_CLOSE_SIZE\" : 5,\n" +
                "    \"STAR_NOTE1_SIZE\" : 12,\n" +
                "    \"STAR_NOTE3_SIZE\" : 16,\n" +
                "    \"STAR_FIRE_SIZE\" :  56,\n" +
                "    \"STAR_STAR_SIZE\" : 24,\n" +
                "\n" +
                "    \"STAR_NOTE1_SPEED\" : 1,\n" +
                "    \"STAR_NOTE2_SPEED\" : 1.5,\n" +
                "    \"STAR_NOTE3_SPEED\" : 2.1,\n" +
                "    \"STAR_FIRE_SPEED\" : 1.8,\n" +
                "    \"STAR_STAR_SPEED\" : 2.1,\n" +
                "    \"STAR_FAR_SPEED\" : 1,\n" +
                "    \"STAR_MIDDLE_SPEED\" : 1.2,\n" +
                "    \"STAR_NEAR_SPEED\" : 2,\n" +
                "    \"STAR_CLOSE_SPEED\" : 10,\n" +
                "\n" +
                "    \"STAR_NOTE1_ENABLE\" : true,\n" +
                "    \"STAR_NOTE2_ENABLE\" : true,\n" +
                "    \"STAR_NOTE3_ENABLE\" : true,\n" +
                "    \"STAR_FIRE_ENABLE\" : false,\n" +
                "    \"STAR_STAR_ENABLE\" : false,\n" +
                "    \"STAR_FAR_ENABLE\" : false,\n" +
                "    \"STAR_MIDDLE_ENABLE\" : false,\n" +
                "    \"STAR_NEAR_ENABLE\" : false,\n" +
                "    \"STAR_CLOSE_ENABLE\" : false,\n" +
                "\n" +
                "    \"STAR_NOTE1_AMOUNT\": 50,\n" +
                "    \"STAR_NOTE2_AMOUNT\": 25,\n" +
                "    \"STAR_NOTE3_AMOUNT\": 45,\n" +
                "    \"STAR_FIRE_AMOUNT\": 50,\n" +
                "    \"STAR_STAR_AMOUNT\": 85\n" +
                "}");
        st2.setImageThumbId(R.drawable.preview_surface_music);
        themes.add(st2);

        SurfaceTheme st3 = new SurfaceTheme();
        st3.setName("Fired Stars");
        st3.setId(3);
        // "Fired Stars" keeps white stars and enables NOTE2, FIRE, STAR and the four distance
        // layers. FIRE_AMOUNT is raised to 75, while the other amounts match "Yellow Stars".
        st3.setConfig("{\n" +
                "    \"AMMOUNT\" : 1.5,\n" +
                "    \"BLUR_SIZE\" : 5.0,\n" +
                "    \"DIRECTION\" : 1,\n" +
                "\n" +
                "    \"STAR_COLOR_ALPHA\" : 255,\n" +
                "    \"STAR_COLOR_RED\" : 255,\n" +
                "    \"STAR_COLOR_GREEN\" : 255,\n" +
                "    \"STAR_COLOR_BLUE\" : 255,\n" +
                "\n" +
                "    \"FILL_COLOR_ALPHA\" : 10,\n" +
                "    \"FILL_COLOR_RED\" : 0,\n" +
                "    \"FILL_COLOR_GREEN\" : 0,\n" +
                "    \"FILL_COLOR_BLUE\" : 255,\n" +
                "\n" +
                "    \"STAR_CLOSE_COLOR_ALPHA\" : 255,\n" +
                "    \"STAR_CLOSE_COLOR_RED\" : 255,\n" +
                "    \"STAR_CLOSE_COLOR_GREEN\" : 25,\n" +
                "    \"STAR_CLOSE_COLOR_BLUE\" : 225,\n" +
                "\n" +
                "    \"STAR_FAR_SIZE\" : 1.5,\n" +
                "    \"STAR_MIDDLE_SIZE\" : 2.5,\n" +
                "    \"STAR_NEAR_SIZE\" : 3.2,\n" +
                "    \"STAR_CLOSE_SIZE\" : 5,\n" +
                "    \"STAR_NOTE1_SIZE\" : 12,\n" +
                "    \"STAR_NOTE3_SIZE\" : 16,\n" +
                "    \"STAR_FIRE_SIZE\" :  56,\n" +
                "    \"STAR_STAR_SIZE\" : 24,\n" +
                "\n" +
                "    \"STAR_NOTE1_SPEED\" : 1,\n" +
                "    \"STAR_NOTE2_SPEED\" : 1.5,\n" +
                "    \"STAR_NOTE3_SPEED\" : 2.1,\n" +
                "    \"STAR_FIRE_SPEED\" : 1.8,\n" +
                "    \"STAR_STAR_SPEED\" : 2.1,\n" +
                "    \"STAR_FAR_SPEED\" : 1,\n" +
                "    \"STAR_MIDDLE_SPEED\" : 1.2,\n" +
                "    \"STAR_NEAR_SPEED\" : 2,\n" +
                "    \"STAR_CLOSE_SPEED\" : 10,\n" +
                "\n" +
                "    \"STAR_NOTE1_ENABLE\" : false,\n" +
                "    \"STAR_NOTE2_ENABLE\" : true,\n" +
                "    \"STAR_NOTE3_ENABLE\" : false,\n" +
                "    \"STAR_FIRE_ENABLE\" : true,\n" +
                "    \"STAR_STAR_ENABLE\" : true,\n" +
                "    \"STAR_FAR_ENABLE\" : true,\n" +
                "    \"STAR_MIDDLE_ENABLE\" : true,\n" +
                "    \"STAR_NEAR_ENABLE\" : true,\n" +
                "    \"STAR_CLOSE_ENABLE\" : true,\n" +
                "\n" +
                "    \"STAR_NOTE1_AMOUNT\": 50,\n" +
                "    \"STAR_NOTE2_AMOUNT\": 50,\n" +
                "    \"STAR_NOTE3_AMOUNT\": 50,\n" +
                "    \"STAR_FIRE_AMOUNT\": 75,\n" +
                "    \"STAR_STAR_AMOUNT\": 85\n" +
                "}");
        st3.setImageThumbId(R.drawable.preview_surface_fire);
        themes.add(st3);



        return themes;
    }

    /**
     * Creates eleven new MainTheme objects on each call, with ids -1 down to -11, so the list
     * position is -id - 1. For example, "Autumn" with id -5 sits at position 4.
     * ContextCompat.getColor resolves each color against the passed Context at call time, so the
     * stored ints follow that Context's resources. Every entry is marked downloaded.
     */
    public static List<MainTheme> getDefaultTheme(Context c) {

        List<MainTheme> themes = new ArrayList<>();

        // The first three themes ("Sound Cloud", "Light Theme" and "dark Theme") use ic_done as
        // the background id and turn the surface off. Each reads its own named color set. Among
        // all eleven built-ins, only "Light Theme" sets dark to false.
        MainTheme sc = new MainTheme();
        sc.setName("Sound Cloud");
        // The id -1 matches the default of getCurrentThemeId, so "Sound Cloud" has the same id as
        // the value returned when no main theme is stored.
        sc.setId(-1);
        sc.setBackgroundId(R.drawable.ic_done);
        sc.setImageThumbId(R.drawable.preview_soundcloud_thumb);
        sc.setImageId(R.drawable.preview_soundcloud);
        sc.setDownloaded(true);
        sc.setPrimaryColor(ContextCompat.getColor(c, R.color.soundCloundColorPrimary));
        sc.setAccentColor(ContextCompat.getColor(c, R.color.soundCloundColorAccent));
        sc.setTextNormalColor(ContextCompat.getColor(c, R.color.soundCloundTextNormal));
        sc.setTextSecondaryColor(ContextCompat.getColor(c, R.color.soundCloundTextSecond));
        sc.setHeaderTextColor(ContextCompat.getColor(c, R.color.soundCloundTextHeader));
        sc.setItemNormalColor(ContextCompat.getColor(c, R.color.soundCloundItemNormalBackground));
        sc.setDark(true);
        sc.setUseSurface(false);
        sc.setItemOddColor(ContextCompat.getColor(c, R.color.soundCloundItemOddBackground));
        sc.setItemSelectedColor(ContextCompat.getColor(c, R.color.soundCloundItemSelectedBackground));
        sc.setListBackground(ContextCompat.getColor(c, R.color.soundCloundListBackground));
        themes.add(sc);

        MainTheme th2 = new MainTheme();
        th2.setName("Light Theme");
        th2.setId(-2);
        th2.setBackgroundId(R.drawable.ic_done);
        th2.setImageThumbId(R.drawable.preview_lighttheme_thumb);
        th2.setImageId(R.drawable.preview_lighttheme);
        th2.setDownloaded(true);
        th2.setPrimaryColor(ContextCompat.getColor(c, R.color.lightDefaultColorPrimary));
        th2.setAccentColor(ContextCompat.getColor(c, R.color.lightDefaultColorAccent));
        th2.setTextNormalColor(ContextCompat.getColor(c, R.color.lightDefaultTextNormal));
        th2.setTextSecondaryColor(ContextCompat.getColor(c, R.color.lightDefaultTextSecond));
        th2.setHeaderTextColor(ContextCompat.getColor(c, R.color.lightDefaultTextHeader));
        th2.setItemNormalColor(ContextCompat.getColor(c, R.color.lightDefaultItemNormalBackground));
        th2.setItemOddColor(ContextCompat.getColor(c, R.color.lightDefaultItemOddBackground));
        th2.setDark(false);
        th2.setUseSurface(false);
        th2.setItemSelectedColor(ContextCompat.getColor(c, R.color.lightDefaultItemSelectedBackground));
        th2.setListBackground(ContextCompat.getColor(c, R.color.lightDefaultListBackground));

        themes.add(th2);


        MainTheme th3 = new MainTheme();
        th3.setName("dark Theme");
        th3.setBackgroundId(R.drawable.ic_done);
        th3.setId(-3);
        th3.setImageThumbId(R.drawable.preview_darktheme_thumb);
        th3.setImageId(R.drawable.preview_darktheme);
        th3.setDownloaded(true);
        th3.setPrimaryColor(ContextCompat.getColor(c, R.color.darkDefaultColorPrimary));
        th3.setAccentColor(ContextCompat.getColor(c, R.color.darkDefaultColorAccent));
        th3.setTextNormalColor(ContextCompat.getColor(c, R.color.darkDefaultTextNormal));
        th3.setTextSecondaryColor(ContextCompat.getColor(c, R.color.darkDefaultTextSecond));
        th3.setHeaderTextColor(ContextCompat.getColor(c, R.color.darkDefaultTextHeader));
        th3.setItemNormalColor(ContextCompat.getColor(c, R.color.darkDefaultItemNormalBackground));
        th3.setItemOddColor(ContextCompat.getColor(c, R.color.darkDefaultItemOddBackground));
        th3.setUseSurface(false);
        th3.setDark(true);
        th3.setItemSelectedColor(ContextCompat.getColor(c, R.color.darkDefaultItemSelectedBackground));
        th3.setListBackground(ContextCompat.getColor(c, R.color.darkDefaultListBackground));

        themes.add(th3);

        // "Green nature" through "Car" share the default* colors and the surface flag. They differ
        // only in their blur image, which is used as thumbnail-free background and full image,
        // with a separate *_thumb for the preview.
        MainTheme st4 = new MainTheme();
        st4.setName("Green nature");
        st4.setId(-4);
        st4.setImageThumbId(R.drawable.blur4_thumb);
        st4.setDownloaded(true);
        st4.setPrimaryColor(ContextCompat.getColor(c, R.color.defaultColorPrimary));
        st4.setBackgroundId(R.drawable.blur4);
        st4.setImageId(R.drawable.blur4);
        st4.setAccentColor(ContextCompat.getColor(c, R.color.defaultColorAccent));
        st4.setTextNormalColor(ContextCompat.getColor(c, R.color.defaultTextNormal));
        st4.setTextSecondaryColor(ContextCompat.getColor(c, R.color.defaultTextSecond));
        st4.setHeaderTextColor(ContextCompat.getColor(c, R.color.defaultTextHeader));
        st4.setItemNormalColor(ContextCompat.getColor(c, R.color.defaultItemNormalBackground));
        st4.setItemOddColor(ContextCompat.getColor(c, R.color.defaultItemOddBackground));
        st4.setItemSelectedColor(ContextCompat.getColor(c, R.color.defaultItemSelectedBackground));
        // "Green nature" alone uses the transparent color for its list background. The other image
        // themes use defaultListBackground.
        st4.setListBackground(ContextCompat.getColor(c, R.color.transparent));
        st4.setDark(true);
        st4.setUseSurface(true);
        themes.add(st4);


        MainTheme st5 = new MainTheme();
        st5.setName("Autumn");
        st5.setId(-5);
        st5.setImageThumbId(R.drawable.blur2_thumb);
        st5.setDownloaded(true);
        st5.setPrimaryColor(ContextCompat.getColor(c, R.color.defaultColorPrimary));
        st5.setBackgroundId(R.drawable.blur2);
        st5.setImageId(R.drawable.blur2);
        st5.setAccentColor(ContextCompat.getColor(c, R.color.defaultColorAccent));
        st5.setTextNormalColor(ContextCompat.getColor(c, R.color.defaultTextNormal));
        st5.setTextSecondaryColor(ContextCompat.getColor(c, R.color.defaultTextSecond));
        st5.setHeaderTextColor(ContextCompat.getColor(c, R.color.defaultTextHeader));
        st5.setItemNormalColor(ContextCompat.getColor(c, R.color.defaultItemNormalBackground));
        st5.setItemOddColor(ContextCompat.getColor(c, R.color.defaultItemOddBackground));
        st5.setItemSelectedColor(ContextCompat.getColor(c, R.color.defaultItemSelectedBackground));
        st5.setListBackground(ContextCompat.getColor(c, R.color.defaultListBackground));
        st5.setDark(true);
        st5.setUseSurface(true);
        themes.add(st5);

        MainTheme st6 = new MainTheme();
        st6.setName("flower");
        st6.setId(-6);
        st6.setImageThumbId(R.drawable.blur1_thumb);
        st6.setDownloaded(true);
        st6.setPrimaryColor(ContextCompat.getColor(c, R.color.defaultColorPrimary));
        st6.setBackgroundId(R.drawable.blur1);
        st6.setImageId(R.drawable.blur1);
        st6.setAccentColor(ContextCompat.getColor(c, R.color.defaultColorAccent));
        st6.setTextNormalColor(ContextCompat.getColor(c, R.color.defaultTextNormal));
        st6.setTextSecondaryColor(ContextCompat.getColor(c, R.color.defaultTextSecond));
        st6.setHeaderTextColor(ContextCompat.getColor(c, R.color.defaultTextHeader));
        st6.setItemNormalColor(ContextCompat.getColor(c, R.color.defaultItemNormalBackground));
        st6.setItemOddColor(ContextCompat.getColor(c, R.color.defaultItemOddBackground));
        st6.setItemSelectedColor(ContextCompat.getColor(c, R.color.defaultItemSelectedBackground));
        st6.setListBackground(ContextCompat.getColor(c, R.color.defaultListBackground));
        st6.setDark(true);
        st6.setUseSurface(true);
        themes.add(st6);

        MainTheme st7 = new MainTheme();
        st7.setName("Blue sky");
        st7.setId(-7);
        st7.setImageThumbId(R.drawable.blur3_thumb);
        st7.setDownloaded(true);
        st7.setPrimaryColor(ContextCompat.getColor(c, R.color.defaultColorPrimary));
        st7.setBackgroundId(R.drawable.blur3);
        st7.setImageId(R.drawable.blur3);
        st7.setAccentColor(ContextCompat.getColor(c, R.color.defaultColorAccent));
        st7.setTextNormalColor(ContextCompat.getColor(c, R.color.defaultTextNormal));
        st7.setTextSecondaryColor(ContextCompat.getColor(c, R.color.defaultTextSecond));
        st7.setHeaderTextColor(ContextCompat.getColor(c, R.color.defaultTextHeader));
        st7.setItemNormalColor(ContextCompat.getColor(c, R.color.defaultItemNormalBackground));
        st7.setItemOddColor(ContextCompat.getColor(c, R.color.defaultItemOddBackground));
        st7.setItemSelectedColor(ContextCompat.getColor(c, R.color.defaultItemSelectedBackground));
        st7.setListBackground(ContextCompat.getColor(c, R.color.defaultListBackground));
        st7.setDark(true);
        st7.setUseSurface(true);
        themes.add(st7);

        MainTheme st8 = new MainTheme();
        st8.setName("Car");
        st8.setId(-8);
        st8.setImageThumbId(R.drawable.blur5_thumb);
        st8.setDownloaded(true);
        st8.setPrimaryColor(ContextCompat.getColor(c, R.color.defaultColorPrimary));
        st8.setBackgroundId(R.drawable.blur5);
        st8.setImageId(R.drawable.blur5);
        st8.setAccentColor(ContextCompat.getColor(c, R.color.defaultColorAccent));
        st8.setTextNormalColor(ContextCompat.getColor(c, R.color.defaultTextNormal));
        st8.setTextSecondaryColor(ContextCompat.getColor(c, R.color.defaultTextSecond));
        st8.setHeaderTextColor(ContextCompat.getColor(c, R.color.defaultTextHeader));
        st8.setItemNormalColor(ContextCompat.getColor(c, R.color.defaultItemNormalBackground));
        st8.setItemOddColor(ContextCompat.getColor(c, R.color.defaultItemOddBackground));
        st8.setItemSelectedColor(ContextCompat.getColor(c, R.color.defaultItemSelectedBackground));
        st8.setListBackground(ContextCompat.getColor(c, R.color.defaultListBackground));
        st8.setUseSurface(true);
        st8.setDark(true);
        themes.add(st8);


        // All three Halloween themes reuse img_6b for the background and image, and img_6b_thumb
        // for the thumbnail. The theme objects tell them apart only by their colors and surface
        // flag.
        MainTheme st9 = new MainTheme();
        st9.setName("Halloween light");
        st9.setId(-9);
        st9.setImageThumbId(R.drawable.img_6b_thumb);
        st9.setDownloaded(true);
        st9.setPrimaryColor(ContextCompat.getColor(c, R.color.defaultColorPrimary));
        st9.setBackgroundId(R.drawable.img_6b);
        st9.setImageId(R.drawable.img_6b);
        st9.setAccentColor(ContextCompat.getColor(c, R.color.defaultColorAccent));
        st9.setTextNormalColor(ContextCompat.getColor(c, R.color.defaultTextNormal));
        st9.setTextSecondaryColor(ContextCompat.getColor(c, R.color.defaultTextSecond));
        st9.setHeaderTextColor(ContextCompat.getColor(c, R.color.defaultTextHeader));
        st9.setItemNormalColor(ContextCompat.getColor(c, R.color.defaultItemNormalBackground));
        st9.setItemOddColor(ContextCompat.getColor(c, R.color.defaultItemOddBackground));
        st9.setItemSelectedColor(ContextCompat.getColor(c, R.color.defaultItemSelectedBackground));
        st9.setListBackground(ContextCompat.getColor(c, R.color.defaultListBackground));
        st9.setUseSurface(true);
        st9.setDark(true);
        themes.add(st9);


        // "Halloween dark" replaces every default color with semi-transparent blacks and orange
        // text. It is the only image-backed theme with the surface turned off.
        MainTheme st10 = new MainTheme();
        st10.setName("Halloween dark");
        st10.setId(-10);
        st10.setImageThumbId(R.drawable.img_6b_thumb);
        st10.setDownloaded(true);
        st10.setPrimaryColor(ContextCompat.getColor(c, R.color.black_transparent_80));
        st10.setBackgroundId(R.drawable.img_6b);
        st10.setImageId(R.drawable.img_6b);
        st10.setAccentColor(ContextCompat.getColor(c, R.color.colorAccentDark));
        st10.setTextNormalColor(ContextCompat.getColor(c, R.color.orange_800));
        st10.setTextSecondaryColor(ContextCompat.getColor(c, R.color.orange_600_a80));
        st10.setHeaderTextColor(ContextCompat.getColor(c, R.color.orange_sound_cloud));
        st10.setItemNormalColor(ContextCompat.getColor(c, R.color.black_transparent_5));
        st10.setItemOddColor(ContextCompat.getColor(c, R.color.black_transparent_10));
        st10.setItemSelectedColor(ContextCompat.getColor(c, R.color.black_transparent_15));
        st10.setListBackground(ContextCompat.getColor(c, R.color.black_transparent_60));
        st10.setUseSurface(false);
        st10.setDark(true);
        themes.add(st10);


        // "Halloween orange text" keeps the default colors and turns the surface on, but swaps in
        // the orange text and header colors from "Halloween dark".
        MainTheme st11 = new MainTheme();
        st11.setName("Halloween orange text");
        st11.setId(-11);
        st11.setImageThumbId(R.drawable.img_6b_thumb);
        st11.setDownloaded(true);
        st11.setPrimaryColor(ContextCompat.getColor(c, R.color.defaultColorPrimary));
        st11.setBackgroundId(R.drawable.img_6b);
        st11.setImageId(R.drawable.img_6b);
        st11.setAccentColor(ContextCompat.getColor(c, R.color.defaultColorAccent));
        st11.setTextNormalColor(ContextCompat.getColor(c, R.color.orange_800));
        st11.setTextSecondaryColor(ContextCompat.getColor(c, R.color.orange_600_a80));
        st11.setHeaderTextColor(ContextCompat.getColor(c, R.color.orange_sound_cloud));
        st11.setItemNormalColor(ContextCompat.getColor(c, R.color.defaultItemNormalBackground));
        st11.setItemOddColor(ContextCompat.getColor(c, R.color.defaultItemOddBackground));
        st11.setItemSelectedColor(ContextCompat.getColor(c, R.color.defaultItemSelectedBackground));
        st11.setListBackground(ContextCompat.getColor(c, R.color.defaultListBackground));
        st11.setUseSurface(true);
        st11.setDark(true);
        themes.add(st11);


        return themes;

    }

    /**
     * Returns the shared static list itself, not a copy, so changes made by the caller affect
     * every user of this class. The list is empty until init has run.
     */
    public static List<MainTheme> getMainThemes() {
        return mainThemes;
    }

    /**
     * Reads the stored surface id under the key "surfaceTheme", or -1 when none is stored, which
     * selects "None". The result is an id, not a position. While surfaceThemes holds only the
     * built-ins, the matching position is the id plus 1.
     */
    public static int getCurrentSurfaceThemeId(Context context) {
        AppPreferents preferents = AppPreferents.getInstance(context);
        return preferents.getInt("surfaceTheme",-1);
    }

    /**
     * Reads the stored main theme id under the key "mainTheme", defaulting to -1, which is the id
     * of "Sound Cloud". The ids of stored themes come from the DAO, so to turn this id into an
     * entry, search mainThemes by getId rather than using it as a position.
     */
    public static int getCurrentThemeId(Context context) {
        AppPreferents preferents = AppPreferents.getInstance(context);
        return preferents.getInt("mainTheme",-1);
    }
}
