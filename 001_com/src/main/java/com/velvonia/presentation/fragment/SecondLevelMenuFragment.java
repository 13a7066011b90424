/*
 * Shows a two-column grid of menu entries and launches the screen for the entry the user taps. The
 * entries come from a serialized list in the fragment arguments. A tap is handed to the presenter
 * through handleIntent. Launches arrive through navigateTo. The factory that built the fragment
 * sets the IS_FROM_CHIUDI_CONTO flag, and that flag decides two things: whether the fragment
 * reconfigures HomeActivity's toolbar, and whether navigateTo first fetches the session context,
 * showing progress meanwhile, before checking the device count, rewriting the intent and starting
 * it with a transition. The itemClickEnabled gate lets only one tap through at a time. It opens
 * again on resume or on any path that ends without opening a new screen.
 */
package com.velvonia.presentation.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvonia.R;
import com.velvonia.applogic.contracts.SecondLevelMenuContract;
import com.velvonia.applogic.presenters.SecondLevelMenuPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TransitionHelper;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.context.CustomerProfile;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.activity.BollettePagamentiActivity;
import com.velvonia.presentation.activity.HomeActivity;
import com.velvonia.presentation.activity.ModalitaInformativaActivity;
import com.velvonia.presentation.adapter.SecondLevelMenuRecyclerAdapter;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.scandoc.ScanDocumentScegliTipoDocumentoFragment;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Descrizione: This fragment displays the second level menu.
 */
@WithPresenter(presenterClass = SecondLevelMenuPresenter.class)
public class SecondLevelMenuFragment extends PresenterHelperFragment implements SecondLevelMenuContract.View {

    /**
     * The factories write the arguments under these keys and the lifecycle methods read them back,
     * so renaming a key means changing every put and get that uses it.
     */
    private static final String EXTRA_BUNDLE_KEY = "com.velvonia.presentation.fragment.EXTRA_DATA";
    private static final String KEY_BUNDLE_DATA = "com.velvonia.presentation.fragment.KEY_BUNDLE_DATA";
    private static final String KEY_BUNDLE_TOOLBAR_TITLE = "com.velvonia.presentation.fragment.KEY_BUNDLE_TOOLBAR_TITLE";
    private static final String KEY_BUNDLE_TOOLBAR_ICON_VISILIBITY = "com.velvonia.presentation.fragment.KEY_BUNDLE_TOOLBAR_ICON_VISIBILITY";
    private static final String KEY_BUNDLE_TOOLBAR_CLOSE_ICON_VISILIBITY = "com.velvonia.presentation.fragment.KEY_BUNDLE_TOOLBAR_CLOSE_ICON_VISIBILITY";
    private static final String KEY_BUNDLE_TOOLBAR_MENU_DRAWER_VISILIBITY = "com.velvonia.presentation.fragment.KEY_BUNDLE_TOOLBAR_MENU_DRAWER_VISIBILITY";
    /**
     * newInstance stores true under this key and newInstanceWithOptions stores false. When it is
     * true, the fragment leaves the host toolbar alone, and navigateTo starts intents directly
     * without fetching the context or resolving them.
     */
    private static final String IS_FROM_CHIUDI_CONTO = "com.velvonia.presentation.fragment.IS_FROM_PRELOGIN";

    /**
     * Read from the arguments in onCreate. It is passed to setupToolbarButtons and decides which
     * transition startIntent2 uses; it is false for fragments built by newInstance because that
     * key is never stored.
     */
    private boolean toolbarIconVisible;
    /**
     * Number of entries in HomeActivity's menu drawer actions, kept across recreation through
     * onSaveInstanceState. A value above 1 blocks the smart-activation entry with a dialog; it
     * stays 0 when the host is not a HomeActivity.
     */
    private int numDevices;

    private RecyclerView recyclerView;
    private View progressBar;

    /**
     * Set only when the extra data carries FROM_FAB set to true. startIntent2 then copies it into
     * every intent it launches.
     */
    private String rapportoFromFab = null;

