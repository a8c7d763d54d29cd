/*
 * Builds the library screen as a tab strip over a pager of seven child pages. The adapter creates
 * these pages under the child fragment manager, so they belong to this page. Only the songs tab is
 * given arguments here. Back goes first to the files tab when it is the visible page, then to the
 * shared back rule of the list pages.
 */
package com.renlebex.i3dmusic.UIMain.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.renlebex.i3dmusic.R;
import com.renlebex.i3dmusic.UITheme.themehelper.MyThemeStore;

/**
 * The library page (MainActivity.loadOfflineView): tabs of songs, albums, artists, genres,
 * folders, files and online genres.
 */
public class LibraryFragment extends MainFragment {
    private ViewPager viewPager;
    private FragmentPagerItemAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_library, container, false);
        Bundle allSongs = new Bundle();
        allSongs.putInt("mode", 0);
        // The order of the add calls sets both the tab order and the pager positions, so the index
        // from getCurrentItem in onBackPress refers to this same list.
        adapter = new FragmentPagerItemAdapter(getChildFragmentManager(), FragmentPagerItems.with(getContext())
                .add(R.string.library_tab_songs, SongsFragment.class, allSongs)
                .add(R.string.library_tab_albums, AlbumsFragment.class)
                .add(R.string.library_tab_artists, ArtistsFragment.class)
                .add(R.string.library_tab_genres, GenresFragment.class)
                .add(R.string.library_tab_folders, FoldersFragment.class)
                .add(R.string.library_tab_files, FilesFragment.class)
                .add(R.string.library_tab_online, OnlineGenresFragment.class)
                .create());
        viewPager = view.findViewById(R.id.libraryPager);
        viewPager.setAdapter(adapter);

        SmartTabLayout tabs = view.findViewById(R.id.libraryTabs);
        // Tab colours are read from the theme only when the view is made, so a later theme change
        // shows here only once this view is made again.
        tabs.setBackgroundColor(MyThemeStore.primaryColor(getContext()));
        tabs.setDefaultTabTextColor(MyThemeStore.headerTextColor(getContext()));
        tabs.setSelectedIndicatorColors(MyThemeStore.headerTextColor(getContext()));
        tabs.setViewPager(viewPager);
        return view;
    }

    /** In the files tab back goes up a folder first. */
    @Override
    public void onBackPress() {
        // The instanceof test comes before the cast, so goUp is only called on a files page. When
        // goUp returns true, back is fully handled by that page and nothing else runs.
        if (adapter.getPage(viewPager.getCurrentItem()) instanceof FilesFragment
                && ((FilesFragment) adapter.getPage(viewPager.getCurrentItem())).goUp()) {
            return;
        }
        LibraryListFragment.back(getActivity());
    }
}
