/*
 * Side menu with a user header, links that start activities, and six section items that ask the
 * host MainActivity to show a content fragment. The header shows either a guest panel or a user
 * panel with avatar, nickname and a fans line; refreshUserInfo picks one on every resume from the
 * session user in MvApplication and records the result in loggedIn. The six sections pass a
 * fragment name, a title and sometimes a "type" extra to openPage and mark the chosen item through
 * highlightMenu, whose indices follow the order of menuItems. The attention and pay items read the
 * session user id again at click time instead of using loggedIn.
 */
package com.hd.wiwi.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.dialog.ActionDialog;
import com.hd.chat.image.ImageLoaderUtil;
import com.hd.chat.image.StringUtils;
import com.hd.wiwi.AttentionFansActivity;
import com.hd.wiwi.LoginActivity;
import com.hd.wiwi.MallActivity;
import com.hd.wiwi.MvApplication;
import com.hd.wiwi.R;
import com.hd.wiwi.NewPersonInfoActivity;
import com.hd.wiwi.PayChooseActivity;
import com.hd.wiwi.SearchActivity;
import com.hd.wiwi.SettingActivity;
import com.hd.wiwi.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class LeftSlidingMenuFragment extends Fragment
  implements View.OnClickListener
{
  private View guestPanel;
  private View userPanel;
  private ImageView avatarView;
  private TextView nicknameView;
  private TextView fansInfoView;
  private View attentionItem;
  private View searchItem;
  private View helpItem;
  private View settingItem;
  private View payItem;
  /**
   * Set only by refreshUserInfo, so between resumes it reflects the user as of the last resume;
   * only the avatar click reads it.
   */
  boolean loggedIn = false;
  private ActionDialog loadingDialog;
  private View menuDefault;
  private View menuLive;
  private View menuArtist;
  private View menuModel;
  private View menuSort;
  private View menuFilm;
  private View mallItem;
  /**
   * Order fixes the indices passed to highlightMenu: 0 default, 1 live, 2 model, 3 artist, 4 film,
   * 5 sort.
   */
  private List<View> menuItems = new ArrayList();

  /**
   * Treats the user as a guest when there is no user info or its user id is empty; otherwise fills
   * the user panel from the same user info.
   */
  private void refreshUserInfo()
  {
    if ((MvApplication.getInstance().getUserInfo() == null) || (StringUtils.isEmpty(MvApplication.getInstance().getUserInfo().userId)))
    {
      this.loggedIn = false;
      this.userPanel.setVisibility(View.GONE);
      this.guestPanel.setVisibility(View.VISIBLE);
      return;
    }
    this.loggedIn = true;
    this.userPanel.setVisibility(View.VISIBLE);
    this.guestPanel.setVisibility(View.GONE);
    this.nicknameView.setText(MvApplication.getInstance().getUserInfo().nickname);
    // With no avatar URL nothing is loaded, so the image view keeps whatever it showed before.
    if (MvApplication.getInstance().getUserInfo().avatarUrl != null)
      ImageLoaderUtil.display(MvApplication.getInstance().getUserInfo().avatarUrl, this.avatarView, ImageLoaderUtil.roundedOptions);
    this.fansInfoView.setVisibility(View.VISIBLE);
    TextView fansView = this.fansInfoView;
    String prefix = getString(R.string.fans_prefix);
    // The fans line is the fans_prefix string with the value of followCount + fansCount appended.
    fansView.setText(new StringBuilder(prefix).append(MvApplication.getInstance().getUserInfo().followCount + MvApplication.getInstance().getUserInfo().fansCount).toString());
  }

  /**
   * Gives the item at "position" the selected background and every other item the normal one; a
   * position outside 0 to 5 leaves all six normal.
   */
  private void highlightMenu(int position)
  {
    for (int i = 0; ; i++)
    {
      if (i >= this.menuItems.size())
        return;
      View item = (View)this.menuItems.get(i);
      if (i != position)
      {
        item.setBackgroundResource(R.drawable.menu_item_normal_bg);
      }
      else
      {
        item.setBackgroundResource(R.drawable.menu_item_selected_bg);
      }
    }
  }

  /**
   * When the fragment is detached getActivity is null and the request is dropped; otherwise the
   * host must be a MainActivity.
   */
  private void openPage(String name, String title, Bundle bundle)
  {
    if (getActivity() != null)
    {
      ((MainActivity)getActivity()).openFragment(name, title, bundle);
    }
  }

  private void openLogin()
  {
    Activity activity = getActivity();
    Intent intent = new Intent(activity, LoginActivity.class);
    startActivity(intent);
  }

  /**
   * Opens the person info screen with "isShow" false, while the attention item sends true with an
   * "ActivityCode" of 1.
   */
  private void openPersonInfo()
  {
    Intent intent = new Intent();
    intent.setClass(getActivity(), NewPersonInfoActivity.class);
    intent.putExtra("isShow", false);
    startActivity(intent);
  }

  @Override
  public void onClick(View view)
  {
    // A fresh bundle and intent are made on each click; the section cases fill the bundle and the
    // attention case uses the intent.
    Bundle bundle = new Bundle();
    Intent intent = new Intent();
    switch (view.getId())
    {
    // Goes by loggedIn from the last resume: the person info screen if a user was signed in then,
    // the login screen if not.
    case R.id.menu_avatar:
      if (this.loggedIn)
      {
        openPersonInfo();
        return;
      }
      openLogin();
      return;
    case R.id.menu_guest:
      openLogin();
      return;
    case R.id.menu_user:
      openPersonInfo();
      return;
    case R.id.menu_attention:
      // Checks the session user id at click time, so a user who signed out since the last resume
      // is sent to login.
      if (StringUtils.isEmpty(MvApplication.getInstance().getUserInfo().userId))
      {
        startActivity(new Intent(getActivity(), LoginActivity.class));
        return;
      }
      intent.setClass(getActivity(), AttentionFansActivity.class);
      intent.putExtra("isShow", true);
      intent.putExtra("ActivityCode", 1);
      startActivity(intent);
      return;
    case R.id.menu_search:
      startActivity(new Intent(getActivity(), SearchActivity.class));
      return;
    case R.id.menu_help:
      Intent helpIntent = new Intent(getActivity(), WebViewActivity.class);
      helpIntent.putExtra("ext_normal", getString(R.string.help_title));
      // The help page address is the api_base_url string resource followed by the fixed path, sent
      // as "ext_normal2" with the title as "ext_normal".
      helpIntent.putExtra("ext_normal2", getString(R.string.api_base_url) + "staticpage/help/help.html");
      startActivity(helpIntent);
      return;
    case R.id.menu_setting:
      startActivity(new Intent(getActivity(), SettingActivity.class));
      return;
    case R.id.menu_pay:
      if (StringUtils.isEmpty(MvApplication.getInstance().getUserInfo().userId))
      {
        startActivity(new Intent(getActivity(), LoginActivity.class));
        return;
      }
      startActivity(new Intent(getActivity(), PayChooseActivity.class));
      return;
    // Each section name must match a key in MainActivity's fragment map exactly, including
    // "FragmentClassifyMoive" below.
    case R.id.menu_default:
      openPage("FragmentDefaultMain", getString(R.string.menu_default), bundle);
      highlightMenu(0);
      return;
    case R.id.menu_live:
      // The "type" value reaches the fragment through onLoadData in MainActivity.openFragment
      // before it is shown.
      bundle.putString("type", "Hit");
      openPage("FragmentClassifyLive", getString(R.string.menu_live), bundle);
      highlightMenu(1);
      return;
    case R.id.menu_model:
      bundle.putString("type", "Model");
      // Here the highlight comes before openPage; openPage does not touch the menu items, so
      // either order gives the same result.
      highlightMenu(2);
      openPage("FragmentClassifyModel", getString(R.string.menu_model), bundle);
      return;
    case R.id.menu_artist:
      bundle.putString("type", "Artist");
      openPage("FragmentClassifyArtist", getString(R.string.menu_artist), bundle);
      highlightMenu(3);
      return;
    case R.id.menu_film:
      bundle.putString("type", "Film");
      openPage("FragmentClassifyMoive", getString(R.string.menu_film), bundle);
      highlightMenu(4);
      return;
    case R.id.menu_sort:
      openPage("FragmentSort", getString(R.string.menu_sort), bundle);
      highlightMenu(5);
      return;
    case R.id.menu_mall:
      startActivity(new Intent(getActivity(), MallActivity.class));
      return;
    default:
      return;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // Items are added to menuItems in the same order as the indices used in onClick.
    View view = inflater.inflate(R.layout.fragment_left_menu, container, false);
    this.guestPanel = view.findViewById(R.id.menu_guest);
    this.userPanel = view.findViewById(R.id.menu_user);
    this.avatarView = ((ImageView)view.findViewById(R.id.menu_avatar));
    this.nicknameView = ((TextView)view.findViewById(R.id.menu_nickname));
    this.fansInfoView = ((TextView)view.findViewById(R.id.menu_fans_info));
    this.attentionItem = view.findViewById(R.id.menu_attention);
    this.searchItem = view.findViewById(R.id.menu_search);
    this.helpItem = view.findViewById(R.id.menu_help);
    this.settingItem = view.findViewById(R.id.menu_setting);
    this.guestPanel.setOnClickListener(this);
    this.userPanel.setOnClickListener(this);
    this.avatarView.setOnClickListener(this);
    this.attentionItem.setOnClickListener(this);
    this.searchItem.setOnClickListener(this);
    this.helpItem.setOnClickListener(this);
    this.settingItem.setOnClickListener(this);
    this.payItem = view.findViewById(R.id.menu_pay);
    this.menuDefault = view.findViewById(R.id.menu_default);
    this.menuLive = view.findViewById(R.id.menu_live);
    this.menuModel = view.findViewById(R.id.menu_model);
    this.menuArtist = view.findViewById(R.id.menu_artist);
    this.menuFilm = view.findViewById(R.id.menu_film);
    this.menuSort = view.findViewById(R.id.menu_sort);
    this.mallItem = view.findViewById(R.id.menu_mall);
    this.menuItems.add(this.menuDefault);
    this.menuItems.add(this.menuLive);
    this.menuItems.add(this.menuModel);
    this.menuItems.add(this.menuArtist);
    this.menuItems.add(this.menuFilm);
    this.menuItems.add(this.menuSort);
    this.payItem.setOnClickListener(this);
    this.menuDefault.setOnClickListener(this);
    this.menuLive.setOnClickListener(this);
    this.menuModel.setOnClickListener(this);
    this.menuArtist.setOnClickListener(this);
    this.menuFilm.setOnClickListener(this);
    this.menuSort.setOnClickListener(this);
    this.mallItem.setOnClickListener(this);
    return view;
  }

  @Override
  public void onPause()
  {
    super.onPause();
    // A dialog still showing when the menu pauses is cancelled.
    if ((this.loadingDialog != null) && (this.loadingDialog.isShowing()))
      this.loadingDialog.cancel();
  }

  @Override
  public void onResume()
  {
    super.onResume();
    // Refreshing here makes a login or logout done in another activity show up when the menu comes
    // back.
    refreshUserInfo();
  }
}
