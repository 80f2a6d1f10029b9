package com.ixnevel.dubbing.ui;

/**
 * 配音页面的fragment入口，使用BaseDubbingFragment
 */
public class DubbingFragment extends BaseDubbingFragment {

}
