/*
 * Hosts the main tabbed screen: a non-swipeable pager whose tabs switch pages and turn bold when
 * selected. chooseInitialTab picks the first page from the launch mode and the host's contact
 * lists. The fragment also acts as the presenter's view. setTabVisible opens a PIN dialog whose
 * result goes back to the presenter, showTabMessage builds the OTP check request, and the error
 * and loading callbacks go to that dialog while it is visible, otherwise to the host activity. The
 * settings, FAB and empty-state paths replace page_container with other fragments on the back
 * stack.
 */
package com.velvonia.presentation.fragment.jiffypay.definizionedestinatario;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvonia.ApplicationInstance;
import com.velvonia.R;
import com.velvonia.applogic.contracts.jiffy.JiffyTabContracts;
import com.velvonia.applogic.presenters.jiffy.JiffyTabPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.ErrorMapUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.Utils;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.checkfast.ErrorCheckFast;
import com.velvonia.model.networking.services.checkotp.PayloadCheckOtp;
import com.velvonia.model.networking.services.checkotp.RequestCheckOtp;
import com.velvonia.presentation.activity.JiffyActivity;
import com.velvonia.presentation.adapter.JiffySamplePageAdapter;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.jiffypay.modificaprofilo.JiffyProfiloFragment;
import com.velvonia.presentation.views.JiffyViewPager;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

public class JiffyTabFragment extends Fragment implements JiffyTabContracts.View, JiffyActivity.OnBackClickListener, CheckFragment.CheckFragmentCallback {

  private TabLayout tabLayout;
  private JiffyViewPager viewPager;
  private JiffySamplePageAdapter pageAdapter;
  private View fab;

  private JiffyTabContracts.ActionsListener presenter;

  private CheckFragment checkFragment;
  /**
   * Defaults to 2. chooseInitialTab overwrites it before the pager is set up, and openOperazioni
   * sets it to 3.
   */
  private int initialTab = 2;
  /**
   * Stays null when the fragment is built without arguments. chooseInitialTab then decides from
   * the contact lists alone.
   */
  private JiffyActivity.JIFFY_MODE mode = null;

