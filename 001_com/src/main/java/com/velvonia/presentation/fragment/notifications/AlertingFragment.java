/*
 * Shows a fragment for editing alert settings for the user's current-account contracts, cards and
 * a few other services, and submits them to the host activity as a profile simulation request.
 * update() copies the incoming lists into fields and builds a flat list of alert items. It wires
 * an adapter whose listener writes every user edit straight into the shared Servizio,
 * ServizioCarte and NumeroTelefono objects. The confirm button runs validate() over the same item
 * list, then packs those edited objects into an Avvisi payload for Callback.submitProfile.
 * update() uses recyclerView, so it can only run after onViewCreated, and the host must implement
 * Callback.
 */
package com.velvonia.presentation.fragment.notifications;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.velvonia.R;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.alert.AbstractAlertGroupItem;
import com.velvonia.model.alert.BaseGroupHeader;
import com.velvonia.model.alert.BaseGroupItem;
import com.velvonia.model.alert.ExpandItem;
import com.velvonia.model.alert.GroupTitle;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.getprofile.Avvisi;
import com.velvonia.model.networking.services.getprofile.Carta;
import com.velvonia.model.networking.services.getprofile.Contratto;
import com.velvonia.model.networking.services.getprofile.NumeroTelefono;
import com.velvonia.model.networking.services.getprofile.Servizio;
import com.velvonia.model.networking.services.getprofile.ServizioCarte;
import com.velvonia.model.networking.services.simulazioneinsertprofile.RequestSimulationInsertProfile;
import com.velvonia.model.networking.services.simulazioneinsertprofile.RequestSimulationInsertProfilePayload;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.adapter.AlertSmsAdapter;
import com.velvonia.presentation.adapter.BaseAlertAdapter;
import com.velvonia.presentation.views.DividerItemDecoration;
import com.velvonia.presentation.views.ErrorView;

import hugo.weaving.DebugLog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Expansion state lives in a RecyclerViewExpandableItemManager that is created anew on each
 * update. Contract and card rows other than the first matched contract start as a single
 * placeholder that is replaced by concrete rows when clicked.
 */
public class AlertingFragment extends Fragment {

    /**
     * Holds the host activity from onAttach and is cleared in onDetach. The confirm button calls
     * it directly.
     */
    private Callback callback;
    /**
     * After update() this refers to the very same list object as alertItems, because buildItems
     * returns the list it stores there. Splicing alertItems is therefore what the adapter shows.
     */
    private List<AbstractAlertGroupItem> adapterItems;
    private RecyclerView recyclerView;
    /**
     * The cards, contracts and services fields are shallow copies made in update(), so their
     * elements are the same objects the items and adapter hold. The listener mutates those
     * elements, and confirm sends these lists.
     */
    private ArrayList<Carta> cards;
    private ArrayList<Contratto> contracts;
    private ArrayList<Servizio> services;
    private NumeroTelefono phoneNumber;

    /**
     * The phone number as it was at the last update, or "" when the service gave none.
     * onPhoneNumberChanged compares against it to set the changed flag.
     */
    private String initialPhone;
    /**
     * Maps a card number to the phone it had at update time, for the per-card changed flag.
     * Entries are only added or overwritten, never removed.
     */
    private Map<String, String> cardPhones = new HashMap<>();

    private ErrorView errorView;


