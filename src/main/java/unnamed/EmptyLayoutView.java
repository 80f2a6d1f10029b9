package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.R;

import java.util.List;

/**
 * 默认的空布局委托：按 {@link EmptyLayoutConfig} 显示图标和文字，配置里没给文字时用创建时的默认文字。
 */
public class EmptyLayoutView implements ItemDelegate<EmptyLayoutConfig> {

    private final int mDefaultTextRes;

    private EmptyLayoutView(int defaultTextRes) {
        mDefaultTextRes = defaultTextRes;
    }

    /**
     * 默认文字“暂无记录”。
     */
    public static EmptyLayoutView createMockRecordEmpty() {
        return new EmptyLayoutView(R.string.ssound_adapter_txt_no_record);
    }

    /**
     * 默认文字“暂无数据”。
     */
    public static EmptyLayoutView createNormalRecordRecordEmpty() {
        return new EmptyLayoutView(R.string.ssound_adapter_txt_empty);
    }

    @Override
    public int getItemType(List<?> list, int position) {
        return R.layout.ssound_adapter_empty;
    }

    @Override
    public void handlerWayForItem(EmptyLayoutConfig config, BaseRecyclerAdapter.ViewHolder holder, int position) {
        ImageView icon = holder.getView(R.id.ssound_adapter_empty_icon);
        if (config.emptyIconRes != 0) {
            icon.setImageResource(config.emptyIconRes);
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
        TextView text = holder.getView(R.id.ssound_adapter_empty_text);
        text.setText(config.emptyTextRes != 0 ? config.emptyTextRes : mDefaultTextRes);
    }
}
