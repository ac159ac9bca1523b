/*
 * Holds static image state shared across the app: every loaded ImageItem, the selected image paths
 * in the order chosen, a shared camera entry and a multi-select flag.
 */
package com.lanmelia.multiple_images_selector.model;

import java.util.ArrayList;

/**
 * 图片仓库 - 存储加载的图片和选中的图片路径
 */
public class ImageRepository {
    // 存储所有加载的图片
    public static final ArrayList<ImageItem> images = new ArrayList<>();
    
    // 存储所有选中的图片路径
    public static final ArrayList<String> selectedPaths = new ArrayList<>();
    
    // 相机入口项
    public static final ImageItem cameraItem = new ImageItem("", "/CAMERA/CAMERA", 0);
    
    public static boolean multiSelectMode = false;
    
    /**
     * 清除所有图片数据
     */
    public static void clearImages() {
        // Leaves selectedPaths as they are, so selections outlive a reload.
        images.clear();
    }
    
    /**
     * 添加图片
     */
    public static void addImage(ImageItem image) {
        images.add(image);
    }
    
    /**
     * 判断图片是否被选中
     */
    public static boolean isSelected(String imagePath) {
        // Matches paths with case-sensitive String.equals, unlike ImageItem.equals.
        return selectedPaths.contains(imagePath);
    }
    
    /**
     * 切换图片选择状态
     */
    public static void toggleSelection(String imagePath) {
        // Adds a new path at the end or removes an existing one; toggling "a", "b", then "a" again
        // leaves only "b".
        if (selectedPaths.contains(imagePath)) {
            selectedPaths.remove(imagePath);
        } else {
            selectedPaths.add(imagePath);
        }
    }
}
