/*
 * Turns a transfer simulation (the user's request plus the server's simulated response) into a
 * BonificoDettaglioBean that describes the operation. buildSepa and buildEstero each create a new
 * bean. They fill the payer, the beneficiary with its account, transaction data taken from the
 * request and a confirmation block taken from the response payload, and they start the third
 * parties and currency reason empty. applySepaSimulationConfirm and applyIntSimulationConfirm
 * later swap that confirmation block for one built from a newer response. addThirdParties turns an
 * already built bean into a transfer on behalf of third parties, so it belongs after a build call.
 */
package com.velvonia.applogic.utils.ricordami.dettagliobuilders;

import android.os.Parcel;
import android.text.TextUtils;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.saveOperation.dettaglio.bonifico.Beneficiary;
import com.velvonia.model.networking.services.saveOperation.dettaglio.bonifico.BonificoDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.bonifico.CausaleAgevolazione;
import com.velvonia.model.networking.services.saveOperation.dettaglio.bonifico.CausaleValutaria;
import com.velvonia.model.networking.services.saveOperation.dettaglio.bonifico.CodFiscAgevolazione;
import com.velvonia.model.networking.services.saveOperation.dettaglio.bonifico.Conto;
import com.velvonia.model.networking.services.saveOperation.dettaglio.bonifico.Divisa;
import com.velvonia.model.networking.services.saveOperation.dettaglio.bonifico.Paese;
import com.velvonia.model.networking.services.saveOperation.dettaglio.bonifico.SpeseECommissioni;
import com.velvonia.model.networking.services.saveOperation.dettaglio.bonifico.ThirdParties;
import com.velvonia.model.networking.services.saveOperation.dettaglio.bonifico.TipologiaPagamento;
import com.velvonia.model.networking.services.saveOperation.dettaglio.bonifico.TransactionData;
import com.velvonia.model.networking.services.saveOperation.dettaglio.bonifico.TransactionDataConfirm;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.Payer;
import com.velvonia.model.networking.services.transactionintsimulation.ResponseTransactionIntSimulation;
import com.velvonia.model.networking.services.transactionintsimulation.WrappedTransactionIntSimulation;
import com.velvonia.model.networking.services.transactionsepasimulation.ResponseTransactionSepaSimulation;
import com.velvonia.model.networking.services.transactionsepasimulation.SoggettoTerzo;
import com.velvonia.model.networking.services.transactionsepasimulation.WrappedTransactionSepaSimulation;

import java.math.BigDecimal;
import java.util.List;

/**
 * All methods are static and keep no state of their own, so calls don't affect one another. Build
 * calls return a new bean, while the apply and add methods change the bean they are given in
 * place.
 */
public class BonificoDettaglioBuilder {

