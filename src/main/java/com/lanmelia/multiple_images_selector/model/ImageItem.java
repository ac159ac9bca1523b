/*
 * Describes one image by name, path and time; the path is its identity in equals, and the fixed
 * path "/CAMERA/CAMERA" marks a camera entry rather than a file.
 */
package com.lanmelia.multiple_images_selector.model;

import android.util.Log;

/**
 * Data of Single Image
 */
public class ImageItem {
    public String name; // image name
    public String path; // image path
    public long time; // image time

    public ImageItem(String fName, String fPath, long fTime) {
        this.name = fName;
        this.path = fPath;
        this.time = fTime;
    }

    public boolean isCamera(){
        return path.equals("/CAMERA/CAMERA");
    }

    @Override
    public boolean equals(Object o) {
        try {
            ImageItem other = (ImageItem) o;
            // Paths compare case-insensitively, so "/a/B.jpg" equals "/a/b.jpg".
            return this.path.equalsIgnoreCase(other.path);
        } catch (ClassCastException e) {
            Log.e("ImageItem", "equals: " + Log.getStackTraceString(e));
        }

        // Reached only when the cast failed; the error is logged and plain identity comparison
        // decides.
        return super.equals(o);
    }

    @Override
    public String toString() {
        return "ImageItem{" +
                "name='" + name + '\'' +
                ", path='" + path + '\'' +
                ", time=" + time +
                '}';
    }

}
