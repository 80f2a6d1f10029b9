/*
 * Creates the homework fragment with a flag for the toolbar's left button, and puts the base
 * class's view inside a status-bar wrapper.
 */
package com.galnerex.task.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.ui.utils.statusbar.StatusBarWrapperView;

/**
 * @title: 作业
 */

public class XSTaskFragment extends BaseXSTaskFragment {


    public static XSTaskFragment getInstance() {
        return getInstance(false);
    }

    /**
     * The flag goes under BUNDLE_DISPLAY_HOME, which initToolBar reads to show or hide the left
     * button; the no-argument getInstance passes false.
     */
    public static XSTaskFragment getInstance(boolean isDisplayHome) {
        XSTaskFragment fragment = new XSTaskFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(BUNDLE_DISPLAY_HOME, isDisplayHome);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view is built first, including its deferred initView setup; the returned
        // wrapper becomes the root view.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return StatusBarWrapperView.wrap(getContext(), view);
    }
}