    /**
     * Takes user input from the request and the computed amounts, dates and ids from the response
     * payload; country, currency, BIC and bank descriptions come from bonificoExtraInfo.
     * bonificoExtraInfo, txSepaSimulation, its request and its response payload are used without
     * checks and must be non-null. Only payer may be null, in which case no payer is set.
     */
    public static BonificoDettaglioBean buildSepa(Rapporto payer,
                                                  WrappedTransactionSepaSimulation txSepaSimulation,
                                                  BonificoExtraInfo bonificoExtraInfo,
                                                  boolean isContoTerzi,
                                                  boolean isGranBeneficiario) {

        BonificoDettaglioBean bonBean = new BonificoDettaglioBean(bonificoExtraInfo.bonificoMode);
        bonBean.setTipoBonifico("sepa");
        // Stored as given; addThirdParties may later force it to true.
        bonBean.setContoTerzi(isContoTerzi);

        if (payer != null) {
            // The payer is wrapped through a copy, so the category relabelling below touches only
            // the copy and never the caller's Rapporto.
            final Rapporto clonedRapporto = cloneRapporto(payer);
            bonBean.setPayer(new Payer(clonedRapporto));
            // Maps category codes to labels: "1000" becomes "C/C" and "5103" becomes "SF"; any
            // other code is kept as it is and only logged. This is a switch on a String, so the
            // payer's category must be non-null or a NullPointerException is thrown here.
            switch (payer.getCategoria()) {
                case "1000":
                    clonedRapporto.setCategoria("C/C");
                    break;
                case "5103":
                    clonedRapporto.setCategoria("SF");
                    break;
                default:
                    LogUtils.logInfo("BonificoDettaglioBuilder", "build(): Category: " + clonedRapporto.getCategoria());
                    break;
            }
        }
        bonBean.setGrandeBeneficiario(isGranBeneficiario);
        bonBean.setIdContatto(txSepaSimulation.getRequest().getIdContatto());
        // Instant payments are tagged "Istantaneo"; every other transfer gets an empty string
        // rather than null.
        bonBean.setOperationType(txSepaSimulation.getRequest().isInstantPayment() ? "Istantaneo" : "");

        /* beneficiary */
        Beneficiary beneficiary = new Beneficiary();
        beneficiary.setNominativo(txSepaSimulation.getRequest().getNominativo());
        beneficiary.setIndirizzo(txSepaSimulation.getRequest().getIndirizzo());
        beneficiary.setLocalita(txSepaSimulation.getRequest().getComune());
        beneficiary.setIdContatto(txSepaSimulation.getRequest().getIdContatto());
        beneficiary.setPaese(new Paese(bonificoExtraInfo.codicePaeseBeneficiario,
                bonificoExtraInfo.descrizionePaeseBeneficiario,
                true));
        /* conto */
        Conto conto = new Conto();
        // The beneficiary's country and the account's country come from separate bonificoExtraInfo
        // fields, so the two can differ.
        conto.setPaese(new Paese(bonificoExtraInfo.codicePaeseConto, bonificoExtraInfo.descrizionePaeseConto));
        conto.setIndirizzo(txSepaSimulation.getRequest().getIndirizzo());
        // On this path the account is always treated as an IBAN: the request's IBAN is stored and
        // the flag below is fixed to "IBAN". buildEstero can fall back to an account number
        // instead.
        conto.setCodIban(txSepaSimulation.getRequest().getIban());
        // BIC and bank description come from bonificoExtraInfo here, not from the response; the
        // response only feeds codiceBicBenef in the confirmation block.
        conto.setCodBic(bonificoExtraInfo.codiceBic);
        conto.setDescrizioneBanca(bonificoExtraInfo.descrizioneBanca);
        conto.setFlagIban("IBAN");
        beneficiary.setConto(conto);
        Conto.emptyBean().setPaese(conto.getPaese());

        bonBean.setBeneficiary(beneficiary);
        /* transactionData */
        TransactionData transactionData = new TransactionData();
        // For SEPA the effective beneficiary, the effective payer and the transfer identifier all
        // come from the request. buildEstero takes the beneficiary from bonificoExtraInfo and
        // blanks the other two.
        transactionData.setBeneficiarioEffettivo(txSepaSimulation.getRequest().getIdentificativoBeneficiario());
        transactionData.setImporto(txSepaSimulation.getRequest().getImportoOperazione());
        transactionData.setDivisa(new Divisa(bonificoExtraInfo.codiceDivisa,
                bonificoExtraInfo.descrizioneDivisa));
        transactionData.setCausaleBonifico(txSepaSimulation.getRequest().getCausaleBonifico());
        transactionData.setCausaleValutaria(new CausaleValutaria()); // only with thirdParties
        transactionData.setOrdinanteEffettivo(txSepaSimulation.getRequest().getIdentificativoOrdinante());
        transactionData.setIdentificativoBonifico(txSepaSimulation.getRequest().getIdentificativoBonifico());
        // Expense options start empty here; only buildEstero fills them from the request.
        transactionData.setSpeseCommissioni(new SpeseECommissioni());
        // The payment date is the request's settlement date.
        transactionData.setDataPagamento(txSepaSimulation.getRequest().getDataRegolamento());
        // se il codice fiscale è vuoto allora mettici la partita IVA
        transactionData.setCodFiscBeneficiario(
                (txSepaSimulation.getRequest().getCfBeneficiario() != null
                        && !txSepaSimulation.getRequest().getCfBeneficiario().isEmpty())
                        ? txSepaSimulation.getRequest().getCfBeneficiario()
                        : txSepaSimulation.getRequest().getPiBeneficiario());
        transactionData.setTipologiaPagamento(new TipologiaPagamento());
        // The request's law reference is passed as both constructor arguments.
        transactionData.setCausaleAgevolazione(new CausaleAgevolazione(
                txSepaSimulation.getRequest().getRiferimentoLegge(),
                txSepaSimulation.getRequest().getRiferimentoLegge()));
        // The request's ten tax-code slots are passed in order, 01 through 10; what happens to
        // blank slots is decided by CodFiscAgevolazione.createList.
        transactionData.setCodFiscAgevolazione(CodFiscAgevolazione.createList(
                txSepaSimulation.getRequest().getCfDestDetrazione01(),
                txSepaSimulation.getRequest().getCfDestDetrazione02(),
                txSepaSimulation.getRequest().getCfDestDetrazione03(),
                txSepaSimulation.getRequest().getCfDestDetrazione04(),
                txSepaSimulation.getRequest().getCfDestDetrazione05(),
                txSepaSimulation.getRequest().getCfDestDetrazione06(),
                txSepaSimulation.getRequest().getCfDestDetrazione07(),
                txSepaSimulation.getRequest().getCfDestDetrazione08(),
                txSepaSimulation.getRequest().getCfDestDetrazione09(),
                txSepaSimulation.getRequest().getCfDestDetrazione10()));
        bonBean.setTransactionData(transactionData);
        /* TransactionDataConfirm */
        TransactionDataConfirm transactionDataConfirm = new TransactionDataConfirm();
        // This block mirrors the response payload. applySepaSimulationConfirm rebuilds it with the
        // same fields when a later response arrives.
        transactionDataConfirm.setImportoTotale(txSepaSimulation.getResponse().getPayload().getImportoTotale());
        transactionDataConfirm.setCommisioniServizioBonifico(
                txSepaSimulation.getResponse().getPayload().getCommisioni());
        transactionDataConfirm.setDataOperazione(
                txSepaSimulation.getResponse().getPayload().getDataOperazione());
        transactionDataConfirm.setDataAddebito(
                txSepaSimulation.getResponse().getPayload().getDataAddebito());
        transactionDataConfirm.setDataEsecuzione(
                txSepaSimulation.getResponse().getPayload().getDataEsecuzione());
        transactionDataConfirm.setDataRevocabilita(
                txSepaSimulation.getResponse().getPayload().getDataRevocabilita());
        // Execution expenses are always zero and are never read from the response.
        transactionDataConfirm.setSpeseEsecuzioneBonifico(new BigDecimal(0));
        transactionDataConfirm.setIdOp(txSepaSimulation.getResponse().getPayload().getIdOp());
        transactionDataConfirm.setCommisioni(txSepaSimulation.getResponse().getPayload().getCommisioni());
        transactionDataConfirm.setImportoTotale(txSepaSimulation.getResponse().getPayload().getImportoTotale());
        // Only the SEPA paths copy the instant-payment commission; buildEstero and
        // applyIntSimulationConfirm leave it unset.
        transactionDataConfirm.setCommissioniInstantPayment(txSepaSimulation.getResponse().getPayload().getCommissioniInstantPayment());
        transactionDataConfirm.setCodiceBicBenef(txSepaSimulation.getResponse().getPayload().getCodiceBicBenef());
        transactionDataConfirm.setIbanBeneficiario(txSepaSimulation.getResponse().getPayload().getIbanBeneficiario());
        transactionDataConfirm.setBeneficiario(txSepaSimulation.getResponse().getPayload().getBeneficiario());
        transactionDataConfirm.setBancaAnagrafica(txSepaSimulation.getResponse().getPayload().getBancaAnagrafica());

        bonBean.setTransactionDataConfirm(transactionDataConfirm);

        // Starts empty; addThirdParties replaces it only when given a non-empty list.
        bonBean.setThirdParties(new ThirdParties());

        return bonBean;
    }