  /**
   * Stores the mode under "EXTRA_JIFFY_MODE"; onCreate reads it back from the same key.
   */
  public static JiffyTabFragment newInstance(JiffyActivity.JIFFY_MODE mode) {
    JiffyTabFragment f = new JiffyTabFragment();
    Bundle b = new Bundle();
    b.putSerializable("EXTRA_JIFFY_MODE", mode);
    f.setArguments(b);
    return f;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    presenter = new JiffyTabPresenter(Repository.getInstance(), this);
    if (getArguments() != null) {
      mode = (JiffyActivity.JIFFY_MODE) getArguments().getSerializable("EXTRA_JIFFY_MODE");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);

    // Inflate the layout for this fragment
    View vReturn = inflater.inflate(R.layout.fragment_jiffy_tab, container, false);
    // Announces the screen title for accessibility services each time the view is created.
    AccessibilityUtils.announce(getActivity(), getString(R.string.jiffy_title));
    return vReturn;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    getView().findViewById(R.id.settings).setOnClickListener(new SettingsBackListener());
    // Back and close share one handler, which ends in onBackClicked.
    getView().findViewById(R.id.back).setOnClickListener(new BackListener());
    getView().findViewById(R.id.close).setOnClickListener(new BackListener());
    fab = getView().findViewById(R.id.fab);
    fab.setOnClickListener(fabListener);
    viewPager = (JiffyViewPager) getView().findViewById(R.id.viewpager);
    pageAdapter = new JiffySamplePageAdapter(getChildFragmentManager(), getContext());
    // Must run before setCurrentItem below. It reads mode and the host's contact lists, so the
    // host must be a JiffyActivity.
    chooseInitialTab();
    viewPager.setAdapter(pageAdapter);
    // Keeps up to four pages on each side of the current one alive instead of destroying them.
    viewPager.setOffscreenPageLimit(4);
    viewPager.setCurrentItem(initialTab);
    //disabilito lo swipe del viewPager
    viewPager.setSwipeable(false);
    tabLayout = (TabLayout) getView().findViewById(R.id.sliding_tabs);
    tabLayout.setupWithViewPager(viewPager);

    // Replaces each tab's default view with the adapter's custom view. The bolding code below
    // looks up R.id.textView inside these views.
    for (int i = 0; i < pageAdapter.getCount(); i++) {
      View custom = pageAdapter.createTabView(i);
      tabLayout.getTabAt(i).setCustomView(custom);
    }

    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

      @Override
      public void onPageScrollStateChanged(int state) {
      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        // Only the Preferiti and Contatti pages show the FAB. The listener is added after
        // setCurrentItem, so it does not run for the first page, and the FAB's first visibility
        // comes from the layout.
        if (pageAdapter.getItem(position) instanceof JiffyPreferitiFragment || pageAdapter.getItem(position) instanceof JiffyContattiFragment)
          fab.setVisibility(View.VISIBLE);
        else
          fab.setVisibility(View.GONE);
      }
    });

    // The tab listener is attached only afterwards, so the first tab has to be marked selected and
    // bold by hand.
    tabLayout.getTabAt(initialTab).getCustomView().setSelected(true);
    TextView textView = ((TextView) tabLayout.getTabAt(initialTab).getCustomView().findViewById(R.id.textView));
    textView.setTypeface(null, Typeface.BOLD);

    tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
        TextView tv = ((TextView) tab.getCustomView().findViewById(R.id.textView));
        tv.setTypeface(null, Typeface.BOLD);
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {
        TextView tv = ((TextView) tab.getCustomView().findViewById(R.id.textView));
        tv.setTypeface(null, Typeface.NORMAL);
      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {
      }
    });
    ((JiffyActivity)getActivity()).hideProgress();
  }

  /**
   * Opens the manual compilation screen in page_container, on the back stack under
   * "JiffyTabFragment", with slide animations for both push and pop.
   */
  View.OnClickListener fabListener = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
      LogUtils.logDebug("JiffyTabFragment", "click on FAB");
      Fragment fragment = JiffyManualCompilationFragment.newInstance();
      getActivity().getSupportFragmentManager().beginTransaction()
              .setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left,
                      R.anim.slide_out_to_right)
              .replace(R.id.page_container, fragment, null).addToBackStack("JiffyTabFragment").commit();
    }
  };

  public class SettingsBackListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
      // Users flagged by isUserFromPreLogin2 go through goToEntra; everyone else opens the profile
      // screen.
      if (Repository.getInstance().isUserFromPreLogin2()) {
        goToEntra(true);
      } else {
        getFragmentManager().beginTransaction()
                .replace(R.id.page_container, JiffyProfiloFragment.newInstance(), "PROFILO_JIFFY")
                .addToBackStack("JiffyProfiloFragment_TAG").commit();
      }
    }

  }

  /**
   * Either check on the presenter being true skips the Entra screen through continueWithoutEntra.
   * Only when both are false is JiffyEntraFragment pushed.
   */
  private void goToEntra(boolean withTransition) {
    LogUtils.logDebug("JiffyTabFragment", "goToEntraFragment");
    if (presenter.shouldAddToken()) { //aggiungo token?
      presenter.continueWithoutEntra(withTransition);
    } else if (presenter.hasPendingChanges()) {//Skippo entra o vado in entra?
      presenter.continueWithoutEntra(withTransition);
    } else {
      FragmentTransaction transaction = getFragmentManager().beginTransaction();
      transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
      transaction.replace(R.id.page_container, JiffyEntraFragment.newInstance(getActivity(), JiffyActivity.checkRicordami))
              .addToBackStack(null).commit();
    }
  }

  /**
   * Does nothing until onActivityCreated has created the adapter and pager.
   */
  public void openOperazioni(String sourceHeader) {
    if (pageAdapter != null && viewPager != null) {
      initialTab = 3;
      // initialTab becomes 3 even if page 3 turns out not to be a JiffyOperazioniFragment, in
      // which case the page is not changed.
      Fragment fragment = pageAdapter.getItem(initialTab);
      if (fragment != null && fragment instanceof JiffyOperazioniFragment) {
        ((JiffyOperazioniFragment) fragment).showPaymentDetail(sourceHeader);
        viewPager.setCurrentItem(initialTab);
      }
    }
  }

  public class BackListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
      onBackClicked();
    }

  }

  /**
   * Example: with mode PUSH_CREDIT the result is 3. Otherwise three address-book contacts give 0,
   * and no address-book contacts but one saved contact gives 1. With neither list it is 2.
   */
  private void chooseInitialTab() {
    if (mode != null && mode == JiffyActivity.JIFFY_MODE.PUSH_CREDIT) {
      initialTab = 3;
    } else if (((JiffyActivity) getActivity()).getContactsRubrica() != null && ((JiffyActivity) getActivity()).getContactsRubrica().size() > 0) {
      initialTab = 0;
    } else if (((JiffyActivity) getActivity()).getSavedContacts() != null && ((JiffyActivity) getActivity()).getSavedContacts().size() > 0) {
      initialTab = 1;
    } else {
      initialTab = 2;
    }
  }

  @Override
  public void onPinComplete(String pinString) {

  }

  /**
   * Returns the activity, which is null while the fragment is detached; the adapter and the
   * presenter callbacks use this context.
   */
  @Override
  public Context getContext() {
    return getActivity();
  }

  @Override
  public void onOtpComplete(String otp) {
  }

  @Override
  public void showError(String error) {
    DialogUtils.showRestartDialog(getActivity().getSupportFragmentManager(), getContext(), error);
  }
  /**
   * Creates the PIN dialog once and reuses it afterwards. A new callback is set on every call, so
   * the PIN handler always uses the latest enabled value.
   */
  @Override
  public void setTabVisible(boolean enabled) {
    if (checkFragment == null)
      checkFragment = CheckFragment.newInstance(null, true);

    checkFragment.setCallback(new CheckFragment.CheckFragmentCallback() {
      @Override
      public void onPinComplete(String pinString) {
        // With pending changes the PIN goes to setTabEnabled; otherwise loadTab reloads with it.
        if (presenter.hasPendingChanges()) {
          presenter.setTabEnabled(pinString, enabled);
        } else {
          presenter.loadTab(getContext(), pinString, enabled);
        }
      }

      @Override
      public void onOtpComplete(String otp) {

      }
    });
    checkFragment.show(getActivity().getSupportFragmentManager(), CheckFragment.TAG);
  }

  @Override
  public void showCheckFastError(ErrorCheckFast error) {
    if (checkFragment != null && checkFragment.isVisible()) {
      checkFragment.showError(error);
    } else {
      DialogUtils.showMessageDialog(getFragmentManager(), getContext(), ErrorMapUtils.tokenPinErrors.containsKey(error.getMessage()) ?
              ErrorMapUtils.tokenPinErrors.get(error.getMessage()) : getString(R.string.generic_error_message));

    }
  }

  @Override
  public void showTabMessage(final String otp, final boolean hasPendingChanges, final boolean useTouch) {
    RequestCheckOtp body = new RequestCheckOtp();
    PayloadCheckOtp payload = new PayloadCheckOtp();
    payload.setOtp(otp);
    payload.setBt(Repository.getInstance().readFourteenthStoredValue(getContext()));
    // A null session token is sent as an empty string.
    payload.setAbi(ApplicationInstance.getInstance().getSessionToken() == null ? "" : ApplicationInstance.getInstance().getSessionToken());
    payload.setClientId("YOUR_CLIENT_ID");
    payload.setClientSecret("YOUR_CLIENT_SECRET");
    // useTouch true sends "TOUCH"; false sends "PIN".
    payload.setAuthType(useTouch ? "TOUCH" : "PIN");
    body.setPayload(payload);
    presenter.verifyOtp(body);
  }

  @Override
  public void showEmptyState() {
    if (checkFragment != null && checkFragment.isVisible()) {
      checkFragment.dismiss();
    }
    Repository.getInstance().setUserFromPreLogin(false);
    Repository.getInstance().clearSession(getActivity());
    getActivity().getSupportFragmentManager().beginTransaction()
            .replace(R.id.page_container, JiffyProfiloFragment.newInstanceWithFlag(true), "PROFILO_JIFFY_PRELOGIN")
            .addToBackStack("JiffyProfiloFragment_TAG").commit();
  }

  @Override
  public void showNetworkError(ErrorNetwork error) {
    // Works like showCheckFastError, but the fallback lookup uses pinErrors.
    if (checkFragment != null && checkFragment.isVisible()) {
      checkFragment.showError(error);
    } else {
      DialogUtils.showMessageDialog(getFragmentManager(), getContext(), ErrorMapUtils.pinErrors.containsKey(error.getMessage()) ?
              ErrorMapUtils.pinErrors.get(error.getMessage()) : getString(R.string.generic_error_message));

    }
  }

  @Override
  public void setLoading(boolean active) {
    ((JiffyActivity) getActivity()).setLoading(active);
  }

  @Override
  public void showRetry() {
    ((JiffyActivity) getActivity()).showRetry();
  }

  /**
   * Shows the block-app dialog.
   */
  @Override
  public void showContent() {
    DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
  }

  @Override
  public void hideProgress43() {
    // Shows the update-app dialog.
    DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());

  }

  @Override
  public void showLoading() {
    // Progress shows inside the PIN dialog while it is visible, otherwise on the host activity;
    // hideLoading uses the same rule.
    if (checkFragment != null && checkFragment.isVisible())
      checkFragment.showProgress();
    else
      ((JiffyActivity) getActivity()).showProgress();
  }

  @Override
  public void hideLoading() {
    if (checkFragment != null && checkFragment.isVisible())
      checkFragment.hideProgress();
    else
      ((JiffyActivity) getActivity()).hideProgress();
  }

  @Override
  public void onResume() {
    super.onResume();
    ((JiffyActivity) getActivity()).hideProgress();
  }

  @Override
  public void onPause() {
    super.onPause();
    LogUtils.logDebug("JiffyTabFragment", "onPause");
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    LogUtils.logDebug("JiffyTabFragment", "onDestroy");
    // Asks the presenter to refresh the tab each time this fragment is destroyed.
    presenter.refreshTab();
  }

  @Override
  public void onBackClicked() {
    // Whether this finishes the activity or goes back depends on the host's pre-login mode.
    Utils.finishOrGoBack(((JiffyActivity) getActivity()).isPreloginMode(), getActivity());
  }

}
