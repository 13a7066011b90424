/*
 * List fragment bound to ListaOperazioniPresenter through the annotation; it sends load requests
 * to the presenter and reuses the parent's display path for appended results.
 */
package com.velvonia.presentation.fragment.lamiasituazione;

import com.velvonia.applogic.contracts.lamiasituazione.ListaOperazioniContracts;
import com.velvonia.applogic.presenters.lamiasituazione.ListaOperazioniPresenter;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.getListaOperazioni.ResponseGetListaOperazioni;

import java.util.List;

@WithPresenter(presenterClass = ListaOperazioniPresenter.class)
public class LaMiaSituazioneOperazioniAddebitateListFragment
        extends LaMiaSituazioneOperazioniListFragment
        implements ListaOperazioniContracts.View {

    //region "Event handlers"
    @Override
    public void loadOperazioni(String mainTabTag, List<String> filtri, List<String> internalTabTavg) {
        // Filters are stored and the call token renewed before the request, so the presenter call
        // carries the fresh token; 15 is a fixed argument.
        setListFilters(filtri, internalTabTavg);
        updateCallToken();
        getActionsListener().reloadOperations(getActivity(), mainTabTag, filtri, internalTabTavg, 15, getCallToken());
    }
    //endregion

    @Override
    public void appendOperations(ResponseGetListaOperazioni result, String dateString) {
        // Appended pages use the same showOperations path as the first load.
        super.showOperations(result, dateString);
    }

}
