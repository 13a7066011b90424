/*
 * Contract for an operation's detail bean: a lite summary, an emptiness flag, the amount, the
 * total commissions and the currency symbol, shared by real and empty beans.
 */
package com.velvonia.model.networking.services.saveOperation.dettaglio.common;

import com.velvonia.model.networking.services.saveOperation.dettagliolite.DettaglioLiteBean;

import java.math.BigDecimal;

public interface SaveOperationDettaglioBean {
    DettaglioLiteBean toDettaglioLite();
    boolean isEmpty();
    BigDecimal getImporto();
    /**
     * Ritorna il totale delle commissioni applicate a questa operazione
     */
    BigDecimal getImportoCommissioni();
    String getDivisaSymbol();
}
