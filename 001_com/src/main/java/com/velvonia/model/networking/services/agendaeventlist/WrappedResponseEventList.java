package com.velvonia.model.networking.services.agendaeventlist;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvonia.applogic.contracts.AppuntamentiContracts;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.model.networking.services.gestorielencogestori.WrappedElencoGestori;
import com.velvonia.model.networking.services.gestorielencogestori.WrappedElencoGestori.WrappedGestore;
import com.velvonia.model.sharedpreferences.SharedPreferencesService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * <p>Contiene l'oggetto da utilizzare per il get-wrapping la risposta parossata da servizio</p>
 * <p>Si è utilizzato il costrutto della classe {@link LinkedHashMap } in abbinamento con una {@link List} per organizzare i dati da visualizzare
 * nella parte di business Appuntamenti/Appuntamenti</p>
 */
public class WrappedResponseEventList {

	/**
	 * <p>Mappa contenente la chiave suddivisa per mesi(List Header) </p><br>
	 * <p>Value la lista degli appuntamenti suddivisi per mesi di riferimento (List Item)</p>
	 */
	private LinkedHashMap<String, List<WrappedEvent>> mMonthList;

	/**
	 * <p>Lista contenente gli eventi provenienti dal servizio</p>
	 */
	private List<WrappedEvent> mFlatList;

	/**
	 * @param monthsList Lista degli appuntamenti suddivisi per mesi
	 * @param flatList List contenente gli appuntamenti
	 */
	private WrappedResponseEventList(LinkedHashMap<String, List<WrappedEvent>> monthsList, List<WrappedEvent> flatList) {
		mMonthList = monthsList;
		mFlatList = flatList;
	}

	/**
	 * Scans the whole list, so when ids repeat (compared ignoring case) the last match wins. With
	 * no match it returns a new empty WrappedEvent, never null.
	 */
	public WrappedEvent getEventOfTheList(String idEvent) {
		WrappedEvent ev = new WrappedEvent();
		for (WrappedEvent event : mFlatList) {
			if (event.getId().equalsIgnoreCase(idEvent)) {
				ev = event;
			}
		}
		return ev;
	}

	/**
	 * @return lista pronta per la visualizzazione nella UI
	 */
	public LinkedHashMap<String, List<WrappedEvent>> getGroupedList() {
		return mMonthList;
	}

	/**
	 * @return Lista contente gli appuntamenti restituiti dal parossamento del servizio
	 */
	public List<WrappedEvent> getFlatList() {
		return mFlatList;
	}

	/**
	 * Ritorna una'istanza della classe filtrata in base ai parametri passati alla funzione
	 * @param filter String con la stringa da filtrare
	 * @param startDate data inziale
	 * @param endDate data di fine
	 * @return una classe {@link WrappedResponseEventList} filtrata
	 */
	public WrappedResponseEventList filter(String filter, long startDate, long endDate) {
		// Both -1 and 0 mean "no lower bound". Otherwise hours and minutes are set to 00:00 in the
		// default time zone, so 14:35 becomes 00:00 of the same day; seconds and milliseconds stay
		// as passed in.
		if (startDate != -1 && startDate != 0) {
			Calendar cal = GregorianCalendar.getInstance(Locale.getDefault());
			cal.setTimeInMillis(startDate);
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			startDate = cal.getTimeInMillis();
		}
		// Both -1 and 0 mean "no upper bound". Otherwise the time is moved to 23:59 of the same
		// day, so events ending later that evening still pass.
		if (endDate != -1 && endDate != 0) {
			Calendar cal = GregorianCalendar.getInstance(Locale.getDefault());
			cal.setTimeInMillis(endDate);
			cal.set(Calendar.HOUR_OF_DAY, 23);
			cal.set(Calendar.MINUTE, 59);
			endDate = cal.getTimeInMillis();
		}

		// Only the flat list is filtered.
		List<WrappedEvent> flatListFiltered = new LinkedList<>();
		for (WrappedEvent event : mFlatList) {
			if (showInFilteredList(filter, startDate, endDate, event))
				flatListFiltered.add(event);
		}
		// The new instance shares the original month map, so getGroupedList on the result still
		// returns every event, not just the filtered ones.
		return new WrappedResponseEventList(mMonthList, flatListFiltered);
	}

