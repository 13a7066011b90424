/*
 * Shows the detail screen for one physical card inside HomeActivity, together with the virtual
 * cards linked to it. The card, a PAN-keyed info map, the enabled-functions payload and the block
 * list arrive as fragment arguments. They are read in onViewCreated and handed to a
 * CarteDettaglioAdapter in onActivityCreated, which then requests the virtual card list. Row
 * actions from the adapter (copy, block a virtual card, suspend or unblock, share) build requests
 * for the presenter's ActionsListener, whose outcomes come back through the View callbacks. After
 * a block or unblock result the local map is patched and CarteInformativaFragment is asked to
 * reload, and fresh data comes back through updateCards.
 */
package com.velvonia.presentation.fragment.carte;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvonia.R;
import com.velvonia.applogic.contracts.carte.CarteDettaglioContracts;
import com.velvonia.applogic.presenters.carte.CarteDettaglioPresenter;
import com.velvonia.applogic.utils.CarteUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.MulticloneUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.bloccotempcarta.ErrorBloccoTempCarta;
import com.velvonia.model.networking.services.bloccotempcarta.request.RequestBloccoTempCarta;
import com.velvonia.model.networking.services.bloccotempcarta.response.ResponseBloccoTempCarta;
import com.velvonia.model.networking.services.blockcartavirtuale.ErrorBlockCartaVirtuale;
import com.velvonia.model.networking.services.blockcartavirtuale.request.BlockVirtualCardI;
import com.velvonia.model.networking.services.blockcartavirtuale.request.RequestBlockCartaVirtuale;
import com.velvonia.model.networking.services.blockcartavirtuale.request.RequestBlockCartaVirtualePayload;
import com.velvonia.model.networking.services.blockcartavirtuale.response.ResponseBlockCartaVirtuale;
import com.velvonia.model.networking.services.context.CustomerProfile;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getcardlistvirtuali.ErrorGetCardListVirtuali;
import com.velvonia.model.networking.services.getcardlistvirtuali.request.RequestGetCardListVirtuali;
import com.velvonia.model.networking.services.getcardlistvirtuali.request.RequestGetCardListVirtualiPayload;
import com.velvonia.model.networking.services.getcardlistvirtuali.request.VirtualCardListI;
import com.velvonia.model.networking.services.getcardlistvirtuali.response.ResponseGetCardListVirtuali;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.model.networking.services.getlistcardblock.response.CardBlock;
import com.velvonia.model.networking.services.recuperafunzioniabilitate.response.ResponseFunzioniAbilitatePayload;
import com.velvonia.model.networking.services.sbloccocarta.ErrorSbloccoCarta;
import com.velvonia.model.networking.services.sbloccocarta.request.RequestSbloccoCarta;
import com.velvonia.model.networking.services.sbloccocarta.response.ResponseSbloccoCarta;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.activity.HomeActivity;
import com.velvonia.presentation.activity.MenuAssistenzaActivity;
import com.velvonia.presentation.activity.carte.CarteSospensioneSbloccoActivity;
import com.velvonia.presentation.adapter.CarteDettaglioAdapter;
import com.velvonia.presentation.fragment.FragmentTransitionHelper;
import com.velvonia.presentation.fragment.carte.cartevirtuali.BloccoCartaVirtualeCompletedFragment;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.utils.ShakeEventListener;
import com.velvonia.presentation.utils.ShareUtils;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Implements both the presenter's View contract and the adapter's listener, so it receives network
 * outcomes and row actions and sits between the two.
 */
