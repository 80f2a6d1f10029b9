/*
 * Concrete child page class that adds nothing to BaseMockChildFragment.
 */
package com.ixnevel.mockexam.ui.mockexam;

public class MockChildFragment extends BaseMockChildFragment {

}
