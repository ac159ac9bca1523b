/*
 * Returns the part of a path after its last '/' as the file name, or an empty string for null or
 * empty input.
 */
package com.lanmelia.multiple_images_selector.image;

/**
 * Path util
 * 路径以及文件名相关的工具函数
 */
public class PathUtils {

    public static String getFileName(String pathAndName){
        String fileName = "";

        if (pathAndName != null && pathAndName.length() != 0) {
            // split drops trailing empty strings, so "a/b/" gives "b" and "/" gives an empty
            // array, which leaves the result "".
            String[] path = pathAndName.split("/");
            if (path.length > 0) {
                fileName = path[path.length - 1];
            }
        }

        return fileName;
    }

}
