package com.ixnevel.corelib.core.network.service.mockexam.entity;

/**
 * 模考首页的一个专辑，vip 为 "1" 表示免费，"0" 表示需要 VIP。
 */
public class FreeAlbumItemEntity {

    public String id;
    public String name;
    public String vip;
}
