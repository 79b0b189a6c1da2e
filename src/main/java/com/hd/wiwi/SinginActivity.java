/*
 * Daily check-in screen with a 42-cell month calendar, the number of days signed this month and a
 * sign-in button. onCreate fixes year, month and today from the current date, fills dayCells
 * before the layout is built, then requests the month's records from the server. Replies arrive in
 * handleMessage as 1001 for the records, 10001 for a sign-in and 10002 for a re-sign. The two
 * record lists and signedToday are shared state read by isSigned, countSigned and
 * updateSignInButton. signedToday decides both how the button looks and whether it still has this
 * activity as its click listener.
 */
package com.hd.wiwi;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.net.http.ApiResult;
import com.hd.constant.CheckInType;
import com.hd.chat.image.ResultChecker;
import com.hd.dialog.DialogFactory;
import com.hd.model.ApiResponse;
import com.hd.model.SignInInfo;
import com.hd.model.SignInRecord;
import com.hd.model.UserInfo;
import com.hd.api.ApiClient;
import com.hd.util.ScreenUtils;

import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONException;

/**
 * 签到
 *
 */
public class SinginActivity extends BaseActivity implements View.OnClickListener {

    private int today;
    private int year;
    int month;
    private TextView yearMonthView;
    private TextView signedCountView;
    private GridView calendarGrid;
    private Button signInButton;
    AbsListView.LayoutParams dayLayoutParams;
    private UserInfo userInfo;
    private LinkedList previousMonthRecords;
    private LinkedList currentMonthRecords;
    /**
     * Six rows of seven cells, filled by buildDayCells with the end of last month, all of this
     * month and the start of next month.
     */
    DayCell[] dayCells = new DayCell[42];
    private boolean signedToday = false;
    /**
     * Insertion-ordered map of reward texts, filled by onSignInResult, which does not clear it
     * first.
     */
    Map rewards = new LinkedHashMap();

