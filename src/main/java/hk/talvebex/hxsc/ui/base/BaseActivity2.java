/*
 * Gives activities a fixed frame with header, content, loading, error and empty slots. onCreate
 * installs the base layout, finds the five frames and calls initHeader. It then fills the loading
 * frame and adds an ErrorView whose retry calls this activity's onComplete, and finally calls
 * onViewReady. The setContentView overrides put a subclass layout into the content frame, bind
 * ButterKnife to it and call initContentView, so they only work once the frames have been found.
 */
package hk.talvebex.hxsc.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;

import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.callback.CompletionCallback;

public abstract class BaseActivity2 extends BaseActivity implements CompletionCallback {
    public Bundle extras;
    FrameLayout header;
    FrameLayout container;
    FrameLayout loading;
    FrameLayout error;
    FrameLayout empty;

    private static void setViewVisibility(View view, boolean status) {
        if (status) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public Context activityContext;

    /**
     * Shows or hides the loading, content and error frames together; hidden frames are set GONE,
     * so they take no space. For example, (true, false, false) leaves only the loading frame
     * visible. The empty frame is not touched.
     */
    public final void setStateVisibility(boolean bLoading, boolean bContainer, boolean bError) {
        setViewVisibility(loading, bLoading);
        setViewVisibility(container, bContainer);
        setViewVisibility(error, bError);
    }

    /**
     * Hides the other three frames and appends the inflated layout to the empty frame. Repeated
     * calls add further copies, since nothing removes earlier children.
     */
    public final void showEmptyView(int layoutId) {
        setStateVisibility(false, false, false);
        empty.setVisibility(View.VISIBLE);
        LayoutInflater.from(this).inflate(layoutId, empty, true);
    }

    public final void setEmptyVisibility(boolean status) {
        setViewVisibility(empty, status);
    }

    public final void inflateEmptyView(int layoutId) {
        LayoutInflater.from(this).inflate(layoutId, empty, true);
    }

    public abstract void initContentView();

    protected void initIntentData() {
        activityContext = this;
        if (getIntent() != null) {
            extras = getIntent().getExtras();
        }
    }

    public void onViewReady() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so extras and activityContext are set before the subclass hooks
        // below run. extras stays null when there is no intent.
        initIntentData();
        // Calls the Activity version directly, because this class's own override would inflate
        // into container, which is still null at this point.
        super.setContentView(R.layout.activity_base);

        header = (FrameLayout) findViewById(R.id.fl_base_header);
        container = (FrameLayout) findViewById(R.id.fl_base_container);
        loading = (FrameLayout) findViewById(R.id.fl_base_loading);
        error = (FrameLayout) findViewById(R.id.fl_base_error);
        empty = (FrameLayout) findViewById(R.id.fl_base_empty);

        // Runs after the frames are found, so an override may call setHeaderLayout.
        initHeader();
        LayoutInflater.from(this).inflate(R.layout.view_base_loading, loading, true);
        // 默认设置错误
        ErrorView errorView = new ErrorView(this);
        errorView.setOnRetryListener(this);
        setErrorView(errorView);

        onViewReady();
    }

    public void initHeader() {
    }

    @Override
    public void onComplete() {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void setContentView(int layoutResID) {
        // With attachToRoot true, inflate returns container itself, so ButterKnife looks up views
        // across the whole content frame.
        View view = LayoutInflater.from(this).inflate(layoutResID, container, true);
        ButterKnife.bind(this, view);
        initContentView();
    }

    @Override
    public void setContentView(View view) {
        container.addView(view);
        ButterKnife.bind(this, view);
        initContentView();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        container.addView(view, params);
        ButterKnife.bind(this, view);
        initContentView();
    }

    public void setEmptyView(View view) {
        empty.addView(view);
    }

    public void setErrorView(View view) {
        error.addView(view);
    }

    public void setHeaderLayout(View view) {
        header.addView(view);
    }

    public void setLoadingView(View view) {
        loading.addView(view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also drops any EventBus registration made by a subclass, so the subclass need not
        // unregister itself.
        ButterKnife.unbind(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
