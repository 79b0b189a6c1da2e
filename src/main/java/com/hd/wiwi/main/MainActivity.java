/*
 * Hosts the app's main screen: a content area holding named fragments and a left sliding menu
 * behind it. onCreate first runs initFragments, which creates the eight content fragments, adds
 * only the default one, puts a LeftSlidingMenuFragment behind the content and configures the
 * sliding menu; it then sets the layout and wires the title bar buttons. The menu calls
 * openFragment with a name, which adds that fragment on first use or re-runs its onResume, then
 * shows it and hides every other fragment in the map. The title bar is switched by setTitleBar,
 * which fragments call when they are shown. The back key opens the menu when it is closed and,
 * once it is open, offers an exit dialog.
 */
package com.hd.wiwi.main;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.event.bus.EventBus;
import com.hd.util.ScreenUtils;
import com.hd.dialog.ActionDialog;
import com.hd.dialog.DialogFactory;
import com.hd.log.Logger;
import com.hd.manager.ChannelManager;
import com.hd.service.MvService;
import com.hd.chat.image.StringUtils;
import com.hd.wiwi.ActivityTracker;
import com.hd.wiwi.BaseFragment;
import com.hd.wiwi.LoginActivity;
import com.hd.wiwi.MvApplication;
import com.hd.wiwi.Resource;
import com.hd.wiwi.SearchActivity;
import com.hd.wiwi.SinginActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.HashMap;
import java.util.Map;
import com.hd.wiwi.R;

