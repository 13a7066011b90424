/*
 * Builds the bollettino detail bean that is saved for an operation, from the simulation request of
 * either the PT or the ISP circuit, and can later enrich it with a premarcato simulation response.
 * Both build methods attach a Payer made from the Rapporto and copy bollettino fields into a new
 * save-side Bollettino. They normalize the circuit to a short code and set it on both the
 * bollettino and the bean. applyPremarcatoResponse changes a previously built bean in place, so it
 * must be called after a build that set a bollettino.
 */
package com.velvonia.applogic.utils.ricordami.dettagliobuilders;

import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.saveOperation.dettaglio.bollettino.Bollettino;
import com.velvonia.model.networking.services.saveOperation.dettaglio.bollettino.BollettinoDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.Payer;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.SaveOperationDettaglioBean;
import com.velvonia.model.networking.services.transactionsimulationisp.RequestTransactionSimulationISPPayload;
import com.velvonia.model.networking.services.transactionsimulationisp.ResponseTransactionSimulationPremarcatoPayload;
import com.velvonia.model.networking.services.transactionsimulationpt.RequestTransactionSimulationPTPayload;

class BollettinoDettaglioBuilder {

    /**
     * Copies only numero, tipologia, aziendaConvenzionata, contoPostale, importoNetto and
     * ordinante from the request, so commissions, dates and totals stay unset. Unlike the ISP
     * builder, it does not check params, and both params and its bollettino must be non-null.
     */
    public static SaveOperationDettaglioBean buildPtDettaglio(Rapporto rapporto, RequestTransactionSimulationPTPayload params, String circuito, String descrizione) {
        BollettinoDettaglioBean dettaglio = new BollettinoDettaglioBean();

        dettaglio.setPayer(new Payer(rapporto));
        Bollettino bollettino = new Bollettino();
        bollettino.setNumero(params.getBollettino().getNumero());
        bollettino.setTipologia(params.getBollettino().getTipologia());
        bollettino.setAziendaConvenzionata(params.getBollettino().getAziendaConvenzionata());
        bollettino.setContoPostale(params.getBollettino().getContoPostale());
        bollettino.setImportoNetto(params.getBollettino().getImportoNetto());
        // Normalizing once before both setters gives the bollettino and the bean the same code:
        // for example, "circuito_type_pt" becomes "PT" on both, and a null circuito stays null on
        // both.
        circuito = normalizeCircuito(circuito);
        bollettino.setCircuito(circuito);
        dettaglio.setCircuito(circuito);
        dettaglio.setDescrizione(descrizione);
        bollettino.setOrdinante(params.getBollettino().getOrdinante());
        dettaglio.setBollettino(bollettino);

        return dettaglio;
    }

    // Maps the internal circuit type names to the short codes; other values pass through unchanged
    private static String normalizeCircuito(String circuito) {
        // The comparison is case-insensitive and is called on the literal, so a null circuito does
        // not throw and is returned as null.
        if ("CIRCUITO_TYPE_ISP".equalsIgnoreCase(circuito))
            circuito = "ISP";
        else if ("CIRCUITO_TYPE_PT".equalsIgnoreCase(circuito))
            circuito = "PT";
        return circuito;
    }

    /**
     * When params is null, the bean gets only its payer, and circuito and descrizione are ignored.
     * A non-null params must carry a non-null bollettino, because copyIspBollettino reads it
     * without a check.
     */
    public static SaveOperationDettaglioBean buildIspDettaglio(Rapporto rapporto, RequestTransactionSimulationISPPayload params, String circuito, String descrizione) {

        BollettinoDettaglioBean dettaglio = new BollettinoDettaglioBean();
        dettaglio.setPayer(new Payer(rapporto));
        if (params != null) {
            dettaglio.setBollettino(copyIspBollettino(params.getBollettino()));
            dettaglio.getBollettino().setDataPagamento(params.getBollettino().getDataIncasso());
            circuito = normalizeCircuito(circuito);
            dettaglio.getBollettino().setCircuito(circuito);
            // Normalizing a value that is already "ISP" or "PT" leaves it unchanged, so the bean
            // receives the same code as its bollettino.
            dettaglio.setCircuito(normalizeCircuito(circuito));
            dettaglio.setDescrizione(descrizione);
        }

        return dettaglio;
    }

