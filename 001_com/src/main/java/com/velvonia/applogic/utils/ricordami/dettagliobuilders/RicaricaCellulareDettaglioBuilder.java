/*
 * Builds the detail bean for a mobile phone top-up. The create method copies the account id, the
 * denomination list and the contact id from the simulation request. It also assembles a Mobile
 * holding the number, prefix and an Operatore, and keeps the host cookie in the transaction data.
 * The apply method later stores the confirmation key, passed in as a plain string.
 */
package com.velvonia.applogic.utils.ricordami.dettagliobuilders;

import android.support.annotation.NonNull;

import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.listaTagli.TaglioRicarica;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.Payer;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.SaveOperationDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.ricaricacellulare.Mobile;
import com.velvonia.model.networking.services.saveOperation.dettaglio.ricaricacellulare.Operatore;
import com.velvonia.model.networking.services.saveOperation.dettaglio.ricaricacellulare.RicaricaCellulareDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.ricaricacellulare.TransactionData;
import com.velvonia.model.networking.services.saveOperation.dettaglio.ricaricacellulare.TransactionDataConfirm;
import com.velvonia.model.networking.services.simulaRicaricaCellulare.RequestSimulaRicaricaCellularePayload;

import java.util.Calendar;

class RicaricaCellulareDettaglioBuilder {

    /**
     * getOperatore() is dereferenced directly while the Operatore is built, so it must be non-null
     * even though a later line checks it.
     */
    public static SaveOperationDettaglioBean createRicaricaCellulareDettaglio(@NonNull Rapporto rapportoSelected, @NonNull RequestSimulaRicaricaCellularePayload requestSimulaRicaricaCellularePayload) {
        RicaricaCellulareDettaglioBean ricaricaCellulareDettaglioBean = new RicaricaCellulareDettaglioBean();
        ricaricaCellulareDettaglioBean.setPayer(new Payer(rapportoSelected));
        // The request's account id is kept separately from the payer built from rapportoSelected.
        ricaricaCellulareDettaglioBean.setBackupIdRapporto(requestSimulaRicaricaCellularePayload.getIdRapporto());
        ricaricaCellulareDettaglioBean.setListaTagli(requestSimulaRicaricaCellularePayload.getListaTagli());
        ricaricaCellulareDettaglioBean.setIdContatto(requestSimulaRicaricaCellularePayload.getIdContatto());

        Mobile mobile = new Mobile();
        // The number is stored twice in the Mobile: the bare number here, and the complete number
        // through setNumero further down.
        mobile.setNum(requestSimulaRicaricaCellularePayload.getNumero());

        Operatore operatore = new Operatore();
        operatore.setCodiceAzienda(requestSimulaRicaricaCellularePayload.getOperatore().getCodiceAzienda());
        operatore.setDescrizione(requestSimulaRicaricaCellularePayload.getOperatore().getDescrizione());
        // The payment date is the current time when the bean is built, not a date taken from the
        // request.
        operatore.setDataPagamento(Calendar.getInstance());
        mobile.setOperatore(operatore);
        mobile.setPrefisso(requestSimulaRicaricaCellularePayload.getPrefisso());
        mobile.setIdContatto(requestSimulaRicaricaCellularePayload.getIdContatto());
        mobile.setNumero(requestSimulaRicaricaCellularePayload.getNumeroCompleto());
        if (requestSimulaRicaricaCellularePayload.getListaTagli() != null) {
            // intValue() drops any fractional part, so a selected denomination of 10.50 is stored
            // as the string "10".
            ricaricaCellulareDettaglioBean.setSelectedImporto(String.valueOf(TaglioRicarica.getSelectedImporto(requestSimulaRicaricaCellularePayload.getListaTagli()).intValue()));
        }
        if (requestSimulaRicaricaCellularePayload.getOperatore() != null) {
            ricaricaCellulareDettaglioBean.setSelectedOperator(requestSimulaRicaricaCellularePayload.getOperatore().getCodiceAzienda());
        }

        ricaricaCellulareDettaglioBean.setMobile(mobile);

        TransactionData transactionData = new TransactionData();
        transactionData.setBsHostCookie(requestSimulaRicaricaCellularePayload.getBsHostCookie());
        ricaricaCellulareDettaglioBean.setTransactionData(transactionData);

        return ricaricaCellulareDettaglioBean;
    }

    /**
     * Installs a new confirmation object, replacing any earlier one, whose key is the string
     * argument. A null argument leaves the key null, because this later setter overwrites the
     * empty string.
     */
    public static void applyRicaricaCellulareConfirm(RicaricaCellulareDettaglioBean ricaricaCellulareDettaglioBean, String simulaRicaricaCellularePayload) {
        TransactionDataConfirm transactionDataConfirm = new TransactionDataConfirm();
        transactionDataConfirm.setChiaveOperazioneConferma("");
        transactionDataConfirm.setChiaveOperazioneConferma(simulaRicaricaCellularePayload);
        ricaricaCellulareDettaglioBean.setTransactionDataConfirm(transactionDataConfirm);
    }
}
