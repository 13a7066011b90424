package com.velvonia.model.finanziamenti;

import com.velvonia.model.networking.services.dettaglioPrestito.ResponseDettaglioPrestito;
import com.velvonia.model.networking.services.getPortafoglio.ResponseGetPortafoglioNetwork;
import com.velvonia.model.session.SessionDataManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the loan portfolio and loan detail answers for the length of a login session, so that
 * going back and forth in the loans section doesn't ask the server for the portfolio again (a
 * loan's detail is always asked of it: Repository.requestLoanDetail reads no cache). The entries
 * belong to the session's context: once the session is cleared or another login loads a new
 * context, they are dropped.
 */
public class LoanDetailsSessionCache {

    private static final LoanDetailsSessionCache INSTANCE = new LoanDetailsSessionCache();

    private final Map<String, ResponseGetPortafoglioNetwork> portafogli = new HashMap<>();
    private final Map<String, ResponseDettaglioPrestito> dettagliPrestito = new HashMap<>();
    private Object sessionContext;

    private LoanDetailsSessionCache() {
    }

    public static LoanDetailsSessionCache getInstance() {
        return INSTANCE;
    }

    public synchronized void putPortafoglio(String idRapporto, ResponseGetPortafoglioNetwork response) {
        checkSession();
        portafogli.put(idRapporto, response);
    }

    public synchronized ResponseGetPortafoglioNetwork getPortafoglio(String idRapporto) {
        checkSession();
        return portafogli.get(idRapporto);
    }

    public synchronized void putDettaglioPrestito(String idPrestito, ResponseDettaglioPrestito response) {
        checkSession();
        dettagliPrestito.put(idPrestito, response);
    }

    /**
     * Empties the cache when the session's context is not the one the entries were stored under.
     */
    private void checkSession() {
        Object current = SessionDataManager.getInstance().getContextPayload();
        if (current == null || current != sessionContext) {
            portafogli.clear();
            dettagliPrestito.clear();
            sessionContext = current;
        }
    }
}
