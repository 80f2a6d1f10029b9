/*
 * Loads a homework dubbing task's detail and shows its title, topics and description. It then
 * chooses between a cached local copy of the original video and the server URL. On request, it
 * starts or resumes the dubbing through DubbingHelper. The result id and category come from the
 * launching intent and are sent with both requests. sendVideoDubbingContent does nothing until
 * getDubbingInfo has parsed a video, and each view call checks isAttached so late responses are
 * dropped.
 */
package com.ixnevel.dubbing.ui.presenter;

import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.entity.TopicListEntity;
import com.ixnevel.corelib.entity.dub.VideoDubbingEntity;
import com.ixnevel.corelib.entity.dub.VideoInfoEntity;
import com.ixnevel.corelib.utils.FileSaveUtils;
import com.ixnevel.dubbing.ui.iview.DubbingDescUIOption;
import com.ixnevel.dubbing.utils.DubbingHelper;
import com.galnerex.mrouter.core.BuildConfigs;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.schedulers.Schedulers;
import unnamed.ListUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 描述：看视频配音
 */

public class DubbingDescPresenter extends XSCommonPresenter<DubbingDescUIOption> {
    /**
     * Playback source: the local cached file path when one exists, otherwise the server's orgPath.
     * It is set only in getDubbingInfo.
     */
    private String orgPath;
    private String imgpath;

    private VideoInfoEntity videoInfoEntity;
    private String resultId;
    private String category;

    private DubbingHelper helper;

    /**
     * Stays 0 until the detail arrives, then holds the server's dubbing_contest_is_end value,
     * which is also passed to showDubbingTimeOut.
     */
    private int dubbingIsEnd = 0;
    private int eType;



    public int getEType() {
        return eType;
    }

    public int getDubbingIsEnd() {
        return dubbingIsEnd;
    }

    /**
     * Query parameters on a data URI take precedence, and the extras are read only when the intent
     * has no URI. Either source can leave resultId or category null.
     */
    public DubbingDescPresenter(Intent intent) {
        Uri uri = intent.getData();
        if (uri != null) {
            resultId = uri.getQueryParameter("resultId");
            category = uri.getQueryParameter("category");
        } else {
            resultId = intent.getStringExtra("composition_work_detail.result_id");
            category = intent.getStringExtra("composition_work_detail.category");
        }
        helper = new DubbingHelper();
    }

    public void getDubbingInfo() {
        showLoadingDialogActivity();
        HashMap<String, String> map = new HashMap<>();
        map.put("category", category);
        map.put("result_id", resultId);
        Api.instance()
                .getTaskService()
                .getJobDetailInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<String>() {
                    @Override
                    public void onNext(String data) {
                        try {
                            // getJSONObject throws JSONException when "data", "content" or
                            // "video_info" is missing. The catch below then skips every later
                            // step, including showVideoText, but the loading dialog is still
                            // closed.
                            JSONObject json = new JSONObject(data);
                            JSONObject con = json.getJSONObject("data");
                            // optInt falls back to 0 when a key is absent, so a missing etype or
                            // end flag reads as 0.
                            eType = con.optInt("etype", 0);
                            dubbingIsEnd = con.optInt("dubbing_contest_is_end", 0);
                            String dubbingDesc = con.optString("dubbing_contest_end_desc", "");
                            JSONObject concentJson = con.getJSONObject("content").getJSONObject("video_info");
                            videoInfoEntity = new Gson().fromJson(concentJson.toString(), VideoInfoEntity.class);
                            String title = videoInfoEntity.title;
                            List<TopicListEntity> topiclist = videoInfoEntity.topicList;
                            // Topics are joined with a trailing space after each one; topic1
                            // values "A" and "B" give "A B ".
                            StringBuilder topic = new StringBuilder();
                            if (ListUtils.isNotEmpty(topiclist)) {
                                for (int i = 0; i < topiclist.size(); i++) {
                                    topic.append(topiclist.get(i).topic1).append(" ");
                                }
                            }
                            String videoDesc = videoInfoEntity.videoDesc;

                            showVideoText(title, topic.toString(), videoDesc);
                            //判断配音是否已经过时
                            if (isAttached()) {
                                mUIOption.showDubbingTimeOut(dubbingIsEnd, dubbingDesc);
                            }
                            // Cached originals are named videoKey + ".mp4" in the original-video
                            // folder, the same naming HandlerDubbingAnswerDetail uses for
                            // saveOrgPath.
                            String org = FileSaveUtils.getOrgVideoPath(BuildConfigs.getInstance().getApplication(), videoInfoEntity.videoKey + ".mp4");
                            //如果本地有原声视频，那么就播放本地原声视频
                            if (FileSaveUtils.isFileExists(org)) {
                                orgPath = org;
                            } else {
                                orgPath = videoInfoEntity.orgPath;
                            }
                            imgpath = videoInfoEntity.imgpath;
                            // The video view is filled only after the text and the time-out state,
                            // once orgPath and imgpath hold their new values.
                            showVideoText();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        closeLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer handles the error first, then the loading dialog
                        // opened at the start is closed.
                        super.onError(e);
                        closeLoadingDialog();
                    }
                });
    }

    /**
     * 获取已经配音或者创建配音
     */
    public void sendVideoDubbingContent() {
        // Guards against calls made before getDubbingInfo has parsed the video detail.
        if (videoInfoEntity == null) {

            return;
        }

        helper.sendVideoDubbingContent(resultId, videoInfoEntity, new DubbingHelper.OnDubbingCallback() {
            @Override
            public void showLoadingDialog() {
                showLoadingDialogActivity();
            }

            @Override
            public void downSuccess(VideoDubbingEntity videoDubbingEntity) {
                // The callback can arrive after the view detaches. Before navigating, the entity
                // is marked as homework and tagged with this task's result id and category.
                if (isAttached()) {
                    videoDubbingEntity.isHomeWork = true;
                    videoDubbingEntity.result = resultId;
                    videoDubbingEntity.category = category;
                    mUIOption.startDubbingListActivity(videoDubbingEntity);
                }
            }
        });
    }

    private void showLoadingDialogActivity() {
        if (!isAttached()) {
            return;
        }
        mUIOption.showLoadingDialog();
    }

    private void closeLoadingDialog() {
        if (!isAttached()) {
            return;
        }
        mUIOption.closeLoadingDialog();
    }


    private void showVideoText(String title, String topic, String videoDesc) {
        if (!isAttached()) {
            return;
        }
        mUIOption.showVideoText(title, topic, videoDesc);
    }

    /**
     * Public so the view can show the video again. Before getDubbingInfo succeeds, both paths
     * passed here are null.
     */
    public void showVideoText() {
        if (!isAttached()) {
            return;
        }
        mUIOption.showVideoView(orgPath, imgpath);
    }

}
