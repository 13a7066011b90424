/*
 * Lists the user's payment cards before login and sends a temporary suspension request for each
 * card the user confirms. The card details and their info records arrive as fragment arguments and
 * become checkable models, which the adapter displays. The presenter loads the card block list,
 * and each selected card is matched to its entry in that list when its request is built. When the
 * presenter reports the suspension results, the response keys are stored in blockedPans and the
 * block list is reloaded. Because blockedPans is then non-null, that second load pushes the
 * completion fragment instead of refreshing the adapter.
 */
package com.velvonia.presentation.fragment.carte.cartesospesioneprelogin;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.carteprelogin.CarteSospensionePreloginContracts;
import com.velvonia.applogic.presenters.carteprelogin.CarteSospensionePreloginPresenter;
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
import com.velvonia.presentation.activity.carteprelogin.CarteSospensionePreloginActivity;
import com.velvonia.presentation.adapter.CarteSospensionePreloginAdapter;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The annotation names the presenter class, and the created instance is handed over through
 * onPresenterReady.
 */
@WithPresenter(value = CarteSospensionePreloginPresenter.class)
public class CarteSospensioneListPreloginFragment extends PresenterHelperFragment implements CarteSospensionePreloginContracts.View {
    public static final String TAG = CarteSospensioneListPreloginFragment.class.getSimpleName();

    private RecyclerView recyclerView;
    private List<CarteDetail> cardDetails;
    private Map<String, InfoCartaOutput> infoCartaMap;
    /**
     * Replaced on every block list response and stays null until the first one arrives;
     * sendBlockRequest searches it to find the block entry for each selected card.
     */
    private List<CardBlock> cardBlocks;
    /**
     * Built once in onCreate; the adapter gets this same list, and findCheckableByPan searches it.
     */
    private List<CarteSospensionePreloginAdapter.CarteModelCheckable> checkableModels;
    private CarteSospensionePreloginAdapter adapter;
    /**
     * Rebuilt from scratch on every adapter confirm, so only the latest confirmation is sent.
     */
    private List<String> selectedPans;
    /**
     * Stays null until a suspension result arrives, and its non-null state is what makes
     * showSuspensionResponse push the completion fragment.
     */
    private List<String> blockedPans;

    private View progressView;
    private ErrorView errorView;

    /**
     * Must be assigned through onPresenterReady before onActivityCreated runs, since that method
     * calls the presenter directly.
     */
    private CarteSospensionePreloginContracts.ActionsListener presenter;

    /**
     * The casts to Serializable succeed only when the runtime list and map types implement it, as
     * ArrayList and HashMap do; any other type throws ClassCastException here.
     */
    public static CarteSospensioneListPreloginFragment newInstance(List<CarteDetail> cardDetails, Map<String, InfoCartaOutput> infoCartaOutputs) {
        CarteSospensioneListPreloginFragment fragment = new CarteSospensioneListPreloginFragment();

        Bundle args = new Bundle();
        args.putSerializable("KEY_CARD_DETAIL_LIST", (Serializable) cardDetails);
        args.putSerializable("KEY_INFO_CARTA_MAP", (Serializable) infoCartaOutputs);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        this.presenter = (CarteSospensionePreloginContracts.ActionsListener) presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These are unchecked casts of what newInstance stored; a fragment created without those
        // arguments gets null from getArguments and fails here.
        cardDetails = (List<CarteDetail>) getArguments().getSerializable("KEY_CARD_DETAIL_LIST");
        infoCartaMap = (Map<String, InfoCartaOutput>) getArguments().getSerializable("KEY_INFO_CARTA_MAP");
        // The models are built before any view exists, so they are ready when onActivityCreated
        // hands them to the adapter.
        checkableModels = buildCheckableModels(cardDetails, infoCartaMap);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_carte_sospensione_prelogin, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only the references are captured here; the recycler view gets its layout manager and
        // adapter in onActivityCreated.
        progressView = view.findViewById(R.id.carte_indeterminate_progress);
        errorView = (ErrorView) view.findViewById(R.id.error_view);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_list);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Sets up the toolbar, list, confirm callback and tracking, then ends by asking the
        // presenter for the first block list, with a flow id taken from the activity.
        super.onActivityCreated(savedInstanceState);

