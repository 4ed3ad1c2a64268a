/*
 * Checks whether a path string names a file that exists.
 */
package com.example.zenrimex.picker.utils;

import java.io.File;

public class FileUtils {
    /**
     * 判断文件是否存在
     */
    public static boolean fileIsExists(String strFile) {
        // A null, empty or all-whitespace path returns false before any File is created.
        if(strFile == null||strFile.trim().length()<=0){
            return false;
        }
        // Any exception thrown while creating or checking the File, such as a SecurityException,
        // gives false instead of being thrown.
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

}
