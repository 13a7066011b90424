/*
 * Shows the NFC payment profile screen: the profile status, the cards linked to it, and the lock,
 * unlock, delete and change-PIN actions. onActivityCreated asks ProximityModuleInterface to
 * process a stored push message. The returned code, or the later callback, then calls initView,
 * which reads the proximity state from the arguments and either runs checkProfile() or fills the
 * widgets from the activity's cached profile status. updateWidgets and enableWidgetsForStatus turn
 * the status code into visible buttons and an enabled or disabled card list. Each confirm dialog
 * calls the presenter held in actionsListener, and the showProfile* callbacks put a result
 * fragment into nfc_container.
 */
package com.velvonia.presentation.fragment.nfc;

import ams.moveandpaymodule.hce.IRemoteMangementCallback;
import ams.moveandpaymodule.hce.ProximityModuleInterface;
import ams.moveandpaymodule.hce.ProximityState;
import ams.moveandpaymodule.hce.SecurityUtil;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.nfc.NfcCheckProfileContracts;
import com.velvonia.applogic.contracts.nfc.NfcShowProfileContracts;
import com.velvonia.applogic.contracts.nfc.NfcStatoDeviceContracts;
import com.velvonia.applogic.presenters.nfc.NfcCheckProfilePresenter;
import com.velvonia.applogic.presenters.nfc.NfcShowProfilePresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.ExpiredSessionRunner;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.Utils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.nfc.checkprofile.UserCard;
import com.velvonia.model.networking.services.nfc.modifypin.response.ResponseModifyPinNfcExecution;
import com.velvonia.model.networking.services.nfc.modifyprofile.response.ResponseModifyProfileDeleted;
import com.velvonia.model.networking.services.nfc.modifyprofile.response.ResponseModifyProfileUnlocked;
import com.velvonia.model.networking.services.nfc.modifyprofile.response.ResponseNfcModifyProfileLocked;
import com.velvonia.model.sharedpreferences.SharedPreferencesService;
import com.velvonia.presentation.activity.NfcActivity;
import com.velvonia.presentation.activity.NfcBaseActivity;
import com.velvonia.presentation.adapter.NfcShowCardListAdapter;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.dialogs.NfcGenericDialogFragment;
import com.velvonia.presentation.views.utils.NfcProfileStatusType;
import com.velvonia.presentation.views.utils.NfcUtils;

import java.util.ArrayList;

/**
 * The presenter handed to onPresenterReady is cast to NfcShowProfileContracts.ActionsListener, and
 * getPresenter casts the same object to NfcCheckProfilePresenter. The injected presenter must
 * therefore satisfy both types, or a ClassCastException follows.
 */
