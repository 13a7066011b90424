/*
 * Shows the detail screen of a revocable payment order, such as a transfer, a MAV/RAV, a fine, a
 * postal slip, a RIBA or an F24, before it is revoked. The fragment receives the order and its
 * detail payload as arguments and inflates a layout that RevocheUtils chooses for that order. On
 * resume it hands both to a RevocheDettaglioPresenter, and it implements the display callbacks of
 * RevocheDettaglioContracts.View. Each callback fills labelled rows in the current view, with
 * RevocheUtils formatting amounts and dates and setting the value at the end of each label in
 * bold, and hides rows whose data is missing. The presenter's bus subscription is opened in
 * onResume and closed in onPause and onDestroy.
 */
package com.velvonia.presentation.fragment.operazionipagamento.revoche;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.RevocheDettaglioContracts;
import com.velvonia.applogic.presenters.RevocheDettaglioPresenter;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.detailF24.detailF24Ordinario.ResponseDetailF24OrdinarioPayload;
import com.velvonia.model.networking.services.detailF24.detailF24Semplificato.ResponseDettaglioF24SemplificatoPayload;
import com.velvonia.model.networking.services.dettaglioBollettino.ResponseDettaglioBollettinoPayload;
import com.velvonia.model.networking.services.getDetailInTransfer.ResponseGetDetailsInTransferPayload;
import com.velvonia.model.networking.services.getDetailTransfer.ResponseGetDetailTransferPayload;
import com.velvonia.model.networking.services.getDetailsRevocable.ResponseDetailPayload;
import com.velvonia.model.networking.services.getRevocableList.ElencoDisposizioniRevocabili;
import com.velvonia.model.networking.services.getcountries.Country;
import com.velvonia.model.networking.services.multePaymentDetail.ResponseMultePaymentDetailPayload;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;
import com.velvonia.presentation.views.utils.RevocheUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

/**
 * Holds the order being revoked and its detail payload for the whole lifecycle. The presenter is
 * only created in onCreateView, so onResume, onPause and onDestroy depend on a view having been
 * created first; without that, presenter would still be null when they use it.
 */
public class RevocaDettaglioFragment extends Fragment implements RevocheDettaglioContracts.View {

    /**
     * Amount pattern with grouping and exactly two decimals, using the default locale's
     * separators: 1234.5 becomes "1,234.50" under an English locale and "1.234,50" under an
     * Italian one, and 0 becomes "0.00".
     */
    protected NumberFormat format = new DecimalFormat("###,##0.00");

    /**
     * Created anew in every onCreateView with this fragment as its view and the Repository
     * singleton as its data source; onResume, onPause and onDestroy all call it.
     */
    private RevocheDettaglioContracts.ActionListener presenter;

    /**
     * Both fields are read back from the arguments in onCreate and stay null if that fails;
     * showCountries later reads payload again to find the beneficiary's country.
     */
    private ElencoDisposizioniRevocabili revocabili;
    private ResponseDetailPayload payload;


