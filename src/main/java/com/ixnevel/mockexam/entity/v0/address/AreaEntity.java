package com.ixnevel.mockexam.entity.v0.address;

import java.util.List;

/**
 * 一个省份（地区分组）及其城市
 */
public class AreaEntity {
    public String name;
    public List<MockExamAreaEntity> citys;
}
