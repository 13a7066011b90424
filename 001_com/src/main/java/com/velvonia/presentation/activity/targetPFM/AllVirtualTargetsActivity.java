/*
 * Hosts the list of virtual targets by adding one AllVirtualTargetsFragment into the home
 * container after the layout is inflated. The screen slides in and out from the bottom. On
 * Lollipop and later this comes from a window enter transition. On earlier versions only the exit
 * is animated, through a window animation override applied in finish.
 */
package com.velvonia.presentation.activity.targetPFM;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.transition.Transition;
import android.transition.TransitionInflater;

import com.velvonia.R;
import com.velvonia.library.mvp.PresenterHelperActivity;
import com.velvonia.presentation.fragment.targetPFM.AllVirtualTargetsFragment;
import com.velvonia.presentation.utils.MoneyBoxAccountUtils;

public class AllVirtualTargetsActivity extends PresenterHelperActivity {
    //region Vars
    public static final String TAG = AllVirtualTargetsActivity.class.getSimpleName();
    private String accountId;
    //endregion

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Report id of the money box settings, read once each time the activity is created.
        accountId = MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportId();

        setContentView(R.layout.activity_all_virtual_targets);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition transition;
                transition = TransitionInflater.from(this).inflateTransition(R.transition.slide_from_bottom);

            getWindow().setEnterTransition(transition);
        }

        /**
         * This code commit Fragment to the Activity through Activity FragmentManager
         */
        if (savedInstanceState != null) {
            // After a configuration change the fragment manager restores the previous fragment
            // itself, so returning here keeps a second copy from being added to the container.
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        AllVirtualTargetsFragment fragment = AllVirtualTargetsFragment.newInstance();
        fragmentTransaction.add(R.id.home_container, fragment, AllVirtualTargetsFragment.tag);
        fragmentTransaction.commit();
    }

    @Override
    public void finish(){
        super.finish();
        // Window transitions are not set below Lollipop, so the exit slide is applied as a plain
        // activity animation right after finishing; no enter animation is set there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            overridePendingTransition(0, R.anim.slide_out_to_bottom);
        }
    }

}
