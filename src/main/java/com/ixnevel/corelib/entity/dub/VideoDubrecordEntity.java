package com.ixnevel.corelib.entity.dub;

/**
 * 一条配音记录
 */
public class VideoDubrecordEntity {

    public String id;
    public String title;
    public String average;
    public String created;
    public int free;
}
