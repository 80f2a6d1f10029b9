/*
 * Lets the user pick a textbook version and grade for a period, then saves the pick. The
 * constructor reads the current choice from the intent. requestBookData fetches all versions for
 * the period, flattens them into leftList, copies each version's fields onto its grades and marks
 * the current version and book as selected. The view shows leftList as the left column and the
 * selected version's grades as the right one. switchLeftList moves that selection, and chooseBook
 * sends the chosen grade to the server, posts an event and closes the screen.
 */
package com.galnerex.practive.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSNetWorkException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.practice.entity.NewChooseBookEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.galnerex.practive.adapter.delegate.ChooseTextBookEntity;
import com.galnerex.practive.ui.view.NewChooseBookUIOption;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class NewChooseBookPresenter extends XSCommonPresenter<NewChooseBookUIOption> {

    /**
     * Versions from every entry of the last response, in server order, each holding its grades and
     * a select flag; empty until the first successful response.
     */
    private List<NewChooseBookEntity.VersionPeriodInfoBean> leftList = new ArrayList<>();
    private String period;
    private boolean isSynClass;
    private String versionId;
    private String bookId;

    /**
     * The intent must carry a ChooseTextBookEntity under "practice_period" whose textBook is set,
     * as its fields are read without checks.
     */
    public NewChooseBookPresenter(Intent intent) {
        ChooseTextBookEntity textBook = intent.getParcelableExtra("practice_period");
        period = textBook.period;
        isSynClass = textBook.isSynClass;
        // The current version id and book id, later compared as strings with the server's numeric
        // ids.
        versionId = textBook.textBook.getVersion_id();
        bookId = textBook.textBook.getBook_id();
    }

    public void requestBookData() {
        Api.instance().getPracticeService().getVersionBook(period)
                .map(new Function<BaseEntity<List<NewChooseBookEntity>>,
                        List<NewChooseBookEntity>>() {
                    @Override
                    public List<NewChooseBookEntity> apply(BaseEntity<List<NewChooseBookEntity>> entity) throws Exception {
                        return entity.data;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<List<NewChooseBookEntity>>() {
                    @Override
                    public void onNext(List<NewChooseBookEntity> newChooseBookEntities) {
                        // Cleared first so that a repeated request does not duplicate versions.
                        leftList.clear();
                        for (NewChooseBookEntity entity : newChooseBookEntities) {
                            leftList.addAll(entity.getVersion_period_info());
                        }
                        boolean hasSelected = false;
                        for (NewChooseBookEntity.VersionPeriodInfoBean left : leftList) {
                            List<NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean> versionGrades = left.getVersion_grades();
                            for (NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean right : versionGrades) {
                                // Each grade gets its parent version's id, period and name, which
                                // chooseBook later sends to the server, plus the class-mode flag.
                                right.setVersion_id(left.getVersion_id());
                                right.setVersion_period(left.getVersion_period());
                                right.setVersion_name(left.getVersion_name());
                                right.setSynClass(isSynClass);
                                // A match needs both ids equal: with versionId "5" and bookId
                                // "12", version 5 and its grade with content id 12 are selected.
                                if (TextUtils.equals(String.valueOf(left.getVersion_id()), versionId) &&
                                        TextUtils.equals(String.valueOf(right.getContent_id()), bookId)) {
                                    left.setSelect(true);
                                    right.setSelect(true);
                                    hasSelected = true;
                                }
                            }
                        }
                        // With no match, the first version is selected so a left entry is still
                        // highlighted.
                        if (!hasSelected && leftList.size() > 0) {
                            leftList.get(0).setSelect(true);
                        }
                        showList(leftList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Connection failures, whether the library's own type or the two java.net
                        // ones, show the network error; all other errors show the empty state.
                        if (e instanceof XSNetWorkException
                                || e instanceof UnknownHostException
                                || e instanceof SocketTimeoutException) {
                            showNetError();
                        } else {
                            showEmpty();
                        }
                    }
                });
    }


    /**
     * Shows the grades of the first selected version on the right, falls back to the first version
     * when none is selected, and shows nothing for an empty list.
     */
    private void showList(List<NewChooseBookEntity.VersionPeriodInfoBean> leftList) {
        if (isAttached()) {
            for (NewChooseBookEntity.VersionPeriodInfoBean left : leftList) {
                if (left.isSelect()) {
                    List<NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean> version_grades = left.getVersion_grades();
                    mUIOption.showList(leftList, version_grades);
                    return;
                }
            }
            if (leftList.size() > 0) {
                List<NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean> version_grades = leftList.get(0).getVersion_grades();
                mUIOption.showList(leftList, version_grades);
            }
        }
    }


    /**
     * Clears the flag on any selected version with another id and sets it on the one matching
     * versionId; last and now are the old and new indices for the view. Both start at 0, so with
     * no earlier selection last is 0, and with no match now stays 0 and the first version's grades
     * are sent. leftList must not be empty, since leftList.get(now) is read.
     */
    public void switchLeftList(String versionId) {
        int last = 0;
        int now = 0;
        for (int i = 0; i < leftList.size(); i++) {
            NewChooseBookEntity.VersionPeriodInfoBean entity = leftList.get(i);
            if (entity.isSelect() && !TextUtils.equals(versionId, String.valueOf(entity.getVersion_id()))) {
                entity.setSelect(false);
                last = i;
            }
            if (TextUtils.equals(versionId, String.valueOf(entity.getVersion_id()))) {
                entity.setSelect(true);
                now = i;
            }
        }
        if (isAttached()) {
            mUIOption.switchLeftList(last, now, leftList.get(now).getVersion_grades());
        }
    }

    public void chooseBook(NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean rightEntity) {
        // The presenter's period goes first, then the grade's version period, version id and
        // content id, which requestBookData filled in.
        Api.instance().getPracticeService()
                .setUseTextBookVersion(period,
                        String.valueOf(rightEntity.getVersion_period()),
                        String.valueOf(rightEntity.getVersion_id()),
                        String.valueOf(rightEntity.getContent_id()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<Boolean>>() {
                    @Override
                    public void onNext(BaseEntity<Boolean> booleanBaseEntity) {
                        // On success, an event carrying the period is posted before the dialog is
                        // dismissed and the screen closed.
                        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(70000100, period));
                        dismissLoadingDialog();
                        closeUI();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only the dialog is dismissed; the screen stays open.
                        super.onError(e);
                        dismissLoadingDialog();
                    }
                });
    }


    /**
     * Each view helper below does nothing when no view is attached.
     */
    private void dismissLoadingDialog() {
        if (isAttached()) {
            mUIOption.dismissLoadingDialog();
        }
    }

    private void closeUI() {
        if (isAttached()) {
            mUIOption.closeUI();
        }
    }

    private void showNetError() {
        if (isAttached()) {
            mUIOption.showNetError();
        }
    }

    private void showEmpty() {
        if (isAttached()) {
            mUIOption.showEmpty();
        }
    }
}
