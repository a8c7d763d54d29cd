package com.renlebex.i3dmusic.setting;

/**
 * App-wide constants; classes implement it to read them unqualified.
 */
public interface IMusic3DConstants {
}
