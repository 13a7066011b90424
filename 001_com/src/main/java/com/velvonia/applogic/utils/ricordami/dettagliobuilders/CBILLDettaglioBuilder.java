/*
 * Builds the detail bean for paying a group of CBILL bills from one payer account. It records the
 * chosen payment-date option, the combined net amount of the bills and the bills themselves.
 */
package com.velvonia.applogic.utils.ricordami.dettagliobuilders;

import android.support.annotation.NonNull;

import com.velvonia.model.networking.services.common.Bolletta;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.saveOperation.dettaglio.cbill.Cbill;
import com.velvonia.model.networking.services.saveOperation.dettaglio.cbill.CbillDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.Payer;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.SaveOperationDettaglioBean;
import com.velvonia.presentation.fragment.bollettepagamenti.cbill.CBillData;

import java.util.List;

class CBILLDettaglioBuilder {

    public static SaveOperationDettaglioBean build(@NonNull Rapporto payer,
                                                   CBillData.SelectedDate selectedDate,
                                                   List<Bolletta> listaBollette) {
        CbillDettaglioBean cbillDettRequest = new CbillDettaglioBean();
        cbillDettRequest.setPayer(new Payer(payer));
        cbillDettRequest.setDataPagamentoFlag(selectedDate.getCode());
        cbillDettRequest.setGlobalDataPagamento(selectedDate.getTimemillis());
        cbillDettRequest.setTotale(Bolletta.getTotaleImportoNetto(listaBollette));
        cbillDettRequest.setCbill(new Cbill(listaBollette));
        return cbillDettRequest;
    }
}
