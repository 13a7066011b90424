/*
 * Hosts SmartsaveAllTargetsFragment in a slide-from-bottom screen. It refreshes the target list
 * when a child screen started with request code 3001 returns RESULT_OK. It also reads the report
 * id from the shared MoneyBoxAccountUtils settings when created.
 */
package com.velvonia.presentation.activity.smartsave;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.transition.Transition;
import android.transition.TransitionInflater;

import com.velvonia.R;
import com.velvonia.library.mvp.PresenterHelperActivity;
import com.velvonia.presentation.fragment.smartsave.SmartsaveAllTargetsFragment;
import com.velvonia.presentation.utils.MoneyBoxAccountUtils;

public class SmartsaveAllTargetsActivity extends PresenterHelperActivity {
	public static final String simpleName = SmartsaveAllTargetsActivity.class.getSimpleName();
	private String accountId;
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Read once from the singleton at creation, so it reflects the settings current at that
		// moment and not later changes.
		accountId = MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportId();

		setContentView(R.layout.activity_smartsave_all_targets);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// transition
			Transition slideTransition = TransitionInflater.from(this).inflateTransition(R.transition.slide_from_bottom);
			getWindow().setEnterTransition(slideTransition);
		}

		// Added only on a fresh start; after recreation the fragment manager restores the existing
		// fragment.
		if (savedInstanceState == null) {
			FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
			fm.add(R.id.home_container, SmartsaveAllTargetsFragment.newInstance(), SmartsaveAllTargetsFragment.tag);
			fm.commit();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Only versions below Lollipop get this explicit slide-out-to-bottom animation.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			overridePendingTransition(0, R.anim.slide_out_to_bottom);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The fragment is found by its tag and must be attached. Other request codes and cancelled
		// results leave the list as it was.
		if (resultCode == Activity.RESULT_OK && requestCode == 3001) {
			SmartsaveAllTargetsFragment fragment = (SmartsaveAllTargetsFragment) getSupportFragmentManager().findFragmentByTag(SmartsaveAllTargetsFragment.tag);
			fragment.reloadTargets();
		}
	}
}
