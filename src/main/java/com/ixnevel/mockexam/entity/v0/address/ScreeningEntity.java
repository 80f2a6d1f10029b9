package com.ixnevel.mockexam.entity.v0.address;

import java.util.List;

/**
 * 模考地区筛选（/examination/pager/screening）：当前选中的地区 id 与全部地区及其城市
 */
public class ScreeningEntity {
    public CurConditionBean curCondition;
    public DicConditionBean dicCondition;

    /**
     * 当前选中的地区（城市 id）
     */
    public static class CurConditionBean {
        public List<String> area;
    }

    /**
     * 可选的全部地区
     */
    public static class DicConditionBean {
        public List<AreaEntity> area;
    }
}