	/**
	 * A null filter matches every event. Which fields are checked with StringUtils.containsIgnoreCase depends on
	 * the gestore: cognome, nome and summary when both names are present; otherwise
	 * descrizioneFiliale and summary when that is present; otherwise summary alone.
	 */
	private boolean showInFilteredList(String filter, long startDate, long endDate, WrappedEvent event) {

		boolean containsFilter;
		if (filter != null) {
			if (event.getGestore() != null && event.getGestore().getCognome() != null && event.getGestore()
					.getNome() != null) {
				containsFilter = StringUtils.containsIgnoreCase(event.getGestore().getCognome(), filter) ||
						StringUtils.containsIgnoreCase(event.getGestore().getNome(), filter) ||
						StringUtils.containsIgnoreCase(event.getSummary(), filter);
			} else {
				if (event.getGestore() != null && event.getGestore().getDescrizioneFiliale() != null) {
					containsFilter = StringUtils.containsIgnoreCase(event.getGestore().getDescrizioneFiliale(), filter) || StringUtils.containsIgnoreCase(event
							.getSummary(), filter);
				} else {
					containsFilter = StringUtils.containsIgnoreCase(event.getSummary(), filter);
				}
			}
		} else {
			containsFilter = true;
		}

		// The event must lie fully inside the interval: it starts at or after the start bound and
		// ends at or before the end bound. A bound of 0 or -1 is not checked.
		boolean inIntervalStart = true;
		boolean inIntervalEnd = true;
		if (startDate != 0 && startDate != -1) {
			inIntervalStart = event.getStartDate().getTime() >= startDate;
		}

		if (endDate != 0 && endDate != -1) {
			inIntervalEnd = event.getEndDate().getTime() <= endDate;
		}
		return containsFilter && inIntervalStart && inIntervalEnd;
	}

	/**
	 * Classe con pattern Builder per costruire la classe {@link WrappedResponseEventList}
	 */
	public static class Builder {

		/**
		 * Keyed by codiceGestore. If a code repeats, the later gestore replaces the earlier one.
		 */
		private Map<String, WrappedGestore> gestori = new LinkedHashMap<>();

		private LinkedHashMap<String, List<WrappedEvent>> localMonthList;
		private List<WrappedEvent> localFlatList;

		private SharedPreferencesService mSharedPrefService;


		/**
		 * @param response risposta del servizio con gli appuntamenti
		 * @param elencoGestori elenco dei gestori da associare agli appuntamenti
		 * @return la stessa classe Builder per poter concatenare la chiamata di funzioni
		 */
		public Builder loadServiceResponse(ResponseEventList response, WrappedElencoGestori elencoGestori) {
			// Must run before the single-argument overload, which resolves each event's gestore
			// from this map.
			for (WrappedGestore gestore : elencoGestori.getList()) {
				gestori.put(gestore.getCodiceGestore(), gestore);
			}

			return loadServiceResponse(response);
		}

		public Builder loadServiceResponse(ResponseEventList response) {

			// Reset on every call, so a missing payload or event list leaves an empty list, not
			// null, and sort and groupByMonth still work.
			localFlatList = new ArrayList<>();
			if (response.getPayload() == null || response.getPayload()
					.getEvents() == null) {
				return this;
			}

			for (AgendaEvent event : response.getPayload()
					.getEvents()) {
				//se null non mostro l'appuntamento nella lista
				if (event.getKeyScadenzaABC() == null) {
					continue;
				}
				WrappedEvent wrapped = new WrappedEvent();
				wrapped.keyScadenzaABC = event.getKeyScadenzaABC();
				// Null when the event's gestore code is not in the map, including every event
				// loaded without an elencoGestori.
				wrapped.gestore = gestori.get(event.getGestore());
				wrapped.summary = event.getSummary();
				wrapped.id = event.getId();
				wrapped.startDate = new Date(event.getStartTime());
				wrapped.endDate = new Date(event.getEndTime());
				wrapped.presso = event.getIndirizzoFiliale();
				wrapped.note = event.getDescription();
				// argomento and summary both come from the event summary.
				wrapped.argomento = event.getSummary();
				wrapped.tipo = event.getType();
				wrapped.emailNotify = event.getEmailNotify();
				wrapped.smsNotify = event.getSmsNotify();
				localFlatList.add(wrapped);
			}

			return this;
		}

