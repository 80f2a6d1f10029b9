package com.ixnevel.corelib.core.network.service.mockexam.entity;

import java.util.List;

/**
 * 模考专辑详情及其试卷列表（/student/pager/album）。
 */
public class FreeAlbumEntity {

    public AlbumDetailBean albumDetail;
    public List<AlbumPaperBean> albumPaper;

    /**
     * 专辑信息。
     */
    public static class AlbumDetailBean {
        public String name;
    }

    /**
     * 专辑里的一套试卷，isTest 为 1 表示已做过。
     */
    public static class AlbumPaperBean {
        public String paperId;
        public String name;
        public String tag;
        public int isTest;
    }
}
