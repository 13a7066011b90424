/*
 * A PIN entry screen whose showKeyboard hook does not show a keyboard. Instead it resets the
 * pre-login flag, clears the session, closes the check dialog if it is visible and opens the
 * profile activity.
 */
package com.velvonia.presentation.fragment.masterpass;

import android.content.Intent;

import com.velvonia.applogic.presenters.EntraPinPresenter;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.Repository;
import com.velvonia.presentation.activity.MasterpassProfileActivity;
import com.velvonia.presentation.fragment.EntraPinFragment;

@WithPresenter(presenterClass = EntraPinPresenter.class)
public class MasterpassEntraFragment extends EntraPinFragment {

	public static MasterpassEntraFragment newInstance () {
		return new MasterpassEntraFragment ();
	}

	@Override
	public void showKeyboard() {
		LogUtils.logInfo("MasterpassEntraFragment", "Starting MasterpassActivity....");

		Repository.getInstance().setUserFromPreLogin(false);

		Repository.getInstance().clearSession(getActivity());

		// dismissAllowingStateLoss lets the dialog close even after the fragment state has been
		// saved.
		if (checkFragment != null && checkFragment.isVisible()) {
			checkFragment.dismissAllowingStateLoss();
		}

		startActivity(new Intent(getActivity(), MasterpassProfileActivity.class));
	}
}
