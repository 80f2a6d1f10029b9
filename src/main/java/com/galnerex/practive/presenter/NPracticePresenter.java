/*
 * Loads the practice textbook screen in two network steps: first the chosen textbook for the
 * period, then its units and lessons, which are turned into a flat list of adapter rows.
 * initLayout fetches the textbook, keeps it in mTextBookInfo and builds chooseTextBookEntity as
 * the header row. When the book has an id, it chains to performLoadTextBookDetails, which groups
 * the kept lessons into unit rows and hands the list to the view. refresh reuses the stored
 * textbook to skip the first request when it can, and showData later expands or collapses a unit
 * by editing the adapter's list in place.
 */
package com.galnerex.practive.presenter;

import android.text.TextUtils;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSNetWorkException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookDetail;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookInfo;
import com.ixnevel.corelib.entity.BaseEntity;
import com.galnerex.practive.adapter.PracticeAdapter;
import com.galnerex.practive.adapter.delegate.ChooseTextBookEntity;
import com.galnerex.practive.adapter.delegate.TextDetailLessonEntity;
import com.galnerex.practive.adapter.delegate.TextUnitsEntity;
import com.galnerex.practive.ui.view.XSNPracticeUIOption;

import java.util.ArrayList;
import java.util.List;

import unnamed.ListUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class NPracticePresenter extends XSCommonPresenter<XSNPracticeUIOption> {

    /**
     * Textbook from the last successful initLayout; while it is null, refresh runs the whole
     * two-step load.
     */
    private TextBookInfo mTextBookInfo;
    /**
     * Header row, built in each textbook response and always put at index 0 of the detail rows;
     * null until the first response, so getChooseBookEntity can return null.
     */
    private ChooseTextBookEntity chooseTextBookEntity;
    private boolean isSynClass;
    private String type;

    public NPracticePresenter(boolean isSynClass) {
        this.isSynClass = isSynClass;
        // Period code sent to the server and copied into the header row: "0" in synchronous class
        // mode, "1" otherwise.
        type = isSynClass ? "0" : "1";
    }

    /**
     * 请求接口，获取教材信息，加载教材详情列表数据
     */
    public void initLayout() {
        // Both requests run on an io thread and deliver on the main thread, so the fields and the
        // view are only touched from the main thread.
        Api.instance().getPracticeService()
                // 获取教材信息
                .getTextBookInfo(type)
                .map(new Function<BaseEntity<TextBookInfo>, TextBookInfo>() {
                    @Override
                    public TextBookInfo apply(BaseEntity<TextBookInfo> entity) throws Exception {
                        return entity.data;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<TextBookInfo>() {
                    @Override
                    public void onNext(TextBookInfo textBook) {
                        mTextBookInfo = textBook;
                        chooseTextBookEntity = new ChooseTextBookEntity();
                        chooseTextBookEntity.textBook = textBook;
                        chooseTextBookEntity.period = type;
                        chooseTextBookEntity.isSynClass = isSynClass;
                        // An empty id means no textbook is chosen; the header entity is still
                        // built, so getChooseBookEntity returns it in this case too.
                        if (TextUtils.isEmpty(textBook.getId())) {
                            notifyShowEmptyTextBookInfo();
                        } else {
                            // The detail request is started only while a view is attached.
                            if (isAttached()) {
                                performLoadTextBookDetails(textBook);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyShowNetError();
                    }
                });
    }

    public void refresh() {
        // With a stored textbook only the detail list is reloaded; otherwise the textbook is
        // fetched again first.
        if (mTextBookInfo != null) {
            performLoadTextBookDetails(mTextBookInfo);
        } else {
            initLayout();
        }
    }

    public ChooseTextBookEntity getChooseBookEntity() {
        return chooseTextBookEntity;
    }

    /**
     * Builds rows in this order: header, any sync-class rows the view adds, then one unit row per
     * unit that keeps at least one lesson. Lesson rows are not put in the list here; they are
     * handed to their unit row, and showData inserts them on expand.
     */
    private void performLoadTextBookDetails(final TextBookInfo textBookInfo) {
        // 请求接口，获取教材详情信息
        Api.instance().getPracticeService().getTextBookDetailInfo(textBookInfo.getBook_id())
                .map(new Function<BaseEntity<List<TextBookDetail>>,
                        List<TextBookDetail>>() {
                    @Override
                    public List<TextBookDetail> apply(BaseEntity<List<TextBookDetail>> entity)
                            throws Exception {
                        return entity.data;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<List<TextBookDetail>>() {
                    @Override
                    public void onNext(List<TextBookDetail> list) {
                        List<Object> datas = new ArrayList<>();
                        datas.add(chooseTextBookEntity);
                        if (isSynClass && isAttached()) {
                            mUIOption.addSyncClassInfo(datas, textBookInfo);
                        }

                        // 1-based index of the unit in the server list, counted even for units
                        // that end up with no row; with units A, B, C where B keeps no lessons,
                        // the rows carry positions 1 and 3.
                        int parentPosition = 0;
                        for (TextBookDetail entity : list) {
                            parentPosition++;
                            String unitName = entity.getUnit_name();
                            List<TextBookDetail.LessonsBean> lessons = entity.getLessons();
                            List<TextDetailLessonEntity> temps = new ArrayList<>();
                            for (TextBookDetail.LessonsBean bean : lessons) {
                                String lessonType = bean.getLesson_type();
                                // 只保留类型为空或为 "1" 的课程
                                if (!TextUtils.isEmpty(lessonType)
                                        && !TextUtils.equals(lessonType, "1")) {
                                    continue;
                                }
                                // For version "V", content "Book" and unit "Unit 1", fullName
                                // becomes "V Book-Unit 1".
                                TextDetailLessonEntity t = new TextDetailLessonEntity();
                                t.textBookDetail = entity;
                                t.lessonsBean = bean;
                                t.parentPos = parentPosition;
                                // 动态拼接
                                t.fullName = textBookInfo.getVersion_name() + " " +
                                        textBookInfo.getContent_name() + "-" + unitName;
                                t.isSynClass = true;
                                // 一个单元的所有课程数据
                                temps.add(t);
                            }
                            // A unit whose lessons were all filtered out gets no row at all.
                            if (ListUtils.isNotEmpty(temps)) {
                                // 添加该单元及其课程数据
                                datas.add(TextUnitsEntity.createEntity(unitName, temps, false, NPracticePresenter.this, parentPosition));
                            }
                        }
                        // With an empty server list, datas still holds the header, so the view
                        // always gets at least one row.
                        notifyShowTextBookDetailInfo(datas);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network failure shows the no-network state; any other error shows the
                        // no-textbook state.
                        if (e instanceof XSNetWorkException) {
                            notifyShowNetError();
                        } else {
                            notifyShowEmptyTextBookInfo();
                        }
                    }
                });
    }

    private void notifyShowEmptyTextBookDetailInfo() {

    }

    /**
     * 展开或收起一个单元下所有课程数据
     *
     * @param adapter 该对象保存了所有的数据，所操作改变后，最终会直接显示在界面上
     * @param item    该对象保存了一个单元的基本信息，一个单元的所有课程数据
     */
    public void showData(PracticeAdapter adapter, TextUnitsEntity item) {
        // The adapter's own list is edited in place, so every change below is what the screen
        // shows.
        List list = adapter.getList();
        // A null or empty list leaves the adapter untouched.
        if (!ListUtils.isNotEmpty(list)) {
            return;
        }

        // 是否展开状态
        boolean expand = item.isExpand;
        // 该单元基本信息位置
        int pos = list.indexOf(item);
        // 该单元内部的课程数据
        List<TextDetailLessonEntity> child = item.textDetailLessonEntities;
        // The flag is flipped before the list changes, so a second call on the same unit undoes
        // the first.
        if (expand) {
            // 当前状态为已经展开
            item.isExpand = false;
            // 因此，需要收起，更新列表
            list.removeAll(child);
            // Assumes the lesson rows sit right after the unit row; a unit at index 3 with 4
            // lessons reports indices 4 to 7 as removed.
            adapter.notifyItemRangeRemoved(pos + 1, child.size());
        } else {
            // 当前状态为已经收起
            item.isExpand = true;
            // 因此，需要展开，更新列表
            if (pos + 1 < list.size()) {
                // 展开时，在 "单元"数据下面，添加它自己的课程数据
                adapter.addAll(child, pos + 1);
            } else {
                // 单元位于列表末尾时，直接追加到末尾
                adapter.addAll(child);
            }
        }
    }

    /**
     * Each notify helper drops the update when no view is attached, so a response that arrives
     * after detaching changes nothing.
     */
    private void notifyShowTextBookDetailInfo(List<Object> list) {
        if (isAttached()) {
            mUIOption.showUIAllDetails(list);
        }
    }

    private void notifyShowEmptyTextBookInfo() {
        if (isAttached()) {
            mUIOption.showUINotChooseTextBook();
        }
    }

    private void notifyShowNetError() {
        if (isAttached()) {
            mUIOption.showUINoNet();
        }
    }
}
