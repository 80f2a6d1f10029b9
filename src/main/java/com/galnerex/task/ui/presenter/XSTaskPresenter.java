/*
 * Loads the task home lists. refreshStartData pages through started tasks and keeps the page
 * number, a has-next flag and the accumulated startWorks list across calls. refreshUnStartData
 * fetches not-started tasks in a single request. getData runs both, or shows the no-class view
 * when the user has no class. Started tasks waiting for a mock exam re-upload are removed before
 * display, and other methods delete week-old mock exam screenshots and decide how the composition
 * entry is shown.
 */
package com.galnerex.task.ui.presenter;

import android.text.TextUtils;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishAppWorkListEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.TimeUtil;
import com.ixnevel.corelib.utils.net.MockReUploadHelper;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.NativeConfigs;
import com.galnerex.mrouter.core.PreferencesManager;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.galnerex.task.ui.view.XSTaskUIOption;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class XSTaskPresenter extends XSCommonPresenter<XSTaskUIOption> {
    /**
     * The page to request next. It is reset to 1 on refresh and incremented before each load-more
     * request.
     */
    private int mPage = 1;
    private List<String> taskIds = new ArrayList<>();
    private List<XSUnFinishAppWorkListEntity.StartedBean> startWorks = new ArrayList<>();
    /**
     * Set false only when a request fails, and back to true on refresh. After an error, load-more
     * calls only end the refresh indicator until the next refresh.
     */
    private boolean hasNextPager = true;

    public void getData() {
        if (!hasClass()) {
            notifyShowNoClass();
        } else {
            refreshStartData(true);
            refreshUnStartData();
        }
    }

    public boolean hasClass() {
        UserInfoConfigs info = UserInfoConfigs.getInstance();
        // A null class id counts as having a class; otherwise the id must be non-empty and not
        // "0". For example, null gives true, "" gives false, "0" gives false and "12" gives true.
        boolean hasClass = info.getClassId() == null || (!TextUtils.isEmpty(info.getClassId()) && !"0".equals(info.getClassId()));
        return hasClass;
    }


    public void refreshStartData(final boolean refresh) {
        if (!hasClass()) {
            notifyShowNoClass();
            return;
        }
        // A load-more with no next page ends the refresh without sending a request.
        if (!refresh) {
            if (!hasNextPager) {
                notifyShowRefreshComplete();
                return;
            }
        }
        final boolean isRefresh = refresh;
        // A refresh drops earlier pages from startWorks, so item positions restart from 0.
        if (refresh) {
            mPage = 1;
            hasNextPager = true;
            startWorks.clear();
        } else {
            mPage += 1;
        }
        Map<String, String> map = new HashMap<>();
        map.put("access-token", BuildConfigs.getInstance().getAccessToken());
        map.put("page", String.valueOf(mPage));
        map.put("edition", "1");
        if (!BuildConfigs.getInstance().isCanUse()) {
            map.put("can_use", "0");
        } else {
            map.put("can_use", "1");
        }
        Api.instance().getTaskService()
                .getUnFinishWorkList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(entity -> {
                    return entity != null && entity.data != null;
                })
                .map(entity -> entity.data)
                .doOnNext(data -> {
                    if (data != null) {
                        List<XSUnFinishAppWorkListEntity.StartedBean> list = data.getStarted();
                        if (list != null) {
                            int count = data.getAllcount();
                            int size = list.size();
                            int prev = startWorks.size();
                            for (int i = 0; i < size; i++) {
                                XSUnFinishAppWorkListEntity.StartedBean item = list.get(i);
                                item.total = count;
                                item.curr = i + prev;
                            }
                            startWorks.addAll(list);
                        }
                    }
                })
                .doOnComplete(() -> notifyShowRefreshComplete())
                .subscribe(new XSObserver<XSUnFinishAppWorkListEntity>() {
                    @Override
                    public void onNext(XSUnFinishAppWorkListEntity data) {

                        List<XSUnFinishAppWorkListEntity.StartedBean> started = data.getStarted();
                        // A page without a started list is shown as an empty list rather than
                        // null.
                        if (started == null) {
                            started = new ArrayList<>();
                        }
                        notifyShowTasks(isRefresh, started);
                        notifyShowRefreshComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hasNextPager = false;
                        notifyShowRefreshComplete();
                        notifyShowLoadDataError();
                    }
                });
    }

    private void notifyShowTasks(boolean isRefresh, List<XSUnFinishAppWorkListEntity.StartedBean> started) {
        if (isAttached()) {
            // Ids come from this local list, which shadows the taskIds field.
            List<String> taskIds = MockReUploadHelper.getInstance(BuildConfigs.getInstance().getApplication()).getMockReUploadTaskIds();
            int size = taskIds.size();
            LogUtils.debug("taskIds.size: " + size);
            // Tasks waiting for a mock exam re-upload are left out of the list
            List<XSUnFinishAppWorkListEntity.StartedBean> tempList = new ArrayList<>();
            // Each matched id is removed from the id list after use, so an id filters out only as
            // many tasks as it appears times in the list. The curr values were assigned before
            // this filter, so the shown items may skip positions.
            if (size != 0) {
                for (XSUnFinishAppWorkListEntity.StartedBean bean : started) {
                    String taskId = bean.getTask_id();
                    if (taskIds.contains(taskId)) {
                        taskIds.remove(taskId);
                        tempList.add(bean);
                    }
                }
            }
            LogUtils.debug("去除前list.size: " + started.size());
            // This removes items from the page list sent to the view. startWorks got the items by
            // addAll in doOnNext, so they stay in startWorks.
            started.removeAll(tempList);
            LogUtils.debug("去除后list.size: " + started.size());
            mUIOption.showAllTasksView(isRefresh, started);
        }
    }

    public void refreshUnStartData() {
        Api.instance().getTaskService()
                .getUnstartUnFinishWorkList()
                .filter(entity -> {
                    return entity != null && entity.data != null;
                })
                .map(entity -> entity.data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<XSUnFinishAppWorkListEntity>() {
                    @Override
                    public void onNext(XSUnFinishAppWorkListEntity data) {
                        List<XSUnFinishAppWorkListEntity.NoStartBean> startList = data.getNo_start();
                        // An empty or missing no_start list sends nothing to the view.
                        if (startList != null && !startList.isEmpty()) {
                            notifyShowHasUnStartedView(startList);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    private void notifyShowHasUnStartedView(List<XSUnFinishAppWorkListEntity.NoStartBean> unStartList) {
        if (isAttached()) {
            mUIOption.showHasUnStartedView(unStartList);
        }
    }

    public void deleteMockImageBy7Day() {
        // The sweep is skipped in module builds.
        if (BuildConfigs.getInstance().isIsModule()) {
            return;
        }
        try {
            long currentTimeMillis = TimeUtil.getNow();
            String dirPath = NativeConfigs.getMockExamShotScreenPicPath(BuildConfigs.getInstance().getApplication());
            File dir = new File(dirPath);
            if (dir.exists()) {
                File[] sub = dir.listFiles();
                if (sub != null && sub.length != 0) {
                    for (int i = 0; i < sub.length; i++) {
                        File file = sub[i];
                        // The file name is parsed as a timestamp. A file is deleted once that time
                        // plus 7 days (604,800,000 ms) is earlier than now: a file stamped 8 days
                        // ago is removed and one from 6 days ago is kept. Any exception ends the
                        // sweep without a report.
                        long time = TimeUtil.getMillis(file.getName());
                        if ((time + 7 * 24 * 60 * 60 * 1000) < currentTimeMillis) {
                            //删除
                            FileUtil.deleteFile(file);
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Replaces the held ids with the contents of the given list.
     */
    public void setTaskIds(List<String> taskIds) {
        this.taskIds.clear();
        this.taskIds.addAll(taskIds);
    }

    private void notifyShowNoClass() {
        if (isAttached()) {
            mUIOption.showNoClassView();
        }
    }

    private void notifyShowRefreshComplete() {
        if (isAttached()) {
            mUIOption.showRefreshComplete();
        }
    }

    private void notifyShowLoadDataError() {
        if (isAttached()) {
            mUIOption.showLoadDataError();
        }
    }

    public void showComposition() {
        BuildConfigs configs = BuildConfigs.getInstance();
        // The entry is shown only in non-module builds with the composition flag on, for VIP
        // users, and when the device check returns false. In every other case the view is told it
        // is not shown.
        if (!configs.isXiaoMiDevice() && !configs.isIsModule() && configs.isCompositon() && UserInfoConfigs.getInstance().isVip()) {
            PreferencesManager manager = PreferencesManager.getInstance(BuildConfigs.getInstance().getApplication());
            // When the stored status reads true, the view is told this is the first showing, and
            // the status is written right after. Otherwise the entry is shown as not first.
            if (manager.readCompositionDialogStatus()) {
                notifyShowCompostion(true, true);
                manager.writeCompositionDialogStatus();
            } else {
                notifyShowCompostion(true, false);
            }
        } else {
            notifyShowCompostion(false, false);
        }
    }

    private void notifyShowCompostion(boolean showComposition, boolean isFirst) {
        if (isAttached()) {
            mUIOption.showCompostion(showComposition, isFirst);
        }
    }

}
