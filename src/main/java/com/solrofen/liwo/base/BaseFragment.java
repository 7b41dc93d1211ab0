/*
 * Inflates and binds the layout for each created view, then runs initData once per view through
 * lazyLoad. lazyLoad needs both the activity-created callback and a visible hint. The loading
 * dialog and the bindings are released together with the view.
 */
package com.solrofen.liwo.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solrofen.liwo.dialog.LoadingDialog;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment 基类：加载 getLayoutId 布局并绑定。放在 ViewPager 中时，页面第一次可见才调用 initData（懒加载）；
 * 不在 ViewPager 中的页面自己调用 initData。
 */
public abstract class BaseFragment extends Fragment {
    protected Context mContext;
    private Unbinder unbinder;
    private LoadingDialog loadingDialog;
    /**
     * Flags checked by lazyLoad: the view exists, the page has been visible at least once, and
     * initData has already run for this view.
     */
    private boolean viewCreated;
    private boolean shownInPager;
    private boolean dataLoaded;

    public abstract int getLayoutId();

    public void initData() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The callbacks can arrive in either order: whichever of this callback and
        // setUserVisibleHint comes second triggers the load.
        viewCreated = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Never reset to false, so once the page has been visible it loads again as soon as a
            // recreated view is ready.
            shownInPager = true;
            lazyLoad();
        }
    }

    private void lazyLoad() {
        if (viewCreated && shownInPager && !dataLoaded) {
            // Set before initData so a reentrant lazyLoad cannot start a second load.
            dataLoaded = true;
            initData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        // dataLoaded is reset together with viewCreated, so a recreated view (for example after
        // the pager drops and rebuilds the page) runs initData again.
        dataLoaded = false;
        dismissLoadingDialog();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    protected void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(mContext);
        } else {
            loadingDialog.show();
        }
    }

    protected void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
