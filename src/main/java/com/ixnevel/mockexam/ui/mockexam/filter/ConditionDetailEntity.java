package com.ixnevel.mockexam.ui.mockexam.filter;

/**
 * 筛选弹窗右栏的一个选项：条件的取值 id（0 表示全部）、文字及是否选中；也以 JSON 存到本地
 */
public class ConditionDetailEntity {
    public int id;
    public boolean isSelected;
    public String txt;
}
