/*
 * A base activity that registers itself with BaseApplication when created. On each resume it
 * records itself as the top activity, publishes its page id and marks the app as in the
 * foreground. pageVisible is true between onResume and onPause.
 */
package com.teltaza.base.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.bytedance.bdtracker.BaseApplication;

/**
 * Base of the app's screens: tells BaseApplication which screen is on top and that the app is in
 * the foreground, and keeps the page's id and data key.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    private boolean pageVisible;
    private String dataKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, so BaseApplication sees an activity whose base setup is
        // done.
        BaseApplication.instance.onActivityCreated(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        pageVisible = true;
        BaseApplication.instance.setTopActivity(this);
        String pageId = getCurrPageId();
        // A null page id from a subclass is stored as an empty string.
        BaseApplication.instance.setCurrPageId(pageId == null ? "" : pageId);
        BaseApplication.instance.setOnForeground(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing clears only the local flag. The top activity and the foreground state set in
        // onResume are left as they were.
        pageVisible = false;
    }

    @Override
    public void onClick(View v) {
    }

    public void setToolbarTitle(@StringRes int title) {
        setTitle(title);
    }

    public View findView(int id) {
        return findViewById(id);
    }

    public Activity getCurrentActivity() {
        return this;
    }

    public String getCurrPageId() {
        // The default page id is empty; screens that report an id override this method.
        return "";
    }

    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }

    public boolean isPageVisible() {
        return pageVisible;
    }
}
