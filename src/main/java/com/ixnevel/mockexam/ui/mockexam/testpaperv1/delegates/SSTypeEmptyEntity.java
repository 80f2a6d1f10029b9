package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

/**
 * 不显示的条目（display 不为 "0" 的条目、无效数据）。tag 里放着被隐藏的条目本身，交卷时仍从它取答案。
 */
public class SSTypeEmptyEntity extends SSTypeEntity {
    public Object tag;

    public static SSTypeEmptyEntity instance() {
        return new SSTypeEmptyEntity();
    }
}
