/*
 * Lets the user move to another class by typing its number: the OK button checks the input, looks
 * up the class and its teacher, asks for confirmation in a dialog and then submits the change.
 * requestClassOfTeacher feeds showConfirmDialog, whose OK button leads through doChangeClassNum to
 * requestChangeClass, so the change is sent only after a successful lookup and an explicit
 * confirmation. On success the new class, school and grade are written into the shared
 * UserInfoConfigs singleton, three events are posted on EventBusManager and the activity finishes.
 */
package com.galnerex.my.ui.setting;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.ui.widget.SEditTextLayout;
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

import java.util.HashMap;
import java.util.Map;

import unnamed.ViewInjector;
import unnamed.DialogFactory;

public class MyAddClassActivity extends BaseActivity {
    private SEditTextLayout mEtClassNum;
    private TextView mTvOk;
    private SToolBar mSToolBar;
    /**
     * Assigned in requestChangeClass just before the request is subscribed and read in its success
     * callback; it is null until then.
     */
    private UserInfoConfigs mUserInfoConfigs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window content out of screenshots and out of displays that are not
        // secure, such as screen recordings.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.ssound_activity_layout_add_class);
        ViewInjector.inject(this);
        mEtClassNum = (SEditTextLayout) fIb(R.id.id_change_class_input_old);
        mTvOk = (TextView) fIb(R.id.id_change_class_input_ok);
        // The number keyboard and the six-character limit set below shape what can be typed; the
        // click handler adds only the empty and same-class checks.
        mEtClassNum.setEtInputType(InputType.TYPE_CLASS_NUMBER);
        mSToolBar = (SToolBar) fIb(R.id.id_change_class_tool_bar);
        mEtClassNum.setEtMaxLength(6);
        mSToolBar.setLeftClickListener(new SToolBar.LeftClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Two guards run before any network call: empty input shows one toast, and a
                // number equal to the class id stored in UserInfoConfigs shows another, so no
                // lookup is made for the current class.
                String classId = mEtClassNum.getEditText();
                if (TextUtils.isEmpty(classId)) {
                    ToastUtils.showCenterToast(R.string.ssound_txt_change_class_num);
                } else {
                    String oldClassId = UserInfoConfigs.getInstance().getClassId();
                    if (TextUtils.equals(oldClassId, classId)) {
                        ToastUtils.showCenterToast(R.string.ssound_txt_change_class_num_exist);
                    } else {
                        requestClassOfTeacher(BuildConfigs.getInstance().getAccessToken(), classId);
                    }
                }
            }
        });

    }

    private void requestClassOfTeacher(String accessToken, String classId) {
        DialogUtilsV1.showLoadingDialog(this, "请稍后...");
        Map<String, String> objMapParam = new HashMap<String, String>();
        objMapParam.put("access-token", accessToken);
        objMapParam.put("class_id", classId);
        // The RequestUtil client reports through its mOnHttpCallBack field, so the callback is
        // assigned before requestClassOfTeacher is called at the end.
        RequestUtil objRequestUtil = RequestUtil.newInstance();
        objRequestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack() {
            @Override
            public void onSuccessful(RequestTypeEnum objRequestEnum, Object objData) {
                DialogUtilsV1.closeLoadingDialog();
                // Only a CLASS_OF_TEACHER response is read as ClassInfoData; any other type just
                // closes the loading dialog.
                if (objRequestEnum.equals(RequestTypeEnum.CLASS_OF_TEACHER)) {
                    ClassInfoData classInfoData = (ClassInfoData) objData;
                    // Grade name and class name are joined with no separator, e.g. "Grade 3" and
                    // "Class 2" give "Grade 3Class 2".
                    String classNameFull = classInfoData.getGrade_name() + classInfoData.getClass_name();
                    String teacherName = classInfoData.getTeacher_name();
                    // The id later sent to the change request is the one returned by the server,
                    // not the text the user typed.
                    int intNewCalssId = classInfoData.getClass_id();
                    showConfirmDialog(classNameFull, teacherName, intNewCalssId);
                }
            }

            @Override
            public void onFailed(String strMsg) {
                DialogUtilsV1.closeLoadingDialog();
                ToastUtils.showCenterToast(strMsg);
            }
        };
        objRequestUtil.requestClassOfTeacher(objMapParam);
    }

    private void showConfirmDialog(String classNameFull, String teacherName, int intNewCalssId) {
        int textColorValue = ContextCompat.getColor(this, R.color.ssound_color_dialog_text_msg);
        // Removes the alpha byte to get a hex colour for the HTML font tag: for an opaque colour
        // such as 0xFF666666, subtracting 0xFF000000 leaves 0x00666666 and toHexString gives
        // "666666".
        String textColorOne = Integer.toHexString(textColorValue - Color.parseColor("#ff000000"));
        String classNameFullColor = String.format("<font color='#%s'>%s</font>", textColorOne, classNameFull);
        String teacherNameColor = String.format("<font color='#%s'>%s</font>", textColorOne, teacherName);
        // The two coloured fragments fill the format placeholders of the description resource,
        // class name first and teacher name second.
        String desc = getString(R.string.ssound_txt_add_to_class_confirm_desc, classNameFullColor, teacherNameColor);
        DialogFactory.create(this).setCancelable(true)
                .setCancelText(R.string.ssound_txt_add_to_class_cancel)
                .setOkText(R.string.ssound_txt_add_to_class_ok)
                .setMessage(desc)
                .setContent(R.string.ssound_txt_add_to_class_confirm_msg)
                .setCancelListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setOkListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The int id becomes a string for the parameter map, e.g. 1024 becomes
                        // "1024".
                        doChangeClassNum(intNewCalssId + "");
                    }
                }).build().show();
    }

    private void doChangeClassNum(String classId) {
        requestChangeClass(BuildConfigs.getInstance().getAccessToken(), classId);
    }

    private void requestChangeClass(String accessToken, String classId) {
        DialogUtilsV1.showLoadingDialog(this, "请稍后...");
        Map<String, String> objMapParam = new HashMap<String, String>();
        objMapParam.put("access-token", accessToken);
        objMapParam.put("class_id", classId);
        mUserInfoConfigs = UserInfoConfigs.getInstance();
        // Nothing is sent until subscribe() is called at the end, after the source observable and
        // the callback are both set.
        final RetrofitRequestManager<ChangeClassEntity> retrofitRequestManager = new RetrofitRequestManager<>(MyAddClassActivity.this);
        retrofitRequestManager.setSourceObservable(RetrofitServiceManager.getInstance().requestChangeClass(objMapParam));
        retrofitRequestManager.setObserverCallback(new ObserverCallback<ChangeClassEntity>() {
            @Override
            public void onSuccess(ChangeClassEntity changeClassEntity) {
                DialogUtilsV1.closeLoadingDialog();
                // All six fields are written before any event is posted, so listeners that read
                // UserInfoConfigs see the new class; class and school ids are stored as strings.
                mUserInfoConfigs.setClassId(String.valueOf(changeClassEntity.classId));
                mUserInfoConfigs.setClassName(changeClassEntity.className);
                mUserInfoConfigs.setSchoolId(String.valueOf(changeClassEntity.schoolId));
                mUserInfoConfigs.setSchoolName(changeClassEntity.schoolName);
                mUserInfoConfigs.setGradeId(changeClassEntity.gradeId);
                mUserInfoConfigs.setGradeName(changeClassEntity.gradeName);
                // 30000106 is the event MyClassActivity handles by clearing and rebuilding its
                // list from UserInfoConfigs.
                EventBusManager.getInstance().post(new EventBusManager.MessageEvent(30000101));
                EventBusManager.getInstance().post(new EventBusManager.MessageEvent(20000101));
                EventBusManager.getInstance().post(new EventBusManager.MessageEvent(30000106));
                ToastUtils.showShort("修改班级成功");
                finish();
            }

            @Override
            public void onFailure(String code, String msg, boolean neetToast) {
                // On failure nothing stored changes and the screen stays open with the server
                // message toasted.
                DialogUtilsV1.closeLoadingDialog();
                ToastUtils.showShort(msg);
            }
        });
        retrofitRequestManager.subscribe();
    }

    @Override
    public String getPageName() {
        return "MyAddClassActivity";
    }

    @Override
    public View initSkinView() {
        return null;
    }

    @Override
    public boolean isStateColor() {
        return false;
    }
}
