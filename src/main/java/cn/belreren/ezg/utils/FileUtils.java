/*
 * Turns a path string into a File, returning null instead when FormatUtils.isEmpty rejects the
 * path.
 */
package cn.belreren.ezg.utils;

import java.io.File;

public class FileUtils {

    /**
     * 按路径取文件; 路径为空时返回null
     */
    public static File getFile(String path) {
        if (FormatUtils.isEmpty(path)) {
            return null;
        }
        return new File(path);
    }
}
