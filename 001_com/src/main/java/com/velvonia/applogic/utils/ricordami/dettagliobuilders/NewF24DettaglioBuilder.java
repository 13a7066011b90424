/*
 * Builds the detail bean saved for an F24 tax payment, in either the simplified form (model id
 * "1") or the ordinary form (model id "2"). Each create method sets the payer and a placeholder
 * confirmation from initEmptyConfirm. It then adds transaction data whose F24 section is copied
 * from the simulation request, and finally calls fillWithPadding on that section. Later, an apply
 * method replaces the placeholder with the operation id and key taken from the simulation
 * response. Both create methods treat a missing final balance as zero and fix commissions at zero,
 * so the total always equals the amount.
 */
package com.velvonia.applogic.utils.ricordami.dettagliobuilders;

import android.support.annotation.NonNull;

import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.f24.DatiContribuenteRoot;
import com.velvonia.model.networking.services.f24.RequestF24OrdinarioPaymentSimulationPayload;
import com.velvonia.model.networking.services.f24.RequestF24PaymentSimulationPayload;
import com.velvonia.model.networking.services.f24.ResponseF24OrdinarioPaymentSimulationPayload;
import com.velvonia.model.networking.services.f24.ResponseF24PaymentSimulationPayload;
import com.velvonia.model.networking.services.f24.SimulazionePagamentoF24ServiceResponse;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.Payer;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.SaveOperationDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.f24.f24_frequent_operation.F24;
import com.velvonia.model.networking.services.saveOperation.dettaglio.f24.f24_frequent_operation.NewF24DettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.f24.f24_frequent_operation.TransactionData;
import com.velvonia.model.networking.services.saveOperation.dettaglio.f24.f24_frequent_operation.TransactionDataConfirm;

import java.math.BigDecimal;

class NewF24DettaglioBuilder {

    /**
     * Both parameters are dereferenced without checks, and so is getModuloMotivoPagamento(), so
     * all three must be present. Only this variant stores the idOperazione argument in the F24
     * section.
     */
    public static SaveOperationDettaglioBean createSimplifiedF24Dettaglio(@NonNull Rapporto rapportoSelected, @NonNull RequestF24PaymentSimulationPayload requestSimulationF24, String idOperazione) {
        NewF24DettaglioBean f24DettaglioBean = new NewF24DettaglioBean();
        f24DettaglioBean.setPayer(new Payer(rapportoSelected));
        // The placeholder is set before the transaction data, so the bean carries a confirmation
        // object even if no apply call ever succeeds.
        initEmptyConfirm(f24DettaglioBean);

        TransactionData transactionData = new TransactionData();
        transactionData.setModelloName("Semplificato");
        transactionData.setTipoCompilazione("COMPILA");
        transactionData.setIdModello("1");
        transactionData.setModello("F24 Semplificato");
        transactionData.setDataPagamento(DateUtils.adjustForDaylightSaving(requestSimulationF24.getDataPagamento()));
        transactionData.setImporto(requestSimulationF24.getSaldoFinale() == null ? BigDecimal.ZERO : requestSimulationF24.getSaldoFinale());
        transactionData.setCommissioni(BigDecimal.ZERO);
        // Total equals zero commissions plus the balance, or zero when the balance is missing. For
        // example, a balance of 150.00 gives an amount of 150.00 and a total of 0 + 150.00 =
        // 150.00, while a null balance gives 0 for both.
        transactionData.setImportoTotale(transactionData.getCommissioni().add(requestSimulationF24.getSaldoFinale() == null ? BigDecimal.ZERO : requestSimulationF24.getSaldoFinale()));

        F24 f24 = new F24();
        // When the taxpayer data fails isSafeAccess, the contribuente is left unset and the rest
        // of the form is still built.
        if (DatiContribuenteRoot.isSafeAccess(requestSimulationF24.getDatiContribuente())) {
            f24.setContribuente(requestSimulationF24.getDatiContribuente().getDatiContribuente());
        }
        f24.setIdOperazione(idOperazione);
        f24.setListaMotiviPagamento(requestSimulationF24.getModuloMotivoPagamento().getListModuloMotivo());
        f24.setShowMotivoSemplificato(true);
        // This call comes after every setter on the F24 section, so it runs on the fully filled
        // section.
        f24.fillWithPadding();

        transactionData.setF24(f24);
        f24DettaglioBean.setTransactionData(transactionData);

        return f24DettaglioBean;
    }

