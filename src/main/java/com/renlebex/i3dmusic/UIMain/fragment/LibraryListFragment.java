package com.renlebex.i3dmusic.UIMain.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renlebex.i3dmusic.R;
import com.renlebex.i3dmusic.UIMain.activity.MainActivity;
import com.renlebex.i3dmusic.UIMain.adapter.LibraryListAdapter;
import com.renlebex.i3dmusic.UITheme.themehelper.MyThemeStore;
import com.renlebex.i3dmusic.music.provider.impl.LocalMusicProvider;

import java.util.List;

/**
 * A list page of the library (a tab of LibraryFragment, or a page of its own): a title, a rescan
 * control, progress, a state text and the list. {@link #load()} runs when the view is made and,
 * for pages over the scanned library, again each time a scan ends.
 */
public abstract class LibraryListFragment<T> extends MainFragment
        implements LibraryListAdapter.ItemHandler<T>, LocalMusicProvider.OnScanFinishedListener {

    protected LibraryListAdapter<T> adapter;
    protected TextView title;
    protected TextView empty;
    private View progress;

    /** Fills the page: asks its presenter, which shows progress while the library is scanning. */
    protected abstract void load();

    /** Pages over the scanned library load again when a scan ends. */
    protected boolean usesLibrary() {
        return true;
    }

    /** Whether the page shows the rescan control; by default the pages over the scanned library. */
    protected boolean hasRescan() {
        return usesLibrary();
    }

    /** The rescan control's action: the page's presenter rescans the library. */
    protected void rescan() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_library_list, container, false);
        title = view.findViewById(R.id.libraryListTitle);
        empty = view.findViewById(R.id.libraryEmpty);
        progress = view.findViewById(R.id.libraryProgress);
        title.setTextColor(MyThemeStore.textNormalColor(getContext()));
        empty.setTextColor(MyThemeStore.textSecondaryColor(getContext()));
        view.setBackgroundColor(MyThemeStore.listBackgroundColor(getContext()));

        View rescanButton = view.findViewById(R.id.libraryRescan);
        rescanButton.setVisibility(hasRescan() ? View.VISIBLE : View.GONE);
        rescanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress();
                rescan();
            }
        });

        adapter = new LibraryListAdapter<>(this);
        RecyclerView list = view.findViewById(R.id.libraryList);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (usesLibrary()) {
            LocalMusicProvider.getInstance().addOnScanFinishedListener(this);
        }
        load();
    }

    @Override
    public void onDestroyView() {
        LocalMusicProvider.getInstance().removeOnScanFinishedListener(this);
        super.onDestroyView();
    }

    @Override
    public void onScanFinished() {
        load();
    }

    /** Shows the rows (and hides the state text). */
    protected void setItems(List<? extends T> items) {
        adapter.setItems(items);
        empty.setVisibility(View.GONE);
    }

    public void showProgress() {
        progress.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progress.setVisibility(View.GONE);
    }

    public void collapseSearchView() {
        ((MainActivity) getActivity()).collapseSearchView();
    }

    /** Opens another page over this one; back returns here. */
    protected void open(MainFragment page) {
        ((MainActivity) getActivity()).showFragment(page, true);
    }

    @Override
    public String subtitleOf(T item) {
        return null;
    }

    @Override
    public void onItemLongClick(T item) {
    }

    @Override
    public void onBackPress() {
        back(getActivity());
    }

    /** Back on a page: the page under it, or out of the app when there is none. */
    static void back(FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else {
            ((MainActivity) activity).onClickExit();
        }
    }
}
