/*
 * Supplies the drawer's rows from the navigation_drawer_labels string array, with each position
 * also used as the row id. Positions below NavigationDrawerPresenter.LIBRARY are header rows: they
 * are drawn in the toolbar's colours and disabled, so the list ignores taps on them. The remaining
 * rows are sections, and the one equal to MainActivity.currenNavigationPosition gets the theme's
 * selected background.
 */
package com.renlebex.i3dmusic.UIMain.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renlebex.i3dmusic.R;
import com.renlebex.i3dmusic.UIMain.activity.MainActivity;
import com.renlebex.i3dmusic.UIMain.presenter.NavigationDrawerPresenter;
import com.renlebex.i3dmusic.UITheme.themehelper.MyThemeStore;

/**
 * The drawer's rows. Positions are NavigationDrawerPresenter's constants: rows before LIBRARY are
 * header rows that do not navigate, the others are the sections, and the section shown
 * (MainActivity.currenNavigationPosition) is marked.
 */
public class NavigationDrawerAdapter extends BaseAdapter {
    private static final int TYPE_HEADER = 0, TYPE_SECTION = 1;

    private final Context context;
    private final String[] labels;

    public NavigationDrawerAdapter(Context context) {
        this.context = context;
        labels = context.getResources().getStringArray(R.array.navigation_drawer_labels);
    }

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public String getItem(int position) {
        return labels[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types keep header and section views in separate recycling pools, although
        // getView still resets every colour on each call.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < NavigationDrawerPresenter.LIBRARY ? TYPE_HEADER : TYPE_SECTION;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False makes the list ask isEnabled for each row, which is how header rows become
        // untappable.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == TYPE_SECTION;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is, which is why every text and background colour is set
        // again below; otherwise a row could keep a previous row's look.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_navigation_drawer, parent, false));
        view.setText(labels[position]);
        if (getItemViewType(position) == TYPE_HEADER) {
            view.setTextColor(MyThemeStore.headerTextColor(context));
            view.setBackgroundColor(MyThemeStore.primaryColor(context));
        } else {
            view.setTextColor(MyThemeStore.textNormalColor(context));
            view.setBackgroundColor(position == MainActivity.currenNavigationPosition
                    ? MyThemeStore.itemBackgroundSelectedColor(context) : Color.TRANSPARENT);
        }
        return view;
    }
}
