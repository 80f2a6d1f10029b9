/*
 * Loads the user's correction history from the composition service and shows it. Each record's
 * body_text holds the JSON built at submission. Its composResponse is parsed into an entity and
 * also kept as a string, and its correctInfo, when present, is parsed into a decision list. The
 * loading dialog is shown before the request and dismissed on both success and error.
 */
package com.galnerex.composition.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectInfoEntity;
import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectRecordEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.galnerex.composition.ui.XSCorrectRecordUIOption;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ListUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class XSCorrectRecordPresenter extends XSCommonPresenter<XSCorrectRecordUIOption> {
	
	public void getCompositionRecord() {
		showLoadingDialog();
		Api.instance()
				.getCompositionService()
				.getCorrectRecord()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new XSObserver<BaseEntity<XSCorrectRecordEntity>>() {
					@Override
					public void onNext(BaseEntity<XSCorrectRecordEntity> response) {
						Gson gson = new Gson();
						List<XSCorrectRecordEntity.CorrentRecord> list = response.data.correcting_record;
						// A null or empty list shows nothing, but the loading dialog is still
						// dismissed below.
						if (ListUtils.isNotEmpty(list)) {
							List<XSCorrectRecordEntity.CorrentRecord> broken = new ArrayList<>();
							for (XSCorrectRecordEntity.CorrentRecord record : list) {
								String temStr = record.body_text;
								// A malformed body_text drops only that record; the rest are
								// still shown.
								try {
									JSONObject object = new JSONObject(temStr);
									String t = object.getJSONObject("composResponse").toString();
									record.correctResultEntity = gson.fromJson(t, XSCorrectRecordEntity.CorrentRecord.CorrectResultEntity.class);
									record.correctResult = t;
									// correctInfo is optional; records without it leave infos and
									// infoStr unset.
									if (object.has("correctInfo")) {
										String correctInfo = object.getJSONArray("correctInfo").toString();
										record.infos = gson.fromJson(correctInfo,
												new TypeToken<List<XSCorrectInfoEntity>>() {
												}.getType());
										record.infoStr = correctInfo;
									}
								} catch (JSONException e) {
									e.printStackTrace();
									broken.add(record);
								}
							}
							// Broken records are removed after the loop, since removing inside the
							// for-each would throw ConcurrentModificationException.
							list.removeAll(broken);
							showRecordList(list);
						}
						dismissLoadingDialog();
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						dismissLoadingDialog();
					}
				});
	}

	private void showRecordList(List<XSCorrectRecordEntity.CorrentRecord> list) {
		// The view is called only while attached, so a response that arrives after the screen
		// detaches is dropped.
		if (isAttached()) {
			mUIOption.showRecordList(list);
		}
	}

	private void showLoadingDialog() {
		if (isAttached()) {
			mUIOption.showLoadingDialog();
		}
	}

	private void dismissLoadingDialog() {
		if (isAttached()) {
			mUIOption.dismissLoadingDialog();
		}
	}


}
