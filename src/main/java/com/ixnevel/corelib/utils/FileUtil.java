package com.ixnevel.corelib.utils;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.NativeConfigs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * 本地文件工具：题目音频与录音的本地路径、存在判断、时长、空间检查、删除、改名、MD5。
 * 题目音频下载到 NativeConfigs.getTaskDownloadPath()，文件名取 url 最后一段（与 FileDownloadEntity 一致）；
 * 评测录音由评测引擎存到 NativeConfigs.getTaskRecordPath() 下，名为 tokenId + ".wav"。
 */
public class FileUtil {

    /** 下载前至少要留的空间：50MB */
    private static final long MIN_STORAGE_SPACE = 50L * 1024 * 1024;

    /**
     * 题目音频（url 或相对路径）下载后的本地路径
     */
    public static String getAudioPath(String url) {
        return NativeConfigs.getTaskDownloadPath() + getFileNameByUrl(url);
    }

    /**
     * 评测录音的本地路径
     */
    public static String getRecordPath(String tokenId) {
        return NativeConfigs.getTaskRecordPath() + tokenId + ".wav";
    }

    /**
     * url 最后一段，如 http://host/a/b.mp3 得 b.mp3
     */
    public static String getFileNameByUrl(String url) {
        String[] urlArr = url.split("/");
        return urlArr[urlArr.length - 1];
    }

    public static boolean isExisted(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean fileIsExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    /**
     * 音频时长（毫秒），读不出时为 0
     */
    public static long getDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return TextUtils.isEmpty(duration) ? 0 : Long.parseLong(duration);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 下载目录所在的存储是否还有足够空间
     */
    public static boolean hasEnoughStorageSpace() {
        return new File(NativeConfigs.getTaskDownloadPath()).getUsableSpace() > MIN_STORAGE_SPACE;
    }

    /**
     * 内部存储可用字节数
     */
    public static long getAvailableInternalMemorySize() {
        return BuildConfigs.getInstance().getApplication().getFilesDir().getUsableSpace();
    }

    /**
     * 删除文件，目录连同其下所有内容一起删除
     */
    public static void deleteFile(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        file.delete();
    }

    public static void changeFileName(String oldPath, String newPath) {
        new File(oldPath).renameTo(new File(newPath));
    }

    /**
     * 把 assets 下的文件复制到 filePath
     */
    public static void copyAssetsDataToSD(Context context, String assetName, String filePath) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(assetName);
            out = new FileOutputStream(filePath);
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            out.flush();
        } catch (IOException e) {
            LogUtils.error("copyAssetsDataToSD " + assetName + " failed: " + e.getMessage());
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * 字符串的 MD5（32 位小写十六进制）
     */
    public static String getMd5(String str) {
        return MD5Tools.getMD5Str(str);
    }

    /**
     * 文件内容的 MD5（32 位小写十六进制），读不了时为空串
     */
    public static String getMd5ByFile(String path) {
        InputStream in = null;
        try {
            MessageDigest digest = MD5Tools.digest();
            in = new FileInputStream(path);
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) > 0) {
                digest.update(buffer, 0, length);
            }
            return MD5Tools.toHex(digest.digest());
        } catch (IOException e) {
            return "";
        } finally {
            close(in);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
