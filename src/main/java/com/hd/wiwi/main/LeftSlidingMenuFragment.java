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

/**
 * Content of the sliding menu. All clicks go through one onClick keyed by view id, and content
 * pages are opened through MainActivity.openFragment.
 */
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
   * Written only by refreshUserInfo, so it reflects the login state as of the last onResume.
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
  private List<View> menuItems = new ArrayList();

  private void refreshUserInfo()
  {
    // The user counts as logged out when the user info is null or its userId is empty. In that
    // case only the guest panel is shown.
    if ((MvApplication.getInstance().getUserInfo() == null) || (StringUtils.isEmpty(MvApplication.getInstance().getUserInfo().userId)))
    {
      this.loggedIn = false;
      this.userPanel.setVisibility(8);
      this.guestPanel.setVisibility(0);
      return;
    }
    this.loggedIn = true;
    this.userPanel.setVisibility(0);
    this.guestPanel.setVisibility(8);
    this.nicknameView.setText(MvApplication.getInstance().getUserInfo().nickname);
    // When avatarUrl is null, the avatar view keeps whatever image it already had.
    if (MvApplication.getInstance().getUserInfo().avatarUrl != null)
      ImageLoaderUtil.display(MvApplication.getInstance().getUserInfo().avatarUrl, this.avatarView, ImageLoaderUtil.roundedOptions);
    this.fansInfoView.setVisibility(0);
    TextView fansView = this.fansInfoView;
    String prefix = getString(2131427440);
    fansView.setText(new StringBuilder(prefix).append(MvApplication.getInstance().getUserInfo().followCount + MvApplication.getInstance().getUserInfo().fansCount).toString());
  }

  /**
   * The position indexes menuItems in insertion order, from 0 (default) to 5 (sort). A position
   * outside 0 to 5 leaves every item with the normal background. The mall item is never
   * highlighted.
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
        item.setBackgroundResource(2130838246);
      }
      else
      {
        item.setBackgroundResource(2130838122);
      }
    }
  }

  private void openPage(String name, String title, Bundle bundle)
  {
    // When the fragment is detached, the click is dropped. The host must be MainActivity.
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
    Bundle bundle = new Bundle();
    Intent intent = new Intent();
    switch (view.getId())
    {
    // The avatar opens the profile or the login screen depending on loggedIn from the last resume.
    case 2131296997:
      if (this.loggedIn)
      {
        openPersonInfo();
        return;
      }
      openLogin();
      return;
    case 2131296998:
      openLogin();
      return;
    case 2131296999:
      openPersonInfo();
      return;
    case 2131297002:
      // Unlike refreshUserInfo, this assumes getUserInfo() is non-null and checks only userId.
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
    case 2131297004:
      startActivity(new Intent(getActivity(), SearchActivity.class));
      return;
    case 2131297006:
      Intent helpIntent = new Intent(getActivity(), WebViewActivity.class);
      // WebViewActivity reads the title from "ext_normal" and the page address from "ext_normal2".
      helpIntent.putExtra("ext_normal", getString(2131427484));
      helpIntent.putExtra("ext_normal2", getString(R.string.api_base_url) + "staticpage/help/help.html");
      startActivity(helpIntent);
      return;
    case 2131297008:
      startActivity(new Intent(getActivity(), SettingActivity.class));
      return;
    case 2131297010:
      if (StringUtils.isEmpty(MvApplication.getInstance().getUserInfo().userId))
      {
        startActivity(new Intent(getActivity(), LoginActivity.class));
        return;
      }
      startActivity(new Intent(getActivity(), PayChooseActivity.class));
      return;
    case 2131297013:
      // Each name passed to openPage must equal a key in MainActivity.fragmentMap. Each highlight
      // index must equal the item's position in menuItems.
      openPage("FragmentDefaultMain", getString(2131427391), bundle);
      highlightMenu(0);
      return;
    case 2131297016:
      bundle.putString("type", "Hit");
      openPage("FragmentClassifyLive", getString(2131427494), bundle);
      highlightMenu(1);
      return;
    case 2131297019:
      bundle.putString("type", "Model");
      highlightMenu(2);
      openPage("FragmentClassifyModel", getString(2131427522), bundle);
      return;
    case 2131297022:
      bundle.putString("type", "Artist");
      openPage("FragmentClassifyArtist", getString(2131427395), bundle);
      highlightMenu(3);
      return;
    case 2131297025:
      bundle.putString("type", "Film");
      // "FragmentClassifyMoive" is spelled exactly as MainActivity registers it. Both spellings
      // must change together.
      openPage("FragmentClassifyMoive", getString(2131427735), bundle);
      highlightMenu(4);
      return;
    case 2131297028:
      openPage("FragmentSort", getString(2131427643), bundle);
      highlightMenu(5);
      return;
    case 2131297031:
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
    View view = inflater.inflate(2130903193, container, false);
    this.guestPanel = view.findViewById(2131296998);
    this.userPanel = view.findViewById(2131296999);
    this.avatarView = ((ImageView)view.findViewById(2131296997));
    this.nicknameView = ((TextView)view.findViewById(2131297000));
    this.fansInfoView = ((TextView)view.findViewById(2131297001));
    this.attentionItem = view.findViewById(2131297002);
    this.searchItem = view.findViewById(2131297004);
    this.helpItem = view.findViewById(2131297006);
    this.settingItem = view.findViewById(2131297008);
    this.guestPanel.setOnClickListener(this);
    this.userPanel.setOnClickListener(this);
    this.avatarView.setOnClickListener(this);
    this.attentionItem.setOnClickListener(this);
    this.searchItem.setOnClickListener(this);
    this.helpItem.setOnClickListener(this);
    this.settingItem.setOnClickListener(this);
    this.payItem = view.findViewById(2131297010);
    this.menuDefault = view.findViewById(2131297013);
    this.menuLive = view.findViewById(2131297016);
    this.menuModel = view.findViewById(2131297019);
    this.menuArtist = view.findViewById(2131297022);
    this.menuFilm = view.findViewById(2131297025);
    this.menuSort = view.findViewById(2131297028);
    this.mallItem = view.findViewById(2131297031);
    // The order of insertion fixes the indexes that onClick passes to highlightMenu.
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
    if ((this.loadingDialog != null) && (this.loadingDialog.isShowing()))
      this.loadingDialog.cancel();
  }

  @Override
  public void onResume()
  {
    super.onResume();
    // Refreshing on every resume makes a login or logout done in another activity appear when the
    // user returns.
    refreshUserInfo();
  }
}
