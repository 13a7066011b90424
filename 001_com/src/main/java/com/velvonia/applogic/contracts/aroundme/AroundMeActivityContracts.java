package com.velvonia.applogic.contracts.aroundme;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.model.networking.services.ricercaFilialiGeoloc.FilialeGeoloc;

public interface AroundMeActivityContracts {

    /**
     * Callbacks on the hosting screen, kept apart from the fragment-level View contracts.
     */
    interface Activity {

        /**
         * Redraw everything
         */
        void clearMap();

        /**
         * Launch from the list filial we want to see on the map
         *
         * @param filiale
         */
        void showSelectedBranch(FilialeGeoloc filiale);
    }

    /**
     * Declares nothing beyond InterfaceBusPresenter.
     */
    interface ActionsListener extends InterfaceBusPresenter {
    }
}
