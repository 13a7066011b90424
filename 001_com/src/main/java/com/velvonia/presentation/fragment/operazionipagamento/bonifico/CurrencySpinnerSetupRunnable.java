/*
 * Installs a listener on a BonificoEsteroFragment's currency spinner, then selects the first item
 * and hands the currency list to setupCurrencySpinner. A different currency is applied at once
 * when the fragment's operationType already fits the transfer kind. Otherwise a confirmation
 * dialog applies it on confirm and restores the previous index on cancel. Applying a currency
 * updates the stored index, switches the form between international and SEPA, and re-runs the IBAN
 * check when one is pending.
 */
package com.velvonia.presentation.fragment.operazionipagamento.bonifico;

import android.view.View;
import android.widget.AdapterView;

import com.velvonia.R;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;

import java.util.List;

@SuppressWarnings("unchecked")
class CurrencySpinnerSetupRunnable implements Runnable {

	private final List currencyList;

	CurrencySpinnerSetupRunnable(final BonificoEsteroFragment fragment, List currencyList) {
		this.fragment = fragment;
		this.currencyList = currencyList;
	}

	@Override
	public void run() {
		fragment.currencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
				// Selecting the current index again does nothing, so restoring the old selection
				// after a cancel triggers no new dialog.
				if (fragment.currencyIndex != position) {
					final GenericDialogFragment dialog = GenericDialogFragment.newInstance(
							R.drawable.punto_esclamativo, null,
							fragment.getActivity().getString(R.string.alert_edit_currency_message),
							fragment.getActivity().getString(R.string.alert_edit_currency_cancel),
							fragment.getActivity().getString(R.string.alert_edit_currency_confirm));

					dialog.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
						@Override
                        public void onActionClick(View view) {
							fragment.currencySpinner
							.setSelection(fragment.currencyIndex);
						}
					});
					dialog.setRightClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
						@Override
                        public void onActionClick(View view) {
							applySelection(position);
						}
					});
					// Ask for confirmation only when the operation type does not already match the transfer kind
					if ((fragment.isAccountOrNonSepa() && fragment.operationType != 1)
							|| (!fragment.isAccountOrNonSepa() && fragment.operationType != 0)) {
						dialog.show(
								fragment.getActivity().getSupportFragmentManager(), null);
					}
					else {
						applySelection(position);
					}
				}
			}

			final void applySelection(final int position) {
				fragment.currencyIndex = position;
				if (fragment.isAccountOrNonSepa()) {
					fragment.switchToInternational();
				} else {
					fragment.switchToSepa();
				}
				// The last checked IBAN payload is reapplied only in accountMode 0, so the form
				// updated by the switch reflects it again.
				if (fragment.accountMode == 0 && fragment.ibanPayload != null) {
					fragment.onIbanChecked(fragment.ibanPayload);
				}
			}

			@Override
            public void onNothingSelected(AdapterView<?> arg0) {
			}

		});
		fragment.currencySpinner.setSelection(0);
		fragment.setupCurrencySpinner(currencyList);
	}

	/**
	 * Target fragment whose package-visible fields the listener reads and writes; set once in the
	 * constructor.
	 */
	final BonificoEsteroFragment fragment;
}