@WithPresenter(presenterClass = NfcShowProfilePresenter.class)
public class NfcShowProfileFragment extends NfcBaseFragment
		implements NfcShowProfileContracts.View, NfcStatoDeviceContracts.View, NfcBaseActivity.OnBackClickListener {

	/**
	 * Besides logging, TAG prefixes the argument key EXTRA_PROXIMITY_STATE, so renaming the class
	 * changes that key too.
	 */
	public static String TAG = NfcShowProfileFragment.class.getSimpleName();

	/**
	 * Set only in initView. It picks the branch in executeCheckProfileOrUpdateWidget: true runs
	 * checkProfile(), false reuses the activity's cached profile status.
	 */
	private boolean checkProfileNeeded;

	/**
	 * True when a session-expiry check was pending in onCreate and this fragment consumed it.
	 * onDestroy reads it together with expiredSessionHandled.
	 */
	private boolean hasExpiredSession;

	/**
	 * Snapshot of isSessionExpired() taken in onCreate. When it is false, onDestroy re-arms the
	 * pending check so the next screen repeats it.
	 */
	private boolean expiredSessionHandled;

	protected static final String EXTRA_PROXIMITY_STATE = TAG + ".EXTRA_PROXIMITY_STATE";

	/**
	 * Stays null when the fragment was built with newInstance(), because there are no arguments.
	 * In that case updateWidgets skips the proximity-state checks and goes straight to the
	 * status-based enabling.
	 */
	private ProximityState proximityState = null;

	private TextView cardListTitle;

	private ListView cardListView;

	private View editCardListView;

	private TextView profileStatusText = null;

	/**
	 * Null until onPresenterReady runs. The click handlers and dialogs call it without a null
	 * check, so they need the presenter to be attached first.
	 */
	private NfcShowProfileContracts.ActionsListener actionsListener = null;

	private View requestPinContainer = null;

	/**
	 * A three-state flag that stays null until onExistingProfileVerified stores the verified PIN
	 * state. The PIN button passes it on unchanged, so it can hand null to the PIN screen.
	 */
	private Boolean pinActive = null;

	private TextView unlockProfileView = null;

	private TextView lockProfileView = null;

	private TextView deleteProfileView = null;

	private TextView modifyMobilePinView = null;

	/**
	 * Leaves arguments unset, so initView keeps proximityState null.
	 */
	public static NfcShowProfileFragment newInstance() {
		return new NfcShowProfileFragment();
	}

	/**
	 * Stores only the enum ordinal. initView rebuilds the value with
	 * ProximityState.values()[ordinal], so reordering the enum changes how saved arguments are
	 * read. A null state throws here when ordinal() is called.
	 */
	public static NfcShowProfileFragment newInstanceWithState(ProximityState stato) {
		Bundle args = new Bundle();
		args.putInt(EXTRA_PROXIMITY_STATE, stato.ordinal());
		NfcShowProfileFragment fragment = new NfcShowProfileFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Returns the hosting activity as the context, or null once the fragment is detached.
	 */
	@Override
	public Context getContext() {
		return getActivity();
	}

	/**
	 * Consumes a pending expired-session check at most once per fragment. The pending flag is
	 * cleared before redirectIfExpired runs, and the fragment remembers whether the session was
	 * already expired so onDestroy can hand the check on.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LogUtils.logInfo(TAG, "onCreate");
		if (ExpiredSessionRunner.getInstance().isCheckPending()) {
			hasExpiredSession = true;
			expiredSessionHandled = ExpiredSessionRunner.getInstance().isSessionExpired();
			ExpiredSessionRunner.getInstance().setCheckPending(false);
			ExpiredSessionRunner.getInstance().redirectIfExpired();
		} else {
			hasExpiredSession = false;
		}

		if (getActivity() != null) {
			// The analytics helper is attached only while an activity exists, since it needs an
			// activity context and the resource strings.
			new TealiumUtils(getActivity()).attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_pay_go_impostazioni)
					, getString(R.string.tealium_flusso_name_paygo_profile)
					, getString(R.string.tealium_step_name_visualizza_stato));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		LogUtils.logInfo(TAG, "onCreateView");
		return inflater.inflate(R.layout.fragment_nfc_show_profile, container, false);
	}

	/**
	 * When the view goes away, the presenter is asked to refresh the profile before it leaves the
	 * bus. This is skipped if no presenter was ever attached.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();

		LogUtils.logInfo(TAG, "onDestroyView");
		if(actionsListener != null) {
			actionsListener.refreshProfile();
			actionsListener.unregisterBus();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Example: onCreate found the check pending while the session was still valid, giving
		// hasExpiredSession=true and expiredSessionHandled=false. Here the check is set back to
		// pending, so the check this fragment consumed is not lost.
		if (hasExpiredSession && !expiredSessionHandled)
			ExpiredSessionRunner.getInstance().setCheckPending(true);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Example: with 2 back-stack entries the close button pops back to the previous NFC
		// fragment. With 1 or 0 it leaves through Utils.finishOrGoBack, depending on whether the
		// activity was opened from the landing page.
		view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getFragmentManager().getBackStackEntryCount() > 1) {
					getFragmentManager().popBackStackImmediate();
				} else {
					Utils.finishOrGoBack(((NfcActivity) getActivity()).isFromLandingPage(), getActivity());
				}
			}
		});
		cardListTitle = (TextView) view.findViewById(R.id.card_list_title);
		cardListView = (ListView) view.findViewById(R.id.list_carte);
		editCardListView = view.findViewById(R.id.edit_card_list_text_view);
		profileStatusText = (TextView) view.findViewById(R.id.stato_profilo);

		requestPinContainer = view.findViewById(R.id.request_pin_lvp_container);
		// Opens the PIN screen with the current pinActive value, which may still be null if
		// verification has not finished.
		view.findViewById(R.id.request_pin_lvp_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				((NfcActivity) getActivity()).startNfcEnablePinUnder25Fragment(pinActive);
			}
		});

		lockProfileView = ((TextView) view.findViewById(R.id.lock_profile_linear_layout));
		lockProfileView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				showLockProfileDialog();
			}
		});

		unlockProfileView = ((TextView) view.findViewById(R.id.unlock_profile_linear_layout));
		unlockProfileView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				showUnlockProfileDialog();
			}
		});

		deleteProfileView = ((TextView) view.findViewById(R.id.delete_profile_linear_layout));
		deleteProfileView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				showDeleteProfileDialog();
			}
		});

		// Device info comes from SecurityUtil. Any exception, whether from SecurityUtil or from
		// the presenter call, is turned into the generic error dialog instead of crashing the
		// click.
		modifyMobilePinView = ((TextView) view.findViewById(R.id.modify_mobile_pin_linear_layout));
		modifyMobilePinView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				try {
					actionsListener.modifyProfilePin(SecurityUtil.getInstance().getDeviceInfo(getActivity()));
				} catch (Exception e) {
					showErrorDialog(getString(R.string.generic_error), getString(R.string.generic_error_message));
				}
			}
		});
	}

	/**
	 * Also needs the host to be an NfcBaseActivity, because the activity's OTP manager is handed
	 * to the presenter.
	 */
	@Override
	protected void onPresenterReady(Presenter presenter) {
		LogUtils.logInfo(TAG, "onPresenterAvailable");

		actionsListener = (NfcShowProfileContracts.ActionsListener) presenter;
		actionsListener.setOtpManager(((NfcBaseActivity) getActivity()).getOtpManager());
	}

	/**
	 * Main entry for loading the screen. It clears the stored PIN-push timestamp, then asks the
	 * proximity module to process any stored push message. The returned code below decides whether
	 * the view is built now or later from the callback. Any exception thrown while starting this
	 * shows the base error dialog.
	 */
	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		try {
			SharedPreferencesService.newInstance().removeNfcTimestampForPinPush(getActivity());
			// The callback can be invoked off the main thread. Each branch checks getActivity()
			// and switches to the UI thread before touching views, so nothing runs after the
			// fragment has been detached.
			int storedPushMessage = ProximityModuleInterface.getInstance().manageStoredPushMessage(true, true, new IRemoteMangementCallback() {
				@Override
				public void notifyFinish(final int resultCode) {

					LogUtils.logInfo(TAG, "managePushMessage - IRemoteMangementCallback - notifyFinish called");
					// 4 = SUCCESS
					if (resultCode == 4) {
						LogUtils.logInfo(TAG,
										 "managePushMessage - IRemoteMangementCallback - notifyFinish called with code RemoteManagementResponseCode.SUCCESS");
						// On success the stored push data is cleared first, so the same message is
						// not processed again on the next visit.
						if (getActivity() != null) {
							SharedPreferencesService.newInstance().removeNfcPushSectionData(getActivity());
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Any proximity state other than HCE_INITIALIZED counts as a
									// created profile. If the state cannot be read, the view is
									// built as if no profile existed.
									boolean isProfileCreated;
									try {
										isProfileCreated = ProximityModuleInterface.getInstance().getProximityState(getActivity()) !=
												ProximityState.HCE_INITIALIZED;
									} catch (Exception e) {
										isProfileCreated = false;
										LogUtils.logInfoWithError(TAG,
																  "ProximityModuleInterface.getInstance().getProximityState(getActivity()) error!!",
																  e);
									}
									initView(isProfileCreated);
									hideLoading();
								}
							});
						}
					// 1 = TIMEOUT_ERROR
					} else if (resultCode == 1) {
						LogUtils.logInfo(TAG,
										 "managePushMessage - IRemoteMangementCallback - notifyFinish called with code " +
												 "RemoteManagementResponseCode.TIMEOUT_ERROR");
						// On timeout the loader is hidden and an info dialog explains the expired
						// PIN window. Its button leaves the screen the same way the close button
						// does.
						if (getActivity() != null) {
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									hideLoading();
									DialogUtils.showInfoDialog(getFragmentManager(), getActivity(),
															   "", "Il tempo per inserire il tuo Mobile PIN \u00e8 scaduto. Vai nelle Impostazioni PAyGO per completare la procedura.",
															   new GenericDialogFragment.OnDialogActionClickListener() {
																   @Override
																   public void onActionClick(View view) {
																	   Utils.finishOrGoBack(NfcActivity.class.cast(getActivity()).isFromLandingPage(), getActivity());
																   }
															   });
								}
							});
						}
					} else {
						// The switch only logs codes 0, 2 and 3. Every code other than 1 and 4,
						// including codes not listed, falls through to the same error handling
						// below.
						switch (resultCode) {
							case 0:
								LogUtils.logInfo(TAG,
												 "managePushMessage - IRemoteMangementCallback - notifyFinish called with code " +
														 "RemoteManagementResponseCode.GENERIC_ERROR");
								break;
							case 2:
								LogUtils.logInfo(TAG,
												 "managePushMessage - IRemoteMangementCallback - notifyFinish called with code " +
														 "RemoteManagementResponseCode.PARTIAL");
								break;
							case 3:
								LogUtils.logInfo(TAG,
												 "managePushMessage - IRemoteMangementCallback - notifyFinish called with code " +
														 "RemoteManagementResponseCode.FAILED");
								break;
						}
						if (getActivity() != null) {
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// The view is still built, with checkProfileNeeded forced to
									// false, so the cached status is shown behind the error
									// dialog.
									hideLoading();
									initView(false);
									DialogUtils.showInfoDialog(getFragmentManager(), getActivity(),
															   "",
															   "Ci scusiamo ma, per un problema tecnico, non \u00e8 stato possibile completare l'operazione.",
															   new GenericDialogFragment.OnDialogActionClickListener() {
																   @Override
																   public void onActionClick(View view) {
																	   Utils.finishOrGoBack(NfcBaseActivity.class.cast(getActivity()).isFromLandingPage(), getActivity());
																   }
															   });
								}
							});
						}
					}
				}

				@Override
				public void showInformativeNotification(String s) {
					LogUtils.logInfo(TAG, "showInformativeNotification: s = " + s);
				}

				// Called when the module needs the user's mobile PIN. It opens the change-PIN
				// screen when the profile already exists (HCE_PROFILE_CREATED) and the create-PIN
				// screen otherwise. commitAllowingStateLoss lets the commit go through even if the
				// activity has already saved its state, since this can arrive asynchronously. If
				// reading the state throws, the transaction is never committed and only a log line
				// is written.
				@Override
				public void insertPin() {

					LogUtils.logInfo(TAG, "insertPin called");
					if (getActivity() != null) {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hideActivityProgress();
								FragmentTransaction transaction = getFragmentManager().beginTransaction();
								try {
									NfcMobilePinFragment mobilePinFragment;
									if (ProximityModuleInterface.getInstance().getProximityState(getActivity()) ==
											ProximityState.HCE_PROFILE_CREATED) {
										LogUtils.logInfo(TAG, "starting NfcModificaPinFragment");
										mobilePinFragment = NfcModificaPinFragment.newInstance();
									} else {
										LogUtils.logInfo(TAG, "starting NfcCreateMobilePinFragment");
										mobilePinFragment = NfcCreateMobilePinFragment.newInstance();
									}
									transaction.replace(R.id.nfc_container, mobilePinFragment).addToBackStack(null);
									transaction.commitAllowingStateLoss();
								} catch (Exception e) {
									LogUtils.logInfoWithError(TAG, "ProximityModuleInterface.getInstance().getProximityState(getActivity()) error", e);
								}
							}
						});
					}
				}

				// Only logs; no notification is posted from here.
				@Override
				public void putAndroidNotification(String pushMessage, boolean pinAlreadyConfigured) {
					LogUtils.logInfo(TAG,
									 "putAndroidNotification || pinAlreadyConfigured = " + pinAlreadyConfigured + " | pushMessage = " + pushMessage);

				}
			}, getActivity());
			// 9 = NO_PUSH_MESSAGE_STORED, 8 = ACCEPTED
			if (storedPushMessage == 9) {
				LogUtils.logInfo(TAG, "storedPushMessage = NO_PUSH_MESSAGE_STORED");
				initView(true);
			} else if (storedPushMessage == 8) {
				LogUtils.logInfo(TAG, "storedPushMessage = ACCEPTED");
				showActivityProgress();
			} else {
				LogUtils.logInfo(TAG, "storedPushMessage = " + storedPushMessage);
			}
		} catch (Exception e) {
			LogUtils.logInfoWithError(TAG, "Errore ProximityModuleInterface.getInstance().manageStoredPushMessage", e);
			showErrorDialog();
		}
	}

	/**
	 * Hides the activity loader before navigating, then uses the same back-stack rule as the close
	 * button: pop when more than one entry exists, otherwise finish or go back.
	 */
	@Override
	public void onBackPressed() {
		LogUtils.logInfo(TAG, "onBackPressed called");
		((NfcActivity) getActivity()).hideLoading();
		if (getFragmentManager().getBackStackEntryCount() > 1) {
			getFragmentManager().popBackStackImmediate();
		} else {
			Utils.finishOrGoBack(((NfcBaseActivity) getActivity()).isFromLandingPage(), getActivity());
		}
	}

	/**
	 * Reads the proximity state from the arguments once. Afterwards the field is authoritative for
	 * every later call.
	 */
	private void initView(final boolean isCreateProfile) {
		LogUtils.logInfo(TAG, "initView called with checkProfileNeeded = " + isCreateProfile);
		Bundle extra = getArguments();
		if (extra != null) {
			// When arguments exist but lack the key, the default is HCE_PROFILE_CREATED.
			proximityState = ProximityState.values()[extra.getInt(EXTRA_PROXIMITY_STATE, ProximityState.HCE_PROFILE_CREATED.ordinal())];
			// The key is removed after reading, so later initView calls (for example from a
			// callback) keep the field value instead of reapplying the default.
			extra.remove(EXTRA_PROXIMITY_STATE);
		}

		// A profile check happens only if the caller asks for one and the state is not
		// HCE_INITIALIZED. Example: arguments hold HCE_INITIALIZED and isCreateProfile is true, so
		// checkProfileNeeded becomes false and the cached status is shown. A null proximityState
		// counts as "not initialized" here, so the caller's flag wins.
		if (proximityState != ProximityState.HCE_INITIALIZED) {
			this.checkProfileNeeded = isCreateProfile;
		} else {
			this.checkProfileNeeded = false;
		}
		LogUtils.logInfo(TAG, "isCheckProfileNeeded " + checkProfileNeeded);
		NfcActivity activity = NfcActivity.class.cast(getActivity());
		// If the activity reports the user as not eligible, nothing is updated and the widgets
		// keep their layout defaults.
		if (activity.checkEligibility().isEligible()) {
			executeCheckProfileOrUpdateWidget();
		}
	}

	/**
	 * Returns the same presenter instance as actionsListener. getPresenter casts it to the
	 * concrete check-profile presenter.
	 */
	protected NfcCheckProfileContracts.ActionsListener getCheckProfileActionsListener() {
		return actionsListener;
	}

	protected void executeCheckProfileOrUpdateWidget() {
		LogUtils.logInfo(TAG, "executeCheckProfileOrUpdateWidget");
		if (checkProfileNeeded) {
			checkProfile();
		} else {
			updateWidgets(((NfcActivity) getActivity()).getProfileStatus());
		}
	}

	/**
	 * Runs with the verified status and PIN flag. It refreshes the widgets, stores pinActive for
	 * the PIN button, and sets the status label to active or inactive. getView() is used without a
	 * null check, so the view must still exist when this is called.
	 */
	@Override
	protected void onExistingProfileVerified(NfcProfileStatusType profileStatus, boolean isPinActive) {
		LogUtils.logInfo(TAG, "onProfiloUtenteEsistenteVerificato");

		updateWidgets(profileStatus);
		pinActive = isPinActive;
		if (isPinActive) {
			((TextView) getView().findViewById(R.id.request_pin_lvp_status)).setText(R.string.attivo);
		} else {
			((TextView) getView().findViewById(R.id.request_pin_lvp_status)).setText(R.string.disattivo);
		}
		hideActivityProgress();
	}

	/**
	 * Casts the shared presenter. This fails at runtime if the presenter is not an
	 * NfcCheckProfilePresenter.
	 */
	@Override
	protected NfcCheckProfilePresenter getPresenter() {
		LogUtils.logInfo(TAG, "getNfcCheckProfilePresenter called");
		return (NfcCheckProfilePresenter) getCheckProfileActionsListener();
	}

	/**
	 * A null status is only logged, and the widgets keep their previous state.
	 */
	protected void updateWidgets(NfcProfileStatusType profileStatus) {
		LogUtils.logInfo(TAG, "updateWidgets");

		if (profileStatus != null) {
			LogUtils.logInfo(TAG, "updateWidgets called for profileStatus " + profileStatus.getDescription());
			profileStatusText.setText(profileStatus.getDescription());
			// With a known proximity state, HCE_INITIALIZED hides the PIN section and disables
			// both the list and the edit link. HCE_PROFILE_CREATED defers to the status code. Any
			// other state skips enabling entirely, but the buttons below are still set.
			if (proximityState != null) {
				if (proximityState == ProximityState.HCE_INITIALIZED) {
					requestPinContainer.setVisibility(View.GONE);
					enableWidgets2(false, false);
				} else if (proximityState == ProximityState.HCE_PROFILE_CREATED) {
					enableWidgetsForStatus(profileStatus);
				}
			} else {
				LogUtils.logInfo(TAG, "profileStatus = " + profileStatus.getStatus());
				enableWidgetsForStatus(profileStatus);
			}

			// visibility of button blocca profilo and elimina profilo and sblocca profilo
			switch (profileStatus.getStatus()) {
				case "ACT":
					lockProfileView.setVisibility(View.VISIBLE);
					unlockProfileView.setVisibility(View.GONE);
					deleteProfileView.setVisibility(View.VISIBLE);
					modifyMobilePinView.setVisibility(View.VISIBLE);
					break;
				case "BLK":
					lockProfileView.setVisibility(View.GONE);
					unlockProfileView.setVisibility(View.VISIBLE);
					deleteProfileView.setVisibility(View.VISIBLE);
					modifyMobilePinView.setVisibility(View.GONE);
					break;
				case "WBL":
				case "WUB":
				default:
					lockProfileView.setVisibility(View.GONE);
					unlockProfileView.setVisibility(View.GONE);
					deleteProfileView.setVisibility(View.GONE);
					modifyMobilePinView.setVisibility(View.GONE);
					break;
			}
		} else {
			LogUtils.logInfo(TAG, "updateWidgets called for profileStatus = null");
		}

	}

	/**
	 * Abilita o disabilita l'utilizzo dell'app NFC tramite i widget dell'app
	 */
	private void enableWidgetsForStatus(NfcProfileStatusType profileStatus) {
		LogUtils.logInfo(TAG, "enableWidgets called: " + profileStatus);
		// SUS, WAC, UNK, WDL and DEL hide the PIN section and disable both the card list and the
		// edit link.
		if ("SUS".equals(profileStatus.getStatus()) ||
				"WAC".equals(profileStatus.getStatus()) ||
				"UNK".equals(profileStatus.getStatus()) ||
				"WDL".equals(profileStatus.getStatus()) ||
				"DEL".equals(profileStatus.getStatus())) {
			if (getView() != null) {
				getView().findViewById(R.id.request_pin_lvp_container).setVisibility(View.GONE);
			}
			enableWidgets2(false, false);
		} else if ("BLK".equals(profileStatus.getStatus()) ||
				"WBL".equals(profileStatus.getStatus())) {
			if (getView() != null) {
				getView().findViewById(R.id.request_pin_lvp_container).setVisibility(View.GONE);
			}
			enableWidgets2(false, true);
		} else if ("ACT".equals(profileStatus.getStatus()) ||
				"WUB".equals(profileStatus.getStatus())) {
			enableWidgets2(true, true);
			if (getView() != null) {
				getView().findViewById(R.id.request_pin_lvp_container).setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Rebuilds the card list, toggles the edit link, and always ends the activity progress
	 * indicator. Every enabling path therefore clears the loader.
	 */
	private void enableWidgets2(boolean cardListEnabled, boolean editProfileEnabled) {
		LogUtils.logInfo(TAG, "enableWidgets(" + cardListEnabled + "," + editProfileEnabled + ")");
		initCardsListView(cardListEnabled);
		enableEditProfile(editProfileEnabled);
		hideActivityProgress();
	}

	/**
	 * The card source follows the live proximity state. HCE_INITIALIZED uses the locally saved
	 * selection. HCE_PROFILE_CREATED clears that saved selection and shows only the active user
	 * cards that NfcUtils.filterPaygoActiveCards keeps. Any other state shows an empty list.
	 */
	private void initCardsListView(boolean enable) {
		LogUtils.logInfo(TAG, "initCardsListView called: ");
		try {
			ArrayList<UserCard> cards = new ArrayList<>();
			if (ProximityModuleInterface.getInstance().getProximityState(getActivity()) == ProximityState.HCE_INITIALIZED) {
				cards.addAll(SharedPreferencesService.newInstance().getSelectedNfcCards(getActivity(), "NFC_SELECTED_CARD_LIST"));
			} else if (ProximityModuleInterface.getInstance().getProximityState(getActivity()) == ProximityState.HCE_PROFILE_CREATED) {
				SharedPreferencesService.newInstance().removeSelectedNfcCards(getActivity());
				cards.addAll(NfcUtils.filterPaygoActiveCards(getUserCards()));
			}
			// Example: 2 cards give the plural title, while 1 or 0 cards give the singular title.
			String cardsList = cards.size() > 1 ? getString(R.string.nfc_title_seleziona_profilo_multiple_cards) :
					getString(R.string.nfc_title_seleziona_profilo_single_card);
			cardListTitle.setText(cardsList);
			NfcShowCardListAdapter cardListAdapter = new NfcShowCardListAdapter(getActivity(), cards);
			cardListView.setAdapter(cardListAdapter);
			enableListView(enable);
		} catch (Exception e) {
			LogUtils.logInfoWithError(TAG, "initCardsListView error", e);
		}
	}

	/**
	 * Enabling attaches the click handler and the enabled alpha. Disabling removes the handler and
	 * dims the list, so tapping does nothing.
	 */
	private void enableListView(boolean enable) {
		LogUtils.logInfo(TAG, "enableListView called: " + enable);
		if (enable) {
			cardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
					try {
						UserCard card = (UserCard) adapterView.getAdapter().getItem(i);
						// Only cards with status ACT, BLK, WBL or WUB open the details screen.
						// Taps on other cards are ignored silently.
						if ("ACT".equals(card.getStatus()) ||
								"BLK".equals(card.getStatus()) ||
								"WBL".equals(card.getStatus()) ||
								"WUB".equals(card.getStatus())) {

							FragmentTransaction transaction = getFragmentManager().beginTransaction();
							transaction.replace(R.id.nfc_container, NfcCardDetailsFragment.newInstance(card)).addToBackStack(null);
							transaction.commit();
						}
					} catch (Exception e) {
						LogUtils.logInfoWithError(TAG, "Errore click su carta", e);
					}
				}
			});
			cardListView.setAlpha(NfcUtils.getAlphaFromResource(getActivity(), R.raw.nfc_enabled_item_alpha));
		} else {
			cardListView.setOnItemClickListener(null);
			cardListView.setAlpha(NfcUtils.getAlphaFromResource(getActivity(), R.raw.nfc_disabled_item_alpha));
		}
	}

	/**
	 * The click handler is attached each time editing is enabled. Disabling only hides the link
	 * and leaves the old handler in place.
	 */
	private void enableEditProfile(boolean enable) {
		LogUtils.logInfo(TAG, "enableEditProfile called: " + enable);
		if (enable) {
			editCardListView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					startModifyProfileFragment();
				}
			});
			editCardListView.setVisibility(View.VISIBLE);
		} else {
			editCardListView.setVisibility(View.GONE);
		}
	}

	/**
	 * Hands the activity's cached profile status to the edit screen and adds it to the back stack,
	 * so back returns here.
	 */
	private void startModifyProfileFragment() {
		LogUtils.logInfo(TAG, "startModificaProfiloFragment called");
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.replace(R.id.nfc_container, NfcModifyProfileFragment.newInstance(((NfcActivity) getActivity()).getProfileStatus()))
				   .addToBackStack(null);
		transaction.commit();
	}

	//region Listener sulle risposte delle modifiche
	@Override
	public void showPinModifyResult(ResponseModifyPinNfcExecution response) {
		// The response is not used; the call is only logged.
		LogUtils.logInfo(TAG, "onNfcPinModifyExecutionResponse");
	}

	@Override
	public void hideProfileDetails() {
		// Shows an OK-only info dialog with the change-PIN message. Failures, such as a missing
		// fragment manager, are logged instead of thrown.
		LogUtils.logInfo(TAG, "showNfcModifyPinDialog");

		try {
			NfcGenericDialogFragment dialog = NfcGenericDialogFragment.newNfcInstanceLeftOnly(R.drawable.icon_info_small,
																							  "",
																							  getString(R
																										.string
																										.nfc_modify_pin_dialog_message),
																							  getString(android.R.string.ok));
			dialog.show(getFragmentManager(), GenericDialogFragment.TAG);
		} catch (Exception e) {
			LogUtils.logInfoWithError(TAG, "showNfcModifyPinDialog exception", e);
		}
	}

	@Override
	public void showProfileDeleted(ResponseModifyProfileDeleted response) {
		// The response content is not inspected; the deletion result screen is always shown with
		// its fixed title and text.
		LogUtils.logInfo(TAG, "onHceProfileDeleted");

		showModifyProfileResult(R.string.nfc_esito_elimina_profilo_title, R.string.nfc_esito_elimina_profilo_content);
	}

	@Override
	public void showProfileLocked(ResponseNfcModifyProfileLocked nfcModifyProfileLocked) {
		LogUtils.logInfo(TAG, "onHceProfileLocked");

		// Counts as locked only when every link in the response chain is present and the response
		// code is exactly "RC000". Any null link or other code produces the failure variant of the
		// result screen.
		boolean isProfileLocked = nfcModifyProfileLocked != null &&
				nfcModifyProfileLocked.getPayload() != null &&
				nfcModifyProfileLocked.getPayload().getResponseResult() != null &&
				!TextUtils.isEmpty(nfcModifyProfileLocked.getPayload().getResponseResult().getResponseCode()) &&
				nfcModifyProfileLocked.getPayload().getResponseResult().getResponseCode().equals("RC000");

		NfcLockProfileResultFragment nfcFragment = NfcLockProfileResultFragment.createWithResult(
				isProfileLocked,
				getString(R.string.nfc_esito_blocca_profilo_title),
				getString(R.string.nfc_esito_blocca_profilo_content));

		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.replace(R.id.nfc_container, nfcFragment).addToBackStack(null);
		transaction.commitAllowingStateLoss();
	}

	@Override
	public void showProfileUnlocked(ResponseModifyProfileUnlocked nfcModifyProfileUnlocked) {
		LogUtils.logInfo(TAG, "onHceProfileUnlocked");

		// Uses the same "RC000" success test as locking, but shows the result through
		// NfcModificaProfiloEsitoFragment.
		boolean isProfileUnlocked = nfcModifyProfileUnlocked != null &&
				nfcModifyProfileUnlocked.getPayload() != null &&
				nfcModifyProfileUnlocked.getPayload().getResponseResult() != null &&
				!TextUtils.isEmpty(nfcModifyProfileUnlocked.getPayload().getResponseResult().getResponseCode()) &&
				nfcModifyProfileUnlocked.getPayload().getResponseResult().getResponseCode().equals("RC000");

		showModifyProfileOutcome(
				isProfileUnlocked,
				R.string.nfc_esito_sblocca_profilo_title,
				R.string.nfc_esito_sblocca_profilo_content);
	}

	/**
	 * Confirmation dialog for locking. Only the right button is wired, and it sends the device
	 * info to lockProfile. An exception while building the device info or calling the presenter
	 * shows the error dialog.
	 */
	private void showLockProfileDialog() {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GenericDialogFragment newInstance = GenericDialogFragment.newInstance(R.drawable.icon_info_small, "",
																					  getString(R.string.nfc_lock_profile_message_dialog),
																					  getString(R.string.nfc_lock_profile_no_btn_dialog),
																					  getString(R.string.nfc_lock_profile_yes_btn_dialog));
				newInstance.setRightClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
					@Override
					public void onActionClick(View view) {
						try {
							actionsListener.lockProfile(SecurityUtil.getInstance().getDeviceInfo(getActivity()));
						} catch (Exception e) {
							LogUtils.logInfoWithError(TAG, "errore", e);
							showErrorDialog();
						}
					}
				});
				newInstance.show(getFragmentManager(), GenericDialogFragment.TAG);
			}
		});
	}

	/**
	 * Same pattern as the lock dialog, but the right button calls unlockProfile. It reuses the
	 * lock dialog's "no" button label.
	 */
	private void showUnlockProfileDialog() {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GenericDialogFragment newInstance = GenericDialogFragment.newInstance(R.drawable.icon_info_small, "",
																					  getString(R.string.nfc_unlock_profile_message_dialog),
																					  getString(R.string.nfc_lock_profile_no_btn_dialog),
																					  getString(R.string.nfc_unlock_profile_yes_btn_dialog));
				newInstance.setRightClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
					@Override
					public void onActionClick(View view) {
						try {
							actionsListener.unlockProfile(SecurityUtil.getInstance().getDeviceInfo(getActivity()));
						} catch (Exception e) {
							LogUtils.logInfoWithError(TAG, "errore", e);
							showErrorDialog();
						}
					}
				});
				newInstance.show(getFragmentManager(), GenericDialogFragment.TAG);
			}
		});
	}

	/**
	 * Same pattern, but the right button calls deleteProfile, whose result comes back through
	 * showProfileDeleted.
	 */
	private void showDeleteProfileDialog() {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GenericDialogFragment newInstance = GenericDialogFragment.newInstance(R.drawable.icon_info_small, "",
																					  getString(R.string.nfc_delete_profile_message_dialog),
																					  getString(R.string.nfc_delete_profile_no_btn_dialog),
																					  getString(R.string.nfc_delete_profile_yes_btn_dialog));
				newInstance.setRightClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
					@Override
					public void onActionClick(View view) {
						try {
							actionsListener.deleteProfile(SecurityUtil.getInstance().getDeviceInfo(getActivity()));
						} catch (Exception e) {
							LogUtils.logInfoWithError(TAG, "errore", e);
							showErrorDialog();
						}
					}
				});
				newInstance.show(getFragmentManager(), GenericDialogFragment.TAG);
			}
		});
	}

	/**
	 * Replaces the NFC container with the outcome screen and passes false as its last argument.
	 * commitAllowingStateLoss lets this run after an asynchronous response even when state has
	 * already been saved.
	 */
	private void showModifyProfileOutcome(boolean isModificaStatoProfiloRiuscito, @StringRes int titolo, @StringRes int contenuto) {
		NfcModificaProfiloEsitoFragment modifyProfileResult =
				NfcModificaProfiloEsitoFragment.newInstance(isModificaStatoProfiloRiuscito,
												  getString(titolo),
												  getString(contenuto),
												  false);
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.replace(R.id.nfc_container, modifyProfileResult).addToBackStack(null);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Differs from showModifyProfileOutcome in the fragment type and in passing true as the final
	 * argument.
	 */
	private void showModifyProfileResult(@StringRes int titolo, @StringRes int contenuto) {
		NfcModifyProfileResultFragment modifyProfileResult =
				NfcModifyProfileResultFragment.newInstance(getString(titolo),
														   getString(contenuto),
														   true);
		showFragment(modifyProfileResult);
	}

	private void showFragment(NfcModifyProfileResultFragment modifyProfileResult) {
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.replace(R.id.nfc_container, modifyProfileResult).addToBackStack(null);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Reports the presenter's generic failure through the base error dialog.
	 */
	@Override
	public void showProfileDetails() {
		LogUtils.logInfo(TAG, "onGenericError");
		showErrorDialog();
	}
	//endregion

	public void showErrorDialog(String titolo, String messaggio) {
		DialogUtils.showInfoDialog(getFragmentManager(), getActivity(), titolo, messaggio, null);
	}

	/**
	 * Loading, hiding and errors are all forwarded to the host, which must be an NfcActivity.
	 */
	@Override
	public void showLoading() {
		((NfcActivity) getActivity()).showLoading();
	}

	@Override
	public void hideLoading() {
		((NfcActivity) getActivity()).hideLoading();
	}

	@Override
	public void showError() {
		LogUtils.logInfo(TAG, "showErrorNetwork");
		((NfcActivity) getActivity()).showError();
	}

	/**
	 * The three device-state callbacks do nothing on this screen.
	 */
	@Override
	public void showDeviceOff() {

	}

	@Override
	public void showDeviceOn() {

	}

	@Override
	public void showDeviceChecking() {

	}
}
