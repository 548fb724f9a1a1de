/*
 * Gives every screen one start-up order and a few shared helpers. onCreate inflates createLayout()
 * and applies a white status bar with dark icons unless isCustomStatusBar() returns true. It then
 * calls initViews() and initData(). Subclasses override these two and call super.initViews() to
 * keep the title-bar wiring. showDialog and dismiss share a single progress dialog that is created
 * on first use.
 */
package com.lorsara.kefu.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.lorsara.kefu.R;
import com.lorsara.kefu.util.MyProgressDialog;

/**
 * Base screen: onCreate sets the layout from createLayout(), then runs initViews() and initData().
 * A layout with a title bar (iv_title_back, tv_title, tv_menu) gets its back button and title here.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    protected abstract int createLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(createLayout());
        if (!isCustomStatusBar()) {
            ImmersionBar.with(this).statusBarColor(android.R.color.white).statusBarDarkFont(true).fitsSystemWindows(true).init();
        }
        // initViews runs before initData, so views and adapters exist before any data callback
        // touches them.
        initViews();
        initData();
    }

    public void initViews() {
        // Both title-bar views are looked up by id, so a layout without them skips this step
        // without error.
        View back = findViewById(R.id.iv_title_back);
        if (back != null) back.setOnClickListener(v -> finish());
        TextView title = findViewById(R.id.tv_title);
        if (title != null && getTitles() != null) title.setText(getTitles());
    }

    public void initData() {
    }

    /**
     * Title bar text; null keeps the text of the layout.
     */
    public String getTitles() {
        return null;
    }

    /**
     * False lets this class apply the default status bar; screens that style it themselves return true.
     */
    public boolean isCustomStatusBar() {
        return false;
    }

    MyProgressDialog progressDialog;

    public void showDialog() {
        // The dialog is built on first use and then reused, so repeated calls show the same
        // instance. dismiss before any showDialog does nothing.
        if (progressDialog == null) {
            progressDialog = new MyProgressDialog(this);
        }
        progressDialog.show();
    }

    public void dismiss() {
        if (progressDialog != null) progressDialog.dismiss();
    }

    /**
     * Overload that starts activityClass with no extras.
     */
    public void startActivity(Class<?> activityClass) {
        startActivity(new Intent(this, activityClass));
    }

    /**
     * Target of android:onClick="onClicks" in the layouts.
     */
    public void onClicks(View v) {
    }

    @Override
    public void onClick(View v) {
    }
}
