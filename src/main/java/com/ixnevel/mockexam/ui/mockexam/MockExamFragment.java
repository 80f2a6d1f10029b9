/*
 * Concrete mock-exam fragment that newInstance creates; all behaviour is inherited.
 */
package com.ixnevel.mockexam.ui.mockexam;

public class MockExamFragment extends BaseMockExamFragment {

}
