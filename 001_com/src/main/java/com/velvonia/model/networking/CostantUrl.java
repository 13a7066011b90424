/*
 * Holds a catalogue of API paths in one public list and three private pattern groups, and reports
 * whether a given URL falls into one of those groups. The static block fills the public list once,
 * during class initialization. The three private arrays are set at declaration, and only the
 * matching methods read them. Each contains method walks its array and reports a hit when the
 * given string holds a pattern as a substring, so a string with a host in front or a query after
 * the path still matches. containsLimitEndpoint checks its own patterns first and then defers to
 * containsExecutionEndpoint, so its answer covers both groups.
 */
package com.velvonia.model.networking;

import java.util.ArrayList;

/**
 * Every member is static, so callers use the class without instances. The first use of any member
 * initializes the class: the list and the three arrays are created in declaration order, and then
 * the static block runs. By the time a contains method executes, everything is already in place.
 */
public class CostantUrl {
    /**
     * Public, static and not final, so any code can add to, remove from or replace the list, and
     * every caller shares the one instance. ArrayList is not synchronized, so writes made while
     * other threads read need outside coordination. Insertion order is kept and repeated strings
     * are stored as separate elements. ArrayList.contains compares whole strings with equals,
     * which is not the substring rule the methods below apply to the private arrays.
     */
    public static ArrayList<String> endpoints = new ArrayList<>();

    /**
     * Twenty-nine path patterns, read by containsExecutionEndpoint and, through its fallback, by
     * containsLimitEndpoint. Each pattern is compared by substring, so a pattern that is a prefix
     * of a longer path also claims that path. For example, a string ending in
     * /common/transactionExecutionX would match /common/transactionExecution. The final modifier
     * fixes only the array reference, and nothing in this class writes to its elements.
     */
    private static final String[] executionEndpoints = {
            "/ib/content/api/app/ricaricaCellulare/eseguiRicaricaCellulare",
            "/ib/content/api/app/prepaidCards/transactionExecution",
            "/ib/content/api/app/transfer/transactionSepaExecution",
            "/ib/content/api/app/transfer/transactionIntExecution",
            "/ib/content/api/app/girotransfer/doGiroTransfer",
            "/ib/content/api/app/mavrav/transactionMavExecution",
            "/ib/content/api/app/mavrav/transactionRavExecution",
            "/ib/content/api/app/buoniInps/buoniInpsExecution",
            "/ib/content/api/app/bollettinoPre/transactionExecutionISP",
            "/ib/content/api/app/bollettinoPre/transactionExecutionPT",
            "/ib/content/api/app/common/transactionExecution",
            "/ib/content/api/app/riba/transactionExecution",
            "/ib/content/api/app/f24/f24SemplificatoPaymentExecution",
            "/ib/content/api/app/f24/f24OrdinarioPaymentExecution",
            "/ib/content/api/app/taxes/vehicleLicenceFeeExecution",
            "/ib/content/api/app/jiffy/pagamentoJiffyConfirmation",
            "/ib/content/api/app/cardless/confermaOperazioneATMExecution",
            "/ib/content/api/app/cardless/prelievoCardlessConfirmation",
            "/ib/content/api/app/cardless/createPEExecution",
            "/ib/content/api/app/revocation/revokePayment",
            "/ib/content/api/app/revocation/revokeInPayment",
            "/ib/content/api/app/revocation/revokeBollettinoPostalePremarcatoPayment",
            "/ib/content/api/app/revocation/revokeMultaPayment",
            "/ib/content/api/app/revocation/revokeMavPayment",
            "/ib/content/api/app/revocation/revokeRavPayment",
            "/ib/content/api/app/revocation/revokeRibaPayment",
            "/ib/content/api/app/f24/revokeF24SemplificatoPayment",
            "/ib/content/api/app/f24/revokeF24OrdinarioPayment",
            "/ib/content/api/app/revocation/revokeCbillPayment"
    };

    /**
     * Ten patterns for containsCardBlockEndpoint. Because the match is by substring, several
     * simulation paths in the list below also hit here: /cardblock/bloccoCartaSimulation contains
     * /cardblock/bloccoCarta. The same holds for rinnovoCartaSimulation, duplicateCardSimulation,
     * confermaAttivazioneCartaSimulation and both VariazioneTemporaneaServiceSimulation paths.
     * bloccoTempCarta needs its own entry, since /cardblock/bloccoTempCarta does not contain
     * /cardblock/bloccoCarta.
     */
    private static final String[] cardBlockEndpoints = {
            "/ib/content/api/app/cardblock/bloccoTempCarta",
            "/ib/content/api/app/cardblock/sbloccoCartaNoOtpExecution",
            "/ib/content/api/app/transferAttivazione/confermaAttivazioneCarta",
            "/ib/content/api/app/cardblock/bloccoCarta",
            "/ib/content/api/app/cardLimits/cartaDebitoVariazioneTemporaneaService",
            "/ib/content/api/app/cardLimits/cartaCreditoVariazioneTemporaneaService",
            "/ib/content/api/app/renewalRequest/confermaGeoControl",
            "/ib/content/api/app/renewalRequest/rinnovoCarta",
            "/ib/content/api/app/cardblock/caricaDenuncia",
            "/ib/content/api/app/duplicateRequest/duplicateCard"
    };

    /**
     * Three patterns that containsLimitEndpoint checks before its fallback. The first two also
     * appear in cardBlockEndpoints, so a path carrying either one is reported by both
     * containsCardBlockEndpoint and containsLimitEndpoint. Only the third,
     * impostazioneRapportoDiDefault, belongs to this group alone.
     */
    private static final String[] cardLimitEndpoints = {
            "/ib/content/api/app/cardLimits/cartaDebitoVariazioneTemporaneaService",
            "/ib/content/api/app/cardLimits/cartaCreditoVariazioneTemporaneaService",
            "/ib/content/api/app/myprofile/impostazioneRapportoDiDefault"
    };

