package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import java.util.List;

import unnamed.BaseRecyclerAdapter;

/**
 * 答题页一页条目的列表适配器：条目按类型交给各 SSType 委托，交卷时从 getAllData 读出作答。
 */
public class TPMockAdapter extends BaseRecyclerAdapter {

    public List<Object> getAllData() {
        return mTList;
    }
}
