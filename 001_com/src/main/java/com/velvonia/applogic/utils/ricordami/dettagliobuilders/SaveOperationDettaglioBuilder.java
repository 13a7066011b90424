/*
 * Static facade that builds and updates the detail beans saved for many payment kinds by
 * forwarding each call to a per-type builder in the same package, keeps a small shared cache of
 * beans, and turns stored JSON detail strings back into beans. The usual sequence is a create
 * method, which builds a bean from the chosen account and the simulation request, followed by the
 * matching update method, which completes that same bean from the simulation result. Some update
 * methods return a bean and others are void and work on the bean they are given. The cache is one
 * static LruCache shared by every caller. parseDettaglio normalizes the JSON and then deserializes
 * it with Jackson.
 */
package com.velvonia.applogic.utils.ricordami.dettagliobuilders;

import android.support.v4.util.LruCache;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.buoniinpssimulation.RequestBuoniInpsSimulationPayload;
import com.velvonia.model.networking.services.buoniinpssimulation.ResponseBuoniInpsSimulationPayload;
import com.velvonia.model.networking.services.common.Bolletta;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.f24.RequestF24OrdinarioPaymentSimulationPayload;
import com.velvonia.model.networking.services.f24.RequestF24PaymentSimulationPayload;
import com.velvonia.model.networking.services.f24.ResponseF24OrdinarioPaymentSimulationPayload;
import com.velvonia.model.networking.services.f24.ResponseF24PaymentSimulationPayload;
import com.velvonia.model.networking.services.mavrav.transactionmavsimulation.RequestMavTransactionSimulation;
import com.velvonia.model.networking.services.mavrav.transactionmavsimulation.ResponseMavTransactionSimulationPayload;
import com.velvonia.model.networking.services.mavrav.transactionravsimulation.RequestRavTransactionSimulation;
import com.velvonia.model.networking.services.mavrav.transactionravsimulation.ResponseRavTransactionSimulationPayload;
import com.velvonia.model.networking.services.riba.RibaItem;
import com.velvonia.model.networking.services.riba.transactionsimulation.ResponseRibaTransactionSimulationPayload;
import com.velvonia.model.networking.services.ricaricaPrepagata.RequestSimulaRicaricaPrepagataPayload;
import com.velvonia.model.networking.services.ricaricaPrepagata.ResponseSimulaRicaricaPrepagataPayload;
import com.velvonia.model.networking.services.saveOperation.dettaglio.bollettino.BollettinoDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.bolloauto.BolloAutoDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.bonifico.BonificoDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.buoniinps.BuoniInpsDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.EmptySaveOperationDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.SaveOperationDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.f24.f24_frequent_operation.NewF24DettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.giroconto.GirocontoDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.mavrav.MavRavDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.riba.RibaDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.ricaricacarta.RicaricaPrepagataDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.ricaricacellulare.RicaricaCellulareDettaglioBean;
import com.velvonia.model.networking.services.simulaRicaricaCellulare.RequestSimulaRicaricaCellularePayload;
import com.velvonia.model.networking.services.transactionintsimulation.ResponseTransactionIntSimulation;
import com.velvonia.model.networking.services.transactionintsimulation.WrappedTransactionIntSimulation;
import com.velvonia.model.networking.services.transactionsepasimulation.ResponseTransactionSepaSimulation;
import com.velvonia.model.networking.services.transactionsepasimulation.SoggettoTerzo;
import com.velvonia.model.networking.services.transactionsepasimulation.WrappedTransactionSepaSimulation;
import com.velvonia.model.networking.services.transactionsimulationisp.RequestTransactionSimulationISPPayload;
import com.velvonia.model.networking.services.transactionsimulationisp.ResponseTransactionSimulationPremarcatoPayload;
import com.velvonia.model.networking.services.transactionsimulationpt.RequestTransactionSimulationPTPayload;
import com.velvonia.model.networking.services.vehiclelicencefeesimulation.RequestVehicleLicenceFeeSimulationPayload;
import com.velvonia.model.networking.services.vehiclelicencefeesimulation.ResponseVehicleLicenceFeeSimulationPayload;
import com.velvonia.presentation.fragment.bollettepagamenti.cbill.CBillData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Public API facade for building {@link SaveOperationDettaglioBean} objects.
 *
 * <p>Building is delegated to purpose-specific sub-builders inside the same package:
 * <ul>
 *   <li>{@link BonificoDettaglioBuilder}       — SEPA / INT bonifici</li>
 *   <li>{@link GirocontoDettaglioBuilder}      — giroconti</li>
 *   <li>{@link BollettinoDettaglioBuilder}     — bollettini PT / ISP</li>
 *   <li>{@link BuoniInpsDettaglioBuilder}      — buoni INPS</li>
 *   <li>{@link MavRavDettaglioBuilder}         — MAV / RAV</li>
 *   <li>{@link CBILLDettaglioBuilder}          — CBILL</li>
 *   <li>{@link RicaricaCellulareDettaglioBuilder} / {@link RicaricaPrepagataDettaglioBuilder}</li>
 *   <li>{@link RibaDettaglioBuilder}           — RIBA</li>
 *   <li>{@link ScandocDettaglioBuilder}        — ScanDoc</li>
 *   <li>{@link NewF24DettaglioBuilder}         — F24 / F24 ordinario</li>
 *   <li>{@link BolloAutoDettaglioBuilder}      — Bollo Auto</li>
 * </ul>
 */
