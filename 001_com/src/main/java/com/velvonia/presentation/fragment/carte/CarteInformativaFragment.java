/*
 * Runs the cards home screen. It loads the customer's cards through the presenter and keeps three
 * per-pan caches: card info, enabled functions and movements. It builds one CardModel per card for
 * the RecyclerView adapter and, for whichever card is current, loads movements and temporary
 * limits. A reload in loadCards clears every cache, reads proximity-SDK cards on a background task
 * and waits for the session context before asking for the card list. showCardList passes the
 * merged list to the presenter, showCardInfoMap stores the info and asks for the block list, and
 * showCardBlockList rebuilds the models. The FAB menu of the current card is copied from static
 * templates and then narrowed by the enabled functions, and suspend, unlock and block actions end
 * in a full reload that shows a pending toast.
 */
package com.velvonia.presentation.fragment.carte;

import ams.moveandpaymodule.hce.ProximityModuleInterface;
import ams.moveandpaymodule.hce.ProximityState;
import ams.moveandpaymodule.hce.bean.Card;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.velvonia.R;
import com.velvonia.applogic.contracts.carte.CarteInformativaContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.carte.CarteInformativaPresenter;
import com.velvonia.applogic.utils.CalendarUtils;
import com.velvonia.applogic.utils.CarteUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.ExternalIntentUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.NfcSdkUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.CartaPrepagata;
import com.velvonia.model.Contatto;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.bloccotempcarta.ErrorBloccoTempCarta;
import com.velvonia.model.networking.services.bloccotempcarta.request.RequestBloccoTempCarta;
import com.velvonia.model.networking.services.bloccotempcarta.response.ResponseBloccoTempCarta;
import com.velvonia.model.networking.services.context.CustomerProfile;
import com.velvonia.model.networking.services.dettagliocartacreditovariazionetemporanea.request.DatiCartaDettaglioCartaCredito;
import com.velvonia.model.networking.services.dettagliocartacreditovariazionetemporanea.request.RequestDettaglioCartaCreditoVariazioneTemporanea;
import com.velvonia.model.networking.services.dettagliocartacreditovariazionetemporanea.request.RequestDettaglioCartaCreditoVariazioneTemporaneaPayload;
import com.velvonia.model.networking.services.dettagliocartacreditovariazionetemporanea.response.ResponseDettaglioCartaCreditoVariazioneTemporanea;
import com.velvonia.model.networking.services.dettagliocartadebitovariazionetemporanea.request.DatiCartaDettaglioCartaDebito;
import com.velvonia.model.networking.services.dettagliocartadebitovariazionetemporanea.request.RequestDettaglioCartaDebitoVariazioneTemporanea;
import com.velvonia.model.networking.services.dettagliocartadebitovariazionetemporanea.request.RequestDettaglioCartaDebitoVariazioneTemporaneaPayload;
import com.velvonia.model.networking.services.dettagliocartadebitovariazionetemporanea.response.ResponseDettaglioCartaDebitoVariazioneTemporanea;
import com.velvonia.model.networking.services.getMovimentiCarta.WrappedErrorGetMovimentiCarta;
import com.velvonia.model.networking.services.getMovimentiCarta.response.Movimento;
import com.velvonia.model.networking.services.getMovimentiCarta.response.ResponseGetMovimentiCarta;
import com.velvonia.model.networking.services.getMovimentiCarta.response.ResponseGetMovimentiCartaWithAggiuntiveAggregate;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getcardlist.ErrorGetCardList;
import com.velvonia.model.networking.services.getcardlist.RequestGetCardList;
import com.velvonia.model.networking.services.getcardlist.RequestGetCardListPayload;
import com.velvonia.model.networking.services.getcardlist.ResponseGetCardList;
import com.velvonia.model.networking.services.getinfocarta.ErrorGetInfoCarta;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.model.networking.services.getlistcardblock.ErrorGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.request.RequestGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.CardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.ResponseGetListCardBlock;
import com.velvonia.model.networking.services.nfc.checkprofile.response.PayloadResponse;
import com.velvonia.model.networking.services.nfc.checkprofile.response.ResponseCheckProfileGeneric;
import com.velvonia.model.networking.services.recuperafunzioniabilitate.WrappedErrorFunzioniAbilitate;
import com.velvonia.model.networking.services.recuperafunzioniabilitate.request.FunzioniAbilitateDatiCarta;
import com.velvonia.model.networking.services.recuperafunzioniabilitate.request.FunzioniAbilitateTipologia;
import com.velvonia.model.networking.services.recuperafunzioniabilitate.request.RequestFunzioniAbilitate;
import com.velvonia.model.networking.services.recuperafunzioniabilitate.request.RequestFunzioniAbilitatePayload;
import com.velvonia.model.networking.services.recuperafunzioniabilitate.request.WrappedRequestFunzioniAbilitate;
import com.velvonia.model.networking.services.recuperafunzioniabilitate.response.FunzioneAbilitata;
import com.velvonia.model.networking.services.recuperafunzioniabilitate.response.ResponseFunzioniAbilitate;
import com.velvonia.model.networking.services.recuperafunzioniabilitate.response.ResponseFunzioniAbilitatePayload;
import com.velvonia.model.networking.services.recuperafunzioniabilitate.response.WrappedResponseFunzioniAbilitate;
import com.velvonia.model.networking.services.sbloccocarta.ErrorSbloccoCarta;
import com.velvonia.model.networking.services.sbloccocarta.request.RequestSbloccoCarta;
import com.velvonia.model.networking.services.sbloccocarta.response.ResponseSbloccoCarta;
import com.velvonia.model.session.RestCache;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.activity.HomeActivity;
import com.velvonia.presentation.activity.MenuAssistenzaActivity;
import com.velvonia.presentation.activity.NfcActivity;
import com.velvonia.presentation.activity.RicaricheActivity;
import com.velvonia.presentation.activity.carte.CarteAllegaDenunciaActivity;
import com.velvonia.presentation.activity.carte.CarteBloccoActivity;
import com.velvonia.presentation.activity.carte.CarteGeocontrolActivity;
import com.velvonia.presentation.activity.carte.CarteRichiestaDuplicatoActivity;
import com.velvonia.presentation.activity.carte.CarteRiemissioneActivity;
import com.velvonia.presentation.activity.carte.CarteSospensioneSbloccoActivity;
import com.velvonia.presentation.activity.carte.CarteVariazioneLimitiActivity;
import com.velvonia.presentation.activity.carte.CreaCartaVirtualeActivity;
import com.velvonia.presentation.adapter.CarteInformativaAdapter;
import com.velvonia.presentation.adapter.CarteInformativaAdapter.CardModel;
import com.velvonia.presentation.adapter.UsciteCarteAggregateAdapter.UsciteCarteAggregateItem;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.FragmentTransitionHelper;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.fab.CarteFabDialogFragment;
import com.velvonia.presentation.fragment.fingerprint.FingerprintAuthDialogFragment;
import com.velvonia.presentation.utils.CardUIHelper;
import com.velvonia.presentation.utils.ShakeEventListener;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;
import com.velvonia.presentation.views.utils.NfcUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

@WithPresenter(presenterClass = CarteInformativaPresenter.class)
public class CarteInformativaFragment extends PresenterHelperFragment implements CarteInformativaContracts.View, CheckFragment.CheckFragmentCallback, CarteFabDialogFragment.OnActionListener {

    public static final String TAG = CarteInformativaFragment.class.getSimpleName();
    /**
     * Argument key for a FAB action to run without a tap. newInstance copies it from the caller's
     * bundle, and onDialogReady reads it, removes it and performs the action.
     */
    private static final String SHORTCUT_ACTION = "SHORTCUT_ACTION";
    /**
     * Argument key of the push-notification flag. configureToolbar reads it to swap the menu icon
     * for a close button, and onDestroyView reads it again to restore the toolbar buttons.
     */
    private static final String RECEIVED_PUSH = "RECEIVED_PUSH";

    /**
     * Values of pendingToastType. showBlockTempResult and showUnblockResult set one before a
     * reload, and showCardBlockList consumes it once the new models exist, then sets it back to
     * SHOW_DEFAULT so later reloads show nothing.
     */
    private static final int SHOW_DEFAULT = 0;
    private static final int SHOW_TOAST_SOSPESA = 1;
    private static final int SHOW_TOAST_SBLOCCATA = 2;

    /**
     * Request code of the READ_PHONE_STATE request, matched in onRequestPermissionsResult; any
     * other code falls to the default branch there.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 989;

    /**
     * Argument key of a pan to select first. getCurrentPan reads it only while the adapter has no
     * selection, hands it to the adapter and removes it.
     */
    private static final String BUNDLE_PAN_SELECTED = "bundle_card_selected";
    /**
     * Presenter cast set in onPresenterReady. It is null before that, which is why loadCards does
     * nothing until the presenter is attached.
     */
    private CarteInformativaContracts.ActionsListener actionsListener;
    private RecyclerView recyclerView;
    /**
     * Created in onCreate and used for the delayed enabled-functions request and for clearing the
     * unlocked toast after two seconds.
     */
    private Handler handler;
    /**
     * Merged card list from the last card-list answer. Adapter callbacks pass indexes into this
     * list (cardDetailsPosition, listPosition, spinnerPosition, position), which can differ from
     * cardModels indexes because showCardBlockList skips cards without info.
     */
    private List<CarteDetail> cardDetails;

    /**
     * Models for the cards that have info, filled by showCardBlockList. loadCards and showCardList
     * clear it in place instead of replacing it, so the instance passed to the adapter stays the
     * one being filled.
     */
    private List<CarteInformativaAdapter.CardModel> cardModels;
    /**
     * Movement answers keyed by the pan carried in each answer. populateMovements reads only the
     * entry of the current active card.
     */
    private Map<String, ResponseGetMovimentiCartaWithAggiuntiveAggregate> movementsByPan;
    /**
     * Enabled-functions answers keyed by pan. updateFabItems uses an entry to skip a new request,
     * and getSelectedPayload hands the current pan's payload to detail pages and activities.
     */
    private Map<String, ResponseFunzioniAbilitate> funzioniAbilitateByPan;
    /**
     * Card info keyed by pan, replaced in place by showCardInfoMap. Most decisions on state, IBAN
     * and product code read from here, and a card with no entry is left out of the models.
     */
    private Map<String, InfoCartaOutput> infoCartaByPan;
    private CarteInformativaAdapter cardAdapter;
    private int pendingToastType = SHOW_DEFAULT;
    /**
     * Block list from the last showCardBlockList. It feeds the block and unlock requests, the
     * temporary-limit requests, the card image URLs and the detail pages.
     */
    private List<CardBlock> cardBlocks;
    private View progressView;
    /**
     * cardDetails index whose details onCardSelectionChanged last showed. Scrolls, option toggles
     * and reloads set it back to NO_POSITION so the next selection reloads details even for the
     * same index.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;
    private boolean cardSelectionActive = false;

    private View noCardLabelView;
    /**
     * PIN dialog created by showPinCheck. showUnblockResult dismisses it when visible, otherwise
     * it only hides the progress view.
     */
    private CheckFragment checkFragment;
    private ShakeEventListener shakeListener;
    /**
     * Payload of the last profile check, also pushed to the adapter by showProfileCheck.
     */
    private PayloadResponse checkProfilePayload;

