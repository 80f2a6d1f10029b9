package com.ixnevel.corelib.core.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevel.corelib.core.EventBusManager;

/**
 * Fragment 基类：加载 getFragmentLayoutId() 布局后调用 setupViews()，接收 EventBusManager 的事件
 */
public abstract class BaseFragment extends Fragment implements EventBusManager.SubscriberListener {

    protected Activity mActivity;
    protected View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mActivity = getActivity();
        mRootView = inflater.inflate(getFragmentLayoutId(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBusManager.getInstance().register(this);
        setupViews();
    }

    @Override
    public void onDestroyView() {
        EventBusManager.getInstance().unRegister(this);
        super.onDestroyView();
    }

    public abstract int getFragmentLayoutId();

    public abstract void setupViews();

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
    }

    public View findViewById(int id) {
        return mRootView.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T fIb(int id) {
        return (T) mRootView.findViewById(id);
    }
}
