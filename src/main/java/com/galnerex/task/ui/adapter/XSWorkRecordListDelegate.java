/*
 * Binds one finished-work record to a list row through the ItemDelegate hooks: getItemType always
 * returns one layout, and handlerWayForItem fills in the title, unit/lesson lines, finish and
 * publish dates, and a status or score area. Unit lessons arrive either as a plain string or as an
 * object. An object is converted through fastjson into org.json, and one line is built per unit,
 * prefixed with the first version and content entries. Scores are drawn by updateScore, which
 * formats the number and colours it by grade band. getM turns a seconds countdown into whole
 * minutes for records still being scored.
 */
package com.galnerex.task.ui.adapter;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevel.corelib.core.network.service.task.entity.XSFinishWorkList;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.task.R;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppLogger;
import unnamed.BaseRecyclerAdapter;
import unnamed.ItemDelegate;
import unnamed.DimenUtils;
import unnamed.StringResFormatter;
import com.alibaba.fastjson.JSON;

public class XSWorkRecordListDelegate implements ItemDelegate<XSFinishWorkList.DataBean> {
	@Override
	public int getItemType(List datas, int position) {
		return R.layout.ssound_item_task_work_record_list_layout;
	}

	@Override
	public void handlerWayForItem(XSFinishWorkList.DataBean t, BaseRecyclerAdapter.ViewHolder holder, int position) {
		TextView fixTv = (TextView) holder.findViewById(R.id.nameTv);
		holder.setText(R.id.nameTv, t.astring);
		final LinearLayout ll_unit_lessons = (LinearLayout) holder.findViewById(R.id.ll_unit_lessons);
		Object object = t.unit_lessons;
		if (object != null) {
			ll_unit_lessons.setVisibility(View.VISIBLE);
			// Rows are recycled, so lesson lines from the previously bound record must be removed
			// before new ones are added, or they would pile up.
			ll_unit_lessons.removeAllViews();
			if(object instanceof String) {
				String data=(String) object;
				AppLogger.log("CDLog", position + " String数据: " + data);
				// Inflating with a null parent means the item layout's root layout params are
				// ignored when it is added to the LinearLayout.
				View view = LayoutInflater.from(ll_unit_lessons.getContext()).inflate(R.layout.ssound_item_task_layout_item_in_ll1, null);
				TextView tv = (TextView) view.findViewById(R.id.tv_text);
				tv.setText(data);
				ll_unit_lessons.addView(view);
			}else{
				try {
					JSONObject jObject=null;
					// fastjson turns the object into a JSON tree, and its string form is reparsed
					// by org.json so the opt and get accessors below can be used.
					jObject = new JSONObject(String.valueOf(JSON.toJSON(object)));
					AppLogger.log("CDLog", position + " Object数据: " +jObject.toString());
					JSONObject unit = jObject.optJSONObject("unit");
					JSONArray content =jObject.optJSONArray("content");
					JSONArray version = jObject.optJSONArray("version");
					// The prefix holds at most one version and one content entry, each followed by
					// a space; version ["V1"] and content ["C2"] give "V1 C2 ", so a unit named
					// "U3" shows as "V1 C2 U3".
					StringBuilder sbf=new StringBuilder();
					if(version!=null&&version.length()>0){
						sbf.append(version.getString(0));
						sbf.append(" ");
					}
					if(content!=null&&content.length()>0){
						sbf.append(content.getString(0));
						sbf.append(" ");
					}
					//unit节点有两种类型：JsonObject、JsonArray
					if (unit instanceof JSONObject) {
						//JSONObject是一个对象
						JSONObject data = jObject.optJSONObject("unit");
						if (data.keys() != null) {
							// Each key's value must be an object; optString gives an empty name
							// when unit_name is absent.
							Iterator<String> iterator = data.keys();
							while (iterator.hasNext()) {
								JSONObject jsonObject = data.optJSONObject(iterator.next());
								String textUnit = jsonObject.optString("unit_name");
								View view = LayoutInflater.from(ll_unit_lessons.getContext()).inflate(R.layout.ssound_item_task_layout_item_in_ll1, null);
								TextView tv = (TextView) view.findViewById(R.id.tv_text);
								tv.setText(sbf+textUnit);
								ll_unit_lessons.addView(view);
							}
						}
					} else {
						//jsonArray是一个数组
						JSONArray data = jObject.optJSONArray("unit");
						for (int i=0;i<data.length();i++){
							JSONObject jsonObject = data.optJSONObject(i);
							// getString throws when unit_name is missing, which ends the loop
							// through the catch below; lines added before that stay in the layout.
							String textUnit= jsonObject.getString("unit_name");
							View view = LayoutInflater.from(ll_unit_lessons.getContext()).inflate(R.layout.ssound_item_task_layout_item_in_ll1, null);
							TextView tv = (TextView) view.findViewById(R.id.tv_text);
							tv.setText(sbf+textUnit);
							ll_unit_lessons.addView(view);
						}
					}
				} catch (JSONException e) {
					AppLogger.log("CDLog", "JSONException");
				}
			}
		} else {
			// INVISIBLE rather than GONE keeps the block's space, so rows without lessons keep the
			// same layout height.
			ll_unit_lessons.setVisibility(View.INVISIBLE);
		}
		final TextView txt_need_time = (TextView) holder.findViewById(R.id.txt_need_time);
		TextView descTv = (TextView) holder.findViewById(R.id.desTv);
		// Both start hidden on every bind because the holder may carry visibility from another
		// record; only the branches below show them again.
		txt_need_time.setVisibility(View.GONE);
		descTv.setVisibility(View.GONE);
		TextView overTv = (TextView) holder.findViewById(R.id.overTv);
		final TextView infoTv = (TextView) holder.findViewById(R.id.infoTv);
		//去掉左边图标
		StringResFormatter.setDrawables(infoTv, (Drawable) null);
		//完成时间
		overTv.setText(String.format("完成时间:%s", t.exaEnddate));

		/*设置标题布局*/
		StringResFormatter.setDrawables(fixTv, null, null, null);
		if (!TextUtils.isEmpty(t.memo)) {
			StringResFormatter.setDrawables(fixTv, null, null,
					StringResFormatter.getDrawable(R.drawable.ssound_ic_logo_memo));
		}

		//发布时间
		String start = t.startDate;
		// Only the part before the first space is shown, so "A B" shows "A"; split returns an
		// empty array only when the string is all spaces, which falls back to the full value.
		String[] times = start.split(" ");
		if (times.length > 0) {
			holder.setText(R.id.sendTv, String.format("发布时间:%s", times[0]));
		} else {
			holder.setText(R.id.sendTv, String.format("发布时间:%s", start));
		}
		// Category "200" is driven by correct_status: 0 and 2 show a status text, 1 shows the
		// score. Any other value leaves the text empty but descTv visible.
		if (TextUtils.equals(String.valueOf(200), t.category)) {
			int correctStatus = t.correct_status;
			String tv = "";
			boolean isSpeek = false;
			switch (correctStatus) {
				case 0:
					isSpeek = false;
					tv = StringResFormatter.getString(R.string.ssound_txt_to_be_marked);
					break;
				case 1:
					isSpeek = true;
					break;
				case 2:
					isSpeek = false;
					tv = StringResFormatter.getString(R.string.ssound_txt_have_read);
					break;
			}

			descTv.setVisibility(isSpeek ? View.GONE : View.VISIBLE);
			descTv.setText(tv);

			if (isSpeek) {
				updateScore(infoTv, t);
			}

		} else {
			// Other categories use completed and scoreStatus: 0 completed shows a two-character
			// label coloured over indices 0 to 2. Scoring still pending shows a minutes countdown,
			// and otherwise the score is shown.
			int statu = XSNumberFormatUtils.stringFormatInt(t.completed);
			if (statu == 0) {
				SpannableString spannableString = new SpannableString("未做");
				spannableString.setSpan(new ForegroundColorSpan(StringResFormatter.getColor(R.color.ssound_time_end)),
						0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				infoTv.setText(spannableString);
			} else {
				int scoreSt = XSNumberFormatUtils.stringFormatInt(t.scoreStatus);
				int countDown = t.countDown;
				if (scoreSt == 0) {
					txt_need_time.setVisibility(View.VISIBLE);
					infoTv.setText("评分中");
					// getM rounds up, so a countDown of 125 seconds shows 3 and 120 shows 2.
					txt_need_time.setText(String.valueOf(getM(countDown)));
					Drawable temp = StringResFormatter.getDrawable(R.drawable.ssound_ic_score_needtime);
					//着色
					StringResFormatter.tintDrawable(temp, R.color.ssound_colorAccent);
					StringResFormatter.setDrawable(txt_need_time, temp);
				} else {
					updateScore(infoTv, t);
				}
			}
		}
	}

	/**
	 * parse keeps the raw numeric score for the colour choice, even after the displayed string is
	 * reformatted. When pagerId is "0" and the category is "200", the float form set last is the
	 * one displayed.
	 */
	private void updateScore(TextView infoTv, XSFinishWorkList.DataBean data) {
		String score = data.score;
		if (TextUtils.isEmpty(score)) {
			score = 0 + "";
		}
		double parse = XSNumberFormatUtils.stringFormatDouble(score);
		if (TextUtils.equals(data.pagerId, "0")) {
			score = String.valueOf(XSNumberFormatUtils.stringFormatInt(score));

		}
		if (TextUtils.equals(data.category, "200")) {
			score = String.valueOf(XSNumberFormatUtils.stringFormatFloat(score));
		}
		String scoreStr = StringResFormatter.getString(R.string.ssound_txt_interactive_score_str, score);
		SpannableString spannableString = new SpannableString(scoreStr);
		// Bold, 20sp size and colour cover the first score.length() characters of the formatted
		// resource, so they fall on the score only when the format string starts with it.
		int length = score.length();
		TypefaceSpan typefaceSpan = new TypefaceSpan("default-bold");
		spannableString.setSpan(typefaceSpan, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		//设置字体大小，第二个参数为 true 表示以 dip 为单位
		spannableString.setSpan(
				new AbsoluteSizeSpan(DimenUtils.getDimensionPixelSize(BuildConfigs.getInstance().getApplication(), R
						.dimen.ssound_sp_20), true),
				0,
				length,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
		);

		int color;
		// pagerId "0" uses fixed bands of 85 and 60. Otherwise the bands scale with totalScore,
		// e.g. a total of 50 gives grade 3 from 42.5 and grade 2 from 30.
		if (TextUtils.equals(data.pagerId, "0")) {
			if (parse >= 85) {
				color = R.color.ssound_color_answer_grade_3;
			} else if (parse >= 60) {
				color = R.color.ssound_color_answer_grade_2;
			} else {
				color = R.color.ssound_color_answer_grade_1;
			}
		} else {
			double standard = data.totalScore;
			if (parse >= standard * 0.85) {
				color = R.color.ssound_color_answer_grade_3;
			} else if (parse >= standard * 0.6) {
				color = R.color.ssound_color_answer_grade_2;
			} else {
				color = R.color.ssound_color_answer_grade_1;
			}
		}
		spannableString.setSpan(new ForegroundColorSpan(StringResFormatter.getColor(color)),
				0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		infoTv.setText(spannableString);
	}

	/**
	 * This is ceiling division by 60: 59 seconds gives 1, 60 gives 1, 61 gives 2.
	 */
	private int getM(int countDown) {
		int m = countDown / 60;
		int s = countDown % 60;
		if (s > 0) {
			m++;
		}
		return m;
	}
}
