package com.ixnevel.mockexam.entity.v0.address;

/**
 * 一个城市；isSelect 由客户端按当前选中的地区标记
 */
public class MockExamAreaEntity {
    public String id;
    public String name;
    public boolean isSelect;
}
