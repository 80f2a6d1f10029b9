package com.galnerex.practive.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.caidou.R;
import com.galnerex.practive.adapter.ChooseBookGradeDelegate;
import com.galnerex.practive.adapter.ChooseBookVersionDelegate;
import com.galnerex.practive.presenter.NewChooseBookPresenter;
import com.galnerex.practive.ui.view.NewChooseBookUIOption;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.practice.entity.NewChooseBookEntity;

import java.util.HashMap;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.DialogFactory;
import unnamed.ItemAdapter;
import unnamed.ItemDelegate;
import unnamed.LoadingDialog;

/**
 * 选择教材（/practice/activity_choose_book，extra practice_period 为 ChooseTextBookEntity）：
 * 左边点版本切换右边的年级课本，点课本提交后关闭页面
 */
public class NewChooseBookActivity extends XSBaseActivity<NewChooseBookPresenter> implements NewChooseBookUIOption {

    private ItemAdapter mLeftAdapter;
    private ItemAdapter mRightAdapter;
    private View mListLayout;
    private View mEmptyView;
    private View mNetErrorView;
    private LoadingDialog mLoadingDialog;

    @Override
    public NewChooseBookPresenter getPresenter() {
        return new NewChooseBookPresenter(getIntent());
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_choose_book;
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public String getPageName() {
        return "NewChooseBookActivity";
    }

    @Override
    public void onInitView() {
        mListLayout = fIb(R.id.id_choose_book_list_layout);
        mEmptyView = fIb(R.id.id_choose_book_empty_tv);
        mNetErrorView = fIb(R.id.id_choose_book_net_error_tv);

        mLeftAdapter = new ItemAdapter();
        HashMap<Class, ItemDelegate> left = new HashMap<>();
        left.put(NewChooseBookEntity.VersionPeriodInfoBean.class, new ChooseBookVersionDelegate());
        mLeftAdapter.addItemDelegate(left);
        RecyclerView leftView = fIb(R.id.id_choose_book_version_rv);
        leftView.setLayoutManager(new LinearLayoutManager(this));
        leftView.setAdapter(mLeftAdapter);

        mRightAdapter = new ItemAdapter();
        HashMap<Class, ItemDelegate> right = new HashMap<>();
        right.put(NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean.class, new ChooseBookGradeDelegate());
        mRightAdapter.addItemDelegate(right);
        RecyclerView rightView = fIb(R.id.id_choose_book_grade_rv);
        rightView.setLayoutManager(new LinearLayoutManager(this));
        rightView.setAdapter(mRightAdapter);
    }

    @Override
    public void onInitListener() {
        SToolBar toolBar = fIb(R.id.id_choose_book_tool_bar);
        toolBar.setLeftClickListener(v -> finish());
        mLeftAdapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Object>() {
            @Override
            public void onClick(View view, BaseRecyclerAdapter.ViewHolder holder, Object item, int position) {
                mCoreHandler.switchLeftList(String.valueOf(((NewChooseBookEntity.VersionPeriodInfoBean) item).getVersion_id()));
            }

            @Override
            public void onLongClick(View view, BaseRecyclerAdapter.ViewHolder holder, Object item, int position) {
            }
        });
        mRightAdapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Object>() {
            @Override
            public void onClick(View view, BaseRecyclerAdapter.ViewHolder holder, Object item, int position) {
                if (mLoadingDialog == null) {
                    mLoadingDialog = DialogFactory.createLoadingDialog(NewChooseBookActivity.this);
                }
                mLoadingDialog.show();
                mCoreHandler.chooseBook((NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean) item);
            }

            @Override
            public void onLongClick(View view, BaseRecyclerAdapter.ViewHolder holder, Object item, int position) {
            }
        });
        mNetErrorView.setOnClickListener(v -> mCoreHandler.requestBookData());
    }

    @Override
    public void getData() {
        mCoreHandler.requestBookData();
    }

    @Override
    public void showList(List<NewChooseBookEntity.VersionPeriodInfoBean> leftList,
                         List<NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean> rightList) {
        showState(mListLayout);
        mLeftAdapter.clear();
        mLeftAdapter.addAll(leftList);
        mRightAdapter.clear();
        mRightAdapter.addAll(rightList);
    }

    @Override
    public void switchLeftList(int last, int now, List<NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean> rightList) {
        mLeftAdapter.notifyItemChanged(last);
        mLeftAdapter.notifyItemChanged(now);
        mRightAdapter.clear();
        mRightAdapter.addAll(rightList);
    }

    @Override
    public void showNetError() {
        showState(mNetErrorView);
    }

    @Override
    public void showEmpty() {
        showState(mEmptyView);
    }

    /**
     * 列表、空、网络异常三者只显示一个
     */
    private void showState(View shown) {
        mListLayout.setVisibility(shown == mListLayout ? View.VISIBLE : View.GONE);
        mEmptyView.setVisibility(shown == mEmptyView ? View.VISIBLE : View.GONE);
        mNetErrorView.setVisibility(shown == mNetErrorView ? View.VISIBLE : View.GONE);
    }

    @Override
    public void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void closeUI() {
        finish();
    }
}
