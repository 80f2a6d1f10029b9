package com.ixnevel.mockexam.ui.mockexam.filter;

/**
 * 筛选弹窗左栏的一项：条件名称（地区、年级、类别）及是否选中
 */
public class ConditionEntity {
    public String txt;
    public boolean isSelected;
}
