/*
 * Shows the device's payment cards in a swipeable pager and lets the user start a proximity
 * payment, open the NFC profile screen, or go to card limits or geocontrol settings. Every flow
 * begins in startCheckProfileFlow, which reads the proximity state and SDK cards off the UI
 * thread, stores the chosen OperationType in a shared field and asks the presenter to check the
 * profile. The presenter's answer arrives in showUserCards, which branches on that field: a
 * card-list load matches user cards to SDK cards and fills the pager, while limits and geocontrol
 * chain a card-list request and a card-info request before opening the target activity. A card
 * click records the selected card and its neighbours, which the PIN, fingerprint and device-state
 * callbacks later hand to the host activity. The host must be an NfcBaseActivity, because most
 * methods cast getActivity() to it.
 */
package com.velvonia.presentation.fragment.nfc;

import ams.moveandpaymodule.hce.ProximityModuleInterface;
import ams.moveandpaymodule.hce.ProximityState;
import ams.moveandpaymodule.hce.SecurityUtil;
import ams.moveandpaymodule.hce.bean.Card;
import ams.moveandpaymodule.hce.bean.ListOfCards;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.velvonia.R;
import com.velvonia.applogic.contracts.nfc.NfcPaymentContracts;
import com.velvonia.applogic.contracts.nfc.NfcStatoDeviceContracts;
import com.velvonia.applogic.presenters.nfc.NfcPaymentPresenter;
import com.velvonia.applogic.services.SetPaymentAlwaysActiveIntentService;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.ExpiredSessionRunner;
import com.velvonia.applogic.utils.GetSdkFilteredCardsBaseTask;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.NfcSdkUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.Utils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.ExtendedNfcSdkCard;
import com.velvonia.model.NfcCheckProfileWrapper;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getcardlist.ErrorGetCardList;
import com.velvonia.model.networking.services.getcardlist.ResponseGetCardList;
import com.velvonia.model.networking.services.getinfocarta.ErrorGetInfoCarta;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.model.networking.services.getinfocarta.ResponseGetInfoCarta;
import com.velvonia.model.networking.services.getlistcardblock.response.ResponseGetListCardBlock;
import com.velvonia.model.networking.services.nfc.checkprofile.UserCard;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.model.sharedpreferences.SharedPreferencesService;
import com.velvonia.model.sharedpreferences.SharedPreferencesTutorial;
import com.velvonia.presentation.activity.NfcBaseActivity;
import com.velvonia.presentation.activity.carte.CarteGeocontrolActivity;
import com.velvonia.presentation.activity.carte.CarteVariazioneLimitiActivity;
import com.velvonia.presentation.adapter.NfcCardPagerAdapter;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.dialogs.NfcGenericDialogFragment;
import com.velvonia.presentation.fragment.fingerprint.FingerprintNfcDialogFragment;
import com.velvonia.presentation.fragment.tutorial.TutorialFragment;
import com.velvonia.presentation.receiver.NetworkChangeReceiver;
import com.velvonia.presentation.views.TutorialCustomView;
import com.velvonia.presentation.views.utils.NfcUtils;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

/**
 * The presenter named in the annotation is delivered through onPresenterReady and kept as
 * actionsListener. The fragment is the view for both the payment and the device-state contracts,
 * the back listener for the host activity and the click listener for the card pager adapter.
 */
