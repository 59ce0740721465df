/*
 * Base activity that registers each instance with ActivitiesStack and AppRuntime, reports pause
 * and resume to two analytics SDKs when a subclass opts in, and wires click listeners after every
 * setContentView variant. Subclasses steer it by overriding isAnalyticsEnabled, getPageId and
 * getClickableIds; the defaults disable analytics, use page id 0 and bind only the root view.
 */
package com.lorsato.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.umeng.analytics.MobclickAgent;
import com.yy.android.educommon.app.ActivitiesStack;
import com.yy.hiidostatis.api.HiidoSDK;

public abstract class BaseCommonActivity extends AppCompatActivity {

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    /**
     * Sets the shared listener on the root view and on each id from getClickableIds that resolves
     * inside it; ids not found are skipped, and a null array binds only the root.
     */
    private void bindClickListeners(View container) {
        container.setOnClickListener(clickListener);
        int[] ids = getClickableIds();
        if (ids != null) {
            for (int id : ids) {
                View view = container.findViewById(id);
                if (view != null) {
                    view.setOnClickListener(clickListener);
                }
            }
        }
    }

    protected boolean isAnalyticsEnabled() {
        return false;
    }

    protected int getPageId() {
        return 0;
    }

    protected int[] getClickableIds() {
        return null;
    }

    /**
     * Does nothing when no view holds focus, because the window token is taken from the focused
     * view.
     */
    protected void hideKeyboard() {
        View currView = getCurrentFocus();
        if (currView != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(currView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivitiesStack.getInstance().addActivity(this);
        AppRuntime.getInstance().setActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Takes this activity off the stack before the framework tears it down.
        ActivitiesStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isAnalyticsEnabled()) {
            MobclickAgent.onPause(this);
            HiidoSDK.instance().onPause(this, HiidoSDK.PageActionReportOption.REPORT_ON_FUTURE_RESUME);
        }
    }

    @Override
    protected void onResume() {
        // Registers this activity again before super.onResume, so AppRuntime points at the resumed
        // activity after the user returns from another one.
        AppRuntime.getInstance().setActivity(this);
        super.onResume();
        if (isAnalyticsEnabled()) {
            MobclickAgent.onResume(this);
            HiidoSDK.instance().onResume(getPageId(), this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The decor view's first child is taken as the container to bind, since the int overload
        // has no View to hand over.
        ViewGroup contentView = (ViewGroup) getWindow().getDecorView();
        bindClickListeners(contentView.getChildAt(0));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        bindClickListeners(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        bindClickListeners(view);
    }
}