		/**
		 * Salva le preferenze di notifica email/sms dell'ultimo elemento e ordina la lista dei {@link List}
		 * restituita dal servizio {@link Builder#loadServiceResponse(ResponseEventList, WrappedElencoGestori)}
		 *
		 * @return a the same instance {@link Builder}
		 */
		public Builder sort(AppuntamentiContracts.View view) {
			// Must follow loadServiceResponse, because localFlatList is null before it.
			mSharedPrefService = SharedPreferencesService.newInstance();

			// Reads the flags of the last event in service order. This has to happen before the
			// sort below; sorting first would take the event with the latest start date. Nothing
			// is saved when the list is empty.
			if (!localFlatList.isEmpty()) {
				int positionLastElement = localFlatList.size() - 1;

				boolean isEmailNotify = localFlatList.get(positionLastElement)
						.getEmailNotify();
				boolean isSmsNotify = localFlatList.get(positionLastElement)
						.getSmsNotify();

				mSharedPrefService.setEventEmailNotify(isEmailNotify, view.getViewContext());
				mSharedPrefService.setEventSmsNotify(isSmsNotify, view.getViewContext());
			}

			// Ascending by start date. Collections.sort is stable, so events with equal start
			// dates keep the service order.
			Collections.sort(localFlatList);
			return this;
		}


		/**
		 * Suddivide la lista parossata (ordinata) in una mappa per
		 * mese
		 *
		 * @return a the same instance {@link Builder}
		 */
		public Builder groupByMonth() {
			// The map keeps insertion order, so headers appear in the order of the sorted flat
			// list. Call sort first, or the months come out in service order.
			localMonthList = new LinkedHashMap<>();
			for (WrappedEvent event : localFlatList) {
				if (event.startDate == null) {
					continue;
				}
				// Future events are keyed only by month name (MMMM), so the same month in two
				// different years shares one group. Every other event goes into the single
				// "Appuntamenti meno recenti" group.
				if (DateUtils.isAfterToday(event.startDate)) {
					String month = DateUtils.formatDateObject(DateUtils.DateFormats.MMMM, event.startDate);
					putOrCreate(month, event);
				} else {
					String month = "Appuntamenti meno recenti";
					putOrCreate(month, event);
				}
			}
			return this;
		}

		/**
		 * Ritorna l'istanza di {@link WrappedResponseEventList}
		 *
		 * @return li la classe per la visualizzazione a livello di UI
		 */
		public WrappedResponseEventList getWrap() {
			// The month map is null unless groupByMonth ran, and the flat list is null unless
			// loadServiceResponse ran.
			return new WrappedResponseEventList(localMonthList, localFlatList);
		}


		private void putOrCreate(String month, WrappedEvent wrappedEvent) {
			if (localMonthList == null)
				localMonthList = new LinkedHashMap<>();
			if (!localMonthList.containsKey(month))
				localMonthList.put(month, new ArrayList<WrappedEvent>());
			localMonthList.get(month).add(wrappedEvent);
		}
	}

	/**
	 * Classe che rappresenta la lista degli appuntraneti in lista
	 */
	@SuppressWarnings("WeakerAccess")
	public static class WrappedEvent implements Parcelable, Comparable<WrappedEvent> {
		/**
		 * <p>Data di inizio dell'appuntamento </p>
		 */
		private Date startDate;

		/**
		 * <p>Data di fine dell'appuntamento</p>
		 */
		private Date endDate;

		/**
		 * <p>Summary rappresenta l'oggetto dell'appuntamento</p>
		 */
		private String summary;

		/**
		 * <p>Gestore opzionale, può essere null</p>
		 */
		private WrappedGestore gestore;

