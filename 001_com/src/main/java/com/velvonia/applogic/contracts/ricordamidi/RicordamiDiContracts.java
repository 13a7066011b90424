package com.velvonia.applogic.contracts.ricordamidi;

import android.content.Context;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.applogic.utils.ricordami.RicordamiDiTypes;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.listaToDo.ListaToDo;
import com.velvonia.model.networking.services.listaToDo.ResponseListaToDo;
import com.velvonia.presentation.adapter.ricordamidi.ListaToDoAdapterItem;

/**
 * A class used only as a namespace; the nested interfaces need no instance of it.
 */
public class RicordamiDiContracts {

    public interface View extends BaseView {

        void showReminder(ListaToDoAdapterItem listaToDoForAdapter);

        void showReminderDeleted(ListaToDoAdapterItem listaToDoForAdapter);

        void showEmptyList();

        void showLoading();

        void hideLoading();

        /**
         * Carries no detail. Use showMessage when there is text to display.
         */
        void showError();

        void showReminders(ResponseListaToDo responseListaToDo);

        void showMessage(String errormessage);
    }

    public interface ActionsListener extends InterfaceBusPresenter {

        void saveReminderItem(ListaToDo listaToDo);

        void deleteReminderById(Context context, String idReminder);

        void loadReminders(Context context);

        /**
         * The reminder is identified by type plus id, so both have to match the same item.
         */
        void openReminderType(Context context, RicordamiDiTypes type, String reminderId);

        void editReminder(Context context, ListaToDoAdapterItem listaToDoForAdapter);

    }

}
