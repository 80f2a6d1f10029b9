/*
 * Login screen that takes all behaviour from BaseLoginActivity and adds only the page name
 * returned by getPageName.
 */
package com.galnerex.caidou.ui;

import android.os.Bundle;

import com.galnerex.login.ui.login.BaseLoginActivity;

public class LoginActivity extends BaseLoginActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public String getPageName() {
        return "LoginActivity";
    }
}