        // ATTIVO TOOLBAR
        setupToolbar((Toolbar) getView().findViewById(R.id.toolbar));

        // CARTE LAYOUT MANAGER
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        // SETTO L'ADAPTER
        adapter = new CarteSospensionePreloginAdapter(checkableModels);
        // The adapter is given the same checkableModels list that findCheckableByPan searches, so
        // check flags set through the adapter are seen when the requests are built.
        recyclerView.setAdapter(adapter);

        // DISATTIVO IL FOCUS DELLA RECYCLERVIEW
        recyclerView.setFocusable(false);

        // CALLBACK DELL'ADAPTER CON LE CARTE SELEZIONATE
        adapter.setListener(new CarteSospensionePreloginAdapter.CarteSospendiPreloginAdapterListener() {
            @Override
            public void onConfirm(List<CarteSospensionePreloginAdapter.CarteModelCheckable> list) {

                // A new list per confirmation; an empty confirmed list leaves it empty, so
                // sendBlockRequest builds nothing and sends nothing.
                selectedPans = new ArrayList<>();

                for (int i=0; i < list.size(); i++)
                {
                    // Pans are collected in the order the adapter passed the models.
                    selectedPans.add(list.get(i).getPan());
                }

                sendBlockRequest();
            }
        });

        // TEALIUM!!!!!
        new TealiumUtils(getContext())
                .attachTealiumFeatures(getString(R.string.card_prelogin_tracciamenti_funzionalita_name),
                        getString(R.string.card_prelogin_tracciamenti_sospensione_flusso_name),
                        getString(R.string.card_prelogin_tracciamenti_sospensione_step_seleziona));

