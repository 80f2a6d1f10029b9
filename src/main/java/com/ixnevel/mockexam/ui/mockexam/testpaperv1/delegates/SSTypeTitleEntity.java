package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

/**
 * description: 标题条目：题号标记、标题和图片
 */
public class SSTypeTitleEntity extends SSTypeEntity {
    public String flag;
    public String title;
    public String pic;

    public static SSTypeTitleEntity instance(String flag, String title, String pic) {
        SSTypeTitleEntity entity = new SSTypeTitleEntity();
        entity.flag = flag;
        entity.title = title;
        entity.pic = pic;
        return entity;
    }
}
