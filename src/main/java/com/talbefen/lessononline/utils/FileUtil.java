package com.talbefen.lessononline.utils;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * @return 路径中的文件名（含扩展名），如 "/a/b/c.jpg" 为 "c.jpg"
     */
    public static String getFileName(String path) {
        return path == null ? null : new File(path).getName();
    }

}
