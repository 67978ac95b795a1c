package com.ixrator.app.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.ixrator.lib.base.app.user.UserManager;
import com.moduyues.freereader.R;
import com.teltaza.base.ui.activity.BaseActivity;

/** Signs the guest in on this device (no login API in the code) and returns 1008. */
public class LoginActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        UserManager.getInstance().login();
        setResult(1008);
        finish();
    }
}
