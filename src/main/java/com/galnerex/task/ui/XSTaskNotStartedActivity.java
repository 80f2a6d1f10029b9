package com.galnerex.task.ui;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.task.R;
import com.galnerex.task.ui.adapter.unstarted.XSTimeLabelEntity;
import com.galnerex.task.ui.adapter.unstarted.XSUnStartedTaskEntity;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.utils.TimeUtil;

import java.util.ArrayList;

/**
 * 未开始的作业：按作业首页给的顺序列出日期标签和各日的作业（名称、截止时间）
 */
public class XSTaskNotStartedActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_task_not_started);
        SToolBar toolBar = fIb(R.id.id_task_not_started_tool_bar);
        toolBar.setLeftClickListener(v -> finish());

        LinearLayout listLayout = fIb(R.id.id_task_not_started_list);
        ArrayList<Parcelable> tasks = getIntent().getParcelableArrayListExtra("task_not_started.list");
        LayoutInflater inflater = LayoutInflater.from(this);
        for (Parcelable item : tasks) {
            if (item instanceof XSTimeLabelEntity) {
                TextView labelTv = (TextView) inflater.inflate(R.layout.ssound_item_task_not_started_label, listLayout, false);
                labelTv.setText(((XSTimeLabelEntity) item).date);
                listLayout.addView(labelTv);
            } else {
                XSUnStartedTaskEntity task = (XSUnStartedTaskEntity) item;
                View row = inflater.inflate(R.layout.ssound_item_task_not_started, listLayout, false);
                ((TextView) row.findViewById(R.id.nameTv)).setText(task.astring);
                ((TextView) row.findViewById(R.id.id_endtime)).setText(getString(R.string.ssound_txt_task_job_end_time,
                        TimeUtil.getFormatTime1(task.endDate)));
                listLayout.addView(row);
            }
        }
    }

    @Override
    public String getPageName() {
        return "ssWorkNotStarted";
    }

    @Override
    public View initSkinView() {
        return null;
    }

    @Override
    public boolean isStateColor() {
        return true;
    }
}
