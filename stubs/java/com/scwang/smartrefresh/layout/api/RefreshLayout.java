// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout, not served by any registry).
// Written from the app's callers (MBaseRefreshImpl): the refresh container API they use.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A container that offers pull-to-refresh and load-more on its content.
 */
public interface RefreshLayout {

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    /** Ends a running refresh. */
    RefreshLayout finishRefresh();

    /** Ends a running load-more. */
    RefreshLayout finishLoadMore();

    /** Starts a refresh as a pull would; false if refresh is disabled or already running. */
    boolean autoRefresh();

    /** Starts a load-more as a pull would; false if load-more is disabled or already running. */
    boolean autoLoadMore();

    boolean isRefreshing();

    boolean isLoading();
}
