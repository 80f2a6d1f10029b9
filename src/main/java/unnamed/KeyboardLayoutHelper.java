package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 带键盘占位的输入框键盘：键盘弹出后 root 的可见区域变矮，keyPlace 撑到键盘的高度，
 * scroller 里的内容就能滚到键盘上方；键盘收起时 keyPlace 收回。keyPlaceVisible 为 false 时不占位。
 */
public class KeyboardLayoutHelper extends SafeKeyboardHelper {

    private final LinearLayout mKeyPlace;
    private final RelativeLayout mRoot;
    private final LinearLayout mScroller;
    private final boolean mKeyPlaceVisible;

    public KeyboardLayoutHelper(Context context, LinearLayout keyPlace, RelativeLayout root,
                                LinearLayout scroller, boolean keyPlaceVisible) {
        mKeyPlace = keyPlace;
        mRoot = root;
        mScroller = scroller;
        mKeyPlaceVisible = keyPlaceVisible;
        if (mKeyPlaceVisible && mRoot != null && mKeyPlace != null) {
            mRoot.getViewTreeObserver().addOnGlobalLayoutListener(this::layoutKeyPlace);
        }
    }

    private void layoutKeyPlace() {
        Rect visible = new Rect();
        mRoot.getWindowVisibleDisplayFrame(visible);
        int keyboardHeight = Math.max(0, mRoot.getRootView().getHeight() - visible.bottom);
        ViewGroup.LayoutParams params = mKeyPlace.getLayoutParams();
        if (params.height != keyboardHeight) {
            params.height = keyboardHeight;
            mKeyPlace.setLayoutParams(params);
            if (mScroller != null) {
                mScroller.requestLayout();
            }
        }
    }
}