@WithPresenter(presenterClass = CarteDettaglioPresenter.class)
public class CarteDettaglioFragment extends PresenterHelperFragment implements CarteDettaglioContracts.View,
        CarteDettaglioAdapter.AdapterListener {

    public static final String TAG = CarteDettaglioFragment.class.getSimpleName();

    /**
     * Bundle keys written by newInstance; the first, second and fourth are read in onViewCreated,
     * while the enabled-functions payload is read only when onSuspend needs it.
     */
    private static final String KEY_CARD_DETAIL = "KEY_CARD_DETAIL";

    private static final String KEY_INFO_CARTA = "KEY_INFO_CARTA";

    private static final String KEY_FUNZIONI_ABILITATE = "KEY_FUNZIONI_ABILITATE";
    private static final String KEY_CARD_BLOCK_LIST = "KEY_CARD_BLOCK_LIST";

    /**
     * The physical card on screen; its PAN is also the key for its own entry in infoCarte, as
     * onShare relies on.
     */
    private CarteDetail cardDetail;

    /**
     * Keyed by PAN; patched in place by the block and unblock results and replaced whole by
     * updateCards, then pushed to the adapter with setInfoMap each time.
     */
    private Map<String, InfoCartaOutput> infoCarte;

    /**
     * Block entries that CarteUtils needs to build block and unblock requests; replaced by
     * updateCards.
     */
    private List<CardBlock> cardBlockList;

    /**
     * Every network call goes through this listener, so it must be assigned before
     * onActivityCreated runs loadVirtualCards.
     */
    private CarteDettaglioContracts.ActionsListener actionsListener;

    private View progressView;

    private ErrorView errorView;

    private RecyclerView recyclerView;

    private LinearLayout infoContainer;

    private ShakeEventListener shakeListener;

    @Override
    protected void onPresenterReady(Presenter presenter) {
        // The presenter named in @WithPresenter must implement ActionsListener, or this cast
        // throws ClassCastException.
        actionsListener = (CarteDettaglioContracts.ActionsListener) presenter;
    }

    /**
     * The map and list are cast to Serializable here, so callers must pass Serializable
     * implementations such as HashMap or ArrayList; otherwise the cast throws at this line.
     */
    public static CarteDettaglioFragment newInstance(CarteDetail cardDetail, Map<String, InfoCartaOutput> infoCarte,
                                                     ResponseFunzioniAbilitatePayload payload, List<CardBlock> blockedCards) {
        CarteDettaglioFragment fragment = new CarteDettaglioFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_CARD_DETAIL, cardDetail);
        args.putSerializable(KEY_INFO_CARTA, (Serializable) infoCarte);
        args.putParcelable(KEY_FUNZIONI_ABILITATE, payload);
        args.putSerializable(KEY_CARD_BLOCK_LIST, (Serializable) blockedCards);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created here but active only between onResume and onPause.
        shakeListener = new ShakeEventListener(getActivity(), new ShakeEventListener.ShakeListener() {
            @Override
            public void onShake(int count) {
                // Shakes are ignored while accessibility is on. Otherwise counts 1 and 2 only log,
                // and from the third shake on the assistance menu opens.
                if (!AccessibilityUtils.isAccessibilityEnabled(getActivity())) {
                    LogUtils.logWarning("Shake rilevato", "Apertura menù assistenza contestuale " + count);
                    if (count > 2) { //apre assistenza
                        openAssistance();
                    }
                }
            }
        });
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_dettaglio_carta, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupTealium();
        infoContainer = view.findViewById(R.id.info_container);
        setupToolbar((Toolbar) view.findViewById(R.id.toolbar));

        // Arguments are read here so the fields are set before onActivityCreated builds the
        // adapter from them; the map and list casts are unchecked.
        cardDetail = getArguments().getParcelable(KEY_CARD_DETAIL);
        infoCarte = (Map<String, InfoCartaOutput>) getArguments().getSerializable(KEY_INFO_CARTA);
        cardBlockList = (List<CardBlock>) getArguments().getSerializable(KEY_CARD_BLOCK_LIST);

        progressView = view.findViewById(R.id.carte_indeterminate_progress);
        errorView = view.findViewById(R.id.error_view);
        recyclerView = view.findViewById(R.id.recycler_list);

    }

    protected void setupTealium() {
        new TealiumUtils(getContext()).attachTealiumFeatures(
                getString(R.string.tealium_funzionalita_name_carte), getString(R.string.tealium_flusso_name_informativa),
                getString(R.string.tealium_step_name_carte_dettaglio));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The host toolbar is hidden because this layout has its own, and onDestroyView shows it
        // again; the cast fails if the host is not HomeActivity.
        HomeActivity.class.cast(getActivity()).hideToolbarView();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        CarteDettaglioAdapter adapter = new CarteDettaglioAdapter(getActivity(), this, cardDetail, infoCarte, cardBlockList);
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusable(false);

        // Must run after setAdapter, because loadVirtualCards reads the adapter back from the
        // RecyclerView.
        loadVirtualCards();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HomeActivity.class.cast(getActivity()).showToolbarView();
    }

    private void setupToolbar(Toolbar toolbar) {
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getString(R.string.card_detail_title));
        ImageButton backBtn = toolbar.findViewById(R.id.toolbar_back_button);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back pops this fragment synchronously, which runs onDestroyView and restores the
                // HomeActivity toolbar.
                getFragmentManager().popBackStackImmediate();
            }
        });
    }

    private void loadVirtualCards() {
        // Items are cleared before each request, and showCardListVirtualiResult then adds the
        // returned virtual cards; this also runs again after a virtual-card block.
        CarteDettaglioAdapter adapter = (CarteDettaglioAdapter) recyclerView.getAdapter();
        adapter.clearItems();

        // Nothing identifying the card is set on the request; narrowing to this card happens on
        // the response through getRightVirtualCardList with the physical PAN.
        VirtualCardListI virtualCardListI = new VirtualCardListI();

        RequestGetCardListVirtualiPayload payload = new RequestGetCardListVirtualiPayload();
        payload.setVirtualCardListI(virtualCardListI);

        RequestGetCardListVirtuali request = new RequestGetCardListVirtuali();
        request.setPayload(payload);
        actionsListener.loadCardListVirtuali(getContext(), request);
    }

    @Override
    public void showLoading() {
        // The spinner is paired with a spoken announcement, so screen-reader users hear the start
        // and end of loading.
        AccessibilityUtils.announce(getContext(), getString(R.string.attendere_prego));
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressView.setVisibility(View.GONE);
        AccessibilityUtils.announce(getContext(), getString(R.string.caricamento_completato));
    }

    @Override
    public void showCardListVirtualiError(ErrorGetCardListVirtuali error) {
        CarteDettaglioAdapter adapter = (CarteDettaglioAdapter) recyclerView.getAdapter();
    }

    @Override
    public void showBlockCartaVirtualeError(ErrorBlockCartaVirtuale error) {
        // On failure the completion fragment still replaces this one, but with the physical card's
        // PAN and false as its third argument.
        replaceHomeFragment(BloccoCartaVirtualeCompletedFragment.newInstance(cardDetail.getPan(), cardDetail.getTipologiaCarta(), false), BloccoCartaVirtualeCompletedFragment.logTag);
    }


    @Override
    public void showBloccoTempCartaError(ErrorBloccoTempCarta response) {
        // Both physical-card errors share onNetworkError, which prefers the server's first error
        // message.
        onNetworkError(response);
    }

    @Override
    public void showSbloccoCartaError(ErrorSbloccoCarta error) {
        onNetworkError(error);
    }

    @Override
    public void showCardListVirtualiResult(ResponseGetCardListVirtuali response) {
        CarteDettaglioAdapter adapter = (CarteDettaglioAdapter) recyclerView.getAdapter();
        // Only the virtual cards matching this physical PAN are added.
        adapter.addVirtualCards(response.getPayload().getRightVirtualCardList(cardDetail.getPan()));
    }

    @Override
    public void showBlockCartaVirtualeResult(ResponseBlockCartaVirtuale response, String virtualPan) {
        // The reload is posted on a Handler for the current thread's looper and runs
        // config_mediumAnimTime milliseconds later, while the completion fragment below takes over
        // home_container.
        new Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        loadVirtualCards();
                    }
                },
                getResources().getInteger(android.R.integer.config_mediumAnimTime));

        // The success path passes the blocked virtual PAN and true, whereas the error path passes
        // the physical PAN and false.
        replaceHomeFragment(BloccoCartaVirtualeCompletedFragment.newInstance(virtualPan, cardDetail.getTipologiaCarta(), true), BloccoCartaVirtualeCompletedFragment.logTag);
    }

    @Override
    public void showBloccoTempCartaResult(ResponseBloccoTempCarta response, String pan) {
        // The map is patched in place with the blocked code and description, so the list shows the
        // new state at once. pan must be a key in infoCarte, or get returns null and this line
        // throws.
        infoCarte.get(pan).setStato("ZL");
        infoCarte.get(pan).setDescStato("BLOCCATA");
        ((CarteDettaglioAdapter) recyclerView.getAdapter()).setInfoMap(infoCarte);
        recyclerView.getAdapter().notifyDataSetChanged();

        // aggiorna informativa
        refreshInformativa();
    }

    @Override
    public void showSbloccoCartaResult(ResponseSbloccoCarta response, String pan) {
        // The same in-place patch as the block result, using the active code and description.
        infoCarte.get(pan).setStato("AT");
        infoCarte.get(pan).setDescStato("ATTIVA");
        ((CarteDettaglioAdapter) recyclerView.getAdapter()).setInfoMap(infoCarte);
        recyclerView.getAdapter().notifyDataSetChanged();

        // aggiorna informativa
        refreshInformativa();
    }

    /**
     * Looks up CarteInformativaFragment by tag in the activity's manager. If it is found,
     * loadCards runs and the spinner shows until updateCards hides it; if it is absent, nothing
     * reloads and no spinner appears.
     */
    private void refreshInformativa() {
        // aggiorna informativa
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(CarteInformativaFragment.TAG);
        if (fragment != null && fragment instanceof CarteInformativaFragment) {
            ((CarteInformativaFragment) fragment).loadCards();
            showLoading();
        }
    }

    /**
     * Receives reloaded data. Both fields are replaced, so later block and unblock requests are
     * built from the new block list, while the adapter only gets the new map.
     */
    public void updateCards(Map<String, InfoCartaOutput> infoCarte, List<CardBlock> blockedCards) {
        hideLoading();
        this.infoCarte = infoCarte;
        this.cardBlockList = blockedCards;
        ((CarteDettaglioAdapter) recyclerView.getAdapter()).setInfoMap(infoCarte);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void setLoading(boolean pullToRefresh) {

    }

    @Override
    public void showRetry() {
        // The contract's showRetry callback opens the session-deleted dialog here.
        DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(), getContext());
    }

    @Override
    public void showContent() {
        // The contract's showContent callback opens the block-app dialog here.
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void hideProgress43() {
        // hideProgress43 opens the update-app dialog.
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void onCopy(String virtualPan) {
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("", virtualPan);
        clipboard.setPrimaryClip(clip);

        // Confirms the copy to the user with a short toast.
        Toast.makeText(getActivity(), getResources().getString(R.string.virtual_pan_to_clipboard), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBlock(final String virtualPan) {
        // The request is built only when the user confirms in the yes/no dialog; declining sends
        // nothing.
        DialogUtils.showYesNoDialog(getActivity().getSupportFragmentManager(),
                getActivity(),
                getResources().getString(R.string.proseguendo_bloccherai_la_carta),
                new GenericDialogFragment.OnDialogActionClickListener() {
                    @Override
                    public void onActionClick(View btnView) {
                        // The physical card's info supplies the PAN and user code that go with the
                        // virtual PAN in the block request.
                        InfoCartaOutput infoSpecifica = CarteUtils.getInfoForDetail(cardDetail, infoCarte);
                        BlockVirtualCardI card = new BlockVirtualCardI();
                        card.setPan(infoSpecifica.getPan());
                        // The code is trimmed, and a numeric code is passed through parseInt to
                        // drop leading zeros; for example " 000123 " becomes "000123" and is then
                        // sent as "123".
                        String codiceUtente = infoSpecifica.getCodUtente().trim();
                        if (StringUtils.isNumeric(codiceUtente)) {
                            codiceUtente = "" + Integer.parseInt(codiceUtente);
                        }
                        card.setCodiceUtente(codiceUtente);
                        card.setVirtualPan(virtualPan);
                        RequestBlockCartaVirtualePayload payload = new RequestBlockCartaVirtualePayload();
                        payload.setBlockVirtualCardI(card);
                        RequestBlockCartaVirtuale blockCartaVirtualeRequest = new RequestBlockCartaVirtuale();
                        blockCartaVirtualeRequest.setPayload(payload);
                        actionsListener.sendBlockCartaVirtuale(getActivity(), blockCartaVirtualeRequest);
                    }
                });
    }

    @Override
    public void onSuspend(String pan, String tipo) {
        // Matching is case-insensitive. AGGIUNTIVA leaves this screen and opens the
        // suspend/unblock activity for the card's first additional card. AGGREGATA toggles the
        // block in place. Any other type does nothing.
        if (tipo.equalsIgnoreCase("AGGIUNTIVA")) {
            // This fragment is popped from the back stack first, and then the activity is started
            // with the enabled-functions payload taken from the arguments.
            getFragmentManager().popBackStackImmediate();
            CarteSospensioneSbloccoActivity.start(getActivity(), cardDetail, CarteUtils.getInfoForDetail(cardDetail, infoCarte),
                    CarteUtils.getFirstAdditionalCard(cardDetail), (ResponseFunzioniAbilitatePayload) getArguments().getParcelable(KEY_FUNZIONI_ABILITATE), true);
        } else if (tipo.equalsIgnoreCase("AGGREGATA")) {
            // A PAN missing from the map yields null, which toggleCardBlock ignores.
            InfoCartaOutput infoCard = infoCarte.get(pan);
            toggleCardBlock(infoCard);
        }
    }

    @Override
    public void onShare() {
        String operation = getResources().getString(R.string.condividi_operation_name_bank_details);
        // The bank relationship is found by the branch code in this card's info, and its ABI
        // selects the bank name shown in the shared text.
        Rapporto rapporto = getCustomerProfile().getRapportoByCodiceFiliale(infoCarte.get(cardDetail.getPan()).getFilialeRapporto());
        // Format arguments in order are the product description, the bank name, an IBAN line that
        // is present only when hasIban is true and starts with a newline, and the trimmed user
        // code.
        String shareBody = String.format(
                getResources().getString(R.string.share_card_detail),
                cardDetail.getDescrizioneProdotto().trim(),
                getResources().getString(MulticloneUtils.getBankNameRes(rapporto.getAbi())),
                CarteUtils.hasIban(cardDetail) ? "\nIBAN: " + cardDetail.getIban().trim() : "",
                cardDetail.getCodiceUtente().trim());
        // The app signature follows the body after a blank line.
        String content = shareBody + "\n\n" + ShareUtils.buildSignature(getActivity());
        shareText(operation, content);
    }

    private void shareText(String subject, String content) {
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);

        // condividi su Lollipop in poi
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        } else {
            sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, content);
        // The chooser lets the user pick the app even if a default is set.
        startActivity(Intent.createChooser(sharingIntent, "Condividi"));
    }


    /**
     * A status that isSospesaCode accepts leads to an unblock request, any other status to a
     * temporary block, and null info does nothing.
     */
    private void toggleCardBlock(InfoCartaOutput infoSpecifica) {
        if (infoSpecifica != null) {
            if (CarteUtils.isSospesaCode(infoSpecifica.getStato())) {
                unblockCard(infoSpecifica);
            } else {
                blockTempCard(infoSpecifica);
            }
        }
    }

    private void blockTempCard(InfoCartaOutput info) {
        // If the builder returns null, an error dialog with the validator_cardblock_not_found text
        // is shown and no request is sent.
        RequestBloccoTempCarta requestBloccoTemp = CarteUtils.buildBloccoTempRequest(info, cardBlockList, getCustomerProfile());
        if (requestBloccoTemp == null) {
            String errore = getResources().getString(R.string.validator_cardblock_not_found);
            showErrorDialog(getString(R.string.carte_generic_error), errore);
        } else {
            // The PAN goes along so showBloccoTempCartaResult can patch the right map entry.
            actionsListener.sendBloccoTempCarta(getContext(), requestBloccoTemp, info.getPan());
        }
    }

    private void unblockCard(InfoCartaOutput info) {
        // Unlike the block request, this one is built without the customer profile; a null result
        // again ends in the error dialog.
        RequestSbloccoCarta requestSbloccoCarta = CarteUtils.buildSbloccoRequest(info, cardBlockList);
        if (requestSbloccoCarta == null) {
            String errore = getResources().getString(R.string.validator_cardblock_not_found);
            showErrorDialog(getString(R.string.carte_generic_error), errore);
        } else {
            actionsListener.sendSbloccoCarta(getContext(), requestSbloccoCarta, info.getPan());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so shakes count only while the screen is in
        // the foreground.
        shakeListener.register();
    }

    @Override
    public void onPause() {
        super.onPause();
        shakeListener.unregister();
    }

    private void openAssistance() {
        // Opens only when this fragment is the current occupant of home_container, so a shake
        // while the completion fragment shows does nothing.
        if (getFragmentManager().findFragmentById(R.id.home_container) instanceof CarteDettaglioFragment) {
            Intent intent = new Intent(getActivity(), MenuAssistenzaActivity.class);
            // Fixed reason and routing codes passed to MenuAssistenzaActivity as extras.
            intent.putExtra("MOTIVO_CHIAMATA_CODE", "App6.1.a");
            intent.putExtra("INSTRADAMENTO_CODE", "CTY_CC_APP_AFP_INFO_TEC");
            startActivity(intent);
        }
    }

    public void replaceHomeFragment(Fragment newFragment, String tag) {
        // Replaces whatever occupies home_container, which is why this fragment's onDestroyView
        // then restores the toolbar.
        FragmentTransitionHelper.replaceFragmentWithTag(getActivity().getSupportFragmentManager(), newFragment, R.id.home_container, tag);
    }

    private CustomerProfile getCustomerProfile() {
        // Reads the profile from the session singleton on each call; nothing is cached in this
        // fragment.
        return SessionDataManager.getInstance().getContextPayload().getUser().getCustomerProfile();
    }

    public void onNetworkError(ErrorNetwork response) {
        String errTitle = getString(R.string.cards_upper_case);
        String errBody = getString(R.string.carte_generic_error);
        // Defaults stay unless a first ERROR entry exists, and its title and message each override
        // the defaults on their own. For example, title null with message "X" gives the
        // cards_upper_case title and body "X".
        if (response != null && response.getReturnMessages() != null && response.getReturnMessages().getERROR() != null && response.getReturnMessages().getERROR().length > 0) {
            if (response.getReturnMessages().getERROR()[0].getMessageTitle() != null) {
                errTitle = response.getReturnMessages().getERROR()[0].getMessageTitle();
            }
            if (response.getReturnMessages().getERROR()[0].getMessage() != null) {
                errBody = response.getReturnMessages().getERROR()[0].getMessage();
            }
        }
        showErrorDialog(errTitle, errBody);
    }

    private void showErrorDialog(String errTitle, String errBody) {
        // Passes a null listener, so the dialog has no extra action on close.
        DialogUtils.showInfoDialog(getActivity().getSupportFragmentManager(), getActivity(), errTitle, errBody, null);
    }
}
