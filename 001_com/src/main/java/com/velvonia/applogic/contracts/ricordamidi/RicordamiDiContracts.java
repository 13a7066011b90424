/*
 * Contract for the main reminder list. loadReminders fetches, and the View gets the whole
 * ResponseListaToDo through showReminders. Single items are shown as reminder or appointment
 * adapter rows. Deleting goes through deleteReminderById or deleteEvent; the View learns the
 * outcome through onReminderDeleted or showDeleteError. requestReload defers a refresh rather than
 * loading at once.
 */
package com.velvonia.applogic.contracts.ricordamidi;

import android.content.Context;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.applogic.utils.ricordami.RicordamiDiTypes;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.listaToDo.ListaToDo;
import com.velvonia.model.networking.services.listaToDo.ResponseListaToDo;
import com.velvonia.presentation.adapter.ricordamidi.ListaToDoAdapterItem;

public class RicordamiDiContracts {

    public interface View extends BaseView {

        void showReminder(ListaToDoAdapterItem listaToDoForAdapter);

        void showAppointment(ListaToDoAdapterItem listaToDoForAdapter);

        void showDeleteError();

        void showLoading();

        void hideLoading();

        /**
         * Marks the list to be reloaded on the next onResume.
         */
        void requestReload();

        void showReminders(ResponseListaToDo responseListaToDo);

        void onReminderDeleted(String reminderId);
    }

    public interface ActionsListener extends InterfaceBusPresenter {

        /**
         * Saving takes the network model, while opening takes the adapter item.
         */
        void saveReminderItem(ListaToDo listaToDo);

        void deleteReminderById(Context context, String idReminder);

        void loadReminders(Context context);

        /**
         * Unlike the calendar contract's deleteEvent, this one also needs a RicordamiDiTypes value
         * to say which kind of item is removed.
         */
        void deleteEvent(Context context, RicordamiDiTypes type, String reminderId);

        void openReminder(Context context, ListaToDoAdapterItem listaToDoForAdapter);

    }

}
