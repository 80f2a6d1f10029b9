/*
 * Binds a title row: flag and title joined by a space and shown as HTML, an optional tappable
 * picture, and a text colour that depends on isReading. This delegate has no video. getItemType
 * returns one fixed layout for every position.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.utils.ImageLoaderUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.ui.mockexam.testpaper.TPViewController;
import com.galnerex.mrouter.CoreRouter;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils;
import unnamed.ItemDelegate;
import unnamed.BaseRecyclerAdapter;
import unnamed.ScreenUtils;
import unnamed.TextViewStyler;

/**
 * description: 标题类型
 */
public class SSTypeTitle implements ItemDelegate<SSTypeTitleEntity> {

    @Override
    public int getItemType(List list, int postion) {
        return R.layout.ssound_view_test_pager_v1_title;
    }

    @Override
    public void handlerWayForItem(SSTypeTitleEntity item,
                                  BaseRecyclerAdapter.ViewHolder holder, int postion) {
        // Example: flag "一" and title "听力" give "一 听力"; a null flag becomes the text "null"
        // through Java concatenation.
        holder.setText(R.id.id_tp_paper_title, Html.fromHtml(item.flag + " " + item.title));
        // Styling runs before the colour is set below.
        TextViewStyler.apply((TextView) holder.getView(R.id.id_tp_paper_title));
        Context context = holder.itemView.getContext();
        // 显示Pic
        final String imageUrl = item.pic;
        SimpleDraweeView view = (SimpleDraweeView) holder.getView(R.id.id_tp_paper_title_pic_content);

        // A picture gives the row a white background; with no picture the background is cleared,
        // so white from an earlier bind does not stay.
        if (!TextUtils.isEmpty(imageUrl)) {
            view.setVisibility(View.VISIBLE);
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.ssound_white));
            ImageLoaderUtils.loadImage(view, imageUrl);
            // The width passed is the screen width less 40dp; for example, with a 1080-pixel
            // screen and dp2px returning 120, the value is 960.
            TPViewController.setControllerListener(view, imageUrl, ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 40.0F));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap opens a preview of a list holding only this picture's URL.
                    ArrayList<String> list = new ArrayList<>();
                    list.add(imageUrl);
                    CoreRouter.getInstance().jumpToPreview(list);
                }
            });
        } else {
            view.setVisibility(View.GONE);
            holder.itemView.setBackgroundResource(0);
        }


        // isReading picks the reading colour; otherwise the default colour is used.
        int textColor = ContextCompat.getColor(holder.getRootView().getContext(),
                item.isReading ? R.color.ssound_colorMockExamReading : R.color.ssound_colorMockExamDefault);
        holder.setTextColor(R.id.id_tp_paper_title, textColor);
    }
}
