/*
 * Backs a device-management settings screen. The host activity pushes data in through
 * applyDeviceStatus, applyDeviceList, setPushState and setPhoneNumber, and gets user actions back
 * through Callback, which onAttach casts from the host context. The isSmart argument picks between
 * two layouts of the same view tree. Confirming goes through a fingerprint dialog or a
 * CheckFragment PIN/OTP entry, and then to a Callback save method with "1"/"0" flags built from
 * the switches. Toolbar confirm, cancel, the deactivate action and hasUnsavedChanges all
 * dereference deviceStatus, so applyDeviceStatus (or state restoration) must run before the user
 * can use them.
 */
package com.velvonia.presentation.fragment.gestionedispositiviimpostazioni;

import ams.moveandpaymodule.hce.ProximityModuleInterface;
import ams.moveandpaymodule.hce.ProximityState;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.permissions.LocalPermission;
import com.velvonia.applogic.permissions.LocalPermissionsManager;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.Utils;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.richiestalistadevice.Device;
import com.velvonia.model.networking.services.richiestalistadevice.ResponseRichiestaListaDevicePayload;
import com.velvonia.model.networking.services.statoimpostazionidevice.ResponseStatoImpostazioniDevicePayloadSec;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.model.sharedpreferences.SharedPreferencesService;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.activity.GestioneDispositiviImpostazioniActivity;
import com.velvonia.presentation.adapter.RicordatiDiDispositiviAdapter;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.chiamataautenticata.ModificaNumeroChiamanteFragment;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.fingerprint.FingerprintAuthDialogFragment;
import com.velvonia.presentation.views.LinearListView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;
import com.velvonia.presentation.views.utils.JiffyUtils;
import com.velvonia.presentation.views.utils.RubricaUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements CheckFragmentCallback so showCheckFragment can pass this fragment as the PIN/OTP
 * receiver. The result then arrives in onPinComplete or onOtpComplete, which turn the current
 * switch states into a save request.
 */
public class GestioneDispositiviImpostazioniLandingPageFragment extends Fragment implements CheckFragment.CheckFragmentCallback {
    public static final String TAG = GestioneDispositiviImpostazioniLandingPageFragment.class.getCanonicalName();
    private View fingerprintContainer;
    private View deviceContainer;
    private SwitchCompat fingerprintSwitch;
    private SwitchCompat deviceSwitch;
    private View fastLoginContainer, fastTouchContainer;
    private SwitchCompat fastLoginSwitch, fastTouchSwitch;

    private View approximateLocationContainer;
    private SwitchCompat approximateLocationSwitch;
    private View microphoneBackgroundContainer;

    private SwitchCompat microphoneSwitch, microphoneBackgroundSwitch;

    private SwitchCompat rememberMeSwitch;

    private ImageView editNumberButton;
    private TextView rememberMeLabel;
    private LinearListView rememberedDevicesList;

    private View rememberedDevicesContainer;
    private View privacyContainer;

    private TextView rememberedDevicesHeader;

    private ScrollView scrollView;

    private Toolbar toolbar;

    private TextView cellPhoneNumberView;

    private LinearLayout secondDeviceContainer;

    private SwitchCompat pushSwitch;

    private SwitchCompat smartAuthSwitch;

    private LinearLayout dissociateAction, deactivateAction;

    private TextView secondDeviceNickname;

    private TextView deviceName;

    private TextView firstDeviceModel;

    private TextView firstDeviceSecurityLevel;

    private TextView firstDeviceLocation;

    private TextView associatedDevicesText;

    private TextView permissionsLink;
    private LinearLayout rememberMeContainer;
    private LinearLayout smartAuthContainer;
    private LinearLayout smartActions;
    private LinearLayout container4;

    /**
     * Items shown by the remembered-devices adapter. They are saved and restored under
     * "deviceRicordatiDiList" so the list survives recreation.
     */
    private ArrayList<RicordatiDiDispositiviAdapter.DeviceAdapterItem> rememberedDeviceItems;
    /**
     * Snapshot of the effective permission states taken by refreshPermissionStates;
     * hasUnsavedChanges uses it as the baseline for the permission switches.
     */
    private boolean contactsGranted;
    private boolean calendarGranted;

    private boolean locationGranted;

    /**
     * Both values come from the arguments. fingerprintToggle forces the fingerprint, fast-touch
     * and device switches on in applyDeviceStatus, whatever the server status says.
     */
    private boolean fingerprintEnabled, fingerprintToggle;

    /**
     * Server-side settings status. It stays null until applyDeviceStatus runs or onActivityCreated
     * restores it, and confirm, cancel, deactivate and hasUnsavedChanges all read it without a
     * null check.
     */
    private ResponseStatoImpostazioniDevicePayloadSec deviceStatus;

    private ResponseRichiestaListaDevicePayload deviceListPayload;

    /**
     * Device whose key matches AndroidUtils.getDeviceId, found by findCurrentDevice; null when the
     * list has no match.
     */
    private Device thisDevice;

    /**
     * Another device of type "OTP_VIRTUALE", found only in smart mode with two or more devices. It
     * is cleared by clearSecondDevice and passed to Callback.openSecondDevice.
     */
    private Device secondDevice;
    /**
     * Italian-locale pattern: full weekday name, two-digit day, full month name, four-digit year,
     * a comma with no space, then 24-hour time. updateDeviceDetails uses it for the last-access
     * line.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE dd MMMM yyyy,HH:mm", Locale.ITALY);

    /**
     * pushEnabled is the baseline push state set by setPushState and compared in
     * hasUnsavedChanges. isSmart comes from the "isSmartArg" argument.
     */
    private boolean isSmart, pushEnabled;
    private boolean microphoneGranted, microphoneBackgroundGranted;
    /**
     * Host activity cast in onAttach. Every confirm, dissociate and navigation action goes through
     * it.
     */
    private Callback callback;
    private String phoneNumber;
    private SharedPreferencesService preferences;
    /**
     * Number stored for authenticated calls. It is read in onCreate after the phone-number sync,
     * so it reflects any reset done there.
     */
    private String savedPhoneNumber;
    private SwitchCompat contactsSwitch;
    private SwitchCompat calendarSwitch;
    /**
     * At most one proximity-state query runs at a time. A remember-me toggle while one is pending
     * or running starts no new task.
     */
    private GetNfcProfileStatusTask nfcStatusTask = null;

    /**
     * Public no-argument constructor so the framework can recreate the fragment; configuration
     * travels in the arguments Bundle instead.
     */
    public GestioneDispositiviImpostazioniLandingPageFragment() {
    }

