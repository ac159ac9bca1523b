/*
 * Keeps static, process-wide folder state: a list in load order, a map from folder path to folder,
 * and the folder and position currently chosen. addFolder writes both collections together, while
 * clear empties them but leaves currentFolder and currentPosition untouched.
 */
package com.lanmelia.multiple_images_selector.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Data Manager used to manage loaded folders
 */
public class FolderManager {
    // Store all loaded folders
    public static final List<FolderItem> folders = new ArrayList<>();

    public static final Map<String, FolderItem> foldersByPath = new HashMap<>();

    // Stores the current folder
    public static FolderItem currentFolder;

    public static int currentPosition;

    public static FolderItem getCurrentFolder() {
        return currentFolder;
    }

    public static FolderItem getFolderByPath(String folderPath) {
        // Returns null for any path that was never added.
        return foldersByPath.containsKey(folderPath) ? foldersByPath.get(folderPath) : null;
    }

    public static void addFolder(FolderItem folder) {
        folders.add(folder);
        // A second folder with the same path replaces the map entry, yet both copies stay in the
        // list.
        foldersByPath.put(folder.path, folder);
    }

    public static void setCurrentFolder(FolderItem folder, int position) {
        currentFolder = folder;
        currentPosition = position;
    }

    public static void clear() {
        folders.clear();
        foldersByPath.clear();
    }
}