    /**
     * The presenter cast to the contract in onPresenterReady. It receives taps and restoreState,
     * and navigateTo also casts it to SecondLevelMenuPresenter for fetchContext and
     * runWhenResumed.
     */
    private SecondLevelMenuContract.ActionsListener actionsListener;
    /**
     * Set only by applyToolbarSettings on the options path. For fragments from newInstance it
     * stays null, so no title is announced and getToolbarTitle returns null.
     */
    private String toolbarTitle;
    /**
     * May be null: newInstance never stores it, and newInstanceWithOptions stores whatever the
     * caller passes.
     */
    private Bundle extraData;

    /**
     * Gate on item taps. The click listener closes it; onResume, the device dialog, the context
     * error and a failed launch open it again.
     */
    private boolean itemClickEnabled = true;

    @Override
    protected void onPresenterReady(Presenter presenter) {
        // The cast holds because WithPresenter names SecondLevelMenuPresenter and this class is
        // used as that contract's ActionsListener.
        this.actionsListener = (SecondLevelMenuContract.ActionsListener) presenter;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param secondLevelMenuItems the menu items.
     * @return A new instance of fragment SecondLevelMenuFragment.
     */
    public static SecondLevelMenuFragment newInstance(List<SecondLevelMenuRecyclerAdapter.SecondLevelMenuItem> secondLevelMenuItems, String toolbarTitle) {
        // Toolbar keys are not stored here, so every getBoolean on them returns false for
        // fragments built this way.
        SecondLevelMenuFragment fragment = new SecondLevelMenuFragment();
        Bundle args = new Bundle();
        // The list passed in must be Serializable at runtime, for example an ArrayList, or this
        // cast throws ClassCastException.
        args.putSerializable(KEY_BUNDLE_DATA, (Serializable) secondLevelMenuItems);
        args.putString(KEY_BUNDLE_TOOLBAR_TITLE, toolbarTitle);
        args.putBoolean(IS_FROM_CHIUDI_CONTO, true);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param secondLevelMenuItems Set items.
     * @param toolbarTitle         The toolbar title.
     * @param showButtons          Whether show buttons or not.
     * @return A new instance of fragment SecondLevelMenuFragment.
     */
    public static SecondLevelMenuFragment newInstanceWithOptions(List<SecondLevelMenuRecyclerAdapter.SecondLevelMenuItem> secondLevelMenuItems, String toolbarTitle, Boolean showButtons,
                                                                 boolean showClosingButton, boolean menuIconEnabled, Bundle extraData) {
        SecondLevelMenuFragment fragment = new SecondLevelMenuFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_BUNDLE_DATA, (Serializable) secondLevelMenuItems);
        args.putString(KEY_BUNDLE_TOOLBAR_TITLE, toolbarTitle);
        // showButtons is a Boolean that putBoolean unboxes, so a null value throws
        // NullPointerException.
        args.putBoolean(KEY_BUNDLE_TOOLBAR_ICON_VISILIBITY, showButtons);
        args.putBoolean(KEY_BUNDLE_TOOLBAR_CLOSE_ICON_VISILIBITY, showClosingButton);
        args.putBoolean(KEY_BUNDLE_TOOLBAR_MENU_DRAWER_VISILIBITY, menuIconEnabled);
        args.putBoolean(IS_FROM_CHIUDI_CONTO, false);
        args.putBundle(EXTRA_BUNDLE_KEY, extraData);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework recreates fragments through this constructor, which is why all state travels
     * in the arguments bundle.
     */
    public SecondLevelMenuFragment() {
        // Required empty public constructor
    }


    /**
     * Extra data to be set to this fragment.
     */
    public class ExtraData {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both factories set arguments, so getArguments is non-null here. extraData is null when
        // the bundle holds none.
        this.extraData = getArguments().getBundle(EXTRA_BUNDLE_KEY);
        this.toolbarIconVisible = getArguments().getBoolean(KEY_BUNDLE_TOOLBAR_ICON_VISILIBITY);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_second_level_menu, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before the announcement below because it is what sets toolbarTitle on the options
        // path.
        applyToolbarSettings();
        recyclerView = (RecyclerView) view.findViewById(R.id.second_level_menu_recycler_view);
        progressBar = view.findViewById(R.id.home_indeterminate_progress);
        // Announces the title only when accessibility services are on and a title was applied.
        if (AccessibilityUtils.isAccessibilityEnabled(getActivity()) && toolbarTitle != null) {
            AccessibilityUtils.announce(getActivity(), toolbarTitle);
        }
    }

    private void setItemClickEnabled(boolean itemClickEnabled) {
        this.itemClickEnabled = itemClickEnabled;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clicks are disabled after the first tap and re-enabled here, or when no new screen is
        // opened. Repeated taps before the next screen covers this one therefore fire a single intent.
        setItemClickEnabled(true);
        // Announces on every resume, including when the user returns from a screen this fragment
        // launched.
        String labelAnnuncio = getString(R.string.caricamento_coompletato_content_description);
        AccessibilityUtils.announce(getContext(), labelAnnuncio);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2); // 2 is the span count
        // The items come back through an unchecked cast of the same list newInstance or
        // newInstanceWithOptions stored.
        List<SecondLevelMenuRecyclerAdapter.SecondLevelMenuItem> secondLevelMenuItems = (List<SecondLevelMenuRecyclerAdapter.SecondLevelMenuItem>) getArguments().getSerializable(KEY_BUNDLE_DATA);

        // Only a HomeActivity host provides the drawer count. On a first start it is read live;
        // after recreation the saved value is used, defaulting to 0.
        if (getActivity() instanceof HomeActivity) {
            if (savedInstanceState == null) {
                numDevices = ((HomeActivity) getActivity()).getMenuDrawerActions().getMenuCount();
            } else {
                numDevices = savedInstanceState.getInt("SecondLevelMenuFragment.numDevices", 0);
            }
        }

        // Fixed size lets RecyclerView skip relayout of the list when item contents change.
        recyclerView.setHasFixedSize(true); // the recyclerview items view have a fixed size
        recyclerView.setLayoutManager(gridLayoutManager);
        SecondLevelMenuRecyclerAdapter adapter = new SecondLevelMenuRecyclerAdapter(secondLevelMenuItems);
        // Example: two quick taps. The first closes the gate and forwards its intent. The second
        // is ignored until onResume or a failure path reopens the gate.
        adapter.setOnItemClickListener(new SecondLevelMenuRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Intent i, View v, int pos, String id) {
                if (itemClickEnabled) {
                    setItemClickEnabled(false);
                    actionsListener.handleIntent(i);
                }
            }
        });
        recyclerView.setAdapter(adapter);