    /**
     * Makes a copy by a Parcelable round trip. The payer is written into a pooled Parcel, the
     * position is rewound to 0 so the read starts at the written data, and a new Rapporto is read
     * back with Rapporto's class loader. The Parcel is recycled only after the read, because
     * recycling returns it to the pool along with its data.
     */
    private static Rapporto cloneRapporto(Rapporto payer) {
       // clone to avoid to apply modification to real Rapporto object (i.e. categoria)
        Parcel parcel = Parcel.obtain();
        parcel.writeValue(payer);
        parcel.setDataPosition(0);
        final Rapporto rapporto =  (Rapporto) parcel.readValue(Rapporto.class.getClassLoader());
        // The copy's idRapporto is overwritten with its id every time, whereas buildEstero does
        // this only when idRapporto is empty.
        rapporto.setIdRapporto(rapporto.getId());
        parcel.recycle();
        return rapporto;
    }

    /**
     * Builds the bean for an international transfer, with the same non-null requirements as
     * buildSepa on every argument except payer. The differences: the payer is neither copied nor
     * relabelled, the account may be identified by an account number, the BIC comes from the
     * response, and the expense type and value date come from the request.
     */
    public static BonificoDettaglioBean buildEstero(Rapporto payer,
                                                    WrappedTransactionIntSimulation txIntSimulation,
                                                    BonificoExtraInfo bonificoExtraInfo,
                                                    boolean isContoTerzi,
                                                    boolean isGranBeneficiario) {
        BonificoDettaglioBean bonBean = new BonificoDettaglioBean(bonificoExtraInfo.bonificoMode);
        bonBean.setTipoBonifico("estero");
        bonBean.setContoTerzi(isContoTerzi);

        if (payer != null) {
            // This writes into the caller's Rapporto, not a copy. After the call its idRapporto
            // equals its id if it was null or empty; a non-empty idRapporto is kept.
            if(TextUtils.isEmpty(payer.getIdRapporto()))
                payer.setIdRapporto(payer.getId());
            bonBean.setPayer(new Payer(payer));
        }

        bonBean.setGrandeBeneficiario(isGranBeneficiario);
        bonBean.setIdContatto(txIntSimulation.getRequest().getIdContatto());
        bonBean.setOperationType(txIntSimulation.getRequest().isInstantPayment() ? "Istantaneo" : "");

        /* beneficiary */
        Beneficiary beneficiary = new Beneficiary();
        beneficiary.setNominativo(txIntSimulation.getRequest().getNominativo());
        beneficiary.setIndirizzo(txIntSimulation.getRequest().getIndirizzo());
        beneficiary.setLocalita(txIntSimulation.getRequest().getComune());
        // Reuses the contact id just stored on the bean, which is the request's idContatto.
        beneficiary.setIdContatto(bonBean.getIdContatto());
        beneficiary.setPaese(new Paese(bonificoExtraInfo.codicePaeseBeneficiario,
                bonificoExtraInfo.descrizionePaeseBeneficiario, true));
        /* conto */
        Conto conto = new Conto();
        final String iban = txIntSimulation.getRequest().getIban();
        final String numeroRapporto = txIntSimulation.getRequest().getNumeroRapporto();
        conto.setPaese(new Paese(
               bonificoExtraInfo.codicePaeseConto, bonificoExtraInfo.descrizionePaeseConto));
        // A non-blank IBAN is used and flagged "IBAN". With iban "" and numeroRapporto "12345",
        // codIban becomes "12345" and the flag becomes "CONTO".
        conto.setCodIban(!StringUtils.isBlank(iban) ? iban : numeroRapporto);
        // The BIC comes from the response's coordinate block when one is present; otherwise codBic
        // is set to null explicitly.
        if ( txIntSimulation.getResponse().getPayload().getCoordinate() != null )
            conto.setCodBic(txIntSimulation.getResponse().getPayload().getCoordinate().getBic());
        else
            conto.setCodBic(null);
        conto.setFlagIban(StringUtils.isBlank(iban) ? "CONTO" : "IBAN");
        beneficiary.setConto(conto);
        Conto.emptyBean().setPaese(conto.getPaese());

        bonBean.setBeneficiary(beneficiary);
        /* transactionData */
        TransactionData transactionData = new TransactionData();
        // The effective beneficiary comes from bonificoExtraInfo, while the effective payer and
        // the transfer identifier are set to empty strings.
        transactionData.setBeneficiarioEffettivo(bonificoExtraInfo.beneficiarioEffettivo);
        transactionData.setImporto(txIntSimulation.getRequest().getImportoOperazione());
        transactionData.setDivisa(new Divisa(
                bonificoExtraInfo.codiceDivisa, bonificoExtraInfo.descrizioneDivisa));
        transactionData.setCausaleBonifico(txIntSimulation.getRequest().getCausaleBonifico());
        transactionData.setCausaleValutaria(new CausaleValutaria()); // only with thirdParties
        transactionData.setOrdinanteEffettivo("");
        transactionData.setIdentificativoBonifico("");
        // The expense description goes first and its code second.
        transactionData.setSpeseCommissioni(new SpeseECommissioni(txIntSimulation.getRequest().getDescrizioneTipoSpese(),
                                                                    txIntSimulation.getRequest().getCodiceTipoSpese()));
        // The payment date is the request's value date.
        transactionData.setDataPagamento(txIntSimulation.getRequest().getDataValuta());
        transactionData.setTipologiaPagamento(new TipologiaPagamento());
        bonBean.setTransactionData(transactionData);

        /* TransactionDataConfirm */
        TransactionDataConfirm transactionDataConfirm = new TransactionDataConfirm();
        // Unlike buildSepa, commisioni and the instant-payment commission are not copied here. The
        // euro countervalue and exchange rate are added only by applyIntSimulationConfirm.
        transactionDataConfirm.setImportoTotale(txIntSimulation.getResponse().getPayload().getImportoTotale());
        transactionDataConfirm.setCommisioniServizioBonifico(
                txIntSimulation.getResponse().getPayload().getCommisioni());
        transactionDataConfirm.setDataOperazione(
                txIntSimulation.getResponse().getPayload().getDataOperazione());
        transactionDataConfirm.setDataAddebito(
                txIntSimulation.getResponse().getPayload().getDataAddebito());
        transactionDataConfirm.setDataEsecuzione(
                txIntSimulation.getResponse().getPayload().getDataEsecuzione());
        transactionDataConfirm.setDataRevocabilita(
                txIntSimulation.getResponse().getPayload().getDataRevocabilita());
        transactionDataConfirm.setSpeseEsecuzioneBonifico(new BigDecimal(0));
        transactionDataConfirm.setIdOp(txIntSimulation.getResponse().getPayload().getIdOp());
        transactionDataConfirm.setCodiceBicBenef(txIntSimulation.getResponse().getPayload().getCodiceBicBenef());
        transactionDataConfirm.setIbanBeneficiario(txIntSimulation.getResponse().getPayload().getIbanBeneficiario());
        transactionDataConfirm.setBeneficiario(txIntSimulation.getResponse().getPayload().getBeneficiario());
        transactionDataConfirm.setBancaAnagrafica(txIntSimulation.getResponse().getPayload().getBancaAnagrafica());

        bonBean.setTransactionDataConfirm(transactionDataConfirm);

        bonBean.setThirdParties(new ThirdParties());

        return bonBean;
    }

