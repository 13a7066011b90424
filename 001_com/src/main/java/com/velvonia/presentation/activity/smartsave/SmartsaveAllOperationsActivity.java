/*
 * Hosts SmartsaveAllOperationsFragment in a screen that slides in from the bottom and keeps the
 * soft keyboard hidden on entry. On Android versions older than Lollipop it sets a matching
 * slide-out animation when finishing.
 */
package com.velvonia.presentation.activity.smartsave;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.WindowManager;

import com.velvonia.R;
import com.velvonia.library.mvp.PresenterHelperActivity;
import com.velvonia.presentation.fragment.smartsave.SmartsaveAllOperationsFragment;

public class SmartsaveAllOperationsActivity extends PresenterHelperActivity {
	public static final String simpleName = SmartsaveAllOperationsActivity.class.getSimpleName();
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_smartsave_all_operations);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// transition
			Transition slideTransition = TransitionInflater.from(this).inflateTransition(R.transition.slide_from_bottom);
			getWindow().setEnterTransition(slideTransition);
		}

		// ALWAYS_HIDDEN keeps the keyboard closed when the window gains focus, even if a text
		// field in the fragment takes focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Guarded by savedInstanceState because after recreation the fragment manager restores the
		// fragment itself.
		if (savedInstanceState == null) {
			FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
			fm.add(R.id.home_container, SmartsaveAllOperationsFragment.newInstance(), SmartsaveAllOperationsFragment.tag);
			fm.commit();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Lollipop and later use the window transition set in onCreate; only older versions need
		// this explicit slide-out.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			overridePendingTransition(0, R.anim.slide_out_to_bottom);
		}
	}
}
