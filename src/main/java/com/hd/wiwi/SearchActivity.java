/*
 * Lets the user type a keyword, sends it to the server and shows the matching items in a list.
 * submitSearch shows a loading dialog and issues the query. The reply arrives in handleMessage as
 * code 101, and onSearchResult closes the dialog and either gives the items to the adapter or
 * shows a toast. The adapter is created once over an empty list and later receives new data
 * through setData.
 */
package com.hd.wiwi;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.net.http.ApiResult;
import com.hd.adapter.SearchResultAdapter;
import com.hd.chat.image.ResultChecker;
import com.hd.model.ApiResponse;
import com.hd.model.HistoryList;
import com.hd.api.ApiClient;
import com.hd.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索
 *
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {

    private View backButton;
    private EditText searchInput;
    private SearchResultAdapter adapter = null;
    private ListView resultList;
    /**
     * Empty backing list the adapter is built with in initViews.
     */
    List results = new ArrayList();

    private AdapterView.OnItemClickListener itemClickListener = new SearchItemClickListener(this);

    private void initViews(){
        initTitleBar();
        titleText.setText(getString(R.string.search));
        backButton = findViewById(R.id.search_back);
        backButton.setOnClickListener(this);

        searchInput = (EditText) findViewById(R.id.search_input);
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        resultList = (ListView) findViewById(R.id.search_result_list);
        resultList.setOnItemClickListener(itemClickListener);
        // The null check means a repeated initViews reuses the existing adapter instead of
        // building a new one.
        if(adapter == null) {
            adapter = new SearchResultAdapter(this, results, true);
        }
        resultList.setAdapter(adapter);
    }

    final void submitSearch() {
        String keyword = searchInput.getText().toString().trim();
        // A keyword made only of spaces trims to empty, so it is rejected before any request or
        // loading dialog.
        if(StringUtil.isEmpty(keyword)) {
            showToast(getString(R.string.input_keywords));
        }
        else {
            showLoading(R.string.search_wait_for_a_moment, true, null);
            ApiClient.query(keyword, new SearchCallback(this));
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch(msg.what) {

            case 101:
                onSearchResult((ApiResult) msg.obj);
                break;
        }

    }

    protected void onSearchResult(ApiResult result) {
        // The dialog is closed first, so every reply path, whether success or failure, closes the
        // dialog that submitSearch opened.
        dismissLoading();
        if(ResultChecker.isOk(result)) {
            ApiResponse resp = (ApiResponse) result.data;
            if(ResultChecker.isSuccess(resp)) {
                HistoryList list = new HistoryList(resp.getData());
                List data = list.items;
                // A missing or empty item list does not touch the adapter, so earlier results stay
                // on screen and only a no-results toast appears.
                if(data != null && data.size() > 0) {
                    adapter.setData(data);
                }
                else {
                    showToast(getString(R.string.no_results));
                }
            }
            else {
                showToast(resp.message);
            }
        }
        else {
            showToast(getString(R.string.http_error));
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {

            case R.id.search_back:
                onBackPressed();
                break;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search);
        initViews();
    }

}
