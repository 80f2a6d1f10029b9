/*
 * Presents a corrected composition for review, lets the user accept or refuse each flagged error,
 * and submits those decisions. The constructor reads the correction result, score, work entity and
 * any earlier decision record from the Intent. showCompositionPre must run first, because it
 * builds the shared results list that every later method reads and changes in place. Clicks move a
 * single selection, tracked by currentIndex, by switching items between paired SELECT and
 * NO_SELECT view types and asking the view to refresh. Submission maps each error's view type to a
 * status code and wraps the statuses with the original result as JSON. That JSON is sent as
 * homework or as a plain composition submission.
 */
package com.galnerex.composition.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectInfoEntity;
import com.ixnevel.corelib.core.network.service.composition.entity.XSSubmitEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.CompositionWorkDataEntity;
import com.ixnevel.corelib.utils.WorkSubmitHelper;
import com.galnerex.composition.entity.CorrectResultEntity;
import com.galnerex.composition.entity.CorrectResultEntity.TYPE;
import com.galnerex.composition.spot.CompositionErrorPreHelper;
import com.galnerex.composition.ui.XSCorrectPreUIOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppLogger;
import unnamed.ListUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class XSCorrectPrePresenter extends XSCommonPresenter<XSCorrectPreUIOption> {
	/**
	 * -1 means no item is selected. ListUtils.isValidIndex rejects it, so restoreNoSelectStatus
	 * does nothing on the first click.
	 */
	private int currentIndex = -1;
	private int totalSize;
	private String result;
	private String score;
	private CompositionWorkDataEntity entity;
	private boolean isWork;
	private CompositionErrorPreHelper helper;
	private List<CorrectResultEntity> results;
	private List<XSCorrectInfoEntity> infos;
	private static final String TAG = "XSCorrectPrePresenter";

	public XSCorrectPrePresenter(Intent intent) {
		String temStr = intent.getStringExtra("composition_error_motify_reocord");
		result = intent.getStringExtra("composition_correct_result");
		score = intent.getStringExtra("composition_correct_score");
		entity = intent.getParcelableExtra("composition_correct_entity");
		// Homework mode needs both a non-empty score and a work entity; otherwise submit goes
		// through the plain composition service.
		isWork = !TextUtils.isEmpty(score) && entity != null;
		helper = new CompositionErrorPreHelper();
		// infos stays null when no earlier record was passed, and showCompositionPre then skips
		// the merge.
		if (!TextUtils.isEmpty(temStr)) {
			infos = new Gson().fromJson(temStr, new TypeToken<List<XSCorrectInfoEntity>>() {
			}.getType());
		}
	}

	public boolean isWork() {
		return isWork;
	}

	public String getResult() {
		return result;
	}

	public String getScore() {
		return score;
	}

	public void showCompositionPre() {
		// Rebuilds results from the raw result string on each call, which drops any accept or
		// refuse choices made on the previous list.
		results = helper.getResults(result, isWork());
		List<CorrectResultEntity> list = results;
		if (ListUtils.isNotEmpty(infos)) {
			helper.mergeData(list, infos);
		}
		if (isAttached()) {
			// totalSize is updated only while a view is attached, so it stays 0 if this runs
			// detached.
			totalSize = list.size();
			mUIOption.showCompositionListData(list);
		}
	}

	public int getTotalSize() {
		return totalSize;
	}

	public void showErrorByCard() {
		List<CorrectResultEntity> entities = results;
		List<CorrectResultEntity> result = null;
		if (ListUtils.isNotEmpty(entities)) {
			result = new ArrayList<>();
			for (CorrectResultEntity mResultEntity : entities) {
				if (mResultEntity.isError) {
					result.add(mResultEntity);
				}
			}
			// Reached only when results is non-empty; the filtered list can still be empty if no
			// item is an error.
			showErrorByCard(result);
		}
	}

	private void showErrorByCard(List<CorrectResultEntity> result) {
		if (isAttached()) {
			mUIOption.showErrorByCard(result);
		}
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public void clickErrorItem(CorrectResultEntity resultEntity, int index) {
		// Clicking the already selected index does nothing. The old item is deselected using the
		// old currentIndex, so the index must be overwritten only at the end.
		if (currentIndex != index) {
			// 恢复上一次现场
			restoreNoSelectStatus();
			// 恢复当前现场
			restoreNoSelectStatus(index);
			// 通知刷新
			notifyListData();
			// 展示选项
			showCard();
			// 自动上移到顶部
			autoUpCard(resultEntity);
			currentIndex = index;
		}
	}

	public void operationCardClick(boolean isCorrrect, int index) {
		List<CorrectResultEntity> entities = results;
		if (ListUtils.isValidIndex(entities, index)) {
			CorrectResultEntity entity = entities.get(index);
			if (entity.isError) {
				// Only error items change. Accepting shows the corrected text and refusing
				// restores the original error text, yet the list refreshes either way.
				entity.viewType = isCorrrect ? TYPE.CORRECT_SELECT : TYPE.REFUSE_SELECT;
				entity.content = isCorrrect ? entity.correct : entity.error;
			}
			notifyListData();
		}
	}

	public void resetCurrentIndex() {
		// Only clears the index; the item's view type stays in its SELECT state.
		currentIndex = -1;
	}

	public void restoreNoSelectStatusWithNotify() {
		// Deselects the current item but keeps currentIndex, so clicking that same index again is
		// ignored until resetCurrentIndex runs.
		restoreNoSelectStatus();
		notifyListData();
	}

	private void notifyListData() {
		if (isAttached()) {
			mUIOption.notifyListData();
		}
	}

	private void showCard() {
		if (isAttached()) {
			mUIOption.showCard();
		}
	}

	private void autoUpCard(CorrectResultEntity entity) {
		if (isAttached()) {
			mUIOption.autoUpCard(entity);
		}
	}


	public void acceptAll() {
		List<CorrectResultEntity> entities = results;
		// Marks every error item as accepted without selecting it, overwriting earlier refusals.
		// currentIndex is left unchanged.
		if (ListUtils.isNotEmpty(entities)) {
			for (CorrectResultEntity mResultEntity : entities) {
				if (mResultEntity.isError) {
					mResultEntity.viewType = TYPE.CORRECT_NO_SELECT;
					mResultEntity.content = mResultEntity.correct;
				}
			}
			notifyListData();
		}
	}

	private void restoreNoSelectStatus() {
		// 恢复上一次显示内容
		List<CorrectResultEntity> list = results;
		if (ListUtils.isValidIndex(list, currentIndex)) {
			CorrectResultEntity preMRE = list.get(currentIndex);
			// NO_SELECT types stay as they are. Each SELECT type drops to its matching NO_SELECT
			// type, so the item keeps its accepted, error or refused state.
			switch (preMRE.viewType) {
				case CORRECT_NO_SELECT:
					break;
				case ERROR_NO_SELECT:
					break;
				case REFUSE_NO_SELECT:
					break;
				case CORRECT_SELECT:
					preMRE.viewType = TYPE.CORRECT_NO_SELECT;
					break;
				case ERROR_SELECT:
					preMRE.viewType = TYPE.ERROR_NO_SELECT;
					break;
				case REFUSE_SELECT:
					preMRE.viewType = TYPE.REFUSE_NO_SELECT;
					break;
				default:
					break;
			}
		}
	}

	private void restoreNoSelectStatus(int index) {
		// 将当前项切换为选中状态
		List<CorrectResultEntity> list = results;
		if (ListUtils.isValidIndex(list, index)) {
			CorrectResultEntity currentMRE = list.get(index);
			// Mirror of the deselect switch: each NO_SELECT type rises to its matching SELECT
			// type, and already selected types are left alone.
			switch (currentMRE.viewType) {
				case CORRECT_NO_SELECT:
					currentMRE.viewType = TYPE.CORRECT_SELECT;
					break;
				case ERROR_NO_SELECT:
					currentMRE.viewType = TYPE.ERROR_SELECT;
					break;
				case REFUSE_NO_SELECT:
					currentMRE.viewType = TYPE.REFUSE_SELECT;
					break;
				case CORRECT_SELECT:
					break;
				case ERROR_SELECT:
					break;
				case REFUSE_SELECT:
					break;
				default:
					break;
			}
		}
	}

	private void submit(String submitText) {
		Map<String, Object> params = new HashMap<>();
		params.put("body_text", submitText);
		params.put("c_id", "0");
		Api.instance()
				.getCompositionService()
				.submit(params)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new XSObserver<BaseEntity<XSSubmitEntity>>() {
					           @Override
					           public void onNext(BaseEntity<XSSubmitEntity> response) {
						           // On success the view opens the correction record screen; the
						           // response body is not read.
						           startCorrectRecordPager();
					           }

					           @Override
					           public void onError(Throwable e) {
						           super.onError(e);
					           }
				           }
				);
	}

	private void submitWork(String submitText) {
		// The helper drives the loading dialog and the outcome dialogs through these callbacks,
		// and each forwarded call reaches the view only while it is attached.
		WorkSubmitHelper.submitCompositionWork(entity, score, submitText, new WorkSubmitHelper.OnCompositionWorkSubmitListener() {
			@Override
			public void showWorkDeleteDialig() {
				showWorkDeleteDialigV1();
			}

			@Override
			public void showWorkStatusDialog(int taskStatus, String taskReason) {
			}

			@Override
			public void showWorkRedoDialig(String message) {
				showWorkRedoDialigV1(message);
			}

			@Override
			public void showLoadingDialog() {
				showLoadingDialogV1("上传中...");
			}

			@Override
			public void closeLoadingDialog() {
				dismissLoadingDialog();
			}

			@Override
			public void submitComplete() {
				submitWorkComplete();
			}
		});
	}

	private void submitWorkComplete() {
		if (isAttached()) {
			mUIOption.submitWorkComplete(entity);
		}
	}

	private void showWorkDeleteDialigV1() {
		if (isAttached()) {
			mUIOption.showWorkDeleteDialig();
		}
	}

	private void showWorkRedoDialigV1(String message) {
		if (isAttached()) {
			mUIOption.showWorkRedoDialig(message);
		}
	}

	private void showSubmitDialog(String message) {
		if (isAttached()) {
			mUIOption.showSubmitDialog(message);
		}
	}

	private void showLoadingDialogV1(String message) {
		if (isAttached()) {
			mUIOption.showLoadingDialog(message);
		}
	}

	private void dismissLoadingDialog() {
		if (isAttached()) {
			mUIOption.dismissLoadingDialog();
		}
	}


	public void submit() {
		List<CorrectResultEntity> entities = results;
		// Nothing is sent when results is null or empty, for example before showCompositionPre has
		// run.
		if (!ListUtils.isNotEmpty(entities)) {
			return;
		}
		List<XSCorrectInfoEntity> entities1 = new ArrayList<>();
		for (CorrectResultEntity entity : entities) {
			// Only error items are reported, and each one's error_id comes from its cardIndex.
			if (!entity.isError) {
				continue;
			}
			XSCorrectInfoEntity info = new XSCorrectInfoEntity();
			info.error_id = entity.cardIndex;
			int type = -1;
			// Selection does not matter here: CORRECT_* maps to 1, ERROR_* to 0 and REFUSE_* to 2,
			// and any other type leaves -1. For example, card 3 accepted and card 5 refused give
			// statuses 1 and 2.
			switch (entity.viewType) {
				case CORRECT_SELECT:
					type = 1;
					break;
				case CORRECT_NO_SELECT:
					type = 1;
					break;
				case ERROR_SELECT:
					type = 0;
					break;
				case ERROR_NO_SELECT:
					type = 0;
					break;
				case REFUSE_SELECT:
					type = 2;
					break;
				case REFUSE_NO_SELECT:
					type = 2;
					break;
				default:
					break;
			}
			info.error_status = type;
			entities1.add(info);
		}
		JSONObject object = new JSONObject();
		try {
			String correctInfo = new Gson().toJson(entities1);
			AppLogger.e(TAG, "correctInfo: " + correctInfo);
			// result must be a JSON object string. A malformed value throws JSONException, and the
			// user sees the message below instead of a submission.
			object.put("composResponse", new JSONObject(result));
			object.put("correctInfo", new JSONArray(correctInfo));
			object.put("type", "android");
			String objStr = object.toString();
			AppLogger.e(TAG, "objStr: " + objStr);
			if (isWork()) {
				submitWork(objStr);
			} else {
				submit(objStr);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			showMsg("json解析异常，请联系运维人员");
		}

	}

	private void showMsg(String message) {
		if (isAttached()) {
			mUIOption.showMsg(message);
		}
	}

	private void startCorrectRecordPager() {
		if (isAttached()) {
			mUIOption.startCorrectRecordPager();
		}
	}

	public void prepareShowSubmitDialog() {
		List<CorrectResultEntity> entities = results;
		if (ListUtils.isNotEmpty(entities)) {
			int errorCount = 0;
			// Counts items still in an ERROR type, selected or not. For example, three errors with
			// one accepted leave errorCount at 2, which asks for confirmation instead of
			// submitting.
			for (CorrectResultEntity entity : entities) {
				switch (entity.viewType) {
					case CORRECT_SELECT:
						break;
					case CORRECT_NO_SELECT:
						break;
					case ERROR_SELECT:
						errorCount++;
						break;
					case ERROR_NO_SELECT:
						errorCount++;
						break;
					case REFUSE_SELECT:
						break;
					case REFUSE_NO_SELECT:
						break;
					default:
						break;
				}
			}
			if (errorCount > 0) {
				showSubmitDialog("您还有"+errorCount+"处错误没有修改是否继续提交？");
			} else {
				submit();
			}
		}

	}
}
