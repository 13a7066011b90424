/*
 * Contract for the calendar view of reminders. The listener opens, saves and deletes reminders and
 * events. The View shows an appointment or a reminder detail, loading state and a delete error,
 * and gets deletion callbacks keyed by id. Both are public interfaces nested in a plain class.
 */
package com.velvonia.applogic.contracts.ricordamidi;

import android.content.Context;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.listaToDo.ListaToDo;
import com.velvonia.presentation.adapter.ricordamidi.ListaToDoAdapterItem;

public class RicordamiDiCalendarModeContracts {

    public interface View extends BaseView {

        void showAppointment(ListaToDoAdapterItem reminder);

        void onReminderDeleted(String id);

        void hideLoading();

        void showReminderDetail(ListaToDoAdapterItem reminder);

        void showLoading();

        void showDeleteError();

        /**
         * Receives only the id, whereas showAppointment gets the whole adapter item.
         */
        void onEventDeleted(String id);
    }


    public interface ActionsListener extends InterfaceBusPresenter {

        /**
         * Opening takes the full adapter item rather than an id, so the row's data is at hand.
         */
        void openReminder(Context context, ListaToDoAdapterItem listaToDoForAdapter);

        /**
         * Both deletions work on the reminder id, not the adapter item.
         */
        void deleteEvent(Context context, String idReminder);

        /**
         * Saving takes the network model ListaToDo, not the adapter item used for display.
         */
        void saveReminder(ListaToDo listaToDo);

        void deleteReminderById(Context context, String idReminder);

    }

}
