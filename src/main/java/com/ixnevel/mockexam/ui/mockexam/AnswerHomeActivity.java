package com.ixnevel.mockexam.ui.mockexam;

/**
 * Description 模考答题入口
 */
public class AnswerHomeActivity extends BaseAnswerHomeActivity {

}
