/*
 * Lets a user who is not logged in select cards and apply a temporary block to them, talking to a
 * presenter that is injected through the WithPresenter annotation and reached as actionsListener.
 * Card details and an info map keyed by PAN arrive in the arguments and become checkable models,
 * all checked, which the adapter displays. When the activity is ready, the list of available
 * blocks is requested, and the response fills the adapter. Confirm calls adapter.submit, whose
 * callback records the block type and the selected ids; submitBlockRequests then builds one
 * request for each selected card that has a matching block and sends them in a single call. The
 * temporary-block response stores the blocked ids and requests the block list again. Because
 * tempBlockIds is now non-null, that second response pushes CarteBloccoPreloginCompletedFragment
 * in place of refreshing the adapter.
 */
package com.velvonia.presentation.fragment.carte.cartebloccoprelogin;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.carteprelogin.CarteBloccoPreloginContracts;
import com.velvonia.applogic.presenters.carteprelogin.CarteBloccoPreloginPresenter;
import com.velvonia.applogic.utils.CarteUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.ExternalIntentUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.bloccocarta.request.BloccoCartaDatiBlocco;
import com.velvonia.model.networking.services.bloccocarta.request.BloccoCartaDatiCarta;
import com.velvonia.model.networking.services.bloccocarta.request.BloccoCartaFilialeConsegna;
import com.velvonia.model.networking.services.bloccocarta.request.BloccoCartaIndirizzoSpedizione;
import com.velvonia.model.networking.services.bloccocarta.request.BloccoCartaTipologia;
import com.velvonia.model.networking.services.bloccotempcarta.WrappedRequestBloccoTempCarta;
import com.velvonia.model.networking.services.bloccotempcarta.request.RequestBloccoTempCarta;
import com.velvonia.model.networking.services.bloccotempcarta.request.RequestBloccoTempCartaPayload;
import com.velvonia.model.networking.services.bloccotempcartaprelogin.WrappedRequestBloccoTempCartaPrelogin;
import com.velvonia.model.networking.services.bloccotempcartaprelogin.WrappedResponseBloccoTempCartaPrelogin;
import com.velvonia.model.networking.services.context.CustomerProfile;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.model.networking.services.getlistcardblock.ErrorGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.request.RequestGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.CardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.ResponseGetListCardBlock;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.activity.carteabstract.AbstractCardFluxActivity;
import com.velvonia.presentation.activity.carteprelogin.CarteBloccoPreloginActivity;
import com.velvonia.presentation.adapter.CarteBloccoPreloginAdapter;
import com.velvonia.presentation.adapter.CarteBloccoPreloginAdapter.CarteModelCheckable;
import com.velvonia.presentation.fragment.dialogs.CalendarPickerDialogFragment;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@WithPresenter(value = CarteBloccoPreloginPresenter.class)
public class CarteBloccoListPreloginFragment extends PresenterHelperFragment implements CarteBloccoPreloginContracts.View, CalendarPickerDialogFragment.DatePickerDialogListener {

    public static final String tagName = CarteBloccoListPreloginFragment.class.getSimpleName();

    private static final String KEY_CARD_DETAIL_LIST = "KEY_CARD_DETAIL_LIST";
    private static final String KEY_INFO_CARTA_MAP = "KEY_INFO_CARTA_MAP";

    /**
     * The same list is handed to the adapter, and findCheckable searches it by card id, so
     * submitBlockRequests reads the checked state from these objects.
     */
    private List<CarteModelCheckable> checkables;
    private CarteBloccoPreloginContracts.ActionsListener actionsListener;
    private View progressView;
    private ErrorView errorView;
    private RecyclerView recyclerView;
    private CarteBloccoPreloginAdapter adapter;
    private List<CarteDetail> cardDetails;
    private Map<String, InfoCartaOutput> infoCartaMap;
    /**
     * Null until the first block list response arrives, and replaced on every response after that.
     */
    private List<CardBlock> cardBlocks;

    // tipo di blocco da applicare
    private String blockType = "BL";
    // id carte che devono essere bloccate
    private List<String> selectedIds;
    // id blocchi temporanei avvenuti
    private List<String> tempBlockIds;

