/*
 * Reuses the transfer screen for the pre-login flow: @WithPresenter swaps in
 * BonificoPreloginPresenter, and four view callbacks are overridden. Loaded countries open the
 * pre-login SWIFT/BIC search dialog, and setSaveVisible pushes a fragment. setLoading and
 * showRetry both leave the flow for LandingPageActivity2.
 */
package com.velvonia.presentation.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.velvonia.R;
import com.velvonia.applogic.presenters.bonifico.BonificoPreloginPresenter;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.getcountries.Country;
import com.velvonia.presentation.fragment.FragmentTransitionHelper;
import com.velvonia.presentation.fragment.dialogs.RicercaSwiftBicDialogFragment;
import com.velvonia.presentation.fragment.dialogs.RicercaSwiftBicPreloginDialogFragment;
import com.velvonia.presentation.fragment.operazionipagamento.bonifico.BonificoAddOrdinanteEffettivoPreloginFragment;

import java.util.ArrayList;

@WithPresenter (presenterClass = BonificoPreloginPresenter.class)
public class BonificoPreloginActivity extends BonificoActivity {

	@Override
	public void onCountriesLoaded(ArrayList<Country> countries, Fragment previous) {
		// The dialog receives the previous fragment and the loaded countries, and is shown under
		// the shared RicercaSwiftBicDialogFragment tag.
		RicercaSwiftBicPreloginDialogFragment dialog = RicercaSwiftBicPreloginDialogFragment.newPreloginInstance(previous, countries);
		dialog.show(getSupportFragmentManager(), RicercaSwiftBicDialogFragment.TAG);
	}

	@Override
	public void setSaveVisible(boolean configuration) {
		// Whatever the flag's value, each call pushes the fragment from setupNominativoIcon into
		// bonifico_page_container.
		Fragment iban = BonificoAddOrdinanteEffettivoPreloginFragment.setupNominativoIcon();
		FragmentTransitionHelper.pushFragment(
				getSupportFragmentManager(),
				iban,
				R.id.bonifico_page_container);
	}

	@Override
	public void setLoading(boolean isVisible) {
		// Any call, with true or false, opens the landing page.
		openContextualHelp();
	}

	private void openContextualHelp() {
		Intent intent = new Intent(this, LandingPageActivity2.class);
		// NEW_TASK with CLEAR_TASK replaces the whole task, so this screen and those below it are
		// gone afterwards, even though this activity is not finished explicitly.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	@Override
	public void showRetry() {
		openContextualHelp();
	}
}
