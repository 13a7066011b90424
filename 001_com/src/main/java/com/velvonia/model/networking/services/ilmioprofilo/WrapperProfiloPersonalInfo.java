/*
 * Holds the three results collected by ProfiloPersonalInfoRetriever: the product settings
 * structure, the personal details and the session context. The retriever sets each field only on a
 * successful reply, so a field stays null when its call ended in an error.
 */
package com.velvonia.model.networking.services.ilmioprofilo;

import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.getdettaglioanagrafica.DettaglioAnagraficaResponse;
import com.velvonia.model.networking.services.prelievostruttturaimpostazioneprodotti.PrelievoStrutturaImpostazioneProdottiPojo;

public class WrapperProfiloPersonalInfo {


    private PrelievoStrutturaImpostazioneProdottiPojo products;
    private DettaglioAnagraficaResponse info;
    private ContextPojo context;

    public PrelievoStrutturaImpostazioneProdottiPojo getProducts() {
        return products;
    }

    public void setProducts(PrelievoStrutturaImpostazioneProdottiPojo products) {
        this.products = products;
    }

    public DettaglioAnagraficaResponse getInfo() {
        return info;
    }

    public void setInfo(DettaglioAnagraficaResponse info) {
        this.info = info;
    }

    public ContextPojo getContext() {
        return context;
    }

    public void setContext(ContextPojo context) {
        this.context = context;
    }
}
