package com.renlebex.i3dmusic.UIMain.fragment;

import android.support.v4.app.Fragment;

/**
 * A page shown in MainActivity's content area. MainActivity hands the back key to the page on
 * screen when the drawer is closed.
 */
public abstract class MainFragment extends Fragment {

    public abstract void onBackPress();
}
