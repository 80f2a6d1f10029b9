/*
 * Shows the user's current class as a RecyclerView list built from UserInfoConfigs, or a single
 * empty-state row when no class is set. MyClassAdapter maps each row entity class to a delegate,
 * so header, detail and empty rows are chosen by the type of item added. initData builds the rows
 * and then asks the server for the class teacher, which adds a teacher row and reveals the
 * toolbar's right button that opens MyAddClassActivity. When that screen posts event 30000106
 * after a change, onEventHandler clears the adapter and runs initData again; requestChangeClass is
 * a second path that changes the class from an input dialog.
 */
package com.galnerex.my.ui.setting;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.data.ClassInfoData;
import com.ixnevel.corelib.entity.my.ChangeClassEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.galnerex.my.R;
import com.galnerex.my.core.network.RetrofitServiceManager;
import com.galnerex.my.ui.adapter.MyClassAdapter;
import com.galnerex.my.ui.adapter.MyClassDelegate;
import com.galnerex.my.ui.adapter.MyClassEmptyDelegate;
import com.galnerex.my.ui.adapter.MyClassHeaderDelegate;
import com.galnerex.my.ui.entity.MyClassDetailEntity;
import com.galnerex.my.ui.entity.MyClassEmptyEntity;
import com.galnerex.my.ui.entity.MyClassHeaderEntity;
import com.galnerex.caidou.utils.ActivityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.ItemDelegate;
import unnamed.ViewInjector;
import unnamed.InputDialog;
import unnamed.TitleHelper;

