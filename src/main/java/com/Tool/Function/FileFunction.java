package com.Tool.Function;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * 文件操作：判断存在、按路径打开读写流（打不开时为 null）
 */
public class FileFunction {

    public static boolean IsFileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static FileInputStream GetFileInputStreamFromFile(String path) {
        try {
            return new FileInputStream(path);
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    /**
     * 文件已存在时覆盖
     */
    public static FileOutputStream GetFileOutputStreamFromFile(String path) {
        try {
            return new FileOutputStream(path);
        } catch (FileNotFoundException e) {
            return null;
        }
    }
}
