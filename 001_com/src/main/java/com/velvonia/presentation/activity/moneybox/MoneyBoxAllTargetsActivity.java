/*
 * Shows every target of the money box in MoneyBoxAllTargetsFragment, which is added once under its
 * tag, with a slide-from-bottom entry and exit. It reads the report id from the settings held by
 * the MoneyBoxAccountUtils singleton, which DepositOrWithdrawalActivity fills from its intent. A
 * RESULT_OK result for request 3001 makes the fragment refresh.
 */
package com.velvonia.presentation.activity.moneybox;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.transition.Transition;
import android.transition.TransitionInflater;

import com.velvonia.R;
import com.velvonia.library.mvp.PresenterHelperActivity;
import com.velvonia.presentation.fragment.moneybox.MoneyBoxAllTargetsFragment;
import com.velvonia.presentation.utils.MoneyBoxAccountUtils;

public class MoneyBoxAllTargetsActivity extends PresenterHelperActivity {

    public static final String simpleName = MoneyBoxAllTargetsActivity.class.getSimpleName();

    private String moneyBoxCode;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getSettingsMoneybox is dereferenced directly, so the settings must already be stored in
        // the singleton before this activity starts.
        moneyBoxCode = MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportId();
        setContentView(R.layout.activity_moneybox_all_targets);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Transition transition = TransitionInflater.from(this).inflateTransition(R.transition.slide_from_bottom);
            getWindow().setEnterTransition(transition);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Checking the tag instead of savedInstanceState also covers recreation, because the
        // FragmentManager restores the fragment under the same tag.
        if (fragmentManager.findFragmentByTag(MoneyBoxAllTargetsFragment.TAG) == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.home_container, MoneyBoxAllTargetsFragment.newInstance(), MoneyBoxAllTargetsFragment.TAG);
            transaction.commit();
        }
    }

    @Override
    public void finish() {
        super.finish();
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            overridePendingTransition(0, R.anim.slide_out_to_bottom);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 3001 with RESULT_OK triggers a refresh; a cancel or any other request code
        // leaves the list as it is.
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == 3001){
               FragmentManager fragmentManager = getSupportFragmentManager();
                MoneyBoxAllTargetsFragment fragment = (MoneyBoxAllTargetsFragment)
                        fragmentManager.findFragmentByTag(MoneyBoxAllTargetsFragment.TAG);
                fragment.refresh();
            }
        }
    }
}