    // estero only
    public static void applyIntSimulationConfirm(BonificoDettaglioBean bonificoDettaglioBean,
                                                      ResponseTransactionIntSimulation responseTransactionIntSimulation) {
        // Replaces the whole confirmation block with a new one built from the response payload, so
        // nothing from an earlier confirmation is kept. A null bean makes the call a no-op; with a
        // non-null bean, the response and its payload must be non-null.
        if (bonificoDettaglioBean != null) {
            TransactionDataConfirm transactionDataConfirm = new TransactionDataConfirm();
            transactionDataConfirm.setImportoTotale(responseTransactionIntSimulation.getPayload().getImportoTotale());
            transactionDataConfirm.setCommisioniServizioBonifico(
                    responseTransactionIntSimulation.getPayload().getCommisioni());
            transactionDataConfirm.setDataOperazione(
                    responseTransactionIntSimulation.getPayload().getDataOperazione());
            transactionDataConfirm.setDataAddebito(
                    responseTransactionIntSimulation.getPayload().getDataAddebito());
            transactionDataConfirm.setDataEsecuzione(
                    responseTransactionIntSimulation.getPayload().getDataEsecuzione());
            transactionDataConfirm.setDataRevocabilita(
                    responseTransactionIntSimulation.getPayload().getDataRevocabilita());
            // Zero execution expenses, as in the builders.
            transactionDataConfirm.setSpeseEsecuzioneBonifico(new BigDecimal(0));
            transactionDataConfirm.setIdOp(responseTransactionIntSimulation.getPayload().getIdOp());
            transactionDataConfirm.setCodiceBicBenef(responseTransactionIntSimulation.getPayload().getCodiceBicBenef());
            transactionDataConfirm.setIbanBeneficiario(responseTransactionIntSimulation.getPayload().getIbanBeneficiario());
            transactionDataConfirm.setBeneficiario(responseTransactionIntSimulation.getPayload().getBeneficiario());
            transactionDataConfirm.setBancaAnagrafica(responseTransactionIntSimulation.getPayload().getBancaAnagrafica());
            // int simulation
            transactionDataConfirm.setControvaloreInEuro(responseTransactionIntSimulation.getPayload().getControvaloreInEuro());
            // The euro countervalue and exchange rate are set only here, so they appear on the
            // bean only after an international confirmation has been applied.
            transactionDataConfirm.setCambio(responseTransactionIntSimulation.getPayload().getCambio());

            bonificoDettaglioBean.setTransactionDataConfirm(transactionDataConfirm);
        }
    }

