/*
 * Lets the user pick a city for the mock exam. onCreate sets the header, attaches an empty adapter
 * and fetches the screening list with the access token. On success, cities whose ids are in the
 * current selection are marked before the adapter shows the nested area list; on failure, the
 * adapter shows its error state. Tapping a city stores its id and name in preferences, posts an
 * event so other screens can react, and closes the page.
 */
package com.ixnevel.mockexam.ui.mockexam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.adapter.MockExamAddressAdapter;
import com.ixnevel.mockexam.core.MoldTestSPUtilsManager;
import com.ixnevel.mockexam.core.network.MoldTestRSManager;
import com.ixnevel.mockexam.entity.v0.address.AreaEntity;
import com.ixnevel.mockexam.entity.v0.address.MockExamAreaEntity;
import com.ixnevel.mockexam.entity.v0.address.ScreeningEntity;
import com.galnerex.mrouter.core.BuildConfigs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描    述：筛选地区页面
 */
public class MockExamAddressActivity extends BaseActivity {

    private ImageView mBack;
    private TextView mTitleName;
    private TextView mStudentSetting;
    private MockExamAddressAdapter mAdapter;
    private RecyclerView mRecyclerView;

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, MockExamAddressActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_mock_exam_address);
        mBack = (ImageView) findViewById(R.id.back);
        mTitleName = (TextView) findViewById(R.id.title_name);
        mStudentSetting = (TextView) findViewById(R.id.student_setting);
        mTitleName.setText("筛选地区");
        // The header's right-hand settings text is hidden on this page.
        mStudentSetting.setVisibility(View.GONE);
        // 1: vertical
        mRecyclerView = getLinearLayoutRecyclerView(1, true);
        // Starts without data; rows arrive from the screening request.
        mAdapter = new MockExamAddressAdapter(this, null);
        mRecyclerView.setAdapter(mAdapter);
        getScreeningList();
        setListener();
    }

    private void setListener() {
        mBack.setOnClickListener(v -> finish());
        //点击列表item
        mAdapter.setAreaItemOnClickListener(screeningAreaEntity -> {
            // The city id and name are written before the event is posted, so listeners that read
            // preferences see the new choice.
            MoldTestSPUtilsManager.getInstance(this).writeCurrentCityId(screeningAreaEntity.id);
            MoldTestSPUtilsManager.getInstance(this).writeCurrentCityName(screeningAreaEntity.name);
            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(60000104));
            finish();
        });
    }

    private void getScreeningList() {
        Map<String, String> map = new HashMap<>();
        // The access token from build configuration is sent with the request.
        map.put("access-token", BuildConfigs.getInstance().getAccessToken());

        RetrofitRequestManager<ScreeningEntity> manager = new RetrofitRequestManager<>(this);
        // The source and the callback must both be set before subscribe, which starts the request.
        manager.setSourceObservable(MoldTestRSManager.getInstance().getScreeningList(map));
        manager.setObserverCallback(new ObserverCallback<ScreeningEntity>() {
            @Override
            public void onSuccess(ScreeningEntity entity) {
                //当前城市的城市id
                List<String> areaSelectList = entity.curCondition.area;
                List<AreaEntity> areaList = entity.dicCondition.area;
                // Checks every selected id against every city of every area and marks each match;
                // for example, selection ["12"] marks the city with id "12" wherever it appears.
                // Cost grows as selected ids times total cities.
                for (int i = 0; i < areaSelectList.size(); i++) {
                    String areaSelect = areaSelectList.get(i);
                    for (int j = 0; j < areaList.size(); j++) {
                        List<MockExamAreaEntity> cityList = areaList.get(j).citys;
                        for (int k = 0; k < cityList.size(); k++) {
                            MockExamAreaEntity areaEntity = cityList.get(k);
                            if (areaSelect.equals(areaEntity.id)) {
                                areaEntity.isSelect=true;
                            }
                        }
                    }
                }
                //刷新列表
                mAdapter.refreshUIAccordingToTheCorrectState(mRefreshState, entity.dicCondition.area, mRecyclerView);
            }

            @Override
            public void onFailure(String code, String message, boolean IsNetError) {
                // Only the error state is shown; the code, message and network flag are not used.
                mAdapter.refreshUIAccordingToTheErrorState(mRefreshState);
            }
        });
        manager.subscribe();
    }


    @Override
    public String getPageName() {
        // Fixed page name reported to the base activity.
        return "MockExamAddressActivity";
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
