/*
 * Shows the Smartsave detail screen. It adds a SmartsaveDetailFragmentNew on first creation and
 * sets up a custom toolbar. Every way of leaving shown here (toolbar back button, system back, any
 * options item) goes to SmartsaveUtils.openHomeWithSlideOut. A result with request code 3001 and
 * RESULT_OK makes the fragment reload its data. showProgress and hideProgress send the loading
 * state to a visible CheckFragment or to the activity's own indicator.
 */
package com.velvonia.presentation.activity.smartsave;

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
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.smartsave.SmartsaveDetailFragmentNew;
import com.velvonia.presentation.utils.SmartsaveUtils;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SmartSaveDetailActivity extends AppCompatActivity {

    public static final String simpleName = SmartSaveDetailActivity.class.getSimpleName();
    private Toolbar toolbar;
    private View progressIndicator;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The Calligraphy wrapper must be installed in attachBaseContext, before any view is
        // inflated, so that its font handling applies to this activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Only on a fresh start. After recreation the fragment manager restores the existing
        // fragment, and adding it again would duplicate it.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.smartSaveDetailContainer, SmartsaveDetailFragmentNew.newInstance(), SmartsaveDetailFragmentNew.TAG);
            // commit only schedules the transaction, so the container from setContentView below
            // exists by the time the fragment is attached.
            fragmentTransaction.commit();
        }
        setContentView(R.layout.activity_smartsave_detail);

        progressIndicator = findViewById(R.id.smartsave_detail_indeterminate_progress);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Relies on the toolbar field assigned on the previous line.
        setupToolbar();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setupToolbar() {
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.smartsave_detail);

        ImageButton backButton = (ImageButton) toolbar.findViewById(R.id.toolbar_back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    public void goBack() {
        SmartsaveUtils.openHomeWithSlideOut(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the exit animation: the screen beneath holds still while this one slides out to
        // the right.
        overridePendingTransition(R.anim.hold, R.anim.slide_out_to_right);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including home/up, starts home navigation before the default handling
        // runs.
        SmartsaveUtils.openHomeWithSlideOut(this);
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("unused")
    public void showProgress() {
        CheckFragment checkFragment = ((CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG));

        // The wait announcement is made only on a hidden-to-visible change of the activity's own
        // indicator.
        if (progressIndicator != null && progressIndicator.getVisibility() != View.VISIBLE) {
            AccessibilityUtils.announce(this, getString(R.string.attendere_prego));

        }

        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.showProgress();
        } else {
            progressIndicator.setVisibility(View.VISIBLE);
        }
    }

    @SuppressWarnings("unused")
    public void hideProgress() {
        if (progressIndicator != null && progressIndicator.getVisibility() == View.VISIBLE) {
            AccessibilityUtils.announce(this, getString(R.string.caricamento_completato));
        }

        CheckFragment checkFragment = ((CheckFragment) getSupportFragmentManager().findFragmentByTag(CheckFragment.TAG));

        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.hideProgress();
        } else {
            progressIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and results are ignored. The fragment is looked up by its tag and
        // must be attached for loadData to run.
        if (resultCode == Activity.RESULT_OK && requestCode == 3001) {
            SmartsaveDetailFragmentNew fragment = (SmartsaveDetailFragmentNew) getSupportFragmentManager().findFragmentByTag(SmartsaveDetailFragmentNew.TAG);
            fragment.loadData();
        }
    }
}
