/*
 * Hosts MoneyBoxDetailFragment in a screen with a custom toolbar and Calligraphy font wrapping.
 * The toolbar button, the back key and any options item all lead to MoneyBoxUtils.goHome rather
 * than a plain finish. finish itself adds a slide-out-to-right exit. Progress is shown on a
 * visible CheckFragment or on the activity's own indicator. A RESULT_OK for request 3001 tells the
 * fragment to reload its data.
 */
package com.velvonia.presentation.activity.moneybox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.moneybox.MoneyBoxDetailFragment;
import com.velvonia.presentation.utils.MoneyBoxUtils;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MoneyBoxDetailActivity extends AppCompatActivity {

    private View progressIndicator;
    private Toolbar toolbar;
    public static String nicknameOrCcExtra = "NICKNAME_OR_CC";
    public static final String simpleName = MoneyBoxDetailActivity.class.getSimpleName();
    private String nicknameOrCc = "";

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.toolbar_moneybox_detail_accessibility));
        //Get number account from bundle
        if(!StringUtils.isBlank(getIntent().getStringExtra(nicknameOrCcExtra))){
            nicknameOrCc = getIntent().getStringExtra(nicknameOrCcExtra);
        }
        //Set custom id fragment for the container
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A saved state means the FragmentManager restores the fragment itself, so it is added
        // only on first creation.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.moneyBoxDetailContainer, MoneyBoxDetailFragment.newInstance(), MoneyBoxDetailFragment.TAG);
            transaction.commit();
        }
        //Set progress
        setContentView(R.layout.activity_moneybox_detail);
        // The layout must be set before this lookup, or the indicator stays null and showProgress
        // cannot display it.
        progressIndicator = findViewById(R.id.moneybox_detail_indeterminate_progress);
        //Set Toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar field must be assigned first, because setupToolbar reads its title and back
        // button from it.
        setupToolbar();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setupToolbar() {
        //Set title
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.moneyBox_detail);
        //Set back button
        ImageButton backButton = toolbar.findViewById(R.id.toolbar_back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    // Handling Back Button Press
    @Override
    public void onBackPressed () {
        // super is not called, so the back key does only what goHome does.
        goBack();
    }

    private void goBack(){
        MoneyBoxUtils.goHome(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish so it affects this exit: the screen below holds still while
        // this one slides out to the right.
        overridePendingTransition(R.anim.hold, R.anim.slide_out_to_right);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // goHome runs for whatever item was selected, before the default handling in super.
        MoneyBoxUtils.goHome(this);
        return super.onOptionsItemSelected(item);
    }

    /**
     * A visible CheckFragment takes the progress display; otherwise the activity's indicator is
     * shown. The wait message is announced only when the indicator was not already visible.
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
     * The completion message is announced only if the indicator was visible; then the visible
     * CheckFragment or the indicator is hidden.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == Activity.RESULT_OK) {
            // Request 3001 with RESULT_OK reloads the detail through the fragment found under its
            // tag; other results change nothing.
            if(requestCode == 3001){
                FragmentManager fragmentManager = getSupportFragmentManager();
                MoneyBoxDetailFragment fragment = (MoneyBoxDetailFragment)
                        fragmentManager.findFragmentByTag(MoneyBoxDetailFragment.TAG);
                fragment.refreshData();
            }
        }
    }
}
