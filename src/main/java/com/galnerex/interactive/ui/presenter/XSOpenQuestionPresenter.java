/*
 * Drives one open-question answering screen. The constructor reads the cached job, parses its data
 * into per-page item lists in the shared static `totals`, and corrects the starting page index.
 * Going to the next page or to the answer sheet is refused while recording or playing, and when
 * text is too long. Otherwise the page is saved only if its content changed, and a save waits
 * until OpenQuestionHelper's upload queue is empty, with onComplete sending the deferred submit.
 * Uploaded resource URLs come back through submitSuccess and are stored on the page entities, so
 * getQuality can send them. The view is reached through mUIOption only while attached.
 */
package com.galnerex.interactive.ui.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixnevel.corelib.core.DownLoadManagerNew;
import com.ixnevel.corelib.core.IJKAudioRecorder;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.DataEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSOpenQuestionCallBackInfoEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.corelib.utils.net.OpenQuestionHelper;
import com.galnerex.interactive.R;
import com.galnerex.interactive.core.JobDetailSaveHelper;
import com.galnerex.interactive.ui.adapter.open.question.ImgEntity;
import com.galnerex.interactive.ui.adapter.open.question.RecordEntity;
import com.galnerex.interactive.ui.adapter.open.question.TextEntity;
import com.galnerex.interactive.ui.utils.OpenQuestionPageHelper;
import com.galnerex.interactive.ui.view.XSOpenQuestionUIOption;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.NativeConfigs;
import com.galnerex.mrouter.entity.DataTagEntity;
import com.galnerex.mrouter.entity.JobCacheEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ListUtils;
import unnamed.StringResFormatter;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class XSOpenQuestionPresenter extends XSCommonPresenter<XSOpenQuestionUIOption> implements
		OpenQuestionHelper.OnQueueComplete {
	/**
	 * Position of the current page in totals and questionIds. It stays -1 until formatListData
	 * sets it from the cached progress, and drawView increments it before drawing.
	 */
	private int index = -1;
	/**
	 * Set when the next button asks for a save, so a successful submit advances a page instead of
	 * returning to the answer sheet. Cleared by reset.
	 */
	private boolean isClickNext;
	/**
	 * True from submitPageData until the response arrives; it keeps a second save from starting
	 * while one is in flight.
	 */
	private boolean isSaveing;
	/**
	 * Makes isChangeContent report a change after a failed save, because that method already
	 * synced the temp copies before the request failed.
	 */
	private boolean isSaveFailed;
	/**
	 * Marks a save that is waiting for queued uploads. onComplete clears it and submits.
	 */
	private boolean isSavePending;
	public static final String TEXT = "text";
	public static final String SOUND = "sound";
	public static final String UPDIMG = "updimg";
	/**
	 * Each element is one page's list of item entities. It is static and cleared on every
	 * construction, so a new presenter replaces the previous pages.
	 */
	public static List<List> totals = new ArrayList<>();
	private DataEntity data;
	/**
	 * Directory prefix for task audio. buildPlay appends file names to it directly, with no
	 * separator added.
	 */
	private String mp3PanrentPath;
	private DownLoadManagerNew mDownLoadManager;
	public static final String WAIT_TIME = "wait_time";
	public static final String PLAY_TIME = "play_time";
	public static final String ANSWER_TIME = "answer_time";
	private IJKAudioRecorder mAudioRecorder;

	/**
	 * Written by the view through the setters. While either flag is true, navigation is refused
	 * and recording items count as unfinished.
	 */
	private boolean isReording, isPlaying;

	private String resultId;
	private String taskId;
	private int category;

	/**
	 * Filled by formatData in parallel with totals, so the same index selects a page and its
	 * question id.
	 */
	private List<String> questionIds = new ArrayList<>();

	private OpenQuestionHelper helper;

	public boolean isReording() {
		return isReording;
	}

	public void setReording(boolean reording) {
		isReording = reording;
	}

	public boolean isPlaying() {
		return isPlaying;
	}

	public void setPlaying(boolean playing) {
		isPlaying = playing;
	}

	/**
	 * Registers as the singleton helper's queue listener so upload results reach this presenter.
	 * formatListData runs last because it passes mp3PanrentPath on to formatData.
	 */
	public XSOpenQuestionPresenter() {
		helper = OpenQuestionHelper.instance();
		helper.setOnQueueComplete(this);
		mAudioRecorder = IJKAudioRecorder.getInstance();
		mp3PanrentPath = NativeConfigs.getTaskDownloadPath();
		mDownLoadManager = new DownLoadManagerNew(null);
		formatListData();
	}

	/**
	 * The data category must be a numeric string, or Integer.valueOf throws NumberFormatException.
	 * formatData fills totals and questionIds from the task data and cacheJson.
	 */
	private void formatListData() {
		totals.clear();
		JobCacheEntity jobEntity = IntentUtils.getInstance(BuildConfigs.getInstance().getApplication()).getEntity
				(JobCacheEntity.class);
		resultId = jobEntity.resultId;
		taskId = jobEntity.taskId;
		String cacheJson = jobEntity.cacheJson;
		String dataJson = jobEntity.dataJson;
		data = new Gson().fromJson(dataJson, DataEntity.class);
		category = Integer.valueOf(data.getCategory());
		OpenQuestionPageHelper.formatData(totals, data, questionIds, mp3PanrentPath, cacheJson, this);
		//矫正坐标
		index = OpenQuestionPageHelper.makeSurePostion(cacheJson, questionIds);
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Order of checks: busy audio first, then text length. isClickNext is set before the isSaveing
	 * check, so a save already in flight will call drawView when it succeeds.
	 */
	public void nextTopicWithNet() {
		if (isReording()) {
			String txt = StringResFormatter.format(R.string.ssound_txt_recording, new Object[0]);
			showErrorInfo(txt);
			return;
		}
		if (isPlaying()) {
			String txt = StringResFormatter.format(R.string.ssound_txt_playing, new Object[0]);
			showErrorInfo(txt);
			return;
		}
		if (!isCorrentOfText()) {
			String txt = StringResFormatter.format(R.string.ssound_txt_text_error, new Object[0]);
			showErrorInfo(txt);
			return;
		}
		isClickNext = true;
		if (isSaveing) {
			return;
		}
		// isChangeContent also syncs the temp copies, so it is called only at the point of
		// deciding to save. An unchanged page simply advances.
		if (isChangeContent()) {
			saveDataByOption();
		} else {
			//作答内容没有改变
			drawView();
		}
	}

	/**
	 * Same checks as nextTopicWithNet, but isClickNext is not set, so a successful submit returns
	 * to the answer sheet. The recording and playing checks are done by clickMenu.
	 */
	private void saveByAnswerSheet() {
		if (!isCorrentOfText()) {
			String txt = StringResFormatter.format(R.string.ssound_txt_text_error, new Object[0]);
			showErrorInfo(txt);
			return;
		}

		if (isSaveing) {
			return;
		}

		if (isChangeContent()) {
			saveDataByOption();
		} else {
			jumpToMenu();
		}
	}

	/**
	 * The dialog stays up until the submit finishes. With uploads still queued, the submit is
	 * deferred to onComplete.
	 */
	private void saveDataByOption() {
		String txt = "正在保存作答记录";
		showUploadDialog(txt);
		//上传队列已经全部完成时直接提交
		if (helper.getQueueSize() == 0) {
			submitPageData();
		} else {
			isSavePending = true;
		}
	}

	/**
	 * A page fails only when some text item is over 1500 chars (String.length). For example, 1501
	 * fails and 1500 passes.
	 */
	private boolean isCorrentOfText() {
		boolean result = true;
		List pageList = getPageList();
		for (Object o : pageList) {
			if (o instanceof TextEntity) {
				String inputStr = ((TextEntity) o).inputStr;
				if (inputStr.length() > 1500) {
					result = false;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Both maps are built from the same resultId and category, and only the first gets the answer
	 * fields. On success, isClickNext picks between the next page and the menu. On failure,
	 * isSaveFailed forces a resend even if nothing changes. Server code 3001 shows the
	 * deleted-work dialog.
	 */
	private void submitPageData() {
		Map<String, Object> map = JobDetailSaveHelper.getParamsMap(resultId, String.valueOf(category));
		Map<String, Object> map1 = JobDetailSaveHelper.getParamsMap(resultId, String.valueOf(category));
		JobDetailSaveHelper.addOpenQuestionAnswerParams(map, getCurrentQuestionId(), getQuality(), getInputStr());
		isSaveing = true;
		Api.instance().getTaskService().submitWorkByXTBC(map, map1)
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new XSObserver<BaseEntity<List<String>>>() {
			@Override
			public void onNext(BaseEntity<List<String>> result) {
				LogUtils.debug("保存成功");
				if (isClickNext) {
					drawView();
				} else {
					jumpToMenu();
				}
				isSaveFailed = false;
				dimissUploadDialog();
				isSaveing = false;
			}

			@Override
			public void onError(Throwable e) {
				LogUtils.debug("保存失败,请重试");
				isSaveFailed = true;
				dimissUploadDialog();
				isSaveing = false;
				//当前作业已删除
				if (e instanceof XSServerException) {
					if (((XSServerException) e).code == 3001) {
						showWorkDeleteDialog();
					}
				}
			}
		});
	}

	/**
	 * Returns the inputStr of the last TextEntity on the page, or "" when there is none.
	 */
	private String getInputStr() {
		String text = "";
		List pageList = getPageList();
		for (Object o : pageList) {
			if (o instanceof TextEntity) {
				text = ((TextEntity) o).inputStr;
			}
		}
		return text;
	}

	/**
	 * Builds a JSON array string with one {"url","type"} object per recording and image, in page
	 * order. The URLs are the network addresses stored by submitSuccess. A page without such items
	 * gives "[]".
	 */
	private String getQuality() {
		JSONArray jsonArray = new JSONArray();
		try {
			List pageList = getPageList();
			for (Object o : pageList) {
				if (o instanceof RecordEntity) {
					String type = ((RecordEntity) o).type;
					String netMp3Url = ((RecordEntity) o).netMp3Url;
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("url", netMp3Url);
					jsonObject.put("type", type);
					jsonArray.put(jsonObject);
				} else if (o instanceof ImgEntity) {
					String type = ((ImgEntity) o).type;
					String netImgUrl = ((ImgEntity) o).netImgUrl;
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("url", netImgUrl);
					jsonObject.put("type", type);
					jsonArray.put(jsonObject);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray.toString();
	}

	/**
	 * On the last page this pushes index to totals.size(), and nextTopicWithView then clamps it
	 * and opens the answer sheet.
	 */
	public void drawView() {
		index++;
		nextTopicWithView();
	}

	/**
	 * For example, with 3 pages and index 3, index becomes 2 and the menu opens. Otherwise the
	 * button state is recomputed, page audio is started, and the page is drawn with a flag marking
	 * the last page.
	 */
	public void nextTopicWithView() {
		//状态恢复
		reset();
		if (totals.size() <= index) {
			index = totals.size() - 1;
			jumpToMenu();//末页跳转
		} else {
			setTextClickable();
			//控制音频播放及与之联动的逻辑
			controlAudioPlayFunction();
			if (isAttached()) {
				int lastIndex = totals.size() - 1;
				mUIOption.drawView(getPageList(), index == lastIndex);
			}
		}
	}

	/**
	 * 播放音频
	 */
	private void controlAudioPlayFunction() {
		// Takes the beans in the first group of the current page's content and groups them by
		// ListUtils.keyOf(order_time). Beans with a true key walk their order_time entries, so
		// playback happens only where PLAY_TIME is listed. Other beans play at once.
		Observable.just(index).observeOn(AndroidSchedulers.mainThread())
				.flatMap(integer ->
						Observable.fromIterable(data.getContent().get(index).get(0)))
				.groupBy(contentBean -> ListUtils.keyOf(contentBean.getOrder_time()))
				.flatMap(booleanBeanGroupedObservable -> {
					boolean key = booleanBeanGroupedObservable.getKey();
					if (key) {
						return booleanBeanGroupedObservable.doOnNext(bean -> {
							//解析字段
							List<String> order_time = bean.getOrder_time();
							for (String s : order_time) {
								LogUtils.debug(s);
								switch (s) {
									case WAIT_TIME:
										double wait_time = XSNumberFormatUtils.stringFormatDouble(bean
												.getWait_time());
										break;
									case PLAY_TIME:
										buildPlay(bean);
										break;
									case ANSWER_TIME:
										double answer_time = XSNumberFormatUtils.stringFormatDouble(bean
												.getAnswer_time());
										break;
									default:
										break;
								}
							}
						});
					} else {
						return booleanBeanGroupedObservable.doOnNext(bean -> buildPlay(bean));
					}
				}).subscribe();
	}

	/**
	 * The local path is mp3PanrentPath plus the file name from audio_url. playAudio is then called
	 * playnumber times in a row, so "2" gives two calls.
	 */
	private void buildPlay(DataEntity.ContentBean bean) {
		int playnumber = XSNumberFormatUtils.stringFormatInt(bean.getPlaynumber());
		String audio_url = bean.getAudio_url();
		audio_url = FileUtil.getFileNameByUrl(audio_url);
		audio_url = mp3PanrentPath + audio_url;
		for (int i = 0; i < playnumber; i++) {
			playAudio(audio_url);
		}
	}

	/**
	 * 播放音频
	 *
	 * @param mp3Url 音频路径
	 */
	private void playAudio(String mp3Url) {
		LogUtils.error("playAudio: " + mp3Url);
		//判断文件目录是否存在
		if (!TextUtils.isEmpty(mp3Url) && FileUtil.isExisted(mp3Url)) {
			mAudioRecorder.onPlay(true, mp3Url);
		}
	}

	/**
	 * Clears isSaveing here as well as in the submit callbacks, because drawView runs from onNext
	 * before that callback resets the flag.
	 */
	private void reset() {
		isClickNext = false;
		isSaveing = false;
	}

	/**
	 * With isSaveDate true, the page is saved first and a successful submit opens the menu. With
	 * false, the menu opens with no save.
	 */
	public void clickMenu(boolean isSaveDate) {
		if (isReording()) {
			String txt = StringResFormatter.format(R.string.ssound_txt_recording, new Object[0]);
			showErrorInfo(txt);
			return;
		}
		if (isPlaying()) {
			String txt = StringResFormatter.format(R.string.ssound_txt_playing, new Object[0]);
			showErrorInfo(txt);
			return;
		}
		if (isSaveDate) {
			saveByAnswerSheet();
		} else {
			jumpToMenu();
		}
	}

	/**
	 * Reports whether any recording, image or text differs from its temp copy, and then syncs
	 * every temp copy. Calling it again returns false until something changes or a save fails.
	 */
	private boolean isChangeContent() {
		boolean changeFile = false;
		List pageList = getPageList();
		for (Object o : pageList) {
			if (o instanceof RecordEntity) {
				String mp3Url = ((RecordEntity) o).mp3Url;
				String tempMp3Url = ((RecordEntity) o).tempMp3Url;
				if (!TextUtils.equals(mp3Url, tempMp3Url)) {
					changeFile = true;
				}
				((RecordEntity) o).tempMp3Url = mp3Url;
			}
			if (o instanceof ImgEntity) {
				String imgUrl = ((ImgEntity) o).imgUrl;
				String tempImgUrl = ((ImgEntity) o).tempImgUrl;
				if (!TextUtils.equals(imgUrl, tempImgUrl)) {
					changeFile = true;
				}
				((ImgEntity) o).tempImgUrl = imgUrl;
			}
			if (o instanceof TextEntity) {
				String inputStr = ((TextEntity) o).inputStr;
				String tempInputStr = ((TextEntity) o).tempInputStr;
				if (!TextUtils.equals(inputStr, tempInputStr)) {
					changeFile = true;
				}
				((TextEntity) o).tempInputStr = inputStr;
			}
		}
		return changeFile || isSaveFailed;
	}

	/**
	 * Stores category, resultId and taskId in the shared DataTagEntity through IntentUtils before
	 * routing, so the answer menu can read them.
	 */
	private void jumpToMenu() {
		//进入答题卡页
		DataTagEntity dataEntity = DataTagEntity.instance("");
		dataEntity.tag = String.valueOf(category);
		dataEntity.tag1 = resultId;
		dataEntity.tag2 = taskId;
		IntentUtils.getInstance(BuildConfigs.getInstance().getApplication()).putString(dataEntity);
		CoreRouter.getInstance().jumpToTaskAnswerMenu();
	}


	/**
	 * 下一步按钮控制,检查所有的作答记录
	 */
	public void setTextClickable() {
		//录音相关
		boolean isSound = false;
		boolean finishSound = true;
		//照片相关
		boolean isImg = false;
		boolean finishImg = true;
		//文字相关
		boolean isText = false;
		boolean finishText = true;
		List pageList = getPageList();
		for (Object o : pageList) {
			if (o instanceof RecordEntity) {
				isSound = true;
				//判断录音是否填写:
				if (TextUtils.isEmpty(((RecordEntity) o).mp3Url) || isReording()
						|| isPlaying()) {
					finishSound = false;
				}
			}
			if (o instanceof ImgEntity) {
				isImg = true;
				//判断是否填写:
				if (TextUtils.isEmpty(((ImgEntity) o).imgUrl)) {
					finishImg = false;
				}
			}
			if (o instanceof TextEntity) {
				isText = true;
				//判断文字是否填写:
				if (TextUtils.isEmpty(((TextEntity) o).inputStr)) {
					finishText = false;
				}
			}
		}
		//所有作答项都已完成时才能下一步
		boolean nextEnable;
		// Next is enabled only when every item type present on the page is complete, and an absent
		// type does not block. A done recording with empty text gives false.
		if (isSound) {
			nextEnable = finishSound;
		} else {
			nextEnable = true;
		}
		if (isImg) {
			nextEnable = finishImg && nextEnable;
		}
		if (isText) {
			nextEnable = finishText && nextEnable;
		}

		// Skip is true only when every type present is unfinished. For example, both a recording
		// and text empty gives true, and a page with no items gives true.
		boolean skipEnable;
		if (isSound) {
			skipEnable = !finishSound;
		} else {
			skipEnable = true;
		}
		if (isImg) {
			skipEnable = !finishImg && skipEnable;
		}
		if (isText) {
			skipEnable = !finishText && skipEnable;
		}

		//跳过的显示条件
		boolean isSkip = skipEnable || nextEnable;

		boolean isHintImg = false;
		if (isImg && (!finishImg)) {
			isHintImg = true;
		}

		setNextTvVisible(nextEnable, isHintImg, isSkip);
	}

	/**
	 * Any url starting with "http" is downloaded before playing, and anything else is played as a
	 * local path.
	 */
	public void playVoice(String url, PlayAudioListener listener) {
		if (url.startsWith("http")) {
			downAudio(url, listener);
		} else {
			playLocalVoice(url, listener);
		}
	}

	public void playVoice(String url) {
		playVoice(url, null);
	}

	/**
	 * Shows the no-audio error when the path is empty or the file is missing. While the recorder
	 * is already playing, the request is ignored, so the listener hears only of playback that
	 * actually starts.
	 */
	private void playLocalVoice(String url, PlayAudioListener listener) {
		File file = new File(url);
		if (TextUtils.isEmpty(url) || !file.exists()) {
			showErrorInfo(StringResFormatter.format(R.string.ssound_txt_no_audio, new Object[0]));
		} else {
			if (!mAudioRecorder.isPlaying()) {
				mAudioRecorder.onPlay(true, url);
				if (listener != null) {
					listener.beginPlay();
				}
			}
		}
	}

	/**
	 * 下载当前音频数据
	 *
	 * @param url 地址
	 */
	private void downAudio(final String url, final PlayAudioListener listener) {
		// When the download completes, the local path from FileUtil.getAudioPath(url) is written
		// to both mp3Url and tempMp3Url of the page's first RecordEntity. Because both match,
		// isChangeContent does not count the download as a change. The path is then played.
		if (FileUtil.hasEnoughStorageSpace()) {
			// 显示加载框
			if (isAttached()) {
				mUIOption.showLoadingDialog();
			}
			FileDownloadEntity entity = new FileDownloadEntity();
			entity.setFileDownloadInfo("SSound",
					url,
					mp3PanrentPath);
			mDownLoadManager.setDownloadCallBack(new DownLoadManagerNew.OnDownLoadCallback() {
				@Override
				public void downloadCompleted(final ArrayList<FileDownloadEntity> list) {
					if (isAttached()) {
						mUIOption.dismissLoadingDialog();
						String audioPath = FileUtil.getAudioPath(url);
						RecordEntity entity = getRecordEntity();
						entity.mp3Url = audioPath;
						entity.tempMp3Url = audioPath;
						playLocalVoice(audioPath, listener);
					}
				}

				@Override
				public void downloadProgress(int progress, int total) {

				}

				@Override
				public void downloadFilesFailed(int errCode, String msg, FileDownloadEntity entity) {
				}

				@Override
				public void downloadFilesSuccess(FileDownloadEntity fileDownloadEntity) {
				}
			});
			mDownLoadManager.startDownloadTask(entity);
		} else {
			// 空间不足提示
			if (isAttached()) {
				mUIOption.showNoEnoughSpaceDialog();
			}
		}
	}

	public void cancelDownload() {
		if (mDownLoadManager != null) {
			mDownLoadManager.cleanAllTask();
		}
	}

	/**
	 * Stops playback only when something is playing, by passing false and an empty path.
	 */
	public void stopPlayVoice() {
		//保证同时只播放一个音频
		if (mAudioRecorder.isPlaying()) {
			mAudioRecorder.onPlay(false, "");
		}
	}

	public interface PlayAudioListener {
		//开始播放
		void beginPlay();
	}

	/**
	 * Falls back to the last page when index is out of range. For example, with 4 pages and index
	 * -1 it returns page 3.
	 */
	private List getPageList() {
		if (ListUtils.isValidIndex(totals, index)) {
			return totals.get(index);
		} else {
			return totals.get(totals.size() - 1);
		}
	}

	/**
	 * Uses index unclamped on questionIds, which runs parallel to totals.
	 */
	private String getCurrentQuestionId() {
		return questionIds.get(index);
	}

	public void changePic(int position) {
		notifyItem(position);
		setTextClickable();
	}

	/**
	 * Sets the URL on the first ImgEntity and notifies its position, which counts every item
	 * before it. For example, [TextEntity, ImgEntity] gives position 1.
	 */
	public void changePic(List pageList, String url) {
		int position = 0;
		for (Object o : pageList) {
			if (o instanceof ImgEntity) {
				((ImgEntity) o).imgUrl = url;
				changePic(position);
				break;
			}
			position++;
		}
	}

	public void uploadImg() {
		List pageList = getPageList();
		for (Object o : pageList) {
			if (o instanceof ImgEntity) {
				String id = ((ImgEntity) o).id;
				String type = ((ImgEntity) o).type;
				String imgUrl = ((ImgEntity) o).imgUrl;
				imgUrl = imgUrl.replace("file://", "");
				uploadFile(type, imgUrl);
				break;
			}
		}
	}

	/**
	 * Needs network access. The upload is queued in the helper under resultId and the current
	 * question id, and its results come back through submitSuccess and onComplete.
	 */
	public void uploadFile(String type, String imgUrl) {
		if (!XSNetUtils.isNetAvailable()) {
			String txt = "网络链接不可用";
			showErrorInfo(txt);
			return;
		}
		OpenQuestionHelper.UploadResultEntity uploadResultEntity = OpenQuestionHelper
				.UploadResultEntity.createEntity(resultId, getCurrentQuestionId(), type, imgUrl);
		helper.addUploadRunnable(uploadResultEntity);
	}

	public void setScrollEnable(boolean isScrollEnable) {
		if (isAttached()) {
			mUIOption.setScrollEnable(isScrollEnable);
		}
	}

	private void showErrorInfo(String err) {
		if (isAttached()) {
			mUIOption.showErrorInfo(err);
		}
	}

	private void notifyItem(int position) {
		if (isAttached()) {
			mUIOption.notifyItem(position);
		}
	}

	private void setNextTvVisible(boolean nextEnable, boolean isHintImg, boolean isSkip) {
		if (isAttached()) {
			mUIOption.setNextTvVisible(nextEnable, isHintImg, isSkip);
		}
	}

	private void showUploadDialog(String msg) {
		if (isAttached()) {
			mUIOption.showUploadDialog(msg);
		}
	}

	private void dimissUploadDialog() {
		if (isAttached()) {
			mUIOption.dismissUploadDialog();
		}
	}

	private void showWorkDeleteDialog() {
		if (isAttached()) {
			mUIOption.showWorkDeleteDialog();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (helper != null) {
			// Destroys the shared helper instance when the screen goes away.
			helper.destroy();
		}
	}

	@Override
	public void onComplete() {
		// Queued uploads finishing trigger a submit when a save is waiting on them.
		if (isClickNext || isSavePending) {
			// Cleared before the submit so that a later queue completion does not resubmit for a
			// pending save.
			isSavePending = false;
			submitPageData();
		}
	}

	@Override
	public void submitSuccess(XSOpenQuestionCallBackInfoEntity entity) {
		String type = entity.answer_resource.type;
		String url = entity.answer_resource.url;
		String fileNameByUrl = FileUtil.getFileNameByUrl(url);
		if (TextUtils.equals("2", type)) {
			RecordEntity recordEntity = getRecordEntity();
			if (recordEntity != null) {
				FileUtil.changeFileName(recordEntity.mp3Url,
						NativeConfigs.getTaskRecordPath() + fileNameByUrl);
				recordEntity.mp3Url = NativeConfigs.getTaskRecordPath() + fileNameByUrl;
				recordEntity.netMp3Url = url;
			}
		} else {
			//记录图片的网络地址
			ImgEntity entity1 = getImgEntity();
			if (entity1 != null) {
				entity1.netImgUrl = entity.answer_resource.url;
			}
		}
	}

	/**
	 * Returns the first ImgEntity on the current page, or null.
	 */
	private ImgEntity getImgEntity() {
		List pageList = getPageList();
		for (Object o : pageList) {
			if (o instanceof ImgEntity) {
				return ((ImgEntity) o);
			}
		}
		return null;
	}

	/**
	 * Returns the first RecordEntity on the current page, or null.
	 */
	private RecordEntity getRecordEntity() {
		List pageList = getPageList();
		for (Object o : pageList) {
			if (o instanceof RecordEntity) {
				return ((RecordEntity) o);
			}
		}
		return null;
	}
}
