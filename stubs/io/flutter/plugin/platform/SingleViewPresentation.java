/*
 * Stand-in for Flutter's SingleViewPresentation (io.flutter.plugin.platform, not served): a
 * Presentation on a virtual display that shows one platform view. Made from a view factory, its view
 * is the core view the factory builds (HostedView over the core's WebViewInterface); made from a
 * detached state, it shows that state's view again. detachState takes the view out for the next
 * presentation.
 */
package io.flutter.plugin.platform;

import android.app.Presentation;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import unnamed.HostedView;
import unnamed.PresentationDelegate;
import unnamed.ViewFactory;
import unnamed.WebViewInterface;

public class SingleViewPresentation extends Presentation {

    /** The view a presentation shows, carried from one presentation to the next. */
    public static class PresentationState {
        HostedView view;
    }

    private final ViewFactory mViewFactory;
    private final View.OnFocusChangeListener mFocusListener;
    private final boolean mStartFocused;
    private PresentationState mState;
    private FrameLayout mContainer;

    public SingleViewPresentation(Context outerContext, Display display, ViewFactory viewFactory, PresentationDelegate delegate,
            int viewId, Object createParams, View.OnFocusChangeListener focusListener) {
        super(outerContext, display);
        mViewFactory = viewFactory;
        mFocusListener = focusListener;
        mStartFocused = false;
        mState = new PresentationState();
    }

    public SingleViewPresentation(Context outerContext, Display display, PresentationDelegate delegate, PresentationState state,
            View.OnFocusChangeListener focusListener, boolean startFocused) {
        super(outerContext, display);
        mViewFactory = null;
        mFocusListener = focusListener;
        mStartFocused = startFocused;
        mState = state;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mState.view == null) {
            mState.view = new CoreHostedView(mViewFactory.createView(getContext(), null, null, false, null));
        }
        mContainer = new FrameLayout(getContext());
        View view = mState.view.getView();
        view.setOnFocusChangeListener(mFocusListener);
        mContainer.addView(view);
        setContentView(mContainer);
        if (mStartFocused) {
            view.requestFocus();
        }
    }

    public PresentationState detachState() {
        if (mContainer != null) {
            mContainer.removeAllViews();
        }
        return mState;
    }

    public HostedView getView() {
        return mState.view;
    }

    /** A core view shown as a platform view. */
    static class CoreHostedView implements HostedView {

        private final WebViewInterface mCore;

        CoreHostedView(WebViewInterface core) {
            mCore = core;
        }

        @Override
        public View getView() {
            return mCore.getView();
        }

        @Override
        public void attach(View flutterView) {
        }

        @Override
        public void pause() {
            mCore.onPause();
        }

        @Override
        public void resume() {
            mCore.onResume();
        }

        @Override
        public void destroy() {
            mCore.destroy();
        }

        @Override
        public void dispose() {
            ViewGroup parent = (ViewGroup) getView().getParent();
            if (parent != null) {
                parent.removeView(getView());
            }
        }
    }
}