    /**
     * Arguments are an empty bundle. All data arrives later through update().
     */
    public static AlertingFragment newInstance() {
        AlertingFragment fragment = new AlertingFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_alerting, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        errorView = (ErrorView) view.findViewById(R.id.error_view);

        // getActivity() is null once the fragment is detached, so the click is ignored then.
        view.findViewById(R.id.toolbar_back_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() == null) {
                    return;
                }

                getActivity().onBackPressed();
            }
        });

        view.findViewById(R.id.toolbar_confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Invalid items are marked and their messages shown inside validate(), so nothing
                // is submitted.
                if (!validate()) {
                    return;
                }
                RequestSimulationInsertProfile profiloUtente = new RequestSimulationInsertProfile();

                RequestSimulationInsertProfilePayload payload = new RequestSimulationInsertProfilePayload();

                // The lists passed here are the field lists whose elements the listener edited, so
                // the payload carries the user's current choices and the edited phone number.
                Avvisi avvisi = new Avvisi();
                avvisi.setCarte(cards);
                avvisi.setContratti(contracts);
                avvisi.setNumeroTelefono(phoneNumber);
                avvisi.setServizi(services);

                payload.setAvvisi(avvisi);
                profiloUtente.setPayload(payload);

                callback.submitProfile(profiloUtente);
            }
        });

        recyclerView = (RecyclerView) view.findViewById(R.id.alert_recyclerview);
        // If you have many items in the list, this is a minor performance boost
        recyclerView.setHasFixedSize(true);
    }

    /**
     * Validates every alert item and shows the collected error messages
     *
     * @return false if the validation fails
     */
    private boolean validate() {
        // Cleared first so messages from an earlier confirm do not linger when this run passes.
        errorView.clearErrors();

        List<String> errors = new ArrayList<>();
        boolean validationPassed = true;

        // Before the first update() there are no items, and confirm just does nothing.
        if (alertItems == null) {
            return false;
        }
        for (final AbstractAlertGroupItem alertItem : alertItems) {

            // Every item is checked, with no early exit, so all error messages are collected and
            // every item's enabled flag is refreshed.
            if (!alertItem.isValid()) {
                validationPassed = false;

                for (String message : alertItem.getDetailLines(getResources())) {
                    errors.add(message);
                }

                // The enabled flag lets the adapter draw invalid rows differently. The notify
                // below makes that visible.
                alertItem.setEnabled(false);
            } else {
                alertItem.setEnabled(true);
            }
        }

        if (!validationPassed) {
            errorView.showErrors(errors);
        }

        // This is the wrapped adapter set in update(), so it redraws both groups and children.
        recyclerView.getAdapter().notifyDataSetChanged();

        return validationPassed;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.callback = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casting throws ClassCastException when the host does not implement Callback.
        this.callback = (Callback) context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The support Fragment's onAttach(Context) also reaches this overload when hosted by an
        // activity, so both assign the same object.
        this.callback = (Callback) activity;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onViewCreated, so recyclerView is already assigned here.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(ContextCompat.getDrawable(getContext(), R.drawable.divider_gray)));
    }

    /**
     * This is the current display list. buildItems rebuilds it, and addContractItems, addCardItems
     * and the expand-click handler splice it in place.
     */
    protected List<AbstractAlertGroupItem> alertItems;

    /**
     * Builds rows in this order: terms header, phone input, contracts, cards, then the
     * other-services block. For example, two matched contracts A and B and one card give: header,
     * phone, title A, A's 11 rows, title B, placeholder B, card title, card placeholder,
     * other-services title, header, BONUSCI0, CBILLNEW.
     */
    protected List<AbstractAlertGroupItem> buildItems(List<Carta> cards, List<Contratto> contracts,
                                                      List<Rapporto> contiCorrenti, String numberPhone) {
        alertItems = new ArrayList<>();

        alertItems.add(new TermsHeader());
        alertItems.add(new GroupInsertNumber(numberPhone));

        boolean first = true;

        // A contract is shown only when its idRapporto matches the id of one of the given
        // accounts. Contracts with no match get no rows at all.
        for (Contratto contratto : contracts) {
            Rapporto rapporto = null;

            for (Rapporto rap : contiCorrenti) {
                if (contratto.getIdRapporto().equals(rap.getId())) {
                    rapporto = rap;
                    break;
                }
            }

            if (rapporto != null) {
                alertItems.add(new GroupTitle(rapporto.getDescrizione() + " - " + rapporto.getNumeroRapporto()));

                // Only the first matched contract is expanded into concrete rows now. Passing
                // size() as the position is the same as appending.
                if (first) {
                    addContractItems(alertItems.size(), rapporto.getId(), contratto);
                    first = false;
                } else {
                    alertItems.add(new RapportoExpandItem(contratto));
                }
            }
        }

        // Each card gets a title and a placeholder. Its concrete rows are added only on click
        // through addCardItems.
        for (Carta card : cards) {
            alertItems.add(new GroupTitle(StringUtils.capitalizeWords(card.getTipoProdotto().getDescrizione())));
            alertItems.add(new CartaExpandItem(card));
        }

        alertItems.add(new GroupTitle(getString(R.string.other_services)));

        alertItems.add(new BaseGroupHeader(getString(R.string.alert_me)));
        // These rows pass no value and a null fourth argument, and their third argument 1 selects
        // neither branch in GroupItem.isValid, so they always validate.
        alertItems.add(new GroupItem<String>(null, "BONUSCI0", 1, null));
        alertItems.add(new GroupItem<String>(null, "CBILLNEW", 1, null));

        return alertItems;
    }

    /**
     * A placeholder row for a contract. It always validates because it carries no editable fields
     * until it is replaced.
     */
    public class RapportoExpandItem extends ExpandItem<Contratto> {
        public RapportoExpandItem(Contratto contratto) {
            super(contratto);
        }

        @Override
        public boolean isValid() {
            return true;
        }
    }

    /**
     * A placeholder row for a card. Like the contract one, it always validates.
     */
    public class CartaExpandItem extends ExpandItem<Carta> {
        public CartaExpandItem(Carta card) {
            super(card);
        }

        @Override
        public boolean isValid() {
            return true;
        }
    }

    /**
     * Inserts 11 rows at position, shifting every later row down by 11. findServiceByTag may give
     * null, and a row with a null value still validates. The third argument drives
     * GroupItem.isValid: 5 triggers the threshold check for SLDSOGLI.
     */
    private void addContractItems(int position, String key, Contratto contract) {
        List<AbstractAlertGroupItem> items = new ArrayList<>();
        items.add(new GroupItem<Servizio>(contract.findServiceByTag("SLDPERIO"), "SLDPERIO", 4, key));
        items.add(new BaseGroupHeader(getString(R.string.alert_me)));
        items.add(new GroupItem<Servizio>(contract.findServiceByTag("SLDSOGLI"), "SLDSOGLI", 5, key));
        items.add(new GroupItem<Servizio>(contract.findServiceByTag("BONENTR0"), "BONENTR0", 1, key));
        items.add(new GroupItem<Servizio>(contract.findServiceByTag("CEDENTR0"), "CEDENTR0", 1, key));
        items.add(new GroupItem<Servizio>(contract.findServiceByTag("SCADBRIS"), "SCADBRIS", 3, key));
        items.add(new GroupItem<Servizio>(contract.findServiceByTag("ADDECCAR"), "ADDECCAR", 1, key));
        items.add(new GroupItem<Servizio>(contract.findServiceByTag("ADDDOMIC"), "ADDDOMIC", 1, key));
        items.add(new GroupItem<Servizio>(contract.findServiceByTag("RICMAPAG"), "RICMAPAG", 1, key));
        items.add(new GroupItem<Servizio>(contract.findServiceByTag("USCXPAGA"), "USCXPAGA", 3, key));
        items.add(new GroupItem<Servizio>(contract.findServiceByTag("CBILLESI"), "CBILLESI", 1, key));
        alertItems.addAll(position, items);
    }

    /**
     * Inserts a header and one row for the card service tag "71". Its third argument 6 selects the
     * card checks in GroupItem.isValid.
     */
    private void addCardItems(int position, String key, Carta card) {
        List<AbstractAlertGroupItem> items = new ArrayList<>();
        items.add(new BaseGroupHeader(getString(R.string.alert_me)));
        items.add(new GroupItem<ServizioCarte>(card.findServiceByTag("71"), "71", 6, key));
        alertItems.addAll(position, items);
    }


    /**
     * Matching ignores case. It returns null when no card has this number.
     */
    private Carta findCardByNumber(String numberCard) {
        for (Carta carta : cards) {
            if (carta.getNumeroCarta().equalsIgnoreCase(numberCard)) {
                return carta;
            }
        }

        return null;
    }

    /**
     * A null argument keeps the previous field value. buildItems, however, receives the raw
     * arguments rather than the fields.
     */
    public void update(List<Servizio> newServices, List<Contratto> newContracts, List<Carta> newCards, NumeroTelefono numTel) {
        // Update model data
        if (newServices != null) {
            this.services = new ArrayList<>(newServices);
        }
        if (newContracts != null) {
            this.contracts = new ArrayList<>(newContracts);
        }
        if (newCards != null) {
            this.cards = new ArrayList<>(newCards);
        }
        if (numTel != null) {
            this.phoneNumber = numTel;
            // A missing number becomes "", so onPhoneNumberChanged compares against an empty
            // string instead of null.
            this.initialPhone = this.phoneNumber.getNumTelefono() == null ? "" : this.phoneNumber.getNumTelefono();
        }

        // Reads this.cards, the just-updated field, not the argument.
        cacheCardPhones(cards);

        // A manager with no saved state, so every update starts with all groups collapsed.
        RecyclerViewExpandableItemManager expMgr = new RecyclerViewExpandableItemManager(null);

        // The accounts come from the session's customer profile. They decide which contracts get
        // rows and which contract is expanded at the end.
        List<Rapporto> allCurrentAccounts = Rapporto.getContiCorrentiForGiroconto(SessionDataManager.getInstance().getContextPayload()
                .getUser().getCustomerProfile());

        adapterItems = buildItems(newCards, newContracts, allCurrentAccounts, initialPhone);

        final AlertSmsAdapter alertsmsAdapter = new AlertSmsAdapter(adapterItems, services, contracts, cards, expMgr);

        final RecyclerViewExpandableItemManager manager = expMgr;

        alertsmsAdapter.setAlertSmsListener(new BaseAlertAdapter.AlertSmsListener() {

            @Override
            @DebugLog
            public void onExpandItemClicked(final ExpandItem expandGroupItem, int adapterPosition) {
                Object value = expandGroupItem.getValue();

                if (value instanceof Carta) {
                    // card item group
                    final String key = ((Carta) value).getNumeroCarta();

                    alertItems.remove(adapterPosition);

                    addCardItems(adapterPosition, key, ((Carta) value));

                    // Expansion is posted so it runs after notifyDataSetChanged below. That way
                    // the manager sees the new rows when it looks them up by index.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            expandCardItems(manager, adapterItems, key);
                        }
                    });
                } else if (value instanceof Contratto) {
                    final Contratto contratto = ((Contratto) value);

                    alertItems.remove(adapterPosition);

                    // The contract's idRapporto equals the account id used in buildItems, because
                    // that is how they were matched.
                    addContractItems(adapterPosition, contratto.getIdRapporto(), contratto);

                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            expandContractItems(manager, adapterItems, contratto.getIdRapporto());
                        }
                    });
                }

                alertsmsAdapter.notifyDataSetChanged();
            }

            @Override
            @DebugLog
            public void onPhoneNumberChanged(final String phoneNumber) {
                // For example, an initial "" and typed "3" set the flag to true. Erasing back to
                // "" sets it to false again.
                AlertingFragment.this.phoneNumber.setVariatoNumTelefono(!phoneNumber.equals(initialPhone));
                AlertingFragment.this.phoneNumber.setNumTelefono(phoneNumber);
            }

            @Override
            @DebugLog
            public void onGroupItemToggled(String tag, String idRapporto, final boolean isSelected) {
                // A null relation id means the row belongs to the other-services block. Otherwise
                // the id is a card number for tag "71" or a contract's idRapporto.
                if (idRapporto != null) {
                    if ("71".equals(tag)) {
                        for (Carta c : cards) {
                            if (idRapporto.equals(c.getNumeroCarta())) {
                                // Selecting a card with no services creates a one-entry list.
                                // Deselecting empties the list, and the active count follows its
                                // size: 1 after selecting and 0 after deselecting.
                                if (isSelected && c.getServiziCarte().size() == 0) {
                                    c.setServiziCarte(new ArrayList<ServizioCarte>());
                                    c.getServiziCarte().add(new ServizioCarte("71", 0));
                                }

                                if (isSelected) {
                                    for (ServizioCarte sc : c.getServiziCarte()) {
                                        if (tag.equals(sc.getCodServizio())) {
                                            sc.setSelected(isSelected);
                                            break;
                                        }
                                    }
                                } else {
                                    c.getServiziCarte().clear();
                                }
                                c.setNumeroServiziAttivi(c.getServiziCarte().size());
                                break;
                            }
                        }
                    } else {
                        // Only the first contract with this id and its first service with this tag
                        // are changed. An unmatched tag changes nothing.
                        for (Contratto c : contracts) {
                            if (idRapporto.equals(c.getIdRapporto())) {
                                for (Servizio s : c.getServizi()) {
                                    if (tag.equals(s.getCodServizio())) {
                                        s.setSelected(isSelected);
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                    }
                } else {
                    // other service
                    for (Servizio s : services) {
                        if (tag.equals(s.getCodServizio())) {
                            s.setSelected(isSelected);
                            break;
                        }
                    }
                }
            }

            @Override
            @DebugLog
            public void onSpinnerItemSelected(String tag, String relationId, String dayOfSending) {
                if (relationId != null) {
                    for (Contratto c : contracts) {
                        if (relationId.equals(c.getIdRapporto())) {
                            for (Servizio s : c.getServizi()) {
                                if (tag.equals(s.getCodServizio())) {
                                    s.setGiornoInvio(dayOfSending);
                                    break;
                                }
                            }
                            break;
                        }
                    }
                } else {
                    // other service
                    for (Servizio s : services) {
                        if (tag.equals(s.getCodServizio())) {
                            s.setGiornoInvio(dayOfSending);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onFirstAmountChanged(String tag, String idRapporto, BigDecimal theSoglia) {
                for (Contratto c : contracts) {
                    if (idRapporto.equals(c.getIdRapporto())) {
                        for (Servizio s : c.getServizi()) {
                            if (tag.equals(s.getCodServizio())) {
                                s.setImportoSogliaMassima(theSoglia);
                                break;
                            }
                        }
                        break;
                    }
                }
            }

            @Override
            public void onSecondAmountChanged(String tag, String idRapporto, BigDecimal theSoglia) {
                for (Contratto c : contracts) {
                    if (idRapporto.equals(c.getIdRapporto())) {
                        for (Servizio s : c.getServizi()) {
                            if (tag.equals(s.getCodServizio())) {
                                s.setImportoSogliaMinima(theSoglia);
                                break;
                            }
                        }
                        break;
                    }
                }
            }

            // These three check callbacks leave the model unchanged.
            @Override
            public void onFirstCheckChanged(String tag, final String idRapporto, final boolean isSelected) {

            }

            @Override
            public void onSecondCheckChanged(final String tag, final String idRapporto, final boolean isSelected) {

            }

            @Override
            public void onThirdCheckChanged(final String tag, final String idRapporto, final boolean isSelected) {

            }

            @Override
            public void onFirstTextChanged(String tag, String cardId, final String minThresholdValue) {
                for(Carta carta : cards){
                    if(cardId.equals(carta.getNumeroCarta())){
                        for(ServizioCarte servizioCarte : carta.getServiziCarte()){
                            if(tag.equals(servizioCarte.getCodServizio())){
                                servizioCarte.setImportoSogliaMinima(minThresholdValue);
                                break;
                            }
                        }
                        break;
                    }
                }
            }

            @Override
            public void onSecondTextChanged(String tag, String cardId, String phoneTextValue) {
                for(Carta carta : cards){
                    if(cardId.equals(carta.getNumeroCarta())){
                        NumeroTelefono telefono = carta.getNumeroTelefono();
                        // If a card has no NumeroTelefono object, the typed phone is dropped.
                        if (telefono == null) {
                            break;
                        }
                        // With no cached phone for the card, get returns null and equals gives
                        // false, so the number counts as changed.
                        telefono.setVariatoNumTelefono(!phoneTextValue.equals(cardPhones.get(cardId)));
                        telefono.setNumTelefono(phoneTextValue);
                        // An empty operator code is replaced with "99" whenever a card phone is
                        // edited.
                        if(telefono.getOperatore().getCodice().isEmpty()){
                            telefono.getOperatore().setCodice("99");
                        }
                        break;
                    }
                }
            }
        });

        // The manager is attached only after its wrapped adapter is in place on the view.
        recyclerView.setAdapter(expMgr.createWrappedAdapter(alertsmsAdapter));

        manager.attachRecyclerView(recyclerView);

        // Expand the subitem of the "cbill" service if necessary
        for (Servizio s : services) {
            if ("CBILLNEW".equals(s.getCodServizio()) && s.isSelected()) {
                manager.expandGroup(indexOfService(s.getCodServizio(), adapterItems));
            }
        }

        // Brings the first account's rows into line with their selected flags. This has no effect
        // when that account's contract is still a placeholder, because no rows are found.
        if (allCurrentAccounts.size() > 0) {
            String fisrtCurrentAccountId = allCurrentAccounts.get(0).getId();
            expandContractItems(manager, adapterItems, fisrtCurrentAccountId);
        }
    }

    /**
     * Skips null cards, blank card numbers and cards with no phone or a blank phone. The parameter
     * is ignored in favour of this.cards.
     */
    private void cacheCardPhones(ArrayList<Carta> cards) {
        if(this.cards != null){
            for(Carta carta : this.cards){
                if(carta != null && !StringUtils.isBlank(carta.getNumeroCarta())){
                    if(carta.getNumeroTelefono() != null && !StringUtils.isBlank(carta.getNumeroTelefono().getNumTelefono())){
                        cardPhones.put(carta.getNumeroCarta(), carta.getNumeroTelefono().getNumTelefono());
                    }
                }
            }
        }
    }

    /**
     * Expands selected service rows that are collapsed and collapses unselected ones that are
     * expanded. Services with no row, where the index is -1, are skipped. Only the first contract
     * with this id is handled.
     */
    private void expandContractItems(RecyclerViewExpandableItemManager manager, List<AbstractAlertGroupItem> items, String idRapporto) {
        for (Contratto c : contracts) {
            if (idRapporto.equals(c.getIdRapporto())) {
                for (Servizio s : c.getServizi()) {
                    int index = indexOfGroupItem(s.getCodServizio(), items, c.getIdRapporto());
                    if (index != -1) {
                        if (s.isSelected() && !manager.isGroupExpanded(index)) {
                            manager.expandGroup(index);
                        } else if (!s.isSelected() && manager.isGroupExpanded(index)) {
                            manager.collapseGroup(index);
                        }
                    }
                }
                // found :)
                break;
            }
        }
    }

    /**
     * This is the card counterpart of expandContractItems. Rows are looked up by each card
     * service's tag and the card number.
     */
    private void expandCardItems(RecyclerViewExpandableItemManager manager, List<AbstractAlertGroupItem> items, String idRapporto) {
        for (Carta c : cards) {
            if (idRapporto.equals(c.getNumeroCarta())) {
                for (ServizioCarte s : c.getServiziCarte()) {
                    int index = indexOfGroupItem(s.getCodServizio(), items, c.getNumeroCarta());
                    if (index != -1) {
                        if (s.isSelected() && !manager.isGroupExpanded(index)) {
                            manager.expandGroup(index);
                        } else if (!s.isSelected() && manager.isGroupExpanded(index)) {
                            manager.collapseGroup(index);
                        }
                    }
                }

                // found :)
                break;
            }
        }
    }

    /**
     * The first row of the list. It uses view type 6 and always validates.
     */
    public class TermsHeader extends GroupTitle {
        public TermsHeader() {
            super(AlertingFragment.this.getString(R.string.alert_advice));
        }

        @Override
        public boolean isValid() {
            return true;
        }

        @Override
        public int getViewType() {
            return 6;
        }
    }

    public class GroupItem<T> extends BaseGroupItem<T> {
        public GroupItem(T value, String key, int spanSize, String subTitle) {
            super(value, key, spanSize, subTitle);
        }

        @Override
        public boolean isValid() {
            // Resetting enabled first means a row that failed earlier becomes valid again once
            // fixed. Rows whose third argument is neither 5 nor 6 always pass.
            enabled = true;

            // This passes when the service is missing or unselected, or when both thresholds are
            // set. For example, a selected service with a maximum of 100 and no minimum fails with
            // the generic message.
            if (spanSize == 5) {
                final Servizio servizio = (Servizio) value;
                enabled = servizio == null || !servizio.isSelected() || (servizio.isSelected() && servizio.getImportoSogliaMassima() != null &&
                        servizio.getImportoSogliaMinima() != null);
                if (!enabled) {
                    detailLines.add(getResources().getString(R.string.validator_generic_message));
                }

            } else if (spanSize == 6) {
                // Only the card's first service entry is checked, and only when it is selected.
                // Both a non-blank phone and an amount within range are required, and each missing
                // part adds its own message.
                final Carta carta = findCardByNumber(getKey());
                ServizioCarte servizioCarte = null;

                if (carta != null && carta.getServiziCarte() != null && !carta.getServiziCarte().isEmpty()) {
                    servizioCarte = carta.getServiziCarte().get(0);
                }

                if (servizioCarte != null && servizioCarte.isSelected()) {
                    boolean phoneIsSpecified = true;
                    boolean amountIsSpecified = true;

                    // phone number ?
                    if (carta.getNumeroTelefono() == null || StringUtils.isBlank(carta.getNumeroTelefono().getNumTelefono())) {
                        phoneIsSpecified = false;
                    }

                    // amount ?
                    if (StringUtils.isBlank(servizioCarte.getImportoSogliaMinima()) || !isAmountInRange(servizioCarte.getImportoSogliaMinima())) {
                        amountIsSpecified = false;
                    }

                    enabled = amountIsSpecified && phoneIsSpecified;

                    if (!amountIsSpecified) {
                        detailLines.add(getResources().getString(R.string.validator_generic_message));
                    }
                    if (!phoneIsSpecified) {
                        detailLines.add(getResources().getString(R.string.validator_no_empty_field_message));
                    }
                }
            }

            return enabled;
        }
    }

    /**
     * The phone input row. Validation reads text, so it sees only values passed to the constructor
     * or to setText.
     */
    public class GroupInsertNumber extends AbstractAlertGroupItem {

        private String text;

        public GroupInsertNumber(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        @Override
        public int getViewType() {
            return 3;
        }

        @Override
        public int getSpanSize() {
            return 1;
        }

        @Override
        public String getTitle() {
            return null;
        }

        @Override
        public String getSubtitle() {
            return null;
        }

        @Override
        public boolean isValid() {
            enabled = !StringUtils.isBlank(text);
            return enabled;
        }

        @Override
        public List<String> getDetailLines(Resources res) {
            List<String> detailStrings = new ArrayList<>();
            detailStrings.add(res.getString(R.string.validator_no_empty_field_message));
            return detailStrings;
        }
    }

    /**
     * Linear search that returns the first item whose subtitle equals the tag, or -1 when none
     * does.
     */
    private int indexOfService(String serviceTag, List<AbstractAlertGroupItem> items) {
        for (int i = 0; i < items.size(); i++) {
            AbstractAlertGroupItem item = items.get(i);

            if (serviceTag.equals(item.getSubtitle())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Unlike indexOfService, this also requires a GroupItem whose key equals relationId. That
     * tells apart rows with the same tag under different contracts or cards.
     */
    private int indexOfGroupItem(String serviceTag, List<AbstractAlertGroupItem> items, String relationId) {
        for (int i = 0; i < items.size(); i++) {
            AbstractAlertGroupItem item = items.get(i);

            if (serviceTag.equals(item.getSubtitle()) && item instanceof GroupItem) {
                GroupItem groupItem = GroupItem.class.cast(item);
                if (relationId.equals(groupItem.getKey())) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * The range excludes 0 and includes 300. For example, "0" fails, "300" passes and "300.01"
     * fails. parseDouble also accepts "1e2" as 100, while "12,5" or blank text throws and so
     * fails.
     */
    private static boolean isAmountInRange(String amount) {
        try {
            double value = Double.parseDouble(amount);
            return value > 0 && value <= 300;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * The host activity must implement this. The confirm button hands it the built request.
     */
    public interface Callback {
        void submitProfile(RequestSimulationInsertProfile profilo);
    }

    public interface CustomValidable {
        boolean isValid();
    }

}
