// Stand-in for SmartRefreshLayout (not served on Maven Central): the handle passed to refresh listeners.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Ends the running refresh so a new one can start. */
    RefreshLayout finishRefresh();

    /** Ends the running load-more so a new one can start. */
    RefreshLayout finishLoadMore();
}