        // A FROM_FAB launch carries a preselected rapporto id, which is forwarded to the launched
        // screen.
        if (extraData != null && extraData.getBoolean("FROM_FAB")) {
            rapportoFromFab = extraData.getString("RAPPORTO_SELECTED_FROM_FAB");
        }

        // The presenter receives the same extra data, which may be null.
        actionsListener.restoreState(extraData);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // This key must match the one read in onActivityCreated, or the count falls back to 0
        // after recreation.
        outState.putInt("SecondLevelMenuFragment.numDevices", numDevices);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setLoading(boolean isLoading) {

    }

    /**
     * Through the contract, showRetry opens the session-deleted dialog, showContent the block-app
     * dialog and hideProgress43 the update-app dialog.
     */
    @Override
    public void showRetry() {
        //show session expired dialog
        DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(), getContext());
    }

    @Override
    public void showContent() {
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void hideProgress43() {
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // On the options path applyToolbarSettings changed the toolbar buttons, so leaving
        // restores them to visible; this cast requires a HomeActivity host.
        if (!getArguments().getBoolean(IS_FROM_CHIUDI_CONTO)) {
            ((HomeActivity) getActivity()).setupToolbarButtons(true);
        }

    }

    private void applyToolbarSettings() {

        // Only fragments from newInstanceWithOptions touch the toolbar, and they must be hosted by
        // HomeActivity or the casts throw ClassCastException.
        if (!getArguments().getBoolean(IS_FROM_CHIUDI_CONTO)) {
            Bundle args = getArguments();
            // Bundle.getString with a default returns "" both when the key is absent and when null
            // was stored, so the title is never null on this path.
            toolbarTitle = args.getString(KEY_BUNDLE_TOOLBAR_TITLE, "");
            ((HomeActivity) getActivity()).setToolbarTitle(toolbarTitle);
            ((HomeActivity) getActivity()).setupToolbarButtons(toolbarIconVisible);
            boolean appliedToolbarClosingVisibility = args.getBoolean(KEY_BUNDLE_TOOLBAR_CLOSE_ICON_VISILIBITY);
            ((HomeActivity) getActivity()).setCloseButtonVisible(appliedToolbarClosingVisibility);
            boolean menuDrawerEnabled = args.getBoolean(KEY_BUNDLE_TOOLBAR_MENU_DRAWER_VISILIBITY);
            // The drawer flag picks between hiding the navigation icon and showing the menu icon.
            if (!menuDrawerEnabled) {
                ((HomeActivity) getActivity()).hideNavigationIcon();
            } else {
                HomeActivity homeActivity = HomeActivity.class.cast(getActivity());
                homeActivity.showMenuNavigationIcon();
            }
        }
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    //region Getter
    public String getToolbarTitle() {
        return this.toolbarTitle;
    }
    //endregion Getter

    private boolean isSmartActivationIntent(final Intent intent) {
        // Matches the state-name extra against the smart-activation value; the intent must carry
        // extras or getString is called on null.
        return "okeysmartactivation".equals(intent.getExtras().getString("com.velvonia.model.networking.services.menuinternal.KEY_INTENT_STATE_NAME"));
    }

    @Override
    public void navigateTo(final Intent intent) {
        // A null intent is ignored and leaves the click gate closed.
        if (intent != null) {
            if (!getArguments().getBoolean(IS_FROM_CHIUDI_CONTO)) {

                // Asks the session manager for the context, with the presenter as owner. The
                // callbacks below show progress while the request runs, then launch or report an
                // error.
                SessionDataManager.getInstance().fetchContext(getActivity(), (SecondLevelMenuPresenter) actionsListener, new SessionDataManager.OnContextReceivedListener() {
                    @Override
                    public void onContextRequested() {
                        showProgress();
                    }

                    @Override
                    public void onContextReceived() {
                        // Wrapping the work in a Runnable lets it run now if the fragment is
                        // resumed, or be queued in the presenter until it is. Dialogs and activity
                        // starts therefore never happen while the fragment is paused.
                        Runnable toRun = new Runnable() {
                            @Override
                            public void run() {
                                hideProgress();
                                //CHECK NUMERO DISPOSITIVI
                                if (isSmartActivationIntent(intent) && numDevices > 1) {
                                    // Falls back to the child fragment manager when the fragment
                                    // has no activity.
                                    DialogUtils.showTwoButtonDialog(getActivity() != null ? getActivity().getSupportFragmentManager() : getChildFragmentManager(), null, getString(R.string.alert_enrollment_more_two_devices), getString(R.string.chiudi_all_caps), null, null, null);
                                    setItemClickEnabled(true);
                                } else {
                                    // resolveIntent may replace the intent with an informational
                                    // screen before it is started.
                                    startIntent2(resolveIntent(intent));
                                }
                            }
                        };

                        if (isResumed()) {
                            toRun.run();
                        } else {
                            ((SecondLevelMenuPresenter) actionsListener).runWhenResumed(toRun);
                        }
                    }

                    @Override
                    public void onContextError() {
                        Runnable toRun = new Runnable() {
                            @Override
                            public void run() {
                                hideProgress();
                                // Shows a generic error. Tapping its action finishes the host
                                // activity, and the gate reopens so the grid accepts taps
                                // meanwhile.
                                DialogUtils.showMessageDialogWithListener(SecondLevelMenuFragment.this.getFragmentManager(),
                                        SecondLevelMenuFragment.this.getActivity(),
                                        SecondLevelMenuFragment.this.getString(R.string.error_generic),
                                        new GenericDialogFragment.OnDialogActionClickListener() {
                                            @Override
                                            public void onActionClick(View view) {
                                                SecondLevelMenuFragment.this.getActivity().finish();
                                            }
                                        });
                                setItemClickEnabled(true);
                            }
                        };

                        if (isResumed()) {
                            toRun.run();
                        } else {
                            ((SecondLevelMenuPresenter) actionsListener).runWhenResumed(toRun);
                        }
                    }
                });
            } else {
                // Fragments from newInstance skip the context fetch, the device check and intent
                // resolution.
                startIntent2(intent);
            }
        }
    }

    private void startIntent2(final Intent intent) {

        // Passes the FAB-selected rapporto on to the launched screen whatever entry was tapped.
        if (rapportoFromFab != null) {
            intent.putExtra("RAPPORTO_SELECTED_FROM_FAB", rapportoFromFab);
        }

        ActivityOptionsCompat options = null;
        // The default transition is used when toolbar buttons are shown; otherwise the screen
        // slides in from the right.
        if (toolbarIconVisible) {
            options = TransitionHelper.makeDefaultOptions(getActivity());
        } else {
            options = TransitionHelper.makeOptions(getActivity(), R.anim.slide_in_from_right);
        }
        try {
            // Device management and profile are started for a result with request codes 1212 and
            // 1223. Because they are started through the activity, the activity's onActivityResult
            // must handle these codes.
            if (intent.getExtras() != null && "devices_management".equals(intent.getExtras().getString("com.velvonia.model.networking.services.menuinternal.KEY_INTENT_STATE_NAME"))) {
                getActivity().startActivityForResult(intent, 1212, options.toBundle());
            } else if (intent.getExtras() != null && "myprofile".equals(intent.getExtras().getString("com.velvonia.model.networking.services.menuinternal.KEY_INTENT_STATE_NAME"))) {
                getActivity().startActivityForResult(intent, 1223, options.toBundle());
            } else
                getActivity().startActivity(intent, options.toBundle());
        } catch (ActivityNotFoundException anfe) {

            // Falls back to a fixed message when the intent names no component, so the log always
            // says which launch failed.
            String error1 = (intent.getComponent() == null) ? "probably the SecondLevelMenu action is not defined properly." : intent.getComponent().flattenToString();

            if (error1 == null || error1.isEmpty()) {
                error1 = "probably the SecondLevelMenu action is not defined properly.";
            }

            LogUtils.logDebugWithError("SecondoLivello", "ActivityNotFoundException while starting activity from second level menu: " + error1, anfe);
            // No screen opened, so the gate reopens so the user can tap again.
            setItemClickEnabled(true);
        }
    }

    /**
     * Rewrites the intent by its state-name extra. When the customer profile has no rapporti
     * eligible for that function, the intent is replaced by the informational screen; payments and
     * taxes also gain a scan-document entry point. Other state names pass through unchanged.
     */
    private Intent resolveIntent(Intent intent) {

        CustomerProfile profile = SessionDataManager.getInstance().getContextPayload().getUser().getCustomerProfile();
        List<Rapporto> rapporti = null;

        if ("moneytransfers".equals(intent.getExtras().getString("com.velvonia.model.networking.services.menuinternal.KEY_INTENT_STATE_NAME"))
                && SessionDataManager.getInstance().getContextPayload() != null) {

            // moneytransfers: with no transfer-eligible rapporti, the original target is replaced
            // by the informational screen titled for transfers.
            rapporti = Rapporto.getRapportiForBonifico(profile);
            if (rapporti.size() == 0) {
                // non ho rapporti per la modalità informativa
                intent = new Intent(getActivity(), ModalitaInformativaActivity.class);
                intent.putExtra("title", getString(R.string.bonifici_trasferimenti));
                intent.putExtra("TEALIUM_FUNC", getString(R.string.tealium_funzionalita_name_bonifico));
                intent.putExtra("TEALIUM_FLOW", getString(R.string.tealium_flusso_name_bonifico));
            }
        } else if ("payments".equals(intent.getExtras().getString("com.velvonia.model.networking.services.menuinternal.KEY_INTENT_STATE_NAME"))
                && SessionDataManager.getInstance().getContextPayload() != null) {

            profile = SessionDataManager.getInstance().getContextPayload().getUser().getCustomerProfile();

            // payments tries mode 0, then mode 2. Example: mode 0 empty and mode 2 non-empty gives
            // BollettePagamentiActivity with TO_BUONI_INPS_SOLO_CARTE; both empty gives the
            // informational screen; mode 0 non-empty keeps the original intent.
            rapporti = Rapporto.getRapportiForBolletteByMode(profile, 0);
            if (rapporti.size() == 0) {
                rapporti = Rapporto.getRapportiForBolletteByMode(profile, 2);
                if (rapporti.size() == 0) {
                    // non ho rapporti per la modalità informativa
                    intent = new Intent(getActivity(), ModalitaInformativaActivity.class);
                    intent.putExtra("title", getString(R.string.bollette_pagamenti));
                    intent.putExtra("from_bollette", true);

                    intent.putExtra("TEALIUM_FUNC", getString(R.string.tealium_funzionalita_name_bollette));
                    intent.putExtra("TEALIUM_FLOW", getString(R.string.tealium_flusso_name_bollette));
                } else {
                    intent = new Intent(getActivity(), BollettePagamentiActivity.class);
                    intent.putExtra("TO_BUONI_INPS_SOLO_CARTE", true);

                }
            }
            // Added to whichever intent the branch ends with, including the informational one.
            intent.putExtra("SCAN_DOC_ENTRY_POINT", ScanDocumentScegliTipoDocumentoFragment.EntryPoint.bollette);
        } else if ("taxes".equals(intent.getExtras().getString("com.velvonia.model.networking.services.menuinternal.KEY_INTENT_STATE_NAME"))
                && SessionDataManager.getInstance().getContextPayload() != null) {

            profile = SessionDataManager.getInstance().getContextPayload().getUser().getCustomerProfile();
            // taxes checks mode 4 only and reuses the bills title on the informational screen.
            rapporti = Rapporto.getRapportiForBolletteByMode(profile, 4);
            if (rapporti.size() == 0) {
                // non ho rapporti per la modalità informativa
                intent = new Intent(getActivity(), ModalitaInformativaActivity.class);
                intent.putExtra("title", getString(R.string.bollette_pagamenti));
                intent.putExtra("from_bollette", true);

                intent.putExtra("TEALIUM_FUNC", getString(R.string.tealium_funzionalita_name_bollette));
                intent.putExtra("TEALIUM_FLOW", getString(R.string.tealium_flusso_name_bollette));
            }
            intent.putExtra("SCAN_DOC_ENTRY_POINT", ScanDocumentScegliTipoDocumentoFragment.EntryPoint.tasse);
        } else if ("recharge".equals(intent.getExtras().getString("com.velvonia.model.networking.services.menuinternal.KEY_INTENT_STATE_NAME"))) {
            if (SessionDataManager.getInstance().getContextPayload() != null) {

                // recharge filters the profile's rapporti list directly instead of passing the
                // profile.
                rapporti = Rapporto.getRapportiPerRicariche(SessionDataManager.getInstance().getContextPayload().getUser().getCustomerProfile().getListaRapporti());
                if (rapporti.size() == 0) {
                    // non ho rapporti per la modalità informativa
                    intent = new Intent(getActivity(), ModalitaInformativaActivity.class);
                    intent.putExtra("title", getString(R.string.ricariche));
                    intent.putExtra("from_bollette", true);

                    intent.putExtra("TEALIUM_FUNC", getString(R.string.tealium_funzionalita_name_ricariche));
                    intent.putExtra("TEALIUM_FLOW", getString(R.string.tealium_flusso_name_ricarica_cellulare));
                }
            }
        }
        return intent;

    }

    @Override
    public void startIntent(Intent intent) {
        // Starts from the fragment with no transition, no FAB rapporto extra and no click-gate
        // handling.
        startActivity(intent);
    }
}