    private ImageButton fabButton;
    private ImageButton fabAllegaDenunciaButton;
    /**
     * FAB templates, filled once in the static block and shared by every instance. updateFabItems
     * copies them into fabItems with addAll, so the clear and refill in applyFunzioniAbilitate
     * touch only the instance list.
     */
    private static List<CarteFabDialogFragment.FAB_ITEM> defaultFabItems = new ArrayList<>();
    private static List<CarteFabDialogFragment.FAB_ITEM> debitBancomatFabItems;
    private static List<CarteFabDialogFragment.FAB_ITEM> prepaidWithIbanFabItems;
    private static List<CarteFabDialogFragment.FAB_ITEM> prepaidWithoutIbanFabItems;
    private static List<CarteFabDialogFragment.FAB_ITEM> blockedFabItems;
    private static List<CarteFabDialogFragment.FAB_ITEM> blockedReportFabItems;
    /**
     * FAB actions of the current card. After applyFunzioniAbilitate it holds only the enabled
     * items, and both the dialog built by showFabDialog and the position read by onFabItemPosition
     * use this list.
     */
    private List<CarteFabDialogFragment.FAB_ITEM> fabItems;
    /**
     * Cards read from the proximity SDK. It stays null until the background task of loadCards
     * ends, and checkHceAvailability skips processing while it is null. An empty list means no
     * cards came back or the SDK could not be initialised.
     */
    private ArrayList<Card> nfcCards;


    static {
        // Default template. The debit-with-isBancomatCode list is this one without
        // CREA_CARTA_VIRTUALE. The prepaid-with-IBAN list swaps VARIAZIONE_LIMITI for
        // RICARICA_PREPAGATA, and the prepaid-without-IBAN list also drops RICHIEDI_DUPLICATO.
        defaultFabItems.add(CarteFabDialogFragment.FAB_ITEM.SOSPENSIONE_SBLOCCO);
        defaultFabItems.add(CarteFabDialogFragment.FAB_ITEM.BLOCCO);
        defaultFabItems.add(CarteFabDialogFragment.FAB_ITEM.VARIAZIONE_LIMITI);
        defaultFabItems.add(CarteFabDialogFragment.FAB_ITEM.RICHIEDI_DUPLICATO);
        defaultFabItems.add(CarteFabDialogFragment.FAB_ITEM.GEOCONTROL);
        defaultFabItems.add(CarteFabDialogFragment.FAB_ITEM.CREA_CARTA_VIRTUALE);
        defaultFabItems.add(CarteFabDialogFragment.FAB_ITEM.ALTRE_FUNZIONI);

        debitBancomatFabItems = new ArrayList<>();
        debitBancomatFabItems.add(CarteFabDialogFragment.FAB_ITEM.SOSPENSIONE_SBLOCCO);
        debitBancomatFabItems.add(CarteFabDialogFragment.FAB_ITEM.BLOCCO);
        debitBancomatFabItems.add(CarteFabDialogFragment.FAB_ITEM.VARIAZIONE_LIMITI);
        debitBancomatFabItems.add(CarteFabDialogFragment.FAB_ITEM.RICHIEDI_DUPLICATO);
        debitBancomatFabItems.add(CarteFabDialogFragment.FAB_ITEM.GEOCONTROL);
        debitBancomatFabItems.add(CarteFabDialogFragment.FAB_ITEM.ALTRE_FUNZIONI);

        prepaidWithIbanFabItems = new ArrayList<>();
        prepaidWithIbanFabItems.add(CarteFabDialogFragment.FAB_ITEM.SOSPENSIONE_SBLOCCO);
        prepaidWithIbanFabItems.add(CarteFabDialogFragment.FAB_ITEM.BLOCCO);
        prepaidWithIbanFabItems.add(CarteFabDialogFragment.FAB_ITEM.RICHIEDI_DUPLICATO);
        prepaidWithIbanFabItems.add(CarteFabDialogFragment.FAB_ITEM.GEOCONTROL);
        prepaidWithIbanFabItems.add(CarteFabDialogFragment.FAB_ITEM.CREA_CARTA_VIRTUALE);
        prepaidWithIbanFabItems.add(CarteFabDialogFragment.FAB_ITEM.RICARICA_PREPAGATA);
        prepaidWithIbanFabItems.add(CarteFabDialogFragment.FAB_ITEM.ALTRE_FUNZIONI);

        prepaidWithoutIbanFabItems = new ArrayList<>();
        prepaidWithoutIbanFabItems.add(CarteFabDialogFragment.FAB_ITEM.SOSPENSIONE_SBLOCCO);
        prepaidWithoutIbanFabItems.add(CarteFabDialogFragment.FAB_ITEM.BLOCCO);
        prepaidWithoutIbanFabItems.add(CarteFabDialogFragment.FAB_ITEM.GEOCONTROL);
        prepaidWithoutIbanFabItems.add(CarteFabDialogFragment.FAB_ITEM.CREA_CARTA_VIRTUALE);
        prepaidWithoutIbanFabItems.add(CarteFabDialogFragment.FAB_ITEM.RICARICA_PREPAGATA);
        prepaidWithoutIbanFabItems.add(CarteFabDialogFragment.FAB_ITEM.ALTRE_FUNZIONI);

        // Used for BLOCCATA cards whose info state is a sospesa code: only the toggle and the full
        // block.
        blockedFabItems = new ArrayList<>();
        blockedFabItems.add(CarteFabDialogFragment.FAB_ITEM.SOSPENSIONE_SBLOCCO);
        blockedFabItems.add(CarteFabDialogFragment.FAB_ITEM.BLOCCO);

        // Used for BLOCCATA cards whose info state is not a sospesa code: attaching a report and
        // reissuing.
        blockedReportFabItems = new ArrayList<>();
        blockedReportFabItems.add(CarteFabDialogFragment.FAB_ITEM.ALLEGA_DENUNCIA);
        blockedReportFabItems.add(CarteFabDialogFragment.FAB_ITEM.RIEMISSIONE);
    }

    /**
     * Builds the arguments. The pan is stored only when non-null and the push flag always.
     * SHORTCUT_ACTION is copied only when argumentsBundle is given, and a bundle without that key
     * copies null, which onDialogReady ignores.
     */
    public static CarteInformativaFragment newInstance(String cardSelectedPan, boolean isFromPushNotificationPan, Bundle argumentsBundle) {
        Bundle bundle = new Bundle();
        if (cardSelectedPan != null) {
            bundle.putString(BUNDLE_PAN_SELECTED, cardSelectedPan);
        }

        bundle.putBoolean(RECEIVED_PUSH, isFromPushNotificationPan);
        if (argumentsBundle != null) {
            bundle.putSerializable(SHORTCUT_ACTION, argumentsBundle.getSerializable(SHORTCUT_ACTION));
        }

        CarteInformativaFragment fragment = new CarteInformativaFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Opens on the given card, with the normal toolbar and no shortcut action.
     */
    public static CarteInformativaFragment newInstanceForCard(String selectedCardPan) {
        return newInstance(selectedCardPan, false, null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bound to the looper of the thread that runs onCreate, so the runnables it posts run on
        // that thread.
        handler = new Handler();
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        // Every presenter call below goes through this field, so work reached before this point
        // finds it null.
        this.actionsListener = (CarteInformativaContracts.ActionsListener) presenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_carte_informativa, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() must be non-null here and in getCurrentPan, onDialogReady and
        // onDestroyView, which holds when the fragment comes from newInstance.
        trackTealiumScreen();
        configureToolbar(getArguments().getBoolean(RECEIVED_PUSH, false));

        progressView = view.findViewById(R.id.carte_indeterminate_progress);
        recyclerView = view.findViewById(R.id.recycler_list);

        fabButton = view.findViewById(R.id.fab);
        fabAllegaDenunciaButton = view.findViewById(R.id.fab_allega_denuncia);
        noCardLabelView = view.findViewById(R.id.tv_no_card_label);

        // Registered in onResume and unregistered in onPause, so shakes count only while the
        // screen is in front. A count of 3 or more opens assistance unless accessibility services
        // are on or the fragment is detached.
        shakeListener = new ShakeEventListener(getActivity(), new ShakeEventListener.ShakeListener() {
            @Override
            public void onShake(int count) {
                if (getActivity() != null) {
                    if (!AccessibilityUtils.isAccessibilityEnabled(getActivity())) {
                        if (count > 2) {
                            openAssistance();
                        }
                    }
                }
            }
        });
    }

    /**
     * Tags the screen with the cards feature, informativa flow and cards-home step strings through
     * the screen-tracking helper.
     */
    protected void trackTealiumScreen() {
        new TealiumUtils(getContext())
                .attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_carte),
                        getString(R.string.tealium_flusso_name_informativa),
                        getString(R.string.tealium_step_name_carte_home));
    }

    /**
     * Marks as preferred only the cards whose idRapporto equals the given one, ignoring case. A
     * blank id clears the flag on every card, and null entries are skipped. Example: ids "A", "B",
     * "a" with "a" given marks the first and third.
     */
    @Override
    public void showCardDetail(CarteDetail carteDetail) {
        String idRapporto = carteDetail.getIdRapporto();

        for (CarteDetail cd : cardDetails) {
            if (cd != null) {
                boolean isCartaPreferita = !StringUtils.isBlank(idRapporto) && idRapporto.equalsIgnoreCase(cd.getIdRapporto());
                cd.setCartaPreferita(isCartaPreferita);
            }
        }

        cardAdapter.notifyDataSetChanged();
    }

    /**
     * loadCards runs before the adapter exists, so when the presenter is ready cardModels and
     * infoCartaByPan already exist and can go to the adapter constructor. cardAdapter is still
     * null during that first call, and loadCards checks for that.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        AccessibilityUtils.announce(getContext(), getString(R.string.cards_upper_case));

        loadCards();

        // Instance list that updateFabItems refills for each selected card. It must exist before
        // any card is shown.
        fabItems = new ArrayList<>();

        cardAdapter = new CarteInformativaAdapter(getActivity(), cardModels, infoCartaByPan);
        cardAdapter.setListener(new CarteInformativaAdapter.CarteInformativaAdapterListener() {

            @Override
            public void onCardSelectionChanged(final int cardModelPosition, int cardDetailsPosition) {
                cardSelectionActive = false;
                CarteDetail cardToShow = cardDetails.get(cardDetailsPosition);
                if (cardToShow != null && selectedPosition != cardDetailsPosition) {
                    announceCardShown(cardToShow, getSelectedInfoCarta(), cardDetailsPosition);
                    showCardDetails(cardToShow);
                    selectedPosition = cardDetailsPosition;
                }
            }

            @Override
            public void onFavouriteClicked(final View favouriteButton, final int cardDetailsPosition) {
                CarteDetail carteDetail = cardDetails.get(cardDetailsPosition);
                if (carteDetail != null) {
                    if (carteDetail.isCartaPreferita()) {
                        actionsListener.selectCardDetail(getActivity(), cardDetails, carteDetail);
                    } else {
                        actionsListener.selectCardDetail(getActivity(), cardDetails, carteDetail);
                    }
                }
            }

            @Override
            public void onCardFlung(final int listPosition) {
                CarteDetail carteDetail = cardDetails.get(listPosition);
                handleCardToggle(carteDetail);
            }

            @Override
            public void onMovimentoClicked(Movimento movimento) {
                CarteDettaglioMovimentoFragment movimentoFragment = CarteDettaglioMovimentoFragment.newInstance(
                        getSelectedCardDetail(), getSelectedInfoCarta(), movimento
                );

                showDetailFragment(movimentoFragment, CarteDettaglioMovimentoFragment.TAG);
            }

            @Override
            public void onUscitePageSelected(int period) {
                requestMovements(true, period);
            }

            @Override
            public void onCardSelected(int position) {
                boolean isDaAttivare = "DA_ATTIVARE".equals(cardDetails.get(position).getStato());

                if (!isDaAttivare) {
                    CarteDettaglioFragment cardDetailFragment = CarteDettaglioFragment.newInstance(
                            cardDetails.get(position), infoCartaByPan, getSelectedPayload(), cardBlocks
                    );

                    showDetailFragment(cardDetailFragment, CarteDettaglioFragment.TAG);
                }
            }

            @Override
            public void onCardScrolled(int position) {
                selectedPosition = RecyclerView.NO_POSITION;
                CarteDetail carteDetail = cardDetails.get(position);
                handleCardToggle(carteDetail);
            }

            @Override
            public void onCardOptionToggled(final int cardDetailsPosition, boolean isEnabled, boolean showProfile) {
                selectedPosition = RecyclerView.NO_POSITION;
                CarteDetail carteDetail = cardDetails.get(cardDetailsPosition);
                openNfcActivity(carteDetail, isEnabled, showProfile);
            }

            @Override
            public void onDebitVariationRequested(int spinnerPosition, ResponseDettaglioCartaDebitoVariazioneTemporanea responseDebitVariationDetail, boolean isNfcAlternative) {
                CarteDetail carteDetail = cardDetails.get(spinnerPosition);
                InfoCartaOutput infoCartaOutput = getInfoCarta(carteDetail);
                CarteDebitoLimitiDettaglioFragment debitLimitiDettaglioFragment = CarteDebitoLimitiDettaglioFragment.newInstance(
                        carteDetail, infoCartaOutput, getSelectedPayload(),
                        responseDebitVariationDetail, isNfcAlternative, cardBlocks
                );

                showDetailFragment(debitLimitiDettaglioFragment, CarteDebitoLimitiDettaglioFragment.TAG);
            }
        });

        LinearLayoutManager layout = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layout);
        recyclerView.setAdapter(cardAdapter);

        recyclerView.setFocusable(false);

        // Announces that the menu opened, then shows the dialog built from the current fabItems.
        fabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccessibilityUtils.announce(getActivity(), getString(R.string.fab_aperto_content_descr));
                showFabDialog();
            }
        });

        // The dedicated button runs ALLEGA_DENUNCIA directly, with no dialog and no profile check.
        fabAllegaDenunciaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performFabAction(CarteFabDialogFragment.FAB_ITEM.ALLEGA_DENUNCIA);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Closes any FAB dialog left open before the fragment paused.
        dismissFabDialog();

        // The HCE check runs only with the phone-state permission. Without it, the request made by
        // loadCards leads to onRequestPermissionsResult.
        if (hasPhoneStatePermission()) {
            this.checkHceAvailability();
        }

        shakeListener.register();

        // cardAdapter is null until onActivityCreated. Once it exists the adapter is told to
        // rebind from the current models.
        if (cardAdapter != null) {
            cardAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Assumes the host is HomeActivity. From a push, the toolbar buttons are turned off, the close
     * button is shown and the navigation icon is hidden; otherwise the buttons and the menu icon
     * are shown.
     */
    private void configureToolbar(boolean isFromPushNotification) {
        ((HomeActivity) getActivity()).setToolbarTitle(getString(R.string.cards_upper_case));
        ((HomeActivity) getActivity()).setupToolbarButtons(!isFromPushNotification);
        ((HomeActivity) getActivity()).setCloseButtonVisible(isFromPushNotification);

        if (isFromPushNotification) {
            ((HomeActivity) getActivity()).hideNavigationIcon();
        } else {
            ((HomeActivity) getActivity()).showMenuNavigationIcon();
        }
    }

