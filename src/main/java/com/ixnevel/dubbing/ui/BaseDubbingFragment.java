package com.ixnevel.dubbing.ui;

import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galnerex.mrouter.core.BuildConfigs;
import com.ixnevel.corelib.core.base.BaseFragment;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.data.DubbingVideoData;
import com.ixnevel.corelib.entity.data.DubbingVideoListData;
import com.ixnevel.mod_dub.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 配音页面：加载配音视频列表（/videodub/video/index 第一页，全部学段、全部分类）并显示视频标题
 */
public class BaseDubbingFragment extends BaseFragment implements RequestUtil.OnHttpCallBack<Object> {

    /**
     * 配音页开始加载视频列表的时间（毫秒），首页切换 tab 时打印；配音页没打开过时为 0
     */
    public static long start;

    private ListView mVideoListView;
    private TextView mEmptyView;
    private final List<String> mVideoTitles = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.ssound_fragment_dubbing;
    }

    @Override
    public void setupViews() {
        mVideoListView = fIb(R.id.lv_dubbing_video);
        mEmptyView = fIb(R.id.tv_dubbing_empty);
        mAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, mVideoTitles);
        mVideoListView.setAdapter(mAdapter);
        mVideoListView.setEmptyView(mEmptyView);

        start = System.currentTimeMillis();
        DubbingVideoListData.start = start;
        RequestUtil requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = this;
        requestUtil.sendVideoIndexList(BuildConfigs.getInstance().getAccessToken(), "0", "0", "1");
    }

    @Override
    public void onSuccessful(RequestTypeEnum requestTypeEnum, Object o) {
        if (requestTypeEnum != RequestTypeEnum.VIDEO_INDEX_LIST || !isAdded()) {
            return;
        }
        DubbingVideoListData data = (DubbingVideoListData) o;
        mVideoTitles.clear();
        for (DubbingVideoData video : data.videoList) {
            mVideoTitles.add(video.title);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailed(String message) {
        if (isAdded()) {
            mEmptyView.setText(message);
        }
    }
}
