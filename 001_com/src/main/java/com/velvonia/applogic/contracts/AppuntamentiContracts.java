/*
 * Declares the View and ActionsListener for appointments: listing events, choosing a gestore,
 * searching timeslots, booking, confirming and deleting. View extends BaseView and renders lists,
 * dialogs and details, often with a target Fragment. ActionsListener extends
 * InterfaceBusPresenter. Many calls carry the same trio of flags isCU, isMobile and isBanca plus
 * optional codice_abi and codice_cab strings.
 */
package com.velvonia.applogic.contracts;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.agendaeventlist.WrappedResponseEventList;
import com.velvonia.model.networking.services.agendainsertappointment.Timeslot;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.gestorielencogestori.WrappedElencoGestori;
import com.velvonia.presentation.fragment.appuntamenti.AppuntamentiEventListFragment;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;

import java.util.ArrayList;
import java.util.List;

public interface AppuntamentiContracts {

	interface View extends BaseView {

		/**
		 * dataApp and min are longs, while min_text carries text; service, codice_abi, codice_cab
		 * and tipoOpp may be null.
		 */
		void showBookingConfirmation(Fragment targetfragment, WrappedElencoGestori.WrappedGestore gestore,
						   long dataApp, long min, String min_text, @Nullable String service, boolean isCU,
						   boolean isMobile, boolean isBanca, @Nullable String codice_abi, @Nullable String codice_cab, @Nullable String tipoOpp);

		void showRetryOption(Fragment targetfragment,
							 boolean bookable, boolean readOnly,
							 @Nullable String codice_abi, String codice_cab,
							 long line_id);

		void showGestoriList(WrappedElencoGestori elencoGestori);

		/**
		 * Both the target fragment and the two codes may be null.
		 */
		void showGestoreDialog(@Nullable Fragment targetfragment, WrappedElencoGestori.WrappedGestore gestore,
							   @Nullable String codice_abi, @Nullable String codice_cab);

		void showContext(ContextPojo context);

		void showEventList(WrappedResponseEventList eventList);

		void showEvent(WrappedResponseEventList.WrappedEvent event);

		void updateGestori(WrappedElencoGestori wrappedgestori);

		/**
		 * Receives the same AppuntamentoFilterInfo type that applyFilter accepts.
		 */
		void showFilterDialog(Fragment filterDialog, AppuntamentiEventListFragment.AppuntamentoFilterInfo info);

		/**
		 * dataApp is a String here, not the long used by showBookingConfirmation. min, service and both
		 * codes may be null.
		 */
		void showTimeslots(Fragment targetfragment, WrappedElencoGestori.WrappedGestore gestore,
									 List<Timeslot> timeslots,
									 String dataApp,
									 @Nullable String min, boolean isCU, boolean isMobile, boolean isBanca,
									 @Nullable String service, @Nullable String codice_abi, @Nullable String codice_cab);

		void showNoAppointments();

		void refreshScreen();

		void clearList();

		/**
		 * targetfragment may be null, as in showGestoreDialog.
		 */
		void showEventDetail(@Nullable Fragment targetfragment, WrappedResponseEventList.WrappedEvent wrappedEvent);

		/**
		 * Takes two separate click listeners, one for each choice offered by the dialog.
		 */
		void showActionDialog(GenericDialogFragment.OnDialogActionClickListener aziendaListener,
							  GenericDialogFragment.OnDialogActionClickListener categoriaListener);

		void showMessage(String message);

		void showMessageWithAction(String message, GenericDialogFragment.OnDialogActionClickListener listener);

		void showErrorMessage(String message);

		Context getViewContext();

		void showProgress();

		void hideEventDetail();

		void finishScreen();
	}

	/**
	 * Inherits InterfaceBusPresenter, so implementations must also satisfy that interface.
	 */
	interface ActionsListener extends InterfaceBusPresenter {

		void initAppointments(Context context);

		void onRefresh();

		void updateEvent(Context context, WrappedResponseEventList.WrappedEvent event, boolean status);

		/**
		 * The parameter named context is a Fragment and may be null.
		 */
		void attachFragment(@Nullable Fragment context);
		
		/**
		 * The wildcard return type lets callers read elements only as Object and add nothing but
		 * null.
		 */
		ArrayList<? extends Object> getSlotsForGestore(WrappedElencoGestori.WrappedGestore gestore);

		/**
		 * Returns the same wildcard list type; page is an int index, also used by selectTab.
		 */
		ArrayList<? extends Object> getAppointmentsForDay(int page);

		void openEventDetail(@Nullable Fragment fragment, Context context, WrappedResponseEventList.WrappedEvent event);

		void selectGestore(Context context, WrappedElencoGestori.WrappedGestore gestore);

		/**
		 * final on an interface parameter binds no implementation, which may drop it.
		 */
		void openGestoreDetail(@Nullable Fragment fragment, final Context context,
							   WrappedElencoGestori.WrappedGestore gestore);

		/**
		 * dataDa and dataA are longs bounding the search range for the given gestore.
		 */
		void searchAvailability(final Context context,
								long dataDa, long dataA, WrappedElencoGestori.WrappedGestore gestore);

		void applyFilter(Fragment fragment, AppuntamentiEventListFragment.AppuntamentoFilterInfo info);

		/**
		 * Unlike confirmAppointment, this takes a Context and an optional tipoOperazione; time may
		 * be null.
		 */
		void bookAppointment(Fragment fragment, Context context, WrappedElencoGestori.WrappedGestore gestore,
							 long min_date, long max_date, String service_id, @Nullable String time,
							 boolean isCU, boolean isMobile, boolean isBanca,
							 @Nullable String tipoOperazione);

		/**
		 * Takes no Context; adds duration, description and an optional service_name to the booking
		 * data.
		 */
		void confirmAppointment(Fragment fragment, WrappedElencoGestori.WrappedGestore gestore,
								long date_start, long date_end, String service_id,
								@Nullable String time, boolean isCU, boolean isMobile, boolean isBanca,
								String duration, String description, @Nullable String service_name);

		void loadAppointments();

		void cancelBooking(Context context);

		void deleteEvent(WrappedResponseEventList.WrappedEvent event);

		void selectTab(int page);

	}
}