    // sepa only
    public static void applySepaSimulationConfirm(BonificoDettaglioBean bonificoDettaglioBean,
                                                      ResponseTransactionSepaSimulation responseTransactionSepaSimulation) {
        // Does for SEPA what applyIntSimulationConfirm does for international transfers: a new
        // confirmation block from the payload, including commisioni and the instant-payment
        // commission but without countervalue or exchange rate. A null bean makes the call a
        // no-op.
        if (bonificoDettaglioBean != null) {
            TransactionDataConfirm transactionDataConfirm = new TransactionDataConfirm();
            transactionDataConfirm.setImportoTotale(responseTransactionSepaSimulation.getPayload().getImportoTotale());
            transactionDataConfirm.setCommisioniServizioBonifico(
                    responseTransactionSepaSimulation.getPayload().getCommisioni());
            transactionDataConfirm.setCommissioniInstantPayment(responseTransactionSepaSimulation.getPayload().getCommissioniInstantPayment());
            transactionDataConfirm.setDataOperazione(
                    responseTransactionSepaSimulation.getPayload().getDataOperazione());
            transactionDataConfirm.setDataAddebito(
                    responseTransactionSepaSimulation.getPayload().getDataAddebito());
            transactionDataConfirm.setDataEsecuzione(
                    responseTransactionSepaSimulation.getPayload().getDataEsecuzione());
            transactionDataConfirm.setDataRevocabilita(
                    responseTransactionSepaSimulation.getPayload().getDataRevocabilita());
            transactionDataConfirm.setSpeseEsecuzioneBonifico(new BigDecimal(0));
            // Same payload value as the one already stored in commisioniServizioBonifico.
            transactionDataConfirm.setCommisioni(responseTransactionSepaSimulation.getPayload().getCommisioni());
            transactionDataConfirm.setIdOp(responseTransactionSepaSimulation.getPayload().getIdOp());
            transactionDataConfirm.setCodiceBicBenef(responseTransactionSepaSimulation.getPayload().getCodiceBicBenef());
            transactionDataConfirm.setIbanBeneficiario(responseTransactionSepaSimulation.getPayload().getIbanBeneficiario());
            transactionDataConfirm.setBeneficiario(responseTransactionSepaSimulation.getPayload().getBeneficiario());
            transactionDataConfirm.setBancaAnagrafica(responseTransactionSepaSimulation.getPayload().getBancaAnagrafica());

            bonificoDettaglioBean.setTransactionDataConfirm(transactionDataConfirm);
        }
    }

