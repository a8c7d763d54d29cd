/*
 * Hosts the app's pages in R.id.content and routes between them. Drawer clicks go to
 * NavigationDrawerPresenter, which calls back one of the load...View methods; each of those clears
 * the back stack through showSection before showing its page. Each change in the search box goes
 * to MainPresenter, which answers through setSuggestion from a worker thread. A submit or a picked
 * suggestion reaches search, which either reuses a shown OfflineSearchFragment or pushes a new
 * one. The static currenNavigationPosition is shared with NavigationDrawerAdapter, which reads it
 * whenever it binds a row. Back first closes an open drawer, then defers to the shown
 * MainFragment.
 */
package com.renlebex.i3dmusic.UIMain.activity;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renlebex.i3dmusic.R;
import com.renlebex.i3dmusic.UIMain.adapter.NavigationDrawerAdapter;
import com.renlebex.i3dmusic.UIMain.fragment.AudioEffectFragment;
import com.renlebex.i3dmusic.UIMain.fragment.EmptyFragment;
import com.renlebex.i3dmusic.UIMain.fragment.EmptyFragment2;
import com.renlebex.i3dmusic.UIMain.fragment.LibraryFragment;
import com.renlebex.i3dmusic.UIMain.fragment.MainFragment;
import com.renlebex.i3dmusic.UIMain.fragment.OfflineSearchFragment;
import com.renlebex.i3dmusic.UIMain.fragment.PlaylistFragment;
import com.renlebex.i3dmusic.UIMain.fragment.ThemesFragment;
import com.renlebex.i3dmusic.UIMain.presenter.MainPresenter;
import com.renlebex.i3dmusic.UIMain.presenter.NavigationDrawerPresenter;
import com.renlebex.i3dmusic.UIMain.ulti.BitmapUtils;
import com.renlebex.i3dmusic.UIMain.view.IMainView;
import com.renlebex.i3dmusic.UITheme.themehelper.MyThemeStore;
import com.renlebex.i3dmusic.VisualizerScreenLib.Manager.MyVisualizationPresetManager;
import com.renlebex.i3dmusic.data.MainThemeData;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The launcher screen: a toolbar with the search box, the page area (R.id.content) and the
 * navigation drawer whose sections are NavigationDrawerPresenter's positions.
 */
public class MainActivity extends MusicServiceActivity implements IMainView {

    /**
     * Column of the suggestion cursor: the suggestion adapter maps it to text1, setSuggestion
     * fills it, and onSuggestionClick reads it back.
     */
    private static final String SUGGESTION_COLUMN = "suggestion";

    /**
     * The drawer position of the section shown.
     */
    public static int currenNavigationPosition;

    private DrawerLayout drawerLayout;
    private ListView navigationList;
    private Toolbar toolbar;
    private ActionBarDrawerToggle drawerToggle;
    private SearchView searchView;
    private NavigationDrawerAdapter navigationDrawerAdapter;
    private NavigationDrawerPresenter navigationDrawerPresenter;
    private MainPresenter mainPresenter;

