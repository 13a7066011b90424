/*
 * Drives a card-information screen that loads data in three chained network steps and turns the
 * results into a card list and action buttons. reload() clears the shared state and asks the
 * presenter for the card-block list. Each success callback then starts the next request: card
 * blocks, then the card list, then per-card info. showCardInfo() uses all three results to decide
 * which of the suspend, block and report-points buttons to show. Any of the three failures ends in
 * one dialog built by showNetworkError().
 */
package com.velvonia.presentation.fragment.carte.carteprelogin;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.carteprelogin.CarteInformativaPreloginContracts;
import com.velvonia.applogic.presenters.carteprelogin.CarteInformativaPreloginPresenter;
import com.velvonia.applogic.utils.CarteUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.ExternalIntentUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.context.CustomerProfile;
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
import com.velvonia.model.networking.services.getlistcardblock.response.FunzioneCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.ResponseGetListCardBlock;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.activity.carteabstract.AbstractCardFluxActivity;
import com.velvonia.presentation.activity.carteprelogin.CarteInformativaPreloginActivity;
import com.velvonia.presentation.activity.carteprelogin.CarteSospensionePreloginActivity;
import com.velvonia.presentation.adapter.CarteInformativaPreloginAdapter;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.fab.CarteFabDialogFragment;
import com.velvonia.presentation.views.CarteButtonCustom;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The annotation names the presenter class, and PresenterHelperFragment hands the presenter over
 * in onPresenterReady(). The fragment is both the presenter's view and the adapter's row callback.
 */
@WithPresenter(presenterClass = CarteInformativaPreloginPresenter.class)
public class CarteInformativaPreloginFragment extends PresenterHelperFragment implements CarteInformativaPreloginContracts.View, CarteInformativaPreloginAdapter.AdapterCallback {

    /**
     * Used as the log tag, and can serve as a fragment-manager tag for this screen.
     */
    public static final String TAG = CarteInformativaPreloginFragment.class.getSimpleName();

