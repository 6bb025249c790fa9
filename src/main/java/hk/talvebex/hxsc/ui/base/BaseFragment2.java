/*
 * Fragment base that builds a frame with header, content, loading, error and empty slots and loads
 * its data lazily. onCreateView inflates the frame and calls initViews, fills the loading slot,
 * and adds an ErrorView whose retry calls onComplete. It then calls initHeaderViews and
 * initViewContent. tryLoadData is called from both onCreateView and setUserVisibleHint, and runs
 * loadData once the view exists and the fragment is marked visible, whichever happens last.
 */
package hk.talvebex.hxsc.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.callback.CompletionCallback;

public abstract class BaseFragment2 extends BaseFragment implements CompletionCallback {

    public FrameLayout header;
    public Bundle extras;
    public FrameLayout empty;

    FrameLayout container;
    FrameLayout loading;
    FrameLayout error;
    protected View rootView;
    protected boolean viewCreated;
    protected boolean dataLoaded;
    protected boolean userVisible;

    private static void setViewVisibility(View view, boolean status) {
        if (status) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public void initViews() {
    }

    public void initHeaderViews() {
    }

    public abstract void initViewContent();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is reused while it is non-null, so the frames and hooks are built once per
        // view. onDestroyView() clears rootView so the next call builds it again.
        if (rootView == null) {
            // attachToRoot is false because the fragment framework adds the returned view to its
            // parent itself.
            rootView = inflater.inflate(R.layout.frag_base, container, false);

            header = (FrameLayout) rootView.findViewById(R.id.fl_base_header);
            // The parameter named container hides the field, so "this." is needed to store the
            // frame.
            this.container = (FrameLayout) rootView.findViewById(R.id.fl_base_container);
            loading = (FrameLayout) rootView.findViewById(R.id.fl_base_loading);
            error = (FrameLayout) rootView.findViewById(R.id.fl_base_error);
            empty = (FrameLayout) rootView.findViewById(R.id.fl_base_empty);

            initViews();
            LayoutInflater.from(getActivity()).inflate(R.layout.view_base_loading, loading, true);
            // 默认设置错误
            ErrorView errorView = new ErrorView(getContext());
            errorView.setOnRetryListener(this);
            error.addView(errorView);

            initHeaderViews();
            initViewContent();
            // Set before tryLoadData, so a visible hint that arrived earlier now triggers
            // loadData.
            viewCreated = true;
            tryLoadData();
        }
        return rootView;
    }

    public final void setStateVisibility(boolean bLoading, boolean bContainer, boolean bError) {
        setViewVisibility(loading, bLoading);
        setViewVisibility(this.container, bContainer);
        setViewVisibility(error, bError);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when none were set.
        extras = getArguments();
    }

    @Override
    public final void setUserVisibleHint(boolean isFragmentVisible) {
        super.setUserVisibleHint(isFragmentVisible);
        if (getUserVisibleHint()) {
            userVisible = true;
            tryLoadData();
        } else {
            userVisible = false;
        }
    }

    public final void setEmptyVisibility(boolean status) {
        setViewVisibility(empty, status);
    }

    public final void setContentLayout(int layoutId) {
        View view = LayoutInflater.from(getActivity()).inflate(layoutId, container, true);
        ButterKnife.bind(this, view);
    }

    @Override
    public void onComplete() {
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Clearing rootView makes the next onCreateView build a new frame. dataLoaded and
        // viewCreated stay true, so no second load follows.
        rootView = null;
    }

    // 视图已创建且可见时只加载一次数据
    public final void tryLoadData() {
        // Example: a true hint arriving first gives userVisible true and viewCreated false, so
        // nothing loads; onCreateView then sets viewCreated, and its call loads. Any later call
        // sees dataLoaded and returns.
        if (!dataLoaded && userVisible && viewCreated) {
            dataLoaded = true;
            loadData();
        }
    }

    protected void loadData() {
    }
}
