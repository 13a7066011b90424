/*
 * Drives a card blocking screen. It shows the chosen card and its state, lets the user pick a
 * block reason from the allowed block function codes, and submits either a block without reissue
 * or a simulate-then-confirm block with reissue. On start it asks the presenter for the card block
 * list and, when a second card exists, for that card's info; each result rebinds the card view.
 * Confirming on the reissue tab collects a fingerprint password, OTP or PIN, sends the simulation,
 * and feeds its operation id and the stored code into the final block request. Presenter callbacks
 * end the flow by pushing a completed screen flagged as success or failure, and the steps share
 * state through fields such as selectedInfoCarta, cardBlocks, tipoBlocco, flowType, otp and the
 * delivery data returned in onActivityResult.
 */
package com.velvonia.presentation.fragment.carte.carteblocco;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.carte.CarteBloccoContracts;
import com.velvonia.applogic.presenters.carte.CarteBloccoPresenter;
import com.velvonia.applogic.utils.CalendarUtils;
import com.velvonia.applogic.utils.CarteUtils;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.bloccocarta.ErrorBloccoCarta;
import com.velvonia.model.networking.services.bloccocarta.ErrorBloccoCartaSimulation;
import com.velvonia.model.networking.services.bloccocarta.request.BloccoCartaDatiBlocco;
import com.velvonia.model.networking.services.bloccocarta.request.BloccoCartaDatiCarta;
import com.velvonia.model.networking.services.bloccocarta.request.BloccoCartaFilialeConsegna;
import com.velvonia.model.networking.services.bloccocarta.request.BloccoCartaIndirizzoSpedizione;
import com.velvonia.model.networking.services.bloccocarta.request.BloccoCartaTipologia;
import com.velvonia.model.networking.services.bloccocarta.request.RequestBloccoCarta;
import com.velvonia.model.networking.services.bloccocarta.request.RequestBloccoCartaPayload;
import com.velvonia.model.networking.services.bloccocarta.request.RequestBloccoCartaSimulation;
import com.velvonia.model.networking.services.bloccocarta.request.RequestBloccoCartaSimulationPayload;
import com.velvonia.model.networking.services.bloccocarta.response.ResponseBloccoCarta;
import com.velvonia.model.networking.services.bloccocarta.response.ResponseBloccoCartaSimulation;
import com.velvonia.model.networking.services.bloccotempcarta.ErrorBloccoTempCarta;
import com.velvonia.model.networking.services.bloccotempcarta.request.RequestBloccoTempCarta;
import com.velvonia.model.networking.services.bloccotempcarta.request.RequestBloccoTempCartaPayload;
import com.velvonia.model.networking.services.bloccotempcarta.response.ResponseBloccoTempCarta;
import com.velvonia.model.networking.services.context.CustomerProfile;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.filialiservicedettagliofilialegeoloc.response.FilialiServiceGeoloc;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getinfocarta.ErrorGetInfoCarta;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaInput;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.model.networking.services.getinfocarta.RequestGetInfoCarta;
import com.velvonia.model.networking.services.getinfocarta.RequestGetInfoCartaPayload;
import com.velvonia.model.networking.services.getinfocarta.ResponseGetInfoCarta;
import com.velvonia.model.networking.services.getlistcardblock.ErrorGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.request.RequestGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.CardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.ResponseGetListCardBlock;
import com.velvonia.model.networking.services.getpaymentcalendar.GiornoDaEscludere;
import com.velvonia.model.sharedpreferences.SharedPreferencesTutorial;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.activity.carte.AbstractCardFluxSelectAddressActivity;
import com.velvonia.presentation.activity.carte.CarteBloccoConRiemissioneActivity;
import com.velvonia.presentation.activity.carteabstract.AbstractCardFluxActivity;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.dialogs.CalendarPickerDialogFragment;
import com.velvonia.presentation.fragment.fingerprint.FingerprintAuthDialogFragment;
import com.velvonia.presentation.fragment.tutorial.TutorialFragment;
import com.velvonia.presentation.utils.CardUIHelper;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.LabelledComponent;
import com.velvonia.presentation.views.SimpleTabView;
import com.velvonia.presentation.views.TutorialCustomView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Bound to CarteBloccoPresenter through the annotation; the presenter arrives in onPresenterReady.
 * Implements the check-dialog, date-picker and tutorial callbacks so those dialogs report back
 * here.
 */
@WithPresenter(value = CarteBloccoPresenter.class)
public class CarteBloccoFragment extends PresenterHelperFragment implements CarteBloccoContracts.View, CheckFragment.CheckFragmentCallback, CalendarPickerDialogFragment.DatePickerDialogListener, TutorialFragment.TutorialActionsListener {

    /**
     * Argument keys written by newInstance and read back in onCreate; KEY_CARD_DETAIL_AGGIUNTIVA
     * is present only when a second card was passed.
     */
    public static final String KEY_CARD_DETAIL = "KEY_CARD_DETAIL";
    public static final String KEY_INFO_CARTA = "KEY_INFO_CARTA";
    public static final String KEY_CARD_DETAIL_AGGIUNTIVA = "KEY_CARD_DETAIL_AGGIUNTIVA";
    public static final String KEY_FUNZIONI_BLOCCO = "KEY_FUNZIONI_BLOCCO";
    public static final String TAG = CarteBloccoFragment.class.getSimpleName();

    /**
     * Block function code sent as tipoBlocco in both request payloads and used to look up the
     * block entry's function, procedure code and menu level; onCreate replaces it with the first
     * allowed code, and the spinner replaces it later.
     */
    private String tipoBlocco = "BL";
    /**
     * Index of the selected reissue tab: 0 routes confirmation to the simulation flow and any
     * other value to sendBloccoTemp. Starts at 1 to match the tab selected in onActivityCreated.
     */
    private int selectedTab = 1;
    /**
     * Flow code handed to the presenter with the final block request. It is set to PS when
     * submitting on tab 0, TC after a fingerprint success and SW after a PIN entry, so the value
     * current when sendBloccoCarta runs is the one sent.
     */
    private String flowType = "PS";

    private TextView stateText;
    private Spinner motivazioneSpinner;
    private TextView dataEditText;

