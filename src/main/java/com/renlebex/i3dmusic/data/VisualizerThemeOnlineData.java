/*
 * Holds static, app-wide theme data: the themes fetched from a server, the themes installed
 * locally through MyVisualizationPresetManager, and a map of DownloadContent keyed by integer id.
 * mode picks which list getCurrentList and getCurrentListClone return, and each loader switches
 * mode to its own list as it fills it. needUpdate, setDownloaded and getOnlineItem always search
 * the online list, whatever mode is.
 */
package com.renlebex.i3dmusic.data;

import com.renlebex.i3dmusic.VisualizerScreenLib.Manager.MyVisualizationPresetManager;
import com.renlebex.i3dmusic.blackholeApi.dowloadfilehepler.DownloadListener;
import com.renlebex.i3dmusic.data.model.theme.VisualizerTheme;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**class thực hiện lưu dữ toàn cục về các art effect tồn tại trên server
 * + visualizerThemes: list chứa art effect trên server
 * + visualizerInstalledThemes: list chứa art Effect local trên máy
 * + hashmap downloadContentMap
 */
public class VisualizerThemeOnlineData {
    //neu == 0 thi se hien thi visualizerThemes
    //neu == 1 thi se hien thi visualizerInstalledThemes
    public static int mode;


    private static List<VisualizerTheme> visualizerThemes = new ArrayList<>();

    //theme cai dat tren may
    private static List<VisualizerTheme> visualizerInstalledThemes = new ArrayList<>();

    public static int index;

    public static DownloadListener downloadListener;

    /**
     * Keys are caller-chosen ints; put replaces an existing entry, and get returns null for an
     * absent key.
     */
    private static HashMap<Integer, DownloadContent> downloadContentMap = new HashMap<>();

    public static DownloadContent getDownloadContent(int id) {

        return downloadContentMap.get(id);
    }

    public static int getDownloadContentMapSize() {
        return downloadContentMap.size();
    }

    public static void removeDownloadContent(int id) {
        downloadContentMap.remove(id);
    }

    public static void putdownloadContent(int key, DownloadContent downloadContent) {
        downloadContentMap.put(key, downloadContent);
    }

    public static boolean containDownloadContentKey(int key) {
        return downloadContentMap.containsKey(key);
    }

    /**
     * Copies into the existing list instead of replacing it, so a list obtained earlier from
     * getCurrentList sees the new contents.
     */
    public static void setVisualizerThemes(List<VisualizerTheme> themes) {
        mode = ONLINE;
        visualizerThemes.clear();
        visualizerThemes.addAll(themes);
    }

    public static void loadVisualizerInstalledThemes() {
        mode = OFFLINE;
        visualizerInstalledThemes.clear();
        visualizerInstalledThemes.addAll(MyVisualizationPresetManager.getInstance().getVisualizerThemeList());
    }

    /**
     * Marks only the first online theme with this id; an id not in the online list changes
     * nothing.
     */
    public static void setDownloaded(int themeId) {
        for (VisualizerTheme theme : visualizerThemes) {
            if (themeId == theme.getId()) {
                theme.setDownloaded(true);
                break;
            }
        }
    }

    /**
     * Returns the live list, so later loads change what the caller holds; getCurrentListClone
     * gives a snapshot.
     */
    public static List<VisualizerTheme> getCurrentList() {
        if (mode == ONLINE) {
            return visualizerThemes;
        }
        return visualizerInstalledThemes;
    }


    /**
     * The new list is separate but holds the same VisualizerTheme objects, so a later
     * setDownloaded still shows through it.
     */
    public static List<VisualizerTheme> getCurrentListClone() {
        List<VisualizerTheme> themes = new ArrayList<>();
        if (mode == ONLINE) {
            themes.addAll(visualizerThemes);
        } else {
            themes.addAll(visualizerInstalledThemes);
        }
        return themes;
    }


    /**
     * False when the theme is not installed or not in the online list. True only when the first
     * online match has a strictly higher version, e.g. online 3 over installed 2; equal versions
     * give false.
     */
    public static boolean needUpdate(int themeId) {
        VisualizerTheme t = MyVisualizationPresetManager.getInstance().getVisualizerById(themeId);

        if (t == null) {
            return false;
        } else {

            for (VisualizerTheme theme : visualizerThemes) {
                if (t.getId() == theme.getId()) {
                    if (theme.getThemeVersion() > t.getThemeVersion()) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Null when no online theme has this id.
     */
    public static VisualizerTheme getOnlineItem(int themeId) {
        for (VisualizerTheme theme : visualizerThemes) {
            if (themeId == theme.getId()) {
                return theme;
            }
        }
        return null;

    }

    /**
     * These values match the 0/1 meaning noted on mode.
     */
    public static final int ONLINE = 0;
    public static final int OFFLINE = 1;
}
