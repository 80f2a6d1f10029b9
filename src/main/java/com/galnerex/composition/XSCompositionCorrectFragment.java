/*
 * Composition-correction home fragment whose root view is the base fragment's view wrapped by
 * StatusBarWrapperView to handle the status bar area.
 */
package com.galnerex.composition;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.ui.utils.statusbar.StatusBarWrapperView;

/**
 * @description 作文批改首页
 */
public class XSCompositionCorrectFragment extends BaseXSCompositionCorrectFragment {


    public static XSCompositionCorrectFragment newInstance() {
        return new XSCompositionCorrectFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 加入顶部padding或者view
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Wrapping after super.onCreateView leaves the base layout unchanged and returns the
        // wrapper as the fragment's root view.
        return StatusBarWrapperView.wrap(getContext(), view);

    }


}