public class SaveOperationDettaglioBuilder {

    /**
     * Capacity 4 counts entries, because LruCache's default sizeOf is 1 per entry, so putting a
     * fifth distinct key evicts the least recently used bean. Keys are matched with
     * equals/hashCode, so any object with value equality works as an id.
     */
    private static LruCache<Object, SaveOperationDettaglioBean> cache = new LruCache<>(4);

    /**
     * A put under an existing key replaces the earlier bean and marks it as most recently used.
     * Android's LruCache rejects a null key or null value with a NullPointerException.
     */
    public static void putCachedBean(Object id, SaveOperationDettaglioBean bean) {
        cache.put(id, bean);
    }

    /**
     * Returns null when the id was never stored or has been evicted. A hit also refreshes the
     * entry's recency, which protects it from the next eviction.
     */
    public static SaveOperationDettaglioBean getCachedBean(Object id) {
        return cache.get(id);
    }

    /**
     * Adds the third parties to the given bean using the supplied ABI/CAB keys. It is void because
     * the bean passed in is the result.
     */
    public static void fillBonificoSoggettiTerzi(BonificoDettaglioBean bean,
                                                 List<SoggettoTerzo> soggettiTerzi,
                                                 String keyAbi, String keyCab) {
        BonificoDettaglioBuilder.addThirdParties(bean, soggettiTerzi, keyAbi, keyCab);
    }

    /**
     * Completes a bean from createBonificoSepaDettaglio with the SEPA simulation response, working
     * in place.
     */
    public static void updateBonificoFromSepaSimulation(BonificoDettaglioBean bean, ResponseTransactionSepaSimulation response) {
        BonificoDettaglioBuilder.applySepaSimulationConfirm(bean, response);
    }

    /**
     * International counterpart of the SEPA update; it takes the response of the international
     * simulation and fills the bean in place.
     */
    public static void updateBonificoFromIntSimulation(BonificoDettaglioBean bean, ResponseTransactionIntSimulation response) {
        BonificoDettaglioBuilder.applyIntSimulationConfirm(bean, response);
    }

    /**
     * Builds a transfer between two accounts: the debited account, the selected destination
     * account, the amount and the typed reason.
     */
    public static GirocontoDettaglioBean createGirocontoDettaglio(Rapporto accountChoose, Rapporto intestazioneSelected,
                                                                  BigDecimal cifra, String causaleEditText) {
        return GirocontoDettaglioBuilder.build(accountChoose, intestazioneSelected, cifra, causaleEditText);
    }

    /**
     * PT bollettino creation; the result is typed as the base bean, so callers cast it before
     * passing it to updateBollettinoDettaglio.
     */
    public static SaveOperationDettaglioBean createBollettinoPTDettaglio(Rapporto accountChoose,
                                                                         RequestTransactionSimulationPTPayload requestBollettino,
                                                                         String causaleEditText,
                                                                         String descrizioneRapportoIntestazione) {
        return BollettinoDettaglioBuilder.buildPtDettaglio(accountChoose, requestBollettino, causaleEditText, descrizioneRapportoIntestazione);
    }

