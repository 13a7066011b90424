/*
 * Gathers three pieces of profile data: the session context, the product settings structure and
 * the personal details. Once all three have answered, it posts them together as a
 * WrapperProfiloPersonalInfo. The constructor subscribes to the shared network bus and expects
 * three replies. For each piece, triggerCalls either reposts a value held in SessionDataManager or
 * starts the matching service call with the transaction id. Cached and fresh results reach the
 * same onEvent handlers, which store them back into the session, fill the wrapper and decrement
 * the count, while errors only decrement it. triggerCalls must be called after construction, so
 * that reposted cached values find this instance already registered.
 */
package com.velvonia.model.networking.services.ilmioprofilo;

import com.velvonia.model.networking.NetworkConfigurator;
import com.velvonia.model.networking.services.common.GenericPayload;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.context.ErrorGetContext;
import com.velvonia.model.networking.services.context.GetContextService;
import com.velvonia.model.networking.services.getdettaglioanagrafica.DettaglioAnagraficaResponse;
import com.velvonia.model.networking.services.getdettaglioanagrafica.ErrorGetDettaglioAnagrafica;
import com.velvonia.model.networking.services.getdettaglioanagrafica.GetDettaglioAnagraficaService;
import com.velvonia.model.networking.services.prelievostruttturaimpostazioneprodotti.ErrorPrelievoStrutturaImpostazioneProdotti;
import com.velvonia.model.networking.services.prelievostruttturaimpostazioneprodotti.PrelievoStrutturaImpostazioneProdottiPojo;
import com.velvonia.model.networking.services.prelievostruttturaimpostazioneprodotti.PrelievoStrutturaImpostazioneProdottiService;
import com.velvonia.model.session.SessionDataManager;

import java.util.concurrent.atomic.AtomicInteger;

import de.greenrobot.event.EventBus;

public class ProfiloPersonalInfoRetriever {


    private final EventBus mBusNetwork;
    private final WrapperProfiloPersonalInfo mWrapper;
    private final AtomicInteger mPendingReplies = new AtomicInteger();

    public ProfiloPersonalInfoRetriever(EventBus busNetwork) {
        mBusNetwork = busNetwork;
        mBusNetwork.register(this);
        mWrapper = new WrapperProfiloPersonalInfo();
        // The count belongs to this retriever alone, so address retrievers cannot reset it. 3 matches
        // the three blocks in triggerCalls.
        mPendingReplies.set(3);
    }

    /**
     * Each of the three blocks is expected to produce one reply on mBusNetwork: either the cached
     * object, posted right away, or a response or error from the service. With greenrobot
     * EventBus's default onEvent delivery, a cached post is handled on this thread before the next
     * block runs.
     */
    public void triggerCalls(String transactionId) {


        // The session keeps the context as a bare payload rather than a ContextPojo, so a new pojo
        // is built around it before reposting.
        if (SessionDataManager.getInstance().getContextPayload() != null) {
            ContextPojo pojo = new ContextPojo();
            pojo.setPayload(SessionDataManager.getInstance().getContextPayload());
            mBusNetwork.post(pojo);
        } else {

            // These cached view lists are dropped from the session only when a fresh context has
            // to be fetched; a cached context skips this step.
            SessionDataManager.getInstance().removeCached(" ELENCO_VISTE_MOBILE_FOR_PATRIMONIO");
            SessionDataManager.getInstance().removeCached(" ELENCO_VISTE_MOBILE_FOR_LA_MIA_SITUAZIONE");
            GetContextService service = new GetContextService(mBusNetwork, NetworkConfigurator.getInstance().getClient());
            service.callContext(transactionId);
        }

        if (SessionDataManager.getInstance().getCached("IMPOSTAZIONE_PRODOTTI") != null) {
            PrelievoStrutturaImpostazioneProdottiPojo pojo = (PrelievoStrutturaImpostazioneProdottiPojo) SessionDataManager.getInstance().getCached("IMPOSTAZIONE_PRODOTTI");
            mBusNetwork.post(pojo);
        } else {
            PrelievoStrutturaImpostazioneProdottiService impostazioneProdottiService = new PrelievoStrutturaImpostazioneProdottiService(mBusNetwork, NetworkConfigurator.getInstance().getClient());
            GenericPayload payload = new GenericPayload();
            impostazioneProdottiService.callPrelievoStrutturaInformazioneProdotti(transactionId, payload);
        }

        if (SessionDataManager.getInstance().getCached("DETTAGLIO_ANAGRAFICA") != null) {
            DettaglioAnagraficaResponse pojo = (DettaglioAnagraficaResponse) SessionDataManager.getInstance().getCached("DETTAGLIO_ANAGRAFICA");
            mBusNetwork.post(pojo);
        } else {
            GetDettaglioAnagraficaService dettaglioAnagraficaService = new GetDettaglioAnagraficaService(mBusNetwork, NetworkConfigurator.getInstance().getClient());
            dettaglioAnagraficaService.callGetDettaglioAnagrafica(transactionId, new GenericPayload());

        }
    }

    /**
     * Stores the reply in the session cache, so the next triggerCalls reposts it instead of
     * calling the service. A reply that came from the cache is simply stored again.
     */
    public void onEvent(PrelievoStrutturaImpostazioneProdottiPojo pojo) {
        SessionDataManager.getInstance().putCached("IMPOSTAZIONE_PRODOTTI", pojo);

        mPendingReplies.decrementAndGet();
        mWrapper.setProducts(pojo);
        checkData();

    }

    public void onEvent(DettaglioAnagraficaResponse pojo) {
        SessionDataManager.getInstance().putCached("DETTAGLIO_ANAGRAFICA", pojo);

        mPendingReplies.decrementAndGet();
        mWrapper.setInfo(pojo);
        checkData();

    }

    /**
     * Saves the payload as the session context, which makes the next triggerCalls skip
     * GetContextService.
     */
    public void onEvent(ContextPojo pojo) {
        mPendingReplies.decrementAndGet();
        SessionDataManager.getInstance().setContextPayload(pojo.getPayload());
        mWrapper.setContext(pojo);
        checkData();
    }


    /**
     * Errors are not cached and leave their wrapper field null, so the next triggerCalls calls
     * that service again.
     */
    public void onEvent(ErrorGetDettaglioAnagrafica pojo) {
        mPendingReplies.decrementAndGet();
        checkData();

    }

    public void onEvent(ErrorPrelievoStrutturaImpostazioneProdotti pojo) {
        mPendingReplies.decrementAndGet();
        checkData();

    }

    public void onEvent(ErrorGetContext pojo) {
        mPendingReplies.decrementAndGet();
        checkData();
    }


    /**
     * Other subscribers on the shared bus also receive these event types. Unregistering before
     * posting stops later events from decrementing this count again, so the wrapper is posted
     * once.
     */
    private void checkData() {
        if (mPendingReplies.get() == 0) {
            mBusNetwork.unregister(this);
            mBusNetwork.post(mWrapper);
        }

    }
}