    /**
     * Order matters here. super.onCreate binds the music service in MusicServiceActivity and may
     * restore fragments. The views must exist before applyTheme reads toolbar, searchView and
     * drawerToggle. checkNeededPermission comes last, so the library scan starts only once the
     * screen is built.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Themes are read before any view (or restored page) asks MyThemeStore for colours.
        MainThemeData.init(this);
        MyVisualizationPresetManager.init(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Both presenters exist before initialViews, because the listeners set there reach them
        // through these fields; MainPresenter gets this activity as the IMainView that receives
        // setSuggestion.
        mainPresenter = new MainPresenter(this);
        navigationDrawerPresenter = new NavigationDrawerPresenter(this);

        initialViews();
        applyTheme();

        checkNeededPermission();

        // On a re-creation (theme change, rotation) the page shown comes back by itself.
        if (savedInstanceState == null) {
            // A first start opens the library section, which also sets currenNavigationPosition to
            // LIBRARY.
            loadOfflineView();
        }
    }

    /**
     * Wraps the base context with Calligraphy so that views inflated from it get its fonts; this
     * must happen here, before any layout is inflated.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void initialViews() {
        drawerLayout = findViewById(R.id.drawerLayout);
        navigationList = findViewById(R.id.navigationList);
        toolbar = findViewById(R.id.toolbar);
        searchView = findViewById(R.id.searchView);

        toolbar.setTitle(R.string.app_name);
        // The toggle draws the drawer icon in the toolbar and follows the drawer's slide through
        // the listener added next; syncState sets the icon to the drawer's current open or closed
        // state.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        navigationDrawerAdapter = new NavigationDrawerAdapter(this);
        navigationList.setAdapter(navigationDrawerAdapter);
        navigationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The presenter decides from the position what to call; header rows never reach
                // here, since the adapter marks them disabled.
                navigationDrawerPresenter.onNavigationDrawerItemClick(position, navigationDrawerAdapter);
            }
        });

        searchView.setQueryHint(getString(R.string.search_hint));
        // Starts with no cursor. setSuggestion later swaps in a MatrixCursor, and this adapter
        // shows its suggestion column in the standard text1 view.
        final SimpleCursorAdapter suggestionAdapter = new SimpleCursorAdapter(this,
                android.R.layout.simple_list_item_1, null, new String[]{SUGGESTION_COLUMN},
                new int[]{android.R.id.text1}, 0);
        searchView.setSuggestionsAdapter(suggestionAdapter);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                search(query);
                // Returning true tells SearchView that the submit is handled, so its default
                // action does not run.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every change, including clearing the box to empty text, starts a suggestion
                // request.
                mainPresenter.startSuggestion(newText);
                return true;
            }
        });
        searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionSelect(int position) {
                // False leaves key navigation through the suggestions to SearchView's default
                // behaviour.
                return false;
            }

            @Override
            public boolean onSuggestionClick(int position) {
                Cursor cursor = (Cursor) suggestionAdapter.getItem(position);
                // Puts the picked text in the box and submits it, so it runs through
                // onQueryTextSubmit and search just like typed text.
                searchView.setQuery(cursor.getString(cursor.getColumnIndex(SUGGESTION_COLUMN)), true);
                return true;
            }
        });
    }

    /**
     * Colours the screen from MyThemeStore's current theme; the themes page calls it again after a
     * change of theme.
     */
    public void applyTheme() {
        ImageView backDrop = findViewById(R.id.backDrop);
        // A theme whose background id equals R.drawable.ic_done gets no backdrop image. Any other
        // id is decoded down-sampled to the display's pixel size, which bounds the bitmap's
        // memory.
        if (R.drawable.ic_done != MyThemeStore.backgroundDrawableId(this)) {
            Point size = new Point();
            getWindowManager().getDefaultDisplay().getSize(size);
            Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromResource(getResources(),
                    MyThemeStore.backgroundDrawableId(this), size.x, size.y);
            backDrop.setImageBitmap(bitmap);
        } else {
            backDrop.setImageBitmap(null);
        }
        findViewById(R.id.mainBackground).setBackgroundColor(MyThemeStore.listBackgroundColor(this));
        toolbar.setBackgroundColor(MyThemeStore.primaryColor(this));
        toolbar.setTitleTextColor(MyThemeStore.headerTextColor(this));
        // The search box's inner text and icon views are reached by AppCompat's own ids, so they
        // can be coloured like the toolbar title.
        TextView searchText = searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        searchText.setTextColor(MyThemeStore.headerTextColor(this));
        searchText.setHintTextColor(MyThemeStore.textSecondaryColor(this));
        ((ImageView) searchView.findViewById(android.support.v7.appcompat.R.id.search_button))
                .setColorFilter(MyThemeStore.headerTextColor(this));
        ((ImageView) searchView.findViewById(android.support.v7.appcompat.R.id.search_close_btn))
                .setColorFilter(MyThemeStore.headerTextColor(this));
        drawerToggle.getDrawerArrowDrawable().setColor(MyThemeStore.headerTextColor(this));
        navigationList.setBackgroundColor(MyThemeStore.listBackgroundColor(this));
        // Forces the drawer rows to be drawn again, because getView reads the theme colours on
        // every call.
        navigationDrawerAdapter.notifyDataSetChanged();
    }

