/*
 * Shows a form for booking an appointment with an account manager, or for changing one that
 * already exists, and passes the chosen data to the hosting AppuntamentiActivity for confirmation.
 * One of two factory methods stores either a manager or an existing event in the arguments, and
 * onCreateView picks the mode from which one is present. onActivityCreated then fills the day and
 * topic spinners from the activity's ActionsListener. Picking a day loads that day's time slots
 * into the time spinner. The confirm button turns the chosen day and slot into start and end
 * millis and calls showBookingConfirmation, along with the SMS, email and export switch states.
 */
package com.velvonia.presentation.fragment.appuntamenti;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.AppuntamentiContracts;
import com.velvonia.applogic.presenters.AppuntamentiPresenter.ActualGiorno;
import com.velvonia.applogic.presenters.AppuntamentiPresenter.ActualGiorno.ActualOrario;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.agendaeventlist.WrappedResponseEventList.WrappedEvent;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.gestorielencogestori.WrappedElencoGestori.WrappedGestore;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.model.sharedpreferences.SharedPreferencesService;
import com.velvonia.presentation.activity.AppuntamentiActivity;
import com.velvonia.presentation.adapter.HeaderSpinnerAdapter;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.HeaderSpinner;
import com.velvonia.presentation.views.LabelledComponent;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NuovoAppuntamentoFragment extends Fragment implements AccessibilityUtils.AccessibileView {

	/**
	 * Argument keys are prefixed with the full class name so they cannot clash with other extras
	 * in the same Bundle.
	 */
	private static final String KEY_GESTORE = "com.velvonia.presentation.fragment.appuntamenti.NuovoAppuntamentoFragment.KEY-GESTORE";
	private static final String KEY_EVENT = "com.velvonia.presentation.fragment.appuntamenti.NuovoAppuntamentoFragment.KEY-EVENT";
	private static final String KEY_CELLULARE = "com.velvonia.presentation.fragment.appuntamenti.NuovoAppuntamentoFragment.KEY_CELLULARE";
	private static final String KEY_EMAIL = "com.velvonia.presentation.fragment.appuntamenti.NuovoAppuntamentoFragment.KEY_EMAIL";

	/**
	 * Overwritten in onCreateView: true when a manager was passed, false when an existing event is
	 * being changed.
	 */
	private boolean fromGestore = true;

	private WrappedGestore gestore;
	/**
	 * Non-null only in edit mode; setupSwitches and setupNotificationOptions both test this to
	 * tell a new booking from a change.
	 */
	private WrappedEvent event;

	private AppuntamentiContracts.ActionsListener actionsListener;

	private TextView headerNameView;

	private LinearLayout notificationsLayout;
	private LinearLayout smsLayout;
	private LinearLayout emailLayout;
	private LabelledComponent dateField;
	private LabelledComponent timeField;
	private LabelledComponent topicField;
	private LabelledComponent notesField;
	private Spinner dateSpinner;
	private Spinner timeSpinner;
	private Spinner topicSpinner;
	private EditText notesEditText;
	private SwitchCompat smsSwitch;
	private SwitchCompat emailSwitch;
	private SwitchCompat exportSwitch;
	private ErrorView errorView;

	/**
	 * Filled in onActivityCreated with the manager's available days; restoreSelections and the
	 * date spinner adapter both index into it.
	 */
	private ArrayList<ActualGiorno> days = new ArrayList<>();
	/**
	 * Index in days whose slots are currently in the time spinner; -1 means no day has been loaded
	 * yet.
	 */
	private int loadedDayIndex = -1;
	private SharedPreferencesService preferencesService;

    private String[] topics;

	/**
	 * Read from the arguments in onCreate and used only to decide which notification options are
	 * shown and how they are labelled.
	 */
	private String cellPhone;
	private String email;

	/**
	 * Parses the day text plus one half of a slot text when confirming, so it must match
	 * dateFormat and timeFormat joined by a space.
	 */
	private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault());
	private SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

	/**
	 * Builds the fragment for a new booking with the given manager; either contact may be null,
	 * which hides its notification option.
	 */
	public static NuovoAppuntamentoFragment createForGestore(WrappedGestore gestore, @Nullable String email, @Nullable String cellulare) {
		NuovoAppuntamentoFragment fragment = new NuovoAppuntamentoFragment();
		Bundle args = new Bundle();
		args.putParcelable(KEY_GESTORE, gestore);
		args.putString(KEY_CELLULARE, cellulare);
		args.putString(KEY_EMAIL, email);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Builds the fragment for changing an existing event; the manager is later read from the event
	 * itself.
	 */
	public static NuovoAppuntamentoFragment createForEvent(WrappedEvent event, @Nullable String email, @Nullable String cellulare) {
		NuovoAppuntamentoFragment fragment = new NuovoAppuntamentoFragment();
		Bundle args = new Bundle();
		args.putParcelable(KEY_EVENT, event);
		args.putString(KEY_CELLULARE, cellulare);
		args.putString(KEY_EMAIL, email);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Contacts are read here, before onCreateView, because setupNotificationOptions needs them
		// while the view is being built.
		this.email = getArguments().getString(KEY_EMAIL);
		this.cellPhone = getArguments().getString(KEY_CELLULARE);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_nuovo_appuntamento, container, false);

		Toolbar toolbar = Toolbar.class.cast(view.findViewById(R.id.toolbar));
		setupToolbar(getResources(), toolbar);

		// Mode is chosen by whether a manager parcel is present; otherwise the event parcel is
		// expected and its manager is used.
		if (getArguments().getParcelable(KEY_GESTORE) != null) {
			this.gestore = getArguments().getParcelable(KEY_GESTORE);
			this.fromGestore = true;
		} else {
			this.event = getArguments().getParcelable(KEY_EVENT);
			this.gestore = this.event.getGestore();
			this.fromGestore = false;
		}

		// Tealium events
		this.attachTealiumFeatures(fromGestore);

		this.errorView = (ErrorView) view.findViewById(R.id.errorView);
		headerNameView = (TextView) view.findViewById(R.id.nuovo_appuntamento_intestazione_name);
		this.dateField = LabelledComponent.class.cast(view.findViewById(R.id.nuovo_appuntamento_compila_data));
		this.timeField = LabelledComponent.class.cast(view.findViewById(R.id.nuovo_appuntamento_compila_orario));
		this.topicField = LabelledComponent.class.cast(view.findViewById(R.id.nuovo_appuntamento_compila_argomento));
		this.notesField = LabelledComponent.class.cast(view.findViewById(R.id.nuovo_appuntamento_compila_note));
		this.dateSpinner = (Spinner) this.dateField.getComponent();
		this.timeSpinner = (Spinner) this.timeField.getComponent();
		this.topicSpinner = (Spinner) this.topicField.getComponent();
		this.notesEditText = (EditText) this.notesField.getComponent();
		this.notesEditText.setGravity(Gravity.START);
		this.notificationsLayout = (LinearLayout) view.findViewById(R.id.layout_notifiche);
		this.smsLayout = (LinearLayout) view.findViewById(R.id.layout_sms);
		this.emailLayout = (LinearLayout) view.findViewById(R.id.layout_email);
		this.smsSwitch = (SwitchCompat) view.findViewById(R.id.nuovo_appuntamento_compila_notifica_sms_switch);
		this.emailSwitch = (SwitchCompat) view.findViewById(R.id.nuovo_appuntamento_compila_notifica_email_switch);
		this.exportSwitch = (SwitchCompat) view.findViewById(R.id.nuovo_appuntamento_compila_esporta_switch);
		// Setup default values
		this.exportSwitch.setChecked(true);
		// Must run after the event is set above, because in edit mode it takes the notification
		// flags from the event instead of the stored preferences.
		setupNotificationOptions();

		String nomeCognomeGestoreFormattato = "";
		String description;
		// The header names the manager if there is a full name, else the branch description, else
		// it uses a text with no placeholder.
		if (gestore.makeNomeECognome(true) != null && !gestore.makeNomeECognome(true).isEmpty()) {
			nomeCognomeGestoreFormattato = gestore.makeNomeECognome(true);
			description = String.format(getString(R.string.pcn_appointment_create_description), nomeCognomeGestoreFormattato);
		} else if (gestore.getDescrizioneFiliale() != null && !gestore.getDescrizioneFiliale().isEmpty()) {
			nomeCognomeGestoreFormattato = gestore.getDescrizioneFiliale();
			description = String.format(getString(R.string.pcn_appointment_create_description), nomeCognomeGestoreFormattato);
		} else {
			description = getResources().getString(R.string.pcn_appointment_create_description_noname);
		}
		// Il nome del gestore, o in sua assenza la filiale, è in grassetto
		SpannableString styledString = new SpannableString(description);
		// The bold span starts where the inserted name appears in the formatted text; with no name
		// the string is empty, indexOf returns 0, and the span covers nothing.
		styledString.setSpan(new StyleSpan(Typeface.BOLD), description.indexOf(nomeCognomeGestoreFormattato), description.indexOf(
				nomeCognomeGestoreFormattato) + nomeCognomeGestoreFormattato.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		this.headerNameView.setText(styledString);

		this.dateSpinner.setOnItemSelectedListener(dateItemListener);
        // Runs after setupNotificationOptions, so stored switch states override the defaults
        // chosen there. These listeners replace any set earlier, because a CompoundButton keeps a
        // single OnCheckedChangeListener, so they also keep one shown channel on.
        setupSwitches();
		return view;
	}

    /**
     * Restores the last saved state of the three switches (the notification ones only for a new
     * appointment and an editable switch), then saves each later change, but only while a
     * first-level access token exists.
     */
    private void setupSwitches() {
        // The export switch state is restored in both modes, unlike the SMS and email switches
        // below.
        if (SessionDataManager.getInstance().hasPref(getActivity(), "SWITCH_ESPORTA")) {
            exportSwitch.setChecked(SessionDataManager.getInstance().getBooleanPref(getActivity(), "SWITCH_ESPORTA"));
        }
        if (this.event == null && smsSwitch.isEnabled() && SessionDataManager.getInstance().hasPref(getActivity(), "SWITCH_SMS")) {
            smsSwitch.setChecked(SessionDataManager.getInstance().getBooleanPref(getActivity(), "SWITCH_SMS"));
        }
        if (this.event == null && emailSwitch.isEnabled() && SessionDataManager.getInstance().hasPref(getActivity(), "SWITCH_EMAIL")) {
            emailSwitch.setChecked(SessionDataManager.getInstance().getBooleanPref(getActivity(), "SWITCH_EMAIL"));
        }

        exportSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (Repository.getInstance().getAccessTokenFirstLevel(NuovoAppuntamentoFragment.this.getContext()) != null) {
                    SessionDataManager.getInstance().putBooleanPref(NuovoAppuntamentoFragment.this.getActivity(), "SWITCH_ESPORTA", b);
                }
            }
        });

        smsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // When SMS is turned off while the email option is shown and also off, email is
                // switched back on, so at least one shown channel stays active.
                if (!b && emailLayout.getVisibility() == View.VISIBLE && !emailSwitch.isChecked()) {
                    emailSwitch.setChecked(true);
                }
                // The new state is saved only when a first-level access token exists, so the
                // stored choices belong to a logged-in session.
                if (Repository.getInstance().getAccessTokenFirstLevel(NuovoAppuntamentoFragment.this.getContext()) != null) {
                    SessionDataManager.getInstance().putBooleanPref(NuovoAppuntamentoFragment.this.getActivity(), "SWITCH_SMS", b);
                }
            }
        });

        emailSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Mirrors the SMS rule: turning email off with SMS shown and off turns SMS back
                // on.
                if (!b && smsLayout.getVisibility() == View.VISIBLE && !smsSwitch.isChecked()) {
                    smsSwitch.setChecked(true);
                }
                if (Repository.getInstance().getAccessTokenFirstLevel(NuovoAppuntamentoFragment.this.getContext()) != null) {
                    SessionDataManager.getInstance().putBooleanPref(NuovoAppuntamentoFragment.this.getActivity(), "SWITCH_EMAIL", b);
                }
            }
        });
    }

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Throws at once if hosted elsewhere, since the listener, context data and confirmation
		// flow all come from AppuntamentiActivity.
		if (!(getActivity() instanceof AppuntamentiActivity)) {
			throw new IllegalArgumentException("Must attach to a AppuntamentiActivity");
		}
        actionsListener = AppuntamentiActivity.class.cast(getActivity()).getActionsListener();
        if (getArguments().containsKey(KEY_GESTORE)) {
            WrappedGestore gestore = getArguments().getParcelable(KEY_GESTORE);
            actionsListener = AppuntamentiActivity.class.cast(getActivity()).getActionsListener();
            // When the passed manager has no usable full name, the manager is handed to
            // selectGestore before its slots are requested.
            if (gestore != null && StringUtils.isBlank(gestore.makeNomeECognome(true))) {
                actionsListener.selectGestore(getActivity(), gestore);
            }
        }
        // The returned list must be an ArrayList, since the cast is unchecked; the date adapter
        // shows these same objects.
        days = (ArrayList<ActualGiorno>) actionsListener.getSlotsForGestore(this.gestore);
        HeaderSpinnerAdapter dateSpinnerAdapter = new HeaderSpinnerAdapter<>(getActivity(), android.R.id.text1, days, R.layout.item_generic_spinner_green_arrow);
        dateSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dateSpinner.setAdapter(dateSpinnerAdapter);

        // Topics come from a string resource array; the confirm handler reads the same array by
        // the topic spinner position.
        this.topics = getResources().getStringArray(R.array.argomenti_appuntamento);
        HeaderSpinnerAdapter topicSpinnerAdapter = new HeaderSpinnerAdapter<>(getActivity(), android.R.id.text1, topics, R.layout.item_generic_spinner_green_arrow);
        topicSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        topicSpinner.setAdapter(topicSpinnerAdapter);

		// Only in edit mode are the spinners and notes pre-filled from the event.
		if (!fromGestore) {
			restoreSelections();
		}
	}

	/**
	 * Pre-selects the event's day, time slot and topic and copies its notes, matching each by the
	 * text the spinners show.
	 */
	private void restoreSelections() {
		// Cerco il giorno corrispondente all'evento
		Date startDate = this.event.getStartDate();
		Date endDate = this.event.getEndDate();
		String date = this.dateFormat.format(startDate);
		// Builds the slot text as start and end joined by a dash, for example 09:00 and 09:30
		// become "09:00-09:30", to compare with each ActualOrario's text.
		String time = this.timeFormat.format(startDate).concat("-").concat(this.timeFormat.format(endDate));

		boolean isSelected = false;
		// Days are matched by their text in dd-MM-yyyy form, ignoring case; if more than one day
		// has the same text, the search moves on when the first has no matching slot.
		for (int i = 0; i < days.size(); i++) {
			ActualGiorno actualGiorno = days.get(i);
			if (actualGiorno.toString().equalsIgnoreCase(date)) {

				// Trovato, lo seleziono
				dateSpinner.setSelection(i + 1);

				// Slots are loaded here, not left to the date listener, so the time spinner
				// already has its adapter when setSelection is called just below.
				loadTimeSlots(i);

				// Seleziono l'orario all'interno di questo giorno
				ArrayList<ActualOrario> orari = days.get(i).getOrari();
				for (int j = 0; j < orari.size(); j++) {
					String timeSlot = orari.get(j).toString();
					if (timeSlot.equalsIgnoreCase(time)) {
						// Trovato, lo seleziono
						timeSpinner.setSelection(j + 1);
						isSelected = true;
						break;
					}
				}

				// Se l'orario non è in questo giorno continuo a cercare
				if (isSelected) {
					break;
				}
			}
		}

		// Seleziono l'argomento
		for (int i = 0; i < topics.length; i++) {
			String topic = topics[i];
			if (topic.equalsIgnoreCase(this.event.getArgomento())) {
				topicSpinner.setSelection(i + 1);
				break;
			}
		}

		// Imposto le note
		this.notesEditText.setText(this.event.getNote());
	}

	/**
	 * Sets up the toolbar as the action bar with a fixed title and colour, a confirm button wired
	 * to confirmClickListener, and a cancel button.
	 */
	public void setupToolbar(Resources res, final Toolbar toolbar) {
		TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
		title.setText(R.string.pcn_appointment_create_title);
		toolbar.setBackground(ContextCompat.getDrawable(getActivity(), R.color.green_main_258900));
		((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
		((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
		toolbar.findViewById(R.id.toolbar_confirm_button).setVisibility(View.VISIBLE);
		toolbar.findViewById(R.id.toolbar_confirm_button).setOnClickListener(confirmClickListener);
		// Nella toolbar bottoni per annullamento operazione
		TextView cancel = TextView.class.cast(toolbar.findViewById(R.id.toolbar_cancel_button));
		cancel.setVisibility(View.VISIBLE);
		cancel.setText(R.string.annulla);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no fragment on the back stack this screen is the activity's only content,
				// so the activity is finished; otherwise back navigation pops this fragment.
				if (getActivity().getSupportFragmentManager().getBackStackEntryCount() == 0) {
					getActivity().supportFinishAfterTransition();
				} else {
					getActivity().onBackPressed();
				}
			}
		});

		// Porto il focus di accessibilità sulla toolbar
		toolbar.postDelayed(new Runnable() {
			@Override
			public void run() {
				toolbar.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
			}
		}, 400);
	}

    /**
     * Attached to the date spinner in onCreateView; the time spinner is filled only once a day is
     * chosen.
     */
    AdapterView.OnItemSelectedListener dateItemListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
			// HeaderSpinner already passes the index in days. Slots already loaded for this day
			// (for example by restoreSelections) are not reloaded.
			if (i != loadedDayIndex)
				loadTimeSlots(i);
		}

		@Override
		public void onNothingSelected(AdapterView<?> adapterView) {
		}
	};

	/**
	 * Asks the listener for the slots of the day at this index and shows them in the time spinner;
	 * a null result leaves the current time adapter and loadedDayIndex unchanged.
	 */
	private void loadTimeSlots(int index) {
		final ArrayList times = actionsListener.getAppointmentsForDay(index);
		if (times != null) {
			loadedDayIndex = index;
			HeaderSpinnerAdapter timeSpinnerAdapter = new HeaderSpinnerAdapter(getActivity(), android.R.id.text1, times, R.layout.item_generic_spinner_green_arrow);
			timeSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			timeSpinner.setAdapter(timeSpinnerAdapter);
			// The time spinner's listener is set again each time a new adapter is installed.
			timeSpinner.setOnItemSelectedListener(topicItemListener);
		}
	}

    /**
     * Despite its name, this listener is set on the time spinner by loadTimeSlots and sends the
     * selected position to selectTab.
     */
    AdapterView.OnItemSelectedListener topicItemListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            actionsListener.selectTab(i);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };

    View.OnClickListener confirmClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Nothing is sent unless the error view reports that all required fields are valid.
			if (!errorView.validate(true)) {
				return;
			}

			// The topic text is looked up in the resource array by the spinner's selected
			// position.
			String argomento = getResources().getStringArray(R.array.argomenti_appuntamento)[HeaderSpinner.class.cast(topicField.getComponent()).getSelectedItemPosition()];
			// An empty notes field is sent as null rather than an empty string.
			String nota = null;
			if (TextView.class.cast(notesField.getComponent()).getText().length() > 0) {
				nota = TextView.class.cast(notesField.getComponent()).getText().toString();
			}

			// Dico ad AppuntamentiActivity di fissare l'appuntamento passandogli il gestore, la data/ora inizio e fine, l'argomento, la nota
			String startTime = dateSpinner.getSelectedItem().toString().concat(" ").concat(timeSpinner.getSelectedItem().toString().split("-")[0]);
			String endTime = dateSpinner.getSelectedItem().toString().concat(" ").concat(timeSpinner.getSelectedItem().toString().split("-")[1]);
			// These default to the current time, so if parsing fails the error is only logged and
			// both millis end up holding the current time.
			Date startTimeDate = new Date();
			Date endTimeDate = new Date();
			try {
				startTimeDate = dateTimeFormat.parse(startTime);
				endTimeDate = dateTimeFormat.parse(endTime);
			} catch (ParseException pe) {
				LogUtils.logThrowable(pe);
			}
			long startTimeLong = startTimeDate.getTime();
			long endTimeLong = endTimeDate.getTime();

			boolean smsNotify = false;
			boolean emailNotify = false;

			// A hidden channel is always sent as false, whatever state its switch was left in.
			if (smsLayout.getVisibility() == View.VISIBLE) {
				smsNotify = smsSwitch.isChecked();
			}
			if (emailLayout.getVisibility() == View.VISIBLE) {
				emailNotify = emailSwitch.isChecked();
			}
			boolean exportAppointment = exportSwitch.isChecked();

			// These locals hide the fields of the same names; they come from the activity's
			// context payload and stay null when there is none.
			String email = null;
			String cellPhone = null;

			ContextPojo mContextPojo = AppuntamentiActivity.class.cast(getActivity()).getContextPojo();

			if (mContextPojo != null) {
				email = mContextPojo.getPayload()
						.getUser()
						.getCustomerProfile()
						.getEmail();
				cellPhone = mContextPojo.getPayload()
						.getUser()
						.getCustomerProfile()
						.getCellulare();

			}

			AppuntamentiActivity activity = AppuntamentiActivity.class.cast(getActivity());
			// In edit mode the event's key is passed as the last argument; a new booking passes
			// null there.
			if (fromGestore) {
				activity.showBookingConfirmation(NuovoAppuntamentoFragment.this, gestore, startTimeLong, endTimeLong, argomento, nota, smsNotify, emailNotify, exportAppointment, email, cellPhone, null);
			}
			else {
				activity.showBookingConfirmation(NuovoAppuntamentoFragment.this, gestore, startTimeLong, endTimeLong, argomento, nota, smsNotify,
						emailNotify, exportAppointment, email, cellPhone, event.getKeyScadenzaABC());
			}
		}
	};

    /**
     * Decides which notification options are shown and their first states: both channels when both
     * contacts exist, a single forced and disabled channel when only one exists, and no section
     * when neither does.
     */
    public void setupNotificationOptions() {
        preferencesService = SharedPreferencesService.newInstance();
        boolean smsNotify = preferencesService.getEventSmsNotify(getContext());
        boolean emailNotify = preferencesService.getEventEmailNotify(getContext());
        // When changing an event, its own flags replace the stored preferences as the starting
        // values.
        if (this.event != null) {
            smsNotify = this.event.smsNotify;
            emailNotify = this.event.emailNotify;
        }
        if (cellPhone != null && !cellPhone.isEmpty() && email != null && !email.isEmpty()) {
            notificationsLayout.setVisibility(View.VISIBLE);
            smsLayout.setVisibility(View.VISIBLE);
            emailLayout.setVisibility(View.VISIBLE);
            // The phone number is spelled out with zero-width characters so screen readers read it
            // digit by digit.
            smsSwitch.setText(getString(R.string.pcn_appointment_create_notify_sms,
                    AccessibilityUtils.spellOutWithZeroWidth(this.cellPhone)));
            emailSwitch.setText(getString(R.string.pcn_appointment_create_notify_mail, this.email));
            // If both flags are false, SMS is turned on by default so that at least one channel is
            // active.
            if (smsNotify || emailNotify) {
                smsSwitch.setChecked(smsNotify);
                emailSwitch.setChecked(emailNotify);
            } else {
                smsSwitch.setChecked(true);
                emailSwitch.setChecked(false);
            }
            smsSwitch.setEnabled(true);
            emailSwitch.setEnabled(true);
            linkNotificationSwitches();
        } else if (cellPhone != null && !cellPhone.isEmpty()) {
            notificationsLayout.setVisibility(View.VISIBLE);
            smsLayout.setVisibility(View.VISIBLE);
            emailLayout.setVisibility(View.GONE);
            smsSwitch.setText(getString(R.string.pcn_appointment_create_notify_sms,
                    AccessibilityUtils.spellOutWithZeroWidth(this.cellPhone)));
            smsSwitch.setChecked(true);
            // With only one channel it stays on and cannot be turned off.
            smsSwitch.setEnabled(false);
        } else if (email != null && !email.isEmpty()) {
            notificationsLayout.setVisibility(View.VISIBLE);
            smsLayout.setVisibility(View.GONE);
            emailLayout.setVisibility(View.VISIBLE);
            emailSwitch.setText(getString(R.string.pcn_appointment_create_notify_mail, this.email));
            emailSwitch.setChecked(true);
            emailSwitch.setEnabled(false);
        } else {
            notificationsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps at least one of the two switches on by turning the other back on when one is turned
     * off while the other is already off.
     */
    public void linkNotificationSwitches() {
        smsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!b && !emailSwitch.isChecked()) {
                    emailSwitch.setChecked(true);
                }
            }
        });
        emailSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!b && !smsSwitch.isChecked()) {
                    smsSwitch.setChecked(true);
                }
            }
        });
    }

	@Nullable
	@Override
	public List getAccessibilityDescription() {
		// Returns null, so this view supplies no accessibility description list.
		return null;
	}

	/**
	 * Sends the feature, flow and step names to TealiumUtils; both branches send the same three
	 * strings, so the flag does not change the call.
	 */
	protected void attachTealiumFeatures(boolean fromGestore) {
		TealiumUtils tealiumUtils = new TealiumUtils(this.getContext());
		if (fromGestore) {
			tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_parla_con_noi),
					getString(R.string.tealium_flusso_name_appuntamenti), getString(R.string.tealium_step_name_parla_con_noi_compila));
		} else {
			tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_parla_con_noi),
					getString(R.string.tealium_flusso_name_appuntamenti), getString(R.string.tealium_step_name_parla_con_noi_compila));
		}
	}
}
