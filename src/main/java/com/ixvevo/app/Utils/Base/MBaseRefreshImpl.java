/*
 * Adds SmartRefreshLayout pull-to-refresh to the base screen: after the inherited init, it finds
 * the view with id refreshLayout and routes pull-down and load-more gestures to the abstract
 * onRefresh and onLoadMore. Refresh starts enabled and load-more disabled; subclasses toggle them
 * and call refreshFinished when data arrives. Each helper does nothing when no refreshLayout was
 * found.
 */
package com.ixvevo.app.Utils.Base;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.ixvevo.app.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;


public abstract class MBaseRefreshImpl<T extends MBasePresenter> extends MBaseImpl<T> {
    /**
     * It has no field initializer, so a value set by viewInit during the superclass constructor is
     * not reset afterwards.
     */
    protected SmartRefreshLayout smartRefreshLayout;

    public MBaseRefreshImpl(Activity activity, Context context, boolean isInit) {
        super(activity, context, isInit);
    }

    @Override
    public void init() {
        super.init();
        viewInit();
    }

    @Override
    public void initView() {

    }

    /**
     * 查找刷新控件并绑定刷新、加载更多回调
     */
    private void viewInit() {
        // Binds only once, so a repeated init keeps the first layout. It looks in mView first,
        // then falls back to findViewById.
        if (smartRefreshLayout == null) {
            View refreshLayout = null;
            if (mView != null) {
                refreshLayout = mView.findViewById(R.id.refreshLayout);
            }
            if (refreshLayout == null) {
                refreshLayout = findViewById(R.id.refreshLayout);
            }
            if (refreshLayout != null) {
                smartRefreshLayout = (SmartRefreshLayout) refreshLayout;
                smartRefreshLayout.setEnableRefresh(true);
                // Load-more stays off until setLoadMore(true).
                smartRefreshLayout.setEnableLoadMore(false);
                smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                        MBaseRefreshImpl.this.onRefresh();
                    }
                });
                smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                        MBaseRefreshImpl.this.onLoadMore();
                    }
                });
            }
        }
    }

    public abstract void onRefresh();

    public abstract void onLoadMore();

    public void refreshFinished() {
        if (smartRefreshLayout != null) {
            // Both animations are ended, so callers need not track which gesture was running.
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
        }
    }

    public void setLoadMore(boolean enable) {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.setEnableLoadMore(enable);
        }
    }

    public void setRefresh(boolean enable) {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.setEnableRefresh(enable);
        }
    }


}
