/*
 * Builds the detail bean for a prepaid card top-up. The create method copies the product, card and
 * commission data and the amount from the simulation request into a Card and a TransactionData. It
 * adds the customer's tax code from the shared session context and fixes the currency to EUR. The
 * apply method later copies the operation ids and the top-up id from the simulation response.
 */
package com.velvonia.applogic.utils.ricordami.dettagliobuilders;

import android.support.annotation.NonNull;

import com.velvonia.model.networking.services.context.ContextPojoPayload;
import com.velvonia.model.networking.services.context.CustomerProfile;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.ricaricaPrepagata.RequestSimulaRicaricaPrepagataPayload;
import com.velvonia.model.networking.services.ricaricaPrepagata.ResponseSimulaRicaricaPrepagataPayload;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.Payer;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.SaveOperationDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.ricaricacarta.Card;
import com.velvonia.model.networking.services.saveOperation.dettaglio.ricaricacarta.RicaricaPrepagataDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.ricaricacarta.TransactionData;
import com.velvonia.model.networking.services.saveOperation.dettaglio.ricaricacarta.TransactionDataConfirm;
import com.velvonia.model.session.SessionDataManager;

import java.math.BigDecimal;

class RicaricaPrepagataDettaglioBuilder {

    public static SaveOperationDettaglioBean createRicaricaPrepagataDettaglio(@NonNull Rapporto rapportoSelected, @NonNull RequestSimulaRicaricaPrepagataPayload requestSimulaRicaricaPrepagataPayload) {
        RicaricaPrepagataDettaglioBean ricaricaPrepagataDettaglioBean = new RicaricaPrepagataDettaglioBean();
        ricaricaPrepagataDettaglioBean.setPayer(new Payer(rapportoSelected));

        Card card = new Card();
        card.setCodiceProdotto(requestSimulaRicaricaPrepagataPayload.getCodiceProdotto());
        card.setNumeroCarta(requestSimulaRicaricaPrepagataPayload.getNumeroCarta());
        card.setDivisaCommissioni(requestSimulaRicaricaPrepagataPayload.getDivisaCommissioni());
        card.setImportoCommissioni(requestSimulaRicaricaPrepagataPayload.getImportoCommissioni());
        // The user code is filled with the card number from the request.
        card.setCodiceUtente(requestSimulaRicaricaPrepagataPayload.getNumeroCarta());
        // The amount is converted from its printed form, so a value printed as 25.5 becomes
        // exactly 25.5. The same conversion is repeated for the transaction amount, which gives
        // two separate but equal values.
        card.setImportoTotale(new BigDecimal(String.valueOf(requestSimulaRicaricaPrepagataPayload.getImporto())));
        // This reads the global session singleton, so the result depends on the current session.
        // When the profile check fails, the tax code stays unset.
        ContextPojoPayload contextPojoPayload = SessionDataManager.getInstance().getContextPayload();
        if (CustomerProfile.isSafeAccessAccess(contextPojoPayload)) {
            card.setCodiceFiscale(CustomerProfile.getCodiceFiscale(contextPojoPayload));
        }

        TransactionData transactionData = new TransactionData();
        transactionData.setImporto(new BigDecimal(String.valueOf(requestSimulaRicaricaPrepagataPayload.getImporto())));
        // The currency is fixed to EUR regardless of the commission currency copied into the card.
        transactionData.setDivisa("EUR");

        ricaricaPrepagataDettaglioBean.setCard(card);
        ricaricaPrepagataDettaglioBean.setTransactionData(transactionData);

        return ricaricaPrepagataDettaglioBean;
    }

    /**
     * The response is dereferenced without a check, so it must be non-null. Its getIdOp() value
     * fills both the operation key and the idOp field, and the new confirmation replaces any
     * earlier one.
     */
    public static void applyRicaricaPrepagataConfirm(RicaricaPrepagataDettaglioBean ricaricaPrepagataDettaglioBean, ResponseSimulaRicaricaPrepagataPayload responseSimulaRicaricaPrepagataPayload) {
        TransactionDataConfirm transactionDataConfirm = new TransactionDataConfirm();

        transactionDataConfirm.setChiaveOperazione(responseSimulaRicaricaPrepagataPayload.getIdOp());
        transactionDataConfirm.setChiaveOperazioneConferma(responseSimulaRicaricaPrepagataPayload.getChiaveOperazioneConferma());
        transactionDataConfirm.setIdRicarica(responseSimulaRicaricaPrepagataPayload.getIdRicarica());
        transactionDataConfirm.setIdOp(responseSimulaRicaricaPrepagataPayload.getIdOp());

        ricaricaPrepagataDettaglioBean.setTransactionDataConfirm(transactionDataConfirm);
    }
}
