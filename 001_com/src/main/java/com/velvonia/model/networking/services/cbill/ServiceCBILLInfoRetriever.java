package com.velvonia.model.networking.services.cbill;

import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.cbill.getbolletteinscadenza.ErrorGetBolletteInScadenza;
import com.velvonia.model.networking.services.cbill.getbolletteinscadenza.ResponseGetBolletteInScadenza;
import com.velvonia.model.networking.services.getdailymothlylimits.ErrorGetDailyMonthlyLimits;
import com.velvonia.model.networking.services.getdailymothlylimits.ResponseGetDailyMonthlyLimits;
import com.velvonia.model.networking.services.getpaymentcalendar.ErrorGetPaymentCalendar;
import com.velvonia.model.networking.services.getpaymentcalendar.ResponseGetPaymentCalendar;

import de.greenrobot.event.EventBus;

import hugo.weaving.DebugLog;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Servizio che raccoglie le informazioni CBILL
 * sfruttando il bus di EventBus
 */
public class ServiceCBILLInfoRetriever {

    /**
     * The bus is shared with the individual services; this instance only listens for the three
     * response types and the three error types below.
     */
    private final EventBus mBusNetwork;
    private final Info mInfo;

    /**
     * Numero di servizi paralleli di cui si attende la risposta.
     * Usato per sapere quanti servizi mancano prima di
     * pubblicare il risultato.
     */
    private AtomicInteger NUMBER_OF_PARALLEL_SERVICE = new AtomicInteger();

    /**
     * Costruttore di classe
     */
    public ServiceCBILLInfoRetriever(final EventBus pBusNetwork) {
        this.mBusNetwork = pBusNetwork;
        this.mBusNetwork.register(this);
        this.mInfo = new Info();

        // Three is the number of services whose answers are collected here. Each service must
        // answer exactly once, with either a response or an error. For example, two responses and
        // one error take the count 3→2→1→0 and publish an Info with EXIT_CODE 1.
        NUMBER_OF_PARALLEL_SERVICE.set(3);
    }

    @DebugLog
    public void onEvent(final ResponseGetBolletteInScadenza pResponse) {
        NUMBER_OF_PARALLEL_SERVICE.decrementAndGet();
        // The result is stored before checkData runs, so the published Info already holds the last
        // answer that arrived.
        mInfo.responseGetBolletteInScadenza = pResponse;
        checkData();
    }

    @DebugLog
    public void onEvent(final ResponseGetDailyMonthlyLimits pResponse) {
        NUMBER_OF_PARALLEL_SERVICE.decrementAndGet();
        mInfo.responseGetDailyMonthlyLimits = pResponse;
        checkData();
    }

    @DebugLog
    public void onEvent(final ResponseGetPaymentCalendar pResponse) {
        NUMBER_OF_PARALLEL_SERVICE.decrementAndGet();
        mInfo.responseGetPaymentCalendar = pResponse;
        checkData();
    }

    public void onEvent(final ErrorGetBolletteInScadenza pResponse) {
        NUMBER_OF_PARALLEL_SERVICE.decrementAndGet();
        // A single error marks the whole aggregate as failed. If more than one error arrives, only
        // the last one stays in mErrorNetwork.
        mInfo.EXIT_CODE = 1;
        mInfo.mErrorNetwork = pResponse;
        checkData();
    }

    @DebugLog
    public void onEvent(final ErrorGetDailyMonthlyLimits pResponse) {
        NUMBER_OF_PARALLEL_SERVICE.decrementAndGet();
        mInfo.EXIT_CODE = 1;
        mInfo.mErrorNetwork = pResponse;
        checkData();
    }

    @DebugLog
    public void onEvent(final ErrorGetPaymentCalendar pResponse) {
        NUMBER_OF_PARALLEL_SERVICE.decrementAndGet();
        mInfo.EXIT_CODE = 1;
        mInfo.mErrorNetwork = pResponse;
        checkData();
    }

    /**
     * Verifica se abbiamo tutti i dati CBILL, ovvero
     * controlla il contatore dei servizi e solo quando sono finiti spara un
     * evento all'interessato
     */
    private void checkData() {
        // Publishing happens only when the count is exactly zero. An extra event after that makes
        // it negative, and this check never passes again.
        if(NUMBER_OF_PARALLEL_SERVICE.get() == 0) {
            this.mBusNetwork.unregister(this);
            this.mBusNetwork.post(mInfo);
        }
    }

    /**
     * Classe che rappresenta il risultato aggregato dei servizi;
     * un codice di uscita diverso da zero indica un errore.
     */
    public static class Info {

        /**
         * Codice di uscita che identifica l'errore
         */
        public int EXIT_CODE = 0;

        /**
         * Errore di rete ricevuto
         */
        public ErrorNetwork mErrorNetwork;

        /**
         * Risposta del servizio delle bollette in scadenza
         */
        public ResponseGetBolletteInScadenza responseGetBolletteInScadenza;

        /**
         * Risposta del servizio dei limiti giornalieri e mensili
         */
        public ResponseGetDailyMonthlyLimits responseGetDailyMonthlyLimits;

        /**
         * Risposta del servizio del calendario pagamenti
         */
        public ResponseGetPaymentCalendar responseGetPaymentCalendar;
    }
}
