/*
 * Holds one folder of images: its name, path, cover image path and the ImageItem entries added to
 * it in order.
 */
package com.lanmelia.multiple_images_selector.model;

import java.util.ArrayList;

/**
 * Data of Each Folder
 */
public class FolderItem {

    public String path = null;
    public String name = null;
    /**
     * Starts as an empty list, never null, so callers can count or add before any image is known.
     */
    public ArrayList<ImageItem> images = new ArrayList<>();
    public String coverImagePath = null;

    public FolderItem(String fName, String fPath, String coverImage) {
        this.name = fName;
        this.path = fPath;
        this.coverImagePath = coverImage;
    }

    /**
     * Formats the list size as a decimal string, e.g. three added images give "3".
     */
    public String getImageCount() {
        return String.format("%d", images.size());
    }

    public void addImage(ImageItem image) {
        // No duplicate check: adding the same image twice counts it twice.
        this.images.add(image);
    }

    @Override
    public String toString() {
        return "FolderItem{" +
                "coverImagePath='" + coverImagePath + '\'' +
                ", name='" + name + '\'' +
                ", path='" + path + '\'' +
                ", numOfImages=" + images.size() +
                '}';
    }

}
