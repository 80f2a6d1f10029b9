/*
 * Binds one started task to a card row: a 1-based progress label over the total, the end time, the
 * title, rush and returned badges, unit/lesson lines, and a start button. Unit lessons are parsed
 * as a plain string or as an object with unit entries, one line per unit. The button's lock icon,
 * label and click target depend on whether the user is VIP and whether the task is free (allow ==
 * 1). A click records an analytics event through the shared args map, then routes by category to
 * mock exam, writing, dubbing or generic task detail. When the task is locked,
 * payActivityVipCenter opens a pay page or a VIP dialog instead.
 */
package com.galnerex.task.ui.adapter.tasks;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.ixnevel.corelib.core.constant.QuestionType;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishAppWorkListEntity.StartedBean;
import com.ixnevel.corelib.utils.TimeUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.callback.RouterNavCallback;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.galnerex.task.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppLogger;
import unnamed.AnalyticsTracker;
import unnamed.BaseRecyclerAdapter;
import unnamed.ItemDelegate;
import unnamed.StringResFormatter;
import com.alibaba.fastjson.JSON;

public class XSWorkInfoDelegate implements ItemDelegate<StartedBean> {
	private final int[] screenParams = XSScreenUtils.getScreenParams();
	/**
	 * The cast truncates 85% of the first screenParams entry; 1080 gives 918.
	 */
	private final int width = (int) (screenParams[0] * 0.85);

	//埋点参数
	private final Map<String, String> args = new HashMap<>();

	@Override
	public int getItemType(List datas, int position) {
		return R.layout.ssound_item_task_layout;
	}

	@Override
	public void handlerWayForItem(StartedBean s, BaseRecyclerAdapter.ViewHolder holder, int position) {
		// The adapter position is zero-based, so 1 is added for display.
		TextView tvProcess = (TextView) holder.findViewById(R.id.id_item_task_tv_process);
		tvProcess.setText(
				StringResFormatter.getString(R.string.ssound_txt_task_job_scroll_process,
						position + 1,
						s.total)
		);

		Context itemContext = holder.getItemView().getContext();

		String end = s.getEnd_date();
		//结束时间
		String endTime = TimeUtil.getFormatTime1(end);
		holder.setText(R.id.id_endtime, StringResFormatter.getString(R.string.ssound_txt_task_job_end_time, endTime));
		//标题
		holder.setText(R.id.id_task_tv_title, s.getAstring());

		//催作业
		boolean isRush = s.getIsCui() == 1;
		holder.setVisible(R.id.id_task_iv_rush_job, isRush);
		//退回
		boolean isBack = s.getIs_return() == 1;
		holder.setVisible(R.id.id_task_iv_back_job, isBack);
		final LinearLayout ll_unit_lessons = (LinearLayout) holder.findViewById(R.id.ll_unit_lessons);
		Object object = s.getUnit_lessons();
		if (object != null) {
			ll_unit_lessons.setVisibility(View.VISIBLE);
			// Old lesson lines are removed because the holder is reused across records.
			ll_unit_lessons.removeAllViews();
			if (object instanceof String) {
				String data = (String) object;
				AppLogger.log("CDLog", position + " String数据: " + data);
				View view = LayoutInflater.from(ll_unit_lessons.getContext()).inflate(R.layout.ssound_item_task_layout_item_in_ll, null);
				TextView tv = (TextView) view.findViewById(R.id.tv_text);
				// Only the plain-string line is centred; lines built from unit entries keep the
				// item layout's gravity.
				tv.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
				tv.setText(data);
				ll_unit_lessons.addView(view);
			} else {
				try {
					JSONObject jObject = null;
					// The object is reparsed into org.json through fastjson's string output so the
					// optional accessors can be used. Unit lines get the same version/content
					// prefix, e.g. "V1 C2 U3".
					jObject = new JSONObject(String.valueOf(JSON.toJSON(object)));
					AppLogger.log("CDLog", position + " Object数据: " +jObject.toString());
					JSONObject unit = jObject.optJSONObject("unit");
					JSONArray content = jObject.optJSONArray("content");
					JSONArray version = jObject.optJSONArray("version");
					StringBuilder sbf = new StringBuilder();
					if (version != null && version.length() > 0) {
						sbf.append(version.getString(0));
						sbf.append(" ");
					}
					if (content != null && content.length() > 0) {
						sbf.append(content.getString(0));
						sbf.append(" ");
					}
					//unit节点有两种类型：JsonObject、JsonArray
					if (unit instanceof JSONObject) {
						//JSONObject是一个对象
						JSONObject data = jObject.optJSONObject("unit");
						if (data.keys() != null) {
							Iterator<String> iterator = data.keys();
							while (iterator.hasNext()) {
								JSONObject jsonObject = data.optJSONObject(iterator.next());
								String textUnit = jsonObject.optString("unit_name");
								View view = LayoutInflater.from(ll_unit_lessons.getContext()).inflate(R.layout.ssound_item_task_layout_item_in_ll, null);
								TextView tv = (TextView) view.findViewById(R.id.tv_text);
								tv.setText(sbf + textUnit);
								ll_unit_lessons.addView(view);
							}
						}
					} else {
						//jsonArray是一个数组
						JSONArray data = jObject.optJSONArray("unit");
						for (int i = 0; i < data.length(); i++) {
							JSONObject jsonObject = data.optJSONObject(i);
							// A missing unit_name throws here and stops adding lines; earlier
							// lines remain.
							String textUnit = jsonObject.getString("unit_name");
							View view = LayoutInflater.from(ll_unit_lessons.getContext()).inflate(R.layout.ssound_item_task_layout_item_in_ll, null);
							TextView tv = (TextView) view.findViewById(R.id.tv_text);
							tv.setText(sbf + textUnit);
							ll_unit_lessons.addView(view);
						}
					}
				} catch (JSONException e) {
					AppLogger.log("CDLog", "JSONException");
				}
			}
		} else {
			ll_unit_lessons.setVisibility(View.INVISIBLE);
		}
		//开始作业
		final TextView taskStartJob = (TextView) holder.findViewById(R.id.id_task_tv_start_job);
		//是否是Vip
		boolean vip = UserInfoConfigs.getInstance().isVip();
		// A leftIcon of 0 stands for VIP, so the lock icon is drawn only when the user is neither
		// VIP nor on a free task.
		Integer leftIcon = vip ? 0 : R.drawable.ssound_ic_lock_not_vip;
		boolean allow = s.getAllow() == 1;
		if (leftIcon == 0 || allow) {//vip或者免费
			StringResFormatter.setDrawables(taskStartJob, (Drawable) null);
		} else {//非vip，并且不是免费
			StringResFormatter.setDrawableResources(taskStartJob, leftIcon);
		}

		// getTextBtn reads the VIP state again from UserInfoConfigs rather than using the vip
		// local.
		String textBtn = getTextBtn(s, allow);
		taskStartJob.setText(textBtn);
		//开始作业、直接进入作业或者升级作业
		holder.findViewById(R.id.id_task_fl_start_job)
				.setOnClickListener(v -> {
					args.clear();
					args.put("result_id", s.getId());
					args.put("category", s.getCategory());
					AnalyticsTracker.track("StartWork", args);

					if (vip || allow) {//vip、免费
						String pagerId = s.getPager_id();
						String category = s.getCategory();

						// Branch order matters: categories "90" and "91" go to the mock exam
						// first, then writing, then dubbing, and anything else goes to the generic
						// task detail. A missing mock-exam route only shows a toast.
						if (TextUtils.equals(String.valueOf(91), category) ||
								TextUtils.equals(String.valueOf(90), category)) {//模拟考试
							CoreRouter.getInstance().mockExamActivityAnswerHome(itemContext,
									s.getCreated(),
									pagerId,
									s.getTask_id(),
									s.getAstring(),
									s.getId(),
									true,
									new RouterNavCallback() {
										@Override
										public void onLost(Postcard postcard) {
											super.onLost(postcard);
											ToastUtils.showShort("未安装模考模块");
										}
									});

						} else if (QuestionType.isWriting(XSNumberFormatUtils.stringFormatInt(category))) {
							CoreRouter.getInstance().jumpToCompositionWorkDetail(s.getId(), s.getAstring(), category);
							//配音
						} else if (QuestionType.isDubbing(XSNumberFormatUtils.stringFormatInt(category))) {
							CoreRouter.getInstance().jumpToDubbingDesc(s.getId(), category);
						} else {//正常接口类型
							CoreRouter.getInstance().jumpToTaskDetail(s.getId());
						}
					} else {//升级VIP做作业拉起支付页
						payActivityVipCenter(itemContext);
					}
				});
		ImageView viewById = (ImageView) holder.findViewById(R.id.ivBg);
		Drawable temp = StringResFormatter.getDrawable(R.drawable.ssound_ic_task_home_work_bg);
		//着色
		StringResFormatter.tintDrawable(temp, R.color.ssound_colorAccent);
		viewById.setBackgroundDrawable(temp);
	}