    /**
     * Allowed block function codes from the arguments; the spinner position indexes straight into
     * this list.
     */
    private List<String> funzioniBlocco;
    /**
     * Date range passed to the calendar picker; the picker opens only while this is non-null.
     */
    private GiornoDaEscludere giornoEscluso;
    private ArrayList<GiornoDaEscludere> giorniEsclusi;

    /**
     * Code stored by onOtpComplete and read back when the simulation response arrives, which pairs
     * the simulation with the code entered before it.
     */
    private String otp;

    /**
     * Last check dialog shown; result and error handlers test whether it is still visible to
     * choose between closing it and hiding the screen's own loading view.
     */
    private CheckFragment checkFragment;
    private TutorialCustomView tutorialView;

    /**
     * Delivery choices copied from the address result in onActivityResult and read by
     * sendBloccoSimulation; they keep their default values until that result arrives.
     */
    String modalitaRitiro;
    String indirizzoSpedizione;
    boolean shouldSendSms;
    boolean shouldSendEmail;
    boolean shouldSendNotifica;
    boolean isSpedizioneRaccomandata;
    /**
     * Read with getStringExtra and getParcelableExtra, so each is null when the result carries no
     * such extra; the simulation request is built only when filialeGeoloc is non-null.
     */
    @Nullable String terziProvincia;
    @Nullable String terziComune;
    @Nullable String terziCap;
    @Nullable FilialiServiceGeoloc filialeGeoloc;

    /**
     * Main card data and its info come from the arguments. The second card detail is null when
     * none was passed, and infoCartaAggiuntiva is filled later by showInfoCartaResult.
     */
    private CarteDetail cardDetail;
    private CarteDetail cardDetailAggiuntiva;
    private InfoCartaOutput infoCarta;
    private InfoCartaOutput infoCartaAggiuntiva;
    /**
     * Card info currently shown; the request builders and the reissue checks read the card from
     * here rather than from the tabs.
     */
    private InfoCartaOutput selectedInfoCarta;
    /**
     * Card block list from the presenter; it stays null until showListCardBlockResult runs.
     */
    private List<CardBlock> cardBlocks;

    private CarteBloccoContracts.ActionsListener actionsListener;

    /**
     * Screen-level loading and error views, used when no check dialog is visible.
     */
    private View progressView;
    private ErrorView errorView;

    /**
     * aggiuntivaTabView switches between the main card (index 0) and the second card;
     * riemissioneTabView picks reissue (0) or no reissue (1).
     */
    private SimpleTabView aggiuntivaTabView;
    private SimpleTabView riemissioneTabView;
    private ViewGroup riemissioneContainer;
    private ViewGroup cardSelector;

    /**
     * Builds the fragment with its arguments. The second card is stored only when non-null, so
     * onCreate can tell that it is absent from the missing key.
     */
    public static CarteBloccoFragment newInstance(CarteDetail cardDetail, InfoCartaOutput infoCarta,
                                                  CarteDetail cardDetailAggiuntiva, ArrayList<String> funzioniBlocco) {
        CarteBloccoFragment fragment = new CarteBloccoFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_CARD_DETAIL, cardDetail);
        bundle.putParcelable(KEY_INFO_CARTA, infoCarta);
        if (cardDetailAggiuntiva != null) {
            bundle.putParcelable(KEY_CARD_DETAIL_AGGIUNTIVA, cardDetailAggiuntiva);
        }
        bundle.putStringArrayList(KEY_FUNZIONI_BLOCCO, funzioniBlocco);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        // Keeps the presenter as the contract's listener; every backend call in this class goes
        // through it.
        actionsListener = (CarteBloccoContracts.ActionsListener) presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        cardDetail = getArguments().getParcelable(KEY_CARD_DETAIL);
        infoCarta = getArguments().getParcelable(KEY_INFO_CARTA);
        // The second card is read only when its key exists, otherwise it is set to null
        // explicitly.
        if (getArguments().containsKey(KEY_CARD_DETAIL_AGGIUNTIVA)) {
            cardDetailAggiuntiva = getArguments().getParcelable(KEY_CARD_DETAIL_AGGIUNTIVA);
        } else {
            cardDetailAggiuntiva = null;
        }
        // When the list is null or empty, the block type falls back to BL. Otherwise the first
        // allowed code is the initial choice, matching spinner position 0, which maps to index 0
        // of the same list.
        funzioniBlocco = getArguments().getStringArrayList(KEY_FUNZIONI_BLOCCO);
        if (funzioniBlocco != null && funzioniBlocco.size() > 0) {
            tipoBlocco = funzioniBlocco.get(0);
        } else {
            tipoBlocco = "BL";
        }
        // Builds the excluded-day range for the date picker from the current time, once per
        // creation.
        giornoEscluso = CalendarUtils.buildExcludedDayRange(Calendar.getInstance(), 12, true, 0, false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_carte_blocco, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Tags the screen for analytics with the card feature, block flow and confirmation step
        // names.
        sendTealiumTracking();

        progressView = view.findViewById(R.id.carte_indeterminate_progress);
        errorView = (ErrorView) view.findViewById(R.id.error_view);
        aggiuntivaTabView = (SimpleTabView) view.findViewById(R.id.card_aggiuntiva_tab_view);
        riemissioneTabView = (SimpleTabView) view.findViewById(R.id.card_riemissione_tab_view);
        riemissioneContainer = (ViewGroup) view.findViewById(R.id.card_riemissione_container);
        cardSelector = (ViewGroup) view.findViewById(R.id.card_selector);
        stateText = (TextView) view.findViewById(R.id.card_state);
        // The spinner and the date text are the inner components of labelled wrappers, taken out
        // with getComponent.
        motivazioneSpinner = (Spinner) LabelledComponent.class.cast(view.findViewById(R.id.motivazione_spinner)).getComponent();
        dataEditText = (TextView) LabelledComponent.class.cast(view.findViewById(R.id.data_edittext)).getComponent();
    }

