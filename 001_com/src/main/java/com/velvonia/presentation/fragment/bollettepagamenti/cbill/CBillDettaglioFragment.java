/*
 * Shows the detail screen for a single CBILL bill payment, reusing the summary fragment it extends
 * and replacing parts of that fragment's setup. Callers build it through one of two factories,
 * which pack a parcelable list item plus account and operation values into the arguments bundle.
 * The second factory first copies the amount from a revocable order into the payment payload.
 * Views are looked up in onViewCreated. The biller rows are then filled in onActivityCreated, and
 * the amount, reference and date rows in bindImporti, all from the same CBILL_ITEM argument; each
 * row is made visible only when its value is present.
 */
package com.velvonia.presentation.fragment.bollettepagamenti.cbill;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvonia.ApplicationInstance;
import com.velvonia.R;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.networking.services.common.Bolletta;
import com.velvonia.model.networking.services.detailCBILL.ResponseCBILLPaymentDetailPayload;
import com.velvonia.model.networking.services.getRevocableList.ElencoDisposizioniRevocabili;
import com.velvonia.presentation.fragment.bollettepagamenti.cbill.CBillAdapter.CbillAdapterItem;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;
import com.velvonia.presentation.views.utils.RevocheUtils;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CBillDettaglioFragment extends CBillRiepilogoFragment {
    private TextView identificativoBolletta;
    private TextView numeroBolletta;
    private TextView riferimentoBolletta;
    private TextView informazioniPagamento;

    private TextView indicazioniAggiuntive;
    private TextView commissioniAzienda;
    private TextView dataScadenza;
    private TextView dataAddebito;
    private TextView importo;
    private TextView commissioni;
    private TextView importoTotale;
    private TextView dataPagamento;
    private TextView codiceAzienda;
    private TextView nomeAzienda;

    /**
     * Plain entry point: every argument goes straight into createArguments, so the bundle's key
     * layout is defined in one place.
     */
    public static CBillDettaglioFragment newInstance(String idOp, String operation, CbillAdapterItem item, String fromName, String rapportoID, String rapportoNumero, boolean isReport){
        Bundle arguments = createArguments(idOp, operation, item, fromName, rapportoID, rapportoNumero, isReport);

        CBillDettaglioFragment fragment = new CBillDettaglioFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Mutates the passed payload: its bill detail gets the net amount from the revocable order
     * before being turned into a list item, so the detail screen shows that amount and
     * calculateTotal includes it. The operation id and key, owner names, and account id and number
     * all come from the revocable order, and isReport is always false on this path.
     */
    public static CBillDettaglioFragment newInstanceFromRevocable(ElencoDisposizioniRevocabili revocabile, ResponseCBILLPaymentDetailPayload payload){
        //Aggiornamento details del payload per completarlo
        payload.getDettaglioBolletta().setImportoNetto(new BigDecimal(revocabile.getImporto().doubleValue()));

        // The item is built with the application context, since this static factory runs before
        // any fragment instance exists.
        CbillAdapterItem item = CBillAdapter.toItem(ApplicationInstance.getInstance().getBaseContext(), payload.getDettaglioBolletta());
        Bundle arguments = createArguments(revocabile.getDisposizioneRevocabile().getNumero(), revocabile.getDisposizioneRevocabile().getChiaveOperazione(),
                item, RevocheUtils.getIntestatariNames(revocabile), revocabile.getRapporto().getId(), revocabile.getRapporto().getNumeroRapporto(),
                false);

        CBillDettaglioFragment fragment = new CBillDettaglioFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Builds the bundle that the fragment reads back later, so the key strings must match those
     * used when reading. The CBILL_ITEM key is read in showCheckFragment and bindImporti, and the
     * other keys are not read in this class. isReport is stored under DUE_DATE_KEY.
     */
    @NonNull
    protected static Bundle createArguments(String idOp, String operation, CbillAdapterItem item, String fromName, String rapportoID, String rapportoNumero, boolean isReport) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("CBILL_ITEM", item);
        arguments.putString("FromName", fromName);
        arguments.putSerializable("RapportoId", rapportoID);
        arguments.putString("RapportoNumero", rapportoNumero);
        arguments.putBoolean(DUE_DATE_KEY, isReport);
        arguments.putString("ID_OP", idOp);
        arguments.putString(OPERATION_KEY, operation);
        return arguments;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cbill_dettaglio, container, false);
    }

    /**
     * Caches the detail rows once the layout exists. Every field stays null until this runs, so
     * the binding methods must not be called before it.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        identificativoBolletta = (TextView) view.findViewById(R.id.cbill_identificativo_bolletta);
        numeroBolletta = (TextView) view.findViewById(R.id.cbill_numero_bolletta);
        riferimentoBolletta = (TextView) view.findViewById(R.id.cbill_riferimento_bolletta);
        informazioniPagamento = (TextView) view.findViewById(R.id.cbill_informazioni_pagamento);

        indicazioniAggiuntive = (TextView) view.findViewById(R.id.cbill_indicazioni_aggiuntive);
        commissioniAzienda = (TextView) view.findViewById(R.id.cbill_commissioni_azienda);

        dataScadenza = (TextView) view.findViewById(R.id.cbill_data_scadenza);
        dataAddebito = (TextView) view.findViewById(R.id.cbill_data_addebito);

        importo = (TextView) view.findViewById(R.id.importo);
        commissioni = (TextView) view.findViewById(R.id.commissioni);
        importoTotale = (TextView) view.findViewById(R.id.importo_totale);
        dataPagamento = (TextView) view.findViewById(R.id.data_pagamento);
        codiceAzienda = (TextView) view.findViewById(R.id.cbill_codice_azienda);
        nomeAzienda = (TextView) view.findViewById(R.id.cbill_nome_azienda);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Runs after onViewCreated, so the cached biller rows already exist when showCheckFragment
        // fills them.
        super.onActivityCreated(savedInstanceState);
        //Init
        showCheckFragment();
    }

    /**
     * Fills the biller code and biller name rows from the bill's biller. Each row is switched to
     * visible only when its value is non-blank; otherwise it keeps the visibility the layout gives
     * it. The formatted label ends with the value, and that same value is passed as the suffix to
     * setTextWithBoldSuffix.
     */
    private void showCheckFragment() {
        CbillAdapterItem item = getArguments().getParcelable("CBILL_ITEM");
        final String cbillCodiceAzienda = item.getOriginal().getBiller().getCodice();

        if (!StringUtils.isBlank(cbillCodiceAzienda)) {

            codiceAzienda.setVisibility(View.VISIBLE);
            final String label = String.format(getString(R.string.cbill_codice_azienda), cbillCodiceAzienda);

            setTextWithBoldSuffix(codiceAzienda, label, cbillCodiceAzienda);
        }

        final String cbillNomeAzienda = item.getOriginal().getBiller().getDescrizione();

        if (!StringUtils.isBlank(cbillNomeAzienda)) {

            nomeAzienda.setVisibility(View.VISIBLE);
            final String label = String.format(getString(R.string.cbill_nome_azienda), cbillNomeAzienda);

            setTextWithBoldSuffix(nomeAzienda, label, cbillNomeAzienda);
        }
    }


    /**
     * Fills every remaining row from the CBILL_ITEM argument in a fixed pattern. It reads the
     * value and skips it when null, blank or zero; otherwise it makes the row visible and sets a
     * label whose trailing value is passed as the bold suffix. Skipped rows are never hidden here,
     * so they keep the layout's visibility.
     */
    @Override
    protected void bindImporti() {
        CbillAdapterItem item = getArguments().getParcelable("CBILL_ITEM");

        String text;
        final String cbillIdentificativoBolletta = item.getOriginal().getIdentificativoCliente();
        if (!StringUtils.isBlank(cbillIdentificativoBolletta)) {

            identificativoBolletta.setVisibility(View.VISIBLE);

            String label = String.format(getString(R.string.cbill_identificativo_bolletta), cbillIdentificativoBolletta);
            setTextWithBoldSuffix(identificativoBolletta, label, cbillIdentificativoBolletta);

            // The accessibility description uses the spelled-out form of the identifier, so what
            // is spoken differs from the text shown; the number row below does the same, while the
            // reference row does not.
            label = String.format(getString(R.string.cbill_identificativo_bolletta), AccessibilityUtils.spellOutWithZeroWidth(cbillIdentificativoBolletta));
            identificativoBolletta.setContentDescription(label);
        }
        final String cbillNumeroBolletta = item.getOriginal().getNumero();

        if (!StringUtils.isBlank(cbillNumeroBolletta)) {

            numeroBolletta.setVisibility(View.VISIBLE);

            String label = String.format(getString(R.string.cbill_numero_bolletta), cbillNumeroBolletta);
            setTextWithBoldSuffix(numeroBolletta, label, cbillNumeroBolletta);

            label = String.format(getString(R.string.cbill_numero_bolletta), AccessibilityUtils.spellOutWithZeroWidth(cbillNumeroBolletta));
            numeroBolletta.setContentDescription(label);
        }

        final String cbillRiferimentoBolletta = item.getOriginal().getRiferimento();
        if (!StringUtils.isBlank(cbillRiferimentoBolletta)) {

            riferimentoBolletta.setVisibility(View.VISIBLE);

            String label = String.format(getString(R.string.cbill_riferimento_bolletta), cbillRiferimentoBolletta);
            setTextWithBoldSuffix(riferimentoBolletta, label, cbillRiferimentoBolletta);
        }

        // Only the name of the first additional info entry is shown; a null or empty list leaves
        // the row untouched.
        if (item.getOriginal().getInfoAggiuntive() != null && item.getOriginal().getInfoAggiuntive().size() > 0) {
            final String cbillInformazioniPagamento = item.getOriginal().getInfoAggiuntive().get(0).getNome();

            if (!StringUtils.isBlank(cbillInformazioniPagamento)) {

                informazioniPagamento.setVisibility(View.VISIBLE);
                String label = String.format(getString(R.string.cbill_informazioni_pagamento), cbillInformazioniPagamento);

                setTextWithBoldSuffix(informazioniPagamento, label, cbillInformazioniPagamento);
            }
        }

        final String cbillIndicazioniAggiuntive = item.getOriginal().getIndicazioniAggiuntive();

        if (!StringUtils.isBlank(cbillIndicazioniAggiuntive)) {

            indicazioniAggiuntive.setVisibility(View.VISIBLE);

            String label = String.format(getString(R.string.cbill_indicazioni_aggiuntive), cbillIndicazioniAggiuntive);
            setTextWithBoldSuffix(indicazioniAggiuntive, label, cbillIndicazioniAggiuntive);
        }

        // Once the net amount is non-null, the text always ends with a space and the currency
        // symbol, so the blank check below never fails and the row is always shown; the two fee
        // rows work the same way.
        if (item.getOriginal().getImportoNetto() != null) {
            text = amountFormat.format(item.getOriginal().getImportoNetto()) + " " + getCurrencySymbol();
            final String cbillImportoCommissioniAzienda = text;

            if (!StringUtils.isBlank(cbillImportoCommissioniAzienda)) {

                importo.setVisibility(View.VISIBLE);

                String label = String.format(getString(R.string.importo), cbillImportoCommissioniAzienda);
                setTextWithBoldSuffix(importo, label, cbillImportoCommissioniAzienda);
            }
        }

        if (item.getOriginal().getCommissioniBanca() != null){
            text = amountFormat.format(item.getOriginal().getCommissioniBanca()) + " " + getCurrencySymbol();
            final String cbillImportoCommissioni = text;

            if (!StringUtils.isBlank(cbillImportoCommissioni)) {

                commissioni.setVisibility(View.VISIBLE);

                String label = String.format(getString(R.string.commissioni), cbillImportoCommissioni);
                setTextWithBoldSuffix(commissioni, label, cbillImportoCommissioni);
            }
        }

        if (item.getOriginal().getCommissioniBiller() != null){
            text = amountFormat.format(item.getOriginal().getCommissioniBiller()) + " " + getCurrencySymbol();
            final String cbillImportoCommissioniAzienda = text;

            if (!StringUtils.isBlank(cbillImportoCommissioniAzienda)) {

                commissioniAzienda.setVisibility(View.VISIBLE);

                String label = String.format(getString(R.string.cbill_commissioni_azienda), cbillImportoCommissioniAzienda);
                setTextWithBoldSuffix(commissioniAzienda, label, cbillImportoCommissioniAzienda);
            }
        }
        // The total row is shown even when all three amounts are null, because calculateTotal
        // treats each null as zero and then yields 0.
        BigDecimal importoTotaleValue = calculateTotal(item.getOriginal());

        text = amountFormat.format(importoTotaleValue) + " " + getCurrencySymbol();
        final String cbillImportoTotale = text;

        if (!StringUtils.isBlank(cbillImportoTotale)) {

            importoTotale.setVisibility(View.VISIBLE);

            String label = String.format(getString(R.string.importo_totale), cbillImportoTotale);
            setTextWithBoldSuffix(importoTotale, label, cbillImportoTotale);
        }

        // Due and payment dates are epoch-millisecond longs where 0 means absent; any other value,
        // including a negative one, is formatted with the inherited dateFormat.
        if (item.getOriginal().getDataScadenza() != 0) {
            Date date = new Date(item.getOriginal().getDataScadenza());
            String cbillDataScadenza = dateFormat.format(date);

            if (!StringUtils.isBlank(cbillDataScadenza)) {

                dataScadenza.setVisibility(View.VISIBLE);
                String label = String.format(getString(R.string.cbill_data_scadenza), cbillDataScadenza);

                setTextWithBoldSuffix(dataScadenza, label, cbillDataScadenza);
            }
        }

        if (item.getOriginal().getDataPagamento() != 0) {
            Date date = new Date(item.getOriginal().getDataPagamento());
            String cbillDataPagamento = dateFormat.format(date);

            if (!StringUtils.isBlank(cbillDataPagamento)) {

                dataPagamento.setVisibility(View.VISIBLE);
                String label = String.format(getString(R.string.dataPagamento), cbillDataPagamento);

                setTextWithBoldSuffix(dataPagamento, label, cbillDataPagamento);
            }
        }

        // The debit value date arrives as text in the YYYYMMDD pattern rather than as a long. This
        // is the last step of the method, so the early return on a blank value skips nothing else.
        if (StringUtils.isBlank(item.getOriginal().getValutaAddebito())){
            return;
        }else {
            SimpleDateFormat sdf = new SimpleDateFormat(DateUtils.DateFormats.YYYYMMDD.getPattern(), Locale.ITALY);

            // A string that does not match the pattern only prints the stack trace; the debit date
            // row then keeps the layout's visibility and no error reaches the user.
            try {
                Date date = sdf.parse(item.getOriginal().getValutaAddebito());
                String cbillDataAddebito = dateFormat.format(date);

                if (!StringUtils.isBlank(cbillDataAddebito)) {

                    dataAddebito.setVisibility(View.VISIBLE);
                    String label = String.format(getString(R.string.cbill_data_addebito), cbillDataAddebito);

                    setTextWithBoldSuffix(dataAddebito, label, cbillDataAddebito);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sums net amount, bank fee and biller fee, treating each null as zero. For example, a net of
     * 10.00, a null bank fee and a biller fee of 1.50 give 11.50.
     */
    private BigDecimal calculateTotal(Bolletta bolletta){
        BigDecimal importo = (bolletta.getImportoNetto() == null)? BigDecimal.ZERO : bolletta.getImportoNetto();
        BigDecimal commBanca = (bolletta.getCommissioniBanca() == null)? BigDecimal.ZERO : bolletta.getCommissioniBanca();
        BigDecimal commAzienda = (bolletta.getCommissioniBiller() == null)? BigDecimal.ZERO : bolletta.getCommissioniBiller();

        return importo.add(commBanca).add(commAzienda);
    }

    /**
     * Overridden with an empty body, so this detail screen builds no list; the three overrides
     * after it likewise do nothing for the count, speak-with-us and save button hooks.
     */
    @Override
    protected void setupList() {

    }

    @Override
    protected void bindBollettaCount() {

    }

    @Override
    protected void setupSpeakWithUsButton(View view, View otherView) {

    }

    @Override
    protected void setupSaveButton(View vButton) {

    }

    /**
     * Casts to the app's own Toolbar subclass, so any other Toolbar passed here throws
     * ClassCastException. The back button pops the activity's fragment back stack, returning to
     * the screen below this one.
     */
    @Override
    public void setupToolbar(Resources resources, Toolbar toolbar) {
        final com.velvonia.presentation.views.Toolbar tb = (com.velvonia.presentation.views.Toolbar) toolbar;
        tb.setBackButton(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CBillDettaglioFragment.this.getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        tb.setTitle(resources.getString(R.string.dettaglio_operazione_header));
    }

    /**
     * Tags this screen for analytics with the bills feature, CBILL flow and detail step names read
     * from resources.
     */
    @Override
    protected void attachTealium() {
        final TealiumUtils tealiumUtils = new TealiumUtils(getContext());
        tealiumUtils.attachTealiumFeatures(
                getString(R.string.tealium_funzionalita_name_bollette),
                getString(R.string.tealium_flusso_name_bollette_cbill),
                getString(R.string.tealium_step_name_dettaglio)
        );
    }
}
