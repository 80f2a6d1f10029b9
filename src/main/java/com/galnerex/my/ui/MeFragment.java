/*
 * Concrete "me" fragment that uses BaseMeFragment unchanged; newInstance returns a new instance
 * without arguments.
 */
package com.galnerex.my.ui;

public class MeFragment extends BaseMeFragment {

    public static MeFragment newInstance() {
        return new MeFragment();
    }
}
