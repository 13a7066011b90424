/*
 * Sorts operation step codes into payment families and parses a step's stored detail JSON into its
 * typed bean. RicordamiDiUtils.PAGAMENTI_DELEGATE.openPayment checks the four PAGAMENTO predicates
 * in sequence to choose a screen. parseDettaglio chooses a bean class for each step, reads it
 * through JacksonUtils and falls back to an empty bean for any step it does not list.
 */
package com.velvonia.applogic.utils.ricordami;

import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.saveOperation.dettaglio.bollettino.BollettinoDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.bolloauto.BolloAutoDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.bonifico.BonificoDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.buoniinps.BuoniInpsDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.cbill.CbillDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.EmptySaveOperationDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.SaveOperationDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.f24.F24DettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.f24.F24OrdinarioDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.giroconto.GirocontoDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.mavrav.MavRavDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.riba.RibaDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.ricaricacarta.RicaricaPrepagataDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.ricaricacellulare.RicaricaCellulareDettaglioBean;

public class Steps {

    public static final class PAGAMENTO {
        public static boolean isTransferType(String transactionType) {
            // "transferint" and "transferita" are compared case-sensitively, and the other three
            // codes ignore case. So "TRANSFER" is a transfer, but "TRANSFERITA" is not. A null
            // code returns false from every predicate.
            return "transferint".equals(transactionType) || "transferita".equals(transactionType) ||
                    "transfer".equalsIgnoreCase(transactionType) || "fbtransfers".equalsIgnoreCase(transactionType) ||
                    "girotransfer".equalsIgnoreCase(transactionType);
        }

        public static boolean isBollettinoType(String transactionType) {
            // "prebullettin" belongs to this family even though openBollette has no branch of its
            // own for it.
            return "mavrav".equalsIgnoreCase(transactionType) ||
                    "prebullettin".equalsIgnoreCase(transactionType) ||
                    "inpstickets".equalsIgnoreCase(transactionType) ||
                    "riba".equalsIgnoreCase(transactionType) ||
                    "cbill".equalsIgnoreCase(transactionType);
        }

        public static boolean isRechargeType(String transactionType) {
            return "mobiles".equalsIgnoreCase(transactionType) || "cardrecharge".equalsIgnoreCase(transactionType);
        }

        public static boolean isTaxType(String transactionType) {
            // "cartax" and both F24 variants count as taxes. resolveTasseMode later separates
            // them.
            return "cartax".equalsIgnoreCase(transactionType) || "f24".equalsIgnoreCase(transactionType) || "F24O".equalsIgnoreCase(transactionType);
        }
    }

    /**
     * For any listed step, dettaglio must be non-null, because getBytes is called on it. Only
     * "f24" is matched ignoring case. "F24" therefore parses as F24DettaglioBean, while "f24o"
     * gets the empty bean.
     */
    public static SaveOperationDettaglioBean parseDettaglio(String dettaglio, String step) {
        SaveOperationDettaglioBean dettaglioOperazionePreferita = null;

        if ("transfer".equals(step)) {
            // "transfer", "transferita", "fbtransfers" and "transferint" all parse into
            // BonificoDettaglioBean. "girotransfer" is the only transfer step with its own bean.
            dettaglioOperazionePreferita = JacksonUtils.readValue(dettaglio.getBytes(), BonificoDettaglioBean.class);
        } else if ("transferita".equals(step)) {
            dettaglioOperazionePreferita = JacksonUtils.readValue(dettaglio.getBytes(), BonificoDettaglioBean.class);
        } else if ("fbtransfers".equals(step)) {
            dettaglioOperazionePreferita = JacksonUtils.readValue(dettaglio.getBytes(), BonificoDettaglioBean.class);
        } else if ("transferint".equals(step)) {
            dettaglioOperazionePreferita = JacksonUtils.readValue(dettaglio.getBytes(), BonificoDettaglioBean.class);
        } else if ("girotransfer".equals(step)) {
            dettaglioOperazionePreferita = JacksonUtils.readValue(dettaglio.getBytes(), GirocontoDettaglioBean.class);
        } else if ("mavrav".equals(step)) {
            dettaglioOperazionePreferita = JacksonUtils.readValue(dettaglio.getBytes(), MavRavDettaglioBean.class);
        } else if ("prebullettin".equals(step)) {
            dettaglioOperazionePreferita = JacksonUtils.readValue(dettaglio.getBytes(), BollettinoDettaglioBean.class);
        } else if ("inpstickets".equals(step)) {
            dettaglioOperazionePreferita = JacksonUtils.readValue(dettaglio.getBytes(), BuoniInpsDettaglioBean.class);
        } else if ("riba".equals(step)) {
            dettaglioOperazionePreferita = JacksonUtils.readValue(dettaglio.getBytes(), RibaDettaglioBean.class);
        } else if ("mobiles".equals(step)) {
            // Mobile top-ups use a dedicated reader in JacksonUtils instead of readValue.
            dettaglioOperazionePreferita = JacksonUtils.readCellulareValue(dettaglio.getBytes(), RicaricaCellulareDettaglioBean.class);
        } else if ("cardrecharge".equals(step)) {
            dettaglioOperazionePreferita = JacksonUtils.readValue(dettaglio.getBytes(), RicaricaPrepagataDettaglioBean.class);
        } else if ("f24".equalsIgnoreCase(step)) {
            dettaglioOperazionePreferita = JacksonUtils.readValue(dettaglio.getBytes(), F24DettaglioBean.class);
        } else if ("F24O".equals(step)) {
            dettaglioOperazionePreferita = JacksonUtils.readValue(dettaglio.getBytes(), F24OrdinarioDettaglioBean.class);
        } else if ("cartax".equals(step)) {
            dettaglioOperazionePreferita = JacksonUtils.readValue(dettaglio.getBytes(), BolloAutoDettaglioBean.class);
        } else if ("cbill".equals(step)) {
            dettaglioOperazionePreferita = JacksonUtils.readValue(dettaglio.getBytes(), CbillDettaglioBean.class);
        } else {
            // Serve nel caso di step che non matchano in questo metodo
            dettaglioOperazionePreferita = new EmptySaveOperationDettaglioBean();
        }

        return dettaglioOperazionePreferita;
    }
}
