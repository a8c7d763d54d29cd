/*
 * Routes taps on the navigation drawer. A tap on the position that is already current only closes
 * the drawer. Other positions either ask MainActivity to load a screen or launch the share or rate
 * intents. share and rate are static, so they can be called with any Activity, not only through a
 * drawer tap.
 */
package com.renlebex.i3dmusic.UIMain.presenter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.renlebex.i3dmusic.UIMain.activity.MainActivity;
import com.renlebex.i3dmusic.UIMain.adapter.NavigationDrawerAdapter;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

public class NavigationDrawerPresenter {

    /**
     * These are the drawer positions matched by the switch below, starting at 3. A position with
     * no matching constant does nothing in the switch but still refreshes the adapter.
     */
    public final static int LIBRARY = 3, PLAYLIST = 4,
            THEMES = 5,AESETTINGS = 6,
            SHARE = 7, RATE = 8,
            SETTINGS = 9, ABOUT = 10;
    private MainActivity activity;

    public NavigationDrawerPresenter(MainActivity activity) {
        this.activity = activity;
    }

    public void onNavigationDrawerItemClick(int position, NavigationDrawerAdapter adapter) {
        // This compares against MainActivity's static current position. Re-selecting the open
        // screen therefore neither reloads it nor refreshes the adapter.
        if (MainActivity.currenNavigationPosition == position) {
            activity.closeNavigationDrawer();
            return;
        }
        switch (position) {
            case LIBRARY:
                activity.loadOfflineView();
                break;
            case PLAYLIST:
                activity.loadPlaylistView();
                break;
            case THEMES:
                activity.loadThemesView();
                break;
            case AESETTINGS:
                activity.loadAESettingView();
                break;
            case SHARE:
                share(activity);
                break;
            case RATE:
                rate(activity);
                break;
            case SETTINGS:
                activity.loadSettingView();
                break;
            case ABOUT:
                activity.loadAboutView();
                break;

        }
        // Reached for every position that is not current, including share, rate and unmatched
        // values, so the drawer redraws its items each time.
        adapter.notifyDataSetChanged();

    }


    /**
     * Logs a custom analytics event first. It then opens the system chooser with a plain-text
     * message that ends with a store link built from this app's package name.
     */
    public static void share(Activity activity) {
        Answers.getInstance().logCustom(new CustomEvent("share app"));
        String url = "http://play.google.com/store/apps/details?id=" +  activity.getPackageName();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TITLE, "Best Music Audio 2017 S Music Player");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "S Music Player 3D");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "S Music Player 3d - The Best 3d Music Player and Visualizer for Android: \n" + url);
        activity.startActivity(Intent.createChooser(shareIntent, "Share S Music Player 3D"));
    }

    public void notifyDataSetChanged(NavigationDrawerAdapter adapter) {
        adapter.notifyDataSetChanged();
    }

    /**
     * Tries the market: scheme first. If no app handles it, the ActivityNotFoundException branch
     * opens the web store URL for the same package instead.
     */
    public static void rate(Activity activity)  {
        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store activity out of the history stack, and MULTIPLE_TASK together
        // with CLEAR_WHEN_TASK_RESET lets it start apart from this app's task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            activity.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" +  activity.getPackageName())));
        }
    }
}
