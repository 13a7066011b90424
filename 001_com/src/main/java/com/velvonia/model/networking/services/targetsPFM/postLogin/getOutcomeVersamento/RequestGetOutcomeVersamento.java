/*
 * Builds the body for the outcome call from the plan listing, the source account, two amounts and
 * a flag. The constructor fills the payload once, and getPayload returns it unchanged. A string
 * taken from an input is copied only when its owner is non-null and the value is not blank;
 * otherwise the field is set to null. The payload's NON_NULL rule then leaves that key out of the
 * JSON. The other fields get fixed literals or today's date.
 */
package com.velvonia.model.networking.services.targetsPFM.postLogin.getOutcomeVersamento;

import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.smartsave.getListaPiani.ResponseGetListaPianiSmartsavePayload;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class RequestGetOutcomeVersamento {

    private final RequestGetOutcomeVersamentoPayload payload;

    public RequestGetOutcomeVersamento(ResponseGetListaPianiSmartsavePayload responseGetListaPianiSmartsavePayload, Rapporto rapportoTrasfOut,
                                       Rapporto rapportoTrasfIn, BigDecimal importoConfirmed, BigDecimal saldoDisp, boolean flagSalvadanaio) {
        this.payload = new RequestGetOutcomeVersamentoPayload();
        // Each guarded copy here follows one pattern: a null Rapporto or a value that
        // StringUtils.isBlank rejects gives null rather than an empty string, so the key is
        // omitted when serialized.
        this.payload.setSocieta(rapportoTrasfOut != null && !StringUtils.isBlank(rapportoTrasfOut.getAbi()) ? rapportoTrasfOut.getAbi() : null);
        // Both fiscal-code fields below are filled from the same getCfsottoscrittore value, with
        // the same null and blank guard.
        this.payload.setCodFiscDelegato(responseGetListaPianiSmartsavePayload != null && !StringUtils.isBlank(responseGetListaPianiSmartsavePayload.getCfsottoscrittore()) ? responseGetListaPianiSmartsavePayload.getCfsottoscrittore() : null);
        this.payload.setCodFiscIntest(responseGetListaPianiSmartsavePayload != null && !StringUtils.isBlank(responseGetListaPianiSmartsavePayload.getCfsottoscrittore()) ? responseGetListaPianiSmartsavePayload.getCfsottoscrittore() : null);
        // The amounts and the flag pass through as given; a null amount is then left out of the
        // JSON.
        this.payload.setImportoConf(importoConfirmed);
        this.payload.setSaldoDisp(saldoDisp);
        this.payload.setFlagSalvadanaio(flagSalvadanaio);

        this.payload.setConto(rapportoTrasfOut != null && !StringUtils.isBlank(rapportoTrasfOut.getNumeroRapporto()) ? rapportoTrasfOut.getNumeroRapporto() : null);
        // The same branch code is read again for filDepTit below, so those two fields carry the
        // same value or are both null.
        this.payload.setFilConto(rapportoTrasfOut != null && !StringUtils.isBlank(rapportoTrasfOut.getCodiceFiliale()) ? rapportoTrasfOut.getCodiceFiliale() :null);
        this.payload.setCatgConto(rapportoTrasfOut != null && !StringUtils.isBlank(rapportoTrasfOut.getCategoria()) ? rapportoTrasfOut.getCategoria() : null);

            // Both branches currently send empty values
            if (flagSalvadanaio) {
                this.payload.setFilSalvad("");
                this.payload.setSalvad("");
                this.payload.setCatgSalvad("");
            } else {
                this.payload.setFilSalvad("");
                this.payload.setSalvad("");
                this.payload.setCatgSalvad("");
            }

        // Both the plan payload and its getDaObj result must be non-null before the deposit number
        // is read; a null anywhere in that chain gives null.
        this.payload.setNumDepTit(responseGetListaPianiSmartsavePayload != null && responseGetListaPianiSmartsavePayload.getDaObj() != null && !StringUtils.isBlank(responseGetListaPianiSmartsavePayload.getDaObj().getNumeroDeposito()) ? responseGetListaPianiSmartsavePayload.getDaObj().getNumeroDeposito() : null); // se presente
        this.payload.setFilDepTit(rapportoTrasfOut != null && !StringUtils.isBlank(rapportoTrasfOut.getCodiceFiliale()) ? rapportoTrasfOut.getCodiceFiliale() : null); // se presente
        this.payload.setRubrDepTit("0");

        // Fixed literals sent on every request, whatever the inputs are.
        this.payload.setTipoPiano("F");
        this.payload.setCodicePiano("PACFL");
        this.payload.setCodTitolo("0");

        this.payload.setDataValuta("0");
        Calendar now = Calendar.getInstance();
        // A new SimpleDateFormat is built on each call. It formats the current device time in the
        // default time zone as eight digits: four for the year, two for the month, two for the
        // day.
        String sDate = new SimpleDateFormat("yyyyMMdd").format(now.getTime());

        this.payload.setDataContabile(sDate);

        this.payload.setMezzoPag("CC");
        this.payload.setCodDivisa("EUR");
        this.payload.setFlagPrivacy("S");
    }

    public RequestGetOutcomeVersamentoPayload getPayload() {
        return payload;
    }

    @Override
    public String toString() {
        // Wraps the payload's own toString output.
        return
                "ClassPojo [payload = "+payload+"]";
    }
}
