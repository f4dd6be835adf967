// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh) RefreshLayout, written for this app.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshLayout {
    boolean autoRefresh();
    RefreshLayout finishRefresh();
    RefreshState getState();
}
