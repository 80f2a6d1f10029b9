package com.galnerex.interactive.ui.adapter.open.question;

/**
 * 开放题的图片作答：本地图片 imgUrl（tempImgUrl 为上次保存时的值），上传后的地址 netImgUrl
 */
public class ImgEntity {

    public String id;
    public String type;
    public String imgUrl;
    public String tempImgUrl;
    public String netImgUrl;
}
