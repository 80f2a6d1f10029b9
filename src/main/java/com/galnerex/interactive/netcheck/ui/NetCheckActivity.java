package com.galnerex.interactive.netcheck.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.interactive.R;
import com.galnerex.interactive.netcheck.adapter.NetCheckDelegate;
import com.galnerex.interactive.netcheck.adapter.NetCheckEntity;
import com.galnerex.interactive.netcheck.presenter.NetCheckPresenter;
import com.galnerex.interactive.netcheck.view.NetCheckUIOption;
import com.galnerex.mrouter.CoreRouter;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;

import java.util.HashMap;
import java.util.List;

import unnamed.ItemAdapter;
import unnamed.ItemDelegate;

/**
 * 网络检测（/net/activity_net_check）：依次检测网络设置、信号强度、DNS、网络联通性、
 * 客户端服务器和评测服务器，每项结果写在各自的行里；标题栏右边进入网络帮助
 */
public class NetCheckActivity extends XSBaseActivity<NetCheckPresenter> implements NetCheckUIOption {

    private ItemAdapter mAdapter;
    private TextView mProgressTv;
    private TextView mResultTv;
    private TextView mStartTv;

    @Override
    public NetCheckPresenter getPresenter() {
        return new NetCheckPresenter(this);
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_net_check;
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public String getPageName() {
        return "NetCheckActivity";
    }

    @Override
    public void onInitView() {
        mProgressTv = fIb(R.id.id_net_check_progress_tv);
        mResultTv = fIb(R.id.id_net_check_result_tv);
        mStartTv = fIb(R.id.id_net_check_start_tv);
        mAdapter = new ItemAdapter();
        HashMap<Class, ItemDelegate> delegates = new HashMap<>();
        delegates.put(NetCheckEntity.class, new NetCheckDelegate());
        mAdapter.addItemDelegate(delegates);
        RecyclerView recyclerView = fIb(R.id.id_net_check_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onInitListener() {
        SToolBar toolBar = fIb(R.id.id_net_check_tool_bar);
        toolBar.setLeftClickListener(v -> finish());
        toolBar.setRightClickListener(v -> CoreRouter.getInstance().jumpToNetHelp());
        mStartTv.setOnClickListener(v -> {
            if (mCoreHandler.isChecking()) {
                return;
            }
            // 每次检测都从六个未检测的行开始
            mCoreHandler.reset();
            mCoreHandler.showData();
            mResultTv.setText(R.string.ssound_net_check_checking);
            mStartTv.setEnabled(false);
            mCoreHandler.startCheck();
        });
    }

    @Override
    public void getData() {
        mCoreHandler.showData();
        notifyProgress("0");
    }

    @Override
    public void showData(List<NetCheckEntity> list) {
        mAdapter.clear();
        mAdapter.addAll(list);
    }

    @Override
    public void notifyItem(int index) {
        mAdapter.notifyItemChanged(index);
    }

    @Override
    public void notifyProgress(String progress) {
        mProgressTv.setText(getString(R.string.ssound_net_check_progress, progress));
    }

    @Override
    public void showNetCheckSuccess() {
        mResultTv.setText(R.string.ssound_net_check_success);
        mStartTv.setText(R.string.ssound_net_check_restart);
        mStartTv.setEnabled(true);
    }

    @Override
    public void showNetCheckFailed() {
        mResultTv.setText(R.string.ssound_net_check_failed);
        mStartTv.setText(R.string.ssound_net_check_restart);
        mStartTv.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        mCoreHandler.stopCheck();
        super.onDestroy();
    }
}