    /**
     * Both collections are cast to Serializable, so callers must pass serializable implementations
     * such as ArrayList and HashMap, or the cast throws ClassCastException.
     */
    public static CarteBloccoListPreloginFragment newInstance(List<CarteDetail> cardDetailList, final Map<String, InfoCartaOutput> cardInfoMap) {
        CarteBloccoListPreloginFragment fragment = new CarteBloccoListPreloginFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_CARD_DETAIL_LIST, (Serializable) cardDetailList);
        args.putSerializable(KEY_INFO_CARTA_MAP, (Serializable) cardInfoMap);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        // All presenter calls go through this field, so they depend on this callback having run
        // before onActivityCreated.
        this.actionsListener = (CarteBloccoPreloginContracts.ActionsListener) presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are read and the models are built in onCreate, so they exist before
        // onActivityCreated creates the adapter from them.
        cardDetails = (List<CarteDetail>) getArguments().getSerializable(KEY_CARD_DETAIL_LIST);
        //noinspection unchecked
        infoCartaMap = (Map<String, InfoCartaOutput>) getArguments().getSerializable(KEY_INFO_CARTA_MAP);
        // all cards are checked (selectable) by default
        checkables = buildCheckables(cardDetails, infoCartaMap);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_carte_blocca_prelogin, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This sends the confirm-step Tealium view on each view creation; onActivityCreated sends
        // a second event for the selection step.
        attachTealium();