	private void payActivityVipCenter(Context itemContext) {
		// When isTopay is set, the pay route is tried, and if it cannot be found, the registered
		// pay callback runs or a toast appears. Otherwise a VIP dialog is shown, which requires
		// itemContext to be an Activity because of the cast.
		boolean topay = BuildConfigs.getInstance().isTopay();
		if (topay) {
			CoreRouter.getInstance().payActivityVipCenter(itemContext, new RouterNavCallback() {
				@Override
				public void onLost(Postcard postcard) {
					super.onLost(postcard);
					if (BuildConfigs.getInstance().getPayActivityCallback() != null) {
						BuildConfigs.getInstance().getPayActivityCallback().payActivityCallback();
					} else {
						ToastUtils.showShort("未添加支付页面");
					}
				}
			});
		} else {
			XSDialogUtils.showVipDialog((Activity) itemContext);
		}
	}

	/**
	 * The upgrade label wins whenever the user is not VIP and the task is not free. Otherwise
	 * past_due == 1 takes precedence over is_return == 1, and the start label is the default.
	 */
	private String getTextBtn(StartedBean s, boolean allow) {
		String tx;
		if (!UserInfoConfigs.getInstance().isVip() && !allow) {
			tx = "升级VIP做作业";
		} else {
			if (s.getPast_due() == 1) {//修正作业
				tx = StringResFormatter.getString(R.string.ssound_txt_task_fix_up_job);
			} else {
				if (s.getIs_return() == 1) {//重做
					tx = StringResFormatter.getString(R.string.ssound_txt_task_redo_job_train);
				} else {
					tx = StringResFormatter.getString(R.string.ssound_txt_task_start_job);
				}
			}
		}
		return tx;
	}
}