    /**
     * Sets an empty argument Bundle, so the fragment needs no input and reads everything from its
     * activity and session.
     */
    public static CarteInformativaPreloginFragment newInstance() {
        final CarteInformativaPreloginFragment f = new CarteInformativaPreloginFragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    /**
     * Stays null until onPresenterReady() runs. While it is null, reload() starts no request.
     */
    private CarteInformativaPreloginContracts.ActionsListener actionsListener;

    private Toolbar toolbar;
    private View progress;
    private ErrorView errorView;
    private TextView description;
    private RecyclerView recyclerView;
    private CarteInformativaPreloginAdapter adapter;
    private CarteButtonCustom suspendButton;
    private CarteButtonCustom reportPointsButton;
    private CarteButtonCustom blockButton;
    /**
     * Filled by showCardList(). Each later step reads it, so it must be set before showCardInfo()
     * runs.
     */
    private List<CarteDetail> cardDetails;
    /**
     * Maps a card PAN to its info. showCardInfo() and onDetailSelected() look cards up by
     * getPan().
     */
    private Map<String, InfoCartaOutput> infoCartaMap;
    /**
     * Filled first, by showCardBlockResponse(). findCardBlock() uses it to find the enabled
     * function codes for each card.
     */
    private List<CardBlock> cardBlocks;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_carte_informativa_prelogin, container, false);
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        // Views are only looked up here. Listeners and data are attached in onActivityCreated()
        // and in the callbacks.
        progress = rootView.findViewById(R.id.carte_indeterminate_progress);
        errorView = (ErrorView) rootView.findViewById(R.id.error_view);
        description = (TextView) rootView.findViewById(R.id.card_informativa_prelogin_description);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_list);
        suspendButton = (CarteButtonCustom) rootView.findViewById(R.id.card_sospendi_btn);
        reportPointsButton = (CarteButtonCustom) rootView.findViewById(R.id.card_punti_di_denuncia_btn);
        blockButton = (CarteButtonCustom) rootView.findViewById(R.id.card_blocca_btn);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter must exist before reload(), because reload() calls setData() on it.
        setupToolbar(toolbar);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new CarteInformativaPreloginAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusable(false);

        // Registers the feature, flow and step names for this screen with TealiumUtils before the
        // first load.
        new TealiumUtils(getContext())
                .attachTealiumFeatures(getString(R.string.card_prelogin_tracciamenti_funzionalita_name),
                        getString(R.string.card_prelogin_tracciamenti_elenco_carte_flusso_name),
                        getString(R.string.card_prelogin_tracciamenti_elenco_carte_step_home));

        // Starts the chain. If the presenter is not ready yet, only the error view is refreshed.
        reload();
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        actionsListener = (CarteInformativaPreloginContracts.ActionsListener) presenter;
    }

    @Override
    public void onCardInfoUnavailable() {
        AccessibilityUtils.announce(getContext(), (CharSequence) getString(R.string.attendere_prego));
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCardInfoLoading() {
        progress.setVisibility(View.GONE);
        AccessibilityUtils.announce(getContext(), (CharSequence) getString(R.string.caricamento_completato));
    }

    @Override
    public void showCardBlockError(ErrorGetListCardBlock error) {
        showNetworkError(error);
    }


    @Override
    public void showCardListError(ErrorGetCardList error) {
        showNetworkError(error);
    }

    @Override
    public void showCardInfoError(ErrorGetInfoCarta error) {
        showNetworkError(error);
    }

    @Override
    public void showCardBlockResponse(ResponseGetListCardBlock response) {
        // Stores the block list, then moves on to the card list. The block list is needed for
        // every button decision in showCardInfo().
        cardBlocks = response.getPayload().getListaCarte();
        requestCardList();
    }

    @Override
    public void showCardList(ResponseGetCardList response) {
        if (response != null && response.getPayload() != null) {
            // cardDetails is reassigned to the list that mergeCardListsDedup() returns. The
            // adapter keeps the list it got in reload() until showCardInfo() calls setData()
            // again.
            cardDetails = CarteUtils.mergeCardListsDedup(null, response.getPayload().getCarteAttiveOBloccate(), true);
            // With no cards, the no-cards text is shown and the chain stops here. The buttons stay
            // hidden as reload() left them.
            if (cardDetails == null || cardDetails.size() <= 0) {
                description.setText(R.string.carte_no_response);
                return;
            }
            description.setText(R.string.card_informativa_prelogin_title_label);
            requestCardDetails();
        } else {
            // A null response or payload is only logged. The screen shows no message and no card
            // details are requested.
            LogUtils.d(TAG, "onResponseGetCardList: response or its payload are null!!!");
        }
    }

    @Override
    public void showCardInfo(Map<String, InfoCartaOutput> infoCartaMap) {
        // Keeps the map so that onDetailSelected() and the button listeners can use it later.
        this.infoCartaMap = infoCartaMap;

        FragmentManager fm = getActivity().getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(CarteDettaglioPreloginFragment.TAG);
        // Passes the new info to the detail screen, but only when it is on screen.
        if (fragment != null && fragment instanceof CarteDettaglioPreloginFragment && fragment.isVisible()) {
            ((CarteDettaglioPreloginFragment) fragment).onInfoCartaLoaded(this.infoCartaMap, cardBlocks);
        }

        // One scratch list is shared by all three filters below, so it is cleared before each
        // filter starts.
        final List<CarteDetail> toRemove = new ArrayList<>();
        // suspend
        final List<CarteDetail> activeCards = CarteUtils.getActiveCards(cardDetails, this.infoCartaMap, cardBlocks);
        toRemove.clear();
        for (CarteDetail carteDetail : activeCards) {
            final InfoCartaOutput ic = this.infoCartaMap.get(carteDetail.getPan());
            final CardBlock cardBlock = CarteUtils.findCardBlock(cardBlocks, carteDetail, ic);
            final FunzioneCardBlock funzioneZL = cardBlock.getFunzioneByCodice("ZL");
            if (!(funzioneZL != null && funzioneZL.getAbilitato())) {
                toRemove.add(carteDetail);
            }
        }
        // activeCards now holds only the suspendable cards. This same list goes to the suspension
        // activity and is later taken out of the report-points list.
        activeCards.removeAll(toRemove);
        if (activeCards.size() > 0) {
            suspendButton.setVisibility(View.VISIBLE);
            suspendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The map is read through the outer instance when the click happens. reload()
                    // clears that same map in place, so a click after a reload sees whatever the
                    // map then holds.
                    CarteSospensionePreloginActivity.start(getActivity(), activeCards, CarteInformativaPreloginFragment.this.infoCartaMap, getFlowCode(), isFlowEnabled());
                }
            });
        } else {
            suspendButton.setVisibility(View.GONE);
        }

        // block
        final List<CarteDetail> bxbsbl = CarteUtils.getSuspendedCards(cardDetails, this.infoCartaMap, cardBlocks);
        toRemove.clear();
        for (CarteDetail carteDetail : bxbsbl) {
            final InfoCartaOutput ic = this.infoCartaMap.get(carteDetail.getPan());
            final CardBlock cardBlock = CarteUtils.findCardBlock(cardBlocks, carteDetail, ic);
            boolean one = false;
            final FunzioneCardBlock funzioneBX = cardBlock.getFunzioneByCodice("BX");
            if (funzioneBX != null && funzioneBX.getAbilitato()) one = true;
            final FunzioneCardBlock funzioneBS = cardBlock.getFunzioneByCodice("BS");
            if (funzioneBS != null && funzioneBS.getAbilitato()) one = true;
            final FunzioneCardBlock funzioneBL = cardBlock.getFunzioneByCodice("BL");
            if (funzioneBL != null && funzioneBL.getAbilitato()) one = true;
            if (!one) {
                toRemove.add(carteDetail);
            }
        }
        bxbsbl.removeAll(toRemove);
        if (bxbsbl.size() > 0) {
            blockButton.setVisibility(View.VISIBLE);
            blockButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button never starts a block flow here. With a persisted login it shows a
                    // yes/no dialog whose action returns to login. Otherwise it shows an info
                    // dialog with an empty title.
                    if (SessionDataManager.getInstance().isLoginPersisted()) {
                        DialogUtils.showYesNoDialog(getActivity().getSupportFragmentManager(), getActivity(), getString(R.string.card_blocca_prelogin_dialog), new GenericDialogFragment.OnDialogActionClickListener() {
                            @Override
                            public void onActionClick(View view) {
                                ((CarteInformativaPreloginActivity) getActivity()).returnToLogin();
                            }
                        });
                    } else {
                        DialogUtils.showInfoDialog(getActivity().getSupportFragmentManager(), getActivity(), "", getString(R.string.card_blocca_prelogin_dialog), null);
                    }
                }
            });
        } else {
            blockButton.setVisibility(View.GONE);
        }

        // point of denunciation
        final List<CarteDetail> md = CarteUtils.getBlockedCards(cardDetails, this.infoCartaMap, cardBlocks);
        final List<CarteDetail> suspendedAndBlocked = new ArrayList<>();
        suspendedAndBlocked.addAll(md);
        suspendedAndBlocked.addAll(bxbsbl);
        suspendedAndBlocked.removeAll(activeCards);
        toRemove.clear();
        for (CarteDetail carteDetail : suspendedAndBlocked) {
            final InfoCartaOutput ic = this.infoCartaMap.get(carteDetail.getPan());
            final CardBlock cardBlock = CarteUtils.findCardBlock(cardBlocks, carteDetail, ic);
            // Keeps only cards whose block entry has "MD" enabled. For example, a blocked card
            // with "MD" enabled makes the button visible.
            final FunzioneCardBlock funzioneMD = cardBlock.getFunzioneByCodice("MD");
            if (!(funzioneMD != null && funzioneMD.getAbilitato())) {
                toRemove.add(carteDetail);
            }
        }
        suspendedAndBlocked.removeAll(toRemove);
        reportPointsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExternalIntentUtils.openMapsSearch(getActivity(), getString(R.string.carte_punti_denuncia_search_field));
            }
        });
        // The report-points button is shown only when the list above holds at least one card.
        // Its click opens a maps search with a fixed query.
        reportPointsButton.setVisibility(suspendedAndBlocked.size() > 0 ? View.VISIBLE : View.GONE);

        // The adapter is refreshed only when cards exist, with the list that showCardList() set.
        if (cardDetails != null && cardDetails.size() > 0) {
            adapter.setData(cardDetails, this.infoCartaMap, cardBlocks);
            adapter.notifyDataSetChanged();
        }

        // Opening from the suspend shortcut clicks the suspend button for the user. The extra
        // is removed from the intent, so this happens on the first card-info load only. With no
        // suspendable card the button has no listener, since reload() cleared it, and the click
        // does nothing.
        if (getActivity().getIntent().getSerializableExtra("SHORTCUT_ACTION") != null && getActivity().getIntent().getSerializableExtra("SHORTCUT_ACTION") == CarteFabDialogFragment.FAB_ITEM.SOSPENSIONE_SBLOCCO) {
            getActivity().getIntent().removeExtra("SHORTCUT_ACTION");
            suspendButton.callOnClick();
        }
    }

    @Override
    public void setLoading(boolean loading) {
        if (SessionDataManager.getInstance().isLoginPersisted()) {
            ExternalIntentUtils.redirectToSplash(getActivity());
        }
    }

    @Override
    public void showRetry() {
        if (SessionDataManager.getInstance().isLoginPersisted()) {
            ExternalIntentUtils.redirectToSplash(getActivity());
        } else {
            DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(), getContext());
        }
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
     * Sets the screen title and hides the confirm button. The close button acts like Back.
     */
    private void setupToolbar(Toolbar toolbar) {
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setText(getString(R.string.card_blocca_prelogin_title));
        toolbar.findViewById(R.id.toolbar_confirm_button).setVisibility(View.GONE);
        ImageButton close = (ImageButton) toolbar.findViewById(R.id.close);
        close.setVisibility(View.VISIBLE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * A persisted login uses the secondary profile, so the card list is requested for that
     * profile's fiscal code. Without a profile, a generic error dialog is shown and the chain
     * stops.
     */
    private void requestCardList() {
        final CustomerProfile customerProfile = getCustomerProfile();
        if (customerProfile != null) {
            final String accountName = customerProfile.getIdentificativoCodiceFiscale();
            // request payload
            final RequestGetCardListPayload requestGetCardListPayload = new RequestGetCardListPayload();
            requestGetCardListPayload.setCodiceFiscale(accountName);
            final RequestGetCardList requestGetCardList = new RequestGetCardList();
            requestGetCardList.setPayload(requestGetCardListPayload);
            actionsListener.loadCardList(getContext(), requestGetCardList, getFlowCode());
        } else {
            showDialog(getString(R.string.carte_generic_error), "ContextPojo not found!");
        }
    }

    /**
     * Asks for info on every card in cardDetails. The presenter answers through showCardInfo() or
     * showCardInfoError().
     */
    private void requestCardDetails() {
        actionsListener.loadCardDetails(getActivity(), cardDetails, getFlowCode());
    }

    /**
     * Adapter row callback. It opens the detail fragment with this card's info, looked up by PAN,
     * and the full block list. It pushes the fragment under the tag that showCardInfo() later
     * searches for.
     */
    @Override
    public void onDetailSelected(CarteDetail carteDetail) {
        final CarteDettaglioPreloginFragment fragment = CarteDettaglioPreloginFragment.newInstance(carteDetail, infoCartaMap.get(carteDetail.getPan()), cardBlocks);
        ((AbstractCardFluxActivity) getActivity()).pushFragment(fragment, CarteDettaglioPreloginFragment.TAG);
    }

    /**
     * The flow code is whatever the host activity's showLoading() returns. This fragment therefore
     * works only inside CarteInformativaPreloginActivity.
     */
    private String getFlowCode() {
        return ((CarteInformativaPreloginActivity) getActivity()).showLoading();
    }

    /**
     * Passed to the suspension activity as its last argument, taken from the activity's isLrt().
     */
    private boolean isFlowEnabled() {
        return ((CarteInformativaPreloginActivity) getActivity()).isLrt();
    }

    /**
     * The lists and map are cleared in place and never replaced, so the adapter and any running
     * listeners keep the same instances. All three buttons lose their listeners and are hidden
     * before the first request is sent.
     */
    public void reload() {
        errorView.refresh();
        if (actionsListener != null) {
            if (cardDetails != null) {
                cardDetails.clear();
            } else cardDetails = new ArrayList<>();
            if (infoCartaMap != null) {
                infoCartaMap.clear();
            } else infoCartaMap = new HashMap<>();
            if (cardBlocks != null) {
                cardBlocks.clear();
            } else cardBlocks = new ArrayList<>();
            blockButton.setOnClickListener(null);
            blockButton.setVisibility(View.GONE);
            suspendButton.setOnClickListener(null);
            suspendButton.setVisibility(View.GONE);
            reportPointsButton.setOnClickListener(null);
            reportPointsButton.setVisibility(View.GONE);
            adapter.setData(cardDetails, infoCartaMap, cardBlocks);
            adapter.notifyDataSetChanged();
            actionsListener.loadCardBlockInfoList(getContext(), new RequestGetListCardBlock(), getFlowCode());
        }
    }

    /**
     * Picks the profile whose fiscal code is used in requestCardList().
     */
    private CustomerProfile getCustomerProfile() {
        if (SessionDataManager.getInstance().isLoginPersisted()) {
            return ((AbstractCardFluxActivity) getActivity()).getSecondaryCustomerProfile();
        }
        return ((AbstractCardFluxActivity) getActivity()).getPrimaryCustomerProfile();
    }

    /**
     * Starts from the default title and message and replaces each with the first ERROR entry's
     * value when that value is not null. For example, an entry with a title and a null message
     * gives that title with the generic error text.
     */
    private void showNetworkError(ErrorNetwork error) {
        String title = getString(R.string.cards_upper_case);
        String message = getString(R.string.carte_generic_error);
        if (error != null && error.getReturnMessages() != null && error.getReturnMessages().getERROR() != null && error.getReturnMessages().getERROR().length > 0) {
            if (error.getReturnMessages().getERROR()[0].getMessageTitle() != null) {
                title = error.getReturnMessages().getERROR()[0].getMessageTitle();
            }
            if (error.getReturnMessages().getERROR()[0].getMessage() != null) {
                message = error.getReturnMessages().getERROR()[0].getMessage();
            }
        }
        showDialog(title, message);
    }

    /**
     * Info dialog with no action listener, used for both network and profile errors.
     */
    private void showDialog(String title, String message) {
        DialogUtils.showInfoDialog(getActivity().getSupportFragmentManager(), getActivity(), title, message, null);
    }

}
