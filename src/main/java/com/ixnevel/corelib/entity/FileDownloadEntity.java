package com.ixnevel.corelib.entity;

import java.io.File;

/**
 * 一个文件下载任务：下载地址、保存路径以及区分业务的 tag
 */
public class FileDownloadEntity {

    public String fileTag;
    public String fileUrl;
    public String filePath;

    /**
     * 保存为 dir 下与 url 最后一段同名的文件
     */
    public void setFileDownloadInfo(String tag, String url, String dir) {
        String[] urlArr = url.split("/");
        setFileDownloadInfo(tag, url, dir, "", urlArr[urlArr.length - 1]);
    }

    /**
     * 保存为 dir 下的 name 文件，name 不以 "." + ext 结尾时补上扩展名
     */
    public void setFileDownloadInfo(String tag, String url, String dir, String ext, String name) {
        fileTag = tag;
        fileUrl = url;
        String fileName = name;
        if (ext.length() > 0 && !name.endsWith("." + ext)) {
            fileName = name + "." + ext;
        }
        filePath = new File(dir, fileName).getPath();
    }
}