@WithPresenter(value = NfcPaymentPresenter.class)
public class NfcPagamentoSelezioneCartaFragment extends PresenterHelperFragment implements TutorialFragment.TutorialActionsListener,
        NfcPaymentContracts.View, NfcStatoDeviceContracts.View, NfcBaseActivity.OnBackClickListener, NfcCardPagerAdapter.NfcCardClickListener {

    /**
     * The current item of this pager decides which card is on screen: balance, token count and the
     * limits or geocontrol lookup all index its adapter with getCurrentItem.
     */
    private ViewPager cardViewPager;
    private CirclePageIndicator pageIndicator;
    private View availabilityContainer;
    private View disponibilitaLinearLayout;
    private View warningOfflineContainer;
    private TutorialCustomView tutorialView;
    private TextView integerValueTextView;
    private TextView decimalValueTextView;
    /**
     * Set by setBalanceTextView to the balance of the user card matching the card on screen, and
     * reset to null at the start of every call; onCardClick copies it into selectedCard.
     */
    private String currentBalance;
    private TextView noneBalanceTextView;
    private TextView warningOfflineMessageTextView;
    private TextView paymentTokensCountTextView;
    /**
     * Stays null until onPresenterReady assigns it; getActionListener returns it unchanged.
     */
    private NfcPaymentContracts.ActionsListener actionsListener = null;
    /**
     * Records which flow the pending profile check belongs to. startCheckProfileFlow sets it just
     * before calling the presenter; showUserCards, showPaymentResult and showCardInfo read it, and
     * several of these paths reset it to null when their flow ends.
     */
    private OperationType operationType = null;

    /**
     * Chosen in the limits or geocontrol flow as the user card whose id equals the DCID of the
     * card on screen; showCardList compares its ccid with each card detail's idRapporto.
     */
    private UserCard selectedUserCard = null;
    /**
     * Set by showCardList when a card detail matches selectedUserCard; the limits and geocontrol
     * openers pass it to their activity and check its card type.
     */
    private CarteDetail selectedCarteDetail = null;
    private InfoCartaOutput infoCarta = null;

    /**
     * SDK cards read by the latest pre-check that ended with a created profile; sent to the
     * presenter with startPayment and used as the SDK side of card filtering.
     */
    private ArrayList<Card> cardList = null;

    /**
     * These three are filled on each card click and passed to PIN entry, fingerprint and payment
     * start. previousCard is null for the first pager position and nextCard for the last; a
     * cancelled fingerprint dialog clears all three.
     */
    private ExtendedNfcSdkCard selectedCard = null;
    private ExtendedNfcSdkCard previousCard = null;
    private ExtendedNfcSdkCard nextCard = null;


    /**
     * Takes no arguments; all state comes from the presenter and the SDK after the activity is
     * created.
     */
    public static NfcPagamentoSelezioneCartaFragment newInstance() {
        LogUtils.logInfo("NfcPagamentoSelezioneCartaFragment", "New NfcSelezioneCartaPerPagamentoFragment instance created");
        return new NfcPagamentoSelezioneCartaFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ExpiredSessionRunner.getInstance().setCheckPending(true);

        //TEALIUM
        TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
        if (tealiumUtils != null) {
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_pay_go),
                    getString(R.string.tealium_flusso_name_pagamento),
                    getString(R.string.tealium_step_name_scelta_carte));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.logInfo("NfcPagamentoSelezioneCartaFragment", "onCreateView called");

        // Only looks up views and wires listeners; the pager gets no adapter until a card list has
        // been filtered, so nothing that reads the adapter may run before then.
        View view = inflater.inflate(R.layout.fragment_nfc_pagamento_selezione_carta, container, false);

        view.findViewById(R.id.nfc_seleziona_carte_pagamento_toolbar_button_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.logInfo("NfcPagamentoSelezioneCartaFragment", "Annulla button clicked");
                onBackPressed();
            }
        });

        integerValueTextView = (TextView) view.findViewById(R.id.integer_value_text_view);
        decimalValueTextView = (TextView) view.findViewById(R.id.decimal_value_text_view);
        availabilityContainer = view.findViewById(R.id.availability_container);
        disponibilitaLinearLayout = view.findViewById(R.id.disponibilita_linear_layout);
        warningOfflineContainer = view.findViewById(R.id.warning_offline_container);
        TextView warningMessageView = (TextView) view.findViewById(R.id.nfc_warning_offline_message_text_view);
        noneBalanceTextView = (TextView) view.findViewById(R.id.none_balance_text_view);
        warningOfflineMessageTextView = (TextView) view.findViewById(R.id.nfc_warning_offline_message_text_view);
        paymentTokensCountTextView = (TextView) view.findViewById(R.id.payment_tokens_count_text_view);

        cardViewPager = (ViewPager) view.findViewById(R.id.card_view_pager);
        // Keeps up to three pages on each side of the current one attached, so nearby cards stay
        // built while the user swipes.
        cardViewPager.setOffscreenPageLimit(3);
        pageIndicator = (CirclePageIndicator) view.findViewById(R.id.titles);

        view.findViewById(R.id.image_view_nfc_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startShowNfcProfileFragment();
            }
        });

        // Limits and geocontrol both run the profile check with their own operation type; the
        // on-screen card is resolved later, in showUserCards.
        view.findViewById(R.id.text_view_modify_card_limits).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFlowToSectionCards(OperationType.MODIFY_LIMITS);
            }
        });

        view.findViewById(R.id.text_view_geocontrol_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFlowToSectionCards(OperationType.GEOCONTROL_SETTINGS);
            }
        });

        return view;
    }

    /**
     * setActionListener casts the presenter and gives it the activity's OTP manager, so this must
     * run while the fragment is attached to an NfcBaseActivity.
     */
    @Override
    protected void onPresenterReady(Presenter presenter) {
        LogUtils.logInfo("NfcPagamentoSelezioneCartaFragment", "onPresenterAvailable");
        setActionListener(presenter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The preference is cleared as soon as the tutorial is shown, so it appears once even if
        // the user leaves without closing it; the profile check then waits for onPageAction.
        if (SharedPreferencesTutorial.isNfcPaymentTutorialToShow(getActivity())) {
            tutorialView = (TutorialCustomView) getView().findViewById(R.id.tutorial_container);
            tutorialView.setupView(getChildFragmentManager(), this);

            tutorialView.setVisibility(View.VISIBLE);
            SharedPreferencesTutorial.setNfcPaymentTutorialToShow(false, getActivity());

            hideLoading();
        } else {
            startCheckProfileFlow(OperationType.SET_CARD_LIST);
        }

        // Starts with false here, while the profile screen and the card-setting activities start
        // it with true just before the user leaves this screen.
        SetPaymentAlwaysActiveIntentService.start(getActivity(), false);
    }

    @Override
    public void onDestroyView() {
        LogUtils.logInfo("NfcPagamentoSelezioneCartaFragment", "onDestroyView");
        super.onDestroyView();
        // Runs after super.onDestroyView and needs actionsListener, so the presenter must have
        // been delivered before the view is destroyed.
        getActionListener().unregisterBus();

    }

    @Override
    public void onBackPressed() {
        // Reached from the toolbar back button and from the host activity's back listener;
        // Utils.finishOrGoBack chooses between the two using whether the activity was opened from
        // the landing page.
        LogUtils.logInfo("NfcPagamentoSelezioneCartaFragment", "onBackPressed");
        hideLoading();

        Utils.finishOrGoBack(((NfcBaseActivity) getActivity()).isFromLandingPage(), getActivity());
    }
    //Tutorial

    @Override
    public void onPageAction(TutorialFragment.TutorialPage page, boolean openWebView) {
        // Closing the tutorial resumes the same path a start without tutorial takes, a
        // SET_CARD_LIST profile check; the page and openWebView arguments are not read.
        LogUtils.logInfo("NfcPagamentoSelezioneCartaFragment", "onCloseTutorialClicked");

        tutorialView.setVisibility(View.GONE);

        startCheckProfileFlow(OperationType.SET_CARD_LIST);
    }

    private void startFlowToSectionCards(OperationType operationType) {
        LogUtils.logInfo("NfcPagamentoSelezioneCartaFragment", "startFlowToSectionCards");
        startCheckProfileFlow(operationType);
    }


    protected void startShowNfcProfileFragment() {
        LogUtils.logInfo("NfcPagamentoSelezioneCartaFragment", "startShowNfcProfileFragment");
        // Replaces the nfc_container content and adds the transaction to the back stack, so back
        // returns here; any exception in the transaction is logged and shown only as a toast.
        try {
            SetPaymentAlwaysActiveIntentService.start(getActivity(), true);

            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.nfc_container, NfcShowProfileFragment.newInstance()).addToBackStack(NfcShowProfileFragment.TAG);
            fragmentTransaction.commit();
        } catch (Exception e) {
            LogUtils.logInfo("NfcPagamentoSelezioneCartaFragment", "startShowNfcProfileFragment error: " + e.getMessage());
            Toast.makeText(getActivity(), "Impossibile mostrare lo stato del profilo.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Any exception in doInBackground is caught before return, so onPostExecute still gets a
     * wrapper. Example: if getProximityState throws, the wrapper's state stays null, matches
     * neither known state, and the generic error branch runs.
     */
    protected void startCheckProfileFlow(final OperationType operationType) {
        LogUtils.logInfo("NfcPagamentoSelezioneCartaFragment", "startPreProcessingForCheckProfile");

        try {
            new AsyncTask<Void, Void, NfcCheckProfileWrapper>() {

                @Override
                protected void onPreExecute() {
                    LogUtils.logInfo("NfcPagamentoSelezioneCartaFragment", "startPreProcessingForCheckProfile onPreExecute");

                    try {
                        showLoading();
                    } catch (Exception e) {
                        LogUtils.logInfoWithError("NfcPagamentoSelezioneCartaFragment", "startPreProcessingForCheckProfile onPreExecute error", e);
                    }
                }

                @Override
                protected NfcCheckProfileWrapper doInBackground(Void... params) {

                    LogUtils.logInfo("NfcPagamentoSelezioneCartaFragment", "startPreProcessingForCheckProfile doInBackground");

                    NfcCheckProfileWrapper wrapper = new NfcCheckProfileWrapper();

                    try {
                        NfcSdkUtils.setFakeCards(getActivity());

                        ProximityState proximityState = ProximityModuleInterface.getInstance().getProximityState(getActivity());
                        wrapper.setProximityState(proximityState);

                        ArrayList<Card> sdkCards = NfcUtils.getSdkCards(getActivity());
                        wrapper.setCards(sdkCards);

                    } catch (Exception e) {
                        LogUtils.logInfoWithError("NfcPagamentoSelezioneCartaFragment", "startPreProcessingForCheckProfile doInBackground error", e);
                    }

                    return wrapper;
                }

                @Override
                protected void onPostExecute(NfcCheckProfileWrapper wrapper) {

                    LogUtils.logInfo("NfcPagamentoSelezioneCartaFragment", "startPreProcessingForCheckProfile - onPostExecute");

                    try {
                        // Three outcomes: a corrupted profile shows the lost-key dialog; a created
                        // profile with a non-null card list stores the cards, records the
                        // operation and calls the presenter; any other state gives the generic
                        // error, which closes the activity only for the initial card-list load.
                        if (wrapper == null || wrapper.getProximityState() == ProximityState.HCE_PROFILE_CORRUPTED) {
                            LogUtils.logInfo("NfcPagamentoSelezioneCartaFragment", "startPreProcessingForCheckProfile - onPostExecute - if");
                            showPrivateKeyLostDialog();
                        } else if ((ProximityState.HCE_PROFILE_CREATED == wrapper.getProximityState()) && (wrapper.getCards() != null)) {
                            LogUtils.logInfo("NfcPagamentoSelezioneCartaFragment", "startPreProcessingForCheckProfile - onPostExecute - elseif");
                            cardList = wrapper.getCards();

                            // This is the only branch that sets the operation type, so on the
                            // other two branches operationType keeps whatever value it held
                            // before.
                            setOperationType(operationType);

                            executeCheckProfileRequest();
                        } else {
                            LogUtils.logInfo("NfcPagamentoSelezioneCartaFragment", "startPreProcessingForCheckProfile - onPostExecute - else");
                            showGenericErrorDialog(operationType == OperationType.SET_CARD_LIST);
                        }
                    } catch (Exception e) {
                        LogUtils.logInfoWithError("NfcPagamentoSelezioneCartaFragment", "startPreProcessingForCheckProfile - onPostExecute", e);
                    }
                }

            }.execute();
        } catch (Exception e) {
            LogUtils.logInfoWithError("NfcPagamentoSelezioneCartaFragment", "startPreProcessingForCheckProfile error: " + e.getMessage(), e);
        }
    }


    private void showPrivateKeyLostDialog() {
        LogUtils.logInfo("NfcPagamentoSelezioneCartaFragment", "showPrivateKeyLostDialog");

        // The background task may finish after the fragment has been detached, so the dialog is
        // shown only while an activity is attached.
        if (getActivity() != null) {
            hideLoading();
            ((NfcBaseActivity) getActivity()).showErrorDialog(getString(R.string.nfc_lost_key_after_lock_screen_removed));
        }
    }

    protected void executeCheckProfileRequest() {
        LogUtils.logInfo("NfcPagamentoSelezioneCartaFragment", "executeCheckProfileRequest");

        try {
            // The state is always sent as HCE_PROFILE_CREATED because this is only reached after
            // the pre-check confirmed that state. The presenter answers through the view callbacks
            // below, such as showUserCards.
            getActionListener().startPayment(ProximityState.HCE_PROFILE_CREATED, SecurityUtil.getInstance().getDeviceInfo(getActivity()), cardList);
        } catch (Exception e) {
            LogUtils.logInfoWithError("NfcPagamentoSelezioneCartaFragment", "executeCheckProfileRequest error", e);
            showGenericErrorDialog(getOperationType() == OperationType.SET_CARD_LIST);
        }
    }

    protected ArrayList<Card> getCardList() {
        LogUtils.logInfo("NfcPagamentoSelezioneCartaFragment", "getCardList");
        return cardList;
    }

    @Override
    public void onCardClick(Card card, int position) {
        LogUtils.logInfo("NfcPagamentoSelezioneCartaFragment", "on card clicked");
        try {
            // The attempt count must be positive; at zero or below nothing is recorded and the
            // no-payment dialog is shown.
            if (card.getNumberOfPaymentAttemps() > 0) {
                NfcCardPagerAdapter cardAdapter = (NfcCardPagerAdapter) cardViewPager.getAdapter();

                // currentBalance holds whatever setBalanceTextView last matched. It is null when
                // the card last shown online has no non-empty balance.
                selectedCard = new ExtendedNfcSdkCard(card);
                selectedCard.setBalance(currentBalance);

                // Cleared first so neighbours from an earlier click cannot carry over when the new
                // position has none.
                previousCard = null;
                nextCard = null;

                // Example with three cards: position 1 gives previous 0 and next 2, position 0
                // gives next 1 only, position 2 gives previous 1 only. With a single card,
                // position 0 leaves both neighbours null.
                if (!cardAdapter.isEmpty()) {
                    if (position == 0) {
                        if (cardAdapter.getCount() > 1) {
                            nextCard = new ExtendedNfcSdkCard(cardAdapter.getCard(position + 1));
                        }
                    } else if (position == cardAdapter.getCount() - 1) {
                        previousCard = new ExtendedNfcSdkCard(cardAdapter.getCard(position - 1));
                    } else {
                        nextCard = new ExtendedNfcSdkCard(cardAdapter.getCard(position + 1));
                        previousCard = new ExtendedNfcSdkCard(cardAdapter.getCard(position - 1));
                    }
                }

                // If no PIN is required, payment starts directly. With fingerprint enabled and no
                // stored mobile PIN, the device status is checked first and the answer comes back
                // through showDeviceOn, showDeviceChecking or showDeviceOff.
                // With a stored PIN the fingerprint dialog is shown. Without fingerprint, PIN
                // entry starts with the TRAD user type.
                if (NfcSdkUtils.isPinRequired(getActivity())) {
                    if (getActionListener().getOtpHelper().hasFingerprintEnabled()) {
                        if (getActionListener().getDeviceState() == null) {
                            getActionListener().resetDevice();
                        } else {
                            showDeviceOff();
                        }
                    } else {
                        ((NfcBaseActivity) getActivity()).startNfcCheckPinFragment(selectedCard, previousCard, nextCard, NfcBaseActivity.NfcUserType.TRAD);
                    }

                } else {
                    ((NfcBaseActivity) getActivity()).startNfcPagamentoInCorsoFragment(selectedCard, previousCard, nextCard, null, null);
                }
            } else {
                showNoPaymentAvailableErrorDialog();
            }
        } catch (Exception e) {
            // Any failure here, such as a missing adapter, is only logged; the user gets no
            // dialog.
            LogUtils.logInfo("NfcPagamentoSelezioneCartaFragment", "on card click error");
        }
    }

    @Override
    public void showUserCards(String status, ArrayList<UserCard> cards, String paymentToken) {
        LogUtils.logInfo("NfcPagamentoSelezioneCartaFragment", "onProfileChecked");

        // Filtered once before the switch so the limits and geocontrol task below can capture the
        // final list.
        final ArrayList<UserCard> filteredCards = NfcUtils.filterPaygoActiveCards(cards);

        try {
            hideLoading();

            // SHOW_PROFILE only clears the type; SET_CARD_LIST builds the pager; limits and
            // geocontrol resolve the card on screen; NONE and any other value store the cards and
            // refresh the balance.
            switch (operationType) {
                case SHOW_PROFILE:
                    setOperationType(null);
                    break;
                case SET_CARD_LIST:

                    ((NfcBaseActivity) getActivity()).setUserCards(cards);

                    // The pager is filled in the task's onPostExecute, which also clears the
                    // operation type and hides loading.
                    new GetSdkFilteredCardsTask(filteredCards, getCardList()).execute();

                    break;
                case MODIFY_LIMITS:
                case GEOCONTROL_SETTINGS:
                    // The pager position is used as an index into the pager adapter's cards, so
                    // the card found here is the one on screen.
                    new AsyncTask<Integer, Void, Card>() {

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            LogUtils.logInfo("NfcPagamentoSelezioneCartaFragment.AsyncTask", "onPreExecute");

                            try {
                                showLoading();
                            } catch (Exception e) {
                                LogUtils.logInfo("NfcPagamentoSelezioneCartaFragment.AsyncTask", "onPreExecute error");
                            }
                        }

                        @Override
                        protected Card doInBackground(Integer... params) {
                            LogUtils.logInfo("NfcPagamentoSelezioneCartaFragment.AsyncTask", "doInBackground");

                            try {
                                // params[0] is the pager position given to execute.
                                // showGenericErrorDialog can be called from this background thread
                                // because it posts its work with runOnUiThread.
                                if ((params != null) && (params[0] != null)) {
                                    int currentSelectedCardIndex = params[0];
                                    ArrayList<Card> sdkCards = getCardList();

                                    if (sdkCards != null && !sdkCards.isEmpty()) {
                                        return ((NfcCardPagerAdapter) cardViewPager.getAdapter()).getCard(currentSelectedCardIndex);
                                    }
                                } else {
                                    showGenericErrorDialog(false);
                                }
                            } catch (Exception e) {
                                LogUtils.logInfoWithError("NfcPagamentoSelezioneCartaFragment.AsyncTask", "startFlowToSectionCards doInBackground error", e);
                            }

                            return null;
                        }

                        @Override
                        protected void onPostExecute(Card currentSelectedCard) {
                            LogUtils.logInfo("NfcPagamentoSelezioneCartaFragment.AsyncTask", "onPostExecute");
                            super.onPostExecute(currentSelectedCard);

                            hideLoading();

                            try {
                                // The first user card whose id equals the on-screen card's DCID is
                                // used. With no match, loading is hidden and the flow stops with
                                // operationType still set.
                                for (UserCard card : filteredCards) {
                                    if ((card != null) && (card.getCardIdValue() != null) && (currentSelectedCard != null) && (card.getCardIdValue().equals(currentSelectedCard.getDcid()))) {

                                        selectedUserCard = card;

                                        // Pre-login users first load context info, and
                                        // showContextInfo supplies the fiscal code; other users
                                        // take it straight from the session's context payload.
                                        if (Repository.getInstance().isUserFromPreLogin2()) {
                                            showLoading();

                                            getActionListener().loadContextInfo();
                                        } else {
                                            executeGetCardListRequest(SessionDataManager.getInstance().getContextPayload().getUser().getCustomerProfile().getIdentificativoCodiceFiscale());
                                        }

                                        break;
                                    }
                                }

                            } catch (Exception e) {
                                LogUtils.logInfoWithError("NfcPagamentoSelezioneCartaFragment.AsyncTask", "onPostExecute error", e);
                            }
                        }

                    }.execute(cardViewPager.getCurrentItem());
                    break;
                case NONE:
                default:
                    ((NfcBaseActivity) getActivity()).setUserCards(cards);
                    showBalanceOrToken();
                    break;
            }
        } catch (Exception e) {
            // On any exception the spinner is hidden and nothing else is shown.
            LogUtils.logInfoWithError("NfcPagamentoSelezioneCartaFragment", "Exception onProfileChecked", e);

            hideLoading();
        }
    }

    @Override
    public void showPaymentResult() {
        // Also reached from setLoading and showRetry. For the initial load the pager is still
        // built from the SDK cards, with null passed in place of user cards; in other flows only
        // the balance is hidden.
        LogUtils.logInfo("NfcPagamentoSelezioneCartaFragment", "onCheckProfileError");
        hideLoading();

        if (operationType == OperationType.SET_CARD_LIST) {
            new GetSdkFilteredCardsTask(null, getCardList()).execute();
        } else {
            disponibilitaLinearLayout.setVisibility(View.GONE);
            noneBalanceTextView.setVisibility(View.VISIBLE);
        }

        setOperationType(null);
    }


    protected void executeGetCardListRequest(String identCodiceFiscale) {
        LogUtils.logInfo("NfcPagamentoSelezioneCartaFragment", "executeGetCardListRequest");

        // The presenter answers through showCardList or showCardListError.
        showLoading();

        getActionListener().loadPaymentCards(getContext(), identCodiceFiscale);
    }

    protected void executeGetInfoCartaRequest(String pan) {
        LogUtils.logInfo("NfcPagamentoSelezioneCartaFragment", "executeGetInfoCartaRequest");

        showLoading();

        // The presenter answers through showCardInfo or showCardInfoError.
        getActionListener().loadCardInfo(getContext(), pan);
    }

    protected void setOperationType(OperationType operationType) {
        LogUtils.logInfo("NfcPagamentoSelezioneCartaFragment", "setOperationType");
        this.operationType = operationType;
    }

    protected NfcPaymentContracts.ActionsListener getActionListener() {
        LogUtils.logInfo("NfcPagamentoSelezioneCartaFragment", "getActionListener");
        return actionsListener;
    }

    protected void showNoPaymentAvailableErrorDialog() {
        LogUtils.logInfo("NfcPagamentoSelezioneCartaFragment", "showNoPaymentAvailableErrorDialog");

        // Posted with runOnUiThread so it can be called from any thread; the dialog has no dismiss
        // action, so the user stays on this screen.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    hideLoading();

                    NfcGenericDialogFragment fragment = NfcGenericDialogFragment.newNfcInstanceLeftOnly(R.drawable.esito_negativo, "", "Non sono disponibili pagamenti per questa carta", getString(android.R.string.ok));
                    fragment.show(getFragmentManager(), GenericDialogFragment.TAG);
                } catch (Exception e) {
                    LogUtils.logInfoWithError("NfcPagamentoSelezioneCartaFragment", "error showing GenericErrorDialog: " + e.getMessage(), e);
                }
            }
        });
    }

    /**
     * finishOnDismiss is true only on the initial card-list paths, where no pager could be built;
     * the activity is checked again at dismiss time because the fragment may have been detached by
     * then.
     */
    protected void showGenericErrorDialog(final boolean finishOnDismiss) {
        LogUtils.logInfo("NfcPagamentoSelezioneCartaFragment", "showGenericErrorDialog");
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    hideLoading();
                    NfcGenericDialogFragment fragment = NfcGenericDialogFragment.newNfcInstanceLeftOnly(R.drawable.esito_negativo, "", getString(R.string.generic_error_message), getString(android.R.string.ok));
                    fragment.setDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (finishOnDismiss && (getActivity() != null)) {
                                getActivity().finish();
                            }
                        }
                    });
                    fragment.show(getFragmentManager(), GenericDialogFragment.TAG);
                } catch (Exception e) {
                    LogUtils.logInfoWithError("NfcPagamentoSelezioneCartaFragment", "error showing GenericErrorDialog: " + e.getMessage(), e);
                }
            }
        });
    }


    private void initViewPager(ListOfCards cards) {
        LogUtils.logInfo("NfcPagamentoSelezioneCartaFragment", "initViewPager");

        if (cards != null) {
            // Each call installs a new adapter over the given cards, replacing any earlier one.
            NfcCardPagerAdapter adapter = new NfcCardPagerAdapter(getActivity(), this, cards);

            cardViewPager.setAdapter(adapter);

            String lastUsedCardId = SharedPreferencesService.newInstance().getLastUsedNfcCardId(getActivity());
            try {
                int index = 0;
                if ((lastUsedCardId != null) && (cards.getCards() != null) && !cards.getCards().isEmpty()) {
                    for (Card nextCard : (ArrayList<Card>) cards.getCards()) {
                        if ((nextCard.getDcid() != null) && nextCard.getDcid().equals(lastUsedCardId)) {
                            break;
                        }

                        index++;
                    }
                }

                // Example with DCIDs A, B, C: a last-used id of B stops the loop at index 1. An
                // unknown id runs the loop to the end, leaving index 3, which is not below the
                // count of 3, so the first page is selected; a null id keeps index 0.
                cardViewPager.setCurrentItem(index < adapter.getCount() ? index : 0);
                cardViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Each page change refreshes the balance or token view for the card now on
                        // screen.
                        showBalanceOrToken();
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
                // The margin is in pixels; turning clipping off lets page content draw outside the
                // pager's own bounds.
                cardViewPager.setPageMargin(15);
                cardViewPager.setClipChildren(false);
                pageIndicator.setViewPager(cardViewPager);

                // INVISIBLE rather than GONE keeps the indicator's space in the layout when only
                // one card exists.
                if (cards.getSize() == 1) {
                    pageIndicator.setVisibility(View.INVISIBLE);
                } else {
                    pageIndicator.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                LogUtils.logError("NfcPagamentoSelezioneCartaFragment", "An error occurs while managing indicator visibility");
            }
        }
    }

    private void showBalanceOrToken() {
        LogUtils.logInfo("NfcPagamentoSelezioneCartaFragment", "showBalanceOrToken");
        boolean online = NetworkChangeReceiver.NetworkUtil.isOnline(getActivity());
        // Offline shows the token count for the card on screen; online shows its balance.
        if (!online)
            setPaymentTokensCount();
        else
            setBalanceTextView();
    }

    private void setPaymentTokensCount() {
        LogUtils.logInfo("NfcPagamentoSelezioneCartaFragment", "setPaymentTokensCount");

        NfcCardPagerAdapter cardAdapter = (NfcCardPagerAdapter) cardViewPager.getAdapter();
        int numPaymentAttempts = cardAdapter.getCard(cardViewPager.getCurrentItem()).getNumberOfPaymentAttemps();
        boolean online = NetworkChangeReceiver.NetworkUtil.isOnline(getActivity());

        // Connectivity is read again here because it may have changed since showBalanceOrToken
        // checked it. Example, offline: 2 attempts shows the warning with a count of 2, while 5
        // attempts shows the dash placeholder.
        if (online || numPaymentAttempts > 3) {
            availabilityContainer.setVisibility(View.VISIBLE);
            disponibilitaLinearLayout.setVisibility(View.GONE);
            warningOfflineContainer.setVisibility(View.GONE);

            noneBalanceTextView.setVisibility(View.VISIBLE);
            noneBalanceTextView.setText("-");

        } else {
            availabilityContainer.setVisibility(View.GONE);
            warningOfflineContainer.setVisibility(View.VISIBLE);

            String lastCheckProfileTime = SharedPreferencesService.newInstance().getLastCheckProfileTime(getActivity());
            // Without a stored time of the last profile check, the alternative message is used;
            // otherwise the time is formatted into an HTML string.
            if (TextUtils.isEmpty(lastCheckProfileTime)) {
                warningOfflineMessageTextView.setText(getString(R.string.nfc_warning_offline_alternative_message));
            } else {
                warningOfflineMessageTextView.setText(Html.fromHtml(String.format(getString(R.string.nfc_warning_offline_message), lastCheckProfileTime)));
            }

            paymentTokensCountTextView.setText(Html.fromHtml(String.format(getString(R.string.nfc_warning_available_payment_tokens), numPaymentAttempts)));
        }
    }

    private void setBalanceTextView() {
        LogUtils.logInfo("NfcPagamentoSelezioneCartaFragment", "setBalanceTextView");

        try {
            ArrayList<UserCard> userCards = ((NfcBaseActivity) getActivity()).getUserCards();

            NfcCardPagerAdapter cardAdapter = (NfcCardPagerAdapter) cardViewPager.getAdapter();
            final Card currentSelectedCard = cardAdapter.getCard(cardViewPager.getCurrentItem());
            // Resetting first means a card without a matching balance never shows the previous
            // card's amount or keeps it in currentBalance.
            currentBalance = null;
            disponibilitaLinearLayout.setVisibility(View.GONE);
            noneBalanceTextView.setVisibility(View.VISIBLE);
            if ((currentSelectedCard != null) && (userCards != null) && !userCards.isEmpty()) {

                for (final UserCard card : userCards) {
                    // The loop does not break. If several user cards carry this DCID, the last one
                    // with a non-empty balance wins. With no match, the placeholder stays shown
                    // and no balance is kept.
                    if ((card != null) && (card.getCardIdValue() != null) && card.getCardIdValue().equals(currentSelectedCard.getDcid()) && (card.getBalance() != null) && !card.getBalance().isEmpty()) {
                        currentBalance = card.getBalance();

                        NfcUtils.formatBalance(currentBalance, integerValueTextView, decimalValueTextView);

                        disponibilitaLinearLayout.setVisibility(View.VISIBLE);
                        noneBalanceTextView.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.logInfoWithError("NfcPagamentoSelezioneCartaFragment", "Exception setBalanceTextView: " + e.getMessage(), e);

            disponibilitaLinearLayout.setVisibility(View.GONE);
            noneBalanceTextView.setVisibility(View.VISIBLE);
        }
    }

    private void showNoAvailableCards() {
        LogUtils.logInfo("NfcPagamentoSelezioneCartaFragment", "showNoAvailableCards");
        // Dismissing always finishes the activity; loading is hidden afterwards by
        // handleFilteredCards, not here.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    NfcGenericDialogFragment fragment = NfcGenericDialogFragment.newNfcInstanceLeftOnly(R.drawable.esito_negativo, "", getString(R.string.nfc_dialog_profile_without_cards_content), getString(android.R.string.ok));
                    fragment.setDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            getActivity().finish();
                        }
                    });
                    fragment.show(getFragmentManager(), GenericDialogFragment.TAG);
                } catch (Exception e) {
                    LogUtils.logInfoWithError("NfcPagamentoSelezioneCartaFragment", "error showing GenericErrorDialog: " + e.getMessage(), e);
                }
            }
        });
    }

    //Dispositive status listener

    @Override
    public void showDeviceOff() {
        // onCardClick calls this only with a non-null device state, so the fingerprint branch runs
        // there; a null state leads straight to PIN entry as SMART_WITH_TOUCH. A successful
        // fingerprint passes the mobile PIN to payment start and a failure falls back to PIN
        // entry.
        LogUtils.logInfo("NfcPagamentoSelezioneCartaFragment", "onFingerprintAndDispositiveEnabled");

        if (getActionListener().getDeviceState() == null) {
            LogUtils.logInfo("NfcPagamentoSelezioneCartaFragment", "nfc mobile pin not found");
            ((NfcBaseActivity) getActivity()).startNfcCheckPinFragment(selectedCard, previousCard, nextCard, NfcBaseActivity.NfcUserType.SMART_WITH_TOUCH);
        } else {
            LogUtils.logInfo("NfcPagamentoSelezioneCartaFragment", "nfc mobile pin found!");

            try {
                FingerprintNfcDialogFragment fragment = FingerprintNfcDialogFragment.newInstance();
                fragment.setNfcAuthenticationListener(new FingerprintNfcDialogFragment.NfcAuthenticationListener() {
                    @Override
                    public void onSuccess(String mobilePin) {
                        ((NfcBaseActivity) getActivity()).startNfcPagamentoInCorsoFragment(selectedCard, previousCard, nextCard, mobilePin, NfcBaseActivity.NfcUserType.SMART_WITH_TOUCH);
                    }

                    @Override
                    public void onFailure() {
                        ((NfcBaseActivity) getActivity()).startNfcCheckPinFragment(selectedCard, previousCard, nextCard, NfcBaseActivity.NfcUserType.SMART_WITH_TOUCH);
                    }
                });
                fragment.setDismissListener(new FingerprintNfcDialogFragment.DismissListener() {
                    @Override
                    public void onCancel() {
                        // A cancel drops the whole selection, so a later device callback cannot
                        // reuse this card and its neighbours.
                        selectedCard = null;
                        nextCard = null;
                        previousCard = null;
                    }

                    @Override
                    public void onPinRequested() {
                    }
                });
                // Not cancelable, so back or an outside touch do not close it; it ends through the
                // authentication or dismiss listeners.
                fragment.setCancelable(false);
                fragment.show(getFragmentManager(), FingerprintNfcDialogFragment.TAG);
            } catch (IllegalStateException e) {
                LogUtils.logInfoWithError("NfcPagamentoSelezioneCartaFragment", "Impossibile mostrare FingerprintNfcDialogFragment", e);
            }
        }
    }

    @Override
    public void showDeviceOn() {
        // This and showDeviceChecking both open PIN entry as SMART_WITHOUT_TOUCH for the stored
        // selection.
        LogUtils.logInfo("NfcPagamentoSelezioneCartaFragment", "onFingerprintEnabledAndDispositiveDisabled");
        try {
            ((NfcBaseActivity) getActivity()).startNfcCheckPinFragment(selectedCard, previousCard, nextCard, NfcBaseActivity.NfcUserType.SMART_WITHOUT_TOUCH);
        } catch (IllegalStateException e) {
            LogUtils.logInfoWithError("NfcPagamentoSelezioneCartaFragment", "Impossibile mostrare NfcCheckPinFragment", e);
        }
    }

    @Override
    public void showDeviceChecking() {
        LogUtils.logInfo("NfcPagamentoSelezioneCartaFragment", "onFingerprintAndDispositiveDisabled");
        try {
            ((NfcBaseActivity) getActivity()).startNfcCheckPinFragment(selectedCard, previousCard, nextCard, NfcBaseActivity.NfcUserType.SMART_WITHOUT_TOUCH);
        } catch (IllegalStateException e) {
            LogUtils.logInfoWithError("NfcPagamentoSelezioneCartaFragment", "Impossibile mostrare NfcCheckPinFragment", e);
        }
    }

    @Override
    public Context getContext() {
        // Returns the host activity instead of the fragment's context, so it is null while the
        // fragment is detached.
        return getActivity();
    }

    @Override
    public void setLoading(boolean isLoading) {
        // The flag is not read; this and showRetry both fall back to showPaymentResult.
        showPaymentResult();
    }

    @Override
    public void showRetry() {
        showPaymentResult();
    }

    @Override
    public void showContent() {
        // This contract callback shows the session-deleted dialog, and hideProgress43 below shows
        // the lock-screen alert.
        DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void hideProgress43() {
        DialogUtils.showLockscreenAlert(getActivity().getSupportFragmentManager(), getActivity());
    }

    protected void setActionListener(Presenter presenter) {
        LogUtils.logInfo("NfcPagamentoSelezioneCartaFragment", "setActionListener");
        // The cast fails unless the presenter implements NfcPaymentContracts.ActionsListener.
        actionsListener = (NfcPaymentContracts.ActionsListener) presenter;
        actionsListener.setOtpManager(((NfcBaseActivity) getActivity()).getOtpManager());
    }

    /**
     * Declared as an inner class so its callbacks can use this fragment's pager and dialogs; the
     * base task produces the filtered ListOfCards passed to onPostExecute.
     */
    private class GetSdkFilteredCardsTask extends GetSdkFilteredCardsBaseTask {
        private final String taskTag = GetSdkFilteredCardsTask.class.getSimpleName();

        GetSdkFilteredCardsTask(ArrayList<UserCard> filteredUserCards, ArrayList<Card> filteredSdkCards) {
            super(filteredUserCards, filteredSdkCards);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            LogUtils.logInfo(taskTag, "onPreExecute");

            try {
                showLoading();
            } catch (Exception e) {
                LogUtils.logInfoWithError(taskTag, "onPreExecute error", e);
            }
        }

        @Override
        protected void onPostExecute(ListOfCards filteredCards) {
            handleFilteredCards(filteredCards);
        }

        protected void handleFilteredCards(final ListOfCards cards) {
            LogUtils.logInfo("NfcPagamentoSelezioneCartaFragment", "GetCardsFromSdkTask onPostExecute");

            try {
                // A null or empty result shows the no-cards dialog, which finishes the activity;
                // in every case without an exception the type is then cleared and loading hidden.
                if ((cards != null) && (cards.getSize() > 0)) {
                    initViewPager(cards);
                    showBalanceOrToken();
                } else {
                    showNoAvailableCards();
                }

                setOperationType(null);

                hideLoading();
            } catch (Exception e) {
                LogUtils.logInfoWithError("NfcPagamentoSelezioneCartaFragment", "error GetCardsFromSdkTask onPostExecute", e);
            }
        }
    }

    // CarteDetail callbacks (CARTE)

    @Override
    public void showCardList(ResponseGetCardList responseGetCardList) {
        // Takes the first active or blocked card whose idRapporto equals selectedUserCard's ccid
        // and requests its info by PAN. A non-OK exit code or no match shows the generic error
        // without closing the activity.
        LogUtils.logInfo("NfcPagamentoSelezioneCartaFragment", "onGetCardListResponse");
        try {
            ((NfcBaseActivity) getActivity()).hideLoading();

            if ("OK".equals(responseGetCardList.getExitCode())) {
                boolean isCardsEmpty = true;

                for (CarteDetail carteDetail : responseGetCardList.getPayload().getCarteAttiveOBloccate()) {
                    if (selectedUserCard.getCcid().equals(carteDetail.getIdRapporto())) {
                        isCardsEmpty = false;
                        selectedCarteDetail = carteDetail;

                        executeGetInfoCartaRequest(carteDetail.getPan());
                        break;
                    }
                }

                if (isCardsEmpty) {
                    showGenericErrorDialog(false);
                }
            } else {
                showGenericErrorDialog(false);
            }
        } catch (Exception e) {
            LogUtils.logInfoWithError("NfcPagamentoSelezioneCartaFragment", "onGetCardListResponse error", e);
        }
    }

    @Override
    public void showCardInfo(ResponseGetInfoCarta responseGetInfoCarta) {
        LogUtils.logInfo("NfcPagamentoSelezioneCartaFragment", "onGetInfoCartaResponse");
        try {
            ((NfcBaseActivity) getActivity()).hideLoading();
            if ("OK".equals(responseGetInfoCarta.getExitCode())) {
                // The info is kept in a field as well, and the operation type decides which
                // activity opens; any other type gets the generic error.
                final InfoCartaOutput infoCarta = responseGetInfoCarta.getPayload().getInfoCarta();
                this.infoCarta = infoCarta;
                switch (operationType) {
                    case MODIFY_LIMITS:
                        LogUtils.logInfo("NfcPagamentoSelezioneCartaFragment", "starting CarteVariazioneLimitiActivity");

                        openModifyLimitsActivity(infoCarta);
                        break;
                    case GEOCONTROL_SETTINGS:
                        LogUtils.logInfo("NfcPagamentoSelezioneCartaFragment", "starting CarteGeocontrolActivity");

                        openGeocontrolActivity(infoCarta);
                        break;
                    case NONE:
                    case SET_CARD_LIST:
                    case SHOW_PROFILE:
                    default:
                        LogUtils.logInfo("NfcPagamentoSelezioneCartaFragment", "default case");

                        showGenericErrorDialog(false);
                        break;
                }
            } else {
                showGenericErrorDialog(false);
            }
        } catch (Exception e) {
            LogUtils.logInfoWithError("NfcPagamentoSelezioneCartaFragment", "onGetCardListResponse error", e);
        }

        // Runs after the try block, so the type is cleared even when the response was not OK or an
        // exception was caught.
        setOperationType(null);
    }

    protected void openGeocontrolActivity(final InfoCartaOutput infoCarta) {
        // Started with true before leaving for another activity, as when the profile screen is
        // opened.
        SetPaymentAlwaysActiveIntentService.start(getActivity(), true);

        CarteGeocontrolActivity.start(getActivity(), selectedCarteDetail, infoCarta);
    }

    protected void openModifyLimitsActivity(final InfoCartaOutput infoCarta) {
        // The comparison ignores case, so both "P" and "p" get the message that the feature is not
        // available for prepaid cards instead of opening the activity.
        if (!selectedCarteDetail.getTipologiaCarta().equalsIgnoreCase("P")) {
            SetPaymentAlwaysActiveIntentService.start(getActivity(), true);

            CarteVariazioneLimitiActivity.start(getActivity(), selectedCarteDetail, infoCarta);
        } else {
            final String errorMessage = "La funzionalità selezionata non è disponibile per le carte prepagate.";
            try {
                NfcGenericDialogFragment fragment = NfcGenericDialogFragment.newNfcInstanceLeftOnly(R.drawable.esito_negativo, "", errorMessage, getString(android.R.string.ok));
                fragment.show(getFragmentManager(), GenericDialogFragment.TAG);
            } catch (Exception e) {
                LogUtils.logInfoWithError("NfcPagamentoSelezioneCartaFragment", "error showing GenericErrorDialog: " + e.getMessage(), e);
            }
        }
    }

    @Override
    public void showCardListError(ErrorGetCardList error) {
        LogUtils.logInfo("NfcPagamentoSelezioneCartaFragment", "onGetCardListError");
        try {
            // Card-list, card-info and context errors all show the generic error without closing
            // the activity, leaving the user on the pager.
            showGenericErrorDialog(false);
        } catch (Exception e) {
            LogUtils.logInfoWithError("NfcPagamentoSelezioneCartaFragment", "onGetCardListError", e);
        }
    }

    @Override
    public void showCardInfoError(ErrorGetInfoCarta error) {
        LogUtils.logInfo("NfcPagamentoSelezioneCartaFragment", "onGetInfoCartaError");
        try {
            showGenericErrorDialog(false);
        } catch (Exception e) {
            LogUtils.logInfoWithError("NfcPagamentoSelezioneCartaFragment", "onGetInfoCartaError", e);
        }
    }

    @Override
    public void showPaymentEmpty() {
        LogUtils.logInfo("NfcPagamentoSelezioneCartaFragment", "onContextPojoError");
        try {
            showGenericErrorDialog(false);
        } catch (Exception e) {
            LogUtils.logInfoWithError("NfcPagamentoSelezioneCartaFragment", "onContextPojoError", e);
        }
    }

    @Override
    public void showContextInfo(ContextPojo contextPojo) {
        LogUtils.logInfo("NfcPagamentoSelezioneCartaFragment", "onContextPojoError");
        try {
            // Continues the pre-login branch of the limits and geocontrol flow: the fiscal code
            // from the loaded context feeds the card-list request.
            executeGetCardListRequest(contextPojo.getPayload().getUser().getCustomerProfile().getIdentificativoCodiceFiscale());
        } catch (Exception e) {
            LogUtils.logInfoWithError("NfcPagamentoSelezioneCartaFragment", "onContextPojoResponse error", e);
        }
    }

    @Override
    public void showCardBlockList(ResponseGetListCardBlock responseGetListCardBlock, OperationType operationType) {
    }

    /**
     * Null until showCardList finds a matching card detail.
     */
    public CarteDetail getSelectedCarteDetail() {
        return selectedCarteDetail;
    }

    protected OperationType getOperationType() {
        return this.operationType;
    }

    /**
     * Loading state lives in the host activity; showCardList and showCardInfo call the activity's
     * hideLoading directly, which has the same effect as hideLoading here.
     */
    @Override
    public void showLoading() {
        ((NfcBaseActivity) getActivity()).showLoading();
    }

    @Override
    public void hideLoading() {
        ((NfcBaseActivity) getActivity()).hideLoading();
    }

    @Override
    public void showError() {
        LogUtils.logInfo("NfcPagamentoSelezioneCartaFragment", "showErrorNetwork");
        ((NfcBaseActivity) getActivity()).showError();
    }


    /**
     * SET_CARD_LIST builds the pager, MODIFY_LIMITS and GEOCONTROL_SETTINGS lead to card-detail
     * activities, and NONE shares the default branch of showUserCards.
     */
    public enum OperationType {
        NONE, MODIFY_LIMITS, GEOCONTROL_SETTINGS, SET_CARD_LIST, SHOW_PROFILE
    }

}
