package com.galnerex.practive.ui;

/**
 * @title: 类说上说下自主练习详情
 */

public class SynPracticeActivity extends BaseSynPracticeActivity {
}