public class MyClassActivity extends BaseActivity {
    private TextView mAddclassView;
    private TextView mClassIdView;
    private TextView mModifyClassView;
    private TextView mClassNameView;
    private TextView mTextAddClassView;
    private RelativeLayout mAddclassLineView;
    private RelativeLayout mModifyclassLineView;
    private RequestUtil mRequestUtil;
    /**
     * Set by initData, which onCreate runs first; the success callback of requestChangeClass
     * writes through it, so it must be set before that request.
     */
    private UserInfoConfigs mUserInfoConfigs;
    private RecyclerView mRvDataInfo;
    private SToolBar mSToolBar;
    private MyClassAdapter myClassAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_add_class);
        mRvDataInfo = (RecyclerView) fIb(R.id.id_my_class_recycler);
        mSToolBar = (SToolBar) fIb(R.id.id_my_class_tool_bar);
        mRvDataInfo.setLayoutManager(new LinearLayoutManager(this));
        myClassAdapter = new MyClassAdapter();
        // Keys are the row entity classes, each paired with the delegate that draws that kind of
        // item.
        HashMap<Class, ItemDelegate> itemDelegateHashMap = new HashMap<>();
        itemDelegateHashMap.put(MyClassHeaderEntity.class, new MyClassHeaderDelegate());
        itemDelegateHashMap.put(MyClassDetailEntity.class, new MyClassDelegate());
        itemDelegateHashMap.put(MyClassEmptyEntity.class, new MyClassEmptyDelegate());
        myClassAdapter.addItemDelegate(itemDelegateHashMap);
        mRvDataInfo.setAdapter(myClassAdapter);
        // initData runs only after the adapter is attached and the toolbar is found, since it adds
        // rows and hides the toolbar's right view.
        initData();
        mSToolBar.setLeftClickListener(new SToolBar.LeftClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ViewInjector.inject(this);
    }


    private void initData() {
        mUserInfoConfigs = UserInfoConfigs.getInstance();
        String strClassId = mUserInfoConfigs.getClassId();
        // The right toolbar button is hidden again on every rebuild and shown only once the
        // teacher lookup succeeds.
        mSToolBar.getRightView().setVisibility(View.INVISIBLE);
        // An empty or "0" class id means no class and yields one empty row; a null id fails the
        // null test and falls through to the full list.
        if (strClassId != null && (TextUtils.isEmpty(strClassId) || "0".equals(strClassId))) {
            myClassAdapter.add(MyClassEmptyEntity.create());
        } else {
            // Rows go in at positions 0 to 4: header (grade name plus class name), class number,
            // school, grade, class.
            ArrayList myClassList = new ArrayList<>();
            MyClassHeaderEntity myClassHeaderEntity = MyClassHeaderEntity.create(R.drawable.ssound_ic_logo_my_class, mUserInfoConfigs.getGradeName() + mUserInfoConfigs.getClassName());
            MyClassDetailEntity detailNum = MyClassDetailEntity.create(R.string.ssound_txt_my_class_num, mUserInfoConfigs.getClassId());
            MyClassDetailEntity detailSchool = MyClassDetailEntity.create(R.string.ssound_txt_my_class_school, mUserInfoConfigs.getSchoolName());
            MyClassDetailEntity detailGrade = MyClassDetailEntity.create(R.string.ssound_txt_my_class_grade, mUserInfoConfigs.getGradeName());
            MyClassDetailEntity detailClass = MyClassDetailEntity.create(R.string.ssound_txt_my_class_class, mUserInfoConfigs.getClassName());
            myClassList.add(myClassHeaderEntity);
            myClassList.add(detailNum);
            myClassList.add(detailSchool);
            myClassList.add(detailGrade);
            myClassList.add(detailClass);
            myClassAdapter.addAll(myClassList);
            // The teacher name is not kept in UserInfoConfigs, so it is fetched for the current
            // class id after the stored rows are in place.
            requestClassOfTeacher(BuildConfigs.getInstance().getAccessToken(), mUserInfoConfigs.getClassId());
        }

    }

    private void initView() {
    }

    private void initTitle() {
        TitleHelper.setTitle(this, "我的班级");
    }

    private void showAddClassDialog() {
        // The cancel lambda only dismisses; the OK lambda receives the typed text and hands it to
        // sendAddClassRequest.
        new InputDialog.Builder(this).setCancelText("取消", (di, i) -> di.dismiss())
                .setOkText("确定", (dialog, i, text) -> {
                    sendAddClassRequest(dialog, text);
                }).build().show();
    }

    private void sendAddClassRequest(InputDialog dialog, String inputInfo) {
        // The dialog is closed before validation, so empty input ends with a toast and no open
        // dialog; trimming makes whitespace-only input count as empty.
        dialog.dismiss();
        if (TextUtils.isEmpty(inputInfo.trim())) {
            ToastUtils.showShort("班级编号不能空");
        } else {
            requestChangeClass(BuildConfigs.getInstance().getAccessToken(), inputInfo.trim());
        }
    }

    private void requestClassOfTeacher(String accessToken, String classId) {
        DialogUtilsV1.showLoadingDialog(this, "请稍后...");
        Map<String, String> objMapParam = new HashMap<String, String>();
        objMapParam.put("access-token", accessToken);
        objMapParam.put("class_id", classId);
        RequestUtil objRequestUtil = RequestUtil.newInstance();
        objRequestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack() {
            @Override
            public void onSuccessful(RequestTypeEnum objRequestEnum, Object objData) {
                if (objRequestEnum.equals(RequestTypeEnum.CLASS_OF_TEACHER)) {
                    // The reply can arrive after the user has left, so the adapter and toolbar are
                    // touched only while the activity is not finishing.
                    if (!MyClassActivity.this.isFinishing()) {
                        ClassInfoData classInfoData = (ClassInfoData) objData;
                        MyClassDetailEntity detailClass = MyClassDetailEntity.create(R.string.ssound_txt_my_class_teacher, classInfoData.getTeacher_name());
                        // Passes 2 as the position; counting the header at 0 and the class number
                        // at 1 from initData, that is the slot right after the class number.
                        myClassAdapter.add(detailClass, 2);
                        // The button is VISIBLE only when BuildConfigs allows class changes,
                        // otherwise GONE; its listener opens MyAddClassActivity with no extras.
                        mSToolBar.getRightView().setVisibility(BuildConfigs.getInstance().isIsChangeClass() ? View.VISIBLE : View.GONE);
                        mSToolBar.setRightClickListener(new SToolBar.RightClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityUtil.startActivity(MyClassActivity.this, MyAddClassActivity.class, null);
                            }
                        });
                    }
                }
                // Closed for every success response, whatever its type, and in onFailed; a failed
                // lookup leaves the list without a teacher row and shows no message.
                DialogUtilsV1.closeLoadingDialog();
            }

            @Override
            public void onFailed(String strMsg) {

                DialogUtilsV1.closeLoadingDialog();
            }
        };
        objRequestUtil.requestClassOfTeacher(objMapParam);
    }

    /**
     * Rebuilds the whole list with six rows: header, number, teacher, school, grade, class; this
     * header shows only the class name, while initData prefixes the grade name.
     */
    private void addClassInfo(String teacherName) {
        myClassAdapter.clear();
        ArrayList myClassList = new ArrayList<>();
        MyClassHeaderEntity myClassHeaderEntity = MyClassHeaderEntity.create(R.drawable.ssound_ic_logo_my_class, mUserInfoConfigs.getClassName());
        MyClassDetailEntity detailClass = MyClassDetailEntity.create(R.string.ssound_txt_my_class_teacher, teacherName);
        MyClassDetailEntity detailNum = MyClassDetailEntity.create(R.string.ssound_txt_my_class_num, mUserInfoConfigs.getClassId());
        MyClassDetailEntity detailSchool = MyClassDetailEntity.create(R.string.ssound_txt_my_class_school, mUserInfoConfigs.getSchoolName());
        MyClassDetailEntity detailGrade = MyClassDetailEntity.create(R.string.ssound_txt_my_class_grade, mUserInfoConfigs.getGradeName());
        MyClassDetailEntity detailClassName = MyClassDetailEntity.create(R.string.ssound_txt_my_class_class, mUserInfoConfigs.getClassName());
        myClassList.add(myClassHeaderEntity);
        myClassList.add(detailNum);
        myClassList.add(detailClass);
        myClassList.add(detailSchool);
        myClassList.add(detailGrade);
        myClassList.add(detailClassName);
        myClassAdapter.addAll(myClassList);
    }


    private void requestChangeClass(String accessToken, String classId) {
        DialogUtilsV1.showLoadingDialog(this, "请稍后...");
        Map<String, String> objMapParam = new HashMap<String, String>();
        objMapParam.put("access-token", accessToken);
        objMapParam.put("class_id", classId);
        // Nothing is sent until subscribe() at the end; the callback writes through
        // mUserInfoConfigs, which initData has already set.
        final RetrofitRequestManager<ChangeClassEntity> retrofitRequestManager = new RetrofitRequestManager<>(MyClassActivity.this);
        retrofitRequestManager.setSourceObservable(RetrofitServiceManager.getInstance().requestChangeClass(objMapParam));
        retrofitRequestManager.setObserverCallback(new ObserverCallback<ChangeClassEntity>() {
            @Override
            public void onSuccess(ChangeClassEntity changeClassEntity) {
                DialogUtilsV1.closeLoadingDialog();
                // Only class id, class name, school id and school name are written here, and the
                // activity stays open after the toast.
                mUserInfoConfigs.setClassId(String.valueOf(changeClassEntity.classId));
                mUserInfoConfigs.setClassName(changeClassEntity.className);
                mUserInfoConfigs.setSchoolId(String.valueOf(changeClassEntity.schoolId));
                mUserInfoConfigs.setSchoolName(changeClassEntity.schoolName);
                initView();
                // Neither of these two event types is 30000106, so the switch in onEventHandler
                // below ignores both.
                EventBusManager.getInstance().post(new EventBusManager.MessageEvent(30000101));
                EventBusManager.getInstance().post(new EventBusManager.MessageEvent(20000101));
                ToastUtils.showShort("修改班级成功");
            }

            @Override
            public void onFailure(String code, String msg, boolean From) {
                DialogUtilsV1.closeLoadingDialog();
                ToastUtils.showShort(msg);
            }
        });
        retrofitRequestManager.subscribe();
    }

    @Override
    public String getPageName() {
        return "MyClassActivity";
    }

    @Override
    public View initSkinView() {
        return null;
    }

    @Override
    public boolean isStateColor() {
        return false;
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent messageEvent) {
        // Any event type other than 30000106 matches no case and is ignored.
        switch (messageEvent.eventType) {
            // class changed elsewhere: rebuild the list
            case 30000106:
                // Clearing first matters because initData only appends; without it the old rows
                // would stay above the rebuilt ones.
                myClassAdapter.clear();
                initData();
                break;
        }
    }
}
