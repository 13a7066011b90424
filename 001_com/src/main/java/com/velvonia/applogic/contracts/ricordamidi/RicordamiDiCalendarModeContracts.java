package com.velvonia.applogic.contracts.ricordamidi;

import android.content.Context;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.listaToDo.ListaToDo;
import com.velvonia.presentation.adapter.ricordamidi.ListaToDoAdapterItem;

/**
 * A class used only as a namespace. Nested interfaces are implicitly static, so no instance is
 * ever needed.
 */
public class RicordamiDiCalendarModeContracts {

    public interface View extends BaseView {

        void showReminderDeleted(ListaToDoAdapterItem reminder);

        void showEventMessage(String message);

        void showEmptyList();

        void showReminderDetail(ListaToDoAdapterItem reminder);

        void showLoading();

        void hideLoading();

        /**
         * Receives only the id, whereas showReminderDeleted gets the whole adapter item.
         */
        void onEventDeleted(String id);
    }


    public interface ActionsListener extends InterfaceBusPresenter {

        void deleteReminder(Context context, ListaToDoAdapterItem listaToDoForAdapter);

        /**
         * Calendar add and remove both work on the reminder id, not the adapter item.
         */
        void removeFromCalendar(Context context, String idReminder);

        void saveReminder(ListaToDo listaToDo);

        void addToCalendar(Context context, String idReminder);

    }

}
