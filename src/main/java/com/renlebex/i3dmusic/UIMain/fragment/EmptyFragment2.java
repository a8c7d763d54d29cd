/*
 * A placeholder fragment that only inflates the fragment_empty2 layout.
 */
package com.renlebex.i3dmusic.UIMain.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renlebex.i3dmusic.R;

public class EmptyFragment2 extends MainFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_empty2, container, false);
    }

    /**
     * Does nothing, so back presses have no effect on this fragment.
     */
    @Override
    public void onBackPress() {

    }
}
