package com.renlebex.i3dmusic.data.model.offline;

/**
 * An entry of the file browser: a folder or a file; url is its path.
 */
public class OfflineFile {
    private String name;
    private String url;
    private boolean isFolder;

    public OfflineFile() {
    }

    public OfflineFile(String name, String url, boolean isFolder) {
        this.name = name;
        this.url = url;
        this.isFolder = isFolder;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isFolder() {
        return isFolder;
    }

    public void setFolder(boolean folder) {
        isFolder = folder;
    }
}
