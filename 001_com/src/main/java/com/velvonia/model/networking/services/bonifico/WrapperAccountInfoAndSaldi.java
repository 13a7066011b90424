package com.velvonia.model.networking.services.bonifico;

import com.velvonia.model.networking.services.getSaldi.ResponseGetSaldi;

/**
 * Permetto di inviare il risultato dell'operazione del recupero di tutte le informazioni per il conto di bonifico
 * 
 */
public class WrapperAccountInfoAndSaldi  extends WrapperAccountInfo{

    /**
     * Null when getSaldi failed. The two inherited fields follow the same rule.
     */
    private ResponseGetSaldi getSaldi;

    public ResponseGetSaldi getSaldi() {
        return getSaldi;
    }

    public void setSaldi(final ResponseGetSaldi getSaldi) {
        this.getSaldi = getSaldi;
    }

}
