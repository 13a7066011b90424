/*
 * A pre-login settings screen that lets the user choose whether a moneybox, and optionally its
 * data, are shown before login. It starts from the stored settings, or from the SettingsMoneybox
 * passed by the parent screen, and uses them to set the switches and the selected moneybox. When
 * the user turns the main switch on, the flow runs the activity's security check and then a
 * screen-lock check, which may send the user to the system password screen. Only after that does
 * it reveal the show-data toggle, plus a spinner when several moneyboxes exist. The choice lives
 * in one report code, mSelectedReportCodeMoneyboxPFM, which the spinner, the dialogs and saving
 * all share. Leaving through the back arrow builds a fresh SettingsMoneybox from that state and
 * hands it to the landing fragment.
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
import com.velvonia.model.networking.services.context.ListMoneybox;
import com.velvonia.model.networking.services.context.ListMoneybox.Moneybox;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.SettingsMoneybox;
import com.velvonia.presentation.activity.PreLoginImpostazioniActivity;
import com.velvonia.presentation.adapter.moneybox.ListMoneyboxAdapter;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.utils.MoneyBoxAccountUtils;
import com.velvonia.presentation.utils.MoneyBoxUtils;
import com.velvonia.presentation.utils.PFMUtils;

public class PreLoginSettingsMoneyboxFragment extends Fragment{

	public static String TAG = PreLoginSettingsMoneyboxFragment.class.getSimpleName();
	/**
	 * Bundle key for the settings argument, written in newInstance and read in onViewCreated.
	 */
	private static final String SETTINGS_MONEYBOX_BUNDLE_TAG = "SETTINGS_MONEYBOX";
	/**
	 * Key that carries moneyboxSwitchCheckedOnInit across recreation; onSaveInstanceState writes
	 * it and onCreate reads it.
	 */
	private static final String MONEY_BOX_SWITCH_CHECKED_ON_INIT = "MONEY_BOX_SWITCH_CHECKED_ON_INIT";
	private Toolbar mToolbar;
	private SwitchCompat mMoneyBoxSwitch;
	private SwitchCompat mMoneyBoxShowDataSwitch;
	private LinearLayout mMoneyBoxShowDataList;
	/**
	 * Report code of the chosen moneybox. An empty value means none is chosen, and saveSettings
	 * then stores empty settings.
	 */
	private String mSelectedReportCodeMoneyboxPFM = "";
	/**
	 * Set after the no-target dialog is shown and never reset here, so that dialog appears at most
	 * once per fragment instance.
	 */
	private boolean mAlreadyShowedNoTargetDialog = false;
	private boolean mAlreadyShowedNoTargetDialogRedirect = false;
	private SettingsMoneybox mSettingsMoneyboxFromParentScreen;
	private Spinner mMoneyboxSpinner;
	/**
	 * Static, so all instances share it. The touch listener sets it so the checked-change listener
	 * reacts only to real touches, not to setChecked calls from code.
	 */
	static boolean handleTouchEvent = false;
	private LinearLayout mMoneyboxSpinnerContainer;
	/**
	 * True when the restored settings had the switch on. It lets the next turn-on by the user skip
	 * the security check once.
	 */
	private boolean moneyboxSwitchCheckedOnInit;
	/**
	 * Set when the no-PIN dialog is first shown. After that, turning the switch on with the screen
	 * lock still disabled goes straight to updateMoneyboxVisibility.
	 */
	private boolean mPinCodeAlreadyHandled;
	/**
	 * Set just before the system password screen opens; onResume reads and clears it.
	 */
	private boolean mMustCheckPinCodeOnResume;

	/**
	 * The argument may be null, in which case loadSavedSettings relies only on the stored value.
	 */
	public static PreLoginSettingsMoneyboxFragment newInstance(SettingsMoneybox settingsMoneybox) {
		Bundle args = new Bundle();
		args.putSerializable(SETTINGS_MONEYBOX_BUNDLE_TAG, settingsMoneybox);
		PreLoginSettingsMoneyboxFragment fragment = new PreLoginSettingsMoneyboxFragment();
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On first creation there is no saved state, so the flag keeps false until
		// loadSavedSettings sets it.
		if(savedInstanceState != null){
			moneyboxSwitchCheckedOnInit = savedInstanceState.getBoolean(MONEY_BOX_SWITCH_CHECKED_ON_INIT);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(MONEY_BOX_SWITCH_CHECKED_ON_INIT,moneyboxSwitchCheckedOnInit);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_pre_login_settings_moneybox, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		mSettingsMoneyboxFromParentScreen = (SettingsMoneybox) getArguments().getSerializable(SETTINGS_MONEYBOX_BUNDLE_TAG);

		mMoneyBoxShowDataList = (LinearLayout) view.findViewById(R.id.layout_prelogin_moneybox_show_data);
		// INVISIBLE keeps the layout space until loadSavedSettings or updateMoneyboxVisibility
		// switch it to VISIBLE or GONE.
		mMoneyBoxShowDataList.setVisibility(View.INVISIBLE);
		mMoneyboxSpinnerContainer = (LinearLayout) view.findViewById(R.id.moneyboxSpinnerContainer);

		// The spinner is looked up in the activity's view tree rather than in this fragment's
		// view.
		mMoneyboxSpinner = (Spinner) getActivity().findViewById(R.id.pre_login_settings_moneybox_spinner);
		mMoneyboxSpinner.setPrompt(getString(R.string.pre_login_settings_moneybox_label_moneybox));
		mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
		setupToolbar(mToolbar);

		mMoneyBoxSwitch = (SwitchCompat) view.findViewById(R.id.pre_login_settings_moneybox_switch);
		mMoneyBoxShowDataSwitch = (SwitchCompat) view.findViewById(R.id.pre_login_settings_moneybox_show_data_switch);

		// Returning false lets the touch toggle the switch as usual; the only effect is arming
		// handleTouchEvent.
		mMoneyBoxSwitch.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				handleTouchEvent = true;
				return false;
			}
		});

		mMoneyBoxSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				// The listener is registered before loadSavedSettings calls setChecked, so that
				// programmatic change arrives with the flag false and is ignored. Clearing the
				// flag at once keeps later programmatic changes ignored too.
				if (handleTouchEvent) {

					handleTouchEvent = false;
					if (isChecked) {
						Runnable testCodeRunnable = new Runnable() {
							@Override
							public void run() {
								checkMoneyboxAndShow();
							}
						};

						// Example: the saved switch was on, the user turns it off and then on. The
						// flag is true, so it is cleared and the runnable runs directly. A second
						// off-on cycle goes through checkSecurityThen.
						if (moneyboxSwitchCheckedOnInit) {
							moneyboxSwitchCheckedOnInit = false;
							testCodeRunnable.run();
						} else {
							PreLoginImpostazioniActivity.class.cast(getActivity()).checkSecurityThen(PreLoginSettingsMoneyboxFragment.this, testCodeRunnable);
						}
					} else {
						// The selected code is kept, but saveSettings ignores it while the main
						// switch is off.
						hideMoneyboxData();
					}
				}
			}

		});

		// Toolbar handling
		mToolbar.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);

		// Load settings and test if there's already a Moneybox between them
		loadSavedSettings();

		setupTealium();

		// Runs after loadSavedSettings, which may already have called this when the switch was on;
		// this second call sets the adapter and listener again.
		setupMoneyboxSpinner();
	}

	private void hideMoneyboxData() {
		mMoneyBoxShowDataList.setVisibility(View.GONE);
		mMoneyboxSpinnerContainer.setVisibility(View.GONE);
		mMoneyBoxShowDataSwitch.setChecked(false);
	}

	private void checkMoneyboxAndShow() {
		// Cases: screen lock on shows the data. Lock off the first time shows the PIN dialog. Lock
		// off after that dialog was already shown still shows the data.
		if (!MoneyBoxUtils.isScreenLockDisabled(getContext())) {
			//PIN code enabled

			updateMoneyboxVisibility();
		} else if (!mPinCodeAlreadyHandled) {
			//PIN code NOT present

			showPinCodeDialog();
		}else{
			//PIN code presented shortly after first showing pin code dialog

			updateMoneyboxVisibility();
		}
	}

	private void setupMoneyboxSpinner() {
		// An empty list leaves the spinner without an adapter.
		if (!ListMoneybox.LIST_MONEYBOX_FROM_GET_MONEYBOX_INFO.isEmpty()) {
			ListMoneyboxAdapter dataAdapter = new ListMoneyboxAdapter(getActivity(), R.layout.item_setting_moneybox_spinner, ListMoneybox.moneyboxNameToList());
			dataAdapter.setDropDownViewResource(R.layout.dialog_setting_moneybox_spinner_item);
			mMoneyboxSpinner.setAdapter(dataAdapter);

			mMoneyboxSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// Spinner items are text labels; the label is mapped back to a moneybox
					// through getMoneyboxByParentCC, and only its report code is kept.
					Moneybox selectedMoneybox = ListMoneybox.getMoneyboxByParentCC(parent.getItemAtPosition(position).toString());
					setSelectedMoneybox(selectedMoneybox);

					mMoneyboxSpinnerContainer.setContentDescription(getString(R.string.pre_login_settings_moneybox_label_select_moneybox) + ", " + mMoneyboxSpinner.getSelectedItem().toString());

					// A moneybox without targets triggers the no-target dialog, subject to its
					// once-per-instance limit.
					if (!ListMoneybox.hasTargetsByMoneyboxReportCodeMoneyboxPFM(mSelectedReportCodeMoneyboxPFM)) {
						showNoTargetDialog();
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});

			// Runs after the listener is attached, so a setSelection here also passes through
			// onItemSelected and its target check.
			selectSpinnerItemForReportCode();

			// The accessibility description joins the label and the current item, matching what
			// onItemSelected sets later.
			if (mMoneyboxSpinner.getSelectedItem() != null) {
				mMoneyboxSpinnerContainer.setContentDescription(getString(R.string.pre_login_settings_moneybox_label_select_moneybox) + ", " + mMoneyboxSpinner.getSelectedItem().toString());
			}
		}
	}

	private void selectSpinnerItemForReportCode() {
		// With a blank code the spinner keeps its current position.
		if (!StringUtils.isBlank(mSelectedReportCodeMoneyboxPFM)) {
			for (int i = 0; i < mMoneyboxSpinner.getCount(); i++) {
				// Each label is compared, ignoring case, with the account number
				// (getNumeroRapporto) of the moneybox for the current code; if several match, the
				// last one wins.
				if (mMoneyboxSpinner.getItemAtPosition(i) != null &
						!StringUtils.isBlank(mMoneyboxSpinner.getItemAtPosition(i).toString()) &&
						mMoneyboxSpinner.getItemAtPosition(i).toString().equalsIgnoreCase(ListMoneybox.getMoneyboxByReportCodeMoneyboxPFM(mSelectedReportCodeMoneyboxPFM).getReport().getNumeroRapporto())) {
					mMoneyboxSpinner.setSelection(i);
				}
			}
		}
	}


	/**
	 * Example with one moneybox: the spinner is hidden and that entry becomes the selection, with
	 * the dialog shown if isHasTargetInProgress is false. With three: the spinner shows, moves to
	 * the saved code, and the dialog is checked for that code. With an empty list nothing changes.
	 */
	final void updateMoneyboxVisibility() {
		if (!ListMoneybox.LIST_MONEYBOX_FROM_GET_MONEYBOX_INFO.isEmpty()) {
			if (ListMoneybox.LIST_MONEYBOX_FROM_GET_MONEYBOX_INFO.size() == 1) {
				mMoneyboxSpinnerContainer.setVisibility(View.GONE);
				mMoneyBoxShowDataList.setVisibility(View.VISIBLE);

				Moneybox selectedMoneybox = ListMoneybox.LIST_MONEYBOX_FROM_GET_MONEYBOX_INFO.get(0);
				setSelectedMoneybox(selectedMoneybox);

				if(selectedMoneybox != null && !selectedMoneybox.isHasTargetInProgress()) {
					showNoTargetDialog();
				}

			} else if (ListMoneybox.LIST_MONEYBOX_FROM_GET_MONEYBOX_INFO.size() > 1) {
				mMoneyboxSpinnerContainer.setVisibility(View.VISIBLE);
				selectSpinnerItemForReportCode();

				mMoneyBoxShowDataList.setVisibility(View.VISIBLE);

				if (!ListMoneybox.hasTargetsByMoneyboxReportCodeMoneyboxPFM(mSelectedReportCodeMoneyboxPFM)) {
					showNoTargetDialog();
				}
			}
		}
	}

	private void showPinCodeDialog() {
		// Set before showing, so any later turn-on skips this dialog however it was closed.
		mPinCodeAlreadyHandled = true;
		final GenericDialogFragment dialog = GenericDialogFragment.newInstance(R.drawable.icon_punto_esclam_new,
				getString(R.string.pre_login_settings_moneybox_dialog_alert_no_pinconde_title),
				getString(R.string.pre_login_settings_moneybox_dialog_alert_no_pinconde_content),
				getString(R.string.logout_dialog_left_action),
				getString(R.string.attiva));
		dialog.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
			@Override
			public void onActionClick(View view) {
				dialog.dismiss();
				// Declining to set a lock still reveals the moneybox data.
				updateMoneyboxVisibility();
			}
		});
		dialog.setRightClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
			@Override
			public void onActionClick(View view) {
				dialog.dismiss();
				// Opens the system screen for setting a new screen lock; the flag below lets
				// onResume continue the flow on return.
				Intent activateMobileAppLockIntent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);

				mMustCheckPinCodeOnResume = true;
				startActivity(activateMobileAppLockIntent);
			}
		});
		dialog.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
	}

	private void showNoTargetDialog() {
		// mAlreadyShowedNoTargetDialogRedirect is only read here, so in this class the first flag
		// alone decides.
		if (!mAlreadyShowedNoTargetDialog && !mAlreadyShowedNoTargetDialogRedirect) {
			final GenericDialogFragment dialog = GenericDialogFragment.newInstance(R.drawable.icon_info_small,
					getString(R.string.pre_login_settings_moneybox_dialog_alert_no_target_title),
					getString(R.string.pre_login_settings_moneybox_dialog_alert_no_target_content),
					getString(R.string.annulla),
					getString(R.string.pre_login_settings_moneybox_dialog_alert_no_target_right_actionNew));
			dialog.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
				@Override
				public void onActionClick(View view) {
					mMoneyBoxShowDataList.setVisibility(View.VISIBLE);

					dialog.dismiss();
				}
			});
			dialog.setRightClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
				@Override
				public void onActionClick(View view) {
					mMoneyBoxShowDataList.setVisibility(View.VISIBLE);

					dialog.dismiss();
					// The right action looks up the moneybox for the current code and asks the
					// activity's actions listener to load account settings for its report.
					Moneybox selectedMoneybox = ListMoneybox.getMoneyboxByReportCodeMoneyboxPFM(mSelectedReportCodeMoneyboxPFM);
					((PreLoginImpostazioniActivity) getActivity()).getActionsListener().loadAccountSettings(getContext(), selectedMoneybox.getReport());
				}
			});

			dialog.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);

			mAlreadyShowedNoTargetDialog = true;
		}
	}

	private void showMigrationDialog() {
		final GenericDialogFragment dialog = GenericDialogFragment.newInstance(R.drawable.icon_info_small,
				getString(R.string.virtual_target_dialog_alert_migration_title),
				getString(R.string.virtual_target_dialog_alert_migration_content),
				getString(R.string.logout_dialog_left_action),
				getString(R.string.ok));

		dialog.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
			@Override
			public void onActionClick(View view) {
				dialog.dismiss();
			}
		});

		dialog.setRightClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
			@Override
			public void onActionClick(View view) {
				dialog.dismiss();

				Moneybox moneybox;
				// With one moneybox, the single entry is used; otherwise the spinner label is
				// mapped back through getMoneyboxByParentCC.
				if (ListMoneybox.LIST_MONEYBOX_FROM_GET_MONEYBOX_INFO.size() == 1){
					moneybox = ListMoneybox.getMoneyboxByReportCodeMoneyboxPFM(ListMoneybox.LIST_MONEYBOX_FROM_GET_MONEYBOX_INFO.get(0).getReportCodeMoneyboxPFM());
				}else{
					moneybox = ListMoneybox.getMoneyboxByParentCC(mMoneyboxSpinner.getSelectedItem().toString());;
				}
				// Migration starts with the moneybox's parent NTT code and its own PFM code.
				PFMUtils.startVirtualTargetMigration(getActivity(), moneybox.getReportCodeParentNTT(), moneybox.getReportCodeMoneyboxPFM());
			}
		});

		dialog.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
	}

	protected void setupTealium() {
		TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
		// Tags the screen with feature, flow and step names taken from string resources.
		tealiumUtils.attachTealiumFeatures(
				getString(R.string.tealium_funzionalita_name_impostazioni),
				getString(R.string.tealium_flusso_name_impostazioni_prelogin),
				getString(R.string.tealium_step_name_settings_prelogin_moneybox));

	}

	public void setSelectedMoneybox(Moneybox selectedMoneybox) {
		// Only the code is stored; every later lookup goes back through ListMoneybox by this code.
		mSelectedReportCodeMoneyboxPFM = selectedMoneybox.getReportCodeMoneyboxPFM();
	}

	private void loadSavedSettings() {
		// Load settings and test if there's already a Moneybox between them
		byte[] rawSettingsBytes = String.valueOf(Repository.getInstance(). readSecondStoredValue(getContext())).getBytes();

		// The stored value is turned into text, then bytes, then parsed as JSON into
		// SettingsMoneybox.
		SettingsMoneybox mSettingsMoneybox = JacksonUtils.fromJson(rawSettingsBytes, SettingsMoneybox.class);

		// Settings passed by the parent screen take precedence over the stored ones.
		if (mSettingsMoneyboxFromParentScreen != null) {
			mSettingsMoneybox = mSettingsMoneyboxFromParentScreen;
		}

		if (mSettingsMoneybox == null) return;

		// Without a non-blank code, the switches keep their layout defaults.
		if (mSettingsMoneybox.getReportCodeMoneyboxPFM() != null && !StringUtils.isBlank(mSettingsMoneybox.getReportCodeMoneyboxPFM())) {
			moneyboxSwitchCheckedOnInit = mSettingsMoneybox.getMoneyboxInPrelogin();
			// This fires the checked-change listener, but handleTouchEvent is false here, so no
			// security or PIN flow starts.
			mMoneyBoxSwitch.setChecked(mSettingsMoneybox.getMoneyboxInPrelogin());

			if (mMoneyBoxSwitch.isChecked()) {
				mMoneyBoxShowDataList.setVisibility(View.VISIBLE);
				mMoneyBoxShowDataSwitch.setChecked(mSettingsMoneybox.getMoneyboxDataInPrelogin());
				// The saved code may match no current moneybox; the selection then stays empty.
				Moneybox savedMoneybox = ListMoneybox.getMoneyboxByReportCodeMoneyboxPFM(mSettingsMoneybox.getReportCodeMoneyboxPFM());
				if (savedMoneybox != null) {
					setSelectedMoneybox(savedMoneybox);
				}
				setupMoneyboxSpinner();

				// As in updateMoneyboxVisibility, the spinner is shown only when there is more
				// than one moneybox.
				if (ListMoneybox.LIST_MONEYBOX_FROM_GET_MONEYBOX_INFO != null && ListMoneybox.LIST_MONEYBOX_FROM_GET_MONEYBOX_INFO.size()>1){
					mMoneyboxSpinnerContainer.setVisibility(View.VISIBLE);
				}
			} else {
				mMoneyBoxShowDataList.setVisibility(View.GONE);
				mMoneyboxSpinnerContainer.setVisibility(View.GONE);
			}
		}
	}

	private void setupToolbar(Toolbar toolbar) {
		View backArrow = toolbar.findViewById(R.id.toolbar_back_arrow);
		backArrow.setVisibility(View.VISIBLE);
		backArrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Settings are saved before the fragment is popped.
				exitFragment(true);
			}
		});

		TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
		title.setText(getString(R.string.pre_login_settings_moneybox).toUpperCase());

		//nascondiamo il tasto di conferma
		toolbar.findViewById(R.id.toolbar_confirm_button).setVisibility(View.GONE);
	}

	/**
	 * Always returns true; with false it only saves.
	 */
	public boolean exitFragment(boolean removeFromBackstack) {
		saveSettings();
		if (removeFromBackstack) getFragmentManager().popBackStack();

		return true;
	}

	/**
	 * Empty settings result when the switch is off or no code is selected.
	 */
	public void saveSettings() {
		SettingsMoneybox settingsMoneybox = new SettingsMoneybox();

		if (mMoneyBoxSwitch.isChecked()) {
			if (!StringUtils.isBlank(mSelectedReportCodeMoneyboxPFM)) {
				if (mMoneyBoxShowDataSwitch.isChecked()) {
					settingsMoneybox.setMoneyboxDataInPrelogin(true);
				} else {
					settingsMoneybox.setMoneyboxDataInPrelogin(false);
				}

				settingsMoneybox.setMoneyboxInPrelogin(true);
				settingsMoneybox.setReportCodeMoneyboxPFM(mSelectedReportCodeMoneyboxPFM);

				Moneybox selectedMoneybox = ListMoneybox.getMoneyboxByReportCodeMoneyboxPFM(mSelectedReportCodeMoneyboxPFM);

				// The code set above is replaced with the one from the looked-up record.
				settingsMoneybox.setReportCodeMoneyboxPFM(selectedMoneybox.getReportCodeMoneyboxPFM());
				settingsMoneybox.setReportCodeMoneyboxNTT(selectedMoneybox.getReportCodeMoneyboxNTT());

				// Drops the first five characters, so a 12-character parent code yields its last
				// 7.
				String reportCodeParentNtt = selectedMoneybox.getReportCodeParentPFM().substring(5, selectedMoneybox.getReportCodeParentPFM().length());
				settingsMoneybox.setReportCodeNTT(reportCodeParentNtt);
				settingsMoneybox.setReportCodePFM(selectedMoneybox.getReportCodeParentPFM());

				// The account name is set only when the account number is a key in the map.
				if (MoneyBoxAccountUtils.getInstance().getAccountNamesByNumber().containsKey(selectedMoneybox.getReport().getNumeroRapporto())) {
					String accountName = MoneyBoxAccountUtils.getInstance().getAccountNamesByNumber().get(selectedMoneybox.getReport().getNumeroRapporto());
					settingsMoneybox.setAccountName(accountName);
				}
				settingsMoneybox.setAccountNumber(selectedMoneybox.getReport().getNumeroRapporto());
				settingsMoneybox.setReportId(selectedMoneybox.getReportId());
				// The bank name is resolved from the report's ABI code.
				settingsMoneybox.setBankName(MulticloneUtils.getBankNameRes(selectedMoneybox.getReport().getAbi()));
			} else {
				settingsMoneybox = new SettingsMoneybox();
			}
		} else {
			settingsMoneybox = new SettingsMoneybox();
		}

		// The result goes to the landing fragment registered under its LOG_TAG.
		PreLoginImpostazioniLandingPageFragment landingFrag = (PreLoginImpostazioniLandingPageFragment) getFragmentManager().findFragmentByTag(PreLoginImpostazioniLandingPageFragment.LOG_TAG);
		landingFrag.setMoneybox(settingsMoneybox);
	}

	@Override
	public void onResume() {
		super.onResume();

		// A one-shot check after returning from the password screen; it updates visibility without
		// repeating the lock check.
		if(mMustCheckPinCodeOnResume){
			mMustCheckPinCodeOnResume = false;
			updateMoneyboxVisibility();
		}
	}

	/**
	 * True opens the migration dialog; false opens the new-target flow with the selected
	 * moneybox's parent PFM and moneybox PFM codes.
	 */
	public void handleMoneyboxAction(boolean showMigrationDialog) {
		if(showMigrationDialog) {
			showMigrationDialog();
		} else {
			Moneybox moneybox = ListMoneybox.getMoneyboxByReportCodeMoneyboxPFM(mSelectedReportCodeMoneyboxPFM);
			MoneyBoxUtils.openNewTargetPreLogin(getActivity(), moneybox.getReportCodeParentPFM(), moneybox.getReportCodeMoneyboxPFM());
		}
	}
}
