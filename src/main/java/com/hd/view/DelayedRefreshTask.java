/*
 * Runs a deferred list refresh for a ColumnListPage: it marks the page as no longer waiting, shows
 * a progress dialog, and requests page 0.
 */
package com.hd.view;

import com.hd.api.AnchorApi;
import com.hd.wiwi.R;

class DelayedRefreshTask implements Runnable {
    final ColumnListPage owner;

    DelayedRefreshTask(ColumnListPage ownerParam) {
        owner = ownerParam;
    }

    @Override
    public void run() {
        // Clearing the flag first stops refreshDelayed from posting a second task while this
        // request is running.
        owner.loading = false;
        owner.showLoading(owner.activity, R.string.please_wait, true, null);
        // The assignment inside the call sets the page's pageIndex to 0 and also passes that 0 as
        // the page number.
        AnchorApi.loadList(owner.keyword, owner.pageIndex=0, owner.pageSize, new WallLoadCallback(this));
    }
}