    /**
     * Copies the ISP simulation's bollettino field by field into the save-side type, including
     * commissions, causale codes, and revocability and execution date and time. The argument must
     * be non-null. dataPagamento is filled from the source's dataIncasso, the same mapping that
     * buildIspDettaglio and applyPremarcatoResponse use.
     */
    private static Bollettino copyIspBollettino(com.velvonia.model.networking.services.transactionsimulationisp.Bollettino bollettinoReadOnly) {
        Bollettino bollettino = new Bollettino();
        bollettino.setNumero(bollettinoReadOnly.getNumero());
        bollettino.setTipologia(bollettinoReadOnly.getTipologia());
        bollettino.setContoPostale(bollettinoReadOnly.getContoPostale());
        bollettino.setAziendaConvenzionata(bollettinoReadOnly.getAziendaConvenzionata());
        bollettino.setCodiceCausaleCommissioni(bollettinoReadOnly.getCodiceCausaleCommissioni());
        bollettino.setImportoNetto(bollettinoReadOnly.getImportoNetto());
        bollettino.setDataIncasso(bollettinoReadOnly.getDataIncasso());
        bollettino.setOrdinante(bollettinoReadOnly.getOrdinante());
        bollettino.setCausale(bollettinoReadOnly.getCausale());
        bollettino.setDataContabile(bollettinoReadOnly.getDataContabile());
        bollettino.setDataValuta(bollettinoReadOnly.getDataValuta());
        bollettino.setImportoCommissioneBanca(bollettinoReadOnly.getImportoCommissioneBanca());
        bollettino.setImportoCommissionePostale(bollettinoReadOnly.getImportoCommissionePostale());
        bollettino.setImportoCommissioneInvioCartaceo(bollettinoReadOnly.getImportoCommissioneInvioCartaceo());
        bollettino.setImportoCommissionePostaleAggiuntiva(bollettinoReadOnly.getImportoCommissionePostaleAggiuntiva());
        bollettino.setImportoTotale(bollettinoReadOnly.getImportoTotale());
        bollettino.setTimbro(bollettinoReadOnly.getTimbro());
        bollettino.setCodiceCausaleImporto(bollettinoReadOnly.getCodiceCausaleImporto());
        bollettino.setCodiceCausaleCommissioni(bollettinoReadOnly.getCodiceCausaleCommissioni());
        bollettino.setCodiceCausaleCommissioniSpesePostali(bollettinoReadOnly.getCodiceCausaleCommissioniSpesePostali());
        bollettino.setCodiceCausaleCommissioniInvioCartaceo(bollettinoReadOnly.getCodiceCausaleCommissioniInvioCartaceo());
        bollettino.setDataRevocabilita(bollettinoReadOnly.getDataRevocabilita());
        bollettino.setOraRevocabilita(bollettinoReadOnly.getOraRevocabilita());
        bollettino.setDataEsecuzione(bollettinoReadOnly.getDataEsecuzione());
        bollettino.setOraEsecuzione(bollettinoReadOnly.getOraEsecuzione());
        bollettino.setDataPagamento(bollettinoReadOnly.getDataIncasso());
        return bollettino;
    }

    /**
     * Overlays the commission, causale-code, date, time, total and timbro fields from the
     * premarcato response onto the bean's existing bollettino, and returns the same bean. Fields
     * the response does not carry, such as numero, tipologia, contoPostale, importoNetto and
     * ordinante, keep their built values. transactionData must be non-null.
     */
    public static BollettinoDettaglioBean applyPremarcatoResponse(BollettinoDettaglioBean bean, ResponseTransactionSimulationPremarcatoPayload transactionData) {
        Bollettino bollettino = bean.getBollettino();
        // If the response has no bollettino, the bean is returned unchanged. Otherwise the bean's
        // bollettino must be non-null, or the first setter throws.
        if (transactionData.getBollettino() != null) {
            bollettino.setCodiceCausaleCommissioni(transactionData.getBollettino().getCodiceCausaleCommissioni());
            bollettino.setAziendaConvenzionata(transactionData.getBollettino().getAziendaConvenzionata());
            bollettino.setDataContabile(transactionData.getBollettino().getDataContabile());
            bollettino.setDataValuta(transactionData.getBollettino().getDataValuta());
            bollettino.setImportoCommissioneBanca(transactionData.getBollettino().getImportoCommissioneBanca());
            bollettino.setImportoCommissionePostale(transactionData.getBollettino().getImportoCommissionePostale());
            bollettino.setImportoCommissioneInvioCartaceo(transactionData.getBollettino().getImportoCommissioneInvioCartaceo());
            bollettino.setImportoCommissionePostaleAggiuntiva(transactionData.getBollettino().getImportoCommissionePostaleAggiuntiva());
            bollettino.setImportoTotale(transactionData.getBollettino().getImportoTotale());
            bollettino.setTimbro(transactionData.getBollettino().getTimbro());
            bollettino.setCodiceCausaleImporto(transactionData.getBollettino().getCodiceCausaleImporto());
            bollettino.setCodiceCausaleCommissioni(transactionData.getBollettino().getCodiceCausaleCommissioni());
            bollettino.setCodiceCausaleCommissioniSpesePostali(transactionData.getBollettino().getCodiceCausaleCommissioniSpesePostali());
            bollettino.setCodiceCausaleCommissioniInvioCartaceo(transactionData.getBollettino().getCodiceCausaleCommissioniInvioCartaceo());
            bollettino.setDataRevocabilita(transactionData.getBollettino().getDataRevocabilita());
            bollettino.setOraRevocabilita(transactionData.getBollettino().getOraRevocabilita());
            bollettino.setDataEsecuzione(transactionData.getBollettino().getDataEsecuzione());
            bollettino.setOraEsecuzione(transactionData.getBollettino().getOraEsecuzione());
            // dataPagamento comes from the response's dataIncasso, which keeps it consistent with
            // the value the ISP copy set at build time.
            bollettino.setDataPagamento(transactionData.getBollettino().getDataIncasso());
        }
        return bean;
    }
}
