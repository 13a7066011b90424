/*
 * Builds the detail bean for a RiBa payment. The create method stores the payer and the selected
 * items, with an empty response object as the placeholder confirmation. The apply method later
 * replaces that placeholder with the simulation response itself.
 */
package com.velvonia.applogic.utils.ricordami.dettagliobuilders;

import android.support.annotation.NonNull;

import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.riba.RibaItem;
import com.velvonia.model.networking.services.riba.transactionsimulation.ResponseRibaTransactionSimulationPayload;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.Payer;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.SaveOperationDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.riba.RibaDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.riba.TransactionData;

import java.util.List;

class RibaDettaglioBuilder {

    public static SaveOperationDettaglioBean createRibaDettaglio(@NonNull Rapporto rapporto, @NonNull List<RibaItem> selectedRibaItems) {
        RibaDettaglioBean ribaDettaglioBean = new RibaDettaglioBean();
        ribaDettaglioBean.setPayer(new Payer(rapporto));
        ribaDettaglioBean.setTransactionData(new TransactionData(selectedRibaItems));
        // The placeholder means the confirmation part is never null before applyRibaConfirm runs.
        ribaDettaglioBean.setTransactionDataConfirm(new ResponseRibaTransactionSimulationPayload());
        return ribaDettaglioBean;
    }

    public static void applyRibaConfirm(RibaDettaglioBean ricordamiSeBean, ResponseRibaTransactionSimulationPayload responseRibaPayload) {
        // Stores the very response object passed in, so later changes to it show in the bean. A
        // null response replaces the placeholder with null.
        ricordamiSeBean.setTransactionDataConfirm(responseRibaPayload);
    }
}
