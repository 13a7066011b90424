/*
 * Shows the detail screen for one appointment event passed in through the fragment arguments, and
 * offers modify, cancel and export actions for it. newInstance packs the event and a flag into a
 * Bundle. onCreateView unpacks them, wires the three click listeners, sets up the toolbar, sends
 * an analytics screen event and fills the layout. The actions listener used by cancel and export
 * is set only in onActivityCreated, and only when the host is an AppuntamentiActivity. Modify and
 * cancel compare the event start with the current time and show an info dialog instead for events
 * that are not in the future.
 */
package com.velvonia.presentation.fragment.appuntamenti;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.AppuntamentiContracts;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.networking.services.agendaeventlist.WrappedResponseEventList;
import com.velvonia.model.networking.services.gestorielencogestori.WrappedElencoGestori;
import com.velvonia.presentation.activity.AppuntamentiActivity;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AppuntamentoDettaglioFragment extends Fragment implements AccessibilityUtils.AccessibileView {

    public static final String CLASS_NAME = AppuntamentoDettaglioFragment.class.getCanonicalName();

    /**
     * Quoted text is printed literally, so a start at 9:05 renders as "Alle ore 09:05". The
     * default locale is captured once, when the class loads.
     */
    private final static SimpleDateFormat timeLabelFormat = new SimpleDateFormat("'Alle ore' HH:mm", Locale.getDefault());
    /**
     * Puts the weekday name on the first line and the two-digit day plus the month name on the
     * second, using the default locale.
     */
    private final static SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE'\n' dd MMM", Locale.getDefault());

    private final static SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private final static SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());

    /**
     * Read from the arguments in onCreateView; the click listeners dereference it, so they only
     * work once that method has run.
     */
    private WrappedResponseEventList.WrappedEvent event;
    /**
     * Copied from the event and passed unchanged to the availability search; it may be null.
     */
    private WrappedElencoGestori.WrappedGestore gestore;

    /**
     * Stays null until onActivityCreated, and stays null for good if the host is not an
     * AppuntamentiActivity.
     */
    private AppuntamentiContracts.ActionsListener actionsListener;

    private Toolbar toolbar;
    /**
     * Read from the arguments and forwarded to updateEvent when cancelling.
     */
    private boolean isFromRicordaDi;


    /**
     * Requires the host to be an AppuntamentiActivity. It passes the event together with the email
     * and mobile number taken from the customer profile in that activity's context object.
     */
    private View.OnClickListener modificaClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only future appointments can be modified
            if (event.getStartDate().after(new Date()) ) {
                ((AppuntamentiActivity) getActivity()).showEditAppointment(AppuntamentoDettaglioFragment.this,event, ((AppuntamentiActivity) getActivity()).getContextPojo().getPayload().getUser().getCustomerProfile().getEmail(), ((AppuntamentiActivity) getActivity()).getContextPojo().getPayload().getUser().getCustomerProfile().getCellulare());
            } else {
                // Date.after is false when the start equals now, so an appointment starting this
                // instant counts as past.
                DialogUtils.showInfoDialog(getChildFragmentManager(), getContext(), null, getString(R.string.pcn_appointment_modifica_old), null);
            }

        }
    };

    /**
     * Cancellation is delegated to actionsListener.updateEvent; the log line records the event id
     * only after that call returns.
     */
    private View.OnClickListener annullaClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only future appointments can be deleted
            if (event.getStartDate().after(new Date())) {
                actionsListener.updateEvent(getContext(), event, isFromRicordaDi);
                LogUtils.logInfo("APPUNTAMENTI", "delete item " + event.getId());
            } else {
                DialogUtils.showInfoDialog(getChildFragmentManager(), getContext(), null, getString(R.string.pcn_appointment_elimina_old), null);
            }
        }
    };

    private View.OnClickListener esportaClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // No time check here, so past events can be exported too. Start and end go out as
            // epoch milliseconds together with the stored manager.
            actionsListener.searchAvailability(getActivity(), event.getStartDate().getTime(), event.getEndDate().getTime(), gestore);
        }
    };

    /**
     * The two keys written here must match the ones read in onCreateView; the event travels as a
     * Parcelable.
     */
    public static AppuntamentoDettaglioFragment newInstance(final WrappedResponseEventList.WrappedEvent event, boolean isFromRicordaDi) {
        AppuntamentoDettaglioFragment fragment = new AppuntamentoDettaglioFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean("KEY_IS_FROM_RICORDA_DI", isFromRicordaDi);
        arguments.putParcelable(CLASS_NAME + "_KEY-EVENT", event);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Announces the lowercased title to accessibility services before the layout is inflated.
        AccessibilityUtils.announce(getContext(), (CharSequence) getString(R.string.pcn_appointment_detail_title).toLowerCase());
        View view = inflater.inflate(R.layout.fragment_appuntamento_event_detail, container, false);

        view.findViewById(R.id.appuntamento_dettaglio_modifica_textview).setOnClickListener(modificaClickListener);
        view.findViewById(R.id.appuntamento_dettaglio_annulla_textview).setOnClickListener(annullaClickListener);
        view.findViewById(R.id.appuntamento_dettaglio_esporta_textview).setOnClickListener(esportaClickListener);

        toolbar = Toolbar.class.cast(view.findViewById(R.id.toolbar));
        setupToolbar(getResources(), toolbar);

        // Arguments are read after the toolbar setup. A fragment built without newInstance has no
        // arguments, and this line then fails.
        event = getArguments().getParcelable(CLASS_NAME + "_KEY-EVENT");
        isFromRicordaDi = getArguments().getBoolean("KEY_IS_FROM_RICORDA_DI");
        // Taken from the event that was just unpacked, so the export listener gets the same
        // manager the detail view shows.
        gestore = event.getGestore();

        trackTealiumScreen();

        bindEventDetails(getResources(), event, view);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable
                                          Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Guard so that other hosts do not throw here; they simply leave the listener null.
        if (getActivity() instanceof AppuntamentiActivity) {
            actionsListener = AppuntamentiActivity.class.cast(getActivity()).getActionsListener();
        }
    }

    /**
     * Any exception while binding is logged and swallowed. Fields after the failing one keep their
     * layout defaults.
     */
    private void bindEventDetails(final Resources resources, final WrappedResponseEventList.WrappedEvent event, View detailView) {
        try {

            // Concatenating with an empty string turns a null type into the literal text "null"
            // instead of throwing.
            TextView.class.cast(detailView.findViewById(R.id.appuntamento_dettaglio_header_tipo_textview)).setText((event.getTipo() + ""));
            TextView.class.cast(detailView.findViewById(R.id.appuntamento_dettaglio_header_ora_textview)).setText(timeLabelFormat.format(event.getStartDate()));
            TextView.class.cast(detailView.findViewById(R.id.appuntamento_dettaglio_header_giorno_textview)).setText(dayFormat.format(event.getStartDate()));
            TextView.class.cast(detailView.findViewById(R.id.appuntamento_dettaglio_header_stato_textview)).setText(resources.getString(R.string.pcn_appointment_confermato_state_static));


            final WrappedElencoGestori.WrappedGestore gestore = event.getGestore();
            // Priority: the manager's full name when the manager is in portfolio and the name is
            // non-empty, otherwise the branch description, otherwise the layout text is left
            // untouched.
            if (gestore != null && gestore.isPortafogliato() && gestore.makeNomeECognome(true) != null && !gestore.makeNomeECognome(true).isEmpty()) {
                TextView.class.cast(detailView.findViewById(R.id.appuntamento_dettaglio_gestore_textview)).setText(event.getGestore().makeNomeECognome(true));
            } else if (gestore != null && gestore.getDescrizioneFiliale() != null && !gestore.getDescrizioneFiliale().isEmpty()) {
                TextView.class.cast(detailView.findViewById(R.id.appuntamento_dettaglio_gestore_textview)).setText(event.getGestore().getDescrizioneFiliale());
            }

            // An explicit location from the event wins over the manager's full address; if both
            // are empty the field is left as inflated.
            if (event.getPresso() != null && !event.getPresso().isEmpty()) {
                TextView.class.cast(detailView.findViewById(R.id.appuntamento_dettaglio_presso_textview)).setText(event.getPresso());
            } else if (event.getGestore() != null && event.getGestore().makeIndirizzoFull() != null && !event.getGestore().makeIndirizzoFull().isEmpty()) {
                TextView.class.cast(detailView.findViewById(R.id.appuntamento_dettaglio_presso_textview)).setText(event.getGestore().makeIndirizzoFull());
            }

            // Day, month and four-digit year separated by dots, independent of the header's
            // weekday format.
            TextView.class.cast(detailView.findViewById(R.id.appuntamento_dettaglio_quando_textview)).setText(dateFormat.format(event.getStartDate()));
            TextView.class.cast(detailView.findViewById(R.id.appuntamento_dettaglio_ora_textview)).setText(hourFormat.format(event.getStartDate()));
            TextView.class.cast(detailView.findViewById(R.id.appuntamento_dettaglio_argomento_textview)).setText(event.getArgomento());
            TextView.class.cast(detailView.findViewById(R.id.appuntamento_dettaglio_note_textview)).setText(event.getNote());


        } catch (Exception e) {
            Log.e("APPUNTAMENTI", "bind event details failed", e);
        }
    }

    /**
     * Public so the toolbar can be set up for an already-inflated view. It uses getActivity, so it
     * needs the fragment to be attached.
     */
    public void setupToolbar(final Resources resources, Toolbar toolbar) {
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(R.string.pcn_appointment_detail_title);

        // A color resource is loaded as a drawable to set the solid toolbar background.
        toolbar.setBackground(ContextCompat.getDrawable(getActivity(), R.color.green_main_258900));

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.findViewById(R.id.toolbar_confirm_button).setVisibility(View.GONE);
        toolbar.findViewById(R.id.toolbar_back_arrow).setVisibility(View.VISIBLE);
        toolbar.findViewById(R.id.toolbar_back_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With an empty back stack this fragment is the activity's root content, so the
                // activity is finished with its exit transition; otherwise the normal back
                // handling pops the fragment.
                if (getActivity().getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    getActivity().supportFinishAfterTransition();
                } else {
                    getActivity().onBackPressed();
                }
            }
        });
    }

    @Override
    public List getAccessibilityDescription() {
        return null;
    }

    /**
     * Sends the feature, flow and step names for the appointment detail screen to the analytics
     * helper; it is called once per onCreateView.
     */
    protected void trackTealiumScreen() {
        TealiumUtils tealiumUtils = new TealiumUtils(getContext());
        String NomeFunzionalita = getString(R.string.tealium_funzionalita_name_parla_con_noi);
        String nomeFlusso = getString(R.string.tealium_flusso_name_appuntamenti);
        String nomeStep = getString(R.string.tealium_step_name_parla_con_noi_lista_appuntamenti_dettaglio);
        tealiumUtils.attachTealiumFeatures(NomeFunzionalita, nomeFlusso, nomeStep);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so that screen readers move focus to the toolbar. The toolbar was
        // assigned in onCreateView, which runs before onResume.
        toolbar.sendAccessibilityEvent( AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }
}
