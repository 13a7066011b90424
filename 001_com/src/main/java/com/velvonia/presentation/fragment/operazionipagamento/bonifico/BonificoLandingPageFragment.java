/*
 * Hosts the first page of the transfer flow. A tab bar picks one of four operation kinds, and a
 * child fragment for that kind sits in one container. The kind comes from the creation arguments
 * or the saved state, and it sets the spinner, the tab and the child. The tab listener changes it
 * by detaching the old child and attaching or adding the new one by tag. Data from the activity's
 * actions listener (context, countries, currencies, balances, limits, calendar, IBAN checks) is
 * cached where needed and passed on to whichever child is in the container at the time. Several
 * paths cast the host activity to BonificoActivity, so the fragment must be hosted there.
 */
package com.velvonia.presentation.fragment.operazionipagamento.bonifico;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.bonifico.BonificoContracts;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.ricordami.RicordamiDiTypes;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.checkIban.ResponseCheckIbanPayload;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.context.User;
import com.velvonia.model.networking.services.currencyExchange.ResponseCurrencyExchange;
import com.velvonia.model.networking.services.getAccountBalance.ResponseGetAccountBalance;
import com.velvonia.model.networking.services.getCurrencies.Currency;
import com.velvonia.model.networking.services.getcountries.Country;
import com.velvonia.model.networking.services.getdailymothlylimits.ResponseGetDailyMonthlyLimits;
import com.velvonia.model.networking.services.getpaymentcalendar.ResponseGetPaymentCalendar;
import com.velvonia.model.networking.services.listaToDo.ListaToDo;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.SaveOperationDettaglioBean;
import com.velvonia.presentation.activity.BonificoActivity;
import com.velvonia.presentation.activity.MenuAssistenzaActivity;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.LabelledComponent;
import com.velvonia.presentation.views.TrackStepsView;
import com.velvonia.presentation.views.utils.BonificoPulsantieraView;

import java.util.ArrayList;
import java.util.List;

/**
 * Overrides the BonificoPageFragment hooks, handling the tab and save logic itself and passing
 * most data callbacks on to the current child fragment.
 */
public class BonificoLandingPageFragment extends BonificoPageFragment {

    private View rootView;
    private ArrayList<Country> countries;
    private ArrayList<Currency> currencies;
    /**
     * The kind now shown. switchOperationType compares against it, so each tab callback updates it
     * only after the switch.
     */
    private BonificoOperationTypeFragment.BonificoOperationTypes operationType;
    /**
     * True from the end of setupViews until the first tab callback runs. This stops that automatic
     * first selection from clearing the activity's contact; every later tab change does clear it.
     */
    private boolean justLanded;
    /**
     * Cached context, set by onContextLoaded. While it is null, the giroconto account check is
     * skipped and onPageCreated asks the listener to initialize again.
     */
    private ContextPojo contextPojo;
    private ErrorView errorView;
    private TrackStepsView trackStepsView;
    private ViewGroup bottomToolbarLayout;
    private ScrollView scrollView;
    private ImageButton speakWithUsButton;
    private ImageButton saveButton;
    /**
     * Index of the active tab: 0 standard, 1 estero, 2 agevolazioni, 3 giroconto. setupViews
     * resets it to -1 before the first selection, and onSaveConfirmed maps it to a save mode.
     */
    private int selectedTab = 0;

