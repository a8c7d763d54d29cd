package com.renlebex.i3dmusic.UIMain.view;

import java.util.ArrayList;

/**
 * The main screen: its search box shows the suggestions MainPresenter finds (called off the main thread).
 */
public interface IMainView {
    void setSuggestion(ArrayList<String> suggestions);
}