		/**
		 * <p>ID univoco dell'appuntamento (event)</p>
		 */
		private String id;

		public String presso;
		public String note;
		public String argomento;
		public String tipo;
		public String keyScadenzaABC;
		public boolean emailNotify;
		public boolean smsNotify;

		public Date getStartDate() {
			return startDate;
		}

		public Date getEndDate() {
			return endDate;
		}

		public String getSummary() {
			return summary;
		}

		public WrappedGestore getGestore() {
			return gestore;
		}

		public String getId() {
			return id;
		}

		public String getPresso() {
			return presso;
		}

		public String getNote() {
			return note;
		}

		public String getArgomento() {
			return argomento;
		}

		public String getTipo() {
			return tipo;
		}

		public String getKeyScadenzaABC() {
			return keyScadenzaABC;
		}

		public boolean getEmailNotify() {
			return emailNotify;
		}

		public boolean getSmsNotify() {
			return smsNotify;
		}

		public WrappedEvent() { }

		/**
		 * Fields are read in the same order writeToParcel writes them: smsNotify before
		 * emailNotify. Changing one side without the other swaps or corrupts the values.
		 */
		private WrappedEvent(Parcel in) {
			startDate = new Date(in.readLong());
			endDate = new Date(in.readLong());
			summary = in.readString();
			gestore = in.readParcelable(WrappedGestore.class.getClassLoader());
			id = in.readString();
			presso = in.readString();
			note = in.readString();
			argomento = in.readString();
			tipo = in.readString();
			keyScadenzaABC = in.readString();
			// Written with writeValue, so they come back as Boolean and are unboxed here.
			smsNotify = (boolean) in.readValue(WrappedEvent.class.getClassLoader());
			emailNotify = (boolean) in.readValue(WrappedEvent.class.getClassLoader());
		}

		//----------------Overriding for comparable---------------------------------

		@Override
		public int compareTo(WrappedEvent that) {
			//if one of those dates is nulls early return
			if (that.getStartDate() != null && this.startDate != null)
				return this.startDate.compareTo(that.getStartDate());
			else
				return 0;
		}

		//------------------Parcelable------------------------------------------------------------------------
		public static final Parcelable.Creator<WrappedEvent> CREATOR = new Parcelable.Creator<WrappedEvent>() {
			@Override
			public WrappedEvent createFromParcel(Parcel in) {
				return newEventFromParcel(in);
			}

			@Override
			public WrappedEvent[] newArray(int size) {
				return newEventArray(size);
			}

			public WrappedEvent newEventFromParcel(Parcel in) {
				return new WrappedEvent(in);
			}

			public WrappedEvent[] newEventArray(int size) {
				return new WrappedEvent[size];
			}
		};

		@Override
		public int describeContents() {
			// No file descriptors are written.
			return 0;
		}

		@Override
		public void writeToParcel(Parcel parcel, int i) {
			// startDate and endDate must be non-null here. The Parcel constructor always reads two
			// longs first.
			parcel.writeLong(this.startDate.getTime());
			parcel.writeLong(this.endDate.getTime());
			parcel.writeString(this.summary);
			parcel.writeParcelable(this.gestore, 0);
			parcel.writeString(this.id);
			parcel.writeString(this.presso);
			parcel.writeString(this.note);
			parcel.writeString(this.argomento);
			parcel.writeString(this.tipo);
			parcel.writeString(this.keyScadenzaABC);
			parcel.writeValue(this.smsNotify);
			parcel.writeValue(this.emailNotify);
		}

		@Override
		public String toString() {
			return "WrappedEvent{" +
					"startDate=" + startDate +
					", endDate=" + endDate +
					", summary='" + summary + '\'' +
					", gestore=" + gestore +
					", id='" + id + '\'' +
					", presso='" + presso + '\'' +
					", note='" + note + '\'' +
					", argomento='" + argomento + '\'' +
					", tipo='" + tipo + '\'' +
					", keyScadenzaABC='" + keyScadenzaABC + '\'' +
					", emailNotify=" + emailNotify +
					", smsNotify=" + smsNotify +
					'}';
		}
	}
}