    /**
     * Packs the three flags into the arguments Bundle. The keys "isSmartArg", "fingerprintEnabled"
     * and "fingerprintToggle" must match those read in onCreate.
     */
    public static GestioneDispositiviImpostazioniLandingPageFragment newInstance(boolean isSmart, boolean fingerprintEnabled, boolean fingerprintToggle) {
        Bundle args = new Bundle();
        args.putBoolean("isSmartArg", isSmart);
        args.putBoolean("fingerprintEnabled", fingerprintEnabled);
        args.putBoolean("fingerprintToggle", fingerprintToggle);


        GestioneDispositiviImpostazioniLandingPageFragment fragment = new GestioneDispositiviImpostazioniLandingPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced directly, so the fragment must be built through
        // newInstance; a bare constructor call leaves the arguments null here.
        isSmart = getArguments().getBoolean("isSmartArg", false);
        fingerprintEnabled = getArguments().getBoolean("fingerprintEnabled", false);
        fingerprintToggle = getArguments().getBoolean("fingerprintToggle", false);

        // Only the remembered-device items are restored here. Status and device list are restored
        // later in onActivityCreated, because applying the list needs the views.
        if (savedInstanceState != null) {
            rememberedDeviceItems = savedInstanceState.getParcelableArrayList("deviceRicordatiDiList");
        }
        preferences = SharedPreferencesService.newInstance();

        // Keeps the stored user number in step with the session profile. When the normalized
        // profile number differs from the normalized stored one, the profile number is saved and
        // the authenticated-call number is overwritten with an empty string. The view then falls
        // back to showing the profile number. Nothing happens when there is no context payload.
        if(SessionDataManager.getInstance().getContextPayload()!=null) {
            if (!RubricaUtils.normalizePhoneNumber(
                    SessionDataManager.getInstance().getContextPayload()
                            .getUser().getCustomerProfile().getCellulare()
            ).equals(
                    RubricaUtils.normalizePhoneNumber(
                            SharedPreferencesService.newInstance().
                                    getNumeroTelefonoUser(getActivity())))) {
                SharedPreferencesService.newInstance().setNumeroTelefonoUser(
                        RubricaUtils.normalizePhoneNumber(
                                SessionDataManager.getInstance().
                                        getContextPayload().getUser().getCustomerProfile().getCellulare()
                        ), getActivity());
                SharedPreferencesService.newInstance().setNumeroChiamataAutenticata("", getActivity());
            }
        }
        // Read after the possible reset above, so a changed profile number yields the emptied
        // value here rather than the old one.
        savedPhoneNumber = preferences.getNumeroChiamataAutenticata(getActivity());
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gestione_dispositivi_impostazioni_landing_page, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        scrollView = (ScrollView) view.findViewById(R.id.scrollview);
        cellPhoneNumberView = (TextView) view.findViewById(R.id.cell_phone_number);

        privacyContainer = view.findViewById(R.id.permessi_e_privacy_container);

        // Picks the number to display. With no saved number and a live session, it shows the
        // profile number: from the pending payload for pre-login-2 users, otherwise from the
        // context payload. With a saved number, it shows that number normalized. In every other
        // case, such as no saved number and no session, it shows the "no number" string, which the
        // edit button would then pass on as text.
        if (TextUtils.isEmpty(savedPhoneNumber) && SessionDataManager.getInstance().getContextPayload() != null) {
            if(Repository.getInstance().isUserFromPreLogin2()) {
                cellPhoneNumberView.setText(
                        RubricaUtils.normalizePhoneNumber(SessionDataManager.getInstance().getPendingContextPayload()
                                        .getUser().getCustomerProfile().getCellulare()
                        ));
            } else {
                cellPhoneNumberView.setText(
                        RubricaUtils.normalizePhoneNumber(
                                SessionDataManager.getInstance().getContextPayload()
                                        .getUser().getCustomerProfile().getCellulare()
                        ));
            }
        } else if(savedPhoneNumber!=null && !savedPhoneNumber.isEmpty()) {
            cellPhoneNumberView.setText(RubricaUtils.normalizePhoneNumber(savedPhoneNumber));
        } else {
            cellPhoneNumberView.setText(getString(R.string.chiamata_autenticata_no_number));
        }

        fingerprintContainer = view.findViewById(R.id.gestione_dispositivi_impostazioni_fingerprint_container);
        deviceContainer = view.findViewById(R.id.gestione_dispositivi_impostazioni_dispositive_container);

        fingerprintSwitch = (SwitchCompat) view.findViewById(R.id.gestione_dispositivi_impostazioni_fingerprint_switch);
        deviceSwitch = (SwitchCompat) view.findViewById(R.id.gestione_dispositivi_impostazioni_dispositive_switch);
        secondDeviceContainer = (LinearLayout) view.findViewById(R.id.gestione_dispositivi_impostazioni_secondo_device);
        rememberMeSwitch = (SwitchCompat) view.findViewById(R.id.gestione_dispositivi_impostazioni_ricordati_di_me_switch);
        rememberMeContainer = (LinearLayout) view.findViewById(R.id.gestione_dispositivi_impostazioni_ricordati_di_me_container);
        rememberMeLabel = (TextView) view.findViewById(R.id.gestione_dispositivi_impostazioni_ricordati_di_me_label);
        fastLoginContainer = view.findViewById(R.id.gestione_dispositivi_impostazioni_fast_login_container);
        fastTouchContainer = view.findViewById(R.id.gestione_dispositivi_impostazioni_fast_touch_container);
        fastLoginSwitch = (SwitchCompat) view.findViewById(R.id.gestione_dispositivi_impostazioni_fast_login_switch);
        fastTouchSwitch = (SwitchCompat) view.findViewById(R.id.gestione_dispositivi_impostazioni_fast_touch_switch);
        contactsSwitch = (SwitchCompat) view.findViewById(R.id.gestione_dispositivi_impostazioni_accesso_alla_rubrica_switch);
        calendarSwitch = (SwitchCompat) view.findViewById(R.id.gestione_dispositivi_impostazioni_accesso_alla_agenda_switch);
        approximateLocationSwitch = (SwitchCompat) view.findViewById(R.id.gestione_dispositivi_impostazioni_posizione_approssimativa_switch);
        microphoneSwitch = (SwitchCompat) view.findViewById(R.id.gestione_dispositivi_impostazioni_abilitazione_microfono_switch);
        microphoneBackgroundSwitch = (SwitchCompat) view.findViewById(R.id.gestione_dispositivi_impostazioni_abilitazione_microfono_background_switch);
        microphoneBackgroundContainer = view.findViewById(R.id.gestione_dispositivi_impostazioni_abilitazione_microfono_background_container);

        pushSwitch = (SwitchCompat) view.findViewById(R.id.gestione_dispositivi_impostazioni_notifiche_push_switch);
        smartAuthSwitch = (SwitchCompat) view.findViewById(R.id.gestione_dispositivi_impostazioni_smart_autentication_switch);
        smartAuthContainer = (LinearLayout) view.findViewById(R.id.gestione_dispositivi_impostazioni_smart_autentication_container);

        approximateLocationContainer = view.findViewById(R.id.gestione_dispositivi_impostazioni_posizione_approssimativa_container);
        dissociateAction = (LinearLayout) view.findViewById(R.id.gestione_dispositivi_impostazioni_action_aggiuntive_smart_dissocia);
        deactivateAction = (LinearLayout) view.findViewById(R.id.gestione_dispositivi_impostazioni_action_aggiuntive_smart_disattiva);
        secondDeviceNickname = (TextView) view.findViewById(R.id.gestione_dispositivi_impostazioni_secondo_device_nickname);
        associatedDevicesText = (TextView) view.findViewById(R.id.gestione_dispositivi_impostazioni_dispositivi_associati);
        smartActions = (LinearLayout) view.findViewById(R.id.gestione_dispositivi_impostazioni_action_aggiuntive_smart);


        container4 = (LinearLayout) view.findViewById(R.id.container4);

        editNumberButton = (ImageView) view.findViewById(R.id.edit_numero_btn);

        permissionsLink = (TextView) view.findViewById(R.id.gestione_dispositivi_autorizzazioni_device);
        // The permissions link exists only in smart mode; in the other mode the permission
        // switches on this screen are the only access.
        permissionsLink.setVisibility(isSmart ? View.VISIBLE : View.GONE);

        deviceName = (TextView) view.findViewById(R.id.gestione_dispositivi_name);
        firstDeviceModel = (TextView) view.findViewById(R.id.first_device_model);
        firstDeviceSecurityLevel = (TextView) view.findViewById(R.id.first_device_security_level);
        firstDeviceLocation = (TextView) view.findViewById(R.id.first_device_location);

        rememberedDevicesContainer = view.findViewById(R.id.gestione_dispositivi_ricordati_dispositivi_container);
        rememberedDevicesHeader = (TextView) view.findViewById(R.id.gestione_dispositivi_ricordati_dispositivi);
        // Declared final so the header click listener below can toggle and measure it.
        final View rememberedDevicesInnerContainer = view.findViewById(R.id.gestione_dispositivi_ricordati_dispositivi_inner_container);
        rememberedDevicesList = (LinearListView) view.findViewById(R.id.gestione_dispositivi_ricordati_dispositivi_listview);

        // The same section is titled "remember me" in smart mode and "other devices" otherwise.
        rememberedDevicesHeader.setText(isSmart ? getString(R.string.ricordati_di_me) : getString(R.string.altri_dispositivi));

        // The header's selected state doubles as the expanded flag: each tap flips it and shows or
        // hides the inner container to match.
        rememberedDevicesHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rememberedDevicesHeader.setSelected(!rememberedDevicesHeader.isSelected());
                rememberedDevicesInnerContainer.setVisibility(rememberedDevicesHeader.isSelected() ? View.VISIBLE : View.GONE);
                if (rememberedDevicesHeader.isSelected()) {
                    // The scroll is posted rather than run inline so that getHeight is read after
                    // the container has been laid out as visible; inside the click it would still
                    // report the collapsed size.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.smoothScrollBy(0, rememberedDevicesInnerContainer.getHeight());
                        }
                    });
                }
            }
        });

        // These steps need every view looked up above, so they run last. updateVisibilityForMode
        // can hide rows that bindActionListeners has already wired.
        setupToolbar();
        bindActionListeners();
        updateVisibilityForMode();
        attachTealiumTracking();
    }

    /**
     * Called with a device key. The adapter drops the matching item, and the whole
     * remembered-devices section is hidden once the adapter is empty. It does nothing when
     * applyDeviceList never set an adapter.
     */
    public void removeRememberedDevice(String chiave) {
        ListAdapter adapter = rememberedDevicesList.getAdapter();
        if (adapter != null) {
            RicordatiDiDispositiviAdapter ricordatiDiDispositiviAdapter = (RicordatiDiDispositiviAdapter) adapter;

            ricordatiDiDispositiviAdapter.removeDevice(chiave);

            if (ricordatiDiDispositiviAdapter.getCount() == 0) {
                rememberedDevicesContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Re-checks the item with this key in the adapter, the same restore the dialog's cancel action
     * performs. It does nothing before an adapter exists.
     */
    public void updateRememberedDevices(String chiave) {
        ListAdapter adapterOriginal = rememberedDevicesList.getAdapter();
        ListAdapter adapter = rememberedDevicesList.getAdapter();
        if (adapter != null) {
            RicordatiDiDispositiviAdapter ricordatiDiDispositiviAdapter = (RicordatiDiDispositiviAdapter) adapter;

            ricordatiDiDispositiviAdapter.checkDevice(chiave);
        }
    }

    /**
     * Rebuilds the permission switches from two sources: the system grant state and the app's own
     * flag from LocalPermissionsManager. A switch is on only when both agree. For example,
     * READ_CONTACTS granted by the system but the "contact" flag off leaves the contacts switch
     * off. Listeners are detached first so these setChecked calls cannot open rationale dialogs or
     * clear the contacts cache, and they are reattached at the end.
     */
    private void refreshPermissionStates() {
        contactsSwitch.setOnCheckedChangeListener(null);
        calendarSwitch.setOnCheckedChangeListener(null);
        approximateLocationSwitch.setOnCheckedChangeListener(null);
        microphoneSwitch.setOnCheckedChangeListener(null);
        microphoneBackgroundSwitch.setOnCheckedChangeListener(null);

        boolean contactsPermissionStatus = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
        boolean hasContactsPermission = LocalPermissionsManager.getInstance().readPermissionOr("contact", getContext(), contactsPermissionStatus);
        contactsGranted = hasContactsPermission && contactsPermissionStatus;
        contactsSwitch.setChecked(contactsGranted);

        boolean calendarPermissionStatus = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED;
        boolean calendarPermissionStatus2 = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED;
        // Calendar needs both READ_CALENDAR and WRITE_CALENDAR; a grant of only one leaves
        // calendarGranted false.
        boolean hasCalendarPermission = LocalPermissionsManager.getInstance().readPermissionOr("calendar", getContext(), calendarPermissionStatus && calendarPermissionStatus2);
        calendarGranted = hasCalendarPermission && calendarPermissionStatus && calendarPermissionStatus2;
        calendarSwitch.setChecked(calendarGranted);

        boolean locationPermissionStatus = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean hasLocationPermission = LocalPermissionsManager.getInstance().readPermissionOr("position", getContext(), locationPermissionStatus);
        locationGranted = hasLocationPermission && locationPermissionStatus;
        approximateLocationSwitch.setChecked(locationGranted);

        boolean microphonePermissionStatus = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        // Unlike the other permissions, the microphone flags use readPermission with no
        // system-status argument and are then combined with RECORD_AUDIO.
        boolean hasMicrophonePermission = LocalPermissionsManager.getInstance().readPermission("microphone", getContext());
        microphoneGranted = hasMicrophonePermission && microphonePermissionStatus;
        microphoneSwitch.setChecked(microphoneGranted);

        // The background-microphone row is only visible while the microphone switch is on.
        if (microphoneSwitch.isChecked()) {
            microphoneBackgroundContainer.setVisibility(View.VISIBLE);
        } else {
            microphoneBackgroundContainer.setVisibility(View.GONE);
        }

        boolean hasMicrophoneBackgroundPermission = LocalPermissionsManager.getInstance().readPermission("microphone_background", getContext());
        microphoneBackgroundGranted = hasMicrophoneBackgroundPermission && microphonePermissionStatus;
        // The background switch shows checked only when both the microphone and background flags
        // hold, so a background flag with the microphone off still shows unchecked.
        microphoneBackgroundSwitch.setChecked(microphoneGranted && microphoneBackgroundGranted);

        // Turning the switch on without READ_CONTACTS shows a rationale whose action turns the
        // switch back off. On every change, on or off, the cached contacts are deleted and the
        // check file is rewritten with null.
        contactsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                        LocalPermission.Utility.showPermissionRationale(getActivity().getSupportFragmentManager(),
                                getContext(),
                                getString(R.string.gestione_dispositivi_impostazioni_accesso_alla_rubrica_switch).toLowerCase(Locale.ITALIAN),
                                new GenericDialogFragment.OnDialogActionClickListener() {
                                    @Override
                                    public void onActionClick(View view) {
                                        contactsSwitch.setChecked(false);
                                    }
                                }
                        );
                    }
                }

                RubricaUtils.deleteCachedRubrica(getContext());
                JiffyUtils.writeCheckRubricaFile(getContext(), null);
            }
        });

        calendarSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The rationale appears only when neither calendar permission is granted; with
                    // one of the two granted, the switch stays on silently.
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                        LocalPermission.Utility.showPermissionRationale(getActivity().getSupportFragmentManager(),
                                getContext(),
                                getString(R.string.gestione_dispositivi_impostazioni_accesso_alla_agenda_switch).toLowerCase(Locale.ITALIAN),
                                new GenericDialogFragment.OnDialogActionClickListener() {
                                    @Override
                                    public void onActionClick(View view) {
                                        calendarSwitch.setChecked(false);
                                    }
                                }
                        );
                    }
                }
            }
        });

        approximateLocationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        LocalPermission.Utility.showPermissionRationale(getActivity().getSupportFragmentManager(),
                                getContext(),
                                getString(R.string.gestione_dispositivi_impostazioni_posizione_approssimativa_switch).toLowerCase(Locale.ITALIAN),
                                new GenericDialogFragment.OnDialogActionClickListener() {
                                    @Override
                                    public void onActionClick(View view) {
                                        approximateLocationSwitch.setChecked(false);
                                    }
                                }
                        );
                    }
                }
            }
        });

        // With RECORD_AUDIO granted, turning the microphone on reveals the background row and
        // checks its switch. That fires the background listener, which finds the permission
        // granted and shows nothing. Turning it off hides the row and unchecks the background
        // switch as well.
        microphoneSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        LocalPermission.Utility.showPermissionRationale(getActivity().getSupportFragmentManager(),
                                getContext(),
                                getString(R.string.gestione_dispositivi_impostazioni_abilitazione_microfono_switch).toLowerCase(Locale.ITALIAN),
                                new GenericDialogFragment.OnDialogActionClickListener() {
                                    @Override
                                    public void onActionClick(View view) {
                                        microphoneSwitch.setChecked(false);
                                    }
                                }
                        );
                    } else {
                        microphoneBackgroundContainer.setVisibility(View.VISIBLE);
                        microphoneBackgroundSwitch.setChecked(true);
                    }
                } else if (!isChecked) {
                    microphoneBackgroundContainer.setVisibility(View.GONE);
                    microphoneBackgroundSwitch.setChecked(false);
                }

            }
        });

        // Only the on transition is checked. Turning background access off needs no permission and
        // simply leaves the switch off.
        microphoneBackgroundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        LocalPermission.Utility.showPermissionRationale(getActivity().getSupportFragmentManager(),
                                getContext(),
                                getString(R.string.gestione_dispositivi_impostazioni_abilitazione_microfono_background_switch).toLowerCase(Locale.ITALIAN),
                                new GenericDialogFragment.OnDialogActionClickListener() {
                                    @Override
                                    public void onActionClick(View view) {
                                        microphoneBackgroundSwitch.setChecked(false);
                                    }
                                }
                        );
                    }
                }
            }
        });
    }

    /**
     * Reports the feature, flow and step names from string resources to Tealium with a new
     * TealiumUtils each time; the dissociate confirmation reports a separate step the same way.
     */
    protected void attachTealiumTracking() {
        TealiumUtils tealiumUtils = new TealiumUtils(getActivity());

        tealiumUtils.attachTealiumFeatures(
                getString(R.string.tealium_funzionalita_name_impostazioni),
                getString(R.string.tealium_flusso_name_impostazioni_gestione_dispositivi),
                getString(R.string.tealium_step_name_impostazioni_gestione_dispositivi));
    }

    /**
     * Shows or hides rows by mode. Smart mode hides remember-me, shows smart authentication, and
     * drops the fingerprint and device rows when AndroidUtils.isFingerprintAvailable is false. The
     * other mode hides every smart and second-device row, swaps the remember-me label text, and
     * shows fast login, with fast touch only when fingerprint is available. Approximate location
     * is shown in both modes.
     */
    private void updateVisibilityForMode() {
        if (isSmart) {
            //Smart Mode
            rememberMeContainer.setVisibility(View.GONE);
            if (!AndroidUtils.isFingerprintAvailable(getContext())) {
                fingerprintContainer.setVisibility(View.GONE);
                deviceContainer.setVisibility(View.GONE);
            }
            smartAuthContainer.setVisibility(View.VISIBLE);
            approximateLocationContainer.setVisibility(View.VISIBLE);
        } else {
            //Chiamata Mode
            smartAuthContainer.setVisibility(View.GONE);
            smartActions.setVisibility(View.GONE);
            associatedDevicesText.setVisibility(View.GONE);
            secondDeviceContainer.setVisibility(View.GONE);
            fingerprintContainer.setVisibility(View.GONE);
            deviceContainer.setVisibility(View.GONE);
            rememberMeLabel.setText(R.string.gestione_dispositivi_impostazioni_ricordati_di_me_body_trad);
            approximateLocationContainer.setVisibility(View.VISIBLE);
            fastLoginContainer.setVisibility(View.VISIBLE);
            if (AndroidUtils.isFingerprintAvailable(getContext()))
                fastTouchContainer.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Runs on every resume, so permission switches reflect changes made in system settings while
     * the fragment was in the background, and the remember-me listener chain is rebound.
     */
    @Override
    public void onResume() {
        super.onResume();
        bindRememberMeListeners();
        refreshPermissionStates();
    }

    /**
     * Saves the status and device list (read back in onActivityCreated) and the remembered items
     * (read back in onCreate). Any of them may still be null if the data never arrived.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("deviceStatusArg", deviceStatus);
        outState.putParcelable("deviceList", deviceListPayload);
        outState.putParcelableArrayList("deviceRicordatiDiList", rememberedDeviceItems);
        super.onSaveInstanceState(outState);

    }

    /**
     * Wires the smart-mode actions, the second-device row, the edit-number button and the
     * permissions link. Each handler goes through callback, so the host must already be attached.
     */
    private void bindActionListeners() {
        dissociateAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirmation dialog. The first button does nothing; the second asks the host to
                // dissociate the second device and reports a dissociate step to Tealium.
                DialogUtils.showTwoButtonDialog(getActivity().getSupportFragmentManager(),
                        "",
                        v.getContext().getString(R.string.gestione_device_alert_disassociami),
                        "NO, ANNULLA",
                        "S\u00cc, DISATTIVA",
                        new GenericDialogFragment.OnDialogActionClickListener() {
                            @Override
                            public void onActionClick(View view) {

                            }
                        },
                        new GenericDialogFragment.OnDialogActionClickListener() {
                            @Override
                            public void onActionClick(View view) {
                                callback.dissociateSecondDevice();

                                TealiumUtils tealiumUtils = new TealiumUtils(getActivity());

                                tealiumUtils.attachTealiumFeatures(
                                        getString(R.string.tealium_funzionalita_name_impostazioni),
                                        getString(R.string.tealium_flusso_name_impostazioni_gestione_dispositivi),
                                        getString(R.string.tealium_step_name_impostazioni_gestione_dispositivi_dissociami));
                            }
                        });
            }
        });

        deactivateAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirmation for deactivation. On "yes" the fingerprint route is taken only in
                // smart mode with fingerprint enabled and with both touch ID and the device flag
                // active in deviceStatus. Fingerprint success sends the OTP to
                // confirmWithFingerprint with automatic=true. Failure, or any other case, falls
                // back to the PIN dialog in showCheckDialog.
                DialogUtils.showTwoButtonDialog(getActivity().getSupportFragmentManager(),
                        "",
                        v.getContext().getString(R.string.gestione_device_alert_browser),
                        "NO, ANNULLA", "S\u00cc, ELIMINA",
                        new GenericDialogFragment.OnDialogActionClickListener() {
                            @Override
                            public void onActionClick(View view) {

                            }
                        }, new GenericDialogFragment.OnDialogActionClickListener() {
                            @Override
                            public void onActionClick(View view) {

                                if (isSmart && fingerprintEnabled && deviceStatus.isTouchIdEnabled() && deviceStatus.isDispositiveEnabled()) {
                                    final FingerprintAuthDialogFragment fragmentFingerprint = FingerprintAuthDialogFragment.newInstance();
                                    fragmentFingerprint.setFingerprintListener(new FingerprintAuthDialogFragment.FingerprintListener() {
                                        @Override
                                        public void onSuccess(String otp) {
                                            callback.confirmWithFingerprint(otp, true);
                                        }

                                        @Override
                                        public void onFailure() {
                                            showCheckDialog();
                                        }
                                    });
                                    fragmentFingerprint.show(getFragmentManager(), FingerprintAuthDialogFragment.TAG);
                                } else {
                                    showCheckDialog();
                                }
                            }
                        });
            }
        });

        // The row is only left visible when applyDeviceList found an OTP_VIRTUALE device, so a tap
        // normally passes that device; clearSecondDevice hides the row when it resets the field.
        secondDeviceContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.openSecondDevice(secondDevice);
            }
        });

        // Opens the number editor pre-filled with whatever text is displayed, under the "NUMERO"
        // key. The editor is added over content_frame rather than replacing it, and it goes on the
        // back stack so Back returns here with this fragment still in place.
        editNumberButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Fragment fragment = ModificaNumeroChiamanteFragment.newInstance();
                String tel = cellPhoneNumberView.getText().toString();
                Bundle bundle = new Bundle();
                bundle.putString("NUMERO",tel);
                fragment.setArguments(bundle);
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.add(R.id.content_frame, fragment);
                ft.addToBackStack(null);
                ft.commit();
            }
        });

        permissionsLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.openPermissions();
            }
        });
    }

    /**
     * PIN dialog used only by the deactivate flow. A completed PIN goes to
     * callback.confirmWithCheck; OTP completion is ignored here. Saving settings uses
     * showCheckFragment instead.
     */
    public void showCheckDialog() {
        CheckFragment checkFragment = CheckFragment.newInstance(null, true);
        checkFragment.setCallback(new CheckFragment.CheckFragmentCallback() {
            @Override
            public void onPinComplete(String pin) {
                callback.confirmWithCheck(pin);
            }

            @Override
            public void onOtpComplete(String otp) {

            }
        });
        checkFragment.show(getActivity().getSupportFragmentManager(), CheckFragment.TAG);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // On recreation, restores the saved status and rebuilds the device list from the saved
        // payload, when a device list was present when the state was saved.
        if (savedInstanceState != null) {
            deviceStatus = savedInstanceState.getParcelable("deviceStatusArg");
            deviceListPayload = savedInstanceState.getParcelable("deviceList");
            if (deviceListPayload != null) {
                applyDeviceList(deviceListPayload);
            }
        }

        // Announced on every activity creation, including recreation, so screen-reader users hear
        // the screen title.
        AccessibilityUtils.announce(getActivity(), getString(R.string.gestione_dispositivi_impostazioni_accessible));

    }

    /**
     * Sets up the toolbar buttons and title. Confirm is intercepted when the server reports
     * remember-me off but the switch is on: for example, a user turning remember-me on triggers
     * callback.onRememberMeDisableRequested instead of a save. Every other case goes to
     * confirmChanges. Cancel finishes the activity right away unless hasUnsavedChanges is true; in
     * that case a dialog asks first, and only "prosegui" finishes.
     */
    public void setupToolbar() {
        TextView confirmButton = (TextView) toolbar.findViewById(R.id.toolbar_confirm_button);
        confirmButton.setVisibility(View.VISIBLE);

        confirmButton.setText(getString(R.string.conferma));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!deviceStatus.isRicordamiEnabled() && rememberMeSwitch.isChecked()) {
                    callback.onRememberMeDisableRequested();
                } else {
                    confirmChanges();
                }
            }
        });

        TextView cancelButton = (TextView) toolbar.findViewById(R.id.toolbar_cancel_button);
        cancelButton.setVisibility(View.VISIBLE);

        cancelButton.setText(R.string.annulla);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasUnsavedChanges()) {
                    DialogUtils.showTwoButtonDialog(getActivity().getSupportFragmentManager(),
                            "",
                            getString(R.string.alert_lost_changes),
                            getString(R.string.annulla),
                            getString(R.string.prosegui),
                            new GenericDialogFragment.OnDialogActionClickListener() {
                                @Override
                                public void onActionClick(View view) {

                                }
                            }, new GenericDialogFragment.OnDialogActionClickListener() {
                                @Override
                                public void onActionClick(View view) {
                                    getActivity().supportFinishAfterTransition();
                                }
                            });

                } else {
                    getActivity().supportFinishAfterTransition();
                }
            }
        });

        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setText(R.string.gestione_dispositivi_impostazioni_title);
    }

    /**
     * Same fingerprint gate as deactivation. Inside that branch isSmart is true, so each ternary
     * takes its first branch: push, smart-auth, fingerprint and device come from their switches,
     * remember-me and fast login come from deviceStatus, and automatic is true. Fingerprint
     * failure or any unmet condition falls back to showCheckFragment.
     */
    public void confirmChanges() {
        if (isSmart && fingerprintEnabled && deviceStatus.isTouchIdEnabled() && deviceStatus.isDispositiveEnabled()) {

            final FingerprintAuthDialogFragment fragmentFingerprint = FingerprintAuthDialogFragment.newInstance();
            fragmentFingerprint.setFingerprintListener(new FingerprintAuthDialogFragment.FingerprintListener() {
                @Override
                public void onSuccess(String otp) {
                    callback.saveSettingsWithFingerprint(
                            toFlag(pushSwitch.isChecked()),
                            isSmart ? toFlag(smartAuthSwitch.isChecked()) : deviceStatus.getPush(),
                            isSmart ? deviceStatus.getRicordamiAttivo() : toFlag(rememberMeSwitch.isChecked()),
                            isSmart ? toFlag(fingerprintSwitch.isChecked()) : deviceStatus.getTouchId(),
                            isSmart ? toFlag(deviceSwitch.isChecked()) : deviceStatus.getDispositive(),
                            deviceStatus.getFastLogin(),
                            otp, true);
                }

                @Override
                public void onFailure() {
                    showCheckFragment();
                }
            });

            fragmentFingerprint.show(getFragmentManager(), FingerprintAuthDialogFragment.TAG);
        } else {
            showCheckFragment();
        }
    }

    /**
     * Passes this fragment as the callback and isSmart as the second argument, so the result lands
     * in onPinComplete or onOtpComplete below.
     */
    public void showCheckFragment() {
        CheckFragment checkFragment = CheckFragment.newInstance(this, isSmart);
        checkFragment.show(getActivity().getSupportFragmentManager(), CheckFragment.TAG);
    }

    //Both Code in case of PIN
    @Override
    public void onPinComplete(String pin) {

        // Smart mode sends the push, smart-auth, fingerprint and device switches and keeps
        // remember-me from the status. The other mode sends push and remember-me from switches and
        // keeps the status values for the rest, with getPush in the smart-auth slot. Fast login is
        // not part of this call.
        callback.saveSettings(pin,
                toFlag(pushSwitch.isChecked()),
                isSmart ? toFlag(smartAuthSwitch.isChecked()) : deviceStatus.getPush(),
                isSmart ? deviceStatus.getRicordamiAttivo() : toFlag(rememberMeSwitch.isChecked()),
                isSmart ? toFlag(fingerprintSwitch.isChecked()) : deviceStatus.getTouchId(),
                isSmart ? toFlag(deviceSwitch.isChecked()) : deviceStatus.getDispositive());

    }

    @Override
    public void onOtpComplete(String otp) {

        // Unlike the fingerprint path in confirmChanges, the non-smart branch here sends the
        // fast-touch switch as the touch-ID flag and the fast-login switch as the fast-login flag.
        // It passes automatic=false to separate a typed OTP from the fingerprint-generated one.
        callback.saveSettingsWithFingerprint(
                toFlag(pushSwitch.isChecked()),
                isSmart ? toFlag(smartAuthSwitch.isChecked()) : deviceStatus.getPush(),
                isSmart ? deviceStatus.getRicordamiAttivo() : toFlag(rememberMeSwitch.isChecked()),
                isSmart ? toFlag(fingerprintSwitch.isChecked()) : toFlag(fastTouchSwitch.isChecked()),
                isSmart ? toFlag(deviceSwitch.isChecked()) : deviceStatus.getDispositive(),
                isSmart ? deviceStatus.getFastLogin() : toFlag(fastLoginSwitch.isChecked()),
                otp, false);

    }

    /**
     * Encodes switch states in the "1"/"0" form used by the Callback save methods and by the
     * deviceStatus getters they are mixed with.
     */
    private String toFlag(boolean value) {
        return value ? "1" : "0";
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Class.cast throws ClassCastException when the host does not implement Callback, so any
        // activity hosting this fragment must implement it.
        callback = Callback.class.cast(context);
    }


    /**
     * Copies server status into the switches. The remember-me and fingerprint listeners are
     * removed first so these setChecked calls do not start an NFC query or uncheck the device
     * switch. For example, ricordami off, touch ID on and fingerprintToggle off gives: remember-me
     * off, fingerprint and fast-touch on, fast login off and disabled, device switch enabled, push
     * disabled, microphone off and disabled. The status is stored last, and then the listeners are
     * rebound.
     */
    public void applyDeviceStatus(ResponseStatoImpostazioniDevicePayloadSec deviceStatus) {

        rememberMeSwitch.setOnCheckedChangeListener(null);
        fingerprintSwitch.setOnCheckedChangeListener(null);

        rememberMeSwitch.setChecked(deviceStatus.isRicordamiEnabled());
        fingerprintSwitch.setChecked(deviceStatus.isTouchIdEnabled() || fingerprintToggle);
        //FAST TOUCH AND FAST LOGIN
        fastTouchSwitch.setChecked(deviceStatus.isTouchIdEnabled() || fingerprintToggle);
        fastTouchSwitch.setEnabled(deviceStatus.isFastLoginEnabled());
        fastLoginSwitch.setChecked(deviceStatus.isFastLoginEnabled());
        fastLoginSwitch.setEnabled(deviceStatus.isRicordamiEnabled());
        deviceSwitch.setChecked(deviceStatus.isDispositiveEnabled() || fingerprintToggle);
        deviceSwitch.setEnabled(deviceStatus.isTouchIdEnabled() || fingerprintToggle);
        pushSwitch.setEnabled(rememberMeSwitch.isChecked());
        smartAuthSwitch.setChecked(deviceStatus.isPushEnabled());

        if (!deviceStatus.isRicordamiEnabled()) {
            microphoneSwitch.setChecked(false);
        }

        microphoneSwitch.setEnabled(deviceStatus.isRicordamiEnabled());

        this.deviceStatus = deviceStatus;
        bindRememberMeListeners();
    }

    /**
     * Installs the dependency chain between switches and replaces any listeners set by earlier
     * calls. Switching remember-me off turns fast login off, and the fast-login listener then
     * turns fast touch off and disables it. Switching fingerprint off turns the device switch off
     * and disables it.
     */
    public void bindRememberMeListeners() {
        rememberMeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // A new proximity query starts only when none exists or the previous one finished.
                // A second toggle while one is pending is not queried, so onPostExecute acts on
                // the first toggle's direction.
                if ((nfcStatusTask == null) || (nfcStatusTask.getStatus() == AsyncTask.Status.FINISHED)) {
                    nfcStatusTask = new GetNfcProfileStatusTask(isChecked);
                    nfcStatusTask.execute();
                }

                // Fast login follows remember-me in both directions; push is only enabled or
                // disabled here, and syncDependentSwitches sets its checked state after the NFC
                // query.
                if (!isChecked && fastLoginSwitch.isChecked()) {
                    fastLoginSwitch.setChecked(false);
                } else if (isChecked && !fastLoginSwitch.isChecked()) {
                    fastLoginSwitch.setChecked(true);
                }


                if (!isChecked && microphoneSwitch.isChecked()) {
                    microphoneSwitch.setChecked(false);
                }

                pushSwitch.setEnabled(isChecked);
                fastLoginSwitch.setEnabled(isChecked);
                microphoneSwitch.setEnabled(isChecked);
            }

        });

        fastLoginSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (!isChecked && fastTouchSwitch.isChecked()) {
                    fastTouchSwitch.setChecked(false);
                }

                fastTouchSwitch.setEnabled(isChecked);

            }
        });

        fingerprintSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked && deviceSwitch.isChecked()) {
                    deviceSwitch.setChecked(false);
                }

                deviceSwitch.setEnabled(isChecked);
            }
        });

    }

    /**
     * Stores the payload for onSaveInstanceState, then fills the device section. With two or more
     * devices in smart mode, it looks for the current device and an OTP_VIRTUALE companion;
     * without a companion, the text falls back to the one-device label. For any other positive
     * count, the else-if always holds (the count is 1 or the mode is not smart), so only the
     * current device is shown. A count of zero hides just the second-device row and leaves the
     * detail views untouched.
     */
    public void applyDeviceList(ResponseRichiestaListaDevicePayload deviceListPayload) {
        this.deviceListPayload = deviceListPayload;
        int deviceNumber = deviceListPayload.getNumberOfDevice();
        if (deviceNumber > 0) {
            if (deviceNumber >= 2 && isSmart) {
                secondDeviceContainer.setVisibility(View.VISIBLE);
                this.thisDevice = findCurrentDevice(deviceListPayload);
                this.secondDevice = findOtpVirtualDevice(deviceListPayload);

                if (secondDevice == null) {
                    associatedDevicesText.setText(R.string.gestione_dispositivi_impostazioni_dispositivi_associati_1);
                    secondDeviceContainer.setVisibility(View.GONE);
                } else {
                    associatedDevicesText.setText("2 " + getString(R.string.gestione_dispositivi_impostazioni_dispositivi_associati_2));
                }
            } else if (deviceNumber == 1 || !isSmart) {
                secondDeviceContainer.setVisibility(View.GONE);
                associatedDevicesText.setText(R.string.gestione_dispositivi_impostazioni_dispositivi_associati_1);
                this.thisDevice = findCurrentDevice(deviceListPayload);
            }

            // && binds tighter than ||, so browser registrations are always kept and app
            // registrations only when their key differs from this device's id. For example, an
            // RICORDAMIDI_APP entry whose key equals getDeviceId is dropped, while a browser entry
            // with the same key stays.
            List<Device> rememberedDevices = Utils.filter(deviceListPayload.getListaDevice(), new Utils.FilterPredicate<Device>() {
                @Override
                public boolean test(Device object) {
                    return "RICORDAMIDI_BROWSER".equalsIgnoreCase(object.getTipologiaRegistrazione()) ||
                            "RICORDAMIDI_APP".equalsIgnoreCase(object.getTipologiaRegistrazione()) && !AndroidUtils.getDeviceId(getContext()).equals(object.getChiave());
                }
            });
            if (rememberedDevices.size() > 0) {

                rememberedDeviceItems = RicordatiDiDispositiviAdapter.toDeviceItems(rememberedDevices);

                // Cancel action for the uncheck dialog: it re-checks the device whose key was
                // parked in the header's tag, undoing the uncheck shown in the list.
                final GenericDialogFragment.OnDialogActionClickListener refreshListener = new GenericDialogFragment.OnDialogActionClickListener() {
                    @Override
                    public void onActionClick(View view) {
                        if (rememberedDevicesHeader.getTag() != null) {
                            String key = (String) rememberedDevicesHeader.getTag();
                            if (rememberedDevicesList.getAdapter() != null) {
                                ((RicordatiDiDispositiviAdapter) rememberedDevicesList.getAdapter()).checkDevice(key);
                            }
                        }
                    }
                };

                rememberedDevicesList.setAdapter(new RicordatiDiDispositiviAdapter(getActivity(), rememberedDeviceItems, new RicordatiDiDispositiviAdapter.OnDispositivoCheckedListener() {
                    @Override
                    public void onDeviceUnchecked(final String deviceKey, final String deviceName, final boolean state) {
                        rememberedDevicesHeader.setTag(deviceKey);
                        DialogUtils.showTwoButtonDialog(getActivity().getSupportFragmentManager(),
                                "",
                                getString(R.string.gestione_dispositivi_ricordati_di_me_dispositivi_alert),
                                "ANNULLA", "OK",
                                refreshListener,
                                new GenericDialogFragment.OnDialogActionClickListener() {
                                    @Override
                                    public void onActionClick(View view) {
                                        GestioneDispositiviImpostazioniActivity.class.cast(getActivity())
                                                .sendRequest(deviceKey, deviceName, state);
                                    }
                                });
                    }
                }));
            } else {
                rememberedDevicesContainer.setVisibility(View.GONE);
            }

            // Runs only when the count is positive; both device fields may still be null here, and
            // updateDeviceDetails skips whichever is missing.
            updateDeviceDetails();
        } else {
            secondDeviceContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Linear scan of getDeviceSublist (not the full getListaDevice) for the entry whose key equals
     * this device's id; returns the first match or null.
     */
    private Device findCurrentDevice(ResponseRichiestaListaDevicePayload list) {
        for (Device device : list.getDeviceSublist()) {
            if (AndroidUtils.getDeviceId(getContext()).equals(device.getChiave())) {
                return device;
            }
        }

        return null;
    }

    /**
     * First sublist entry that is not this device and whose type equals "OTP_VIRTUALE" exactly,
     * case-sensitively, unlike the case-insensitive match in the remembered-device filter.
     */
    private Device findOtpVirtualDevice(ResponseRichiestaListaDevicePayload list) {
        for (Device device : list.getDeviceSublist()) {
            if (!AndroidUtils.getDeviceId(getContext()).equals(device.getChiave()) && "OTP_VIRTUALE".equals(device.getTipologiaRegistrazione())) {
                return device;
            }
        }

        return null;
    }

    /**
     * Fills the current-device card and the second-device nickname from the fields set by
     * applyDeviceList.
     */
    private void updateDeviceDetails() {

        if (thisDevice != null) {
            deviceName.setText(thisDevice.getNickname());

            firstDeviceModel.setText(thisDevice.getModello());

            // The location and the formatted timestamp are joined with a newline; trim removes the
            // leading newline when the location is empty, leaving just the date line.
            String lastAccess = thisDevice.getLocalizzazioneUltimoAccesso() + "\n" + dateFormat.format(new Date(thisDevice.getTimestampUltimoAccesso()));
            firstDeviceLocation.setText(lastAccess.trim());

            firstDeviceSecurityLevel.setText(thisDevice.isRichiestaPassword() ? getString(R.string.safe_lock_screen) : getString(R.string.unsafe_lock_screen));

        }

        if (secondDevice != null) {
            // TextUtils.isEmpty covers both null and empty nicknames, and either falls back to the
            // model name.
            secondDeviceNickname.setText(TextUtils.isEmpty(secondDevice.getNickname()) ? secondDevice.getModello() : secondDevice.getNickname());
        }
    }

    /**
     * Returns the view to the single-device state: no companion device, hidden row, one-device
     * label.
     */
    public void clearSecondDevice() {
        secondDevice = null;
        secondDeviceContainer.setVisibility(View.GONE);
        associatedDevicesText.setText(R.string.gestione_dispositivi_impostazioni_dispositivi_associati_1);
    }

    /**
     * Compares every switch with its baseline: the server status, the push state from
     * setPushState, and the permission snapshot. Fast touch and fingerprint are both compared with
     * touch ID. When fingerprintToggle is set but touch ID is off, applyDeviceStatus already
     * checked the fingerprint switch, so this reports a change before the user touches anything.
     */
    private boolean hasUnsavedChanges() {
        return rememberMeSwitch.isChecked() != deviceStatus.isRicordamiEnabled()
                || smartAuthSwitch.isChecked() != deviceStatus.isPushEnabled()
                || pushSwitch.isChecked() != pushEnabled
                || fastLoginSwitch.isChecked() != deviceStatus.isFastLoginEnabled()
                || fastTouchSwitch.isChecked() != deviceStatus.isTouchIdEnabled()
                || fingerprintSwitch.isChecked() != deviceStatus.isTouchIdEnabled()
                || deviceSwitch.isChecked() != deviceStatus.isDispositiveEnabled()
                || contactsSwitch.isChecked() != contactsGranted
                || calendarSwitch.isChecked() != calendarGranted
                || approximateLocationSwitch.isChecked() != locationGranted
                || microphoneSwitch.isChecked() != microphoneGranted
                || microphoneBackgroundSwitch.isChecked() != microphoneBackgroundGranted;
    }

    /**
     * Shows the given number as-is (not normalized); with null it falls back to the saved
     * authenticated-call number, and with both null the label keeps its current text.
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        LogUtils.logWarning(TAG, "numero " + phoneNumber);
        if (this.phoneNumber != null) {
            cellPhoneNumberView.setText(this.phoneNumber);
        } else if (savedPhoneNumber != null) {
            cellPhoneNumberView.setText(savedPhoneNumber);
        }
    }

    /**
     * Records the push baseline, checks the switch, and enables smart authentication only while
     * push is on. The listener installed afterwards keeps that rule for user changes: turning push
     * off also unchecks smart authentication.
     */
    public void setPushState(boolean pushState) {
        pushSwitch.setOnClickListener(null);

        this.pushEnabled = pushState;
        pushSwitch.setChecked(pushState);
        smartAuthSwitch.setEnabled(pushState);
        pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked && smartAuthSwitch.isChecked()) {
                    smartAuthSwitch.setChecked(false);
                }
                smartAuthSwitch.setEnabled(isChecked);
            }
        });
    }

    /**
     * These getters report the live switch state, which may differ from the granted snapshot taken
     * by refreshPermissionStates.
     */
    public boolean isContactsChecked() {
        return contactsSwitch.isChecked();
    }

    public boolean isCalendarChecked() {
        return calendarSwitch.isChecked();
    }

    public boolean isLocationChecked() {
        return approximateLocationSwitch.isChecked();
    }

    public boolean isMicrophoneChecked() {
        return microphoneSwitch.isChecked();
    }

    public boolean isMicrophoneBackgroundChecked() {
        return microphoneBackgroundSwitch.isChecked();
    }

    /**
     * Makes push and fast login match the given state in both checked and enabled form. The NFC
     * task calls it with the direction of the remember-me toggle that started the query.
     */
    private void syncDependentSwitches(boolean isChecked) {
        if (!isChecked && pushSwitch.isChecked()) {
            pushSwitch.setChecked(false);
        } else if (isChecked && !pushSwitch.isChecked()) {
            pushSwitch.setChecked(true);
        }

        if (!isChecked && fastLoginSwitch.isChecked()) {
            fastLoginSwitch.setChecked(false);
        } else if (isChecked && !fastLoginSwitch.isChecked()) {
            fastLoginSwitch.setChecked(true);
        }

        pushSwitch.setEnabled(isChecked);
        fastLoginSwitch.setEnabled(isChecked);
    }

    /**
     * Contract the host activity must implement. Setting flags arrive as "1"/"0" strings, either
     * from toFlag or passed through from deviceStatus getters.
     */
    public interface Callback {
        void dissociateSecondDevice();

        void openSecondDevice(Device secondDevice);

        void onRememberMeDisableRequested();

        void saveSettings(String check,
                          String pushEnabled, String smartAuthEnabled,
                          String ricordamiEnabled, String touchIdEnabled,
                          String dispositivoEnabled);

        void saveSettingsWithFingerprint(String pushEnabled, String smartAuthEnabled,
                                         String ricordamiEnabled, String touchIdEnabled,
                                         String dispositivoEnabled, String fastLoginEnabled,
                                         String fingerprintOTP, boolean automatic);

        void confirmWithFingerprint(String otp, boolean automatic);

        void confirmWithCheck(String pin);

        void openPermissions();
    }

    /**
     * Asks the proximity module for its HCE state off the UI thread whenever remember-me is
     * toggled, wrapping the query with the host's progress indicator.
     */
    private class GetNfcProfileStatusTask extends AsyncTask<Void, Void, ProximityState> {
        private boolean enabling;

        public GetNfcProfileStatusTask(boolean enable) {
            this.enabling = enable;
        }

        @Override
        protected void onPreExecute() {
            // A failed cast or a missing activity is only logged, so the query still runs without
            // a progress indicator.
            try {
                ((GestioneDispositiviImpostazioniActivity) getActivity()).showProgress();
            } catch (Exception e) {
                LogUtils.logInfoWithError(TAG, "GestioneDispositiviImpostazioniLandingPageFragment onPreExecute", e);
            }
        }

        @Override
        protected ProximityState doInBackground(Void... arg0) {
            // Any exception from the proximity module yields ProximityState.NONE, which
            // onPostExecute treats as "no profile".
            try {
                return ProximityModuleInterface.getInstance().getProximityState(getActivity());
            } catch (Exception e) {
                LogUtils.logInfoWithError(TAG, "GestioneDispositiviImpostazioniLandingPageFragment doInBackground error", e);
                return ProximityState.NONE;
            }
        }

        @Override
        protected void onPostExecute(ProximityState result) {
            try {
                // For example, switching remember-me off while the state is HCE_PROFILE_CREATED or
                // HCE_INITIALIZED shows a warning. "Annulla" re-checks the switch, and because
                // this task has finished by then, that starts a new query with enabling=true.
                // "Continua" leaves it off.
                boolean isCreated = result == ProximityState.HCE_PROFILE_CREATED
                        || result == ProximityState.HCE_INITIALIZED;

                if (!enabling && isCreated) {
                    DialogUtils.showTwoButtonDialog(getFragmentManager(),
                            "",
                            getString(R.string.gestione_dispositivi_impostazioni_disattiva_ricordati_di_me_message),
                            getString(R.string.annulla), getString(R.string.continua_lower_case),
                            new GenericDialogFragment.OnDialogActionClickListener() {
                                @Override
                                public void onActionClick(View view) {
                                    rememberMeSwitch.setChecked(true);
                                }
                            }, new GenericDialogFragment.OnDialogActionClickListener() {
                                @Override
                                public void onActionClick(View view) {

                                }
                            });
                }

                // Runs straight away, without waiting for the dialog, so push and fast login
                // follow the toggle direction even if the user later cancels; any exception in
                // this block is logged and skips the remaining steps.
                syncDependentSwitches(enabling);

                ((GestioneDispositiviImpostazioniActivity) getActivity()).hideProgress12();
            } catch (Exception e) {
                LogUtils.logInfoWithError(TAG, "GestioneDispositiviImpostazioniLandingPageFragment PostExecute error", e);
            }
        }
    }
}
