/*
 * Builds the detail bean for a transfer between two accounts, taking the payer and payee as
 * Rapporto objects along with an amount and a description.
 */
package com.velvonia.applogic.utils.ricordami.dettagliobuilders;

import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.saveOperation.dettaglio.bonifico.Beneficiary;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.Payer;
import com.velvonia.model.networking.services.saveOperation.dettaglio.giroconto.GirocontoDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.giroconto.TransactionData;

import java.math.BigDecimal;

class GirocontoDettaglioBuilder {

    /**
     * A null payer leaves the payer unset, while the payee is put on the beneficiary as given,
     * even when null. The transfer type is the "sepa" label and grandeBeneficiario is always
     * false.
     */
    public static GirocontoDettaglioBean build(Rapporto payer,
                                               Rapporto payee,
                                               BigDecimal importo,
                                               String causale)
    {
        GirocontoDettaglioBean bonBean = new GirocontoDettaglioBean();
        bonBean.setTipoBonifico("sepa");

        if (payer != null) {
            bonBean.setPayer(new Payer(payer));
        }
        bonBean.setGrandeBeneficiario(false);

        /* beneficiary */
        Beneficiary beneficiary = new Beneficiary();
        beneficiary.setRapporto(payee);
        bonBean.setBeneficiary(beneficiary);
        /* transactionData */
        TransactionData transactionData = new TransactionData();
        // Transfer date and amount currency are fixed to empty strings and are not taken from any
        // argument.
        transactionData.setTransferDate("");
        transactionData.setAmountCurrency("");
        transactionData.setAmount(importo);
        transactionData.setDescription(causale);
        bonBean.setTransactionData(transactionData);

        return bonBean;
    }

}
