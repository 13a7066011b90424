/*
 * Lists the contract states the archive can show. Each state pairs a string resource for its label
 * with a wire value equal to its own name, and both are exposed through ArchiveType.
 */
package com.velvonia.model.networking.services.archive;

import com.velvonia.R;

import java.util.ArrayList;
import java.util.List;

public enum ContractState implements ArchiveType {
    ANNULLATO(R.string.contract_states_ANNULLATO, "ANNULLATO"),
    ESEGUITA_PARZIALE(R.string.contract_states_ESEGUITA_PARZIALE, "ESEGUITA_PARZIALE"),
    FIRMATO(R.string.contract_states_FIRMATO, "FIRMATO"),
    FIRMATO_CLIENTE(R.string.contract_states_FIRMATO_CLIENTE, "FIRMATO_CLIENTE"),
    NON_ESEGUIBILE(R.string.contract_states_NON_ESEGUIBILE, "NON_ESEGUIBILE"),
    REVOCATO(R.string.contract_states_REVOCATO, "REVOCATO"),
    RICHIESTA_NON_ATTIVABILE(R.string.contract_states_RICHIESTA_NON_ATTIVABILE, "RICHIESTA_NON_ATTIVABILE"),
    SCADUTO(R.string.contract_states_SCADUTO, "SCADUTO"),
    RIFIUTATA(R.string.contract_states_RIFIUTATA, "RIFIUTATA"),
    INFORMATIVA(R.string.contract_states_INFORMATIVA, "INFORMATIVA"),
    DISATTIVATO(R.string.contract_states_DISATTIVATO, "DISATTIVATO");

    private int mDescriptionKey;
    private String mValue;

    ContractState(int descriptionKey, String value) {
        mDescriptionKey = descriptionKey;
        mValue = value;
    }

    /**
     * Builds a new mutable list on each call, holding four states in a fixed order: FIRMATO,
     * REVOCATO, ANNULLATO, NON_ESEGUIBILE.
     */
    public static List<ContractState> getFilterStates() {
        List<ContractState> filterStates = new ArrayList<>();
        filterStates.add(FIRMATO);
        filterStates.add(REVOCATO);
        filterStates.add(ANNULLATO);
        filterStates.add(NON_ESEGUIBILE);

        return filterStates;
    }

    /**
     * Returns the wire value passed to the constructor, which here always matches the constant
     * name.
     */
    @Override
    public String getValue() {
        return mValue;
    }

    @Override
    public int getDescriptionResId() {
        return mDescriptionKey;
    }
}
