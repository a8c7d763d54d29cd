package com.renlebex.i3dmusic.UIMain.ulti;

/**
 * Toast switch of the app: screens set isShowAble once they are up.
 */
public class MyToast {
    public static boolean isShowAble = false;
}
