package com.galnerex.practive.ui;

/**
 * 名    称: 听说训练homeFragment
 */

public class ExpandFragment extends BaseExpandFragment {

}
