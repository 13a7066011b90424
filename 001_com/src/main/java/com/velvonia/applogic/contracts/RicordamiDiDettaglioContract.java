/*
 * Declares the contract for a screen showing one ListaToDo item. The presenter loads, shares,
 * deletes, opens and saves an item and starts a flow for it. The view shows the item, its rapporti
 * with a formatted IBAN, and its deleted or empty states.
 */
package com.velvonia.applogic.contracts;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.listaToDo.ListaToDo;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.SaveOperationDettaglioBean;

import java.util.List;

public interface RicordamiDiDettaglioContract {
    interface View extends BaseView {

        void showLoading();

        /**
         * The view receives the id as a long, while the presenter methods take ids as a String, so
         * the two sides use different id types.
         */
        void showListaToDoId(long idListaToDo);

        void showListaToDo(ListaToDo listaToDo);

        void showMessage(String msg);

        void showRapporti(List<Rapporto> rapportoList, String ibanFormattato);

        void hideLoading();

        void showEmptyState();

        void showDeleted();

    }

    /**
     * It does not extend InterfaceBusPresenter, so it has only the methods listed here.
     */
    interface ActionsListener {
        void loadListaToDo(Context context, String id);
        void shareListaToDo(Context context, ListaToDo listaToDo, List<Rapporto> rapportoList);
        void deleteListaToDo(Context context, ListaToDo listaToDo);
        void startListaToDoFlow(FragmentActivity activity, ListaToDo listaToDo, boolean isPianoRate);
        /**
         * This is the only method here that returns a value; it looks the item up by a String id.
         */
        ListaToDo findListaToDo(String idListaToDo);
        void saveListaToDoOperation(Context context, ListaToDo listaToDo, SaveOperationDettaglioBean saveOperationDettaglio);
        void removeListaToDoById(Context context, String idListaToDo);
        void openListaToDo(Context context, ListaToDo listaToDo);
    }
}