    /**
     * ISP bollettino creation; it receives a description of the debited account as well as the
     * header description.
     */
    public static SaveOperationDettaglioBean createBollettinoISPDettaglio(Rapporto accountChoose,
                                                                          RequestTransactionSimulationISPPayload requestBollettinoISP,
                                                                          String descrizioneRapportoAddebito,
                                                                          String descrizioneRapportoIntestazione) {
        return BollettinoDettaglioBuilder.buildIspDettaglio(accountChoose, requestBollettinoISP, descrizioneRapportoAddebito, descrizioneRapportoIntestazione);
    }

    /**
     * Returns the bean after the premarcato simulation response has been applied, so callers can
     * chain or reassign it.
     */
    public static BollettinoDettaglioBean updateBollettinoDettaglio(BollettinoDettaglioBean operation,
                                                                   ResponseTransactionSimulationPremarcatoPayload response) {
        return BollettinoDettaglioBuilder.applyPremarcatoResponse(operation, response);
    }

    /**
     * Builds the INPS voucher bean from the account and the simulation request only; response data
     * comes later through updateBuoniInpsDettaglio.
     */
    public static SaveOperationDettaglioBean createBuoniInpsDettaglio(Rapporto accountChoose,
                                                                       RequestBuoniInpsSimulationPayload requestBuoniInps) {
        return BuoniInpsDettaglioBuilder.buildRequest(accountChoose, requestBuoniInps);
    }

    /**
     * Second step of the INPS voucher flow; it takes the bean built by createBuoniInpsDettaglio
     * and returns it completed with the simulation response.
     */
    public static SaveOperationDettaglioBean updateBuoniInpsDettaglio(BuoniInpsDettaglioBean buoniInpsDettaglio,
                                                                       ResponseBuoniInpsSimulationPayload responsePayload) {
        return BuoniInpsDettaglioBuilder.applyConfirm(buoniInpsDettaglio, responsePayload);
    }

    /**
     * MAV and RAV both produce a MavRavDettaglioBean; the kind is fixed here by which create
     * method is called.
     */
    public static SaveOperationDettaglioBean createMavDettaglio(Rapporto accountChoose,
                                                                RequestMavTransactionSimulation requestTransaction,
                                                                String descrizioneRapportoAddebito) {
        return MavRavDettaglioBuilder.createMavDettaglio(accountChoose, requestTransaction, descrizioneRapportoAddebito);
    }

    public static SaveOperationDettaglioBean createRavDettaglio(Rapporto accountChoose,
                                                                RequestRavTransactionSimulation requestTransaction,
                                                                String descrizioneRapportoAddebito) {
        return MavRavDettaglioBuilder.createRavDettaglio(accountChoose, requestTransaction, descrizioneRapportoAddebito);
    }

    /**
     * Takes the shared MavRavDettaglioBean type, so it should receive a bean built by
     * createMavDettaglio, paired with the MAV simulation response.
     */
    public static SaveOperationDettaglioBean updateMavDettaglio(MavRavDettaglioBean mavDettaglioBeanTemp,
                                                                ResponseMavTransactionSimulationPayload responseMavTransactionSimulationPayload) {
        return MavRavDettaglioBuilder.applyMavConfirm(mavDettaglioBeanTemp, responseMavTransactionSimulationPayload);
    }

    /**
     * RAV counterpart of updateMavDettaglio; it expects a bean from createRavDettaglio.
     */
    public static SaveOperationDettaglioBean updateRavDettaglio(MavRavDettaglioBean ravDettaglioBeanTemp,
                                                                ResponseRavTransactionSimulationPayload responseRavTransactionSimulationPayload) {
        return MavRavDettaglioBuilder.applyRavConfirm(ravDettaglioBeanTemp, responseRavTransactionSimulationPayload);
    }

    /**
     * Both justification flags and the extra info are passed through unchanged to the SEPA
     * builder.
     */
    public static BonificoDettaglioBean createBonificoSepaDettaglio(Rapporto accountChoosed,
                                                                    WrappedTransactionSepaSimulation transazioneSepa,
                                                                    BonificoExtraInfo bonificoExtraInfo,
                                                                    boolean showJustifyEditText,
                                                                    boolean isJustifyAvailable) {
        return BonificoDettaglioBuilder.buildSepa(accountChoosed, transazioneSepa, bonificoExtraInfo, showJustifyEditText, isJustifyAvailable);
    }

