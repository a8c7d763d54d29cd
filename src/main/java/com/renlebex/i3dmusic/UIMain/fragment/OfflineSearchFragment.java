/*
 * Shows search results inside the shared list page. The query is passed in at creation and kept in
 * a field, so later calls to search can replace it. load runs when the view is made and after each
 * scan: it makes the presenter once, takes the query from the arguments on that first run only,
 * and searches again with the current query. The presenter answers through notifySongChange, which
 * reads the results from the local provider, or through one of the two state callbacks.
 */
package com.renlebex.i3dmusic.UIMain.fragment;

import android.os.Bundle;
import android.view.View;

import com.renlebex.i3dmusic.R;
import com.renlebex.i3dmusic.UIMain.presenter.OfflineSearchPresenter;
import com.renlebex.i3dmusic.UIMain.view.IOfflineSearchView;
import com.renlebex.i3dmusic.data.model.Song;
import com.renlebex.i3dmusic.music.provider.impl.LocalMusicProvider;

import java.util.ArrayList;

/**
 * The search page (OfflineSearchPresenter): the library songs matching the query, the no-search
 * state for an empty query, the no-song state when nothing matches. A click plays the results
 * from that song.
 */
public class OfflineSearchFragment extends SongListFragment implements IOfflineSearchView {
    private static final String QUERY = "query";

    private OfflineSearchPresenter presenter;
    private String query;

    public static OfflineSearchFragment newInstance(String query) {
        Bundle args = new Bundle();
        args.putString(QUERY, query);
        OfflineSearchFragment fragment = new OfflineSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /** No rescan control here (OfflineSearchPresenter.refreshData does nothing). */
    @Override
    protected boolean hasRescan() {
        return false;
    }

    @Override
    protected void load() {
        if (presenter == null) {
            presenter = new OfflineSearchPresenter(getContext(), this);
            // The query is read from the arguments only this once. After that the field holds
            // whatever search last set, so a reload after a scan reruns the newest query.
            query = getArguments().getString(QUERY);
        }
        search(query);
    }

    public void search(String query) {
        this.query = query;
        title.setText(query);
        // A blank query such as three spaces skips the search entirely and shows the no-search
        // state.
        if (query == null || query.trim().isEmpty()) {
            presenter.noSearchSong();
        } else {
            presenter.searchSong(query);
        }
    }

    @Override
    public void notifySongChange() {
        setItems(LocalMusicProvider.getInstance().getOfflineSearchList());
    }

    @Override
    public void showNoSearch() {
        showState(R.string.library_no_search);
    }

    @Override
    public void showNoSongSound() {
        showState(R.string.library_no_song);
    }

    /**
     * This calls adapter.setItems directly, because the base setItems would hide the state text
     * that the next lines show.
     */
    private void showState(int text) {
        hideProgress();
        adapter.setItems(new ArrayList<Song>());
        empty.setText(text);
        empty.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(Song song) {
        presenter.onSongClick(adapter.getItems(), song);
    }
}
