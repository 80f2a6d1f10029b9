package com.galnerex.practive.ui;

/**
 * @title: 听说训练历史记录界面
 */

public class SynClassFragment extends BaseSynClassFragment {

}
