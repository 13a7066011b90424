/*
 * Shows the operations of one money box report by passing the REPORT_CODE_MONEYBOX_PFM intent
 * extra to MoneyBoxAllOperationsFragment. The screen slides in from the bottom, keeps the soft
 * keyboard hidden, and slides out to the bottom on exit.
 */
package com.velvonia.presentation.activity.moneybox;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.WindowManager;

import com.velvonia.R;
import com.velvonia.library.mvp.PresenterHelperActivity;
import com.velvonia.presentation.fragment.moneybox.MoneyBoxAllOperationsFragment;

public class MoneyBoxAllOperationsActivity extends PresenterHelperActivity {

    /**
     * Null when the extra is missing; it is passed to the fragment as read.
     */
    private String reportCode;

    public static final String simpleName = MoneyBoxAllOperationsActivity.class.getSimpleName();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_moneybox_all_operations);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Transition transition = TransitionInflater.from(this).inflateTransition(R.transition.slide_from_bottom);
            getWindow().setEnterTransition(transition);
        }
        // Keep the soft keyboard hidden
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Get the report code
        reportCode = getIntent().getStringExtra("REPORT_CODE_MONEYBOX_PFM");
        // On recreation savedInstanceState is non-null and the FragmentManager restores the
        // fragment itself, so adding it only on first creation avoids a duplicate.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.home_container, MoneyBoxAllOperationsFragment.newInstance(reportCode), MoneyBoxAllOperationsFragment.TAG);
            transaction.commit();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Before Lollipop, onCreate sets no window transition, so the exit slide is applied here,
        // after super.finish, for it to take effect.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            overridePendingTransition(0, R.anim.slide_out_to_bottom);
        }
    }
}
