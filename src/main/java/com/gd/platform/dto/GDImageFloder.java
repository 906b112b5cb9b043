/*
 * Describes an image folder by its name, its image count and the path of one image in it, all set
 * through setters.
 */
package com.gd.platform.dto;

/** A folder of images on the device. */
public class GDImageFloder {

    private String folderName;
    /**
     * A plain count, not a list; it is whatever the caller set and is not checked against the
     * folder.
     */
    private int imageCounts;
    private String topImagePath;

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public int getImageCounts() {
        return imageCounts;
    }

    public void setImageCounts(int imageCounts) {
        this.imageCounts = imageCounts;
    }

    public void setTopImagePath(String topImagePath) {
        this.topImagePath = topImagePath;
    }
}
