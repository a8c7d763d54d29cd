/*
 * Holds one app theme's colours and flags, filled field by field through setters with no
 * constructor logic. For stored themes, MainThemeDao.read sets the colours, the name, the preview
 * image and dark from the row, then fixes downloaded, backgroundId and useSurface itself. Fields
 * that no setter touches keep Java defaults: 0 for ints, false for booleans and null for strings.
 */
package com.renlebex.i3dmusic.data.model.theme;

/**
 * An app colour theme: built-in (negative id, drawable resources) or stored in tbMainTheme.
 */
public class MainTheme {
    /**
     * For stored themes this is the table's id column.
     */
    private int id;
    private String name;
    private int primaryColor;
    private int accentColor;
    /**
     * Filled from the table's COLOR_TEXT_PRIMARY column by MainThemeDao.
     */
    private int textNormalColor;
    private int textSecondaryColor;
    /**
     * Filled from the COLOR_TEXT_HEADER column, separate from the two body text colours.
     */
    private int headerTextColor;
    private int itemNormalColor;
    /**
     * Filled from COLOR_BACKGROUND_ITEM_ODD, kept apart from itemNormalColor.
     */
    private int itemOddColor;
    private int itemSelectedColor;
    private int listBackground;
    /**
     * For stored themes this comes from an integer column, with nonzero meaning true.
     */
    private boolean dark;
    private boolean useSurface;
    private boolean downloaded;
    /**
     * A resource id; MainThemeDao.read sets it for every stored theme.
     */
    private int backgroundId;
    /**
     * Neither this field nor imageThumbId is set by MainThemeDao.read, so both stay 0 for stored
     * themes.
     */
    private int imageId;
    private int imageThumbId;
    /**
     * A string from the PREVIEW_IMAGE column, unlike the int resource ids above.
     */
    private String previewImage;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public void setPrimaryColor(int primaryColor) {
        this.primaryColor = primaryColor;
    }

    public int getAccentColor() {
        return accentColor;
    }

    public void setAccentColor(int accentColor) {
        this.accentColor = accentColor;
    }

    public int getTextNormalColor() {
        return textNormalColor;
    }

    public void setTextNormalColor(int textNormalColor) {
        this.textNormalColor = textNormalColor;
    }

    public int getTextSecondaryColor() {
        return textSecondaryColor;
    }

    public void setTextSecondaryColor(int textSecondaryColor) {
        this.textSecondaryColor = textSecondaryColor;
    }

    public int getHeaderTextColor() {
        return headerTextColor;
    }

    public void setHeaderTextColor(int headerTextColor) {
        this.headerTextColor = headerTextColor;
    }

    public int getItemNormalColor() {
        return itemNormalColor;
    }

    public void setItemNormalColor(int itemNormalColor) {
        this.itemNormalColor = itemNormalColor;
    }

    public int getItemOddColor() {
        return itemOddColor;
    }

    public void setItemOddColor(int itemOddColor) {
        this.itemOddColor = itemOddColor;
    }

    public int getItemSelectedColor() {
        return itemSelectedColor;
    }

    public void setItemSelectedColor(int itemSelectedColor) {
        this.itemSelectedColor = itemSelectedColor;
    }

    public int getListBackground() {
        return listBackground;
    }

    public void setListBackground(int listBackground) {
        this.listBackground = listBackground;
    }

    public boolean isDark() {
        return dark;
    }

    public void setDark(boolean dark) {
        this.dark = dark;
    }

    public boolean isUseSurface() {
        return useSurface;
    }

    public void setUseSurface(boolean useSurface) {
        this.useSurface = useSurface;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public int getBackgroundId() {
        return backgroundId;
    }

    public void setBackgroundId(int backgroundId) {
        this.backgroundId = backgroundId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public int getImageThumbId() {
        return imageThumbId;
    }

    public void setImageThumbId(int imageThumbId) {
        this.imageThumbId = imageThumbId;
    }

    public void setPreviewImage(String previewImage) {
        this.previewImage = previewImage;
    }
}
