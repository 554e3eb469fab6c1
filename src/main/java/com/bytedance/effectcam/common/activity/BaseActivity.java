/*
 * Template activity: onCreate sets fullscreen window flags, sets the layout when a subclass
 * returns a nonzero resource id, then runs four init hooks in a fixed order. finish() completes
 * first and then, if the subclass opts in, calls the monitor hook, printing rather than throwing
 * any exception from it.
 */
package com.bytedance.effectcam.common.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

public abstract class BaseActivity extends AppCompatActivity implements IFinishEventMonitor {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initScreen();
        // The layout is set before the init hooks, so initView can look up views.
        if (hasLayout() && setLayoutResource() != 0)
            setContentView(setLayoutResource());
        init();
    }

    protected void initScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Order matters: variables exist before views are set up, and views before events and the
     * presenter are attached.
     */
    private void init() {
        initVariable();
        initView();
        initEvent();
        initPresenter();

    }

    protected boolean hasLayout() {
        return true;
    }

    protected int setLayoutResource() {
        return 0;
    }

    protected void initVariable() {}

    protected void initView() {}

    protected void initEvent() {}

    protected void initPresenter() {}

    protected Context getContext() {
        return this;
    }

    @Override
    public void finish() {
        super.finish();
        // The hook runs after super.finish(), and its exceptions are caught, so a failing hook
        // cannot stop the activity from finishing.
        if (shouldMonitorFinishEvent()) {
            try {
                onMonitorFinishEvent();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean shouldMonitorFinishEvent() {
        return false;
    }

    @Override
    public void onMonitorFinishEvent() {}
}
