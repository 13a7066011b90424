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
 * Page shown when the migration of the virtual targets into the moneybox has succeeded. It only
 * inflates its layout and records the analytics step, like its failed counterpart.
 */
public class VirtualTargetsMigrationThirdPageFragment extends Fragment {

	public static final String tag = VirtualTargetsMigrationThirdPageFragment.class.getSimpleName();

	public static VirtualTargetsMigrationThirdPageFragment newInstance() {
		return new VirtualTargetsMigrationThirdPageFragment();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_virtual_target_migration_third_page, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		TealiumUtils tealiumUtils = new TealiumUtils(getContext());
		tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_virtual_target_migration_name_functionality),
				getString(R.string.tealium_virtual_target_migration_flow_name_step_3_ok), "");
	}
}
