package com.renlebex.i3dmusic.data.model.offline;

/**
 * An entry of the file browser: a folder or a file; url is its path.
 */
public class OfflineFile {
    private String name;
    private String url;
    private boolean isFolder;

    public OfflineFile(String name, String url, boolean isFolder) {
        this.name = name;
        this.url = url;
        this.isFolder = isFolder;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public boolean isFolder() {
        return isFolder;
    }
}