        progressView = view.findViewById(R.id.carte_indeterminate_progress);
        errorView = (ErrorView) view.findViewById(R.id.error_view);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_list);
    }

    protected void attachTealium() {
        //aggancio tealium
        TealiumUtils tealiumUtils = new TealiumUtils(getContext());
        tealiumUtils.attachTealiumFeatures(
                getString(R.string.tealium_funzionalita_name_carte_prelogin),
                getString(R.string.tealium_flusso_name_blocco),
                getString(R.string.tealium_step_name_carte_conferma));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() is non-null here because onActivityCreated runs after the view is created.
        Toolbar toolbar = (Toolbar) getView().findViewById(R.id.toolbar);
        setupToolbar(toolbar);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new CarteBloccoPreloginAdapter(checkables, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusable(false);

        // Each submit overwrites blockType and rebuilds selectedIds from scratch, so a second
        // submit never sends ids from an earlier one. The date argument is not used in this flow.
        adapter.setListener(new CarteBloccoPreloginAdapter.CarteBloccoPreloginAdapterListener() {
            @Override
            public void onSubmit(String blockType, Date ignored, List<CarteModelCheckable> selected) {
                // set block type
                CarteBloccoListPreloginFragment.this.blockType = blockType;

                // update selected list
                selectedIds = new ArrayList<>();
                // Copies the card ids in the order the adapter returns the selected models.
                for (int i = 0; i < selected.size(); i++) {
                    final CarteModelCheckable checkable = selected.get(i);
                    selectedIds.add(checkable.getCardId());
                }

                submitBlockRequests();
            }
        });

        //aggancio Tealium
        new TealiumUtils(getContext()).attachTealiumFeatures(
                getString(R.string.card_prelogin_tracciamenti_funzionalita_name),
                getString(R.string.card_prelogin_tracciamenti_blocco_flusso_name),
                getString(R.string.card_prelogin_tracciamenti_blocco_step_seleziona));

        // API call
        // ottieni i blocchi disponibili per le carte
        actionsListener.loadCardBlockList(getContext(), new RequestGetListCardBlock(), getRequestKey());
    }

    /**
     * Cancel behaves like the back key, and confirm forwards to onConfirm; the title comes from a
     * fixed string resource.
     */
    private void setupToolbar(final Toolbar toolbar) {
        TextView headerText = (TextView) toolbar.findViewById(R.id.toolbar_title);
        headerText.setText(getString(R.string.card_blocca_prelogin_title));

        Button cancelBtn = (Button) toolbar.findViewById(R.id.toolbar_cancel_button);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        cancelBtn.setText(R.string.cancel);

        Button confirmButton = (Button) toolbar.findViewById(R.id.toolbar_confirm_button);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });
    }

    private void onConfirm() {
        // The adapter only exists after onActivityCreated, so a confirm that arrives earlier does
        // nothing. The result comes back through the onSubmit listener.
        if (adapter != null) {
            adapter.submit();
        }
    }

    @Override
    public void onDateSelected(int requestCode, Date pickedDate) {
        // The request code is ignored, and 0 is always passed on to the adapter.
        if (adapter != null) adapter.onDateSelected(0, pickedDate);
    }

    @Override
    public void onDateCancelled(int requestCode) {
        if (adapter != null) adapter.onDateCancelled(0);
    }


    // -----------------------------------------------------------------------
    // View.CarteBloccoPreloginContracts
    // -----------------------------------------------------------------------

    @Override
    public void onCardBlockUnavailable() {
        // Shows the indeterminate progress and announces the attendere_prego string to
        // accessibility services.
        AccessibilityUtils.announce(getContext(), (CharSequence) getString(R.string.attendere_prego));
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTempCardBlockDone() {
        // Hides the progress and announces the caricamento_completato string.
        progressView.setVisibility(View.GONE);
        AccessibilityUtils.announce(getContext(), (CharSequence) getString(R.string.caricamento_completato));
    }

    @Override
    public void showCardBlockError(final ErrorGetListCardBlock errorResponse) {
        // Shows the block list error in the layout's ErrorView.
        errorView.showNetworkErrors(errorResponse);
    }

    @Override
    public void showCardBlockResponse(final ResponseGetListCardBlock responseGetListCardBlock) {
        // Both block list loads end here. The branch depends only on whether a temporary-block
        // response has already set tempBlockIds.
        this.cardBlocks = responseGetListCardBlock.getPayload().getListaCarte();
        if (tempBlockIds != null) {
            // transizione allo step di Riepilogo
            ((AbstractCardFluxActivity) getActivity()).pushFragment(
                    CarteBloccoPreloginCompletedFragment.newInstance(tempBlockIds, cardDetails, infoCartaMap, cardBlocks),
                    CarteBloccoPreloginCompletedFragment.TAG);
        }
        else {
            // First load: the adapter gets the blocks it needs to offer options for each card.
            adapter.setCardBlocks(cardBlocks);
        }
    }

    @Override
    public void showTempCardBlockResponse(Map<String, WrappedResponseBloccoTempCartaPrelogin> tempCardBlocks) {
        // ottieni gli id delle carte bloccate
        this.tempBlockIds = new ArrayList();
        //noinspection Convert2streamapi
        for (Map.Entry<String, WrappedResponseBloccoTempCartaPrelogin> entry : tempCardBlocks.entrySet()) {
            // Only the map keys are kept, and the response values are not read here.
            tempBlockIds.add(entry.getKey());
        }

        // API call
        // richiedi nuovamente i blocchi disponibili per le carte
        actionsListener.loadCardBlockList(getContext(), new RequestGetListCardBlock(), getRequestKey());
    }

    /**
     * Se l'utente è loggato mostro Splash.
     */
    @Override
    public void setLoading(final boolean loading) {
        // The loading flag is not used. When a login is persisted this redirects to the splash
        // screen; otherwise it does nothing.
        if (SessionDataManager.getInstance().isLoginPersisted()) {
            ExternalIntentUtils.redirectToSplash(getActivity());
        }
    }

    /**
     * Se l'utente è loggato mostro Splash, altrimenti mostro un avviso sulla deautenticazione.
     */
    @Override
    public void showRetry() {
        // Chooses between the splash redirect and the session-deleted dialog, based on the same
        // persisted-login check as setLoading.
        if (SessionDataManager.getInstance().isLoginPersisted()) {
            ExternalIntentUtils.redirectToSplash(getActivity());
        } else {
            DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(), getContext());
        }
    }

    @Override
    public void showContent() {
        // Shows the block-app dialog through the activity's fragment manager.
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void hideProgress43() {
        // Shows the update-app dialog through the activity's fragment manager.
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }


    /**
     * Builds one wrapped request for each selected id and sends them together. An id is skipped
     * when it has no model, its model is unchecked, or CarteUtils.findCardBlock finds no block for
     * its detail and info.
     */
    private void submitBlockRequests() {
        Map<String, WrappedRequestBloccoTempCarta> wrappedRequests = new HashMap<>();

        WrappedRequestBloccoTempCartaPrelogin wrappedRequest;
        // selectedIds is set in onSubmit, which always runs before this method is called.
        for (String cardId : selectedIds) {
            CardBlock detail = null;

            // leggi modello dalla view e controlla che sia abilitato
            CarteModelCheckable checkable = findCheckable(cardId);
            if (checkable != null && checkable.isChecked()) {
                detail = CarteUtils.findCardBlock(cardBlocks, checkable.getDetail(), checkable.getInfo());
            }

            if (detail != null) {
                // The profile comes from the host and depends on the login state, as chosen in
                // getCustomerProfile.
                final CustomerProfile customerProfile = getCustomerProfile();
                // The relationship is looked up by the branch code in the card's info, and is used
                // below for the delivery branch's ABI.
                Rapporto rapporto = customerProfile.getRapportoByCodiceFiliale(checkable.getInfo().getFilialeRapporto());

                // Tipologia
                BloccoCartaTipologia tipologia = new BloccoCartaTipologia();
                // The type fields are copied one by one from the matched CardBlock.
                tipologia.setCodice(detail.getTipologia().getCodice());
                tipologia.setDescrizione(detail.getTipologia().getDescrizione());
                tipologia.setRelease(detail.getTipologia().getRelease());
                tipologia.setFormaTecnica(detail.getTipologia().getFormaTecnica());

                // DATI CARTA
                BloccoCartaDatiCarta carta = new BloccoCartaDatiCarta();
                carta.setNumeroCarta(detail.getNumeroCarta());
                carta.setIdentificativoCarta(detail.getIdentificativoCarta());
                carta.setTipologia(tipologia);
                carta.setCategoria(detail.getCategoria());
                carta.setNumeroRapporto(detail.getNumeroRapporto());
                carta.setIdentificativoPosizione(detail.getIdentificativoPosizione());
                carta.setIdentificativoTitolare(detail.getIdentificativoTitolare());
                carta.setTipoDispositivo(detail.getTipoDispositivo());

                // INDIRIZZO SPEDIZIONE
                BloccoCartaIndirizzoSpedizione indirizzoSpedizione = new BloccoCartaIndirizzoSpedizione();
                // The shipping address is always the profile's residence address.
                indirizzoSpedizione.setProvincia(customerProfile.getAnagrafica().getResidenza().getProvincia());
                indirizzoSpedizione.setComune(customerProfile.getAnagrafica().getResidenza().getComune());
                indirizzoSpedizione.setCap(customerProfile.getAnagrafica().getResidenza().getCap());
                indirizzoSpedizione.setIndirizzo(customerProfile.getAnagrafica().getResidenza().getIndirizzo());

                // FILIALE CONSEGNA
                BloccoCartaFilialeConsegna filialeConsegna = new BloccoCartaFilialeConsegna();
                filialeConsegna.setAbi(rapporto.getAbi());
                filialeConsegna.setCodice(checkable.getInfo().getFilialeRapporto());
                filialeConsegna.setCab(checkable.getInfo().getCabFilialeRecapito());

                // DATI BLOCCO
                BloccoCartaDatiBlocco datiBlocco = new BloccoCartaDatiBlocco();
                // These delivery and notification flags are fixed for every prelogin block
                // request; only the phone and email come from the profile.
                datiBlocco.setSpedizioneDomicilio(true);
                datiBlocco.setSmarrimentoPin(false);
                // This setter takes a String, so the flag is passed as the text "false".
                datiBlocco.setRiemissioneRichiesta("false");
                datiBlocco.setTrasferimentoSaldoSuCartaRiemessa(false);
                datiBlocco.setRaccomandata(false);
                datiBlocco.setCellulare(customerProfile.getCellulare());
                datiBlocco.setSmsCortesia(true);
                datiBlocco.setMail(customerProfile.getEmail());
                datiBlocco.setFilialeConsegna(filialeConsegna);
                datiBlocco.setIndirizzoSpedizione(indirizzoSpedizione);
                datiBlocco.setListaDocumenti(new ArrayList<>());
                datiBlocco.setAggiornaIndirizzoSpedizione(false);

                // REQUEST
                RequestBloccoTempCartaPayload payload = new RequestBloccoTempCartaPayload();
                payload.setTipoBlocco(blockType);
                payload.setDatiCarta(carta);
                payload.setDatiBlocco(datiBlocco);
                // The procedure code and menu level are looked up on the matched block using the
                // chosen block type.
                payload.setCodiceProcedura(detail.getCodiceProceduraFromCodice(blockType));
                payload.setLivelloMenu(detail.getLivelloMenuFromCodice(blockType));
                payload.setNDG(checkable.getInfo().getNdg());

                RequestBloccoTempCarta requestBloccoTempCarta = new RequestBloccoTempCarta();
                requestBloccoTempCarta.setPayload(payload);

                // WRAPPED REQUEST
                wrappedRequest = new WrappedRequestBloccoTempCartaPrelogin();
                wrappedRequest.setIdentificativoCarta(detail.getIdentificativoCarta());
                wrappedRequest.setRequest(requestBloccoTempCarta);

                // Requests are keyed by the selected card id, so a repeated id keeps only its last
                // request.
                wrappedRequests.put(cardId, wrappedRequest);
            }
        }

        // With no valid card the presenter is not called, and getRequestKey is not reached, so no
        // loading is shown.
        if (wrappedRequests.size() > 0) {
            actionsListener.requestTempCardBlock(getContext(), wrappedRequests, getRequestKey());
        }
    }


    /**
     * Each call shows the host activity's loading state and returns the key it gives back. This
     * ties every request to a loading display and requires a CarteBloccoPreloginActivity host.
     */
    private String getRequestKey() {
        return (((CarteBloccoPreloginActivity) getActivity()).showLoading());
    }

    /**
     * Compares ids ignoring case and returns the first match, or null when no model has that id.
     */
    private CarteModelCheckable findCheckable(final String cardId) {
        CarteModelCheckable cardModel = null;
        for (CarteModelCheckable oneCard : checkables) {
            if (oneCard.getCardId().equalsIgnoreCase(cardId)) {
                cardModel = oneCard;
                break;
            }
        }
        return cardModel;
    }

    /**
     * Each card becomes a checked model keyed by its PAN. The info is the map entry for that PAN,
     * and it is null when the map has none.
     */
    private List<CarteModelCheckable> buildCheckables(final List<CarteDetail> cardDetails, final Map<String, InfoCartaOutput> cardInfoMap) {
        List<CarteModelCheckable> models = new ArrayList<>();
        for (CarteDetail detail : cardDetails) {
            CarteBloccoPreloginAdapter.CarteModelCheckable checkable = new CarteBloccoPreloginAdapter.CarteModelCheckable();
            checkable.setDetail(detail);
            final String cardId = detail.getPan();
            checkable.setCardId(cardId);
            checkable.setInfo(cardInfoMap.get(cardId));
            // cards are checked (selectable) by default
            checkable.setChecked(true);
            models.add(checkable);
        }
        return models;
    }

    /**
     * A persisted login selects the host's secondary profile; otherwise the primary profile is
     * used.
     */
    private CustomerProfile getCustomerProfile() {
        final CustomerProfile customerProfile;
        if (SessionDataManager.getInstance().isLoginPersisted()) {
            customerProfile = ((AbstractCardFluxActivity) getActivity()).getSecondaryCustomerProfile();
        } else {
            customerProfile = ((AbstractCardFluxActivity) getActivity()).getPrimaryCustomerProfile();
        }
        return customerProfile;
    }

}
