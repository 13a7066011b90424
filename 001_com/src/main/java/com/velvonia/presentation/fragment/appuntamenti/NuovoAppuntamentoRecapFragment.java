/*
 * Shows a read-only summary of an appointment about to be booked, and sends the booking when the
 * toolbar confirm button is pressed. newInstance packs every choice into the fragment's argument
 * Bundle. onCreateView records tracking, sets up the toolbar and captures the text views, and
 * onViewCreated then reads the arguments back to fill them. onActivityCreated takes the actions
 * listener from the hosting AppuntamentiActivity, and the confirm listener passes the same
 * arguments, plus the gestore and modify id read in onViewCreated, to that listener's
 * bookAppointment. A null modify id is tracked as a create.
 */
package com.velvonia.presentation.fragment.appuntamenti;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.AppuntamentiContracts;
import com.velvonia.applogic.presenters.AppuntamentiPresenter;
import com.velvonia.applogic.utils.CalendarProviderUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.networking.services.gestorielencogestori.WrappedElencoGestori;
import com.velvonia.presentation.activity.AppuntamentiActivity;
import com.velvonia.presentation.views.ErrorView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NuovoAppuntamentoRecapFragment extends Fragment {
    /**
     * Argument Bundle keys, each prefixed with the canonical class name so they cannot collide
     * with keys other code puts in the same Bundle.
     */
    protected final static String KEY_GESTORE = NuovoAppuntamentoRecapFragment.class.getCanonicalName() + ".KEY-GESTORE";
    protected final static String KEY_WHEN = NuovoAppuntamentoRecapFragment.class.getCanonicalName() + ".KEY-WHEN";
    protected final static String KEY_TO = NuovoAppuntamentoRecapFragment.class.getCanonicalName() + ".KEY_TO";
    protected final static String KEY_ARG = NuovoAppuntamentoRecapFragment.class.getCanonicalName() + ".KEY-ARG";
    protected final static String KEY_NTOE = NuovoAppuntamentoRecapFragment.class.getCanonicalName() + ".KEY-NTOE";
    protected final static String KEY_SMS_NOTIFY = NuovoAppuntamentoRecapFragment.class.getCanonicalName() + ".KEY-SMS-NOTIFY";
    protected final static String KEY_EMAIL_NOTIFY = NuovoAppuntamentoRecapFragment.class.getCanonicalName() + ".KEY-EMAIL-NOTIFY";
    /**
     * The only public key, so the export flag can be looked up by name from other classes.
     */
    public final static String KEY_EXPORTCALENDAR = NuovoAppuntamentoRecapFragment.class.getCanonicalName() + ".KEY-EXPORTCALENDAR";
    private final static String KEY_CELLULARE = NuovoAppuntamentoRecapFragment.class.getCanonicalName() + ".KEY-CELLULARE";
    private final static String KEY_EMAIL = NuovoAppuntamentoRecapFragment.class.getCanonicalName() + ".KEY-EMAIL";
    private final static String KEY_ID_FOR_MODIFY = NuovoAppuntamentoRecapFragment.class.getCanonicalName() + ".KEY_ID_FOR_MODIFY";



    /**
     * Read from the arguments in onViewCreated and handed unchanged to bookAppointment by the
     * confirm listener.
     */
    private WrappedElencoGestori.WrappedGestore gestore;

    /**
     * Set in onActivityCreated from the host activity; the confirm listener calls it, so it must
     * be set before a click.
     */
    private AppuntamentiContracts.ActionsListener actionsListener;
    /**
     * Null when creating a new appointment; this drives the create flag in attachTealiumTracking
     * and is forwarded to bookAppointment.
     */
    private String idForModify;
    private TextView conNameView;
    private TextView addressView;
    private TextView dateView;
    private TextView argView;
    private TextView noteView;
    private TextView smsNotifView;
    private TextView emailNotifView;
    private TextView onAgendaSavedView;
    private TextView schedAlertView;
    private ErrorView errorView;


    /**
     * Stores every value as a fragment argument so it survives the system recreating the fragment;
     * when is read back as epoch milliseconds for a Date. Note that emailForNotify comes before
     * smsForNotify here.
     */
    public static NuovoAppuntamentoRecapFragment newInstance(final WrappedElencoGestori.WrappedGestore gestore,
                                                             long when, long to, final String arg, @Nullable final String note,
                                                             boolean notifSms, boolean notifEmail, boolean exportCalendar,
                                                             @Nullable String emailForNotify, @Nullable String smsForNotify,
                                                             @Nullable String idForModify) {
        final NuovoAppuntamentoRecapFragment fragment = new NuovoAppuntamentoRecapFragment();

        final Bundle args = new Bundle();

        args.putParcelable(NuovoAppuntamentoRecapFragment.KEY_GESTORE, gestore);
        args.putLong(NuovoAppuntamentoRecapFragment.KEY_WHEN, when);
        args.putLong(NuovoAppuntamentoRecapFragment.KEY_TO, to);
        args.putString(NuovoAppuntamentoRecapFragment.KEY_ARG, arg);
        //can be null
        args.putString(NuovoAppuntamentoRecapFragment.KEY_NTOE, note);
        args.putBoolean(NuovoAppuntamentoRecapFragment.KEY_SMS_NOTIFY, notifSms);
        args.putBoolean(NuovoAppuntamentoRecapFragment.KEY_EMAIL_NOTIFY, notifEmail);
        args.putBoolean(NuovoAppuntamentoRecapFragment.KEY_EXPORTCALENDAR, exportCalendar);
        // The sms contact goes under KEY_CELLULARE and the email under KEY_EMAIL; onViewCreated
        // reads them back in the email-then-sms order updateNotifyViews takes.
        args.putString(NuovoAppuntamentoRecapFragment.KEY_CELLULARE, smsForNotify);
        args.putString(NuovoAppuntamentoRecapFragment.KEY_EMAIL, emailForNotify);
        args.putString(NuovoAppuntamentoRecapFragment.KEY_ID_FOR_MODIFY, idForModify);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Any other host is rejected with IllegalArgumentException, since the booking needs that
        // activity's actions listener.
        if (getActivity() instanceof AppuntamentiActivity) {
            actionsListener = AppuntamentiActivity.class.cast(getActivity()).getActionsListener();
        } else {
            throw new IllegalArgumentException("Must attach to a AppuntamentiActivity");
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // The create flag is true only when no modify id was supplied, and tracking is attached
        // each time the view is created.
        attachTealiumTracking(getArguments().getString(KEY_ID_FOR_MODIFY) == null);
        final View view = inflater.inflate(R.layout.fragment_nuovo_appuntamento_riepilogo, container, false);
        // The layout must contain a Toolbar with id toolbar, carrying the title, confirm and
        // cancel views that setupToolbar looks up.
        setupToolbar(getResources(), Toolbar.class.cast(view.findViewById(R.id.toolbar)));

        this.conNameView = (TextView) view.findViewById(R.id.nuovo_appuntamento_riepilogo_con_name);
        this.addressView = (TextView) view.findViewById(R.id.nuovo_appuntamento_riepilogo_con_address);
        this.dateView = (TextView) view.findViewById(R.id.nuovo_appuntamento_riepilogo_data);
        this.argView = (TextView) view.findViewById(R.id.nuovo_appuntamento_riepilogo_arg);
        this.noteView = (TextView) view.findViewById(R.id.nuovo_appuntamento_riepilogo_note);
        this.smsNotifView = (TextView) view.findViewById(R.id.nuovo_appuntamento_riepilogo_sms_notif);
        this.emailNotifView = (TextView) view.findViewById(R.id.nuovo_appuntamento_riepilogo_email_notif);
        this.onAgendaSavedView = (TextView) view.findViewById(R.id.nuovo_appuntamento_riepilogo_on_agenda_saved);
        this.schedAlertView = (TextView) view.findViewById(R.id.nuovo_appuntamento_riepilogo_sched_alert);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The gestore must be non-null, because the name lookup below calls it without a check.
        this.gestore = (WrappedElencoGestori.WrappedGestore) getArguments().getParcelable(KEY_GESTORE);
        this.idForModify = getArguments().getString(KEY_ID_FOR_MODIFY);
        errorView = (ErrorView) view.findViewById(R.id.error_view);

        String name;
        // Falls back to the branch description when the formatted name is null or empty.
        if (!TextUtils.isEmpty(gestore.makeNomeECognome(true))) {
            name = gestore.makeNomeECognome(true);
        } else {
            name = gestore.getDescrizioneFiliale();
        }

        conNameView.setText(name);
        final String addressFull = String.format(getString(R.string.pcn_appointment_create_recap_filiale_address), gestore.makeIndirizzoFull());
        addressView.setText(addressFull);
        // Only the start time is shown; the end value stored under KEY_TO is not displayed, only
        // forwarded on confirm.
        final Date when = new Date(getArguments().getLong(KEY_WHEN));
        // Both formatters use the default locale, so month names follow the device language.
        final SimpleDateFormat formatterDay = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
        final SimpleDateFormat formatterHour = new SimpleDateFormat("HH:mm", Locale.getDefault());
        final String dateText = String.format(getString(R.string.pcn_appointment_create_recap_when_date), formatterDay.format(when), formatterHour.format(when));
        dateView.setText(dateText);

        // The argument must be non-null and must end the formatted string, because applyBoldSuffix
        // bolds the trailing characters by its length.
        final String argFull = String.format(getString(R.string.pcn_appointment_create_recap_arg), getArguments().getString(KEY_ARG));
        applyBoldSuffix(argView, argFull, getArguments().getString(KEY_ARG));
        // The note is hidden only when null; an empty note still shows the label, with a
        // zero-length bold range.
        if (getArguments().getString(KEY_NTOE) == null) {
            noteView.setVisibility(View.GONE);
        } else {
            noteView.setVisibility(View.VISIBLE);
            final String noteFull = String.format(getString(R.string.pcn_appointment_create_recap_note), getArguments().getString(KEY_NTOE));
            applyBoldSuffix(noteView, noteFull, getArguments().getString(KEY_NTOE));
        }

        // The alert shows only when export was requested, the host has calendar permission, and
        // the calendar already holds an instance in the window from when to when plus
        // intervalMinutes. For example, 30 minutes gives a window of 1,800,000 ms.
        // Short-circuiting means the calendar is queried only after the permission check passes.
        if (!getArguments().getBoolean(KEY_EXPORTCALENDAR) ||
                !(getActivity() instanceof AppuntamentiActivity) ||
                !AppuntamentiActivity.class.cast(getActivity()).hasCalendarPermission() ||
                !CalendarProviderUtils.hasCalendarInstance(getActivity().getContentResolver(), when.getTime(),
                        (when.getTime() + (AppuntamentiPresenter.ActualGiorno.intervalMinutes * 60 * 1000)))) {
            schedAlertView.setVisibility(View.GONE);
        } else {
            schedAlertView.setVisibility(View.VISIBLE);
        }

        // Depends on the export flag alone, so it shows even when the permission checks above hid
        // the alert.
        if (getArguments().getBoolean(KEY_EXPORTCALENDAR)) {
            onAgendaSavedView.setVisibility(View.VISIBLE);
        } else {
            onAgendaSavedView.setVisibility(View.GONE);
        }
        // Email is passed first, matching the updateNotifyViews parameter order.
        updateNotifyViews(getArguments().getString(KEY_EMAIL), getArguments().getString(KEY_CELLULARE));
    }

    /**
     * Makes the toolbar the activity's support action bar and hides its built-in title in favour
     * of the custom title view. The host must be an AppCompatActivity, or the casts throw
     * ClassCastException.
     */
    public void setupToolbar(final Resources resources, final Toolbar toolbar) {
        final TextView titleTxt = (TextView) toolbar.findViewById(R.id.toolbar_title);
        titleTxt.setText(R.string.pcn_appointment_create_title);

        toolbar.setBackground(ContextCompat.getDrawable(getActivity(), R.color.green_main_258900));
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.findViewById(R.id.toolbar_confirm_button).setVisibility(View.VISIBLE);
        ((TextView) toolbar.findViewById(R.id.toolbar_confirm_button)).setText(R.string.conferma);
        // The confirm button is the only way this screen triggers the booking.
        toolbar.findViewById(R.id.toolbar_confirm_button).setOnClickListener(confirmListener);

        final TextView backButton = TextView.class.cast(toolbar.findViewById(R.id.toolbar_cancel_button));
        backButton.setText(R.string.indietro);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // Back is delegated to the activity's own back handling rather than popping
                // anything here.
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Created with the fragment but reads the arguments only at click time, so it always forwards
     * the values stored by newInstance.
     */
    View.OnClickListener confirmListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            // Passes the fragment itself and the current context along with every stored choice.
            actionsListener.bookAppointment(NuovoAppuntamentoRecapFragment.this, getContext(), gestore,
                    getArguments().getLong(KEY_WHEN), getArguments().getLong(KEY_TO),
                    getArguments().getString(KEY_ARG), getArguments().getString(KEY_NTOE),
                    getArguments().getBoolean(KEY_SMS_NOTIFY), getArguments().getBoolean(KEY_EMAIL_NOTIFY), getArguments().getBoolean(KEY_EXPORTCALENDAR),
                    idForModify);
        }
    };



    /**
     * Bolds the last suffixRequest.length() characters of textToApply, assuming the text ends with
     * the suffix. For example, "Argomento: Mutuo" (16 characters) with "Mutuo" (5) bolds
     * characters 11 to 16. A suffix longer than the text gives a negative start, and setSpan then
     * throws.
     */
    protected void applyBoldSuffix(final TextView textView, final String textToApply, final String suffixRequest) {
        // Initialize a new SpannableString with a value
        final SpannableString spannableString = new SpannableString(textToApply);

        // Initialize a new StyleSpan to bold the text
        final StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);

        // Apply the bold span to the trailing suffix
        spannableString.setSpan(boldSpan, + textToApply.length() - suffixRequest.length(), textToApply.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // The span is inclusive at both ends, so text later inserted at either edge also renders
        // bold.
        textView.setText(spannableString);

    }

    /**
     * Each channel is hidden when its flag is off. It shows a generic message when the contact is
     * missing, or the message with the contact bolded at its end. Views are only ever set to GONE
     * here, so visible is whatever the layout declares.
     */
    public void updateNotifyViews(final String email, final String sms) {

        final boolean notifySms = getArguments().getBoolean(KEY_SMS_NOTIFY);
        final boolean notifyEmail = getArguments().getBoolean(KEY_EMAIL_NOTIFY);

        //These string are made of {prefix-postfix} that for bold form are mandataory:

        String smsTextToShow;
        if (notifySms) {
            // A null or empty number falls back to the generic text, which needs no bolding.
            if (sms == null || sms.isEmpty()) {
                smsTextToShow = getString(R.string.pcn_appointment_create_recap_notify_sms);
                smsNotifView.setText(smsTextToShow);
            } else {
                smsTextToShow = String.format(getString(R.string.pcn_appointment_create_recap_notify_sms_plus_number), sms);
                applyBoldSuffix(smsNotifView, smsTextToShow, sms);
            }
        } else {
            smsNotifView.setVisibility(View.GONE);
        }

        String emailTextToShow;
        if (notifyEmail) {
            // Same rule as sms: a missing address shows the generic email message.
            if (email == null || email.isEmpty()) {
                emailTextToShow = getString(R.string.pcn_appointment_create_recap_notify_email);
                emailNotifView.setText(emailTextToShow);
            } else {
                emailTextToShow = String.format(getString(R.string.pcn_appointment_create_recap_notify_email_plus_address), email);
                applyBoldSuffix(emailNotifView, emailTextToShow, email);

            }
        } else {
            emailNotifView.setVisibility(View.GONE);
        }

    }

    /**
     * Null until onViewCreated has looked the view up.
     */
    public ErrorView getErrorView() {
        return this.errorView;
    }


    /**
     * Builds a TealiumUtils on the current context and attaches the feature, flow and step names
     * taken from string resources.
     */
    protected void attachTealiumTracking (boolean isCreate) {

        TealiumUtils tealiumUtils = new TealiumUtils(getContext());

        if (isCreate) {

            tealiumUtils.attachTealiumFeatures(
                    getString(R.string.tealium_funzionalita_name_parla_con_noi),
                    getString(R.string.tealium_flusso_name_appuntamenti),
                    getString(R.string.tealium_step_name_parla_con_noi_conferma));

        } else {
            tealiumUtils.attachTealiumFeatures(
                    getString(R.string.tealium_funzionalita_name_parla_con_noi),
                    getString(R.string.tealium_flusso_name_appuntamenti),
                    getString(R.string.tealium_step_name_parla_con_noi_conferma));
        }

    }
}
