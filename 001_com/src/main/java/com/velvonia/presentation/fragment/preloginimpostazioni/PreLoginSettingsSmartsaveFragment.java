/*
 * Shows and edits the pre-login Smartsave settings: a main switch, a show-data switch, and two
 * linked spinners for an account and its sub-report. Settings come from the fragment arguments, or
 * else from the repository's stored JSON, and are applied to the switches; switching on loads the
 * linked accounts into the spinners. Spinner choices are kept in selectedReport and
 * selectedSubReport and pushed to the activity's actions listener as they change. On back,
 * saveSettings builds a new SettingsSmartsave from the widgets and hands it to the landing page
 * fragment rather than storing it here.
 */
package com.velvonia.presentation.fragment.preloginimpostazioni;

import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.MulticloneUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.context.ListSmartsave;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.SettingsSmartsave;
import com.velvonia.presentation.activity.PreLoginImpostazioniActivity;
import com.velvonia.presentation.adapter.smartsave.SettingsReportAdapter;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.utils.MoneyBoxAccountUtils;
import com.velvonia.presentation.utils.MoneyBoxUtils;
import com.velvonia.presentation.utils.SmartsaveAccountUtils;
import com.velvonia.presentation.utils.SmartsaveUtils;
import com.velvonia.presentation.views.HeaderSpinner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PreLoginSettingsSmartsaveFragment extends Fragment {

	static boolean staticFlag = false;

	public static String TAG = PreLoginSettingsSmartsaveFragment.class.getSimpleName();

	private View indeterminateProgress;
	private Toolbar toolbar;
	private SettingsSmartsave settingsSmartsave;

	private Spinner accountSpinner;
	private Spinner subreportSpinner;
	private SwitchCompat smartsaveSwitch;
	private SwitchCompat showDataSwitch;
	private LinearLayout showDataLayout;
	private LinearLayout spinnerContainer;
	/**
	 * Accounts mapped to their sub-reports, taken once in onViewCreated; loading and selection
	 * read this copy, not a fresh one.
	 */
	private Map<Rapporto, List<Rapporto>> reportsMap;
	/**
	 * Current account and sub-report choice, shared by the spinner listeners, saveSettings,
	 * updateSelectedReport and the no-target dialog.
	 */
	private Rapporto selectedReport;
	private Rapporto selectedSubReport;
	/**
	 * False when the account spinner got at most one item and was collapsed; the sub-report
	 * spinner uses it to decide whether to hide the whole container.
	 */
	public boolean hasMultipleReports;
	private boolean noTargetDialogShown = false;
	private boolean pinDialogShown = false;
	/**
	 * Set just before launching the system set-password screen, so that onResume reloads accounts
	 * once on return.
	 */
	private boolean returningFromPasswordSet = false;
	private boolean pendingFlag = false;
	/**
	 * True only when the stored value could not be parsed, even if the arguments still supply
	 * settings.
	 */
	public boolean settingsMissing = false;

	/**
	 * Stores the settings as a parcelable under the key that onViewCreated reads back.
	 */
	public static PreLoginSettingsSmartsaveFragment newInstance(SettingsSmartsave settingsSmartsave) {
		PreLoginSettingsSmartsaveFragment view = new PreLoginSettingsSmartsaveFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("SETTINGS_SMARTSAVE", settingsSmartsave);
		view.setArguments(bundle);
		return view;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_pre_login_settings_smartsave, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		indeterminateProgress = view.findViewById(R.id.smartsave_settings_indeterminate_progress);
		toolbar = (Toolbar) view.findViewById(R.id.toolbar);
		toolbar.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
		setupToolbar(toolbar);

        settingsSmartsave = getArguments().getParcelable("SETTINGS_SMARTSAVE");

		smartsaveSwitch = (SwitchCompat) view.findViewById(R.id.pre_login_settings_smartsave_switch);
		// Returning false does not consume the touch, so the switch still toggles normally.
		smartsaveSwitch.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		// Also fires when loadSavedSettings checks the switch in code, since setChecked calls the
		// listener whenever the state changes.
		smartsaveSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				if (isChecked) {
					showSmartsaveSettings();
				} else {
					hideSmartsaveSettings();
				}
			}
		});

		showDataSwitch = (SwitchCompat) view.findViewById(R.id.pre_login_settings_smartsave_show_data_switch);
		showDataSwitch.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		showDataLayout = (LinearLayout) view.findViewById(R.id.layout_prelogin_smartsave_show_data);
		showDataLayout.setVisibility(View.GONE);

		spinnerContainer = (LinearLayout) view.findViewById(R.id.smartsaveSpinnerContainer);

		accountSpinner = (HeaderSpinner) view.findViewById(R.id.pre_login_settings_smartsave_spinner);
		accountSpinner.setPrompt(getString(R.string.pre_login_settings_smartsave_label_accounts));

		subreportSpinner = (HeaderSpinner) view.findViewById(R.id.pre_login_settings_smartsave_spinner_subreport);
		subreportSpinner.setPrompt(getString(R.string.pre_login_settings_smartsave_label_select_smartsave));

		reportsMap = SmartsaveAccountUtils.getInstance().getLinkedAccounts();

		loadSavedSettings();

		attachAnalytics();

	}

    /**
     * Unchecking the data switch here means a later saveSettings records no data display.
     */
    private void hideSmartsaveSettings() {
        showDataLayout.setVisibility(View.GONE);
        showDataSwitch.setChecked(false);
		spinnerContainer.setVisibility(View.GONE);
    }

    /**
     * With a screen lock set, accounts load at once; without one, the PIN warning is shown the
     * first time only, and later calls load accounts directly.
     */
    private void showSmartsaveSettings() {
        showDataLayout.setVisibility(View.VISIBLE);
        if(!MoneyBoxUtils.isScreenLockDisabled(getContext())) {
            refreshAccounts();
        }else{
            if (!pinDialogShown) {
                showNoPinCodeDialog();
            }else{
                refreshAccounts();
            }
        }
    }

	public void refreshAccounts() {
		loadAccounts();
	}

	public void setSelectedReports(Rapporto report, Rapporto subreport) {
		selectedReport = report;
		selectedSubReport = subreport;
	}

    /**
     * Either choice leads to loading accounts: the left button at once, the right one through
     * onResume after the system password screen returns.
     */
    private void showNoPinCodeDialog() {
        pinDialogShown = true;
        final GenericDialogFragment dialog = GenericDialogFragment.newInstance(R.drawable.icon_punto_esclam_new,
                getString(R.string.pre_login_settings_moneybox_dialog_alert_no_pinconde_title),
                getString(R.string.pre_login_settings_moneybox_dialog_alert_no_pinconde_content),
                getString(R.string.pre_login_settings_moneybox_dialog_alert_no_target_cancel),
                getString(R.string.pre_login_settings_moneybox_dialog_alert_confirmation_PIN));
        dialog.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View view) {
                dialog.dismiss();
                refreshAccounts();
            }
        });
        dialog.setRightClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
                returningFromPasswordSet = true;
                startActivity(intent);
            }
        });
        dialog.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
    }

	/**
	 * Both buttons reveal the data layout again; the right one opens the new-target flow only when
	 * both report strings could be formatted from the current selection.
	 */
	public void showNoTargetDialog() {
		final GenericDialogFragment dialog = GenericDialogFragment.newInstance(R.drawable.icon_info_small,
				getString(R.string.pre_login_settings_smartsave_dialog_alert_no_target_title),
				getString(R.string.pre_login_settings_smartsave_dialog_alert_no_target_content),
				getString(R.string.annulla),
				getString(R.string.pre_login_settings_moneybox_dialog_alert_no_target_right_actionNew));
		dialog.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
			@Override
			public void onActionClick(View view) {
				showDataLayout.setVisibility(View.VISIBLE);
				dialog.dismiss();
			}
		});
		dialog.setRightClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
			@Override
			public void onActionClick(View view) {
				showDataLayout.setVisibility(View.VISIBLE);
				dialog.dismiss();

				String formattedReportPFM = SmartsaveUtils.formatReportNumber(selectedReport, true);
				String formattedReportNTT = SmartsaveUtils.formatReportWithCategory(selectedReport, selectedSubReport, true);
				if(formattedReportPFM!=null&&formattedReportNTT!=null) {
					SmartsaveUtils.openNewTargetWithFields(getActivity(), SmartsaveUtils.SourceFragmentEnum.PRE_LOGIN, formattedReportPFM,
							formattedReportNTT);
				}
			}
		});
		dialog.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
		noTargetDialogShown = true;
	}

	/**
	 * Settings passed as arguments take priority over the stored ones, but settingsMissing
	 * reflects only whether the stored value parsed.
	 */
	private void loadSavedSettings() {
		String smartsaveString = String.valueOf(Repository.getInstance().readSecondStoredValue(getContext()));
		SettingsSmartsave smartsave = JacksonUtils.fromBytes(smartsaveString.getBytes(), SettingsSmartsave.class);

		if(smartsave==null){settingsMissing = true;}

		if(settingsSmartsave!=null){smartsave = settingsSmartsave;}

		if (smartsave != null) {
			// When the saved value is true this fires the switch listener, so accounts may already
			// be loaded into the spinners before the saved selection is applied below.
			smartsaveSwitch.setChecked(smartsave.isSmartsaveInPrelogin());

			if (smartsaveSwitch.isChecked()) {
				showDataLayout.setVisibility(View.VISIBLE);
				showDataSwitch.setChecked(smartsave.isSmartsaveDataInPrelogin());

				if (showDataSwitch.isChecked()) {
					// Only restores a saved selection when both switches end up checked.
					selectSavedReports(smartsave.getAccountNumber(), smartsave.getReportId());
				}
			} else {
				showDataLayout.setVisibility(View.GONE);
				spinnerContainer.setVisibility(View.GONE);
			}
		}
	}

	private void setupToolbar(final Toolbar toolbar) {
		View backArrow = toolbar.findViewById(R.id.toolbar_back_arrow);
		backArrow.setVisibility(View.VISIBLE);
		backArrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack(true);
			}
		});

		TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
		String title = getString(R.string.pre_login_settings_smartsave).toUpperCase();
		toolbarTitle.setText(title);

		View confirm = toolbar.findViewById(R.id.toolbar_confirm_button);
		confirm.setVisibility(View.GONE);
	}

	/**
	 * Saves before popping, so the landing fragment receives the settings even when the caller
	 * passes false; always returns true.
	 */
	public boolean goBack(boolean back) {
		saveSettings();
		if (back) {
			getFragmentManager().popBackStack();
		}
		return true;
	}

	/**
	 * Builds a fresh object each time; with the main switch off, the result is an all-default
	 * SettingsSmartsave and the current selection is ignored.
	 */
	public void saveSettings() {

		SettingsSmartsave smartsave = new SettingsSmartsave();
		if (smartsaveSwitch.isChecked()) {
			smartsave.setSmartsaveInPrelogin(smartsaveSwitch.isChecked());

			smartsave.setSmartsaveDataInPrelogin(showDataSwitch.isChecked());

			if(selectedReport !=null) {
				// The PFM and NTT codes differ only in the boolean passed to the same formatter.
				smartsave.setReportCodePFM(SmartsaveUtils.formatReportNumber(selectedReport, true));
				smartsave.setReportCodeNTT(SmartsaveUtils.formatReportNumber(selectedReport, false));
				// Falls back to an empty account name when the account number has no entry in the
				// money box name map.
				if (MoneyBoxAccountUtils.getInstance().getAccountNamesByNumber().containsKey(selectedReport.getNumeroRapporto())) {
					smartsave.setAccountName(MoneyBoxAccountUtils.getInstance().getAccountNamesByNumber().get(selectedReport.getNumeroRapporto()));
				} else {
					smartsave.setAccountName("");
				}
				smartsave.setAccountNumber(selectedReport.getNumeroRapporto());
				smartsave.setCurrentReportDA(selectedSubReport);
				smartsave.setCurrentReportCC(selectedReport);
				smartsave.setBankNameResourceId(MulticloneUtils.getBankNameRes(selectedReport.getAbi()));
			}

			// The Smartsave codes and report id need both selections; with only an account chosen,
			// these fields stay unset.
			if(selectedReport !=null && selectedSubReport !=null) {
				smartsave.setReportCodeSmartsavePFM(SmartsaveUtils.formatReportWithCategory(selectedReport, selectedSubReport, true));
				smartsave.setReportCodeSmartsaveNTT(SmartsaveUtils.formatReportWithCategory(selectedReport, selectedSubReport, false));
				smartsave.setReportId(selectedSubReport.getIdRapportoDiAppoggio());
			}

			if(SmartsaveAccountUtils.getInstance().isMoneyboxActive()) {
				smartsave.setMoneyboxActive(true);
			}else{
				smartsave.setMoneyboxActive(false);
			}
		} else {
            smartsave = new SettingsSmartsave();
		}
		// Assumes the landing fragment is still registered under its tag; the settings reach
		// storage only through it.
		PreLoginImpostazioniLandingPageFragment fragment = (PreLoginImpostazioniLandingPageFragment)
				getFragmentManager().findFragmentByTag(PreLoginImpostazioniLandingPageFragment.LOG_TAG);
		fragment.setSmartsave(smartsave);
	}

	/**
	 * The emptiness check uses a fresh read of linked accounts, but the spinners are filled from
	 * reportsMap; with no accounts the fragment just pops itself.
	 */
	public void loadAccounts() {
		if(SmartsaveAccountUtils.getInstance().getLinkedAccounts()!=null && !SmartsaveAccountUtils.getInstance().getLinkedAccounts().keySet().isEmpty()) {
			List<Rapporto> subreports = null;
			// Only the first key's sub-reports decide whether the spinner container is shown; it
			// needs more than one, e.g. two sub-reports make it visible.
			subreports = reportsMap.get(reportsMap.keySet().toArray()[0]);
			if (subreports != null && subreports.size() > 1) {
				spinnerContainer.setVisibility(View.VISIBLE);
			}
			ListSmartsave.setmMapSmartsave(reportsMap);
			selectDefaultReports();
		}else {
			getFragmentManager().popBackStack();
		}
	}


	/**
	 * Selects position 1 and takes the first sub-report of that account; setSelection triggers the
	 * spinner listener, which refills the sub-report spinner.
	 */
	public void selectDefaultReports() {
		populateAccountSpinner(new ArrayList<Rapporto>(reportsMap.keySet()));
		accountSpinner.setSelection(1);
		selectedReport = (Rapporto) accountSpinner.getSelectedItem();
		selectedSubReport = reportsMap.get(selectedReport).get(0);
		updateSelectedReport();
	}

	/**
	 * A list of zero or one account collapses the spinner to zero height instead of hiding it, and
	 * clears hasMultipleReports.
	 */
	private void populateAccountSpinner(List<Rapporto> items) {
		if(items!=null&&items.size()<=1){
			accountSpinner.getLayoutParams().height = 0;
			accountSpinner.requestLayout();
			hasMultipleReports = false;
		}else{
			hasMultipleReports = true;
		}

		List<Rapporto> reordered_items = items;

		// Puts the previously saved account first when it is not already there, so the default
		// selection matches the saved settings.
		if(items!=null&&!items.isEmpty()&&settingsSmartsave!=null&&settingsSmartsave.getCurrentReportCC()!=null) {
			if (!items.get(0).getNumeroRapporto().equals(settingsSmartsave.getCurrentReportCC().getNumeroRapporto())) {
				reordered_items = moveReportToFront(items, settingsSmartsave.getCurrentReportCC());
			}
		}

		SettingsReportAdapter adapter = new SettingsReportAdapter(getActivity(), android.R.id.text1, reordered_items, true);
		adapter.setDropDownViewResource(R.layout.dialog_spinner_item);

		accountSpinner.setAdapter(adapter);
		// Each account change rebuilds the sub-report spinner from reportsMap for the newly
		// selected account.
		accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int pos, long id) {
				selectedReport = (Rapporto) accountSpinner.getSelectedItem();
				populateSubReportSpinner(reportsMap.get(selectedReport));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	private void populateSubReportSpinner(List<Rapporto> items) {
		// A single sub-report collapses its spinner; the container is hidden only if the account
		// spinner was collapsed too, leaving nothing to choose.
		if(items!=null&&items.size()<=1){
			subreportSpinner.getLayoutParams().height = 0;
			subreportSpinner.requestLayout();
			if(!hasMultipleReports){
				spinnerContainer.setVisibility(View.GONE);
			}
		}

		if(items!=null&&!items.isEmpty()) {
			List<Rapporto> reordered_items = items;
			if(settingsSmartsave!=null&&settingsSmartsave.getCurrentReportDA()!=null) {
				if (!items.get(0).getNumeroRapporto().equals(settingsSmartsave.getCurrentReportDA().getNumeroRapporto())) {
					reordered_items = moveReportToFront(items, settingsSmartsave.getCurrentReportDA());
				}
			}

			SettingsReportAdapter adapter = new SettingsReportAdapter(getActivity(), android.R.id.text1, reordered_items, false);
			adapter.setDropDownViewResource(R.layout.dialog_spinner_item);

			subreportSpinner.setAdapter(adapter);
			subreportSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					selectedSubReport = (Rapporto) subreportSpinner.getSelectedItem();
					updateContentDescription(position);
					updateSelectedReport();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});

			// Uses the same position 1 as the account spinner, then refreshes the accessibility
			// text for the item the adapter reports as selected.
			subreportSpinner.setSelection(1);
			int ind = ((SettingsReportAdapter) subreportSpinner.getAdapter()).getPosition((Rapporto) subreportSpinner.getSelectedItem());
			if (ind >= 0) {
				updateContentDescription(ind);
			}
		}
	}

	/**
	 * Both ids must be non-blank; otherwise the default selection from loadAccounts stays.
	 */
	private void selectSavedReports(String accountNumber, String reportId) {
		if(!StringUtils.isBlank(accountNumber)&&!StringUtils.isBlank(reportId)) {

			int accountPosition = 0;
			int subAccountPosition = 0;
			Rapporto account = null;
			// Spinner positions are list index plus one, the same offset as setSelection(1) for
			// the first item; e.g. a match at the third key sets position 3.
			for (Rapporto r : reportsMap.keySet()) {
				if ((r != null) && (r.getNumeroRapporto().equals(accountNumber))) {
					account = r;
					selectedReport = r;
					accountSpinner.setSelection(++accountPosition);
					break;
				}
				accountPosition++;
			}
			// If no key matches, account stays null and no sub-reports are searched.
			if (account != null) {
				// Looks up sub-reports by the support report id, not by report number, again
				// selecting index plus one.
				for (Rapporto sub : reportsMap.get(account)) {
					if ((sub != null) && (sub.getIdRapportoDiAppoggio().equals(reportId))) {
						selectedSubReport = sub;
						subreportSpinner.setSelection(subAccountPosition + 1);
						break;
					}
					subAccountPosition++;
				}
			}
		}
	}

	@Override
	public void onResume() {
	    super.onResume();
	    // Clearing the flag first keeps later resumes from reloading accounts again.
	    if (returningFromPasswordSet) {
            returningFromPasswordSet = false;
            refreshAccounts();
        }
	}

	protected void attachAnalytics() {
		new TealiumUtils(getActivity()).attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_impostazioni),
				getString(R.string.tealium_flusso_name_impostazioni_prelogin),
				getString(R.string.tealium_step_name_settings_prelogin_smartsave));
	}

	/**
	 * Sends the formatted sub-report string and its support id to the activity's actions listener;
	 * it assumes the host is a PreLoginImpostazioniActivity.
	 */
	public void updateSelectedReport() {
		if(selectedReport!=null && selectedSubReport!=null) {
			String formattedReportNTT = SmartsaveUtils.formatReportWithCategory(selectedReport, selectedSubReport, true);
			((PreLoginImpostazioniActivity)getActivity()).getActionsListener().replaceSetting(getContext(), formattedReportNTT,
					selectedSubReport.getIdRapportoDiAppoggio());
		}
	}

    public boolean isNoTargetDialogShown() {
        return noTargetDialogShown;
    }


	/**
	 * Builds the container's spoken description from the account label and the sub-report label at
	 * the given position; nothing changes when either label is null or empty.
	 */
	public void updateContentDescription(int position) {
		SettingsReportAdapter adapterSubreport = (SettingsReportAdapter) subreportSpinner.getAdapter();
		SettingsReportAdapter adapterAccount = (SettingsReportAdapter)accountSpinner.getAdapter();
		int ind = adapterAccount.getPosition(this.selectedReport);
		if (adapterSubreport.getItemLabel(position) != null && !adapterSubreport.getItemLabel(position).isEmpty() &&
				adapterAccount.getItemLabel(ind) != null && !adapterAccount.getItemLabel(ind).isEmpty()) {
			String label = "";
			// Splits on slash, space or hyphen; e.g. "DA 12-3" gives ["DA","12","3"], choosing the
			// Smartsave prefix and appending "DA123" with the separators dropped.
			String[] labelSplit = adapterSubreport.getItemLabel(position).split("\\/|\\ |\\-");
			if (labelSplit[0] != null && !labelSplit[0].isEmpty()) {
				if (labelSplit[0].equalsIgnoreCase("DA"))
					label = getString(R.string.settings_spinner_accessibility_smartSave) + ",";
				else
					label = getString(R.string.settings_spinner_accessibility_smartSaveRF) + ", ";

				for (int i = 0; i < labelSplit.length; i++)
					label += labelSplit[i];
			} else {
				label = " ";
			}

			spinnerContainer.setContentDescription(getString(R.string.pre_login_settings_smartsave_label_select_smartsave) + ", " + adapterAccount.getItemLabel(ind) + label);
		}
	}

	/**
	 * Returns a new list with the given report first and the others in their original order,
	 * matching entries by report number; e.g. [A,B,C] with B gives [B,A,C].
	 */
	public List<Rapporto> moveReportToFront(List<Rapporto> reports, Rapporto report){
		List<Rapporto> reordered_items = new ArrayList<>(reports.size());

		int i=1;
		for(int x=0; x<reports.size(); x++){
			if(!reports.get(x).getNumeroRapporto().equals(report.getNumeroRapporto())){
				reordered_items.add(reports.get(x));
				i++;
			}
		}
		// The inserted object is the given report, not the list's own matching entry; if nothing
		// matched, the result is one longer than the input.
		reordered_items.add(0, report);

		return reordered_items;
	}

}