    /**
     * The index is decoded by operationTypeFromArguments: 1 is estero, 2 agevolazioni, 3
     * giroconto, and any other value the standard transfer. onCreate hands the rapporto id to the
     * first child.
     */
    public static BonificoLandingPageFragment newInstance(int indiceDaEseguire, String initialRapportoId) {
        Bundle args = new Bundle();

        BonificoLandingPageFragment fragment = new BonificoLandingPageFragment();
        args.putInt("executeFinalCall", indiceDaEseguire);
        args.putString("initialRapportoId", initialRapportoId);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Missing state means a fresh creation, so the flag starts false here. setupViews sets it
        // to true again before the first tab is shown.
        justLanded = savedInstanceState != null && savedInstanceState.getBoolean("JUST_LANDED");

        // After recreation the saved kind takes priority over the arguments, so a tab the user
        // changed to survives recreation.
        operationType = savedInstanceState == null
                ? operationTypeFromArguments()
                : (BonificoOperationTypeFragment.BonificoOperationTypes) savedInstanceState.getSerializable("operazione_state");

        // Only on first creation. After recreation the child fragment manager restores the child
        // itself, and adding it again would put a second fragment in the container.
        if (savedInstanceState == null) {
            BonificoOperationTypeFragment operationTypeFragment = operationType.createFragment();

            // Only this first child gets the id. Children that switchOperationType creates later
            // do not receive it.
            operationTypeFragment.setInitialRapportoId(getArguments().getString("initialRapportoId"));

            getChildFragmentManager()
                    .beginTransaction()
                    .add(R.id.bonifico_operation_type_container,
                            operationTypeFragment,
                            operationType.getTag())
                    .commit();
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers analytics attributes for the fill-in step, built from three string resources.
        TealiumUtils tealiumUtils = new TealiumUtils(getContext());

        tealiumUtils.attachTealiumFeatures(
                getString(R.string.tealium_funzionalita_name_bonifico),
                getString(R.string.tealium_flusso_name_bonifico),
                getString(R.string.tealium_step_name_compila));
    }

    private BonificoOperationTypeFragment.BonificoOperationTypes operationTypeFromArguments() {
        BonificoOperationTypeFragment.BonificoOperationTypes operationToActivate;

        // Example: 2 yields BONIFICO_AGEVOLAZIONI. A missing key reads as 0 and so gives
        // BONIFICO_STANDARD.
        switch (getArguments().getInt("executeFinalCall", 0)) {
            case 1:
                operationToActivate = BonificoOperationTypeFragment.BonificoOperationTypes.BONIFICO_ESTERO;
                break;
            case 2:
                operationToActivate = BonificoOperationTypeFragment.BonificoOperationTypes.BONIFICO_AGEVOLAZIONI;
                break;
            case 3:
                operationToActivate = BonificoOperationTypeFragment.BonificoOperationTypes.GIROCONTO;
                break;
            default:
                operationToActivate = BonificoOperationTypeFragment.BonificoOperationTypes.BONIFICO_STANDARD;

        }

        return operationToActivate;
    }

    @Override
    public void onSaveInstanceState(Bundle outBundle) {
        super.onSaveInstanceState(outBundle);
        // onCreate reads both values back when the fragment is recreated.
        outBundle.putSerializable("operazione_state", operationType);
        outBundle.putBoolean("JUST_LANDED", justLanded);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setupViews fires the first tab callback at once, and the callbacks call
        // getErrorView().clearErrors(). So errorView has to be looked up before setupViews runs.
        rootView = inflater.inflate(R.layout.fragment_bonifico_landing_page, container, false);

        scrollView = (ScrollView) rootView.findViewById(R.id.bonifico_landing_page_scrollview);

        errorView = (ErrorView) rootView.findViewById(R.id.error_view);

        setupViews(rootView);
        setupToolbar(getResources(), (Toolbar) rootView.findViewById(R.id.toolbar));

        speakWithUsButton = (ImageButton) rootView.findViewById(R.id.speak_with_us_button);
        speakWithUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAssistance();
            }
        });

        saveButton = (ImageButton) rootView.findViewById(R.id.save_button);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSaveDialog();
            }
        });

        bottomToolbarLayout = (ViewGroup) rootView.findViewById(R.id.bottom_toolbar_layout);

        trackStepsView = (TrackStepsView) rootView.findViewById(R.id.step_1);

        return rootView;
    }

    @Override
    public void onSaveConfirmed() {
        // The save bean comes from the current child, which must exist here because the lookup is
        // not null-checked.
        BonificoContracts.ActionsListener actionsListener = BonificoActivity.class.cast(getActivity()).getActionsListener();
        SaveOperationDettaglioBean saveOperationBean = getOperationTypeFragment().getSaveOperationBean();

        // Tab 1 maps to transferint, 2 to fbtransfers and 3 to girotransfer. Tab 0 and the -1
        // reset value keep transferita.
        String saveMode = "transferita";

        if(selectedTab == 1){
            saveMode = "transferint";
        } else if(selectedTab == 2){
            saveMode = "fbtransfers";
        } else if(selectedTab == 3){
            saveMode = "girotransfer";
        }

        // With a known rapporto, the detail variant is called with its id; otherwise the generic
        // reminder save is used.
        if (hasRapportoId()) {
            actionsListener.saveReminderDetail(getActivity(), false, getRapportoId(), RicordamiDiTypes.PAGAMENTO, saveMode, saveOperationBean);
        } else {
            actionsListener.saveReminder(getActivity(), false, RicordamiDiTypes.PAGAMENTO, saveMode, saveOperationBean);
        }
    }

    @Override
    public void onNetworkError(ErrorNetwork errorNetwork) {
        errorView.showNetworkErrors(errorNetwork);
    }

    @Override
    public void setupToolbar(Resources resources, Toolbar toolbar) {
        super.setupToolbar(resources, toolbar);

        // Relabels the cancel and confirm buttons inside the toolbar that the superclass has
        // already set up.
        TextView cancelButton = (TextView) toolbar.findViewById(R.id.toolbar_cancel_button);
        cancelButton.setText(resources.getString(R.string.annulla));

        Button confirmButton = (Button) toolbar.findViewById(R.id.toolbar_confirm_button);
        confirmButton.setText(R.string.continua_lower_case);
    }

    @Override
    public String getOperationName() {
        // Needs a child in the container, since the lookup result is used directly.
        return getOperationTypeFragment().getOperationName();
    }

    private void setupViews(View rootView) {
        LabelledComponent operazioneComponent = (LabelledComponent) rootView.findViewById(R.id.bonifico_landing_operazione_component);

        //noinspection ConstantConditions
        String[] data = getResources().getStringArray(R.array.operazioni_bonifico);

        // The labelled component's inner view must be a Spinner. Its entries come from the string
        // array in the same 0 to 3 order that indexOfOperationType returns.
        Spinner spinner = (Spinner) operazioneComponent.getComponent();
        ArrayAdapter adapter = new ArrayAdapter(getActivity(), R.layout.item_bonifico_spinner, android.R.id.text1, data);
        adapter.setDropDownViewResource(R.layout.dialog_spinner_item);
        spinner.setAdapter(adapter);

        // The index of the current operationType, which comes from the arguments on first creation
        // and from the saved state after recreation, so the spinner, the tab and the child agree.
        int initialOperazioneSelection = indexOfOperationType(operationType);

        spinner.setSelection(initialOperazioneSelection);

        final BonificoPulsantieraView pulsantiera = (BonificoPulsantieraView) rootView.findViewById(R.id.bonifico_pulsantiera);
        // -1 matches no tab, so the showTab call at the end passes the listener's guard and runs
        // one full switch for the initial kind.
        selectedTab = -1;
        pulsantiera.setOnTabSelectedListener(new BonificoPulsantieraView.OnTabSelectedListener() {
            @Override
            public void onAgevolazioniOff() {
                // Each callback does nothing when its tab is already active, so selecting the same
                // tab again neither rebuilds the child nor clears the contact.
                if (selectedTab != 0) {
                    getErrorView().clearErrors();
                    // setBonificoMode receives the same index that selectedTab takes at the end of
                    // the callback.
                    BonificoActivity.class.cast(getActivity()).setBonificoMode(0);
                    BonificoOperationTypeFragment.BonificoOperationTypes newOperationType = BonificoOperationTypeFragment.BonificoOperationTypes.BONIFICO_STANDARD;

                    // The first selection after setup keeps the contact chosen before landing; any
                    // later switch resets it to null.
                    if (!justLanded) {
                        BonificoActivity.class.cast(getActivity()).setContatto(null);
                    }

                    justLanded = false;

                    // The order matters: switchOperationType compares against the old
                    // operationType, so the field is assigned only afterwards.
                    switchOperationType(newOperationType);
                    operationType = newOperationType;
                    selectedTab = 0;
                }
            }

            @Override
            public void onEsteroSelected() {
                if (selectedTab != 1) {
                    getErrorView().clearErrors();
                    BonificoActivity.class.cast(getActivity()).setBonificoMode(1);
                    BonificoOperationTypeFragment.BonificoOperationTypes newOperationType = BonificoOperationTypeFragment.BonificoOperationTypes.BONIFICO_ESTERO;

                    if (!justLanded) {
                        BonificoActivity.class.cast(getActivity()).setContatto(null);
                    }

                    justLanded = false;

                    switchOperationType(newOperationType);
                    operationType = newOperationType;
                    selectedTab = 1;
                }
            }

            @Override
            public void onAgevolazioniOn() {
                if (selectedTab != 2) {
                    getErrorView().clearErrors();
                    BonificoActivity.class.cast(getActivity()).setBonificoMode(2);
                    BonificoOperationTypeFragment.BonificoOperationTypes newOperationType = BonificoOperationTypeFragment.BonificoOperationTypes.BONIFICO_AGEVOLAZIONI;

                    if (!justLanded) {
                        BonificoActivity.class.cast(getActivity()).setContatto(null);
                    }

                    justLanded = false;

                    switchOperationType(newOperationType);
                    operationType = newOperationType;
                    selectedTab = 2;
                }
            }

            @Override
            public void onGirocontoSelected() {
                if (selectedTab != 3) {
                    getErrorView().clearErrors();
                    BonificoActivity.class.cast(getActivity()).setBonificoMode(3);
                    BonificoOperationTypeFragment.BonificoOperationTypes newOperationType = BonificoOperationTypeFragment.BonificoOperationTypes.GIROCONTO;

                    // The account check needs the context. Before onContextLoaded has run, the
                    // giroconto tab opens without the check.
                    if (contextPojo != null) {

                        final User user = contextPojo.getPayload().getUser();
                        List<Rapporto> contiGiroconto = new ArrayList<>();
                        // Two lists from the customer profile: accounts that can be debited for a
                        // giroconto, and accounts usable for giroconto at all.
                        final List<Rapporto> contiConAddebito = Rapporto.getContiCorrentiForGirocontoAddebito(user.getCustomerProfile());
                        final List<Rapporto> contiSoloAccredito = Rapporto.getContiCorrentiForGiroconto(user.getCustomerProfile());

                        // Keeps the giroconto accounts that are not also debitable, comparing ids
                        // with a full inner scan. Example: debitable [A] and giroconto [A, B] give
                        // [B].
                        for (Rapporto rapportoSoloAccredito : contiSoloAccredito) {
                            boolean isInContiConAddebito = false;

                            for (Rapporto rapportoConAddebito : contiConAddebito) {
                                isInContiConAddebito |= rapportoSoloAccredito.getId().equals(rapportoConAddebito.getId());
                            }

                            if (!isInContiConAddebito) {
                                contiGiroconto.add(rapportoSoloAccredito);
                            }
                        }

                        // Blocked when fewer than two accounts can be debited and no other account
                        // remains. Example: debitable [A] and giroconto [A] give an empty list
                        // with 1 < 2, so the dialog shows. Debitable [A, C] passes whatever the
                        // other list holds.
                        if (contiConAddebito.size() < 2 && contiGiroconto.size() == 0) {
                            String title = "ATTENZIONE";
                            String message = "Puoi effettuare un giroconto solo se sei intestatario di due o più conti correnti";

                            GenericDialogFragment.newInstanceLeftOnly(R.drawable.punto_esclamativo, title, message, "OK")
                                    .show(getChildFragmentManager(), GenericDialogFragment.TAG);

                            //Forzare la selezione della tab precedente
                            pulsantiera.selectTab(selectedTab);
                            // With selectedTab at -1, showTab re-runs the previous tab's callback
                            // past its guard, which restores the tab bar and child. If no tab was
                            // active yet, -1 matches no branch in showTab and selectedTab stays
                            // -1.
                            int oldSelectedTab = selectedTab;
                            selectedTab = -1;
                            showTab(oldSelectedTab, pulsantiera);
                            // Returns so the giroconto switch itself never happens; the earlier
                            // tab's callback has already re-run above.
                            return;
                        }
                    }

                    if (!justLanded) {
                        BonificoActivity.class.cast(getActivity()).setContatto(null);
                    }

                    justLanded = false;
                    switchOperationType(newOperationType);
                    operationType = newOperationType;
                    selectedTab = 3;
                }
            }
        });
        // Set after the listener is installed and just before the first showTab, whose callback
        // clears it again.
        justLanded = true;
        showTab(initialOperazioneSelection, pulsantiera);
    }

    /**
     * The inverse of operationTypeFromArguments: both use 0 standard, 1 estero, 2 agevolazioni, 3
     * giroconto, which is also the spinner and tab index. Any other kind gives 0.
     */
    private int indexOfOperationType(BonificoOperationTypeFragment.BonificoOperationTypes type) {
        if (type == BonificoOperationTypeFragment.BonificoOperationTypes.BONIFICO_ESTERO) {
            return 1;
        } else if (type == BonificoOperationTypeFragment.BonificoOperationTypes.BONIFICO_AGEVOLAZIONI) {
            return 2;
        } else if (type == BonificoOperationTypeFragment.BonificoOperationTypes.GIROCONTO) {
            return 3;
        }
        return 0;
    }

    /**
     * Sets the tab bar's visual state, then calls the matching listener callback directly.
     * Agevolazioni is not a separate tab: index 2 selects tab 0 and checks the agevolazioni
     * switch, index 0 unchecks it, and indexes 1 and 3 hide it. Any other index does nothing.
     */
    private void showTab(int tabId, BonificoPulsantieraView pulsantiera) {
        if (tabId == 0) {
            pulsantiera.selectTab(tabId);
            pulsantiera.setAgevolazioniUnchecked();

            pulsantiera.getOnTabSelectedListener().onAgevolazioniOff();

        } else if (tabId == 1) {
            pulsantiera.hideAgevolazioni();
            pulsantiera.selectTab(tabId);

            pulsantiera.getOnTabSelectedListener().onEsteroSelected();

        } else if (tabId == 2) {
            pulsantiera.selectTab(0);
            pulsantiera.setAgevolazioniChecked();

            pulsantiera.getOnTabSelectedListener().onAgevolazioniOn();

        } else if (tabId == 3) {
            pulsantiera.hideAgevolazioni();
            pulsantiera.selectTab(tabId);

            pulsantiera.getOnTabSelectedListener().onGirocontoSelected();
        }
    }

    @Override
    public void submitOperation(BonificoContracts.ActionsListener actionsListener) {
        getOperationTypeFragment().submitOperation(actionsListener);
    }

    /**
     * Left empty; the actions listener reaches the child only through submitOperation.
     */
    @Override
    public void bindActions(BonificoContracts.ActionsListener actionsListener) {
    }

    /**
     * Detaching rather than removing keeps the old child in the manager under its tag, so
     * switching back reattaches the same instance. An unchanged kind does nothing, which is why
     * the first showTab after onCreate adds no second child.
     */
    private void switchOperationType(BonificoOperationTypeFragment.BonificoOperationTypes newOperationType) {
        if (operationType != newOperationType) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

            Fragment currentFragment = getChildFragmentManager()
                    .findFragmentById(R.id.bonifico_operation_type_container);

            if (currentFragment != null) {
                transaction.detach(currentFragment);
            }

            Fragment newFragment = getChildFragmentManager()
                    .findFragmentByTag(newOperationType.getTag());


            if (newFragment != null) {
                transaction.attach(newFragment);
            } else {
                transaction.add(R.id.bonifico_operation_type_container,
                        newOperationType.createFragment(),
                        newOperationType.getTag());
            }

            // commit only schedules the transaction, so until it runs getOperationTypeFragment can
            // still return the previous child.
            transaction.commit();
        }
    }

    /**
     * Returns null when the container is empty. The forwarding methods below check for that;
     * onSaveConfirmed, getOperationName and submitOperation use the result directly.
     */
    public BonificoOperationTypeFragment getOperationTypeFragment() {
        return (BonificoOperationTypeFragment) getChildFragmentManager()
                .findFragmentById(R.id.bonifico_operation_type_container);
    }

    public void onPageCreated() {
        ListaToDo.SimpleListaToDo dettaglioListaToDo = BonificoActivity.class.cast(getActivity()).getDettaglioListaToDo();
        // With no to-do detail, the instant flag is set to false.
        boolean datiCompleti = dettaglioListaToDo != null ? dettaglioListaToDo.datiCompleti : false;
        BonificoActivity.class.cast(getActivity()).getActionsListener().setInstant(datiCompleti);

        // If any of the three caches is missing, the listener is asked to initialize again.
        // Otherwise the cached values are passed straight to the current child.
        if (countries == null || currencies == null || contextPojo == null) {
            BonificoActivity activity = (BonificoActivity) getActivity();

            BonificoContracts.ActionsListener actionsListener = activity.getActionsListener();

            actionsListener.initialize(activity);
        } else {
            forwardCountries(countries);
            forwardCurrencies(currencies);
            forwardContextPojo(contextPojo);
        }
    }

    public void loadRapporto(String rapportoId) {
        BonificoActivity activity = (BonificoActivity) getActivity();

        BonificoContracts.ActionsListener actionsListener = activity.getActionsListener();

        // Passes the id to the listener's selectAccount together with the host activity.
        actionsListener.selectAccount(activity, rapportoId);
    }

    public void showRapporto(String rapportoId) {
        BonificoActivity activity = (BonificoActivity) getActivity();

        BonificoContracts.ActionsListener actionsListener = activity.getActionsListener();

        // Passes the id to the listener's setCurrency together with the host activity.
        actionsListener.setCurrency(activity, rapportoId);
    }

    @Override
    public void onContextLoaded(ContextPojo contextPojo) {
        // Cached so onPageCreated can pass it on again and the giroconto check can read it.
        this.contextPojo = contextPojo;
        forwardContextPojo(contextPojo);
    }

    @Override
    public void onIbanChecked(ResponseCheckIbanPayload payload) {
        forwardCheckIban(payload);
    }

    private void forwardCheckIban(ResponseCheckIbanPayload payload) {
        BonificoOperationTypeFragment operationTypeFragment = getOperationTypeFragment();

        if (operationTypeFragment != null) {
            operationTypeFragment.onIbanChecked(payload);
        }
    }

    @Override
    public void onConfirmed() {
        BonificoOperationTypeFragment operationTypeFragment = getOperationTypeFragment();

        if (operationTypeFragment != null) {
            operationTypeFragment.resetScreen();
        }
    }

    @Override
    public void onCancelled3() {
        BonificoOperationTypeFragment operationTypeFragment = getOperationTypeFragment();

        if (operationTypeFragment != null) {
            operationTypeFragment.resetScreen();
        }
    }

    public void refreshOperationType() {
        BonificoOperationTypeFragment operationTypeFragment = getOperationTypeFragment();

        if (operationTypeFragment != null) {
            // Only forwards to the child's showResult.
            operationTypeFragment.showResult();
        }
    }

    public void clearFields() {
        BonificoOperationTypeFragment operationTypeFragment = getOperationTypeFragment();

        if (operationTypeFragment != null) {
            operationTypeFragment.resetFields();
        }
    }

    public void validateFields() {
        // Only tells the child to show progress; this method does no checking itself.
        BonificoOperationTypeFragment operationTypeFragment = getOperationTypeFragment();

        if (operationTypeFragment != null) {
            operationTypeFragment.showProgress();
        }
    }

    public void setCountries(List<Country> receivedData) {
        // Copied into a new list, so later changes to the caller's list do not alter the cache
        // that onPageCreated passes on again.
        this.countries = new ArrayList<>(receivedData);

        forwardCountries(this.countries);

    }

    public void setCurrencies(List<Currency> receivedData) {
        this.currencies = new ArrayList<>(receivedData);

        forwardCurrencies(this.currencies);
    }

    @Override
    public void onAccountBalanceLoaded(ResponseGetAccountBalance receivedData) {
        BonificoOperationTypeFragment operationTypeFragment = getOperationTypeFragment();

        if (operationTypeFragment != null) {
            operationTypeFragment.onAccountBalanceLoaded(receivedData);
        }
    }

    @Override
    public void onDailyMonthlyLimitsLoaded(ResponseGetDailyMonthlyLimits receivedData) {
        BonificoOperationTypeFragment operationTypeFragment = getOperationTypeFragment();

        if (operationTypeFragment != null) {
            operationTypeFragment.onDailyMonthlyLimitsLoaded(receivedData);
        }
    }

    /**
     * Like the other forwarders, this drops the data when no child is present. onPageCreated can
     * pass the cached copy on later.
     */
    private void forwardContextPojo(ContextPojo contextPojo) {
        BonificoOperationTypeFragment operationTypeFragment = getOperationTypeFragment();

        if (operationTypeFragment != null) {
            operationTypeFragment.onContextLoaded(contextPojo);
        }
    }

    @Override
    public void onCurrencyExchanged(ResponseCurrencyExchange receivedData) {
        BonificoOperationTypeFragment operationTypeFragment = getOperationTypeFragment();

        if (operationTypeFragment != null) {
            operationTypeFragment.onCurrencyExchanged(receivedData);
        }
    }

    private void forwardCurrencies(ArrayList<Currency> currencies) {
        BonificoOperationTypeFragment operationTypeFragment = getOperationTypeFragment();

        if (operationTypeFragment != null) {
            operationTypeFragment.onCurrenciesLoaded(currencies);
        }
    }

    private void forwardCountries(ArrayList<Country> countries) {
        BonificoOperationTypeFragment operationTypeFragment = getOperationTypeFragment();

        if (operationTypeFragment != null) {
            operationTypeFragment.onCountriesLoaded(countries);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass handles the result first, and then it is also passed to the current
        // child, if any.
        super.onActivityResult(requestCode, resultCode, data);

        BonificoOperationTypeFragment operationTypeFragment = getOperationTypeFragment();

        if (operationTypeFragment != null) {
            operationTypeFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public ErrorView getErrorView() {
        return errorView;
    }

    @Override
    public void onPaymentCalendarLoaded(ResponseGetPaymentCalendar payload) {
        BonificoOperationTypeFragment operationTypeFragment = getOperationTypeFragment();

        if (operationTypeFragment != null) {
            operationTypeFragment.onPaymentCalendarLoaded(payload);
        }
    }

    @Override
    public void onReset() {
        BonificoOperationTypeFragment operationTypeFragment = getOperationTypeFragment();

        if (operationTypeFragment != null) {
            operationTypeFragment.refreshData();
        }
    }

    public void scrollToTop() {
        // Posted so the scroll runs after the pending layout pass, when the content's final size
        // is known.
        scrollView.post(new Runnable() {

            public void run() {

                scrollView.smoothScrollTo(0, 0);

            }

        });
    }


    private void openAssistance() {
        Intent intent = new Intent(getActivity(), MenuAssistenzaActivity.class);
        // Fixed reason and routing codes are passed as extras for the assistance screen.
        intent.putExtra("MOTIVO_CHIAMATA_CODE", "App3.4.a");
        intent.putExtra("INSTRADAMENTO_CODE", "CTY_CC_APP_AFP_INFO_TEC");
        startActivity(intent);
    }

    void sendAccessibilityFocus() {

        // rootView is null before onCreateView has run, so the focus event is skipped then.
        if (rootView != null) {

            rootView.findViewById(R.id.toolbar).sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);

        }

    }

    public void hideBottomToolbar() {
        // Needs onCreateView to have run, since bottomToolbarLayout is assigned there;
        // showBottomToolbar below has the same requirement.
        bottomToolbarLayout.setVisibility(View.GONE);
    }

    public void showBottomToolbar() {
        bottomToolbarLayout.setVisibility(View.VISIBLE);
    }
}