    static {
        // Runs once, at class initialization, and adds the paths in source order. Not every entry
        // sits under /ib/content/api: this first one and /menu use other roots, and one entry
        // points at a static JSON file, so no common prefix can be assumed when reading the list.
        endpoints.add("/auth/oauth/v2/authorize");
        // Many paths come in two forms, with and without a /prelogin segment after /app. Neither
        // form is a substring of the other, so under both equals and substring matching they are
        // different paths, and each form needs its own entry.
        endpoints.add("/ib/content/api/app/prelogin/ricaricaCellulare/listaTagli");
        endpoints.add("/ib/content/api/sec/login/checkricordami");
        endpoints.add("/ib/content/api/app/documents/getDownloadDocumento");
        endpoints.add("/ib/content/api/app/sec/richiestalistatransazioni");
        endpoints.add("/ib/content/api/sec/push/annullapushmobile");
        endpoints.add("/ib/content/api/app/sec/validateotpmobile");
        endpoints.add("/ib/content/api/sec/disattivaricordamimobile");
        endpoints.add("/ib/content/api/sec/guestarea/attivaprospect");
        endpoints.add("/ib/content/api/sec/guestarea/attivaprospectstep2");
        endpoints.add("/ib/content/api/app/prospect/documents/getDocumenti");
        endpoints.add("/ib/content/api/sec/guestarea/enrollprospect");
        endpoints.add("/ib/content/api/sec/guestarea/confermaprospect");
        endpoints.add("/ib/content/api/arch/context/retrieveLight");
        endpoints.add("/ib/content/api/app/menu/getmenu");
        // ArrayList.contains uses equals, so this short entry matches only the exact string /menu.
        // It does not match a longer path such as /ib/content/api/app/menu/getmenu, which has its
        // own entry just above.
        endpoints.add("/menu");
        endpoints.add("/ib/content/api/sec/login/checkpin");
        endpoints.add("/ib/content/api/sec/login/checkotp");
        endpoints.add("/ib/content/api/sec/login/checkfast");
        endpoints.add("/ib/content/api/sec/login/checktouch");
        endpoints.add("/ib/content/api/sec/login/checknumcell");
        endpoints.add("/ib/content/api/sec/login/checkots");
        endpoints.add("/ib/content/api/app/common/getCountries");
        endpoints.add("/ib/content/api/app/common/getAccountBalance");
        endpoints.add("/ib/content/api/app/common/getCurrencies");
        endpoints.add("/ib/content/api/app/common/getDailyMonthlyLimits");
        endpoints.add("/ib/content/api/app/transfer/getForexTransactionCodes");
        endpoints.add("/ib/content/api/app/transfer/checkIban");
        // This prelogin checkIban path is added a second time further down. The list keeps both
        // copies, so size() counts it twice, and indexOf returns the position of this first copy.
        endpoints.add("/ib/content/api/app/prelogin/transfer/checkIban");
        endpoints.add("/ib/content/api/app/addressbook/cercaContatti");
        endpoints.add("/ib/content/api/app/addressbook/cercaContattiPerOperazione");
        endpoints.add("/ib/content/api/app/addressbook/recuperaDettaglioContatto");
        endpoints.add("/ib/content/api/app/addressbook/cercaFotoContatto");
        endpoints.add("/ib/content/api/app/public/filiale/ricercaFilialiGeoloc");
        endpoints.add("/ib/content/api/app/public/atm/ricercaAtmGeoloc");
        endpoints.add("/ib/content/api/app/ricaricaCellulare/listaOperatori");
        endpoints.add("/ib/content/api/app/abbonamentotrasportipubblici/listaAziende");
        endpoints.add("/ib/content/api/app/addressbook/certificaContattoSimulation");
        endpoints.add("/ib/content/api/app/addressbook/certificaContatto");
        endpoints.add("/ib/content/api/app/addressbook/modificaContattoSimulation");
        endpoints.add("/ib/content/api/app/addressbook/modificaContatto");
        endpoints.add("/ib/content/api/app/addressbook/addContactSimulation");
        endpoints.add("/ib/content/api/app/addressbook/newModificaContattoSimulation");
        endpoints.add("/ib/content/api/app/addressbook/newModificaContatto");
        endpoints.add("/ib/content/api/app/prelogin/ricaricaCellulare/simulaRicaricaCellulare");
        endpoints.add("/ib/content/api/app/prelogin/ricaricaCellulare/eseguiRicaricaCellulare");
        endpoints.add("/ib/content/api/app/addressbook/aggiungiContatto");
        endpoints.add("/ib/content/api/app/addressbook/eliminaContatto");
        endpoints.add("/ib/content/api/app/jiffy/checkJiffyProfile");
        endpoints.add("/ib/content/api/app/prelogin/jiffy/checkJiffyProfile");
        endpoints.add("/ib/content/api/app/jiffy/modificaOAttivazioneJiffySimulation");
        endpoints.add("/ib/content/api/app/jiffy/modificaOAttivazioneJiffyConfirmation");
        endpoints.add("/ib/content/api/app/jiffy/checkContattiJiffy");
        endpoints.add("/ib/content/api/app/prelogin/jiffy/checkContattiJiffy");
        endpoints.add("/ib/content/api/app/jiffy/pagamentoJiffySimulation");
        endpoints.add("/ib/content/api/app/prelogin/jiffy/pagamentoJiffySimulation");
        endpoints.add("/ib/content/api/app/jiffy/pagamentoJiffyConfirmation");
        endpoints.add("/ib/content/api/app/prelogin/jiffy/pagamentoJiffyConfirmation");
        endpoints.add("/ib/content/api/app/jiffy/annullaPagamentoJiffy");
        endpoints.add("/ib/content/api/app/prelogin/jiffy/annullaPagamentoJiffy");
        endpoints.add("/ib/content/api/app/jiffy/recuperaStatoUtente");
        endpoints.add("/ib/content/api/app/prelogin/jiffy/recuperaStatoUtente");
        endpoints.add("/ib/content/api/app/jiffy/setPreferitiJiffy");
        endpoints.add("/ib/content/api/app/jiffy/getPreferitiJiffy");
        endpoints.add("/ib/content/api/app/jiffy/eliminaPreferitiJiffy");
        endpoints.add("/ib/content/api/app/prelogin/jiffy/getPreferitiJiffy");
        endpoints.add("/ib/content/api/app/cellulareJiffyService/saveNumeroCellulareSimulation");
        endpoints.add("/ib/content/api/app/cellulareJiffyService/saveNumeroCellulareExecution");
        endpoints.add("/ib/content/api/app/public/jiffy/ricercaMerchant");
        endpoints.add("/ib/content/api/app/prelogin/jiffy/ricercaMerchant");
        endpoints.add("/ib/content/api/app/jiffy/ricercaMerchant");
        endpoints.add("/ib/content/api/app/prelogin/jiffy/pagamentoBuyerSimulation");
        endpoints.add("/ib/content/api/app/jiffy/pagamentoBuyerSimulation");
        endpoints.add("/ib/content/api/app/prelogin/jiffy/pagamentoBuyerConfirmation");
        endpoints.add("/ib/content/api/app/jiffy/pagamentoBuyerConfirmation");
        endpoints.add("/ib/content/api/app/prelogin/jiffy/verificaStatoPagamento");
        endpoints.add("/ib/content/api/app/jiffy/verificaStatoPagamento");
        endpoints.add("/ib/content/api/app/prelogin/managedevice/aggiornaaccessodevice");
        endpoints.add("/ib/content/api/app/ricaricaCellulare/listaTagli");
        endpoints.add("/ib/content/api/app/ricaricaCellulare/simulaRicaricaCellulare");
        // Also one of the executionEndpoints patterns, and this path and the simulate path above
        // are both added again later in the block. Copies in this list have no effect on the
        // contains methods, which read only the private arrays.
        endpoints.add("/ib/content/api/app/ricaricaCellulare/eseguiRicaricaCellulare");
        endpoints.add("/ib/content/api/app/prepaidCards/getDataCard");
        // The only entry under /ib/content/static rather than /ib/content/api, and the only one
        // with a file extension.
        endpoints.add("/ib/content/static/json/services/app/common/checkForFroud.json");
        endpoints.add("/ib/content/api/app/transfer/searchBicSwift");
        // The Simulation forms are not matched by containsExecutionEndpoint, because
        // /transfer/transactionSepaSimulation does not contain /transfer/transactionSepaExecution.
        // Of this group, only the two Execution paths below are reported.
        endpoints.add("/ib/content/api/app/transfer/transactionSepaSimulation");
        endpoints.add("/ib/content/api/app/transfer/transactionIntSimulation");
        endpoints.add("/ib/content/api/app/transfer/transactionSepaExecution");
        endpoints.add("/ib/content/api/app/transfer/transactionIntExecution");
        endpoints.add("/ib/content/api/app/taxes/getInstitutions");
        endpoints.add("/ib/content/api/app/taxes/vehicleLicenceFeeSimulation");
        endpoints.add("/ib/content/api/app/taxes/vehicleLicenceFeeExecution");
        endpoints.add("/ib/content/api/app/cbill/getListaBiller");
        endpoints.add("/ib/content/api/app/prelogin/cbill/getListaBiller");
        endpoints.add("/ib/content/api/app/cbill/getBolletteInScadenza");
        endpoints.add("/ib/content/api/app/prelogin/cbill/getBolletteInScadenza");
        endpoints.add("/ib/content/api/app/bollettinoPre/getListaAziendePremarcato");
        endpoints.add("/ib/content/api/app/prelogin/bollettinoPre/getListaAziendePremarcato");
        endpoints.add("/ib/content/api/app/common/getComuni");
        endpoints.add("/ib/content/api/app/prelogin/common/getComuni");
        endpoints.add("/ib/content/api/app/common/getProvinces");
        endpoints.add("/ib/content/api/app/prelogin/common/getProvinces");
        endpoints.add("/ib/content/api/app/common/getPaymentCalendar");
        endpoints.add("/ib/content/api/app/prelogin/common/getPaymentCalendar");
        endpoints.add("/ib/content/api/app/bollettinoPre/transactionSimulationISP");
        endpoints.add("/ib/content/api/app/bollettinoPre/transactionSimulationPT");
        endpoints.add("/ib/content/api/app/bollettinoPre/transactionExecutionISP");
        endpoints.add("/ib/content/api/app/bollettinoPre/transactionExecutionPT");
        endpoints.add("/ib/content/api/app/buoniInps/buoniInpsSimulation");
        endpoints.add("/ib/content/api/app/buoniInps/buoniInpsExecution");
        endpoints.add("/ib/content/api/app/cbill/insertBollettaInScadenza");
        endpoints.add("/ib/content/api/app/cbill/transactionSimulation");
        // /common/transactionExecution and /girotransfer/doGiroTransfer are execution patterns.
        // The cbill and common transactionSimulation paths beside them are not, and neither
        // contains the string transactionExecution, so containsExecutionEndpoint returns false for
        // both.
        endpoints.add("/ib/content/api/app/common/transactionExecution");
        endpoints.add("/ib/content/api/app/common/transactionSimulation");
        endpoints.add("/ib/content/api/app/girotransfer/doGiroTransfer");
        // Repeats the getInstitutions path added a few lines earlier. The list holds both copies,
        // which counts toward size() and shifts the index of every later entry.
        endpoints.add("/ib/content/api/app/taxes/getInstitutions");
        endpoints.add("/ib/content/api/app/myprofile/prelievoStrutturaImpostazioneProdotti");
        // This path is the third cardLimitEndpoints pattern, so containsLimitEndpoint returns true
        // for it from its own loop. containsCardBlockEndpoint and containsExecutionEndpoint both
        // return false for it.
        endpoints.add("/ib/content/api/app/myprofile/impostazioneRapportoDiDefault");
        endpoints.add("/ib/content/api/app/myprofile/getDettaglioAnagrafica");
        endpoints.add("/ib/content/api/app/myprofile/modifyOldPhone");
        endpoints.add("/ib/content/api/app/myprofile/confirmOtsOldPhone");
        endpoints.add("/ib/content/api/app/myprofile/verifyUserMobile");
        endpoints.add("/ib/content/api/app/myprofile/transactionUpdatePhoneExecution");
        endpoints.add("/ib/content/api/app/f24/f24OrdinarioPaymentSimulation");
        endpoints.add("/ib/content/api/app/f24/f24OrdinarioPaymentExecution");
        // The Accise and Elide execution paths are not in executionEndpoints and contain none of
        // its patterns. containsExecutionEndpoint therefore returns false for them, while it
        // returns true for the Ordinario and Semplificato execution paths beside them.
        endpoints.add("/ib/content/api/app/f24/f24AccisePaymentExecution");
        endpoints.add("/ib/content/api/app/f24/f24AccisePaymentSimulation");
        endpoints.add("/ib/content/api/app/f24/f24ElidePaymentExecution");
        endpoints.add("/ib/content/api/app/f24/f24ElidePaymentSimulation");
        endpoints.add("/ib/content/api/app/f24/f24SemplificatoPaymentExecution");
        endpoints.add("/ib/content/api/app/f24/f24SemplificatoPaymentSimulation");
        endpoints.add("/ib/content/api/app/f24/getDatiDelega");
        endpoints.add("/ib/content/api/app/aml/checkRegistry");
        endpoints.add("/ib/content/api/app/riba/transactionSimulation");
        endpoints.add("/ib/content/api/app/riba/transactionExecution");
        endpoints.add("/ib/content/api/app/riba/getRibaInScadenza");
        endpoints.add("/ib/content/api/app/riba/insertNewRiba");
        endpoints.add("/ib/content/api/app/riba/deleteRiba");
        endpoints.add("/ib/content/api/app/mavrav/transactionMavSimulation");
        endpoints.add("/ib/content/api/app/mavrav/transactionMavExecution");
        endpoints.add("/ib/content/api/app/mavrav/transactionRavSimulation");
        endpoints.add("/ib/content/api/app/mavrav/transactionRavExecution");
        endpoints.add("/ib/content/api/app/myprofile/prelievoLimiti");
        endpoints.add("/ib/content/api/app/interactionDB/frequentOperations");
        endpoints.add("/ib/content/api/app/viste/elencoVisteMobile");
        endpoints.add("/ib/content/api/app/listaoperazioni/getListaOperazioni");
        endpoints.add("/ib/content/api/app/globalposition/getSaldi");
        endpoints.add("/ib/content/api/app/modifyprofile/verifyUserProfileInformation");
        endpoints.add("/ib/content/api/app/viste/aggiornaFlagVistaPreferita");
        endpoints.add("/ib/content/api/app/globalposition/getPatrimonio");
        endpoints.add("/ib/content/api/sec/login/attivaricordami");
        endpoints.add("/ib/content/api/app/prelogin/globalposition/getSaldi");
        endpoints.add("/ib/content/api/app/transferAttivazione/getCardList");
        endpoints.add("/ib/content/api/app/cardInfo/getInfoCarta");
        endpoints.add("/ib/content/api/app/cardInfo/getMovimentiCarta");
        endpoints.add("/ib/content/api/app/cardInfo/getMovimentiCartaDebito");
        endpoints.add("/ib/content/api/app/prelogin/transferAttivazione/getCardList");
        endpoints.add("/ib/content/api/app/prelogin/cardInfo/getInfoCarta");
        endpoints.add("/ib/content/api/app/postvenditacommon/recuperaFunzioniAbilitate");
        endpoints.add("/ib/content/api/app/cartevirtuali/getCardList");
        endpoints.add("/ib/content/api/app/cartevirtuali/createSimulation");
        endpoints.add("/ib/content/api/app/cartevirtuali/getCardStatus");
        endpoints.add("/ib/content/api/app/cartevirtuali/create");
        endpoints.add("/ib/content/api/app/cartevirtuali/block");
        endpoints.add("/ib/content/api/app/cardblock/getListCardBlock");
        endpoints.add("/ib/content/api/app/prelogin/cardblock/getListCardBlock");
        // The dettaglio paths hit neither the card limit nor the card block patterns. Those
        // patterns need /cardLimits/ followed directly by cartaCredito or cartaDebito, and here
        // /cardLimits/ is followed by dettaglioCarta, with a capital C, under case-sensitive
        // matching.
        endpoints.add("/ib/content/api/app/cardLimits/dettaglioCartaCreditoVariazioneTemporaneaService");
        endpoints.add("/ib/content/api/app/cardLimits/dettaglioCartaDebitoVariazioneTemporaneaService");
        // Trace of the substring rule: containsLimitEndpoint first compares this Simulation path
        // with /cardLimits/cartaDebitoVariazioneTemporaneaService, which is no match. It then
        // compares it with /cardLimits/cartaCreditoVariazioneTemporaneaService, which the path
        // contains, and returns true. containsCardBlockEndpoint also returns true for the same
        // reason.
        endpoints.add("/ib/content/api/app/cardLimits/cartaCreditoVariazioneTemporaneaServiceSimulation");
        endpoints.add("/ib/content/api/app/cardLimits/cartaCreditoVariazioneTemporaneaService");
        endpoints.add("/ib/content/api/app/cardLimits/cartaDebitoVariazioneTemporaneaServiceSimulation");
        endpoints.add("/ib/content/api/app/cardLimits/cartaDebitoVariazioneTemporaneaService");
        endpoints.add("/ib/content/api/app/cardblock/sbloccoCartaNoOtpExecution");
        // This prelogin path does not match the card block pattern
        // /cardblock/sbloccoCartaNoOtpExecution, because the /prelogin segment sits between /app
        // and /cardblock. Only the line above is reported by containsCardBlockEndpoint, and the
        // prelogin bloccoTempCarta and caricaDenuncia paths behave the same way.
        endpoints.add("/ib/content/api/app/prelogin/cardblock/sbloccoCartaNoOtpExecution");
        endpoints.add("/ib/content/api/app/prelogin/cardblock/SbloccoServiceSimulation");
        endpoints.add("/ib/content/api/app/prelogin/cardblock/SbloccoService");
        endpoints.add("/ib/content/api/app/cardblock/caricaDenuncia");
        endpoints.add("/ib/content/api/app/prelogin/cardblock/caricaDenuncia");
        endpoints.add("/ib/content/api/app/common/dettaglioFilialeGeo");
        endpoints.add("/ib/content/api/app/filialiservice/dettaglioFilialeGeoloc");
        endpoints.add("/ib/content/api/app/filialiservice/ricercaFilialiGeoloc");
        endpoints.add("/ib/content/api/app/transferAttivazione/confermaAttivazioneCartaSimulation");
        endpoints.add("/ib/content/api/app/transferAttivazione/confermaAttivazioneCarta");
        endpoints.add("/ib/content/api/app/renewalRequest/rinnovoCartaSimulation");
        endpoints.add("/ib/content/api/app/renewalRequest/rinnovoCarta");
        endpoints.add("/ib/content/api/app/cardblock/bloccoCartaSimulation");
        endpoints.add("/ib/content/api/app/cardblock/bloccoCarta");
        endpoints.add("/ib/content/api/app/cardblock/bloccoTempCarta");
        endpoints.add("/ib/content/api/app/prelogin/cardblock/bloccoTempCarta");
        endpoints.add("/ib/content/api/app/duplicateRequest/duplicateCardSimulation");
        endpoints.add("/ib/content/api/app/duplicateRequest/duplicateCard");
        // esitoGeoControl is not a card block pattern, while confermaGeoControl on the next line
        // is one, so only the second returns true from containsCardBlockEndpoint.
        endpoints.add("/ib/content/api/app/renewalRequest/esitoGeoControl");
        endpoints.add("/ib/content/api/app/renewalRequest/confermaGeoControl");
        endpoints.add("/ib/content/api/app/newpinrequest/richiestaepinsimulation");
        endpoints.add("/ib/content/api/app/newpinrequest/richiestaepinexecution");
        endpoints.add("/ib/content/api/app/interactionDB/saveOperation");
        endpoints.add("/ib/content/api/app/interactionDB/updateOperation");
        endpoints.add("/ib/content/api/app/gestoriservice/elencoGestori");
        endpoints.add("/ib/content/api/app/gestoriservice/elencoChatPerUser");
        endpoints.add("/ib/content/api/app/gestoriservice/downloadAllegatoChat");
        endpoints.add("/ib/content/api/app/prelogin/gestoriservice/downloadAllegatoChat");
        endpoints.add("/ib/content/api/app/gestoriservice/eliminaChat");
        endpoints.add("/ib/content/api/app/notificatorservice/inviaNotificaFilialeOnline");
        endpoints.add("/ib/content/api/app/prelogin/notificatorservice/inviaNotificaFilialeOnline");
        endpoints.add("/ib/content/api/app/notificatorservice/inviaNotificaFilialeOnlineNew");
        endpoints.add("/ib/content/api/app/prodottiprimopiano/recuperaTipoCliente");
        endpoints.add("/ib/content/api/app/prelogin/prodottiprimopiano/recuperaTipoCliente");
        endpoints.add("/ib/content/api/app/gestoriservice/inviaMessaggioChat");
        endpoints.add("/ib/content/api/app/gestoriservice/rispondiMessaggioChat");
        endpoints.add("/ib/content/api/app/gestoriservice/dettaglioChat");
        endpoints.add("/ib/content/api/app/agendaservice/getEventList");
        endpoints.add("/ib/content/api/app/agendaservice/insertAppointment");
        endpoints.add("/ib/content/api/app/agendaservice/deleteAppointment");
        endpoints.add("/ib/content/api/app/ricordamidiservice/listaToDoNew");
        endpoints.add("/ib/content/api/app/revocation/getRevocableList");
        endpoints.add("/ib/content/api/app/revocation/getDetailTransfer");
        endpoints.add("/ib/content/api/app/revocation/getDetailInTransfer");
        endpoints.add("/ib/content/api/app/revocation/bollettinoPreDetail");
        endpoints.add("/ib/content/api/app/revocation/multePaymentDetail");
        endpoints.add("/ib/content/api/app/f24/detailF24SemplificatoPayment");
        endpoints.add("/ib/content/api/app/f24/detailF24OrdinarioPayment");
        endpoints.add("/ib/content/api/app/revocation/cbillDetail");
        // The revoke paths added here and just after, every entry except currencyExchange, are
        // also execution patterns, including the two f24 ones. containsExecutionEndpoint and
        // containsLimitEndpoint report each of them, but not the detail paths just above.
        endpoints.add("/ib/content/api/app/f24/revokeF24OrdinarioPayment");
        endpoints.add("/ib/content/api/app/common/currencyExchange");
        endpoints.add("/ib/content/api/app/revocation/revokePayment");
        endpoints.add("/ib/content/api/app/f24/revokeF24SemplificatoPayment");
        endpoints.add("/ib/content/api/app/revocation/revokeInPayment");
        endpoints.add("/ib/content/api/app/revocation/revokeBollettinoPostalePremarcatoPayment");
        endpoints.add("/ib/content/api/app/revocation/revokeMultaPayment");
        endpoints.add("/ib/content/api/app/revocation/revokeMavPayment");
        endpoints.add("/ib/content/api/app/revocation/revokeRavPayment");
        endpoints.add("/ib/content/api/app/revocation/revokeRibaPayment");
        endpoints.add("/ib/content/api/app/revocation/revokeCbillPayment");
        endpoints.add("/ib/content/api/app/gestoriservice/numeroMessaggiChat");
        endpoints.add("/ib/content/api/app/creditirateali/listaPrestiti");
        endpoints.add("/ib/content/api/app/creditirateali/simulazionePrestito");
        endpoints.add("/ib/content/api/app/creditirateali/confermaPrestito");
        endpoints.add("/ib/content/api/app/agendaservice/insertEvent");
        endpoints.add("/ib/content/api/app/prelogin/agendaservice/insertEvent");
        endpoints.add("/ib/content/api/app/agendaservice/deleteEvent");
        // Version suffixes such as _V3 and _V2 are part of the literal path, so a path with a
        // different suffix is a different string for this list.
        endpoints.add("/ib/content/api/app/nfc/checkProfile_V3");
        endpoints.add("/ib/content/api/app/prelogin/nfc/checkProfile_V3");
        endpoints.add("/ib/content/api/app/nfc/enrollmentHCESimulation_V2");
        // None of the nfc Execution paths in this group contains an executionEndpoints pattern, so
        // the execution and limit checks both return false for them.
        endpoints.add("/ib/content/api/app/nfc/enrollmentHCEExecution_V2");
        endpoints.add("/ib/content/api/app/nfc/blockProfile_V2");
        endpoints.add("/ib/content/api/app/nfc/unblockProfileSimulation_V2");
        endpoints.add("/ib/content/api/app/nfc/unblockProfileExecution_V2");
        endpoints.add("/ib/content/api/app/nfc/deleteProfileSimulation_V2");
        endpoints.add("/ib/content/api/app/nfc/deleteProfileExecution_V2");
        endpoints.add("/ib/content/api/app/nfc/digitCardsSimulation_V2");
        endpoints.add("/ib/content/api/app/nfc/digitCardsExecution_V2");
        endpoints.add("/ib/content/api/app/nfc/changeMPSimulation_V2");
        endpoints.add("/ib/content/api/app/nfc/changeMPExecution_V2");
        endpoints.add("/ib/content/api/app/nfc/reactivateCardsSimulation_V2");
        endpoints.add("/ib/content/api/app/nfc/reactivateCardsExecution_V2");
        endpoints.add("/ib/content/api/app/nfc/suspendCards_V2");
        endpoints.add("/ib/content/api/app/nfc/deleteCPS_V2");
        endpoints.add("/ib/content/api/app/nfc/getSamsungPayInfo");
        endpoints.add("/ib/content/api/app/nfc/checkTur");
        endpoints.add("/ib/content/api/sec/login/attivaprimoaccesso");
        endpoints.add("/ib/content/api/sec/login/createpinots");
        endpoints.add("/ib/content/api/sec/login/createpinotp");
        endpoints.add("/ib/content/api/app/public/filiale/dettaglioFilialeGeoloc");
        endpoints.add("/ib/content/api/app/rtdm/getContent");
        endpoints.add("/ib/content/api/app/prelogin/rtdm/getContent");
        endpoints.add("/ib/content/api/app/public/rtdm/getContent");
        endpoints.add("/ib/content/api/app/rtdm/notificaFeedback");
        endpoints.add("/ib/content/api/app/scandoc/scandoc");
        endpoints.add("/ib/content/api/app/prelogin/scandoc/scandoc");
        endpoints.add("/ib/content/api/sec/logout/logout");
        endpoints.add("/ib/content/api/app/public/atm/dettaglioAtmGeoloc");
        endpoints.add("/ib/content/api/app/public/atm/ricercaAtmAutocomplete");
        endpoints.add("/ib/content/api/app/public/filiale/recuperaFasceOrarie");
        endpoints.add("/ib/content/api/sec/login/enroll");
        endpoints.add("/ib/content/api/sec/login/confermaprimoaccesso");
        endpoints.add("/ib/content/api/app/cardless/confermaOperazioneATMSimulation");
        // confermaOperazioneATMExecution and createPEExecution below are execution patterns.
        // getInfoATMExecution contains neither of them nor any other pattern, so it is reported
        // false.
        endpoints.add("/ib/content/api/app/cardless/confermaOperazioneATMExecution");
        endpoints.add("/ib/content/api/app/cardless/getContiAbilitatiATM");
        endpoints.add("/ib/content/api/app/cardless/getInfoATMSimulation");
        endpoints.add("/ib/content/api/app/cardless/getInfoATMExecution");
        endpoints.add("/ib/content/api/app/cardless/checkPEStatus");
        endpoints.add("/ib/content/api/app/cardless/createPESimulation");
        endpoints.add("/ib/content/api/app/cardless/createPEExecution");
        endpoints.add("/ib/content/api/app/cardless/deletePE");
        // Repeats the simulate and execute top-up paths added near the start of the block, and
        // both copies stay in the list.
        endpoints.add("/ib/content/api/app/ricaricaCellulare/simulaRicaricaCellulare");
        endpoints.add("/ib/content/api/app/ricaricaCellulare/eseguiRicaricaCellulare");
        endpoints.add("/ib/content/api/app/prepaidCards/transactionSimulation");
        endpoints.add("/ib/content/api/app/prepaidCards/transactionExecution");
        endpoints.add("/ib/content/api/app/modifyprofile/elencoCap");
        endpoints.add("/ib/content/api/sec/statusvotp");
        endpoints.add("/ib/content/api/app/productssettings/setProductsSettingsSimulation");
        endpoints.add("/ib/content/api/app/productssettings/setProductsSettings");
        endpoints.add("/ib/content/api/app/productssettings/setProductsSettingsUnsecure");
        endpoints.add("/ib/content/api/app/modifyprofile/transactionUpdateProfileExecution");
        endpoints.add("/ib/content/api/app/myprofile/variazioneLimitiSimulation");
        endpoints.add("/ib/content/api/app/avvisi/contatoreAvvisiDaLeggere");
        endpoints.add("/ib/content/api/app/avvisi/dettaglioAvviso");
        endpoints.add("/ib/content/api/app/avvisi/downloadAllegato");
        endpoints.add("/ib/content/api/app/avvisi/listaAvvisi");
        endpoints.add("/ib/content/api/app/avviso/esita");
        endpoints.add("/ib/content/api/app/avvisi/segnaAvvisiLetti");
        endpoints.add("/ib/content/api/sec/attivaemergenza");
        endpoints.add("/ib/content/api/app/avvisiheaderservice/elencoAvvisi");
        endpoints.add("/ib/content/api/sec/attivaemergenzastep2");
        endpoints.add("/ib/content/api/sec/confermadeviceemergenza");
        endpoints.add("/ib/content/api/sec/confermadevice");
        endpoints.add("/ib/content/api/app/managedevice/recuperaListaDevice");
        endpoints.add("/ib/content/api/sec/disattivatuttiricordamiweb");
        endpoints.add("/ib/content/api/sec/dissociami");
        endpoints.add("/ib/content/api/sec/push/getdispoinfocu");
        endpoints.add("/ib/content/api/sec/push/getdispoinfo");
        endpoints.add("/ib/content/api/sec/login/riattivadevice");
        endpoints.add("/ib/content/api/sec/statoimpostazionidevice");
        endpoints.add("/ib/content/api/app/agendaservice/eliminaOperazione");
        endpoints.add("/ib/content/api/sec/modificastatodevice");
        endpoints.add("/ib/content/api/sec/diagnosticastatodevice");
        endpoints.add("/ib/content/api/arch/prelogin/context/retrieveLight");
        endpoints.add("/ib/content/api/sec/confermapassaggiosmart");
        endpoints.add("/ib/content/api/sec/confermapassaggiosmartmobile");
        endpoints.add("/ib/content/api/app/prelogin/addressbook/cercaContatti");
        endpoints.add("/ib/content/api/app/prelogin/addressbook/recuperaDettaglioContatto");
        endpoints.add("/ib/content/api/app/prelogin/addressbook/cercaFotoContatto");
        endpoints.add("/ib/content/api/app/prelogin/prepaidCards/getDataCard");
        endpoints.add("/ib/content/api/app/prelogin/prepaidCards/transactionSimulation");
        // Unlike /app/prepaidCards/transactionExecution, this prelogin form is not matched by
        // containsExecutionEndpoint, because the /prelogin segment breaks the substring.
        endpoints.add("/ib/content/api/app/prelogin/prepaidCards/transactionExecution");
        endpoints.add("/ib/content/api/app/prelogin/common/getDailyMonthlyLimits");
        endpoints.add("/ib/content/api/app/prelogin/common/getAccountBalance");
        endpoints.add("/ib/content/api/app/ivr/prenotaChiamataAutenticata");
        endpoints.add("/ib/content/api/app/budget/getMyAverageExpenses");
        endpoints.add("/ib/content/api/app/prelogin/common/getCountries");
        endpoints.add("/ib/content/api/app/prelogin/common/getProvinces");
        endpoints.add("/ib/content/api/app/prelogin/abbonamentotrasportipubblici/listaAziende");
        endpoints.add("/ib/content/api/app/prelogin/taxes/getInstitutions");
        endpoints.add("/ib/content/api/app/prelogin/transfer/checkIban");
        endpoints.add("/ib/content/api/app/prelogin/agendaservice/insertAppointment");
        // These Personale prelogin paths contain neither top-up execution pattern, since /prelogin
        // sits inside the path, so containsExecutionEndpoint returns false for them.
        endpoints.add("/ib/content/api/app/prelogin/ricaricaCellulare/simulaRicaricaCellularePersonale");
        endpoints.add("/ib/content/api/app/prelogin/ricaricaCellulare/eseguiRicaricaCellularePersonale");
        endpoints.add("/ib/content/api/app/avvisiSms/simulazioneInsertProfile");
        endpoints.add("/ib/content/api/app/managedevice/aggiornaaccessodevice");
        endpoints.add("/ib/content/api/app/risultatiricerca/categorizer");
        endpoints.add("/ib/content/api/sec/modificaimpostazionidevice");
        endpoints.add("/ib/content/api/app/deviceRegistryService/devicetokens");
        endpoints.add("/ib/content/api/app/prelogin/deviceRegistryService/devicetokens");
        endpoints.add("/ib/content/api/app/deviceRegistryService/listProfiles");
        endpoints.add("/ib/content/api/app/notificatorservice/listaProfili");
        endpoints.add("/ib/content/api/app/notificatorservice/salvaProfili");
        endpoints.add("/ib/content/api/app/deviceRegistryService/profiles");
        endpoints.add("/ib/content/api/app/prelogin/deviceRegistryService/profiles");
        endpoints.add("/ib/content/api/app/deviceRegistryService/userprofiles");
        endpoints.add("/ib/content/api/sec/statusricordami");
        endpoints.add("/ib/content/api/app/avvisiSms/getProfile");
        endpoints.add("/ib/content/api/app/myprofile/listaCloniRapporti");
        endpoints.add("/ib/content/api/app/myprofile/variazioneDocumentiSimulation");
        endpoints.add("/ib/content/api/app/myprofile/variazioneDocumenti");
        endpoints.add("/ib/content/api/app/menu/manageBookMarkMobile");
        endpoints.add("/ib/content/api/app/menu/manageBookMarkMobileSimulation");
        endpoints.add("/ib/content/api/app/configurazione/userCategories");
        endpoints.add("/ib/content/api/app/prelogin/configurazione/userCategories");
        endpoints.add("/ib/content/api/app/entrateuscite/chartSavingByMacroCategories");
        endpoints.add("/ib/content/api/app/entrateuscite/subCategoryDetailByMacrocategory");
        endpoints.add("/ib/content/api/app/dipendentiservice/elencoDirettoriFiliale");
        endpoints.add("/ib/content/api/app/prelogin/dipendentiservice/elencoDirettoriFiliale");
        endpoints.add("/ib/content/api/sec/modificatuttipin");
        endpoints.add("/ib/content/api/sec/checktime");
        endpoints.add("/ib/content/api/app/budget/monitoredLimits");
        endpoints.add("/ib/content/api/app/infografica/getTimelineGoals");
        endpoints.add("/ib/content/api/app/salvadanaioplus/getInfoObiettiviAggregati");
        endpoints.add("/ib/content/api/app/globalposition/recuperaSaldiRapportiSubordinatiAiConti");
        endpoints.add("/ib/content/api/app/globalposition/recuperaSaldiRapportiSubordinatiAiDepositi");
        endpoints.add("/ib/content/api/sec/statusutente");
        endpoints.add("/ib/content/api/sec/checkenrollpin");
        endpoints.add("/ib/content/api/sec/tradtosmartmobile");
        endpoints.add("/ib/content/api/sec/esitoregistrazione");
        endpoints.add("/ib/content/api/sec/aggiungidevice");
        endpoints.add("/ib/content/api/sec/aggiungidevicestep2");
        endpoints.add("/ib/content/api/app/informativamutui/getPortafoglio");
        endpoints.add("/ib/content/api/app/myprofile/variazioneLimiti");
        endpoints.add("/ib/content/api/app/informativaPrestiti/dettaglioPrestito");
        endpoints.add("/ib/content/api/app/entrateuscite/splitTransaction");
        endpoints.add("/ib/content/api/app/entrateuscite/saveCategorization");
        endpoints.add("/ib/content/api/app/entrateuscite/getSplittedTransaction");
        endpoints.add("/ib/content/api/app/configurazione/tagList");
        endpoints.add("/ib/content/api/app/entrateuscite/associateTag");
        endpoints.add("/ib/content/api/app/entrateuscite/rollbackSplit");
        endpoints.add("/ib/content/api/app/etichette/listaEtichette");
        // The same string as the variazioneLimiti entry a few lines earlier, so the list holds it
        // twice. It is not among the card limit or execution patterns, so containsLimitEndpoint
        // returns false for it.
        endpoints.add("/ib/content/api/app/myprofile/variazioneLimiti");
        endpoints.add("/ib/content/api/app/documents/getListaDocumentiOnLine");
        endpoints.add("/ib/content/api/app/documents/getListaEtichette");
        endpoints.add("/ib/content/api/app/documents/getAssociaEtichettaADocumenti");
        endpoints.add("/ib/content/api/app/documents/getDisassociaEtichetteDaDocumenti");
        endpoints.add("/ib/content/api/app/documents/getSegnaDocumentiLetti");
        endpoints.add("/ib/content/api/app/documents/getSegnaDocumentiNonLetti");
        endpoints.add("/ib/content/api/app/archiviomobile/getRicercaDocumenti");
        endpoints.add("/ib/content/api/app/documents/eliminaDocumenti");
        endpoints.add("/ib/content/api/app/documents/getSalvaDocumentiPerDieciAnni");
        endpoints.add("/ib/content/api/app/documents/rimuoviSalvataggioDocumentiPerDieciAnni");
        endpoints.add("/ib/content/api/app/documents/getRinominaDescrizioneDocumento");
        endpoints.add("/ib/content/api/app/documents/getDettaglioDocumento");
        endpoints.add("/ib/content/api/app/common/downloadPDFIntoCache");
        endpoints.add("/ib/content/api/app/documents/getDownloadAllegatoDocumento");
        endpoints.add("/ib/content/api/app/documents/getDocumenti");
        endpoints.add("/ib/content/api/app/documents/getPratiche");
        endpoints.add("/ib/content/api/app/salvadanaioService/getListaMovimentiSalvadanaio");
        endpoints.add("/ib/content/api/app/salvadanaioplus/getInfoSalvadanaio");
        endpoints.add("/ib/content/api/app/globalposition/getListMoneyboxOperationFiltered");
        // Second copy of the getInfoSalvadanaio path added two lines up. In the same way, the
        // getTimelineGoals entry further down repeats an earlier one.
        endpoints.add("/ib/content/api/app/salvadanaioplus/getInfoSalvadanaio");
        endpoints.add("/ib/content/api/app/salvadanaioplus/aggiornaObiettivo");
        endpoints.add("/ib/content/api/app/salvadanaioplus/cancellaObiettivo");
        endpoints.add("/ib/content/api/app/globalposition/getTargetDetail");
        endpoints.add("/ib/content/api/app/globalposition/achieveTarget");
        endpoints.add("/ib/content/api/app/salvadanaioplus/creaObiettivo");
        endpoints.add("/ib/content/api/app/prelogin/globalposition/getPreLoginTargets3");
        endpoints.add("/ib/content/api/app/globalposition/wateringMoneyboxTargetPrelogin");
        endpoints.add("/ib/content/api/app/prelogin/salvadanaioService/getTagliPreLogin");
        endpoints.add("/ib/content/api/app/prelogin/smartsave/getTagliPreLogin");
        endpoints.add("/ib/content/api/app/infografica/getTimelineGoals");
        endpoints.add("/ib/content/api/app/globalposition/timelineGoalDetail");
        endpoints.add("/ib/content/api/app/prelogin/salvadanaioService/versaPrelogin");
        endpoints.add("/ib/content/api/app/prelogin/smartsave/versaPrelogin");
        endpoints.add("/ib/content/api/app/salvadanaioplus/migraObiettivi");
        endpoints.add("/ib/content/api/app/salvadanaioService/getTagli");
        endpoints.add("/ib/content/api/app/smartsave/getTagli");
        endpoints.add("/ib/content/api/app/globalposition/getDepositOrWithdrawalAccountsTarget");
        endpoints.add("/ib/content/api/app/salvadanaioplus/versaSuPrelevaDaObiettivo");
        endpoints.add("/ib/content/api/app/salvadanaioService/getAccountForMoneyBox");
        endpoints.add("/ib/content/api/app/salvadanaioService/girocontoSalvadanaio");
        endpoints.add("/ib/content/api/app/prelogin/salvadanaioService/girocontoSalvadanaio");
        endpoints.add("/ib/content/api/app/salvadanaioService/getRegoleSalvadanaio");
        endpoints.add("/ib/content/api/app/salvadanaioService/getSaldoSalvadanaio");
        endpoints.add("/ib/content/api/app/salvadanaioService/getRegoleSmartsave");
        endpoints.add("/ib/content/api/app/prelogin/salvadanaioplus/getInfoSalvadanaio");
        endpoints.add("/ib/content/api/app/cardless/prelievoCardlessSimulation");
        // Of the cardless withdrawal paths, only this confirmation is an execution pattern. The
        // prelogin confirmation and the nofrode paths below do not contain
        // /app/cardless/prelievoCardlessConfirmation, so they are not reported.
        endpoints.add("/ib/content/api/app/cardless/prelievoCardlessConfirmation");
        endpoints.add("/ib/content/api/app/prelogin/cardless/prelievoCardlessSimulation");
        endpoints.add("/ib/content/api/app/prelogin/cardless/prelievoCardlessConfirmation");
        endpoints.add("/ib/content/api/app/nofrode/cardless/prelievoCardlessSimulation");
        endpoints.add("/ib/content/api/app/prelogin/nofrode/cardless/prelievoCardlessSimulation");
        endpoints.add("/ib/content/api/app/prelogin/cardless/getContiAbilitati");
        endpoints.add("/ib/content/api/app/cardless/getContiAbilitati");
        endpoints.add("/ib/content/api/app/informativaPrestiti/generatePdfDettaglioPrestito");
        endpoints.add("/ib/content/api/app/smartsave/getListaPiani");
        endpoints.add("/ib/content/api/app/smartsave/getListaRate");
        endpoints.add("/ib/content/api/app/salvadanaioplus/getInfoSmartsavesForSettings");
        endpoints.add("/ib/content/api/sec/checkstatusmobile");
        endpoints.add("/ib/content/api/sec/recuperasmartmobile");
        endpoints.add("/ib/content/api/sec/recuperasmartmobilestep2");
        endpoints.add("/ib/content/api/sec/confermadevicemobile");
        endpoints.add("/ib/content/api/app/smartsave/getOutcomeVersamento");
        endpoints.add("/ib/content/api/app/masterpass/deleteCard");
        endpoints.add("/ib/content/api/app/masterpass/retrieveWallet");
        endpoints.add("/ib/content/api/app/masterpass/getCheckoutInfo");
        endpoints.add("/ib/content/api/app/prelogin/masterpass/getCheckoutInfo");
        endpoints.add("/ib/content/api/app/masterpass/insertWalletSimulation");
        endpoints.add("/ib/content/api/app/masterpass/insertWalletConfirmation");
        endpoints.add("/ib/content/api/app/masterpass/lockWallet");
        endpoints.add("/ib/content/api/app/masterpass/unlockWalletSimulation");
        endpoints.add("/ib/content/api/app/masterpass/unlockWalletConfirmation");
        endpoints.add("/ib/content/api/app/masterpass/checkoutConfirmation");
        endpoints.add("/ib/content/api/app/masterpass/checkoutSimulation");
        endpoints.add("/ib/content/api/app/prelogin/masterpass/checkoutConfirmation");
        endpoints.add("/ib/content/api/app/prelogin/masterpass/checkoutSimulation");
        endpoints.add("/ib/content/api/app/masterpass/pagaOra");
        endpoints.add("/ib/content/api/app/prelogin/masterpass/pagaOra");
        endpoints.add("/ib/content/api/app/pendingprocesslist/deletePendingProcess");
        endpoints.add("/ib/content/api/app/prelogin/pendingprocesslist/deletePendingProcess");
        endpoints.add("/ib/content/api/app/timestampService/recuperaDataAggiornamento");
        endpoints.add("/ib/content/api/app/prelogin/interactionDB/aggiornaOperazioneGeoloc");
        endpoints.add("/ib/content/api/app/interactionDB/recuperaUltimeDispositive");
        endpoints.add("/ib/content/api/app/globalposition/getGlobalPositionMobile");
        endpoints.add("/ib/content/api/app/bonus/ricercaDeal");
        endpoints.add("/ib/content/api/app/prelogin/bonus/ricercaDeal");
        endpoints.add("/ib/content/api/app/bonus/attivaDeal");
        endpoints.add("/ib/content/api/app/prelogin/bonus/attivaDeal");
        endpoints.add("/ib/content/api/app/prelogin/bonus/verificaENotificaDeal");
        endpoints.add("/ib/content/api/app/bonus/verificaENotificaDeal");
        endpoints.add("/ib/content/api/app/public/mobileAppSupport/getVersion");
        endpoints.add("/ib/content/api/app/bonus/stampaPdfDeal");
        // The last of 477 add calls. With the repeated strings noted above, the list holds fewer
        // distinct paths than its size() reports.
        endpoints.add("/ib/content/api/app/prelogin/bonus/stampaPdfDeal");
    }