    /**
     * Sets contoTerzi to true whenever the bean is non-null. The currency reason and the
     * third-party list each change only when their own inputs are usable, and otherwise what the
     * builders set stays. The currency reason is written into the bean's existing transaction
     * data, so a build call must come first.
     */
    public static void addThirdParties(BonificoDettaglioBean bonificoEsteroDettaglioBean,
                                       List<SoggettoTerzo> listaSoggettiTerzi,
                                       String codiceCausaleValutaria,
                                       String descrCausaleValutaria) {
        if ( bonificoEsteroDettaglioBean != null) {
            bonificoEsteroDettaglioBean.setContoTerzi(true);
            TransactionData transactionData = bonificoEsteroDettaglioBean.getTransactionData();
            if ( transactionData != null) {
                // Replaced only when both code and description are non-blank; if either is blank,
                // the empty CausaleValutaria from the build stays.
                if (!StringUtils.isBlank(codiceCausaleValutaria) && !StringUtils.isBlank(descrCausaleValutaria) )
                    transactionData.setCausaleValutaria(new CausaleValutaria(codiceCausaleValutaria, descrCausaleValutaria));
            }
            // A null or empty list keeps the current ThirdParties, which is empty after a build; a
            // non-empty list replaces it with a new ThirdParties holding that list.
            if (listaSoggettiTerzi != null && listaSoggettiTerzi.size() > 0 ) {
                ThirdParties thirdParties = new ThirdParties();
                thirdParties.setListaSoggettiTerzi(listaSoggettiTerzi);
                bonificoEsteroDettaglioBean.setThirdParties(thirdParties);
            }
        }
    }

    public static final class Constants
    {
    }
}