    /**
     * Returns the number of days in targetMonth of the current calendar year. A value of -1 is
     * taken as December of year - 1. Example: in January (month 0), daysInMonth(-1) gives December
     * of last year, which has 31 days.
     */
    private int daysInMonth(int targetMonth) {
        Calendar calendar = Calendar.getInstance();
        // 先定到1日，避免切换月份时日期溢出到下个月
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        if (targetMonth < 0) {
            calendar.set(Calendar.YEAR, year - 1);
            targetMonth = 11;
        }
        calendar.set(Calendar.MONTH, targetMonth);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private void initViews() {
        yearMonthView = (TextView) findViewById(R.id.year_month);
        yearMonthView.setText(year + "年" + (month + 1) + "月");
        signedCountView = (TextView) findViewById(R.id.count);
        calendarGrid = (GridView) findViewById(R.id.calendar);
        signInButton = (Button) findViewById(R.id.signin);
        initGrid();
    }

    private void onSignInInfoResult(ApiResult result) {
        dismissLoading();
        if(ResultChecker.isOk(result)) {
            ApiResponse response = (ApiResponse)result.data;
            if(ResultChecker.isSuccess(response)) {
                SignInInfo signInInfo = new SignInInfo(response.getData());
                currentMonthRecords = signInInfo.currentMonth;
                previousMonthRecords = signInInfo.lastMonth;
                calendarGrid.setAdapter(new SignInCalendarAdapter(this));
                // signedToday comes from the server's records, not from any local flag.
                signedToday = isSigned(month, today);
                updateSignInButton();
                // The count is stored only as text; onSignInResult later parses it back to add
                // one.
                signedCountView.setText("" + countSigned());
            }
            else {
                showToast(response.message);
            }
        }
        else {
            // A failed request closes the screen, while a server-side failure only shows the
            // message and keeps the screen open.
            showToastRes(R.string.no_signin_info);
            finish();  //结束Activity
        }
    }

    /**
     * Month numbers are relative to the field month: month - 1 searches the previous month's list,
     * month searches the current one, and any other month is false. A day counts as signed only
     * when a record has that day and status 2. Example: with month 5, isSigned(4, 12) looks in
     * previousMonthRecords for day 12 with status 2.
     */
    final boolean isSigned(int targetMonth, int day) {
        if(targetMonth == month - 1) { // 上个月
            if (previousMonthRecords == null) {
                return false;
            }
            Iterator iterator = previousMonthRecords.iterator();

            SignInRecord record;
            // The loop returns true at the first matching record and false once the list is used
            // up; an empty list gives false.
            do {
                if (!iterator.hasNext()) {
                    return false;
                }
                record = (SignInRecord)iterator.next();
            } while (day != record.day || record.status != 2);

            return true;
        } else if (targetMonth == month) { // 本月
            if (currentMonthRecords == null) {
                return false;
            }
            Iterator iterator = currentMonthRecords.iterator();

            SignInRecord record;
            do {
                if (!iterator.hasNext()) {
                    return false;
                }
                record = (SignInRecord)iterator.next();
            } while (day != record.day || record.status != 2);

            return true;
        } else { // 其他月份
            return false;
        }
    }

    private void initGrid() {
        // Screen width minus a 15 dp margin on each side is split into seven square cells.
        // Example: at 1080 px and density 3, 15 dp is 45 px, so (1080 - 90) / 7 = 141 px per cell,
        // and the grid is 846 px tall.
        int width = ScreenUtils.getScreenWidth(this) - (ScreenUtils.dp2px(this, 15.0f) * 2);
        int cellWidth = width / 7;
        dayLayoutParams = new AbsListView.LayoutParams(cellWidth, cellWidth);
        // 日历最多6行，所以直接设置高度
        calendarGrid.getLayoutParams().height = cellWidth * 6;
        calendarGrid.setAdapter(new SignInCalendarAdapter(this));
    }

    private void onSignInResult(ApiResult result) {
        if(ResultChecker.isOk(result)) {
            ApiResponse resp = (ApiResponse) result.data;
            if(ResultChecker.isSuccess(resp)) {
                try {
                    showToast("签到成功");
                    signedToday = true;
                    updateSignInButton();
                    // This relies on the count text already holding a number, as written by
                    // onSignInInfoResult.
                    int count = Integer.valueOf(signedCountView.getText().toString().trim()) + 1;
                    signedCountView.setText("" + count);

                    // Each reward key is copied only when the reply contains it, and the dialog
                    // appears only if the map has at least one entry.
                    if (resp.getData().has("signin_daynum7")) {
                        rewards.put(CheckInType.SEVEN_DAY, resp.getData().getString("signin_daynum7"));
                    }
                    if (resp.getData().has("signin_daynum15")) {
                        rewards.put(CheckInType.FIFTEEN_DAY, resp.getData().getString("signin_daynum15"));
                    }
                    if (resp.getData().has("signin_daynumall")) {
                        rewards.put(CheckInType.ALL_DAY, resp.getData().getString("signin_daynumall"));
                    }
                    if (rewards != null && rewards.size() > 0) {
                        DialogFactory.showDailyRewardDialog(this, rewards, new RewardDialogListener(this));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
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

    private void showSignInTip(String tip) {
        DialogFactory.showCheckInDialog(this, tip, new SignInDialogListener(this));
    }

    // 上月末尾、本月全部、下月开头，共42格
    private void buildDayCells() {
        int nextMonthDay = 1;
        // firstWeekdayOffset gives 1 for Monday up to 7 for Sunday, so this is the number of
        // leading cells from last month. Example: the 1st is a Wednesday, so the offset is 3 and
        // there are 2 leading cells; with a 30-day previous month, day starts at 29 and fills days
        // 29 and 30.
        int firstDow = firstWeekdayOffset() - 1;
        int previousMonthDays = daysInMonth(month - 1);
        int day = previousMonthDays - firstDow + 1;
        int whichDay = 0;
        while (day <= previousMonthDays) {
            dayCells[whichDay] = new DayCell(this, 0, day);
            day++;
            whichDay++;
        }
        // The second argument to DayCell marks the kind of cell: 0 for the previous month, 1 for
        // earlier days, 2 for today, 3 for later days and 4 for the next month.
        for (int currentDay = 1; currentDay <= daysInMonth(month); currentDay++) {
            if (currentDay < today) {
                dayCells[whichDay] = new DayCell(this, 1, currentDay);
            } else if (currentDay == today) {
                dayCells[whichDay] = new DayCell(this, 2, currentDay);
            } else {
                dayCells[whichDay] = new DayCell(this, 3, currentDay);
            }
            whichDay++;
        }
        // The rest of the 42 cells are numbered 1, 2, ... for next month. Example: 2 leading cells
        // plus 31 days fill 33, leaving 9 cells for days 1 to 9.
        while (true) {
            dayCells[whichDay] = new DayCell(this, 4, nextMonthDay);
            if (++whichDay >= 42) {
                return;
            }
            nextMonthDay++;
        }
    }

    private void onReSignResult(ApiResult result) {
        if(ResultChecker.isOk(result)) {
            ApiResponse resp = (ApiResponse) result.data;
            if(ResultChecker.isSuccess(resp)) {
                showToastRes(R.string.signin_ok_hint);
            }
            else {
                showToast(resp.message);
            }
        }
        else {
            showToast(getString(R.string.http_error));
        }
    }

    void reSign(String mobile) {
        // Sends a sign-in for the current application user with the given mobile string, using the
        // user's uid and authKey.
        ApiClient.signIn(MvApplication.getInstance().getCurrentUser().uid, MvApplication.getInstance().getCurrentUser().authKey, mobile, new SignInCallback(this));
    }

    // 本月1日是星期几，星期天返回7
    private int firstWeekdayOffset() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        // Calendar's DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 makes
        // Sunday 0 before the remap below.
        int firstDow = c.get(Calendar.DAY_OF_WEEK) - 1;
        // 换算成星期一为一周的开始
        return firstDow == 0 ? 7 : firstDow;
    }

    private void loadSignInInfo() {
        showLoading(R.string.search_wait_for_a_moment, true, null);
        // The request sends month + 1 because Calendar months start at 0 and the server's start at
        // 1.
        ApiClient.getSignInInfo(userInfo.uid, userInfo.authKey, year, month + 1, new SignInInfoCallback(this));
    }

    private void updateSignInButton() {
        if(signedToday) {
            signInButton.setText(R.string.signed_button);
            signInButton.setBackgroundResource(R.drawable.blue_border);
            signInButton.setTextColor(getResources().getColor(R.color.light_blue));
            // Once signed, the listener is removed, so the button no longer reaches onClick.
            signInButton.setOnClickListener(null);
        }
        else {
            signInButton.setText(R.string.signin_button);
            signInButton.setBackgroundResource(R.drawable.red_border);
            signInButton.setTextColor(getResources().getColor(R.color.button_text_red));
            signInButton.setOnClickListener(this);
        }

    }

    /**
     * Counts every status-2 record in the current month, whatever its day; if there is no list yet
     * the count is 0.
     */
    private int countSigned() {
        int count = 0;
        if(currentMonthRecords != null) {
            for(Iterator iterator = currentMonthRecords.iterator(); iterator.hasNext();) {
                SignInRecord record = (SignInRecord)iterator.next();
                if(record.status == 2) {
                    ++count;
                }
            }

        }
        return count;
    }

    @Override
    protected void handleMessage(Message msg) {
        if (msg.what == 1001) {
            onSignInInfoResult((ApiResult) msg.obj);
        } else if (msg.what == 10001) {
            onSignInResult((ApiResult) msg.obj);
        } else if (msg.what == 10002) {
            onReSignResult((ApiResult) msg.obj);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.signin) {
            if(!signedToday) {
                // An empty tip opens the check-in dialog; the signed branch below shows a toast
                // instead.
                showSignInTip("");
            }
            else {
                showToast(getString(R.string.signed_button));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        today = calendar.get(Calendar.DAY_OF_MONTH);
        // dayCells is filled from year, month and today set just above, and before initViews
        // builds the calendar adapter.
        buildDayCells();
        userInfo = MvApplication.getInstance().getCurrentUser();
        setContentView(R.layout.singin);
        initTitleBar();
        titleText.setText(R.string.daily_sign);
        initViews();
        loadSignInInfo();
    }
}
