/*
 * Builds the tab views of a SmartTabLayout. Each tab is a centred, upper-case TextView that shows
 * the adapter's page title and takes its colour from the current theme through MyThemeStore.
 */
package com.renlebex.i3dmusic.UIMain.ulti;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renlebex.i3dmusic.UITheme.themehelper.MyThemeStore;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class TabHelper {

    /**
     * SmartTabLayout tabs showing the page titles in the theme's header text colour.
     */
    public static class ThemeTabProvider implements SmartTabLayout.TabProvider {
        /**
         * Used only to look up the theme's header colour; the TextView itself is built on the
         * container's context.
         */
        private final Context context;

        public ThemeTabProvider(Context context) {
            this.context = context;
        }

        @Override
        public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
            TextView tab = new TextView(container.getContext());
            tab.setText(adapter.getPageTitle(position));
            tab.setGravity(Gravity.CENTER);
            tab.setAllCaps(true);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // 16dp converted to pixels for this screen's density, for example 32px at density 2,
            // and used as the left and right gap around each title.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    container.getResources().getDisplayMetrics());
            tab.setPadding(padding, 0, padding, 0);
            // The width wraps the title, so each tab is as wide as its text. The height fills the
            // strip, so the centred text sits in the middle.
            tab.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // The colour is read when the tab is made, so tabs built before a theme change keep
            // the old colour.
            tab.setTextColor(MyThemeStore.headerTextColor(context));
            return tab;
        }
    }
}