    protected void sendTealiumTracking() {
        TealiumUtils tealiumUtils = new TealiumUtils(getContext());
        tealiumUtils.attachTealiumFeatures(
                getString(R.string.tealium_funzionalita_name_carte),
                getString(R.string.tealium_flusso_name_blocco),
                getString(R.string.tealium_step_name_conferma)
        );
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The toolbar is set up on every creation; the first card binding runs only on a fresh
        // start. Later rebinding in showListCardBlockResult reuses selectedInfoCarta, which
        // showCardInfo sets here.
        setupToolbar((Toolbar) getView().findViewById(R.id.toolbar));
        if (savedInstanceState == null) {
            showCardInfo(infoCarta);
        }

        // Tab 0 shows the main card and any other index shows the second card; both go through
        // showCardInfo, which also moves selectedInfoCarta.
        aggiuntivaTabView.setSimpleTabListener(new SimpleTabView.SimpleTabListener() {
            @Override
            public void onTabSelected(int index, View tabView) {
                switch (index) {
                    case 0:
                        showCardInfo(infoCarta);
                        break;
                    default:
                        showCardInfo(infoCartaAggiuntiva);
                        break;
                }
            }
        });

        // The reissue summary stays hidden until an address result arrives in onActivityResult.
        riemissioneContainer.setVisibility(View.GONE);

        // Starts on the no-reissue tab, matching the initial selectedTab of 1.
        riemissioneTabView.setTabSelection(1);
        riemissioneTabView.setSimpleTabListener(new SimpleTabView.SimpleTabListener() {
            @Override
            public void onTabSelected(int index, View tabView) {
                // Reacts only to a real change, so selecting the current tab again does nothing.
                if (selectedTab != index) {
                    selectedTab = index;
                    switch (index) {
                        case 0:
                            // Reissue is allowed only when the selected card has a block entry
                            // whose function for the current tipoBlocco exists and is enabled for
                            // reissue. Otherwise an error is shown and the tab goes back to 1.
                            CardBlock cardBlock = CarteUtils.findCardBlockByOutput(cardBlocks, selectedInfoCarta);
                            if (cardBlock == null || cardBlock.getFunzioneByCodice(tipoBlocco) == null ||
                                    !cardBlock.getFunzioneByCodice(tipoBlocco).getAbilitatoRiemissione()) {
                                ((AbstractCardFluxActivity) getActivity()).showOperatorName(
                                        getString(R.string.carte_generic_error),
                                        getString(R.string.card_riemissione_impossibile)
                                );

                                riemissioneTabView.setTabSelection(1);
                                break;
                            }
                            // Picks the card detail that matches the shown card tab: the main card
                            // on tab 0, the second card otherwise.
                            CarteDetail cardDetail = (aggiuntivaTabView.getTabSelection() == 0) ? CarteBloccoFragment.this.cardDetail : cardDetailAggiuntiva;
                            CarteBloccoConRiemissioneActivity.start(
                                    getActivity(),
                                    cardDetail,
                                    CarteBloccoFragment.this.selectedInfoCarta,
                                    cardBlocks
                            );
                            break;
                        default:
                            // Leaving the reissue tab hides the delivery summary; the stored
                            // delivery fields keep their values.
                            riemissioneContainer.setVisibility(View.GONE);
                            break;
                    }
                }
            }
        });

        // Copied into a LinkedList because the list from Arrays.asList cannot shrink, and entries
        // are removed below. The resource array must hold at least three entries.
        List<String> motivazioni = new LinkedList<>(Arrays.asList(getResources().getStringArray(R.array.carte_blocco_motivazioni)));
        // Entries are removed from the highest index down, so each index still points at its
        // original entry. Example: with funzioniBlocco [BL, BX], only index 1 is removed, leaving
        // entries 0 and 2. Spinner position 1 then maps to funzioniBlocco.get(1), BX, which
        // matches entry 2 as long as the list keeps the order BL, BS, BX.
        if (!funzioniBlocco.contains("BX")) motivazioni.remove(2);
        if (!funzioniBlocco.contains("BS")) motivazioni.remove(1);
        if (!funzioniBlocco.contains("BL")) motivazioni.remove(0);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.item_generic_spinner, android.R.id.text1, motivazioni);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        motivazioneSpinner.setAdapter(adapter);
        motivazioneSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes funzioniBlocco directly. The reissue tab is then reset, so
                // a reissue must be chosen again for the new block type.
                tipoBlocco = funzioniBlocco.get(position);
                riemissioneTabView.setTabSelection(1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                /* NOP */
            }
        });

        // The date field starts on today's date, in the dot-separated day-month-year format that
        // the picker handler parses back.
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTime(new Date());
        dataEditText.setTypeface(dataEditText.getTypeface(), Typeface.BOLD);
        dataEditText.setText(DateUtils.formatDateObject(DateUtils.DateFormats.DDMMYYYYDotSeparator, currentCalendar.getTime()));
        dataEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reopens the picker on the date shown. If the text cannot be parsed, the picker
                // opens with no preselected date.
                if (giornoEscluso != null) {
                    try {
                        Date selectedPaymentDate = DateUtils.parseDate(DateUtils.DateFormats.DDMMYYYYDotSeparator, dataEditText.getText().toString());
                        CalendarPickerDialogFragment.newInstance(giornoEscluso, giorniEsclusi, null, false, selectedPaymentDate, 0, CarteBloccoFragment.this).show(getActivity().getSupportFragmentManager(), CalendarPickerDialogFragment.TAG);
                    } catch (ParseException e) {
                        CalendarPickerDialogFragment.newInstance(giornoEscluso, giorniEsclusi, null, false, null, 0, CarteBloccoFragment.this).show(getActivity().getSupportFragmentManager(), CalendarPickerDialogFragment.TAG);
                    }
                }
            }
        });

        // The card selector is hidden here and is still hidden after the second card's info
        // arrives.
        cardSelector.setVisibility(View.GONE);

        // Shows the tutorial once: the preference is switched off right after the first display.
        if (SharedPreferencesTutorial.isBloccoTutorialEnabled(getActivity())) {
            tutorialView = (TutorialCustomView) getView().findViewById(R.id.tutorial_container);
            tutorialView.setupView(getChildFragmentManager(), this);
            tutorialView.setVisibility(View.VISIBLE);
            SharedPreferencesTutorial.setBloccoTutorialEnabled(
                    false,
                    getActivity()
            );
        }

        // Starts the first network call. The list result rebinds the card and, when a second card
        // exists, triggers its info request.
        requestCardBlockList();
    }

    /**
     * Makes the toolbar the action bar with a custom title from the host activity, which is cast
     * both to AbstractCardFluxActivity and to AppCompatActivity.
     */
    public void setupToolbar(Toolbar toolbar) {
        toolbar.setNavigationContentDescription(getResources().getString(R.string.cancel));

        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setText(AbstractCardFluxActivity.class.cast(getActivity()).getScreenTitle());
        toolbar.setBackground(ContextCompat.getDrawable(getActivity(), R.color.green_main_258900));
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

        if (toolbar.findViewById(R.id.toolbar_cancel_button) != null) {
            toolbar.findViewById(R.id.toolbar_cancel_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel closes the activity when no fragment is on the back stack; otherwise
                    // it goes back to the previous step.
                    if (getActivity().getSupportFragmentManager().getBackStackEntryCount() == 0) {
                        getActivity().supportFinishAfterTransition();
                    } else {
                        getActivity().onBackPressed();
                    }
                }
            });
        }

        Button confirmButton = (Button) toolbar.findViewById(R.id.toolbar_confirm_button);
        confirmButton.setText(R.string.conferma);
        // Confirm runs validation and then one of the two submission flows.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndSubmit();
            }
        });
        // The back arrow is hidden, leaving cancel and confirm as the toolbar actions set up here.
        toolbar.findViewById(R.id.toolbar_back_arrow).setVisibility(View.GONE);
        Button cancelButton = (Button) toolbar.findViewById(R.id.toolbar_cancel_button);
        cancelButton.setText(R.string.cancel);

    }

    /**
     * Binds the given card info and its card detail to the view with the block list, and writes
     * its state label; it also makes this card the one used for submission.
     */
    private void showCardInfo(InfoCartaOutput infoCarta) {
        this.selectedInfoCarta = infoCarta;
        // Uses the second card detail when the category, trimmed and compared ignoring case, is
        // AGGIUNTIVA and a second card exists. For example " aggiuntiva " matches; without a
        // second card the main detail is used.
        CarteDetail selectedCarta = (infoCarta.getDescCateg().trim().equalsIgnoreCase("AGGIUNTIVA") && cardDetailAggiuntiva != null) ? cardDetailAggiuntiva : cardDetail;
        CardUIHelper.bindCardBlocks(getView(), selectedCarta, infoCarta, cardBlocks);

        String state;
        // The checks run in order, so an active code wins over the detail's DA_ATTIVARE state, and
        // any state that matches none of them is shown as blocked.
        if (CarteUtils.isAtCode(infoCarta.getStato())) {
            state = getString(R.string.card_stato_attiva);
        } else if (selectedCarta.getStato().equalsIgnoreCase("DA_ATTIVARE")) {
            state = getString(R.string.card_stato_da_attivare);
        } else if (CarteUtils.isSospesaCode(infoCarta.getStato())) {
            state = getString(R.string.card_stato_sospesa);
        } else {
            state = getString(R.string.card_stato_bloccata);
        }
        stateText.setText(String.format(getString(R.string.card_flussi_stato_carta), state));
    }

    /**
     * Checks that the selected card has a block entry and is not already blocked, then submits.
     * Tab 0 goes through code or fingerprint confirmation and the simulation; any other tab sends
     * the block without reissue straight away.
     */
    private void validateAndSubmit() {
        // Clears earlier errors before validating.
        errorView.refresh();

        CardBlock cardBlock = CarteUtils.findCardBlockByOutput(cardBlocks, selectedInfoCarta);
        if (cardBlock == null) {
            String error = getResources().getString(R.string.validator_cardblock_not_found);
            errorView.showError(error);
        } else if (CarteUtils.isBlockedCode(selectedInfoCarta.getStato())) {
            String error = getResources().getString(R.string.validator_cant_continue_locked_card);
            errorView.showError(error);
        } else {
            boolean shouldSimulate = (selectedTab == 0);
            if (shouldSimulate) {
                flowType = "PS";
                // The fingerprint path needs network, fingerprint hardware and a valid presenter
                // state. When any of these is missing, a check dialog is shown instead, asked to
                // send an OTP only when the network is up.
                if (actionsListener.isNetworkAvailable(getContext()) && AndroidUtils.isFingerprintAvailable(getContext()) && actionsListener.isValid()) {
                    actionsListener.start();
                } else {
                    boolean sendOtp = actionsListener.isNetworkAvailable(getContext());
                    checkFragment = CheckFragment.newInstance(this, sendOtp);
                    checkFragment.show(getActivity().getSupportFragmentManager(), CheckFragment.TAG);
                }
            } else {
                sendBloccoTemp();
            }
        }
    }

    @Override
    public void onDateSelected(int reference, Date selectedDate) {
        // Writes the picked date back in the same format that is parsed when the picker reopens.
        dataEditText.setText(DateUtils.formatDateWithLocale(DateUtils.DateFormats.DDMMYYYYDotSeparator, selectedDate.getTime(), Locale.ITALIAN));
    }

    @Override
    public void onDateCancelled(int reference) {

    }

    /**
     * Asks for the card block list with an empty payload; the answer arrives in
     * showListCardBlockResult or showListCardBlockError.
     */
    private void requestCardBlockList() {
        RequestGetListCardBlock requestGetListCardBlock = new RequestGetListCardBlock();
        requestGetListCardBlock.setPayload(null);

        actionsListener.loadListCardBlock(getActivity(), requestGetListCardBlock);
    }

    /**
     * Builds the block simulation request with reissue from the selected card's block entry, the
     * customer profile and the delivery choices, then sends it. Nothing is built or sent unless
     * filialeGeoloc has been set by the address result. cardBlock is not null-checked here;
     * validateAndSubmit checks it first.
     */
    private void sendBloccoSimulation() {
        CardBlock cardBlock = CarteUtils.findCardBlockByOutput(cardBlocks, selectedInfoCarta);
        CarteDetail cardDetail = (aggiuntivaTabView.getTabSelection() == 0) ? CarteBloccoFragment.this.cardDetail : cardDetailAggiuntiva;

        RequestBloccoCartaSimulationPayload requestBloccoCartaSimulationPayload = new RequestBloccoCartaSimulationPayload();
        RequestBloccoCartaSimulation requestBloccoCartaSimulation = new RequestBloccoCartaSimulation();

        if (filialeGeoloc != null) {
            CustomerProfile customerProfile = ((AbstractCardFluxActivity) getActivity()).getPrimaryCustomerProfile();
            Rapporto rapporto = customerProfile.getRapportoByCodiceFiliale(selectedInfoCarta.getFilialeRapporto());

            BloccoCartaTipologia bloccoCartaTipologia = new BloccoCartaTipologia();
            bloccoCartaTipologia.setCodice(cardBlock.getTipologia().getCodice());
            bloccoCartaTipologia.setDescrizione(cardBlock.getTipologia().getDescrizione());
            bloccoCartaTipologia.setRelease(cardBlock.getTipologia().getRelease());
            bloccoCartaTipologia.setFormaTecnica(cardBlock.getTipologia().getFormaTecnica());

            BloccoCartaDatiCarta bloccoCartaDatiCarta = new BloccoCartaDatiCarta();
            bloccoCartaDatiCarta.setNumeroCarta(cardBlock.getNumeroCarta());
            bloccoCartaDatiCarta.setIdentificativoCarta(cardBlock.getIdentificativoCarta());
            bloccoCartaDatiCarta.setTipologia(bloccoCartaTipologia);
            bloccoCartaDatiCarta.setCategoria(cardBlock.getCategoria());
            bloccoCartaDatiCarta.setNumeroRapporto(cardBlock.getNumeroRapporto());
            bloccoCartaDatiCarta.setIdentificativoPosizione(cardBlock.getIdentificativoPosizione());
            bloccoCartaDatiCarta.setIdentificativoTitolare(cardBlock.getIdentificativoTitolare());
            bloccoCartaDatiCarta.setTipoDispositivo(cardBlock.getTipoDispositivo());
            // A numeric user code goes through Integer.parseInt, which drops leading zeros, so
            // "000123" becomes "123"; a non-numeric code is sent trimmed as it is.
            String codiceUtente = selectedInfoCarta.getCodUtente().trim();
            bloccoCartaDatiCarta.setCodiceUtente(
                StringUtils.isNumeric(codiceUtente) ? "" + Integer.parseInt(codiceUtente) : codiceUtente
            );

            BloccoCartaFilialeConsegna bloccoCartaFilialeConsegna = new BloccoCartaFilialeConsegna();
            bloccoCartaFilialeConsegna.setAbi(rapporto.getAbi());
            bloccoCartaFilialeConsegna.setCodice(selectedInfoCarta.getFilialeRapporto());
            bloccoCartaFilialeConsegna.setCab(selectedInfoCarta.getCabFilialeRecapito());

            BloccoCartaIndirizzoSpedizione bloccoCartaIndirizzoSpedizione = new BloccoCartaIndirizzoSpedizione();
            // The address type index comes from matching the chosen delivery mode text, and each
            // case fills the shipping address from a different source.
            int type = AbstractCardFluxSelectAddressActivity.indexOfAddressType(getContext(), modalitaRitiro);
            boolean spedizioneADomicilio = false;
            switch (type) {
                // Residence fields from the customer profile, with the street entered in the
                // address selection.
                case 0:
                    spedizioneADomicilio = true;
                    bloccoCartaIndirizzoSpedizione.setProvincia(customerProfile.getAnagrafica().getResidenza().getProvincia());
                    bloccoCartaIndirizzoSpedizione.setComune(customerProfile.getAnagrafica().getResidenza().getComune());
                    bloccoCartaIndirizzoSpedizione.setCap(customerProfile.getAnagrafica().getResidenza().getCap());
                    bloccoCartaIndirizzoSpedizione.setIndirizzo(indirizzoSpedizione);
                    break;
                // Address from the card info's recapito fields, flagged as not home delivery, like
                // the default case.
                case 1:
                    spedizioneADomicilio = false;
                    bloccoCartaIndirizzoSpedizione.setProvincia(selectedInfoCarta.getProvinciaRec());
                    bloccoCartaIndirizzoSpedizione.setComune(selectedInfoCarta.getLocalitaRec());
                    bloccoCartaIndirizzoSpedizione.setCap(selectedInfoCarta.getCapRec());
                    bloccoCartaIndirizzoSpedizione.setIndirizzo(selectedInfoCarta.getIndirizzoRec());
                    break;
                // Address of the branch returned in filialeGeoloc.
                case 2:
                    spedizioneADomicilio = true;
                    bloccoCartaIndirizzoSpedizione.setProvincia(filialeGeoloc.getCodiceProvincia());
                    bloccoCartaIndirizzoSpedizione.setComune(filialeGeoloc.getComune());
                    bloccoCartaIndirizzoSpedizione.setCap(filialeGeoloc.getCap());
                    bloccoCartaIndirizzoSpedizione.setIndirizzo(filialeGeoloc.getIndirizzo());
                    break;
                // Third-party fields from the address result with the entered street; any of them
                // is null if that extra was absent.
                case 3:
                    spedizioneADomicilio = true;
                    bloccoCartaIndirizzoSpedizione.setProvincia(terziProvincia);
                    bloccoCartaIndirizzoSpedizione.setComune(terziComune);
                    bloccoCartaIndirizzoSpedizione.setCap(terziCap);
                    bloccoCartaIndirizzoSpedizione.setIndirizzo(indirizzoSpedizione);
                    break;
                // An unmatched type leaves the address empty and home delivery false.
                default:
                    break;
            }

            BloccoCartaDatiBlocco bloccoCartaDatiBlocco = new BloccoCartaDatiBlocco();
            bloccoCartaDatiBlocco.setSpedizioneDomicilio(spedizioneADomicilio);
            bloccoCartaDatiBlocco.setSmarrimentoPin(false);
            // Reissue is requested here as the string "true", while the neighbouring flags are
            // booleans.
            bloccoCartaDatiBlocco.setRiemissioneRichiesta("true");
            // Balance transfer to the reissued card follows the card_tipologia_01 radio button in
            // the reissue section.
            bloccoCartaDatiBlocco.setTrasferimentoSaldoSuCartaRiemessa(((RadioButton) getView().findViewById(R.id.card_tipologia_01)).isChecked());
            bloccoCartaDatiBlocco.setRaccomandata(isSpedizioneRaccomandata);
            bloccoCartaDatiBlocco.setCellulare(customerProfile.getCellulare());
            bloccoCartaDatiBlocco.setSmsCortesia(shouldSendSms);
            bloccoCartaDatiBlocco.setMail(customerProfile.getEmail());
            bloccoCartaDatiBlocco.setAggiornaIndirizzoSpedizione(false);

            bloccoCartaDatiBlocco.setFilialeConsegna(bloccoCartaFilialeConsegna);
            bloccoCartaDatiBlocco.setIndirizzoSpedizione(bloccoCartaIndirizzoSpedizione);
            bloccoCartaDatiBlocco.setListaDocumenti(new ArrayList<>());

            // The holder flag tests the detail chosen above, not the selected info, against
            // TITOLARE, ignoring case.
            bloccoCartaDatiCarta.setTitolareCarta(cardDetail.getGradoDispositivo().equalsIgnoreCase("TITOLARE"));

            requestBloccoCartaSimulationPayload.setTipoBlocco(tipoBlocco);
            requestBloccoCartaSimulationPayload.setDatiCarta(bloccoCartaDatiCarta);
            requestBloccoCartaSimulationPayload.setDatiBlocco(bloccoCartaDatiBlocco);
            // Procedure code and menu level are looked up on the block entry by the current
            // tipoBlocco.
            requestBloccoCartaSimulationPayload.setCodiceProcedura(cardBlock.getCodiceProceduraFromCodice(tipoBlocco));
            requestBloccoCartaSimulationPayload.setLivelloMenu(cardBlock.getLivelloMenuFromCodice(tipoBlocco));
            requestBloccoCartaSimulationPayload.setNDG(selectedInfoCarta.getNdg());

            requestBloccoCartaSimulation.setPayload(requestBloccoCartaSimulationPayload);

            actionsListener.sendBloccoCartaSimulation(getActivity(), requestBloccoCartaSimulation);
        }
    }

    /**
     * Confirms the simulated operation. The id from the simulation response and the entered code
     * go in the payload, OTS is empty and push is "0"; flowType is read at this point, so it
     * reflects the path that produced the code.
     */
    private void sendBloccoCarta(String idOperazione, String otp) {
        RequestBloccoCartaPayload requestBloccoCartaPayload = new RequestBloccoCartaPayload();
        requestBloccoCartaPayload.setOTP(otp);
        requestBloccoCartaPayload.setOTS("");
        requestBloccoCartaPayload.setIdOp(idOperazione);
        requestBloccoCartaPayload.setPush("0");

        RequestBloccoCarta requestBloccoCarta = new RequestBloccoCarta();
        requestBloccoCarta.setPayload(requestBloccoCartaPayload);

        actionsListener.sendBloccoCarta(getContext(), requestBloccoCarta, flowType);
    }

    /**
     * Builds and sends the block request without reissue: card data from the block entry, delivery
     * to the customer's residence, SMS courtesy on, no registered mail and no balance transfer.
     */
    private void sendBloccoTemp() {
        // validateAndSubmit checked that the block entry is non-null just before calling this.
        CardBlock cardBlock = CarteUtils.findCardBlockByOutput(cardBlocks, selectedInfoCarta);
        CustomerProfile customerProfile = ((AbstractCardFluxActivity) getActivity()).getPrimaryCustomerProfile();
        Rapporto rapporto = customerProfile.getRapportoByCodiceFiliale(selectedInfoCarta.getFilialeRapporto());

        BloccoCartaTipologia bloccoCartaTipologia = new BloccoCartaTipologia();
        bloccoCartaTipologia.setCodice(cardBlock.getTipologia().getCodice());
        bloccoCartaTipologia.setDescrizione(cardBlock.getTipologia().getDescrizione());
        bloccoCartaTipologia.setRelease(cardBlock.getTipologia().getRelease());
        bloccoCartaTipologia.setFormaTecnica(cardBlock.getTipologia().getFormaTecnica());

        BloccoCartaDatiCarta bloccoCartaDatiCarta = new BloccoCartaDatiCarta();
        bloccoCartaDatiCarta.setNumeroCarta(cardBlock.getNumeroCarta());
        bloccoCartaDatiCarta.setIdentificativoCarta(cardBlock.getIdentificativoCarta());
        bloccoCartaDatiCarta.setTipologia(bloccoCartaTipologia);
        bloccoCartaDatiCarta.setCategoria(cardBlock.getCategoria());
        bloccoCartaDatiCarta.setNumeroRapporto(cardBlock.getNumeroRapporto());
        bloccoCartaDatiCarta.setIdentificativoPosizione(cardBlock.getIdentificativoPosizione());
        bloccoCartaDatiCarta.setIdentificativoTitolare(cardBlock.getIdentificativoTitolare());
        bloccoCartaDatiCarta.setTipoDispositivo(cardBlock.getTipoDispositivo());
        String codiceUtente = selectedInfoCarta.getCodUtente().trim();
        bloccoCartaDatiCarta.setCodiceUtente(
                StringUtils.isNumeric(codiceUtente) ? "" + Integer.parseInt(codiceUtente) : codiceUtente
        );

        BloccoCartaFilialeConsegna bloccoCartaFilialeConsegna = new BloccoCartaFilialeConsegna();
        bloccoCartaFilialeConsegna.setAbi(rapporto.getAbi());
        bloccoCartaFilialeConsegna.setCodice(selectedInfoCarta.getFilialeRapporto());
        bloccoCartaFilialeConsegna.setCab(selectedInfoCarta.getCabFilialeRecapito());

        BloccoCartaIndirizzoSpedizione bloccoCartaIndirizzoSpedizione = new BloccoCartaIndirizzoSpedizione();
        bloccoCartaIndirizzoSpedizione.setProvincia(customerProfile.getAnagrafica().getResidenza().getProvincia());
        bloccoCartaIndirizzoSpedizione.setComune(customerProfile.getAnagrafica().getResidenza().getComune());
        bloccoCartaIndirizzoSpedizione.setCap(customerProfile.getAnagrafica().getResidenza().getCap());
        bloccoCartaIndirizzoSpedizione.setIndirizzo(customerProfile.getAnagrafica().getResidenza().getIndirizzo());

        BloccoCartaDatiBlocco bloccoCartaDatiBlocco = new BloccoCartaDatiBlocco();
        bloccoCartaDatiBlocco.setSpedizioneDomicilio(true);
        bloccoCartaDatiBlocco.setSmarrimentoPin(false);
        bloccoCartaDatiBlocco.setRiemissioneRichiesta("false");
        bloccoCartaDatiBlocco.setTrasferimentoSaldoSuCartaRiemessa(false);
        bloccoCartaDatiBlocco.setRaccomandata(false);
        bloccoCartaDatiBlocco.setCellulare(customerProfile.getCellulare());
        bloccoCartaDatiBlocco.setSmsCortesia(true);
        bloccoCartaDatiBlocco.setMail(customerProfile.getEmail());
        bloccoCartaDatiBlocco.setAggiornaIndirizzoSpedizione(false);

        bloccoCartaDatiBlocco.setFilialeConsegna(bloccoCartaFilialeConsegna);
        bloccoCartaDatiBlocco.setIndirizzoSpedizione(bloccoCartaIndirizzoSpedizione);
        bloccoCartaDatiBlocco.setListaDocumenti(new ArrayList<>());

        RequestBloccoTempCartaPayload requestBloccoTempCartaPayload = new RequestBloccoTempCartaPayload();
        requestBloccoTempCartaPayload.setTipoBlocco(tipoBlocco);
        requestBloccoTempCartaPayload.setDatiCarta(bloccoCartaDatiCarta);
        requestBloccoTempCartaPayload.setDatiBlocco(bloccoCartaDatiBlocco);
        requestBloccoTempCartaPayload.setCodiceProcedura(cardBlock.getCodiceProceduraFromCodice(tipoBlocco));
        requestBloccoTempCartaPayload.setLivelloMenu(cardBlock.getLivelloMenuFromCodice(tipoBlocco));
        requestBloccoTempCartaPayload.setNDG(selectedInfoCarta.getNdg());

        RequestBloccoTempCarta requestBloccoTempCarta = new RequestBloccoTempCarta();
        requestBloccoTempCarta.setPayload(requestBloccoTempCartaPayload);

        actionsListener.sendBloccoTempCarta(getActivity(), requestBloccoTempCarta);
    }

    /**
     * Requests the second card's info by its PAN with the balance flag set; it is called only when
     * cardDetailAggiuntiva is non-null.
     */
    private void requestInfoCarta() {
        String pan = cardDetailAggiuntiva.getPan();

        RequestGetInfoCartaPayload payload = new RequestGetInfoCartaPayload();
        InfoCartaInput input = new InfoCartaInput();
        input.setChiaveAnagrafica("");
        input.setIbanSF("");
        input.setPan(pan);
        input.setFlagSaldo(true);
        payload.setInfoCartaInput(input);

        RequestGetInfoCarta request = new RequestGetInfoCarta();
        request.setPayload(payload);

        actionsListener.loadInfoCarta(getContext(), request);
    }

    @Override
    public void showCode(String otp) {

    }

    /**
     * Loading is also announced for accessibility, so screen reader users hear when the wait
     * starts and ends.
     */
    @Override
    public void showLoading() {
        String message = getString(R.string.attendere_prego);
        AccessibilityUtils.announce(getContext(), (CharSequence) message);
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressView.setVisibility(View.GONE);
        String message = getString(R.string.caricamento_completato);
        AccessibilityUtils.announce(getContext(), (CharSequence) message);
    }

    @Override
    public void showListCardBlockError(ErrorGetListCardBlock error) {
        errorView.showError(getString(R.string.carte_generic_error));
    }

    @Override
    public void showInfoCartaError(ErrorGetInfoCarta error) {

    }

    @Override
    public void showBloccoCartaSimulationError(ErrorBloccoCartaSimulation error) {
        // All three submission errors share handleNetworkError.
        handleNetworkError(error);
    }

    @Override
    public void showBloccoCartaError(ErrorBloccoCarta error) {
        handleNetworkError(error);
    }

    @Override
    public void showBloccoTempCartaError(ErrorBloccoTempCarta error) {
        handleNetworkError(error);
    }

    @Override
    public void showListCardBlockResult(ResponseGetListCardBlock result) {
        // Replaces the list and rebinds the currently selected card (or the main card when none is
        // selected yet) with the block data.
        cardBlocks = result.getPayload().getListaCarte();
        showCardInfo(selectedInfoCarta != null ? selectedInfoCarta : infoCarta);
        // The second card's info request follows each list result.
        if (cardDetailAggiuntiva != null) {
            requestInfoCarta();
        }
    }

    @Override
    public void showInfoCartaResult(ResponseGetInfoCarta result) {
        // Stores the second card's info for its tab; when present, the tab is set to the main
        // card.
        infoCartaAggiuntiva = result.getPayload().getInfoCarta();

        if (infoCartaAggiuntiva == null) {
            cardSelector.setVisibility(View.GONE);
        } else {
            aggiuntivaTabView.setTabSelection(0);
            cardSelector.setVisibility(View.GONE);
        }
    }

    @Override
    public void showBloccoCartaSimulationResult(ResponseBloccoCartaSimulation result) {
        // Chains the final block call on the simulation's operation id, using the code stored
        // earlier by onOtpComplete.
        sendBloccoCarta(result.getPayload().getIdOperazione(), otp);
    }

    @Override
    public void showBloccoCartaResult(ResponseBloccoCarta result) {
        // Closes the check dialog if it is still showing, otherwise hides the screen's loading
        // view, then shows the completed screen with success and the operation id.
        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.hideProgress();
            checkFragment.dismiss();
        } else {
            hideLoading();
        }
        AbstractCardFluxActivity.class.cast(getActivity()).pushFragment(
                CarteBloccoCompletedFragment.newInstance(cardDetail, selectedInfoCarta, true, result.getPayload().getIdOperazione()),
                CarteBloccoCompletedFragment.tagName
        );
    }

    @Override
    public void showBloccoTempCartaResult(ResponseBloccoTempCarta result) {
        // On the no-reissue path, the completed screen is pushed directly with the operation id.
        AbstractCardFluxActivity.class.cast(getActivity()).pushFragment(
                CarteBloccoCompletedFragment.newInstance(cardDetail, selectedInfoCarta, true, result.getPayload().getIdOperazione()),
                CarteBloccoCompletedFragment.tagName
        );
    }

    @Override
    public void onBack() {
        // Shows the fingerprint dialog. Success feeds the returned password into the same path as
        // an OTP, with flowType TC; failure falls back to the check dialog.
        FingerprintAuthDialogFragment fingerprintAuthDialogFragment = FingerprintAuthDialogFragment.newInstance();
        fingerprintAuthDialogFragment.setFingerprintListener(new FingerprintAuthDialogFragment.FingerprintListener() {
            @Override
            public void onSuccess(String psw) {
                flowType = "TC";
                onOtpComplete(psw);
            }

            @Override
            public void onFailure() {
                showDispositiveDisabled();
            }
        });
        fingerprintAuthDialogFragment.show(getFragmentManager(), FingerprintAuthDialogFragment.TAG);
    }

    @Override
    public void showDispositiveDisabled() {
        // Opens the check dialog, asking it to send an OTP only when the network is available.
        boolean sendOtp = actionsListener.isNetworkAvailable(getContext());
        checkFragment = CheckFragment.newInstance(this, sendOtp);
        checkFragment.show(getActivity().getSupportFragmentManager(), CheckFragment.TAG);
    }

    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public void showRetry() {
        // The session, block and update events from the presenter each open a shared dialog from
        // DialogUtils.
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
    public void onPageAction(TutorialFragment.TutorialPage tutorialPage, boolean isLastPage) {
        // Any page action closes the tutorial overlay.
        tutorialView.setVisibility(View.GONE);
    }

    private void handleNetworkError(ErrorNetwork error) {
        // Keeps the check dialog open with a retry error only when the first ERROR message key is
        // LOGIN_ERROR_1 and the dialog is visible, so the user can enter the code again. The null
        // checks short-circuit before the array is indexed. Any other error closes the dialog or
        // hides loading, then pushes the completed screen flagged as failed with an empty
        // operation id.
        if (error != null && error.getReturnMessages() != null && error.getReturnMessages().getERROR() != null
                && error.getReturnMessages().getERROR()[0] != null && error.getReturnMessages().getERROR()[0].getMessageKey().equalsIgnoreCase("LOGIN_ERROR_1")
                && checkFragment != null && checkFragment.isVisible()) {
            checkFragment.hideProgress();
            checkFragment.showRetryError(error);
        } else {
            if (checkFragment != null && checkFragment.isVisible()) {
                checkFragment.hideProgress();
                checkFragment.dismiss();
            } else {
                hideLoading();
            }
            AbstractCardFluxActivity.class.cast(getActivity()).pushFragment(
                    CarteBloccoCompletedFragment.newInstance(cardDetail, selectedInfoCarta, false, ""),
                    CarteBloccoCompletedFragment.tagName
            );
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result with request code 9110 is used; any other result moves the reissue tab
        // back to 1.
        boolean success = resultCode == Activity.RESULT_OK;
        // Result of the delivery address selection for the card reissue
        if (success && requestCode == 9110) {
            // Copies each delivery extra into a field; absent strings become null and absent
            // booleans false.
            modalitaRitiro = data.getStringExtra("KEY_MODALITA_RITIRO");
            indirizzoSpedizione = data.getStringExtra("KEY_INDIRIZZO_SPEDIZIONE");
            shouldSendSms = data.getBooleanExtra("KEY_SHOULD_SEND_SMS", false);
            shouldSendEmail = data.getBooleanExtra("KEY_SHOULD_SEND_EMAIL", false);
            shouldSendNotifica = data.getBooleanExtra("KEY_SHOULD_SEND_NOTIFICA", false);
            isSpedizioneRaccomandata = data.getBooleanExtra("KEY_IS_SPEDIZIONE_RACCOMANDATA", false);
            terziProvincia = data.getStringExtra("KEY_TERZI_PROVINCIA");
            terziComune = data.getStringExtra("KEY_TERZI_COMUNE");
            terziCap = data.getStringExtra("KEY_TERZI_CAP");
            filialeGeoloc = data.getParcelableExtra("KEY_FILIALE_GEOLOC");

            // Shows the reissue summary, filled from the result.
            riemissioneContainer.setVisibility(View.VISIBLE);
            TextView tvRecapito = (TextView) riemissioneContainer.findViewById(R.id.tv_modalita_ritiro);
            TextView tvIndirizzo = (TextView) riemissioneContainer.findViewById(R.id.tv_indirizzo_spedizione);
            TextView tvTipoConsegna = (TextView) riemissioneContainer.findViewById(R.id.tv_modalita_di_consegna);
            tvRecapito.setText(modalitaRitiro);
            tvIndirizzo.setText(indirizzoSpedizione);
            // A card product that matches isOroExchangeCode shows courier delivery; otherwise the
            // text shows registered or ordinary post, following isSpedizioneRaccomandata.
            tvTipoConsegna.setText(CarteUtils.isOroExchangeCode(selectedInfoCarta.getCodProd()) ?
                    getString(R.string.card_select_address_part_presso_terzi_invio_tramite_corriere)
                    :
                    isSpedizioneRaccomandata ?
                            getString(R.string.card_select_address_part_presso_terzi_invio_tramite_raccomandata)
                            :
                            getString(R.string.card_select_address_part_presso_terzi_invio_tramite_posta_ordinaria));

            final ScrollView scrollView = (ScrollView) getView().findViewById(R.id.main_scroll_view);
            // The scroll is posted so it runs after the newly visible container has been laid out,
            // letting the view reach its real bottom.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });

            // The balance section inside the reissue container becomes visible only after an
            // address result.
            riemissioneContainer.findViewById(R.id.card_select_address_saldo).setVisibility(View.VISIBLE);
        } else {
            riemissioneTabView.setTabSelection(1);
        }
    }

    @Override
    public void onPinComplete(String pin) {
        // A PIN is sent to the presenter for checking with flowType SW; this method does not start
        // the simulation itself.
        flowType = "SW";
        actionsListener.checkCode(getContext(), pin);
    }

    @Override
    public void onOtpComplete(String otp) {
        // Entry point for a code from the check dialog or the fingerprint dialog. It stores the
        // code, shows progress in the dialog when that is visible and on the screen otherwise,
        // then starts the simulation.
        this.otp = otp;
        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.showProgress();
        } else {
            showLoading();
        }

        sendBloccoSimulation();
    }
}