    /**
     * Stores the order and its detail payload under the argument keys defined in RevocheFragment,
     * so onCreate can read both back with the same keys, including after the system recreates the
     * fragment from its saved arguments.
     */
    public static RevocaDettaglioFragment newInstance(ElencoDisposizioniRevocabili operazione, ResponseDetailPayload detailPayload) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(RevocheFragment.OPERAZIONE_ARG, operazione);
        bundle.putParcelable(RevocheFragment.DETAIL_ARG, detailPayload);
        RevocaDettaglioFragment fragment = new RevocaDettaglioFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tags the analytics step for the revocation detail view, with the revocation feature name
        // and an empty middle argument, before the arguments are read.
        TealiumUtils tracker = new TealiumUtils(getActivity());
        if (tracker != null)
            tracker.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_revoche), "", getString(R.string.tealium_step_name_revoche_visualizza_dettagli));
        // Any exception while reading the arguments, including getArguments() returning null when
        // newInstance was bypassed, is logged and swallowed; the fields then stay null, and the
        // view callbacks' null checks on the order skip their rows.
        try {
            revocabili = getArguments().getParcelable(RevocheFragment.OPERAZIONE_ARG);
            payload = getArguments().getParcelable(RevocheFragment.DETAIL_ARG);
        } catch (Exception e) {
            LogUtils.d("REVOCHE", "RevocaDettaglioFragment - error on getParcelable operazione da revocare ");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout depends on the order, so every id looked up later must exist in whichever
        // layout RevocheUtils returns for it; a null view is passed through and gives the fragment
        // no UI.
        View view = RevocheUtils.inflateDettaglio(inflater, container, revocabili);
        // A fresh presenter per view creation means a recreated view gets a presenter bound to
        // this fragment, and the next onResume registers that one on the bus.
        presenter = new RevocheDettaglioPresenter(this, Repository.getInstance());
        //Listeners
        if (view != null) {
            // Attaches the immediate back-stack pop to the layout's back button; setupToolbar
            // later makes this same button invisible once the toolbar gains a navigation icon.
            view.findViewById(R.id.toolbar_back_button).setOnClickListener(new RevocaDettaglioFragment.DismissFragmentClickListener(this));
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The bus is registered before the detail is requested, and the same subscription is
        // closed in onPause, so it spans exactly the time the fragment is resumed.
        presenter.registerBus();
        // Passes the order and payload read in onCreate; either may be null if reading the
        // arguments failed.
        presenter.revokeWithDetail(revocabili, payload);
        // Announces the screen title, the detail description and a loading-completed message as
        // one string for accessibility services, joined with ", " and ". " so screen readers pause
        // between the parts.
        AccessibilityUtils.announce(this.getContext(), (CharSequence) (getString(R.string.revoche_title) + ", " + getString(R.string.revoche_dettaglio_content_descr) + ". " + getString(R.string.caricamento_coompletato_content_description)));
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Any exception from unregistering is logged and ignored, so a failing unregister
            // never interrupts the pause.
            presenter.unregisterBus();
        } catch (Exception e) {
            LogUtils.d("REVOCHE", "RevocaDettaglioFragment - onDestroy excpetion: il bus è stato probabilmente già de-registrato");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // onDestroy repeats the unregister already done in onPause; any exception from that
            // second call is caught and logged so destruction still completes.
            presenter.unregisterBus();
        } catch (Exception e) {
            LogUtils.d("REVOCHE", "RevocaDettaglioFragment - onDestroy excpetion: il bus è stato probabilmente già de-registrato");
        }
    }

    @Override
    public void showTransferDetail(ElencoDisposizioniRevocabili operazioneRevocabile, ResponseGetDetailTransferPayload transferPayload) {
        // Writes nothing unless the fragment has a view and both arguments are non-null; otherwise
        // the method returns silently.
        View view = getView();
        if (view != null && transferPayload != null && operazioneRevocabile != null) {
            // Toolbar, header, reason, transfer type and beneficiary name come from the order
            // itself and are filled first; the rows below come from the transfer payload.
            fillBonificoDetails(operazioneRevocabile);

            //Ordinante effettivo
            String ordinanteEffettivo = transferPayload.getIdentificativoOrdinante();
            TextView ordinanteEffettivoTW = (TextView) view.findViewById(R.id.ordinanteEffettivo);
            if (ordinanteEffettivo != null && !ordinanteEffettivo.isEmpty()) {
                // The actual ordering party is shown only when it differs from the account
                // holders; an empty value or a match with the holder hides the row.
                if (!RevocheUtils.matchesIntestatario(operazioneRevocabile, ordinanteEffettivo)) {
                    String ordinanteEffettivoDef = String.format(getString(R.string.ordinanteEffettivo), ordinanteEffettivo);
                    RevocheUtils.setBoldSuffix(ordinanteEffettivoTW, ordinanteEffettivoDef, ordinanteEffettivo);
                } else {
                    ordinanteEffettivoTW.setVisibility(View.GONE);
                }
            } else {
                ordinanteEffettivoTW.setVisibility(View.GONE);
            }
            //Importo
            TextView importoTW = (TextView) view.findViewById(R.id.importo);
            // The amount is turned into a string by concatenation before formatting, so a null
            // amount reaches formatImporto as "null". All three amount rows use the order's
            // currency code.
            String importo = RevocheUtils.formatImporto(transferPayload.getImportoBonifico() + "", operazioneRevocabile.getCodiceDivisa());
            RevocheUtils.setBoldSuffix(importoTW, String.format(getString(R.string.importo), importo), importo);

            //Commissioni
            TextView commissioniTW = (TextView) view.findViewById(R.id.commissioni);
            String commissioni = RevocheUtils.formatImporto(transferPayload.getImportoCommissioni() + "", operazioneRevocabile.getCodiceDivisa());
            RevocheUtils.setBoldSuffix(commissioniTW, String.format(getString(R.string.commissioni), commissioni), commissioni);

            //Importo totale
            TextView importoTotaleTW = (TextView) view.findViewById(R.id.importo_totale);
            String importoTotale = RevocheUtils.formatImporto(transferPayload.getImportoTotale() + "", operazioneRevocabile.getCodiceDivisa());
            RevocheUtils.setBoldSuffix(importoTotaleTW, String.format(getString(R.string.importo_totale), importoTotale), importoTotale);

            //data esecuzione
            TextView dataPagamentoTW = (TextView) view.findViewById(R.id.data_pagamento);
            // The payment date row uses the booking date from the payload, formatted twice: once
            // inside the label and once as the bold suffix.
            String dataSdd = String.format(getString(R.string.dataDiPagamento), RevocheUtils.formatDate(transferPayload.getDataContabile()));
            RevocheUtils.setBoldSuffix(dataPagamentoTW, dataSdd, RevocheUtils.formatDate(transferPayload.getDataContabile()));


            //Data addebito
            TextView dataAddebito = (TextView) view.findViewById(R.id.dataAddebito);
            // Starts at zero so the row is only written when the payload's acceptance date is
            // positive; a zero date leaves the row as the layout defines it instead of hiding it.
            Long dataAddebitoL = 0L;
            if (transferPayload != null) {
                dataAddebitoL = transferPayload.getDataAccettazione();
            } else {
                dataAddebito.setVisibility(View.GONE);
            }
            if (dataAddebitoL > 0) {
                String dataAddebitoS = String.format(getString(R.string.dataDiAddebito), RevocheUtils.formatDate(dataAddebitoL));
                RevocheUtils.setBoldSuffix(dataAddebito, dataAddebitoS, RevocheUtils.formatDate(dataAddebitoL));
            }


            //Agevolazioni fiscali, visibili in base ai dati
            if (transferPayload.getAgevolazioniFiscali() != null) {
                view.findViewById(R.id.agevolazioni_fiscali_container).setVisibility(View.VISIBLE);
                TextView codiceFiscale = (TextView) view.findViewById(R.id.text_codice_fiscale);
                // The beneficiary's tax code takes precedence: the VAT number row is looked at and
                // shown only when the tax code is empty, so at most one of the two identifiers
                // appears.
                if (!TextUtils.isEmpty(transferPayload.getAgevolazioniFiscali().getCfBeneficiario())) {
                    codiceFiscale.setVisibility(View.VISIBLE);
                    RevocheUtils.setBoldSuffix(codiceFiscale, String.format(getString(R.string.cod_fiscale_dettaglio), transferPayload.getAgevolazioniFiscali().getCfBeneficiario()), transferPayload.getAgevolazioniFiscali().getCfBeneficiario());
                } else {
                    codiceFiscale.setVisibility(View.GONE);
                    TextView partitaIVA = (TextView) view.findViewById(R.id.text_partita_iva);
                    if (!TextUtils.isEmpty(transferPayload.getAgevolazioniFiscali().getPiBeneficiario())) {
                        partitaIVA.setVisibility(View.VISIBLE);
                        RevocheUtils.setBoldSuffix(partitaIVA, String.format(getString(R.string.piva_dettaglio), transferPayload.getAgevolazioniFiscali().getPiBeneficiario()), transferPayload.getAgevolazioniFiscali().getPiBeneficiario());
                    } else {
                        partitaIVA.setVisibility(View.GONE);
                    }
                }

                //Codice fiscale del fruitore
                TextView codiceFiscaleFruitore = (TextView) view.findViewById(R.id.text_cod_fisc_fruitore);
                // The beneficiary-of-deduction tax code and the legal reference are independent of
                // the tax code/VAT choice above and are shown whenever non-empty.
                if (!TextUtils.isEmpty(transferPayload.getAgevolazioniFiscali().getCfDestDetrazione01())) {
                    codiceFiscaleFruitore.setVisibility(View.VISIBLE);
                    RevocheUtils.setBoldSuffix(codiceFiscaleFruitore, String.format(getString(R.string.cod_fisc_fruitore_dettaglio), transferPayload.getAgevolazioniFiscali().getCfDestDetrazione01()), transferPayload.getAgevolazioniFiscali().getCfDestDetrazione01());
                } else {
                    codiceFiscaleFruitore.setVisibility(View.GONE);
                }

                //Riferimento causale
                TextView riferimentoCausale = (TextView) view.findViewById(R.id.text_rif_causale);
                if (!TextUtils.isEmpty(transferPayload.getAgevolazioniFiscali().getRiferimentoLegge())) {
                    riferimentoCausale.setVisibility(View.VISIBLE);
                    RevocheUtils.setBoldSuffix(riferimentoCausale, String.format(getString(R.string.rif_causale_dettaglio), transferPayload.getAgevolazioniFiscali().getRiferimentoLegge()), transferPayload.getAgevolazioniFiscali().getRiferimentoLegge());
                } else {
                    riferimentoCausale.setVisibility(View.GONE);
                }
            } else {
                view.findViewById(R.id.agevolazioni_fiscali_container).setVisibility(View.GONE);
            }


            //Identificativo bonifico
            TextView identificativoBonifico = (TextView) view.findViewById(R.id.identificativoBonifico);
            // The transfer identifier row is hidden when the payload carries no identifier or an
            // empty one.
            String idBonificoString = transferPayload.getIdBonifico();
            if (idBonificoString != null && !idBonificoString.isEmpty()) {
                RevocheUtils.setBoldSuffix(identificativoBonifico, String.format(getString(R.string.identificativoBonifico), idBonificoString), idBonificoString);
            } else {
                identificativoBonifico.setVisibility(View.GONE);
            }

            //Creditore effettivo
            String creditoreEffettivo = transferPayload.getIdentificativoBeneficiario();
            TextView creditoreTW = (TextView) view.findViewById(R.id.creditore_effettivo_a);
            if (creditoreEffettivo != null && !creditoreEffettivo.isEmpty()) {
                String creditoreEffettivoDef = String.format(getString(R.string.creditore_effettivo), creditoreEffettivo);
                RevocheUtils.setBoldSuffix(creditoreTW, creditoreEffettivoDef, creditoreEffettivo);
            } else {
                creditoreTW.setVisibility(View.GONE);
            }

            //Indirizzo
            TextView indirizzoTW = (TextView) view.findViewById(R.id.indirizzo_a);
            // Beneficiary, its address and the field itself may each be null; the chained checks
            // yield null in any of those cases, and the row is then hidden.
            String indirizzo = (transferPayload.getBeneficiario()!= null && transferPayload.getBeneficiario().getIndirizzo() != null) ? transferPayload.getBeneficiario().getIndirizzo().getIndirizzo() : null;
            if (indirizzo != null && !indirizzo.isEmpty()) {
                String indirizzoDef = String.format(getString(R.string.indirizzo), indirizzo);
                RevocheUtils.setBoldSuffix(indirizzoTW, indirizzoDef, indirizzo);
            } else {
                indirizzoTW.setVisibility(View.GONE);
            }

            //Localita
            TextView localitaTW = (TextView) view.findViewById(R.id.localita_a);
            String localita = (transferPayload.getBeneficiario()!= null && transferPayload.getBeneficiario().getIndirizzo() != null) ? transferPayload.getBeneficiario().getIndirizzo().getLocalita() : null;
            if (localita != null && !localita.isEmpty()) {
                String localitaDef = String.format(getString(R.string.localita), localita);
                RevocheUtils.setBoldSuffix(localitaTW, localitaDef, localita);
            } else {
                localitaTW.setVisibility(View.GONE);
            }

            //Paese
            TextView paeseTW = (TextView) view.findViewById(R.id.paese_a);
            String paese = (transferPayload.getBeneficiario()!= null && transferPayload.getBeneficiario().getIndirizzo() != null) ? transferPayload.getBeneficiario().getIndirizzo().getNazione() : null;
            // The country row is not written here: a non-empty country code triggers
            // presenter.reload, and only showCountries writes paese_a, turning the code into a
            // country name.
            if (paese != null && !paese.isEmpty()) {
                presenter.reload(getContext());
            } else {
                paeseTW.setVisibility(View.GONE);
            }

            //Banca
            String banca = transferPayload.getAnagBanca();
            TextView bancaTw = (TextView) view.findViewById(R.id.banca_a);
            if (banca != null && !banca.isEmpty()) {
                String bancaDef = String.format(getString(R.string.banca), banca);
                RevocheUtils.setBoldSuffix(bancaTw, bancaDef, banca);
            } else {
                bancaTw.setVisibility(View.GONE);
            }

            //IBAN
            TextView ibanTW = (TextView) view.findViewById(R.id.iban_a);
            //BIC
            TextView bicTW = (TextView) view.findViewById(R.id.bic_swift_a);

            // IBAN and BIC come from the same displayed coordinates object, so both are null
            // whenever the beneficiary, its account or its coordinates are missing, and each row
            // is then hidden.
            String iban = (transferPayload.getBeneficiario()!= null && transferPayload.getBeneficiario().getConto() != null && transferPayload.getBeneficiario().getConto().getCoordinateDaVisualizzare() != null) ? transferPayload.getBeneficiario().getConto().getCoordinateDaVisualizzare().getIban() : null;
            String bic = (transferPayload.getBeneficiario()!= null && transferPayload.getBeneficiario().getConto() != null && transferPayload.getBeneficiario().getConto().getCoordinateDaVisualizzare() != null) ? transferPayload.getBeneficiario().getConto().getCoordinateDaVisualizzare().getBic() : null;
            String ibanDef = "";
            if (iban != null && !iban.isEmpty()) {
                ibanDef = String.format(getString(R.string.iban), iban);
                // Code-like values such as IBAN and BIC use the WithDescription variant of the
                // bold helper, while free-text values use plain setBoldSuffix.
                RevocheUtils.setBoldSuffixWithDescription(ibanTW, ibanDef, iban);
            } else {
                ibanTW.setVisibility(View.GONE);
            }
            if (bic != null && !bic.isEmpty()) {
                String bicDef = String.format(getString(R.string.bic_swift), bic);
                RevocheUtils.setBoldSuffixWithDescription(bicTW, bicDef, bic);
            } else {
                bicTW.setVisibility(View.GONE);
            }

            // The third-party-account title is only ever made visible here, never hidden, so it
            // keeps its layout visibility unless the order is flagged as a third-party transfer.
            if (operazioneRevocabile.getDisposizioneRevocabile() != null && operazioneRevocabile.getDisposizioneRevocabile().getBonificoContoTerzi()) {
                TextView contoTerziTW = (TextView) view.findViewById(R.id.titolo_conto_terzi);
                contoTerziTW.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showInTransferDetails(ElencoDisposizioniRevocabili operazioneRevocabile, ResponseGetDetailsInTransferPayload transferPayload) {
        View view = getView();
        if (view != null && transferPayload != null && operazioneRevocabile != null) {

            // Same opening as showTransferDetail: order-derived toolbar, header and transfer rows
            // first, then rows from the incoming-transfer payload.
            fillBonificoDetails(operazioneRevocabile);

            //Ordinante effettivo
            String ordinanteEffettivo = "";
            TextView ordinanteEffettivoTW = (TextView) view.findViewById(R.id.ordinanteEffettivo);
            if (ordinanteEffettivo != null && !ordinanteEffettivo.isEmpty()) {
                String ordinanteEffettivoDef = String.format(getString(R.string.ordinanteEffettivo), ordinanteEffettivo);
                RevocheUtils.setBoldSuffix(ordinanteEffettivoTW, ordinanteEffettivoDef, ordinanteEffettivo);
            } else {
                ordinanteEffettivoTW.setVisibility(View.GONE);
            }
            //Importo
            TextView importoTW = (TextView) view.findViewById(R.id.importo);
            // Unlike the other two amounts, the base amount is formatted with the order's
            // currency, while commissions and total use the debit account's currency from the
            // payload.
            String importo = RevocheUtils.formatImporto(transferPayload.getImporto() + "", operazioneRevocabile.getCodiceDivisa());
            RevocheUtils.setBoldSuffix(importoTW, String.format(getString(R.string.importo), importo), importo);

            //Commissioni
            TextView commissioniTW = (TextView) view.findViewById(R.id.commissioni);
            String commissioni = RevocheUtils.formatImporto(transferPayload.getImportoSpese() + "", transferPayload.getCodiceDivisaContoAddebito());
            RevocheUtils.setBoldSuffix(commissioniTW, String.format(getString(R.string.commissioni), commissioni), commissioni);

            //Importo totale
            TextView importoTotaleTW = (TextView) view.findViewById(R.id.importo_totale);
            String importoTotale = RevocheUtils.formatImporto(transferPayload.getImportoTotale() + "", transferPayload.getCodiceDivisaContoAddebito());
            RevocheUtils.setBoldSuffix(importoTotaleTW, String.format(getString(R.string.importo_totale), importoTotale), importoTotale);

            //data esecuzione
            TextView dataPagamentoTW = (TextView) view.findViewById(R.id.data_pagamento);
            // The payment date is the value date at the beneficiary's bank, taken from the
            // payload.
            String dataSdd = String.format(getString(R.string.dataDiPagamento), RevocheUtils.formatDate(transferPayload.getDataValutaBancaBenef()));
            RevocheUtils.setBoldSuffix(dataPagamentoTW, dataSdd, RevocheUtils.formatDate(transferPayload.getDataValutaBancaBenef()));


            //Data addebito
            TextView dataAddebito = (TextView) view.findViewById(R.id.dataAddebito);
            // The payload's value date for the ordering party is the fallback; when the order has
            // a disposition, its operation date replaces it even if that is null. The row is
            // hidden unless the chosen value is positive.
            Long dataAddebitoL = transferPayload.getDataValutaOrdinante();
            if(operazioneRevocabile.getDisposizioneRevocabile() != null) {
                dataAddebitoL = operazioneRevocabile.getDisposizioneRevocabile().getDataOperazione();
            }
            if (dataAddebitoL != null && dataAddebitoL > 0) {
                String dataAddebitoS = String.format(getString(R.string.dataDiAddebito), RevocheUtils.formatDate(dataAddebitoL));
                RevocheUtils.setBoldSuffix(dataAddebito, dataAddebitoS, RevocheUtils.formatDate(dataAddebitoL));
            }
            else{dataAddebito.setVisibility(View.GONE);}

            //Identificativo bonifico
            TextView identificativoBonifico = (TextView) view.findViewById(R.id.identificativoBonifico);
            // Starts as an empty string with no payload value assigned, so the identifier row is
            // always hidden for incoming transfers.
            String idBonificoString = "";
            if (idBonificoString != null && !idBonificoString.isEmpty()) {
                RevocheUtils.setBoldSuffix(identificativoBonifico, String.format(getString(R.string.identificativoBonifico), idBonificoString), idBonificoString);
            } else {
                identificativoBonifico.setVisibility(View.GONE);
            }

            //Creditore effettivo
            String creditoreEffettivo = null;
            // The actual creditor shown here is the beneficiary account's id; with no beneficiary
            // or account the value stays null and the row is hidden.
            if( transferPayload.getBeneficiario()!= null  && transferPayload.getBeneficiario().getConto() != null ) {
                creditoreEffettivo = transferPayload.getBeneficiario().getConto().getId();
            }
            TextView creditoreTW = (TextView) view.findViewById(R.id.creditore_effettivo_a);
            if (creditoreEffettivo != null && !creditoreEffettivo.isEmpty()) {
                String creditoreEffettivoDef = String.format(getString(R.string.creditore_effettivo), creditoreEffettivo);
                RevocheUtils.setBoldSuffix(creditoreTW, creditoreEffettivoDef, creditoreEffettivo);
            } else {
                creditoreTW.setVisibility(View.GONE);
            }

            //Indirizzo
            TextView indirizzoTW = (TextView) view.findViewById(R.id.indirizzo_a);
            String indirizzo = (transferPayload.getBeneficiario()!= null && transferPayload.getBeneficiario().getIndirizzo() != null) ? transferPayload.getBeneficiario().getIndirizzo().getIndirizzo() : null;
            if (indirizzo != null && !indirizzo.isEmpty()) {
                String indirizzoDef = String.format(getString(R.string.indirizzo), indirizzo);
                RevocheUtils.setBoldSuffix(indirizzoTW, indirizzoDef, indirizzo);
            } else {
                indirizzoTW.setVisibility(View.GONE);
            }

            //Localita
            TextView localitaTW = (TextView) view.findViewById(R.id.localita_a);
            String localita = (transferPayload.getBeneficiario()!= null && transferPayload.getBeneficiario().getIndirizzo() != null) ? transferPayload.getBeneficiario().getIndirizzo().getLocalita() : null;
            if (localita != null && !localita.isEmpty()) {
                String localitaDef = String.format(getString(R.string.localita), localita);
                RevocheUtils.setBoldSuffix(localitaTW, localitaDef, localita);
            } else {
                localitaTW.setVisibility(View.GONE);
            }

            //Paese
            TextView paeseTW = (TextView) view.findViewById(R.id.paese_a);
            String paese = (transferPayload.getBeneficiario()!= null && transferPayload.getBeneficiario().getIndirizzo() != null) ? transferPayload.getBeneficiario().getIndirizzo().getNazione() : null;
            // As for outgoing transfers, a non-empty country code only triggers presenter.reload;
            // showCountries fills the row afterwards.
            if (paese != null && !paese.isEmpty()) {
                presenter.reload(getContext());
            } else {
                paeseTW.setVisibility(View.GONE);
            }

            //Banca
            String banca = transferPayload.getDescBancaBenA();
            TextView bancaTw = (TextView) view.findViewById(R.id.banca_a);
            if (banca != null && !banca.isEmpty()) {
                String bancaDef = String.format(getString(R.string.banca), banca);
                RevocheUtils.setBoldSuffix(bancaTw, bancaDef, banca);
            } else {
                bancaTw.setVisibility(View.GONE);
            }

            //IBAN
            TextView ibanTW = (TextView) view.findViewById(R.id.iban_a);
            //BIC
            TextView bicTW = (TextView) view.findViewById(R.id.bic_swift_a);

            String iban = (transferPayload.getBeneficiario()!= null && transferPayload.getBeneficiario().getConto() != null && transferPayload.getBeneficiario().getConto().getCoordinateDaVisualizzare() != null) ? transferPayload.getBeneficiario().getConto().getCoordinateDaVisualizzare().getIban() : null;
            String bic = (transferPayload.getBeneficiario()!= null && transferPayload.getBeneficiario().getConto() != null && transferPayload.getBeneficiario().getConto().getCoordinateDaVisualizzare() != null) ? transferPayload.getBeneficiario().getConto().getCoordinateDaVisualizzare().getBic() : null;
            String ibanDef = "";
            if (iban != null && !iban.isEmpty()) {
                ibanDef = String.format(getString(R.string.iban), iban);
                RevocheUtils.setBoldSuffixWithDescription(ibanTW, ibanDef, iban);
            } else {
                ibanTW.setVisibility(View.GONE);
            }
            if (bic != null && !bic.isEmpty()) {
                String bicDef = String.format(getString(R.string.bic_swift), bic);
                RevocheUtils.setBoldSuffixWithDescription(bicTW, bicDef, bic);
            } else {
                bicTW.setVisibility(View.GONE);
            }

            // The third-party title is shown only when the disposition exists and its flag is set;
            // otherwise it keeps its layout visibility.
            if (operazioneRevocabile.getDisposizioneRevocabile() != null && operazioneRevocabile.getDisposizioneRevocabile().getBonificoContoTerzi()) {
                TextView contoTerziTW = (TextView) view.findViewById(R.id.titolo_conto_terzi);
                contoTerziTW.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showDisposizione(ElencoDisposizioniRevocabili operazioneRevocabile) {
        View view = getView();
        // Requires a view and an order; this path needs no detail payload because every value
        // comes from the order and its disposition.
        if (view != null && operazioneRevocabile != null) {
            Toolbar toolbar = (Toolbar) getView().findViewById(R.id.toolbar);
            setupToolbar(toolbar);

            fillHeader(operazioneRevocabile);

            TextView importo = (TextView) view.findViewById(R.id.importo);
            TextView commissioni = (TextView) view.findViewById(R.id.commissioni);
            TextView totale = (TextView) view.findViewById(R.id.importo_totale);
            TextView scadenza = (TextView) view.findViewById(R.id.data_scadenza);
            TextView pagamento = (TextView) view.findViewById(R.id.data_pagamento);
            TextView addebito = (TextView) view.findViewById(R.id.data_addebito);
            TextView descrizione = (TextView) view.findViewById(R.id.descrizione);
            TextView tipo = (TextView) view.findViewById(R.id.bollettino_type);
            TextView codice = (TextView) view.findViewById(R.id.codice_mav_rav);

            // Amount and total are both formatted from the order's own amount, so the total row
            // repeats the amount and the commission is not added to it.
            String importoS = RevocheUtils.formatImporto(operazioneRevocabile.getImporto()+"", operazioneRevocabile.getCodiceDivisa());
            String importoDef = String.format(getString(R.string.importo), importoS);
            RevocheUtils.setBoldSuffix(importo, importoDef, importoS);
            // A null commission, or a missing disposition, is shown as RevocaRiepilogoFragment.ZERO_AMOUNT.
            String commissioniS = RevocheUtils.formatImporto((operazioneRevocabile.getDisposizioneRevocabile() != null && operazioneRevocabile.getDisposizioneRevocabile().getCommissioni()!= null ? operazioneRevocabile.getDisposizioneRevocabile().getCommissioni() : RevocaRiepilogoFragment.ZERO_AMOUNT)+"", operazioneRevocabile.getCodiceDivisa());
            String commissioniDef = String.format(getString(R.string.commissioni), commissioniS);
            RevocheUtils.setBoldSuffix(commissioni, commissioniDef, commissioniS);
            String totaleS = RevocheUtils.formatImporto(operazioneRevocabile.getImporto()+"", operazioneRevocabile.getCodiceDivisa());
            String totaleDef = String.format(getString(R.string.importo_totale), totaleS);
            RevocheUtils.setBoldSuffix(totale, totaleDef, totaleS);

            // All date rows depend on the disposition; without one, expiry, payment and debit rows
            // keep whatever the layout shows.
            if (operazioneRevocabile.getDisposizioneRevocabile() != null) {
                //MAV: la scadenza è la data di revocabilità
                if (operazioneRevocabile.getTipologia().trim().toUpperCase().equals("MAV")) {
                    // For MAV the expiry row always uses the revocability date, with no null or
                    // zero check, unlike the other types.
                    Long dataL = operazioneRevocabile.getDisposizioneRevocabile().getDataRevocabilita();
                    String dataS = RevocheUtils.formatDate(dataL);
                    String dataDef = String.format(getString(R.string.dataScadenza), dataS);
                    RevocheUtils.setBoldSuffix(scadenza, dataDef, dataS);

                } else {
                    // Other types take the expiry from the execution date and hide the row when
                    // that date is null or not positive.
                    Long dataL = operazioneRevocabile.getDisposizioneRevocabile().getDataEsecuzione();
                    if (dataL != null && dataL > 0) {
                        String dataS = RevocheUtils.formatDate(dataL);
                        String dataDef = String.format(getString(R.string.dataScadenza), dataS);

                        RevocheUtils.setBoldSuffix(scadenza, dataDef, dataS);
                    } else {
                        scadenza.setVisibility(View.GONE);
                    }
                }
                // The payment date row is written for every type, with no null or zero check on
                // the date.
                Long dataL = operazioneRevocabile.getDisposizioneRevocabile().getDataPagamento();
                String dataS = RevocheUtils.formatDate(dataL);
                String dataDef = String.format(getString(R.string.dataPagamento), dataS);
                RevocheUtils.setBoldSuffix(pagamento, dataDef, dataS);
                Long dataAdde = null;
                // The debit date swaps sources by type: execution date for MAV, debit date for the
                // others; the row is hidden when the chosen date is null or not positive.
                if (operazioneRevocabile.getDisposizioneRevocabile() != null) {
                    if (operazioneRevocabile.getTipologia().trim().toUpperCase().equals("MAV")) {
                        dataAdde = operazioneRevocabile.getDisposizioneRevocabile().getDataEsecuzione();
                    } else {
                        dataAdde = operazioneRevocabile.getDisposizioneRevocabile().getDataAddebito();
                    }
                }
                if (dataAdde != null && dataAdde > 0) {
                    String dataStr = RevocheUtils.formatDate(dataAdde);
                    String dataDefStr = String.format(getString(R.string.dataAddebito), dataStr);
                    RevocheUtils.setBoldSuffix(addebito, dataDefStr, dataStr);
                } else {
                    addebito.setVisibility(View.GONE);
                }
            }
            //descrizione operazione
            if (operazioneRevocabile.getCausale() != null && !operazioneRevocabile.getCausale().trim().isEmpty()) {
                String category = String.format(getString(R.string.descrizione_dettaglio), operazioneRevocabile.getCausale());
                RevocheUtils.setBoldSuffix(descrizione, category, operazioneRevocabile.getCausale());
            } else {
                descrizione.setVisibility(View.GONE);
            }

            //Tipologia
            String tipoDef = RevocheUtils.formatTipologia(operazioneRevocabile.getTipologia());
            // The formatted type is passed as both the full text and the suffix, so the label
            // consists of the value alone.
            RevocheUtils.setBoldSuffix(tipo, tipoDef, tipoDef);

            //Codice mav e rav
            String codiceDef = String.format(getString(R.string.codice_mav_rav_riepilogo), operazioneRevocabile.getBeneficiario());
            // The MAV/RAV code row is built from the order's beneficiary field.
            RevocheUtils.setBoldSuffixWithDescription(codice, codiceDef, operazioneRevocabile.getBeneficiario());


        }
    }

    @Override
    public void showMultePaymentDetail(ElencoDisposizioniRevocabili revocabili, ResponseMultePaymentDetailPayload payload) {
        View view = getView();
        if (view != null && revocabili != null) {
            Toolbar toolbar = (Toolbar) getView().findViewById(R.id.toolbar);
            setupToolbar(toolbar);

            fillHeader(revocabili);

            TextView importo = (TextView) view.findViewById(R.id.importo);
            TextView commissioni = (TextView) view.findViewById(R.id.commissioni);
            TextView totale = (TextView) view.findViewById(R.id.importo_totale);
            TextView pagamento = (TextView) view.findViewById(R.id.data_pagamento);
            TextView addebito = (TextView) view.findViewById(R.id.data_addebito);
            TextView descrizione = (TextView) view.findViewById(R.id.descrizione_multa);

            TextView tipologiaVerbale = (TextView) view.findViewById(R.id.text_tipologia_verbale);
            TextView verbale = (TextView) view.findViewById(R.id.text_numero_verbale);
            TextView dataVerbale = (TextView) view.findViewById(R.id.text_data_verbale);

            // Every row below depends on the disposition; without one only the toolbar and header
            // are filled.
            if (revocabili.getDisposizioneRevocabile()!= null) {
                // The amount row uses the disposition's amount, while the total row uses the
                // order's amount.
                String importoS = RevocheUtils.formatImporto(revocabili.getDisposizioneRevocabile().getImporto() + "", revocabili.getCodiceDivisa());
                String importoDef = String.format(getString(R.string.importo), importoS);
                RevocheUtils.setBoldSuffix(importo, importoDef, importoS);
                // The commission row adds the bank, paper-delivery and postal fee components
                // before formatting; with 1.0, 0.5 and 0.0 it shows 1.50 in the order's currency.
                String commissioniS = RevocheUtils.formatImporto((revocabili.getDisposizioneRevocabile().getImportoCommissioniBanca()+revocabili.getDisposizioneRevocabile().getImportoCommissioniInvioCartaceo()+revocabili.getDisposizioneRevocabile().getImportoCommissioniSpesePostali()) + "", revocabili.getCodiceDivisa());
                String commissioniDef = String.format(getString(R.string.commissioni), commissioniS);
                RevocheUtils.setBoldSuffix(commissioni, commissioniDef, commissioniS);
                String totaleS = RevocheUtils.formatImporto(revocabili.getImporto() + "", revocabili.getCodiceDivisa());
                String totaleDef = String.format(getString(R.string.importo_totale), totaleS);
                RevocheUtils.setBoldSuffix(totale, totaleDef, totaleS);
                // The payment date row is taken from the disposition's execution date.
                Long dataL = revocabili.getDisposizioneRevocabile().getDataEsecuzione();
                String dataS = RevocheUtils.formatDate(dataL);
                String dataDef = String.format(getString(R.string.dataPagamento), dataS);
                RevocheUtils.setBoldSuffix(pagamento, dataDef, dataS);

                // The disposition is already known to be non-null here, so the booking date is
                // read directly; the debit row is written only when that date is positive and
                // otherwise keeps its layout state.
                Long dataContabile = revocabili.getDisposizioneRevocabile() != null ? revocabili.getDisposizioneRevocabile().getDataContabile() : 0L ;
                if (dataContabile > 0) {
                    String dataStr = RevocheUtils.formatDate(dataContabile);
                    String dataDefStr = String.format(getString(R.string.dataAddebito), dataStr);
                    RevocheUtils.setBoldSuffix(addebito, dataDefStr, dataStr);
                }



                // The fine description comes from the fine type's description and is hidden when
                // the type, or its description, is missing or empty.
                if (revocabili.getDisposizioneRevocabile().getTipologiaMulta() != null &&
                        revocabili.getDisposizioneRevocabile().getTipologiaMulta().getDescrizione() != null &&
                        !revocabili.getDisposizioneRevocabile().getTipologiaMulta().getDescrizione().isEmpty()) {
                    String descStr = String.format(getString(R.string.revoche_multa_tipologia), revocabili.getDisposizioneRevocabile().getTipologiaMulta().getDescrizione());
                    RevocheUtils.setBoldSuffix(descrizione, descStr, revocabili.getDisposizioneRevocabile().getTipologiaMulta().getDescrizione());
                } else {
                    descrizione.setVisibility(View.GONE);
                }

                //Beneficiario multa
                TextView beneficiario = (TextView) view.findViewById(R.id.text_beneficiario_multa);
                // The beneficiary row is set to the issuing body's company name as plain text,
                // without a label, and only when the body is present.
                if (revocabili.getDisposizioneRevocabile().getEnte()!= null) {
                    beneficiario.setText(revocabili.getDisposizioneRevocabile().getEnte().getRagioneSociale());
                }

                //Tipologia verbale
                if (revocabili.getDisposizioneRevocabile().getTipologiaMulta() != null && !revocabili.getDisposizioneRevocabile().getTipologiaMulta().getCodice().isEmpty()) {
                    String tipologiaStr = String.format(getString(R.string.revoche_dettaglio_multa_tipologia_verbale), revocabili.getDisposizioneRevocabile().getTipologiaMulta().getCodice());
                    RevocheUtils.setBoldSuffix(tipologiaVerbale, tipologiaStr, revocabili.getDisposizioneRevocabile().getTipologiaMulta().getCodice());
                }
                //Verbale
                if (revocabili.getDisposizioneRevocabile().getDatiAggiuntivi() != null &&
                        revocabili.getDisposizioneRevocabile().getDatiAggiuntivi().getNumVerbale() != null &&
                        !revocabili.getDisposizioneRevocabile().getDatiAggiuntivi().getNumVerbale().isEmpty()) {
                    String verbaleStr = String.format(getString(R.string.revoche_dettaglio_multa_verbale), revocabili.getDisposizioneRevocabile().getDatiAggiuntivi().getNumVerbale());
                    RevocheUtils.setBoldSuffixWithDescription(verbale, verbaleStr, revocabili.getDisposizioneRevocabile().getDatiAggiuntivi().getNumVerbale());
                }

                //Data verbale
                if (revocabili.getDisposizioneRevocabile().getDatiAggiuntivi() != null) {
                    String dataVerbaleStr = String.format(getString(R.string.revoche_dettaglio_multa_data_verbale), RevocheUtils.formatDate(revocabili.getDisposizioneRevocabile().getDatiAggiuntivi().getDataVerbale()));
                    RevocheUtils.setBoldSuffix(dataVerbale, dataVerbaleStr, RevocheUtils.formatDate(revocabili.getDisposizioneRevocabile().getDatiAggiuntivi().getDataVerbale()));
                }
            }
        }
    }

    @Override
    public void showBollettinoDetail(ElencoDisposizioniRevocabili revocabili, ResponseDettaglioBollettinoPayload payload) {
        View view = getView();
        // Requires a view and an order; the bollettino payload parameter is not read, since every
        // row comes from the order's disposition.
        if (view != null && revocabili != null) {
            Toolbar toolbar = (Toolbar) getView().findViewById(R.id.toolbar);
            setupToolbar(toolbar);
            fillHeader(revocabili);

            if (revocabili.getDisposizioneRevocabile() != null) {
                //Importo bollettino (Usare Netto)

                String importoStr = revocabili.getDisposizioneRevocabile().getImportoNetto() + "";
                String tmpCodiceDivisa = revocabili.getCodiceDivisa();

                TextView importoTW = (TextView) view.findViewById(R.id.importo);
                String importoDef = RevocheUtils.formatImporto(importoStr, tmpCodiceDivisa);
                String headDef = String.format(getString(R.string.importo), importoDef);
                RevocheUtils.setBoldSuffix(importoTW, headDef, importoDef);

                //Commissioni usare somma
                String commissioniStr = (revocabili.getDisposizioneRevocabile().getImportoCommissioniBanca()+revocabili.getDisposizioneRevocabile().getImportoCommissioniInvioCartaceo()+revocabili.getDisposizioneRevocabile().getImportoCommissioniSpesePostali()) + "";
                TextView commissioniTW = (TextView) view.findViewById(R.id.commissioni);
                String commissioniDef = RevocheUtils.formatImporto(commissioniStr, tmpCodiceDivisa);
                headDef = String.format(getString(R.string.commissioni), commissioniDef);
                RevocheUtils.setBoldSuffix(commissioniTW, headDef, commissioniDef);

                //Importo totale
                String totaleStr = revocabili.getImporto() + "";
                TextView totaleTW = (TextView) view.findViewById(R.id.importo_totale);
                String totaleDef = RevocheUtils.formatImporto(totaleStr, tmpCodiceDivisa);
                headDef = String.format(getString(R.string.importo_totale), totaleDef);
                RevocheUtils.setBoldSuffix(totaleTW, headDef, totaleDef);

                //Data valuta
                TextView dataValutaTW = (TextView) view.findViewById(R.id.data_pagamento);
                // The value date and the booking date are each written only when non-null; a zero
                // date still produces a row.
                Long dataValutaL = revocabili.getDisposizioneRevocabile().getDataValuta();
                if (dataValutaL != null) {
                    String dataValutaS = String.format(getString(R.string.dataDiPagamento), RevocheUtils.formatDate(dataValutaL));
                    RevocheUtils.setBoldSuffix(dataValutaTW, dataValutaS, RevocheUtils.formatDate(dataValutaL));
                }

                //Data contabile
                TextView dataContabileTW = (TextView) view.findViewById(R.id.data_addebito);
                Long dataContabileL = revocabili.getDisposizioneRevocabile().getDataContabile();
                if (dataContabileL != null) {
                    String dataAddebitoStr = String.format(getString(R.string.dataDiAddebito), RevocheUtils.formatDate(dataContabileL));
                    RevocheUtils.setBoldSuffix(dataContabileTW, dataAddebitoStr, RevocheUtils.formatDate(dataContabileL));
                }

                if (revocabili.getDisposizioneRevocabile().getDatiAggiuntivi() != null) {
                    //Ordinante, mostrato solo se diverso dall'intestatario
                    TextView ordinanteTW = (TextView) view.findViewById(R.id.from);
                    String ordinanteS = revocabili.getDisposizioneRevocabile().getDatiAggiuntivi().getOrdinante();
                    if (!RevocheUtils.matchesIntestatario(revocabili, ordinanteS)) {
                        ordinanteTW.setVisibility(View.VISIBLE);
                        String ordinanteDef = String.format(getString(R.string.from), ordinanteS);
                        RevocheUtils.setBoldSuffix(ordinanteTW, ordinanteDef, ordinanteS);
                    }

                    //Indirizzo
                    TextView indirizzoTW = (TextView) view.findViewById(R.id.via);
                    TextView capTW = (TextView) view.findViewById(R.id.cap);
                    TextView cittaTW = (TextView) view.findViewById(R.id.city);
                    TextView provinciaTW = (TextView) view.findViewById(R.id.provincia);

                    // Without an address object all four address rows keep their layout state;
                    // with one, each row is hidden when its own field is null or empty.
                    if (revocabili.getDisposizioneRevocabile().getDatiAggiuntivi().getIndirizzo() != null) {
                        //Via
                        if (revocabili.getDisposizioneRevocabile().getDatiAggiuntivi().getIndirizzo().getIndirizzo() != null && !revocabili.getDisposizioneRevocabile().getDatiAggiuntivi().getIndirizzo().getIndirizzo().isEmpty()) {
                            String viaStr = revocabili.getDisposizioneRevocabile().getDatiAggiuntivi().getIndirizzo().getIndirizzo();
                            String viaDefStr = String.format(getString(R.string.indirizzo), viaStr);
                            RevocheUtils.setBoldSuffix(indirizzoTW, viaDefStr, viaStr);
                        } else {
                            indirizzoTW.setVisibility(View.GONE);
                        }
                        //CAP
                        if (revocabili.getDisposizioneRevocabile().getDatiAggiuntivi().getIndirizzo().getCap() != null && !revocabili.getDisposizioneRevocabile().getDatiAggiuntivi().getIndirizzo().getCap().isEmpty()) {
                            String capStr = revocabili.getDisposizioneRevocabile().getDatiAggiuntivi().getIndirizzo().getCap();
                            String capDefStr = String.format(getString(R.string.cap_dettaglio), capStr);
                            RevocheUtils.setBoldSuffixWithDescription(capTW, capDefStr, capStr);
                        } else {
                            capTW.setVisibility(View.GONE);
                        }
                        //Città
                        if (revocabili.getDisposizioneRevocabile().getDatiAggiuntivi().getIndirizzo().getCitta() != null && !revocabili.getDisposizioneRevocabile().getDatiAggiuntivi().getIndirizzo().getCitta().isEmpty()) {
                            String cittaStr = revocabili.getDisposizioneRevocabile().getDatiAggiuntivi().getIndirizzo().getCitta();
                            String cittaDefStr = String.format(getString(R.string.city), cittaStr);
                            RevocheUtils.setBoldSuffix(cittaTW, cittaDefStr, cittaStr);
                        } else {
                            cittaTW.setVisibility(View.GONE);
                        }
                        //Provincia
                        if (revocabili.getDisposizioneRevocabile().getDatiAggiuntivi().getIndirizzo().getProvincia() != null && !revocabili.getDisposizioneRevocabile().getDatiAggiuntivi().getIndirizzo().getProvincia().getDenominazione().isEmpty()) {
                            String provinciaStr = revocabili.getDisposizioneRevocabile().getDatiAggiuntivi().getIndirizzo().getProvincia().getDenominazione();
                            String provinciaDefStr = String.format(getString(R.string.provincia_dettaglio), provinciaStr);
                            RevocheUtils.setBoldSuffixWithDescription(provinciaTW, provinciaDefStr, provinciaStr);
                        } else {
                            provinciaTW.setVisibility(View.GONE);
                        }
                    }

                    //Numero bollettino
                    String codelineStr = revocabili.getDisposizioneRevocabile().getDatiAggiuntivi().getCodeline();
                    TextView codelineTW = (TextView) view.findViewById(R.id.bollettino_number);
                    String codelineDef = String.format(getString(R.string.numero_bollettino), codelineStr);
                    RevocheUtils.setBoldSuffixWithDescription(codelineTW, codelineDef, codelineStr);


                    //Tipologia bollettino
                    TextView tipoTW = (TextView) view.findViewById(R.id.bollettino_type);
                    // Maps the slip type case-insensitively: "TIPO_674" becomes 674, "tipo_896"
                    // becomes 896, and any other non-null value, such as "TIPO_123", falls back to
                    // ISP. A null type hides the row.
                    if (revocabili.getDisposizioneRevocabile().getTipoBollettino() != null) {
                        String tipoStr = revocabili.getDisposizioneRevocabile().getTipoBollettino();
                        String tipoS = "ISP";
                        if (tipoStr.equalsIgnoreCase("TIPO_674")) {
                            tipoS = "674";
                        } else if (tipoStr.equalsIgnoreCase("TIPO_896")) {
                            tipoS = "896";
                        }
                        String tipoDef = String.format(getString(R.string.bollettino_type), tipoS);
                        RevocheUtils.setBoldSuffix(tipoTW, tipoDef, tipoS);
                    } else {
                        tipoTW.setVisibility(View.GONE);
                    }

                    //Nome
                    TextView name = (TextView) view.findViewById(R.id.nome_azienda);
                    // The company name row is set to the slip's holder as plain text with no
                    // label.
                    String nameStr = revocabili.getDisposizioneRevocabile().getDatiAggiuntivi().getIntestatario();
                    name.setText(nameStr);

                    //Conto
                    String contoStr = revocabili.getDisposizioneRevocabile().getDatiAggiuntivi().getNumCCPostale();
                    TextView contoTW = (TextView) view.findViewById(R.id.conto_number);
                    String contoDef = String.format(getString(R.string.revoche_conto_number_postale_dettaglio), contoStr);
                    RevocheUtils.setBoldSuffixWithDescription(contoTW, contoDef, contoStr);
                }
            }
        }
    }

    @Override
    public void updateDisposizione(ElencoDisposizioniRevocabili revocabili) {
        View view = getView();
        if (view != null && revocabili != null) {
            Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
            setupToolbar(toolbar);

            fillHeader(revocabili);

            //Importo RIBA ----------
            Double importoD = revocabili.getImporto();
            String codiceDivisaStr = revocabili.getCodiceDivisa();
            String importoStr = RevocheUtils.formatImporto(importoD + "", codiceDivisaStr);

            TextView importoTW = (TextView) view.findViewById(R.id.importo);
            String importoDef = String.format(getString(R.string.importo), importoStr);
            RevocheUtils.setBoldSuffix(importoTW, importoDef, importoStr);

            //subImporto RIBA --------
            String commissioniStr = "";
            // The commission is never read from the order: it is always
            // RevocaRiepilogoFragment.DEFAULT_FEE, shown in the order's currency.
            Double commisioni = RevocaRiepilogoFragment.DEFAULT_FEE;
            commissioniStr = RevocheUtils.formatImporto(commisioni + "", codiceDivisaStr);

            TextView commissioniTW = (TextView) view.findViewById(R.id.commissioni);
            String commissioniDef = String.format(getString(R.string.commissioni), commissioniStr);
            RevocheUtils.setBoldSuffix(commissioniTW, commissioniDef, commissioniStr);


            //ImportoTotale RIBA ------------
            importoD += RevocaRiepilogoFragment.DEFAULT_FEE;
            String importoTotaleS = RevocheUtils.formatImporto(importoD + "", codiceDivisaStr);
            TextView importoTotaleTW = (TextView) view.findViewById(R.id.importo_totale);
            String importoTotDef = String.format(getString(R.string.importo_totale), importoTotaleS);
            RevocheUtils.setBoldSuffix(importoTotaleTW, importoTotDef, importoTotaleS);

            //data esecuzione Pagamento -------------
            if (revocabili.getDisposizioneRevocabile() != null) {
                // The payment date row is taken from the disposition's operation date and is
                // written only when a disposition exists, with no check on the date value.
                Long dataEsecuzioneL = revocabili.getDisposizioneRevocabile().getDataOperazione();
                String dataEsecuzioneStr = RevocheUtils.formatDate(dataEsecuzioneL);
                TextView dataPagamento = (TextView) view.findViewById(R.id.data_pagamento);
                String dataPagamentoDef = String.format(getString(R.string.dataPagamento), dataEsecuzioneStr);
                RevocheUtils.setBoldSuffix(dataPagamento, dataPagamentoDef, dataEsecuzioneStr);
            }

            //Descrizione RIBA ---------------
            String DescRibaStr = "";
            // The RIBA description uses the order's reason untrimmed; a null or empty reason hides
            // the row.
            if (revocabili.getCausale() != null && !revocabili.getCausale().isEmpty()) {
                DescRibaStr = revocabili.getCausale();
                TextView descrizione = (TextView) view.findViewById(R.id.descrizione);
                String desRibaDef = String.format(getString(R.string.descrizione_dettaglio), DescRibaStr);
                RevocheUtils.setBoldSuffix(descrizione, desRibaDef, DescRibaStr);
            } else {
                TextView descrizione = (TextView) view.findViewById(R.id.descrizione);
                descrizione.setVisibility(View.GONE);
            }

            //beneficiario -----------------
            String beneficiarioStr = "";
            // The beneficiary is read from the order, but the row is written only when a
            // disposition exists; otherwise the row keeps its layout state.
            if (revocabili.getDisposizioneRevocabile() != null) {
                beneficiarioStr = revocabili.getBeneficiario();
                TextView beneficiario = (TextView) view.findViewById(R.id.beneficiario);
                String beneficiario1Def = String.format(getString(R.string.revoche_beneficiario), beneficiarioStr);
                RevocheUtils.setBoldSuffix(beneficiario, beneficiario1Def, beneficiarioStr);
            }

            //numero riba id ------------------
            String numeroRibaStr = null;
            // The RIBA number comes from the disposition and is shown with the description variant
            // of the bold helper.
            if (revocabili.getDisposizioneRevocabile() != null) {
                numeroRibaStr = revocabili.getDisposizioneRevocabile().getNumeroRiba();
                TextView ribaIdentificativo = (TextView) view.findViewById(R.id.riba_identificativo);
                String ribaId = String.format(getString(R.string.riba_id_dettaglio), numeroRibaStr);
                RevocheUtils.setBoldSuffixWithDescription(ribaIdentificativo, ribaId, numeroRibaStr);
            }

        }
    }

    @Override
    public void showF24SemplificatoDetail(ElencoDisposizioniRevocabili revocabili, ResponseDettaglioF24SemplificatoPayload payload) {
        // view stays null unless both arguments are non-null and the fragment has a view, so the
        // single check below covers all three cases; the header is filled before the toolbar is
        // set up.
        View view = null;
        if (revocabili != null && payload != null) {
            view = getView();
            if (view != null)
                fillHeader(revocabili);
        }
        if (view == null) {
            return;
        }
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        setupToolbar(toolbar);
        //Importo
        TextView importo = (TextView) view.findViewById(R.id.f24_dettaglio_importo);
        // Amount and total rows both show the payload's final balance, and no commission row is
        // written for F24.
        String importoS = RevocheUtils.formatImporto(payload.getSaldoFinale() + "", revocabili.getCodiceDivisa());
        String importoDef = String.format(getString(R.string.importo), importoS);
        RevocheUtils.setBoldSuffix(importo, importoDef, importoS);

        //Importo totale
        TextView importoTotale = (TextView) view.findViewById(R.id.f24_dettaglio_importo_totale);
        String importoTotaleS = RevocheUtils.formatImporto(payload.getSaldoFinale() + "", revocabili.getCodiceDivisa());
        String importoTotaleDef = String.format(getString(R.string.importo_totale), importoTotaleS);
        RevocheUtils.setBoldSuffix(importoTotale, importoTotaleDef, importoTotaleS);

        //Data pagamento
        TextView dataPagamento = (TextView) view.findViewById(R.id.f24_dettaglio_data_pagamento);
        String dataPagamentoS = RevocheUtils.formatDate(payload.getDataPagamento());
        String dataPagamentoDef = String.format(getString(R.string.dataPagamento), dataPagamentoS);
        RevocheUtils.setBoldSuffix(dataPagamento, dataPagamentoDef, dataPagamentoS);

        //name
        TextView name = (TextView) view.findViewById(R.id.f24_dettaglio_name_a);
        // The recipient name and model label are fixed strings from resources, made bold by
        // reusing each view's current typeface with the BOLD style.
        name.setText(getString(R.string.revoche_agenzia_delle_entrate_text));
        name.setTypeface(name.getTypeface(), Typeface.BOLD);


        TextView modelloReferenceText = (TextView) view.findViewById(R.id.f24_dettaglio_modello_text_a);
        modelloReferenceText.setText(getString(R.string.revoche_modF24_text));

        //modello
        TextView modello = (TextView) view.findViewById(R.id.f24_dettaglio_modello_a);
        // The model row shows the F24 label for the order's type, prefixed by a space so it reads
        // as a continuation of the label text set just above.
        modello.setText(" " + RevocheUtils.getF24Label(getContext(), revocabili.getTipologia()));
        modello.setTypeface(modello.getTypeface(), Typeface.BOLD);
    }

    @Override
    public void showF24OrdinarioDetail(ElencoDisposizioniRevocabili revocabili, ResponseDetailF24OrdinarioPayload payload) {
        // Same flow as the simplified F24: view is null unless the order, the payload and the
        // fragment's view are all present, and then nothing is written.
        View view = null;
        if (revocabili != null && payload != null) {
            view = getView();
            if (view != null)
                fillHeader(revocabili);
        }
        if (view == null) {
            return;
        }
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        setupToolbar(toolbar);

        //Importo
        TextView importo = (TextView) view.findViewById(R.id.f24_dettaglio_importo);
        // The ordinary F24 likewise shows its final balance as both amount and total.
        String importoS = RevocheUtils.formatImporto(payload.getSaldoFinale() + "", revocabili.getCodiceDivisa());
        String importoDef = String.format(getString(R.string.importo), importoS);
        RevocheUtils.setBoldSuffix(importo, importoDef, importoS);

        //Importo totale
        TextView importoTotale = (TextView) view.findViewById(R.id.f24_dettaglio_importo_totale);
        String importoTotaleS = RevocheUtils.formatImporto(payload.getSaldoFinale() + "", revocabili.getCodiceDivisa());
        String importoTotaleDef = String.format(getString(R.string.importo_totale), importoTotaleS);
        RevocheUtils.setBoldSuffix(importoTotale, importoTotaleDef, importoTotaleS);

        //Data pagamento
        TextView dataPagamento = (TextView) view.findViewById(R.id.f24_dettaglio_data_pagamento);
        String dataPagamentoS = RevocheUtils.formatDate(payload.getDataPagamento());
        String dataPagamentoDef = String.format(getString(R.string.dataPagamento), dataPagamentoS);
        RevocheUtils.setBoldSuffix(dataPagamento, dataPagamentoDef, dataPagamentoS);

        //name
        TextView name = (TextView) view.findViewById(R.id.f24_dettaglio_name_a);
        // The same fixed recipient name and model text as the simplified F24, in bold.
        name.setText(getString(R.string.revoche_agenzia_delle_entrate_text));
        name.setTypeface(name.getTypeface(), Typeface.BOLD);


        TextView modelloReferenceText = (TextView) view.findViewById(R.id.f24_dettaglio_modello_text_a);
        modelloReferenceText.setText(getString(R.string.revoche_modF24_text));

        //modello
        TextView modello = (TextView) view.findViewById(R.id.f24_dettaglio_modello_a);
        // The model label is resolved from the order's type, so the ordinary and simplified forms
        // can show different labels in the same layout.
        modello.setText(" " + RevocheUtils.getF24Label(getContext(), revocabili.getTipologia()));
        modello.setTypeface(modello.getTypeface(), Typeface.BOLD);
    }

    @Override
    public void showCountries(List<Country> countries) {
        // Writes only the country row, and only while the fragment has a view.
        if (getView() != null) {
            String paese = "";
            //Paese
            TextView paeseTW = (TextView) getView().findViewById(R.id.paese_a);
            // The country code is read from the payload stored in onCreate, cast to whichever of
            // the two transfer payload types it is; any other payload type leaves paese at its
            // initial value.
            if (payload instanceof ResponseGetDetailTransferPayload){
                paese = ((ResponseGetDetailTransferPayload) payload).getBeneficiario().getIndirizzo().getNazione();
            } else{
                if (payload instanceof ResponseGetDetailsInTransferPayload){
                    paese = ((ResponseGetDetailsInTransferPayload) payload).getBeneficiario().getIndirizzo().getNazione();
                }
            }
            // The country list is searched for the name matching the code; the row is shown only
            // when the list is non-empty and the name found is non-empty, and hidden otherwise.
            String countryName = RevocheUtils.findCountryName(countries, paese);
            if (countries != null && !countries.isEmpty() && countryName != null && !countryName.isEmpty()) {
                String paeseDef = String.format(getString(R.string.paese), countryName);
                RevocheUtils.setBoldSuffix(paeseTW, paeseDef, countryName);
            } else {
                paeseTW.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Inner listener for the layout's back button; onClick uses the enclosing fragment's
     * FragmentManager rather than the fragment it holds.
     */
    private class DismissFragmentClickListener implements View.OnClickListener {
        Fragment fragment;

        DismissFragmentClickListener(Fragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // popBackStackImmediate removes this fragment from the stack synchronously, whereas
            // the toolbar's navigation click in setupToolbar uses the asynchronous popBackStack.
            getFragmentManager().popBackStackImmediate();// Tolgo il Fragment dallo stack
        }
    }


    /**
     * Requires a toolbar that contains both toolbar_back_button and toolbar_title, since both are
     * looked up and used without null checks; every display path calls it before writing rows.
     */
    public void setupToolbar(Toolbar toolbar) {
        //set navigation on click listener
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops the back stack through the activity's support FragmentManager; the pop runs
                // asynchronously.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        //set navigation icon
        toolbar.setNavigationIcon(R.drawable.back_bianco);
        // The content description gives the navigation icon a spoken label for accessibility
        // services.
        toolbar.setNavigationContentDescription(R.string.torna_indietro);
        ImageButton backButton = (ImageButton) toolbar.findViewById(R.id.toolbar_back_button);
        // INVISIBLE rather than GONE keeps the button's space in the toolbar while the navigation
        // icon takes over the back action.
        backButton.setVisibility(View.INVISIBLE);

        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        // The title is always the generic revocation detail title, whatever the order type.
        toolbarTitle.setText(R.string.revoche_dettaglio_title);
    }


    /**
     * Shared opening of both transfer views; it does nothing without an order or a view, so
     * callers may then find some rows unfilled.
     */
    private void fillBonificoDetails(ElencoDisposizioniRevocabili revocabili) {
        if (revocabili != null && getView() != null) {
            View view = getView();

            Toolbar toolbar = (Toolbar) getView().findViewById(R.id.toolbar);
            setupToolbar(toolbar);

            fillHeader(revocabili);

            //Causale
            TextView causale = (TextView) view.findViewById(R.id.causale);
            // The reason row is hidden when the order's reason is null or empty; unlike
            // showDisposizione, blank reasons are shown.
            String causaleS = revocabili.getCausale();
            if (causaleS != null && !causaleS.isEmpty()) {
                String causaleDef = String.format(getString(R.string.causale), causaleS);
                RevocheUtils.setBoldSuffix(causale, causaleDef, causaleS);
            } else {
                causale.setVisibility(View.GONE);
            }

            //Tipologia
            TextView tipologia = (TextView) view.findViewById(R.id.tipologiaBonifico);
            // The transfer type label is resolved from the order's type code and always written.
            String tipologiaS = RevocheUtils.getBonificoTypeName(revocabili.getTipologia());
            String tipologiaDef = String.format(getString(R.string.tipologiaBonifico), tipologiaS);
            RevocheUtils.setBoldSuffix(tipologia, tipologiaDef, tipologiaS);

            TextView nameA = (TextView) view.findViewById(R.id.name_a);
            // The beneficiary name row is set as plain text, without a label.
            nameA.setText(revocabili.getBeneficiario());
        }

    }


    // Intestazione: intestatari e, se presente, il rapporto
    private void fillHeader(ElencoDisposizioniRevocabili revocabili) {
        // Has no null check on the view, so it must only be called while the fragment has a view;
        // every caller checks getView() first.
        View view = getView();
        //name
        TextView name = (TextView) view.findViewById(R.id.name);
        // The holders' names are built from the order and written as plain text.
        name.setText(RevocheUtils.getIntestatariNames(revocabili));

        // Account description and number are written only when the order has an account relation;
        // otherwise both rows keep their layout content.
        if (revocabili.getRapporto() != null) {

            //descrizione conto
            TextView descrizioneConto = (TextView) view.findViewById(R.id.descrizione_conto);
            TextView conto = (TextView) view.findViewById(R.id.conto);

            // The description is followed by ": " so it reads as a label for the account number
            // shown bold in the next view.
            descrizioneConto.setText(revocabili.getRapporto().getDescrizione() + ": ");
            //Numero rapporto
            RevocheUtils.setBoldTextWithDescription(conto, revocabili.getRapporto().getNumeroRapporto());
        }

    }

}
