package com.velvonia.model.networking.services.saveOperation.dettaglio.bolloauto;

import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.Payer;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.SaveOperationDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.Data;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.Data7;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.DettaglioLiteBean;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.Part;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.Part7;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Locale;

/**
 * Bean utilizzato per gestire, tramite il dto SaveOperationDTO, la struttura della richiesta JSON
 * del bolloAutoFlow. Questa classe possiede dei membri e dei riferimenti aggiuntivi non contemplati nella
 * struttura della richiesta JSON ma utilizzati all'intenro dell'app.
 *
 */
public class BolloAutoDettaglioBean implements SaveOperationDettaglioBean {

    public static final String STEP = "cartax";
    private Beneficiary beneficiary;
    private Payer payer;
    private TransactionData transactionData;

    //PROPRIETA' AGGIUNTE DALL'APP
    private TransactionDataConfirm transactionDataConfirm;

    public void setPayer(Payer payer) {
        this.payer = payer;
    }

    public Payer getPayer() {
        return payer;
    }


    public Beneficiary getBeneficiary() {
        return beneficiary;
    }

    public void setBeneficiary(Beneficiary beneficiary) {
        this.beneficiary = beneficiary;
    }


    public void setTransactionDataConfirm(TransactionDataConfirm transactionDataConfirm){
        this.transactionDataConfirm = transactionDataConfirm;
    }

    public TransactionData getTransactionData() {
        return transactionData;
    }

    public void setTransactionData(TransactionData transactionData) {
        this.transactionData = transactionData;
    }

    public TransactionDataConfirm getTransactionDataConfirm() {
        return transactionDataConfirm;
    }

    /**
     * Builds the summary in seven fixed parts. Parts 1, 6 and 7 are always empty. Part 4 (the
     * first vehicle type's description) and part 5 (the plate) are set only when their data
     * exists, and are otherwise left unset.
     */
    @Override
    public DettaglioLiteBean toDettaglioLite() {
        DettaglioLiteBean dettaglioLiteBean = new DettaglioLiteBean();
        dettaglioLiteBean.setPart1(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_1", new Data("")));
        dettaglioLiteBean.setPart2(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_2", new Data("PAGAMENTO BOLLO AUTO")));
        dettaglioLiteBean.setPart3(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_3", new Data("Bollo auto")));
        if (beneficiary != null && beneficiary.getListaTipiVeicolo() != null && beneficiary.getListaTipiVeicolo().size() > 0) {
            dettaglioLiteBean.setPart4(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_4", new Data(beneficiary.getListaTipiVeicolo().get(0).getDescrizione())));
        }
        // Only null is checked here, so a blank plate still produces part 5, unlike isSafeTarga.
        if (transactionData != null && transactionData.getTarga() != null){
            dettaglioLiteBean.setPart5(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_5", new Data(transactionData.getTarga())));
        }
        dettaglioLiteBean.setPart6(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_6", new Data("")));
        dettaglioLiteBean.setPart7(new Part7("TRANSFER_INTERACTIONDB_DESCRIPTION_7", new Data7("")));
        return dettaglioLiteBean;
    }

    /**
     * Never returns null: without a confirmed payment amount the result is zero.
     */
    @Override
    public BigDecimal getImporto() {

        return TransactionDataConfirm.isSafeAccessImporto(transactionDataConfirm) ?
                transactionDataConfirm.getPagamento().getImporto() : BigDecimal.ZERO;

    }

    /**
     * Uses the server's commission total when present. Otherwise it derives the value as total
     * minus amount, e.g. 52.30 - 50.00 = 2.30. It returns zero when either value is missing.
     */
    @Override
    public BigDecimal getImportoCommissioni() {
        return TransactionDataConfirm.isSafeAccessImportoCommissioni(transactionDataConfirm) ?
                transactionDataConfirm.getPagamento().getTotaleCommissioni() :
                (TransactionDataConfirm.isSafeAccessImporto(transactionDataConfirm) &&
                        TransactionDataConfirm.isSafeAccessImportoTotale(transactionDataConfirm)) ?
                        transactionDataConfirm.getPagamento().getImportoTotaleOperazione()
                                .subtract(transactionDataConfirm.getPagamento().getImporto()) : BigDecimal.ZERO;
    }

    /**
     * Symbol of Italy's currency, rendered in the device's default display locale, so it may read
     * "€" or "EUR" depending on settings.
     */
    @Override
    public String getDivisaSymbol() {

        return Currency.getInstance(Locale.ITALY).getSymbol();
    }

    /**
     * Always reports non-empty, whatever the fields hold.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }

    /**
     * Verifica se è presente la targa nel dettaglio.
     */
    public static boolean isSafeTarga(BolloAutoDettaglioBean dettaglio) {
        // dettaglio must be non-null. A plate made only of whitespace counts as absent.
        return dettaglio.getTransactionData() != null && !StringUtils.isBlank(dettaglio.getTransactionData().getTarga());
    }

    /**
     * Verifica se è presente il tipo di veicolo nel dettaglio.
     */
    public static boolean isSafeTipoVeicolo(BolloAutoDettaglioBean dettaglio) {
        // dettaglio must be non-null. Returns true only when at least one vehicle type is listed.
        return dettaglio.getBeneficiary() != null && dettaglio.getBeneficiary().getListaTipiVeicolo() != null &&
                dettaglio.getBeneficiary().getListaTipiVeicolo().size() > 0;
    }

    /**
     * Verifica se è presente l'IBAN nel dettaglio del bollo auto.
     * Entra nel sottografo Payer->Rapporto->CoordinateDaVisualizzare->Iban
     *
     * @return true se la stringa iban è presente altrimenti false.
     */
    public static boolean isSafeIBAN(BolloAutoDettaglioBean dettaglio) {
        // Each check guards the next, so any link from payer to IBAN may be null without throwing.
        // dettaglio itself must be non-null.
        return Payer.isRapportoSafe(dettaglio.getPayer()) &&
                Rapporto.isSafeCoordinateDaVisualizzare(dettaglio.getPayer().getRapporto()) &&
                !StringUtils.isBlank(dettaglio.getPayer().getRapporto().getCoordinateDaVisualizzare().getIban());
    }

    /**
     * Verifica se è presente il campo tipoPagamento nel dettaglio del bollo auto.
     */
    public static boolean isSafeTipoPagamento(BolloAutoDettaglioBean dettaglio) {
        // dettaglio must be non-null. An empty list counts as absent.
        return dettaglio.getBeneficiary() != null && dettaglio.getBeneficiary().getListaTipiPagamento() != null &&
                dettaglio.getBeneficiary().getListaTipiPagamento().size() > 0;
    }

    /**
     * Verifica se è presente il campo importo nel dettaglio del bollo auto.
     */
    public boolean isSafeImporto(BolloAutoDettaglioBean dettaglio) {
        return dettaglio.getImporto() != null;
    }

    /**
     * Verifica se è presente il campo Ente nel dettaglio del bollo auto.
     * e se è presente il suo codice contratto.
     */
    public static boolean isSafeEnte(BolloAutoDettaglioBean dettaglio) {
        // Among these checks, only this one accepts a null dettaglio. An empty contract code still
        // counts as present.
        return dettaglio != null && dettaglio.getBeneficiary() != null &&
                dettaglio.getBeneficiary().getEnte() != null && dettaglio.getBeneficiary().getEnte().getCodiceContratto() != null;
    }
}