    /**
     * Each optional request section is copied only when its wrapper is non-null. In each section,
     * the matching show flag is true only when the inner list exists and holds at least one entry.
     * For example, two IMU taxes give true, while an empty or null list gives false. The
     * idOperazione argument is not used here.
     */
    public static SaveOperationDettaglioBean createOrdinarioF24Dettaglio(@NonNull Rapporto rapportoSelected, @NonNull RequestF24OrdinarioPaymentSimulationPayload requestSimulationF24, String idOperazione) {
        NewF24DettaglioBean f24DettaglioBean = new NewF24DettaglioBean();
        f24DettaglioBean.setPayer(new Payer(rapportoSelected));
        initEmptyConfirm(f24DettaglioBean);

        TransactionData transactionData = new TransactionData();
        transactionData.setModelloName("Ordinario");
        transactionData.setTipoCompilazione("COMPILA");
        transactionData.setIdModello("2");
        transactionData.setModello("F24 Ordinario");
        transactionData.setDataPagamento(DateUtils.adjustForDaylightSaving(requestSimulationF24.getDataPagamento()));
        transactionData.setImporto(requestSimulationF24.getSaldoFinale() == null ? BigDecimal.ZERO : requestSimulationF24.getSaldoFinale());
        transactionData.setCommissioni(BigDecimal.ZERO);
        transactionData.setImportoTotale(transactionData.getCommissioni().add(requestSimulationF24.getSaldoFinale() == null ? BigDecimal.ZERO : requestSimulationF24.getSaldoFinale()));

        F24 f24 = new F24();

        // Contribuente
        if (requestSimulationF24.getDatiContribuente() != null &&
                requestSimulationF24.getDatiContribuente().getDatiContribuente() != null) {
            f24.setContribuente(requestSimulationF24.getDatiContribuente().getDatiContribuente());
        }


        //altriEnti
        if (requestSimulationF24.getListmoduloAltriEnti() != null) {
            // The previdenziali motive flag is derived from the INAIL list, yet it is computed
            // inside this altri enti branch. Without an altri enti wrapper, the flag keeps
            // whatever default the F24 object has.
            f24.setShowAltriOrdinario(requestSimulationF24.getListmoduloAltriEnti().getListmoduloAltriEnti() != null &&
                    requestSimulationF24.getListmoduloAltriEnti().getListmoduloAltriEnti().size() > 0);
            f24.setShowMotivoOrdinaroPrevidenziali(requestSimulationF24.getListModuloInail() != null &&
                    requestSimulationF24.getListModuloInail().getListModuloInail() != null &&
                    requestSimulationF24.getListModuloInail().getListModuloInail().size() > 0);
            f24.addAltriEnti(requestSimulationF24.getListmoduloAltriEnti());
        }

        //IMU
        if (requestSimulationF24.getListmoduloImuAltriTributi() != null) {
            f24.setShowIMUOrdinario(requestSimulationF24.getListmoduloImuAltriTributi().getListaTributi() != null &&
                    requestSimulationF24.getListmoduloImuAltriTributi().getListaTributi().size() > 0);
            // The motive flag copies the show flag just computed, read back through its getter;
            // IMU, Regioni, Erario and INPS all follow this same pattern.
            f24.setShowMotivoOrdinaroImu(f24.getShowIMUOrdinario());
            f24.setImu(requestSimulationF24.getListmoduloImuAltriTributi());
        }

        //REGIONI
        if (requestSimulationF24.getListModuloRegioni() != null) {
            f24.setShowRegioniOrdinario(requestSimulationF24.getListModuloRegioni().getListaTributi() != null &&
                    requestSimulationF24.getListModuloRegioni().getListaTributi().size() > 0);
            f24.setShowMotivoOrdinaroRegioni(f24.getShowRegioniOrdinario());
            f24.setRegioni(requestSimulationF24.getListModuloRegioni());
        }

        //INAIL
        if (requestSimulationF24.getListModuloInail() != null) {
            // INAIL entries are added without setting a show flag here; the only INAIL-based flag
            // is the previdenziali flag set in the altri enti branch.
            f24.addInail(requestSimulationF24.getListModuloInail());
        }

        //ERARIO
        if (requestSimulationF24.getListModuloErario() != null) {
            f24.setShowErarioOrdinario(requestSimulationF24.getListModuloErario().getListaTributi() != null &&
                    requestSimulationF24.getListModuloErario().getListaTributi().size() > 0);
            f24.setShowMotivoOrdinaroErario(f24.getShowErarioOrdinario());
            f24.setErario(requestSimulationF24.getListModuloErario());
        }

        //INPS
        if (requestSimulationF24.getListModuloInps() != null) {
            f24.setShowINPSOrdinario(requestSimulationF24.getListModuloInps().getListaContributi() != null &&
                    requestSimulationF24.getListModuloInps().getListaContributi().size() > 0);
            f24.setShowMotivoOrdinaroInps(f24.getShowINPSOrdinario());
            f24.setInps(requestSimulationF24.getListModuloInps());
        }

        // This call comes after all sections are added, just as in the simplified variant.
        f24.fillWithPadding();
        transactionData.setF24(f24);
        f24DettaglioBean.setTransactionData(transactionData);

        return f24DettaglioBean;
    }

