/*
 * onCreate reads the extras, builds the adapter with this activity as its row listener and sends
 * one request as message 101. handleMessage turns the reply into UserInfo rows, and userClick
 * opens the tapped user's profile.
 */
package com.hd.wiwi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import com.hd.adapter.RankAdapter;
import com.hd.api.ApiClient;
import com.hd.chat.image.ResultChecker;
import com.hd.listener.OnRankClickListener;
import com.hd.model.ApiResponse;
import com.hd.model.UserInfo;
import com.net.http.ApiResult;

/**
 * A user's fans ("ActivityCode" 1) or follows (2) in RankAdapter rows ("userID", none = the
 * session user). A row opens that user's profile, passing "isShow" on.
 */
public class AttentionFansActivity extends BaseActivity implements OnRankClickListener {

	private boolean fans;
	private boolean showFlag;
	private RankAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attention_fans);
		Intent intent = getIntent();
		// Any code other than 1 selects follows; a missing extra counts as fans.
		fans = intent.getIntExtra("ActivityCode", 1) == 1;
		showFlag = intent.getBooleanExtra("isShow", false);
		int userId = intent.getIntExtra("userID", 0);
		// The value 0, which is also the default when the extra is missing, stands for the session
		// user.
		if (userId == 0) {
			userId = MvApplication.getInstance().getUserInfo().userId;
		}
		initTitleBar();
		titleText.setText(fans ? R.string.fans_title : R.string.follows_title);
		final List rows = new ArrayList();
		// Every row: RankAdapter alone shows at most 20, as the rank pages do.
		adapter = new RankAdapter(this, rows) {
			@Override
			public int getCount() {
				return rows.size();
			}
		};
		adapter.setListener(this);
		((ListView) findViewById(R.id.user_list)).setAdapter(adapter);

		showLoading(R.string.loading_data, true, null);
		if (fans) {
			ApiClient.getFans(userId, new HostCallback(this, 101));
		} else {
			ApiClient.getFollows(userId, new HostCallback(this, 101));
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		// Other messages are ignored and leave the loading dialog open.
		if (msg.what != 101) {
			return;
		}
		dismissLoading();
		ApiResult result = (ApiResult) msg.obj;
		if (!ResultChecker.isOk(result)) {
			showToast(R.string.http_error);
			return;
		}
		ApiResponse resp = (ApiResponse) result.data;
		// There are two checks: the HTTP result first, then the server's own status, whose message
		// is shown on failure.
		if (!ResultChecker.isSuccess(resp)) {
			showToast(resp.message);
			return;
		}
		JSONArray array = resp.getDataArray();
		List users = new ArrayList();
		for (int i = 0; array != null && i < array.length(); i++) {
			users.add(new UserInfo(array.optJSONObject(i)));
		}
		// An empty result still goes to the adapter below, after the empty-list toast, and clears
		// any rows shown.
		if (users.isEmpty()) {
			showToast(fans ? R.string.no_fans : R.string.no_follow_person);
		}
		adapter.updateItems(users);
	}

	@Override
	public void userClick(int uid) {
		Intent intent = new Intent(this, NewPersonInfoActivity.class);
		intent.putExtra("userID", uid);
		// showFlag is passed on unchanged, so the opened profile gets the same setting.
		intent.putExtra("isShow", showFlag);
		startActivity(intent);
	}
}
