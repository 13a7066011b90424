/*
 * Shows the failed outcome of the virtual target migration as a static layout, and reports that
 * step through TealiumUtils once its view exists.
 */
package com.velvonia.presentation.fragment.targetPFM;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvonia.R;
import com.velvonia.applogic.utils.TealiumUtils;

/**
 * A plain Fragment without a presenter. VirtualTargetsMigrationSecondPageFragment opens it by its
 * tag when the migration answer is not OK or when a network error occurs.
 */
public class VirtualTargetsMigrationThirdPageFailedFragment extends Fragment {
	
	public static final String tag = VirtualTargetsMigrationThirdPageFailedFragment.class.getSimpleName();
	
	public VirtualTargetsMigrationThirdPageFailedFragment() {
		// Required empty public constructor
	}

	public static VirtualTargetsMigrationThirdPageFailedFragment newInstance() {
		return new VirtualTargetsMigrationThirdPageFailedFragment();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_virtual_target_migration_third_page_failed, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		TealiumUtils tealiumUtils = new TealiumUtils(getContext());
		// Reports the step-3 failure flow name with an empty third argument, following the same
		// pattern as the earlier steps.
		tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_virtual_target_migration_name_functionality),
				getString(R.string.tealium_virtual_target_migration_flow_name_step_3_ko), "");

	}
}
