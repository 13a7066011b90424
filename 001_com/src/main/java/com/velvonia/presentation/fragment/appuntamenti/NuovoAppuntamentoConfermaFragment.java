/*
 * Shows the final confirmation after an appointment is booked or changed, with a summary line
 * naming the contact and the formatted date. newInstance stores the flags, the contact name and
 * the time in milliseconds. onCreate reads the name and time, onCreateView builds the toolbar and
 * a styled, tappable confirmation message, and onViewCreated fills in the summary line. The host
 * must be an AppuntamentiActivity: its listener reloads appointments when the close button is
 * tapped, and the highlighted text calls the activity's openHomeWithReminder.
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
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.AppuntamentiContracts;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.presentation.activity.AppuntamentiActivity;
import com.velvonia.presentation.views.span.ClickableSpanNoUnderline;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NuovoAppuntamentoConfermaFragment extends Fragment {

    private static final String KEY_SMS = "com.velvonia.presentation.fragment.appuntamenti.NuovoAppuntamentoConfermaFragment.KEY-SMS";
    private static final String KEY_EMAIL = "com.velvonia.presentation.fragment.appuntamenti.NuovoAppuntamentoConfermaFragment.KEY-EMAIL";
    private static final String KEY_ID_FOR_MODIFY = "com.velvonia.presentation.fragment.appuntamenti.NuovoAppuntamentoConfermaFragment.KEY_ID_FOR_MODIFY";
    private static final String KEY_ID_WHEN = "com.velvonia.presentation.fragment.appuntamenti.NuovoAppuntamentoConfermaFragment.KEY_ID_WHEN";
    private static final String KEY_ID_WHO = "com.velvonia.presentation.fragment.appuntamenti.NuovoAppuntamentoConfermaFragment.KEY_ID_WHO";

    /**
     * Formats as day number, full month name in Italian, and four-digit year. Each fragment has
     * its own formatter instance.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.ITALIAN);
    private long whenMillis;

    private String contactName;

    private AppuntamentiContracts.ActionsListener actionsListener;

    private TextView summaryView;

    public NuovoAppuntamentoConfermaFragment() {
        // Required empty public constructor
    }

    /**
     * idWhen is a time in milliseconds since the epoch, later turned into a Date. idWho is the
     * contact name shown in the summary line.
     */
    public static NuovoAppuntamentoConfermaFragment newInstance(boolean sendSms, boolean sendEmailToContact, @Nullable String idForModify, String idWho, long idWhen) {
        NuovoAppuntamentoConfermaFragment fragment = new NuovoAppuntamentoConfermaFragment();
        Bundle b = new Bundle();
        b.putBoolean(KEY_SMS, sendSms);
        b.putBoolean(KEY_EMAIL, sendEmailToContact);
        b.putString(KEY_ID_FOR_MODIFY, idForModify);
        b.putString(KEY_ID_WHO, idWho);
        b.putLong(KEY_ID_WHEN, idWhen);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fields are filled here, before any view exists, so that onViewCreated can format
        // them directly.
        contactName = getArguments().getString(KEY_ID_WHO);
        whenMillis = getArguments().getLong(KEY_ID_WHEN);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof AppuntamentiActivity) {
            actionsListener = AppuntamentiActivity.class.cast(getActivity()).getActionsListener();
        } else {
            throw new IllegalArgumentException("Must attach to a AppuntamentiActivity");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A missing modify id means the confirmation follows a new booking rather than a change.
        boolean bNuovoAppuntamento = getArguments().getString(KEY_ID_FOR_MODIFY) == null;
        trackScreen(bNuovoAppuntamento);
        View view = inflater.inflate(R.layout.fragment_nuovo_appuntamento_conferma, container, false);

        setupToolbar(getResources(), Toolbar.class.cast(view.findViewById(R.id.toolbar)));

        summaryView = (TextView) view.findViewById(R.id.riepilogo_appuntamento_completato);
        String conferma = getResources().getString(R.string.pcn_appointment_create_confirm_detail);
        // When the SMS flag is set, the SMS notice text is inserted into the alert template and
        // appended to the base message. Without the flag, only the base message is shown.
        if (getArguments().getBoolean(KEY_SMS)) {
            String alert = getString(R.string.pcn_appointment_create_recap_notify_sms);
            conferma = conferma.concat(String.format(getString(R.string.pcn_appointment_create_confirm_alert), alert));
        }

        SpannableString confermaSpanned = new SpannableString(conferma);
        String contatto = getString(R.string.pcn_appointment_create_confirm_highlighted);

        // All three spans cover the first occurrence of the highlighted resource string within the
        // message. That string must appear in the message, because otherwise indexOf returns -1
        // and setSpan rejects the range.
        confermaSpanned.setSpan(new StyleSpan(Typeface.BOLD), conferma.indexOf(contatto), conferma.indexOf(contatto) + contatto.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        confermaSpanned.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green_main_258900)), conferma.indexOf(contatto), conferma.indexOf(contatto) + contatto.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Tapping the highlighted text asks the host activity to open the home screen with a
        // reminder. The cast relies on the host check done in onActivityCreated.
        confermaSpanned.setSpan(new ClickableSpanNoUnderline() {
            @Override
            public void onClick(View view) {

                AppuntamentiActivity hostActivity = (AppuntamentiActivity) getActivity();
                hostActivity.openHomeWithReminder();
            }
        }, conferma.indexOf(contatto), conferma.indexOf(contatto) + contatto.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        summaryView.setText(confermaSpanned);
        // LinkMovementMethod is what sends taps on the text to the ClickableSpan. Without it, the
        // highlighted text would look styled but ignore taps.
        summaryView.setMovementMethod(LinkMovementMethod.getInstance());

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView title = ((TextView) view.findViewById(R.id.info_appuntamento));
        // Fills the template with the contact name and the formatted date, passed through
        // StringUtils.capitalizeWords so the month name can come out capitalised.
        String info = String.format(getString(R.string.appuntamento_info_formatter), contactName, StringUtils.capitalizeWords(dateFormat.format(new Date(whenMillis))));
        title.setText(info);
    }

    //Toolbar
    public void setupToolbar(Resources resources, Toolbar toolbar) {
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(R.string.pcn_appointment_create_title);
        toolbar.setBackground(ContextCompat.getDrawable(getActivity(), R.color.green_main_258900));
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        // On this final screen the back button is hidden and the confirm button is shown, labelled
        // as the closing action.
        toolbar.findViewById(R.id.toolbar_confirm_button).setVisibility(View.VISIBLE);
        toolbar.findViewById(R.id.toolbar_cancel_button).setVisibility(View.INVISIBLE);
        TextView done = TextView.class.cast(toolbar.findViewById(R.id.toolbar_confirm_button));
        done.setOnClickListener(confirmClickListener);
        done.setText(R.string.chiudi_finale);
    }

    /**
     * The listener reads actionsListener only when tapped, so the field has been set by
     * onActivityCreated even though this object is built with the fragment.
     */
    View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            actionsListener.loadAppointments();
        }
    };

    /**
     * Sends the analytics step name for the outcome screen. The flag comes from the presence of a
     * modify id in onCreateView.
     */
    protected void trackScreen(boolean bNuovoAppuntamento) {
        TealiumUtils utils = new TealiumUtils(getContext());
        if (bNuovoAppuntamento) {
            utils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_parla_con_noi), getString(R.string.tealium_flusso_name_appuntamenti), getString(R.string.tealium_step_name_parla_con_noi_esito));
        } else {
            utils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_parla_con_noi), getString(R.string.tealium_flusso_name_appuntamenti), getString(R.string.tealium_step_name_parla_con_noi_esito));
        }
    }

}