    /**
     * Installs a confirmation with a null creation date and an empty supporto name. The apply
     * methods assign a new object rather than editing this one, so the placeholder survives
     * whenever they skip the assignment.
     */
    private static void initEmptyConfirm(NewF24DettaglioBean f24DettaglioBean) {
        TransactionDataConfirm transactionDataConfirm = new TransactionDataConfirm();
        transactionDataConfirm.setDataCreazione(null);
        transactionDataConfirm.setNomeSupporto("");
        f24DettaglioBean.setTransactionDataConfirm(transactionDataConfirm);
    }

    /**
     * The bean is changed only when both the response and its service response are non-null;
     * otherwise the placeholder stays and the id read from the response is discarded. The
     * operation key and the esito value are both extracted through static helpers on
     * SimulazionePagamentoF24ServiceResponse.
     */
    public static void applySimplifiedF24Confirm(NewF24DettaglioBean f24DettaglioBean, ResponseF24PaymentSimulationPayload responseF24PaymentSimulationPayload) {
        if (responseF24PaymentSimulationPayload != null) {
            TransactionDataConfirm transactionDataConfirm = new TransactionDataConfirm();
            transactionDataConfirm.setIdOp(responseF24PaymentSimulationPayload.getIdOp());
            if (responseF24PaymentSimulationPayload.getSimulazionePagamentoF24ServiceResponse() != null) {
                transactionDataConfirm.setChiaveOperazione(SimulazionePagamentoF24ServiceResponse.getChiaveOperazione(responseF24PaymentSimulationPayload.getSimulazionePagamentoF24ServiceResponse()));
                transactionDataConfirm.setEsito(SimulazionePagamentoF24ServiceResponse.getNomeSupporto(responseF24PaymentSimulationPayload.getSimulazionePagamentoF24ServiceResponse()));

                f24DettaglioBean.setTransactionDataConfirm(transactionDataConfirm);
            }
        }
    }

    /**
     * Applies the same two-level null check and field mapping as applySimplifiedF24Confirm,
     * reading from the ordinary-form response instead.
     */
    public static void applyOrdinarioF24Confirm(NewF24DettaglioBean f24DettaglioBean, ResponseF24OrdinarioPaymentSimulationPayload responseF24OrdinarioPaymentSimulationPayload) {
        if (responseF24OrdinarioPaymentSimulationPayload != null) {
            TransactionDataConfirm transactionDataConfirm = new TransactionDataConfirm();
            transactionDataConfirm.setIdOp(responseF24OrdinarioPaymentSimulationPayload.getIdOp());
            if (responseF24OrdinarioPaymentSimulationPayload.getSimulazionePagamentoF24ServiceResponse() != null) {
                transactionDataConfirm.setChiaveOperazione(SimulazionePagamentoF24ServiceResponse.getChiaveOperazione(responseF24OrdinarioPaymentSimulationPayload.getSimulazionePagamentoF24ServiceResponse()));
                transactionDataConfirm.setEsito(SimulazionePagamentoF24ServiceResponse.getNomeSupporto(responseF24OrdinarioPaymentSimulationPayload.getSimulazionePagamentoF24ServiceResponse()));

                f24DettaglioBean.setTransactionDataConfirm(transactionDataConfirm);
            }
        }
    }
}