        // CARICO LA LISTA DAL SERVER
        presenter.loadSuspensionCardBlockList(getContext(), new RequestGetListCardBlock(), getFlowId());
    }

    private void setupToolbar(Toolbar toolbar)
    {
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setText(getString(R.string.card_sospensione_prelogin_title));

        // NASCONDO CONFERMA E MOSTRO CHIUDI
        View confirmButton = toolbar.findViewById(R.id.toolbar_confirm_button);
        confirmButton.setVisibility(View.GONE);

        // Closing requires the host activity to be a CarteSospensionePreloginActivity, because the
        // cast would otherwise throw.
        ImageButton btnClose = (ImageButton) toolbar.findViewById(R.id.close);
        btnClose.setVisibility(View.VISIBLE);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((CarteSospensionePreloginActivity)getActivity()).returnToLandingPage();
            }
        });

        // FRECCIA BACK
        ImageButton backArrow = (ImageButton) toolbar.findViewById(R.id.toolbar_back_arrow);
        backArrow.setVisibility(View.VISIBLE);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back navigation is left entirely to the activity's own back handling.
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Shows the indeterminate progress view and announces a wait message for accessibility;
     * hideSuspensionProgress reverses both.
     */
    @Override
    public void onSuspensionUnavailable() {
        AccessibilityUtils.announceForAccessibility(getContext(), (CharSequence) getString(R.string.attendere_prego));
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSuspensionProgress() {
        progressView.setVisibility(View.GONE);
        AccessibilityUtils.announceForAccessibility(getContext(), (CharSequence) getString(R.string.caricamento_completato));
    }

    @Override
    public void showSuspensionError(ErrorGetListCardBlock error) {
        // Error rendering is delegated entirely to the ErrorView.
        errorView.showNetworkErrors(error);
    }

    @Override
    public void showSuspensionResponse(ResponseGetListCardBlock content) {

        // The block list is read from the payload on every response; if blockedPans is still null,
        // the adapter receives the new list, so the first load only refreshes what is shown.
        cardBlocks = content.getPayload().getListaCarte();

        // VEDO SE HO DEL RIECHIEDERE LA CHIAMATA O PUSHARE INSTEAD IL FRAGMENT DI FINE FLUSSO
        if (blockedPans != null)
        {
            // On the reload after suspension, the completion fragment gets the suspended keys, the
            // original details and info map, and the block list just received. Class.cast throws
            // if the activity is not an AbstractCardFluxActivity.
            AbstractCardFluxActivity.class.cast(getActivity()).pushFragment(CarteSospensionePreloginCompletedFragment.newInstance(blockedPans, cardDetails, infoCartaMap, cardBlocks), CarteSospensionePreloginCompletedFragment.tag);
        }
        else
        {
            // AGGIORNO LA LISTA DELL'ADAPTER
            adapter.setCardBlocks(cardBlocks);
        }
    }

    @Override
    public void showTempSuspensionResponse(Map<String, WrappedResponseBloccoTempCartaPrelogin> responses) {

        // RACCOLGO I PAN DELLE RISPOSTE
        blockedPans = new ArrayList<>();
        // Keys follow the map's iteration order. Even an empty map leaves blockedPans non-null, so
        // the reload below still leads to the completion fragment.
        for (Map.Entry<String, WrappedResponseBloccoTempCartaPrelogin> entry : responses.entrySet())
        {
            blockedPans.add(entry.getKey());
        }

        // RICHIEDO LA LISTA PER AGGIORNARE LA LISTA DOPO L'ESITO E POI NEL SUCCESSO AUTOMATICAMENTE CHIAMO IL FRAGMENT DI FINE FLUSSO
        presenter.loadSuspensionCardBlockList(getContext(), new RequestGetListCardBlock(), getFlowId());
    }

    @Override
    public void setLoading(boolean b) {
        // The boolean argument is not read; when a login is persisted, the activity is sent to the
        // splash screen.
        if(SessionDataManager.getInstance().isLoginPersisted())
        {
            ExternalIntentUtils.redirectToSplash(getActivity());
        }
    }

    @Override
    public void showRetry() {

        // A logged-in session leads to the splash screen. Otherwise a session-deleted dialog is
        // shown.
        if(SessionDataManager.getInstance().isLoginPersisted())
        {
            ExternalIntentUtils.redirectToSplash(getActivity());
        }
        else
        {
            DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(), getContext());
        }
    }

    /**
     * Shows the block-app dialog through the activity's support fragment manager.
     */
    @Override
    public void showContent() {

        // EVENTUALE ERROREEEE
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    /**
     * Shows the update-app dialog through the activity's support fragment manager.
     */
    @Override
    public void hideProgress43() {
        // EVENTUALE ERROREEEE
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    /**
     * Builds one wrapped request per selected pan, keyed by pan. A pan is skipped if it has no
     * checked model or no matching block entry. For example, with selectedPans [A, B] where only A
     * has a block entry, the map holds one request and the presenter gets a single call.
     */
    private void sendBlockRequest() {

        // PREPARO LE RICHIESTE DI BLOCCO TEMPORANEO PER OGNI PAN SELEZIONATO
        Map<String, WrappedRequestBloccoTempCarta> models = new HashMap<>();
        for(String pan : selectedPans)
        {
            CardBlock block = null;

            // PRELEVO UN CHECKABLE DALLA LISTA INTERNA PER AVERE ACCESSO ANCHE AI DETTAGLI CHE MI SERVONO PER IL BLOCCO TEMPORANEO
            CarteSospensionePreloginAdapter.CarteModelCheckable checkable = findCheckableByPan(pan);

            // SE IL PAN E' SELEZIONATO CERCO IL RELATIVO CARD BLOCK
            if(checkable != null && checkable.isChecked())
            {
                // A null result leaves block null, so the card is skipped without any request.
                block = CarteUtils.findCardBlock(cardBlocks, checkable.getDetail(), checkable.getInfo());
            }

            if(block != null)
            {
                // The profile is chosen per card: the secondary profile when a login is persisted,
                // the primary one otherwise.
                CustomerProfile customerProfile = getCustomerProfile();
                // The account is looked up by the branch code from the card's info record; its ABI
                // feeds the delivery branch below.
                Rapporto rapportoAssociato = customerProfile.getRapportoByCodiceFiliale(checkable.getInfo().getFilialeRapporto());

                BloccoCartaTipologia tipologia = new BloccoCartaTipologia();
                tipologia.setCodice(block.getTipologia().getCodice());
                tipologia.setDescrizione(block.getTipologia().getDescrizione());
                tipologia.setRelease(block.getTipologia().getRelease());
                // The technical form is filled from the block's category, the same value set as
                // the card category just below.
                tipologia.setFormaTecnica(block.getCategoria());

                BloccoCartaDatiCarta datiCarta = new BloccoCartaDatiCarta();
                datiCarta.setNumeroCarta(block.getNumeroCarta());
                datiCarta.setIdentificativoCarta(block.getIdentificativoCarta());
                datiCarta.setTipologia(tipologia);
                datiCarta.setCategoria(block.getCategoria());
                datiCarta.setNumeroRapporto(block.getNumeroRapporto());
                datiCarta.setIdentificativoPosizione(block.getIdentificativoPosizione());
                datiCarta.setIdentificativoTitolare(block.getIdentificativoTitolare());
                datiCarta.setTipoDispositivo(block.getTipoDispositivo());

                // uso l'indirizzo di residenza come indirizzo di spedizione
                BloccoCartaIndirizzoSpedizione indirizzoSpedizione = new BloccoCartaIndirizzoSpedizione();
                indirizzoSpedizione.setProvincia(customerProfile.getAnagrafica().getResidenza().getProvincia());
                indirizzoSpedizione.setComune(customerProfile.getAnagrafica().getResidenza().getComune());
                indirizzoSpedizione.setCap(customerProfile.getAnagrafica().getResidenza().getCap());
                indirizzoSpedizione.setIndirizzo(customerProfile.getAnagrafica().getResidenza().getIndirizzo());

                // The delivery branch combines the ABI from the matched account with the branch
                // code and delivery CAB from the card's info record.
                BloccoCartaFilialeConsegna filialeConsegna = new BloccoCartaFilialeConsegna();
                filialeConsegna.setAbi(rapportoAssociato.getAbi());
                filialeConsegna.setCodice(checkable.getInfo().getFilialeRapporto());
                filialeConsegna.setCab(checkable.getInfo().getCabFilialeRecapito());

                BloccoCartaDatiBlocco datiBlocco = new BloccoCartaDatiBlocco();
                // Fixed choices for every request: home shipping and courtesy SMS on; PIN loss,
                // balance transfer, registered mail and address update off; an empty document
                // list.
                datiBlocco.setSpedizioneDomicilio(true);
                datiBlocco.setSmarrimentoPin(false);
                datiBlocco.setTrasferimentoSaldoSuCartaRiemessa(false);
                datiBlocco.setRaccomandata(false);
                datiBlocco.setCellulare(customerProfile.getCellulare());
                datiBlocco.setSmsCortesia(true);
                datiBlocco.setMail(customerProfile.getEmail());
                datiBlocco.setFilialeConsegna(filialeConsegna);
                datiBlocco.setIndirizzoSpedizione(indirizzoSpedizione);
                datiBlocco.setListaDocumenti(new ArrayList<>());
                datiBlocco.setAggiornaIndirizzoSpedizione(false);

                // per il blocco temporaneo della carta si usa sempre lo stesso TipoBlocco, ossia ZL
                String tipoBlocco = "ZL";
                RequestBloccoTempCartaPayload payload = new RequestBloccoTempCartaPayload();
                payload.setTipoBlocco(tipoBlocco);
                payload.setDatiCarta(datiCarta);
                payload.setDatiBlocco(datiBlocco);
                // The procedure code and menu level are both taken from the block for the same
                // block type, so they stay consistent with it.
                payload.setCodiceProcedura(block.getCodiceProceduraFromCodice(tipoBlocco));
                payload.setLivelloMenu(block.getLivelloMenuFromCodice(tipoBlocco));
                payload.setNDG(checkable.getInfo().getNdg());

                RequestBloccoTempCarta requestBloccoTempCarta = new RequestBloccoTempCarta();
                requestBloccoTempCarta.setPayload(payload);

                WrappedRequestBloccoTempCartaPrelogin mainRequest = new WrappedRequestBloccoTempCartaPrelogin();
                // The card identifier travels in the wrapper next to the request, outside the
                // payload.
                mainRequest.setIdentificativoCarta(block.getIdentificativoCarta());
                mainRequest.setRequest(requestBloccoTempCarta);

                // Keyed by pan, so a pan repeated in selectedPans overwrites its earlier entry and
                // yields one request.
                models.put(pan, mainRequest);
            }
        }

        // INVIO AL PRESENTER LE RICHIESTE DI SOSPENSIONE DELLE CARTE SELEZIONATE
        if(models.size() > 0)
        {
            // getFlowId is reached only here, so the activity's loading state starts only when at
            // least one request is actually sent.
            presenter.requestTempCardSuspension(getContext(), models, getFlowId());
        }
    }

    /**
     * Every call runs the activity's showLoading and returns its result as the flow id, so
     * fetching an id also starts the loading state. It also requires the host to be a
     * CarteSospensionePreloginActivity.
     */
    private String getFlowId() {
        return ((CarteSospensionePreloginActivity)getActivity()).showLoading();
    }

    /**
     * A linear scan that compares pans ignoring case and returns the first match, or null when no
     * model has that pan.
     */
    private CarteSospensionePreloginAdapter.CarteModelCheckable findCheckableByPan(String pan)
    {
        CarteSospensionePreloginAdapter.CarteModelCheckable selectedCheckable = null;

        for(CarteSospensionePreloginAdapter.CarteModelCheckable checkable : checkableModels)
        {
            if(checkable.getPan().equalsIgnoreCase(pan))
            {
                selectedCheckable = checkable;
                break;
            }
        }

        return selectedCheckable;
    }

    /**
     * Produces one model per detail, in list order, each pairing the detail with the info entry
     * under its pan. That info is null when the map has no such key.
     */
    private List<CarteSospensionePreloginAdapter.CarteModelCheckable> buildCheckableModels(List<CarteDetail> details, Map<String, InfoCartaOutput> infos)
    {
        List<CarteSospensionePreloginAdapter.CarteModelCheckable> list = new ArrayList<>();

        for(CarteDetail detail : details)
        {
            CarteSospensionePreloginAdapter.CarteModelCheckable model = new CarteSospensionePreloginAdapter.CarteModelCheckable();
            model.setDetail(detail);
            String pan = detail.getPan();
            model.setPan(pan);
            model.setInfo(infos.get(pan));
            // Since every model starts checked, the isChecked test in sendBlockRequest only
            // excludes models whose flag was cleared later.
            model.setChecked(true); // IN SOSPENSIONE TUTTO SELEZIONATO NON DA SCELTA

            list.add(model);
        }

        return list;
    }

    /**
     * The same isLoginPersisted flag used by setLoading and showRetry decides which profile of the
     * AbstractCardFluxActivity host is used.
     */
    private CustomerProfile getCustomerProfile() {
        return SessionDataManager.getInstance().isLoginPersisted() ?
                ((AbstractCardFluxActivity) getActivity()).getSecondaryCustomerProfile() :
                ((AbstractCardFluxActivity) getActivity()).getPrimaryCustomerProfile();
    }
}
