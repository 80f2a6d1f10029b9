package com.galnerex.interactive.ui.wroogbook.entity;

/**
 * 错题本列表的日期行：当天的错题（isWroog）或收藏排在它下面
 */
public class WroogBookListTimeEntity {

    public String time;
    public boolean isWroog;

    public static WroogBookListTimeEntity createEntity(String time, boolean isWroog) {
        WroogBookListTimeEntity entity = new WroogBookListTimeEntity();
        entity.time = time;
        entity.isWroog = isWroog;
        return entity;
    }
}
