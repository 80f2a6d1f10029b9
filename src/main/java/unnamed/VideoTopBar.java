package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.ixnevel.mod_dub.R;

/**
 * 视频控件顶栏：全屏/退出全屏按钮
 */
public class VideoTopBar extends VideoChildView {

    @Override
    protected View createView(Context context) {
        View view = View.inflate(context, R.layout.ssound_view_video_top_bar, null);
        view.findViewById(R.id.video_fullscreen).setOnClickListener(v -> mPlayerView.startFullscreenView());
        return view;
    }

    @Override
    protected FrameLayout.LayoutParams layoutParams() {
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP);
    }
}