    /**
     * A search from the search page runs there; from any other page it opens the search page,
     * which back leaves again.
     */
    private void search(String query) {
        // Drops focus from the search box before the page changes.
        searchView.clearFocus();
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.content);
        if (shown instanceof OfflineSearchFragment) {
            ((OfflineSearchFragment) shown).search(query);
        } else {
            // The search page goes onto the back stack, so back returns to the page the search
            // started from; showSection pops it when a drawer section is chosen.
            showFragment(OfflineSearchFragment.newInstance(query), true);
        }
    }

    /**
     * Called by MainPresenter from its worker thread.
     */
    @Override
    public void setSuggestion(final ArrayList<String> suggestions) {
        // The cursor work is posted to the UI thread, because the suggestion adapter and its list
        // may only be touched there. For example, ["a", "ab"] gives the rows (0, "a") and (1,
        // "ab"); the _id column is required by the cursor adapter.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MatrixCursor cursor = new MatrixCursor(new String[]{BaseColumns._ID, SUGGESTION_COLUMN});
                for (int i = 0; i < suggestions.size(); i++) {
                    cursor.addRow(new Object[]{i, suggestions.get(i)});
                }
                // changeCursor also closes the previous cursor, so the replaced suggestions do not
                // leak.
                searchView.getSuggestionsAdapter().changeCursor(cursor);
            }
        });
    }

    /**
     * Empties the query without submitting it, then folds the box back to its icon.
     */
    public void collapseSearchView() {
        searchView.setQuery("", false);
        searchView.clearFocus();
        searchView.setIconified(true);
    }

    /**
     * replace removes whatever fragment is in R.id.content. With addToBackStack, back restores
     * that fragment; without it, the fragment is gone.
     */
    public void showFragment(MainFragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /**
     * A drawer section replaces whatever is shown, search page included.
     */
    private void showSection(MainFragment fragment, int position) {
        currenNavigationPosition = position;
        // Popping inclusive with a null name removes every back-stack entry. A search page pushed
        // over a section is dropped, and the stack is empty before the new section goes in.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        showFragment(fragment, false);
        collapseSearchView();
        closeNavigationDrawer();
    }

    public void loadOfflineView() {
        showSection(new LibraryFragment(), NavigationDrawerPresenter.LIBRARY);
    }

    public void loadPlaylistView() {
        showSection(new PlaylistFragment(), NavigationDrawerPresenter.PLAYLIST);
    }

    public void loadThemesView() {
        showSection(new ThemesFragment(), NavigationDrawerPresenter.THEMES);
    }

    public void loadAESettingView() {
        showSection(new AudioEffectFragment(), NavigationDrawerPresenter.AESETTINGS);
    }

    public void loadSettingView() {
        showSection(new EmptyFragment(), NavigationDrawerPresenter.SETTINGS);
    }

    public void loadAboutView() {
        showSection(new EmptyFragment2(), NavigationDrawerPresenter.ABOUT);
    }

    public void closeNavigationDrawer() {
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    public void showNavigationDrawer() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    /**
     * Ends this screen; MusicServiceActivity.onDestroy then unbinds from the music service.
     */
    public void onClickExit() {
        finish();
    }

    /**
     * A shown MainFragment gets the whole press through onBackPress, so popping the stack or
     * leaving the screen is its choice. The activity's default runs only when the content is
     * something else or is empty.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            closeNavigationDrawer();
            return;
        }
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.content);
        if (shown instanceof MainFragment) {
            ((MainFragment) shown).onBackPress();
        } else {
            super.onBackPressed();
        }
    }
}
