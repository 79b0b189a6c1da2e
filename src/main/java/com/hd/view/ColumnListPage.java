/*
 * A list page of column entries that loads data in pages of 32 and supports pull-down refresh and
 * pull-up loading on a MyListView. In wall mode a WallAdapter of cards is set above the list;
 * otherwise a padding header of 8 dp is added. The `loading` flag lets only one delayed refresh
 * start: refreshDelayed posts a DelayedRefreshTask, which clears the flag and sends a request. A
 * refresh that fails sets the flag again, so a later refreshDelayed can retry. onWallResult
 * updates the wall cards and then asks for page 0 of the list. onRefreshResult replaces the data
 * and onLoadMoreResult appends to it, and both decide whether the footer may load more.
 */
package com.hd.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hd.adapter.ColumnAdapter;
import com.hd.api.AnchorApi;
import com.hd.chat.image.ResultChecker;
import com.hd.model.ResultWrapper;
import com.hd.util.ListUtil;
import com.hd.util.ScreenUtils;
import com.hd.wiwi.MvApplication;
import com.hd.wiwi.R;
import com.net.http.ApiResult;

import java.util.LinkedList;

public class ColumnListPage extends BaseListPage {

    int pageIndex = 0;
    int pageSize = 32;
    /**
     * Starts true so the first refreshDelayed call is allowed; DelayedRefreshTask sets it to false
     * when a request goes out.
     */
    boolean loading = true;
    MViewPager viewPager;

    Activity activity;
    String keyword;
    boolean wallMode;

    /**
     * Raw list shared with ColumnAdapter. The refresh and load-more handlers change it in place
     * and then notify the adapter.
     */
    public LinkedList dataList;
    public com.hd.adapter.ColumnAdapter listAdapter;
    private WallAdapter wallAdapter;
    LinearLayout root;
    private com.hd.model.ApiResponse wallParam;
    public MyListView listView;

    /**
     * wall mode (wall can be refreshed along with the list below it)
     * @param activity activity
     * @param viewPager viewPager
     * @param keyword
     * @param wallParam
     */
    public ColumnListPage(Activity activity, MViewPager viewPager, String keyword, com.hd.model.ApiResponse wallParam) {
        this.viewPager = viewPager;
        this.keyword = keyword;
        this.activity = activity;
        dataList = new LinkedList();

        this.wallParam = wallParam;
        this.wallMode = true;
        createView(this.activity);
    }

    public ColumnListPage(Activity activity, MViewPager viewPager, String keyword) {
        this.viewPager = viewPager;
        this.keyword = keyword;
        this.activity = activity;
        dataList = new LinkedList();

        this.wallMode = false;
        createView(this.activity);
    }

    private void bindRefreshListeners() {
        listView.setonHeaderRefreshListener(new HeaderRefreshListener(this));

        listView.setonFooterRefreshListener(new FooterRefreshListener(this));
    }
    
    @SuppressLint("InflateParams")
    public View createView(Activity activity) {
        root = (LinearLayout) LayoutInflater.from(this.activity).inflate(R.layout.page_column_list, null);
        initList();

        return root;
    }

