/*
 * Provides the self-practice list fragment with one boolean argument, and puts the view that the
 * parent class inflates inside a status-bar wrapper before handing it back.
 */
package com.galnerex.practive.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.ui.utils.statusbar.StatusBarWrapperView;

/**
 * 自主练习列表
 */
public class XSNPracticeFragment extends BaseXSNPracticeFragment {

    public static XSNPracticeFragment getInstance() {
        return getInstance(false);
    }

    /**
     * Stores the flag under the "isDisplayHomeAsUpEnabled" key in a fresh Bundle; the no-argument
     * getInstance passes false.
     */
    public static XSNPracticeFragment getInstance(boolean isDisplayHome) {
        XSNPracticeFragment fragment = new XSNPracticeFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isDisplayHomeAsUpEnabled", isDisplayHome);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent inflates the real content first; the wrapper returned from here becomes the
        // fragment's root view instead of it.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return StatusBarWrapperView.wrap(getContext(), view);
    }
}
