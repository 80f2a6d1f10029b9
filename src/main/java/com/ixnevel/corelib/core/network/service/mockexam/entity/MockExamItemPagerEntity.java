package com.ixnevel.corelib.core.network.service.mockexam.entity;

import java.util.List;

/**
 * 按筛选条件得到的专辑列表（/examination/pager/filter），听说与听力各一份。
 */
public class MockExamItemPagerEntity {

    public List<FreeAlbumItemEntity> freeAlbums;
    public List<FreeAlbumItemEntity> freeAlbumsListen;
}