    @Override
    protected void initList() {
        listView = (MyListView) root.findViewById(R.id.pagelistview);

        if (wallMode) {
            // A missing wallParam gives the wall adapter a null card list instead of parsing a
            // response.
            LinkedList cards = wallParam==null? null: new ResultWrapper(wallParam.getData()).result.cards;
            wallAdapter = new WallAdapter(activity);
            wallAdapter.setCards(cards);
            // Passes the view pager to the wall's listener.
            wallAdapter.wallListener.viewPager = viewPager;
            listView.setWall(wallAdapter);
        }

        else {
            // Without a wall, an empty header row 8 dp high keeps the first item away from the top
            // edge.
            int pad = ScreenUtils.dp2px(activity, 8.0F);
            TextView padding = new TextView(activity);
            padding.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, pad));
            listView.addHeaderView(padding);
        }

        bindRefreshListeners();

        // The adapter is created only once, so calling initList again does not replace the list
        // that is already bound.
        if (listAdapter==null) {
            listAdapter = new ColumnAdapter(activity, dataList, keyword);
            listView.setAdapter(listAdapter);
        }
    }

    public boolean isLoading(){
        return loading;
    }

    /**
     * load list data
     */
    public void refreshDelayed() {
        // Only one refresh can be pending: once DelayedRefreshTask has run and cleared the flag,
        // further calls do nothing until a failed refresh sets it back to true.
        if (loading) {
            // The refresh runs 250 ms later through the handler that this page inherits.
            handler.postDelayed(new DelayedRefreshTask(this), 250L);
        }
    }

    public View getView() {
        return root;
    }

    @Override
    public void handleMessage(Message msg) {
    }

    public void onLoadMoreResult(ApiResult result) {
        // The footer's spinner is stopped before the result is checked, so it stops whether the
        // request succeeded or failed.
        if (listView != null)
            listView.onFooterRefreshComplete();

        if (result.code == ApiResult.OK) {
            com.hd.model.ApiResponse res = (com.hd.model.ApiResponse) result.data;
            if (ResultChecker.isSuccess(res)) {
                com.hd.model.AnchorListResponse resultWrapper = new com.hd.model.AnchorListResponse(res.getData());
                // Fewer items than a full page means the end has been reached. For example, 20
                // items is less than 32, so the footer stops offering to load more.
                if (resultWrapper.items.size() < pageSize) {
                    listView.canLoadMore = false;
                }

                dataList.addAll(resultWrapper.items);
                listAdapter.notifyDataSetChanged();
            } else {
                showToast(res.message);
                // Both failure paths take pageIndex back by one and leave dataList unchanged.
                pageIndex--;
            }
        } else {
            showToastRes(R.string.network_failure);
            pageIndex--;
        }
    }

    public void onRefreshResult(ApiResult result) {
        // Closes the progress dialog that DelayedRefreshTask opened with showLoading.
        hideLoading();
        
        if (listView != null)
            listView.onHeaderRefreshComplete();

        if (result.code == ApiResult.OK) {
            com.hd.model.ApiResponse res = (com.hd.model.ApiResponse) result.data;
            if (ResultChecker.isSuccess(res)) {
                com.hd.model.AnchorListResponse resultWrapper = new com.hd.model.AnchorListResponse(res.getData());
                // Unlike load-more, a refresh can also turn canLoadMore back on when it gets a
                // full page of 32.
                if (resultWrapper.items.size() < pageSize) {
                    listView.canLoadMore = false;
                } else {
                    listView.canLoadMore = true;
                }
                // Clears the list before adding, so a refresh replaces the old entries instead of
                // appending to them.
                dataList.clear();
                dataList.addAll(resultWrapper.items);
                // On the application's first load, the first entry's url and title become the
                // default video. The flag is cleared only when that entry is non-null, so an empty
                // or null first result is tried again on the next refresh.
                if(MvApplication.getInstance().firstLoad&&!ListUtil.isEmpty(dataList)){
                    if(dataList.get(0)!=null){
                        MvApplication.getInstance().setDefaultVideo(((com.hd.model.VideoEntry)dataList.get(0)).url, ((com.hd.model.VideoEntry)dataList.get(0)).title);
                        MvApplication.getInstance().firstLoad=false;
                    }
                }
                listAdapter.notifyDataSetChanged();
            } else {
                showToast(res.message);
                // Setting loading back to true lets refreshDelayed schedule another attempt after
                // a failed refresh.
                loading = true;
            }
        } else {
            loading = true;
        }
    }

    public void onWallResult(ApiResult result) {
        if (result.code == ApiResult.OK) {
            com.hd.model.ApiResponse res = (com.hd.model.ApiResponse) result.data;
            if (ResultChecker.isSuccess(res)) {
                // The cards are taken from the response's result.cards and passed on only if a
                // wall adapter exists, which happens only in wall mode.
                LinkedList cards = res==null? null: new ResultWrapper(res.getData()).result.cards;
                if (wallAdapter!=null) {
                    wallAdapter.setCards(cards);
                }
            }
        }
        String key = keyword;
        // After the wall is handled, whether or not it succeeded, the list is requested again from
        // page 0, with the result going to a PageLoadCallback.
        pageIndex = 0;
        AnchorApi.loadList(key, 0, pageSize, new PageLoadCallback(this));
    }

}
