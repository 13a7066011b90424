package com.velvonia.presentation.adapter.ricordamidi;

import com.velvonia.model.networking.services.listaToDo.ListaToDo;
import com.velvonia.presentation.fragment.ricordamidi.SCADENZE;

import java.util.List;

/**
 * Item del RecyclerView che vengono mostrati nella lista di "Ricordami di..." che dovranno poi essere mappate
 * ai vari ViewHolder.
 * Possibili implementazioni:
 *  {@link ListaToDoAdapterItem}: un TODO singolo
 *  {@link TotaleCommissioniItem}: item che mostra la barra con i totali per
 *                                 - commissioni
 *                                 - operazioni
 */
public interface RicordamiItem {
    /**
     * Totals rows throw here, so filtering must skip them first.
     */
    boolean matches(List<String> tipiricordami, String searchText, SCADENZE scadenzaSelezionata);
    ListaToDo getWrappedItem();
    /**
     * The adapter maps 0 to the to-do layout and anything else to the totals layout.
     */
    int getItemType();
}
