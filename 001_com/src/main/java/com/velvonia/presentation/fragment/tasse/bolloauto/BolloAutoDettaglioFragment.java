/*
 * Read-only detail page for a vehicle tax simulation. It takes the simulation payload, the paying
 * account's alias and the contract id from its arguments, and shows each figure as a label with
 * the value in bold. Amounts get the shared two-decimal format plus the euro sign, and dates get
 * the dd.MM.yyyy format. Most vehicle and authority fields are filled inside their own try block,
 * so a failing one is logged and leaves only that row with its layout text. The toolbar is reduced
 * to a back arrow and a title, and an analytics step is recorded each time the view is built.
 */
package com.velvonia.presentation.fragment.tasse.bolloauto;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.TasseContracts;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.networking.services.getinstitutions.TipoVeicolo;
import com.velvonia.model.networking.services.vehiclelicencefeesimulation.Pagamento;
import com.velvonia.model.networking.services.vehiclelicencefeesimulation.ResponseVehicleLicenceFeeSimulationPayload;
import com.velvonia.model.networking.services.vehiclelicencefeesimulation.Veicolo;
import com.velvonia.presentation.fragment.tasse.TassePageFragment;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BolloAutoDettaglioFragment extends TassePageFragment implements AccessibilityUtils.AccessibileView {

    /**
     * Simulation response read from the arguments in onCreateView; onViewCreated takes the
     * payment, vehicle, dates and authority from it.
     */
    protected ResponseVehicleLicenceFeeSimulationPayload payload;

    private String fromName;
    private String rapportoId;

    LinearLayout container;
    /**
     * Assigned in setupToolbar, so getAccessibilityDescription needs the view to have been created
     * first.
     */
    TextView title;
    ImageButton backArrow;

    /**
     * Empty public constructor lets the system recreate the fragment; all state then comes back
     * from the arguments bundle.
     */
    public BolloAutoDettaglioFragment() {
    }

    /**
     * Only place the arguments are filled. onCreateView reads them back under the same three keys,
     * so a key change must be made in both places.
     */
    public static BolloAutoDettaglioFragment newInstance(ResponseVehicleLicenceFeeSimulationPayload payload, String fromAlias, String fromContract) {

        BolloAutoDettaglioFragment dettaglioFragment = new BolloAutoDettaglioFragment();

        Bundle args = new Bundle();
        args.putParcelable("ResponsePayload", payload);
        args.putString("FromName", fromAlias);
        args.putString("RapportoId", fromContract);
        dettaglioFragment.setArguments(args);

        return dettaglioFragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bollo_auto_dettaglio_page, container, false);
        // Arguments are read here, before onViewCreated uses them. getArguments() is null if the
        // fragment was built without newInstance.
        payload = getArguments().getParcelable("ResponsePayload");
        fromName = getArguments().getString("FromName");
        rapportoId = getArguments().getString("RapportoId");

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        TextView dettaglioNome = (TextView) view.findViewById(R.id.bollo_dettaglio_name);
        TextView dettaglioConto = (TextView) view.findViewById(R.id.bollo_dettaglio_conto);
        TextView dettaglioImporto = (TextView) view.findViewById(R.id.bollo_dettaglio_importo);
        TextView dettaglioInteressi = (TextView) view.findViewById(R.id.bollo_dettaglio_interessi);
        TextView dettaglioSanzioni = (TextView) view.findViewById(R.id.bollo_dettaglio_sanzioni);
        TextView dettaglioCodiceRiduzione = (TextView) view.findViewById(R.id.bollo_dettaglio_codice_riduzione);
        TextView dettaglioImportoRiduzione = (TextView) view.findViewById(R.id.bollo_dettaglio_percentuale_riduzione);
        TextView dettaglioCommissioni = (TextView) view.findViewById(R.id.bollo_dettaglio_commissioni);
        TextView dettaglioImportoTotale = (TextView) view.findViewById(R.id.bollo_dettaglio_importo_totale);
        TextView dettaglioDataAddebito = (TextView) view.findViewById(R.id.bollo_dettaglio_data_addebito);
        TextView dettaglioDataPagamento = (TextView) view.findViewById(R.id.bollo_dettaglio_data_pagamento);
        TextView dettaglioTarga = (TextView) view.findViewById(R.id.bollo_dettaglio_targa);
        TextView dettaglioCodiceFiscale= (TextView) view.findViewById(R.id.bollo_dettaglio_codice_fiscale);
        TextView dettaglioImmatricolazione = (TextView) view.findViewById(R.id.bollo_dettaglio_immatricolazione);
        TextView dettaglioRegioneEnte = (TextView) view.findViewById(R.id.bollo_dettaglio_regione_ente);
        TextView dettaglioProvinciaResidenza = (TextView) view.findViewById(R.id.bollo_dettaglio_provincia_residenza);
        TextView dettaglioTipo = (TextView) view.findViewById(R.id.bollo_dettaglio_tipo);
        TextView dettaglioClasseEuro = (TextView) view.findViewById(R.id.bollo_dettaglio_classe_euro);
        TextView dettaglioAlimentazione = (TextView) view.findViewById(R.id.bollo_dettaglio_alimentazione);
        TextView dettaglioPotenza = (TextView) view.findViewById(R.id.bollo_dettaglio_potenza);
        TextView dettaglioPesoPortata = (TextView) view.findViewById(R.id.bollo_dettaglio_peso_portata);
        TextView dettaglioPeriodoValidita = (TextView) view.findViewById(R.id.bollo_dettaglio_periodo_validita);

        dettaglioNome.setText(fromName);
        // The conto resource is formatted with the contract id and the same id is bolded as the
        // suffix, which is correct only while the resource ends with its placeholder.
        setTextWithBoldSuffix(dettaglioConto, String.format(getString(R.string.conto), rapportoId), rapportoId);


        // Payment and vehicle are read outside any try block, so a payload lacking either makes
        // onViewCreated throw before the guarded rows run.
        Pagamento pagamento = payload.getPagamento();
        Veicolo veicolo = payload.getVeicolo();
        TipoVeicolo tipoVeicolo = veicolo.getTipo();


        // For example, 1234.5 becomes "1,234.50 €" under an English locale. The same string is
        // inserted into the label and used as the bold suffix.
        String importoString = amountFormat.format(pagamento.getImporto()) + " " + getCurrencySymbol();
        setTextWithBoldSuffix(dettaglioImporto, String.format(getString(R.string.importo), importoString), importoString);


        String interessiText = amountFormat.format(pagamento.getInteressi()) + " " + getCurrencySymbol();
        setTextWithBoldSuffix(dettaglioInteressi, String.format(getString(R.string.interessi), interessiText), interessiText);

        String sanzioni = amountFormat.format(pagamento.getSanzione()) + " " + getCurrencySymbol();
        setTextWithBoldSuffix(dettaglioSanzioni, String.format(getString(R.string.sanzioni), sanzioni), sanzioni);

        // No reduction data is read from the payload; both the code and the percentage rows always
        // show a dash.
        String codiceRiduzione = "-";
        setTextWithBoldSuffix(dettaglioCodiceRiduzione, String.format(getString(R.string.codice_riduzione), codiceRiduzione), codiceRiduzione);

        String percentualeRiduzione = "-";
        setTextWithBoldSuffix(dettaglioImportoRiduzione, String.format(getString(R.string.percentuale_riduzione), percentualeRiduzione), percentualeRiduzione);

        String commissioni = amountFormat.format(pagamento.getTotaleCommissioni()) + " " + getCurrencySymbol();
        setTextWithBoldSuffix(dettaglioCommissioni, String.format(getString(R.string.commissioni), commissioni), commissioni);

        String importoTotale = amountFormat.format(pagamento.getImportoTotaleOperazione()) + " " + getCurrencySymbol();
        setTextWithBoldSuffix(dettaglioImportoTotale, String.format(getString(R.string.importoTotale), importoTotale), importoTotale);


        // The debit date comes from the payload's collection date and the payment date from the
        // payment's accounting date; both pass through the shared date format.
        String dataAddebito = dateFormat.format(new Date(payload.getDataIncasso()));
        setTextWithBoldSuffix(dettaglioDataAddebito, String.format(getString(R.string.dataAddebito), dataAddebito), dataAddebito);


        String dataPagamento = dateFormat.format(new Date(payload.getPagamento().getDataContabile()));
        setTextWithBoldSuffix(dettaglioDataPagamento, String.format(getString(R.string.dataPagamento), dataPagamento), dataPagamento);


        // Uppercased with Italian locale rules, so ab123cd shows as AB123CD. A null plate throws
        // here, which is logged and leaves only this row as inflated.
        try {

            String targa = veicolo.getTarga().toUpperCase(Locale.ITALIAN);
            setTextWithBoldSuffix(dettaglioTarga, String.format(getString(R.string.targa), targa), targa);
        } catch (Exception ex) {
            LogUtils.logThrowable(ex);
        }

        // Not guarded: a null tax id formats into the label but makes setTextWithBoldSuffix return
        // early, so the row keeps its layout text.
        String codiceFiscale = payload.getIdentificativoFiscale();
        setTextWithBoldSuffix(dettaglioCodiceFiscale, String.format(getString(R.string.codice_fiscale_format), codiceFiscale), codiceFiscale);


        // The registration date is formatted without a guard, unlike the vehicle fields that
        // follow.
        String dataImmatricolazione = dateFormat.format(new Date(veicolo.getDataImmatricolazione()));
        setTextWithBoldSuffix(dettaglioImmatricolazione, String.format(getString(R.string.immatricolazione), dataImmatricolazione), dataImmatricolazione);


        // A null authority or description lookup that throws is caught here, so only the authority
        // row is skipped.
        try {
            String regioneEnte = payload.getEnte().getDescrizioneServizio();
            setTextWithBoldSuffix(dettaglioRegioneEnte, String.format(getString(R.string.regione_ente), regioneEnte), regioneEnte);
        } catch (Exception ex) {
            LogUtils.logThrowable(ex);
        }

        try {
            String provinciaResidenza = veicolo.getProvinciaResidenza();
            setTextWithBoldSuffix(dettaglioProvinciaResidenza, String.format(getString(R.string.provinciaResidenza), provinciaResidenza), provinciaResidenza);
        } catch (Exception ex) {
            LogUtils.logThrowable(ex);
        }

        // tipoVeicolo was read from the vehicle before any guard; if it is null the call throws
        // here and only the type row is skipped.
        try {
            String tipo = tipoVeicolo.getDescrizione();
            setTextWithBoldSuffix(dettaglioTipo, String.format(getString(R.string.tipo), tipo), tipo);
        } catch (Exception ex) {
            LogUtils.logThrowable(ex);
        }

        try {
            String classeEuro = veicolo.getClasseEuro();
            setTextWithBoldSuffix(dettaglioClasseEuro, String.format(getString(R.string.classeEuro), classeEuro), classeEuro);
        } catch (Exception ex) {
            LogUtils.logThrowable(ex);
        }

        try {
            String alimentazioneText = veicolo.getAlimentazione();
            setTextWithBoldSuffix(dettaglioAlimentazione, String.format(getString(R.string.alimentazione), alimentazioneText), alimentazioneText);
        } catch (Exception ex) {
            LogUtils.logThrowable(ex);
        }

        try {
            String potenzaText = veicolo.getPotenzaKw();
            setTextWithBoldSuffix(dettaglioPotenza, String.format(getString(R.string.potenza), potenzaText), potenzaText);
        } catch (Exception ex) {
            LogUtils.logThrowable(ex);
        }

        // Weight and load are each followed directly by their unit, with one space between the two
        // pairs.
        try {
            String pesoPortata = veicolo.getPeso() + veicolo.getUnitaMisuraPeso() + " " + veicolo.getPortata() + veicolo.getUnitaMisuraPortata();
            setTextWithBoldSuffix(dettaglioPesoPortata, String.format(getString(R.string.pesoPortata), pesoPortata), pesoPortata);
        } catch (Exception ex) {
            LogUtils.logThrowable(ex);
        }

        try {
            // Month count with a fixed suffix, so 12 shows as "12 mesi".
            String periodoValidita = payload.getPeriodoValidita() + " mesi";
            setTextWithBoldSuffix(dettaglioPeriodoValidita, String.format(getString(R.string.periodoValidita), periodoValidita), periodoValidita);
        } catch (Exception ex) {
            LogUtils.logThrowable(ex);
        }

        // Runs after all rows are filled. Once it returns, title and backArrow are set for the
        // accessibility description.
        setupToolbar(getResources(), toolbar);

        attachTealiumTracking();
    }

    /**
     * Calls super first so its listeners and default title are in place. It then replaces the
     * title, shows the back arrow, which keeps super's finish-or-pop listener, and hides confirm
     * and cancel because there is nothing to submit.
     */
    @Override
    public void setupToolbar(Resources resources, Toolbar toolbar) {
        super.setupToolbar(resources, toolbar);

        backArrow = (ImageButton) toolbar.findViewById(R.id.toolbar_back_arrow);
        backArrow.setVisibility(View.VISIBLE);

        title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setText(R.string.dettaglio_operazione_label);

        toolbar.findViewById(R.id.toolbar_confirm_button).setVisibility(View.GONE);
        toolbar.findViewById(R.id.toolbar_cancel_button).setVisibility(View.GONE);
    }

    /**
     * A detail page has no actions or submission, and with the confirm button hidden, submit is
     * never reached through the toolbar.
     */
    @Override
    public void bindActions(TasseContracts.ActionsListener actionListener) {
    }

    @Override
    public void submit(TasseContracts.ActionsListener actionListener) {
    }

    /**
     * Collects the toolbar title, the back arrow's description and the texts under container.
     * setupToolbar must have run first, or title and backArrow are null.
     */
    @Override
    public List getAccessibilityDescription() {
        List descriptions = new ArrayList();

        descriptions.add(title.getText());
        descriptions.add(backArrow.getContentDescription().toString());
        descriptions.addAll(AccessibilityUtils.collectAccessibilityText(container));

        return descriptions;
    }

    /**
     * Builds a TealiumUtils for this context and tags the screen with feature, flow and step names
     * from string resources; it runs once per view creation.
     */
    protected void attachTealiumTracking() {
        TealiumUtils tealiumUtils = new TealiumUtils(getContext());

        tealiumUtils.attachTealiumFeatures(
                getString(R.string.tealium_funzionalita_name_tasse),
                getString(R.string.tealium_flusso_name_bollo_auto),
                getString(R.string.tealium_step_name_dettaglio)
        );
    }
}
