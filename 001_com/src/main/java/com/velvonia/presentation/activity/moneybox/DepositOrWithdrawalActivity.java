/*
 * Hosts the single deposit or withdrawal screen for a money box or one of its targets. onCreate
 * reads optional intent extras into public fields and picks an accessibility title from the
 * operation and the source screen. It also stores prelogin money box settings in the
 * MoneyBoxAccountUtils singleton, then hands the same values to DepositOrWithdrawalFragment, which
 * it adds once under its tag. Back presses and unconsumed touches hide the keyboard and pass
 * control to the fragment's applyEnteredAmount. showProgress and hideProgress switch a loading
 * state on either a visible CheckFragment or the activity's own indicator.
 */
package com.velvonia.presentation.activity.moneybox;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.velvonia.R;
import com.velvonia.library.mvp.PresenterHelperActivity;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.SettingsMoneybox;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.moneybox.DepositOrWithdrawalFragment;
import com.velvonia.presentation.utils.MoneyBoxAccountUtils;
import com.velvonia.presentation.utils.MoneyBoxUtils;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

public class DepositOrWithdrawalActivity extends PresenterHelperActivity {

    private View progressIndicator;
    public static final String simpleName = DepositOrWithdrawalActivity.class.getSimpleName();
    /**
     * Source screen that opened this activity; it stays null when the CURRENT_FRAGMENT extra is
     * missing, and then no title is set.
     */
    public MoneyBoxUtils.SourceFragmentEnum currentFragment;
    public ResponseListTargetsPayload.Target currentTarget;
    /**
     * Stays 0, not MoneyBoxConstants.TYPE_MONEYBOX, when the type extra is absent, because
     * getIntExtra is only called after hasExtra succeeds, so its default is never returned.
     */
    public int moneyBoxOrSmartSaveType;
    public boolean isFromPrelogin;
    /**
     * True selects deposit wording and false selects withdrawal wording. A missing
     * KEY_IS_DEPOSIT_OR_WITHDRAWAL extra leaves it false, which gives the withdrawal titles.
     */
    public boolean isDepositOrWithdrawal;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getIntent().hasExtra("KEY_MONEYBOX_OR_SMARTSAVE_TYPE")){
            moneyBoxOrSmartSaveType = getIntent().getIntExtra("KEY_MONEYBOX_OR_SMARTSAVE_TYPE", MoneyBoxConstants.TYPE_MONEYBOX);
        }
        if(getIntent().hasExtra("KEY_IS_DEPOSIT_OR_WITHDRAWAL")){
            isDepositOrWithdrawal = getIntent().getBooleanExtra("KEY_IS_DEPOSIT_OR_WITHDRAWAL", true);
        }
        // Both extras must be present. With only KEY_IS_FROM_PRELOGIN, isFromPrelogin stays false
        // and the shared settings are left untouched. The settings go into the
        // MoneyBoxAccountUtils singleton, where MoneyBoxAllTargetsActivity later reads them.
        if(getIntent().hasExtra("KEY_IS_FROM_PRELOGIN") && getIntent().hasExtra("SETTINGS_MONEYBOX")){
            isFromPrelogin = getIntent().getBooleanExtra("KEY_IS_FROM_PRELOGIN", true);
            SettingsMoneybox settingsMoneybox =(SettingsMoneybox) getIntent().getSerializableExtra("SETTINGS_MONEYBOX");
            MoneyBoxAccountUtils.getInstance().setSettingsMoneybox(settingsMoneybox);
        }
        if(getIntent().hasExtra("CURRENT_TARGET")){
            currentTarget = (ResponseListTargetsPayload.Target) getIntent().getSerializableExtra("CURRENT_TARGET");
        }
        if(getIntent().hasExtra("CURRENT_FRAGMENT")){
            currentFragment = (MoneyBoxUtils.SourceFragmentEnum) getIntent().getSerializableExtra("CURRENT_FRAGMENT");
            // MONEYBOX_DETAIL, MONEYBOX_ALL_TARGETS and MY_SITUATION get the money box title, and
            // any other source gets the target title. For example, a deposit opened from
            // MY_SITUATION gets deposit_on_moneybox_toolbar_title_accessibility, while a
            // withdrawal from any other source gets
            // withdraw_from_target_toolbar_title_accessibility.
            if(isDepositOrWithdrawal){
                if (currentFragment.equals(MoneyBoxUtils.SourceFragmentEnum.MONEYBOX_DETAIL) || currentFragment.equals(MoneyBoxUtils.SourceFragmentEnum.MONEYBOX_ALL_TARGETS) ||
                        currentFragment.equals(MoneyBoxUtils.SourceFragmentEnum.MY_SITUATION)) {
                    setTitle(getString(R.string.deposit_on_moneybox_toolbar_title_accessibility));
                } else  {
                    setTitle(getString(R.string.deposit_on_target_toolbar_title_accessibility));
                }
            }else{
                if (currentFragment.equals(MoneyBoxUtils.SourceFragmentEnum.MONEYBOX_DETAIL) || currentFragment.equals(MoneyBoxUtils.SourceFragmentEnum.MONEYBOX_ALL_TARGETS) ||
                        currentFragment.equals(MoneyBoxUtils.SourceFragmentEnum.MY_SITUATION)) {
                    setTitle(getString(R.string.withdraw_from_moneybox_toolbar_title_accessibility));
                } else {
                    setTitle(getString(R.string.withdraw_from_target_toolbar_title_accessibility));
                }
            }
        }

        // The progress indicator can only be found after the layout is set, so showProgress and
        // hideProgress rely on this step having run.
        setContentView(R.layout.activity_deposit_or_withdrawal);
        progressIndicator = findViewById(R.id.deposit_or_withdrawal_indeterminate_progress);

        // ANIMATION
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Transition transition = TransitionInflater.from(this).inflateTransition(R.transition.slide_from_bottom);
            getWindow().setEnterTransition(transition);
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the FragmentManager restores the fragment under its tag, so this check
        // keeps a second copy from being stacked on top.
        if (fragmentManager.findFragmentByTag(DepositOrWithdrawalFragment.TAG) == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.home_container, DepositOrWithdrawalFragment.newInstance(moneyBoxOrSmartSaveType, isDepositOrWithdrawal, isFromPrelogin, currentTarget, currentFragment), DepositOrWithdrawalFragment.TAG);
            transaction.commit();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition must follow finish to affect this exit; 0 gives the screen
        // underneath no enter animation.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            overridePendingTransition(0, R.anim.slide_out_to_bottom);
        }
    }

    @Override
    public void onBackPressed() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusedView = getCurrentFocus();
        if (focusedView != null) {
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        DepositOrWithdrawalFragment fragment = (DepositOrWithdrawalFragment) fragmentManager.findFragmentByTag(DepositOrWithdrawalFragment.TAG);
        fragment.applyEnteredAmount();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusedView = getCurrentFocus();
        if (focusedView != null) {
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        DepositOrWithdrawalFragment fragment = (DepositOrWithdrawalFragment) fragmentManager.findFragmentByTag(DepositOrWithdrawalFragment.TAG);
        fragment.applyEnteredAmount();
        return true;
    }

    /**
     * The wait message is announced only when the indicator is not already shown, so repeated
     * calls do not repeat it. A visible CheckFragment shows its own progress; otherwise, including
     * when a CheckFragment exists but is hidden, the activity's indicator becomes visible.
     */
    public void showProgress() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        CheckFragment fragment = (CheckFragment) fragmentManager.findFragmentByTag(CheckFragment.TAG);
        if ((progressIndicator != null) && (progressIndicator.getVisibility() != View.VISIBLE))
            AccessibilityUtils.announce(this, getString(R.string.attendere_prego));
        if (fragment != null) {
            if (fragment.isVisible()) fragment.showProgress();
            else progressIndicator.setVisibility(View.VISIBLE);
        } else {
            progressIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirrors showProgress: the completion message is announced only if the indicator was visible.
     * Then either the visible CheckFragment or the activity's own indicator is hidden.
     */
    public void hideProgress() {
        if ((progressIndicator != null) && (progressIndicator.getVisibility() == View.VISIBLE))
            AccessibilityUtils.announce(this, getString(R.string.caricamento_completato));
        FragmentManager fragmentManager = getSupportFragmentManager();
        CheckFragment fragment = (CheckFragment) fragmentManager.findFragmentByTag(CheckFragment.TAG);
        if (fragment != null) {
            if (fragment.isVisible()) fragment.hideProgress();
            else progressIndicator.setVisibility(View.GONE);
        } else {
            progressIndicator.setVisibility(View.GONE);
        }
    }
}
