/*
 * Shows the papers of one exam album in a vertical list and opens a paper when tapped. The album
 * id and a free flag come either from a deep-link URI or from intent extras. That flag, kept as
 * "1" or "0" in vip, decides how the item delegate renders and whether a tap goes straight to
 * answering or first needs VIP status. The presenter loads the list through getData and returns it
 * through showData, and a matching event-bus message reloads it.
 */
package com.ixnevel.mockexam.ui.mockexam;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.Postcard;
import com.example.ui.adapterv1.MultiItemStatusAdapter;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.mockexam.entity.FreeAlbumEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.adapter.FreeAlbumTestPaperDelegate;
import com.ixnevel.mockexam.ui.mockexam.presenter.FreeAlbumPresenter;
import com.ixnevel.mockexam.ui.mockexam.ui.FreeAlbumUIOption;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.callback.RouterNavCallback;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;

import java.util.HashMap;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemDelegate;
import unnamed.UrlBuilder;
import unnamed.UrlRouter;

public class FreeAlbumActivity extends XSBaseActivity<FreeAlbumPresenter> implements FreeAlbumUIOption {

    /**
     * Intent extra keys read by onInitView when the activity is started without a URI.
     */
    private static final String ID = "FREE_ALBUM_ID";
    private static final String VIP = "FREE_ALBUM_VIP";
    private SToolBar sToolBar;
    private RecyclerView mRecyclerView;
    private MultiItemStatusAdapter mAdapter;
    private String albumId;
    private String vip;

    /**
     * Opens the album through a URL route instead of extras, so onInitView takes its URI branch.
     * isFree must be non-null, and only "1" becomes a true isFree parameter.
     */
    public static void startActivity(Activity activity, String albumId, String isFree) {
        UrlRouter.with(activity).open(UrlBuilder.scheme("galnerex").host("exam").path("album").param("albumId", albumId).param("isFree", isFree.equals("1")));
    }

    @Override
    public FreeAlbumPresenter getPresenter() {
        return new FreeAlbumPresenter();
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_free_album;
    }

    @Override
    public void onInitView() {
        Uri uri = getIntent().getData();
        //来自浏览器获取数据的方式
        if (uri != null) {
            albumId = uri.getQueryParameter("albumId");
            String isFree = uri.getQueryParameter("isFree");
            // Any isFree text other than "true" (case ignored), including a missing one, yields
            // vip "0"; for example isFree=true gives "1".
            vip = Boolean.parseBoolean(isFree) ? "1" : "0";
        } else {//APP内获取数据的方式
            albumId = getIntent().getStringExtra(ID);
            vip = getIntent().getStringExtra(VIP);
        }
        sToolBar = (SToolBar) findViewById(R.id.sToolBar);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mAdapter = new MultiItemStatusAdapter();

        HashMap<Class, ItemDelegate> map = new HashMap<>();
        // The delegate receives vip before any data arrives, so every paper row is drawn with the
        // same free flag.
        map.put(FreeAlbumEntity.AlbumPaperBean.class, new FreeAlbumTestPaperDelegate(vip));
        mAdapter.addItemDelegate(map);
        mAdapter.setDefaultState();

        WrapperLinerLayoutManager layoutManager = new WrapperLinerLayoutManager(this);
        // 1: vertical
        layoutManager.setOrientation(1);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onInitListener() {
        sToolBar.setLeftClickListener(v -> finish());

        mAdapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Object>() {
            @Override
            public void onClick(View view, BaseRecyclerAdapter.ViewHolder viewHolder, Object item, int position) {
                // Only paper rows react to taps; other item types are ignored.
                if (item instanceof FreeAlbumEntity.AlbumPaperBean) {
                    FreeAlbumEntity.AlbumPaperBean data = (FreeAlbumEntity.AlbumPaperBean) item;
                    // A vip of "0" means the album is not free. VIP users (getIsVip() == 1) open
                    // the paper; others go to payment when online or get a toast when offline. Any
                    // other vip value, null included, opens the paper directly.
                    if (TextUtils.equals("0", vip)) {
                        if (UserInfoConfigs.getInstance().getIsVip() == 1) {
                            AnswerHomeActivity.startActivity(FreeAlbumActivity.this, data.paperId, true);
                        } else {
                            if (XSNetUtils.isNetAvailableFast()) {
                                payActivityVipCenter();
                            } else {
                                ToastUtils.showShort("网络连接不可用，请检查网络");
                            }
                        }
                    } else {
                        AnswerHomeActivity.startActivity(FreeAlbumActivity.this, data.paperId, true);
                    }
                }
            }

            @Override
            public void onLongClick(View view, BaseRecyclerAdapter.ViewHolder viewHolder, Object item, int position) {

            }
        });
    }

    /**
     * 点击支付
     */
    private void payActivityVipCenter() {
        // With isTopay on, it routes to the VIP center page. If that route is not found, a
        // configured pay callback runs instead, or a toast appears when none is set. With isTopay
        // off, a VIP dialog is shown.
        if (BuildConfigs.getInstance().isTopay()) {
            CoreRouter.getInstance().payActivityVipCenter(this, new RouterNavCallback() {
                @Override
                public void onLost(Postcard postcard) {
                    super.onLost(postcard);
                    if (BuildConfigs.getInstance().getPayActivityCallback() != null) {
                        BuildConfigs.getInstance().getPayActivityCallback().payActivityCallback();
                    } else {
                        ToastUtils.showShort("未添加支付页面");
                    }
                }
            });
        } else {
            XSDialogUtils.showVipDialog(this);
        }
    }

    @Override
    public void getData() {
        // Requests the album list through the presenter; the result arrives in showData.
        mCoreHandler.getAlbumList(albumId);
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        // This event type triggers the same album request as getData.
        if (event.eventType == 50000100) {
            mCoreHandler.getAlbumList(albumId);
        }
    }

    @Override
    public void showData(String title, List<FreeAlbumEntity.AlbumPaperBean> data) {
        sToolBar.setCenterTxt(title);
        // Clears before adding so a reload replaces the rows instead of appending duplicates.
        mAdapter.clear();
        mAdapter.addAll(data);
    }


    @Override
    public void dismissDialog() {
        DialogUtilsV1.closeLoadingDialog();
    }

    @Override
    public IUIOption getUIOperational() {
        // The activity itself is the UI option that the base class drives.
        return this;
    }
}
