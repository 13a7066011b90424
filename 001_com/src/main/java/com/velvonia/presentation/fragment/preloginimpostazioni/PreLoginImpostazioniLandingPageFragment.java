/*
 * Drives a settings screen where the user turns individual features on or off for use before login
 * and reorders the drag-and-drop list of features. On view creation it loads the stored settings
 * into status labels, builds the list rows from the stored order, and wires click handlers that
 * pass each setting to the activity's ActionsListener. The public setters are how edited settings
 * come back; they refresh the labels and list rows. Confirm compares each setting, serialized,
 * with its stored value, then sends a bookmark simulation, and the later PIN or OTP from
 * CheckFragment or the fingerprint dialog completes the change. saveSettings writes the accepted
 * settings back to the Repository.
 */
package com.velvonia.presentation.fragment.preloginimpostazioni;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.PreLoginImpostazioniContract;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.PreLoginImpostazioniConstants;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.managebookmarkmobile.RequestManageBookmarkMobile;
import com.velvonia.model.networking.services.managebookmarkmobilesimulation.RequestManageBookmarkMobileSimulation;
import com.velvonia.model.networking.services.modifcaOAttivazioneJiffySimulation.ResponseAttivazioneJiffySimulNetwork;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.ImpostazioneContattiCertificati;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.ImpostazioneJiffy;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.ImpostazioneParlaConNoi;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.ImpostazioneRicaricaCellulare;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.ImpostazioneSaldo;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.ImpostazioneScansiona;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.SettingsMoneybox;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.SettingsSmartsave;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.activity.GestioneDispositiviImpostazioniActivity;
import com.velvonia.presentation.activity.PreLoginImpostazioniActivity;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.fingerprint.FingerprintAuthDialogFragment;
import com.velvonia.presentation.utils.PFMUtils;
import com.velvonia.presentation.utils.SmartsaveAccountUtils;
import com.velvonia.presentation.views.listview_draganddrop.DragNDropListView;
import com.velvonia.presentation.views.listview_draganddrop.DragNDropSimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the CheckFragment callback, so PIN and OTP entry and cancellation come back to this
 * fragment.
 */