    /**
     * Builds the spoken text: the card title, then a state suffix only for a sospesa or blocked
     * code (sospesa checked first), then the 1-based position. Example: second of three cards,
     * suspended, gives "Carta mostrata: <title>; <sospesa text>. Carta 2 di 3". With no info, no
     * state is spoken.
     */
    private void announceCardShown(CarteDetail card, InfoCartaOutput cardInfo, int cardDetailsPosition) {
        StringBuilder builder = new StringBuilder("Carta mostrata: ");

        builder.append(CardUIHelper.getCardTitle(card));
        String cardInfoFiltered = "";
        if (cardInfo != null) {
            if (CarteUtils.isSospesaCode(cardInfo.getStato())) {
                cardInfoFiltered += "; " + getString(R.string.card_stato_sospesa);
            } else if (CarteUtils.isBlockedCode(cardInfo.getStato())) {
                cardInfoFiltered += "; " + getString(R.string.card_stato_bloccata);
            }
        }

        builder.append(cardInfoFiltered);
        builder.append(". Carta " + (cardDetailsPosition + 1) + " di " + cardDetails.size());

        AccessibilityUtils.announce(getContext(), builder.toString());
    }

    /**
     * Full reload of the screen. Nothing happens until the presenter is attached, so the first
     * call from onActivityCreated can do nothing if the presenter is late.
     */
    public void loadCards() {
        if (actionsListener != null) {
            // The operations on a card change the list, the cards' info and the block list, so a
            // reload asks the server again rather than the answers cached before.
            RestCache.getInstance().reset().removeMatching("/ib/content/api/app/transferAttivazione/getCardList",
                    "/ib/content/api/app/cardInfo/getInfoCarta", "/ib/content/api/app/cardblock/getListCardBlock");
            // The list stays hidden until showCardBlockList has rebuilt the models.
            recyclerView.setVisibility(View.GONE);

            // Clearing selectedPosition makes the next selection reload details.
            selectedPosition = RecyclerView.NO_POSITION;
            if (cardAdapter != null) {
                cardAdapter.resetSelection(false);
            }
            // FABs stay hidden until the current card's enabled functions are applied or their
            // request fails.
            hideFabs();

            // Cleared in place, so the instance passed to the adapter stays the one that is filled
            // later.
            if (cardModels == null) {
                cardModels = new ArrayList<>();
            } else {
                cardModels.clear();
            }

            // Reads the SDK cards off the main thread. Initialising the proximity environment or
            // reading can fail; any exception is logged and treated like no cards, and a missing
            // activity skips the read.
            new AsyncTask<Void, Void, ArrayList<Card>>() {
                @Override
                protected ArrayList<Card> doInBackground(Void... params) {
                    try {
                        boolean isInitialized = getActivity() != null && NfcSdkUtils.initializeProximityEnvironment(getActivity());
                        if (isInitialized) {
                            return NfcUtils.getSdkCards(getActivity());
                        }
                    } catch (Exception e) {
                        LogUtils.logDebugWithError(TAG, "NfcUtils exception", e);
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(ArrayList<Card> cardsList) {
                    // Always a new list, empty when nothing came back, so checkHceAvailability no
                    // longer skips the cards once this runs.
                    nfcCards = new ArrayList<>();
                    if (cardsList != null && cardsList.size() > 0) {
                        nfcCards.addAll(cardsList);
                    }

                    // With the permission the HCE check runs at once; otherwise it waits until the
                    // permission is granted.
                    if (hasPhoneStatePermission()) {
                        checkHceAvailability();
                    } else {
                        requestPhonePermission();
                    }
                }
            }.execute();

            // The three per-pan caches are emptied in place, so entries for cards missing from the
            // new list cannot survive the reload.
            if (movementsByPan == null) {
                movementsByPan = new HashMap<>();
            } else {
                movementsByPan.clear();
            }

            if (funzioniAbilitateByPan == null) {
                funzioniAbilitateByPan = new HashMap<>();
            } else {
                funzioniAbilitateByPan.clear();
            }

            if (infoCartaByPan == null) {
                infoCartaByPan = new HashMap<>();
            } else {
                infoCartaByPan.clear();
            }

            // The card-list request needs the session context, since the codice fiscale comes from
            // its customer profile. runWhenSessionReady shows the progress view while the context
            // is fetched.
            runWhenSessionReady(new Runnable() {
                @Override
                public void run() {
                    requestCardList();
                }
            });
        }
    }

    /**
     * With showProfile, NfcActivity opens straight on SHOW_PROFILE. Otherwise a confirm dialog,
     * worded for disabling when isEnabled and for enabling when not, opens SHOW_DETAIL_CARD. Both
     * start through the activity with request code 0, so the result goes to the activity, not to
     * this fragment.
     */
    private void openNfcActivity(final CarteDetail carteDetail, boolean isEnabled, boolean showProfile) {
        if (showProfile) {
            Intent intent = new Intent(getActivity(), NfcActivity.class);
            intent.putExtra(NfcActivity.extraOperationType, NfcActivity.NfcOperationType.SHOW_PROFILE);
            intent.putExtra(NfcActivity.extraCardDetail, (Parcelable) carteDetail);

            getActivity().startActivityForResult(intent, 0);
        } else {
            DialogUtils.showTwoButtonDialog(getActivity().getSupportFragmentManager(), getString(R.string.carte_dialog_nfc_title),
                    isEnabled ? getString(R.string.carte_dialog_nfc_disabilitare) : getString(R.string.carte_dialog_nfc_abilitare),
                    getString(R.string.annulla), getString(R.string.conferma), null,
                    new GenericDialogFragment.OnDialogActionClickListener() {
                        @Override
                        public void onActionClick(View view) {
                            Intent intent = new Intent(getActivity(), NfcActivity.class);
                            intent.putExtra(NfcActivity.extraOperationType, NfcActivity.NfcOperationType.SHOW_DETAIL_CARD);
                            intent.putExtra(NfcActivity.extraCardDetail, (Parcelable) carteDetail);
                            getActivity().startActivityForResult(intent, 0);
                        }
                    });
        }
    }

    /**
     * Entry point for flings, scrolls and the SOSPENSIONE_SBLOCCO action. It passes isHappyPath
     * false, so suspending first asks for confirmation.
     */
    private void handleCardToggle(CarteDetail carteDetail) {
        handleCardSuspension(carteDetail, false);
    }

    /**
     * Does nothing when the card has no info. A card with an additional card goes to
     * CarteSospensioneSbloccoActivity for either direction. Otherwise a sospesa code sends an
     * unlock at once, and any other state asks for confirmation. The yes button calls back with
     * isHappyPath true, which sends the temporary block. requestUnlock and requestTempBlock build
     * their request from the current pan's info, not from carteDetail.
     */
    private void handleCardSuspension(CarteDetail carteDetail, boolean isHappyPath) {
        dismissFabDialog();
        CarteDetail additionalCard = CarteUtils.getFirstAdditionalCard(carteDetail);
        InfoCartaOutput infoCartaOutput = getInfoCarta(carteDetail);

        if (infoCartaOutput != null) {
            if (additionalCard == null) {
                if (CarteUtils.isSospesaCode(infoCartaOutput.getStato())) {
                    requestUnlock();
                } else {
                    if (isHappyPath) {
                        requestTempBlock();
                    } else {
                        // The isBancomatCode wording is used only when the type code is "D" and
                        // the product code passes isBancomatCode; every other card gets the
                        // general confirmation text.
                        String message = carteDetail.getTipologiaCarta().equalsIgnoreCase("D") &&
                                CarteUtils.isBancomatCode(infoCartaOutput.getCodProd()) ? getString(R.string.carte_dialog_conferma_sospensione_bancomat) : getString(R.string.carte_dialog_conferma_sospensione);

                        DialogUtils.showTwoButtonDialog(getActivity().getSupportFragmentManager(), getString(R.string.cards_upper_case),
                                message, getString(R.string.carte_dialog_conferma_sospensione_no_lbl),
                                getString(R.string.carte_dialog_conferma_sospensione_yes_lbl), null,
                                new GenericDialogFragment.OnDialogActionClickListener() {
                                    @Override
                                    public void onActionClick(View view) {
                                        handleCardSuspension(carteDetail, true);
                                    }
                                });
                    }
                }
            } else {
                // The last argument is false in this call; the activity also gets the additional
                // card and the current pan's payload.
                CarteSospensioneSbloccoActivity.start(getActivity(), carteDetail, infoCartaOutput, additionalCard, getSelectedPayload(), false);
            }
        }
    }

    /**
     * Hides the progress view, then works only when the card has info. It sets the FAB items, and
     * for cards not DA_ATTIVARE it loads movements with the adapter's progress shown. It then asks
     * for temporary limits: the credit request for type "C", the debit request for type "D", and
     * none for other types.
     */
    private void showCardDetails(CarteDetail carteDetail) {
        hideLoading();
        InfoCartaOutput infoCartaOutput = null;
        if (carteDetail != null) {
            infoCartaOutput = getInfoCarta(carteDetail);
        }

        if (infoCartaOutput != null) {
            updateFabItems(carteDetail, infoCartaOutput);

            // Cards still to be activated have no movements or limits to load
            if (!carteDetail.getStato().equalsIgnoreCase("DA_ATTIVARE")) {
                loadMovements(true);
                if (carteDetail.getTipologiaCarta().equalsIgnoreCase("C")) {
                    requestCreditTempLimits(carteDetail, infoCartaOutput);
                }

                if (carteDetail.getTipologiaCarta().equalsIgnoreCase("D")) {
                    requestDebitTempLimits(carteDetail, infoCartaOutput);
                }
            }
        }
    }

    @Override
    public void setLoading(boolean isLoading) {
    }

    @Override
    public void showRetry() {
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

    /**
     * The progress view stays visible until hideLoading or refreshAdapter hides it.
     */
    @Override
    public void showLoading() {
        AccessibilityUtils.announce(getContext(), getString(R.string.attendere_prego));
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessage(String message) {
        onOtpComplete(message);
    }

    /**
     * Every call also announces that loading finished, so each caller produces one announcement.
     */
    @Override
    public void hideLoading() {
        progressView.setVisibility(View.GONE);
        AccessibilityUtils.announce(getContext(), getString(R.string.caricamento_completato));
    }

    private void hideFabs() {
        fabButton.setVisibility(View.GONE);
        fabAllegaDenunciaButton.setVisibility(View.GONE);
    }

    /**
     * Exactly one of the two buttons ends up visible: the main FAB when view is that button, the
     * ALLEGA_DENUNCIA button for any other view.
     */
    private void showFabFor(View view) {
        if (fabButton.equals(view)) {
            fabButton.setVisibility(View.VISIBLE);
            fabAllegaDenunciaButton.setVisibility(View.GONE);
        } else {
            fabButton.setVisibility(View.GONE);
            fabAllegaDenunciaButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The dialog gets this fragment as its listener. The chosen index comes back through
     * onActionSelected, and readiness through onDialogReady.
     */
    private void showFabDialog() {
        CarteFabDialogFragment dialog = CarteFabDialogFragment.newInstance(fabItems, this);
        dialog.show(getActivity().getSupportFragmentManager(), CarteFabDialogFragment.TAG);
    }

    /**
     * Looks the dialog up by its tag in the activity's fragment manager, which needs an attached
     * activity. If no dialog is showing, nothing happens.
     */
    private void dismissFabDialog() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

        Fragment dialog = fragmentManager.findFragmentByTag(CarteFabDialogFragment.TAG);
        if (dialog != null) {
            ((DialogFragment) dialog).dismiss();
        }
    }

    /**
     * Cards in DA_ATTIVARE get no items and no enabled-functions lookup. For ATTIVA: type "D" with
     * an isBancomatCode product gets debitBancomatFabItems, type "P" gets a prepaid list chosen by
     * whether the IBAN is blank, and the rest get defaultFabItems. BLOCCATA picks by the info
     * state's sospesa code. Any other state leaves the list empty. Example: a "P" card with a
     * blank IBAN gets prepaidWithoutIbanFabItems.
     */
    private void updateFabItems(CarteDetail carteDetail, InfoCartaOutput cardInfo) {
        hideFabs();
        fabItems.clear();

        if (!carteDetail.getStato().equalsIgnoreCase("DA_ATTIVARE")) {
            if (carteDetail.getStato().equalsIgnoreCase("ATTIVA")) {
                if (carteDetail.getTipologiaCarta().equalsIgnoreCase("D") && CarteUtils.isBancomatCode(cardInfo.getCodProd())) {
                    fabItems.addAll(debitBancomatFabItems);
                } else if (carteDetail.getTipologiaCarta().equalsIgnoreCase("P")) {
                    if (StringUtils.isBlank(cardInfo.getIban())) {
                        fabItems.addAll(prepaidWithoutIbanFabItems);
                    } else {
                        fabItems.addAll(prepaidWithIbanFabItems);
                    }
                } else {
                    fabItems.addAll(defaultFabItems);
                }
            } else if (carteDetail.getStato().equalsIgnoreCase("BLOCCATA")) {
                if (CarteUtils.isSospesaCode(cardInfo.getStato())) {
                    fabItems.addAll(blockedFabItems);
                } else {
                    fabItems.addAll(blockedReportFabItems);
                }
            }

            // The cache is keyed by getCurrentPan, not by carteDetail's pan. A cached answer is
            // applied at once; otherwise a request goes out, and showEnabledFunctions applies the
            // answer only if it is still for the current pan.
            ResponseFunzioniAbilitate abilitate = funzioniAbilitateByPan.get(getCurrentPan());
            if (abilitate != null) {
                applyFunzioniAbilitate(abilitate);
            } else {
                requestFunzioniAbilitate(carteDetail);
            }

            cardSelectionActive = true;
        }
    }

    /**
     * position indexes fabItems, the list handed to the dialog when it opened.
     */
    private void onFabItemPosition(int position) {
        performFabAction(fabItems.get(position));
    }

    private void performFabAction(CarteFabDialogFragment.FAB_ITEM action) {
        performFabAction(action, false);
    }

    /**
     * Every branch uses the current pan's card and info. BLOCCO needs info, and VARIAZIONE_LIMITI
     * needs a customer profile; a null profile makes the tap do nothing. When the card has no
     * operative rapporto and forceFrozen is false, VARIAZIONE_LIMITI closes the menu and shows the
     * informative-profile dialog instead of the limits screen.
     */
    private void performFabAction(CarteFabDialogFragment.FAB_ITEM action, boolean forceFrozen) {
        final CarteDetail selectedCardDetail = getSelectedCardDetail();
        final CarteDetail selectedAdditionalCard = CarteUtils.getFirstAdditionalCard(selectedCardDetail);

        switch (action) {
            case SOSPENSIONE_SBLOCCO:
                handleCardToggle(getSelectedCardDetail());
                break;
            case BLOCCO:
                if (getSelectedInfoCarta() != null) {
                    CarteBloccoActivity.start(getActivity(), selectedCardDetail, getSelectedInfoCarta(), selectedAdditionalCard, getSelectedPayload());
                }
                break;
            case VARIAZIONE_LIMITI:
                CustomerProfile profile = getCustomerProfile();
                if (profile != null) {
                    boolean noOperativeRapporto = CarteUtils.hasNoOperativeRapporto(selectedCardDetail, profile);
                    if (noOperativeRapporto && !forceFrozen) {
                        dismissFabDialog();
                        showInformativeProfileDialog(getActivity().getSupportFragmentManager(), getActivity());
                    } else {
                        CarteVariazioneLimitiActivity.start(getActivity(), getSelectedCardDetail(), getSelectedInfoCarta());
                    }
                }
                break;
            case RICHIEDI_DUPLICATO:
                CarteRichiestaDuplicatoActivity.start(getActivity(), getSelectedCardDetail(), getSelectedInfoCarta());
                break;
            case GEOCONTROL:
                CarteGeocontrolActivity.start(getActivity(), getSelectedCardDetail(), getSelectedInfoCarta());
                break;
            case CREA_CARTA_VIRTUALE:
                CreaCartaVirtualeActivity.start(getActivity(), getSelectedCardDetail(), getSelectedInfoCarta());
                break;
            case RICARICA_PREPAGATA:
                // The recharge screen gets a Contatto with one CartaPrepagata whose holder code is
                // the card's codiceUtente, with the nickname copied only when set. The landing
                // mode and the extra bundle (number, contact and idRapporto) go in as two separate
                // bundle extras. It starts through the activity with request code 7246.
                Intent intent = new Intent(getActivity(), RicaricheActivity.class);
                Bundle bundle = new Bundle();
                Contatto contatto = new Contatto();
                CartaPrepagata cartaPrepagata = new CartaPrepagata();
                cartaPrepagata.setCodiceTitolare(selectedCardDetail.getCodiceUtente());
                if (selectedCardDetail.getNickname() != null) {
                    cartaPrepagata.setNickname(selectedCardDetail.getNickname());
                }
                contatto.getCartaPrepagata().add(cartaPrepagata);
                bundle.putSerializable("LANDING_MODE", RicaricheActivity.LANDING_MODE.RICARICA_PREPAGATA);

                Bundle extra = new Bundle();
                extra.putString("NUMERO_PREPAGATA_PARAM", selectedCardDetail.getCodiceUtente());
                extra.putParcelable("CONTATTO_OBJ", contatto);
                extra.putString("ID_RAPPORTO_CARTA", selectedCardDetail.getIdRapporto());

                intent.putExtra("LANDING_MODE", bundle);
                intent.putExtra("RUBRICA_RICARICA_PREPAGATA", extra);
                getActivity().startActivityForResult(intent, 7246);
                break;
            case ALTRE_FUNZIONI:
                // The detail page gets this fragment along with the current card, info and
                // enabled-functions payload.
                AltreFunzioniCartaFragment fragment = AltreFunzioniCartaFragment.newInstance(getSelectedCardDetail(), getSelectedInfoCarta(), this, getSelectedPayload());
                showDetailFragment(fragment, AltreFunzioniCartaFragment.TAG);
                break;
            case RIEMISSIONE:
                CarteRiemissioneActivity.launch(getActivity(), getSelectedCardDetail(), getSelectedInfoCarta());
                break;
            case ALLEGA_DENUNCIA:
                CarteAllegaDenunciaActivity.start(getActivity(), getSelectedCardDetail(), getSelectedInfoCarta());
                break;
        }
    }

    /**
     * Hides the progress view and rebinds the adapter.
     */
    public void refreshAdapter() {
        progressView.setVisibility(View.GONE);
        cardAdapter.notifyDataSetChanged();
    }

    /**
     * Closes the FAB dialog first, then pushes the page into content_frame under the given tag.
     */
    private void showDetailFragment(Fragment fragment, String tag) {
        dismissFabDialog();
        FragmentTransitionHelper.pushFragmentWithTag(getActivity().getSupportFragmentManager(), fragment, R.id.content_frame, tag);
    }

    /**
     * Fetches the session context, then runs action. When the context arrives while the fragment
     * is not resumed, the action goes to the presenter's runWhenResumed. A context error shows a
     * dialog whose button finishes the activity, deferred in the same way.
     */
    private void runWhenSessionReady(final Runnable action) {
        SessionDataManager manager = SessionDataManager.getInstance();
        manager.fetchContext(getActivity(), (BasePresenter) actionsListener, new SessionDataManager.OnContextReceivedListener() {
            @Override
            public void onContextRequested() {
                showLoading();
            }

            @Override
            public void onContextReceived() {
                if (isResumed()) {
                    action.run();
                } else {
                    ((BasePresenter) actionsListener).runWhenResumed(action);
                }
            }

            @Override
            public void onContextError() {
                Runnable showErrorDialog = new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        DialogUtils.showMessageDialogWithListener(getFragmentManager(), getActivity(), getString(R.string.error_generic),
                                new GenericDialogFragment.OnDialogActionClickListener() {
                                    @Override
                                    public void onActionClick(View view) {
                                        getActivity().finish();
                                    }
                                });
                    }
                };

                if (isResumed()) {
                    showErrorDialog.run();
                } else {
                    ((BasePresenter) actionsListener).runWhenResumed(showErrorDialog);
                }
            }
        });
    }

    /**
     * Any null link in the session chain is caught and logged, giving null. Callers then skip
     * their action or, in requestTempBlock, show an error.
     */
    private CustomerProfile getCustomerProfile() {
        CustomerProfile customerProfile = null;
        try {
            customerProfile = SessionDataManager.getInstance().getContextPayload().getUser().getCustomerProfile();
        } catch (NullPointerException npe) {
            LogUtils.logThrowable(npe);
        }

        return customerProfile;
    }

    /**
     * Null when the profile or its codice fiscale is missing. Any exception is logged rather than
     * thrown, and requestCardList turns null into the generic error dialog.
     */
    private String getCodiceFiscale() {
        String codiceFiscale = null;
        try {
            codiceFiscale = getCustomerProfile().getIdentificativoCodiceFiscale();
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }

        return codiceFiscale;
    }

    /**
     * Returns the first card whose pan equals the current pan, ignoring case. It returns null, and
     * logs an error, when the pan is blank or unknown. Calling getCurrentPan here may consume the
     * pan argument and set it on the adapter.
     */
    private CarteDetail getSelectedCardDetail() {
        CarteDetail selectedCardDetail = null;
        if (!StringUtils.isBlank(getCurrentPan())) {
            for (CarteDetail cd : cardDetails) {
                if (getCurrentPan().equalsIgnoreCase(cd.getPan())) {
                    selectedCardDetail = cd;
                    break;
                }
            }
        }

        if (selectedCardDetail == null) {
            LogUtils.logError(TAG, "No CarteDetail found for current card pan: " + getCurrentPan());
        }

        return selectedCardDetail;
    }

    /**
     * Works like getSelectedCardDetail but passes over a matching card in DA_ATTIVARE, so when a
     * pan appears both to be activated and active, the active entry wins. Example: [P1
     * DA_ATTIVARE, P1 ATTIVA] gives the second entry.
     */
    private CarteDetail getActiveCardDetail() {
        CarteDetail activeCardDetail = null;
        if (!StringUtils.isBlank(getCurrentPan())) {
            for (CarteDetail cd : cardDetails) {
                if (!StringUtils.isBlank(cd.getStato())) { // With a blank state only the pan is compared, to avoid an NPE on getStato()
                    if (getCurrentPan().equalsIgnoreCase(cd.getPan()) && !cd.getStato().equalsIgnoreCase("DA_ATTIVARE")) {
                        activeCardDetail = cd;
                        break;
                    }
                } else {
                    if (getCurrentPan().equalsIgnoreCase(cd.getPan())) {
                        activeCardDetail = cd;
                        break;
                    }
                }
            }
        }

        if (activeCardDetail == null) {
            LogUtils.logError(TAG, "No CarteDetail found for current card pan: " + getCurrentPan());
        }

        return activeCardDetail;
    }

    /**
     * Same rule as getActiveCardDetail, applied to the models. Models with no detail or a blank
     * state match on pan alone. selectedCardPan must be non-null.
     */
    private CardModel findActiveCardModel(String selectedCardPan) {
        CardModel activeCardModel = null;
        for (CardModel cm : cardModels) {
            if (cm.getCarteDetail() != null && !StringUtils.isBlank(cm.getCarteDetail().getStato())) {
                if (selectedCardPan.equalsIgnoreCase(cm.getPan()) && !cm.getCarteDetail().getStato().equalsIgnoreCase("DA_ATTIVARE")) {
                    activeCardModel = cm;
                    break;
                }
            } else {
                if (selectedCardPan.equalsIgnoreCase(cm.getPan())) {
                    activeCardModel = cm;
                    break;
                }
            }
        }

        return activeCardModel;
    }

    /**
     * Returns the first model whose pan equals the current pan, ignoring case, or null with an
     * error log when none matches.
     */
    private CardModel getSelectedCardModel() {
        CardModel selectedCardModel = null;
        if (!StringUtils.isBlank(getCurrentPan())) {
            for (CardModel cm : cardModels) {
                if (getCurrentPan().equalsIgnoreCase(cm.getPan())) {
                    selectedCardModel = cm;
                    break;
                }
            }
        }

        if (selectedCardModel == null) {
            LogUtils.logError(TAG, "No CarteDetail found for current card pan: " + getCurrentPan());
        }

        return selectedCardModel;
    }

    /**
     * Null for a blank current pan or a pan with no info.
     */
    private InfoCartaOutput getSelectedInfoCarta() {
        return StringUtils.isBlank(getCurrentPan()) ? null : infoCartaByPan.get(getCurrentPan());
    }

    /**
     * Null when the current pan has no answer, the answer is null or its payload is null.
     */
    private ResponseFunzioniAbilitatePayload getSelectedPayload() {
        if (funzioniAbilitateByPan.containsKey(getCurrentPan()) &&
                funzioniAbilitateByPan.get(getCurrentPan()) != null &&
                funzioniAbilitateByPan.get(getCurrentPan()).getPayload() != null) {
            return funzioniAbilitateByPan.get(getCurrentPan()).getPayload();
        } else {
            return null;
        }
    }

    /**
     * carteDetail must be non-null. The lookup uses the exact pan as the map key.
     */
    private InfoCartaOutput getInfoCarta(CarteDetail carteDetail) {
        return infoCartaByPan.get(carteDetail.getPan());
    }

    /**
     * Returns the first model whose pan matches ignoring case, or null. pan must be non-null.
     */
    private CardModel findCardModelByPan(String pan) {
        CardModel cardModelFound = null;
        for (CardModel cm : cardModels) {
            if (pan.equalsIgnoreCase(cm.getPan())) {
                cardModelFound = cm;
                break;
            }
        }

        return cardModelFound;
    }

    /**
     * Without a codice fiscale the generic error dialog is shown and the presenter is not called.
     */
    private void requestCardList() {
        String codiceFiscale = getCodiceFiscale();
        if (codiceFiscale != null) {
            RequestGetCardListPayload payload = new RequestGetCardListPayload();
            payload.setCodiceFiscale(codiceFiscale);

            RequestGetCardList request = new RequestGetCardList();
            request.setPayload(payload);

            actionsListener.loadCardList(getContext(), request);
        } else {
            showErrorNetworkDialog(null);
        }
    }

    private void presentCardList(final List<CarteDetail> carteDetails) {
        actionsListener.processCardDetails(getActivity(), carteDetails);
    }

    /**
     * CarteUtils.mergeCardLists joins the to-activate and active/blocked lists. An empty result
     * shows the empty page; otherwise the presenter processes the list. A null response or payload
     * is only logged, so the list stays hidden.
     */
    @Override
    public void showCardList(final ResponseGetCardList response) {
        if (response != null && response.getPayload() != null) {
            cardDetails = CarteUtils.mergeCardLists(response.getPayload().getCarteDaAttivare(), response.getPayload().getCarteAttiveOBloccate());
            cardModels.clear();
            if (cardDetails.isEmpty()) {
                showEmptyState();
            } else {
                noCardLabelView.setVisibility(View.GONE);
                presentCardList(cardDetails);
            }
        } else {
            LogUtils.logError(TAG, "onResponseGetCardList: response or its payload are null!!!");
        }
    }

    /**
     * Shows the home progress, pops the top back-stack entry, then puts
     * EmptyCarteInformativaFragment in content_frame unless the fragment found there already is
     * one.
     */
    private void showEmptyState() {
        resetHomeMenu();

        FragmentManager fragmentManager = getFragmentManager();
        fragmentManager.popBackStack();

        Fragment emptyFragment = fragmentManager.findFragmentById(R.id.content_frame);
        if (!(emptyFragment instanceof EmptyCarteInformativaFragment)) {
            fragmentManager.beginTransaction()
                    .replace(R.id.content_frame, EmptyCarteInformativaFragment.newInstance(), EmptyCarteInformativaFragment.TAG)
                    .addToBackStack(EmptyCarteInformativaFragment.TAG)
                    .commit();
        }
    }

    /**
     * Only a HomeActivity host gets its progress shown.
     */
    private void resetHomeMenu() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof HomeActivity) {
            ((HomeActivity) activity).showHomeProgress();
        }
    }

    /**
     * Replaces the info map content in place, then asks for the block list with request id -99.
     */
    @Override
    public void showCardInfoMap(final Map<String, InfoCartaOutput> response) {
        infoCartaByPan.clear();
        infoCartaByPan.putAll(response);

        actionsListener.loadCardBlockList(getContext(), new RequestGetListCardBlock(), -99);
    }

    /**
     * Runs only for cards with info that are not DA_ATTIVARE. The identifiers are turned into text
     * with toString and must be non-null. The titolare flag uses isClienteTitolare when set,
     * otherwise whether gradoDispositivo equals "TITOLARE", ignoring case.
     */
    private void requestFunzioniAbilitate(CarteDetail carteDetail) {
        InfoCartaOutput cardInfo = null;
        if (carteDetail != null) {
            cardInfo = getInfoCarta(carteDetail);
        }

        if (cardInfo != null && !carteDetail.getStato().equalsIgnoreCase("DA_ATTIVARE")) {
            FunzioniAbilitateTipologia tipologia = new FunzioniAbilitateTipologia();
            tipologia.setCodice(carteDetail.getCodiceProdotto());
            tipologia.setRelease(carteDetail.getReleaseProdotto());

            FunzioniAbilitateDatiCarta datiCarta = new FunzioniAbilitateDatiCarta();
            datiCarta.setIdentificativoTitolare(carteDetail.getIdentificativoTitolare().toString());
            datiCarta.setIdentificativoPosizione(carteDetail.getIdentificativoPosizione().toString());
            datiCarta.setIdentificativoCarta(cardInfo.getIdDispReale().toString());
            datiCarta.setTipologia(tipologia);
            datiCarta.setNumeroRapporto(cardInfo.getNumeroRapporto());
            datiCarta.setTitolareCarta(carteDetail.isClienteTitolare() == null ?
                    carteDetail.getGradoDispositivo().equalsIgnoreCase("TITOLARE") : carteDetail.isClienteTitolare());

            datiCarta.setRuoloCarta(carteDetail.getGradoDispositivo());

            RequestFunzioniAbilitatePayload payload = new RequestFunzioniAbilitatePayload();
            payload.setDatiCarta(datiCarta);

            RequestFunzioniAbilitate funzioneAbilitate = new RequestFunzioniAbilitate();
            funzioneAbilitate.setPayload(payload);

            // The pan travels with the request so showEnabledFunctions can file the answer under
            // the right card.
            final WrappedRequestFunzioniAbilitate wrapped = new WrappedRequestFunzioniAbilitate();
            wrapped.setPan(carteDetail.getPan());
            wrapped.setRequest(funzioneAbilitate);

            // Sent 200 ms later through the handler. If the fragment is detached by then,
            // getContext() gives null.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    actionsListener.loadEnabledFunctions(getContext(), wrapped);
                }
            }, 200);
        }
    }

    /**
     * Uses the period the adapter currently shows.
     */
    private void loadMovements(boolean showProgress) {
        requestMovements(showProgress, null);
    }

    /**
     * Runs only when the current pan has a card not in DA_ATTIVARE; otherwise it just hides
     * progress and rebinds. The dates are epoch milliseconds, and a period other than 0 or 1 sends
     * 0 for both.
     */
    private void requestMovements(final boolean showProgress, Integer movementsPeriod) {
        CarteDetail activeCardDetail = getActiveCardDetail();
        if (activeCardDetail != null && !activeCardDetail.getStato().equalsIgnoreCase("DA_ATTIVARE")) {
            if (showProgress) {
                cardAdapter.setProgressVisible(true);
            }

            long startDate = 0L;
            long endDate = 0L;
            Calendar calendar = Calendar.getInstance();
            // Day and month boundaries below are GMT ones, not local ones.
            calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
            if (movementsPeriod == null) {
                movementsPeriod = cardAdapter.getMovimentiPeriod();
            }

            switch (movementsPeriod) {
                // Period 0 covers the previous calendar month. The day is truncated, moved back
                // one month and set to day 1 for the start, then to the month's last day for the
                // end. Example on 15 March: start is 1 February and end is 28 February (29 in a
                // leap year), both truncated by CalendarUtils.truncateToDay.
                case 0:
                    CalendarUtils.truncateToDay(calendar);

                    calendar.add(Calendar.MONTH, -1);
                    calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
                    LogUtils.logInfo(TAG, "giorno iniziale: " + calendar.get(Calendar.DAY_OF_MONTH));
                    startDate = calendar.getTimeInMillis();

                    calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                    LogUtils.logInfo(TAG, "giorno finale: " + calendar.get(Calendar.DAY_OF_MONTH));
                    endDate = calendar.getTimeInMillis();

                    break;
                // Period 1 runs from the start of the current month to now. The end is read before
                // truncation. Example on 15 March at 10:30: start is 1 March truncated, end is 15
                // March 10:30.
                case 1:
                    endDate = calendar.getTimeInMillis();

                    calendar.set(Calendar.DAY_OF_MONTH, 1);
                    CalendarUtils.truncateToDay(calendar);

                    startDate = calendar.getTimeInMillis();
                    break;
            }

            actionsListener.loadCardInfo(
                    getContext(), activeCardDetail, infoCartaByPan,
                    startDate, endDate, movementsPeriod);

        } else {
            refreshAdapter();
        }
    }

    /**
     * Rebuilds cardModels from cardDetails in order, skipping null cards and cards without info.
     * response and its payload must be non-null.
     */
    @Override
    public void showCardBlockList(final ResponseGetListCardBlock response, int requestId) {
        cardBlocks = response.getPayload().getListaCarte();

        for (int i = 0; i < cardDetails.size(); i++) {
            CarteDetail cd = cardDetails.get(i);

            InfoCartaOutput infoCartaCandidate = getInfoCarta(cd);
            if (cd == null || infoCartaCandidate == null) {
                continue;
            }

            CardModel cardModel = new CardModel();
            String imageUrl = CarteUtils.getCardImageUrlForOutput(
                    getContext(),
                    cd.getCodiceProdotto(),
                    cd,
                    infoCartaCandidate,
                    cardBlocks);

            LogUtils.logInfo(TAG, "card imageUrl: " + imageUrl);
            cardModel.setImageUrl(imageUrl);

            cardModel.setPan(cd.getPan());
            cardModel.setInfo(infoCartaCandidate);
            cardModel.setCarteDetail(cd);
            // The product description, trimmed, is preferred; without it the pan is formatted by
            // StringUtils.formatCardNumber with the card's statoTp.
            cardModel.setDescription((cd.getDescrizioneProdotto() != null) ? cd.getDescrizioneProdotto().trim() : StringUtils.formatCardNumber(cd.getPan(), cd.getStatoTp()));

            // Two "0" entries stand in for incoming and outgoing totals until movements arrive.
            cardModel.setEntrateList(Arrays.asList("0", "0"));
            cardModel.setUsciteList(Arrays.asList("0", "0"));

            cardModels.add(cardModel);
        }

        // The list becomes visible again here, after loadCards hid it.
        recyclerView.setVisibility(View.VISIBLE);

        // The pending toast shows only when the current pan resolves to a card. Otherwise
        // pendingToastType keeps its value for a later block-list answer.
        if (cardAdapter != null && getSelectedCardDetail() != null) {
            switch (pendingToastType) {
                case SHOW_TOAST_SBLOCCATA:
                    showToastMessage(getString(R.string.carte_toast_message_sbloccata));
                    // The unlocked toast flag is cleared after 2 s, and only while the fragment is
                    // still added.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isAdded()) {
                                clearCardToast();
                            }
                        }
                    }, 2000);
                    pendingToastType = SHOW_DEFAULT;
                    break;
                case SHOW_TOAST_SOSPESA:
                    showToastMessage(getString(R.string.carte_toast_message_sospesa));
                    pendingToastType = SHOW_DEFAULT;
                    break;
            }
        }

        // A visible CarteDettaglioFragment gets the new info map and block list, so a detail page
        // left open shows the reloaded state.
        Fragment cardDetailFragment = getActivity().getSupportFragmentManager().findFragmentByTag(CarteDettaglioFragment.TAG);
        if (cardDetailFragment != null && cardDetailFragment instanceof CarteDettaglioFragment && cardDetailFragment.isVisible()) {
            ((CarteDettaglioFragment) cardDetailFragment).updateCards(infoCartaByPan, cardBlocks);
        }
    }

    /**
     * Every answer is cached by its pan, but it changes the FABs only when that pan is still
     * current.
     */
    @Override
    public void showEnabledFunctions(WrappedResponseFunzioniAbilitate wrapped) {
        if (wrapped != null) {
            funzioniAbilitateByPan.put(wrapped.getPan(), wrapped.getResponse());

            if (wrapped.getPan().equals(getCurrentPan())) {
                applyFunzioniAbilitate(wrapped.getResponse());
            }
        }
    }

    /**
     * Filters fabItems by the enabled functions and sets the switchable flag of the current card.
     */
    private void applyFunzioniAbilitate(ResponseFunzioniAbilitate responseFunzioniAbilitate) {
        ResponseFunzioniAbilitatePayload funzioniAbilitatePayload = responseFunzioniAbilitate.getPayload();
        List<CarteFabDialogFragment.FAB_ITEM> enabledItems = new ArrayList<>();
        boolean enableSuspendUnsuspendCardButton = false;
        // The current pan must have info. A null customer profile leaves fabItems and the FABs as
        // they were, still hidden after updateFabItems.
        String stato = this.infoCartaByPan.get(getCurrentPan()).getStato();
        CustomerProfile customerProfile = getCustomerProfile();
        if (customerProfile != null) {
            boolean isAggregated = CarteUtils.isAggregata(getSelectedCardDetail());
            boolean hasNoOperativeRapporto = CarteUtils.hasNoOperativeRapporto(getSelectedCardDetail(), customerProfile);

            // The items are filtered unless all three hold: the card is not aggregated, it has no
            // operative rapporto, and its state is an AT or sospesa code. Only in that case is
            // every item kept and the toggle enabled. Example: a non-aggregated card with an
            // operative rapporto is filtered.
            if (isAggregated || !hasNoOperativeRapporto || (!CarteUtils.isAtCode(stato) && !CarteUtils.isSospesaCode(stato))) {
                for (CarteFabDialogFragment.FAB_ITEM item : fabItems) {
                    if (CarteUtils.isFunctionEnabled(funzioniAbilitatePayload, item)) {
                        enabledItems.add(item);
                    }
                }
                //Check AT code for unsuspension
                if (CarteUtils.isAtCode(this.infoCartaByPan.get(getCurrentPan()).getStato())) {
                    // With an AT state the toggle depends on function "ZL", otherwise on "SB".
                    // When that function is missing or disabled, SOSPENSIONE_SBLOCCO is also
                    // dropped from the menu.
                    FunzioneAbilitata funzioneAbilitata = funzioniAbilitatePayload.getFunzioneByCodice("ZL");
                    if (funzioneAbilitata != null && funzioneAbilitata.getAbilitato()) {
                        enableSuspendUnsuspendCardButton = true;
                    } else {
                        enabledItems.remove(CarteFabDialogFragment.FAB_ITEM.SOSPENSIONE_SBLOCCO);
                    }
                } else {//Check SB for suspension
                    FunzioneAbilitata funzioneAbilitata = funzioniAbilitatePayload.getFunzioneByCodice("SB");
                    if (funzioneAbilitata != null && funzioneAbilitata.getAbilitato()) {
                        enableSuspendUnsuspendCardButton = true;
                    } else {
                        enabledItems.remove(CarteFabDialogFragment.FAB_ITEM.SOSPENSIONE_SBLOCCO);
                    }
                }
                if (CarteUtils.isBlockedCode(this.infoCartaByPan.get(getCurrentPan()).getStato())) {
                    // For a blocked state, the function whose code equals the state decides
                    // RIEMISSIONE through its reissue flag. A missing function drops RIEMISSIONE
                    // as well.
                    FunzioneAbilitata funzioneAbilitata = funzioniAbilitatePayload.getFunzioneByCodice(this.infoCartaByPan.get(getCurrentPan()).getStato());
                    if (funzioneAbilitata == null || !funzioneAbilitata.getAbilitatoRiemissione()) {
                        enabledItems.remove(CarteFabDialogFragment.FAB_ITEM.RIEMISSIONE);
                    }
                }
            } else {//The user has a INFORMATIVO rapporto
                enabledItems.addAll(fabItems);
                enableSuspendUnsuspendCardButton = true;
                LogUtils.logInfo("CarteInformativa", "Carta con rapporto INFORMATIVO, non dispositivo");
            }

            CardModel selectedModel = getSelectedCardModel();
            if (selectedModel != null) {
                selectedModel.setActiveStandbySwitchable(enableSuspendUnsuspendCardButton);
            }
            // The flag is set on both the model found by pan and the adapter's selected card.
            // getSelectedCard must be non-null here.
            cardAdapter.getSelectedCard().setActiveStandbySwitchable(enableSuspendUnsuspendCardButton);
            if (enabledItems.isEmpty()) {
                hideFabs();
            } else {
                // A list holding only ALLEGA_DENUNCIA uses the dedicated button; any other
                // non-empty list uses the main FAB.
                if (enabledItems.size() == 1 && enabledItems.contains(CarteFabDialogFragment.FAB_ITEM.ALLEGA_DENUNCIA)) {
                    showFabFor(fabAllegaDenunciaButton);
                } else {
                    showFabFor(fabButton);
                }
            }

            cardAdapter.notifyDataSetChanged();

            // fabItems becomes the filtered list, so the dialog's positions match what it shows.
            // Another call for the same card filters the already filtered list.
            fabItems.clear();
            fabItems.addAll(enabledItems);
        }
    }

    /**
     * Caches by the pan in the answer. populateMovements then shows only the current active card's
     * entry, so an answer for another card is stored but not displayed.
     */
    @Override
    public void showMovementsWithAggregate(ResponseGetMovimentiCartaWithAggiuntiveAggregate response, int requestId) {
        hideLoading();
        movementsByPan.put(response.getPan(), response);
        populateMovements(requestId);
    }

    /**
     * getActiveCardDetail must find a card here, since its pan is read without a null check.
     */
    private void populateMovements(int requestId) {
        CarteDetail activeCardDetail = getActiveCardDetail();
        String selectedCardPan = activeCardDetail.getPan();
        ResponseGetMovimentiCartaWithAggiuntiveAggregate movementsAggregate = movementsByPan.get(selectedCardPan);
        if (movementsAggregate != null) {
            List<CardModel> entratesGroupedByCard = new ArrayList<>();
            List<CardModel> usciteGroupedByCard = new ArrayList<>();
            List<Movimento> entrates = movementsAggregate.getResponse().getPayload().getMovimentiContabilizzati();
            List<Movimento> uscite = movementsAggregate.getResponse().getPayload().getMovimentiNonContabilizzati();
            // Movements of additional cards are added only when their own info has desc category
            // "AGGIUNTIVA", ignoring case. Both booked and not-booked ones are appended to the
            // first list before the merge.
            for (ResponseGetMovimentiCarta responseGetMovimentiCarta : movementsAggregate.getAdditionalCardsResponseMap().values()) {
                for (Movimento movimento : responseGetMovimentiCarta.getPayload().getMovimentiContabilizzati()) {
                    if (infoCartaByPan.get(movimento.getPan()) != null &&
                            infoCartaByPan.get(movimento.getPan()).getDescCateg() != null &&
                            infoCartaByPan.get(movimento.getPan()).getDescCateg().equalsIgnoreCase("AGGIUNTIVA")) {
                        entrates.add(movimento);
                    }
                }
                for (Movimento movimento : responseGetMovimentiCarta.getPayload().getMovimentiNonContabilizzati()) {
                    if (infoCartaByPan.get(movimento.getPan()) != null && infoCartaByPan.get(movimento.getPan()).getDescCateg() != null &&
                            infoCartaByPan.get(movimento.getPan()).getDescCateg().equalsIgnoreCase("AGGIUNTIVA")) {
                        entrates.add(movimento);
                    }
                }
            }
            // Movimento.getMovimentiInOneList merges the two lists into one.
            List<Movimento> allMovimenti = Movimento.getMovimentiInOneList(entrates, uscite);

            // At most 50 movements are shown, and showVediMovimenti marks that more exist.
            // Example: 73 movements give the first 50 and true; exactly 50 give all of them and
            // false.
            List<Movimento> movimenti = new ArrayList<>();
            for (int i = 0; i < 50 && i < allMovimenti.size(); i++) {
                movimenti.add(allMovimenti.get(i));
            }

            boolean showVediMovimenti = allMovimenti.size() > 50;

            CardModel selectedCardModel = findActiveCardModel(selectedCardPan);
            if (selectedCardModel != null && movementsAggregate.getResponse() != null && movementsAggregate.getResponse().getPayload() != null) {
                // requestId is stored with the movements and totals, so the model keeps values per
                // requestId.
                selectedCardModel.setMovimenti(movimenti, showVediMovimenti, requestId);
                selectedCardModel.setEntrataAt(movementsAggregate.getResponse().getPayload().getTotaleEntrateContabilizzate().toString(), requestId);
                selectedCardModel.setUscitaAt(movementsAggregate.getResponse().getPayload().getTotaleUsciteContabilizzate().toString(), requestId);
                // Each amount gets a leading "-" when its sign field contains "-", and a null
                // amount prints as "0". Example: sign "-" with an amount printing as 120.5 gives
                // "-120.5"; a null sign gives "120.5".
                String minusSignImportoResMensilePagamento;
                if (movementsAggregate.getResponse().getPayload().getSegnoResMensilePagamento() != null &&
                        movementsAggregate.getResponse().getPayload().getSegnoResMensilePagamento().contains("-"))
                    minusSignImportoResMensilePagamento = "-";
                else
                    minusSignImportoResMensilePagamento = "";
                selectedCardModel.setMonthlyPaymentAmount(minusSignImportoResMensilePagamento + (movementsAggregate.getResponse().getPayload().getImportoResMensilePagamento() == null
                        ? "0" : movementsAggregate.getResponse().getPayload().getImportoResMensilePagamento().toString()));

                String minusSignImportoResMensilePrelievo;
                if (movementsAggregate.getResponse().getPayload().getSegnoResMensilePrelievo() != null &&
                        movementsAggregate.getResponse().getPayload().getSegnoResMensilePrelievo().contains("-"))
                    minusSignImportoResMensilePrelievo = "-";
                else
                    minusSignImportoResMensilePrelievo = "";
                selectedCardModel.setMonthlyWithdrawalAmount(minusSignImportoResMensilePrelievo + (movementsAggregate.getResponse().getPayload().getImportoResMensilePrelievo() == null
                        ? "0" : movementsAggregate.getResponse().getPayload().getImportoResMensilePrelievo().toString()));

                String minusSignDisponibilitaResidua;
                if (movementsAggregate.getResponse().getPayload().getSegnoSaldo() != null &&
                        movementsAggregate.getResponse().getPayload().getSegnoSaldo().contains("-"))
                    minusSignDisponibilitaResidua = "-";
                else
                    minusSignDisponibilitaResidua = "";

                selectedCardModel.setAvailableBalance(minusSignDisponibilitaResidua + (movementsAggregate.getResponse().getPayload().getDisponibilitaResidua() == null
                        ? "0" : movementsAggregate.getResponse().getPayload().getDisponibilitaResidua().toString()));

                // For a card with aggregated cards, the outflow breakdown starts with the main
                // card, highlighted, with its booked outflow for requestId. Each aggregated card
                // follows with its booked outflow total from the additional-cards map, or "0.0"
                // when that map has no answer for its pan.
                if (!CarteUtils.getAggregatedCards(selectedCardModel.getCarteDetail()).isEmpty()) {
                    List<UsciteCarteAggregateItem> aggregateCardEntries = new ArrayList<>();
                    UsciteCarteAggregateItem item = new UsciteCarteAggregateItem();
                    item.setLabel(selectedCardModel.getCarteDetail().getIntestazione());
                    item.setAmount(selectedCardModel.getUscitaAt(requestId));
                    item.setHighlighted(true);
                    aggregateCardEntries.add(item);
                    for (CarteDetail cardDetail : CarteUtils.getAggregatedCards(selectedCardModel.getCarteDetail())) {
                        item = new UsciteCarteAggregateItem();
                        item.setLabel(cardDetail.getIntestazione());

                        ResponseGetMovimentiCarta additionalCardResponse = movementsAggregate.getAdditionalCardsResponseMap().get(cardDetail.getPan());
                        String totaleUsciteContabilizzate = "0.0";
                        if (additionalCardResponse != null && additionalCardResponse.getPayload() != null) {
                            totaleUsciteContabilizzate = "" + additionalCardResponse.getPayload().getTotaleUsciteContabilizzate();
                        }
                        item.setAmount(totaleUsciteContabilizzate);
                        aggregateCardEntries.add(item);
                    }
                    selectedCardModel.setUsciteCarteAggregateItemList(aggregateCardEntries);

                }

                // The adapter's period is set to requestId, which onUscitePageSelected and
                // loadMovements later read back.
                cardAdapter.setMovimentiPeriod(requestId);
                cardAdapter.notifyDataSetChanged();
            }
            // The movements progress is hidden even when no model matched.
            cardAdapter.setProgressVisible(false);
        }
    }

    /**
     * Reloads everything; the suspended toast appears once showCardBlockList has rebuilt the
     * models.
     */
    @Override
    public void showBlockTempResult(ResponseBloccoTempCarta response) {
        pendingToastType = SHOW_TOAST_SOSPESA;
        loadCards();
    }

    /**
     * Closes the PIN dialog if it is showing, otherwise hides the progress view. It then reloads
     * everything with the unlocked toast pending.
     */
    @Override
    public void showUnblockResult(ResponseSbloccoCarta responseSbloccoCarta) {
        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.hideProgress();
            checkFragment.dismiss();
        } else {
            hideLoading();
        }
        pendingToastType = SHOW_TOAST_SBLOCCATA;
        loadCards();
    }

    /**
     * Stores the debit limit details on the model whose pan matches; with no match nothing
     * changes.
     */
    @Override
    public void showDebitCardTempDetail(String infoCartaPanId, ResponseDettaglioCartaDebitoVariazioneTemporanea response) {
        CardModel model = findCardModelByPan(infoCartaPanId);
        if (model != null) {
            model.setVariazioneTemporaneaDebito(response);
            cardAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores the credit limit details on the model whose pan matches; with no match nothing
     * changes.
     */
    @Override
    public void showCreditCardTempDetail(String infoCartaPanId, ResponseDettaglioCartaCreditoVariazioneTemporanea response) {

        CardModel model = findCardModelByPan(infoCartaPanId);
        if (model != null) {
            model.setVariazioneTemporaneaCredito(response);
            cardAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Keeps the payload for later and passes it to the adapter if one exists.
     */
    @Override
    public void showProfileCheck(ResponseCheckProfileGeneric response) {
        checkProfilePayload = response.getPayload();
        if (cardAdapter != null) {
            cardAdapter.setPayload(checkProfilePayload);
        }
    }

    /**
     * A fingerprint success goes to onOtpComplete with the token, and a failure falls back to the
     * PIN dialog.
     */
    @Override
    public void showPending() {
        FingerprintAuthDialogFragment fingerPrintFragment = FingerprintAuthDialogFragment.newInstance();
        fingerPrintFragment.setFingerprintListener(new FingerprintAuthDialogFragment.FingerprintListener() {
            @Override
            public void onSuccess(String authToken) {
                onOtpComplete(authToken);
            }

            @Override
            public void onFailure() {
                showPinCheck();
            }
        });
        fingerPrintFragment.show(getFragmentManager(), FingerprintAuthDialogFragment.TAG);
    }

    /**
     * Whether card info may be shown comes from the presenter. The entered PIN returns through
     * onPinComplete.
     */
    @Override
    public void showPinCheck() {
        checkFragment = CheckFragment.newInstance(CarteInformativaFragment.this, actionsListener.canShowCardInfo(getContext()));
        checkFragment.show(getActivity().getSupportFragmentManager(), CheckFragment.TAG);
    }

    /**
     * The message is always announced. The model's toast flag is set only for the unlocked
     * message, so the suspended message is announced and the adapter rebinds without a flag.
     */
    private void showToastMessage(String message) {
        AccessibilityUtils.announce(getContext(), message);
        CardModel selectedCardModel = getSelectedCardModel();
        if (selectedCardModel != null) {
            if (getString(R.string.carte_toast_message_sbloccata).equals(message)) {
                selectedCardModel.setToastMessage(true);
            }
            if (cardAdapter != null) {
                cardAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Clears the flag set for the unlocked toast; with no current model nothing happens.
     */
    private void clearCardToast() {
        CardModel selectedCardModel = getSelectedCardModel();
        if (selectedCardModel != null) {
            selectedCardModel.setToastMessage(false);
            if (cardAdapter != null) {
                cardAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Card-list, card-info and block-list errors share this path: stop loading, show the no-card
     * label, rebind, then show the server's message or the generic one.
     */
    @Override
    public void showCardListError(ErrorGetCardList error) {
        LogUtils.logError("handleErrorNetwork", "ErrorGetCardList: " + error.toString());
        hideLoading();
        cardAdapter.setProgressVisible(false);
        noCardLabelView.setVisibility(View.VISIBLE);
        refreshAdapter();
        showErrorNetworkDialog(error);
    }

    @Override
    public void showCardInfoError(ErrorGetInfoCarta error) {
        LogUtils.logError("handleErrorNetwork", "ErrorGetInfoCarta: " + error.toString());
        hideLoading();
        cardAdapter.setProgressVisible(false);
        noCardLabelView.setVisibility(View.VISIBLE);
        refreshAdapter();
        showErrorNetworkDialog(error);
    }

    /**
     * Without the filter, FAB visibility follows the unfiltered fabItems, with the same rule as
     * applyFunzioniAbilitate for a list holding only ALLEGA_DENUNCIA.
     */
    @Override
    public void showEnabledFunctionsError(WrappedErrorFunzioniAbilitate error) {
        if (fabItems.isEmpty()) {
            hideFabs();
        } else {
            if (fabItems.size() == 1 && fabItems.contains(CarteFabDialogFragment.FAB_ITEM.ALLEGA_DENUNCIA)) {
                showFabFor(fabAllegaDenunciaButton);
            } else {
                showFabFor(fabButton);
            }
        }
    }

    /**
     * Only the adapter's progress is cleared; the cards stay visible and no dialog appears.
     */
    @Override
    public void showMovementsError(WrappedErrorGetMovimentiCarta error) {
        LogUtils.logError("handleErrorNetwork", "ErrorGetMovimentiCartaDebito: " + error.getError().toString());
        cardAdapter.setProgressVisible(false);
        refreshAdapter();
    }

    @Override
    public void showCardBlockListError(ErrorGetListCardBlock error) {
        LogUtils.logError("handleErrorNetwork", "ErrorGetListCardBlock: " + error.toString());
        hideLoading();
        cardAdapter.setProgressVisible(false);
        noCardLabelView.setVisibility(View.VISIBLE);
        refreshAdapter();
        showErrorNetworkDialog(error);
    }

    @Override
    public void showBlockTempError(ErrorBloccoTempCarta error) {
        showErrorNetworkDialog(error);
    }

    @Override
    public void showUnblockError(ErrorSbloccoCarta error) {
        showErrorNetworkDialog(error);
    }

    @Override
    public void showNetworkError(ErrorNetwork errorNetwork) {
    }

    /**
     * Passes the PIN to the presenter to load card data.
     */
    @Override
    public void onPinComplete(String pin) {
        actionsListener.loadCardByCode(getContext(), pin);
    }

    @Override
    public void onOtpComplete(String authentication) {
    }

    /**
     * A null profile or a null build result shows the card-block-not-found error instead of
     * calling the presenter. The request uses the current pan's info and the block list.
     */
    private void requestTempBlock() {
        RequestBloccoTempCarta bloccoTempRequest = null;
        CustomerProfile profile = getCustomerProfile();
        if (profile != null) {
            bloccoTempRequest = CarteUtils.buildBloccoTempRequest(getSelectedInfoCarta(), cardBlocks, profile);
        }

        if (bloccoTempRequest == null) {
            String message = getResources().getString(R.string.validator_cardblock_not_found);
            showErrorDialog(getString(R.string.carte_generic_error), message);
        } else {
            actionsListener.blockTempCard(getContext(), bloccoTempRequest);
        }
    }

    /**
     * A null build result, for example when the card has no matching block, shows the same error
     * instead of calling the presenter.
     */
    private void requestUnlock() {
        RequestSbloccoCarta request = CarteUtils.buildSbloccoRequest(getSelectedInfoCarta(), cardBlocks);

        if (request == null) {
            String message = getResources().getString(R.string.validator_cardblock_not_found);
            showErrorDialog(getString(R.string.carte_generic_error), message);
        } else {
            actionsListener.unblockCard(getContext(), request);
        }
    }

    /**
     * Does nothing without a context.
     */
    private void checkHceAvailability() {
        if (getContext() != null) {
            int googlePlayServicesCheck = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getContext());
            // check for Google Play Services
            if (googlePlayServicesCheck != ConnectionResult.SUCCESS) {
                // When Play Services are not available, the library's resolution dialog is shown
                // with request code 9001, and the check still goes on.
                Dialog dlg = GoogleApiAvailability.getInstance().getErrorDialog(getActivity(), googlePlayServicesCheck, 9001);
                if (dlg != null) {
                    dlg.show();
                }
            }
            try {
                ProximityState proximityState = ProximityModuleInterface.getInstance().getProximityState(getContext());
                // SDK cards go to the presenter only when HCE is not yet initialised, the
                // permission is granted, the presenter is set and the background read has
                // finished. SDK exceptions are logged.
                if (proximityState != ProximityState.HCE_INITIALIZED && hasPhoneStatePermission() && actionsListener != null && nfcCards != null) {
                    actionsListener.processCards(getActivity(), nfcCards);
                }

            } catch (Exception e) {
                LogUtils.logThrowable(e);
            }
        }
    }

    /**
     * Starts from the cards title and the generic message, and replaces each with the first ERROR
     * entry's title or message when that one is non-null. Example: one entry with a message but no
     * title gives the cards title with the server message.
     */
    public void showErrorNetworkDialog(ErrorNetwork error) {
        String title = getString(R.string.cards_upper_case);
        String message = getString(R.string.carte_generic_error);

        if (error != null) {
            if (error.getReturnMessages() != null){
                if (error.getReturnMessages().getERROR() != null && error.getReturnMessages().getERROR().length > 0) {
                    if (error.getReturnMessages().getERROR()[0].getMessageTitle() != null) {
                        title = error.getReturnMessages().getERROR()[0].getMessageTitle();
                    }

                    if (error.getReturnMessages().getERROR()[0].getMessage() != null) {
                        message = error.getReturnMessages().getERROR()[0].getMessage();
                    }
                }
            }

        }

        showErrorDialog(title, message);
    }

    /**
     * Info dialog with no action listener.
     */
    public void showErrorDialog(final String title, final String message) {
        DialogUtils.showInfoDialog(getActivity().getSupportFragmentManager(), getActivity(), title, message, null);
    }

    /**
     * The cancel label is uppercased. The confirm button opens an external page through
     * ExternalIntentUtils.
     */
    public static void showInformativeProfileDialog(final FragmentManager fragmentManager, final Activity activity) {
        DialogUtils.showTwoButtonDialog(fragmentManager, activity.getString(R.string.cards_upper_case),
                activity.getString(R.string.carte_dialog_profilo_informativo),
                activity.getString(R.string.annulla).toUpperCase(),
                activity.getString(R.string.carte_scopri_my_key),
                null, new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View view) {
                final String url = "https://www.bank.example/mobile-app/my-key.html";
                ExternalIntentUtils.openUrl(activity, url);
            }
        });
    }

    /**
     * Only asks while attached.
     */
    private void requestPhonePermission() {
        if (getActivity() != null) {
            LogUtils.logDebug(TAG, "READ PHONE STATE permission is not granted. Requesting permission");
            String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE};
            // A denial closes the screen, see onRequestPermissionsResult

            ActivityCompat.requestPermissions(getActivity(), permissions, MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Granted runs the HCE check. An empty result, which is how a cancelled request
            // arrives, or a denial calls onBackPressed on the activity.
            case MY_PERMISSIONS_REQUEST_READ_PHONE_STATE:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LogUtils.logInfo(TAG, "READ PHONE STATE permission granted");
                    this.checkHceAvailability();
                } else {
                    LogUtils.logError(TAG, "Permission not granted: results len = " + grantResults.length +
                            " Result code = " + (grantResults.length > 0 ? grantResults[0] : "(empty)"));
                    getActivity().onBackPressed();
                }
                break;

            default:
                LogUtils.logInfo(TAG, "Got unexpected permission result: " + requestCode);
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * False when detached, so callers skip permission-dependent work.
     */
    private boolean hasPhoneStatePermission() {
        if (getActivity() != null) {
            return ActivityCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        }
        return false;
    }

    /**
     * Closes the FAB dialog and stops listening for shakes.
     */
    @Override
    public void onPause() {
        dismissFabDialog();
        super.onPause();
        shakeListener.unregister();
    }

    /**
     * Opens assistance only when this fragment fills content_frame and no CarteDettaglioFragment
     * sits in home_container. It passes two fixed codes as extras.
     */
    private void openAssistance() {
        if (getActivity().getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof CarteInformativaFragment
                && !(getFragmentManager().findFragmentById(R.id.home_container) instanceof CarteDettaglioFragment)) {
            Intent intent = new Intent(getActivity(), MenuAssistenzaActivity.class);
            intent.putExtra("MOTIVO_CHIAMATA_CODE", "App6.0.a");
            intent.putExtra("INSTRADAMENTO_CODE", "CTY_CC_APP_AFP_INFO_TEC");
            startActivity(intent);
        }
    }

    /**
     * The dialog's position goes to onFabItemPosition, which indexes fabItems.
     */
    @Override
    public void onActionSelected(int position) {
        onFabItemPosition(position);
    }

    @Override
    public void onDialogReady() {
        // Null when no shortcut was given, in which case the dialog stays open with nothing done.
        CarteFabDialogFragment.FAB_ITEM action = (CarteFabDialogFragment.FAB_ITEM) getArguments().getSerializable(SHORTCUT_ACTION);
        if (action != null) {
            // The shortcut action is only used the first time the menu opens
            getArguments().remove(SHORTCUT_ACTION);
            performFabAction(action);
        }
    }

    /**
     * Needs the card's block entry; without one no request is sent. The request copies the block's
     * identifiers and takes the menu level and procedure code from its "WT" entry. The info pan
     * goes along, and showDebitCardTempDetail finds models by pan.
     */
    private void requestDebitTempLimits(CarteDetail carteDetail, InfoCartaOutput infoCartaOutput) {
        CardBlock cardBlock = CarteUtils.findCardBlock(cardBlocks, carteDetail, infoCartaOutput);
        if (cardBlock != null) {
            DatiCartaDettaglioCartaDebito cartaDetail = new DatiCartaDettaglioCartaDebito();
            cartaDetail.setIdentificativoCarta(cardBlock.getIdentificativoCarta());
            cartaDetail.setIdentificativoPosizione(cardBlock.getIdentificativoPosizione());
            cartaDetail.setIdentificativoTitolare(cardBlock.getIdentificativoTitolare());
            cartaDetail.setTipologia(cardBlock.getTipologia());
            cartaDetail.setConto(cardBlock.getConto());
            cartaDetail.setCategoria(cardBlock.getCategoria());
            cartaDetail.setTipoDispositivo(cardBlock.getTipoDispositivo());

            RequestDettaglioCartaDebitoVariazioneTemporaneaPayload payload = new RequestDettaglioCartaDebitoVariazioneTemporaneaPayload();
            payload.setDatiCarta(cartaDetail);
            payload.setLivelloMenu(cardBlock.getLivelloMenuFromCodice("WT"));
            payload.setCodiceProcedura(cardBlock.getCodiceProceduraFromCodice("WT"));

            RequestDettaglioCartaDebitoVariazioneTemporanea request = new RequestDettaglioCartaDebitoVariazioneTemporanea();
            request.setPayload(payload);

            actionsListener.loadDebitCardTempDetail(getContext(), request, infoCartaOutput.getPan());
        }
    }

    /**
     * Same shape as the debit request, but uses the block's "V5" entry and the credit variants of
     * the request types.
     */
    private void requestCreditTempLimits(CarteDetail carteDetail, InfoCartaOutput infoCartaOutput) {
        CardBlock cardBlock = CarteUtils.findCardBlock(cardBlocks, carteDetail, infoCartaOutput);
        if (cardBlock != null) {
            DatiCartaDettaglioCartaCredito cartaDetail = new DatiCartaDettaglioCartaCredito();
            cartaDetail.setIdentificativoCarta(cardBlock.getIdentificativoCarta());
            cartaDetail.setIdentificativoPosizione(cardBlock.getIdentificativoPosizione());
            cartaDetail.setIdentificativoTitolare(cardBlock.getIdentificativoTitolare());
            cartaDetail.setTipologia(cardBlock.getTipologia());
            cartaDetail.setConto(cardBlock.getConto());
            cartaDetail.setCategoria(cardBlock.getCategoria());
            cartaDetail.setTipoDispositivo(cardBlock.getTipoDispositivo());

            RequestDettaglioCartaCreditoVariazioneTemporaneaPayload payload = new RequestDettaglioCartaCreditoVariazioneTemporaneaPayload();
            payload.setDatiCarta(cartaDetail);
            payload.setLivelloMenu(cardBlock.getLivelloMenuFromCodice("V5"));
            payload.setCodiceProcedura(cardBlock.getCodiceProceduraFromCodice("V5"));

            RequestDettaglioCartaCreditoVariazioneTemporanea request = new RequestDettaglioCartaCreditoVariazioneTemporanea();
            request.setPayload(payload);

            actionsListener.loadCreditCardTempDetail(getContext(), request, infoCartaOutput.getPan());
        }
    }

    /**
     * Checks in order: the adapter's non-empty selection, then the pan argument (also set on the
     * adapter), then the first card's pan, then an empty string. Example: no selection and
     * argument "P2" return "P2", and later calls read it back from the adapter.
     */
    private String getCurrentPan() {
        String currentPan = "";
        if (cardAdapter != null && !cardAdapter.getSelectedPan().isEmpty()) {
            currentPan = cardAdapter.getSelectedPan();
        } else if (getArguments().containsKey(BUNDLE_PAN_SELECTED)) {
            currentPan = getArguments().getString(BUNDLE_PAN_SELECTED);
            selectPan(currentPan);
            // The pan from the arguments is only used for the first selection
            getArguments().remove(BUNDLE_PAN_SELECTED);
        } else {
            if (cardDetails != null && cardDetails.size() > 0) {
                currentPan = cardDetails.get(0).getPan();
            }
        }
        return currentPan;
    }

    /**
     * Ignored until the adapter exists, so a pan argument read earlier is dropped.
     */
    private void selectPan(String currentPan) {
        if (cardAdapter != null) {
            cardAdapter.setSelectedPan(currentPan);
        }
    }

    /**
     * Restores the toolbar buttons to match the push flag, guarded for a detached activity.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        boolean isFromPushNotification = getArguments().getBoolean(RECEIVED_PUSH, false);
        if (getActivity() != null) {
            ((HomeActivity) getActivity()).setupToolbarButtons(!isFromPushNotification);
        }
    }
}