    /**
     * International transfers are routed to buildEstero, the foreign-transfer builder, with the
     * same extra info and flags as the SEPA path.
     */
    public static BonificoDettaglioBean createBonificoIntDettaglio(Rapporto accountChoosed,
                                                                   WrappedTransactionIntSimulation transazioneInt,
                                                                   BonificoExtraInfo bonificoExtraInfo,
                                                                   boolean showJustifyEditText,
                                                                   boolean isJustifyAvailable) {
        return BonificoDettaglioBuilder.buildEstero(accountChoosed, transazioneInt, bonificoExtraInfo, showJustifyEditText, isJustifyAvailable);
    }

    /**
     * CBILL details have no separate update step here; the list passed as f24Fields holds Bolletta
     * items.
     */
    public static SaveOperationDettaglioBean createCBillDettaglio(Rapporto accountChoose,
                                                                  CBillData.SelectedDate dateSelected,
                                                                  List<Bolletta> f24Fields) {
        return CBILLDettaglioBuilder.build(accountChoose, dateSelected, f24Fields);
    }

    /**
     * Mobile top-up bean built from the simulation request payload.
     */
    public static SaveOperationDettaglioBean createRicaricaCellulareDettaglio(Rapporto accountChoose,
                                                          RequestSimulaRicaricaCellularePayload simulaRicaricaCellularePayload) {
        return RicaricaCellulareDettaglioBuilder.createRicaricaCellulareDettaglio(accountChoose, simulaRicaricaCellularePayload);
    }

    public static SaveOperationDettaglioBean createRicaricaPrepagataDettaglio(Rapporto accountChoose,
                                                          RequestSimulaRicaricaPrepagataPayload simulaRicaricaPrepagataPayload) {
        return RicaricaPrepagataDettaglioBuilder.createRicaricaPrepagataDettaglio(accountChoose, simulaRicaricaPrepagataPayload);
    }

    /**
     * Works in place; the bean is completed from the prepaid-card simulation response.
     */
    public static void updateRicaricaPrepagataDettaglio(RicaricaPrepagataDettaglioBean ricaricaPrepagataDettaglioBean,
                                                        ResponseSimulaRicaricaPrepagataPayload ricaricaPrepagataPayload) {
        RicaricaPrepagataDettaglioBuilder.applyRicaricaPrepagataConfirm(ricaricaPrepagataDettaglioBean, ricaricaPrepagataPayload);
    }

    /**
     * Unlike the other updates, the mobile top-up confirm step takes only a hash id rather than a
     * full response.
     */
    public static void updateRicaricaCellulareDettaglio(RicaricaCellulareDettaglioBean bean, String hashId) {
        RicaricaCellulareDettaglioBuilder.applyRicaricaCellulareConfirm(bean, hashId);
    }

    /**
     * One bean is built for the whole list of RIBA items.
     */
    public static SaveOperationDettaglioBean createRibaDettaglio(Rapporto accountChoose, List<RibaItem> ribaList) {
        return RibaDettaglioBuilder.createRibaDettaglio(accountChoose, ribaList);
    }

    /**
     * Applies the RIBA simulation response to the bean from createRibaDettaglio, in place.
     */
    public static void updateRibaDettaglio(RibaDettaglioBean ribaDettaglioBeanTemp, ResponseRibaTransactionSimulationPayload response) {
        RibaDettaglioBuilder.applyRibaConfirm(ribaDettaglioBeanTemp, response);
    }

    /**
     * ScanDoc needs no account; the scan timestamp is a long and the last argument is stored as
     * opaque payment data.
     */
    public static SaveOperationDettaglioBean createScandocDettaglio(final ArrayList<String> filePaths,
                                                                   final String nome, final long dataScansione, final Object object) {
        return ScandocDettaglioBuilder.buildScanDocDettaglio(filePaths, nome, dataScansione, object);
    }

    /**
     * Both F24 variants produce a NewF24DettaglioBean, so each update method must receive the bean
     * from its matching create method.
     */
    public static SaveOperationDettaglioBean createF24OrdinarioDettaglio(Rapporto accountChoose,
                             RequestF24OrdinarioPaymentSimulationPayload getF24OrdinarioRequest,
                             String causaleEditText) {
        return NewF24DettaglioBuilder.createOrdinarioF24Dettaglio(accountChoose, getF24OrdinarioRequest, causaleEditText);
    }