    /**
     * Reports whether the string contains any executionEndpoints pattern by scanning the array in
     * order and stopping at the first hit, so pattern order affects only time, not the answer. A
     * null argument throws NullPointerException on the first contains call, because the array is
     * not empty. An empty string returns false, since every pattern is longer. Matching is
     * case-sensitive. Example: a string with a host before
     * /ib/content/api/app/riba/transactionExecution and ?id=1 after it fails the first eleven
     * patterns and contains the twelfth, so the result is true.
     */
    public static boolean containsExecutionEndpoint(String endpoint) {
        // Starting at false means a string that matches no pattern falls through the whole loop
        // and returns false.
        boolean result = false;
        for (int i = 0; i < executionEndpoints.length; i++)
            if (endpoint.contains(executionEndpoints[i])) {
                result = true;
                // Leaving at the first hit skips the remaining comparisons, since the result
                // cannot change once it is true.
                break;
            }
        return result;
    }

    /**
     * Same scan and same null, empty and case rules as containsExecutionEndpoint, applied to the
     * ten cardBlockEndpoints patterns. Its answer is independent of the other checks: a path with
     * /cardLimits/cartaDebitoVariazioneTemporaneaService is true here and in
     * containsLimitEndpoint. Example: /ib/content/api/app/cardblock/bloccoCartaSimulation fails
     * the first three patterns and contains the fourth, /cardblock/bloccoCarta, so it returns
     * true.
     */
    public static boolean containsCardBlockEndpoint(String endpoint) {
        boolean result = false;
        for (int i = 0; i < cardBlockEndpoints.length; i++)
            if (endpoint.contains(cardBlockEndpoints[i])) {
                result = true;
                break;
            }
        return result;
    }

    // Matches the limit endpoints, otherwise falls back to the execution endpoints.
    public static boolean containsLimitEndpoint(String endpoint) {
        // Returns as soon as one of the three limit patterns is found, so the execution scan runs
        // only for strings that match none of them. Example:
        // /ib/content/api/app/myprofile/impostazioneRapportoDiDefault misses the two cardLimits
        // patterns, matches the third and returns true without reaching the fallback. A null
        // argument throws on the first comparison here.
        for (int i = 0; i < cardLimitEndpoints.length; i++)
            if (endpoint.contains(cardLimitEndpoints[i]))
                return true;
        // The fallback makes this method true for every string containsExecutionEndpoint accepts,
        // so the limit check covers the execution check. Example:
        // /ib/content/api/app/transfer/transactionSepaExecution matches none of the three limit
        // patterns, then hits the third execution pattern, so the result is true. A path that
        // neither group matches, such as /ib/content/api/app/myprofile/variazioneLimiti, returns
        // false.
        return containsExecutionEndpoint(endpoint);
    }
}