public class PreLoginImpostazioniLandingPageFragment
		extends Fragment
		implements CheckFragment.CheckFragmentCallback, CheckFragment.OnOpCancelListener {

	// CONSTANTS
	public static final String LOG_TAG = PreLoginImpostazioniLandingPageFragment.class.getCanonicalName();

	// UI ELEMENTS
	private Toolbar toolbar;
	/**
	 * Status labels for the four fixed rows above the list; each shows the active or inactive
	 * string.
	 */
	private TextView saldoStatus;
	private TextView moneyboxStatus;
	private TextView smartsaveStatus;
	private TextView parlaConNoiStatus;

	// DATA
	private ImpostazioneRicaricaCellulare ricaricaCellulare;
	/**
	 * These setting objects start null and are filled only by the public setters, or by
	 * updateMoneyboxStatus and updateSmartsaveStatus during loading. Confirm, Cancel and
	 * saveSettings treat a null one as unchanged and skip it.
	 */
	private ImpostazioneContattiCertificati contattiCertificati;
	private ImpostazioneSaldo saldo;
	private ImpostazioneParlaConNoi parlaConNoi;
	private ImpostazioneJiffy jiffy;
	private ImpostazioneScansiona scansiona;
	private SettingsMoneybox moneybox;
	private SettingsSmartsave smartsave;


	/**
	 * One map per list row, keyed by listKeys. It is built once in initAdapter and shared with the
	 * adapter, so refreshItemStatus edits these maps in place.
	 */
	private List<HashMap<String, String>> items;
	private DragNDropSimpleAdapter adapter;
	/**
	 * Set to true by any drag move and never reset here. While true, Confirm always takes the save
	 * path and Cancel always asks before leaving.
	 */
	private boolean orderChanged;

	/**
	 * Index 0 holds the row label, 1 the status text and 2 the numeric id as a string. Click
	 * handling, saveOrder and refreshItemStatus all read the id through index 2.
	 */
	public String [] listKeys = { "text", "status", "id" };

	// Actions listener
	private PreLoginImpostazioniContract.ActionsListener actionsListener;

	// CONTAINERS TO SHOW/HIDE
	private LinearLayout oKeyContainer;
	/**
	 * The row and divider are found in onViewCreated, which hides both whatever isEnabled returns.
	 */
	private View oKeyDivider;

	/**
	 * Kept from onJiffySimulResponse so that onOtpComplete can confirm that simulation once the
	 * OTP arrives.
	 */
	private ResponseAttivazioneJiffySimulNetwork jiffySimulResponse;

	/**
	 * Takes no arguments; every value is read from the hosting activity and the Repository once
	 * the view exists.
	 */
	public static PreLoginImpostazioniLandingPageFragment newInstance() {
		return new PreLoginImpostazioniLandingPageFragment();
	}


	// Checks
	private CheckFragment checkFragment;
	/**
	 * Picks what onOtpComplete does: true after Confirm has sent a bookmark simulation, false
	 * means the OTP confirms the Jiffy simulation.
	 */
	private boolean bookmarkFlow;
	/**
	 * Passed with the OTP to the ActionsListener. startCheckFlow sets it to "SW" or "PS", a
	 * fingerprint success sets it to "TC", and it stays null until one of those runs.
	 */
	private String operationType;

	private LinearLayout moneyboxContainer;
	private LinearLayout smartsaveContainer;

	/**
	 * Gives outside callers the moneybox row so they can change its visibility after onViewCreated
	 * has set it.
	 */
	public LinearLayout getMoneyboxContainer() {
		return moneyboxContainer;
	}

	/**
	 * Returns the view with attachToRoot false, because the fragment manager adds it to the
	 * container.
	 */
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_pre_login_impostazioni_landing_page, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		// The order of the steps below matters: the views must be found before setupToolbarButtons
		// and loadSettings use them, and actionsListener must be set before any isEnabled call or
		// click.
		super.onViewCreated(view, savedInstanceState);
		// Runs before anything else but does not stop setup. If no remember token is stored, the
		// dialog shows over a fully built screen.
		checkRememberMe();
		// Casts the host to PreLoginImpostazioniActivity, so this fragment only works inside that
		// activity.
		actionsListener = getPreLoginActivity().getActionsListener();

		toolbar = (Toolbar) view.findViewById(R.id.toolbar);

		LinearLayout ibanContainer = (LinearLayout) view.findViewById(R.id.pre_login_container_saldo);
		saldoStatus = (TextView) view.findViewById(R.id.pre_login_container_saldo_status);

		ibanContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Hands the current saldo object, possibly still null, to the listener. The edited
				// value comes back through setSaldo.
				actionsListener.saveBalanceSettings(saldo);
			}
		});


		moneyboxContainer = (LinearLayout) view.findViewById(R.id.pre_login_container_moneybox);
		// This is only a default; the moneybox check just below sets the final visibility.
		moneyboxContainer.setVisibility(View.VISIBLE);
		moneyboxStatus = (TextView) view.findViewById(R.id.pre_login_container_moneybox_status);
		moneyboxContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				actionsListener.saveMoneyboxSettings(moneybox);
			}
		});

		// Shows the moneybox row only when PFMUtils reports at least one money box.
		if(PFMUtils.hasAnyMoneyBox()){
			moneyboxContainer.setVisibility(View.VISIBLE);
		} else {
			moneyboxContainer.setVisibility(View.GONE);
		}



		smartsaveContainer = (LinearLayout) view.findViewById(R.id.pre_login_container_smartsave);

		// Shows the smartsave row only when the linked accounts map exists and has at least one
		// key. The map is fetched again for each test rather than kept in a local.
		if(SmartsaveAccountUtils.getInstance().getLinkedAccounts() != null && !SmartsaveAccountUtils.getInstance().getLinkedAccounts().isEmpty()
				&& SmartsaveAccountUtils.getInstance().getLinkedAccounts().keySet() != null && !SmartsaveAccountUtils.getInstance().getLinkedAccounts().keySet().isEmpty()){
			smartsaveContainer.setVisibility(View.VISIBLE);
		} else {
			smartsaveContainer.setVisibility(View.GONE);
		}


		smartsaveStatus = (TextView) view.findViewById(R.id.pre_login_container_smartsave_status);
		smartsaveContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				actionsListener.saveSmartsaveSettings(smartsave);
			}
		});

		LinearLayout parlaConNoiContainer = (LinearLayout) view.findViewById(R.id.pre_login_container_parla_con_noi);
		parlaConNoiStatus = (TextView) view.findViewById(R.id.pre_login_container_parla_con_noi_status);
		parlaConNoiContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				actionsListener.saveChatSettings(parlaConNoi);
			}
		});

		oKeyContainer = (LinearLayout) view.findViewById(R.id.pre_login_container_o_key_virtuale);
		oKeyDivider = view.findViewById(R.id.pre_login_container_o_key_virtuale_divider);
		TextView prelogin_subtitle = (TextView) view.findViewById(R.id.prelogin_subtitle);

		// Both branches hide the O-Key row and its divider; only the subtitle text depends on
		// isEnabled.
		if (actionsListener.isEnabled()) {
			oKeyContainer.setVisibility(View.GONE);
			oKeyDivider.setVisibility(View.GONE);
			prelogin_subtitle.setText(R.string.pre_login_impostazioni_subtitle_enrolled);
		} else {
			oKeyContainer.setVisibility(View.GONE);
			oKeyDivider.setVisibility(View.GONE);
			prelogin_subtitle.setText(R.string.pre_login_impostazioni_subtitle);
		}

		// Needs the toolbar found above. The Confirm and Cancel handlers read the setting fields
		// only when clicked, so they see later setter updates.
		setupToolbarButtons();
		// Only updates the four fixed status labels; the list rows get their status in
		// initAdapter.
		loadSettings();

		DragNDropListView listView = (DragNDropListView) view.findViewById(R.id.pre_login_list_view_drag_and_drop);
		// Has to come before setDragNDropAdapter, because it creates the adapter the list is
		// given.
		initAdapter();
		listView.setDragNDropAdapter(adapter);
		listView.setDraggingEnabled(true);

		listView.setOnItemDragNDropListener(new DragNDropListView.OnItemDragNDropListener() {
			@Override
			public void onItemDropped(DragNDropListView parent, View view, int position, long id) {

			}

			@Override
			public void onItemMoved(DragNDropListView parent, View view, int initialPosition, int newPosition, long id) {
				// Only marks that the order changed. The new order is read from the adapter when
				// Confirm calls saveOrder.
				orderChanged = true;
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				// Reads the row from the adapter rather than from items, so after a drag the
				// position matches what is on screen.
				HashMap<String, String> item = (HashMap<String, String>) adapter.getItem(position);
				String id = item.get(listKeys[2]);
				// Maps row ids to actions: 4 top-up, 1 Jiffy, 5 certified contacts, 2 scan. Id 11
				// only shows an info dialog when the service is not enabled, and any other id does
				// nothing. A non-numeric id would throw NumberFormatException here.
				if (Integer.parseInt(id) == 4) {
					actionsListener.saveTopUpSettings(ricaricaCellulare);
				} else if (Integer.parseInt(id) == 1) {
					actionsListener.saveJiffySettings(getContext(), jiffy);
				} else if (Integer.parseInt(id) == 5) {
					actionsListener.saveContactsSettings(contattiCertificati);
				} else if (Integer.parseInt(id) == 2) {
					actionsListener.saveScanSettings(scansiona);
				} else if (Integer.parseInt(id) == 11) {
					if (!actionsListener.isEnabled()) {
						DialogUtils.showInfoDialog(getFragmentManager(), getActivity(), "Attenzione", "Attiva il servizio O-Key Smart e utilizza tutte le funzioni dell'app", null);
					}
				}
			}
		});

		setupTealium();
	}

	/**
	 * Passes three string resources naming the feature, flow and step to TealiumUtils for this
	 * screen.
	 */
	protected void setupTealium() {
		TealiumUtils tealiumInstance = new TealiumUtils(getContext());
		tealiumInstance.attachTealiumFeatures(
				getString(R.string.tealium_funzionalita_name_impostazioni),
				getString(R.string.tealium_flusso_name_impostazioni_prelogin),
				getString(R.string.tealium_step_name_impostazioni_prelogin));
	}


	/**
	 * Builds items and adapter only when items is still null, so a second call keeps the rows
	 * already built and their edited statuses.
	 */
	private void initAdapter() {
		if (items == null) {
			// The stored order is a string of ids separated by underscores, the format saveOrder
			// writes.
			String preferredOrder = Repository.getInstance().readThirteenthStoredValue(getContext());

			Map<Integer, String> titles;
			// The label set depends on isEnabled: fixed default labels when enabled, labels built
			// from the activity's context otherwise.
			if (actionsListener.isEnabled()) {
				titles = PreLoginImpostazioniConstants.DEFAULT_LABELS_BY_ID;
			} else {
				titles = PreLoginImpostazioniConstants.getLabelsForContext(getActivity());
			}

			// Only ids that are keys of this map become rows, even when they appear in the stored
			// order or in titles.
			Map<Integer, Boolean> enabledTitles = PreLoginImpostazioniConstants.DEFAULT_ENABLED_BY_ID;

			Map<Integer, String> orderedList = new LinkedHashMap<>();
			items = new ArrayList<>();

			// With a stored order, the LinkedHashMap keeps insertion order, so rows follow it. A
			// repeated id keeps its first position, and an id with no label maps to a null label.
			// For example, "4_1_" gives ids 4 then 1, because String.split drops trailing empty
			// strings.
			if (preferredOrder != null) {
				String[] preferredArray = preferredOrder.split("_");
				for (String preferredId: preferredArray) {
					int id = Integer.parseInt(preferredId);
					orderedList.put(id, titles.get(id));
				}
			} else {
				// Without a stored order the title map is used as it is, so row order follows that
				// map's iteration order.
				orderedList = titles;
			}

			for (Integer key : orderedList.keySet()) {
				HashMap<String, String> item = new HashMap<String, String>();

				// A status is filled in for every row. A map value of false gives an empty status;
				// true starts from "inactive" and becomes "active" only if the stored setting for
				// ids 4, 1, 5 or 2 has its prelogin flag set.
				if (enabledTitles.containsKey(key)) {
					boolean value = enabledTitles.get(key);
					String status = "";
					// Example: id 4 with enabled true and stored JSON whose ricaricaInPrelogin is
					// true gets the active string. Unparsable JSON, or none stored, leaves it
					// inactive because object is null.
					if (value) {
						status = getString(R.string.pre_login_impostazioni_non_attiva);
						if (key == 4) {
							// String.valueOf turns a null stored value into the text "null" before
							// parsing, so the parse input is never a null array.
							final byte [] jsonData = String.valueOf(Repository.getInstance().readFifthStoredValue(getContext())).getBytes();
							final ImpostazioneRicaricaCellulare object = JacksonUtils.fromBytes(jsonData, ImpostazioneRicaricaCellulare.class);

							if (object != null) {
								if (object.getRicaricaInPrelogin()) {
									status = getString(R.string.pre_login_impostazioni_attiva);
								}
							}
						}

						if (key == 1) {
							final byte [] jsonData = String.valueOf(Repository.getInstance().readEighthStoredValue(getContext())).getBytes();
							final ImpostazioneJiffy object = JacksonUtils.fromBytes(jsonData, ImpostazioneJiffy.class);

							if (object != null) {
								if (object.getJiffyInPrelogin()) {
									status = getString(R.string.pre_login_impostazioni_attiva);
								}
							}
						}

						if (key == 5) {
							final byte[] jsonData = String.valueOf(Repository.getInstance().readSixthStoredValue(getContext())).getBytes();
							final ImpostazioneContattiCertificati object = JacksonUtils.fromBytes(jsonData, ImpostazioneContattiCertificati.class);

							if (object != null) {
								if (object.getContattiCertificatiInPrelogin()) {
									status = getString(R.string.pre_login_impostazioni_attiva);
								}
							}
						}

						if (key == 2) {
							final byte[] jsonData = String.valueOf(Repository.getInstance().readSeventhStoredValue(getContext())).getBytes();
							final ImpostazioneScansiona object = JacksonUtils.fromBytes(jsonData, ImpostazioneScansiona.class);

							if (object != null) {
								if (object.getScansionaInPrelogin()) {
									status = getString(R.string.pre_login_impostazioni_attiva);
								}
							}
						}
					}

					// The label may be null when a stored id has no title.
					item.put(listKeys[0], orderedList.get(key));
					item.put(listKeys[1], status);
					item.put(listKeys[2], String.valueOf(key));
					items.add(item);
				}
			}

			// Only the first two keys are bound, to the text and status views; the id is kept in
			// the map but not shown. The last argument is a separate view id in the row layout.
			adapter = new DragNDropSimpleAdapter(
					getActivity().getBaseContext(),
					items,
					R.layout.pre_login_list_view_drag_and_drop_item,
					listKeys,
					new int[] {R.id.pre_login_list_view_drag_and_drop_item_text, R.id.pre_login_list_view_drag_and_drop_item_generic_status},
					R.id.pre_login_list_view_drag_and_drop_item_img );
		}
	}

	/**
	 * Checks for the first-level access token and, if none is stored, asks whether to go and turn
	 * it on.
	 */
	private void checkRememberMe() {
		String rememberToken = Repository.getInstance().getAccessTokenFirstLevel(getContext());
		boolean RemeberMeFlag = (rememberToken != null) ? true : false;

		if (!RemeberMeFlag) {
			// Both buttons finish the hosting activity. "SI" also opens
			// GestioneDispositiviImpostazioniActivity, which is started from this fragment after
			// finish has been called.
			DialogUtils.showTwoButtonDialog(
					getActivity().getSupportFragmentManager(),
					"",
					"L’attivazione della funzionalità ‘Ricordati di me’ è necessaria per l’attivazione delle funzionalità in prelogin e potrà essere attivata/disattivata in qualsiasi momento nella sezione ‘Impostazioni – Gestione dispositivi. Vuoi attivarla?’",
					"NO",
					"SI",
					new GenericDialogFragment.OnDialogActionClickListener() {
						@Override
						public void onActionClick(View v) {
							getActivity().finish();
						}
					},
					new GenericDialogFragment.OnDialogActionClickListener() {
						@Override
						public void onActionClick(View v) {
							getActivity().finish();

							Intent intent = new Intent(
									getActivity(),
									GestioneDispositiviImpostazioniActivity.class
							);
							startActivity(intent);
						}
					}
			);
		}
	}

	/**
	 * Each stored value goes through String.valueOf, so a missing value is parsed from the text
	 * "null". A parse that yields null leaves saldo and parla con noi labels unchanged, and sets
	 * moneybox and smartsave to inactive.
	 */
	private void loadSettings() {
		final String saldoJson = String.valueOf(Repository.getInstance().readFirstStoredValue(getContext()));
		final ImpostazioneSaldo saldoSettings = JacksonUtils.fromBytes(saldoJson.getBytes(), ImpostazioneSaldo.class);
		updateSaldoStatus(saldoSettings);

		final String moneyboxJson = String.valueOf(Repository.getInstance().readSecondStoredValue(getContext()));
		final SettingsMoneybox moneyboxSettings = JacksonUtils.fromBytes(moneyboxJson.getBytes(), SettingsMoneybox.class);
		updateMoneyboxStatus(moneyboxSettings);

		final String smartsaveJson = String.valueOf(Repository.getInstance().readThirdStoredValue(getContext()));
		final SettingsSmartsave smartsaveSettings = JacksonUtils.fromBytes(smartsaveJson.getBytes(), SettingsSmartsave.class);
		updateSmartsaveStatus(smartsaveSettings);

		final String parlaConNoiJson = String.valueOf(Repository.getInstance().readFourthStoredValue(getContext()));
		final ImpostazioneParlaConNoi parlaConNoiSettings = JacksonUtils.fromBytes(parlaConNoiJson.getBytes(), ImpostazioneParlaConNoi.class);
		updateParlaConNoiStatus(parlaConNoiSettings);
	}

	/**
	 * Shows active only when the prelogin flag is true and an account is selected; a null argument
	 * leaves the label as it was. It does not assign the saldo field, so after loading, saldo
	 * stays null until setSaldo runs.
	 */
	private void updateSaldoStatus(ImpostazioneSaldo saldo) {
		if (saldo != null) {
			String text = saldo.getSaldoInPrelogin() && saldo.getContoSelected() != null ? getString(R.string.pre_login_impostazioni_attiva) : getString(R.string.pre_login_impostazioni_non_attiva);
			saldoStatus.setText(text);
		}
	}

	/**
	 * Unlike the saldo and parla con noi updaters, a null argument still resets the label and
	 * content description to inactive.
	 */
	private void updateMoneyboxStatus(SettingsMoneybox moneybox) {
		if (moneybox != null) {
			String text = moneybox.getMoneyboxInPrelogin() ? getString(R.string.pre_login_impostazioni_attiva) : getString(R.string.pre_login_impostazioni_non_attiva);
			moneyboxStatus.setText(text);

			// Stores the loaded object, so moneybox is non-null after loadSettings whenever
			// parsing succeeds. Confirm and Cancel will then compare it with storage.
			this.moneybox = moneybox;

			if(moneybox.getMoneyboxInPrelogin()) {
				moneyboxStatus.setContentDescription(getString(R.string.enable_prelogin_settings));
			} else {
				moneyboxStatus.setContentDescription(getString(R.string.disable_prelogin_settings));
			}
		} else {
			String text = getString(R.string.pre_login_impostazioni_non_attiva);
			moneyboxStatus.setText(text);
			moneyboxStatus.setContentDescription(getString(R.string.disable_prelogin_settings));
		}
	}

	/**
	 * Works like updateMoneyboxStatus: it updates the label, content description and smartsave
	 * field, or shows inactive for null.
	 */
	private void updateSmartsaveStatus(SettingsSmartsave smartsave) {

		if (smartsave != null) {
			String text = smartsave.isSmartsaveInPrelogin() ? getString(R.string.pre_login_impostazioni_attiva) : getString(R.string.pre_login_impostazioni_non_attiva);
			smartsaveStatus.setText(text);

			this.smartsave = smartsave;

			if(smartsave.isSmartsaveInPrelogin()) {
				smartsaveStatus.setContentDescription(getString(R.string.enable_prelogin_settings));
			} else {
				smartsaveStatus.setContentDescription(getString(R.string.disable_prelogin_settings));
			}
		} else {
			String text = getString(R.string.pre_login_impostazioni_non_attiva);
			smartsaveStatus.setText(text);
			smartsaveStatus.setContentDescription(getString(R.string.disable_prelogin_settings));
		}
	}

	/**
	 * Like updateSaldoStatus, this neither stores the argument nor changes the label when it is
	 * null.
	 */
	private void updateParlaConNoiStatus(ImpostazioneParlaConNoi parlaConNoi) {
		if (parlaConNoi != null) {
			String text = parlaConNoi.getParlaConNoiInPrelogin() ? getString(R.string.pre_login_impostazioni_attiva) : getString(R.string.pre_login_impostazioni_non_attiva);
			parlaConNoiStatus.setText(text);
		}
	}

	public void setupToolbarButtons() {
		// Confirm button
		TextView toolbarConfirm = (TextView)toolbar.findViewById(R.id.toolbar_confirm_button);
		// Shows and wires both toolbar buttons, so this must run after the toolbar view has been
		// found.
		toolbarConfirm.setVisibility(View.VISIBLE);
		toolbarConfirm.setText(getString(R.string.conferma));
		// Serializes each current setting and reads its stored counterpart, then decides between a
		// "no changes" prompt and starting the bookmark simulation.
		toolbarConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Create simulation

				String storedSaldo = Repository.getInstance().readFirstStoredValue(getContext());
				String saldoString = JacksonUtils.toJson(saldo);

				String storedMoneybox = Repository.getInstance().readSecondStoredValue(getContext());
				String moneyboxString = JacksonUtils.toJson(moneybox);

				String storedSmartsave = Repository.getInstance().readThirdStoredValue(getContext());
				String smartsaveString = JacksonUtils.toJson(smartsave);

				String storedParlaConNoi = Repository.getInstance().readFourthStoredValue(getContext());
				String parlaConNoiString = JacksonUtils.toJson(parlaConNoi);

				String storedRicaricaCellulare = Repository.getInstance().readFifthStoredValue(getContext());
				String ricaricaCellulareString = JacksonUtils.toJson(ricaricaCellulare);

				String storedJiffy = Repository.getInstance().readEighthStoredValue(getContext());
				String jiffyString = JacksonUtils.toJson(jiffy);

				String storedContattiCertificati = Repository.getInstance().readSixthStoredValue(getContext());
				String contattiCertificatiString = JacksonUtils.toJson(contattiCertificati);

				String storedScansiona = Repository.getInstance().readSeventhStoredValue(getContext());
				String scansionaString = JacksonUtils.toJson(scansiona);

				// A setting counts as unchanged if it is null or its JSON equals the stored string
				// exactly. A non-null setting whose serialization returns null counts as changed.
				// Any change, or a moved row, goes to the save path.
				if (!orderChanged &&
						(saldo == null || saldoString != null && saldoString.equals(storedSaldo)) &&
						(parlaConNoi == null || parlaConNoiString != null && parlaConNoiString.equals(storedParlaConNoi)) &&
						(ricaricaCellulare == null || ricaricaCellulareString != null && ricaricaCellulareString.equals(storedRicaricaCellulare)) &&
						(jiffy == null || jiffyString != null && jiffyString.equals(storedJiffy)) &&
						(contattiCertificati == null || contattiCertificatiString != null && contattiCertificatiString.equals(storedContattiCertificati)) &&
						(scansiona == null || scansionaString != null && scansionaString.equals(storedScansiona)) &&
						(moneybox == null || moneyboxString != null && moneyboxString.equals(storedMoneybox))
						&&
						(smartsave == null || smartsaveString != null && smartsaveString.equals(storedSmartsave))){
					// With nothing to save, the first button keeps the user here (empty handler)
					// and the second finishes the activity.
					DialogUtils.showTwoButtonDialog(
							getActivity().getSupportFragmentManager(),
							"",
							getString(R.string.no_settings_changes_msg),
							getString(R.string.dialog_no_annulla),
							getString(R.string.dialog_si_esci),
							new GenericDialogFragment.OnDialogActionClickListener() {
								@Override
								public void onActionClick(View v) {

								}
							},
							new GenericDialogFragment.OnDialogActionClickListener() {
								@Override
								public void onActionClick(View v) {
									getActivity().finish();
								}
							}
					);
				} else {

					// Adds one entry per non-null setting, with "add" when its prelogin flag is
					// true and "delete" otherwise, whether or not that setting actually changed.
					List<RequestManageBookmarkMobileSimulation.BookmarkMobile> bookmarks = new ArrayList<>();

					// The check skips both a null result and the literal text "null", so a null
					// setting adds no entry.
					if(saldoString != null && !saldoString.equals("null")) {
						bookmarks.add(new RequestManageBookmarkMobileSimulation.BookmarkMobile("prelogin_saldo", saldo.getSaldoInPrelogin() ? "add" : "delete"));
					}
					if(moneyboxString != null && !moneyboxString.equals("null")) {
						bookmarks.add(new RequestManageBookmarkMobileSimulation.BookmarkMobile("prelogin_moneybox", moneybox.getMoneyboxInPrelogin() ? "add" : "delete"));
					}
					if(smartsaveString != null && !smartsaveString.equals("null")) {
						bookmarks.add(new RequestManageBookmarkMobileSimulation.BookmarkMobile("prelogin_smartsave", smartsave.isSmartsaveInPrelogin() ? "add" : "delete"));
					}
					if(parlaConNoiString != null && !parlaConNoiString.equals("null")) {
						bookmarks.add(new RequestManageBookmarkMobileSimulation.BookmarkMobile("prelogin_parlaconnoi", parlaConNoi.getParlaConNoiInPrelogin() ? "add" : "delete"));
					}
					if(ricaricaCellulareString != null && !ricaricaCellulareString.equals("null")) {
						bookmarks.add(new RequestManageBookmarkMobileSimulation.BookmarkMobile("prelogin_ricaricacellulare", ricaricaCellulare.getRicaricaInPrelogin() ? "add" : "delete"));
					}
					if(jiffyString != null && !jiffyString.equals("null")) {
						bookmarks.add(new RequestManageBookmarkMobileSimulation.BookmarkMobile("prelogin_jiffypay", jiffy.getJiffyInPrelogin() ? "add" : "delete"));
					}
					if(contattiCertificatiString != null && !contattiCertificatiString.equals("null")) {
						bookmarks.add(new RequestManageBookmarkMobileSimulation.BookmarkMobile("prelogin_contatticertificati", contattiCertificati.getContattiCertificatiInPrelogin() ? "add" : "delete"));
					}
					if(scansionaString != null && !scansionaString.equals("null")) {
						bookmarks.add(new RequestManageBookmarkMobileSimulation.BookmarkMobile("prelogin_scansiona", scansiona.getScansionaInPrelogin() ? "add" : "delete"));
					}

					// The order is written at once, before the simulation or OTP step, so it stays
					// saved even if that flow is abandoned.
					if (orderChanged) {
						saveOrder();
					}

					// The simulation carries the bookmark list together with the remember token
					// and device id added by buildSimulation.
					RequestManageBookmarkMobileSimulation simulation = buildSimulation(bookmarks);
					actionsListener.simulateBookmark(getActivity(), simulation);

					// Set after the request is issued. onOtpComplete reads this flag to send the
					// OTP to manageBookmark instead of the Jiffy confirmation.
					bookmarkFlow = true;
				}
			}
		});

		// Cancel button
		TextView toolbarCancel = (TextView)toolbar.findViewById(R.id.toolbar_cancel_button);
		toolbarCancel.setVisibility(View.VISIBLE);
		toolbarCancel.setText(R.string.annulla);
		// Uses the same per-setting comparison as Confirm but inverted: any difference, or a moved
		// row, asks before discarding; otherwise it finishes at once.
		toolbarCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Check parameters

				String storedSaldo = Repository.getInstance().readFirstStoredValue(getContext());
				String saldoString = JacksonUtils.toJson(saldo);

				String storedMoneybox = Repository.getInstance().readSecondStoredValue(getContext());
				String moneyboxString = JacksonUtils.toJson(moneybox);

				String storedSmartsave = Repository.getInstance().readThirdStoredValue(getContext());
				String smartsaveString = JacksonUtils.toJson(smartsave);

				String storedParlaConNoi = Repository.getInstance().readFourthStoredValue(getContext());
				String parlaConNoiString = JacksonUtils.toJson(parlaConNoi);

				String storedRicaricaCellulare = Repository.getInstance().readFifthStoredValue(getContext());
				String ricaricaCellulareString = JacksonUtils.toJson(ricaricaCellulare);

				String storedJiffy = Repository.getInstance().readEighthStoredValue(getContext());
				String jiffyString = JacksonUtils.toJson(jiffy);

				String storedContattiCertificati = Repository.getInstance().readSixthStoredValue(getContext());
				String contattiCertificatiString = JacksonUtils.toJson(contattiCertificati);

				String storedScansiona = Repository.getInstance().readSeventhStoredValue(getContext());
				String scansionaString = JacksonUtils.toJson(scansiona);

				// Example: with only moneybox loaded and its JSON equal to the stored string, and
				// no drag, the negated test is false and the activity simply finishes.
				if (orderChanged ||
						!((saldo == null || saldoString != null && saldoString.equals(storedSaldo)) &&
						(parlaConNoi == null || parlaConNoiString != null && parlaConNoiString.equals(storedParlaConNoi)) &&
						(ricaricaCellulare == null || ricaricaCellulareString != null && ricaricaCellulareString.equals(storedRicaricaCellulare)) &&
						(jiffy == null || jiffyString != null && jiffyString.equals(storedJiffy)) &&
						(contattiCertificati == null || contattiCertificatiString != null && contattiCertificatiString.equals(storedContattiCertificati)) &&
						(scansiona == null || scansionaString != null && scansionaString.equals(storedScansiona)) &&
						(moneybox == null || moneyboxString != null && moneyboxString.equals(storedMoneybox))
								&&
								(smartsave == null || smartsaveString != null && smartsaveString.equals(storedSmartsave)))) {

					// The first button has an empty handler, so the user stays on the screen; the
					// second finishes without saving.
					DialogUtils.showTwoButtonDialog(
							getActivity().getSupportFragmentManager(),
							"",
							"Se esci ora dalla sezione IMPOSTAZIONI, le tue modifiche non saranno salvate. Desideri uscire comunque?",
							"NO, ANNULLA",
							"Sì, ESCI",
							new GenericDialogFragment.OnDialogActionClickListener() {
								@Override
								public void onActionClick(View v) {

								}
							},
							new GenericDialogFragment.OnDialogActionClickListener() {
								@Override
								public void onActionClick(View v) {
									getActivity().finish();
								}
							}
					);
				} else {
					getActivity().finish();
				}
			}
		});

		// Toolbar title
		((TextView)toolbar.findViewById(R.id.toolbar_title)).setText(R.string.pre_login_impostazioni_title_okey);
	}

	/**
	 * Walks the adapter, which reflects the drag order, and joins the ids with "_" after each one.
	 * For example, rows 2, 4, 1 give "2_4_1_".
	 */
	private void saveOrder() {
		String toSave = "";

		for (int i = 0; i < adapter.getCount(); i++) {
			HashMap<String, String> item = (HashMap<String, String>) adapter.getItem(i);
			String id = item.get(listKeys[2]);
			toSave += id + "_";
		}

		// Writes the order string through saveSixthValue.
		Repository.getInstance().saveSixthValue(toSave, getContext());
	}

	/**
	 * Wraps the bookmarks in a payload with the first-level remember token and the device id. The
	 * token may be null if none is stored.
	 */
	private RequestManageBookmarkMobileSimulation buildSimulation(List<RequestManageBookmarkMobileSimulation.BookmarkMobile> bookmarks) {
		RequestManageBookmarkMobileSimulation simulation = new RequestManageBookmarkMobileSimulation();

		RequestManageBookmarkMobileSimulation.Payload payload = new RequestManageBookmarkMobileSimulation.Payload();
		payload.setTokenRemember(Repository.getInstance().getAccessTokenFirstLevel(getContext()));
		payload.setDeviceId(AndroidUtils.getDeviceId(getContext()));
		payload.setBookmarkMobile(bookmarks);

		simulation.setPayload(payload);
		return simulation;
	}

	/**
	 * The cast throws ClassCastException if the host is any other activity.
	 */
	private PreLoginImpostazioniActivity getPreLoginActivity() {
		return (PreLoginImpostazioniActivity) getActivity();
	}



	/*
	 * OK SIMULATION FOR JIFFY
	 */

	public void onJiffySimulResponse(ResponseAttivazioneJiffySimulNetwork response) {
		// Stores the response before showing the check dialog, because onOtpComplete needs it when
		// the OTP arrives.
		jiffySimulResponse = response;
		showCheckFragment();
	}


	/*
	 * CHECK FRAGMENT
	 */

	private void showCheckFragment() {
		// Any exception while creating or showing the dialog, for example during state changes, is
		// logged as a warning and swallowed. No cancel listener is set on this path.
		try{
			checkFragment = CheckFragment.newInstance(this, actionsListener.isEnabled());
			checkFragment.show(getFragmentManager(), CheckFragment.TAG);
		}catch(Exception e){
			LogUtils.logWarningWithError(CheckFragment.TAG, "Errore: "+e.getMessage(), e);
		}
	}

	/**
	 * Sends the PIN straight to fetchSetting with no local checks.
	 */
	@Override
	public void onPinComplete(String pin) {
		LogUtils.logInfo(LOG_TAG, "onPinInserted");
		actionsListener.fetchSetting(getContext(), pin);
	}

	@Override
	public void onOtpComplete(String otp) {
		// The bookmark path reads the operation id from the simulation stored on the activity, so
		// the simulation response must have arrived first.
		if (bookmarkFlow) {
			RequestManageBookmarkMobile data = new RequestManageBookmarkMobile();
			RequestManageBookmarkMobile.Payload payload = new RequestManageBookmarkMobile.Payload();
			payload.setIdOp(getPreLoginActivity().getBookmarkSimulation().getPayload().getIdOp());
			payload.setOTP(otp);
			data.setPayload(payload);
			actionsListener.manageBookmark(getContext(), data, operationType);
		} else {
			actionsListener.confirmJiffySimulation(getContext(), jiffySimulResponse, otp, operationType);
		}
		// Switches the check dialog to its progress view after the request is issued. With the
		// fingerprint path and no check dialog open, checkFragment may be null or a dialog from
		// earlier.
		if (checkFragment != null) {
			checkFragment.showProgress();
		}
	}

	/**
	 * Safe to call before any check dialog exists; it does nothing then.
	 */
	public void dismissCheck() {
		if (checkFragment != null) {
			checkFragment.dismiss();
		}
	}

	/**
	 * The setters below are how edited settings return. Saldo, parla con noi, moneybox and
	 * smartsave refresh their fixed labels, while the four list settings refresh the list rows.
	 */
	public void setSaldo(ImpostazioneSaldo saldo) {
		this.saldo = saldo;
		updateSaldoStatus(this.saldo);
	}

	public void setParlaConNoi(ImpostazioneParlaConNoi parlaConNoi) {
		this.parlaConNoi = parlaConNoi;
		updateParlaConNoiStatus(this.parlaConNoi);
	}

	/**
	 * refreshItemStatus walks items, so these list setters need onViewCreated to have built the
	 * rows; otherwise items is null.
	 */
	public void setRicaricaCellulare(ImpostazioneRicaricaCellulare ricaricaCellulare) {
		this.ricaricaCellulare = ricaricaCellulare;
		refreshItemStatus();
	}

	public void setContattiCertificati(ImpostazioneContattiCertificati contattiCertificati) {
		this.contattiCertificati = contattiCertificati;
		refreshItemStatus();
	}

	public void setScansiona(ImpostazioneScansiona scansiona) {
		this.scansiona = scansiona;
		refreshItemStatus();
	}

	public void setJiffy(ImpostazioneJiffy jiffy) {
		this.jiffy = jiffy;
		refreshItemStatus();
	}

	public void setMoneybox(SettingsMoneybox moneybox) {
		this.moneybox = moneybox;
		updateMoneyboxStatus(this.moneybox);
	}

	public void setSmartsave(SettingsSmartsave smartsave) {
		this.smartsave = smartsave;
		updateSmartsaveStatus(this.smartsave);
	}

	/**
	 * Updates only rows whose matching setting is non-null, leaving other statuses as they were,
	 * then tells the adapter to redraw.
	 */
	private void refreshItemStatus() {
		for (HashMap<String, String> item: items) {
			String id = item.get(listKeys[2]);
			if (Integer.parseInt(id) == 4 && ricaricaCellulare != null) {
				item.put(listKeys[1], ricaricaCellulare.getRicaricaInPrelogin() ? getString(R.string.pre_login_impostazioni_attiva) : getString(R.string.pre_login_impostazioni_non_attiva));
			} else if (Integer.parseInt(id) == 1 && jiffy != null) {
				item.put(listKeys[1], jiffy.getJiffyInPrelogin() ? getString(R.string.pre_login_impostazioni_attiva) : getString(R.string.pre_login_impostazioni_non_attiva));
			} else if (Integer.parseInt(id) == 5 && contattiCertificati != null) {
				item.put(listKeys[1], contattiCertificati.getContattiCertificatiInPrelogin() ? getString(R.string.pre_login_impostazioni_attiva) : getString(R.string.pre_login_impostazioni_non_attiva));
			} else if (Integer.parseInt(id) == 2 && scansiona != null) {
				item.put(listKeys[1], scansiona.getScansionaInPrelogin() ? getString(R.string.pre_login_impostazioni_attiva) : getString(R.string.pre_login_impostazioni_non_attiva));
			}
		}

		// Needed because the row maps changed in place; the list does not see those changes
		// otherwise.
		adapter.notifyDataSetChanged();
	}


	/*
	 * Util
	 */

	public void startCheckFlow() {
		// The operation type follows isEnabled at the moment the check starts.
		operationType = actionsListener.isEnabled() ? "SW" : "PS";
		checkFragment = CheckFragment.newInstance(this, actionsListener.isEnabled());
		// Unlike showCheckFragment, this path registers the cancel listener; onCancelled does
		// nothing.
		checkFragment.setCancelListener(this);
		checkFragment.show(getActivity().getSupportFragmentManager(), CheckFragment.TAG);
	}


	@Override
	public void onCancelled() {

	}

	/**
	 * On success the fingerprint string is used as the OTP with operation type "TC". On failure
	 * the PIN/OTP check dialog opens instead.
	 */
	public void showFingerprintAuth() {
		FingerprintAuthDialogFragment fingerprintFragment = FingerprintAuthDialogFragment.newInstance();
		fingerprintFragment.setFingerprintListener(new FingerprintAuthDialogFragment.FingerprintListener() {
			@Override
			public void onSuccess(String otpString) {
				operationType = "TC";
				onOtpComplete(otpString);
			}

			@Override
			public void onFailure() {
				startCheckFlow();
			}
		});
		fingerprintFragment.show(getFragmentManager(), FingerprintAuthDialogFragment.TAG);
	}

	/*
	 * DATA LOGIC
	 */
	public void saveSettings() {
		// Serializes every setting first, then writes each one that is non-null to its own
		// Repository slot. Null settings keep their stored value.
		String saldo_string = JacksonUtils.toJson(saldo);
		String money_string = JacksonUtils.toJson(moneybox);
		String smartsave_string = JacksonUtils.toJson(smartsave);
		String parla_string = JacksonUtils.toJson(parlaConNoi);
		String ricarica_string = JacksonUtils.toJson(ricaricaCellulare);
		String jiffy_string = JacksonUtils.toJson(jiffy);
		String contatti_string = JacksonUtils.toJson(contattiCertificati);
		String scansiona_string = JacksonUtils.toJson(scansiona);

		// The same guard as in Confirm: a null result or the text "null" is not written.
		if (saldo_string != null && !saldo_string.equals("null")) {
			Repository.getInstance().saveFirstValue(saldo_string, getContext());
		}

		if (money_string != null && !money_string.equals("null")) {
			Repository.getInstance().saveSecondValue(money_string, getContext());
		}

		if (smartsave_string != null && !smartsave_string.equals("null")) {
			Repository.getInstance().saveThirdValue(smartsave_string, getContext());
		}

		if (parla_string != null && !parla_string.equals("null")) {
			Repository.getInstance().saveFourthValue(parla_string, getContext());
		}

		if (ricarica_string != null && !ricarica_string.equals("null")) {
			Repository.getInstance().saveFifthValue(ricarica_string, getContext());
		}

		// The Jiffy setting is written with saveNinthValue; each setting has its own save method,
		// so the two calls must not be swapped.
		if (jiffy_string != null && !jiffy_string.equals("null")) {
			Repository.getInstance().saveNinthValue(jiffy_string, getContext());
		}

		if (contatti_string != null && !contatti_string.equals("null")) {
			Repository.getInstance().saveSeventhValue(contatti_string, getContext());
		}

		if (scansiona_string != null && !scansiona_string.equals("null")) {
			Repository.getInstance().saveEighthValue(scansiona_string, getContext());
		}
	}
}