    public static SaveOperationDettaglioBean createF24Dettaglio(Rapporto accountChoose,
                                                 RequestF24PaymentSimulationPayload getF24Request,
                                                 String causaleEditText) {
        return NewF24DettaglioBuilder.createSimplifiedF24Dettaglio(accountChoose, getF24Request, causaleEditText);
    }

    /**
     * Simplified F24 confirm step, in place.
     */
    public static void updateF24Dettaglio(final NewF24DettaglioBean f24DettaglioBeanTemp,
                                          final ResponseF24PaymentSimulationPayload responsePayload) {
        NewF24DettaglioBuilder.applySimplifiedF24Confirm(f24DettaglioBeanTemp, responsePayload);
    }

    /**
     * Ordinary F24 confirm step, in place.
     */
    public static void updateF24OrdinarioDettaglio(final NewF24DettaglioBean f24DettaglioBeanTemp,
                                                   final ResponseF24OrdinarioPaymentSimulationPayload responsePayload) {
        NewF24DettaglioBuilder.applyOrdinarioF24Confirm(f24DettaglioBeanTemp, responsePayload);
    }

    /**
     * Vehicle tax bean built from the account and the licence fee simulation request.
     */
    public static SaveOperationDettaglioBean createBolloAutoDettaglio(final Rapporto accountChoose,
                                         final RequestVehicleLicenceFeeSimulationPayload requestVehicleLicenceFee) {
        return BolloAutoDettaglioBuilder.buildBolloAutoDettaglio(accountChoose, requestVehicleLicenceFee);
    }

    /**
     * Applies the vehicle licence fee simulation response to the bean, in place.
     */
    public static void updateBolloAutoDettaglio(BolloAutoDettaglioBean bolloAutoDettaglioBeanTemp,
                                                ResponseVehicleLicenceFeeSimulationPayload response) {
        BolloAutoDettaglioBuilder.applyVehicleLicenceFeeResponse(bolloAutoDettaglioBeanTemp, response);
    }


    /**
     * Turns a stored JSON detail string into an instance of clazz. It does not throw on malformed
     * JSON; it falls back to an empty bean when Jackson yields null. Example:
     * {"payer":{"rapporto":[]}} is rewritten to {"payer":{"rapporto":{}}} before deserialization.
     */
    public static SaveOperationDettaglioBean parseDettaglio(Class<? extends SaveOperationDettaglioBean> clazz, String dettaglio) {
        // Class.toString is logged, so the line reads "type: class " followed by the full class
        // name.
        LogUtils.logInfo(SaveOperationDettaglioBuilder.class.getSimpleName(), "type: " + clazz);
        try {
            JSONObject jsonObject = new JSONObject(dettaglio);
            // an empty "rapporto" may arrive as an array; replace it with an empty object
            if(jsonObject.has("payer")) {
                // getJSONObject throws if payer is not an object, and payer.get throws if rapporto
                // is absent; either case skips the patch and goes to the catch, leaving the string
                // unchanged.
                JSONObject payer = jsonObject.getJSONObject("payer");
                Object rapportoObject = payer.get("rapporto");
                if(rapportoObject instanceof JSONArray) {
                    // Any array is replaced, not only an empty one, so the elements of a non-empty
                    // array are dropped.
                    payer.put("rapporto", new JSONObject());
                    // Re-serialization is needed because Jackson reads the string, not this
                    // JSONObject; when nothing is patched, the caller's original text is used as
                    // is.
                    dettaglio = jsonObject.toString();
                }
            }

        } catch (JSONException e) {
            // The error is only logged; the code still hands the original text to Jackson, which
            // may produce a bean or null.
            LogUtils.logThrowable(e);
        }
        // String.getBytes uses the platform default charset, which is UTF-8 on Android.
        SaveOperationDettaglioBean res = JacksonUtils.fromBytes(dettaglio.getBytes(), clazz);
        // Callers always get a non-null bean here: a null Jackson result becomes an
        // EmptySaveOperationDettaglioBean.
        return res == null ? new EmptySaveOperationDettaglioBean() : res;
    }
}