public class MainActivity extends SlidingFragmentActivity
        implements View.OnClickListener {
    protected SlidingMenu slidingMenu;
    public BaseFragment defaultFragment;
    public BaseFragment ratingFragment;
    public BaseFragment classifyFragment;
    public BaseFragment liveFragment;
    public BaseFragment modelFragment;
    public BaseFragment artistFragment;
    public BaseFragment movieFragment;
    public BaseFragment sortFragment;
    private View menuButton;
    private View menuButtonAlt;
    private View searchButton;
    private View signinButton;
    private TextView titleView;
    private ActionDialog exitDialog;
    /**
     * Static, so it holds the name last passed to showFragment across all instances of this
     * activity.
     */
    public static String currentPage;
    /**
     * Keys are the names LeftSlidingMenuFragment passes to openFragment; an unknown name finds no
     * fragment.
     */
    public Map<String, BaseFragment> fragmentMap = new HashMap();
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private final UserClickReceiver userClickReceiver = new UserClickReceiver(this);

    private void initViews() {
        this.menuButton = findViewById(R.id.main_menu);
        this.menuButtonAlt = findViewById(R.id.main_menu_alt);
        this.searchButton = findViewById(R.id.main_search);
        this.signinButton = findViewById(R.id.main_signin);
        this.titleView = ((TextView) findViewById(R.id.main_title));
        // The title stays hidden until a fragment calls setTitleBar with showTitle true.
        this.titleView.setVisibility(View.GONE);
        this.menuButton.setOnClickListener(this);
        this.menuButtonAlt.setOnClickListener(this);
        this.searchButton.setOnClickListener(this);
        this.signinButton.setOnClickListener(this);

        // request loading of gift, ride, face and gif data.
        ChannelManager.getInstance();
        // Each event is posted with a null payload; what loads the data is left to whoever
        // subscribes to these names.
        EventBus.getInstance().post(null, "load_gift_data");
        EventBus.getInstance().post(null, "load_ride_data");
        EventBus.getInstance().post(null, "load_face_data");
        EventBus.getInstance().post(null, "load_gif_xml");
    }

    /**
     * Uses one transaction per map entry, showing the entry named "name" and hiding the rest, so
     * HashMap order does not matter. A name that is not a key hides every fragment.
     */
    private void showFragment(String name) {
        currentPage = name;
        for (String key : this.fragmentMap.keySet()) {
            BaseFragment fragment = (BaseFragment) this.fragmentMap.get(key);
            FragmentTransaction ft = newTransaction();
            if (name.equals(key)) {
                ft.show(fragment);
            } else {
                ft.hide(fragment);
            }
            ft.commit();
        }
    }

    private void initFragments() {
        this.defaultFragment = new FragmentDefaultMain();
        this.fragmentMap.put("FragmentDefaultMain", this.defaultFragment);
        this.ratingFragment = new FragmentRating();
        this.fragmentMap.put("FragmentRating", this.ratingFragment);
        this.classifyFragment = new FragmentClassify();
        this.fragmentMap.put("FragmentClassify", this.classifyFragment);
        this.liveFragment = new FragmentClassifyLive();
        this.fragmentMap.put("FragmentClassifyLive", this.liveFragment);
        this.modelFragment = new FragmentClassifyModel();
        this.fragmentMap.put("FragmentClassifyModel", this.modelFragment);
        this.artistFragment = new FragmentClassifyArtist();
        this.fragmentMap.put("FragmentClassifyArtist", this.artistFragment);
        this.movieFragment = new FragmentClassifyMovie();
        // The key spelling must match the one LeftSlidingMenuFragment sends.
        this.fragmentMap.put("FragmentClassifyMoive", this.movieFragment);
        this.sortFragment = new FragmentSort();
        this.fragmentMap.put("FragmentSort", this.sortFragment);

        Bundle bundle = new Bundle();
        // Passes the launching intent's "ext_normal" extra on to the default fragment; if the
        // intent lacks it, the value put is null.
        bundle.putSerializable("ext_normal", getIntent()
                .getSerializableExtra("ext_normal"));
        this.defaultFragment.setArguments(bundle);

        // start to add fragments.
        Logger.log("fragment", "mainFregment create start");
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
        Logger.log("fragment", "mainFregment create getFragmentManager");
        ft.add(R.id.fragment_container,
                (Fragment) this.fragmentMap.get("FragmentDefaultMain"));
        Logger.log("fragment", "mainFregment create addFragment to content");
        // Commits are asynchronous, so this add runs after setContentView later in onCreate has
        // created fragment_container.
        ft.commit();
        Logger.log("fragment", "mainFregment create end");

        // The behind view must be set before the menu fragment can replace into menu_frame.
        setBehindContentView(R.layout.layout_menu_frame);
        ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.menu_frame, new LeftSlidingMenuFragment());
        ft.commit();

        this.slidingMenu = getSlidingMenu();
        this.slidingMenu.setOnClosedListener(new MenuClosedListener(this));
        this.slidingMenu.setMode(0);
        // The content keeps a quarter of the screen in view while the menu is open: 270 px on a
        // 1080 px wide screen.
        this.slidingMenu.setBehindOffset(ScreenUtils.getScreenWidth(this) / 4);
        this.slidingMenu.setFadeDegree(0.35F);
        this.slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        this.slidingMenu.setShadowDrawable(R.drawable.menu_shadow);
        this.slidingMenu.setShadowWidthRes(R.dimen.menu_shadow_width);
        this.slidingMenu.setFadeEnabled(true);
        this.slidingMenu.setBehindScrollScale(0.333F);
    }

    private FragmentTransaction newTransaction() {
        return getSupportFragmentManager().beginTransaction();
    }

    /**
     * showContent closes the menu first. onLoadData runs before the fragment is resumed or added,
     * so it sees the bundle first. A fragment already added has its onResume called directly,
     * which for FragmentSort sets the title again.
     */
    public void openFragment(String name, String title,
                             Bundle bundle) {
        getSlidingMenu().showContent();
        FragmentTransaction ft = newTransaction();
        BaseFragment fragment = (BaseFragment) this.fragmentMap.get(name);
        fragment.onLoadData(bundle);
        if (fragment.isAdded()) {
            fragment.onResume();
        } else {
            ft.add(R.id.fragment_container, fragment);
        }
        showFragment(name);
        ft.commit();
    }

    /**
     * In title mode the title shows, the menu button follows showMenuButton, and the alternate
     * menu, search and sign-in buttons hide. Otherwise the title argument is ignored and those
     * three buttons show while the title and main menu button hide.
     */
    public void setTitleBar(boolean showMenuButton, boolean showTitle,
                            String title) {
        if (showTitle) {
            this.titleView.setText(title);
            this.titleView.setVisibility(View.VISIBLE);
            if (showMenuButton)
                this.menuButton.setVisibility(View.VISIBLE);
            else
                this.menuButton.setVisibility(View.GONE);
            this.menuButtonAlt.setVisibility(View.GONE);
            this.searchButton.setVisibility(View.GONE);
            this.signinButton.setVisibility(View.GONE);
            return;
        }
        this.menuButton.setVisibility(View.GONE);
        this.titleView.setVisibility(View.GONE);
        this.menuButtonAlt.setVisibility(View.VISIBLE);
        this.searchButton.setVisibility(View.VISIBLE);
        this.signinButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Any unlisted id returns at once; main_menu and main_menu_alt leave the switch and open
        // the menu below.
        switch (view.getId()) {
            default:
                return;
            case R.id.main_search:
                startActivity(new Intent(this, SearchActivity.class));
                return;
            case R.id.main_signin:
                // Without a session user id the login screen opens instead of sign-in.
                if (StringUtils.isEmpty((MvApplication.getInstance().getUserInfo()).userId)) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    startActivity(new Intent(this, SinginActivity.class));
                }
                return;
            case R.id.main_menu:
            case R.id.main_menu_alt:
        }
        this.slidingMenu.showMenu();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy.
        ActivityTracker.getInstance().register(this);

        // Runs before setContentView; its transactions are only queued, and the sliding menu
        // library takes the behind view set inside it.
        initFragments();

        setContentView(R.layout.activity_main);
        initViews();
        LocalBroadcastManager.getInstance(this).registerReceiver(userClickReceiver,
                new IntentFilter(Resource.home_userclick_action));
    }

    @Override
    protected void onDestroy() {
        // The service is stopped together with the main screen.
        stopService(new Intent(this, MvService.class));
        super.onDestroy();
        ActivityTracker.getInstance().unregister(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(userClickReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode,
                             KeyEvent event) {
        // Only the back key goes on to the handling below; every other key goes to the superclass.
        switch (keyCode) {
            default:
                return super.onKeyDown(keyCode, event);
            case KeyEvent.KEYCODE_BACK:
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With the menu closed, back opens it; with it open, back shows the exit dialog, built
            // on first use and reused afterwards.
            if (!this.slidingMenu.isMenuShowing()) {
                this.slidingMenu.showMenu();
            } else if (this.slidingMenu.isSecondaryMenuShowing()) {
                this.slidingMenu.showSecondaryMenu(true);
            } else {
                if (exitDialog == null) {
                    exitDialog = DialogFactory.createDialog(
                            this,
                            getString(R.string.tips_title),
                            R.color.text_highlight,
                            getString(R.string.exit_message),
                            R.color.btn_color,
                            R.layout.dialog_viewstyle,
                            new ExitDialogListener(this),
                            getString(R.string.confirm),
                            null,
                            getString(R.string.cancel), true, null);
                }
                exitDialog.show();
            }
            return true;
        }

        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is consumed on key-up as well, except when the secondary menu is showing, so only
        // onKeyDown decides what back does.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.slidingMenu.isSecondaryMenuShowing()) {
                return super.onKeyUp(keyCode, event);
            }
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with StatService.onResume so the statistics service sees each time this screen is
        // paused and resumed.
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

}
